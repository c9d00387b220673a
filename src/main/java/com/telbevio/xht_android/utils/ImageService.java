/*
 * Downloads one image over HttpURLConnection on the calling thread and decodes it to a Bitmap. A
 * non-2xx status or a body that does not decode becomes an IOException, and the connection is
 * disconnected on every path.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 同步下载一张网络图片 */
public class ImageService {
	public ImageService(Context context) {
	}

	public Bitmap getImage(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.encode(url)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// Integer division keeps only the status class: 200 or 204 pass, while 304 gives 3 and
			// 404 gives 4, and both throw.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				throw new IOException("not an image: " + url);
			}
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}
}
