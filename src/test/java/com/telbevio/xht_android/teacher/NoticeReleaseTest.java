/*
 * End-to-end Robolectric tests of the release-management screens, run against the in-process
 * StubServer whose tables the assertions read back. The static helpers chain in a fixed order: log
 * in, wait for the stored binding, build the hub, then follow each started screen. Screens started
 * for a result are never launched by Robolectric. nextIntent pops the recorded start, forResult
 * builds the screen from that exact Intent, and result hands its result code and data back to the
 * caller. Every read of the stub's tables holds the StubServer.class monitor, the same one the
 * tests hold while changing seed rows.
 */
package com.telbevio.xht_android.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.exercises.PrincipalActivity;
import com.telbevio.xht_android.exercises.TeacherScopeActivity;
import com.telbevio.xht_android.information.Student_Notification_Activity;
import com.telbevio.xht_android.information.Student_School_Survey_Details;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.teacher.InformManage.ParentsReturn;
import com.telbevio.xht_android.teacher.InformManage.ResearchResults;
import com.telbevio.xht_android.teacher.InformManage.ThePublished;
import com.telbevio.xht_android.teacher.InformManage.notice.CreateNotification;
import com.telbevio.xht_android.teacher.InformManage.notice.NoticeSendScope;
import com.telbevio.xht_android.teacher.InformManage.notice.NoticeTheBody;
import com.telbevio.xht_android.teacher.InformManage.research.AddVote;
import com.telbevio.xht_android.teacher.InformManage.research.VotingInformation;
import com.telbevio.xht_android.view.RecordButton;
import com.telbevio.xht_android.view.VideoRecored;

import stubserver.StubServer;

/** Release management of the teacher 王老师 and the principal 李校长: my notices and surveys, publishing, review. */
public class NoticeReleaseTest extends AppTestBase {

	/** Logs the user in, waits until his binding is chosen, and opens release management (the 我 hub's row). */
	static InformaReleaseManage manage(String number, String account) {
		login(number);
		// The preference key is "bindingaccount" followed by the logged-in user id. Building the
		// hub only after it equals the expected account keeps the screen from loading with an
		// earlier session's binding.
		waitUntil(() -> account.equals(MyApplication.sf.getString("bindingaccount" + MyApplication.user.getUserid(), null)));
		settle();
		// setup() runs the whole create, start and resume sequence, so the hub has already sent
		// its count requests when it is returned.
		return Robolectric.buildActivity(InformaReleaseManage.class).setup().get();
	}

	/** Opens the list of one state (a row of release management): notices, or surveys when asked. */
	static ListView list(InformaReleaseManage m, int row, boolean surveys, int count) {
		click(m, row);
		// next() takes the screen that the row click started, so the returned list belongs to this
		// click and not to an earlier one.
		ThePublished p = next(m, ThePublished.class);
		if (surveys) {
			settle();// the notices answer before the surveys are asked for
			((RadioGroup) p.findViewById(R.id.createNotice_changeInfo)).check(R.id.published_survey);
		}
		ListView lv = (ListView) p.findViewById(R.id.ThePublished_listView);
		// The count must match exactly: a missing or extra row keeps this wait from ending.
		waitUntil(() -> lv.getAdapter().getCount() == count);
		return lv;
	}

	static String title(ListView lv, int i) {
		// Each call inflates a fresh row (convertView is null), so the title comes from the
		// adapter's data, not from a recycled view.
		return text(lv.getAdapter().getView(i, null, lv), R.id.schoolNotification_titie_tx);
	}

	static MeInformDetails detail(ListView lv, String title) {
		// Every row with a matching title is clicked, not just the first.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (title(lv, i).equals(title)) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
			}
		}
		// The list's context is the ThePublished screen that hosts it, and the detail screen is
		// taken from that screen's started list.
		return next((Activity) lv.getContext(), MeInformDetails.class);
	}

	/** Opens the editor from the "+" popup: a notice or a survey. */
	static CreateNotification create(InformaReleaseManage m, int button, String title) {
		click(m, R.id.InformaReleaseManage_add_btn);
		// The "+" button shows a popup window rather than a dialog. The application shadow's
		// latest popup is that menu, and the button id picks the notice or the survey entry.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		CreateNotification c = next(m, CreateNotification.class);
		type(c, R.id.CreateNotificatTitle_tx, title);
		return c;
	}

	/** Chooses the recipients named in the teacher's picker (TeacherScopeActivity). */
	static void recipients(CreateNotification c, String... names) {
		click(c, R.id.CreateNotification_scope_btn);
		TeacherScopeActivity s = forResult(c, TeacherScopeActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.listView1);
		waitUntil(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Names are matched against each row's label; the click goes to the inner layout view,
			// which holds the row's click handling.
			if (java.util.Arrays.asList(names).contains(text(row, R.id.qdtext))) {
				row.findViewById(R.id.layout).performClick();
			}
		}
		// The top button closes the picker with its result set, which result() then copies into
		// the editor.
		click(s, R.id.top_home1);
		result(s, c);
	}

	static <T extends Activity> T forResult(Activity from, Class<T> cls) {
		Intent i = nextIntent(from);
		// Fails at once if the editor started a different screen than expected, before any
		// activity is built.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The Intent is passed to the built activity, so getIntent() on it returns this same
		// object that result() later uses to match the request.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void result(Activity from, Activity to) {
		// receiveResult finds the request code by looking up this Intent among the caller's
		// for-result starts. It works only when `from` was built by forResult, or its intent came
		// from nextIntent, on that same caller.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The screen the activity started for a result (also taken off the list of started screens). */
	static Intent nextIntent(Activity from) {
		// Peeking first avoids popping a null when the start is posted asynchronously.
		waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		// A for-result start is recorded in both queues. Popping the plain queue too keeps a later
		// next() on the same activity from returning this screen again.
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling the main looper runs what the button click posted, so callers can assert right
		// after.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static JsonObject notice(String title) {
		synchronized (StubServer.class) {
			// get(0) throws if no notice has that title, so a failed submit surfaces here.
			return (JsonObject) StubServer.where("notices", "title", title).get(0);
		}
	}

	static int rows(String table, Object... pairs) {
		synchronized (StubServer.class) {
			// pairs alternate field name and value, for example ("notices", "title", t, "status",
			// 1), and every pair must match.
			return StubServer.where(table, pairs).size();
		}
	}

	static void write(String path) throws Exception {
		// Parent directories are created so the paths read from the app's static fields can be
		// written on a clean machine.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Four bytes make the file exist and non-empty. The failure test relies on a missing
			// file and an empty file both being rejected.
			out.write(new byte[] { 1, 2, 3, 4 });
		}
	}

	/** Logs 张家长 in and opens the notice of that title on his class page (三年级一班). */
	static Student_School_Survey_Details parentOpens(String title) {
		Student_main_Activity main = login("13800000003");
		// Here the key ends in the user id 3, the same id the readers table is checked for later.
		waitUntil(() -> "S1001".equals(MyApplication.sf.getString("bindingaccount3", null)));
		settle();
		Student_Notification_Activity n = tab(main, "校内通知", Student_Notification_Activity.class);
		((RadioGroup) n.findViewById(R.id.student_infomation_rg)).check(2);
		// The tag FragmentPagerAdapter gives the page at position 2 of the pager. The fragment and
		// its view are created lazily, so both are awaited.
		String tag = "android:switcher:" + R.id.pager + ":2";
		waitUntil(() -> n.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& n.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		ListView lv = (ListView) n.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.student_notification_listview);
		// A one-element array lets the lambda record the index. Non-PushNotice items are skipped,
		// and the last matching row wins.
		int[] at = { -1 };
		waitUntil(() -> {
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				Object o = lv.getAdapter().getItem(i);
				at[0] = o instanceof PushNotice && ((PushNotice) o).getTitle().equals(title) ? i : at[0];
			}
			return at[0] >= 0;
		});
		lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
		// Opening the notice is a for-result start, so the details screen is built from its
		// recorded Intent.
		return forResult(n, Student_School_Survey_Details.class);
	}

	@Test
	public void countsByStateAndMyNoticesAndSurveys() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		// The counts arrive asynchronously. Once the published count reads 6 (5 notices plus 1
		// survey) the other three counters are already filled and are read directly.
		waitUntil(() -> text(m.getWindow().getDecorView(), R.id.ThePublished_tx).equals("6"));
		assertEquals("1", text(m.getWindow().getDecorView(), R.id.Reviewing_tx));
		assertEquals("1", text(m.getWindow().getDecorView(), R.id.NotThrough_tx));
		assertEquals("1", text(m.getWindow().getDecorView(), R.id.DraftBox_tx));
		ListView notices = list(m, R.id.InformaReleaseManage_published_btn, false, 5);
		assertEquals("三年级二班值日表", title(notices, 0));
		// Each list() call clicks the row again and opens a new ThePublished screen on the same
		// hub.
		ListView surveys = list(m, R.id.InformaReleaseManage_published_btn, true, 1);
		assertEquals("午餐满意度调研", title(surveys, 0));
		list(m, R.id.InformaReleaseManage_Notthrough_btn, false, 1);
	}

	@Test
	public void publishANoticeWithPicturesAudioAndVideoThatAParentReads() throws Exception {
		InformaReleaseManage m = manage("13800000001", "T1001");
		CreateNotification c = create(m, R.id.CreateNotification_btn, "运动会通知");
		click(c, R.id.CreateNotification_body_text);
		// The body editor is started for a result; its text reaches the notice only after result()
		// delivers it.
		NoticeTheBody body = forResult(c, NoticeTheBody.class);
		type(body, R.id.NoticeTheBody_tx, "周五举行运动会。");
		click(body, R.id.sure_btn);
		result(body, c);

		click(c, R.id.imageView2);
		// Item 0 of the picture dialog starts the gallery for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 从相册中选取
		// The gallery's answer is a content URI. The editor then starts the crop action, whose
		// answer carries the bitmap in the "data" extra.
		shadowOf(c).receiveResult(nextIntent(c), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = nextIntent(c);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(c).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// imageUrl1 is set once the cropped picture has been uploaded; only then is the preview
		// view shown.
		waitUntil(() -> ReflectionHelpers.getField(c, "imageUrl1") != null);
		assertEquals(View.VISIBLE, c.findViewById(R.id.imageView3).getVisibility());

		click(c, R.id.btnStart);
		Dialog rec = ReflectionHelpers.getField(c, "dialog");
		RecordButton record = (RecordButton) rec.findViewById(R.id.btn_start_tx);
		// ACTION_DOWN starts recording. The file is written before ACTION_UP, with an event time
		// 500 ms after the down, so release finds a recording to offer for upload.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		write(ReflectionHelpers.getStaticField(CreateNotification.class, "AUDIO_PATH"));// what the microphone recorded
		record.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, rec.findViewById(R.id.audio_shangchuan_lin).getVisibility());
		rec.findViewById(R.id.Sure_audio_tx).performClick();
		waitForToast("音频上传成功!");

		click(c, R.id.charushipin_tx);
		// VideoRecored is built from the editor's recorded Intent. Its record and Upload clicks
		// work on the file written at FILE_PATH.
		VideoRecored video = forResult(c, VideoRecored.class);
		click(video, R.id.record);
		write(ReflectionHelpers.getStaticField(VideoRecored.class, "FILE_PATH"));// what the camera recorded
		click(video, R.id.Upload);
		result(video, c);
		waitForToast("视频上传成功!");

		recipients(c, "三年级一班");
		assertEquals("三年级一班", text(c.getWindow().getDecorView(), R.id.fanwei_tx));
		click(c, R.id.CreateNotification_submitBtn);
		// With recipients chosen and no review required, the notice is stored with status 1 and
		// the class id "11" picked in the recipients step.
		waitForToast("提交成功");
		JsonObject n = notice("运动会通知");
		assertEquals(1, n.get("status").getAsInt());
		assertEquals("11", n.get("bjid").getAsString());
		// Content is stored as a bracketed list: the uploaded picture URL, two numeric fields,
		// then the body text.
		assertTrue(n.get("content").getAsString().matches("\\['http://files.example/upload/\\d+.jpg','\\d+','\\d+','周五举行运动会。'\\]"));
		assertTrue(n.get("murl").getAsString().endsWith(".mp3") && n.get("vurl").getAsString().endsWith(".mp4"));

		Student_School_Survey_Details read = parentOpens("运动会通知");
		// Opening the notice as the parent adds exactly one readers row for user id 3.
		waitUntil(() -> rows("readers", "notificationid", n.get("notificationid"), "userid", 3) == 1);
		assertEquals(2, ((ViewGroup) read.findViewById(R.id.survey_content1_tx)).getChildCount());

		// A fresh hub now lists 6 notices: the 5 seeded ones plus this one.
		MeInformDetails d = detail(list(manage("13800000001", "T1001"), R.id.InformaReleaseManage_published_btn, false, 6), "运动会通知");
		click(d, R.id.notice_chakan);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_Parents_tx).performClick();
		ParentsReturn readers = next(d, ParentsReturn.class);
		ListView lv = (ListView) readers.findViewById(R.id.ParentsReturn_listView);
		// Only the one parent has read it, so the readers list settles at a single row.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("张家长", text(lv.getAdapter().getView(0, null, lv), R.id.ParentsReturn_realname_tx));
	}

	/** Adds a question in AddVote: title, single (0) or multiple (1) choice, options. */
	static void question(VotingInformation v, String title, int kind, String... options) {
		click(v, R.id.VotingInformation_add_btn);
		// AddVote is started for a result, and result() hands the saved question back to
		// VotingInformation.
		AddVote a = forResult(v, AddVote.class);
		type(a, R.id.addvote_edittitle, title);
		click(a, R.id.addvote_selecttype);
		// kind is the dialog item index: 0 for single choice, 1 for multiple. The positive button
		// confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		button(DialogInterface.BUTTON_POSITIVE);
		// The editor starts with two option rows and each click adds one. Three options need one
		// click; two options need none.
		for (int i = 2; i < options.length; i++) {
			click(a, R.id.addOptions_handle);
		}
		ListView lv = (ListView) a.findViewById(R.id.addoptions_listview);
		for (int i = 0; i < options.length; i++) {
			((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.addoption_edit)).setText(options[i]);
		}
		// Saving closes AddVote with the question as its result.
		click(a, R.id.addvote_savevote);
		result(a, v);
	}

	@Test
	public void publishASurveyThatAParentAnswersAndSeeItsResults() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		CreateNotification c = create(m, R.id.CreateSurvey_btn, "春游调研");
		click(c, R.id.CreateSurvey_Scope_of_voting_btn);
		VotingInformation v = next(c, VotingInformation.class);
		question(v, "去哪里春游？", 0, "公园", "动物园", "植物园");
		question(v, "带什么午餐？", 1, "面包", "水果");
		ListView qs = (ListView) v.findViewById(R.id.vote_listview);
		assertEquals(2, qs.getAdapter().getCount());
		qs.performItemClick(qs.getAdapter().getView(0, null, qs), 0, 0);
		// Clicking a question row reopens AddVote on it for editing.
		AddVote edit = forResult(v, AddVote.class);
		type(edit, R.id.addvote_edittitle, "去哪里秋游？");
		click(edit, R.id.AddVote_is_back_btn);// changed my mind
		result(edit, v);
		// The back button discards the edit, so the static votelist still holds the original
		// title.
		assertEquals("去哪里春游？", CreateNotification.votelist.get(0).getTitle());
		recipients(c, "三年级一班");
		click(c, R.id.CreateNotification_submitBtn);
		waitForToast("提交成功");
		JsonObject n = notice("春游调研");
		// Options are stored one brace group per question, in the order the questions were added.
		assertEquals("[{'公园','动物园','植物园'},{'面包','水果'}]", n.get("optionsarray").getAsString());
		// One entry per question, matching the kinds 0 and 1 chosen above.
		assertEquals("['0','1']", n.get("surveytype").getAsString());

		Student_School_Survey_Details s = parentOpens("春游调研");
		ViewGroup vote = (ViewGroup) s.findViewById(R.id.survey_vote);
		waitUntil(() -> vote.getChildCount() == 5);
		((CheckBox) ((ViewGroup) vote.getChildAt(1)).getChildAt(1)).performClick();// 动物园; the second question is left out
		// Confirming with the second question unanswered still submits.
		click(s, R.id.survey_confirm);
		waitForToast("提交成功");

		// A fresh hub now lists 2 surveys: the seeded one plus this one.
		ListView surveys = list(manage("13800000001", "T1001"), R.id.InformaReleaseManage_published_btn, true, 2);
		MeInformDetails d = detail(surveys, "春游调研");
		waitUntil(() -> ((ViewGroup) d.findViewById(R.id.survey_vote)).getChildCount() == 5);
		click(d, R.id.survey_result);
		ResearchResults r = next(d, ResearchResults.class);
		ViewGroup results = (ViewGroup) r.findViewById(R.id.survey_titile);
		// Seven rows: 2 question titles plus 3 and 2 option rows.
		waitUntil(() -> results.getChildCount() == 7);
		List<String> votes = new ArrayList<String>();
		for (int i = 0; i < results.getChildCount(); i++) {
			View row = results.getChildAt(i);
			// Titles are plain TextViews. Option rows join the option label and its vote count, as
			// in "动物园1票".
			votes.add(row instanceof TextView ? ((TextView) row).getText().toString() : text(row, R.id.surveyresult_option) + text(row, R.id.surveyresult_number));
		}
		assertEquals("[去哪里春游？, 公园0票, 动物园1票, 植物园0票, 带什么午餐？, 面包0票, 水果0票]", votes.toString());
	}

	/** Hands the editor a recorded video (VideoRecored's result) at the path. */
	static void video(CreateNotification c, String path) {
		click(c, R.id.charushipin_tx);
		// Hands the editor a VideoRecored result directly, with the path in the "filePath" extra,
		// skipping the recorder screen.
		shadowOf(c).receiveResult(nextIntent(c), Activity.RESULT_OK, new Intent().putExtra("filePath", path));
	}

	@Test
	public void failedUploadsCloseTheLoadingAndADeletedVideoIsNotSent() throws Exception {
		CreateNotification c = create(manage("13800000001", "T1001"), R.id.CreateNotification_btn, "视频通知");
		// The loading dialog is read once by reflection. Each failure below must leave it closed,
		// not just show a toast.
		Dialog loading = ReflectionHelpers.getField(c, "loading_Dialog");
		String path = ReflectionHelpers.getStaticField(VideoRecored.class, "FILE_PATH");
		new File(path).delete();
		// A deleted file gets no answer from the upload, which the editor reports as the
		// no-network toast.
		video(c, path);// the camera wrote nothing: no answer
		waitForToast("无可用网络，请检查网络连接");
		assertFalse(loading.isShowing());
		new File(path).createNewFile();
		video(c, path);// an empty file: the server refuses it
		waitForToast("上传视频失败,请重新上传");
		assertFalse(loading.isShowing());
		click(c, R.id.btnStart);
		// With the audio file removed, confirming in the recording dialog makes the audio upload
		// fail.
		new File((String) ReflectionHelpers.getStaticField(CreateNotification.class, "AUDIO_PATH")).delete();// nothing recorded
		((Dialog) ReflectionHelpers.getField(c, "dialog")).findViewById(R.id.Sure_audio_tx).performClick();
		waitForToast("上传音频失败,请重新上传");
		assertFalse(loading.isShowing());

		write(path);
		video(c, path);
		waitForToast("视频上传成功!");
		click(c, R.id.charushipin_tx_tupian);
		// The preview click opens a viewer on the local file's URI, not the uploaded URL.
		assertEquals(Uri.fromFile(new File(path)), shadowOf(c).getNextStartedActivity().getData());
		// Deleting the uploaded video clears it, so the submitted notice carries an empty vurl.
		click(c, R.id.shanchu_shipin);
		recipients(c, "三年级一班");
		click(c, R.id.CreateNotification_submitBtn);
		waitForToast("提交成功");
		assertEquals("", notice("视频通知").get("vurl").getAsString());
	}

	@Test
	public void withoutAClassListSubmittingAgainIsAnsweredAgain() {
		// Emptying the teacher binding's bjid makes the stub refuse the class list the editor asks
		// for.
		synchronized (StubServer.class) {
			((JsonObject) StubServer.where("bindings", "bindingaccount", "T1001").get(0)).addProperty("bjid", "");
		}
		CreateNotification c = create(manage("13800000001", "T1001"), R.id.CreateNotification_btn, "空范围");
		settle();// the class list is refused
		click(c, R.id.CreateNotification_submitBtn);
		waitForToast("请选择发送范围");
		// The second submit must produce the same reminder again, so the latest toast text is
		// checked rather than waiting for a different one.
		click(c, R.id.CreateNotification_submitBtn);// the screen's own reminders first, then the server's answer
		waitUntil(() -> "请选择发送范围".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myListsFillOnlyOnTheMainThread() throws Exception {
		InformaReleaseManage m = manage("13800000001", "T1001");
		settle();
		ListView lv;
		long shown;
		// Holding the StubServer monitor while the list screen is built keeps the server from
		// answering until the screen exists. shown marks that moment.
		synchronized (StubServer.class) {// the list's answer comes once the screen is up
			click(m, R.id.InformaReleaseManage_published_btn);
			lv = (ListView) next(m, ThePublished.class).findViewById(R.id.ThePublished_listView);
			shown = System.currentTimeMillis();
		}
		// Waits until the server has served a request after the screen came up and none is still
		// in flight.
		while (StubServer.lastServed < shown || StubServer.ACTIVE.get() > 0) {
			Thread.sleep(20);
		}
		Thread.sleep(1000);// the loader has read the answer; the main thread has not run since
		// The main looper runs only on this thread, so while this thread slept no main-thread
		// message ran. A count of 0 shows the loader did not fill the adapter from its own thread.
		assertEquals(0, lv.getAdapter().getCount());
		// waitUntil lets the main looper run, and the posted update then fills the 5 rows.
		waitUntil(() -> lv.getAdapter().getCount() == 5);
	}

	@Test
	public void draftSavedOnLeavingReopenedAndDeleted() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		CreateNotification c = create(m, R.id.CreateNotification_btn, "家长开放日");
		click(c, R.id.create_notification_is_back_btn);
		// Confirming on the back dialog saves the editor as a draft, which the stub stores with
		// status 3.
		button(DialogInterface.BUTTON_POSITIVE);// 是否保存草稿箱呢 → 是的
		waitForToast("提交成功");
		assertEquals(3, notice("家长开放日").get("status").getAsInt());

		// Two drafts: the seeded one and this one, with the newest listed first.
		ListView drafts = list(m, R.id.InformaReleaseManage_Draftbox_btn, false, 2);
		assertEquals("家长开放日", title(drafts, 0));
		drafts.performItemClick(drafts.getAdapter().getView(0, null, drafts), 0, 0);
		CreateNotification again = next((Activity) drafts.getContext(), CreateNotification.class);
		assertEquals("家长开放日", text(again.getWindow().getDecorView(), R.id.CreateNotificatTitle_tx));
		click(again, R.id.CreateNotification_body_text);
		// A cancelled result with null data must leave the reopened draft intact.
		shadowOf(again).receiveResult(nextIntent(again), Activity.RESULT_CANCELED, null);// the system back key in the body editor
		click(again, R.id.CreateNotification_scope_btn);
		// A plain click on scope starts the teacher picker. Its Intent is only popped here, so the
		// picker is never built.
		assertEquals(TeacherScopeActivity.class.getName(), nextIntent(again).getComponent().getClassName());
		// hasRange is set once the editor has loaded the class list. The long click, which opens
		// the grade-level picker, is only tried after that.
		waitUntil(() -> ReflectionHelpers.getField(again, "hasRange"));
		again.findViewById(R.id.CreateNotification_scope_btn).performLongClick();
		NoticeSendScope scope = forResult(again, NoticeSendScope.class);
		ExpandableListView classes = (ExpandableListView) scope.findViewById(R.id.scrop_list);
		View cls = classes.getExpandableListAdapter().getChildView(0, 0, true, null, classes);
		// onChildClick is called directly with group 0, child 0, as if that row were tapped.
		scope.onChildClick(classes, cls, 0, 0, 0);
		click(scope, R.id.Send_scope__sure);
		result(scope, again);
		assertEquals("年级", text(again.getWindow().getDecorView(), R.id.fanwei_tx));

		// The long-click listener returns true, consuming the touch, so no item click follows it.
		// Its confirm dialog then deletes the draft.
		assertTrue(drafts.getOnItemLongClickListener().onItemLongClick(drafts, drafts.getAdapter().getView(0, null, drafts), 0, 0));// no item click after it
		button(DialogInterface.BUTTON_POSITIVE);
		waitForToast("删除成功");
		assertEquals(1, drafts.getAdapter().getCount());
		// The draft is gone from the server as well as from the list, leaving the 1 seeded draft.
		assertEquals(0, rows("notices", "title", "家长开放日"));
	}

	@Test
	public void detailOfMyNoticeAndSurvey() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		MeInformDetails d = detail(list(m, R.id.InformaReleaseManage_published_btn, false, 5), "数学作业");
		// The play button shows only once the notice's audio URL has been loaded.
		waitUntil(() -> d.findViewById(R.id.playaudio).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.survey_detail_frame).getVisibility());
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.survey_content1_tx)).getChildCount());
		// The shadow media player throws IOException for this exact URL, so starting playback
		// fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(notice("数学作业").get("murl").getAsString()), new IOException("unreachable"));
		click(d, R.id.playaudio);
		// The latest dialog is the player dialog; a failed load must close it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// the player that can't load is closed
		MeInformDetails s = detail(list(m, R.id.InformaReleaseManage_published_btn, true, 1), "午餐满意度调研");
		waitUntil(() -> ((ViewGroup) s.findViewById(R.id.survey_vote)).getChildCount() == 6);
		// Child 4 of the vote area is an option row whose second child is the CheckBox; its text
		// keeps a leading space.
		assertEquals(" 鸡肉", ((CheckBox) ((ViewGroup) ((ViewGroup) s.findViewById(R.id.survey_vote)).getChildAt(4)).getChildAt(1)).getText());
		// The stored content is changed in place so that its last element is a link; both the
		// teacher's and the parent's screens must render two content children.
		notice("班级春游通知").addProperty("content", "['报名见：','http://school.example/spring']");// ends with a link
		MeInformDetails link = detail(list(m, R.id.InformaReleaseManage_published_btn, false, 5), "班级春游通知");
		waitUntil(() -> ((ViewGroup) link.findViewById(R.id.survey_content1_tx)).getChildCount() == 2);
		Student_School_Survey_Details read = parentOpens("班级春游通知");
		waitUntil(() -> ((ViewGroup) read.findViewById(R.id.survey_content1_tx)).getChildCount() == 2);
	}

	@Test
	public void parentsMessagesOnMyNotice() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		ListView notices = list(m, R.id.InformaReleaseManage_published_btn, false, 5);
		View row = notices.getAdapter().getView(3, null, notices);
		assertEquals("班级春游通知", text(row, R.id.schoolNotification_titie_tx));
		// The row's message icon shows a resource id: ic_message_1 while the parent's message is
		// unread.
		assertEquals(R.drawable.ic_message_1, shadowOf(row.findViewById(R.id.ManagementMessage_image).getBackground()).getCreatedFromResId());
		MeInformDetails d = detail(notices, "班级春游通知");
		click(d, R.id.messageListBtn);
		MessageList msgs = next(d, MessageList.class);
		// The message count shows 1 once the list has loaded.
		waitUntil(() -> text(msgs.getWindow().getDecorView(), R.id.messagecount_tx).equals("1"));
		ListView lv = (ListView) msgs.findViewById(R.id.messagelistView);
		assertEquals("请问需要带水吗？", text(lv.getAdapter().getView(0, null, lv), R.id.message_content_tx));
		ListView again = list(m, R.id.InformaReleaseManage_published_btn, false, 5);
		// After the message list has been viewed, the same row shows ic_message_0.
		assertEquals(R.drawable.ic_message_0, shadowOf(again.getAdapter().getView(3, null, again).findViewById(R.id.ManagementMessage_image).getBackground()).getCreatedFromResId());
	}

	@Test
	public void noticeOfAReviewingSchoolGoesToThePrincipal() {
		// Setting issh to 1 on school 1 makes its teachers' notices wait for review.
		synchronized (StubServer.class) {
			((JsonObject) StubServer.where("schools", "schoolid", 1).get(0)).addProperty("issh", 1);
		}
		InformaReleaseManage m = manage("13800000001", "T1001");
		CreateNotification c = create(m, R.id.CreateNotification_btn, "校车通知");
		waitUntil(() -> ReflectionHelpers.getField(c, "hasRange"));
		// Submitting with no recipients sends to all of the teacher's classes ("11"). Because of
		// the review flag the status is 0.
		click(c, R.id.CreateNotification_submitBtn);// no recipients chosen: all my classes
		waitForToast("提交成功");
		assertEquals(0, notice("校车通知").get("status").getAsInt());
		assertEquals("11", notice("校车通知").get("bjid").getAsString());

		InformaReleaseManage p = manage("13800000002", "P1001");
		// The principal's review count is 2: one seeded pending notice plus this one.
		waitUntil(() -> text(p.getWindow().getDecorView(), R.id.Reviewing_tx).equals("2"));
		MeInformDetails ok = detail(list(p, R.id.InformaReleaseManage_audit_btn, false, 2), "校车通知");
		assertEquals(View.VISIBLE, ok.findViewById(R.id.audit_btn).getVisibility());
		click(ok, R.id.audit_btn);
		// The review dialog's neutral button approves and its positive button rejects; the
		// rejected notice ends with status 2.
		button(DialogInterface.BUTTON_NEUTRAL);// 通过
		waitForToast("审核成功！");
		MeInformDetails no = detail(list(p, R.id.InformaReleaseManage_audit_btn, false, 1), "秋游安全须知");
		click(no, R.id.audit_btn);
		button(DialogInterface.BUTTON_POSITIVE);// 不通过
		waitUntil(() -> notice("秋游安全须知").get("status").getAsInt() == 2);
		CreateNotification c2 = create(p, R.id.CreateNotification_btn, "全校大扫除");
		click(c2, R.id.CreateNotification_scope_btn);
		// The principal's editor opens PrincipalActivity instead of the teacher picker.
		PrincipalActivity scope = forResult(c2, PrincipalActivity.class);
		ExpandableListView groups = (ExpandableListView) scope.findViewById(R.id.expandableListView1);
		waitUntil(() -> groups.getExpandableListAdapter() != null);
		groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.layout).performClick();// 实验小学
		click(scope, R.id.top_home1);
		result(scope, c2);
		click(c2, R.id.CreateNotification_submitBtn);
		// A principal's notice is published directly with status 1 and notificationrank 0.
		waitUntil(() -> rows("notices", "title", "全校大扫除", "status", 1, "notificationrank", 0) == 1);
		assertEquals(1, rows("mall_points", "userid", 2, "reason", "发布通知"));
		assertEquals(2, rows("mall_points", "userid", 1, "reason", "发布通知"));// the seed's and the approved notice's

		InformaReleaseManage t = manage("13800000001", "T1001");
		// The teacher's counts now read 7 published (6 plus the approved notice), 2 not passed (1
		// plus the rejected one) and 0 under review.
		waitUntil(() -> text(t.getWindow().getDecorView(), R.id.ThePublished_tx).equals("7"));
		assertEquals("2", text(t.getWindow().getDecorView(), R.id.NotThrough_tx));
		assertEquals("0", text(t.getWindow().getDecorView(), R.id.Reviewing_tx));
	}

	@Test
	public void deleteFromTheDetailScreen() {
		InformaReleaseManage m = manage("13800000001", "T1001");
		MeInformDetails rejected = detail(list(m, R.id.InformaReleaseManage_Notthrough_btn, false, 1), "周末补课通知");
		assertEquals(View.VISIBLE, rejected.findViewById(R.id.delete_btn).getVisibility());
		click(rejected, R.id.delete_btn);
		waitForToast("删除成功");
		// The rejected notice's row, id 13, is removed on the server.
		assertEquals(0, rows("notices", "notificationid", 13));
		MeInformDetails published = detail(list(m, R.id.InformaReleaseManage_published_btn, false, 5), "班级春游通知");
		click(published, R.id.delete_btn);
		// A published notice shows the delete button too, but deleting it is refused with a toast.
		waitForToast("已发布，不能执行删除操作");
	}
}
