/*
 * Shows the graded result of a submitted exercise set and links to the explanation screens. init
 * reads the SubmitXTResult and display strings from the launching Intent, then fills the counters,
 * the per-question result grid, the submit time and the time taken. The analysis button opens
 * SubmitError_Activity straight away with type "2". The wrong-answer button first runs connect on
 * a worker thread and opens the same activity with type "0" only after the request succeeds. The
 * worker thread and the main-thread Handler share the error field and submitXTResults, which are
 * always written before the message is sent.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.SubmitXTResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.GridAdapterOne;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerResult_Activity extends Activity implements
		View.OnClickListener {
	TextView dytitle, jjtime, dnum, gnum, znum, ytime, call,qall;
	LinearLayout top_return;
	/**
	 * Replaced in init by the "result" extra, so the initial empty instance only matters before
	 * onCreate runs; being static, the last opened result screen's value is what other classes
	 * see.
	 */
	public static SubmitXTResult submitXTResult = new SubmitXTResult();
	MyGridView gridView;
	/**
	 * Filled by connect from the explanation response before message 1 is sent, so it already
	 * holds data when SubmitError_Activity is started.
	 */
	public static SubmitXTResult submitXTResults = new SubmitXTResult();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_result);
		init();
	}

	private void init() {
		top_return = (LinearLayout) findViewById(R.id.top_return1);
		top_return.setOnClickListener(this);
		dytitle = (TextView) findViewById(R.id.dytitle);
		jjtime = (TextView) findViewById(R.id.jjtime);
		dnum = (TextView) findViewById(R.id.dnum);
		gnum = (TextView) findViewById(R.id.gnum);
		znum = (TextView) findViewById(R.id.znum);
		ytime = (TextView) findViewById(R.id.ytime);
		call = (TextView) findViewById(R.id.call);
		qall=(TextView) findViewById(R.id.qall);
		gridView = (MyGridView) findViewById(R.id.myGridView1);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉背景
		// The "result" extra is required: the getters below are called on it with no null check.
		submitXTResult = (SubmitXTResult) getIntent().getSerializableExtra(
				"result");

		dytitle.setText(getIntent().getStringExtra("dyname"));
		dnum.setText(submitXTResult.getRight_num());
		// Both totals come from the size of the xtinfo list, so 10 entries show "10" and "共做10题".
		gnum.setText(submitXTResult.getXtinfo().size() + "");
		znum.setText("共做" + submitXTResult.getXtinfo().size() + "题");
		gridView.setAdapter(new GridAdapterOne(AnswerResult_Activity.this,
				submitXTResult));
		dnum.setText(submitXTResult.getRight_num());
		jjtime.setText("交卷时间：" + new SimpleDateFormat("yyyy-MM-dd hh-mm")
				.format(new Date()));
		// jjtime is made focusable and given the focus, so it takes the initial focus on this
		// screen.
		jjtime.setFocusable(true);
		jjtime.setFocusableInTouchMode(true);
		jjtime.requestFocus();
		call.setOnClickListener(this);
		qall.setOnClickListener(this);
		String date = getIntent().getStringExtra("time");
		// The "time" extra is a decimal string counted as seconds; parseInt throws on null or
		// non-numeric text.
		int time = Integer.parseInt(date);
		// Whole minutes are shown once at least 60 seconds have passed, dropping the remainder:
		// 150 gives 150/60 = 2, "2分钟". 45 gives 0, so the else branch shows 45%60 = 45, "45秒".
		if (time / 60 > 0) {
			ytime.setText("用时：" + time / 60 + "分钟");
		} else {
			ytime.setText("用时：" + time % 60 + "秒");
		}
	}

	/**
	 * Created during field initialisation on the main thread, so callbacks run on the UI thread.
	 * Every message first dismisses the progress dialog. what 0 shows the error text, and what 1
	 * opens the wrong-answer analysis.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				Toast.makeText(AnswerResult_Activity.this, error, 3000).show();
				break;
			case 1:
				Intent intent = new Intent(AnswerResult_Activity.this,
						SubmitError_Activity.class);
				intent.putExtra("type", "0");
				intent.putExtra("title", "错题解析");
				intent.putExtra("dyname", getIntent().getStringExtra("dyname"));
				startActivity(intent);			
				break;
			}
			return false;
		}

	});

	/***
	 * 连接
	 */
	private void connect(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&op=wxt_explan";
				// GET request built from the logged-in user's id and the unit id passed in.
				// MyApplication.user must already be set.
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&dyid=" + dyid;
				String json = HttpUtil.getConnect(netPath);
				// A null reply is treated as a network failure. Each failure path stores its
				// message in error before sending what 0, so the handler reads the current text.
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						if (result == 1) {
							Gson gson = new Gson();
							
							// The whole response object is mapped onto SubmitXTResult by Gson
							// field names.
							submitXTResults = gson.fromJson(obj
									.toString(), SubmitXTResult.class);
							System.out.println(submitXTResult.toString());							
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
	 * Written on the worker thread and read in the handler; the message is sent only after it is
	 * set.
	 */
	String error;

	@Override
	public void onClick(View v) {
		// Each branch tests a different view, so one click runs at most one branch.
		if(v==call){
			connect(getIntent().getStringExtra("dyid"));
		}
		if(top_return==v){
			finish();
		}
		
		if(v==qall){
			Intent intent = new Intent(this,
					SubmitError_Activity.class);
			// Type "2" opens the full exercise analysis at once, without any network call.
			intent.putExtra("type", "2");
			intent.putExtra("title", "习题解析");
			intent.putExtra("dyname", getIntent().getStringExtra("dyname"));
			startActivity(intent);	
		}

		
	}
}
