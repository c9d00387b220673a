/*
 * Shows a list of campus news grouped by publication day in an expandable list, and plays a daily
 * sign-in banner animation. News comes from a per-infotype cache or, failing that, from a
 * background POST whose JSON is cached and converted by getDades into day groups. Background
 * threads never touch views; they post codes to handler, which updates the adapter, footer,
 * progress bar and animation on the main thread. saveDateList keeps the full grouped result so the
 * school and attention filters can rebuild dateList from it without refetching.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Student_News_Fragment extends Fragment {

	private View view;
	private ExpandableListView lv;
	private ACache aCache;
	private JSONArray jsonArray;
	private Student_News_ExpandableAdapter adapter;
	private List<News_Date> dateList;
	private String time = null;
	/**
	 * Full unfiltered day groups from the last load; the filters read from here so that switching
	 * between them never narrows an already filtered list.
	 */
	private List<News_Date> saveDateList;//保存全部的内容
	/**
	 * Server-reported number of news items, or the cached copy; handler case 1 uses it to decide
	 * whether the footer can load more.
	 */
	private Integer total;// 内容的总条数
	private TextView qdtitle;
	private ImageView imageView1;
	/**
	 * Message codes: 0 shows the progress bar, 1 binds dateList and sets up the footer, 2 reports
	 * a network failure, 3 plays the sign-in banner, 4 hides that banner.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar1.setVisibility(View.VISIBLE);
				break;
			case 1:
				// dateList is often reassigned to a new list by the loaders and filters, so the
				// adapter must be handed the current instance before it is notified.
				adapter.setList(dateList);
				adapter.notifyDataSetChanged();
				// 展开ExpandableListView
				expandList();
				progressBar1.setVisibility(View.GONE);
				footer.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setText("查看更多...");
				footerBar.setVisibility(View.INVISIBLE);
				System.out.println("看看新闻total" + String.valueOf(total));
				// With 0 items the footer stays visible as an empty notice; with 20 or fewer
				// everything fits in the first page, so the load-more footer is hidden.
				if (total == 0) {
					footerText.setText("暂无新闻信息...");
				} else if (total <= 20) {
					footer.setVisibility(View.GONE);
				}
				break;
			case 2:
				Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:// 签到信息
				qdtitle.setText("每日签到");
				// The banner fades in while sliding up by twice its own height over 1.5 s, and
				// setFillAfter keeps it at the final position until case 4 clears it.
				animilayout.setVisibility(View.VISIBLE);
				// 动画集合
				AnimationSet set = new AnimationSet(true);
				// 淡入淡出动画
				AlphaAnimation alp = new AlphaAnimation(0, 1);
				alp.setDuration(1500);
				// 滑动动画
				TranslateAnimation trl = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -2);
				trl.setDuration(1500);
				set.addAnimation(alp);
				set.addAnimation(trl);
				set.setFillAfter(true);
				animilayout.startAnimation(set);
				// 设置动画监听
				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// 3秒后隐藏签到动画
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(4);
							}
						}.start();
					}
				});
				break;
			case 4:// 清除动画，并设置为不可见
				animilayout.clearAnimation();
				animilayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	private ProgressBar progressBar1;
	/**
	 * Page size for the news request. It starts at 20 and each footer click adds 10, so the second
	 * load asks for 30.
	 */
	private int num = 20;
	private View footer;
	private ProgressBar footerBar;
	private TextView footerText;

	/**
	 * Posts the user's sign-in after a 1 s delay. Result 1 stores the server message in dayqd and
	 * triggers the banner; a null response only posts code 0, which shows the progress bar.
	 */
	public void qd() {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
					String url = "http://api.campus-news.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=score_login";
					String newurl = url + "&userid="
							+ MyApplication.user.getUserid();
					String json = HttpUtil.getConnect(newurl);
					if (json != null) {
						JSONObject obj = HttpUtil.jsonToObj(json);
						int result = obj.getInt("result");
						if (result == 1) {
							dayqd = obj.optString("message");
							handler.sendEmptyMessage(3);
						} else {// 请求服务器失败
							System.out
									.println("-----------------------------------------------------------加载了签到动画");
						}
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.information_news, null);
		footer = inflater.inflate(R.layout.listview_footer, null);
		// Kept invisible until the first data arrives, when handler case 1 makes it visible.
		footer.setVisibility(View.INVISIBLE);
		aCache = ACache.get(getActivity());
		initView();
		// The sign-in request starts with every view creation, independently of the news loading
		// driven by visibility.
		qd();
		return view;
	}
	LinearLayout animilayout;
	public void initView() {
		// Every fresh view starts again at the default page size of 20.
		num = 20;
		qdtitle = (TextView) view.findViewById(R.id.qdtitle);
		animilayout=(LinearLayout) view.findViewById(R.id.animilayout);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		lv = (ExpandableListView) view.findViewById(R.id.infomation_news_exlv);
		footerBar = (ProgressBar) footer
				.findViewById(R.id.xlistview_footer_progressbar);
		footerText = (TextView) footer
				.findViewById(R.id.xlistview_footer_hint_textview);
		lv.setGroupIndicator(null);
		lv.setCacheColorHint(0);
		dateList = new ArrayList<News_Date>();
		saveDateList = new ArrayList<News_Date>();
		progressBar1.setVisibility(View.VISIBLE);
		// The adapter starts with the empty dateList; later results reach it through setList in
		// handler case 1.
		adapter = new Student_News_ExpandableAdapter(getActivity(), dateList);
		lv.addFooterView(footer);
		lv.setAdapter(adapter);
		expandList();
		addListener();
	}

	public void addListener() {
		
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests always use page index 1, so loading more refetches the whole list with
				// a larger page size rather than appending a page.
				num += 10;
				footerBar.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);
				GetNewsThread thread = new GetNewsThread();
				thread.start();
			}
		});
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getActivity(),
						Student_News_Detail.class);
				// The child view's id is passed on as the news id, so the adapter's child views
				// must carry that id.
				int newsid = v.getId();
				intent.putExtra("newsid", newsid);
				startActivity(intent);
				return false;
			}
		});
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the group click, so groups cannot be collapsed by
				// tapping their headers and stay expanded.
				return true;
			}
		});
	}

	/**
	 * Expands every group of the current dateList; it must run after the adapter holds that list,
	 * otherwise the group indices do not match.
	 */
	public void expandList() {
		int count = dateList.size();
		for (int i = 0; i < count; i++) {
			lv.expandGroup(i);// 展开ExpandableListView
		}
	}

	public void getNews() {
		// 缓存中取出数据
		jsonArray = null;
		if (aCache != null) {
			// Cache keys are suffixed with the current infotype, so each news category keeps its
			// own cached list and total.
			jsonArray = aCache.getAsJSONArray("newsList"+Student_InfomationActivity.infotype);
		}
		if (jsonArray == null || jsonArray.length() < 1) {
			// 如果没有缓存，则联网取数据
			System.out.println("联网");
			if (progressBar1 != null) {
				progressBar1.setVisibility(View.VISIBLE);
			}
			GetNewsThread thread = new GetNewsThread();
			thread.start();
		} else {
			System.out.println("缓存");
			String str = aCache.getAsString("total"+Student_InfomationActivity.infotype);
			// Assumes the total entry is present whenever the list entry is; both are written
			// together with the same lifetime.
			total = Integer.valueOf(str);
			dateList = getDades(jsonArray);
			saveDateList = dateList;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Groups consecutive entries that share the date part of newstime (the text before the first
	 * space) into one News_Date. For entries on days A, A, B it returns two groups holding 2 and 1
	 * items. The same day appearing again after another day starts a separate group.
	 */
	public List<News_Date> getDades(JSONArray jsonArray) {
		News_Date date = null;
		boolean isSame = false;
		List<News_Date> list = new ArrayList<News_Date>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// An entry missing any required key throws inside the try, is printed, and is skipped
			// without stopping the loop.
			JSONObject obj = (JSONObject) jsonArray.opt(i);
			try {
				String jsonTime = obj.getString("newstime").split(" ")[0];
				if (time == null || !time.equals(jsonTime)) {
					date = new News_Date();
					List<Infomation> news = new ArrayList<Infomation>();
					date.setList(news);
					time = jsonTime;
					isSame = false;
				}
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
				// Day, month and year are cut at fixed positions, which assumes the date part is
				// in yyyy-MM-dd form.
				date.setDay(time.substring(8, 10));
				date.setMonth(time.substring(5, 7));
				date.setYear(time.substring(0, 4));
				date.getList().add(news);
				if (!isSame) {
					list.add(date);
					isSame = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// time is a field shared across calls; resetting it ensures the next call starts a new
		// group at its first entry.
		time = null;
		return list;
	}

	// 刷新方式，myschool为本学校，myattention为我的关注，change为改回全部，其他为刷新
	public void refresh(String dowhat) {
		System.out.println(dowhat);
		// The filter branches post code 1 themselves because they run synchronously; the reload
		// branches leave that to getNews or its thread.
		if (dowhat.equals("myschool")) {
			getMyschoolInfo();
			handler.sendEmptyMessage(1);
		} else if (dowhat.equals("myattention")) {
			getMyAttention();
			handler.sendEmptyMessage(1);
		} else if (dowhat.equals("change")) {// 从我的关注或我的学校，改为全部
			// Returning to all news restores the default page size; the cached list may be shown
			// again without contacting the server.
			num = 20;
			dateList.clear();
			adapter.notifyDataSetChanged();
			getNews();
		} else {// 刷新
			// A plain refresh wipes the whole cache, not just this infotype's keys, which forces
			// getNews onto the network.
			aCache.clear();
			dateList.clear();
			adapter.notifyDataSetChanged();
			getNews();
		}
	}

	// 找出所在学校的信息
	public void getMyschoolInfo() {
		// Keeps only items with newstype 1 and drops days that have none. ifhave becomes true the
		// first time a matching item creates the day's list.
		List<News_Date> tempList = new ArrayList<News_Date>();
		System.out.println("筛选之前的"+saveDateList.size());
		for (News_Date news_Date : saveDateList) {
			News_Date date = new News_Date();
			boolean ifhave = false;
			for (Infomation in : news_Date.getList()) {
				if (in.getNewstype() == 1) {
					if (date.getList() == null) {
						List<Infomation> list = new ArrayList<Infomation>();
						date.setList(list);
						ifhave = true;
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
		System.out.println("筛选出我所在的学校"+dateList.size());
	}

	// 找出我关注的信息
	public void getMyAttention() {
		// Same day-preserving filter as getMyschoolInfo, but for items with newstype 2.
		List<News_Date> tempList = new ArrayList<News_Date>();
		for (News_Date news_Date : saveDateList) {
			News_Date date = new News_Date();
			boolean ifhave = false;
			for (Infomation in : news_Date.getList()) {
				if (in.getNewstype() == 2) {
					if (date.getList() == null) {
						List<Infomation> infos = new ArrayList<Infomation>();
						date.setList(infos);
						ifhave = true;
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

	class GetNewsThread extends Thread {
		@Override
		public void run() {
			// Sends the current page size with page index 1, and adds userid only when a user is
			// logged in.
			String netPath = "http://api.campus-news.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=infolist";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			if (MyApplication.user != null)
				list.add(new BasicNameValuePair("userid", MyApplication.user
						.getUserid() + ""));
			list.add(new BasicNameValuePair("pageidx", 1 + ""));
			list.add(new BasicNameValuePair("pagesize", num + ""));
			list.add(new BasicNameValuePair("isinfo", "1"));
			list.add(new BasicNameValuePair("infotype", Student_InfomationActivity.infotype));
			try {
				String json = HttpUtil.postConnect(netPath, list);
				System.out.println("新闻获取的内容:" + json);
				if (json != null) {
					JSONObject obj = HttpUtil.jsonToObj(json);
					int result = obj.getInt("result");
					if (result == 1) {
						jsonArray = obj.getJSONArray("Data");
						total = obj.getInt("newsnum");
						if (aCache != null) {
							// The list and the total are cached under infotype-specific keys with
							// the same 10 * 60 lifetime argument, so getNews finds them together.
							aCache.put("newsList"+Student_InfomationActivity.infotype, jsonArray.toString(), 10 * 60);
							aCache.put("total"+Student_InfomationActivity.infotype, total+"", 10 * 60);
						}
						if (jsonArray != null) {
							dateList = getDades(jsonArray);
						}
						// saveDateList is replaced with the new full result, so later filters work
						// on the fresh data.
						saveDateList = dateList;
						handler.sendEmptyMessage(1);
					} else {
						// A non-1 result only prints the server message; no handler message is
						// sent, so the progress bar stays as it was.
						System.out.println(obj.get("message"));
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	// 使用户对于这个Fragment可见时即加载数据
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both this method and onResume call getNews, so a fragment that is visible and resumed
		// may load twice; the cache makes the second call cheap.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getNews();
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			getNews();
		}
	}
	/**
	 * Filled with the server's sign-in message in qd; the banner title itself is set to fixed text
	 * in handler case 3.
	 */
	private String dayqd="";
}
