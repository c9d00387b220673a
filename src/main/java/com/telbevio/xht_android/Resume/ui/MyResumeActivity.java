/*
 * Lists the user's bound classes held in MyApplication.myClass and opens StudentsResume for the
 * tapped row, passing that entry's binding account and a name.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_QieHuan_Adapter;

import java.util.List;

/**
 * 我的简历界面
 */
public class MyResumeActivity extends Activity {

	private LinearLayout MyResumeActivity_back_btn;
	private ListView MyResumeActivity_listView;
	private List<MyClass> classList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_resume);
		init();
		Listening();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The field and the adapter share one list, so the clicked position indexes straight into
		// classList.
		classList = MyApplication.myClass;
		MyResumeActivity_listView = (ListView) findViewById(R.id.MyResumeActivity_listView);
		MyResumeActivity_back_btn = (LinearLayout) findViewById(R.id.MyResumeActivity_back_btn);
		MyResumeActivity_listView.setAdapter(new Student_QieHuan_Adapter(
		        MyResumeActivity.this, MyApplication.myClass));

		MyResumeActivity_listView
		        .setOnItemClickListener(new OnItemClickListener() {

			        @Override
			        public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
				        Intent intent = new Intent(MyResumeActivity.this,
				                StudentsResume.class);
				        intent.putExtra("Bindingaccount",
				                classList.get(position).getBindingaccount());
				        // The value sent under the Bindingstudentname key is the entry's
				        // getBindingschoolname result.
				        intent.putExtra("Bindingstudentname",
				                classList.get(position).getBindingschoolname());
				        startActivity(intent);
				        // Finishing removes this list from the back stack, so leaving
				        // StudentsResume does not return here.
				        finish();

			        }
		        });
	}

	/**
	 * 监听
	 */
	private void Listening() {
		MyResumeActivity_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
