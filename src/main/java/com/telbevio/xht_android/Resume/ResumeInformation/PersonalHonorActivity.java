/*
 * Shows the resume's honors in a list and opens AddHonor to add or edit one. The adapter is built
 * on AmongMyResume.honorList and, for an existing resume, is given the stored honors through
 * setList. Adding uses startActivityForResult with request code 100. Tapping a row starts AddHonor
 * with the row position and type 1, without waiting for a result. Save and back both just leave;
 * nothing is added to AmongMyResume.params here.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;
import com.telbevio.xht_android.adapter.AddHonorAdapter;

public class PersonalHonorActivity extends Activity implements
		OnItemClickListener {

	private RelativeLayout VotingInformation_add_btn;// 添加
	private LinearLayout VotingInformation_is_back_btn;// 返回上个界面
	private ListView vote_listview;
	private int changePosition;// 被修改对象的位置
	private AddHonorAdapter adapter;
	private TextView Save_tx_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_honor);

		init();
		addListener();
	}

	/**
	 * 实例化
	 */
	private void init() {
		VotingInformation_add_btn = (RelativeLayout) this
				.findViewById(R.id.VotingInformation_add_btn);
		VotingInformation_is_back_btn = (LinearLayout) this
				.findViewById(R.id.VotingInformation_is_back_btn);
		Save_tx_Btn = (TextView)this.findViewById(R.id.Save_tx_Btn);
		vote_listview = (ListView) this.findViewById(R.id.vote_listview);
		vote_listview.setOnItemClickListener(this);
		adapter = new AddHonorAdapter(this, AmongMyResume.honorList);
		// For an existing resume the adapter is switched to the loaded honors, and only then
		// attached to the list view.
		if(AmongMyResume.Resumeid != null){
			adapter.setList(AmongMyResume.resume.getHonor());
		}
		vote_listview.setAdapter(adapter);
	}

	/**
	 * 添加按钮监听
	 */
	private void addListener() {
		// 添加荣誉
		VotingInformation_add_btn
				.setOnClickListener(new AddPersonalHonorListener());
		//保存
		Save_tx_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 返回
		VotingInformation_is_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public class AddPersonalHonorListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PersonalHonorActivity.this,
					AddHonor.class);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 100. The returned Intent is not read, so this only redraws whatever
		// data the adapter already holds.
		if (requestCode == 100 && resultCode == 100) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(PersonalHonorActivity.this,
				AddHonor.class);
		// The position is the tapped row's index in the adapter. Because this uses startActivity,
		// onActivityResult is not called when AddHonor closes.
		intent.putExtra("position", position);
		intent.putExtra("type",1);
		startActivity(intent);
	}
}
