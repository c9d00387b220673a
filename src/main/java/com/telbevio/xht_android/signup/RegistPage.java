/*
 * Shows the branch-school details for a news item and decides whether the user may move on to
 * resume selection. onCreate reads shid and newsid from the Intent, and a background thread
 * requests the branch record with them. On result 1 it stores the dates, school name and quota in
 * fields, then message 1 asks the main-thread Handler to fill the text views. The next button
 * forwards the same shid and newsid to ChooseResume only while the checkbox is ticked.
 */
package com.telbevio.xht_android.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 资讯分校区信息
 */
public class RegistPage extends Activity {
	private Button RegistPage_nextBtn;
	private LinearLayout RegistPage_back_btn;
	/**
	 * stime, etime, schoolname and number are written on the worker thread and read only by the
	 * Handler after message 1.
	 */
	private String stime;
	private String etime;
	private TextView RegistPage_stime; // 报名时间
	private TextView RegistPage_etime; // 结束时间
	private TextView RegistPage_number; // 招生人数
	private TextView RegistPage_branchschoolname; // 分校名字
	private TextView RegistPage_schoolname; // 学校名字
	private CheckBox RegistPage_checkBox1;
	private String schoolname;
	private String number;
	/**
	 * Zero when the launching Intent lacks the extra; the value is still used in the request and
	 * passed on to ChooseResume.
	 */
	private int shid;
	private int newsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_page);
		init();
		Listening();
	}

	private void init() {
		// 获取传递的学校id
		shid = getIntent().getIntExtra("shid", 0);
		// 获取传递的资讯newsid
		newsid = getIntent().getIntExtra("newsid", 0);
		System.out.println("学校的id:" + shid + "资讯编号:" + newsid);
		RegistPage_nextBtn = (Button) findViewById(R.id.RegistPage_nextBtn);
		RegistPage_checkBox1 = (CheckBox) findViewById(R.id.RegistPage_checkBox1);
		RegistPage_stime = (TextView) findViewById(R.id.RegistPage_stime);
		RegistPage_etime = (TextView) findViewById(R.id.RegistPage_etime);
		RegistPage_number = (TextView) findViewById(R.id.RegistPage_number);
		// 设置checkBox默认为选中
		RegistPage_checkBox1.setChecked(true);
		RegistPage_branchschoolname = (TextView) findViewById(R.id.RegistPage_branchschoolname);
		RegistPage_schoolname = (TextView) findViewById(R.id.RegistPage_schoolname);
		RegistPage_back_btn = (LinearLayout) findViewById(R.id.RegistPage_back_btn);
		// 发送获取分校信息接口的请求
		SendMessage send = new SendMessage();
		send.start();
	}

	private void Listening() {
		RegistPage_back_btn.setOnClickListener(new RegistPage_back_btnClick());
		RegistPage_nextBtn.setOnClickListener(new RegistPage_nextBtnClick());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.regist_page, menu);
		return true;
	}

	public class RegistPage_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}

	}

	public class RegistPage_nextBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The box starts checked in init, so this toast only appears after the user unticks
			// it.
			if (RegistPage_checkBox1.isChecked()) {
				Intent intent = new Intent(RegistPage.this, ChooseResume.class);
				// 点击下一步并且传递分校的id和资讯id 是因为在ChooseResume中要根据这两个参数提交报名的
				intent.putExtra("shid", shid);
				intent.putExtra("newsid", newsid);
				startActivity(intent);
			} else {
				Toast.makeText(RegistPage.this, "请选择学校再点击下一步！", Toast.LENGTH_LONG).show();
			}

		}

	}

	public class SendMessage extends Thread {
		@Override
		public void run() {
			String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=branchschool";
			// Both ids go into the query string as decimal ints, e.g. shid 12 and newsid 345 give
			// &shid=12&newsid=345.
			String netPath = url + "&shid=" + shid + "&newsid=" + newsid;
			String json = HttpUtil.getConnect(netPath);
			System.out.println("报名分校信息返回的信息:" + json);

			if (json != null) {
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					// A result other than 1 sends no message, so the text views keep their layout
					// defaults; a JSONException is only printed and has the same effect.
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println("报名分校信息结果是:" + result);
					if (result == 1) {
						stime = obj.getString("stime");
						etime = obj.getString("etime");
						schoolname = obj.getString("schoolname");
						number = obj.getString("number");
						// 发送消息，初始化控件，更新UI
						handler.sendEmptyMessage(1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null body means there was no response, reported as message 4.
				handler.sendEmptyMessage(4);
			}

		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The start time gets a trailing dash so the two views read as a range, e.g. stime
				// A and etime B display as "A - B".
				RegistPage_stime.setText(stime + " - ");
				RegistPage_etime.setText(etime);
				RegistPage_schoolname.setText(schoolname + " ");
				// The same schoolname fills both the school view and the branch-school view.
				RegistPage_branchschoolname.setText(schoolname);
				RegistPage_number.setText("招生人数：" + number);
				break;
			case 4:
				Toast.makeText(RegistPage.this, "网络异常，请检查网络连接", 1000).show();
				break;
			}
		};
	};
}
