/*
 * Starts the app from its launcher entry through AppDriver, then checks the first screen and the
 * step from it to the BMI calculator.
 */
package com.bradanex.findrisk;

import static org.junit.Assert.assertTrue;

import com.bradanex.findrisk.bmi.BMI_calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void launcherShowsTheMenuButtonsAndBmiStartsTheCalculator() {
		AppDriver app = new AppDriver();
		assertTrue(app.top() instanceof main_menu);
		String findrisk = RuntimeEnvironment.getApplication().getString(R.string.btnFindrisk);
		String bmi = RuntimeEnvironment.getApplication().getString(R.string.btnBMI);
		// AppDriver shows a button as its text in square brackets, so each label is read from the
		// app's strings and wrapped the same way.
		assertTrue(app.screen().contains("[" + findrisk + "]"));
		assertTrue(app.screen().contains("[" + bmi + "]"));

		app.tap(bmi);
		assertTrue(app.top() instanceof BMI_calculator);
	}
}
