/*
 * Shows the enrolment list for the school stored under "shid" in MyApplication.sf and opens
 * ResumeManActivity for a tapped entry. onCreate binds the views and starts a SendMessage thread,
 * which fetches and parses the list off the main thread. The thread reports back through handler
 * with code 1 (list ready), 2 (server returned a message) or 3 (no response). The thread and
 * handler share the Admisslist and message fields, which are written before the matching code is
 * sent.
 */
package com.telbevio.xht_android.Resume.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.Admiss;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.AdmissPageAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 招生列表页
 * */
public class AdmissPage extends Activity {
	private ListView AdmissPage_listView;//招生列表
	private LinearLayout AdmissPage_back_btn;//返回按钮
	private List<Admiss> Admisslist;//招生信息集合
	private SendMessage send;
	private String message;//封装返回信息
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views; the worker thread only posts codes to it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AdmissPage_listView.setAdapter(new AdmissPageAdapter(AdmissPage.this, Admisslist));
				AdmissPage_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						System.out.println("Admisslist.get(arg2).getId():"+Admisslist.get(arg2).getId());
						Intent intent =new Intent(AdmissPage.this,ResumeManActivity.class);
						// arg2 is the tapped row position, and it indexes Admisslist because the
						// adapter was built from that same list.
						intent.putExtra("newid", Admisslist.get(arg2).getId());//招生简章id
						startActivity(intent);
					}
				});
				break;
			case 2:
				Toast.makeText(AdmissPage.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(AdmissPage.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admiss_page);
		init();//初始化控件
		Listening();//监听控件
	}


	/*
	 * 初始化控件
	 * */
	private void init(){
		//招生简历列表
		AdmissPage_listView=(ListView) findViewById(R.id.AdmissPage_listView);
		//返回按钮
		AdmissPage_back_btn=(LinearLayout) findViewById(R.id.AdmissPage_back_btn);
		// The fetch starts before Listening runs, but results reach the views only through
		// handler, after the current onCreate has returned.
		send=new SendMessage();
		send.start();
	}
	
	/*
	 * 监听控件
	 * */
	private void Listening(){
		//返回按钮
		AdmissPage_back_btn.setOnClickListener(new AdmissPage_back_btnClcik());
	}

	//返回按钮监听事件
	public class AdmissPage_back_btnClcik implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
		
	}
	
	//访问网络发送数据
	public class SendMessage extends Thread{
		@Override
		public void run() {
			String data=null;
			String netPath="http://api.campus-service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jlapplylist";
			 // Without a stored "shid", the literal "default" is sent as the school id.
			 netPath+="&shid="+MyApplication.sf.getString("shid", "default");
			//连接网络
			data=HttpUtil.getConnect(netPath);
			System.out.println("netPath:"+netPath);
			System.out.println("招生信息列表返回的信息:"+data);
			if (data!=null) {
				JSONTokener jsonParser =new JSONTokener(data);
				try {
					JSONObject json=(JSONObject) jsonParser.nextValue();
					int result=json.getInt("result");
					System.out.println("招生信息列表结果是:"+result);
					// Result 1 means success, with the entries under "list"; any other value
					// carries a text under "message", which case 2 shows as a toast.
					if (result==1) {
						Admisslist=MyApplication.gson.fromJson
								(json.getString("list"),new TypeToken<List<Admiss>>() {}.getType());
						handler.sendEmptyMessage(1);
					}else {
						message=json.getString("message");
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					// A malformed reply only prints the stack trace and sends no code, so the
					// screen shows neither a list nor a toast.
					e.printStackTrace();
				}
			} else {//网络异常
				handler.sendEmptyMessage(3);
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.admiss_page, menu);
		return true;
	}

}
