/*
 * Password-reset screen where the user types the SMS code that was sent to the number carried in
 * the launching Intent. The Intent extras phonenum and code are read directly by the hint text and
 * by the next button. Next continues to InputNewPSDActivity with the phone number only when the
 * trimmed input equals the code extra. A resend countdown is built from a Timer whose task
 * decrements a shared counter once a second. Each tick posts to a UI-thread Handler that rewrites
 * the resend button label.
 */
package com.telbevio.xht_android.repsd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputCodeActivity extends Activity {

	// 返回按钮
	private LinearLayout InputCode_is_back_btn;
	// 验证码输入框
	private EditText InputCode_code_et;
	// 重新发送按钮
	private Button InputCode_resend_btn;
	// 下一步按钮
	private Button InputCode_next_btn;
	private TextView hint_tx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_input_code);
		// 实例化对象
		init();
		// 绑定监听
		Listening();
	}

	private void init() {
		// 返回按钮
		InputCode_is_back_btn = (LinearLayout) findViewById(R.id.InputCode_is_back_btn);
		// 验证码输入框
		InputCode_code_et = (EditText) findViewById(R.id.InputCode_code_et);
		// 重新发送按钮
		InputCode_resend_btn = (Button) findViewById(R.id.InputCode_resend_btn);
		// 下一步按钮
		InputCode_next_btn = (Button) findViewById(R.id.InputCode_next_btn);
		hint_tx = (TextView) findViewById(R.id.textView2);
		// 提示信息
		Intent intent = getIntent();
		// The phone number from the Intent is placed inside a coloured font tag in the prompt;
		// string concatenation turns a missing extra into the text null.
		hint_tx
				.setText(Html
						.fromHtml("<font size='30'>我们已给你的手机号"
								+ "<font color='#249CD5'>"
								+ intent.getStringExtra("phonenum")
								+ "</font>"
								+ "发送了一条验证码短信</font>"));

	}

	private void Listening() {
		// 返回按钮
		InputCode_is_back_btn
				.setOnClickListener(new InputCode_is_back_btnClick());
		// 下一步按钮
		InputCode_next_btn.setOnClickListener(new InputCode_next_btnClick());
		
		InputCode_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					InputCode_code_et.setHint("");
				}	
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.input_code, menu);
		return true;
	}

	/**
	 * 返回按钮
	 * 
	 *
	 */
	public class InputCode_is_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Leaves through normal back handling without checking the code or sending anything.
			InputCodeActivity.this.onBackPressed();
		}
	}

	/**
	 * 点击下一步，跳转到修改密码界面
	 * 
	 *
	 */
	public class InputCode_next_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 与填写验证码界面一样，只有输入的验证码与发来的一致才可继续
			if (!InputCode_code_et.getText().toString().trim().equals(getIntent().getStringExtra("code"))) {
				Toast.makeText(InputCodeActivity.this, "验证码错误，请重新输入或者重新发送", 1000).show();
				return;
			}
			Intent intent = new Intent(InputCodeActivity.this,
					InputNewPSDActivity.class);
			// Only the phone number is forwarded; the new-password screen reads it from its own
			// Intent when it submits.
			intent.putExtra("phonenum", getIntent().getStringExtra("phonenum"));
			startActivity(intent);
		}
	}

	private Timer timer;
	/**
	 * Seconds left in the countdown, decremented on the timer thread and read by the Handler on
	 * the UI thread.
	 */
	private int time = 60;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			// Both what values run the same countdown step. When time reaches 0 the label goes
			// back to the plain resend text in the resend colour and the timer is cancelled;
			// otherwise the remaining seconds are shown in parentheses.
			case 1:// 倒计计时60秒
				System.out.println(time);
				if (time == 0) {
					InputCode_resend_btn.setText("重新发送");
					InputCode_resend_btn.setTextColor(getResources().getColor(
							R.color.resend));
					timer.cancel();
				} else {
					InputCode_resend_btn.setText("重新发送" + "(" + time + ")");
				}
				break;
			case 2:// 提醒网络连接异常
				Toast.makeText(InputCodeActivity.this, "网络异常，请检查网络连接",
						1000).show();
				break;
			}
		}
	};

	public void startTime() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				time--;
				handler.sendEmptyMessage(1);
			}
		};
		// With delay 0 and period 1000 ms the first tick fires at once, so the label first shows
		// 59 and reaches 0 on the sixtieth tick, about 59 seconds later.
		timer.schedule(task, 0, 1000);
	}
}
