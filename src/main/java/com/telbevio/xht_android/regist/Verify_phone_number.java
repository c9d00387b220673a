/*
 * Registration step that collects an 11-character phone number, requires the terms checkbox to be
 * ticked, and asks the server to send a verification code. The user type arrives in the launching
 * Intent and is only passed on. The text watcher and the checkbox listener both keep next enabled
 * only while the number has 11 characters and the box is checked. Pressing next disables the
 * button and starts a worker thread that calls the phonecode endpoint with istype=0. On success
 * the thread opens Fill_the_captcha with the number, the returned code and type 0; otherwise it
 * signals a UI-thread Handler, which shows a toast and re-enables next.
 */
package com.telbevio.xht_android.regist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Verify_phone_number extends Activity {

	// 返回按钮
	private LinearLayout VerPhoNum_is_back_btn;
	// 手机好输入框//注册,验证手机号界面，输入手机号
	private EditText VerPhoNum_phoneNum_et;
	// 下一步按钮
	private RelativeLayout VerPhoNum_next_btn;
	// 服务条款//注册,验证手机号界面，点击服务条款，跳转《服务条款》界面
	private TextView VerPhoNum_agreement_tx;
	// 提示信息
	private String message;
	// 注册,验证手机号界面，注册的用户类型
	private int userType;
	// 手机号
	private String phonenum;
	// 下一步文字
	private TextView XiaYiBu_tx;
	// 同意服务条款选择框
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because window features cannot be
		// changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_verify_phone_number);
		// 获得用户类型
		Intent intent = getIntent();
		// Defaults to 0 when the launcher supplied no user_type extra; this screen only forwards
		// the value to the captcha screen.
		userType = intent.getIntExtra("user_type", 0);
		// 实例化控件
		init();
		// 绑定监听
		Listening();
		// 监听输入
		listenerInput();
	}

	/**
	 * 
	 * 绑定监听
	 */
	private void Listening() {
		// 服务条款按钮
		VerPhoNum_agreement_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 服务条款//注册,验证手机号界面，点击服务条款，跳转《服务条款》界面
				Intent intent = new Intent(Verify_phone_number.this,
						Fuwutiaokuan.class);
				startActivity(intent);
			}
		});
		// 返回按钮
		VerPhoNum_is_back_btn.setOnClickListener(new VerPhoNum_is_back_btnClick());
		// 下一步按钮
		VerPhoNum_next_btn.setOnClickListener(new VerPhoNum_next_btnClick());
		// Clears the placeholder on the first focus so it does not sit beside typed digits; the
		// hint is not restored when focus leaves.
		VerPhoNum_phoneNum_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					VerPhoNum_phoneNum_et.setHint("");
				}
			}
		});
	}
	/**
	 * 监听输入
	 */
	public void listenerInput() {
		VerPhoNum_phoneNum_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// phonenum is shared with the checkbox listener and getCode's thread, so it always
				// holds the latest trimmed input; only outer spaces are removed, so the length
				// test counts any inner spaces.
				phonenum = VerPhoNum_phoneNum_et.getText().toString().trim();
				if (phonenum.length() == 11 && checkBox.isChecked()) {
					VerPhoNum_next_btn.setEnabled(true);
					XiaYiBu_tx.setTextColor(Color.WHITE);

				} else {
					VerPhoNum_next_btn.setEnabled(false);
					XiaYiBu_tx.setTextColor(Color.GRAY);
				}

			}
		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// phonenum stays null until the first edit, so the null check lets the box be
				// toggled before any typing; otherwise the same 11-character and checked rule as
				// the text watcher applies.
				if (phonenum != null && phonenum.length() == 11 && checkBox.isChecked()) {
					VerPhoNum_next_btn.setEnabled(true);
					XiaYiBu_tx.setTextColor(Color.WHITE);
					
				} else {
					VerPhoNum_next_btn.setEnabled(false);
					XiaYiBu_tx.setTextColor(Color.GRAY);
				}
				
			}
		});
		
	}
	

	/**
	 * 实例化控件
	 */
	private void init() {
		VerPhoNum_is_back_btn = (LinearLayout) findViewById(R.id.VerPhoNum_is_back_btn);
		VerPhoNum_phoneNum_et = (EditText) findViewById(R.id.VerPhoNum_phoneNum_et);
		VerPhoNum_next_btn = (RelativeLayout) findViewById(R.id.VerPhoNum_next_btn);
		VerPhoNum_agreement_tx = (TextView) findViewById(R.id.VerPhoNum_agreement_tx);
		// Next starts disabled because nothing is typed yet; setChecked below fires no listener,
		// since Listening and listenerInput run after init.
		VerPhoNum_next_btn.setEnabled(false);
		XiaYiBu_tx=(TextView) findViewById(R.id.textView3);
		checkBox=(CheckBox) findViewById(R.id.VerPhoNum_CheckBox);
		checkBox.setChecked(true);
	}

	/**
	 * 返回按钮
	 *
	 */
	public class VerPhoNum_is_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Verify_phone_number.this.onBackPressed();
			finish();
		}
	}

	/**
	 * 点击下一步按钮，获取验证码
	 * 
	 *
	 */
	public class VerPhoNum_next_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 获取验证码
			getCode();
			// Disabled at once so further taps cannot start more requests while the thread runs;
			// the Handler re-enables it after a failure, and on success the activity finishes.
			VerPhoNum_next_btn.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.verify_phone_number, menu);
		return true;
	}

	/**
	 * 
	 * 获取验证码
	 */
	public void getCode() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=phonecode";
				// The number is appended to the query as typed; this screen sends istype=0, while
				// InputNumberctivity sends 1.
				String netPath = url + "&phonenum=" + phonenum + "&istype=0";
				// A null reply is treated as a network failure and reported as message 2.
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject obj;
					try {
						// A missing key or malformed JSON throws JSONException, which the catch
						// below only prints.
						obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						// On result 1 the code from the reply goes to Fill_the_captcha in the
						// extras, together with phonenum, user_type and type 0.
						if (result == 1) {
							String code = obj.getString("code");
							Intent intent = new Intent(Verify_phone_number.this,
									Fill_the_captcha.class);
							intent.putExtra("user_type", userType);
							intent.putExtra("phonenum", phonenum);
							intent.putExtra("code", code);
							intent.putExtra("type", 0);
							startActivity(intent);
							finish();
						} else {
							// message is written on the worker thread before the signal, so the
							// Handler reads this value when it shows message 1.
							message = obj.getString("message");
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Created on the UI thread, so the worker thread reaches the views only through it: what 1
	 * shows the server message, what 2 a network error, and both re-enable next for a retry.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 提示用提示信息提示
				Toast.makeText(Verify_phone_number.this, message, 1000).show();
				VerPhoNum_next_btn.setEnabled(true);
				break;
			case 2:// 提醒网络连接异常
				Toast.makeText(Verify_phone_number.this, "网络异常，请检查网络连接", 1000)
						.show();
				VerPhoNum_next_btn.setEnabled(true);
				break;
			}
		}
	};
}
