/*
 * First password-reset step, where the user types an 11-character phone number and taps next to
 * have the server send a verification code. Next is enabled only while the trimmed number has
 * exactly that length. The request runs on a worker thread against the phonecode endpoint with
 * istype=1. On result 1 it opens Fill_the_captcha with the number, the returned code and type 1,
 * then finishes this screen. On failure the server message or a network error goes to a UI-thread
 * Handler, which toasts it and re-enables next. Unlike the registration screen, this screen has no
 * terms checkbox and no user type.
 */
package com.telbevio.xht_android.repsd;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.regist.Fill_the_captcha;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InputNumberctivity extends Activity {

	// 返回按钮
	private LinearLayout InputNumber_is_back_btn;
	// 输入手机号输入框
	private EditText InputNumber_phoneNum_et;
	// 下一步按钮
	private Button InputNumber_next_btn;
	// 手机号
	private String phonenum;
	// 提示信息
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_input_numberctivity);
		// 实例化对象
		init();
		// 绑定监听
		Listening();
	}

	private void init() {
		// 返回按钮
		InputNumber_is_back_btn = (LinearLayout) findViewById(R.id.InputNumber_is_back_btn);
		// 输入手机号输入框
		InputNumber_phoneNum_et = (EditText) findViewById(R.id.InputNumber_phoneNum_et);
		// 下一步按钮
		InputNumber_next_btn = (Button) findViewById(R.id.InputNumber_next_btn);
	}

	private void Listening() {
		// 返回按钮
		InputNumber_is_back_btn
				.setOnClickListener(new InputNumber_is_back_btnClick());
		// 下一步按钮
		InputNumber_next_btn.setOnClickListener(new InputNumber_next_btnClick());
		// Attached only after init has run, because the watcher dereferences both the phone field
		// and the next button.
		listenerInput();
		InputNumber_phoneNum_et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Clears the placeholder on first focus; leaving the field does not bring
						// it back.
						if (hasFocus) {
							InputNumber_phoneNum_et.setHint("");
						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.input_numberctivity, menu);
		return true;
	}

	/**
	 * 返回按钮
	 * 
	 *
	 */
	public class InputNumber_is_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			InputNumberctivity.this.onBackPressed();
		}
	}
	public void listenerInput() {
		InputNumber_phoneNum_et.addTextChangedListener(new TextWatcher() {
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
				// phonenum is refreshed on every edit and read later by getCode's thread. trim
				// removes only outer spaces, so '138 0000 0000' stays 13 characters long and keeps
				// next disabled.
				phonenum = InputNumber_phoneNum_et.getText().toString().trim();
				if (phonenum.length() == 11) {
					InputNumber_next_btn.setEnabled(true);
					InputNumber_next_btn.setTextColor(Color.WHITE);
				} else {
					InputNumber_next_btn.setEnabled(false);
					InputNumber_next_btn.setTextColor(Color.GRAY);
				}

			}
		});

	}

	/**
	 * 点击下一步，获取验证码，跳转到填写验证码界面
	 * 
	 *
	 */
	public class InputNumber_next_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getCode();
			// Disabled at once so a second tap cannot start another request while the first runs;
			// the Handler re-enables it after a failure.
			InputNumber_next_btn.setEnabled(false);
		}
	}

	/**
	 * 获取验证码
	 */
	public void getCode() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=phonecode";
				// istype=1 separates this request from the registration screen, which sends 0; the
				// number is appended as typed.
				String netPath = url + "&phonenum=" + phonenum + "&istype=1";
				// A null reply means no response was obtained and is reported as message 2.
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject obj;
					try {
						// A missing key or malformed JSON throws JSONException, which is only
						// printed.
						obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							// The server's code is forwarded with type 1 and no user_type extra,
							// so Fill_the_captcha gets only the number, the code and the flow
							// type.
							String code = obj.getString("code");
							Intent intent = new Intent(
									InputNumberctivity.this,
									Fill_the_captcha.class);
							intent.putExtra("phonenum", phonenum);
							intent.putExtra("code", code);
							intent.putExtra("type", 1);
							startActivity(intent);
							// Finishing here means back from the code screen does not return to
							// this form.
							finish();
						} else {
							// message is set on the worker thread before the signal, so the
							// Handler shows this value.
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
	 * Created on the UI thread, so what 1 and 2 are handled there; both show a toast and re-enable
	 * next for another attempt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 提示用提示信息提示
				Toast.makeText(InputNumberctivity.this, message, Toast.LENGTH_SHORT).show();
				InputNumber_next_btn.setEnabled(true);
				break;
			case 2:// 提醒网络连接异常
				Toast.makeText(InputNumberctivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
				InputNumber_next_btn.setEnabled(true);
				break;
			}
		}
	};
}
