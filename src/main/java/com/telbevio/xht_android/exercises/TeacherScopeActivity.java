/*
 * Shows the range a teacher can send to, lets the user pick entries and returns the picks to the
 * caller. On first open it fetches the range on a worker thread; when reopened with earlier picks,
 * the "obj", "list" and "tname" extras restore them instead. Both paths end with message 1 to the
 * handler, which rebuilds the chip row of picked names and hands the lists to TeacherScopeAdapter.
 * tag and tname are passed by reference, so the adapter's edits to them are what onClick later
 * returns.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Bejson.pojo.TeacherScope;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师板块 或者 科目组长的发送范围
 */
public class TeacherScopeActivity extends Activity implements View.OnClickListener{
  ListView listView;
  LinearLayout top_return;
  LinearLayout top_home;
  LinearLayout layoutone;           //已选范围名字布局
  
  /**
   * tag and tname run in step: the same index holds one picked entry's parameter and its name.
   */
  ArrayList<String> tag = new ArrayList<String>();   //参数
  ArrayList<String> tname = new ArrayList<String>(); //名字
  TeacherScope teacherScope;
  
  /**
   * Written on the worker thread before message 0 is sent, and read when the handler shows it.
   */
  String error = "";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  	setContentView(R.layout.teacher_scope);
  	init();
  	/**
  	 * 判断是否参数传入
  	 */
  	if(getIntent().getSerializableExtra("obj")==null){
  		connect();
  	}
  	else{
  		teacherScope = (TeacherScope) getIntent().getSerializableExtra("obj");
  		tag =  (ArrayList<String>) getIntent().getSerializableExtra("list");
  		tname =  (ArrayList<String>) getIntent().getSerializableExtra("tname");
  		// Reuses the render path of a successful fetch, so the restored picks show without a
  		// network call.
  		handler.sendEmptyMessage(1);
  	}
  }
  private void init(){
  	listView = (ListView)findViewById(R.id.listView1);
  	top_return = (LinearLayout) this.findViewById(R.id.top_return1);
  	top_home = (LinearLayout) this.findViewById(R.id.top_home1);
  	layoutone = (LinearLayout)findViewById(R.id.layoutone);
  	top_return.setOnClickListener(this);
  	top_home.setOnClickListener(this);
  }
  /**
   * 连接
   */
  private void connect(){
  	// The handler closes this progress dialog on any message.
  	MyDialogUtils.start(this);
  new Thread(){
  	@Override
  	public void run() {
  		super.run();
  		// The query carries the logged-in user's id, the bound account and school id from saved
  		// settings, and the "type" extra as isqx.
  		String url = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=tsrange&userid="+MyApplication.user.getUserid()
  				+"&xname="+MyApplication.sf.getString("bindingaccount", "") + "&shid="
  				+ MyApplication.sf.getString("schoolid", "")+"&isqx="+getIntent().getStringExtra("type");       //根据老师id得到范围
  		String netPath=url;
			String json = HttpUtil.getConnect(netPath);
			if (json != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(json);
					// Only result 1 counts as success, and Gson then maps the whole object onto
					// TeacherScope. Other values show the server's message, and malformed JSON or
					// a missing key shows a fixed data error.
					int result = obj.getInt("result");
					System.out.println("结果是:" + result);
					if (result == 1) {
						Gson gson = new Gson();
						teacherScope = gson.fromJson(obj.toString(), TeacherScope.class);
						handler.sendEmptyMessage(1);
					} else {
						error = obj.getString("message");
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = "服务器数据异常";
					handler.sendEmptyMessage(0);
				}
			}

			else {
				// A null reply from HttpUtil is treated as a network failure.
				error = "请检查你的网络";
				handler.sendEmptyMessage(0);
			}
  	}
  }.start();
  }
  
  /**
   * Built as a field while the activity is constructed, so its callbacks run on the main thread,
   * where views may be changed.
   */
  Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// Stopped for every message, including the restore path, where no dialog was started.
			MyDialogUtils.stop();
			switch (arg0.what) {
			case 0:
				Toast.makeText(TeacherScopeActivity.this, error,
						3000).show();
				break;
			case 1:
				// Chips are cleared before being rebuilt so names are not shown twice.
				if(layoutone.getChildCount()>0){
					layoutone.removeAllViews();
				}
				for(int i=0;i<tname.size();i++){
					View view = LayoutInflater.from(TeacherScopeActivity.this).inflate(R.layout.grid_item_x, null);
					TextView textView = (TextView) view.findViewById(R.id.textView1);
					textView.setText(tname.get(i)+"  ");
					layoutone.addView(view);
				}
				listView.setAdapter(new TeacherScopeAdapter(TeacherScopeActivity.this,teacherScope,tag,tname,layoutone));
				break;
			}
			return false;
		}
	});
  
  /*
   *点击事件
   */
  @Override
  public void onClick(View arg0) {
  	if(arg0==top_return){
  		finish();
  	}
  	if(arg0==top_home){
  		//统一操作
  		System.out.println(tag.size());
  		// Results go back with code 202 only when something is picked. With no picks, or through
  		// the back button, the screen closes without setting a result.
  		if(tag.size()>0){
  			Intent ii = new Intent();
  			ii.putExtra("cropList", tag);
  			ii.putExtra("tname", tname);
  			ii.putExtra("obj", teacherScope);
  			setResult(202,ii);
  		}
  		finish();
  	}
  }
}
