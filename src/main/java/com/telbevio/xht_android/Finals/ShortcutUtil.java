/*
 * Puts an app shortcut on the home screen once. A background thread asks the launcher's favorites
 * provider whether an entry titled with the app name exists, and if not, it broadcasts the
 * install-shortcut intent. The shortcut launches the activity that was passed in. A permission
 * failure during the check counts as 'exists', so nothing is added when the check cannot run.
 */
package com.telbevio.xht_android.Finals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.telbevio.xht_android.R;

public class ShortcutUtil {
	private static final String TAG = "ShortcutUtil";



	/**
	 * Returns at once, because the provider query and the broadcast run on a new thread that holds
	 * the Activity until it finishes.
	 */
	public static void checkAndCreateShortCut(final Activity activity) {
		new Thread() {
			public void run() {
				if (!isShortCutExists(activity)) {
					addShortcut(activity);
				} else {
					Log.d(TAG, "shortcut exists");
				}
			};
		}.start();
	}

	private static boolean addShortcut(Activity activity) {
		boolean status = false;

		try {
			Intent shortcut = new Intent();
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					activity.getString(R.string.app_name));
			shortcut.putExtra("duplicate", false); // 不允许重复创建
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					getIntentShortcut(activity));
		
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(activity,
							R.drawable.icon_96));// logo
			
			shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// A true status only means the broadcast was sent, since the launcher may still ignore
			// it. checkAndCreateShortCut discards the result anyway.
			activity.sendOrderedBroadcast(shortcut, null);
			status = true;
			Log.d(TAG, "create shortcut success");
		} catch (Exception e) {
			Log.e(TAG, "create shortcut exception", e);
		}

		return status;
	}

	private static Intent getIntentShortcut(Activity activity) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setComponent(activity.getComponentName());
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		return i;
	}

	private static boolean isShortCutExists(Context context) {
		Cursor c = null;
		boolean result = false;
		try {
			String AUTHORITY;
			// SDK levels above FROYO, for example 9 or later, query launcher2's authority, while
			// older levels query the original launcher's.
			if (getSystemVersion() > Build.VERSION_CODES.FROYO) {
				AUTHORITY = "com.android.launcher2.settings";
			} else {
				AUTHORITY = "com.android.launcher.settings";
			}
			final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
					+ "/favorites?notify=true");

			c = context.getContentResolver().query(CONTENT_URI, null,
					"title = ?", new String[] { context.getString(R.string.app_name) }, null);

			if (c != null && c.getCount() > 0) {
				result = true;
			}
		} catch (SecurityException e) {// 读不了桌面的快捷方式，就不再创建
			Log.e(TAG, "query shortcut exception", e);
			result = true;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}

	private static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
