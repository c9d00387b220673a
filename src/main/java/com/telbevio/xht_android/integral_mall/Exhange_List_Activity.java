/*
 * Shows the signed-in user's exchange records. initView wires the title bar and then calls
 * getExchageList, which shows a progress dialog and fetches the records on a worker thread. When
 * result is 1, Gson turns the whole response into the exchage field and message 1 is posted.
 * handler then builds an ExchangeList_Adapter from that field and attaches it to the list. Every
 * message stops the dialog.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Exchage;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.ExchangeList_Adapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 兑换记录
 * 
 * 
 */
public class Exhange_List_Activity extends Activity {

	private LinearLayout InformaReleaseManage_is_back_btn;
	private LinearLayout InformaReleaseManage_is_add_btn;
	private TextView InformaReleaseManage_tvName;
	private ListView exchangelist_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record_list);
		initView();
		InformaReleaseManage_is_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void initView() {
		this.exchangelist_list = (ListView) findViewById(R.id.exchangelist_list);

		this.InformaReleaseManage_is_back_btn = (LinearLayout) this
				.findViewById(R.id.InformaReleaseManage_is_back_btn);
		this.InformaReleaseManage_is_add_btn = (LinearLayout) this
				.findViewById(R.id.InformaReleaseManage_is_add_btn);
		this.InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
		this.InformaReleaseManage_tvName.setText("兑换记录");
		this.InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE);
		
		// The fetch starts last, after exchangelist_list and the title views are assigned, so the
		// handler can fill the list when the result arrives.
		getExchageList();
	}

	/**
	 * This starts as an empty Exchage, and the worker replaces it before sending message 1.
	 * handler reads it only on that message, so the write always comes first.
	 */
	private Exchage exchage = new Exchage();

	/**
	 * 获取兑换记录
	 * */
	public void getExchageList() {
		MyDialogUtils.start(this);
		new Thread() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper, which is quit again before run returns.
				Looper.prepare();
				String url = "http://api.shop.example/index.php?ac=xht_xt&op=eshop_myrecords&key=YOUR_API_KEY&userid=";
				// The user id is appended straight onto the query string, so MyApplication.user
				// must be set before this screen opens.
				String netPath = url + MyApplication.user.getUserid();
				// 获取网络数据
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						// nextValue is cast directly to JSONObject, so the body must be a JSON
						// object. The whole object, not a sub-field, is then handed to Gson.
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							Gson gson = new Gson();
							exchage = gson.fromJson(obj.toString(),
									Exchage.class);
							handler.sendEmptyMessage(1);
						} else {
							// handler has no case for code 2, so a result other than 1 only stops
							// the dialog and the list stays empty.
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			// Each code 1 builds a new adapter, replacing whatever adapter the list held before.
			case 1:
				ExchangeList_Adapter adapter = new ExchangeList_Adapter(
						Exhange_List_Activity.this, exchage);
				exchangelist_list.setAdapter(adapter);
				break;
			case 3:
				Toast.makeText(Exhange_List_Activity.this, "登录失败，请检查网络连接",
						1000).show();
				break;
			}
		}
	};
}
