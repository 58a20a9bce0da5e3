package core;

import android.content.Context;

/**
 * The app's shared state: its preferences and the signed-in user's id.
 */
public class Core {
	private static Core mInstance;
	private Preferences mPreferences;

	public static synchronized Core getInstance() {
		if (mInstance == null) {
			mInstance = new Core();
		}
		return mInstance;
	}

	public Preferences getPreferences(Context context) {
		mPreferences = new Preferences(context);
		return mPreferences;
	}

	/** The signed-in user's id from the preferences last opened, 0 when none. */
	public static int getPid() {
		Preferences preferences = getInstance().mPreferences;
		return preferences == null ? 0 : preferences.mSettings.getInt("pid", 0);
	}
}
