/*
 * Shows a school's activity items in a list: with argument type "result" it displays the shared
 * SearchPage.active list, otherwise it fetches the school's items itself. The fetch runs on a
 * background thread, stores the parsed reply in the list field and posts a code to the handler.
 * The handler updates the adapter, shows the no-match text or a network toast. onCreateView must
 * run first, since it builds the adapter and reads the arguments the fetch uses.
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
import com.telbevio.xht_android.adapter.SchoolDetail_News_Adapter;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDetail_Active_Fragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private SchoolDetail_News_Adapter adapter;
	private TextView serach_words_tx;
	private List<SchoolNews> list;
	private int schoolID;
	private String type;
	/**
	 * Built without a looper argument, this Handler binds to the looper of the thread that
	 * constructs the fragment, so its UI updates run there and not on the fetch thread; code 1
	 * means success, 2 a server result other than 1, 3 no reply, and any other code (refresh sends
	 * 0) only redraws.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter was built with the first empty ArrayList, but the fetch assigns a
				// new list object to the field, so the new list is handed over here.
				adapter.setList(list);
				break;
			case 2:
				serach_words_tx.setText("没有搜索到匹配的活动");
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
		}
	};
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.schooldetail_listview, null);
		ListView lv = (ListView) view
				.findViewById(R.id.schooldetail_news_listview);
		serach_words_tx = (TextView) view.findViewById(R.id.serach_words_tx);
		// Both arguments are required here: without "type" the field is null and the equals call
		// below throws NullPointerException.
		schoolID = getArguments().getInt("schoolid");
		
		list = new ArrayList<SchoolNews>();
		type = getArguments().getString("type");
		System.out.println(type);
		if(type.equals("result")){
			adapter = new SchoolDetail_News_Adapter(getActivity(), SearchPage.active,type);
		}else{
			adapter = new SchoolDetail_News_Adapter(getActivity(), list,type);
			getNewsById();
		}
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return view;
	}

	public void getNewsById() {
		new Thread() {
			public void run() {
				String url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolnewslist";
				// For schoolID 5 this appends &schoolid=5&pageidx=1&pagesize=999&newstype=2, so
				// one request asks for the first page of up to 999 items.
				String path = url + "&schoolid=" + schoolID
						+ "&pageidx=1&pagesize=999&newstype=2";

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
							System.out.println("活动异常信息" + obj.get("message"));
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						// A reply that fails to parse sends no message, so the list stays empty
						// and no notice is shown.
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
		if(type.equals("result")){
			newsid = SearchPage.active.get(position).getNewsid();
		}else{
			// Here the row comes from the list field, which stays empty until message 1 has been
			// handled.
			newsid = list.get(position).getNewsid();
		}
		Intent intent = new Intent(getActivity(), Student_News_Detail.class);
		intent.putExtra("newsid", newsid);
		startActivity(intent);
	}
}
