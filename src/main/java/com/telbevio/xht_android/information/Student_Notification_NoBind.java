/*
 * Screen shown when a student has no class binding. Its button opens TeacherCreateClass, and it
 * inflates its own options menu.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.communal.TeacherCreateClass;

public class Student_Notification_NoBind extends Activity {
    private Button Student_Notification_NoBind_btn;
	private Button button1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student__notification__no_bind);
		init();
	}

	private void init() {
		Student_Notification_NoBind_btn=(Button)findViewById(R.id.Student_Notification_NoBind_Btn);
		Student_Notification_NoBind_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starts TeacherCreateClass without finishing this screen, so Back returns here.
				Intent intent = new Intent(Student_Notification_NoBind.this, TeacherCreateClass.class);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.student__notification__no_bind, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
