/*
 * Shows recruitment items grouped by day in an ExpandableListView, loading them from a
 * per-infotype ACache entry or, when that is empty, from the server on a background thread.
 * GetNewsThread posts the request, caches the raw array and its total, and parses it with getDades
 * into dateList and saveDateList. Results reach the views only through handler message 1, which
 * rebinds the adapter, expands every group and sets the footer state. The footer asks for 10 more
 * rows by refetching page 1 with a larger page size, while refresh either filters saveDateList by
 * news type or reloads. getNews runs whenever the fragment becomes visible, or resumes while
 * visible.
 */
package com.telbevio.xht_android.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Infomation;
import com.telbevio.xht_android.Beans.News_Date;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_News_ExpandableAdapter;
import com.telbevio.xht_android.utils.ACache;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 招生信息列表
 *
 */
public class Student_Recruit_Fragment extends Fragment {

	/**
	 * Root layout inflated in onCreateView; initView looks up its children, so it must be set
	 * before initView runs.
	 */
	private View view;
	private ExpandableListView lv;
	private Student_News_ExpandableAdapter adapter;
	private List<News_Date> dateList;
	/**
	 * Day string of the group getDades is filling; it is null between parses, so the first entry
	 * of a parse always opens a new group.
	 */
	private String time = null;
	/**
	 * Inflated on its own and added as the list footer in initView; it stays invisible until the
	 * first load finishes.
	 */
	private View footer;//脚部
	private ProgressBar footerBar;
	private TextView footerText;
	private ProgressBar progressBar1;
	/**
	 * Last raw "Data" array, from cache or server; getNews and GetNewsThread both write it.
	 */
	private JSONArray jsonArray;
	private ACache aCache;
	/**
	 * Unfiltered grouped list, kept so the news-type filters in refresh always start from the full
	 * set even after dateList has been replaced by a filtered copy.
	 */
	private List<News_Date> saveDateList;
	/**
	 * Page size sent to the server: starts at 20, grows by 10 per footer click, and goes back to
	 * 20 in initView and on a "change" refresh.
	 */
	private int num = 20;
	/**
	 * Read from "newsnum" or the cached "recruitTotal" key; message 1 uses it to set the footer.
	 */
	private int total;//每次从服务器拿到的总共招生信息数
	
	/**
	 * Built without an explicit Looper, so messages run on the thread that constructs the
	 * fragment; background threads use it to reach the views. 0 shows the spinner, 1 binds data, 2
	 * reports a failed request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar1.setVisibility(View.VISIBLE);
				break;
			case 1:
				adapter.setList(dateList);
				adapter.notifyDataSetChanged();
				// Rebinding brings new group objects, and group clicks are blocked, so groups are
				// expanded here or they could never be opened.
				expandList();
				progressBar1.setVisibility(View.GONE);
				footer.setVisibility(View.VISIBLE);
				footerText.setText("查看更多...");
				footerText.setVisibility(View.VISIBLE);
				footerBar.setVisibility(View.INVISIBLE);
				System.out.println("看看招生total"+total);
				// Example: total 15 hides the footer because all rows fit in the first page of 20;
				// total 35 keeps "查看更多..." clickable.
				if (total==0) {
					footerText.setText("暂无招生信息...");
				}else if (total<=20) {
					footer.setVisibility(View.GONE);
				}
				System.out.println("看看招生总数"+total);
				break;
			case 2:
				Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.information_news, null);
		footer=inflater.inflate(R.layout.listview_footer, null);
		footer.setVisibility(View.INVISIBLE);
		// Cache handle shared by getNews and GetNewsThread; keys carry the infotype so each
		// category is cached separately.
		aCache=ACache.get(getActivity());
		initView();
		return view;
	}

	/**
	 * 对组键进行初始化
	 */
	public void initView() {
		// Reset so a recreated view starts from the first page size again.
		num=20;
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		lv = (ExpandableListView) view
				.findViewById(R.id.infomation_news_exlv);
		footerBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerText = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		lv.setGroupIndicator(null);// 去掉伸缩的指示器
		lv.setCacheColorHint(0);// 去掉划动时出现的黑色背景
		dateList = new ArrayList<News_Date>();
		saveDateList = new ArrayList<News_Date>();;
		progressBar1.setVisibility(View.VISIBLE);
		adapter = new Student_News_ExpandableAdapter(getActivity(), dateList);
		// The footer is added before setAdapter, which older ListView versions require.
		lv.addFooterView(footer);
		lv.setAdapter(adapter);// 设置适配器
		expandList();// 展开组
		addListener();// 添加监听
	}

	/**
	 * 对控件添加相关监听的代码
	 */
	public void addListener() {
		footer.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Instead of asking for page 2, page 1 is fetched again with 10 more rows and the
				// whole list is rebuilt, e.g. 20 becomes 30.
				num=num+10;
				footerBar.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);
				GetNewsThread thread = new GetNewsThread();
				thread.start();
			}
		});
		// 对子条目添加点击监听
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int GroupPostion, int childposition, long id) {
				Intent intent = new Intent(getActivity(),	Student_News_Detail.class);
				int newsid = view.getId();// 获得指定的newsid
				intent.putExtra("newsid", newsid);
				startActivity(intent);
				// Returning false leaves the click unconsumed, so default child-click handling
				// still runs after the detail screen starts.
				return false;
			}
		});
		// 对一级菜单的点击事件屏蔽
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming every group click keeps the always-expanded groups from collapsing.
				return true;
			}
		});

	}

	/**
	 * 展开全部分组
	 */
	public void expandList() {
		// 将所有的组展开
		int count = dateList.size();
		for (int i = 0; i < count; i++) {
			lv.expandGroup(i);
		}
	}

	/**
	 * 查找当前新闻信息
	 */
	public void getNews() {
		// Cleared first so an array from an earlier load is never taken for a cache hit.
		jsonArray=null;
		// setUserVisibleHint can call getNews before onCreateView has set aCache; in that case the
		// network path is taken.
		if (aCache!=null) {
			jsonArray = aCache.getAsJSONArray("recruitList"+Student_InfomationActivity.infotype);
		}
		System.out.println("看看jsonArray"+jsonArray);
		// An empty or expired list goes to the network; a hit relies on the total being cached
		// next to it with the same lifetime.
		if (jsonArray == null || jsonArray.length() < 1) {
			System.out.println("联网");
			// Same early-call case: the view may not exist yet.
			if (progressBar1 != null) {
			progressBar1.setVisibility(View.VISIBLE);
			}
			GetNewsThread thread = new GetNewsThread();
			thread.start();
		} else {
			System.out.println("缓存");
			String str=aCache.getAsString("recruitTotal"+Student_InfomationActivity.infotype);
			total=Integer.valueOf(str);
			// Both fields point at the same list object until a filter replaces dateList.
			saveDateList = dateList = getDades(jsonArray);
			handler.sendEmptyMessage(1);
		}
	}

	class GetNewsThread extends Thread {
		@Override
		public void run() {
			String netPath = "http://api.campus-app.example/index.php?"
					+ "ac=iphone&key=YOUR_API_KEY&ts=infolist";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			if (MyApplication.user != null) {
				list.add(new BasicNameValuePair("userid", MyApplication.user
						.getUserid() + ""));
			}
			// Always page 1, so num alone decides how many rows come back.
			list.add(new BasicNameValuePair("pageidx", "1"));
			list.add(new BasicNameValuePair("pagesize", num+""));
			list.add(new BasicNameValuePair("isinfo", "3"));
			list.add(new BasicNameValuePair("infotype", Student_InfomationActivity.infotype));
			String json = HttpUtil.postConnect(netPath, list);
			if (json != null) {
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					// Only result 1 replaces the data; any other result prints the server message
					// and still sends message 1, rebinding the previous dateList.
					if (result == 1) {
						jsonArray = obj.getJSONArray("Data");
						total=obj.getInt("newsnum");
						if (aCache!=null) {
							// List and total are stored with the same 600-second lifetime, so
							// getNews finds them together.
							aCache.put("recruitList"+Student_InfomationActivity.infotype,
									jsonArray.toString(), 600);
						}
						aCache.put("recruitTotal"+Student_InfomationActivity.infotype, total+"", 600);
						dateList=getDades(jsonArray);
						saveDateList=dateList;
					} else {
						System.out.println(obj.get("message"));
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				// A null response is treated as a network failure and only a toast is shown.
				handler.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * 解析相关数据，按日期分组
	 * 
	 * @param jsonArray
	 */
	public List<News_Date> getDades(JSONArray jsonArray) {
		News_Date date = null;
		List<Infomation> list;
		// Tracks whether the current day group is already in dateGroups, so each group is appended
		// once, on its first item.
		boolean isSame = false;
		List<News_Date> dateGroups = new ArrayList<News_Date>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = (JSONObject) jsonArray.opt(i);
			try {
				// Keeps the part before the first space, e.g. "yyyy-MM-dd hh:mm:ss" becomes
				// "yyyy-MM-dd".
				String jsonTime = obj.getString("newstime").split(" ")[0];
				// Compares only with the previous entry, so same-day entries share a group only
				// when they are adjacent in the array.
				if (time == null || !time.equals(jsonTime)) {
					date = new News_Date();
					list = new ArrayList<Infomation>();
					date.setList(list);
					time = jsonTime;
					isSame = false;
				}
				// A missing key throws JSONException and the rest of that entry is skipped.
				Infomation news = new Infomation();
				news.setIstype(obj.getInt("istype"));
				news.setNewscontent(obj.getString("newscontent"));
				news.setNewsid(obj.getInt("newsid"));
				news.setNewstime(obj.getString("newstime"));
				news.setNewstitle(obj.getString("newstitle"));
				news.setNewstype(obj.getInt("newstype"));
				news.setSchoolbadgeurl(obj.getString("schoolbadgeurl"));
				news.setSchoolid(obj.getInt("schoolid"));
				news.setSchoolname(obj.getString("schoolname"));
				news.setSshname(obj.getString("sshname"));
				news.setStnum(obj.getInt("stnum"));
				// Fixed positions in "yyyy-MM-dd": 0-4 year, 5-7 month, 8-10 day; set on every
				// item though it changes only per group.
				date.setDay(time.substring(8, 10));
				date.setMonth(time.substring(5, 7));
				date.setYear(time.substring(0, 4));
				date.getList().add(news);
				if (isSame == false) {
					dateGroups.add(date);
					isSame = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Reset so the next parse opens a fresh group even if its first day matches the last one
		// here.
		time=null;
		return dateGroups;
	}

	/**
	 * Activity中刷新招生信息
	 * @param dowhat 刷新类型
	 */
	public void refresh(String dowhat) {
		System.out.println(dowhat);
		// "myschool" and "myattention" filter in memory without a request; message 1 then shows
		// the filtered dateList.
		if (dowhat.equals("myschool")) {//刷新我的学校信息
			getMyschoolInfo();
			handler.sendEmptyMessage(1);
		}else if (dowhat.equals("myattention")) {//刷新关注学校信息
			getMyAttention();
			handler.sendEmptyMessage(1);
		}else if (dowhat.equals("change")) { 
			// "change" resets the page size, then getNews may answer from the cache.
			num=20;
			dateList.clear();
			adapter.notifyDataSetChanged();
			getNews();
		}
		else {//下拉刷新
			// Any other value wipes the whole cache, not just this fragment's keys, so getNews
			// always goes to the network.
			aCache.clear();
			dateList.clear();
			adapter.notifyDataSetChanged();
			getNews();
		}
	}
	/**
	 * 读取我的学校招生信息
	 */
	public void getMyschoolInfo() {
		// Each day keeps only its newstype 1 items and days with none are dropped; e.g. a day with
		// types 1, 2, 1 becomes a group of two.
		List<News_Date> tempList=new ArrayList<News_Date>();
		for (News_Date news_Date : saveDateList) {
			News_Date date=new News_Date();
			boolean ifhave=false;
			for (Infomation in : news_Date.getList()) {
				if (in.getNewstype()==1) {
					// The list is created on the first match, and ifhave flips at the same moment
					// to mark the day as non-empty.
					if (date.getList()==null) {
						List<Infomation> list=new ArrayList<Infomation>();
						date.setList(list);
						ifhave=true;
					}
					date.getList().add(in);
				}
			}
			if (ifhave) {
				date.setDay(news_Date.getDay());
				date.setMonth(news_Date.getMonth());
				date.setYear(news_Date.getYear());
				tempList.add(date);
			}
		}
		// saveDateList is left as is, so switching to the other filter still sees every item.
		dateList = tempList;
	}
	/**
	 * 读取我关注的学校
	 */
	public void getMyAttention() {
		// Same filter as getMyschoolInfo, keeping newstype 2 items instead.
		List<News_Date> tempList=new ArrayList<News_Date>();
		for (News_Date news_Date : saveDateList) {
			News_Date date=new News_Date();
			boolean ifhave=false;
			for (Infomation in : news_Date.getList()) {
				if (in.getNewstype()==2) {
					if (date.getList()==null) {
						List<Infomation> list=new ArrayList<Infomation>();
						date.setList(list);
						ifhave=true;
					}
					date.getList().add(in);
				}
			}
			if (ifhave) {
				date.setDay(news_Date.getDay());
				date.setMonth(news_Date.getMonth());
				date.setYear(news_Date.getYear());
				tempList.add(date);
			}
		}
		dateList = tempList;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads when the page becomes visible in a pager, which can happen before the view exists,
		// hence the null checks in getNews.
		if (isVisibleToUser) { 
			getNews();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Covers returning to the fragment while it is already the visible page, when no new
		// visibility callback arrives.
		if(getUserVisibleHint()){
			getNews();
		}
	}
}
