package edu.cmu.tetradapp.util;

import java.util.prefs.Preferences;

/**
 * Stand-in for the tetradapp UserPreferences: the folder where files are saved, kept between
 * runs in the user's preferences.
 */
public class UserPreferences {

	static final String KEY = "fileSaveLocation";

	static Preferences prefs() {
		return Preferences.userNodeForPackage(UserPreferences.class);
	}

	/** The folder last stored, or the user's home folder. */
	public static String getFileSaveLocation() {
		return prefs().get(KEY, System.getProperty("user.home"));
	}

	public static void saveFileSaveLocation(String location) {
		if (location != null)
			prefs().put(KEY, location);
	}
}
