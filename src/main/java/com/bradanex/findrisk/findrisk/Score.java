/*
 * Shows the result of a filled-in questionnaire: it reads a findrisk object from the launching
 * intent, fills each answer row with the given answer and its points, and shows the total with a
 * text and colour picked by score band. The change button is shown only when
 * calculateModifiedPoints finds at least one alternative in a lower band. The buttons and the exit
 * menu item finish the activity and hand the same findrisk back on the launching intent, with a
 * result code that tells the cases apart. summaryText is set once in onCreate and reused when
 * sharing.
 */
package com.bradanex.findrisk.findrisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;
import com.bradanex.findrisk.findriskApp;

import java.util.ArrayList;

/**
 * Result screen for the findrisk passed in the "fr" extra. It returns to the caller with result
 * code RESULT_OK (change answers), RESULT_FIRST_USER (restart questionnaire) or -10 (exit).
 */
public class Score extends Activity {

	private findrisk fr;
	private String summaryText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		// The caller must supply the "fr" extra, since every step below reads fr.
		fr = (findrisk) getIntent().getSerializableExtra("fr");
		
		int allPoints = 0;
		// If the total fails, allPoints stays 0, which falls into the lowest band below.
		try {
			allPoints = fr.calculatePoints();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setAnswerAge(fr.calculateAgePoint(), fr.age());
        // bmi() and calculateBMIPoint() declare a checked Exception, so they must be caught; on
        // failure the BMI row keeps its layout text.
        try {
			setAnswerBMI(fr.calculateBMIPoint(), fr.bmi());
		} catch (Exception e) {
			e.printStackTrace();
		}
        setAnswerBelly(fr.calculateBellyPoint(), fr.belly);
        setAnswerOneValues();

        TextView tvpSummary = (TextView)findViewById(R.id.tvpSummary);
        tvpSummary.setText(String.valueOf(allPoints));
        
        TextView tvSummary = (TextView)findViewById(R.id.tvSummary); 
        // These are the same thresholds as findrisk.findRiskClass; for example a total of 13 fails
        // the <7 and <12 tests and passes <15, giving sBelow15. Only the top two bands also change
        // the text colour.
        if (allPoints < 7) {
        	summaryText = getString(R.string.sBelow7);
        	tvSummary.setBackgroundResource(R.color.below7);
    	} else {
			if (allPoints < 12) {
				summaryText = getString(R.string.sBelow12);
	        	tvSummary.setBackgroundResource(R.color.below12);
			} else {
				if (allPoints < 15) {
					summaryText = getString(R.string.sBelow15);
		        	tvSummary.setBackgroundResource(R.color.below15);
				} else {
					if (allPoints < 21) {
						summaryText = getString(R.string.sBelow21);
			        	tvSummary.setBackgroundResource(R.color.below21);
			        	tvSummary.setTextColor(getResources().getColor(R.color.below21Text));
					} else {
						summaryText = getString(R.string.sOver20);
			        	tvSummary.setBackgroundResource(R.color.over20);
			        	tvSummary.setTextColor(getResources().getColor(R.color.over20Text));
					}
				}
			}
    	}
        tvSummary.setText(summaryText);
        
    	Button btnChange = (Button)findViewById(R.id.btnChange);
    	// Only alternatives that reach a strictly lower band are returned, so a total already in
    	// the lowest band (under 7) gives an empty list and the button is hidden.
    	ArrayList<findrisk.changables> canChange = fr.calculateModifiedPoints();
    	btnChange.setVisibility((canChange.isEmpty())?View.GONE:View.VISIBLE);

    	// analytics screen view
		findriskApp fra= ((findriskApp)this.getApplication());
        Tracker mTracker = fra.getDefaultTracker();
		mTracker.setScreenName("QuizEnd~FindRisk");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// analytics result event
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Quiz")
				.setAction("Result")
				.setLabel("FindRisk")
				.setValue(allPoints)
				.build());
	}
	
	public void shareCurrentRisk(View target) {
		// summaryText must already be set by onCreate, or the band text is missing from the shared
		// message.
		String shareText = getString(R.string.fr_shareCurrent) + "\n" + summaryText;
		shareText += "\n[ " + getString(R.string.shareWeb)+ " ]";
		Intent postOnFacebookWallIntent = new Intent(this, ShareOnFacebook.class);
		postOnFacebookWallIntent.putExtra("facebookMessage",  shareText);
		startActivity(postOnFacebookWallIntent);
	}

	public void changeRisk(View target) {
		// The launching intent is reused as the result data, so the caller gets back its own
		// extras, with fr under the same key.
		Intent iScore = getIntent();
		iScore.putExtra("fr", fr);
		setResult(RESULT_OK, iScore);
		finish();
	}
	
	public void startQuestionarie(View target) {
		Intent iScore = getIntent();
		iScore.putExtra("fr", fr);
		// RESULT_FIRST_USER is how the caller tells this case apart from RESULT_OK.
		setResult(RESULT_FIRST_USER, iScore);
		finish();
	}

	
	/**
	 * The points here are fixed by hand and must match the additions in findrisk.calculatePoints;
	 * the last family branch covers closeRelations.
	 */
	private void setAnswerOneValues() {
		if (fr.highBloodSugar.compareTo(findrisk._yesNo.yes)==0) {
			setTextView(R.id.tvaBloodSugar, getString(R.string.aYes));
			setTextView(R.id.tvpBloodSugar, "5");
		} else {
			setTextView(R.id.tvaBloodSugar, getString(R.string.aNo));
			setTextView(R.id.tvpBloodSugar, "0");
		}
		if (fr.workout.compareTo(findrisk._yesNo.yes)==0) {
			setTextView(R.id.tvaWorkout, getString(R.string.aYes));
			setTextView(R.id.tvpWorkout, "0");
		} else {
			setTextView(R.id.tvaWorkout, getString(R.string.aNo));
			setTextView(R.id.tvpWorkout, "2");
		}
		if (fr.fruit.compareTo(findrisk._yesNo.yes)==0) {
			setTextView(R.id.tvaFruit, getString(R.string.aEverDay));
			setTextView(R.id.tvpFruit, "0");
		} else {
			setTextView(R.id.tvaFruit, getString(R.string.aNotEveryDay));
			setTextView(R.id.tvpFruit, "1");
		}
		if (fr.medicine.compareTo(findrisk._yesNo.yes)==0) {
			setTextView(R.id.tvaMedicine, getString(R.string.aYes));
			setTextView(R.id.tvpMedicine, "2");
		} else {
			setTextView(R.id.tvaMedicine, getString(R.string.aNo));
			setTextView(R.id.tvpMedicine, "0");
		}
		if (fr.diabetInFamily.compareTo(findrisk._diabetInFamily.no)==0) {
			setTextView(R.id.tvaFamily, getString(R.string.aNo));
			setTextView(R.id.tvpFamily, "0");
		} else if (fr.diabetInFamily.compareTo(findrisk._diabetInFamily.farRelations)==0) {
			setTextView(R.id.tvaFamily, getString(R.string.aFamilyYes1));
			setTextView(R.id.tvpFamily, "3");
		} else {
			setTextView(R.id.tvaFamily, getString(R.string.aFamilyYes2));
			setTextView(R.id.tvpFamily, "5");
		}
	}
	
	private void setAnswerAge(int points,int _age) {
		setTextView(R.id.tvaAge, String.valueOf(_age));
		setTextView(R.id.tvpAge, String.valueOf(points));
	}
	
	private void setAnswerBMI(int points,Double _bmi) {
		// Rounds to two decimals, e.g. 26.1224 becomes 2612 and then 26.12.
		setTextView(R.id.tvaBMI, String.valueOf(Math.round(_bmi*100)/100.00));
		setTextView(R.id.tvpBMI, String.valueOf(points));
	}
	
	private void setAnswerBelly(int points,int _belly) {
		setTextView(R.id.tvaBelly, String.valueOf(_belly));
		setTextView(R.id.tvpBelly, String.valueOf(points));
	}
	
	/**
	 * The id must exist in the score layout, or findViewById returns null and setText throws.
	 */
	private void setTextView(int id, String value) {
		TextView tva = (TextView)findViewById(id) ;
		tva.setText(value);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menu_inflater = getMenuInflater();  
		menu_inflater.inflate(R.menu.menu, menu);  
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// -10 differs from RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER, so the caller can
		// tell an exit apart. Other items are ignored but still reported as handled.
		if (menuItem.getItemId()==R.id.item_exit) {
			setResult(-10, getIntent());
			finish();
		}
		return true;
	}
	
}
