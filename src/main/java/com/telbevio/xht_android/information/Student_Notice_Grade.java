/*
 * Shows one rank of school notices for the current user in a pull-to-refresh list backed by a
 * local database. getGradeNotice fetches notices from the server on a background thread, and
 * saveNotice writes each entry into the database. The handler then rereads rank "2" from the
 * database and hands it to the adapter. A filter screen returns three show/hide flags and a day
 * range through onActivityResult, which rebuilds notificationList from the database by notice type
 * and then by age. Long-press menus delete one notice or all notices from both the database and
 * the list.
 */
package com.telbevio.xht_android.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_Notification_Adapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Notice_Grade extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	
	////////组件
	private SwipeRefreshLayout swipe;//刷新控件
	private ListView listview_grade;//通知列表
	
	//////数据
	private Student_Notification_Adapter adapter_grade;//通知适配器
	private List<PushNotice> notificationList;// 消息通知集合
	
	/**
	 * True means onResume reloads from the server. select clears it, and onActivityResult sets it
	 * again unless the result comes from the filter request (code 100), so a fresh filter is not
	 * overwritten on return.
	 */
	private boolean isRefresh = true;
	
	/**
	 * Maximum age for shown notices, looked up from SelectDate.days; 0 leaves the age filter off.
	 */
	private int days;
	
	/**
	 * Filter flags kept between results: 1 shows a category, 0 hides it, and -1 means the extra
	 * was missing. As int fields they start at 0.
	 */
	private int changgui,zuoye,diaoyan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_notification_list, null);
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_blue_dark,
				android.R.color.white,
				android.R.color.white);

		listview_grade = (ListView) view.findViewById(R.id.student_notification_listview);
		notificationList = new ArrayList<PushNotice>();
		// The fetch runs on its own thread and reports through the handler, which uses
		// adapter_grade, so the adapter is set up right after the fetch starts, over the list
		// created just before.
		getGradeNotice();
		adapter_grade = new Student_Notification_Adapter(getActivity(), notificationList);
		listview_grade.setAdapter(adapter_grade);
		listview_grade.setOnItemClickListener(this);
		registerDeleteMenu();
		return view;
	}

	///ListView条目点击事件监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The notice comes from the row view's tag rather than from the position, so this depends
		// on the adapter tagging each row.
		PushNotice notice = (PushNotice)view.getTag();
		Intent intent = new Intent(getActivity(), Student_School_Survey_Details.class);
		// Type 1 notices are sent without survey time and user name.
		if(notice.getNotificationtype() != 1){
			intent.putExtra("surveytime", notice.getTime());
			intent.putExtra("username", notice.getUsername());
		}
		intent.putExtra("vurl", notice.getVurl());
		intent.putExtra("notificationid", notice.getNotificationid());
		intent.putExtra("istype", notice.getNotificationtype());
		// Survey notices (type 2) are stored with a survey id and no notification id, so the
		// survey id is sent under the same key and replaces the null put above.
		if(notice.getNotificationid() == null){
			intent.putExtra("notificationid", notice.getSurveyid());
		}
		startActivityForResult(intent, 1);

	}

	///消息提醒Handler
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// After a fetch, stop the spinner and replace the list with everything of local rank
			// "2" from the database; saveNotice stores server rank 1, the rank requested, as "2".
			case 0:
				swipe.setRefreshing(false);
				notificationList = getNoticeList("2");
				adapter_grade.setList(notificationList);
				adapter_grade.notifyDataSetChanged();
				break;
			// Cases 1 and 2 only push the already filtered notificationList to the adapter; the
			// log text tells the age filter from the type filter.
			case 1:
				System.out.println("看下数据:"+String.valueOf(notificationList));
				System.out.println("进入时间条件");
				adapter_grade.setList(notificationList);
				adapter_grade.notifyDataSetChanged();
				break;
			case 2:
				System.out.println("看下数据:"+String.valueOf(notificationList));
				System.out.println("进入筛选条件");
				adapter_grade.setList(notificationList);
				adapter_grade.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Query arguments are, in order, the rank, the user id and the binding account. The account is
	 * read from preferences under "bindingaccount" plus the user id, falling back to the first
	 * class's account.
	 */
	public static List<PushNotice> getNoticeList(String notificationrank){
		List<PushNotice> list = MyApplication.helper.queryNotice(new String[]{
				notificationrank,
				MyApplication.user.getUserid()+"",
				MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(),MyApplication.myClass.get(0).getBindingaccount())});
		return list;
	}
	/////init数据
	public void getGradeNotice(){
		new Thread(){
			public void run() {
				try {
					String url="http://api.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolNotificationList";
					// Asks for rank 1 with istype 1, as one page of up to 100 entries.
					List<NameValuePair> params=new ArrayList<NameValuePair>(); 
					params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
					params.add(new BasicNameValuePair("bindingaccount", MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(), "default")));
					params.add(new BasicNameValuePair("notificationrank", "1"));
					params.add(new BasicNameValuePair("istype", "1"));
					params.add(new BasicNameValuePair("pageidx", "1"));
					params.add(new BasicNameValuePair("pagesize", "100"));
					String json=HttpUtil.postConnect(url, params);
					JSONObject obj=HttpUtil.jsonToObj(json);
					System.out.println("年级列表的最新通知:"+json);
					// The Data array is read and saved only when result is 1; the handler then
					// shows whatever the database holds.
					if(obj.getInt("result")==1){  //获取成功
						JSONArray array = obj.getJSONArray("Data");
						saveNotice(array);
					}
					// This is sent even when result is not 1, so the spinner stops and the list is
					// reloaded from what is stored. After an exception the catch sends it.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
		
	}
	////长按删除
	private void registerDeleteMenu() {
		// All three items share group 1, which onContextItemSelected checks before acting; item
		// ids 0, 1 and 2 pick the action.
		listview_grade.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(1, 0, 0, "删除当前");
				menu.add(1, 1, 0, "删除全部");
				menu.add(1, 2, 0, "取消");
			}
		});
	}
	///长按的点击事件
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 1) {
			AdapterView.AdapterContextMenuInfo itemInfo=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The menu position indexes the adapter, and the item found there is the one removed
			// from notificationList below.
			PushNotice itemValue = (PushNotice) adapter_grade.getItem(itemInfo.position);
			switch (item.getItemId()) {
			case 0:
				// A positive count from the delete is the only case where the notice is also taken
				// out of the list.
				int deleted = Student_Notification_Fragment.delete(itemValue);
				if(deleted>0){
					Toast.makeText(getActivity(), "删除成功", 1000).show();
					notificationList.remove(itemValue);
					adapter_grade.notifyDataSetChanged();
				}else {
					Toast.makeText(getActivity(), "删除失败", 1000).show();
				}
				break;
			case 1:
				// Each pass deletes the head of the list; a removed head exposes the next notice,
				// and the loop runs the original size times. A head that fails to delete stays at
				// index 0 and is tried again, so the toast reports how many remain.
				int count = notificationList.size();
				for (int i = 0; i < count; i++) {
					PushNotice p = notificationList.get(0);
					int delete = Student_Notification_Fragment.delete(p);
					if(delete>0){
						notificationList.remove(p);
					}
				}
				if(notificationList.size()==0){
					Toast.makeText(getActivity(), "通知已清空", 1000).show();
				}else {
					Toast.makeText(getActivity(), notificationList.size()+"条清除失败", 1000).show();
				}

				adapter_grade.notifyDataSetChanged();
				break;
			case 2:
				///取消
				break;
			}
		}
		return super.onContextItemSelected(item);
	}
	////保存数据到数据库
	public static void saveNotice(JSONArray array){
		for (int i = 0; i < array.length(); i++) {
			// A JSONException on one entry skips only that entry; the rest are still saved.
			JSONObject obj = (JSONObject) array.opt(i);
			try {
				PushNotice notice = new PushNotice();
				notice.setContent(obj.getString("content"));
				notice.setNotificationtype(obj.getInt("notificationtype"));
				// Types 1 and 3 keep the server id as notificationid, and type 2 keeps it as
				// surveyid; any other type gets neither.
				if(notice.getNotificationtype() == 1){
					notice.setNotificationid(obj.getInt("notificationid")+"");
				}else if(notice.getNotificationtype() == 2){
					notice.setSurveyid(obj.getInt("notificationid")+"");
				}else if(notice.getNotificationtype() == 3){
					notice.setNotificationid(obj.getInt("notificationid")+"");
				}
				notice.setTime(obj.getString("time"));
				notice.setTitle(obj.getString("title"));
				notice.setIsm(obj.getInt("ism"));
				notice.setIsv(obj.getInt("isv"));
				notice.setMnum(obj.getInt("mnum"));
				notice.setUsername(obj.getString("username"));
				// 服务器的级别与本地存储的级别顺序相反
				switch (obj.getInt("notificationrank")) {
				case 0:
					notice.setNotificationrank("3");
					break;
				case 1:
					notice.setNotificationrank("2");
					break;
				case 2:
					notice.setNotificationrank("1");
					break;
				}
				MyApplication.helper.addNotice(notice, MyApplication.user.getUserid(),MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(),MyApplication.myClass.get(0).getBindingaccount()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/////接收Activity传来的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than the filter screen's (100) lets onResume reload again.
		isRefresh=requestCode!=100;
		if(resultCode == 1000){
			// The selected index picks a day count from SelectDate.days, using index 0 when the
			// extra is absent.
			days = SelectDate.days[data.getIntExtra("selected",0)];
			changgui = data.getIntExtra("changgui",-1);
			zuoye = data.getIntExtra("zuoye",-1);
			diaoyan = data.getIntExtra("diaoyan",-1);
		}else if(resultCode == 2){
			// Result code 2 asks for the same reload that a finished fetch triggers.
			handler.sendEmptyMessage(0);
		}

		// Only exact 0/1 combinations pick a filter; any -1 falls to the last branch and shows
		// everything. Before any filter result all three flags are still 0, which picks the branch
		// that shows nothing.
		if(changgui == 1 && zuoye == 1 && diaoyan == 1){
			System.out.println("进入:全部显示");
			diaoyanType1();
		}else if(changgui == 1 && zuoye == 0 && diaoyan == 1){
			System.out.println("进入:常规和调研显示");
			diaoyanType2();
		}else if(changgui == 1 && zuoye == 0 && diaoyan == 0){
			System.out.println("进入:仅显示常规");
			diaoyanType3();
		}else if(changgui == 1 && zuoye == 1 && diaoyan == 0){
			System.out.println("进入:通知都显示,调研不显示");
			diaoyanType4();
		}else if(changgui == 0 && zuoye == 1 && diaoyan == 1){
			System.out.println("进入:作业和调研显示");
			diaoyanType5();
		}else if(changgui == 0 && zuoye == 0 && diaoyan == 1){
			System.out.println("进入:就显示调研");
			diaoyanType6();
		}else if(changgui == 0 && zuoye == 0 && diaoyan == 0){
			System.out.println("进入:全不显示");
			diaoyanType7();
		}else if(changgui == 0 && zuoye == 1 && diaoyan == 0){
			System.out.println("进入:只显示作业通知");
			diaoyanType8();
		}else{
			System.out.println("进入:全部显示");
			diaoyanType1();
		}
		// The age filter runs after the type filter, on the list it left. For example, days 7
		// keeps a notice whose date difference is 3 and drops one at 10.
		if(days > 0){
			changeList(days);
		}

	}
	
	/////时间筛选显示集合
	public void changeList(int days) {
		// The copy is needed because the same list is cleared and refilled, and case 1 hands this
		// list to the adapter.
		List<PushNotice> list = new ArrayList<PushNotice>(notificationList);
		notificationList.clear();
		for (PushNotice p : list) {
			int dateDiffer = MyDateUtil.getDateDifer(p.getTime());
			if(dateDiffer<=days){
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(1);
	}
	
	///筛选显示条目
	public void diaoyanType1(){  //全部显示
		notificationList = getNoticeList("2");
		handler.sendEmptyMessage(2); //全部显示
	}
	/**
	 * Keeps surveys (type 2) and type 1 notices; the inner check always passes for type 1, so
	 * every other type is left out.
	 */
	public void diaoyanType2() {  //常规和调研显示
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) { //调研
				notificationList.add(p);
			}else if(type == 1){
				if(type <= 3){  // 常规
					notificationList.add(p);
				}else{  //作业
					System.out.println("不放进来.");
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * Keeps only type 1 notices.
	 */
	public void diaoyanType3() { //仅显示常规
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				System.out.println("不放进去");
			}else if(type == 1){
				if(type <= 3){  // 常规
					notificationList.add(p);
				}else{  //作业
					System.out.println("不放进来.");
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * Keeps every type except surveys.
	 */
	public void diaoyanType4(){ //通知都显示,调研不显示
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) { //调研
				System.out.println("不放进去");
			}else{
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * Keeps surveys and types 3 and above; type 1 and anything lower are left out.
	 */
	public void diaoyanType5() {  // 作业和调研显示
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) { //调研
				notificationList.add(p);
			}else{
				if(type < 3){  // 常规
					System.out.println("不放进来.");
				}else{  //作业
					notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	public void diaoyanType6(){  //仅显示调研
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) { //调研
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}
	/**
	 * Queries the database but leaves the list empty.
	 */
	public void diaoyanType7(){  //全不显示
		getNoticeList("2");
		notificationList.clear();
		handler.sendEmptyMessage(2);
	}
	/**
	 * Keeps only types 3 and above.
	 */
	public void diaoyanType8() {  //只显示作业通知
		List<PushNotice> list = getNoticeList("2");
		notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				System.out.println("不放进来.");
			}else{
				if(type < 3){  // 常规
					System.out.println("不放进来.");
				}else{  //作业
					notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	/////筛选按钮点击事件
	public void select(){
		// onResume reloads only while isRefresh is true. onActivityResult keeps it false for this screen's result.
		isRefresh = false;
		// Request code 100 is how onActivityResult recognizes this screen's result.
		Intent intent = new Intent(getActivity(), SelectfilterActivity.class);
		startActivityForResult(intent, 100);
	}

	/////刷新按钮点击事件
	public void refresh(){
		getGradeNotice();
	}
	///下拉刷新
	@Override
	public void onRefresh() {
		getGradeNotice();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When a started screen returns, onActivityResult runs before onResume, so the flag it
		// sets decides whether this reload happens.
		if(isRefresh){
			getGradeNotice();
		}
	}
}
