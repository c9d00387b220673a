/*
 * Reads the active network from ConnectivityManager and maps its type to a code.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：1 WIFI，2 手机网络，-1 没有网络或其他。
 */
public class APNtypeUtil {
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		// Any other connected type, such as Ethernet, also yields -1.
		return -1;
	}
}
