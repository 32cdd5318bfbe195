/*
 * Reports whether the active network is connected, treating a missing service, no active network
 * or any exception as offline.
 */
package com.galtevan.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * <p>
 * 网络状态相关的
 * </p>
 *
 */
public class NetworkUtil {

	/**
	 * 判断是否联网，根据 NetworkInfo.isConnected() 返回值进行判断。<br/>
	 * 需要加 android.permission.ACCESS_NETWORK_STATE 权限。
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				if (connectivityManager.getActiveNetworkInfo() != null) {
					if (connectivityManager.getActiveNetworkInfo().isConnected()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
