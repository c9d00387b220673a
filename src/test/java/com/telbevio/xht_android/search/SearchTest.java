/*
 * Robolectric tests of the search tab and the school pages against the stub server, as a guest or
 * as a logged-in parent. Helpers open the search tab once its four hot keywords arrive, run a
 * search, find a ViewPager page's fragment by its tag, read the titles of the rows laid out, and
 * open a school through a search. Tests check text shown, drawables by resource id, the extras of
 * started activities, and collection rows on the server. Because the screens load asynchronously,
 * every read of a list is wrapped in waitUntil.
 */
package com.telbevio.xht_android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Beans.SearchResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SearchResultAdapter;
import com.telbevio.xht_android.information.Student_InfomationActivity;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.login.Login;

import stubserver.StubServer;

/** The search tab (hot keywords, search, clear) and the school pages (details, follow, news lists). */
public class SearchTest extends AppTestBase {

	/** The search tab of the main screen, once its hot keywords are there. */
	static SearchPage searchTab(Student_main_Activity main) {
		// Later tests rely on the hot keyword list holding exactly four rows once loaded.
		SearchPage s = tab(main, "搜索", SearchPage.class);
		waitUntil(() -> list(s, R.id.HotSearchlistView).getCount() == 4);
		return s;
	}

	/**
	 * Enters the main screen through the guest button, so no user is logged in.
	 */
	static Student_main_Activity guest() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.Login_look_btn);
		return next(login, Student_main_Activity.class);
	}

	/**
	 * Types the words, then presses the search button.
	 */
	static void search(SearchPage s, String words) {
		type(s, R.id.searchwords_et, words);
		shadowOf(s).setCurrentFocus(s.findViewById(R.id.searchwords_et));// the user typed into the box
		click(s, R.id.hotSearch_btn);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The list of the pager's page i (a result or school list page), once the page is there. */
	static ListView page(FragmentActivity a, int i) {
		// Fragments added by FragmentPagerAdapter are tagged "android:switcher:" plus the pager id
		// plus the page index, e.g. page 3 gives "android:switcher:<pager id>:3".
		String tag = "android:switcher:" + R.id.pager + ":" + i;
		// A fragment can be found before its view exists, so both must be non-null before reading
		// its list.
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		View v = a.getSupportFragmentManager().findFragmentByTag(tag).getView();
		// Page 0 of the search page holds the school results under their own list id; every other
		// page, here and on the school details, uses the news list id. Callers never ask
		// SchoolDetails for page 0.
		return (ListView) v.findViewById(i == 0 && a instanceof SearchPage ? R.id.search_result_listview : R.id.schooldetail_news_listview);
	}

	/** The titles the list shows on screen, one per row laid out. */
	static String shown(ListView lv, int titleId) {
		// Reads child views, not the adapter, so only laid-out rows count; titles are joined with
		// "|", e.g. "育才|小学|招生|科技".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) lv.getChildAt(i).findViewById(titleId)).getText());
		}
		return sb.toString();
	}

	static void tap(ListView lv, int i) {
		// Builds row i's view and clicks it with i as both position and id, which is what the
		// list's item listener receives.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Searches for the school's name and opens the school found. */
	static SchoolDetails school(SearchPage s, String name) {
		search(s, name);
		ListView schools = page(s, 0);
		// Waits for exactly one result with that name, so a list still showing an earlier search
		// is never tapped.
		waitUntil(() -> schools.getCount() == 1 && name.equals(((SearchResult) schools.getAdapter().getItem(0)).getSchoolname()));
		tap(schools, 0);
		SchoolDetails d = next(s, SchoolDetails.class);
		waitUntil(() -> name.equals(((TextView) d.findViewById(R.id.SchoolDetail_SclName)).getText().toString()));
		return d;
	}

	@Test
	public void hotKeywordsInRankOrderSearchWhenTapped() {
		SearchPage s = searchTab(guest());
		assertEquals(View.VISIBLE, s.findViewById(R.id.resouguanjianci).getVisibility());
		ListView hot = list(s, R.id.HotSearchlistView);
		waitUntil(() -> "育才|小学|招生|科技".equals(shown(hot, R.id.HotSearchWord_tx)));
		tap(hot, 2);
		assertEquals("招生", ((TextView) s.findViewById(R.id.searchwords_et)).getText().toString());
		waitUntil(() -> s.findViewById(R.id.search_resultlist).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s.findViewById(R.id.search_word_list).getVisibility());
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.recruit);
		ListView recruit = page(s, 3);
		waitUntil(() -> "第一中学2025年招生简章|育才中学招生计划|光明小学一年级招生"
				.equals(shown(recruit, R.id.schooldetail_recruit_title)));
	}

	@Test
	public void typedKeywordSplitsSchoolsNewsActivitiesAdmissions() {
		SearchPage s = searchTab(guest());
		search(s, "育才");
		ListView schools = page(s, 0);
		waitUntil(() -> "育才中学".equals(shown(schools, R.id.search_result_school_title)));
		assertEquals("育才中学以科技教育见长。学校有科技楼一座。",
				((TextView) schools.getChildAt(0).findViewById(R.id.search_result_school_content)).getText().toString());
		ImageView label = (ImageView) schools.getChildAt(0).findViewById(R.id.search_result_school_type);
		assertEquals(R.drawable.label_schooltype_2, shadowOf(label.getBackground()).getCreatedFromResId());
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.news);
		ListView news = page(s, 1);
		waitUntil(() -> "育才中学科技节开幕|育才中学获评示范校".equals(shown(news, R.id.schooldetail_news_title)));
		assertEquals("来源:育才中学", ((TextView) news.getChildAt(0).findViewById(R.id.schooldetail_news_from)).getText().toString());
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.active);
		ListView active = page(s, 2);
		waitUntil(() -> "科技夏令营报名".equals(shown(active, R.id.schooldetail_news_title)));
		tap(active, 0);
		assertEquals(8, next(s, Student_News_Detail.class).getIntent().getIntExtra("newsid", 0));
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.recruit);
		waitUntil(() -> "育才中学招生计划".equals(shown(page(s, 3), R.id.schooldetail_recruit_title)));

		search(s, "大学");
		waitForToast("没有搜索到与“大学”相关的内容");
	}

	@Test
	public void clearShowsHotKeywordsAndNextSearchRefillsEveryPage() {
		SearchPage s = searchTab(guest());
		search(s, "育才");
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.news);
		ListView news = page(s, 1);
		// The lists of the news and school pages are kept as objects across the clear, to check
		// that the next search refills these same lists.
		waitUntil(() -> news.getChildCount() == 2);
		ListView schools = page(s, 0);
		click(s, R.id.deletea_btn);
		assertEquals("", ((TextView) s.findViewById(R.id.searchwords_et)).getText().toString());
		assertEquals(View.GONE, s.findViewById(R.id.search_resultlist).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.search_word_list).getVisibility());
		waitUntil(() -> list(s, R.id.HotSearchlistView).getChildCount() == 4);

		search(s, "光明");
		waitUntil(() -> "光明小学开展读书月".equals(shown(news, R.id.schooldetail_news_title)));
		((RadioGroup) s.findViewById(R.id.search_result_radiogroup)).check(R.id.school);
		waitUntil(() -> "光明小学".equals(shown(schools, R.id.search_result_school_title)));
		tap(schools, 0);
		// Tapping the school found passes its id 4 as schoolID.
		assertEquals(4, next(s, SchoolDetails.class).getIntent().getIntExtra("schoolID", 0));
	}

	@Test
	public void schoolDetailsShowBadgeTypeAddressAndIntroduction() {
		SchoolDetails d = school(searchTab(guest()), "育才中学");
		assertEquals("东湖路6号", ((TextView) d.findViewById(R.id.SchoolDetail_address)).getText().toString());
		assertEquals(R.drawable.label_schooltype_2,
				shadowOf(d.findViewById(R.id.SchoolDetail_SclType).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.followed, shadowOf(d.findViewById(R.id.SchoolDetail_attention).getBackground()).getCreatedFromResId());
		ImageView badge = (ImageView) d.findViewById(R.id.schoolDetail_face);
		waitUntil(() -> badge.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth() == 120);
		Fragment intro = d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		LinearLayout content = (LinearLayout) intro.getView().findViewById(R.id.schoolintroduce_content);
		// The introduction has three children: text first, then a picture, whose click starts a
		// screen with the picture's address as url.
		assertEquals(3, content.getChildCount());
		assertEquals("育才中学以科技教育见长。", ((TextView) content.getChildAt(0)).getText().toString());
		assertTrue(content.getChildAt(1) instanceof ImageView);
		content.getChildAt(1).performClick();
		assertEquals("http://img.example/img/school3_1.png", shadowOf(d).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void followAndUnfollowSchoolThenItsNewsCountAsFollowed() {
		// Following 光明小学 (id 4) adds a collections row for user 3 with content type 5, and the
		// local helper's querySchool for "3" then yields 光明小学.
		Student_main_Activity main = login("13800000003");// he follows 育才中学
		SchoolDetails d = school(searchTab(main), "光明小学");
		View follow = d.findViewById(R.id.SchoolDetail_attention);
		click(d, R.id.SchoolDetail_attention);
		waitForToast("关注成功");
		assertEquals(1, rows("collections", "userid", 3, "contenttype", 5, "contentid", 4));
		assertEquals("光明小学", MyApplication.helper.querySchool(new String[] { "3" }).get(0).getSchoolname());
		assertEquals(R.drawable.cancelfollowed, shadowOf(follow.getBackground()).getCreatedFromResId());

		Student_InfomationActivity info = tab(main, "资讯", Student_InfomationActivity.class);
		settle();// the first list (全部信息) answers before the followed one is asked for
		click(info, R.id.student_infomation_me);
		ExpandableListView lv = (ExpandableListView) info.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.infomation_news_exlv);
		// The followed-news list then counts three items across its groups.
		waitUntil(() -> news(lv) == 3);// two of 育才中学, one of 光明小学

		// Unfollowing removes the row and the helper's entry, and the icon returns to followed.
		click(d, R.id.SchoolDetail_attention);
		waitForToast("已取消关注");
		assertEquals(0, rows("collections", "userid", 3, "contenttype", 5, "contentid", 4));
		assertEquals(0, MyApplication.helper.querySchool(new String[] { "3" }).size());
		assertEquals(R.drawable.followed, shadowOf(follow.getBackground()).getCreatedFromResId());
	}

	static int news(ExpandableListView lv) {
		// Sums the children of every group; while no adapter is set the count stays 0, so it can
		// be polled from the start.
		int n = 0;
		for (int g = 0; lv.getExpandableListAdapter() != null && g < lv.getExpandableListAdapter().getGroupCount(); g++) {
			n += lv.getExpandableListAdapter().getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void guestFollowLeadsToLogin() {
		SchoolDetails d = school(searchTab(guest()), "育才中学");
		click(d, R.id.SchoolDetail_attention);
		next(d, Login.class);
		assertTrue(d.isFinishing());
	}

	@Test
	public void schoolNewsActivitiesAndAdmissionsOpenDetails() {
		SearchPage s = searchTab(guest());
		SchoolDetails d = school(s, "育才中学");
		((RadioGroup) d.findViewById(R.id.student_infomation_rg)).check(1);
		ListView news = page(d, 1);
		waitUntil(() -> "育才中学科技节开幕|育才中学获评示范校".equals(shown(news, R.id.schooldetail_news_title)));
		assertEquals("第十届科技节今天开幕。", ((TextView) news.getChildAt(0).findViewById(R.id.schooldetail_news_content)).getText().toString());
		// The second news item opens news 5, and the admissions item below opens news 11.
		tap(news, 1);
		assertEquals(5, next(d, Student_News_Detail.class).getIntent().getIntExtra("newsid", 0));
		((RadioGroup) d.findViewById(R.id.student_infomation_rg)).check(2);
		waitUntil(() -> "科技夏令营报名".equals(shown(page(d, 2), R.id.schooldetail_news_title)));
		((RadioGroup) d.findViewById(R.id.student_infomation_rg)).check(3);
		ListView recruit = page(d, 3);
		waitUntil(() -> "育才中学招生计划".equals(shown(recruit, R.id.schooldetail_recruit_title)));
		tap(recruit, 0);
		assertEquals(11, next(d, Student_News_Detail.class).getIntent().getIntExtra("newsid", 0));

		SchoolDetails other = school(s, "第一中学");// it has no activities
		((RadioGroup) other.findViewById(R.id.student_infomation_rg)).check(2);
		// For a school with no activities, the empty-text view beside the list is shown with the
		// no-activity message.
		TextView none = (TextView) ((View) page(other, 2).getParent()).findViewById(R.id.serach_words_tx);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有搜索到匹配的活动", none.getText().toString());
	}

	@Test
	public void searchResultAdapterShowsNewsRowsBesideSchools() {
		// A row whose searchtype is 1 is drawn with the news layout; the school row, with
		// searchtype left unset, uses the school layout.
		SearchResult school = new SearchResult(), news = new SearchResult();
		school.setSchoolname("育才中学");
		news.setSearchtype(1);
		news.setTitle("育才中学科技节开幕");
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		SearchResultAdapter adapter = new SearchResultAdapter(lv.getContext(), Arrays.asList(school, news));
		assertEquals("育才中学", ((TextView) adapter.getView(0, null, lv).findViewById(R.id.search_result_school_title)).getText().toString());
		assertEquals("育才中学科技节开幕", ((TextView) adapter.getView(1, null, lv).findViewById(R.id.schooldetail_news_title)).getText().toString());
	}

	/**
	 * pairs alternate field name and value, e.g. "userid", 3, "contenttype", 5; the count is taken
	 * while holding the StubServer class lock.
	 */
	static int rows(String table, Object... pairs) {
		synchronized (StubServer.class) {
			return StubServer.where(table, pairs).size();
		}
	}
}
