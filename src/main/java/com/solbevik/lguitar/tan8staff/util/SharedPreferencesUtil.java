package com.solbevik.lguitar.tan8staff.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences, next to "music_language". A missing string reads
 * as "", a missing flag as false.
 */
public class SharedPreferencesUtil {

	public static String getString(Context context, String key) {
		// A key stored with another type throws ClassCastException rather than returning the
		// default.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes to disk before returning and blocks the caller meanwhile. A null value
		// removes the key, so a later getString reads "".
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
