/*
 * Stand-in for the analytics service SDK (not available here): page statistics calls that do
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * Empty here; the real SDK records page sessions through these calls.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
