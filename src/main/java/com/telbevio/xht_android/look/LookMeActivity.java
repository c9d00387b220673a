/*
 * Shows the "me" page: onCreate inflates the layout, init looks up the clickable rows and the
 * log-out text, and Listening attaches one click handler to each. Every row except system settings
 * opens Login and finishes this activity, so Back from Login does not return here. System settings
 * opens TeacherSystemSettings and keeps this activity on the stack. The back key is intercepted so
 * that two presses within two seconds are needed to close the screen, with exitTime holding the
 * time of the last counted press.
 */
package com.telbevio.xht_android.look;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.communal.TeacherSystemSettings;
import com.telbevio.xht_android.login.Login;

public class LookMeActivity extends Activity {
	/**
	 * Only the rows looked up in init get click handlers; a row added here needs both a
	 * findViewById in init and a listener in Listening.
	 */
	private RelativeLayout
			ParStudPerson_Head_portrait_btn, ParStudPerson_class, ParStudPerson_resume,
			ParStudPerson_collection, ParStudPerson_attention, ParStudPerson_ChangePassword,
			ParStudPerson_SystemSettings, danyuanceshi;
	private TextView ParStudPerson_LogOut;
	private ImageView  Settings_head_picture;
	private TextView  stu_name, stu_acount;
	/**
	 * Millisecond timestamp of the last back press that showed the exit toast; 0 makes the first
	 * press always count as a first press.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_me);
		// init must run before Listening, because Listening dereferences every view field that
		// init fills.
		init();
		Listening();
	}

	private void init() {
		ParStudPerson_Head_portrait_btn = (RelativeLayout) findViewById(R.id.ParStudPerson_Head_portrait_btn);
		ParStudPerson_class = (RelativeLayout) findViewById(R.id.ParStudPerson_class);
		ParStudPerson_resume = (RelativeLayout) findViewById(R.id.ParStudPerson_resume);
		ParStudPerson_collection = (RelativeLayout) findViewById(R.id.ParStudPerson_collection);
		ParStudPerson_attention = (RelativeLayout) findViewById(R.id.ParStudPerson_attention);
		ParStudPerson_ChangePassword = (RelativeLayout) findViewById(R.id.ParStudPerson_ChangePassword);
		ParStudPerson_SystemSettings = (RelativeLayout) findViewById(R.id.ParStudPerson_SystemSettings);
		ParStudPerson_LogOut = (TextView) findViewById(R.id.ParStudPerson_LogOut);
	}

	/**
	 * Each listener builds an explicit Intent with this activity as context; the handlers that
	 * also call finish remove this screen from the back stack.
	 */
	private void Listening() {
		ParStudPerson_Head_portrait_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				LookMeActivity.this.startActivity(intent);
				LookMeActivity.this.finish();
			}
		});
		ParStudPerson_class.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
		ParStudPerson_resume.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
		ParStudPerson_collection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
		ParStudPerson_attention.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
		ParStudPerson_ChangePassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
		ParStudPerson_SystemSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// No finish here, so leaving the settings screen with Back returns to this page.
				Intent intent = new Intent(LookMeActivity.this, TeacherSystemSettings.class);
				startActivity(intent);
			}
		});
		ParStudPerson_LogOut.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LookMeActivity.this,Login.class);
				startActivity(intent);
				finish();
			}
		});

	}

		//　返回键：两秒内连按两次退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Holds the result for the framework: true means the key event was consumed.
		boolean t = false;

		// Only the down action of Back is handled, so the matching up event cannot count as a
		// second press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime 0, press at 10000 ms gives a gap of 10000, so the toast shows and
			// exitTime becomes 10000; a press at 11500 has a gap of 1500 and closes, while one at
			// 12500 would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				finish();
			}
			// Both branches consume Back, so the default back handling never runs for this key.
			t = true;
		} else {
			// All other keys and actions keep the default Activity behaviour.
			t = super.onKeyDown(keyCode, event);
		}
		return t;
	}
}
