/*
 * Binds the current user to a school account by sending an account number and password for the
 * school chosen on the previous screen. init reads the school id and name from the launching
 * intent, and Listening wires the help, back and field-clear buttons. apply runs a worker thread
 * that builds a GET URL, calls HttpUtil.getConnect and parses the JSON reply. It reports back only
 * through handler message codes: 1 success, 2 server message, 3 no response.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 申请开通界面
 */
public class ApplyVerificationOK extends Activity {
	private LinearLayout ApplyVerificationOK_is_back_btn;
	private ImageView ApplyVerificationOK_help_btn, count_delete, pw_delete;
	private EditText count_et, pw_et;
	private TextView school_name_ett;
	private String schoolname, count, password;
	private int schoolid;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. handleMessage can therefore touch views and start activities, while the worker
	 * thread only sends codes.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//成功则跳转到InTheClassHave
				MyApplication.user.setIsv(1);
				Toast.makeText(ApplyVerificationOK.this, "绑定成功", 1000).show();
				Intent intent=new Intent(ApplyVerificationOK.this,InTheClassHave.class);
				startActivity(intent);
				// finish removes this form from the back stack, so pressing back from
				// InTheClassHave does not return here.
				ApplyVerificationOK.this.finish();
				break;
			case 2:
				//服务器错误时提示信息
				String message=(String) msg.obj;
				Toast.makeText(ApplyVerificationOK.this, message, 1000).show();
				break;
			case 3:
				Toast.makeText(ApplyVerificationOK.this,"网络错误，请检查网络连接",1000).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_verification_ok);
		init();
		Listening();
	}

	private void init() {
		ApplyVerificationOK_help_btn = (ImageView) findViewById(R.id.ApplyVerificationOK_help_btna);
		ApplyVerificationOK_is_back_btn = (LinearLayout) findViewById(R.id.ApplyVerificationOK_is_back_btn);
		count_et = (EditText) findViewById(R.id.count_et);
		pw_et = (EditText) findViewById(R.id.pw_et);
		count_delete = (ImageView) findViewById(R.id.imageView2);
		pw_delete = (ImageView) findViewById(R.id.imageView3);
		school_name_ett = (TextView) findViewById(R.id.school_name_ett);
		
		//接收学校id与名字
		schoolid = getIntent().getIntExtra("shoolid", -1);
		schoolname = getIntent().getStringExtra("schoolname");
		// If the "schoolname" extra is absent, string concatenation shows "null" in front of the
		// title text.
		school_name_ett.setText(schoolname+"信息平台验证");
	}

	/**
	 * This must run after init, because it attaches listeners to the views that init looked up.
	 */
	private void Listening() {
		ApplyVerificationOK_help_btn.setOnClickListener(new ApplyVerificationOK_help_btnClick());
		ApplyVerificationOK_is_back_btn.setOnClickListener(new ApplyVerificationOK_is_back_btnClick());
		count_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				count_et.setText("");
			}
			
		});
		pw_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pw_et.setText("");
			}
			
		});
	}
	
	// 申请开通接口
	public void applyFor(View v) {
		apply();
	}

	// 上传账号与密码
	public void apply() {
		new Thread() {
			@Override
			public void run(){
				count = count_et.getText().toString().trim();
				password = pw_et.getText().toString().trim();
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=provingAccount";
				//拼接请求参数
				String netPath=url + "&userid="+MyApplication.user.getUserid()+"&schoolid="+schoolid+"&accountnum="
										+Uri.encode(count)+"&password="+Uri.encode(password);
				String json =HttpUtil.getConnect(netPath);
				
				JSONTokener jsonParser;
				JSONObject obj;
				int result;
				// A null reply from getConnect is treated as a network failure and produces code
				// 3.
				if(json != null){
					
					jsonParser = new JSONTokener(json);
					try {
						obj= (JSONObject) jsonParser.nextValue();
						result = obj.getInt("result");
						// Only result 1 counts as success. Any other value sends code 2 with the
						// server's message.
						if(result==1){
							handler.sendEmptyMessage(1);
						}else{
							// obtainMessage takes a pooled Message already aimed at handler, which
							// is why sendToTarget delivers it without naming the handler.
							Message msg=handler.obtainMessage();
							msg.obj=obj.get("message");
							msg.what=2;
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	// 帮助按钮点击事件
	public class ApplyVerificationOK_help_btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The help screen opens on top without finishing this one, so pressing back returns to
			// the filled-in form.
			Intent intent = new Intent(ApplyVerificationOK.this, TeacherSchoolHelpInformation.class);
			startActivity(intent);
		}
	}

	// 返回按钮的点击事件
	public class ApplyVerificationOK_is_back_btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ApplyVerificationOK.this.onBackPressed();
		}
	}
}
