/*
 * Lets a teacher change their account password by entering the current password, a new one and a
 * confirmation. init fills the view fields first, then Listening and listenerInput attach click
 * and text listeners to them. The confirm button is enabled only while the current password has at
 * least six characters. A click checks that the new password matches its confirmation, then
 * ChangePassword posts the old and new passwords with the user id on a worker thread. The reply is
 * reported back to the UI thread as a numeric code on handler, which shows a toast.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TeacherChangePassword extends Activity {
	
	private EditText TeacherChangePassword_current_et,// 当前密码输入框
	TeacherChangePassword_new_et,// 新密码输入框
	TeacherChangePassword_surenew_et;// 确认新密码
	private Button TeacherChangePassword_ConfirmChangeBtn;// 确认修改密码按钮
	private ImageView TeacherChangePassword_current_delete, TeacherChangePassword_new_delete,
			TeacherChangePassword_surenew_delete;// 清空输入框按钮
	private LinearLayout TeacherChangePassword_is_back_btn;// 返回按钮
	/**
	 * Read once when the activity object is built and sent with every change request.
	 */
	private int userid;
	private String oldPassword, newPassword, surenewPassword;
	/**
	 * message is written by the worker thread just before it sends code 1 or 3, and handleMessage
	 * reads it on the UI thread to show the server's text.
	 */
	private String message,changepassword;

	/**
	 * This runs before onCreate, so MyApplication.user must already be set when the activity is
	 * launched, or getUserid is called on nothing.
	 */
	public TeacherChangePassword() {
		userid = MyApplication.user.getUserid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_change_password);
		init();
		// These calls must come after init because they attach listeners to the view fields that
		// init fills; run earlier, they would hit null fields.
		Listening();
		listenerInput();
	}


	// 初始化控件
	private void init() {
		TeacherChangePassword_is_back_btn = (LinearLayout) findViewById(R.id.TeacherChangePassword_is_back_btn);

		TeacherChangePassword_current_et = (EditText) findViewById(R.id.TeacherChangePassword_current_et);
		TeacherChangePassword_current_delete = (ImageView) findViewById(R.id.TeacherChangePassword_current_delete);

		TeacherChangePassword_new_et = (EditText) findViewById(R.id.TeacherChangePassword_new_et);
		TeacherChangePassword_new_delete = (ImageView) findViewById(R.id.TeacherChangePassword_new_delete);

		TeacherChangePassword_surenew_et = (EditText) findViewById(R.id.TeacherChangePassword_surenew_et);
		TeacherChangePassword_surenew_delete = (ImageView) findViewById(R.id.TeacherChangePassword_surenew_delete);

		TeacherChangePassword_ConfirmChangeBtn = (Button) findViewById(R.id.TeacherChangePassword_ConfirmChangeBtn);

	}

	// 监听控件(返回按钮、确认修改按钮和清空按钮)
	private void Listening() {
		// 返回按钮点击以后直接关闭当前界面
		TeacherChangePassword_is_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherChangePassword.this.onBackPressed();

			}
		});

		// 点击以后确认修改密码
		TeacherChangePassword_ConfirmChangeBtn.setOnClickListener(new TeacherChangePassword_ConfirmChangeBtnClick());

		// 清空输入框按钮
		TeacherChangePassword_current_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherChangePassword_current_et.setText("");

			}
		});
		TeacherChangePassword_new_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherChangePassword_new_et.setText("");

			}
		});
		TeacherChangePassword_surenew_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherChangePassword_surenew_et.setText("");

			}
		});

	}

	// 输入监听：当前密码至少6位时才允许确认修改
	public void listenerInput() {
		TeacherChangePassword_current_et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Only the current password decides whether the button is enabled, after trimming:
			// "12345 " trims to 5 characters and disables it, while "123456" enables it and turns
			// its text white.
			public void afterTextChanged(Editable s) {
				oldPassword = TeacherChangePassword_current_et.getText().toString().trim();
				newPassword = TeacherChangePassword_new_et.getText().toString().trim();
				surenewPassword = TeacherChangePassword_surenew_et.getText().toString().trim();
				if (oldPassword.length() >= 6) {
					TeacherChangePassword_ConfirmChangeBtn.setEnabled(true);
					TeacherChangePassword_ConfirmChangeBtn.setTextColor(Color.WHITE);
				} else {
					TeacherChangePassword_ConfirmChangeBtn.setEnabled(false);
				}

			}
		});
	}

	// 确认修改按钮点击事件
	public class TeacherChangePassword_ConfirmChangeBtnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			oldPassword = TeacherChangePassword_current_et.getText().toString().trim();
			newPassword = TeacherChangePassword_new_et.getText().toString().trim();
			surenewPassword = TeacherChangePassword_surenew_et.getText().toString().trim();

			// Both fields are compared after trimming, so "abc " and "abc" count as equal, and two
			// empty fields also pass on to the request; "abc" against "abd" shows the mismatch
			// toast instead.
			if (newPassword.equals(surenewPassword)) {
				ChangePassword();
			} else {
				Toast.makeText(TeacherChangePassword.this, "请确认修改的密码相同", Toast.LENGTH_SHORT).show();
				System.out.println("请确认修改的密码相同");
			}
		}
	}

	// 修改密码
	public void ChangePassword() {
		// The HTTP call runs on a new thread because Android rejects network work on the main
		// thread; results return only through handler codes 1 (changed), 2 (no reply) and 3
		// (refused with the server's message).
		new Thread() {

			@Override
			public void run() {
				final String url = "http://api.campus-service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=changepassword";
				oldPassword = TeacherChangePassword_current_et.getText().toString().trim();
				newPassword = TeacherChangePassword_new_et.getText().toString().trim();

				System.out.println("用户id:" + userid);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("oldpassword", oldPassword));
				params.add(new BasicNameValuePair("newpassword", newPassword));
				// The numeric id is sent as its decimal string, e.g. 42 becomes "42".
				params.add(new BasicNameValuePair("userid", userid + ""));
				String json = HttpUtil.postConnect(url, params);
				// A null body from HttpUtil.postConnect is treated as a network failure and
				// reported as code 2.
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						// A result of 1 means the change succeeded; any other value is a refusal
						// whose message is shown. A reply without "result" or "message" throws
						// JSONException, which is only printed, so no code is sent and no toast
						// appears.
						int result = obj.getInt("result");
						if (result == 1) {// 看密码修改是否成功1代表成功
							message = obj.getString("message");
							handler.sendEmptyMessage(1);
						} else {
							message = obj.getString("message");
							handler.sendEmptyMessage(3);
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teacher_change_password, menu);
		return true;
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * on the UI thread, where toasts may be shown.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(TeacherChangePassword.this, "密码修改成功", 2000).show();
				break;
			case 2:
				Toast.makeText(TeacherChangePassword.this, "登录失败，请检查网络连接", 1000)
						.show();
				break;
			case 3://关于修改密码失败的提示
				Toast.makeText(TeacherChangePassword.this, message, 1000).show();
				break;

			}
		}
	};

}
