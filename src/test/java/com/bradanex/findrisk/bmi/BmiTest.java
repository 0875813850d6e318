/*
 * Tests the BMI calculator and result screens: the rounded score, the category text and the image
 * colour for typed values, and the toast for a missing weight. It also checks the share screen
 * that a result opens. Category limits are checked by starting BMI_result straight from an intent
 * with weight and height extras, so exact values need no typing.
 */
package com.bradanex.findrisk.bmi;

import static com.bradanex.findrisk.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bradanex.findrisk.AppDriver;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmiTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private AppDriver calculator() {
		AppDriver app = new AppDriver();
		app.tap(context.getString(R.string.btnBMI));
		return app;
	}

	/**
	 * Reads the middle pixel of the result image as an ARGB int; the cast requires the ImageView
	 * to hold a BitmapDrawable.
	 */
	private static int centreColour(BMI_result result) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_bmiResult)).getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void weightAndHeightShowRoundedBmiCategoryAndImage_andTrackTheResult() {
		AppDriver app = calculator();
		app.type("etWeight", "70");
		app.type("etHeight", "175");
		app.tap(context.getString(R.string.BMI_calculate));

		BMI_result result = (BMI_result) app.top();
		// 70 / 1.75² = 22.86, shown as 23, so the score is rounded rather than cut off.
		assertEquals("23", text(result.getWindow().getDecorView(), R.id.tvBMIScore));
		assertEquals(context.getString(R.string.BMI_less_25), text(result.getWindow().getDecorView(), R.id.tvResult));
		assertEquals(0xFF66BB6A, centreColour(result));
		// The last Tracker log line must be the BMI result event carrying the same rounded value,
		// 23.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1).msg
				.endsWith("screen=QuizEnd~BMI {type=event, category=Quiz, action=Result, label=BMI, value=23}"));
	}

	@Test
	public void emptyWeightShowsItsToastAndOpensNothing() {
		AppDriver app = calculator();
		// Only the height is typed, so the calculator must refuse with the empty-weight toast and
		// keep its own screen.
		app.type("etHeight", "175");
		app.tap(context.getString(R.string.BMI_calculate));
		assertEquals(context.getString(R.string.eEmptyWeight), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof BMI_calculator);
	}

	@Test
	public void shareOpensTheShareScreenWithTheTextAndTheImage() {
		AppDriver app = calculator();
		app.type("etWeight", "100");
		app.type("etHeight", "180");
		app.tap(context.getString(R.string.BMI_calculate));
		app.tap(context.getString(R.string.btnShare));

		assertTrue(app.top() instanceof ShareOnFacebook);
		Intent opened = app.top().getIntent();
		// 100 / 1.80² = 30.86, which rounds to 31 and falls in the obese category.
		String text = "My body mass index is 31: Obese.\n[ " + context.getString(R.string.shareWeb) + " ]";
		assertEquals(text, opened.getStringExtra("facebookMessage"));
		assertEquals(text, app.text(R.id.tvShareMessage));
		// The share screen also gets the result image as a non-empty byte array.
		assertTrue(opened.getByteArrayExtra("photo").length > 0);
	}

	/** Each category's upper limit belongs to the next category. */
	@Test
	public void categoriesChangeAtTheirLimits() {
		// Rows are {weight, height, category, colour}. At 200 cm the divisor is 4, so 59 kg gives
		// 14.75, 60 gives 15, 74 gives 18.5, 100 gives 25 and 120 gives 30. That is one row just
		// under the first limit and one row exactly on each later limit.
		int[][] weightHeightCategoryColour = {
				{59, 200, R.string.BMI_less_15, 0xFF42A5F5},
				{60, 200, R.string.BMI_less_18_5, 0xFF26C6DA},
				{74, 200, R.string.BMI_less_25, 0xFF66BB6A},
				{100, 200, R.string.BMI_less_30, 0xFFFFA726},
				{120, 200, R.string.BMI_more_30, 0xFFE53935}};
		for (int[] c : weightHeightCategoryColour) {
			Intent intent = new Intent(context, BMI_result.class).putExtra("weight", c[0]).putExtra("height", c[1]);
			// Setting up the activity without the calculator lets each row use exact weight and
			// height values.
			BMI_result result = Robolectric.buildActivity(BMI_result.class, intent).setup().get();
			assertEquals(context.getString(c[2]), text(result.getWindow().getDecorView(), R.id.tvResult));
			assertEquals(c[3], centreColour(result));
		}
	}
}
