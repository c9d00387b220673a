/*
 * Displays an interview notification passed in by the caller. The Intent extras "interviewcontent"
 * and "studentname" fill the text fields, and the school name comes from MyApplication.sf; the
 * only interaction is the back button.
 */
package com.telbevio.xht_android.Resume.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;

//查看通知
public class CheckNotification extends Activity {
	private LinearLayout CheckNotification_back_btn;
	private TextView schoolname_tx;
	private TextView studentName_tx;
	private TextView yaoqingneirong_tx;
	
	private String studentname;//学生姓名
	private String interviewcontent;//通知内容
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_notification);
		init();//初始化控件
		Listening();//监听控件
	}
	
	private void init(){
		Bundle data=getIntent().getExtras();
		// A missing extra yields null, which the concatenations below then show as the text
		// "null".
		interviewcontent=data.getString("interviewcontent");
		studentname=data.getString("studentname");
		System.out.println("看下interviewcontent:"+interviewcontent);
		System.out.println("看下studentname:"+studentname);
		
		studentName_tx=(TextView) findViewById(R.id.CheckstudentName_tx);
		schoolname_tx=(TextView) findViewById(R.id.Checkschoolname_tx);
		//通知内容
		yaoqingneirong_tx=(TextView) findViewById(R.id.Cyaoqingneirong_tx);
		
		// The leading spaces indent the first line of the body text.
		yaoqingneirong_tx.setText("      "+interviewcontent);
		// The student name is followed by a fixed salutation suffix.
		studentName_tx.setText(studentname+"同学：");
		// An empty string is shown when no school name is stored.
		schoolname_tx.setText(MyApplication.sf.getString("schoolname", ""));
		
		CheckNotification_back_btn=(LinearLayout) findViewById(R.id.CheckNotification_back_btn);
	}
	
	private void Listening(){
		CheckNotification_back_btn.setOnClickListener(new CheckNotification_back_btnClick());
	}
	
	
	public class CheckNotification_back_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	}
}
