/*
 * Shows the user's saved items in a list, fetched by the SendMessage thread and drawn by a Handler
 * on the activity's thread. init shows the loading dialog and starts SendMessage. The worker posts
 * 1 (list parsed), 2 (server result not 1) or 3 (no reply), and each message dismisses the dialog.
 * Tapping a row opens a news detail screen for information types 0–2. Any other type is looked up
 * as a locally stored push notice and opens the survey detail screen. A long press stores the
 * collection id, confirms, and calls deletecollection, whose success message 4 starts a new
 * SendMessage to reload.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.CollectionList;
import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.CollectApater;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.information.Student_School_Survey_Details;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的收藏列表
 *
 */
public class MyCollectionHave extends Activity {
	/**
	 * Captured at construction and used only by SendMessage; deletecollection re-reads the user id
	 * when it sends.
	 */
	private int userid = MyApplication.user.getUserid();
	private ListView listView;
	private CollectApater adapter;
	private List<CollectionList> CollectList;
	
	private LinearLayout MyCollectionHave_is_back_btn;
	private ImageView no_collection_img;
	CustomProgressDialog loading_Dialog;
	/**
	 * Set by the long-press listener and read by the delete thread when it builds its request, so
	 * only the last long-pressed row is deleted.
	 */
	private int shoucangid;
	/**
	 * Runs on the activity's thread, so all view updates are made here; the dialog is dismissed
	 * first for every message.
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
				listView.setAdapter(new CollectApater(MyCollectionHave.this,
						CollectList));
				//删除收藏的列表
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The position indexes CollectList directly, which matches the adapter
						// built from that same list in case 1.
						shoucangid = CollectList.get(position).getCollectionid();
						confirmDelete();
						return true;
					}
				});
				//跳转
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//资讯详情
						if(CollectList.get(position).getInformationtype()==0||CollectList.get(position).getInformationtype()==1||CollectList.get(position).getInformationtype()==2){
							// Types 0, 1 and 2 are treated as news and pass informationid as
							// newsid; every other type goes to the push-notice branch.
							Intent intent = new Intent(MyCollectionHave.this,Student_News_Detail.class);
							intent.putExtra("newsid", CollectList.get(position).getInformationid());
							startActivity(intent);
						}else{//推送详情
							// The information id is turned into a String for the helper lookup; a
							// notice with null content is treated as already deleted locally.
							PushNotice pn=MyApplication.helper.getNoticeByNotificationId(CollectList.get(position).getInformationid()+"");
							if (pn.getContent()==null) {
								Toast.makeText(MyCollectionHave.this, "此信息已经从本地数据库删除", 1000).show();
							} else {
								//跳转
								Intent intent = new Intent(MyCollectionHave.this,Student_School_Survey_Details.class);
								// Notices of type 1 get only istype and notificationid; all other
								// types also carry the time, vurl and username extras.
								if (pn.getNotificationtype() != 1) {
									intent.putExtra("surveytime", pn.getTime());
									intent.putExtra("vurl", pn.getVurl());
									intent.putExtra("username", pn.getUsername());
								}
								intent.putExtra("istype", pn.getNotificationtype());
								intent.putExtra("notificationid", pn.getNotificationid());
								startActivity(intent);
							}
						}
						
					}
				});
				
				break;
				
			case 2:// 没有收藏，显示图片
				// Clearing the adapter makes a reload after the last item is deleted empty the
				// list before the empty image shows.
				listView.setAdapter(null);
				no_collection_img.setVisibility(View.VISIBLE);
				break;
			case 3:// 网络错误
				Toast.makeText(MyCollectionHave.this, "网络异常，请检查网络连接",1000).show();
				break;
			case 4:// 删除成功
				Toast.makeText(MyCollectionHave.this, "删除成功！",1000).show();
				// A new thread object is needed for each reload because a Java Thread cannot be
				// started twice.
				SendMessage send = new SendMessage();
				send.start();
				break;
			}
		}
	};
	private ImageView collectcrest_png;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_collection_have);
		// init does the whole setup, including starting the first load.
		init();

	}
	/**
	 * 提示框
	 */
	public void confirmDelete() {
		new AlertDialog.Builder(this).setTitle("删除收藏")
				.setMessage("是否删除此收藏？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletecollection();
					}
				}).setNegativeButton("否", null).show();
	}
	

	private void init() {
		loading_Dialog = new CustomProgressDialog(this, R.style.dialog1);
		listView = (ListView) findViewById(R.id.collectlistView);
		no_collection_img = (ImageView) findViewById(R.id.no_collection_img);
		MyCollectionHave_is_back_btn = (LinearLayout) findViewById(R.id.MyCollectionHave_is_back_btn);
		MyCollectionHave_is_back_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
		});
		// Shown before the load starts so the first handler message can dismiss it.
		loading_Dialog.show();
		SendMessage send = new SendMessage();
		send.start();
	}

	// 收藏列表
	public class SendMessage extends Thread {

		/**
		 * Loads the collection list. init starts it on open, and the handler starts a new one
		 * after each successful delete.
		 */
		public void run() {
			String url = "http://api.campus-link.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myCollectionList";
			// Page 1 with size 999 requests the entire list in one call.
			String netPath = url + "&userid=" + userid + "&pageidx=" + 1
					+ "&pagesize=" + 999;
			String json = HttpUtil.getConnect(netPath);
			// A null reply maps to message 3; a JSONException is only printed and sends nothing.
			if (json != null) {
				System.out.println("收藏列表返回的信息:" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();

					int result = obj.getInt("result");
					if (result == 1) {
						// CollectList is replaced before message 1 is sent, so the handler and the
						// click listeners see the new list.
						CollectList = MyApplication.gson
								.fromJson(
										obj.getString("Data"),
										new TypeToken<List<CollectionList>>() {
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
		}

	}
	/**
	 * 删除收藏
	 */
	public void deletecollection() {

		// The request runs off the activity's thread; results reach the UI only through handler
		// messages.
		new Thread() {
			public void run() {
				String url = "http://api.campus-link.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=deleteyCollection";
				String netPath = url + "&userid=" + MyApplication.user.getUserid() + "&collectionid=" + shoucangid;
				String json = HttpUtil.getConnect(netPath);
				JSONObject obj = HttpUtil.jsonToObj(json);
				System.out.println("删除收藏的结果返回的json:" + json);
				// A null parse result is reported as a network error; a result other than 1 sends
				// no message.
				if (obj == null) {// 网络错误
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
