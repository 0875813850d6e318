/*
 * Runs the findrisk questionnaire through its screens with AppDriver: a full pass to Score and the
 * change list it opens, sharing from both, moving back and restarting. It also covers two inputs
 * that must be refused and leaving through the menu. score() enters one fixed person, and the
 * expected numbers in the first tests are worked from that person's answers.
 */
package com.bradanex.findrisk.findrisk;

import static com.bradanex.findrisk.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bradanex.findrisk.AppDriver;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;
import com.bradanex.findrisk.main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindriskTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private String s(int id) {
		return context.getString(id);
	}

	/**
	 * Goes from the launcher through the screen that btnFindrisk opens to the first question
	 * screen, birth date and sex.
	 */
	private AppDriver bornDateAndSex() {
		AppDriver app = new AppDriver();
		app.tap(s(R.string.btnFindrisk));
		app.tap(s(R.string.btnStart));
		return app;
	}

	/** A man of 50 years, 95 kg, 175 cm, waist 100 cm, on blood pressure medicine, with a grandparent with diabetes. */
	private AppDriver score() {
		AppDriver app = bornDateAndSex();
		app.tap(s(R.string.btnSetBornDate));
		// January 1st fifty years back gives age 50 on any day of the current year.
		app.date((Calendar.getInstance().get(Calendar.YEAR) - 50) + "-01-01");
		app.tap(s(R.string.btnNext));
		app.type("etWeight", "95");
		app.type("etHeight", "175");
		app.type("etBelly", "100");
		app.tap(s(R.string.btnNext));
		app.tap("#rbMedicineYes");
		app.tap("#rbFamilyYes1");
		app.tap(s(R.string.btnScore));
		return app;
	}

	@Test
	public void aFullPassScoresEachAnswer_andTheChangeListAdvisesLowerBands() {
		AppDriver app = score();
		assertTrue(app.top() instanceof Score);
		assertEquals("50", app.text(R.id.tvaAge));
		// 95 / 1.75² = 31.0204, shown to two decimals.
		assertEquals("31.02", app.text(R.id.tvaBMI));
		// Pairs of {view id, points}: age 50 gives 2, a BMI over 30 gives 3 and a male waist of
		// 100 cm gives 3. The untouched workout and fruit answers give 2 and 1, medicine 2, blood
		// sugar 0 and family 3, for 16 in all.
		int[] points = {R.id.tvpAge, 2, R.id.tvpBMI, 3, R.id.tvpBelly, 3, R.id.tvpWorkout, 2, R.id.tvpFruit, 1,
				R.id.tvpMedicine, 2, R.id.tvpBloodSugar, 0, R.id.tvpFamily, 3, R.id.tvpSummary, 16};
		for (int i = 0; i < points.length; i += 2) {
			assertEquals(String.valueOf(points[i + 1]), app.text(points[i]));
		}
		assertEquals(s(R.string.aFamilyYes1), app.text(R.id.tvaFamily));
		// 16 falls in the band from 15 to 20.
		assertEquals(s(R.string.sBelow21), app.text(R.id.tvSummary));
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
		// The first tracker hit is the questionnaire's start screen view, and the last is its
		// result event carrying the total, 16.
		assertTrue(hits.get(0).msg.endsWith("screen=QuizStart~FindRisk {type=screenview}"));
		assertTrue(hits.get(hits.size() - 1).msg.endsWith(
				"screen=QuizEnd~FindRisk {type=event, category=Quiz, action=Result, label=FindRisk, value=16}"));

		app.tap(s(R.string.btnChangeRisk));
		ListView list = (ListView) app.top().findViewById(android.R.id.list);
		// The first row keeps weight and waist and only turns workout to yes, taking its 2 points
		// off for 14.
		assertEquals(22, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("95", text(first, R.id.tvCWeight));
		assertEquals("100", text(first, R.id.tvCBelly));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvCWorkoutYes).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvCFruitNo).getVisibility());
		assertEquals(s(R.string.cSummary) + " 14", text(first, R.id.tvCorrectedPoints));
		assertEquals(s(R.string.sBelow15), text(first, R.id.tvCSummary));
		// The last row cuts weight by 20 kg to 75, a BMI of 24.49 under 25. It cuts the waist to
		// 93, just under the male 94 cm limit, and reaches 7 points.
		View last = list.getAdapter().getView(21, null, list);
		assertEquals("75", text(last, R.id.tvCWeight));
		assertEquals(" (-20 kg)", text(last, R.id.tvCWeightChange));
		assertEquals("93", text(last, R.id.tvCBelly));
		assertEquals(s(R.string.cSummary) + " 7", text(last, R.id.tvCorrectedPoints));
		assertEquals(s(R.string.sBelow12), text(last, R.id.tvCSummary));
	}

	@Test
	public void shareFromTheScoreAndFromAChangeRowOpensTheShareScreenWithTheText() {
		AppDriver app = score();
		// Tapped by id name because the change list screen also has share buttons, in its rows.
		app.tap("#btnShare");
		assertTrue(app.top() instanceof ShareOnFacebook);
		assertEquals(s(R.string.fr_shareCurrent) + "\n" + s(R.string.sBelow21) + "\n[ " + s(R.string.shareWeb) + " ]",
				app.text(R.id.tvShareMessage));
		// Back closes the share screen without posting and returns to Score.
		app.back();

		app.tap(s(R.string.btnChangeRisk));
		// /1 takes the first btnShare in screen order; its message names only the workout change,
		// as in the first row.
		app.tap("#btnShare/1");
		assertEquals("I can lower my risk of type 2 diabetes to 17% if I:\n" + s(R.string.fr_shareWorkout)
				+ "\n\n[ " + s(R.string.shareWeb) + " ]", app.top().getIntent().getStringExtra("facebookMessage"));
		assertEquals(app.top().getIntent().getStringExtra("facebookMessage"), app.text(R.id.tvShareMessage));
	}

	@Test
	public void backStepsAndRestartReturnToThePreviousAndFirstQuestions() {
		AppDriver app = bornDateAndSex();
		// Next passes with the untouched birth date and sex.
		app.tap(s(R.string.btnNext));
		assertTrue(app.top() instanceof HeightAndWeight);
		app.back();
		assertTrue(app.top() instanceof BorndateAndSex);
		app.tap(s(R.string.btnNext));
		app.tap(s(R.string.btnNext));
		assertTrue(app.top() instanceof OneValues);
		app.back();
		assertTrue(app.top() instanceof HeightAndWeight);
		app.tap(s(R.string.btnNext));
		app.tap(s(R.string.btnScore));
		// Restart from Score goes back to the first question screen, not to the launcher.
		app.tap(s(R.string.btnRestart));
		assertTrue(app.top() instanceof BorndateAndSex);
	}

	@Test
	public void aBirthDateNotInThePastShowsItsToastAndStays() {
		AppDriver app = bornDateAndSex();
		app.tap(s(R.string.btnSetBornDate));
		// January 1st of next year is in the future, so the date is refused.
		app.date((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01");
		app.tap(s(R.string.btnNext));
		assertEquals(s(R.string.eBornDate), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof BorndateAndSex);
	}

	@Test
	public void anEmptyWaistShowsItsToastAndStays() {
		AppDriver app = bornDateAndSex();
		app.tap(s(R.string.btnNext));
		// Typing nothing empties the waist field, which otherwise lets Next pass untouched, as the
		// back test shows.
		app.type("etBelly", "");
		app.tap(s(R.string.btnNext));
		assertEquals(s(R.string.eEmptyBelly), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof HeightAndWeight);
	}

	@Test
	public void exitClosesTheQuestionnaire() {
		AppDriver app = bornDateAndSex();
		app.tap(s(R.string.btnNext));
		// Exit on the second question screen also closes the screens below it, so the main menu,
		// not the first question, ends on top.
		app.menu(s(R.string.btnExit));
		assertTrue(app.top() instanceof main_menu);
	}
}
