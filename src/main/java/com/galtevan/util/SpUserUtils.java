/*
 * Keeps per-user string values in a separate preferences file for each user.
 */
package com.galtevan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放和用户相关的内容
 * 
 */
public class SpUserUtils {
	private static SharedPreferences getUserPrefs(Context cxt, String name) {
		// The userName argument is used as a key into the shared file; the value stored there
		// chooses the "USER:" file.
		String userName = SharedPrefencesUtil.getString(cxt, name);
		return cxt.getSharedPreferences("USER:" + userName, Context.MODE_PRIVATE);
	}

	public static void putUserString(Context context, String userName, String name, String value) {
		SharedPreferences sp = getUserPrefs(context, userName);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}

	public static String getUserString(Context context, String userName, String name) {
		SharedPreferences sp = getUserPrefs(context, userName);
		String result = null;
		if (sp != null) {
			// A missing key yields null here, unlike SharedPrefencesUtil.getString.
			result = sp.getString(name, null);
		}
		return result;
	}
}
