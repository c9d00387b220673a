/*
 * First registration screen: the user picks teacher or parent, and a matching user_type extra (2
 * for teacher, 1 for parent) is sent to Verify_phone_number. Fill_the_captcha and
 * CompleteRegistrat read an extra with the same name, and CompleteRegistrat sends it as roletype,
 * using 0 when it is absent. This activity is not finished, so Back from the next screen returns
 * to the choice.
 */
package com.telbevio.xht_android.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telbevio.xht_android.R;

//注册身份选择界面
public class RegistActivity extends Activity {
	private LinearLayout regist_is_back_btn;
	private Button regist_teacher_btn,regist_parents_btn;
	 //设置监听
	public class regist_is_back_btnClick implements OnClickListener{
		public void onClick(View v) {
			// Runs the default back handling and then finish, which closes this screen.
			RegistActivity.this.onBackPressed();
			RegistActivity.this.finish();
		}
	}
    //教师按钮
	public class regist_teacher_btnClick implements OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(RegistActivity.this,Verify_phone_number.class);
			// 2 is the teacher value for the "user_type" extra; changing it changes the roletype
			// sent when registration completes.
			intent.putExtra("user_type", 2 );
			startActivity(intent);
		}	
	}
	//家长按钮
	public class regist_parents_btnClick implements OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(RegistActivity.this,Verify_phone_number.class);
			// 1 is the parent value for the same extra.
			intent.putExtra("user_type", 1 );
			startActivity(intent);
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		// init has to run before Listening, because Listening uses the button fields that init
		// fills.
		init();
		Listening();
	}

	private void init() {
		regist_is_back_btn = (LinearLayout) findViewById(R.id.regist_is_back_btn);
		regist_teacher_btn = (Button) findViewById(R.id.regist_teacher_btn);
		regist_parents_btn = (Button) findViewById(R.id.regist_parents_btn);
	}
	  
	private void Listening() {
		regist_is_back_btn.setOnClickListener(new regist_is_back_btnClick());
		regist_teacher_btn.setOnClickListener(new regist_teacher_btnClick());
		regist_parents_btn.setOnClickListener(new regist_parents_btnClick());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.regist, menu);
		return true;
	}

}
