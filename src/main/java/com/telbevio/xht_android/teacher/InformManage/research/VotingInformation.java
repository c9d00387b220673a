/*
 * Lists the votes in the shared CreateNotification.votelist. It opens AddVote to add a vote
 * (request 100) or to edit a tapped one (request 200, passing its index as "position"). When
 * AddVote reports "isAdd" "yes", the vote is read from the static AddVote.vote. An add appends it;
 * an edit removes the old entry at the remembered index and appends the new one, so an edited vote
 * moves to the end.
 */
package com.telbevio.xht_android.teacher.InformManage.research;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Vote_list_Adapter;
import com.telbevio.xht_android.teacher.InformManage.notice.CreateNotification;

public class VotingInformation extends Activity {

	 private RelativeLayout VotingInformation_add_btn;
	 private LinearLayout VotingInformation_is_back_btn;
	 private Vote_list_Adapter adapter;
	 private ListView vote_listview;
	 //修改的投票下标
	 private int changePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_voting_information);
		init();
		Listening();

	}
	/**
	 * 初始化数据
	 */
	private void init(){
		VotingInformation_add_btn = (RelativeLayout) findViewById(R.id.VotingInformation_add_btn);
		VotingInformation_is_back_btn = (LinearLayout) findViewById(R.id.VotingInformation_is_back_btn);
		vote_listview=(ListView)findViewById(R.id.vote_listview);
		adapter=new Vote_list_Adapter(this,CreateNotification.votelist);
		vote_listview.setAdapter(adapter);
		vote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				changePosition=position;
				Intent intent=new Intent(VotingInformation.this,AddVote.class);
				intent.putExtra("position", position);
				startActivityForResult(intent,200);
			}
			
		});
	}

	/**
	 * 监听用户行为
	 */
	private void Listening(){
		VotingInformation_add_btn.setOnClickListener(new VotingInformation_add_btnClick());
		VotingInformation_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
		    Intent data){ 
		// Results arrive here both from a save and from AddVote's back handling, which sends "no";
		// only "yes" changes the list.
		if(data.getStringExtra("isAdd").equals("yes")){
			    if(requestCode==100){
			    	CreateNotification.votelist.add(AddVote.vote);
			    }else{
			    	CreateNotification.votelist.remove(changePosition);
			    	CreateNotification.votelist.add(AddVote.vote);
			    }
			    // votelist is changed in place, so the existing adapter is refreshed rather than
			    // replaced.
			    adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加
	 */
	public class VotingInformation_add_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(VotingInformation.this,AddVote.class);
			startActivityForResult(intent, 100);
		}
	}
}
