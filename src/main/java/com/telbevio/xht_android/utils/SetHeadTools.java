package com.telbevio.xht_android.utils;

import android.os.Environment;

/*
 * 设置头像信息
 */
public class SetHeadTools {
	
	 /**
	 * 判断是否已经存在SD卡
	 * @return  true/false
	 */
	public static boolean hasSdcard() {
		// Read-only media return false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
