/*
 * Shows a static school help page whose only behaviour is a back control that leaves the screen.
 * init attaches that listener once the layout is set.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.telbevio.xht_android.R;

public class TeacherSchoolHelpInformation extends Activity {

	private LinearLayout SchoolHelpInformation_is_back_btn;// 返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_school_help_information);
		init();
	}
	//初始化控件
		private void init(){
			SchoolHelpInformation_is_back_btn = (LinearLayout)findViewById(R.id.SchoolHelpInformation_is_back_btn);
			SchoolHelpInformation_is_back_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Handled like the system back key, which closes this activity.
					TeacherSchoolHelpInformation.this.onBackPressed();
				}
			});
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teacher_school_help_information, menu);
		return true;
	}

}
