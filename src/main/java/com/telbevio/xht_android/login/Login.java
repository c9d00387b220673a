package com.telbevio.xht_android.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.User;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.regist.RegistActivity;
import com.telbevio.xht_android.repsd.InputNumberctivity;
import com.telbevio.xht_android.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login extends Activity{
	/**
	 * Read from the launching intent, with -1 when the extra is absent, and passed on unchanged to
	 * the main screen after a successful login.
	 */
	private int fromType;
	private Button Login_login_btn,Login_regist_btn,Login_look_btn;
	private EditText  Login_username_et,Login_password_et;
	private TextView Login_repsd_tx;
	private ImageView delete_name_tx,delete_password_tx;
	/**
	 * Written by the worker thread and read by the handler when it saves credentials, so the saved
	 * values are exactly those that were posted.
	 */
	private String userName,passWord;
	private User user;
	
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
		setContentView(R.layout.activity_login);
		init();
		Listening();
	}

	private void init() {
		delete_password_tx = (ImageView) findViewById(R.id.delete_password_tx);
		delete_name_tx = (ImageView) findViewById(R.id.delete_name_tx);
		Login_username_et = (EditText) findViewById(R.id.Login_username_et);
		Login_password_et = (EditText) findViewById(R.id.Login_password_et);
		Login_repsd_tx = (TextView) findViewById(R.id.Login_repsd_tx);
		Login_login_btn = (Button) findViewById(R.id.Login_login_btn);
		Login_regist_btn = (Button) findViewById(R.id.Login_regist_btn);
		Login_look_btn = (Button) findViewById(R.id.Login_look_btn);

		fromType = getIntent().getIntExtra("fromType", -1);
		//获取保存密码
		sf = getSharedPreferences("mysf", MODE_PRIVATE);
		editor = sf.edit();
		// "notvalue" is the default returned for an absent key.
		String name = sf.getString("loginname", "notvalue");
		String pass = sf.getString("loginpass", "notvalue");
		System.out.println("保存的名:"+name);
		// The fields are filled in only when both the name and the password were found in
		// preferences.
		if (!name.equals("notvalue")&&!pass.equals("notvalue")) {
			Login_username_et.setText(name);
			Login_password_et.setText(pass);
		}
	}

	private void Listening() {
		Login_repsd_tx.setOnClickListener(new Login_repsd_txClick());//忘记密码
		Login_login_btn.setOnClickListener(new Login_login_btnClick());//登录
		Login_regist_btn.setOnClickListener(new Login_regist_btnClick());//注册
		Login_look_btn.setOnClickListener(new Login_look_btnClick());//随便看看
		delete_password_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Login_password_et.setText("");
			}
		});
		delete_name_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Login_username_et.setText("");
			}
		});
		
	}
	/***
	 * 忘记密码
	 * 
	 */
	public class Login_repsd_txClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Login.this,InputNumberctivity.class);
			startActivity(intent);
			
		}
		
	}
	/***
	 * 登录
	 * 
	 */
	public class Login_login_btnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			login();
		}
		
	}
	
	/**
	 * Each call starts its own thread, so every tap sends a separate request.
	 */
	public void login() {
		new Thread(){
			public void run() {
				String url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_LOGIN_API_KEY&ts=login";
				// Trimmed values are both posted and later saved, so leading and trailing spaces
				// are dropped from both.
				userName = Login_username_et.getText().toString().trim();
				passWord = Login_password_et.getText().toString().trim();
				System.out.println("用户名:"+userName);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username",userName));
				params.add(new BasicNameValuePair("password",passWord));
				String json = HttpUtil.postConnect(url,params);
				// A null reply from HttpUtil.postConnect means message 2, the network-failure
				// toast.
				if(json!=null){
					JSONObject obj = HttpUtil.jsonToObj(json);
					System.out.println("登录返回信息:"+json);
					try {
						// getInt throws when "result" is absent; the catch below then sends no
						// message, and the screen stays as it is.
						int result = obj.getInt("result");
						if(result==1){
							Gson gson = new Gson(); 
							// The same reply text is mapped onto User by field name, so the login
							// reply itself is the user record.
							user = gson.fromJson(json, User.class);
							System.out.println("登录信息:"+json);
							// This global is what other screens read, such as the points list,
							// which builds its request URL from getUserid.
							MyApplication.user = user;
							handler.sendEmptyMessage(0);
						}else{
											
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	};
	/**
	 * Constructed with the activity on the main thread, so its cases can show toasts and start
	 * activities.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 打开主界面
			case 0:
				// commit writes the flag and the credentials synchronously before the main screen
				// is started.
				editor.putInt("islogin", 1);//标识已登录
				
				editor.putString("loginname", userName);
				editor.putString("loginpass", passWord);
				editor.commit();
				
				Intent intent = new Intent(Login.this,Student_main_Activity.class);
				intent.putExtra("fromType", fromType);
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so Back on the main
				// screen does not return here.
				finish();
				break;
			// 登录失败
			case 1:
				Toast.makeText(Login.this, "登录失败，请检查帐号密码", 1000).show();
				break;
			// 网络连接失败
			case 2:
				Toast.makeText(Login.this, "登录失败，请检查网络连接", 1000).show();
				break;
			default:
				break;
			}
		};
	};
	/***
	 * 注册
	 * 
	 */
	public class Login_regist_btnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Login.this,RegistActivity.class);
			startActivity(intent);
			
		}
		
	}
	/***
	 * 随便看看
	 * 
	 */
	public class Login_look_btnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Browse mode starts the main screen without the fromType extra and clears any
			// previously stored user.
			Intent intent = new Intent(Login.this,Student_main_Activity.class);
			startActivity(intent);
			MyApplication.user = null;
			finish();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the calls in onResume so that both SDKs see matching pause and resume
		// events.
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
}
