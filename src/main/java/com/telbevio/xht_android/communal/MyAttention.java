/*
 * Shows the signed-in user's followed schools in a grid. The list is fetched on a worker thread
 * and drawn by a Handler on the thread that built the activity. onCreate shows the loading dialog,
 * wires the back button and starts loadAttentions. The worker posts message 1 (list parsed), 2
 * (server result not 1) or 3 (no reply), and the handler dismisses the dialog before acting on it.
 * A long press stores the row's collection id, asks for confirmation and calls deletecollection;
 * its success message 4 reloads the whole list.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.Attention;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.AttentionApater;
import com.telbevio.xht_android.search.SchoolDetails;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的关注
 *
 */
public class MyAttention extends Activity {
	/**
	 * Read once when the activity object is built and used only by loadAttentions;
	 * deletecollection reads the user id again at the moment it sends.
	 */
	private int userid = MyApplication.user.getUserid();
	private GridView listView;
	private List<Attention> AttentionList;
	private ImageView no_attention_img;
	private LinearLayout MyAttention_is_back_btn;
	CustomProgressDialog loading_Dialog;
	private int schoolidd;
	/**
	 * Written by the long-press listener before the confirm dialog opens, and read later by the
	 * delete thread, so it always holds the most recently long-pressed row.
	 */
	private int collectid;// 关注的ID
	/**
	 * Created on the activity's thread, so every view change happens here rather than on the
	 * network threads; each message first hides the loading dialog if it is showing.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (loading_Dialog != null && loading_Dialog.isShowing()) {
				loading_Dialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 更新列表
				// A fresh adapter and fresh listeners are attached on every load, and positions
				// index straight into AttentionList, so the list must not change between loads.
				listView.setAdapter(new AttentionApater(MyAttention.this,
						AttentionList));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = new Intent();
						schoolidd = AttentionList.get(position)
								.getSchoolid();
						in.setClass(MyAttention.this, SchoolDetails.class);
						in.putExtra("schoolID", schoolidd);
						startActivity(in);
					}

				});

				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						collectid = AttentionList.get(position)
								.getCollectionid();
						confirmDelete();
						return true;
					}
				});
				break;
			case 2:// 没有关注
				// Clearing the adapter lets a reload after the last follow is removed empty the
				// grid, not leave stale rows behind.
				listView.setAdapter(null);
				no_attention_img.setVisibility(View.VISIBLE);
				break;
			case 3:// 网络异常
				Toast.makeText(MyAttention.this, "网络异常，请检查网络连接",
						1000).show();
				break;
			case 4:// 取消关注成功
				Toast.makeText(MyAttention.this, "取消关注成功!",
						1000).show();
				// The row is not removed locally; the list is re-fetched, replacing AttentionList
				// with the server's copy.
				loadAttentions();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_attention);
		init();
		listening();
		// init has already shown the dialog, so the first handler message from this load hides it.
		loadAttentions();
	}

	private void init() {
		loading_Dialog = new CustomProgressDialog(this, R.style.dialog1);
		listView = (GridView) findViewById(R.id.AttentionlistView);
		no_attention_img = (ImageView) findViewById(R.id.imageView1);
		MyAttention_is_back_btn = (LinearLayout) findViewById(R.id.MyAttention_is_back_btn);
		loading_Dialog.show();

	}

	private void listening() {
		MyAttention_is_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * 关注列表
	 */
	public void loadAttentions() {

		new Thread() {

			public void run() {
				
				String url = "http://api.campus-link.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=attentionList";
				// Page 1 with size 999 asks for the whole list in a single request instead of
				// paging.
				String netPath = url + "&userid=" + userid + "&pageidx="	+ 1 + "&pagesize="	+ 999;
				String json = HttpUtil.getConnect(netPath);
				System.out.println("关注列表返回的信息:" + json);
				// A null reply is reported as a network error (3); a JSONException is only printed
				// and sends no message.
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						// The cast assumes the reply's top-level value is a JSON object.
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							// The list is assigned before message 1 is sent, so the handler reads
							// the new data.
							AttentionList = MyApplication.gson
									.fromJson(
											obj.getString("Data"),
											new TypeToken<List<Attention>>() {
											}.getType());
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(3);
				}

			};
		}.start();

	}

	/**
	 * 提示框
	 */
	public void confirmDelete() {
		new AlertDialog.Builder(this).setTitle("删除关注")
				.setMessage("是否删除此关注？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletecollection();
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * 删除关注
	 */
	public void deletecollection() {

		new Thread() {
			public void run() {
				String url = "http://api.campus-link.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=deleteyCollection";
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&collectionid="
						+ collectid;
				String json = HttpUtil.getConnect(netPath);
				JSONObject obj = HttpUtil.jsonToObj(json);
				System.out.println("删除关注的结果:" + json);
				// A null parse result is treated as a network error; a result other than 1 sends
				// no message, so nothing is shown.
				if (obj == null) {// 网络异常
					handler.sendEmptyMessage(3);
					return;
				}
				try {
					int result = obj.getInt("result");
					if (result == 1) {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		}.start();
	}

}
