/*
 * Shows the current user's class notices in a pull-to-refresh list that can be filtered and
 * pruned. getClassNotice posts a request on a background thread and hands the returned Data array
 * to Student_Notice_Grade.saveNotice. It then sends message 0, and the handler re-reads the
 * notices from the database on the main thread and gives them to the adapter. Filter choices come
 * back through onActivityResult, which rebuilds notificationList by type and age and then posts
 * message 1 or 2. The context menu deletes rows through Student_Notification_Fragment.delete and
 * also removes them from the in-memory list.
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

public class Student_Notice_class extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
	private SwipeRefreshLayout swipe;
	private ListView listview;
	private List<PushNotice> notificationList;
	private Student_Notification_Adapter adapter_class;

	/**
	 * The filter flags use 1 for show, 0 for hide and -1 when the extra was absent. They start at
	 * 0 and keep their last values between results, so every later result reapplies the same
	 * filter.
	 */
	private int changgui;
	private int zuoye;
	private int diaoyan;
	private int days;
	/**
	 * Decides whether onResume starts a new fetch; cleared when the filter screen is opened or
	 * returns.
	 */
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_notification_list, null);
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_blue_dark, android.R.color.white,
				android.R.color.white);

		listview = (ListView) view
				.findViewById(R.id.student_notification_listview);
		notificationList = new ArrayList<PushNotice>();
		// The fetch runs on its own thread, so the adapter below is built with the still-empty
		// list, and rows appear only once message 0 arrives.
		getClassNotice();
		adapter_class = new Student_Notification_Adapter(getActivity(),
				notificationList);
		listview.setAdapter(adapter_class);
		listview.setOnItemClickListener(this);
		registerDeleteMenu();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The notice is read from the row view's tag rather than from the adapter by position, so
		// each row must carry its PushNotice as tag.
		PushNotice notice = (PushNotice) view.getTag();
		Intent intent = new Intent(getActivity(),
				Student_School_Survey_Details.class);
		
		// Type 2 notices also pass their time and username to the detail screen.
		if (notice.getNotificationtype() == 2) {
			intent.putExtra("surveytime", notice.getTime());
			intent.putExtra("username", notice.getUsername());
		}
		intent.putExtra("vurl", notice.getVurl());
		intent.putExtra("istype", notice.getNotificationtype());
		intent.putExtra("notificationid", notice.getNotificationid());
		// 没有通知 id 时使用调研 id
		if (notice.getNotificationid()==null) {
			intent.putExtra("notificationid", notice.getSurveyid());
		}
		// Request code 1 is not 100, so onActivityResult sets isRefresh to true and onResume
		// refetches on return.
		startActivityForResult(intent,1);
	}

	/**
	 * Built on the main thread with the fragment, so handleMessage can touch views. Message 0
	 * follows a fetch, while 1 and 2 only push the current notificationList to the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				swipe.setRefreshing(false);
				// Replaces the field with a fresh database list of type "1", so later filtering
				// works on this new list.
				notificationList = getNoticeList("1");
				// 接受到消息刷新
				adapter_class.setList(notificationList);
				adapter_class.notifyDataSetChanged();
				break;
			case 1:
				System.out.println("看下数据:" + notificationList);
				adapter_class.setList(notificationList);
				adapter_class.notifyDataSetChanged();
				break;
			case 2:
				System.out.println("看下数据:" + notificationList);
				adapter_class.setList(notificationList);
				adapter_class.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	};

	public void getClassNotice() {
		new Thread() {
			// 获取班级通知
			public void run() {
				String url = "http://api.school-notices.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolNotificationList";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", MyApplication.user
						.getUserid() + ""));
				params.add(new BasicNameValuePair("bindingaccount",
						MyApplication.sf.getString("bindingaccount"
								+ MyApplication.user.getUserid(), "default")));
				// Asks for the first page of at most 100 notices.
				params.add(new BasicNameValuePair("notificationrank", "2"));
				params.add(new BasicNameValuePair("istype", "1"));
				params.add(new BasicNameValuePair("pageidx", "1"));
				params.add(new BasicNameValuePair("pagesize", "100"));
				String json = HttpUtil.postConnect(url, params);
				JSONObject obj = HttpUtil.jsonToObj(json);
				System.out.println("发送的:" + params);
				System.out.println("看下班级最新通知的字段:" + json);
				try {
					// Only a parsed object with result 1 is saved. Every other outcome still sends
					// message 0, so the spinner stops and the list shows whatever is already
					// stored.
					if (obj != null && obj.getInt("result") == 1) {
						Student_Notice_Grade.saveNotice(obj
								.getJSONArray("Data"));
					}
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}

			};
		}.start();
	}

	// 数据库查询全部数据
	public List<PushNotice> getNoticeList(String noticetype) {
		// The query arguments are notice type, user id and binding account. The default account is
		// read from MyApplication.myClass.get(0) even when the preference exists, because Java
		// evaluates the argument first, so myClass must be non-empty.
		return MyApplication.helper
				.queryNotice(new String[] {
						noticetype,
						MyApplication.user.getUserid() + "",
						MyApplication.sf.getString("bindingaccount"
								+ MyApplication.user.getUserid(),
								MyApplication.myClass.get(0).getBindingaccount()) });
	}

	// 长按

	private void registerDeleteMenu() {
		// All three entries use group 2, which onContextItemSelected checks. Ids 0 and 1 delete,
		// and id 2 matches no case, so it just closes the menu.
		listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				// 为每个上下文菜单添加一个条目

				menu.add(2, 0, 0, "删除当前");
				menu.add(2, 1, 0, "删除全部");
				menu.add(2, 2, 0, "取消");
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 2) {
			AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Looked up by the long-pressed position, although only "delete current" uses it.
			PushNotice itemValue = (PushNotice) adapter_class
					.getItem(itemInfo.position);
			switch (item.getItemId()) {
			case 0://删除当前
				int i = Student_Notification_Fragment.delete(itemValue);
				if (i > 0) {
					Toast.makeText(getActivity(), "删除成功", 1000).show();
					notificationList.remove(itemValue);
					adapter_class.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "删除失败", 1000).show();
				}
				break;
			case 1://删除全部
				// The count is fixed before the loop and index 0 is always taken, because each
				// removal shifts the rest forward. A failed delete leaves that notice at index 0,
				// so later passes try it again. For example, with 3 notices where the first fails
				// every time, it is tried three times, the other two stay, and the toast reports 3
				// failures.
				int count = notificationList.size();
				for (int j = 0; j < count; j++) {
					PushNotice p = notificationList.get(0);
					int t = Student_Notification_Fragment.delete(p);
					if (t > 0) {
						notificationList.remove(p);
					}
				}
				if (notificationList.size() == 0) {
					Toast.makeText(getActivity(), "通知已清空", 1000).show();
				} else {
					Toast.makeText(getActivity(),
							(notificationList.size() + "条清除失败"), 1000).show();
				}
				adapter_class.notifyDataSetChanged();
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResult runs before onResume, so returning from the filter screen (request 100)
		// skips the refetch, while returning from details triggers one.
		isRefresh = requestCode != 100;
		// Result 1000 carries the filter choices. days comes from SelectDate.days at index
		// "selected", which defaults to index 0.
		if (resultCode == 1000) {
			days = SelectDate.days[data.getIntExtra("selected", 0)];
			changgui = data.getIntExtra("changgui", -1);
			zuoye = data.getIntExtra("zuoye", -1);
			diaoyan = data.getIntExtra("diaoyan", -1);
		} else if (resultCode == 2) {
			// Result 2 queues a reload, which the handler processes before any message posted by
			// the filter below.
			handler.sendEmptyMessage(0);
		}
		/*
		 * 1显示/0不显示
		 */
		if (changgui == 1 && zuoye == 1 && diaoyan == 1) {
			System.out.println("进入:全部显示");
			diaoyanType1();
		} else if (changgui == 1 && zuoye == 0 && diaoyan == 1) {
			System.out.println("进入:常规和调研显示");
			diaoyanType2();
		} else if (changgui == 1 && zuoye == 0 && diaoyan == 0) {
			System.out.println("进入:仅显示常规");
			diaoyanType3();
		} else if (changgui == 1 && zuoye == 1 && diaoyan == 0) {
			System.out.println("进入:通知都显示,调研不显示");
			diaoyanType4();
		} else if (changgui == 0 && zuoye == 1 && diaoyan == 1) {
			System.out.println("进入:作业和调研显示");
			diaoyanType5();
		} else if (changgui == 0 && zuoye == 0 && diaoyan == 1) {
			System.out.println("进入:就显示调研");
			diaoyanType6();
		} else if (changgui == 0 && zuoye == 0 && diaoyan == 0) {
			System.out.println("进入:全不显示");
			diaoyanType7();
		} else if (changgui == 0 && zuoye == 1 && diaoyan == 0) {
			System.out.println("进入:只显示作业通知");
			diaoyanType8();
		} else {
			// Any combination not listed, such as a flag left at -1 by a missing extra, shows
			// everything.
			System.out.println("进入:全部显示");
			diaoyanType1();
		}
		// The age filter runs after the type filter and only narrows its output. A days value of 0
		// or less leaves the type result unchanged.
		if (days > 0) {
			changeList(days);
		}

	}

	/**
	 * Copies the list, clears it and keeps notices whose getDateDifer result is at most days. For
	 * example, with days 7, results 0 through 7 stay and 8 is dropped.
	 */
	public void changeList(int days) {
		List<PushNotice> list = new ArrayList<PushNotice>(notificationList);
		this.notificationList.clear();
		for (PushNotice p : list) {
			int i = MyDateUtil.getDateDifer(p.getTime());
			if (i <= days) {
				this.notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(1);
	}

	/*
	 * 调研状态 显示全部
	 */
	public void diaoyanType1() {
		// Swaps in a new list object, while the other variants clear and refill the existing one.
		this.notificationList = getNoticeList("1");
		handler.sendEmptyMessage(2);
	}

	/*
	 * 常规和调研显示
	 */
	public void diaoyanType2() {
		// Keeps types 2 and 1 and drops every other type.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				this.notificationList.add(p);
			} else if (type == 1) {
				if (type <= 3) {
					this.notificationList.add(p);
				} else {
					System.out.println("不放进来.");
				}

			}
		}
		handler.sendEmptyMessage(2);
	}

	/*
	 * 仅显示常规通知
	 */
	public void diaoyanType3() {
		// Keeps only type 1.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				System.out.println("不放进去");
			} else if (type == 1) {
				if (type <= 3) {
					this.notificationList.add(p);
				} else {
					System.out.println("不放进来.");
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	/*
	 * 通知都显示,调研不显示
	 */
	public void diaoyanType4() {
		// Keeps every type except 2.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				System.out.println("不放进去");
			} else {
				this.notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}

	/*
	 * 作业和调研显示
	 */
	public void diaoyanType5() {
		// Keeps type 2 and types 3 and above, and drops 1 and lower.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				this.notificationList.add(p);
			} else {
				if (type < 3) {
					System.out.println("不放进来.");
				} else {
					this.notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	/*
	 * 调研状态 仅显示调研
	 */
	public void diaoyanType6() {
		// Keeps only type 2.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			System.out.println("a是多少:" + type);
			if (type == 2) {
				this.notificationList.add(p);
			}
		}
		handler.sendEmptyMessage(2);
	}

	/*
	 * 调研状态 全部不显示
	 */
	public void diaoyanType7() {
		// Leaves the list empty, so the adapter shows no rows.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		handler.sendEmptyMessage(2);
	}

	/*
	 * 仅显示作业通知
	 */
	public void diaoyanType8() {
		// Keeps only types 3 and above.
		List<PushNotice> list = getNoticeList("1");
		this.notificationList.clear();
		for (PushNotice p : list) {
			int type = p.getNotificationtype();
			if (type == 2) {
				System.out.println("不放进来.");
			} else {
				if (type < 3) {
					System.out.println("不放进来.");
				} else {
					this.notificationList.add(p);
				}
			}
		}
		handler.sendEmptyMessage(2);
	}

	public void select() {
		// Cleared before launching so that onResume, after returning, does not overwrite the
		// filtered list with a fresh fetch.
		isRefresh = false;
		Intent intent = new Intent(getActivity(), SelectfilterActivity.class);
		startActivityForResult(intent, 100);
	}

	public void refresh() {
		getClassNotice();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isRefresh starts true, and onCreateView has already called getClassNotice, so the first
		// display starts two fetches.
		if (isRefresh) {
			getClassNotice();
		}
	}

	@Override
	public void onRefresh() {

		// The spinner shown by the swipe is stopped by the handler's message 0 once the fetch
		// ends, whether or not it succeeded.
		getClassNotice();
	}
}
