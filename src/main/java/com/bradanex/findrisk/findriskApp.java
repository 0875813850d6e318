package com.bradanex.findrisk;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application; holds the one analytics tracker that every screen reports to.
 */
public class findriskApp extends Application {
	private Tracker mTracker;

	/**
	 * Makes the tracker on the first call and returns that same tracker on every later one.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(getString(R.string.ga_trackingId));
		}
		return mTracker;
	}
}
