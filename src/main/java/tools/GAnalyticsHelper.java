/*
 * Creates the helper under a lock on the first call and returns the same instance, and so the same
 * tracker, on every later call.
 */
package tools;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one analytics tracker.
 */
public class GAnalyticsHelper {
	private static GAnalyticsHelper mInstance;
	private final Tracker mTracker = new Tracker();

	public static synchronized GAnalyticsHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GAnalyticsHelper();
		}
		return mInstance;
	}

	public Tracker getTracker() {
		return mTracker;
	}
}
