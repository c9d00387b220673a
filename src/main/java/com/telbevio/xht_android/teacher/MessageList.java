/*
 * Lists the messages left on one notification, whose id arrives as the string extra id. init reads
 * the id and starts SendMessage, which requests page 1 with a page size of 9999 on a background
 * thread, parses the reply and posts a code to handler. The handler then fills the ListView
 * through MessageListApater and sets the total count, or shows the empty state or a network error.
 */
package com.telbevio.xht_android.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.MessageListApater;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 留言列表
 */
public class MessageList extends Activity {

	private LinearLayout MessageList_is_back_btn; // 返回  按钮
	private ListView listView;						// ListView
	// 留言列表
	private List<com.telbevio.xht_android.Beans.MessageList> messageList;
	private TextView messageNo_tx;
	private TextView messagecount_tx;			//评论总数  跟最后的阅读数量都要更改
	// 留言数总数
	private int attendeenum;
	private String message;
	// 通知id
	private int notificationid;			//跟上个页面传过来
	private int userid = MyApplication.user.getUserid();// 用户id
	private int userroletype = MyApplication.user.getRoletype();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_message_list);
		
		init();
		Listening();

	}



	private void init() {
		MessageList_is_back_btn = (LinearLayout) findViewById(R.id.MessageList_is_back_btn);
		
		// The extra must be a decimal string such as "42"; if it is missing or not numeric,
		// Integer.valueOf throws and onCreate fails.
		notificationid = Integer.valueOf(getIntent().getStringExtra("id"));
		System.out.println("看看id的值:"+notificationid);
		listView = (ListView) findViewById(R.id.messagelistView);
		messageNo_tx = (TextView) findViewById(R.id.messageNo_tx);
		messagecount_tx = (TextView) findViewById(R.id.messagecount_tx);
		
		// Started only after notificationid is set, because the thread reads it to build the
		// request URL.
		SendMessage send = new SendMessage();
		send.start();
		
	}

	private void Listening() {
		
		MessageList_is_back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});


	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message_list, menu);
		return true;
	}
	
	
	// 获取信息列表
		public class SendMessage extends Thread {

			@Override
			public void run() {
				String url = "http://api.schoolnotice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=notificationMessageList";
				// Page 1 with 9999 rows per page requests the whole list in one call; no later
				// pages are ever fetched.
				url = url+"&notificationid="+notificationid+"&pageidx="+1+"&pagesize="+9999;
				System.out.println(url);
				String json = HttpUtil.getConnect(url);
				if (json != null) {
					System.out.println("我的留言列表:"+json);
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject resultJson;
					int result;
					try {
						resultJson = (JSONObject) jsonParser.nextValue();
						result = resultJson.getInt("result");
						// This is read before result is checked, so a response without attendeenum
						// throws JSONException even when result is not 1. In that case no message
						// is posted and the screen stays as laid out.
						attendeenum = resultJson.getInt("attendeenum");
						System.out.println("返回结果" + result);
						if (result == 1) {
							// Gson parses the Data string into a generic list; the TypeToken
							// subclass keeps the element type, which a plain List class literal
							// would lose to erasure.
							messageList = MyApplication.gson.fromJson(resultJson.getString("Data"),
									new TypeToken<List<com.telbevio.xht_android.Beans.MessageList>>() {
									}.getType());
							
							System.out.println("attendeenum=" + attendeenum);
							System.out.println("留言列表获取成功");
							handler.sendEmptyMessage(1);
							
						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					handler.sendEmptyMessage(3);
				}
			}
		};

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					messagecount_tx.setText(attendeenum+"");
					listView.setAdapter(new MessageListApater(MessageList.this,messageList));
					break;
				// The server answered, but result was not 1: the count is set to zero and
				// messageNo_tx, the empty-state view, is made visible.
				case 2:
					messagecount_tx.setText("0");
					Toast.makeText(MessageList.this, message, Toast.LENGTH_SHORT).show();
					messageNo_tx.setVisibility(View.VISIBLE);
					break;
				case 3:
					Toast.makeText(MessageList.this, "登录失败，请检查网络连接", 1000).show();
					break;
				}
			}
		};
}
