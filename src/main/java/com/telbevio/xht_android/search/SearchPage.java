/*
 * Runs a search screen. On start, a background thread fetches hot keywords and hands them to the
 * main-thread handler, which shows them as a tappable list. Tapping a keyword or pressing the
 * search button calls search(), which posts the keyword on another thread and passes the parsed
 * results back to the handler. There getShowResults() splits the results by search type into four
 * static lists that result fragments read directly, and noticeRefresh() tells each page already
 * created to redraw. The radio group and view pager drive each other so tab and page stay in step,
 * and the delete button returns to the hot-keyword view.
 */
package com.telbevio.xht_android.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.HotSearch;
import com.telbevio.xht_android.Beans.SearchResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.HotSearchMyApater;
import com.telbevio.xht_android.adapter.SearchResult_FrgAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchPage extends FragmentActivity implements OnClickListener {

	private EditText searchwords_et;
	private TextView hotSearch_btn;
	private ImageView delete_btn;
	private TextView resouguanjianci;
	private TextView zanshimeiyou;
	private LinearLayout search_word_list, search_resultlist;
	private ListView HotSearchlistView;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private SearchResult_FrgAdapter pagerAdapter;

	/**
	 * Shared with the result fragments: SearchResult_School binds its adapter to showResults
	 * itself, so these lists are cleared and refilled in place rather than replaced, keeping such
	 * adapters pointed at current data.
	 */
	public static List<SearchResult> showResults;
	public static List<SearchResult> recruit;
	public static List<SearchResult> news;
	public static List<SearchResult> active;

	private String keywords;
	private List<String> list;
	private List<SearchResult> results;
	private List<HotSearch> hotsearchlist;

	private String message;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; worker threads
	 * only send codes: 1 for search results ready, 2 for hot list ready, 4 for an error toast,
	 * with msg.obj holding server text or null for the default network-error text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Splitting comes first so the pages redraw from the newly filled lists.
				getShowResults();
				// Every page made so far is told, also when the search was cleared in between.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					noticeRefresh(i);
				}
				search_word_list.setVisibility(View.GONE);
				search_resultlist.setVisibility(View.VISIBLE);
				break;
			case 2:
				resouguanjianci.setVisibility(View.VISIBLE);
				HotSearchlistView.setAdapter(new HotSearchMyApater(
						SearchPage.this, hotsearchlist));
				HotSearchlistView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position indexes hotsearchlist, the same list given to the
								// adapter, so the tapped row and entry line up.
								keywords = hotsearchlist.get(position)
										.getPopname();
								searchwords_et.setText(keywords + "");
								search();
							}
						});
				break;
			case 4:
				Toast.makeText(SearchPage.this, msg.obj != null ? (String) msg.obj : "网络异常，请检查网络连接", 1000)
						.show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_page);
		// Started before init(), yet its handler message is only handled after onCreate returns,
		// by which time init has looked up the views that case 2 needs.
		SendMessage send = new SendMessage();
		send.start();
		init();
		addListener();
	}

	private void init() {
		zanshimeiyou = (TextView) findViewById(R.id.zanshimeiyou);
		resouguanjianci = (TextView) findViewById(R.id.resouguanjianci);
		HotSearchlistView = (ListView) findViewById(R.id.HotSearchlistView);
		search_word_list = (LinearLayout) findViewById(R.id.search_word_list);
		search_resultlist = (LinearLayout) findViewById(R.id.search_resultlist);
		hotSearch_btn = (TextView) findViewById(R.id.hotSearch_btn);
		searchwords_et = (EditText) findViewById(R.id.searchwords_et);
		radioGroup = (RadioGroup) findViewById(R.id.search_result_radiogroup);
		delete_btn = (ImageView) findViewById(R.id.deletea_btn);
		viewPager = (ViewPager) findViewById(R.id.pager);
		radioGroup.check(0);
		list = new ArrayList<String>();
		results = new ArrayList<SearchResult>();
		showResults = new ArrayList<SearchResult>();
		news = new ArrayList<SearchResult>();
		active = new ArrayList<SearchResult>();
		recruit = new ArrayList<SearchResult>();
		// Pages are assumed in the order school, news, active, recruit by noticeRefresh and the
		// radio listener.
		pagerAdapter = new SearchResult_FrgAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		hotSearch_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		// addListener runs after init, so checking the school tab here fires no listener; the
		// pager already starts on page 0.
		radioGroup.check(R.id.school);
	}

	public class SendMessage extends Thread {
		@Override
		public void run() {
			String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=keywordsList";
			// A null reply sends code 4 with no text, a result other than 1 sends code 3, and a
			// parse error is only printed.
			String json = HttpUtil.getConnect(url);
			if (json != null) {
				System.out.println("热搜列表：" + json);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					if (result == 1) {
						// The text of the Data value is parsed by Gson as a list of HotSearch.
						hotsearchlist = MyApplication.gson.fromJson(
								obj.getString("Data"),
								new TypeToken<List<HotSearch>>() {
								}.getType());
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				handler.sendEmptyMessage(4);
			}

		}

	}

	// 搜索
	public void search() {
		// Each call starts a fresh thread, which reads the keywords field when it runs and posts
		// it as the keywords form parameter.
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=searchlist";
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair("keywords", keywords));
				String json = HttpUtil.postConnect(url, params);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					System.out.println("想看看搜索学校的类型:" + json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							results.clear();
							// The parsed list replaces results; handler case 1 then reads it on
							// the main thread.
							results = MyApplication.gson.fromJson(
									obj.getString("Data"),
									new TypeToken<List<SearchResult>>() {
									}.getType());

							handler.sendEmptyMessage(1);
						} else {
							// On failure the server's message text goes out as msg.obj so the
							// toast shows it instead of the default text.
							message = obj.getString("message");
							handler.obtainMessage(4, message).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			};
		}.start();

	}

	// 填充没种类型的要显示的数据
	public void getShowResults() {
		// All four lists are emptied first so a new search keeps nothing from the last; a type
		// outside 0 to 3 goes to no list. Example: types [0, 1, 0, 3] give two school results, one
		// news, no active and one recruit.
		showResults.clear();
		news.clear();
		active.clear();
		recruit.clear();
		for (SearchResult s : results) {
			switch (s.getSearchtype()) {
			case 0:
				showResults.add(s);
				break;
			case 1:
				news.add(s);
				break;
			case 2:
				active.add(s);
				break;
			case 3:
				recruit.add(s);
				break;
			}

		}

	}

	// 返回按钮
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// exitTime starts at 0, so the first press always shows the hint; presses at t and
			// t+1500 ms exit, while t and t+2500 ms show the hint again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();

			}
			// Back is consumed on both paths, so the default back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotSearch_btn:
			// Hides the keyboard through the focused view's window token before searching.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Trimmed so leading or trailing spaces are not sent as part of the keyword.
			keywords = searchwords_et.getText().toString().trim();
			search();
			break;
		case R.id.deletea_btn: // 清空编辑框
			// Returns to the hot-keyword view, building a fresh adapter from the hot list loaded
			// at start.
			searchwords_et.setText("");
			search_resultlist.setVisibility(View.GONE);
			search_word_list.setVisibility(View.VISIBLE);
			resouguanjianci.setVisibility(View.VISIBLE);
			HotSearchlistView
					.setAdapter(new HotSearchMyApater(SearchPage.this,
							hotsearchlist));
			System.out.println(hotsearchlist);

			break;
		}

	}

	public void addListener() {
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clicking the tab whose index matches the page keeps them in step; the
				// child-count check covers a pager with more pages than tabs. The check listener
				// below then moves the pager to that same page.
				if (radioGroup != null && radioGroup.getChildCount() > position) {
					radioGroup.getChildAt(position).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.school:
					viewPager.setCurrentItem(0);
					break;
				case R.id.news:
					viewPager.setCurrentItem(1);
					break;
				case R.id.active:
					viewPager.setCurrentItem(2);
					break;
				case R.id.recruit:
					viewPager.setCurrentItem(3);
					break;
				default:
					break;
				}

			}
		});
	}

	public void noticeRefresh(int page) {
		System.out.println("刷新了");
		// Looks the page up by the tag FragmentPagerAdapter gives its fragments, built from
		// container id and position; a page not yet created yields null, mapped to -1 so no case
		// runs, and each case casts to the type expected at that position.
		Fragment fg = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":"
						+ page);
		switch (fg == null ? -1 : page) {
		case 0:
			((SearchResult_School) fg).refresh();
			break;
		case 1:
			((SchoolDetail_News_Fragment) fg).refresh();
			break;
		case 2:
			((SchoolDetail_Active_Fragment) fg).refresh();
			break;
		case 3:
			((SchoolDetail_Recruit_Fragment) fg).refresh();
			break;
		}

	}

}
