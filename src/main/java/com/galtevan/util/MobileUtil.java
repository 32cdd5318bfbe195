/*
 * Collects static helpers for device identity, display size, app version, soft keyboard and text
 * decoration. Several of them store their first result in static fields, where zero or null means
 * not yet looked up. The device ID falls back to a random digit string saved through both
 * SharedPrefencesUtil and FileUtil.
 */
package com.galtevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class MobileUtil {

	private static String deviceId;
	private static String versionName;
	private static String versionCode;

	/**
	 * Zero means unmeasured; the first nonzero reading is kept for the rest of the process.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static float density;

	public static String getOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		return osVersion == null ? "" : osVersion;
	}

	public static int getScreenWidth(Context context){
		if (screenWidth != 0) {
			return screenWidth;
		}
		WindowManager wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wdm.getDefaultDisplay().getWidth();
		return screenWidth;
	}

	public static int getScreenHeight(Context context){
		if (screenHeight != 0) {
			return screenHeight;
		}
		WindowManager wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wdm.getDefaultDisplay().getHeight();
		return screenHeight;
	}

	/** 
	 * dip转换为像素 
	 */
	public static int dipToPx(Context context, int dipValue) {
		initDensity(context);
		// Adding 0.5 before truncating rounds non-negative input to the nearest pixel: density 1.5
		// and 10 dip give 15.5, which becomes 15.
		return (int) (dipValue * density + 0.5f);
	}

	private static void initDensity(Context context) {
		if(density == 0){
			density = context.getResources().getDisplayMetrics().density;
		}
	}

	public static String getDeviceId(Context context) {
		if(deviceId != null && !deviceId.equals("")){
			return deviceId;
		}else{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// A null ID, or one containing that run of zeros, is replaced by the saved fallback.
			if (deviceId == null || deviceId.contains("0000000000000")) {
				deviceId = getUuid(context);
			}
		}
		return deviceId;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static Rect getVisibleDisplayFrame(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame;
	}

	public static int getActionButtonMinHeight(Context context){
		try {
			// The dimension is read by reflection from the platform's internal resource class; any
			// failure along the way returns 48 dip instead.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("mz_action_button_min_height");
			int x = Integer.parseInt(field.get(obj).toString());

			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			return dipToPx(context, 48);
		}
	}

	private static String getUuid(Context context) {
		// Checks preferences, then the file, and generates a value only when both are empty; the
		// result is copied into preferences so later calls stop at the first read.
		String uuid = SharedPrefencesUtil.getString(context, "uuid");
		if (StringUtils.isEmpty(uuid)) {
			uuid = FileUtil.readFile(context, "uuid");
			if (StringUtils.isEmpty(uuid)) {
				StringBuffer stringbuffer = new StringBuffer();
				Random localRandom = new Random();
				for (int i = 0; i < 32; i++) {
					// Each step appends 0 to 31, one or two digits, so the string has 32 to 64
					// digits; draws 3 and 17 give "317".
					stringbuffer.append(localRandom.nextInt(32));
				}
				uuid = stringbuffer.toString();
				FileUtil.writeToFile(context, "uuid", uuid);
			}
			SharedPrefencesUtil.putString(context, "uuid", uuid);
		}
		return uuid;
	}

	public static String getVersionName(Context context) {
		if (versionName != null) {
			return versionName;
		} else {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String vers = info.versionName;
				if (vers == null) {
					vers = "";
				}
				return vers;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		if (versionCode != null) {
			return versionCode;
		} else {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String vers = String.valueOf(info.versionCode);
				if (TextUtils.isEmpty(vers)) {
					vers = "";
				}
				// Only a successful lookup is stored; after an exception the empty string is not
				// cached, so the next call tries again.
				versionCode = vers;
				return versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * 收软键盘
	 */
	public static void hideKeyboard(View paramView, Context paramContext) {

		InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
		paramView.clearFocus();
	}

	/**
	 * 弹起键盘
	 */
	public static void showKeyboard(View paramView, Context paramContext) {

		InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		localInputMethodManager.showSoftInput(paramView, 0);
	}

	public static boolean hideKeyboard(Activity activity) {
		// Returns false without asking the input manager when there is no activity, focused view
		// or window token.
		if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			return ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/**
	 * 判断手机是否有导航栏
	 * @return
	 */
	public static boolean hasSmartBar() {
		try {
			// getMethod throws when Build lacks this public method, so reaching the return means
			// true; the method is never called.
			Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 给TextView添加删除线
	 * @param textView
	 * @param show true: 添加删除线，false:去掉删除线，改为下划线
	 */
	public static void setStrikeThrough(TextView textView, boolean show) {
		TextPaint textPaint = textView.getPaint();
		if (show) {
			// setFlags replaces every paint flag, so each branch drops the other line and any
			// earlier flags, keeping only anti-aliasing.
			textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}
}
