/*
 * Checks the 我 hub and the account screens it opens, for teacher, parent and student accounts,
 * against the StubServer fixture. main() logs in and waits for bindings, and me() switches to the
 * hub tab. The helpers read list rows, answer the latest dialog and read the server's tables under
 * the StubServer class lock. Actions that reach the server are run once inside offline() to check
 * the failure toast, then again online, and the stored rows are checked afterwards.
 */
package com.telbevio.xht_android.communal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.teacher.AdmissPage;
import com.telbevio.xht_android.Resume.ui.MyResumeActivity;
import com.telbevio.xht_android.Start.StartActivity;
import com.telbevio.xht_android.exercises.Exercises_Activity;
import com.telbevio.xht_android.information.Student_Notification_Activity;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.information.Student_School_Survey_Details;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.integral_mall.Integral_Mall_Activity;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.look.LookMeActivity;
import com.telbevio.xht_android.search.SchoolDetails;
import com.telbevio.xht_android.teacher.InformaReleaseManage;
import com.telbevio.xht_android.teacher.TeacherOfMe;

import stubserver.StubServer;

/** The 我 tab and the account jobs it opens: bindings, follows, collection, password, avatar, settings, log out. */
public class MeTest extends AppTestBase {

	/** Logs in and waits until the main screen has the user's bindings. */
	static Student_main_Activity main(String number) {
		// The hub's labels and rows depend on the bindings, so at least one must have loaded
		// before the hub is read.
		Student_main_Activity main = login(number);
		waitUntil(() -> MyApplication.myClass.size() > 0);
		settle();
		return main;
	}

	static TeacherOfMe me(Student_main_Activity main) {
		// Switches the main screen to the 我 tab and expects it to be a TeacherOfMe, which is true
		// for logged-in users of every role.
		return tab(main, "我", TeacherOfMe.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int count(AdapterView<?> lv) {
		// An adapter that is not yet set counts as zero rows, so waits can start before the data
		// arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	static View row(AdapterView<?> lv, int i) {
		// Builds a new row view from the adapter's current data. It is not the one attached to the
		// list.
		return lv.getAdapter().getView(i, null, lv);
	}

	static void tap(AdapterView<?> lv, int i) {
		lv.performItemClick(row(lv, i), i, i);
	}

	/** Long-presses the row; the press is used up, so no click follows it. */
	static void longTap(AdapterView<?> lv, int i) {
		// The listener must return true, meaning it consumed the press.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, i), i, i));
	}

	static void answer(int button) {
		// Idling first lets a dialog that was posted to the main looper show before the latest one
		// is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	static JsonObject user(int id) {
		synchronized (StubServer.class) {
			return StubServer.find("users", "userid", id);
		}
	}

	static int rows(String table, Object... pairs) {
		synchronized (StubServer.class) {
			return StubServer.where(table, pairs).size();
		}
	}

	static String started(Activity a) {
		// Consumes the next started activity and returns its class name; it fails if nothing was
		// started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void hubLabelsAndRowsByRole() {
		// The teacher sees the mall and release management but not unit tests. rows and screens
		// are paired by index, and each click must start its screen.
		TeacherOfMe me = me(main("13800000001"));
		assertEquals("王老师 (老师)", text(me, R.id.tea_name));
		assertEquals("13800000001", text(me, R.id.tea_acount));
		assertEquals(View.VISIBLE, me.findViewById(R.id.Intergral_mall).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.fabuguanli_lin).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.danyuanceshi).getVisibility());
		int[] rows = { R.id.TeacherOfMe_class, R.id.TeacherOfMe_ReleaseManagement, R.id.TeacherOfMe_collection,
				R.id.TeacherOfMe_attention, R.id.TeacherOfMe_ChangePassword, R.id.TeacherOfMe_SystemSettings,
				R.id.Intergral_mall, R.id.StudentsResume_Btn, R.id.jianli_beijing };
		Class<?>[] screens = { InTheClassHave.class, InformaReleaseManage.class, MyCollectionHave.class, MyAttention.class,
				TeacherChangePassword.class, TeacherSystemSettings.class, Integral_Mall_Activity.class,
				MyResumeActivity.class, AdmissPage.class };
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			assertEquals(screens[i].getName(), started(me));
		}

		me = me(main("13800000003"));// a parent's binding role 4 is no principal
		assertEquals("张家长 (家长)", text(me, R.id.tea_name));
		assertEquals(View.GONE, me.findViewById(R.id.fabuguanli_lin).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.Intergral_mall).getVisibility());
		// The parent's unit-test row opens the exercises.
		click(me, R.id.danyuanceshi);
		assertEquals(Exercises_Activity.class.getName(), started(me));

		me = me(main("13800000005"));
		assertEquals("陈同学 (学生)", text(me, R.id.tea_name));
		assertEquals(View.VISIBLE, me.findViewById(R.id.danyuanceshi).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.fabuguanli_lin).getVisibility());
	}

	@Test
	public void avatarFromTheGalleryCroppedAndUploaded() throws Exception {
		// Item 0 of the avatar dialog picks from the gallery; the crop must then be asked for the
		// picked URI.
		TeacherOfMe me = me(main("13800000001"));
		click(me, R.id.TeacherOfMe_Head_portrait_btn);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// The hub shows the very bitmap returned by the crop, not a copy.
		assertSame(photo, ((BitmapDrawable) ((ImageView) me.findViewById(R.id.TeacherOfMe_Settings_head_picture)).getDrawable()).getBitmap());
		waitUntil(() -> user(1).get("photourl").getAsString().startsWith("http://files.example/upload/"));
		// The local file touxiang.jpg and the file behind the uploaded URL must be byte for byte
		// equal, so the upload sent the saved picture unchanged.
		byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg").toPath());
		try (InputStream in = new URL(user(1).get("photourl").getAsString()).openStream()) {
			assertTrue(java.util.Arrays.equals(saved, in.readAllBytes()));
		}

		click(me, R.id.TeacherOfMe_Head_portrait_btn);
		// Item 1 chooses the camera instead.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(me).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void logOutClearsThePushTags() {
		// Builds the start screen first, as a launch would, before logging in the student.
		Robolectric.buildActivity(StartActivity.class).setup();
		TeacherOfMe me = me(main("13800000005"));
		assertTrue(JPushInterface.getTags().contains("sy01"));
		click(me, R.id.TeacherOfMe_LogOut);
		// Confirming log out opens Login, clears the user, the push alias and the tags, and stores
		// islogin 0.
		answer(DialogInterface.BUTTON_POSITIVE);
		next(me, Login.class);
		assertNull(MyApplication.user);
		assertEquals("", JPushInterface.getAlias());
		assertTrue(JPushInterface.getTags().isEmpty());
		assertEquals(0, me.getSharedPreferences("mysf", 0).getInt("islogin", -1));
		TeacherOfMe again = Robolectric.buildActivity(TeacherOfMe.class).setup().get();// the hub shown with no one logged in
		click(again, R.id.TeacherOfMe_class);
		assertEquals(Login.class.getName(), started(again));
	}

	@Test
	public void bindAClassWithTheSchoolAccount() {
		// The parent's binding is removed from the table, so this user logs in with nothing bound.
		synchronized (StubServer.class) {
			StubServer.table("bindings").remove(StubServer.find("bindings", "userid", 4));
		}
		Student_main_Activity main = login("13800000004");
		settle();
		TeacherOfMe me = me(main);// no binding: no role in prefs
		assertEquals("赵家长 (家长)", text(me, R.id.tea_name));
		click(me, R.id.TeacherOfMe_class);
		// With no binding, the class row opens InTheClass, which offers to create one.
		InTheClass none = next(me, InTheClass.class);
		click(none, R.id.InTheClass_CreateClass_btn);
		TeacherCreateClass create = next(none, TeacherCreateClass.class);
		AdapterView<?> schools = search(create, "中学");
		assertEquals("育才中学", ((TextView) row(schools, 1).findViewById(R.id.search_result_school_title)).getText());
		// Asking for verification before a school is chosen only shows a toast.
		click(create, R.id.TeacherCreateClass_AppVerification_btn);
		waitForToast("请选择学校进行验证!");
		tap(schools, 1);
		click(create, R.id.TeacherCreateClass_AppVerification_btn);
		ApplyVerificationOK verify = next(create, ApplyVerificationOK.class);
		assertEquals("育才中学信息平台验证", text(verify, R.id.school_name_ett));
		click(verify, R.id.ApplyVerificationOK_help_btna);
		next(verify, TeacherSchoolHelpInformation.class);

		// A wrong password adds no binding; the right one binds the account and opens the class
		// list.
		type(verify, R.id.count_et, "S3001");
		type(verify, R.id.pw_et, "wrong");
		click(verify, R.id.ApplyVerificationOK_WantOpen_btn);
		waitForToast("学校账号或密码错误");
		assertEquals(0, rows("bindings", "userid", 4));
		type(verify, R.id.pw_et, "yc3001");
		click(verify, R.id.ApplyVerificationOK_WantOpen_btn);
		waitForToast("绑定成功");
		InTheClassHave have = next(verify, InTheClassHave.class);
		AdapterView<?> list = (AdapterView<?>) have.findViewById(R.id.peopleClassListView);
		waitUntil(() -> count(list) == 1);
		assertEquals("班级名称： 初二一班", ((TextView) row(list, 0).findViewById(R.id.classlist_item_class)).getText());
		assertEquals(1, rows("bindings", "userid", 4, "bindingaccount", "S3001"));

		click(have, R.id.button1);// one more: 光明小学 has no interface open
		create = next(have, TeacherCreateClass.class);
		tap(search(create, "光明"), 0);
		click(create, R.id.TeacherCreateClass_AppVerification_btn);
		ApplyVerification apply = next(create, ApplyVerification.class);
		click(apply, R.id.ApplyVerification_WantOpen_btn);
		assertEquals("您的意愿已经提交，我们会尽快通知该学校开通接口。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Searches the schools by name, as the user types and taps 搜索, and returns the list once it shows. */
	static AdapterView<?> search(TeacherCreateClass create, String words) {
		// Returns only once the result list has rows, so a search with no match never gets past
		// the wait.
		type(create, R.id.sousuoneirong_tx, words);
		shadowOf(create).setCurrentFocus(create.findViewById(R.id.sousuoneirong_tx));// typing put the focus there
		click(create, R.id.Search_btn);
		AdapterView<?> schools = (AdapterView<?>) create.findViewById(R.id.listView1);
		waitUntil(() -> count(schools) > 0);
		return schools;
	}

	@Test
	public void unbindUntilNoneIsLeft() {
		Student_main_Activity main = main("13800000003");
		TeacherOfMe me = me(main);
		click(me, R.id.TeacherOfMe_class);
		InTheClassHave have = next(me, InTheClassHave.class);
		AdapterView<?> list = (AdapterView<?>) have.findViewById(R.id.peopleClassListView);
		waitUntil(() -> count(list) == 2);
		// Both bindings are present, and their tags include yz01.
		assertTrue(JPushInterface.getTags().contains("yz01"));
		offline(() -> {
			row(list, 1).findViewById(R.id.student_my_deleteclass).performClick();
			answer(DialogInterface.BUTTON_POSITIVE);
			waitForToast("注销失败!");
		});
		// Removing row 1 online deletes the second child's binding. The tag set then has sy01 and
		// no longer yz01.
		row(list, 1).findViewById(R.id.student_my_deleteclass).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> count(list) == 1 && JPushInterface.getTags().contains("sy01") && !JPushInterface.getTags().contains("yz01"));
		assertEquals(0, rows("bindings", "userid", 3, "bindingaccount", "S2001"));

		// Removing the last binding empties the list and the table, and roletype falls back to
		// "default".
		row(list, 0).findViewById(R.id.student_my_deleteclass).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> count(list) == 0);
		assertEquals(0, rows("bindings", "userid", 3));
		assertEquals("default", MyApplication.sf.getString("roletype", ""));
		me = me(main);// prefs now say "default"
		assertEquals("张家长 (家长)", text(me, R.id.tea_name));
		// With no binding left, the class row opens InTheClass again instead of the class list.
		click(me, R.id.TeacherOfMe_class);
		assertEquals(InTheClass.class.getName(), started(me));
	}

	@Test
	public void followedSchoolsOpenAndUnfollow() {
		TeacherOfMe me = me(main("13800000001"));
		click(me, R.id.TeacherOfMe_attention);
		MyAttention att = next(me, MyAttention.class);
		// The followed schools show in a grid; row 1 is the second school.
		AdapterView<?> grid = (AdapterView<?>) att.findViewById(R.id.AttentionlistView);
		waitUntil(() -> count(grid) == 2);
		assertEquals("光明小学", ((TextView) row(grid, 1).findViewById(R.id.schoolName)).getText());
		tap(grid, 0);
		Intent school = shadowOf(att).getNextStartedActivity();
		// Tapping a school opens SchoolDetails with its id, 3 here.
		assertEquals(SchoolDetails.class.getName(), school.getComponent().getClassName());
		assertEquals(3, school.getIntExtra("schoolID", 0));

		offline(() -> {
			longTap(grid, 0);
			answer(DialogInterface.BUTTON_POSITIVE);
			waitForToast("网络异常，请检查网络连接");
		});
		longTap(grid, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForToast("取消关注成功!");
		waitUntil(() -> count(grid) == 1);
		assertEquals("光明小学", ((TextView) row(grid, 0).findViewById(R.id.schoolName)).getText());
		// The follow is a collections row with contenttype 5 and the school's id as contentid;
		// unfollowing deletes it.
		assertEquals(0, rows("collections", "userid", 1, "contenttype", 5, "contentid", 3));
		longTap(grid, 0);// the last one goes from the list too
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> count(grid) == 0);
	}

	@Test
	public void collectionOpensNewsAndKeptNoticesAndDeletes() {
		Student_main_Activity main = main("13800000005");
		TeacherOfMe me = me(main);
		click(me, R.id.TeacherOfMe_collection);
		MyCollectionHave col = next(me, MyCollectionHave.class);
		AdapterView<?> lv = (AdapterView<?>) col.findViewById(R.id.collectlistView);
		// Row 0 is a news item and row 1 a school notice.
		waitUntil(() -> count(lv) == 2);
		assertEquals("期末考试安排", ((TextView) row(lv, 1).findViewById(R.id.collecttitle_tx)).getText());
		tap(lv, 0);
		Intent news = shadowOf(col).getNextStartedActivity();
		assertEquals(Student_News_Detail.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("newsid", 0));
		// The notice is not stored locally yet, so tapping it only shows a toast.
		tap(lv, 1);
		waitForToast("此信息已经从本地数据库删除");

		// Opening the notices tab loads the notices and stores them locally; once notice "1" has
		// content, the same row opens its details.
		tab(main, "校内通知", Student_Notification_Activity.class);// the school notices come and are kept
		waitUntil(() -> MyApplication.helper.getNoticeByNotificationId("1").getContent() != null);
		tap(lv, 1);
		Intent notice = shadowOf(col).getNextStartedActivity();
		assertEquals(Student_School_Survey_Details.class.getName(), notice.getComponent().getClassName());
		assertEquals("1", notice.getStringExtra("notificationid"));
		assertEquals(1, notice.getIntExtra("istype", 0));

		offline(() -> {
			longTap(lv, 0);
			answer(DialogInterface.BUTTON_POSITIVE);
			waitForToast("网络异常，请检查网络连接");
		});
		longTap(lv, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForToast("删除成功！");
		waitUntil(() -> count(lv) == 1);
		// Deleting row 0 removes the user's contenttype 0 collection on the server.
		assertEquals(0, rows("collections", "userid", 5, "contenttype", 0));
		longTap(lv, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> count(lv) == 0);
	}

	@Test
	public void changePasswordChecksTheOldOne() {
		TeacherOfMe me = me(main("13800000001"));
		click(me, R.id.TeacherOfMe_ChangePassword);
		TeacherChangePassword change = next(me, TeacherChangePassword.class);
		// A wrong current password is refused. After the change, logging in with the old password
		// fails and the new one works.
		type(change, R.id.TeacherChangePassword_current_et, "654321");
		type(change, R.id.TeacherChangePassword_new_et, "abc123");
		type(change, R.id.TeacherChangePassword_surenew_et, "abc123");
		click(change, R.id.TeacherChangePassword_ConfirmChangeBtn);
		waitForToast("原密码错误");
		type(change, R.id.TeacherChangePassword_current_et, "123456");
		click(change, R.id.TeacherChangePassword_ConfirmChangeBtn);
		waitForToast("密码修改成功");

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.Login_username_et, "13800000001");
		type(login, R.id.Login_password_et, "123456");
		click(login, R.id.Login_login_btn);
		waitForToast("登录失败，请检查帐号密码");
		login("13800000001", "abc123");
	}

	@Test
	public void settingsSwitchesVersionCacheRateAbout() throws Exception {
		TeacherOfMe me = me(main("13800000001"));
		click(me, R.id.TeacherOfMe_SystemSettings);
		TeacherSystemSettings set = next(me, TeacherSystemSettings.class);
		// Version 1.0 is shown on the screen.
		assertEquals("1.0", text(set, R.id.banben_txt));
		((Switch) set.findViewById(R.id.setting_showImage)).performClick();
		((Switch) set.findViewById(R.id.setting_showVideo)).performClick();
		// Each switch stores 1 in the shared preferences when turned on.
		assertEquals(1, MyApplication.sf.getInt("showImage", 0));
		assertEquals(1, MyApplication.sf.getInt("playVideo", 0));
		assertFalse(((Switch) Robolectric.buildActivity(TeacherSystemSettings.class).setup().get().findViewById(R.id.setting_showImage)).isChecked());

		click(set, R.id.TeacherSystemSettings_detection_btn);// the server has 1.0 too
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());// closed after a second
		// With equal versions, no update alert is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		synchronized (StubServer.class) {
			// Raising the server's version to 1.1 makes the next check offer an update.
			StubServer.table("versions").get(0).getAsJsonObject().addProperty("version", "1.1");
		}
		click(set, R.id.TeacherSystemSettings_detection_btn);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("确认更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// A file in the cache folder is deleted by clearing, and the size label drops to (0KB).
		File cached = new File(Environment.getExternalStorageDirectory(), "Xiaohuitong/old.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(set, R.id.TeacherSystemSettings_ClearCache_btn);
		assertEquals("(0KB)", text(set, R.id.textView1213245));
		assertFalse(cached.exists());

		click(set, R.id.geiwopingfen);
		assertEquals("即将开通此功能!", ShadowToast.getTextOfLatestToast());
		click(set, R.id.TeacherSystemSettings_about_btn);
		assertEquals("Android ver 1.0", text(next(set, About.class), R.id.banben_txvabuoy));

		// Versions must be compared part by part: read as decimals or sorted as strings, 1.10
		// would come before 1.9.
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).versionName = "1.9";
		synchronized (StubServer.class) {
			StubServer.table("versions").get(0).getAsJsonObject().addProperty("version", "1.10");
		}
		// The last alert is remembered so a new offer can be told apart from it.
		AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
		TeacherSystemSettings installed19 = Robolectric.buildActivity(TeacherSystemSettings.class).setup().get();
		click(installed19, R.id.TeacherSystemSettings_detection_btn);// 1.10 is newer than 1.9
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offered);
		offline(() -> {
			// With no network, the check shows a toast instead.
			click(installed19, R.id.TeacherSystemSettings_detection_btn);
			waitForToast("获取版本失败");
		});
	}

	@Test
	public void feedbackAndPushSwitchesKeptByTheServer() {
		TeacherOfMe me = me(main("13800000001"));
		click(me, R.id.TeacherOfMe_SystemSettings);
		TeacherSystemSettings set = next(me, TeacherSystemSettings.class);
		click(set, R.id.yijianfankui_btn);
		Feedback feedback = next(set, Feedback.class);
		type(feedback, R.id.Feedback_et, "希望增加夜间模式");
		click(feedback, R.id.CommentsSubmit_Btn);
		waitForToast("意见提交成功");
		// The comment is stored with the user's id and name.
		assertEquals(1, rows("comments", "userid", 1, "comment", "希望增加夜间模式", "username", "王老师"));

		click(set, R.id.TeacherSystemSettings_Information_push_btn);
		InformationPush push = next(set, InformationPush.class);
		// The push settings are awaited on the server before a switch is changed.
		waitUntil(() -> user(1).has("push"));
		((Switch) push.findViewById(R.id.school_switch1)).performClick();
		// Turning the school switch off shows a toast and stores school 0, while the other three
		// stay 1.
		assertEquals("关闭学校通知推送", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> user(1).getAsJsonObject("push").get("school").getAsInt() == 0);
		assertEquals("{\"examresult\":1,\"school\":0,\"grade\":1,\"class\":1}", user(1).get("push").toString());
		// A newly opened screen shows the stored choice, and after settling the server still holds
		// school 0, so opening the screen writes nothing back over it.
		push = Robolectric.buildActivity(InformationPush.class).setup().get();// opened again: the choices stay
		assertFalse(((Switch) push.findViewById(R.id.school_switch1)).isChecked());
		settle();
		assertEquals(0, user(1).getAsJsonObject("push").get("school").getAsInt());
	}

	@Test
	public void guestFeedbackOpensLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// The look button enters without logging in, and the guest hub is a LookMeActivity.
		click(login, R.id.Login_look_btn);
		LookMeActivity me = tab(next(login, Student_main_Activity.class), "我", LookMeActivity.class);
		click(me, R.id.ParStudPerson_SystemSettings);
		TeacherSystemSettings set = next(me, TeacherSystemSettings.class);
		// Feedback needs a login, so for a guest it opens Login.
		click(set, R.id.yijianfankui_btn);
		next(set, Login.class);
	}
}
