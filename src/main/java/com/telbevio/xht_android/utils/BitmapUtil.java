/*
 * Writes a bitmap to a file as full-quality JPEG and reports success as a boolean.
 */
package com.telbevio.xht_android.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/** 把图片保存成 JPEG 文件，需要时创建上级目录 */
	public static boolean saveBitmap2file(Bitmap bmp, String path) {
		if (bmp == null) {
			return false;
		}
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			boolean done = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Returns compress's own result; any exception, including an unwritable path, gives
			// false.
			return done;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
