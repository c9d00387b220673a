/*
 * Shows the text as a short Toast in the given context.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
