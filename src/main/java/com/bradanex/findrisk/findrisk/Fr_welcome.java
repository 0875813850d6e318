/*
 * Drives the questionnaire as a chain of child activities that pass one findrisk object between
 * them. Each step is started for result, with its enum ordinal as the request code.
 * onActivityResult uses that code to pick the next or previous step, and replaces the held object
 * with each one returned under "fr". lastActivityStarted records the last ordinal launched, so a
 * cancel can decide whether to go back a step or close.
 */
package com.bradanex.findrisk.findrisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.bradanex.findrisk.R;

import java.util.Calendar;
import java.util.EnumMap;

public class Fr_welcome extends Activity {

	private findrisk fr;
	/**
	 * Maps each step to its activity class. The enum order is the step order, because ordinals
	 * serve as request codes and are shifted by ±1 to move between steps.
	 */
	private EnumMap<activityNames, Class<?>> activities = new EnumMap<activityNames, Class<?>>(
			activityNames.class);
	private int lastActivityStarted;

	enum activityNames {
		BORNDATE_AND_SEX_ACTIVITY, HEIGHT_AND_WEIGHT_ACTIVITY, ONEVALUES_ACTIVITY, SCORE_ACTIVITY, CHANGE_ACTIVITY
	};

	final Calendar bornDate = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fr = new findrisk();

		activities.put(activityNames.BORNDATE_AND_SEX_ACTIVITY,
				BorndateAndSex.class);
		activities.put(activityNames.HEIGHT_AND_WEIGHT_ACTIVITY,
				HeightAndWeight.class);
		activities.put(activityNames.ONEVALUES_ACTIVITY, OneValues.class);
		activities.put(activityNames.SCORE_ACTIVITY, Score.class);
		activities.put(activityNames.CHANGE_ACTIVITY, Change.class);

		// Zero is the BORNDATE_AND_SEX_ACTIVITY ordinal, the step that startQuestionarie launches
		// first.
		lastActivityStarted = 0;
		setContentView(R.layout.findrisk_main);

	}

	public void startQuestionarie(View target) {
		startIntent(activityNames.BORNDATE_AND_SEX_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent outputIntent) {
		super.onActivityResult(requestCode, resultCode, outputIntent);

		if (outputIntent != null) {
			// RESULT_OK stores the returned findrisk and starts the next step. RESULT_FIRST_USER
			// restarts at the first step. Result code -10 closes this screen.
			if (resultCode == RESULT_OK) {
				fr = (findrisk) outputIntent.getSerializableExtra("fr");
				// Moves on to the step after the one that returned. For example, request code 1
				// (HEIGHT_AND_WEIGHT_ACTIVITY) leads to ONEVALUES_ACTIVITY.
				startIntent(activityNames.values()[requestCode + 1]);
			} else if (resultCode == RESULT_FIRST_USER)
				startIntent(activityNames.BORNDATE_AND_SEX_ACTIVITY);
			else if (resultCode == -10) {
				this.finish();
			}

		} else if (resultCode == RESULT_CANCELED) {
			// A cancel with no data from step 1 or 2 reopens the previous step, and one from the
			// score or change step closes this screen. A cancel from step 0 matches neither
			// branch, so the welcome screen stays shown.
			if (lastActivityStarted >= activityNames.HEIGHT_AND_WEIGHT_ACTIVITY
					.ordinal()
					&& lastActivityStarted < activityNames.SCORE_ACTIVITY
							.ordinal())
				startIntent(activityNames.values()[requestCode - 1]);
			else if (lastActivityStarted >= activityNames.SCORE_ACTIVITY
					.ordinal())
				this.finish();

		}

	}

	private void startIntent(activityNames activityName) {
		lastActivityStarted = activityName.ordinal();

		Intent i = new Intent(getBaseContext(), activities.get(activityName));
		i.putExtra("fr", fr);
		// The request code is the step's ordinal, which onActivityResult later turns back into a
		// position in the chain.
		startActivityForResult(i, activityName.ordinal());

	}

	public void changeRisk(View target) {
		setContentView(R.layout.change_risk);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_exit) {
			// Here the exit item only finishes this screen and sets no result.
			this.finish();
			return true;
		}

		return true;
	}

}
