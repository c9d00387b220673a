/*
 * Robolectric tests of the 校内通知 tab, whose pager holds the school (0), grade (1) and class (2)
 * notice pages and the report-card page (3). The helpers pick a page through the radio group, read
 * notice titles out of a list's adapter, open a class row's detail for a result, and search a tab
 * indicator for a visible badge. Tests check three things side by side: what a list shows, what
 * the local database holds through MyApplication.helper, and the rows the stub server records.
 * Results pass between screens through nextForResult and result. filter feeds a page the answer of
 * the filter screen by calling onActivityResult directly. Every list check polls with waitUntil,
 * and settle is called where a second load must have come back before a filter is applied.
 */
package com.telbevio.xht_android.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.communal.TeacherCreateClass;

import stubserver.StubServer;

/** The 校内通知 tab: school, grade and class notices, their filters and details, surveys, report cards, the bound child. */
public class NoticesTest extends InfoTestBase {

	static Student_Notification_Activity notices() {
		return tab(parent(), "校内通知", Student_Notification_Activity.class);
	}

	static ListView list(Student_Notification_Activity n, int page) {
		// The report-card page uses its own list id; the three notice pages share
		// student_notification_listview.
		return (ListView) page(n, page).getView().findViewById(page == 3 ? R.id.report_fragment_lv : R.id.student_notification_listview);
	}

	static ListView show(Student_Notification_Activity n, int page) {
		((RadioGroup) n.findViewById(R.id.student_infomation_rg)).check(page);
		return list(n, page);
	}

	static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<String>();
		// Each item is cast to PushNotice, so this works on the three notice pages only;
		// report-card items are PushScore and would throw ClassCastException.
		for (int i = 0; i < count(lv); i++) {
			t.add(((PushNotice) items(lv).getItem(i)).getTitle());
		}
		return t;
	}

	/** Opens the notice of the row on the class page and returns its detail screen. */
	static Student_School_Survey_Details open(Student_Notification_Activity n, ListView lv, int row) {
		tap(lv, row);
		// The detail is started for a result, so a caller can later hand its answer back to the
		// list with result.
		return nextForResult(n, Student_School_Survey_Details.class);
	}

	static boolean badgeShown(View v) {
		// A BadgeView answers with its own visibility and is not searched further; any other view
		// that is not a ViewGroup counts as no badge.
		if (v instanceof BadgeView) {
			return v.getVisibility() == View.VISIBLE;
		}
		// Depth-first search that stops at the first visible badge, so a hidden badge does not
		// prevent its siblings from being checked.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (badgeShown(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The filter's answer (SelectfilterActivity): 1 shows 常规 / 作业 / 调研, 0 hides them. */
	static void filter(Fragment f, int changgui, int zuoye, int diaoyan) {
		// Sends request code 100 and result code 1000, the same codes filterByTypeAndDate uses,
		// but without its "selected" extra, so only the type switches change.
		f.onActivityResult(100, 1000, new Intent().putExtra("changgui", changgui).putExtra("zuoye", zuoye).putExtra("diaoyan", diaoyan));
	}

	@Test
	public void schoolGradeClassNoticesStoredBadgedAndDeleted() {
		Student_Notification_Activity n = notices();
		ListView school = list(n, 0), grade = list(n, 1);
		// The school and grade pages load together when the tab opens, without being selected
		// first.
		waitUntil(() -> count(school) == 2 && count(grade) == 2);
		assertEquals("[期末考试安排, 全校安全作业]", titles(school).toString());
		assertEquals("[三年级家长会, 年级阅读作业]", titles(grade).toString());
		// The two school notices are also stored locally; they are what this query returns.
		assertEquals(2, MyApplication.helper.queryNotice(new String[] { "3", "3", "S1001" }).size());
		// Notice 2 is stored with notificationtype 3.
		assertEquals(3, MyApplication.helper.getNoticeByNotificationId("2").getNotificationtype());

		ListView cls = show(n, 2);
		// The class page loads only once it is selected.
		waitUntil(() -> count(cls) == 3);
		View homework = row(cls, 0), outing = row(cls, 1);
		assertEquals("数学作业", text(homework, R.id.notice_title));
		// The icons follow each notice's media: voice and video for the homework, the message icon
		// for the outing only.
		assertEquals(View.VISIBLE, homework.findViewById(R.id.notice_yuyin).getVisibility());
		assertEquals(View.VISIBLE, homework.findViewById(R.id.notice_shipin).getVisibility());
		assertEquals(View.GONE, homework.findViewById(R.id.notice_liuyan).getVisibility());
		assertEquals(View.VISIBLE, outing.findViewById(R.id.notice_liuyan).getVisibility());
		assertEquals(View.GONE, outing.findViewById(R.id.notice_yuyin).getVisibility());

		// A fresh main screen badges the notices tab, because notices stored earlier in this test
		// are still unread.
		Student_main_Activity again = Robolectric.buildActivity(Student_main_Activity.class).setup().get();
		View tab = shadowOf(shadowOf(again.getTabHost()).getSpecByTag("校内通知")).getIndicatorAsView();
		assertTrue(badgeShown(tab));

		// The menu info points at position 1 of the class list, the outing notice, so deleting it
		// leaves the homework and the survey.
		RoboMenuItem delete = new RoboMenuItem(0) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
			}
		};
		delete.setGroupId(2);
		page(n, 2).onContextItemSelected(delete);
		waitForToast("删除成功");
		assertEquals("[数学作业, 午餐满意度调研]", titles(cls).toString());
		// The deletion reaches local storage too: this query now returns two class notices instead
		// of three.
		assertEquals(2, MyApplication.helper.queryNotice(new String[] { "1", "3", "S1001" }).size());
	}

	@Test
	public void filterByTypeAndDate() {
		// Notices 5 and 6 are dated now, so a week or day range keeps them while survey 7 keeps
		// its older date.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		first("notices", "notificationid", 5).getAsJsonObject().addProperty("time", today);
		first("notices", "notificationid", 6).getAsJsonObject().addProperty("time", today);
		// A controller, unlike tab, lets the test drive the notices screen's lifecycle around the
		// filter screen.
		ActivityController<Student_Notification_Activity> nc = tabController(parent(), "校内通知", Student_Notification_Activity.class);
		Student_Notification_Activity n = nc.get();
		ListView cls = show(n, 2);
		waitUntil(() -> count(cls) == 3);
		settle();
		click(n, R.id.student_notification_menu);
		popup(R.id.pop_screening_tx);
		// The screening item of the menu popup starts SelectfilterActivity for a result.
		SelectfilterActivity select = nextForResult(n, SelectfilterActivity.class);
		nc.pause().stop();// the notices screen goes behind the filter screen, as on a phone
		// Rebuilt from the same intent so the filter screen gets a controller and its own
		// lifecycle.
		ActivityController<SelectfilterActivity> c = Robolectric.buildActivity(SelectfilterActivity.class, select.getIntent()).setup();
		select = c.get();
		click(select, R.id.xuanze_time_btn);
		SelectDate date = nextForResult(select, SelectDate.class);
		// Row 4 of the date list is 近一周, as the label check below confirms.
		tap((ListView) date.findViewById(R.id.select_date_lv), 4);
		result(date, select);
		// Pausing and resuming the filter screen lets it show the chosen range after the date
		// screen's result.
		c.pause().resume();
		assertEquals("近一周", text(select, R.id.textView6));
		((CheckBox) select.findViewById(R.id.checkBox1)).setChecked(false);
		click(select, R.id.textView7);
		// The notices screen restarts, takes the result and then resumes, the order of a phone
		// returning to it.
		nc.restart();
		result(select, n);
		nc.resume();
		waitUntil(() -> titles(cls).toString().equals("[数学作业]"));// the older survey is dropped
		settle();
		assertEquals("[数学作业]", titles(cls).toString());// and resuming does not reload it
		// "selected" 1 with every type switched on is 近一天, which keeps notices 5 and 6 because
		// both are dated today.
		page(n, 2).onActivityResult(100, 1000, new Intent().putExtra("selected", 1).putExtra("changgui", 1).putExtra("zuoye", 1).putExtra("diaoyan", 1));
		waitUntil(() -> count(cls) == 2);// 近一天 of all types
	}

	@Test
	public void homeworkFiltersOnEveryPage() {
		Student_Notification_Activity n = notices();
		ListView school = list(n, 0), grade = list(n, 1);
		waitUntil(() -> count(school) == 2 && count(grade) == 2);
		settle();// both loads (on create and on resume) have come back
		// Homework only: each of the first two pages keeps its one homework notice.
		filter(page(n, 0), 0, 1, 0);
		filter(page(n, 1), 0, 1, 0);
		waitUntil(() -> titles(school).toString().equals("[全校安全作业]") && titles(grade).toString().equals("[年级阅读作业]"));
		// Adding 常规 brings the school page back to both notices.
		filter(page(n, 0), 1, 1, 0);
		waitUntil(() -> count(school) == 2);
		ListView cls = show(n, 2);
		waitUntil(() -> count(cls) == 3);
		settle();
		// The class page holds one notice of each kind: 数学作业 is the homework, 班级春游通知 the 常规 notice
		// and 午餐满意度调研 the 调研, so each filter removes exactly one.
		filter(page(n, 2), 0, 1, 1);
		waitUntil(() -> titles(cls).toString().equals("[数学作业, 午餐满意度调研]"));
		filter(page(n, 2), 1, 1, 0);
		waitUntil(() -> titles(cls).toString().equals("[数学作业, 班级春游通知]"));
	}

	@Test
	public void homeworkDetailReadWithMediaAndAttachment() {
		Student_Notification_Activity n = notices();
		ListView cls = show(n, 2);
		waitUntil(() -> count(cls) == 3);
		// Row 0 is the homework, notice 5.
		Student_School_Survey_Details d = open(n, cls, 0);
		waitUntil(() -> "数学作业".equals(text(d, R.id.survey_title_tx)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.playaudio).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.survey_detail_frame).getVisibility());
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.survey_content1_tx)).getChildCount());
		// Opening the notice records a reader on the server and sets isread to 1 in local storage.
		waitUntil(() -> rows("readers", "notificationid", 5, "userid", 3) == 1);
		assertEquals(1, MyApplication.helper.queryNotice(new String[] { "1", "3", "S1001" }).get(0).getIsread());
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created from here on is captured, so each playback can be checked in
		// turn.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The audio url gets a 300 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/img/homework5.mp3"), new ShadowMediaPlayer.MediaInfo(300, 0));
		d.findViewById(R.id.playaudio).performClick();
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(players.get(0)).getState());// prepared without holding up the screen
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Running the main looper delivers the prepared callback, which starts playback.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// Waits at most 100 × 50 ms, five seconds, for the first player to reach END.
		for (int i = 0; i < 100 && shadowOf(players.get(0)).getState() != ShadowMediaPlayer.State.END; i++) {
			LockSupport.parkNanos(50000000);// the player's clock stands still meanwhile, so only the seek bar ends the playing
		}
		waitUntil(() -> d.findViewById(R.id.playaudio).isClickable());// played to the end, it can be played again
		click(d, R.id.playaudio);
		ShadowDialog.getLatestDialog().cancel();// closed before the end
		shadowOf(Looper.getMainLooper()).idle();
		// The cancelled playback leaves the second player at END as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		click(d, R.id.toShowWordExcel);
		// The button's label turns to 查看附件 once the attachment has been saved under the external
		// storage directory.
		waitUntil(() -> "查看附件".equals(text(d, R.id.toShowWordExcel)));
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "Xiaohuitong/homework5.doc").length() > 0);
		click(d, R.id.news_is_back_btn);
		result(d, n);
		// Passing the detail's result back marks the list row read, without any reload.
		waitUntil(() -> ((PushNotice) items(cls).getItem(0)).getIsread() == 1);
	}

	@Test
	public void answerSurveyLeaveMessageAndCollect() {
		Student_Notification_Activity n = notices();
		ListView cls = show(n, 2);
		waitUntil(() -> count(cls) == 3);
		Student_School_Survey_Details survey = open(n, cls, 2);
		ViewGroup vote = (ViewGroup) survey.findViewById(R.id.survey_vote);
		waitUntil(() -> vote.getChildCount() == 6);// two questions, each a title and two rows of options
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		// Gathers the children of every option row; the loop only looks inside ViewGroups, so
		// question titles are skipped, and every child of a row must be a CheckBox.
		for (int i = 0; i < vote.getChildCount(); i++) {
			for (int j = 0; vote.getChildAt(i) instanceof ViewGroup && j < ((ViewGroup) vote.getChildAt(i)).getChildCount(); j++) {
				boxes.add((CheckBox) ((ViewGroup) vote.getChildAt(i)).getChildAt(j));
			}
		}
		boxes.get(0).performClick();
		boxes.get(1).performClick();// one answer only: the second replaces the first
		// The stored answer [2,[1,2]] shows box 1 as option 2 of the single-choice question, and
		// boxes 3 and 4 as options 1 and 2 of the second question, which keeps both.
		boxes.get(3).performClick();
		boxes.get(4).performClick();
		click(survey, R.id.survey_confirm);
		waitForToast("提交成功");
		assertEquals("[2,[1,2]]", ((com.google.gson.JsonObject) first("answers", "notificationid", 7, "bindingaccount", "S1001")).get("surveycontent").getAsString());

		Student_School_Survey_Details outing = open(n, cls, 1);
		waitUntil(() -> "班级春游通知".equals(text(outing, R.id.survey_title_tx)));
		click(outing, R.id.suro_collection_btn);
		// Collecting swaps the icon's drawable and adds a collections row with contenttype 3 for
		// notice 6.
		waitUntil(() -> shadowOf(outing.findViewById(R.id.ic_favourite_nor).getBackground()).getCreatedFromResId() == R.drawable.ic_favourite_saved);
		assertEquals(1, rows("collections", "userid", 3, "contenttype", 3, "contentid", 6));
		Student_School_Survey_Details again = open(n, cls, 1);// reopened, it shows collected and un-collects
		waitUntil(() -> shadowOf(again.findViewById(R.id.ic_favourite_nor).getBackground()).getCreatedFromResId() == R.drawable.ic_favourite_saved);
		click(again, R.id.suro_collection_btn);
		// Un-collecting on the second screen removes every contenttype 3 collection of user 3.
		waitUntil(() -> rows("collections", "userid", 3, "contenttype", 3) == 0);
		// The message is left on the first outing screen, which is still open.
		click(outing, R.id.notice_leave_msg);
		Dialog dialog = null;
		// The last shown dialog that has the message field is the one used.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			dialog = shown.findViewById(R.id.leave_msg_et) != null ? shown : dialog;
		}
		((TextView) dialog.findViewById(R.id.leave_msg_et)).setText("我们会准时到");
		dialog.findViewById(R.id.leave_msg_confirm).performClick();
		waitForToast("留言成功");
		assertEquals(1, rows("messages", "notificationid", 6, "userid", 3, "content", "我们会准时到"));
	}

	@Test
	public void reportCards() {
		Student_Notification_Activity n = notices();
		ListView lv = show(n, 3);
		waitUntil(() -> count(lv) == 2);
		// A row's title joins the student, the term, the subjects and the exam name.
		assertEquals("张小明 2024-2025学年第一学期->语文、数学、英语(期末考试)", text(row(lv, 0), R.id.reportlist_title));
		assertEquals(2, MyApplication.helper.queryScore(new String[] { "3", "S1001" }).size());
		tap(lv, 0);
		Student_Report_Detail d = next(n, Student_Report_Detail.class);
		waitUntil(() -> "2024-2025学年第一学期(期末考试)".equals(text(d, R.id.reportdetail_title)));
		android.widget.ExpandableListView subjects = (android.widget.ExpandableListView) d.findViewById(R.id.school_report_expandlv);
		assertEquals(3, subjects.getExpandableListAdapter().getGroupCount());
		// Opening the report card marks the first score read locally.
		assertEquals(1, MyApplication.helper.queryScore(new String[] { "3", "S1001" }).get(0).getIsread());

		Student_Report_Fragment reports = page(n, 3);
		// Reloads the list so it reads the new read flag from storage.
		reports.refresh();
		waitUntil(() -> ((PushScore) items(lv).getItem(0)).getIsread() == 1);
		// Row 1 is still unread, so its title colour is the reference for unread rows.
		int unread = ((TextView) row(lv, 1).findViewById(R.id.reportlist_title)).getCurrentTextColor();
		View read = row(lv, 0);
		assertEquals(Color.GRAY, ((TextView) read.findViewById(R.id.reportlist_title)).getCurrentTextColor());
		assertEquals(unread, ((TextView) items(lv).getView(1, read, lv).findViewById(R.id.reportlist_title)).getCurrentTextColor());// the read row's view reused

		RoboMenuItem delete = new RoboMenuItem(0) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		delete.setGroupId(1);
		// Deletes the report card at position 0; the one left has notificationid "1".
		reports.onContextItemSelected(delete);
		waitForToast("删除成功");
		List<PushScore> left = MyApplication.helper.queryScore(new String[] { "3", "S1001" });
		assertEquals(1, left.size());
		assertEquals("1", left.get(0).getNotificationid());

		first("scoresheets", "id", 1).getAsJsonObject().add("subjects", new com.google.gson.JsonArray());// a sheet without marks
		// Opening sheet 1, which now has no marks, ends in the failure toast.
		Robolectric.buildActivity(Student_Report_Detail.class, new Intent().putExtra("id", "1").putExtra("tjname", "期中考试")).setup();
		waitForToast("成绩单详情获取失败!");
	}

	@Test
	public void refreshWithoutNetworkStopsTheSpinner() {
		Student_Notification_Activity n = notices();
		waitUntil(() -> count(list(n, 1)) == 2);
		settle();
		// Inside offline every request fails, so each refresh has to end its own spinner.
		offline(() -> {
			// Refreshes pages 1 to 3, selecting each one first so that its view exists.
			for (int page = 1; page <= 3; page++) {
				show(n, page);
				SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(n, page).getView().findViewById(R.id.swiperefresh);
				swipe.setRefreshing(true);// pulled down
				((SwipeRefreshLayout.OnRefreshListener) page(n, page)).onRefresh();
				waitUntil(() -> !swipe.isRefreshing());
			}
			waitForToast("网络异常,请检查您的网络!");
		});
	}

	@Test
	public void switchTheBoundChild() {
		Student_Notification_Activity n = notices();
		ListView school = list(n, 0);
		waitUntil(() -> count(school) == 2);
		click(n, R.id.student_change_btn);
		SwitchTheBinding s = nextForResult(n, SwitchTheBinding.class);
		ListView children = (ListView) s.findViewById(R.id.QieHuan_listView);
		// The account has two bound children to switch between.
		assertEquals(2, count(children));
		// Choosing the second child updates the binding on the server and finishes with result
		// code 200.
		tap(children, 1);
		waitUntil(() -> s.isFinishing());
		assertEquals(200, shadowOf(s).getResultCode());
		assertEquals("S2001", ((com.google.gson.JsonObject) first("users", "userid", 3)).get("bindingaccount").getAsString());
		// Back on the notices screen, the school page reloads with the second child's school
		// notices, and there is one report card.
		result(s, n);
		waitUntil(() -> titles(school).toString().equals("[第一中学开学通知, 第一中学运动会报名]"));
		ListView reports = show(n, 3);
		waitUntil(() -> count(reports) == 1);
	}

	@Test
	public void noBindingLeadsToBindAClass() {
		synchronized (StubServer.class) {
			// User 4's only binding is removed before that user logs in.
			table("bindings").remove(first("bindings", "userid", 4));
		}
		Student_Notification_Activity n = tab(login("13800000004"), "校内通知", Student_Notification_Activity.class);
		// With no binding, the switch button leads to the no-binding screen, and its button starts
		// TeacherCreateClass.
		click(n, R.id.student_change_btn);
		Student_Notification_NoBind noBind = next(n, Student_Notification_NoBind.class);
		click(noBind, R.id.Student_Notification_NoBind_Btn);
		assertEquals(TeacherCreateClass.class.getName(), shadowOf(noBind).getNextStartedActivity().getComponent().getClassName());
	}
}
