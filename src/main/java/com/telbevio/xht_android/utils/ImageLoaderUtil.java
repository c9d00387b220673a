/*
 * Sets up the shared ImageLoader singleton on first construction and publishes it, with one
 * default set of display options, through static fields. Callers construct an instance and then
 * use the two fields, as ImageDisplayPage does.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telbevio.xht_android.R;

/**
 * 图片加载：第一次创建时初始化 ImageLoader 和默认的显示参数。
 */
public class ImageLoaderUtil {
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;

	public ImageLoaderUtil(Context context) {
		imageLoader = ImageLoader.getInstance();
		// The guard makes later constructions keep the first configuration. The application
		// context is passed so the singleton does not hold on to the calling activity.
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheSize(50 * 1024 * 1024)
					.build();
			imageLoader.init(config);
		}
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}
}
