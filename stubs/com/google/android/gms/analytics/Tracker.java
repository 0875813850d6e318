package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: each hit is written to the log under the tag
 * "Tracker", with the current screen name and the hit's own fields.
 */
public class Tracker {
	public static final String TAG = "Tracker";
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, trackingId + " screen=" + screenName + " " + hit);
	}
}
