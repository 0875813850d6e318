/*
 * Collects the birth date and sex for the findrisk object received in the "fr" extra and hands it
 * back as the activity result. onCreate sets the radio buttons and the date label from that
 * object. The date picker dialog edits the shared bornDate Calendar in place and refreshes the
 * label after each change. showQuestionHeightAndWeightAndBelly writes the choices back and
 * finishes with RESULT_OK only when the date lies in the past. The exit menu item finishes with
 * result code -10 instead.
 */
package com.bradanex.findrisk.findrisk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.findriskApp;
import com.bradanex.findrisk.findrisk.findrisk._sex;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class BorndateAndSex extends Activity {

	final static int DATE_DIALOG_ID=0;
		 /**
		  * This is the same Calendar instance as fr.bornDate, so picker edits also change fr's
		  * date before it is written back.
		  */
		 private Calendar bornDate;
		  private findrisk fr;
		  

 @Override
public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.questionborndateandsex);
     
     Intent i = getIntent();
     
     
     fr=(findrisk) i.getSerializableExtra("fr");
     bornDate=fr.bornDate;
     setBornAndSex();
     updateBornDateDisplay();
    
     //----------------------- Tracker -----------------------------
     
     findriskApp application = (findriskApp) getApplication();
	 Tracker mTracker = application.getDefaultTracker();	
	 mTracker.setScreenName("QuizStart~FindRisk");
	 // Sends one analytics screen view each time the activity is created, including after a
	 // configuration change.
	 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	     
	}
	 
public void showQuestionHeightAndWeightAndBelly (View target){
	Calendar now = Calendar.getInstance();
	// A date not earlier than the current moment is rejected with a toast, and the activity stays
	// open without setting a result.
	if(bornDate.before(now)){
		fr.bornDate=bornDate;
		// Sex is male only when rbMale is checked; any other state, including neither button
		// checked, becomes female.
		fr.sex= ((RadioButton)findViewById(R.id.rbMale)).isChecked()?_sex.male: _sex.female;
		// Reusing the launching intent returns the updated object under the same "fr" key that the
		// launching activity reads.
		Intent i = getIntent();
		i.putExtra("fr", fr);
		this.setResult(RESULT_OK, i);
	    this.finish();	
	}
	else
		Toast.makeText(getBaseContext(),R.string.eBornDate , Toast.LENGTH_LONG).show();
	}

private void setBornAndSex(){
	// compareTo(...)==0 holds only for that exact enum constant, so at most one of the two buttons
	// ends up checked.
	setOneValue(R.id.rbMale, fr.sex.compareTo(_sex.male)==0);
	setOneValue(R.id.rbFemale, fr.sex.compareTo(_sex.female)==0);
}

private void setOneValue(int id, boolean value){
	((RadioButton)findViewById(id)).setChecked(value);
}

protected void updateBornDateDisplay() {
	TextView tvBornDate=(TextView)findViewById(R.id.tvBornDate);
	Date date=new Date();
	// java.util.Date counts years from 1900, so a birth year of 1980 is stored as 80.
	date.setYear(bornDate.get(Calendar.YEAR)- 1900);
	date.setMonth(bornDate.get(Calendar.MONTH));
	date.setDate(bornDate.get(Calendar.DAY_OF_MONTH));
    // The LONG style formats the date for the device's default locale.
    tvBornDate.setText(
    		new StringBuilder()
    		.append(DateFormat.getDateInstance(DateFormat.LONG).format(date)));
}

public void showBornDate(View target) {
	// Managed dialogs are built once through onCreateDialog and reused, so the picker's starting
	// date is bornDate as it was when first opened.
	showDialog(DATE_DIALOG_ID);
}

private DatePickerDialog.OnDateSetListener mDateSetListener =
 new DatePickerDialog.OnDateSetListener() {
	@Override
	 public void onDateSet(DatePicker view, int year, 
	                           int monthOfYear, int dayOfMonth) {
		 bornDate.set(Calendar.YEAR, year);
		    bornDate.set(Calendar.MONTH, monthOfYear);
		    bornDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		    updateBornDateDisplay();
	 }
};

@Override
protected Dialog onCreateDialog(int id) {
	Dialog d=null;
 switch (id) {
 case DATE_DIALOG_ID:
	  // Calendar and DatePickerDialog both count months from zero, so the values pass through
	  // unchanged.
	  d= new DatePickerDialog(this, 
	               mDateSetListener,
	               bornDate.get(Calendar.YEAR),
	               bornDate.get(Calendar.MONTH),
	               bornDate.get(Calendar.DAY_OF_MONTH));
	default:
		break ;
	    }
	return d;
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return true;
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item){
	if(item.getItemId()==R.id.item_exit){
		// Result code -10 makes Fr_welcome close as well.
		this.setResult(-10, getIntent());
		this.finish();
		return true;
	}
	
	return true;
}




}
