/*
 * Shows one recruitment item. onCreate reads the "detailid" extra, then getNewsDetail fills title,
 * time, source and content either straight from the shared MyApplication.aCache or, on a miss,
 * from a background GET whose Gson-parsed result is cached and passed to the handler. Views are
 * changed only in the handler: message 2 fills the text views and message 1 confirms a collect.
 * Share and collect act only for a logged-in user, and collect also needs the detail loaded,
 * because collection() sends its newsid and schoolid.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.InfoDetail;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 招生详情页
 */
public class Student_Recruite_Detail extends Activity implements View.OnClickListener {

	private LinearLayout news_is_back_btn, news_share_btn, news_collection_btn;
	private TextView news_date_tx, news_title_tx, news_content1_tx,
			recruit_detail_from;
	/**
	 * -1 when the extra is missing, which gives cache key "detail-1" and a request with newsid=-1.
	 */
	private int detailid;
	private LayoutInflater inflater;
	private InfoDetail detail;

	/**
	 * Created during field initialization on the UI thread, so both messages are handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Sent only after the collect request returns result 1.
				Toast.makeText(Student_Recruite_Detail.this, "收藏成功", 1000)
						.show();
			}
				break;
			case 2:// 显示招生详情
				// Message 2 is only sent once detail has been set, so these getters always have an
				// object.
				news_title_tx.setText(detail.getNewstitle());
				news_date_tx.setText(detail.getNewstime());
				recruit_detail_from.setText("来源：" + detail.getSchoolname());
				news_content1_tx.setText(detail.getNewscontent());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏系统标题栏
		setContentView(R.layout.recruit_detail);
		// initView reads detailid, which getNewsDetail needs, so this order is required.
		initView();
		addListener();
		getNewsDetail();
	}

	public void initView() {
		findView();
		detailid = getIntent().getIntExtra("detailid", -1);
		inflater = LayoutInflater.from(this);
	}

	public void findView() {
		news_is_back_btn = (LinearLayout) findViewById(R.id.news_is_back_btn);
		news_share_btn = (LinearLayout) findViewById(R.id.news_share_btn);
		news_collection_btn = (LinearLayout) findViewById(R.id.news_collection_btn);
		news_date_tx = (TextView) findViewById(R.id.news_date_tx);
		news_title_tx = (TextView) findViewById(R.id.news_title_tx);
		news_content1_tx = (TextView) findViewById(R.id.news_content1_tx);
		recruit_detail_from = (TextView) findViewById(R.id.recruit_detail_from);

	}

	public void addListener() {
		news_is_back_btn.setOnClickListener(this);
		news_collection_btn.setOnClickListener(this);
		news_share_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_is_back_btn:
			onBackPressed();
			break;
		case R.id.news_share_btn:
			if (MyApplication.user != null) {
				showShareDialog();
			}
			break;
		case R.id.news_collection_btn:
			// detail must be loaded because collection() reads its newsid and schoolid.
			if (MyApplication.user != null & detail != null) {
				collection();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获得招生详情
	 */
	public void getNewsDetail() {
		// One cache entry per id; the network branch stores it with a 60-second lifetime.
		detail = (InfoDetail) MyApplication.aCache.getAsObject("detail"
				+ detailid);
		System.out.println("招生详情是否为空"+detail);
		if (detail == null) {
			new Thread() {
				public void run() {
					String url = "http://api.campus-app.example/index.php?"
							+ "ac=iphone&key=YOUR_API_KEY&ts=newsDetail";
					// newsid and userid travel in the query string of a GET, unlike the POST body
					// used by collection.
					String netPath = url + "&newsid=" + detailid;
					if (MyApplication.user != null) {
						netPath += "&userid=" + MyApplication.user.getUserid();
					}
					String json = HttpUtil.getConnect(netPath);
					System.out.println("招生详情json"+json);
					// A null response ends the thread without a message, so the text views stay
					// empty.
					if (json == null) {
						return;
					}
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							Gson gson=new Gson();
							// The whole response object is mapped onto InfoDetail, not a nested
							// field.
							detail=gson.fromJson(json, InfoDetail.class);
							MyApplication.aCache.put("detail"+detailid, detail, 60);
							handler.sendEmptyMessage(2);
						} else {
							System.out.println(obj.get("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}else {
			handler.sendEmptyMessage(2);
		}
	}

	public void showShareDialog() {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.share, null);
		// Alpha 170 out of 255, about two-thirds opaque.
		view.getBackground().setAlpha(170);// 设置透明度
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		// Full screen width and a fixed 400-pixel height, placed at the bottom by the gravity set
		// below.
		dialog.getWindow().setLayout(d.getWidth(), 400);// 设置布局大小
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);// 添加动画
		dialog.show();
	}

	/**
	 * 收藏该新闻
	 */
	public void collection() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.campus-app.example/index.php?"
						+ "ac=iphone&key=YOUR_API_KEY&ts=info_collect";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (MyApplication.user != null) {
					params.add(new BasicNameValuePair("userid",
							MyApplication.user.getUserid() + ""));
				}
				params.add(new BasicNameValuePair("contenttype", "0"));
				// The item is identified by the newsid and schoolid of the loaded detail.
				params.add(new BasicNameValuePair("contentid", detail
						.getNewsid() + ""));
				params.add(new BasicNameValuePair("shid", detail.getSchoolid()
						+ ""));
				String json = HttpUtil.postConnect(url, params);
				if (json == null) {
					return;
				}
				JSONTokener jsonParser = new JSONTokener(json);
				System.out.println(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					// Only result 1 triggers the confirmation toast; other results are just
					// printed.
					if (result == 1) {
						handler.sendEmptyMessage(1);
					} else {
						System.out.println("收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		}.start();
	}
}
