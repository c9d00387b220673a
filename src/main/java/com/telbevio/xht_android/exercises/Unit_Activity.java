/*
 * Lists the units of one subject and lets the user switch subjects or open a unit. The launching
 * intent's "type" extra picks the mode. With "1" it loads study units, and a tap opens Xt_Activity
 * for that unit. With any other value it loads thinking units, and a tap first fetches an analysis
 * list and then opens SubmitError_Activity. Each load runs on a background thread, stores either a
 * parsed result or an error text in a field, and sends a what code to handler, which dismisses the
 * progress dialog and updates the screen. Tapping the subject title opens SubjectWindows, and
 * result code 200 reloads units for the subject picked there.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Subject;
import com.telbevio.xht_android.Beans.SubmitXTResult;
import com.telbevio.xht_android.Beans.Unit;
import com.telbevio.xht_android.Beans.UnitResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.UnitAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Unit_Activity extends Activity implements View.OnClickListener {
	ListView Unit_listView;
	String error;
	/**
	 * Starts empty and is replaced by a loader thread before message 1 is sent, so the list
	 * adapter and item clicks both index the same dylist.
	 */
	UnitResult unitResult = new UnitResult();
	LinearLayout top_return;
	TextView kmname;
	String dyname = "";
	/**
	 * Public and static, so it can be reached without a reference to this activity; each
	 * successful analysis load replaces it before message 2 is sent.
	 */
	public static SubmitXTResult submitXTResult = new SubmitXTResult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		init();
	}

	private void init() {
		kmname = (TextView) findViewById(R.id.kmname);
		kmname.setOnClickListener(this);
		Unit_listView = (ListView) findViewById(R.id.Unit_listView);
		top_return = (LinearLayout) findViewById(R.id.top_return1);
		top_return.setOnClickListener(this);
		Intent intent = getIntent();

		// Precondition: the launching intent must carry "kmlist", because both loops below iterate
		// it directly.
		@SuppressWarnings("unchecked")
		ArrayList<Subject> data = (ArrayList<Subject>) intent
				.getSerializableExtra("kmlist");
		Unit_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (getIntent().getStringExtra("type").equals("1")) {
					Intent intent = new Intent(Unit_Activity.this,
							Xt_Activity.class);
					// arg2 is the tapped row position, which is also the index into dylist because
					// case 1 builds the adapter from that list.
					intent.putExtra("dyname", unitResult.getDylist().get(arg2)
							.getDyname());
					intent.putExtra("dyid", unitResult.getDylist().get(arg2)
							.getId());
					startActivity(intent);
				} else {
					// Saved before the asynchronous load because case 2 of the handler needs the
					// name after the thread finishes.
					dyname = unitResult.getDylist().get(arg2).getDyname();
					loadAnalysis(unitResult.getDylist().get(arg2).getId());
				}

			}
		});
		// The two modes match the current subject by different fields: getId for study and getKmid
		// for thinking. If nothing matches, the title keeps its layout text.
		if (getIntent().getStringExtra("type").equals("1")) {
			loadStudyUnits(intent.getStringExtra("njid"),
					intent.getStringExtra("kmid"));
			for (Subject s : data) {
				System.out.println("=======================================");
				System.out.println(s);
				if (s.getId().equals(intent.getStringExtra("kmid"))) {
					kmname.setText(s.getKmname());
					break;
				}
			}
		} else {
			loadThinkingUnits(intent.getStringExtra("njid"),
					intent.getStringExtra("kmid"));
			for (Subject s : data) {
				System.out.println("=======================================");
				System.out.println(s);
				if (s.getKmid().equals(intent.getStringExtra("kmid"))) {
					kmname.setText(s.getKmname());
					break;
				}
			}
		}

	}

	private void loadStudyUnits(final String njid, final String kmid) {
		MyDialogUtils.start(this);
		new Thread() {

			@Override
			public void run() {
				super.run();
				String url = "http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xt_dylist";
				// Each value is URL-encoded so that a value containing '&' or a space cannot split
				// or break the query string.
				String netPath = url + "&userid=" + encodeParam(MyApplication.user.getUserid()) + "&njid=" + encodeParam(njid) + "&kmid=" + encodeParam(kmid);
				String json = HttpUtil.getConnect(netPath);

				// Every branch sends exactly one message, so the dialog started above is always
				// stopped. A null body means the network failed, result 1 means success, any other
				// result shows the server's message, and a parse failure gets a fixed text.
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						System.out.println(obj.toString());
						if (result == 1) {
							Gson gson = new Gson();
							// Gson maps the whole response, including its dylist array, onto
							// UnitResult.
							unitResult = gson.fromJson(obj.toString(), UnitResult.class);
							handler.sendEmptyMessage(1);
						} else {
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
			}

		}.start();
	}

	/**
	 * Follows the same flow as loadStudyUnits; only the op parameter in the URL differs.
	 */
	private void loadThinkingUnits(final String njid, final String kmid) {
		MyDialogUtils.start(this);
		new Thread() {

			@Override
			public void run() {
				super.run();
				String url = "http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&op=wxt_dylist";
				String netPath = url + "&userid=" + encodeParam(MyApplication.user.getUserid()) + "&njid=" + encodeParam(njid) + "&kmid=" + encodeParam(kmid);
				String json = HttpUtil.getConnect(netPath);

				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						System.out.println(obj.toString());
						if (result == 1) {
							Gson gson = new Gson();
							unitResult = gson.fromJson(obj.toString(), UnitResult.class);
							handler.sendEmptyMessage(1);
						} else {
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
			}

		}.start();
	}

	/**
	 * On success this sends what 2, which moves to SubmitError_Activity instead of refreshing the
	 * list.
	 */
	private void loadAnalysis(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {

			@Override
			public void run() {
				super.run();
				String url = "http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&op=wxt_xtlist";
				String netPath = url + "&userid=" + encodeParam(MyApplication.user.getUserid()) + "&dyid=" + encodeParam(dyid);
				String json = HttpUtil.getConnect(netPath);

				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");

						if (result == 1) {
							Gson gson = new Gson();
							submitXTResult = gson.fromJson(obj.toString(), SubmitXTResult.class);
							handler.sendEmptyMessage(2);
						} else {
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
			}

		}.start();
	}

	/**
	 * String.valueOf turns null into "null" instead of throwing. For example, "a b&c" becomes
	 * "a+b%26c". UTF-8 is always supported, so the fallback to raw text is not expected to run.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the callback runs there and
	 * can touch views; the loader threads communicate with it only through the what code and the
	 * fields.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				// An empty adapter clears units left over from a previous subject, so stale rows
				// cannot be tapped after a failed load.
				UnitAdapter unitAdapter = new UnitAdapter(Unit_Activity.this, new ArrayList<Unit>());
				Unit_listView.setAdapter(unitAdapter);
				Toast.makeText(Unit_Activity.this, error, 3000).show();
				break;
			case 1:
				unitAdapter = new UnitAdapter(Unit_Activity.this, unitResult.getDylist());
				Unit_listView.setAdapter(unitAdapter);
				break;

			case 2:
				Intent intent = new Intent(Unit_Activity.this, SubmitError_Activity.class);
				intent.putExtra("dyname", dyname);
				intent.putExtra("title", "错题解析");
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		if (top_return == v)
			finish();
		if (kmname == v) {
			// The launching intent is reused, so its njid, kmid and kmlist extras are passed on to
			// SubjectWindows together with the current title.
			Intent intent = getIntent();
			intent.setClass(this, SubjectWindows.class);
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("km", kmname.getText().toString());
			this.startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode rather than requestCode. With 200, data supplies the
		// new kmid and kmname, while njid still comes from the launching intent.
		switch (resultCode) {
		case 200:
			if (getIntent().getStringExtra("type").equals("1")) {
				loadStudyUnits(getIntent().getStringExtra("njid"), data.getStringExtra("kmid"));
				kmname.setText(data.getStringExtra("kmname"));
			} else {
				loadThinkingUnits(getIntent().getStringExtra("njid"), data.getStringExtra("kmid"));
				kmname.setText(data.getStringExtra("kmname"));

			}
			break;

		default:
			break;
		}
	}
}
