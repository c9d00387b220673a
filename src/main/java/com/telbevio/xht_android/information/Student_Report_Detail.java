/*
 * Loads and shows the detail of one score report. The id and tjname extras from the launching
 * intent are posted on a background thread, and the JSON reply is parsed into a list of PushScore.
 * The outcome reaches the UI thread as a handler message. Message 1 fills the date and title from
 * the first entry, rebinds the expandable list, opens every group and marks the report read.
 * Message 2 means the server refused or sent an empty list, and message 3 means no response came
 * back.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_Report_expAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Student_Report_Detail extends Activity {
	private ExpandableListView explv;
	private LinearLayout Report_is_back_btn;
	private TextView date, title;
	private List<PushScore> scores;
	private PushScore score;
	private Student_Report_expAdapter adapter;
	private String id;
	private String tjname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student__report__detail);
		initView();

	}

	public void initView() {
		explv = (ExpandableListView) findViewById(R.id.school_report_expandlv);
		date = (TextView) findViewById(R.id.reportdetail_date);
		title = (TextView) findViewById(R.id.reportdetail_title);
		// Both extras must be read before getReportDetail starts, because the request thread reads
		// the id and tjname fields.
		id = getIntent().getStringExtra("id");
		tjname=getIntent().getStringExtra("tjname");

		getReportDetail();
		Report_is_back_btn = (LinearLayout) findViewById(R.id.Report_is_back_btn);
		Report_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// The list and adapter bound here start empty; the request thread later assigns a new list
		// to scores, and message 1 builds a fresh adapter around it.
		scores = new ArrayList<PushScore>();
		adapter = new Student_Report_expAdapter(this, scores);
		explv.setAdapter(adapter);
	}

	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 is only sent when the parsed list has at least one entry, so get(0)
				// always finds an element.
				score = scores.get(0);
				date.setText(score.getTime());
				String text = null;
				// The suffix uses the tjname from the intent, not the entry's own value: title
				// "Midterm" with tjname "Class 3" becomes "Midterm(Class 3)".
				if (score.getTjname()==null) {
					text=score.getTitle();
				}else{
					text=score.getTitle()+"("+tjname+")";
				}
				title.setText(text);
				explv.setAdapter(new Student_Report_expAdapter(Student_Report_Detail.this,scores));
				expandList();
				// The report is marked read only after a successful load, never on messages 2 or
				// 3.
				MyApplication.helper.readScore(id);
				break;
			case 2:
				Toast.makeText(Student_Report_Detail.this, "成绩单详情获取失败!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(Student_Report_Detail.this, "网络异常,请检查您的网络!", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	// 获取成绩单详情的网络请求
	public void getReportDetail() {
		Thread thread = new Thread() {
			public void run() {
				String netPath = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=cjinfo";
				String shid = MyApplication.sf.getString("shid", "");
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("id", id + ""));
				list.add(new BasicNameValuePair("userid", MyApplication.user
						.getUserid() + ""));
				list.add(new BasicNameValuePair("shid", shid));
				// Concatenation turns a missing extra into the text "null", and the value is
				// always sent with a trailing space.
				list.add(new BasicNameValuePair("tjname",tjname+" "));
				System.out.println("提交成绩的参数:" + netPath + list);
				String json = HttpUtil.postConnect(netPath, list);
				System.out.println("成绩单详情返回来的信息:" + json);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							scores = MyApplication.gson.fromJson(
									obj.getString("data"),
									new TypeToken<List<PushScore>>() {
									}.getType());
							handler.sendEmptyMessage(scores.size() > 0 ? 1 : 2);
						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			};
		};
		thread.start();
	}

	// 展开所有父项
	public void expandList() {
		// This assumes one group per entry of the list the adapter was built from.
		int groupCount = scores.size();
		for (int i = 0; i < groupCount; i++) {
			explv.expandGroup(i);
		}
	}

}
