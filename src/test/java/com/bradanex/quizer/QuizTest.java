/*
 * Drives the quiz app through Robolectric with AppDriver taps: from the quiz list, through the
 * question pages, to the result screen. Each test checks the page counter, the result text, one
 * row per answered question and, in one case, the tracker hits. Every test builds a fresh
 * AppDriver. sleepQuizFirstPage gives the shared way into the two-page sleep quiz, and rows reads
 * the result list. The cases cover radio pages with a Next button, pages that answer buttons end,
 * a missing answer, going back and rotation.
 */
package com.bradanex.quizer;

import static com.bradanex.findrisk.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bradanex.findrisk.AppDriver;
import com.bradanex.findrisk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Used only to resolve string resources, so the checks follow the app's own texts instead of
	 * copied literals.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Each row of the result list as "question | answer | score". */
	private static List<String> rows(Activity result) {
		// Builds each row from the adapter instead of the ListView's child views, so rows that
		// would be off screen are still included; expects a ResultActivity.
		ListView list = (ListView) result.findViewById(R.id.resultList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.riQuestion) + " | " + text(row, R.id.riAnswer) + " | " + text(row, R.id.riScore));
		}
		return rows;
	}

	private AppDriver sleepQuizFirstPage() {
		AppDriver app = new AppDriver();
		app.tap("Sleep habits");
		// The title check proves the tap opened the sleep quiz's intro before start is pressed.
		assertEquals("Sleep habits", app.text(R.id.tvTitle));
		app.tap(context.getString(R.string.btnStart));
		return app;
	}

	@Test
	public void radioPagesRunToTheResultThatFitsTheScore() {
		AppDriver app = sleepQuizFirstPage();
		// Four questions on two pages, two per page, as the result rows below show.
		assertEquals("1/2", app.text(R.id.tvPage));
		assertEquals(context.getString(R.string.btnNextItems), app.text(R.id.btnNext));
		app.tap("7 to 9 hours");
		app.tap("Over 40 minutes");
		app.tap(context.getString(R.string.btnNextItems));
		assertEquals("2/2", app.text(R.id.tvPage));
		app.tap("Sometimes");
		app.tap("No");
		app.tap(context.getString(R.string.btnScore));

		// Scores 0 + 2 + 1 + 2 give 5, the same total the final tracker event carries as value=5.
		assertTrue(app.top() instanceof ResultActivity);
		assertEquals("Fair sleep habits: a regular bedtime and less screen time in bed would help.",
				app.text(R.id.tvResult));
		assertEquals(Arrays.asList("How many hours do you usually sleep a night? | 7 to 9 hours | 0",
				"How long does it take you to fall asleep? | Over 40 minutes | 2",
				"Do you use a screen in bed before sleeping? | Sometimes | 1",
				"Do you go to bed at about the same time every day? | No | 2"), rows(app.top()));
		// The tracker writes each hit to the log under this tag: the first is the screen view at
		// quiz start, the last is the result event.
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
		assertTrue(hits.get(0).msg.endsWith("screen=QuizStart~Sleep habits {type=screenview}"));
		assertTrue(hits.get(hits.size() - 1).msg.endsWith(
				"screen=QuizEnd~Sleep habits {type=event, category=Quiz, action=Result, label=Sleep habits, value=5}"));
	}

	@Test
	public void answerButtonsEndEachPageAndRunToTheResult() {
		AppDriver app = new AppDriver();
		app.tap("Water");
		app.tap(context.getString(R.string.btnStart));
		assertEquals("1/3", app.text(R.id.tvPage));
		// With no Next button, tapping an answer ends the page at once, and the last answer opens
		// the result without a score tap.
		assertEquals(View.GONE, app.top().findViewById(R.id.btnNext).getVisibility());
		app.tap("8 or more");
		assertEquals("2/3", app.text(R.id.tvPage));
		app.tap("Two or more");
		app.tap("No");

		// Scores 0 + 2 + 1 give 3.
		assertEquals("You could drink more water and fewer sweet drinks.", app.text(R.id.tvResult));
		assertEquals(Arrays.asList("How many glasses of water do you drink a day? | 8 or more | 0",
				"How many sweet drinks do you have a day? | Two or more | 2",
				"Do you drink more when it is hot or when you exercise? | No | 1"), rows(app.top()));
	}

	@Test
	public void anUnansweredQuestionShowsItsToastAndThePageStays() {
		AppDriver app = sleepQuizFirstPage();
		app.tap("7 to 9 hours");
		app.tap(context.getString(R.string.btnNextItems));
		// Only one of the page's two questions was answered, so a toast appears instead of the
		// next page.
		assertEquals(context.getString(R.string.eNotSelected), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof QuestionActivity);
		assertEquals("1/2", app.text(R.id.tvPage));
	}

	@Test
	public void backOnALaterPageReturnsToThePageBeforeWithItsAnswers() {
		AppDriver app = sleepQuizFirstPage();
		app.tap("6 hours or more than 9");
		app.tap("Under 20 minutes");
		app.tap(context.getString(R.string.btnNextItems));
		app.back();
		// screen() marks a checked radio as "(x)", so both first-page answers survived going back.
		assertEquals("1/2", app.text(R.id.tvPage));
		assertTrue(app.screen().contains("(x) 6 hours or more than 9"));
		assertTrue(app.screen().contains("(x) Under 20 minutes"));
	}

	@Test
	public void aRotationKeepsTheCheckedAnswers_theEarlierPages_andThePageThatComesNext() {
		AppDriver app = sleepQuizFirstPage();
		app.tap("Less than 6 hours");
		app.tap("Under 20 minutes");
		app.tap(context.getString(R.string.btnNextItems));
		app.tap("Sometimes");
		// Rotation recreates the activity. The checked radio, the unchecked one and the first-page
		// answers all survive, as the rows below show, with a total of 2 + 0 + 1 + 0.
		app.rotate();
		assertEquals("2/2", app.text(R.id.tvPage));
		assertTrue(app.screen().contains("(x) Sometimes"));
		assertTrue(app.screen().contains("( ) Yes"));
		app.tap("Yes");
		app.tap(context.getString(R.string.btnScore));

		assertTrue(app.top() instanceof ResultActivity);
		assertEquals(Arrays.asList("How many hours do you usually sleep a night? | Less than 6 hours | 2",
				"How long does it take you to fall asleep? | Under 20 minutes | 0",
				"Do you use a screen in bed before sleeping? | Sometimes | 1",
				"Do you go to bed at about the same time every day? | Yes | 0"), rows(app.top()));
	}
}
