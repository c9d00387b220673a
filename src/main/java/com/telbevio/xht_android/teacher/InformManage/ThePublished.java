/*
 * Shows a teacher's own notices in one of four states, chosen by the "noticetype" intent extra,
 * split into a notice tab and a survey tab that share one list view. init starts one worker thread
 * that fetches the whole list, sorts the items into two lists on the main thread, then posts
 * message 1 so the handler rebinds the adapter and dismisses the loading dialog. Taps open the
 * detail screen, or the creation screen for drafts. In the draft state a long press asks for
 * confirmation and deletes on another thread, and the handler turns the reply into a toast and a
 * list removal. The listeners, threads and handler share notices, surveys, showingNotices, notice
 * and tongzhiId.
 */
package com.telbevio.xht_android.teacher.InformManage;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.MyCreatedNotice;
import com.telbevio.xht_android.Beans.User;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.schoolNotificationApater;
import com.telbevio.xht_android.teacher.InformManage.notice.CreateNotification;
import com.telbevio.xht_android.teacher.MeInformDetails;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ThePublished extends Activity {
	private LinearLayout Fabuliebiao_is_back_btn;
	private ListView listView;
	private User user = MyApplication.user;
	/**
	 * Items whose type is not 2, for the notice tab. splitByType fills it only on the main thread,
	 * and the adapter starts out bound to it.
	 */
	private List<MyCreatedNotice> notices;
	/**
	 * Items whose type is 2, for the survey tab.
	 */
	private List<MyCreatedNotice> surveys;
	/**
	 * Tracks which tab is checked. It decides which list a clicked position indexes and which list
	 * a deletion removes from.
	 */
	private boolean showingNotices = true; //true 是通知  false 是调研
	private String noticetype;
	private schoolNotificationApater adapter;
	CustomProgressDialog loading_Dialog;
	/**
	 * Written by the delete thread before it posts 3 or 4. The handler reads it for the success
	 * toast.
	 */
	private String message;
	private RadioGroup createNotice_changeInfo;
	/**
	 * Id of the long-pressed item. deleteMsg sends it as the notificationid.
	 */
	private int tongzhiId;
	/**
	 * The long-pressed item itself. It is removed from the visible list once the server confirms
	 * the deletion.
	 */
	private MyCreatedNotice notice;
	private TextView managerRelease_edit;//编辑按钮
	private TextView managerRelease_type;//标题内容


	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the adapter. Every message first dismisses the loading dialog. 1 means the list loaded, 2
	 * means no response, 3 means the deletion succeeded and 4 means it failed. Any other code only
	 * dismisses the dialog.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (loading_Dialog != null && loading_Dialog.isShowing()) {
				loading_Dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				adapter.setSchoolnotificationlist(notices);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(ThePublished.this, "网络异常，请检查网络连接", 1000).show();
				break;
			case 3:
				Toast.makeText(ThePublished.this, message, 1000)
						.show();
				// Removes the stored item from whichever tab is showing now, then rebinds that
				// list so the row disappears without a refetch.
				if (showingNotices) {
					notices.remove(notice);
					adapter.setSchoolnotificationlist(notices);
				}else{
					surveys.remove(notice);
					adapter.setSchoolnotificationlist(surveys);
				}
				
				adapter.notifyDataSetChanged();
				break;
			case 4:
				Toast.makeText(ThePublished.this, "删除失败!", 1000)
						.show();
				break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_the_published);
		init();
		Listening();
	}
	/**
	 * The lists are created before the adapter because the adapter is built on notices. The worker
	 * starts only after the adapter exists, because the handler uses it. Showing the dialog after
	 * starting the thread still comes before any dismiss, since the handler can run only once this
	 * main-thread call returns.
	 */
	private void init() {
		loading_Dialog = new CustomProgressDialog(this, R.style.dialog1);
		noticetype = getIntent().getStringExtra("noticetype");
		//头部tab 信息
		createNotice_changeInfo = (RadioGroup) findViewById(R.id.createNotice_changeInfo);
		// Checked before Listening registers the change listener, so this initial check triggers
		// no tab switch.
		createNotice_changeInfo.check(R.id.published_notice);
		managerRelease_edit = (TextView) findViewById(R.id.managerRelease_edit);
		managerRelease_type = (TextView) findViewById(R.id.managerRelease_type);
		
		
		Fabuliebiao_is_back_btn = (LinearLayout) findViewById(R.id.Fabuliebiao_is_back_btn);//返回按钮
		notices = new ArrayList<MyCreatedNotice>();
		surveys = new ArrayList<MyCreatedNotice>();
		
		listView = (ListView) findViewById(R.id.ThePublished_listView);
		adapter = new schoolNotificationApater(this, notices);
		listView.setAdapter(adapter);
		System.out.println("看看noticetype是什么:"+noticetype);
		// Maps the state to a worker: "published" to notificationtype 1, "notThrough" to 2,
		// "draft" to 3, and any other value to 0. "published" keeps the layout's own header text.
		if (noticetype.equals("published")) {
			new PublishedMessage().start();
		}else if (noticetype.equals("notThrough")) {
			new NotThroughMessage().start();
			managerRelease_type.setText("未通过");
		}else if (noticetype.equals("draft")) {
			new DraftMessage().start();
			managerRelease_type.setText("草稿箱");
		}else{
			new LookingMessage().start();
			managerRelease_type.setText("审核中");
		}

		loading_Dialog.show();
	}

	/**
	 * Wires the back button, the item clicks and the tab switch. The long-press delete is
	 * registered only in the draft state, so only drafts can be deleted here.
	 */
	private void Listening() {
		Fabuliebiao_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (noticetype.equals("draft")) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Stores both the object and its id before asking, because the dialog's
					// callback and the later handler message need them.
					if (showingNotices) {//通知
						notice = notices.get(position);
						tongzhiId = notices.get(position).getId();
						System.out.println("要删除的通知id:"+tongzhiId);
						confirmDelete();
					}else{
						notice = surveys.get(position);
						tongzhiId = surveys.get(position).getId();
						System.out.println("要删除的调研id:"+tongzhiId);
						confirmDelete();
					}
					// Returning true consumes the long press, so the normal click listener does
					// not also open the item.
					return true;
				}
			});
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (showingNotices) {//通知
					// A draft reopens in CreateNotification. It gets the title, the content
					// cleaned by getContent and the "mynoticetype" extra passed on from this
					// screen's own intent.
					if (noticetype.equals("draft")) {
						MyCreatedNotice createNotice = notices.get(position);
						Intent intent = new Intent(ThePublished.this,
								CreateNotification.class);
						intent.putExtra("createtype", "draft");
						intent.putExtra("mynoticetype", getIntent().getStringExtra("mynoticetype"));
						intent.putExtra("Title", createNotice.getTitle());
						intent.putExtra("Content",getContent(createNotice.getContent()));
						startActivity(intent);
					}else{
						// Other states open MeInformDetails with the whole notice object, the
						// current state and the item's type.
						MyCreatedNotice createNotice = notices.get(position);
						Intent intent = new Intent(ThePublished.this,
								MeInformDetails.class);
						intent.putExtra("createNotice", createNotice);
						intent.putExtra("noticetype", noticetype);
						intent.putExtra("type", createNotice.getType());
						startActivity(intent);
					}
				}else{
					if (noticetype.equals("draft")) {
						MyCreatedNotice createNotice = surveys.get(position);
						Intent intent = new Intent(ThePublished.this,
								CreateNotification.class);
						intent.putExtra("Title", createNotice.getTitle());
						intent.putExtra("Content",getContent(createNotice.getContent()));
						intent.putExtra("createtype", "draft");
						intent.putExtra("mynoticetype", getIntent().getStringExtra("mynoticetype"));
						startActivity(intent);
					}else{
						MyCreatedNotice createNotice = surveys.get(position);
						Intent intent = new Intent(ThePublished.this,
								MeInformDetails.class);
						intent.putExtra("createNotice", createNotice);
						intent.putExtra("noticetype", noticetype);
						intent.putExtra("type", createNotice.getType());
						startActivity(intent);
					}
				}
				
			}
		});
		
		// Switching tabs only swaps which already-loaded list the adapter shows. Nothing is
		// fetched again.
		createNotice_changeInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.published_notice) {//通知公告
					showingNotices = true;
					adapter.setSchoolnotificationlist(notices);
					adapter.notifyDataSetChanged();
				}else{//调研
					showingNotices = false;
					adapter.setSchoolnotificationlist(surveys);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}

	/**
	 * Fetches the published list with notificationtype 1, page 1 and page size 999, so everything
	 * arrives in one page.
	 */
	public class PublishedMessage extends Thread {
		@Override
		public void run() {
			String path = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myNotificationList";
			String posts = "&userid=" + user.getUserid() + "&userroletype="
					+ MyApplication.sf.getString("roletype", "") + "&notificationtype="
					+ 1 + "&pageidx=" + 1 + "&pagesize=" + "999";
			String tempPath = path + posts;
			System.out.println(tempPath);
			String json = HttpUtil.getConnect(tempPath);
			// A null reply is treated as a network failure (message 2). A result other than 1
			// sends 5. A JSONException is only printed, and no message is sent.
			if (json != null) {
				System.out.println("已发布通知列表:" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					if (result == 1) {
						String noticeList = obj.getString("Data");
						// This local list shadows the field. It is handed to splitByType rather
						// than assigned, so the field lists keep their identity with the adapter.
						List<MyCreatedNotice> notices = MyApplication.gson.fromJson(noticeList,
								new TypeToken<List<MyCreatedNotice>>() {
								}.getType());
						splitByType(notices);
						handler.sendEmptyMessage(1);//成功
						
						
					} else {
						handler.sendEmptyMessage(5);//失败
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(2);//异常
			}

		}
	}
	/**
	 * 未通过的通知
	 */
	public class NotThroughMessage extends Thread {
		/**
		 * Works the same way as PublishedMessage but asks for notificationtype 2. On failure it
		 * also prints the server's "message" text.
		 */
		@Override
		public void run() {
			String path = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myNotificationList";
			String posts = "&userid=" + user.getUserid() + "&userroletype="
					+ MyApplication.sf.getString("roletype", "") + "&notificationtype="
					+ 2 + "&pageidx=" + 1 + "&pagesize=" + "999";
			String tempPath = path + posts;
			System.out.println(tempPath);
			String json = HttpUtil.getConnect(tempPath);
			if (json != null) {
				System.out.println("未通过通知列表:" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					if (result == 1) {
						String noticeList = obj.getString("Data");
						List<MyCreatedNotice> notices = MyApplication.gson.fromJson(noticeList,
								new TypeToken<List<MyCreatedNotice>>() {
								}.getType());
						splitByType(notices);
						handler.sendEmptyMessage(1);//成功
						System.out.println("未通过通知列表获取成功");
						
					} else {
						handler.sendEmptyMessage(5);//失败
						System.out.println("未通过通知列表获取失败"+obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(2);//异常
			}
			

		}
	}
	
	/**
	 * 草稿箱的通知
	 */
	public class DraftMessage extends Thread {
		/**
		 * Works the same way as PublishedMessage but asks for notificationtype 3, the state whose
		 * items can be edited and deleted.
		 */
		@Override
		public void run() {
			String path = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myNotificationList";
			String posts = "&userid=" + user.getUserid() + "&userroletype="
					+ MyApplication.sf.getString("roletype", "") + "&notificationtype="
					+ 3 + "&pageidx=" + 1 + "&pagesize=" + "999";
			String tempPath = path + posts;
			System.out.println(tempPath);
			String json = HttpUtil.getConnect(tempPath);
			if (json != null) {
				System.out.println("草稿箱通知列表:" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					if (result == 1) {
						String noticeList = obj.getString("Data");
						List<MyCreatedNotice> notices = MyApplication.gson.fromJson(noticeList,
								new TypeToken<List<MyCreatedNotice>>() {
								}.getType());
						splitByType(notices);
						handler.sendEmptyMessage(1);//成功
						
					} else {
						handler.sendEmptyMessage(5);//失败
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(2);//异常
			}
		}
	}
	/**
	 * 审核中的通知
	 */
	public class LookingMessage extends Thread {
		/**
		 * Works the same way as PublishedMessage but asks for notificationtype 0. This is the
		 * fallback for any unrecognised state value.
		 */
		@Override
		public void run() {
			String path = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myNotificationList";
			String posts = "&userid=" + user.getUserid() + "&userroletype="
					+ MyApplication.sf.getString("roletype", "") + "&notificationtype="
					+ 0 + "&pageidx=" + 1 + "&pagesize=" + "999";
			String tempPath = path + posts;
			System.out.println(tempPath);
			String json = HttpUtil.getConnect(tempPath);
			if (json != null) {
				System.out.println("审核中的的通知列表:" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					if (result == 1) {
						String noticeList = obj.getString("Data");
						List<MyCreatedNotice> notices = MyApplication.gson.fromJson(noticeList,
								new TypeToken<List<MyCreatedNotice>>() {
								}.getType());
						splitByType(notices);
						handler.sendEmptyMessage(1);//成功
						System.out.println("审核中列表获取成功");
					} else {
						handler.sendEmptyMessage(5);//失败
						System.out.println("审核中列表获取失败"+obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(2);//异常
			}
			
		}
	}
	//将list集合按性质分开
	// 列表绑定着这两个集合，所以放到主线程里分（加载线程随后发的消息排在其后）
	public void splitByType(final List<MyCreatedNotice> list){
		// The Runnable is queued on the main thread before the worker's following
		// sendEmptyMessage(1). The handler therefore sees both lists already filled when it
		// rebinds.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Items are appended, not replacing earlier contents. Type 2 goes to surveys, and
				// every other type value goes to notices. For example, types 1, 2, 2 give one
				// notice and two surveys.
				for (MyCreatedNotice notice : list) {
					if (notice.getType() == 2) {
						// 调研
						surveys.add(notice);
					}else{
						notices.add(notice);
					}
				}
			}
		});
	}
	
	/**
	 * Choosing "是" starts deleteMsg. Choosing "否" has a null listener, so the dialog simply closes
	 * and nothing is sent.
	 */
	public void confirmDelete() {

		new AlertDialog.Builder(this).setTitle("删除内容")
				.setMessage("是否删除此内容？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteMsg();
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * Sends the stored tongzhiId as the notificationid on a background thread. A result of 1
	 * stores the server message and posts 3. Any other result stores it and posts 4, where the
	 * handler shows fixed text instead. A null reply posts 2.
	 */
	public void deleteMsg() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=delnews";
				String netPath = url+ "&notificationid=" + tongzhiId;
				System.out.println(netPath);
				String json = HttpUtil.getConnect(netPath);

				if (json != null) {
					System.out.println("删除通知:" + json);
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						System.out.println(result);
						if (result == 1) {

							// Assigned before posting so the handler, which runs later, reads this
							// reply's message.
							message = obj.getString("message");
							handler.sendEmptyMessage(3);
							System.out.println("删除成功");
						} else {
							System.out.println("删除失败"
									+ obj.getString("message"));
							message = obj.getString("message");
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);

				}

			}
		}.start();

	}
	
	/**
	 * Removes every "['" and "']" anywhere in the string. For example, "['hello']" becomes
	 * "hello". A null content would throw here.
	 */
	public String getContent(String content) {
		content = content.replace("['", "").replace("']", "");
		return content;
	}
}
