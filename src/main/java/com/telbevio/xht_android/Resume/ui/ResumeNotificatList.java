/*
 * Lists the resume notices stored locally for the logged-in user and opens ResumeNoticeDetails for
 * a tapped row. onCreate binds the views, wires the back button, queries MyApplication.helper with
 * the user id and sets a ResumeNotificatAdapter on the list. The item listener passes the row's
 * notice id as the "id" extra, which the details screen uses when no "data" extra is given. The
 * list is read only once, in onCreate, so it does not change while the screen is open.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.ResumeNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.ResumeNotificatAdapter;

import java.util.List;

public class ResumeNotificatList extends Activity {
	private ListView ResumeNotificat_listView;
	private LinearLayout ResumeNotificatList_back_btn;
	private List<ResumeNotice> resumeNotificatList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_notificat_list);
		init();
		Listening();
		// The list is kept in a field because the click listener indexes it by row. arg2 lines up
		// with it because the adapter was built from this same list.
		resumeNotificatList=getResumeNotices();
		ResumeNotificat_listView.setAdapter(new ResumeNotificatAdapter(this, resumeNotificatList));
		ResumeNotificat_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(ResumeNotificatList.this,ResumeNoticeDetails.class);
				intent.putExtra("id", resumeNotificatList.get(arg2).getId());
				startActivity(intent);
		
			}
		});
		
	}
	public List<ResumeNotice> getResumeNotices() {
	    // The user id is turned into a string by concatenating it with an empty string and is
	    // passed as the only selection argument. MyApplication.user must already be set when this
	    // screen starts.
	    return MyApplication.helper.queryResume(new String[]{MyApplication.user.getUserid() + ""});
	}
	
	private void init(){
		ResumeNotificat_listView=(ListView) findViewById(R.id.ResumeNotificat_listView);
		ResumeNotificatList_back_btn=(LinearLayout)findViewById(R.id.ResumeNotificatList_back_btn);
	}
	private void Listening(){
		ResumeNotificatList_back_btn.setOnClickListener(new ResumeNotificatList_back_btnClick());
	}
	

	public class ResumeNotificatList_back_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
		
	}
	/**
	 * Code 1 rebuilds the adapter from resumeNotificatList. Code 4 shows a network-error toast.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ResumeNotificat_listView.setAdapter(
						new ResumeNotificatAdapter(ResumeNotificatList.this,resumeNotificatList));
				break;
			case 4:
				Toast.makeText(ResumeNotificatList.this, "网络异常，请检查网络连接", 1000).show();
				break;

			default:
				break;
			}
		};
	};

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.resume_notificat_list, menu);
		return true;
	}

}
