/*
 * Robolectric tests that drive the information screens against a stub server whose tables each
 * test edits before a screen opens. A test opens the main activity through parent(), switches to a
 * tab and then to a pager page with the radio group, and polls with waitUntil until the
 * asynchronous loads have filled the lists. Only then does it assert on counts, texts and the rows
 * the server has recorded. The three static helpers read the expandable news list on a page, so
 * assertions compare news items rather than day groups. Table edits made after a screen is open
 * hold the StubServer class lock, so they never interleave with other code holding that lock.
 */
package com.telbevio.xht_android.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.Beans.News_Date;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_News_ExpandableAdapter;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.view.ImageDisplayPage;

import stubserver.StubServer;

/** The main screen, the news / activities / admissions lists and their filters, the guest pages. */
public class InformationTest extends InfoTestBase {

	/**
	 * Counts news items, not days: it adds up the list sizes of every News_Date group, which is
	 * what the paging assertions compare (20 after the first load, 26 after the footer).
	 */
	static int news(ExpandableListView lv) {
		int n = 0;
		// The cast assumes the page's adapter is a Student_News_ExpandableAdapter; any other
		// adapter throws ClassCastException here.
		for (News_Date d : ((Student_News_ExpandableAdapter) lv.getExpandableListAdapter()).getList()) {
			n += d.getList().size();
		}
		return n;
	}

	static ExpandableListView newsList(Student_InfomationActivity info, int page) {
		// The list is looked up again on every call, so after the pager swaps pages a caller gets
		// the list of the page's current view rather than one held from before.
		return (ExpandableListView) page(info, page).getView().findViewById(R.id.infomation_news_exlv);
	}

	static void tapNews(Student_InfomationActivity info, int page) {
		ExpandableListView lv = newsList(info, page);
		// Flat position 0 of an expandable list is the first group header, so its first child sits
		// at position 1; the row view comes from the adapter for group 0, child 0.
		lv.performItemClick(lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv), 1, 0);
	}

	@Test
	public void mainScreenLoadsBindingsAndOffersUpdate() {
		((JsonObject) table("versions").get(0)).addProperty("version", "1.1");
		Student_main_Activity main = parent();
		// getSpecByTag returns null for a tag the TabHost lacks, so each of the four tabs must be
		// registered under exactly this text.
		for (String tab : new String[] { "资讯", "校内通知", "搜索", "我" }) {
			assertNotNull(shadowOf(main.getTabHost()).getSpecByTag(tab));
		}
		// parent() leaves the logged-in user's bindings in MyApplication.myClass and the account
		// details in the shared preferences; index 1 is the second of the two bindings.
		assertEquals(2, MyApplication.myClass.size());
		assertEquals("张小红", MyApplication.myClass.get(1).getBindingschoolname());
		assertEquals("S1001", MyApplication.sf.getString("bindingaccount", null));
		assertEquals("张小明", MyApplication.sf.getString("xname", null));
		assertEquals("1", MyApplication.sf.getString("shid", null));
		assertEquals("4", MyApplication.sf.getString("roletype", null));
		// The update dialog only follows an asynchronous version check, so it is polled for
		// instead of read at once.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("确认更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void newsByDayWithSignInMoreAndDetail() {
		// Twenty copies of news 4, ids 100 to 119, all on one date; together with the six seeded
		// news that makes 26, so the first load stops at 20 and the footer brings the other 6.
		for (int i = 0; i < 20; i++) {
			// deepCopy keeps the new newsid and time from altering news 4 itself in the table.
			JsonObject n = ((JsonObject) first("news", "newsid", 4)).deepCopy();
			n.addProperty("newsid", 100 + i);
			n.addProperty("newstime", "2025-03-01 08:00:00");
			table("news").add(n);
		}
		Student_InfomationActivity info = tab(parent(), "资讯", Student_InfomationActivity.class);
		ExpandableListView lv = newsList(info, 0);
		waitUntil(() -> news(lv) == 20);
		Student_News_ExpandableAdapter a = (Student_News_ExpandableAdapter) lv.getExpandableListAdapter();
		// The first day group is day "12", holding two seeded items; the copies dated the 1st fall
		// into another group.
		assertEquals("12", a.getList().get(0).getDay());
		assertEquals(2, a.getList().get(0).getList().size());
		assertEquals("实验小学春季运动会圆满结束", text(a.getChildView(0, 0, false, null, lv), R.id.infomation_news_title));
		// The sign-in block fills in after its own request, and that request leaves exactly one
		// signins row for user 3.
		waitUntil(() -> "每日签到".equals(text(page(info, 0).getView(), R.id.qdtitle)));
		assertEquals(1, rows("signins", "userid", 3));
		footer(lv);
		waitUntil(() -> news(lv) == 26);
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(2);
		waitUntil(() -> news(newsList(info, 2)) == 4);
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(0);
		ExpandableListView again = newsList(info, 0);
		waitUntil(() -> news(again) == 26);
		// getAdapter on an ExpandableListView returns the flat adapter, which includes the footer
		// as its last position.
		ListAdapter all = (ListAdapter) again.getAdapter();
		assertEquals(View.VISIBLE, all.getView(all.getCount() - 1, null, again).getVisibility());// 查看更多 after the admissions loaded

		tapNews(info, 0);
		Student_News_Detail detail = next(info, Student_News_Detail.class);
		// Tapping the first child opens the detail for newsid 1, the item in the first day group.
		assertEquals(1, detail.getIntent().getIntExtra("newsid", 0));
		waitUntil(() -> "实验小学春季运动会圆满结束".equals(text(detail, R.id.news_title_tx)));
		LinearLayout content = (LinearLayout) detail.findViewById(R.id.news_content1_tx);
		// The news content is split into three child views, and child 1 is the image whose click
		// opens ImageDisplayPage with its url.
		assertEquals(3, content.getChildCount());
		content.getChildAt(1).performClick();
		assertEquals("http://img.example/img/news1.png", next(detail, ImageDisplayPage.class).getIntent().getStringExtra("url"));
		click(detail, R.id.news_collection_btn);
		waitForToast("收藏成功");
		assertEquals(1, rows("collections", "userid", 3, "contenttype", 0, "contentid", 1));
	}

	@Test
	public void activitiesAndAdmissions() {
		for (int i = 0; i < 9; i++) {// 12 activities: the first page shows 10 of them
			// Nine copies of activity 9, with ids 100 to 108.
			JsonObject a = ((JsonObject) first("news", "newsid", 9)).deepCopy();
			a.addProperty("newsid", 100 + i);
			table("news").add(a);
		}
		new Student_activ_Fragment().setUserVisibleHint(true);// as the pager may do before the page's view is made
		Student_InfomationActivity info = tab(parent(), "资讯", Student_InfomationActivity.class);
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(1);
		ListView lv = (ListView) page(info, 1).getView().findViewById(R.id.infomation_news_lv);
		waitUntil(() -> count(lv) == 10);
		assertEquals("春季植树活动", text(row(lv, 0), R.id.student_info_activ_title));
		// Row 1 is the second activity, and it opens newsid 8.
		tap(lv, 1);
		assertEquals(8, next(info, Student_News_Detail.class).getIntent().getIntExtra("newsid", 0));
		ListAdapter more = (ListAdapter) lv.getAdapter();
		assertEquals(View.VISIBLE, more.getView(more.getCount() - 1, null, lv).getVisibility());// 查看更多 the other two
		footer(lv);
		// The footer load brings the two activities beyond the first page of 10.
		waitUntil(() -> count(lv) == 12);

		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(2);
		waitUntil(() -> news(newsList(info, 2)) == 4);
		tapNews(info, 2);
		Student_News_Detail detail = next(info, Student_News_Detail.class);
		waitUntil(() -> "第一中学2025年招生简章".equals(text(detail, R.id.news_title_tx)));
		// Only an admission's detail shows the sign-up button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.signUp_btn).getVisibility());

		Intent ten = new Intent().putExtra("detailid", 10);// the admission detail screen, which no list opens yet
		Student_Recruite_Detail recruit = Robolectric.buildActivity(Student_Recruite_Detail.class, ten).setup().get();
		waitUntil(() -> "第一中学2025年招生简章".equals(text(recruit, R.id.news_title_tx)));
		click(recruit, R.id.news_collection_btn);
		waitForToast("收藏成功");
		// A second screen for the same detailid, built after the first has loaded and collected
		// it, must still fill the title.
		Student_Recruite_Detail cached = Robolectric.buildActivity(Student_Recruite_Detail.class, ten).setup().get();
		waitUntil(() -> "第一中学2025年招生简章".equals(text(cached, R.id.news_title_tx)));
	}

	@Test
	public void filtersOnCachedActivitiesAndAdmissions() {
		JsonObject a = ((JsonObject) first("news", "newsid", 8)).deepCopy();// a second activity of the followed school
		a.addProperty("newsid", 20);
		table("news").add(a);
		Student_main_Activity main = parent();
		Student_InfomationActivity info = tab(main, "资讯", Student_InfomationActivity.class);
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(1);
		// Three seeded activities plus the copy give four.
		waitUntil(() -> count((ListView) page(info, 1).getView().findViewById(R.id.infomation_news_lv)) == 4);
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(2);
		waitUntil(() -> news(newsList(info, 2)) == 4);

		Student_InfomationActivity again = tab(main, "资讯", Student_InfomationActivity.class);// its pages read the cache
		((RadioGroup) again.findViewById(R.id.student_infomation_rg)).check(1);
		ListView lv = (ListView) page(again, 1).getView().findViewById(R.id.infomation_news_lv);
		waitUntil(() -> count(lv) == 4);
		again.showSelect(again.findViewById(R.id.student_news_screeninfo));
		// popup taps an item of the filter popup that showSelect opened; keeping the followed
		// school leaves its two activities out of four.
		popup(R.id.news_active_myattention);
		waitUntil(() -> count(lv) == 2);
		((RadioGroup) again.findViewById(R.id.student_infomation_rg)).check(2);
		waitUntil(() -> news(newsList(again, 2)) == 4);
		again.showSelect(again.findViewById(R.id.student_news_screeninfo));
		popup(R.id.news_active_myschool);
		// Keeping only the user's own schools leaves two of the four admissions.
		waitUntil(() -> news(newsList(again, 2)) == 2);
	}

	@Test
	public void filtersFollowedOwnSchoolAndRefresh() {
		Student_InfomationActivity info = tab(parent(), "资讯", Student_InfomationActivity.class);
		ExpandableListView lv = newsList(info, 0);
		waitUntil(() -> news(lv) == 6);
		// The "me" button shows the same two news as the myattention filter further down.
		click(info, R.id.student_infomation_me);
		waitUntil(() -> news(lv) == 2);// 育才中学, the school 张家长 follows
		click(info, R.id.student_infomation_all);
		waitUntil(() -> news(lv) == 6);
		info.showSelect(info.findViewById(R.id.student_news_screeninfo));
		popup(R.id.news_active_myschool);
		waitUntil(() -> news(lv) == 3);// his children's schools
		info.showSelect(info.findViewById(R.id.student_news_screeninfo));
		popup(R.id.news_active_myattention);
		waitUntil(() -> news(lv) == 2);

		// the activities are kept in the cache: a change of filter shows them without asking the server
		((RadioGroup) info.findViewById(R.id.student_infomation_rg)).check(1);
		ListView alv = (ListView) page(info, 1).getView().findViewById(R.id.infomation_news_lv);
		// The three activities of the current filter are loaded once from the server.
		waitUntil(() -> count(alv) == 3);
		synchronized (StubServer.class) {
			table("news").remove(first("news", "newsid", 7));
		}
		// Changing the filter right after the server lost news 7 still shows 3, which proves the
		// activities come from the cache.
		click(info, R.id.student_infomation_all);
		waitUntil(() -> count(alv) == 3);
		// Only the refresh button asks the server again, and then the removed activity is gone.
		click(info, R.id.student_news_refresh);
		waitUntil(() -> count(alv) == 2);
	}

	@Test
	public void guestNoticesTabLeadsToLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Login_look_btn enters the main screen without logging in, so the notices tab shows its
		// guest page.
		click(login, R.id.Login_look_btn);
		Student_main_Activity main = next(login, Student_main_Activity.class);
		Student_Notification_NoLogin guest = tab(main, "校内通知", Student_Notification_NoLogin.class);
		click(guest, R.id.notification_login);
		next(guest, Login.class);
		// The guest page starts the login screen and also finishes itself.
		assertTrue(guest.isFinishing());
	}
}
