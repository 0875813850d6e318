/*
 * Reads weight and height from two text fields, sends them as whole numbers to BMI_result, and
 * logs a screen view to Analytics when created. If either field is empty, a toast is shown and
 * nothing is started. Otherwise the result screen is started for a result, so this screen can
 * close when the user leaves the result.
 */
package com.bradanex.findrisk.bmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.findriskApp;

public class BMI_calculator extends Activity {
	/**
	 * Passed to startActivityForResult; onActivityResult does not check it.
	 */
	private static final int BMI_RESULT_REQUEST = 0; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_calculator);
		
		// Get the Analytics tracker.
		findriskApp application = (findriskApp) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("QuizStart~BMI");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}
	
	/**
	 * Calculate bmi
	 * @param target
	 */
	public void calculate(View target) {
		EditText etWeight = (EditText) findViewById(R.id.etWeight);
		EditText etHeight = (EditText) findViewById(R.id.etHeight);
		
		String sWeight = etWeight.getText().toString();
		String sHeight = etHeight.getText().toString();
		
		// Weight is checked first, so when both fields are empty only the weight message appears.
		if(sWeight.length() == 0){
			Toast.makeText(this.getBaseContext(), R.string.eEmptyWeight, Toast.LENGTH_LONG).show();
		} else if(sHeight.length() == 0) {
			Toast.makeText(this.getBaseContext(), R.string.eEmptyHeight, Toast.LENGTH_LONG).show();
		} else {
			// Parsed as whole numbers; BMI_result treats weight as kilograms and height as
			// centimetres, dividing the height by 100.
			int weight = Integer.valueOf(sWeight);
			int height = Integer.valueOf(sHeight);			
			
			//Launch result
			Intent i = new Intent(this.getBaseContext(), BMI_result.class);
			i.putExtra("weight", weight);
			i.putExtra("height", height);
			
			startActivityForResult(i, BMI_RESULT_REQUEST);
		}		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent outputIntent){
		super.onActivityResult(requestCode, resultCode, outputIntent);
		// BMI_result sets no result, so returning from it gives RESULT_CANCELED and closes this
		// screen too.
		if(resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}
}
