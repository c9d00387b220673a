/*
 * Shows the welcome screen, waits 1.5 seconds, then either logs in again with the saved
 * credentials or opens the login screen. A Handler on the main thread drives the steps. Message 0
 * arrives after the delay, and message 1 or 2 comes from the background login thread. Each path
 * ends in open, which starts the next screen and finishes this one, so Back does not return here.
 */
package com.telbevio.xht_android.Start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telbevio.xht_android.Beans.User;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.Finals.ShortcutUtil;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 启动页：显示欢迎图片，已登录过的自动登录，否则进入登录页。
 */
public class StartActivity extends Activity {
	/**
	 * Set in onCreate to the application context, not to the Activity.
	 */
	public static Context context;
	public static SharedPreferences.Editor editor;
	private SharedPreferences sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		context = getApplicationContext();
		sf = getSharedPreferences("mysf", MODE_PRIVATE);
		editor = sf.edit();
		ShortcutUtil.checkAndCreateShortCut(this);
		// The 1500 ms delay keeps the welcome image up before message 0 decides where to go.
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 欢迎页显示完
				final String name = sf.getString("loginname", "notvalue");
				final String pass = sf.getString("loginpass", "notvalue");
				// Auto login needs all three conditions: islogin set to 1 and both credentials
				// present. "notvalue" is the default returned for a missing key, so it marks a
				// missing credential.
				if (sf.getInt("islogin", 0) == 1 && !name.equals("notvalue") && !pass.equals("notvalue")) {
					autoLogin(name, pass);
				} else {
					open(Login.class);
				}
				break;
			case 1:// 自动登录成功
				open(Student_main_Activity.class);
				break;
			case 2:// 自动登录失败
				open(Login.class);
				break;
			}
		};
	};

	/** 用保存的帐号密码登录，与登录页相同的请求 */
	private void autoLogin(final String name, final String pass) {
		// The network call runs off the main thread. Its result returns through handler, so the
		// next screen is opened on the main thread.
		new Thread() {
			public void run() {
				String url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_LOGIN_API_KEY&ts=login";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", name));
				params.add(new BasicNameValuePair("password", pass));
				String json = HttpUtil.postConnect(url, params);
				JSONObject obj = HttpUtil.jsonToObj(json);
				// Only result 1 counts as success. A null obj, any other result or a parse that
				// throws all fall through to message 2.
				if (obj != null && obj.optInt("result") == 1) {
					try {
						MyApplication.user = MyApplication.gson.fromJson(json, User.class);
						handler.sendEmptyMessage(1);
						// Returning here skips the failure message below.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(2);
			};
		}.start();
	}

	private void open(Class<?> clazz) {
		startActivity(new Intent(StartActivity.this, clazz));
		finish();
	}
}
