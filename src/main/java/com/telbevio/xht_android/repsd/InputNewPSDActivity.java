/*
 * Final password-reset step, where the user enters a new password that must be at least six
 * characters after trimming. Submitting posts it, together with the phone number from the
 * launching Intent, to the lostPassword endpoint on a worker thread. The thread stores the server
 * message in a shared field and signals a UI-thread Handler. It sends 1 for success, 3 for a
 * server-reported failure, or 2 when no reply arrived. On success the Handler shows the message,
 * opens Login and finishes this screen.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InputNewPSDActivity extends Activity {

	// 返回按钮
	private LinearLayout InputNewPSD_is_back_btn;
	// 密码输入框
	private EditText InputNewPSD_password_et;
	// 完成按钮
	private Button InputNewPSD_submit_btn;
	//信息
	private String message;
	//密码
	private String newPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_input_new_psd);
		init();
		Listening();
	}
	private void init() {
		//返回按钮
		InputNewPSD_is_back_btn=(LinearLayout) findViewById(R.id.InputNewPSD_is_back_btn);
		//密码输入框
		InputNewPSD_password_et=(EditText) findViewById(R.id.InputNewPSD_password_et);
		//完成按钮
		InputNewPSD_submit_btn=(Button) findViewById(R.id.InputNewPSD_submit_btn);
		
	}
	private void Listening() {
		//返回按钮
		InputNewPSD_is_back_btn.setOnClickListener(new InputNewPSD_is_back_btnClick());
		//完成按钮
		InputNewPSD_submit_btn.setOnClickListener(new InputNewPSD_submit_btnClick());
		// 密码至少6位时才可提交
		InputNewPSD_password_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed text is both checked and sent, so outer spaces neither count nor
				// reach the server; for example '  abc12  ' trims to five characters and keeps
				// submit disabled.
				newPassword=InputNewPSD_password_et.getText().toString().trim();
				if(6<=newPassword.length()){
					InputNewPSD_submit_btn.setEnabled(true);
					InputNewPSD_submit_btn.setTextColor(Color.WHITE);
				}else {
					InputNewPSD_submit_btn.setEnabled(false);
				}
				
			}
		});
		
		// Clears the placeholder on first focus; it is not put back when focus leaves.
		InputNewPSD_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					InputNewPSD_password_et.setHint("");
				}
				
			}
		});
		
	}
	/**更改密码
	 * 
	 */
	public void changePassWord(){
		
		// The request runs on a new thread and reports back only through handler messages, never
		// by touching views directly.
		new Thread(){
			public void run() {
				String url ="http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=lostPassword";
				Intent intent=getIntent();
				// phonenum is the extra that InputCodeActivity forwarded; newPassword is the field
				// the text watcher last set, so it matches the text that passed the length check.
				String phonenum=intent.getStringExtra("phonenum");
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phonenum", phonenum));
				params.add(new BasicNameValuePair("password", newPassword));
				// A null reply is treated as a network error and reported as message 2.
				String json=HttpUtil.postConnect(url, params);
				if (json!=null) {
					System.out.println("找回密码返回json"+json);
					JSONTokener jsonParser=new JSONTokener(json);
					JSONObject obj;
					try {
						obj=(JSONObject) jsonParser.nextValue();
						// result 1 is success and any other value is a failure whose reason is in
						// message. Both branches store message before signalling, so the Handler
						// finds it set. A missing key or malformed JSON is only printed, and no
						// message is sent.
						int result=obj.getInt("result");
						System.out.println(result);
						if (result==1) {
							message=obj.getString("message");
							handler.sendEmptyMessage(1);
						}else {
							message=obj.getString("message");
							handler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	
	
	/**
		 * 返回按钮
		 * 
		 *
		 */
		public class InputNewPSD_is_back_btnClick implements View.OnClickListener {
			
			@Override
			public void onClick(View v) {
				// Goes back through normal back handling without sending a request.
				InputNewPSDActivity.this.onBackPressed();
			}
		}
	/** 完成按钮
	 * 
	 *
	 */
	public class InputNewPSD_submit_btnClick implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			changePassWord();
		}
	}
	
	/**
	 * Runs on the UI thread that created it. Case 1 toasts the server message, starts Login and
	 * finishes this screen so back does not return to the form. Cases 2 and 3 only toast, leaving
	 * the user on the form to try again.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://跳转到登录界面，提示信息
				Toast.makeText(InputNewPSDActivity.this, message, 1000).show();
				Intent intent=new Intent(InputNewPSDActivity.this,Login.class);
				startActivity(intent);
				finish();
				break;
			case 2://提醒网络连接异常
				Toast.makeText(InputNewPSDActivity.this, "网络异常，请检查网络连接", 1000).show();
				break;
			case 3://提示重置失败的原因
				Toast.makeText(InputNewPSDActivity.this, message, 1000).show();
				break;
			}
		};
	};
}
