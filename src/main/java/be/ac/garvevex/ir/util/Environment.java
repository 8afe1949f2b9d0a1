package be.ac.garvevex.ir.util;

import java.util.prefs.Preferences;

/**
 * This class simply simulates a preference database that is available over all user
 * applications on the machine. Preferences are stored in the registry in Windows.
 * They can then be remembered across runs of an application.
 */
public class Environment {
	
	/**
	 * userRoot() is the preference tree of the current OS user. Keys are stored directly at its
	 * root, so any application run by that user reads and writes the same keys.
	 */
	private static Preferences prefsData = Preferences.userRoot();

	/**
	 * Sets preference value.
	 */
	public static void setPreference(String key, String value) { prefsData.put(key,value); }
	
	/**
	 * Returns the value for the given key, using an empty String as default if the key is not found.
	 */
	public static String getPreference(String key) { return  prefsData.get(key,""); }

	/**
	 * Returns the value for the given key, using the given default value.
	 */
	public static String getPreference(String key, String defaultValue) { return  prefsData.get(key,defaultValue); }

	/**
	 * Register the user's name.
	 */
	public static void setUserName(String name) { prefsData.put("userName",name); }
	
	/**
	 * Returns "", or if previously set, the user's name.
	 */
	public static String userName() { return  prefsData.get("userName",""); }

	/**
	 * Returns the user's name, or defaultValue if it has not been set before.
	 */
	public static String userName(String defaultValue) { return  prefsData.get("userName",defaultValue); }

}
