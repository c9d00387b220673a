/*
 * Lists the score reports and custom messages a student has received. Both are kept in the local
 * database. The list first shows what is stored locally, with custom messages appended after the
 * scores. A background thread then posts a request for the report list and saves each returned
 * report under the user and bound account. Handler message 0 then rebuilds the list from the
 * database, so what is shown always comes from storage, not straight from the reply. A swipe,
 * onResume or refresh() starts the same fetch. Tapping an entry opens a detail screen chosen by
 * its type, and a context menu deletes one entry or all of them.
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

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.CustomMessage;
import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Report_ListAdapter;
import com.telbevio.xht_android.exercises.DetailsInformation_Activity;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 学生收到的成绩单列表
 * 
 */
public class Student_Report_Fragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private SwipeRefreshLayout swipe;
	private ListView lv;
	private Report_ListAdapter adapter;
	private List<PushScore> scores;
	private String str;
	/**
	 * Starts true so every onResume fetches. select() clears it before opening the filter screen,
	 * and onActivityResult sets it again.
	 */
	private boolean isRefresh = true;

	// 把数据库中的自定义消息追加到成绩列表
	private void QueryCustomMessage() {
		List<CustomMessage> messages = MyApplication.helper.QueryCustomMessage();
		System.out.println("查询数据库长度" + messages.size());
		for (CustomMessage customMessage : messages) {
			PushScore p = new PushScore();
			p.setId(customMessage.getId());
			p.setTjname(customMessage.getTjname());
			p.setIstype(customMessage.getType());
			p.setTime(customMessage.getTime());
			scores.add(p);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_report_fragment, null);
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_blue_dark, android.R.color.white,
				android.R.color.white);
		lv = (ListView) view.findViewById(R.id.report_fragment_lv);
		lv.setOnItemClickListener(this);
		// 先从本地获取数据显示
		scores = getScoresFromSql();
		QueryCustomMessage();
		System.out.println("我操 看看他吗的长度" + scores.size());
		adapter = new Report_ListAdapter(getActivity(), scores);
		
		
		
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning false lets the long press go on to the context menu set up in
				// registerDeleteMenu.
				return false;
			}
		});
		// 再从网络将数据上拉去,然后存到数据库里面去
		getScores();
		registerDeleteMenu();
		return view;
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				swipe.setRefreshing(false);
				// Sent after every fetch that did not throw, even when nothing was saved, so the
				// spinner stops and the list reloads from storage.
				scores = getScoresFromSql();
				QueryCustomMessage();
				System.out.println("我操 看看他吗的长度" + scores.size());
				adapter.setList(scores);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				swipe.setRefreshing(false);
				Toast.makeText(getActivity(), "网络异常,请检查您的网络!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	// 获取成绩单的网络请求
	public void getScores() {
		GetReportThread thread = new GetReportThread();
		thread.start();
	}

	// 拉取成绩单列表并存入数据库
	class GetReportThread extends Thread {
		public void run() {
			String netPath = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=cjlist";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			String userid;
			try {

				userid = MyApplication.user.getUserid() + "";
				list.add(new BasicNameValuePair("userid", userid));
				list.add(new BasicNameValuePair("shid", MyApplication.sf
						.getString("shid", "")));
				list.add(new BasicNameValuePair("bindingaccount", MyApplication.sf
						.getString("bindingaccount" + userid, "")));

				String json = HttpUtil.postConnect(netPath, list);
				JSONObject obj = HttpUtil.jsonToObj(json);
				// Reports are saved only when result is 1 and the json field is non-empty.
				// Otherwise the thread still sends message 0, which redisplays stored data.
				if (obj.getInt("result") == 1
						&& !obj.getString("json").equals("")) {
					scores = MyApplication.gson.fromJson(
							obj.getString("json"),
							new TypeToken<List<PushScore>>() {
							}.getType());
					saveScore(scores);
				}
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building the request, connecting or parsing leads to message
				// 2, which stops the spinner and shows a network toast.
				handler.sendEmptyMessage(2);
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		isRefresh = true;
	}

	// 获取成绩表中的数据
	public List<PushScore> getScoresFromSql() {
		// The bound account is looked up under "bindingaccount" plus the user id, for example
		// "bindingaccount42" for user 42. It falls back to the first class's account, so myClass
		// must hold at least one entry.
		String userid = MyApplication.user.getUserid() + "";
		List<PushScore> scores = MyApplication.helper.queryScore(new String[] {
				userid,
				MyApplication.sf.getString("bindingaccount" + userid,
						MyApplication.myClass.get(0).getBindingaccount()) });
		return scores;
	}

	// 保存成绩到sql中去
	public void saveScore(List<PushScore> scores) {
		// Uses the same account lookup as getScoresFromSql, so saved rows come back on the next
		// query. An exception ends the loop, and later reports in the list are not saved.
		try {
			for (PushScore push_Score : scores) {

				
				System.out.println("插入成绩1");
				// 存到本地绑定的账号下面
				Integer userid = MyApplication.user.getUserid();
				MyApplication.helper.addScore(push_Score, userid,
						MyApplication.sf.getString("bindingaccount" + userid,
								MyApplication.myClass.get(0).getBindingaccount()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		getScores();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int position, long arg3) {
		Intent intent = new Intent();
		
		// Type "5" entries are custom messages and are opened by their own id. Reports pass their
		// notificationid under the "id" extra that Student_Report_Detail reads.
		if (scores.get(position).getIstype().equals("5")) {
			intent.setClass(getActivity(), DetailsInformation_Activity.class);
			intent.putExtra("time", scores.get(position).getTime());
			intent.putExtra("id", scores.get(position).getId());
			intent.putExtra("title",
					scores.get(position).getTjname());
		} else {
			intent.setClass(getActivity(), Student_Report_Detail.class);
			intent.putExtra("id", scores.get(position).getNotificationid());
			intent.putExtra("tjname", scores.get(position).getTjname());
		}
		startActivity(intent);
	}

	// 长按的操作
	private void registerDeleteMenu() {
		lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(1, 0, 0, "删除当前");
				menu.add(1, 1, 0, "删除全部");
				menu.add(1, 2, 0, "取消");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only items in group 1, the ones added in registerDeleteMenu, are handled. Item 2 matches
		// no case, so it only closes the menu.
		if (item.getGroupId() == 1) {
			AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// 点击的是哪一个item
			int position = itemInfo.position;

			// 获取当前项
			PushScore	score = adapter.getItem(position);
			// 成绩单在成绩表里(当前绑定的账号下),只有类型5的自定义消息在自定义消息表里
			String userid = MyApplication.user.getUserid() + "", account = MyApplication.sf.getString("bindingaccount" + userid, MyApplication.myClass.get(0).getBindingaccount());
			switch (item.getItemId()) {
			case 0:
				// Custom messages are deleted by id. Reports are deleted by user, bound account
				// and notificationid. The row leaves the list only when the database reports at
				// least one deleted row.
				int deleted = score.getIstype().equals("5") ? MyApplication.helper.DelCustomMessage(new String[] {score
						.getId() }) : MyApplication.helper.DelScores(new String[] { userid, account, score.getNotificationid() });
				if (deleted > 0) {
					Toast.makeText(getActivity(), "删除成功", 1000).show();
					scores.remove(score);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "删除失败", 1000).show();
				}
				break;
			
			case 1:
				// The list is emptied before deleting. Result is the sum of rows removed from the
				// custom message table and from the scores table for this user and account, so
				// zero means neither table had matching rows.
				scores.clear();
				int	result = MyApplication.helper.DelCustomMessages() + MyApplication.helper.DelScores(new String[] { userid, account });
				if (result > 0) {
					Toast.makeText(getActivity(), "通知已清空", 1000).show();
				} else {
					Toast.makeText(getActivity(),
							scores.size() + "条清除失败", 1000).show();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	public void select() {
		// Suspends the fetch in onResume while the filter screen (request code 100) is open.
		// onActivityResult ignores the code and turns fetching back on.
		isRefresh = false;
		Intent intent = new Intent(getActivity(), SelectfilterActivity.class);
		startActivityForResult(intent, 100);
	}

	public void refresh() {
		getScores();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			getScores();
		}

	}

}
