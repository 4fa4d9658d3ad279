package com.jalnerel.Utils;

import android.content.Context;

/**
 * String values kept in the app's one preference file, AppsConstant.PREFS_NAME.
 */
public class Prefrences {

	public static String Read(Context ct, String key) {
		return ct.getSharedPreferences(AppsConstant.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void Write(Context ct, String key, String value) {
		ct.getSharedPreferences(AppsConstant.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
