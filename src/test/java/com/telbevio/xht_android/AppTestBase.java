/*
 * Base for the app's Robolectric tests. It starts the stub server once per class and routes the
 * app's HTTP through it with the http.proxyHost and http.proxyPort properties. It clears the
 * server and the logged-in user before each test and drains outstanding requests after it. The
 * static helpers drive the main looper while real time passes, because the app answers on worker
 * threads. waitUntil underlies the waiting helpers, and login, next and tab move from screen to
 * screen the way a user does.
 */
package com.telbevio.xht_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.login.Login;

import com.telbevio.xht_android.Finals.MyApplication;

import stubserver.StubServer;

/** Starts the stub server once per run (the app reaches it through the JVM's proxy setting) and resets it per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started with 0, and the proxy is pointed at whatever port start returns.
		int port = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the steps with the network down (nothing answers at the proxy's address), then brings it back. */
	public static void offline(Runnable steps) {
		String port = System.getProperty("http.proxyPort");
		// The previous port is kept and restored in finally, so a failing step still leaves the
		// proxy pointing at the server.
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Before
	public void resetServer() {
		StubServer.reset();
		// Clearing the user keeps one test's login from carrying into the next.
		MyApplication.user = null;
	}

	/** Lets the screens' requests still in flight (some wait a second before they ask) come back within this test. */
	@After
	public void lastRequestsEnd() {
		settle();
	}

	public static void settle() {
		long end = System.currentTimeMillis() + 8000;
		for (int i = 0; System.currentTimeMillis() < end; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Returns early only after at least 20 rounds, so at least a second of real sleeping.
			// It also needs no request in progress and the last one finished more than 1.2 seconds
			// ago, which outlasts the one-second delay before some requests. Otherwise it stops
			// after 8 seconds without failing.
			if (i >= 20 && StubServer.ACTIVE.get() == 0 && System.currentTimeMillis() - StubServer.lastServed > 1200) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the main looper until the condition holds, giving the app's worker threads time to answer; the looper's clock
	 * moves on with the real one, so delayed messages run too.
	 */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				// The condition is checked before the deadline, so it always gets one try. An
				// AssertionError from fail passes through unchanged, while other exceptions from
				// the condition are wrapped.
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the activity to start another screen and returns its intent. */
	public static Intent waitForStarted(final Activity from) {
		// A one-element array carries the intent out of the anonymous Callable.
		// getNextStartedActivity takes the intent off the queue, so each started screen is
		// returned once.
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Waits for the activity to start the screen of the class, and starts it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = waitForStarted(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The started intent is passed on, so the new screen sees the extras the old one set.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Waits until a toast with the text is shown. */
	public static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Logs in through the login screen (password 123456 unless given) and returns the main screen it opens. */
	public static Student_main_Activity login(String number, String... password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.Login_username_et, number);
		type(login, R.id.Login_password_et, password.length > 0 ? password[0] : "123456");
		click(login, R.id.Login_login_btn);
		return next(login, Student_main_Activity.class);
	}

	/** Starts the screen of the main screen's tab (资讯, 校内通知, 搜索, 我) as the tab host would. */
	public static <T extends Activity> T tab(Student_main_Activity main, String tag, Class<T> cls) {
		return tabController(main, tag, cls).get();
	}

	/** As tab, keeping the controller to take the screen through its lifecycle. */
	public static <T extends Activity> ActivityController<T> tabController(Student_main_Activity main, String tag, Class<T> cls) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		Intent i = shadowOf(spec).getContentAsIntent();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		// Idling after the click runs what the click posted to the main thread before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
