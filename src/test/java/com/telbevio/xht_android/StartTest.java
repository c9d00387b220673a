package com.telbevio.xht_android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
		Login login = next(start, Login.class);
		savePicture(login, "2-login");
		assertTrue(start.isFinishing());
		assertNotNull(login.findViewById(R.id.Login_username_et));
		assertNotNull(login.findViewById(R.id.Login_password_et));
		assertTrue(login.findViewById(R.id.Login_login_btn).isEnabled());
		assertNotNull(login.findViewById(R.id.Login_regist_btn));
		assertNotNull(login.findViewById(R.id.Login_look_btn));
	}
}
