/*
 * Drives the resume screens under Robolectric against the StubServer fixture for one parent
 * account with two bound children. It covers choosing a child, creating and deleting resumes,
 * filling every section with a cropped photo and a certificate, reopening saved values,
 * previewing, and signing up for an enrolment with a chosen resume. Most tests enter through
 * child(), which returns the chosen child's resume list once it holds the expected number of rows.
 * Screens hand results back through openForResult() and result(), which stand in for the system's
 * activity stack. Dialogs are answered through pick() and date(), and the final checks read the
 * stub server's tables directly.
 */
package com.telbevio.xht_android.Resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ResumeInformation.AddHonor;
import com.telbevio.xht_android.Resume.ResumeInformation.BasicInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.FamilyInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.InterestsHobbiesActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.LearnInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.PersonalHonorActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.PersonalProfileActivity;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;
import com.telbevio.xht_android.Resume.ui.MyResumeActivity;
import com.telbevio.xht_android.Resume.ui.ResumePreview;
import com.telbevio.xht_android.Resume.ui.StudentsResume;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.signup.ChooseResume;
import com.telbevio.xht_android.signup.RegistPage;

import stubserver.StubServer;

/**
 * Resumes of the parent 张家长 and his two bound children: 张小明 (S1001) has a complete 小升初 resume (1) and a 初升高 one
 * with only basic information (2); 张小红 (S2001) has none.
 */
public class ResumeTest extends AppTestBase {

	/**
	 * Runs before every test, so any code that checks Environment's storage state sees external
	 * storage as mounted when the photo and certificate files are written.
	 */
	@Before
	public void sdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs the parent in, opens 我的简历 and picks the child's row; returns the child's resume list once loaded. */
	static StudentsResume child(int i, int resumes) {
		// The parent account has two bindings; waiting for both keeps the hub from building its
		// child list before the second child arrives.
		login("13800000003");
		waitUntil(() -> MyApplication.myClass.size() == 2);
		MyResumeActivity my = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		ListView children = my.findViewById(R.id.MyResumeActivity_listView);
		// Row 0 must be the first child and row 1 the second, so the index passed in picks the
		// child; the label carries a fixed prefix before the name.
		assertEquals("用户姓名： " + (i == 0 ? "张小明" : "张小红"), text(row(children, i), R.id.classlist_item_sclname));
		// Position and id are both the row index, which is all the item click listener receives.
		children.performItemClick(row(children, i), i, i);
		StudentsResume s = next(my, StudentsResume.class);
		// The hub finishes itself once a child is chosen, so back navigation never returns to it.
		assertTrue(my.isFinishing());
		// The resume list loads after the screen is shown, so the count is awaited: child(1, 0)
		// waits for an empty list and child(0, 2) for two rows.
		waitUntil(() -> list(s).getAdapter().getCount() == resumes);
		return s;
	}

	static ListView list(Activity a) {
		// One helper serves both list screens: a StudentsResume uses ResumelistView, and any other
		// activity, here ChooseResume, uses ChooseResume_listView.
		return a.findViewById(a instanceof StudentsResume ? R.id.ResumelistView : R.id.ChooseResume_listView);
	}

	static View row(ListView lv, int i) {
		// Builds a new row view with no recycled view, so it shows the adapter's current data;
		// clicks on its buttons run whatever listeners the adapter set while building it, even
		// though it is not attached to the list.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searching from the decor view finds ids anywhere in the window, including those outside
		// the content layout.
		return text(a.getWindow().getDecorView(), id);
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// Clicks, then takes the activity that the click started, built from the intent the click
		// sent.
		click(from, id);
		return next(from, cls);
	}

	static <T extends Activity> T openForResult(Activity from, Class<T> cls) {
		// Peeks instead of consuming, so the intent stays queued and a later
		// getNextStartedActivityForResult or result() can still see the request it was started
		// with.
		return Robolectric.buildActivity(cls, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the finished screen's result to the one that started it for a result. */
	static void result(Activity from, Activity to) {
		// The finished screen's own intent is passed as the request, so the shadow can find the
		// request code the starter used and deliver the result to its onActivityResult.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/** Taps the items of the dialog shown last (a list picks one; a multiple choice checks each, then 确定). */
	static void pick(int... items) {
		// A plain list dialog closes on its first item click, so no button is pressed. A
		// multiple-choice dialog stays open, so pick(0, 16) checks two items and then presses the
		// positive button. Idling the main looper afterwards runs any work the dialog posted.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : items) {
			shadowOf(d).clickOnItem(i);
		}
		if (d.isShowing()) {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void date(int y, int m, int d) {
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as in DatePicker: date(2014, 8, 10) is saved as 2014年9月10日, and
		// date(2024, 4, 20) as 2024年05月20日.
		p.updateDate(y, m, d);
		p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the crop screen the activity started as the system's would: the picture in its output file and in "data". */
	static void crop(Activity a) throws Exception {
		// Consumes the queued crop request, so the next request started for a result is the one
		// the activity sends after the crop.
		IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", c.intent.getAction());
		Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// The same 320x320 bitmap is written to the output file and also put in the "data" extra,
		// so the result works whichever of the two the activity reads.
		write(c.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), bmp);
		shadowOf(a).receiveResult(c.intent, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
	}

	static void write(Uri file, Bitmap bmp) throws Exception {
		// Only the URI's path is used, so this fits file URIs. The parent directory is created
		// first because the camera or crop output may point into a folder that does not exist yet.
		File f = new File(file.getPath());
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Waits until the activity's field (an uploaded picture's URL) is set. */
	static String uploaded(Object a, String name) throws Exception {
		// getDeclaredField only sees fields declared on the runtime class itself, not inherited
		// ones. setAccessible lets the test read a private field.
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The upload finishes after the crop result, so the field is polled until it turns
		// non-null, and only then read as a String.
		waitUntil(() -> f.get(a) != null);
		return (String) f.get(a);
	}

	static JsonObject resume(String account, String type) {
		// Reads under the StubServer class lock, like every other table read here. get(0) fails
		// when no resume matches the user, account and type, which makes the call an existence
		// check as well.
		synchronized (StubServer.class) {
			return StubServer.where("resumes", "userid", 3, "bindingaccount", account, "resumetype", type).get(0).getAsJsonObject();
		}
	}

	static String field(JsonObject r, String name) {
		// Primitives come back as their text, so a numeric sex of 0 compares as "0". Objects and
		// arrays come back as JSON text, which is how studyinfo is compared. A missing name throws
		// a NullPointerException.
		return r.get(name).isJsonPrimitive() ? r.get(name).getAsString() : r.get(name).toString();
	}

	static void save(AmongMyResume a, StudentsResume s) {
		// Saves the whole resume, waits until the screen closes, and then gives its result to the
		// list screen that started it.
		click(a, R.id.Save_tx_Btn);
		waitForToast("简历保存成功");
		waitUntil(a::isFinishing);// an earlier save's toast may be the one found
		result(a, s);
	}

	@Test
	public void chooseChildThenListCreateAndDelete() {
		// The second child starts with no resumes, so the list is empty and a toast says there is
		// none.
		StudentsResume s = child(1, 0);
		waitForToast("简历列表信息提示:暂无简历");
		// Round 1 creates the 小升初 resume and round 2 the 初升高 one; each round checks the chooser
		// and the title before saving.
		for (int type = 1; type <= 2; type++) {
			click(s, R.id.CreateResume_Btn);
			Dialog d = ShadowDialog.getLatestDialog();
			// The 小升初 option shows only while the child has no resume of that type, so it is gone
			// in the second round.
			assertEquals(type == 1 ? View.VISIBLE : View.GONE, d.findViewById(R.id.xiaoshengchu_tx).getVisibility());
			d.findViewById(type == 1 ? R.id.xiaoshengchu_tx : R.id.chushenggao_tx).performClick();
			AmongMyResume a = openForResult(s, AmongMyResume.class);
			assertEquals(type == 1 ? "张小红的简历(小升初)" : "张小红的简历(初升高)", text(a, R.id.student_my_stuname));
			save(a, s);
			// The loop variable changes, so a final copy is needed for the lambda.
			final int n = type;
			waitUntil(() -> list(s).getAdapter().getCount() == n);
		}
		// After both saves, row 1 is the 初升高 resume. Only its basic section exists, so it is
		// marked 不完整.
		assertEquals("张小红同学的简历(初升高)", text(row(list(s), 1), R.id.ResumeTitleContent_tx));
		assertEquals("不完整", text(row(list(s), 1), R.id.allbasic_tx));
		// Long-pressing row 0 (the 小升初 resume) with a null view, then confirming, deletes it on
		// the server.
		list(s).getOnItemLongClickListener().onItemLongClick(list(s), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list(s).getAdapter().getCount() == 1);
		assertEquals("张小红同学的简历(初升高)", text(row(list(s), 0), R.id.ResumeTitleContent_tx));
		// Exactly one resume remains for the account, and resume() fails unless it is the type "2"
		// one.
		assertEquals(1, StubServer.where("resumes", "bindingaccount", "S2001").size());
		resume("S2001", "2");
	}

	@Test
	public void fillEverySectionAndPhoto() throws Exception {
		// Starts from the second child's empty list and creates a 小升初 resume, so every value
		// checked at the end comes from this test.
		StudentsResume s = child(1, 0);
		click(s, R.id.CreateResume_Btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.xiaoshengchu_tx).performClick();
		AmongMyResume a = openForResult(s, AmongMyResume.class);

		BasicInformationActivity b = open(a, R.id.MyResume_BasicInformation_btn, BasicInformationActivity.class);
		// The child's name is filled in before anything is typed.
		assertEquals("张小红", text(b, R.id.resume_name_edit));
		click(b, R.id.BasInf_gender_btn);
		// The first gender item is saved as sex "0".
		pick(0);
		click(b, R.id.BasInf_Birthday_btn);
		date(2014, 8, 10);
		// ids and basic are paired by index: height 140, weight 32 and so on.
		int[] ids = { R.id.resume_height_edit, R.id.resume_weight_edit, R.id.resume_schoolname_edit, R.id.resume_address_edit,
				R.id.resume_homeaddress_edit, R.id.resume_homePhone_edit };
		String[] basic = { "140", "32", "第二小学", "人民路9号", "人民区", "021-5550202" };
		for (int i = 0; i < ids.length; i++) {
			type(b, ids[i], basic[i]);
		}
		// The section is saved first, then the whole resume, which creates the row on the server.
		click(b, R.id.Save_tx_Btn);
		save(a, s);
		waitUntil(() -> list(s).getAdapter().getCount() == 1);
		assertEquals("14", ((com.telbevio.xht_android.Beans.StudentResume) list(s).getAdapter().getItem(0)).getAllbasic());

		// Reopens the saved resume for editing. AmongMyResume.resume is static, so the wait for
		// its height to read "140" makes sure the loaded resume is the one the sections open with.
		row(list(s), 0).findViewById(R.id.Resumeediting_btn).performClick();
		AmongMyResume e = next(s, AmongMyResume.class);
		waitUntil(() -> "140".equals(AmongMyResume.resume.getHeight()));
		FamilyInformationActivity f = open(e, R.id.MyResume_FamilyInformation_btn, FamilyInformationActivity.class);
		type(f, R.id.resume_fathername, "张建国");
		// Picks are saved as index plus one: father degree pick(2) becomes fatheredu "3" and work
		// unit pick(2) becomes fathercorpnature "3". Mother degree pick(3) becomes motheredu "4",
		// and the mother's unit, never picked, stays "0".
		click(f, R.id.resume_degree_father);
		pick(2);
		click(f, R.id.resume_workunit_father);
		pick(2);
		type(f, R.id.resume_mothername, "李芳");
		click(f, R.id.resume_degree_mother);
		pick(3);
		click(f, R.id.Save_tx_Btn);

		LearnInformationActivity l = open(e, R.id.MyResume_LearnInformation_btn, LearnInformationActivity.class);
		for (int i = 0; i < 12; i++) {
			// Twelve scores, 80 to 91, are typed in the order of LearnInformationActivity.ids.
			// They are saved as four groups of three: sub0 "80,81,82" through sub3 "89,90,91".
			type(l, LearnInformationActivity.ids[i], String.valueOf(80 + i));
		}
		click(l, R.id.resume_studyInfo_cadre);
		// pick(3) for the cadre post is saved as studentcadre "4".
		pick(3);
		click(l, R.id.Save_tx_Btn);

		PersonalHonorActivity h = open(e, R.id.MyResume_PersonalHonor_btn, PersonalHonorActivity.class);
		click(h, R.id.VotingInformation_add_btn);
		AddHonor add = openForResult(h, AddHonor.class);
		type(add, R.id.addHonor_title, "区作文比赛二等奖");
		int[] rows = { R.id.AddHonor_level, R.id.AddHonor_subject, R.id.AddHonor_kind, R.id.AddHonor_rank };
		for (int i = 0; i < 4; i++) {
			click(add, rows[i]);
			// The level takes item 2 and the others item 0, so the saved honour reads level 3 and
			// subject, kind and rank 1.
			pick(i == 0 ? 2 : 0);
		}
		click(add, R.id.AddHonor_time);
		date(2024, 4, 20);
		click(add, R.id.AddHonor_certificate);
		// Item 1 chooses the camera. The test then writes a 640x480 picture where the camera was
		// told to save it and returns RESULT_OK with no data, as a camera does.
		pick(1);
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(shot, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(shot, shadowOf(add).peekNextStartedActivityForResult().intent.getData());// the crop gets the camera's picture
		crop(add);
		click(add, R.id.Save_tx_Btn);// at once, while the certificate still uploads
		result(add, h);
		// The certificate URL is read from the static honour list after saving, and is later
		// compared with the server's honorimg.
		String cert = AmongMyResume.honorList.get(0).getHonorimg();
		assertEquals("区作文比赛二等奖", text(row((ListView) h.findViewById(R.id.vote_listview), 0), R.id.honorlist_name));
		click(h, R.id.Save_tx_Btn);

		PersonalProfileActivity p = open(e, R.id.MyResume_PersonalProfile_btn, PersonalProfileActivity.class);
		type(p, R.id.resume_personal, "活泼开朗");
		click(p, R.id.PersProf_Save_tx_Btn);
		InterestsHobbiesActivity ih = open(e, R.id.MyResume_InterestsHobbies_btn, InterestsHobbiesActivity.class);
		click(ih, R.id.IntHobbies_Literature_btn);
		// Hobby picks are saved as indexes with no offset, each followed by a comma: pick(0, 16)
		// gives "0,16,", pick(1) gives "1," and pick(3) gives "3,".
		pick(0, 16);
		click(ih, R.id.IntHobbies_sports_btn);
		pick(1);
		click(ih, R.id.IntHobbies_other_btn);
		pick(3);
		// The screen shows the chosen names joined by 、, with one after the last name as well.
		assertEquals("钢琴、绘画、", text(ih, R.id.hobys_wenyi));
		click(ih, R.id.IntHobbies_Save_tx_Btn);

		click(e, R.id.MyResume_head_img);
		// Item 0 chooses the gallery; a content URI is returned as the picked image, then the crop
		// is answered.
		pick(0);
		IntentForResult gallery = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(e).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop(e);
		// The photo's URL is awaited before saving, so the saved resume carries it.
		String photo = uploaded(e, "resumeFace");
		click(e, R.id.Save_tx_Btn);
		waitForToast("简历保存成功");
		waitUntil(e::isFinishing);// the first save's toast may be the one found

		// The checks now read what the server stored, not what the screens show.
		JsonObject r = resume("S2001", "1");
		String[][] expect = { { "sex", "0" }, { "birthday", "2014年9月10日" }, { "height", "140" }, { "homephone", "021-5550202" },
				{ "fathername", "张建国" }, { "fatheredu", "3" }, { "fathercorpnature", "3" }, { "motheredu", "4" },
				{ "mothercorpnature", "0" }, { "studentcadre", "4" }, { "introduction", "活泼开朗" },
				{ "artisticinterest", "0,16," }, { "sportinterest", "1," }, { "other", "3," }, { "jlavatar", photo },
				{ "studyinfo", "{\"sub0\":\"80,81,82\",\"sub1\":\"83,84,85\",\"sub2\":\"86,87,88\",\"sub3\":\"89,90,91\"}" } };
		for (String[] x : expect) {
			// Each pair names its field as the assertion message, so a failure says which field
			// differs.
			assertEquals(x[0], x[1], field(r, x[0]));
		}
		JsonObject honor = r.getAsJsonArray("honor").get(0).getAsJsonObject();
		// Name, level, subject, kind, rank, time and image are joined with spaces and compared in
		// one string.
		assertEquals("区作文比赛二等奖 3 1 1 1 2024年05月20日 " + cert, field(honor, "honorname") + " " + field(honor, "honorlever") + " "
				+ field(honor, "honorsubj") + " " + field(honor, "honorclass") + " " + field(honor, "honornum") + " "
				+ field(honor, "honortime") + " " + field(honor, "honorimg"));
		assertTrue(photo.startsWith("http://files.example/upload/") && cert.startsWith("http://files.example/upload/"));
		// Reopens the list straight from the two extras, without the hub. With every section
		// filled, the resume now shows as 完整.
		Intent again = new Intent(RuntimeEnvironment.getApplication(), StudentsResume.class);
		StudentsResume list = Robolectric.buildActivity(StudentsResume.class,
				again.putExtra("Bindingaccount", "S2001").putExtra("Bindingstudentname", "张小红")).setup().get();
		waitUntil(() -> list(list).getAdapter().getCount() == 1);
		assertEquals("完整", text(row(list(list), 0), R.id.allbasic_tx));
	}
	/**
	 * Honour rows are containers, and their chosen value is read from the fanweia_tx view inside
	 * each one.
	 */
	static String label(Activity a, int row) {
		return text(a.findViewById(row), R.id.fanweia_tx);
	}

	@Test
	public void savedValuesComeBackWhenEditing() {
		// The first child has two resumes; row 0 is the complete 小升初 one.
		StudentsResume s = child(0, 2);
		assertEquals("完整", text(row(list(s), 0), R.id.allbasic_tx));
		row(list(s), 0).findViewById(R.id.Resumeediting_btn).performClick();
		AmongMyResume a = next(s, AmongMyResume.class);
		// Waits for the static resume to hold this child's data before any section opens.
		waitUntil(() -> "张小明".equals(AmongMyResume.resume.getStudentname()));
		BasicInformationActivity b = open(a, R.id.MyResume_BasicInformation_btn, BasicInformationActivity.class);
		assertEquals("男 135 2015年6月1日", text(b, R.id.BasInf_gender_sex_tx) + " " + text(b, R.id.resume_height_edit) + " "
				+ text(b, R.id.dateDisplay_tx));
		click(b, R.id.BasInf_gender_btn);
		// The negative button cancels the gender pick, so saving must keep the earlier value.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		click(b, R.id.Save_tx_Btn);// the cancelled pick keeps 男
		FamilyInformationActivity f = open(a, R.id.MyResume_FamilyInformation_btn, FamilyInformationActivity.class);
		assertEquals("张建国 本科 事业单位 硕士", text(f, R.id.resume_fathername) + " " + text(f, R.id.BasInf_gender_sex_tx) + " "
				+ text(f, R.id.resume_workunit_tv_father) + " " + text(f, R.id.BasInf_gender_mother));
		LearnInformationActivity l = open(a, R.id.MyResume_LearnInformation_btn, LearnInformationActivity.class);
		// s0 and s11 are the first and last score fields. The cadre text ends with a space.
		assertEquals("95 94 班长 ", text(l, R.id.s0) + " " + text(l, R.id.s11) + " " + text(l, R.id.resume_cadreInfo));
		click(l, R.id.Save_tx_Btn);// unchanged: the cadre post stays
		PersonalProfileActivity p = open(a, R.id.MyResume_PersonalProfile_btn, PersonalProfileActivity.class);
		assertEquals("热爱阅读，乐于助人。", text(p, R.id.resume_personal));
		InterestsHobbiesActivity ih = open(a, R.id.MyResume_InterestsHobbies_btn, InterestsHobbiesActivity.class);
		assertEquals("钢琴、绘画、 篮球、 阅读、", text(ih, R.id.hobys_wenyi) + " " + text(ih, R.id.hobys_sport) + " "
				+ text(ih, R.id.hobys_other));

		PersonalHonorActivity h = open(a, R.id.MyResume_PersonalHonor_btn, PersonalHonorActivity.class);
		ListView honours = h.findViewById(R.id.vote_listview);
		assertEquals(2, honours.getAdapter().getCount());
		// Tapping an existing honour starts AddHonor without asking for a result, so it is built
		// from waitForStarted and not from openForResult.
		honours.performItemClick(row(honours, 1), 1, 1);
		ActivityController<AddHonor> shown = Robolectric.buildActivity(AddHonor.class, waitForStarted(h)).setup();
		AddHonor old = shown.get();
		assertEquals("校三好学生 校级 其他 考级类 其他 2024年07月01日", text(old, R.id.addHonor_title) + " " + label(old, R.id.AddHonor_level)
				+ " " + label(old, R.id.AddHonor_subject) + " " + label(old, R.id.AddHonor_kind) + " "
				+ label(old, R.id.AddHonor_rank) + " " + text(old, R.id.addHonor_time));
		type(old, R.id.addHonor_title, "校三好学生（2024）");
		// Pausing and resuming the screen must keep the edited title.
		shown.pause().resume();// back from the picture picker: the edit stays
		assertEquals("校三好学生（2024）", text(old, R.id.addHonor_title));
		click(old, R.id.Save_tx_Btn);// replaces the honour it shows
		assertEquals("校三好学生（2024）", AmongMyResume.honorList.get(1).getHonorname());
		// A new honour goes through the for-result path and is appended as row 2, so the list
		// grows from 2 to 3.
		click(h, R.id.VotingInformation_add_btn);
		AddHonor add = openForResult(h, AddHonor.class);
		type(add, R.id.addHonor_title, "区朗诵比赛三等奖");
		click(add, R.id.Save_tx_Btn);
		result(add, h);
		assertEquals(3, honours.getAdapter().getCount());
		assertEquals("区朗诵比赛三等奖", text(row(honours, 2), R.id.honorlist_name));

		// With no network, the save only shows the network toast; the next save, back online,
		// succeeds.
		offline(() -> {
			click(a, R.id.Save_tx_Btn);
			waitForToast("网络异常，请检查你的网络");
		});
		click(a, R.id.Save_tx_Btn);
		waitForToast("简历保存成功");
		JsonObject r = resume("S1001", "1");
		// The resume keeps id 1, sex 1 and cadre 4, now holds three honours, and the avatar stays
		// the URL it was loaded with, since no new photo was chosen.
		assertEquals("1 1 4 3 http://img.example/img/ming.png", field(r, "resumeid") + " " + field(r, "sex") + " " + field(r, "studentcadre") + " "
				+ r.getAsJsonArray("honor").size() + " " + field(r, "jlavatar"));
	}

	@Test
	public void previewMyResume() {
		StudentsResume s = child(0, 2);
		// The preview button on row 0 opens the 小升初 resume's preview.
		row(list(s), 0).findViewById(R.id.ResumePpreview_btn).performClick();
		ResumePreview p = next(s, ResumePreview.class);
		waitUntil(() -> text(p, R.id.resumes_title_tx).equals("张小明的简历(小升初)"));
		// ids and shown are paired by index. Each expected text includes its label and the spacing
		// that the preview puts in.
		int[] ids = { R.id.ResumePreview_textView, R.id.birthday_sex_tx, R.id.fathername_edu_tx, R.id.mothercorpnature_position_tx,
				R.id.s0, R.id.resumepreview_cadre, R.id.introduction_tx, R.id.artisticinterest_tx, R.id.sportinterest_tx,
				R.id.other_tx };
		String[] shown = { "简历预览", "男   |   出生日期：2015年6月1日", "父亲:张建国          学历:本科", "单位性质:事业单位         职位:教师",
				"95", "最近学生干部情况:班长 ", "热爱阅读，乐于助人。", "文艺类兴趣爱好:钢琴、绘画", "体育类兴趣爱好:篮球", "其他兴趣爱好:阅读" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(p, ids[i]));
		}
		// Honours show as child TextViews of one layout: two of them, the first being the
		// competition prize.
		LinearLayout honours = p.findViewById(R.id.PersHonor_show);
		assertEquals("市数学竞赛一等奖", ((TextView) honours.getChildAt(0)).getText().toString());
		assertEquals(2, honours.getChildCount());
		// the resume with only its basic information (empty scores) shows as well
		row(list(s), 1).findViewById(R.id.ResumePpreview_btn).performClick();
		ResumePreview q = next(s, ResumePreview.class);
		waitUntil(() -> text(q, R.id.resumes_title_tx).equals("张小明的简历(初升高)"));
		// The father line still shows its labels, with an empty name and 未填 for the degree; the
		// score p0 is empty.
		assertEquals("父亲:          学历:未填", text(q, R.id.fathername_edu_tx));
		assertEquals("", text(q, R.id.p0));
	}

	@Test
	public void signUpForEnrolmentWithResume() {
		// Signs up without the resume hub, so the bindings are awaited here.
		login("13800000003");
		waitUntil(() -> MyApplication.myClass.size() == 2);
		// Opens the enrolment news item 10 directly.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Student_News_Detail.class).putExtra("newsid", 10);
		Student_News_Detail d = Robolectric.buildActivity(Student_News_Detail.class, in).setup().get();
		// The sign-up button only becomes visible after the news has loaded.
		waitUntil(() -> d.findViewById(R.id.signUp_btn).getVisibility() == View.VISIBLE);
		RegistPage r = open(d, R.id.signUp_btn, RegistPage.class);
		waitUntil(() -> text(r, R.id.RegistPage_number).equals("招生人数：400"));
		// The start and end time texts are joined with no separator, so one of them carries the
		// dash between them.
		assertEquals("2025-04-01 - 2025-04-30 第一中学", text(r, R.id.RegistPage_stime) + text(r, R.id.RegistPage_etime) + " "
				+ text(r, R.id.RegistPage_branchschoolname));
		CheckBox school = r.findViewById(R.id.RegistPage_checkBox1);
		// With the school unchecked, next only shows a toast and opens nothing.
		school.setChecked(false);
		click(r, R.id.RegistPage_nextBtn);
		waitForToast("请选择学校再点击下一步！");
		school.setChecked(true);
		ChooseResume c = open(r, R.id.RegistPage_nextBtn, ChooseResume.class);
		// The adapter is null until the resumes arrive, so it is checked before its count.
		waitUntil(() -> list(c).getAdapter() != null && list(c).getAdapter().getCount() == 2);
		row(list(c), 1).findViewById(R.id.xuanze_ResumePpreview_btn).performClick();
		ResumePreview p = next(c, ResumePreview.class);
		waitUntil(() -> text(p, R.id.resumes_title_tx).equals("张小明的简历(初升高)"));

		// The last dialog is remembered so the one that sign-up opens can be told apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		list(c).performItemClick(row(list(c), 0), 0, 0);
		click(c, R.id.ChooseResume_subitBtn);// complete: signs up at once
		// The sign-up dialog appears and then closes by itself; both states are awaited.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		waitUntil(() -> !done.isShowing());
		// The application for news 10 and school 2 records resume 1 of the first child, type 1,
		// with status 1.
		JsonObject a = StubServer.where("applications", "newsid", 10, "shid", 2).get(0).getAsJsonObject();
		assertEquals("1 S1001 1 1", field(a, "resumeid") + " " + field(a, "bindingaccount") + " " + field(a, "resumetype") + " "
				+ field(a, "status"));

		list(c).performItemClick(row(list(c), 1), 1, 1);
		click(c, R.id.ChooseResume_subitBtn);// incomplete: asks first
		// The incomplete resume opens a popup window, not a dialog, and its confirm button goes on
		// to sign up.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ResumeNoPerfect_sure_tx).performClick();
		waitForToast("已经报过名了");
		// The second try is refused, so news 10 still has one application.
		assertEquals(1, StubServer.where("applications", "newsid", 10).size());
	}
}
