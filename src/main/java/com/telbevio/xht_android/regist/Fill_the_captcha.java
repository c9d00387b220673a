/*
 * Checks the SMS code for a phone number. The phone number, the expected code and a type (0 for
 * registration, 1 for a forgotten password) arrive in the launching Intent. A Timer ticks once a
 * second and posts message 1, which updates the resend label from the shared time counter and
 * re-enables resend at zero. Resend posts message 0 to restart the countdown, and reGetCode
 * asynchronously replaces code with the server's new value. Next is enabled only for six
 * characters and compares the input with code: type 0 moves on to CompleteRegistrat with phonenum
 * and user_type, and type 1 moves on to InputNewPSDActivity.
 */
package com.telbevio.xht_android.regist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.telbevio.xht_android.repsd.InputNewPSDActivity;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//填写验证码界面
public class Fill_the_captcha extends Activity {
	private LinearLayout FilTheCap_is_back_btn;										//返回按钮
	private RelativeLayout FilTheCap_next_btn;
	private EditText FilTheCap_code_et;
	private TextView FilTheCap_resend_btn;
	/**
	 * Seconds left before resend is allowed; the timer thread decrements it and the handler reads
	 * and resets it.
	 */
	private int time = 60;
	private Timer timer;
	/**
	 * 0 is registration, 1 is password reset, and -1 is used when the extra is absent; for -1 a
	 * matching code starts neither screen.
	 */
	private int type;
	private TextView hint_tx,next_tx;
	private String phonenum,code,inputCode;
   //设置监听
	public class FilTheCap_is_back_btnClick implements OnClickListener{

		public void onClick(View v) {
			Fill_the_captcha.this.onBackPressed();
			Fill_the_captcha.this.finish();
		}
		
	}
	//重发
	public class FilTheCap_resend_btnClick implements OnClickListener{
		public void onClick(View v) {
			// The message goes through the handler so the countdown restarts on the main thread;
			// reGetCode then fetches a new code in parallel.
			handler.sendEmptyMessage(0);
			reGetCode();
		}
	}
	//下一步
	public class FilTheCap_next_btnClick implements OnClickListener{
		public void onClick(View v) {
			// inputCode is not null here, because the button only becomes enabled after the
			// watcher has stored six characters.
			if(inputCode.equals(code)){
				Intent intent = new Intent();
				if(0 == type){
					intent.setClass(Fill_the_captcha.this,CompleteRegistrat.class);
					intent.putExtra("phonenum", phonenum);
					intent.putExtra("user_type", getIntent().getIntExtra("user_type", 0));
					//停止计时器
					timer.cancel();
					startActivity(intent);
					finish();
				}else if(1 == type){
					intent.setClass(Fill_the_captcha.this,InputNewPSDActivity.class);
					intent.putExtra("phonenum", phonenum);
					startActivity(intent);
					timer.cancel();
					finish();
				}
			}else if(inputCode.length() == 0){
				inputCode = null;
				Toast.makeText(Fill_the_captcha.this, "请输入验证码", 1000).show();
			}else{
				Toast.makeText(Fill_the_captcha.this, "验证码错误，请重新输入或者重新发送", 1000).show();
			}
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fill_the_captcha);
        init();							//初始化
        listenerInput();		
        Listening();
	}

	private void init() {
		FilTheCap_is_back_btn = (LinearLayout) findViewById(R.id.FilTheCap_is_back_btn);
		FilTheCap_code_et = (EditText) findViewById(R.id.FilTheCap_code_et);							//输入验证码
		FilTheCap_resend_btn = (TextView) findViewById(R.id.FilTheCap_resend_btn);              //重新发送
		// Resend starts disabled, and only the countdown reaching zero enables it.
		FilTheCap_resend_btn.setEnabled(false);
		FilTheCap_next_btn = (RelativeLayout) findViewById(R.id.FilTheCap_next_btn);           //下一步
		FilTheCap_next_btn.setEnabled(false);
		next_tx = (TextView) findViewById(R.id.textView3);                                  //下一步字体
		next_tx.setTextColor(Color.GRAY);
		hint_tx = (TextView) findViewById(R.id.textView2);                                       //提示文本
		phonenum = getIntent().getStringExtra("phonenum");
		code = getIntent().getStringExtra("code");
		// The phone number from the Intent is shown inside HTML markup in the hint.
		hint_tx.setText(Html.fromHtml("<font size='30'>我们已给你的手机号<font color='#249CD5'>"
				+ phonenum
				+ "</font>发送了一条验证码短信</font>"));
		//获取intent中type的值0（注册） 1（忘记密码）
		type = getIntent().getIntExtra("type", -1);
		//开始计时器
		startTime();
	}
	  
	private void Listening() {
		FilTheCap_is_back_btn.setOnClickListener(new FilTheCap_is_back_btnClick());
		FilTheCap_resend_btn.setOnClickListener(new FilTheCap_resend_btnClick());
		FilTheCap_next_btn.setOnClickListener(new FilTheCap_next_btnClick());
		FilTheCap_code_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					FilTheCap_code_et.setHint("");
				}
			}
		});
	}
	
	/**
	 * 验证码输入框监听
	 */
	public void listenerInput(){
		FilTheCap_code_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
				inputCode = FilTheCap_code_et.getText().toString().trim();
				// The code length must be exactly 6; for example, five or seven characters disable
				// next again.
				if(6 == inputCode.length()){
					FilTheCap_next_btn.setEnabled(true);
					next_tx.setTextColor(Color.WHITE);
				}else{
					FilTheCap_next_btn.setEnabled(false);
					next_tx.setTextColor(Color.GRAY);
				}
			}
		});
	}
	
	/**
	 * 电话号码验证 开始计时器
	 */
	public void startTime() {
		// A new Timer is created on each call; earlier ones have already been cancelled by the
		// zero branch in handler, since resend only becomes clickable there.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				time --;
				handler.sendEmptyMessage(1);
			}
		};
		// The first run is immediate and decrements before posting, so the label reads 59 at once,
		// then 58 one second later, and reaches 0 after 59 more ticks.
		timer.schedule(task, 0, 1000);
	}
	/**
	 * 重新获取验证码
	 */
	public void reGetCode(){
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=phonecode";
				String netPath = url + "&phonenum=" + phonenum + "&istype=" + type;
				String json = HttpUtil.getConnect(netPath);
				// On a null reply or a result other than 1, the old code stays valid and the user
				// gets no message.
				if (json == null) {
					return;
				}
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject obj;
				try {
					obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					if(1 == result){
						// Replaces the expected code, so the next button compares against the
						// newly sent value.
						code = obj.getString("code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Disables resend and resets the counter to 60 before a new countdown starts.
			case 0:         //重新发送按钮 倒计时
				FilTheCap_resend_btn.setEnabled(false);
				time = 60;
				startTime();
				break;
			case 1:         //60秒倒计时
				if(0 == time){
					FilTheCap_resend_btn.setText("重新发送");
					FilTheCap_resend_btn.setTextColor(getResources().getColor(R.color.resend));
					// Cancelling at zero stops the ticks, so time never goes below 0 and stays
					// there until resend resets it.
					timer.cancel();
					FilTheCap_resend_btn.setEnabled(true);
				}else{
					FilTheCap_resend_btn.setText("重新发送("+time+")");
					FilTheCap_resend_btn.setTextColor(Color.GRAY);
				}
				break;
			}
		}
	};

}
