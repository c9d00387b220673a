/*
 * Sends push broadcasts into the app the way the push service delivers them, and checks what each
 * push action stores or opens. push broadcasts the intent and then runs the main looper, so the
 * receiver has finished before the assertions run. tapped sends a notification-opened broadcast,
 * checks the class of the activity it started, and builds that activity from the same intent so
 * its screen loads. The tests cover a type 5 message stored with the local time and listed among
 * the report cards, the screen each type opens, messages with and without a content type, and the
 * alias and tags set from a user's bindings.
 */
package com.telbevio.xht_android.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.ResumeNoticeDetails;
import com.telbevio.xht_android.exercises.DetailsInformation_Activity;

import stubserver.StubServer;

/**
 * Pushes as the push service hands them to the app (Receiver.JPushReceiver, registered in the manifest), with 张家长 logged
 * in. A content-type-4 message listed by ResumeNotificatList: ResumeTeacherTest.
 */
public class PushTest extends InfoTestBase {

	/** Broadcasts the push: its action, the app's package as category, the extras. */
	static void push(String action, String extra, String msgid, String contentType) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_MSG_ID, msgid).putExtra(JPushInterface.EXTRA_CONTENT_TYPE, contentType));
		// The broadcast is only delivered when the main looper runs, so idling it here completes
		// the receiver's work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the notification of the push and starts the screen it opens. */
	static <T extends Activity> T tapped(String extra, String msgid, Class<T> cls) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, msgid, null);
		// getNextStartedActivity takes the intent off the queue, and it returns null when nothing
		// was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void typeFiveMessageListedWithTheReportCards() {
		Student_main_Activity main = parent();
		TimeZone zone = TimeZone.getDefault();
		try {// an afternoon hour, where a 12-hour clock would show another time
			// The offset is 15 minus the current UTC hour, so local time reads 15:xx; at 09 UTC,
			// for example, the zone is GMT+6.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"id\":\"1\",\"type\":5,\"tjname\":\"期中考试\"}", "m5", null);
			// The message is stored with the local time to the minute, taken while the shifted
			// zone is in force.
			assertEquals(now, MyApplication.helper.QueryCustomMessage().get(0).getTime());
		} finally {
			TimeZone.setDefault(zone);
		}
		Student_Notification_Activity n = tab(main, "校内通知", Student_Notification_Activity.class);
		ListView lv = NoticesTest.show(n, 3);
		// The two report cards plus the pushed message make three rows.
		waitUntil(() -> count(lv) == 3);
		assertEquals("期中考试", text(row(lv, 2), R.id.reportlist_title));
		assertEquals("", text(items(lv).getView(2, row(lv, 0), lv), R.id.reportlist_date));// shown in a report card's row view
		tap(lv, 2);
		DetailsInformation_Activity d = next(n, DetailsInformation_Activity.class);
		waitUntil(() -> text(d, R.id.title).equals("期中考试"));
		// The name line and the marks, joined here with a space.
		assertEquals("姓名：张小明 语文：92\n数学：98", text(d, R.id.name) + " " + text(d, R.id.context));
		assertEquals(MyApplication.helper.QueryCustomMessage().get(0).getTime(), text(d, R.id.date));

		// An id with no report card ends in the 成绩单不存在 toast.
		Robolectric.buildActivity(DetailsInformation_Activity.class, new Intent().putExtra("id", "99")).setup();
		waitForToast("成绩单不存在");
	}

	@Test
	public void tappedNotificationOpensItsItem() {
		parent();
		// Types 1 and 2 open the notice detail (6 is the outing, 7 the survey) and type 3 opens
		// the report-card detail.
		Student_School_Survey_Details notice = tapped("{\"id\":\"6\",\"type\":1,\"tjname\":\"\"}", "m1", Student_School_Survey_Details.class);
		waitUntil(() -> "班级春游通知".equals(text(notice, R.id.survey_title_tx)));
		Student_School_Survey_Details survey = tapped("{\"id\":\"7\",\"type\":2,\"tjname\":\"\"}", "m2", Student_School_Survey_Details.class);
		waitUntil(() -> ((ViewGroup) survey.findViewById(R.id.survey_vote)).getChildCount() == 6);
		Student_Report_Detail report = tapped("{\"id\":\"2\",\"type\":3,\"tjname\":\"期末考试\"}", "m3", Student_Report_Detail.class);
		waitUntil(() -> "2024-2025学年第一学期(期末考试)".equals(text(report, R.id.reportdetail_title)));

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"id\":\"8\",\"type\":6,\"tjname\":\"\"}", "m7", null);// no content type
		assertEquals(0, MyApplication.helper.queryResume(new String[] { "3" }).size());

		JsonObject answer;// the resume answer comes as a custom message, then its notification is tapped
		synchronized (StubServer.class) {
			answer = StubServer.find("resumenotices", "id", 1);
		}
		// The content type is passed with its quotes, as "'4'", and the message is then stored as
		// a resume notice.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, answer.toString(), "m4", "'4'");
		assertEquals("简历投递成功", MyApplication.helper.queryResume(new String[] { "3" }).get(0).getTitle());
		ResumeNoticeDetails resume = tapped("{\"id\":\"1\",\"type\":4,\"tjname\":\"\"}", "m4", ResumeNoticeDetails.class);
		waitUntil(() -> "通知:简历投递成功!".equals(text(resume, R.id.ResumeNoticeDetails_content)));

		DetailsInformation_Activity custom = tapped("{\"id\":\"2\",\"type\":5,\"tjname\":\"期末考试\"}", "m5", DetailsInformation_Activity.class);
		waitUntil(() -> "姓名：张小明".equals(text(custom, R.id.name)));
		assertEquals("期末考试", text(custom, R.id.发送范围));
		// Tapping the type 5 notification opens its screen without storing another custom message.
		assertEquals(1, MyApplication.helper.QueryCustomMessage().size());

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"8\",\"type\":6,\"tjname\":\"\"}", "m6", null);// no screen for the type
		// Null means no activity was started for the type 6 push.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aliasAndTagsFromTheBindings() {
		synchronized (StubServer.class) {// a tag over 13 characters or with a character tags don't take is left out
			StubServer.find("bindings", "userid", 2).addProperty("position", "校长,学校心理健康教育中心主任,副校长(兼)");
		}
		login("13800000002");
		// Once login finishes, the alias becomes the user id "2".
		waitUntil(() -> "2".equals(JPushInterface.getAlias()));
		// The set is compared as a whole, so any extra or missing tag fails the test.
		assertEquals(new HashSet<String>(Arrays.asList("慕梯校汇通", "sy01", "sy01老师", "sy01校长", "sy013", "sy0111", "sy0112")),
				JPushInterface.getTags());
	}
}
