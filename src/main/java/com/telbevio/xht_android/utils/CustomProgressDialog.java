/*
 * A dialog whose layout holds a spinning image; the spin starts each time the dialog is shown and
 * is cleared when it stops.
 */
package com.telbevio.xht_android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.telbevio.xht_android.R;

/**
 * “加载中”浮动框：一张转动的图片和文字。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		this(context, R.style.dialog1);
	}

	public CustomProgressDialog(Context context, int theme) {
		this(context, theme, R.layout.customprogressdialog);
	}

	/**
	 * Package-private so a subclass can swap the layout; that layout must contain imageView1.
	 */
	CustomProgressDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// One full turn per second around the image centre, repeated without end at constant
		// speed.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		findViewById(R.id.imageView1).startAnimation(spin);
	}

	@Override
	protected void onStop() {
		findViewById(R.id.imageView1).clearAnimation();
		super.onStop();
	}
}
