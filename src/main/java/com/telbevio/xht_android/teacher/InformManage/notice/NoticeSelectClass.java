/*
 * Shows the class-selection screen and adds its menu items to the action bar. Its back view runs
 * the same handling as the system back key. It reads no extras and sets no result.
 */
package com.telbevio.xht_android.teacher.InformManage.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.telbevio.xht_android.R;

public class NoticeSelectClass extends Activity {

	private LinearLayout NoticeSelectClass_is_back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_select_class);
		NoticeSelectClass_is_back_btn=(LinearLayout) findViewById(R.id.NoticeSelectClass_is_back_btn);
		NoticeSelectClass_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice_select_class, menu);
		return true;
	}

}
