/*
 * Shows the signed-in user's points record. On creation it binds the views and then fetches the
 * score list on a worker thread. That thread parses the JSON reply into bean fields and posts a
 * message to a main-thread Handler, which fills in the total, today's income and spending labels,
 * and the ListView. The worker and the handler share state through integralList, integralLists,
 * todayIn and todayOut, and all of these are filled before message 1 is sent. The add button opens
 * Earn_PointsActivity, and the back button finishes the activity.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.MyIntegralListPo;
import com.telbevio.xht_android.Beans.MyIntegralListPo1;
import com.telbevio.xht_android.Beans.MyIntegralListPo2;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.MyIntegralListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralList extends Activity{

	private ListView my_integral_tv_integral_List;
	private TextView my_integral_tv_integral_total,my_integral_tv_integral_today,
								my_integral_tv_integral_yesterday,InformaReleaseManage_tvName;
	
	private LinearLayout InformaReleaseManage_is_back_btn, InformaReleaseManage_is_add_btn;
	
	/**
	 * Holds only the total score, set by the worker and read through getTotalscore1 in the
	 * handler.
	 */
	MyIntegralListPo integralList = new MyIntegralListPo();
	
	/**
	 * After parsing, this refers to the last entry of the "todayin" array, or stays null when that
	 * array is empty; the handler shows 0 for null or "".
	 */
	MyIntegralListPo1 todayIn;
	
	MyIntegralListPo2 todayOut;
	
	/**
	 * Replaced with a new list on every successful fetch, then handed to the adapter.
	 */
	List<MyIntegralListPo> integralLists;
	
	/**
	 * Never cleared, so each further fetch on the same instance appends more entries.
	 */
	List<MyIntegralListPo1> todayInList = new ArrayList<MyIntegralListPo1>();
	
	List<MyIntegralListPo2> todayOutList = new ArrayList<MyIntegralListPo2>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		initView();
		//返回键监听事件
		InformaReleaseManage_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyIntegralList.this.finish();
			}
		});
		//添加按钮监听事件
		InformaReleaseManage_is_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//进入赚取积分
				Intent intent=new Intent(MyIntegralList.this,Earn_PointsActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initView() {
		my_integral_tv_integral_List = (ListView) findViewById(R.id.my_integral_tv_integral_List);
		my_integral_tv_integral_total = (TextView) findViewById(R.id.my_integral_tv_integral_total);
		my_integral_tv_integral_today = (TextView) findViewById(R.id.my_integral_tv_integral_today);
		my_integral_tv_integral_yesterday = (TextView) findViewById(R.id.my_integral_tv_integral_yesterday);
		InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
		InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);
		InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
		InformaReleaseManage_tvName.setText("我的记录");

		// The fetch starts only after every view is bound, because the handler writes into them.
		getScoreList();
	}
	
	/**
	 * Constructed with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Closes the progress dialog from getScoreList for every message, including ones that
			// reach no case.
			MyDialogUtils.stop();
			switch (msg.what) {
			//显示积分数据
			case 1:
				// Example: todayin [{"todayscore":"5"},{"todayscore":"3"}] leaves todayIn holding
				// "3", so the label shows 3, not 8.
				if(todayIn == null || todayIn.getToyinscore().equals("")){//我的今日收入
					my_integral_tv_integral_today.setText("今日收入：0");
				}else{
					my_integral_tv_integral_today.setText("今日收入："+todayIn.getToyinscore());//我的今日收入
				}
				my_integral_tv_integral_total.setText(integralList.getTotalscore1());//获取积分总额
				my_integral_tv_integral_List.setAdapter(new MyIntegralListAdapter(MyIntegralList.this, integralLists));
				if(todayOut == null || todayOut.getToyoutscore().equals("")){//我的今日支出
					my_integral_tv_integral_yesterday.setText("今日支出：0");
				}else{
					my_integral_tv_integral_yesterday.setText("今日支出："+todayOut.getToyoutscore());
				}
				break;
			//网络连接失败
			case 3:
				Toast.makeText(MyIntegralList.this, "登录失败，请检查网络连接", 1000).show();
				break;
			// Message 2, which is sent when result is not 1, ends here, so only the dialog is
			// closed.
			default:
				break;
			}
		};
	};
	
	/***
	 * 获取积分记录
	 */
	public void getScoreList() {
		// The dialog opened here is closed by the handler when a message arrives.
		MyDialogUtils.start(this);
		new Thread(){
			public void run() {
				// Gives this worker thread its own Looper, so Looper.myLooper() at the end returns
				// it.
				Looper.prepare();
				String url = "http://api.campus-app.example/index.php?ac=xht_xt&op=eshop_myscroelist&key=YOUR_SHOP_API_KEY&userid=";
				// The user id comes from the global MyApplication.user, which the login screen
				// sets.
				String netPath = url+ MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				try {
					// A null reply from HttpUtil.getConnect is reported as a network failure
					// through message 3.
					if(json!=null){
						JSONObject obj = new JSONObject(json);
						
						try {
							int result = obj.getInt("result");
							// Only result 1 is parsed; any other value sends message 2.
							if (result == 1) {	
								JSONArray array = obj.optJSONArray("scorelist");
								
								JSONArray todayinArray = obj.optJSONArray("todayin");
								
								JSONArray todayoutArray = obj.optJSONArray("todayout");
								
								JSONObject totalScore = obj.optJSONObject("totalscore");
								
								integralList.setTotalscore1(totalScore.optString("score"));
								
								integralLists=new ArrayList<MyIntegralListPo>();
								// Each scorelist entry maps six keys onto one bean, and optString
								// gives "" for a missing key instead of throwing.
								for(int num=0;num<array.length();num++){
									
									MyIntegralListPo integral = new MyIntegralListPo();
									JSONObject jsonObject =array.optJSONObject(num);
									integral.setId(jsonObject.optString("id"));
									integral.setUserid(jsonObject.optString("userid"));
									integral.setScore(jsonObject.optString("score"));
									integral.setReason(jsonObject.optString("reason"));
									integral.setAddtime(jsonObject.optString("addtime"));
									integral.setScoreid(jsonObject.optString("scoreid"));
									integralLists.add(integral);
								}
								
								// Each pass overwrites todayIn, so after the loop it refers to the
								// last element, and todayInList collects all of them.
								for(int num=0;num<todayinArray.length();num++){
									todayIn = new MyIntegralListPo1();
									JSONObject jsonObject =todayinArray.optJSONObject(num);
									
									todayIn.setToyinscore(jsonObject.optString("todayscore"));
									todayInList.add(todayIn);
								}
								for(int num=0;num<todayoutArray.length();num++){
									todayOut = new MyIntegralListPo2();
									JSONObject jsonObject =todayoutArray.optJSONObject(num);
									todayOut.setToyoutscore(jsonObject.optString("todayscore"));
									todayOutList.add(todayOut);
								}
								// Sent only after every field is set, so the handler reads
								// complete values.
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stops the looper prepared at the start of run.
				Looper.myLooper().quit();
			};
		}.start();
	}
	
	
}
