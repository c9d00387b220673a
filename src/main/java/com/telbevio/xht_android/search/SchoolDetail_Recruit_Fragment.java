/*
 * Shows a school's recruitment items using SchoolDetail_Recruit_Adapter, either fetched on a
 * background thread or taken from the shared SearchPage.recruit list. The fetch thread stores the
 * parsed "Data" array in the list field and posts a code. The UI-thread handler then updates the
 * adapter, shows the no-match notice or a network toast. A tapped row opens Student_News_Detail
 * with its newsid. The arguments must be set before onCreateView, which reads them and starts the
 * fetch.
 */
package com.telbevio.xht_android.search;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.SchoolNews;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SchoolDetail_Recruit_Adapter;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a school's recruitment items. Only type "school" fetches them; any other type shows
 * SearchPage.recruit.
 */
public class SchoolDetail_Recruit_Fragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private SchoolDetail_Recruit_Adapter adapter;
	private TextView serach_words_tx;
	private List<SchoolNews> list;
	private int schoolID;
	private String type;
	/**
	 * This Handler binds to the looper of the thread that creates the fragment, so the fetch
	 * thread only sends codes and the views are touched here; 1 is success, 2 a server result
	 * other than 1, 3 no reply, and 0 from refresh only redraws.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list field now points at the newly parsed list, not the empty ArrayList the
				// adapter was built with, so the new list is handed over again.
				adapter.setList(list);
				break;
			case 2:
				serach_words_tx.setText("没有搜索到匹配的招生");
				serach_words_tx.setVisibility(View.VISIBLE);
				break;
			case 3:
				Toast.makeText(getActivity(), "登录失败，请检查网络连接",
						1000).show();
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
		};
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.schooldetail_listview, null);

		ListView lv = (ListView) view
				.findViewById(R.id.schooldetail_news_listview);
		serach_words_tx = (TextView) view.findViewById(R.id.serach_words_tx);
		// Both arguments are required, and "type" must not be null because equals is called on it
		// below.
		schoolID = getArguments().getInt("schoolid");
		type = getArguments().getString("type");
		list = new ArrayList<SchoolNews>();
		// The list and adapter are created before getNewsById starts the thread, so a handler
		// message cannot arrive before the adapter exists.
		if(type.equals("school")){
			adapter = new SchoolDetail_Recruit_Adapter(getActivity(), list,type);
			getNewsById();
		}else{
			adapter = new SchoolDetail_Recruit_Adapter(getActivity(), SearchPage.recruit,type);
		}
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return view;
	}

	public void getNewsById() {
		new Thread() {
			public void run() {
				String url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolnewslist";
				// With schoolID 7 the suffix is &schoolid=7&pageidx=1&pagesize=999&newstype=3, one
				// request for the first page of up to 999 items.
				String path = url + "&schoolid=" + schoolID
						+ "&pageidx=1&pagesize=999&newstype=3";

				// 访问网络获取json字符串
				String json = HttpUtil.getConnect(path);

				if (json != null) {
					// 将json字符串转换成json对象
					JSONObject obj = HttpUtil.jsonToObj(json);

					try {
						int result = obj.getInt("result");
						if (result == 1) {
							list = MyApplication.gson.fromJson(
									obj.getString("Data"),
									new TypeToken<List<SchoolNews>>() {
									}.getType());
							handler.sendEmptyMessage(1);
						} else {
							System.out.println("招生异常信息" + obj.get("message"));
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						// After a parse failure no code is posted, so the list stays as it was and
						// no notice is shown.
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	// 刷新界面
	public void refresh() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int newsid;
		// With type "result" the tapped row is read from SearchPage.recruit; any other type reads it
		// from list.
		if(type.equals("result")){
			newsid = SearchPage.recruit.get(position).getNewsid();
		}else{
			// Until message 1 is handled, the list field is the empty ArrayList from onCreateView.
			newsid = list.get(position).getNewsid();
		}
		Intent intent = new Intent(getActivity(), Student_News_Detail.class);
		intent.putExtra("newsid", newsid);
		startActivity(intent);
	}

}
