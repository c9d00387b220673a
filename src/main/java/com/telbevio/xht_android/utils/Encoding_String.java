/*
 * Shortens text to a display width.
 */
package com.telbevio.xht_android.utils;

public class Encoding_String {
	/**
	 * 按显示宽度截取字符串：中文等非 ASCII 字符算 2，其他算 1，超过 len 时截断并加“...”
	 */
	public static String subStringCN(String s, int len) {
		if (s == null) {
			return null;
		}
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += s.charAt(i) < 0x80 ? 1 : 2;
			if (width > len) {
				// E.g. "ab中文" with len 4: the running widths are 1, 2, 4, 6, so the result is
				// "ab中...".
				return s.substring(0, i) + "...";
			}
		}
		return s;
	}
}
