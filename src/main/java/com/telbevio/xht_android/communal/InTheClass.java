/*
 * Offers a teacher the choice to create a class or go back. onCreate removes the title bar, init
 * looks up the two views, and Listening attaches their click classes. The create button opens
 * TeacherCreateClass and closes this screen. The back area runs the normal back action.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telbevio.xht_android.R;

public class InTheClass extends Activity {
	private Button InTheClass_CreateClass_btn;
	private LinearLayout InTheClass_is_back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_in_the_class);
		init();
		// Listening has to follow init, because it sets listeners on the fields that init assigns,
		// and they are null before that.
		Listening();
	}

	private void init() {
		InTheClass_CreateClass_btn = (Button) findViewById(R.id.InTheClass_CreateClass_btn);
		InTheClass_is_back_btn = (LinearLayout) findViewById(R.id.InTheClass_is_back_btn);
	}

	private void Listening() {
		InTheClass_CreateClass_btn.setOnClickListener(new InTheClass_CreateClass_btnClick());
		InTheClass_is_back_btn.setOnClickListener(new InTheClass_is_back_btnClick());
	}

	public class InTheClass_CreateClass_btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(InTheClass.this,TeacherCreateClass.class);
			startActivity(intent);
			// Finishing after startActivity drops this screen, so back from TeacherCreateClass
			// skips it.
			InTheClass.this.finish();
		}
	}
	
	public class InTheClass_is_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			InTheClass.this.onBackPressed();
			InTheClass.this.finish();
		}
		
	}
}
