/*
 * Robolectric tests of the account screens against the stub server: login, guest browsing,
 * registration with an SMS code, password reset and start-up with a saved login. Each test types
 * into fields, clicks buttons and follows started activities with next. It then checks toasts,
 * MyApplication.user and the shared preferences in MyApplication.sf. A null MyApplication.user is
 * how these tests tell a guest or logged-out state.
 */
package com.telbevio.xht_android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.Start.StartActivity;
import com.telbevio.xht_android.information.Student_Notification_NoLogin;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.look.LookMeActivity;
import com.telbevio.xht_android.regist.CompleteRegistrat;
import com.telbevio.xht_android.regist.Fill_the_captcha;
import com.telbevio.xht_android.regist.Fuwutiaokuan;
import com.telbevio.xht_android.regist.RegistActivity;
import com.telbevio.xht_android.regist.Verify_phone_number;
import com.telbevio.xht_android.repsd.InputCodeActivity;
import com.telbevio.xht_android.repsd.InputNewPSDActivity;
import com.telbevio.xht_android.repsd.InputNumberctivity;
import com.telbevio.xht_android.teacher.TeacherOfMe;

public class AccountTest extends AppTestBase {

	/**
	 * Builds and fully sets up a fresh Login screen.
	 */
	private static Login loginScreen() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	/**
	 * Fills both fields and presses login without waiting; callers wait for the toast or the next
	 * screen themselves.
	 */
	private static void tryLogin(Login login, String number, String password) {
		type(login, R.id.Login_username_et, number);
		type(login, R.id.Login_password_et, password);
		click(login, R.id.Login_login_btn);
	}

	@Test
	public void logInAndRefuseAWrongPassword() {
		Login login = loginScreen();
		tryLogin(login, "13800000001", "654321");
		waitForToast("登录失败，请检查帐号密码");
		assertNull(MyApplication.user);

		login("13800000001");
		assertEquals("王老师", MyApplication.user.getUsername());
		assertEquals(1, MyApplication.user.getRoletype());
		assertEquals(1, MyApplication.sf.getInt("islogin", 0));
		assertEquals("123456", MyApplication.sf.getString("loginpass", null));
	}

	@Test
	public void browseAsGuest() {
		Login login = loginScreen();
		click(login, R.id.Login_look_btn);
		Student_main_Activity main = next(login, Student_main_Activity.class);
		assertNull(MyApplication.user);
		Student_Notification_NoLogin notices = tab(main, "校内通知", Student_Notification_NoLogin.class);
		click(notices, R.id.notification_login);
		next(notices, Login.class);
		LookMeActivity me = tab(main, "我", LookMeActivity.class);
		click(me, R.id.ParStudPerson_collection);
		next(me, Login.class);
	}

	/** Goes from the phone screen to the code screen; the code is the one the server sent (the user reads it by SMS). */
	private static Fill_the_captcha askCode(android.app.Activity phoneScreen, int phoneId, int nextId, String phone) {
		type(phoneScreen, phoneId, phone);
		click(phoneScreen, nextId);
		return next(phoneScreen, Fill_the_captcha.class);
	}

	@Test
	public void register() {
		Login login = loginScreen();
		click(login, R.id.Login_regist_btn);
		RegistActivity role = next(login, RegistActivity.class);
		click(role, R.id.regist_parents_btn);
		Verify_phone_number verify = next(role, Verify_phone_number.class);
		click(verify, R.id.VerPhoNum_agreement_tx);
		next(verify, Fuwutiaokuan.class);

		type(verify, R.id.VerPhoNum_phoneNum_et, "13800000003");
		click(verify, R.id.VerPhoNum_next_btn);
		waitForToast("该手机号已注册");

		Fill_the_captcha captcha = askCode(verify, R.id.VerPhoNum_phoneNum_et, R.id.VerPhoNum_next_btn, "13900000009");
		String code = captcha.getIntent().getStringExtra("code");
		// This wrong code always differs from the one sent: if the server sent "123456" it types
		// "654321", otherwise "123456".
		type(captcha, R.id.FilTheCap_code_et, code.equals("123456") ? "654321" : "123456");
		click(captcha, R.id.FilTheCap_next_btn);
		waitForToast("验证码错误，请重新输入或者重新发送");
		type(captcha, R.id.FilTheCap_code_et, code);
		click(captcha, R.id.FilTheCap_next_btn);

		CompleteRegistrat complete = next(captcha, CompleteRegistrat.class);
		// The finish button starts disabled and is pressed only after both fields are filled.
		assertFalse(complete.findViewById(R.id.ComReg_next_btn).isEnabled());
		type(complete, R.id.ComReg_password_et, "abc+123");
		type(complete, R.id.ComReg_username_et, "刘 家长");
		click(complete, R.id.ComReg_next_btn);
		waitForToast("注册成功!");
		next(complete, Login.class);

		// The name with a space and the password with "+" survive the round trip, and registering
		// as a parent gives role type 4.
		login("13900000009", "abc+123");
		assertEquals("刘 家长", MyApplication.user.getUsername());
		assertEquals(4, MyApplication.user.getRoletype());
	}

	@Test
	public void resetAForgottenPassword() {
		Login login = loginScreen();
		click(login, R.id.Login_repsd_tx);
		InputNumberctivity number = next(login, InputNumberctivity.class);
		type(number, R.id.InputNumber_phoneNum_et, "13911111111");
		click(number, R.id.InputNumber_next_btn);
		waitForToast("该手机号未注册");

		Fill_the_captcha captcha = askCode(number, R.id.InputNumber_phoneNum_et, R.id.InputNumber_next_btn, "13800000003");
		ReflectionHelpers.setField(captcha, "time", 1);// the minute is up: a code is sent again, and the button waits again
		// After the resend button becomes enabled, pressing it disables it again, and the
		// activity's code field changes from the code first sent; the new code is the one typed.
		waitUntil(() -> captcha.findViewById(R.id.FilTheCap_resend_btn).isEnabled());
		String first = captcha.getIntent().getStringExtra("code");
		click(captcha, R.id.FilTheCap_resend_btn);
		assertFalse(captcha.findViewById(R.id.FilTheCap_resend_btn).isEnabled());
		waitUntil(() -> !first.equals(ReflectionHelpers.getField(captcha, "code")));
		type(captcha, R.id.FilTheCap_code_et, ReflectionHelpers.getField(captcha, "code"));
		click(captcha, R.id.FilTheCap_next_btn);
		InputNewPSDActivity newPassword = next(captcha, InputNewPSDActivity.class);
		// The submit button starts disabled until a password is typed.
		assertFalse(newPassword.findViewById(R.id.InputNewPSD_submit_btn).isEnabled());
		type(newPassword, R.id.InputNewPSD_password_et, "newpass1");
		click(newPassword, R.id.InputNewPSD_submit_btn);
		Login again = next(newPassword, Login.class);

		// After the reset the old password is refused and the new one works.
		tryLogin(again, "13800000003", "123456");
		waitForToast("登录失败，请检查帐号密码");
		login("13800000003", "newpass1");
		assertEquals("张家长", MyApplication.user.getUsername());

		// The new-password screen opened directly for an unregistered number sends the reset, and
		// the server refuses it.
		newPassword = Robolectric.buildActivity(InputNewPSDActivity.class, new Intent().putExtra("phonenum", "13911111111")).setup().get();
		type(newPassword, R.id.InputNewPSD_password_et, "newpass1");
		click(newPassword, R.id.InputNewPSD_submit_btn);
		waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));// the server refused the reset
	}

	@Test
	public void resetCodeScreenGoesOnOnlyWithTheCodeSent() {
		Intent sent = new Intent().putExtra("phonenum", "13800000003").putExtra("code", "123456");
		InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, sent).setup().get();
		type(code, R.id.InputCode_code_et, "654321");
		click(code, R.id.InputCode_next_btn);
		assertNull(shadowOf(code).getNextStartedActivity());
		type(code, R.id.InputCode_code_et, "123456");
		click(code, R.id.InputCode_next_btn);
		assertEquals("13800000003", next(code, InputNewPSDActivity.class).getIntent().getStringExtra("phonenum"));
	}

	@Test
	public void startWithTheSavedLoginUntilLogout() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Login login = next(start, Login.class);
		tryLogin(login, "13800000001", "123456");
		next(login, Student_main_Activity.class);
		settle();

		MyApplication.user = null;// the app starts again
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Student_main_Activity main = next(start, Student_main_Activity.class);
		assertEquals("王老师", MyApplication.user.getUsername());
		settle();// the main screen's requests answer before the logout

		TeacherOfMe me = tab(main, "我", TeacherOfMe.class);
		click(me, R.id.TeacherOfMe_LogOut);
		// The logout button asks for confirmation; only the positive button logs out and clears
		// the user.
		AlertDialog tips = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(me, Login.class);
		assertNull(MyApplication.user);

		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, Login.class);
	}
}
