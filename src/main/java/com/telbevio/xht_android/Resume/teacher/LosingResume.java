/*
 * Lists the student resumes rejected for one enrolment notice, identified by the "newid" extra, in
 * the same flow as InvitationsActivity. A SendMessage thread requests type 2, fills
 * studentResumeslist and signals handler. The handler installs a TeacherResumeListAdapter and
 * opens ResumePreview for a tapped row with Resume_Details 4. init and every onResume each start a
 * fetch, so returning from the preview reloads the list.
 */
package com.telbevio.xht_android.Resume.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.ResumePreview;
import com.telbevio.xht_android.adapter.TeacherResumeListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//落选简历
public class LosingResume extends Activity {
	
	private LinearLayout LosingResume_back_btn;//返回按钮
	private ListView LosingResume_listView;//落选列表
	private String Resumeid;//简历id
	private List<StudentResume> studentResumeslist;//简历信息
	private int newid;//招生之前获取的id
	/**
	 * Bound to the main thread at construction, so list and adapter changes happen there; the
	 * worker only posts code 1, 2 or 3.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LosingResume_listView.setAdapter(new TeacherResumeListAdapter(LosingResume.this,studentResumeslist));
				LosingResume_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position, and it indexes studentResumeslist, the list
						// the adapter was built from.
						Resumeid=studentResumeslist.get(arg2).getResumeid();
						Intent intent=new Intent(LosingResume.this,ResumePreview.class);
						intent.putExtra("Resume_Details", 4);//3为面试列表，4为落选列表。
						intent.putExtra("Resumeid", studentResumeslist.get(arg2).getResumeid());
						intent.putExtra("resumestype", Integer.valueOf(studentResumeslist.get(arg2).getResumetype()));
						intent.putExtra("userid", Integer.valueOf(studentResumeslist.get(arg2).getUserid()));
						intent.putExtra("bindingacount", studentResumeslist.get(arg2).getBindingaccount());
						// newid is forwarded unchanged from the launching Intent.
						intent.putExtra("newid", newid);
						startActivity(intent);
					}
				});
				break;
			//失败
			case 2:
				System.out.println("落选列表获取失败。");
				break;
			//网络异常
			case 3:
				Toast.makeText(LosingResume.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_losing_resume);
		init();//初始化控件
		Listening();//监听控件
	}
	// 初始化控件
	private void init() {
		// A missing extra gives 0, which is sent as newsid in the request.
		newid=getIntent().getIntExtra("newid", 0);
		//返回按钮
		LosingResume_back_btn=(LinearLayout) findViewById(R.id.LosingResume_back_btn);
		//落选列表
		LosingResume_listView=(ListView) findViewById(R.id.LosingResume_listView);
		SendMessage send=new SendMessage();
		send.start();

	}	
	
	// 监听控件
	private void Listening() {

		//返回按钮监听
		LosingResume_back_btn.setOnClickListener(new LosingResume_back_btnClick());
	}

	//从新进入页面重新请求数据，刷新页面。
	@Override
	protected void onResume() {
		
		// On first launch this is a second fetch after the one started in init, and the later
		// reply replaces the adapter.
		SendMessage send=new SendMessage();
		send.start();
		super.onResume();
	}

	// 返回按钮的监听事件
	public class LosingResume_back_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}

	}
	
	public class SendMessage extends Thread{
		@Override
		public void run() {
			String data=null;
			// Type 2 selects the rejected list. The binding-account key joins "bindingaccount"
			// with the user id, e.g. user 7 reads "bindingaccount7", falling back to "default".
			String netPath="http://api.campus-service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myresumeslist";
			//获取落选列表，type=2
			netPath+="&userid="+MyApplication.user.getUserid()+"&type="+"2"+"&bindingaccount="
					+MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(), "default")
					+"&stuname="+MyApplication.sf.getString("xname", "")
					+"&newsid="+newid;
			// A null reply from HttpUtil.getConnect is treated as a network failure and shown as a
			// toast through code 3.
			data=HttpUtil.getConnect(netPath);
			System.out.println("发送上去:"+netPath);
			System.out.println("落选简历列表信息:"+data);
			if (data!=null) {
				JSONTokener jsonParser=new JSONTokener(data);
				try {
					JSONObject json=(JSONObject) jsonParser.nextValue();
					int result=json.getInt("result");
					System.out.println("落选简历结果是:"+result);
					// Only result 1 carries the array under "data"; other results send code 2,
					// which only logs and leaves the current list shown.
					if (result==1) {

						studentResumeslist=MyApplication.gson.fromJson(json.getString("data"),new TypeToken<List<StudentResume>>() {
								}.getType());
						handler.sendEmptyMessage(1);
					}else {
						//失败
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					// A parse error sends no code, so neither the list nor a toast changes.
					e.printStackTrace();
				}
			} else {
				//网络异常
				handler.sendEmptyMessage(3);
			}
		};
	
	}
}
