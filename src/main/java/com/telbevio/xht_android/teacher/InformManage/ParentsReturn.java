/*
 * Shows the parent receipts for one notification. On creation the activity reads the notification
 * id from the launching intent and starts a background thread that requests the receipt list and
 * parses the JSON reply. The thread stores the parsed list in a shared field and then posts a code
 * to the handler, which was created with the activity and runs its callbacks on that thread. Code
 * 1 binds the list to the adapter, and codes 2 and 3 show toasts. The back button calls
 * onBackPressed.
 */
package com.telbevio.xht_android.teacher.InformManage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.Return;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.ParentsReturnApater;
import com.telbevio.xht_android.utils.HttpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类说明：家长回执
 */
public class ParentsReturn extends Activity {

	private ListView ParentsReturn_listView;//回执列表
	private LinearLayout ParentsReturn_back_btn;//返回键
	/**
	 * Written by the worker thread and read only by the handler after message 1 arrives.
	 */
	private List<Return> ReturnList;
	private int typeid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents_return);
		init();
		Listening();
	}

	private void init() {
		// Falls back to -1 when the intent has no extra, and that value is still sent in the
		// request.
		typeid = getIntent().getIntExtra("notificationID", -1);//id
		System.out.println("家长回执:"+typeid);
		ParentsReturn_listView = (ListView) findViewById(R.id.ParentsReturn_listView);
		ParentsReturn_back_btn = (LinearLayout) findViewById(R.id.ParentsReturn_back_btn);
		// The request runs off the UI thread because Android rejects network access on the main
		// thread.
		SendMessage send = new SendMessage();
		send.start();
	}

	private void Listening() {

		ParentsReturn_back_btn.setOnClickListener(new ParentsReturn_back_btnClick());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.parents_return, menu);
		return true;
	}
	
	public class SendMessage extends Thread{

		@Override
		public void run() {
			String url = "http://api.school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=lreader" + "&typeid=" + typeid+"&type=0";
			System.out.println("阅读列表的请求:"+url);
			String json = HttpUtil.getConnect(url);
			System.out.println("阅读列表的josn:"+json);
			if (json != null) {
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					// Expects the top-level value to be a JSON object that carries "result" and
					// "data".
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");//1表示成功
					System.out.println("结果是:"+result);
					if (result == 1) {
						String dataArray = obj.getString("data");
						// The anonymous TypeToken subclass keeps the generic type List<Return>, so
						// Gson builds each element as a Return.
						Type returnType = new TypeToken<List<Return>>(){}.getType();
						ReturnList = MyApplication.gson.fromJson(dataArray, returnType);
						// The list is assigned before the message is posted, so the handler sees
						// it already filled.
						handler.sendEmptyMessage(1);
					}else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					// A parse failure posts no message, so the list stays empty and no toast
					// appears.
					e.printStackTrace();
				}
			}else {
				handler.sendEmptyMessage(3);
			}

		}
		
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// 1 means the list was parsed, 2 means the server result was not 1, and 3 means no
			// response came back.
			switch (msg.what) {
			case 1:
				ParentsReturn_listView.setAdapter(new ParentsReturnApater(ParentsReturn.this, ReturnList));
				break;
				
			case 2:
				Toast.makeText(ParentsReturn.this, "暂时无人阅读此信息", Toast.LENGTH_SHORT).show();
				break;
				
			case 3:
				Toast.makeText(ParentsReturn.this, "网络错误，请检查你的网络状况", Toast.LENGTH_SHORT).show();
				break;	
			}
		}
		
	};

	public class ParentsReturn_back_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	}
}
