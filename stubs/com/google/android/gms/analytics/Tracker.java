// Stand-in for the analytics library's Tracker, which no registry serves: there is no analytics
// server here, so each hit is written to the log with the screen name it is for.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String mScreenName;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "hit " + hit + " screen " + mScreenName);
	}
}
