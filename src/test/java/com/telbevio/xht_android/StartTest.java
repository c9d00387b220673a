/*
 * Starts the app the way a launcher tap does, under Robolectric with native graphics on a fixed
 * phone configuration, and checks that the start screen hands over to login. Each screen is drawn
 * off screen and saved as a PNG. A second test registers a content provider under the
 * launcher-settings authority whose query always throws. It checks that starting the app then
 * crashes no thread and never broadcasts a shortcut install.
 */
package com.telbevio.xht_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.telbevio.xht_android.Start.StartActivity;
import com.telbevio.xht_android.login.Login;

/**
 * The app's start, as Android runs it on a tap of its icon: the launcher activity, then the screen it hands on to.
 * Each screen shown is saved as a picture under target/screens/ (this test is the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestBase {

	/**
	 * The window is measured and laid out at exactly 720x1280, which is w360dp-h640dp at xhdpi
	 * (2x), then drawn into a bitmap and written as a PNG. The directory is relative to the
	 * working directory.
	 */
	static void savePicture(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void freshInstallShowsSplashThenLogin() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		savePicture(start, "1-start");
		// The start screen hands on to Login and finishes itself, so back cannot return to it.
		Login login = next(start, Login.class);
		savePicture(login, "2-login");
		assertTrue(start.isFinishing());
		assertNotNull(login.findViewById(R.id.Login_username_et));
		assertNotNull(login.findViewById(R.id.Login_password_et));
		assertTrue(login.findViewById(R.id.Login_login_btn).isEnabled());
		assertNotNull(login.findViewById(R.id.Login_regist_btn));
		assertNotNull(login.findViewById(R.id.Login_look_btn));
	}

	/** A launcher whose shortcut list needs a permission the app lacks. */
	public static class LockedLauncher extends ContentProvider {
		/**
		 * Holds the thread that ran the query. It is volatile because it is set on that thread and
		 * read on the test thread.
		 */
		static volatile Thread asked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			asked = Thread.currentThread();
			// Every query fails with a SecurityException, as a provider does when the caller lacks
			// its read permission.
			throw new SecurityException("Permission Denial: reading the launcher's favorites");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void lockedLauncherSettingsLeaveTheShortcutAlone() throws Exception {
		ProviderInfo info = new ProviderInfo();
		// Registering the provider under this authority makes queries for that authority reach
		// LockedLauncher.
		info.authority = "com.android.launcher2.settings";
		Robolectric.buildContentProvider(LockedLauncher.class).create(info);
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions that escape any thread go to this handler and are collected instead of being
		// lost; the previous handler is always put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			Robolectric.buildActivity(StartActivity.class).setup();
			// Waiting until the provider is queried, then joining that thread, means any exception
			// it threw has already been recorded when the crashes are counted.
			waitUntil(() -> LockedLauncher.asked != null);
			LockedLauncher.asked.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(0, crashes.size());
		// None of the broadcasts the app sent may be a shortcut install.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertNotEquals("com.android.launcher.action.INSTALL_SHORTCUT", i.getAction());
		}
	}
}
