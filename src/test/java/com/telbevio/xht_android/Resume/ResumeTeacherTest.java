/*
 * Robolectric tests of the school staff's resume workflow against the stub server. They cover the
 * school's admission brochures and the per-brochure counts of resumes to review, invited and
 * rejected. They also cover reviewing, inviting to interview, rejecting and deleting, and what
 * happens when the family withdraws a resume mid-flow. The last test has the family read the
 * school's answer through JPush broadcasts. The helpers at the top open screens along the path a
 * user takes, and each test checks both the screens and the server's tables.
 */
package com.telbevio.xht_android.Resume;

import static com.telbevio.xht_android.Resume.ResumeTest.row;
import static com.telbevio.xht_android.Resume.ResumeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.teacher.AdmissPage;
import com.telbevio.xht_android.Resume.teacher.CheckNotification;
import com.telbevio.xht_android.Resume.teacher.InvitationsActivity;
import com.telbevio.xht_android.Resume.teacher.LosingResume;
import com.telbevio.xht_android.Resume.teacher.ResumeManActivity;
import com.telbevio.xht_android.Resume.teacher.ReviewYourResumeActivity;
import com.telbevio.xht_android.Resume.ui.ResumeNoticeDetails;
import com.telbevio.xht_android.Resume.ui.ResumeNotificatList;
import com.telbevio.xht_android.Resume.ui.ResumePreview;
import com.telbevio.xht_android.Resume.ui.StudentsResume;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.teacher.TeacherOfMe;
import com.telbevio.xht_android.utils.HttpUtil;

import stubserver.StubServer;

/**
 * The school's side of resumes. Seed: 实验小学, the school of 王老师 and 李校长, takes part in the admission 13 (its
 * brochure) and has two new applications to it: 张小明's (张家长, resume 1) and 赵小刚's (赵家长, resume 3).
 */
public class ResumeTeacherTest extends AppTestBase {

	/**
	 * Waits for the class list that login fetches, then for the remaining requests, so the next
	 * screens start against a quiet server.
	 */
	static Student_main_Activity loggedIn(String number) {
		Student_main_Activity main = login(number);
		waitUntil(() -> MyApplication.myClass.size() > 0);
		settle();
		return main;
	}

	static ListView list(Activity a, int id) {
		ListView lv = a.findViewById(id);
		// Waiting for an adapter gives the screen's request time to answer before any rows are
		// read.
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	static void tap(ListView lv, int i) {
		// Passes the row's view, its position, and the position again as the row id.
		lv.performItemClick(row(lv, i), i, i);
	}

	/** The brochure's counts screen of the staff member, opened from the brochure list. */
	static ResumeManActivity counts(String number) {
		loggedIn(number);
		// The brochure screen is built directly rather than through the 我 tab, and its first row
		// is opened. Waiting for 2 to review confirms the two seeded applications have been
		// counted.
		AdmissPage p = Robolectric.buildActivity(AdmissPage.class).setup().get();
		tap(list(p, R.id.AdmissPage_listView), 0);
		ResumeManActivity m = next(p, ResumeManActivity.class);
		waitUntil(() -> text(m, R.id.ReviewYourResume_num).equals("2"));
		return m;
	}

	/** The review list's row opened in the preview. */
	static ResumePreview review(ResumeManActivity m, int i) {
		click(m, R.id.ReviewYourResume_Btn);
		ReviewYourResumeActivity r = next(m, ReviewYourResumeActivity.class);
		tap(list(r, R.id.ReviewYourResume_listView), i);
		ResumePreview p = next(r, ResumePreview.class);
		// An empty title means the resume has not loaded yet.
		waitUntil(() -> !text(p, R.id.resumes_title_tx).isEmpty());
		return p;
	}

	static JsonObject application(int id) {
		// Table reads take the StubServer class lock, the same lock the tests hold when they
		// change tables.
		synchronized (StubServer.class) {
			return StubServer.find("applications", "id", id);
		}
	}

	static int notices() {
		synchronized (StubServer.class) {
			return StubServer.table("resumenotices").size();
		}
	}

	static String counted(ResumeManActivity m) {
		// A fresh screen built from the same intent reloads the counts, and waiting until the
		// review count leaves 2 shows the change has arrived. The result joins the review, invited
		// and rejected counts, so 110 means one left to review, one invited and none rejected.
		ResumeManActivity again = Robolectric.buildActivity(ResumeManActivity.class, m.getIntent()).setup().get();
		waitUntil(() -> !text(again, R.id.ReviewYourResume_num).equals("2"));
		return text(again, R.id.ReviewYourResume_num) + text(again, R.id.Invitations_num) + text(again, R.id.LosingResume_num);
	}

	static void answer(int button) {
		// Idling first lets the confirmation dialog show before its button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void brochuresOfMySchoolAndTheirCounts() {
		TeacherOfMe me = tab(loggedIn("13800000001"), "我", TeacherOfMe.class);
		click(me, R.id.jianli_beijing);
		AdmissPage p = next(me, AdmissPage.class);
		ListView lv = list(p, R.id.AdmissPage_listView);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("实验小学初中部2025年入学简章 2025-04-10至2025-05-10",
				text(row(lv, 0), R.id.Admiss_titie_tx) + " " + text(row(lv, 0), R.id.Admiss_time_tx));
		tap(lv, 0);
		ResumeManActivity m = next(p, ResumeManActivity.class);
		// The brochure's id 13 reaches the counts screen as the newid extra.
		assertEquals("13", m.getIntent().getStringExtra("newid"));
		waitUntil(() -> text(m, R.id.ReviewYourResume_num).equals("2"));
		assertEquals("00", text(m, R.id.Invitations_num) + text(m, R.id.LosingResume_num));

		synchronized (StubServer.class) {
			// With the school's enrolment removed, a fresh brochure screen has nothing to list and
			// says so by toast.
			StubServer.table("enrolments").remove(StubServer.find("enrolments", "shid", 1));
		}
		Robolectric.buildActivity(AdmissPage.class).setup();
		waitForToast("暂无招生简章");
	}

	@Test
	public void principalReviewsTheSubmittedResumes() {
		// The school's second staff member sees the same two applications.
		ResumeManActivity m = counts("13800000002");
		click(m, R.id.ReviewYourResume_Btn);
		ReviewYourResumeActivity r = next(m, ReviewYourResumeActivity.class);
		ListView lv = list(r, R.id.ReviewYourResume_listView);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("赵小刚同学的简历(小升初) 实验小学 2025-04-13 10:00:00", text(row(lv, 1), R.id.studentname_tx) + " "
				+ text(row(lv, 1), R.id.schoolname_tx) + " " + text(row(lv, 1), R.id.ResumeTime_tx));
		tap(lv, 1);
		ResumePreview p = next(r, ResumePreview.class);
		waitUntil(() -> text(p, R.id.resumes_title_tx).equals("赵小刚的简历(小升初)"));
		assertEquals("审阅简历", text(p, R.id.ResumePreview_textView));
		assertEquals("父亲:赵强          学历:大专", text(p, R.id.fathername_edu_tx));
		// A resume under review offers the reject bar but no button to view an invitation.
		assertEquals(View.VISIBLE, p.findViewById(R.id.Invitation_failed_tb).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.CheckNotification_btn).getVisibility());
	}

	@Test
	public void inviteToInterviewThenSeeTheInvitation() {
		ResumeManActivity m = counts("13800000001");
		ResumePreview p = review(m, 0);
		assertEquals("张小明的简历(小升初)", text(p, R.id.resumes_title_tx));
		click(p, R.id.InvitationButton);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Confirm stays disabled while the message is empty.
		assertFalse(d.findViewById(R.id.leave_msg_confirm).isEnabled());
		d.findViewById(R.id.leavemsg_cancel).performClick();// closes the dialog only
		assertFalse(d.isShowing());
		assertFalse(p.isFinishing());
		// The test keeps using d after this second click, so the same dialog is shown again.
		click(p, R.id.InvitationButton);
		((android.widget.EditText) d.findViewById(R.id.leave_msg_et)).setText("请于4月20日上午9点来校面试");
		d.findViewById(R.id.leave_msg_confirm).performClick();
		waitForToast("提示：邀请简历成功！");
		assertTrue(p.isFinishing());
		// Inviting sets the application's status to 3 and stores the message as its content.
		assertEquals("3 请于4月20日上午9点来校面试", application(1).get("status") + " " + application(1).get("content").getAsString());
		assertEquals("110", counted(m));

		click(m, R.id.Invitations_Btn);
		InvitationsActivity inv = next(m, InvitationsActivity.class);
		ListView lv = list(inv, R.id.Invitations_listView);
		assertEquals(1, lv.getAdapter().getCount());
		tap(lv, 0);
		ResumePreview q = next(inv, ResumePreview.class);
		waitUntil(() -> text(q, R.id.resumes_title_tx).equals("张小明的简历(小升初)"));
		assertEquals("邀请通知", text(q, R.id.ResumePreview_textView));
		click(q, R.id.CheckNotification_btn);
		CheckNotification c = next(q, CheckNotification.class);
		assertEquals("张小明同学：", text(c, R.id.CheckstudentName_tx));
		// The invitation screen shows the stored message with leading spaces.
		assertEquals("      请于4月20日上午9点来校面试", text(c, R.id.Cyaoqingneirong_tx));
	}

	@Test
	public void rejectThenDeleteFromTheRejectedList() {
		ResumeManActivity m = counts("13800000001");
		ResumePreview p = review(m, 1);
		assertEquals("赵小刚的简历(小升初)", text(p, R.id.resumes_title_tx));
		// The dialog from before the rejection is kept so the wait below can tell a new dialog
		// from the old one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(p, R.id.losing_Btn);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		// Rejection sets status 2, and 101 below reads one to review, none invited and one
		// rejected.
		assertEquals(2, application(2).get("status").getAsInt());
		assertEquals(3, notices());// the family's notice of the rejection
		assertEquals("101", counted(m));

		click(m, R.id.LosingResume_Btn);
		LosingResume l = next(m, LosingResume.class);
		ListView lv = list(l, R.id.LosingResume_listView);
		assertEquals("赵小刚同学的简历(小升初)", text(row(lv, 0), R.id.studentname_tx));
		tap(lv, 0);
		ResumePreview q = next(l, ResumePreview.class);
		waitUntil(() -> text(q, R.id.resumes_title_tx).equals("赵小刚的简历(小升初)"));
		assertEquals("落选简历", text(q, R.id.ResumePreview_textView));
		click(q, R.id.DeleteResume_Btn);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForToast("提示：删除简历成功！");
		// Deleting sets status 5 and adds no notice, and a freshly loaded rejected list is empty.
		assertEquals(5, application(2).get("status").getAsInt());
		assertEquals(3, notices());
		ListView none = list(Robolectric.buildActivity(LosingResume.class, l.getIntent()).setup().get(), R.id.LosingResume_listView);
		assertEquals(0, none.getAdapter().getCount());
		// The second delete gets the generic failure toast.
		click(q, R.id.DeleteResume_Btn);// already deleted
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForToast("操作失败，请再次尝试或联系客服");
	}

	/** The family deletes the resume while the school's list still shows it, so the preview can't load it. */
	static JsonObject withdraw(String resumeid) {
		synchronized (StubServer.class) {
			JsonObject r = StubServer.find("resumes", "resumeid", resumeid);
			StubServer.table("resumes").remove(r);
			return r;
		}
	}

	@Test
	public void inviteAndSeeTheInvitationWhileThePreviewIsEmpty() {
		ResumeManActivity m = counts("13800000001");
		click(m, R.id.ReviewYourResume_Btn);
		ReviewYourResumeActivity r = next(m, ReviewYourResumeActivity.class);
		ListView lv = list(r, R.id.ReviewYourResume_listView);
		// The resume goes after the review list has loaded, so row 1 still shows it while its
		// preview loads nothing.
		JsonObject gone = withdraw("3");
		tap(lv, 1);
		ResumePreview p = next(r, ResumePreview.class);
		settle();
		assertEquals("", text(p, R.id.resumes_title_tx));
		click(p, R.id.InvitationButton);
		Dialog d = ShadowDialog.getLatestDialog();
		((android.widget.EditText) d.findViewById(R.id.leave_msg_et)).setText("请来校面试");
		d.findViewById(R.id.leave_msg_confirm).performClick();
		waitForToast("提示：邀请简历成功！");// the row's resume type goes with it
		// The invitation still lands on application 2.
		assertEquals(3, application(2).get("status").getAsInt());

		synchronized (StubServer.class) {
			// Restoring the resume lets the invitations list load its row. It is withdrawn again
			// once that list is loaded.
			StubServer.table("resumes").add(gone);
		}
		click(m, R.id.Invitations_Btn);
		InvitationsActivity inv = next(m, InvitationsActivity.class);
		ListView invited = list(inv, R.id.Invitations_listView);
		withdraw("3");
		tap(invited, 0);
		ResumePreview q = next(inv, ResumePreview.class);
		settle();
		click(q, R.id.CheckNotification_btn);// no invitation text to show
		// Without loaded invitation text, the button starts no screen.
		assertNull(shadowOf(q).getNextStartedActivity());
	}

	/** Hands the push of the server's notice to the app as the JPush service would (a custom message of content type 4). */
	static void push(int id, String msgid) {
		JsonObject n;
		synchronized (StubServer.class) {
			n = StubServer.find("resumenotices", "id", id);
		}
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is limited to the app's package. It carries content type 4, the notice's
		// JSON as the extra and the given message id, and idling then lets the receiver run.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "4").putExtra(JPushInterface.EXTRA_EXTRA, n.toString())
				.putExtra(JPushInterface.EXTRA_MSG_ID, msgid));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void familyReadsTheSchoolsAnswer() {
		List<NameValuePair> invite = new ArrayList<NameValuePair>();
		String[][] fields = { { "content", "请带上获奖证书" }, { "shid", "1" }, { "resumetype", "1" }, { "status", "3" }, { "userid", "1" },
				{ "newsid", "13" }, { "bindingaccount", "S1001" } };
		for (String[] f : fields) {
			invite.add(new BasicNameValuePair(f[0], f[1]));
		}
		// Posting the status change directly, as the invite screen would, gives the stub server a
		// third notice: the invitation pushed below as id 3.
		HttpUtil.postConnect("http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jlstatus", invite);
		assertEquals(3, notices());

		// The pushes of notices 1 and 3 reach the app before the family's notice list is opened
		// from this screen.
		StudentsResume s = ResumeTest.child(0, 2);
		push(1, "m1");
		push(3, "m3");
		click(s, R.id.JianLiTongZhi_tx);
		ResumeNotificatList n = next(s, ResumeNotificatList.class);
		ListView lv = n.findViewById(R.id.ResumeNotificat_listView);
		assertEquals(2, lv.getAdapter().getCount());// newest first
		assertEquals("面试邀请 实验小学", text(row(lv, 0), R.id.ResumeNotificat_title) + " " + text(row(lv, 0), R.id.ResumeNotificat_school_name));
		assertEquals("简历投递成功 2025-04-12 09:00:00", text(row(lv, 1), R.id.ResumeNotificat_title) + " " + text(row(lv, 1), R.id.ResumeNotificat_date));
		tap(lv, 0);
		ResumeNoticeDetails d = next(n, ResumeNoticeDetails.class);
		waitUntil(() -> text(d, R.id.ResumeNoticeDetails_content).equals("请带上获奖证书"));
		assertEquals("面试邀请 实验小学", text(d, R.id.ResumeNoticeDetails_title) + " " + text(d, R.id.ResumeNoticeDetails_schname));

		// a tapped notification names the push's message id
		Intent tapped = new Intent(RuntimeEnvironment.getApplication(), ResumeNoticeDetails.class).putExtra("data", "m1");
		// Opened with only the data extra, the details screen finds the notice pushed with that
		// message id: m1 here, which is notice 1.
		ResumeNoticeDetails e = Robolectric.buildActivity(ResumeNoticeDetails.class, tapped).setup().get();
		waitUntil(() -> text(e, R.id.ResumeNoticeDetails_content).equals("通知:简历投递成功!"));

		// An id with no notice behind it ends in the failure toast.
		Robolectric.buildActivity(ResumeNoticeDetails.class, new Intent().putExtra("id", "99")).setup();
		waitForToast("请求失败!");
	}
}
