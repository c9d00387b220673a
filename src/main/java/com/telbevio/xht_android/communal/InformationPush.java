/*
 * Lets the user turn four kinds of push notification on or off and sends the choice to the server.
 * Each state is kept twice: as an int flag (examResult, school, grade, classa; 1 on, 0 off) and as
 * a matching boolean. init restores these from a per-user preference string, and SendMessage
 * writes them back. onCreate runs init before Listening and then starts one SendMessage, so the
 * restored state is sent once on entry; each switch toggle flips its pair of fields and starts
 * another SendMessage. The handler shows failures from the worker thread as a toast.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InformationPush extends Activity {
	private LinearLayout InformationPushs_is_back_btn;

	private Switch chengji_switch1, school_switch1,nianji_switch1,banji_switch1;
	private boolean examChecked = true,schoolChecked = true,gradeChecked = true,classChecked = true;
	private String message;
	/**
	 * userid is read once when the activity is constructed, so MyApplication.user must already be
	 * set by then.
	 */
	private int examResult = 1,school = 1,grade = 1,classa = 1,userid = MyApplication.user.getUserid();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_push);
		init();
		// Listeners are attached only after init has restored the switches, so restoring them does
		// not trigger toasts or extra sends.
		Listening();
		
		SendMessage  send = new SendMessage();
		send.start();
		
	}

	private void init() {
		chengji_switch1 = (Switch) findViewById(R.id.chengji_switch1);
		school_switch1 = (Switch) findViewById(R.id.school_switch1);
		nianji_switch1 = (Switch) findViewById(R.id.nianji_switch1);
		banji_switch1 = (Switch) findViewById(R.id.banji_switch1);
		// 显示并发送用户上次的选择（按用户保存，起初全部开启）
		String saved = MyApplication.sf.getString("push" + userid, "1111");
		// The saved string holds one digit per switch in the order exam, school, grade, class. For
		// "1011", charAt(1) - '0' is 0, so school becomes 0 and school_switch1 starts off while
		// the other three start on.
		chengji_switch1.setChecked(examChecked = (examResult = saved.charAt(0) - '0') == 1);
		school_switch1.setChecked(schoolChecked = (school = saved.charAt(1) - '0') == 1);
		nianji_switch1.setChecked(gradeChecked = (grade = saved.charAt(2) - '0') == 1);
		banji_switch1.setChecked(classChecked = (classa = saved.charAt(3) - '0') == 1);
		InformationPushs_is_back_btn  = (LinearLayout) findViewById(R.id.InformationPushs_is_back_btn);
		
	}
	private void Listening(){
		
		InformationPushs_is_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		chengji_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The branch follows examChecked rather than isChecked. The field starts equal to
				// the switch, so flipping it tracks the user's toggle, and setChecked with the
				// value the switch already has does not call this listener again.
				if(examChecked){
					examChecked = false;
					examResult = 0;
					System.out.println("现在是关闭成绩推送");
					chengji_switch1.setChecked(examChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "关闭成绩单推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Each toggle starts a new thread that sends all four current values, not only
					// the one just changed.
					SendMessage  send = new SendMessage();
					send.start();
				}else{
					examChecked = true;
					examResult = 1;
					System.out.println("现在是开启成绩推送");
					chengji_switch1.setChecked(examChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "开启成绩单推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}
			}
		});
		
		// Same pattern as the exam switch: schoolChecked decides the new state and school carries
		// it as 1 or 0 in the next send.
		school_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(schoolChecked){
					schoolChecked = false;
					school = 0;
					System.out.println("现在是关闭学校通知推送");
					school_switch1.setChecked(schoolChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "关闭学校通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}else{
					schoolChecked = true;
					school = 1;
					System.out.println("现在是开启学校通知推送");
					school_switch1.setChecked(schoolChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "开启学校通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}
				
			}
		});
		nianji_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(gradeChecked){
					gradeChecked = false;
					grade = 0;
					System.out.println("现在是关闭年级通知推送");
					nianji_switch1.setChecked(gradeChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "关闭年级通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}else{
					gradeChecked = true;
					grade = 1;
					System.out.println("现在是开启年级通知推送");
					nianji_switch1.setChecked(gradeChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "开启年级通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}
			}
		});
		banji_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(classChecked){
					classChecked = false;
					classa = 0;
					System.out.println("现在是关闭班级通知推送");
					banji_switch1.setChecked(classChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "关闭班级通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}else{
					classChecked = true;
					classa = 1;
					System.out.println("现在是开启班级通知推送");
					banji_switch1.setChecked(classChecked);
					Toast toast = Toast.makeText(getApplicationContext(), "开启班级通知推送", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SendMessage  send = new SendMessage();
					send.start();
				}
			}
		});
	}
	
	/**
	 * Saves the four flags and posts them to the server. It runs off the main thread because
	 * Android does not allow network calls there, and it reports back only through handler.
	 */
	public class SendMessage extends Thread{
		public void run(){
			String url = "http://api.campus-notify.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=editNotificationStatus";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The string is built by concatenation, so 1, 0, 1, 1 is saved as "1011", the format
			// init reads. It is saved before the request, so the local choice persists even if the
			// send fails.
			MyApplication.sf.edit().putString("push" + userid, "" + examResult + school + grade + classa).commit();
			// The userid field is left out of the form when no user is set.
			if (MyApplication.user != null) {
				params.add(new BasicNameValuePair("userid", "" + userid));
			}
			params.add(new BasicNameValuePair("examresult", "" + examResult));
			params.add(new BasicNameValuePair("school", "" + school));
			params.add(new BasicNameValuePair("grade", "" + grade));
			params.add(new BasicNameValuePair("class", "" + classa));
			System.out.println("推送的看看发的什么玩意"+params);
			String json = HttpUtil.postConnect(url, params);
			if (json != null) {
				System.out.println("看看推送返回了什么"+json);
				// Result 1 posts 1, which does nothing. Any other result, or no response, posts 2
				// for the network toast. A JSONException posts nothing.
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject object = (JSONObject) jsonParser.nextValue();
					int result = object.getInt("result");
					System.out.println(result);
					if(result == 1){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				handler.sendEmptyMessage(2);
			}
			
		}
	}
	
	/**
	 * Only code 2 has a visible effect; code 1 is accepted silently.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				Toast.makeText(InformationPush.this, "网络异常，请检查网络连接", 1000).show();
				break;
			}
		};
	};

}
