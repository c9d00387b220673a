/*
 * Shows a student's notices in a pull-to-refresh list and keeps that list in step with a local
 * notice store. A background thread posts a request for the school's latest notices, saves the
 * returned "Data" array locally, then signals the Handler, which reloads the list from the store
 * on the main thread. Results from the filter screen narrow the list by notification type and by
 * age in days. Context-menu items delete single or all entries from both the store and the list.
 * The isRefresh flag decides whether onResume fetches again, so a filter result is not overwritten
 * by a fresh reload.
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
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Notification_Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
	private List<PushNotice> notificationList;// 通知列表
	private Student_Notification_Adapter adapter;
	private ListView listview;
	private SwipeRefreshLayout swipe;// 刷新组件
	/**
	 * Cleared only by select() or a result with request code 100; onResume fetches only while it
	 * is true.
	 */
	private boolean isRefresh=true;
	//筛选条件
	private int changgui;
	private int zuoye;
	private int diaoyan;
	/**
	 * Maximum age in days a notice may have. A value of 0 or less turns off the date filter.
	 */
	private int days;
	/**
	 * Created on the main thread, so the background fetch reaches the views only through these
	 * messages. Message 0 stops the spinner and reloads type "3" from the store. Messages 1 and 2
	 * only hand the current list to the adapter.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				swipe.setRefreshing(false);
				notificationList =getNoticeList("3");
				adapter.setList(notificationList);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				System.out.println("看下数据:"+notificationList);
				adapter.setList(notificationList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				System.out.println("看下数据:"+notificationList);
				adapter.setList(notificationList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
		};
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.student_notification_list, null);
		listview = (ListView)view.findViewById(R.id.student_notification_listview);
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_blue_dark, 
                android.R.color.white, 
                android.R.color.white);
		// The list must exist before the fetch starts. The adapter is assigned later in this
		// method, but message 0 is handled on the main thread only after this method returns, so
		// the adapter is set by then.
		notificationList=new ArrayList<PushNotice>();
		getSchoolNotice();
		adapter=new Student_Notification_Adapter(getActivity(), notificationList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		registerDeleteMenu();
		return view;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the notice from the row view's tag rather than from the adapter by position, so
		// the adapter must tag each row with its PushNotice.
		PushNotice notice=(PushNotice)view.getTag();
		Intent intent=new Intent(getActivity(), Student_School_Survey_Details.class);
		// Only notices whose type is not 1 carry a time and username to the details screen.
		if (notice.getNotificationtype()!=1) {
			intent.putExtra("surveytime", notice.getTime());
			intent.putExtra("username", notice.getUsername());
		}
		intent.putExtra("vurl", notice.getVurl());
		intent.putExtra("istype", notice.getNotificationtype());
		intent.putExtra("notificationid", notice.getNotificationid());
		// A notice without a notification id is keyed by its survey id, so that value replaces the
		// extra set just above.
		if (notice.getNotificationid()==null) {
			intent.putExtra("notificationid", notice.getSurveyid());
		}
		startActivityForResult(intent,1);
	}
	
	//获取通知列表
    public List<PushNotice> getNoticeList(String noticetype){
    	// Arguments are evaluated before the query runs, so myClass must hold at least one entry
    	// even when a binding account is stored. The account is read under the key
    	// "bindingaccount" plus the user id.
    	return MyApplication.helper.queryNotice(new String[]{noticetype,MyApplication.user.getUserid()+"",MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(), MyApplication.myClass.get(0).getBindingaccount())});
    }
    //获取全校最新通知信息
    public void getSchoolNotice(){
		// Network work runs off the main thread. Message 0 is sent on success, on a non-1 result,
		// on a null object and on a JSON error, so the spinner always stops and the list is always
		// reloaded from the store.
		new Thread(){
			public void run() {
				String url = "http://api.school-notice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolNotificationList";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
				params.add(new BasicNameValuePair("bindingaccount", MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(), "default")));
				params.add(new BasicNameValuePair("notificationrank", "0"));
				params.add(new BasicNameValuePair("istype", "1"));
				// Asks for the first page of up to 100 notices.
				params.add(new BasicNameValuePair("pageidx", "1"));
				params.add(new BasicNameValuePair("pagesize", "100"));
				String json = HttpUtil.postConnect(url, params);
				System.out.println("全校的最新通知信息:" + json);
				JSONObject obj = HttpUtil.jsonToObj(json);
				try {
					if (obj!=null&&obj.getInt("result") == 1) {
						Student_Notice_Grade.saveNotice(obj.getJSONArray("Data"));
					}
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}
    
    //长按事件
    private void registerDeleteMenu() {
    	// Items use group 0 with ids 0, 1 and 2. Only ids 0 and 1 are handled below, so choosing
    	// id 2 closes the menu and does nothing.
    	listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {  
            public void onCreateContextMenu(ContextMenu menu, View v,  
                    ContextMenu.ContextMenuInfo menuInfo) {  
                menu.add(0, 0, 0, "删除当前");
                menu.add(0, 1,0, "删除全部");  
                menu.add(0, 2,0, "取消"); 
            }  
        }); 
	}
    
    @Override  
    public boolean onContextItemSelected( MenuItem item) 
    {  
         if((item.getGroupId()==0)){  
             AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();  
             // The long-pressed row's position indexes the adapter, which shares this fragment's
             // current list.
             final PushNotice itemValue = (PushNotice)adapter.getItem(itemInfo.position);
             switch(item.getItemId())
             {
             	case 0:
             		// The entry leaves the list only when the store reports at least one deleted
             		// row.
             		int i=delete(itemValue);
             		if (i>0) {
             			Toast.makeText(getActivity(), "删除成功", 1000).show();
             			notificationList.remove(itemValue);
             			adapter.notifyDataSetChanged();
					}else {
             			Toast.makeText(getActivity(), "删除失败", 1000).show();
					}
         			break;
             	case 1:
	             	// Runs once for each entry present at the start. Each pass deletes the current
	             	// first entry and removes it from the list only if the store reports a
	             	// deletion. The remaining size is then shown as the failure count.
	             	int count =notificationList.size();  
	             	int t=0;
	             	for (int j = 0; j < count; j++) {
	             		PushNotice p=notificationList.get(0);
	             		t=delete(p);
	             		if (t>0) {
        					notificationList.remove(p);
        				}
					}
	             	if (notificationList.size()==0) {
	             		Toast.makeText(getActivity(), "通知已清空", 1000).show();
					}else {
		             	Toast.makeText(getActivity(), notificationList.size()+"条清除失败", 1000).show();
					}
	             	adapter.notifyDataSetChanged();
                break;
             }
         }  
         return super.onContextItemSelected(item);  
    }
    
    /**
     * Keyed the same way as onItemClick: the survey id is used when there is no notification id.
     * Callers treat a result above 0 as success.
     */
    public static int delete(PushNotice itemValue){
    	String id = itemValue.getNotificationid();
    	if (id==null) {
    		id = itemValue.getSurveyid();
		}
    	return MyApplication.helper.deleteNotice(id, "");
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 100 comes from select(). Turning off the refresh keeps the onResume that
		// follows from reloading the full list over the filtered one.
		isRefresh=requestCode!=100;
		/**
		 * 筛选后的过滤事件
		 */		
		if(resultCode==1000){
			// Missing flags default to -1, which matches no branch below and falls to the final
			// else, showing everything.
			days=SelectDate.days[data.getIntExtra("selected", 0)];
			changgui=data.getIntExtra("changgui", -1);
			zuoye=data.getIntExtra("zuoye", -1);
			diaoyan=data.getIntExtra("diaoyan", -1);
		}else if(resultCode==2){
			handler.sendEmptyMessage(0);
		}
		if(changgui==1&&zuoye==1&&diaoyan==1){
			System.out.println("进入:全部显示");
			diaoyanType1();
		}else if(changgui==1&&zuoye==0&&diaoyan==1){
			System.out.println("进入:常规和调研显示");
			diaoyanType2();
		}else if(changgui==1&&zuoye==0&&diaoyan==0){
			System.out.println("进入:仅显示常规");
			diaoyanType3();
		}else if(changgui==1&&zuoye==1&&diaoyan==0){
			System.out.println("进入:通知都显示,调研不显示");
			diaoyanType4();
		}else if(changgui==0&&zuoye==1&&diaoyan==1){
			System.out.println("进入:作业和调研显示");
			diaoyanType5();
		}else if(changgui==0&&zuoye==0&&diaoyan==1){
			System.out.println("进入:就显示调研");
			diaoyanType6();
		}else if(changgui==0&&zuoye==0&&diaoyan==0){
			System.out.println("进入:全不显示");
			diaoyanType7();
		}else if(changgui==0&&zuoye==1&&diaoyan==0){
			System.out.println("进入:只显示作业通知");
			diaoyanType8();
		}else{
			System.out.println("进入:全部显示");
			diaoyanType1();
		}
		// The age filter runs after the type filter, so it narrows whatever that branch kept.
		if(days>0){
			changeList(days);
		}
	}
	
	public void changeList(int days){
		// Works on a copy so the shared list can be cleared and refilled in place. For example,
		// with days 7, a notice 3 days old is kept and one 10 days old is dropped.
		List<PushNotice> list=new ArrayList<PushNotice>(notificationList);
		notificationList.clear();
		for(PushNotice p : list){
			int i =MyDateUtil.getDateDifer(p.getTime());
			if(i<=days){
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(1);
	}

	//全部显示
	public void diaoyanType1(){
		// Replaces the list reference instead of refilling it. Message 2 then gives the new list
		// to the adapter.
		notificationList=getNoticeList("3");
		handler.sendEmptyMessage(2);
	}
	//仅常规和调研
	public void diaoyanType2(){
		// Keeps notices of type 1 and type 2 and drops every other type.
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				notificationList.add(p);
			}else if(a==1){
				if(a<=3){
					notificationList.add(p);
				}else{
					System.out.println("不放进来.");
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
	//仅常规
	public void diaoyanType3(){
		// Keeps only notices of type 1.
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				System.out.println("不放进去");
			}else if(a==1){
				if(a<=3){
					notificationList.add(p);
				}else{
					System.out.println("不放进来.");
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
	//常规,作业,不包含调研
	public void diaoyanType4(){
		// Keeps every type except 2.
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				System.out.println("不放进去");
			}else{
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}
	//只显示作业和调研
	public void diaoyanType5(){
		// Keeps type 2 and any type of 3 or above, which drops type 1 and any type below it.
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				notificationList.add(p);
			}else{
				if(a<3){
					System.out.println("不放进来.");
				}else{
					notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
	//只显示调研
	public void diaoyanType6(){
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}
	//都不显示
	public void diaoyanType7(){
		// Result unused; the list is simply emptied.
		getNoticeList("3");
		notificationList.clear();
		handler.sendEmptyMessage(2);
	}
	//只显示作业
	public void diaoyanType8(){
		// Keeps only types of 3 or above.
		List<PushNotice> list=getNoticeList("3");
		notificationList.clear();
		int a;
		for(PushNotice p : list){
			a = p.getNotificationtype(); //通知类型,1:通知,2:调研
			if(a==2){
				System.out.println("不放进来.");
			}else{
				if(a<3){
					System.out.println("不放进来.");
				}else{
					notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
	
	public void select(){
		isRefresh=false;
		// Request code 100 marks the return from the filter screen in onActivityResult.
		Intent intent = new Intent(getActivity(),SelectfilterActivity.class);
		startActivityForResult(intent, 100);
	}
	
	/**
	 * 重新获取通知
	 */
	public void refresh(){
		getSchoolNotice();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isRefresh){
			getSchoolNotice();
		}
	}
	
	@Override
	public void onRefresh() {
		getSchoolNotice();
	}
}
