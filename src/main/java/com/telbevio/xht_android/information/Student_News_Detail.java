/*
 * Loads one news item by id on a background thread, then shows its title, source, date and body on
 * the UI thread. Worker threads never touch views: they fill the shared detail field and post a
 * message to the handler, which then shows the detail, shows a toast, or marks the item as
 * collected. The body string is parsed into text and image views. Collecting and signing up both
 * send a logged-out user to Login first.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.InfoDetail;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.signup.RegistPage;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情页（新闻、活动、招生），由列表传入 "newsid"
 */
public class Student_News_Detail extends Activity implements View.OnClickListener {

	private static final String URL = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=";
	private LinearLayout news_is_back_btn, news_collection_btn, news_content1_tx;
	private TextView news_date_tx, news_school_tx, news_title_tx;
	private ImageView ic_favourite_nor_jpg;
	private View signUp_btn;
	/**
	 * Set to -1 when the launching intent carries no newsid.
	 */
	private int newsid;
	/**
	 * Written by the worker threads and read on the UI thread once the matching message arrives;
	 * stays null until the first load succeeds.
	 */
	private InfoDetail detail;
	private ImageLoaderUtil imageUtil;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 详情获取成功
				showDetail();
				break;
			case 2:// 提示信息
				Toast.makeText(Student_News_Detail.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:// 收藏成功
				ic_favourite_nor_jpg.setImageResource(R.drawable.ic_favourite_saved);
				Toast.makeText(Student_News_Detail.this, "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advisory_details_news);
		newsid = getIntent().getIntExtra("newsid", -1);
		imageUtil = new ImageLoaderUtil(this);
		news_is_back_btn = (LinearLayout) findViewById(R.id.news_is_back_btn);
		news_collection_btn = (LinearLayout) findViewById(R.id.news_collection_btn);
		news_content1_tx = (LinearLayout) findViewById(R.id.news_content1_tx);
		news_date_tx = (TextView) findViewById(R.id.news_date_tx);
		news_school_tx = (TextView) findViewById(R.id.news_school_tx);
		news_title_tx = (TextView) findViewById(R.id.news_title_tx);
		ic_favourite_nor_jpg = (ImageView) findViewById(R.id.ic_favourite_nor_jpg);
		signUp_btn = findViewById(R.id.signUp_btn);
		news_is_back_btn.setOnClickListener(this);
		news_collection_btn.setOnClickListener(this);
		signUp_btn.setOnClickListener(this);
		// Loading starts only after every view and listener is set, because the result arrives
		// through the handler and touches them.
		getNewsDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_is_back_btn:
			finish();
			break;
		case R.id.news_collection_btn:
			// Login comes first. After that, while detail is still null the tap does nothing,
			// because the collected state is not yet known.
			if (MyApplication.user == null) {
				startActivity(new Intent(this, Login.class));
			} else if (detail != null) {
				if (detail.getCollect() == 1) {
					Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
				} else {
					collection();
				}
			}
			break;
		case R.id.signUp_btn:// 招生报名
			if (MyApplication.user == null) {
				startActivity(new Intent(this, Login.class));
			} else {
				// Relies on detail being loaded; this button is made visible only by showDetail.
				Intent intent = new Intent(this, RegistPage.class);
				intent.putExtra("shid", detail.getSchoolid());
				intent.putExtra("newsid", detail.getNewsid());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 获得资讯详情
	 */
	public void getNewsDetail() {
		new Thread() {
			public void run() {
				String netPath = URL + "newsDetail&newsid=" + newsid;
				if (MyApplication.user != null) {
					netPath += "&userid=" + MyApplication.user.getUserid();
				}
				// getConnect returns null on any network or HTTP failure, and jsonToObj passes
				// that null on, which leads to the connection toast.
				String json = HttpUtil.getConnect(netPath);
				JSONObject obj = HttpUtil.jsonToObj(json);
				try {
					if (obj == null) {
						handler.obtainMessage(2, "请检查网络连接").sendToTarget();
					} else if (obj.getInt("result") == 1) {
						// The whole response, not a sub-object, is mapped onto InfoDetail.
						detail = MyApplication.gson.fromJson(json, InfoDetail.class);
						handler.sendEmptyMessage(1);
					} else {
						handler.obtainMessage(2, obj.getString("message")).sendToTarget();
					}
				} catch (JSONException e) {
					// A missing result or message key ends here with only a stack trace, so the
					// page stays empty and no toast appears.
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void showDetail() {
		news_title_tx.setText(detail.getNewstitle());
		news_school_tx.setText("来源：" + detail.getSchoolname());
		news_date_tx.setText(detail.getNewstime());
		if (detail.getCollect() == 1) {
			ic_favourite_nor_jpg.setImageResource(R.drawable.ic_favourite_saved);
		}
		// isnews 3 为招生信息，可以报名
		if (detail.getIsnews() == 3) {
			signUp_btn.setVisibility(View.VISIBLE);
		}
		if (detail.getNewscontent() != null) {
			showContent(detail.getNewscontent());
		}
	}

	/** 正文格式 ['文字','http://图片','宽','高',...] */
	public void showContent(String content) {
		int width = news_content1_tx.getWidth();
		// Example: ['Hi', <url>, '640', '360', 'Bye'] loses its outer brackets and is split on ','
		// into Hi, the url, 640, 360 and Bye.
		String[] strs = content.replace("['", "").replace("']", "").split("','");
		for (int i = 0; i < strs.length; i++) {
			String s = strs[i];
			if (s.startsWith("http")) {
				ImageView img = new ImageView(this);
				int height = width * 9 / 16;// 没有宽高时按16:9显示
				// Both entries after the url must exist and be non-blank before they are read as
				// numbers.
				if (i + 2 < strs.length && !strs[i + 1].equals("") && !strs[i + 2].equals("")) {
					// With a width of 1080 and entries 640 and 360, the height is 1080 * 360 / 640
					// = 607; the 16:9 default gives the same 607.
					height = width * Integer.valueOf(strs[i + 2]) / Integer.valueOf(strs[i + 1]);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.setMargins(0, 0, 0, 20);
				img.setLayoutParams(params);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				showImage(img, this, imageUtil, s);
				setCheckBigImage(img, s, this);
				news_content1_tx.addView(img);
				// Skips the width and height entries so they are not shown as text.
				i += 2;
			} else if (!s.trim().equals("")) {
				TextView text = new TextView(this);
				text.setText(s);
				text.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setPadding(0, 10, 0, 10);
				text.setLineSpacing(10, 1);
				news_content1_tx.addView(text);
			}
		}
	}

	/**
	 * 收藏该资讯
	 */
	public void collection() {
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// user is non-null here, because onClick calls collection only for a logged-in
				// user.
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));
				params.add(new BasicNameValuePair("contenttype", "0"));
				params.add(new BasicNameValuePair("contentid", detail.getNewsid() + ""));
				params.add(new BasicNameValuePair("shid", detail.getSchoolid() + ""));
				JSONObject obj = HttpUtil.jsonToObj(HttpUtil.postConnect(URL + "info_collect", params));
				try {
					if (obj == null) {
						handler.obtainMessage(2, "请检查网络连接").sendToTarget();
					} else if (obj.getInt("result") == 1) {
						// Set on the worker thread before message 3 is sent, so later taps see
						// collect 1 and show a toast instead of posting again.
						detail.setCollect(1);
						handler.sendEmptyMessage(3);
					} else {
						handler.obtainMessage(2, obj.getString("message")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 显示网络图片；设置里关闭"显示图片"后只显示占位图
	 */
	public static void showImage(ImageView img, Context context, ImageLoaderUtil imageUtil, String url) {
		// The showImage preference defaults to 0, which means load the image; any other stored
		// value shows the stub drawable.
		if (MyApplication.sf.getInt("showImage", 0) == 0) {
			ImageLoaderUtil.imageLoader.displayImage(url, img, ImageLoaderUtil.options);
		} else {
			img.setImageResource(R.drawable.ic_stub);
		}
	}

	/**
	 * 点击查看大图
	 */
	public static void setCheckBigImage(ImageView img, String url, Context context) {
		// Delegates to Student_School_Survey_Details, so both screens share the tap-to-enlarge
		// behaviour.
		Student_School_Survey_Details.checkBigImage(img, url, context);
	}
}
