/*
 * Shows the points-explanation screen. onCreate inflates its layout and calls initView, which
 * titles the shared header bar and hides its add button; then the back button is wired to close
 * the activity. initView must run first because it assigns the back-button field the listener is
 * attached to.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;

/**
 * 赚取积分页面
 */
public class Earn_PointsActivity extends Activity {

	private LinearLayout InformaReleaseManage_is_back_btn,
			InformaReleaseManage_is_add_btn;
	private TextView InformaReleaseManage_tvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_points);
		initView();
		InformaReleaseManage_is_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initView() {
		InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
		InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);
		InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
		InformaReleaseManage_tvName.setText("积分说明");
		// INVISIBLE, unlike GONE, keeps the space the button takes in the header layout.
		InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE); // 隐藏加号
	}

}
