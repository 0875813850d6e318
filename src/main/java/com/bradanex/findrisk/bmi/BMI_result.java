/*
 * Computes body mass index from the weight and height extras and shows the rounded value with a
 * category text and image. It also reports the screen view and the rounded score to Analytics. The
 * decoded category bitmap and the two strings are kept in fields, so share can build the message
 * and the PNG bytes it hands to ShareOnFacebook.
 */
package com.bradanex.findrisk.bmi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;
import com.bradanex.findrisk.findriskApp;

import java.io.ByteArrayOutputStream;

public class BMI_result extends Activity {
	/**
	 * Set by setImageOfView; every category branch in onCreate calls it, which share relies on
	 * when compressing this bitmap.
	 */
	Bitmap bmp;
	String sBMI = "";
	String sCategory = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_result);

		// Calc BMI
		Intent iHeightAndWeight = getIntent();

		// The defaults of 40 and 160 apply only when an extra is missing; BMI_calculator sets
		// both.
		int weight = iHeightAndWeight.getIntExtra("weight", 40);
		int height = iHeightAndWeight.getIntExtra("height", 160);

		double heightInMeters = (double) height / 100;

		// Example: 70 kg at 175 cm gives 1.75 m, 1.75 × 1.75 = 3.0625, and 70 / 3.0625 ≈ 22.86. A
		// height of 0 gives Infinity, or NaN when the weight is also 0, and both fall through to
		// the last branch.
		double bmi = weight / (heightInMeters * heightInMeters);

		TextView tvResult = (TextView) findViewById(R.id.tvResult);
		TextView tvBMIScore = (TextView) findViewById(R.id.tvBMIScore);
		ImageView iv_bmiResult = findImageViewById(R.id.iv_bmiResult);

		// set bmi round number
		sBMI = String.valueOf(Math.round(bmi));
		tvBMIScore.setText(sBMI);

		// find category and image
		if (bmi < 15) {
			sCategory = getString(R.string.BMI_less_15);
			setImageOfView(R.drawable.tulsovany, iv_bmiResult);
		} else if (bmi < 18.5) {
			sCategory = getString(R.string.BMI_less_18_5);
			setImageOfView(R.drawable.sovany, iv_bmiResult);
		} else if (bmi < 25) {
			sCategory = getString(R.string.BMI_less_25);
			setImageOfView(R.drawable.normal, iv_bmiResult);
		} else if (bmi < 30) {
			sCategory = getString(R.string.BMI_less_30);
			setImageOfView(R.drawable.tulsulyos, iv_bmiResult);
		} else {
			sCategory = getString(R.string.BMI_more_30);
			setImageOfView(R.drawable.kover, iv_bmiResult);
		}

		tvResult.setText(sCategory);

		// Get the Analytics tracker.
		findriskApp application = (findriskApp) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("QuizEnd~BMI");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// The event value is the rounded BMI, for example 23 in the example above.
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Quiz")
				.setAction("Result").setLabel("BMI")
				.setValue(Math.round(bmi)).build());
	}

	private ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	private void setImageOfView(int resourceId, ImageView iv) {
		bmp = BitmapFactory.decodeResource(getResources(), resourceId);
		iv.setImageBitmap(bmp);
	}

	public void share(View target) {
		// Fills the #BMI# and #CATEGORY# placeholders of the share template with the values shown
		// on screen.
		String shareText = getString(R.string.BMI_share).replace("#BMI#", sBMI);
		shareText = shareText.replace("#CATEGORY#", sCategory);
		
		shareText += "\n[ " + getString(R.string.shareWeb) + " ]";

		Intent postOnFacebookWallIntent = new Intent(this,
				ShareOnFacebook.class);
		postOnFacebookWallIntent.putExtra("facebookMessage", shareText);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality of 100 has no effect on PNG, which is lossless; the bytes travel as the
		// "photo" extra, and ShareOnFacebook uploads them with the message as the caption.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();
		postOnFacebookWallIntent.putExtra("photo", data);
		this.startActivity(postOnFacebookWallIntent);

	}
	
	

}
