/*
 * Shows a list of activities for the current Student_InfomationActivity.infotype, with a footer
 * that asks for more. The list is read from an ACache entry keyed "activeList" plus the infotype,
 * and its total from "activeTotal" plus the infotype. Both are written together after every
 * successful fetch. On a cache miss a background thread fetches page 1 with a page size of num.
 * Handler message 1 pushes activeList to the adapter and sets the footer from total.
 * saveActiveList holds the last full list, so the "myschool" and "myattention" filters can narrow
 * the display without a request. Loading starts from setUserVisibleHint or onResume, whichever
 * sees the page visible after the view exists.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Infomation;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.StudentActivAdapter;
import com.telbevio.xht_android.utils.ACache;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的活动
 */
public class Student_activ_Fragment extends Fragment {
	private ListView listview;
	private ProgressBar progressBar1;
	private List<Infomation> activeList;
	private StudentActivAdapter adapter;
	private List<Infomation> saveActiveList;
	/**
	 * Page size sent with every request. It starts at 10, is reset to 10 in onCreateView and by
	 * refresh("change"), and each footer tap adds 10.
	 */
	private int num = 10;
	private ACache aCache;
	private String actives_Json;
	private View footer;
	private TextView footerText;
	private ProgressBar footerBar;
	private int total;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		num = 10;
		View view = inflater.inflate(R.layout.student_infomation_active, null);
		listview = (ListView) view.findViewById(R.id.infomation_news_lv);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		footer = inflater.inflate(R.layout.listview_footer, null);
		footer.setVisibility(View.INVISIBLE);
		footerBar = (ProgressBar) footer
				.findViewById(R.id.xlistview_footer_progressbar);
		footerText = (TextView) footer
				.findViewById(R.id.xlistview_footer_hint_textview);
		activeList = new ArrayList<Infomation>();
		saveActiveList = new ArrayList<Infomation>();
		adapter = new StudentActivAdapter(getActivity(), activeList);
		listview.addFooterView(footer);
		listview.setAdapter(adapter);
		aCache = ACache.get(getActivity());
		addListener();
		return view;
	}

	public void addListener() {
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always page 1 with a larger size: after two taps the request asks for 30 items
				// from page 1, and the reply replaces the whole list.
				num += 10;
				footerBar.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);
				GetNewsThread thread = new GetNewsThread();
				thread.start();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						Student_News_Detail.class);
				// The extra is the row View's id, not the position or the adapter item id.
				int newsid = view.getId();
				intent.putExtra("newsid", newsid);
				startActivity(intent);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar1.setVisibility(View.VISIBLE);
				break;
			case 1:
				adapter.setList(activeList);
				adapter.notifyDataSetChanged();
				progressBar1.setVisibility(View.GONE);
				footer.setVisibility(View.VISIBLE);
				footerText.setText("查看更多...");
				footerText.setVisibility(View.VISIBLE);
				footerBar.setVisibility(View.INVISIBLE);
				System.out.println("看看活动total"+total);
				// With total 0 the footer stays and says there is nothing to show. With 1 to 10
				// items it is hidden, because one page already holds them all. Above 10 it keeps
				// offering more.
				if (total==0) {
					footerText.setText("暂无新闻信息...");
				}else if (total<=10) {
					footer.setVisibility(View.GONE);
				}
				System.out.println("看看活动总数:"+total);
				break;
			case 2:
				Toast.makeText(getActivity(), "请检查网络连接", 1000).show();
				break;

			default:
				break;
			}
		};
	};

	public void getActives() {
		actives_Json = aCache.getAsString("activeList"
				+ Student_InfomationActivity.infotype);
		// A cache hit skips the network entirely, so data can be as old as the cache entry allows.
		if (actives_Json == null) {
			if (progressBar1 != null) {
				progressBar1.setVisibility(View.VISIBLE);
			}
			GetNewsThread thread = new GetNewsThread();
			thread.start();
		} else {
			String totalText=aCache.getAsString("activeTotal"
					+ Student_InfomationActivity.infotype);
			total=Integer.valueOf(totalText);
			// activeList and saveActiveList now point to the same list object.
			saveActiveList = activeList = JsonUtils.jsonToActiveList(actives_Json);
			handler.sendEmptyMessage(1);
		}
	}

	// 刷新数据
	public void refresh(String dowhat) {
		// The two filters work only on saveActiveList, so they show nothing until a load has
		// filled it.
		if (dowhat.equals("myschool")) {
			getMyschoolInfo();
			handler.sendEmptyMessage(1);
		} else if (dowhat.equals("myattention")) {
			getMyAttention();
			handler.sendEmptyMessage(1);
		} else if (dowhat.equals("change")) {
			num = 10;
			// activeList may be the same object as saveActiveList, so this can also empty the
			// saved list until the next load.
			activeList.clear();
			adapter.notifyDataSetChanged();
			getActives();
		} else {
			// Clearing the cache forces getActives to fetch from the network instead of reusing a
			// stored list.
			aCache.clear();
			activeList.clear();
			adapter.notifyDataSetChanged();
			getActives();
		}
	}

	public void getMyschoolInfo() {
		// A new list is built so that saveActiveList stays complete for the other filter; newstype
		// 1 and 2 decide which filter an item falls under.
		List<Infomation> tempList = new ArrayList<Infomation>();
		for (Infomation in : saveActiveList) {
			if (in.getNewstype() == 1) {
				tempList.add(in);
			}
		}
		activeList = tempList;
	}

	public void getMyAttention() {
		List<Infomation> tempList = new ArrayList<Infomation>();
		for (Infomation in : saveActiveList) {
			if (in.getNewstype() == 2) {
				tempList.add(in);
			}
		}
		activeList = tempList;
	}

	class GetNewsThread extends Thread {
		public void run() {
			String netPath = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=infolist";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			if (MyApplication.user != null) {
				list.add(new BasicNameValuePair("userid", MyApplication.user
						.getUserid() + ""));
			}
			// The server is always asked for page 1; growing pagesize is what loads more items.
			list.add(new BasicNameValuePair("pageidx", "1"));
			list.add(new BasicNameValuePair("pagesize", num + ""));
			list.add(new BasicNameValuePair("isinfo", "2"));
			list.add(new BasicNameValuePair("infotype",
					Student_InfomationActivity.infotype));
			String json = HttpUtil.postConnect(netPath, list);
			if (json != null) {
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					if (result == 1) {
						actives_Json = obj.getString("Data");
						total=obj.getInt("newsnum");
						
						aCache.put("activeList"
								+ Student_InfomationActivity.infotype,
								actives_Json, 600);
						aCache.put("activeTotal"
								+ Student_InfomationActivity.infotype,
								total+"", 600);
						// The raw JSON and total are cached with 600 as the lifetime argument
						// before parsing, so the next getActives can rebuild the list from them.
						activeList = JsonUtils.jsonToActiveList(actives_Json);
						saveActiveList = activeList;
					} else {
						System.out.println(obj.get("message"));
					}
					// Also sent when result is not 1, which redisplays the current list and resets
					// the footer with the old total.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Message 2 only shows a toast. It leaves progressBar1 and footerBar as they are.
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && aCache != null) {// 页面视图建好之前,由onResume获取
			getActives();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			getActives();
		}
	}
}
