/*
 * Shows the terms of service layout; the back button only closes the screen, and nothing is loaded
 * or returned.
 */
package com.telbevio.xht_android.regist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telbevio.xht_android.R;

/**
 * 服务条款
 */
public class Fuwutiaokuan extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwutiaokuan);
		findViewById(R.id.Fuwu_is_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
