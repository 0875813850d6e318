package com.bradanex.findrisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app as the launcher does and prints what its screen shows, one text a line; then runs
 * the steps given in -Dsteps (separated by ";") and prints the screen after each, with the
 * analytics hits and Facebook posts that the step logged. Kept out of the test run by its name:
 * mvn -q test -Dtest=StartApp [-Dsteps="tap BMI calculator; ..."]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private int logsSeen;

	@Test
	public void start() {
		AppDriver app = new AppDriver();
		show(app);
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.trim().length() > 0) {
				System.out.println();
				System.out.println("> " + step.trim());
				app.run(step);
				show(app);
			}
		}
	}

	private void show(AppDriver app) {
		app.show();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			if (item.tag.equals("Tracker") || item.tag.equals("Facebook")) {
				System.out.println("log: " + item.msg);
			}
		}
	}
}
