/*
 * Checks answers before submission, then submits them. init reads the question list ("xt") and the
 * answer map ("da") from the Intent. The map is keyed by question id, and "-1" marks an unanswered
 * question. init lists the unanswered question numbers and shows a grid of all questions. Tapping
 * a grid cell returns result 200 with the tapped position, so the caller can jump back to that
 * question. The next button posts the answers on a worker thread. On success the Handler starts
 * AnswerResult_Activity with the parsed result, forwards dyname, time and dyid, sets result 203
 * and finishes.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.SubmitXTResult;
import com.telbevio.xht_android.Beans.XtResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.GridAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Answer_Activity extends Activity implements View.OnClickListener {
	MyGridView myGridView;
	TextView select, title, num, next, sel1, sel2;
	LinearLayout top_return;
	XtResult xtResult;
	/**
	 * Maps question id to the chosen answer; init replaces this empty map with the "da" extra.
	 */
	HashMap<String, String> array = new HashMap<String, String>();
	/**
	 * Written by the worker thread before what 1 is sent, then forwarded as the "result" extra.
	 */
	SubmitXTResult submitXTResult = new SubmitXTResult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		init();
	}

	/***
	 * 提交试卷
	 */
	private void connect() {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xtsubmit";
				// Reads the answer map again from the Intent, so the body holds the same map that
				// init displayed.
				HashMap<String, String> array = (HashMap<String, String>) getIntent()
						.getSerializableExtra("da");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				System.out.println(getIntent().getStringExtra("dyid"));
				nameValuePairs.add(new BasicNameValuePair("userid", ""
						+ MyApplication.user.getUserid()));
				nameValuePairs.add(new BasicNameValuePair("dyid", getIntent()
						.getStringExtra("dyid")));
				// The whole answer map is sent as one JSON string, for example
				// {"12":"A","13":"-1"}. Unanswered "-1" entries are included.
				nameValuePairs.add(new BasicNameValuePair("result", new Gson()
						.toJson(array)));

				// POST request; a null reply is handled below as a network failure.
				String json = HttpUtil.postConnect(url, nameValuePairs);
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						System.out.println(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						if (result == 1) {
							Gson gson = new Gson();
							submitXTResult = gson.fromJson(obj.toString(),
									SubmitXTResult.class);
							handler.sendEmptyMessage(1);
						} else {
							// 调用失败返回的json
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				} else {
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	/**
	 * Runs on the main thread; every message first dismisses the progress dialog started in
	 * connect.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				Toast.makeText(Answer_Activity.this, error, 3000).show();
				break;
			case 1:
				Intent intent = new Intent(Answer_Activity.this,
						AnswerResult_Activity.class);
				// Passed as a Serializable extra; AnswerResult_Activity reads it back with
				// getSerializableExtra("result").
				intent.putExtra("result", submitXTResult);
				intent.putExtra("dyname", getIntent().getStringExtra("dyname"));
				intent.putExtra("time", getIntent().getStringExtra("time"));
				intent.putExtra("dyid", getIntent().getStringExtra("dyid"));
				startActivity(intent);
				// 203 tells the caller the paper was submitted, which sets it apart from the 200
				// that a grid tap sends.
				setResult(203);
				finish();
				break;
			}
			return false;
		}

	});

	/**
	 * Holds the last failure text for the what 0 toast; it is set before the message is sent.
	 */
	String error = "";

	private void init() {
		top_return = (LinearLayout) findViewById(R.id.top_return1);
		top_return.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		num = (TextView) findViewById(R.id.num);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		myGridView = (MyGridView) findViewById(R.id.myGridView1);
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉背景
		select = (TextView) findViewById(R.id.select);
		myGridView.setActivated(false);
		Intent intent = getIntent();
		sel1 = (TextView) findViewById(R.id.sel1);
		sel2 = (TextView) findViewById(R.id.sel2);
		xtResult = (XtResult) intent.getSerializableExtra("xt");
		array = (HashMap<String, String>) intent.getSerializableExtra("da");
		// Builds a list of the 1-based numbers of unanswered questions. Every question id must be
		// a key in the map, since get returning null would throw on equals.
		for (int i = 0; i < xtResult.getXtlist().size(); i++) {
			if (array.get(xtResult.getXtlist().get(i).getId())
					.equals("-1")) {
				// With questions 2 and 5 unanswered the loop builds "2、5、".
				unanswered += (i + 1) + "、";
			}
		}
		// An empty string means no question is marked "-1".
		if (unanswered.length() == 0) {
			sel1.setText("你以做完全部习题");
			sel2.setText("");
		} else {
			sel1.setText("你还有");
			// Drops the trailing separator, so "2、5、" becomes "2、5".
			unanswered = unanswered.substring(0, unanswered.length() - 1);
			sel2.setText("\n题没做");
		}
		title.setText(intent.getStringExtra("dyname"));
		num.setText(xtResult.getXtlist().size() + "");
		select.setText(unanswered);
		final GridAdapter adapter = new GridAdapter(this, array, xtResult);
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the launching Intent, so the caller gets back all original extras plus
				// "num", the 0-based grid position.
				Intent intent = getIntent();
				intent.putExtra("num", position);
				setResult(200, intent);
				finish();
			}
		});

	}

	/**
	 * Field initialisers run before onCreate, so this is already "" when init appends to it.
	 */
	String unanswered = "";

	@Override
	public void onClick(View v) {
		// Submitting is started only from next.
		if (v == next) {
			connect();
		}
		if (top_return == v) {
			finish();
		}
	}
}
