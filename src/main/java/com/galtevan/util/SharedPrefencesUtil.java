/*
 * Wraps one private preferences file in static typed getters and setters.
 */
package com.galtevan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefencesUtil {

	/**
	 * Every method reads and writes this one file.
	 */
	private static final String PREFS_NAME = "alsaria_yyt";

	/**
	 * Writes synchronously with commit; a null context skips the write silently.
	 */
	public static void putString(Context context, String name, String value) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}

	public static void putBoolean(Context context, String name, boolean value) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putBoolean(name, value);
			// apply writes in the background and reports no result, unlike the other setters.
			editor.apply();
		}
	}

	/**
	 * Readers throw on a null context, while setters ignore it.
	 */
	public static boolean getBoolean(Context context, String name) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(name, false);
	}

	public static String getString(Context context, String name) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key yields "", not null, so callers can test with isEmpty.
		return settings.getString(name, "");
	}

	public static long getLong(Context context, String name, long defaultValue) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(name, defaultValue);
	}

	public static boolean putLong(Context context, String name, long value) {
		boolean result = false;
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putLong(name, value);
			// Returns commit's success flag, or false when the context is null.
			result = editor.commit();
		}
		return result;
	}

}
