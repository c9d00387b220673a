/*
 * Final step of registration: the user enters a real name and a password, and the phone number and
 * role come from the launching Intent. Two text watchers keep the next button disabled until the
 * password has at least six characters and the name field has been edited. Pressing next runs
 * completeReg, which sends the data in a GET request on a worker thread and parses the JSON reply.
 * The outcome goes back to the main thread as a Handler message: 1 opens Login, 2 means no
 * response, and 3 means the server refused.
 */
package com.telbevio.xht_android.regist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//完善信息界面
public class CompleteRegistrat extends Activity {
	private LinearLayout ComReg_is_back_btn;
	private RelativeLayout ComReg_next_btn;
	private EditText ComReg_password_et,ComReg_username_et;
	/**
	 * password and realName stay null until their field first fires afterTextChanged; both
	 * watchers and completeReg read them.
	 */
	private String password,realName,message;
	private TextView next_tx;
	//设置监听
	public class ComReg_is_back_btnClick implements OnClickListener{

		public void onClick(View v) {
			// Runs the default back handling and then finish, so this screen is closed either way.
			CompleteRegistrat.this.onBackPressed();
			CompleteRegistrat.this.finish();
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complete_registrat);
        init();//初始化
        Listening();//设置监听
	}

	private void init() {
		ComReg_is_back_btn = (LinearLayout) findViewById(R.id.ComReg_is_back_btn);
		ComReg_password_et = (EditText) findViewById(R.id.ComReg_password_et);		//密码
		ComReg_username_et = (EditText) findViewById(R.id.ComReg_username_et);      //姓名
		ComReg_next_btn = (RelativeLayout) findViewById(R.id.ComReg_next_btn);
		next_tx = (TextView) findViewById(R.id.textView5);							   //按钮
		// The button starts disabled so completeReg cannot run before the watchers have seen valid
		// input; the text colour is changed only by the watchers.
		ComReg_next_btn.setEnabled(false);
	}
	  
	private void Listening() {
		ComReg_is_back_btn.setOnClickListener(new ComReg_is_back_btnClick());
		ComReg_next_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				completeReg();
			}
		});
		//密码输入框输入监听
		ComReg_password_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
				password = ComReg_password_et.getText().toString().trim();
				// realName is only tested for null, so any edit of the name field counts here.
				// Example: "abc123" has 6 characters and enables the button, while "abc12" has 5
				// and disables it.
				if(6 <= password.length() && null != realName){		//如果密码大于6位 姓名不为空时激活按钮
					ComReg_next_btn.setEnabled(true);
					next_tx.setTextColor(Color.WHITE);
				}else{												//其他情况下按钮为失效状态
					ComReg_next_btn.setEnabled(false);
					next_tx.setTextColor(Color.GRAY);
				}
			}
		});
		//姓名输入框输入监听
		ComReg_username_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
				realName = ComReg_username_et.getText().toString().trim();
				// password needs its own null check here because the name can be typed before the
				// password field has ever changed.
				if(null != password && 6 <= password.length() && null != realName){			//同上
					ComReg_next_btn.setEnabled(true);
					next_tx.setTextColor(Color.WHITE);
				}else{
					ComReg_next_btn.setEnabled(false);
					next_tx.setTextColor(Color.GRAY);
				}
			}
		});
		ComReg_password_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Clearing the hint on focus leaves the field blank while the user types; the
					// hint is not put back on focus loss.
					ComReg_password_et.setHint("");
				}
			}
		});
		ComReg_username_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ComReg_username_et.setHint("");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.complete_registrat, menu);
		return true;
	}
	
	/**
	 * 完成注册
	 */
	public void completeReg(){
		// The request runs off the main thread because Android forbids network calls there. The
		// worker thread only posts message codes, and handler does all UI work.
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=regist";
				// A missing "user_type" extra becomes 0. Password and name are percent-encoded
				// with Uri.encode so spaces and non-ASCII characters survive in the query string;
				// the phone number is appended as it is.
				int user_type = getIntent().getIntExtra("user_type", 0);
				String phonenum = getIntent().getStringExtra("phonenum");
				//拼接URL
				String netPath = url +
						"&phonenum=" + phonenum +
						"&password=" + Uri.encode(password) +
						"&roletype=" + user_type +
						"&realname=" + Uri.encode(realName);
				String json = HttpUtil.getConnect(netPath); //获取json数据
				// A null reply from HttpUtil.getConnect is treated as a network failure and mapped
				// to message 2.
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject obj;
					try {
						obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						System.out.println(result);
						// Only result 1 counts as success; every other integer, such as 0, is
						// mapped to message 3.
						if (1 == result) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						// If parsing fails, the stack trace is printed and no message is sent, so
						// the screen stays unchanged.
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	/**
	 * The field initializer runs while the activity is constructed on the main thread, so this
	 * Handler is bound to the main looper and may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Toast.makeText(CompleteRegistrat.this, "注册成功!", 1000).show();
				Intent intent = new Intent(CompleteRegistrat.this,Login.class);       //跳转登录界面
				startActivity(intent);
				// Finishing after starting Login means Back from Login does not return to the
				// filled-in form.
				finish();
				break;
			case 2:
				Toast.makeText(CompleteRegistrat.this, "登录失败，请检查网络连接", 1000).show();
				break;
			case 3:
				Toast.makeText(CompleteRegistrat.this, "注册失败，重新注册", 1000).show();
				break;
			}
		}
	};
}
