/*
 * Lists the user's bindings from MyApplication.myClass and switches the active one on tap. A tap
 * saves the chosen entry to preferences, then a worker thread asks the server to switch. On
 * success the handler broadcasts "broadCast", returns result code 200 and finishes; on failure it
 * toasts the error text and finishes.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_QieHuan_Adapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**切换绑定*/
public class SwitchTheBinding extends Activity {
	private ListView QieHuan_listView;
	private ImageView QieHuan_back_btn;
	private LinearLayout top_return;
	/**
	 * Stays -1 until an item is tapped; connect reads it, so it must be set first.
	 */
	private int selectedPosition = -1;
	/**
	 * Written by the worker thread before code 0 is posted, then read by the handler.
	 */
	private String error="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_the_binding);
		init();
		Listening();
	}

	/**
	 * Code 1 means switched and code 0 means failed; both end the activity.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://切换成功
				Intent intent=new Intent();
				intent.setAction("broadCast");
				sendBroadcast(intent);
				setResult(200);
				finish();
				break;
			case 0://切换失败
				Toast.makeText(SwitchTheBinding.this, error, 3000).show();
				finish();
				break;
			}
		};
	};

	
	/**
	 * Any result other than 1 posts code 0 with the server's message, and a null response posts
	 * code 0 with a network hint. A JSONException posts nothing, leaving the screen open.
	 */
	private void connect(){
		MyDialogUtils.start(this);
		MyDialogUtils.stop();
		new Thread() {
			public void run() {
				super.run();
						
				String url = "http://api.campus.example/index.php?ac=iphone&key=API_KEY_PLACEHOLDER&ts=switchAccount";
				String netPath=url+"&userid="+MyApplication.user.getUserid()+"&schoolid="+MyApplication.myClass.get(selectedPosition).getSchoolid()+"&bindingaccount="+MyApplication.myClass.get(selectedPosition).getBindingaccount();
				String json =HttpUtil.getConnect(netPath);
				if(json!=null){
					try {
						JSONObject obj = new JSONObject(json);
						int result =obj.getInt("result");//得到结果
						System.out.println("结果是:"+result);
						System.out.println(obj.toString());
						if(result==1){//绑定成功
							handler.sendEmptyMessage(1);
						}
						else{//绑定失败
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}
	
	private void init() {

		QieHuan_listView = (ListView) findViewById(R.id.QieHuan_listView);
		QieHuan_back_btn = (ImageView) findViewById(R.id.QieHuan_back_btn);
		top_return = (LinearLayout) findViewById(R.id.top_return);
		
		top_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		// The adapter receives the shared list itself.
		QieHuan_listView.setAdapter(new Student_QieHuan_Adapter(SwitchTheBinding.this, MyApplication.myClass));
		QieHuan_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition = position;
				System.out.println("================================================"+MyApplication.myClass.get(position).getUsertype());
				
				//将选择了哪个当前的绑定信息保存
				SharedPreferences.Editor editor = MyApplication.sf.edit();
				editor.putString("bindingaccount", MyApplication.myClass.get(position).getBindingaccount());
				editor.putString("noticetype", MyApplication.myClass.get(position).getUserroletype()+"");
				editor.putString("roletype", MyApplication.myClass.get(position).getUserroletype()+"");
				editor.putString("isxt", MyApplication.myClass.get(position).getIsxt());
				editor.commit();
				MyApplication.user.setRoletype(MyApplication.myClass.get(position).getUsertype());
				//存放数据完成，
				
				Student_main_Activity.setBindingaccount(MyApplication.user.getUserid()+"", position);
				connect();
			}
		});
	}

	/**
	 * Has no body, so every listener is attached in init.
	 */
	private void Listening() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.switch_the_binding, menu);
		return true;
	}

}
