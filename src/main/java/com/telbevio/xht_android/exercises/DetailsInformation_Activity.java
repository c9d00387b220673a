/*
 * Shows the details of one pushed notice. onCreate calls init first, which binds the views and
 * sets the header from the "title" extra. connect then fetches the notice by its "id" extra on a
 * worker thread. On success the Handler fills the title, content and name from the parsed
 * PushDetailsInformation. The date comes from the "time" extra, not from the response. Because
 * init runs before connect, the views are bound before the Handler writes to them.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.PushDetailsInformation;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsInformation_Activity extends Activity implements
		View.OnClickListener {
	TextView title, title_date, context, date, name;
	LinearLayout top_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_details_information);
		init();
		connect();
	}

	/**
	 * Set by the worker thread before what 1 is sent, so the handler's case 1 never sees it unset.
	 */
	PushDetailsInformation detailsInformation;

	private void init() {
		// The header view is looked up by the id R.id.发送范围 and shows the "title" extra.
		title_date = (TextView) findViewById(R.id.发送范围);
		title = (TextView) findViewById(R.id.title);
		context = (TextView) findViewById(R.id.context);
		date = (TextView) findViewById(R.id.date);
		top_return = (LinearLayout) findViewById(R.id.top_return1);

		top_return.setOnClickListener(this);
		title_date.setText(getIntent().getStringExtra("title"));
		name = (TextView) findViewById(R.id.name);
	}

	/**
	 * 连接
	 */
	private void connect() {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY_2&ts=customcj";
				// GET URL made from the logged-in user's id and the notice id from the Intent.
				String newurl = url + "&userid=" + MyApplication.user.getUserid()
						+ "&id="
						+ getIntent().getStringExtra("id");
				String json = HttpUtil.getConnect(newurl);

				// A null reply, a JSON error and a non-1 result all end at what 0, and each sets
				// its own error text first.
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						if (result == 1) {
							Gson gson = new Gson();
							// The full response object is mapped onto PushDetailsInformation by
							// Gson.
							detailsInformation = gson.fromJson(obj
									.toString(), PushDetailsInformation.class);
							System.out.println(detailsInformation.toString());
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

	String error = "";
	/**
	 * Runs on the main thread; the progress dialog is dismissed on both outcomes.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				Toast.makeText(DetailsInformation_Activity.this, error, 3000)
						.show();
				break;
			case 1:
				title.setText(detailsInformation.getKsname());
				context.setText(detailsInformation.getContent());
				// The date shown is the "time" extra that came with the list item, not a field of
				// the response.
				date.setText(getIntent().getStringExtra("time"));
				name.setText("姓名：" + detailsInformation.getRealname());
				break;
			}
			return false;
		}

	});

	@Override
	public void onClick(View v) {
		if (top_return == v) {
			finish();
		}
	}
}
