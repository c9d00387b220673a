/*
 * Shows one resume notification. onCreate first finds the notice id, binds the views and wires the
 * back button, then starts a background fetch. The id comes from a locally stored notice, looked
 * up through MyApplication.helper by the "data" extra, or else straight from the "id" extra.
 * NoticeDetails downloads the detail JSON on a worker thread and stores title, content, school
 * name and time in fields. It then posts a what code to handler, which fills the TextViews or
 * shows a toast on the main thread. The fields are written before the message is sent, so the
 * handler always reads finished values.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.ResumeNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResumeNoticeDetails extends Activity{
	private TextView ResumeNoticeDetails_content,ResumeNoticeDetails_schname;
	private LinearLayout ResumeNoticeDetails_back_btn;
	private String id,title,content,schname,time,type;
	private TextView ResumeNoticeDetails_time,ResumeNoticeDetails_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_notice_details);
		init();
		Listening();
		NoticeDetails();
	}

	
	/**
	 * The "data" extra takes priority over "id". When it is present, the stored notice must exist,
	 * because getId() is called on the returned object without a check.
	 */
	private void init(){
		if(getIntent().getStringExtra("data")!=null){
			ResumeNotice notice=MyApplication.helper.getResumeByMsgid(getIntent().getStringExtra("data"));
			id=notice.getId();
			System.out.println("简历通知页面的id:"+id);
		}else{
			
		id=getIntent().getStringExtra("id");
		}
		ResumeNoticeDetails_title=(TextView) findViewById(R.id.ResumeNoticeDetails_title);
		ResumeNoticeDetails_content=(TextView) findViewById(R.id.ResumeNoticeDetails_content);
		ResumeNoticeDetails_schname=(TextView) findViewById(R.id.ResumeNoticeDetails_schname);
		ResumeNoticeDetails_time=(TextView) findViewById(R.id.ResumeNoticeDetails_time);
		ResumeNoticeDetails_back_btn=(LinearLayout) findViewById(R.id.ResumeNoticeDetails_back_btn);
	}
	private void Listening(){
		ResumeNoticeDetails_back_btn.setOnClickListener(new ResumeNoticeDetails_back_btnClcik());
	}
	

	public class ResumeNoticeDetails_back_btnClcik implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			onBackPressed();
			
		}
		
	}
	/**
	 * The request runs off the main thread, and results reach the UI only through handler codes.
	 * Code 0 means success, 1 means the server's result was not 1, and 2 means no response came
	 * back.
	 */
	public void NoticeDetails(){
		new Thread(){
			public void run() {
				String url="http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=getjlpushinfo";
				// The id is appended without encoding. String concatenation turns a null id into
				// the text "null" in the query.
				String netPath=url+"&id="+id;
				String json=HttpUtil.getConnect(netPath);
				System.out.println("简历通知发送netPath:"+netPath);
				System.out.println("简历通知详情json:"+json);
				if(json!=null){
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj=(JSONObject) jsonParser.nextValue();
						int result=obj.getInt("result");
						if(result==1){
							title=obj.getString("title");
							type=obj.getString("type");
							// Types "0" and "1" give the same fixed delivery-success text and "2"
							// gives a fixed rejection text. Any other type, for example "3", shows
							// the server's msg field unchanged.
							if(type.equals("0")){
								content="通知:简历投递成功!";
							}else if(type.equals("1")){
								content="通知:简历投递成功!";
							}else if(type.equals("2")){
								content="很遗憾,你的简历已经被落选!";
							}else{
								content=obj.getString("msg");
							}
							
							// The school name is read from the "shname" key. A missing key throws
							// JSONException, which is only printed, so no message is sent and the
							// views keep their layout text.
							schname=obj.getString("shname");
							time=obj.getString("ctime");	
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	/**
	 * The handler is created during activity construction on the main thread, so handleMessage
	 * runs there and may touch the views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ResumeNoticeDetails_title.setText(title);
				ResumeNoticeDetails_content.setText(content);
				ResumeNoticeDetails_schname.setText(schname);
				ResumeNoticeDetails_time.setText(time);
				break;
			case 1:
				Toast.makeText(ResumeNoticeDetails.this, "请求失败!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(ResumeNoticeDetails.this, "网络异常，请检查您的网络!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.resume_notice_details, menu);
		return true;
	}

}
