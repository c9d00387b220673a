/*
 * Loads a PrincipalAuthority and shows it in ExpandaAdapter. It comes from the "obj" extra when
 * present, along with earlier picks from the "list" and "tname" extras; otherwise it is fetched
 * from the server on a worker thread. Both paths end in handler message 1, which draws tname into
 * layoutone and hands the same tag and tname lists to the adapter so taps update them. Message 0
 * shows the text in error. The home button returns 201 with the lists and data only when something
 * is picked, while back just finishes.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Bejson.pojo.PrincipalAuthority;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalActivity extends Activity implements View.OnClickListener {
	ExpandableListView expandableListView1;
	LinearLayout top_return, top_home, layoutone;
	/**
	 * Written by the worker thread before it sends message 0, then read by the handler on the main
	 * thread.
	 */
	String error = "";// 错误
	ArrayList<String> tag = new ArrayList<String>();
	ArrayList<String> tname = new ArrayList<String>();

	PrincipalAuthority principalAuthority;// 当前页面数据

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.principal);
		init();
	}

	private void init() {
		expandableListView1 = (ExpandableListView) findViewById(R.id.expandableListView1);
		top_return = (LinearLayout) findViewById(R.id.top_return1);
		top_home = (LinearLayout) findViewById(R.id.top_home1);
		top_return.setOnClickListener(this);
		top_home.setOnClickListener(this);
		layoutone = (LinearLayout) findViewById(R.id.layoutone);
		if (getIntent().getSerializableExtra("obj") == null) {
			connect();
		} else {
			principalAuthority = (PrincipalAuthority) getIntent()
					.getSerializableExtra("obj");
			// Replaces the empty starting lists, so picks made on an earlier visit are restored.
			tag = (ArrayList<String>) getIntent().getSerializableExtra("list");
			tname = (ArrayList<String>) getIntent().getSerializableExtra(
					"tname");
			handler.sendEmptyMessage(1);
		}
	}

	private void connect() {
		MyDialogUtils.start(this);
		new Thread() {

			public void run() {
				super.run();

				// Builds the request from the logged-in user id, the stored bindingaccount and
				// schoolid preferences, and the "type" extra as isqx.
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=tsrange&userid="
						+ MyApplication.user.getUserid()
						+ "&xname="
						+ MyApplication.sf.getString("bindingaccount", "")
						+ "&shid="
						+ MyApplication.sf.getString("schoolid", "")
						+ "&isqx=" + getIntent().getStringExtra("type");
				String netPath = url;
				// A null response is reported as a network error rather than parsed.
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);

						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						// Only result 1 counts as success; the whole response object is then
						// mapped by Gson, otherwise the server's message becomes the error.
						if (result == 1) {
							Gson gson = new Gson();
							principalAuthority = gson.fromJson(obj.toString(),
									PrincipalAuthority.class);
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
	 * Built as a field while the activity is created on the main thread, so its callbacks run
	 * there and may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// Closes the loading dialog for every message; on the extra path connect never opened
			// one.
			MyDialogUtils.stop();
			switch (arg0.what) {
			case 0:
				Toast.makeText(PrincipalActivity.this, error, 3000).show();
				break;
			case 1:
				System.out.println(tname.size());
				// Clearing first keeps a repeated message 1 from doubling the shown names.
				if (layoutone.getChildCount() > 0) {
					layoutone.removeAllViews();
				}
				for (int i = 0; i < tname.size(); i++) {
					View view = LayoutInflater.from(PrincipalActivity.this)
							.inflate(R.layout.grid_item_x, null);
					TextView textView = (TextView) view
							.findViewById(R.id.textView1);
					textView.setText(tname.get(i) + "  ");
					layoutone.addView(view);
				}
				expandableListView1.setAdapter(new ExpandaAdapter(
						PrincipalActivity.this, principalAuthority, tag, tname,
						layoutone));
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View arg0) {
		if (arg0 == top_return) {
			finish();
		}
		if (arg0 == top_home) {
			// With no picks the activity closes without a result, so the caller keeps its previous
			// state.
			if (tag.size() > 0) {
				Intent ii = new Intent();
				ii.putExtra("cropList", tag);
				ii.putExtra("tname", tname);
				ii.putExtra("obj", principalAuthority);
				setResult(201, ii);
			}
			finish();

		}
	}
}
