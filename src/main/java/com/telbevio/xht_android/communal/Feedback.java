/*
 * Sends a free-text comment from the signed-in user to the server. The submit listener starts a
 * SendMessage thread, which reads the text field and POSTs it as form parameters with the user's
 * id and name through HttpUtil.postConnect. The reply's "result" becomes a handler code that the
 * main thread turns into a toast. On success the screen also closes.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class Feedback extends Activity {
    private LinearLayout Feedback_back_btn;
    private TextView CommentsSubmit_Btn;
    private EditText Feedback_et;
    private String comment;
    /**
     * The Handler is created with the activity on the main thread, so the toasts and onBackPressed
     * in handleMessage run where UI calls are allowed.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(Feedback.this, "意见提交成功", Toast.LENGTH_SHORT).show();
				Feedback.this.onBackPressed();
				break;
			case 2:
				Toast.makeText(Feedback.this, "意见提交失败，请联络官网客服", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(Feedback.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		Listening();
	}

	private void init() {
		Feedback_back_btn = (LinearLayout) findViewById(R.id.Feedback_back_btn);
		CommentsSubmit_Btn = (TextView) findViewById(R.id.CommentsSubmit_Btn);
		Feedback_et = (EditText) findViewById(R.id.Feedback_et);
	}

	private void Listening() {
		Feedback_back_btn.setOnClickListener(new Feedback_back_btnClick());
		CommentsSubmit_Btn.setOnClickListener(new CommentsSubmit_BtnClick());		
	}
	public class Feedback_back_btnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Feedback.this.onBackPressed();		
		}
	}
	public class CommentsSubmit_BtnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each tap starts a new thread, and nothing disables the button meanwhile. Tapping
			// twice therefore posts the comment twice.
			SendMessage send = new SendMessage();
			send.start();
		}
		
	}
	public class SendMessage extends Thread{
		@Override
		public void run() {
			comment = Feedback_et.getText().toString().trim();
			String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=comments";
			List<NameValuePair> params= new ArrayList<NameValuePair>();
			// Appending "" turns the user id into the string value the form pair needs.
			params.add(new BasicNameValuePair("userid",MyApplication.user.getUserid()+""));
			// typeid, type and ctype are fixed codes, sent unchanged with every comment.
			params.add(new BasicNameValuePair("typeid","0"));
			params.add(new BasicNameValuePair("type", "4"));
			params.add(new BasicNameValuePair("username", MyApplication.user.getUsername()));
			params.add(new BasicNameValuePair("ctype", "3"));
			// The text is trimmed but not checked, so an empty field still posts an empty comment.
			params.add(new BasicNameValuePair("comment", comment));
			
			// postConnect returning null is treated as a network error (code 3). A JSON parse
			// error is only printed and shows nothing to the user.
			String json = HttpUtil.postConnect(url,params);
			System.out.println("发送提交的参数:"+params);
			System.out.println("意见提交返回的josn:"+json);
			JSONTokener jsonParser;
			JSONObject obj;
			int result;
			if(json != null){
				jsonParser = new JSONTokener(json);
				try {
					obj= (JSONObject) jsonParser.nextValue();
					result = obj.getInt("result");
					if(result==1){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				handler.sendEmptyMessage(3);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback, menu);
		// Returning true makes the inflated feedback menu visible.
		return true;
	}

}
