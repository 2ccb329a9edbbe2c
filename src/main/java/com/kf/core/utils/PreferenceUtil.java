/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file named by
 * USER, which is cached in a static field after first use. Every put commits synchronously through
 * its own new editor, and every get falls back to a fixed default when the key is absent.
 */
package com.kf.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	public static final String USER = "user";
	private static SharedPreferences sharedPreferences;

	private static SharedPreferences getSharedPreferences(Context context) {
		// Only the first caller's context opens the file; while the cache is set, later contexts
		// are ignored.
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		sharedPreferences = getSharedPreferences(context);
		// Missing keys give "", 0 or false, so a stored default can't be told apart from an absent
		// key.
		return sharedPreferences.getString(key, "");
	}

	public static int getInt(Context context, String key) {
		sharedPreferences = getSharedPreferences(context);
		return sharedPreferences.getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		sharedPreferences = getSharedPreferences(context);
		return sharedPreferences.getBoolean(key, false);
	}
}
