/*
 * Full-screen viewer that loads the intent's URL through the shared ImageLoader and closes on tap.
 * When the intent gives a thumbnail size smaller than the screen, the image grows out of the
 * thumbnail's position.
 */
package com.telbevio.xht_android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

/**
 * 查看大图：从缩略图的位置放大显示，点击关闭。
 */
public class ImageDisplayPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_display_page);
		Intent intent = getIntent();
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		new ImageLoaderUtil(this);
		ImageLoaderUtil.imageLoader.displayImage(intent.getStringExtra("url"), image, ImageLoaderUtil.options);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		int width = intent.getIntExtra("width", 0);
		int height = intent.getIntExtra("height", 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Both sizes must be below the screen's, so sx and sy stay under 1 and the pivot's
		// division by 1 - sx never divides by zero.
		if (width > 0 && height > 0 && width < dm.widthPixels && height < dm.heightPixels) {
			float sx = (float) width / dm.widthPixels;
			// Example: a 270 px wide thumbnail at x 90 on a 1080 px screen gives sx 0.25 and a
			// pivot of 90 / 0.75 = 120. The scaled image then starts with its left edge at 120 ×
			// (1 - 0.25) = 90.
			float sy = (float) height / dm.heightPixels;
			// 缩放中心取在使缩小后的图片正好落在缩略图位置的点
			ScaleAnimation zoom = new ScaleAnimation(sx, 1f, sy, 1f,
					intent.getIntExtra("locationX", 0) / (1 - sx),
					intent.getIntExtra("locationY", 0) / (1 - sy));
			zoom.setDuration(300);
			image.startAnimation(zoom);
		}
	}
}
