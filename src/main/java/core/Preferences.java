package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The account and notification settings in the app's default shared preferences. Signing in
 * writes "authToken" and "pid".
 */
public class Preferences {
	final SharedPreferences mSettings;

	Preferences(Context context) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Null when signed out. */
	public String getAuthToken() {
		return mSettings.getString("authToken", null);
	}

	public boolean getShowLikes() {
		return mSettings.getBoolean("showLikes", true);
	}

	public boolean getShowComments() {
		return mSettings.getBoolean("showComments", true);
	}
}
