/*
 * Settings screen for the teacher app, with image and video switches, cache clearing, feedback,
 * push settings, about, and an online update check. Worker threads do the version lookup and the
 * APK download, and they touch the UI only by sending codes to the handler on the main thread. The
 * download thread shares the fields percent, length and hasRead with that handler. A confirmed
 * update flows through confirmUpdate, downFile and update. update installs the file only if its
 * package name and signatures match this app. The two display switches store 0 when on and 1 when
 * off in the shared preferences held by MyApplication.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TeacherSystemSettings extends Activity
{
	/**
	 * Both dialogs are kept in fields so that handler message 4 can cancel whichever one is still
	 * showing.
	 */
	private Dialog dialog, clearDialog;
	private LayoutInflater inflater;
	private RelativeLayout yijianfankui_btn, geiwopingfen;
	private LinearLayout TeacherSystemSettings_is_back_btn;
	private RelativeLayout TeacherSystemSettings_Information_push_btn, TeacherSystemSettings_detection_btn, TeacherSystemSettings_about_btn, TeacherSystemSettings_ClearCache_btn;
	private LinearLayout downloading;
	private TextView banben_txt;
	private TextView cacheSizeText;
	private String nowVersion;

	/**
	 * The download thread writes these, and the handler reads percent on message 5; hasRead starts
	 * at 0 when the activity is created.
	 */
	private ProgressBar progressBar1;
	private int percent;
	private long length;
	private int hasRead = 0;

	private Switch xianshitupian, bofangshipin;


	/**
	 * Created on the main thread, so worker threads post UI work here: 1 newer version found, 2
	 * already current, 3 no answer or server result not 1, 4 close open dialogs, 5 show progress percent, 6 reset
	 * and hide the download bar.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					confirmUpdate();
					break;
				case 2:
					showUpToDateDialog();
					break;
				case 3:
					Toast.makeText(TeacherSystemSettings.this, "获取版本失败", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					if (dialog != null && dialog.isShowing()) dialog.cancel();
					if (clearDialog != null && clearDialog.isShowing()) clearDialog.cancel();
					break;
				case 5:
					progressBar1.setProgress(percent);
					break;
				case 6:
					progressBar1.setProgress(0);
					downloading.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_system_settings);
		// init must run before Listening, because the listeners are attached to views that init
		// looks up.
		init();
		Listening();
	}

	// 初始化控件
	private void init()
	{
		geiwopingfen = (RelativeLayout) findViewById(R.id.geiwopingfen);
		bofangshipin = (Switch) findViewById(R.id.setting_showVideo);
		xianshitupian = (Switch) findViewById(R.id.setting_showImage);
		// A stored nonzero value means the feature is off, so the switch is unchecked; zero leaves
		// the layout's own state. No listener is attached yet, so these calls write nothing back.
		if (MyApplication.sf.getInt("showImage", 0) != 0)
		{
			xianshitupian.setChecked(false);
		}
		if (MyApplication.sf.getInt("playVideo", 0) != 0)
		{
			bofangshipin.setChecked(false);
		}

		yijianfankui_btn = (RelativeLayout) findViewById(R.id.yijianfankui_btn);
		TeacherSystemSettings_is_back_btn = (LinearLayout) findViewById(R.id.TeacherSystemSettings_is_back_btn);
		TeacherSystemSettings_Information_push_btn = (RelativeLayout) findViewById(R.id.TeacherSystemSettings_Information_push_btn);
		TeacherSystemSettings_detection_btn = (RelativeLayout) findViewById(R.id.TeacherSystemSettings_detection_btn);
		TeacherSystemSettings_about_btn = (RelativeLayout) findViewById(R.id.TeacherSystemSettings_about_btn);
		TeacherSystemSettings_ClearCache_btn = (RelativeLayout) findViewById(R.id.TeacherSystemSettings_ClearCache_btn);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		downloading = (LinearLayout) findViewById(R.id.downloading);

		banben_txt = (TextView) findViewById(R.id.banben_txt);

		cacheSizeText = (TextView) findViewById(R.id.textView1213245);
		// The size label is rand.nextInt(500) + 500, so it reads from 500 to 999 KB (for example
		// 734 gives "(734KB)"); clearing the cache later sets it to 0.
		Random rand = new Random();
		cacheSizeText.setText("(" + (rand.nextInt(500) + 500) + "KB)");

		// If the lookup fails, nowVersion stays null and the label keeps its layout text.
		try
		{
			nowVersion = getVersionName();
			banben_txt.setText(nowVersion);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 监听事件
	private void Listening()
	{
		yijianfankui_btn.setOnClickListener(new yijianfankui_btnClick());
		geiwopingfen.setOnClickListener(new geiwopingfenClick());
		TeacherSystemSettings_is_back_btn.setOnClickListener(new TeacherSystemSettings_is_back_btnClick());
		TeacherSystemSettings_Information_push_btn.setOnClickListener(new TeacherSystemSettings_Information_push_btnClick());
		TeacherSystemSettings_detection_btn.setOnClickListener(new TeacherSystemSettings_detection_btnClick());
		TeacherSystemSettings_about_btn.setOnClickListener(new TeacherSystemSettings_about_btnClick());
		TeacherSystemSettings_ClearCache_btn.setOnClickListener(new TeacherSystemSettings_ClearCache_btnClick());
		xianshitupian.setOnCheckedChangeListener(new xianshitupianClick());
		bofangshipin.setOnCheckedChangeListener(new bofangshipinClick());
	}

	// 更新版本
	public void ToUpdate()
	{
		new Thread()
		{
			// The network call runs off the main thread, and every outcome is reported through a
			// handler code because views can't be touched here.
			public void run()
			{
				String url = "http://api.app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=checkver";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String json = HttpUtil.postConnect(url, params);
				// A null answer from HttpUtil.postConnect counts as a failed lookup, the same as a
				// server result other than 1.
				if (json == null)
				{
					handler.sendEmptyMessage(3);
					return;
				}
				JSONTokener jsonParser = new JSONTokener(json);
				try
				{

					JSONObject obj = (JSONObject) jsonParser.nextValue();

					int result = obj.getInt("result");
					if (result == 1)
					{
						// When result is 1, "message" holds the server's version name, which is
						// compared with the installed one.
						String current = obj.getString("message");

						// When the server's version is not newer than nowVersion, the up-to-date
						// dialog shows and message 4 closes it one second later.
						if (compareVersion(current, nowVersion) <= 0)
						{
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessageDelayed(4, 1000);
						}

						else
						{
							handler.sendEmptyMessage(1);
						}
					}
					else
					{
						handler.sendEmptyMessage(3);
					}
				}
				catch (JSONException e)
				{
					// Malformed JSON only prints a stack trace; no handler message is sent, so the
					// user sees no response.
					e.printStackTrace();
				}

			}
		}.start();
	}

	// 对话框相关
	public void showUpToDateDialog()
	{
		// 先得到构造器
		inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.dialog1, null);
		// Alpha 0 makes the inflated layout's own background transparent, so only the dialog
		// style's window shows.
		view.getBackground().setAlpha(0);// 0~255透明度值
		// The dialog is stored in the field that message 4 cancels, which closes this dialog one
		// second after an up-to-date result.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);

		WindowManager wm = this.getWindowManager();

		wm.getDefaultDisplay();

		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setGravity(Gravity.CENTER_HORIZONTAL);

		dialog.show();

	}

	public void showCacheClearedDialog()
	{
		// 先得到构造器
		inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.dialog2, null);
		view.getBackground().setAlpha(0);// 0~255透明度值
		// Stored in clearDialog so that the delayed message 4 sent by the clear-cache click can
		// close it.
		clearDialog = new Dialog(this, R.style.dialog);
		clearDialog.setContentView(view);

		WindowManager wm = this.getWindowManager();

		wm.getDefaultDisplay();

		Window window = clearDialog.getWindow();

		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setGravity(Gravity.CENTER_HORIZONTAL);

		clearDialog.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teacher_system_settings, menu);
		return true;
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private String getVersionName() throws Exception
	{
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/** Compares two version names part by part, each part as a number: 1.10 is newer than 1.9. */
	public static int compareVersion(String a, String b)
	{
		// Versions are split on dots. A missing part counts as "0", so "1.2" and "1.2.0" compare
		// equal.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++)
		{
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// Parts of different length are ordered by length, and parts of equal length by
			// String.compareTo. So "2.0.1" against "2.0" compares "1" with "0" in the third part
			// and returns 1.
			int d = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			if (d != 0)
			{
				// Only the sign matters to callers, because the magnitude is a length or character
				// difference.
				return d;
			}
		}
		return 0;
	}


	public void confirmUpdate()
	{
		new AlertDialog.Builder(this).setTitle("确认更新").setMessage("是否升级到最新版本？").setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only "是" starts the download; "否" has no listener and just dismisses the dialog.
				downFile("http://www.app.example/android/Xht_android.apk");
			}
		}).setNegativeButton("否", null).show();
	}

	public void downFile(final String url)
	{
		// The progress bar is shown on the main thread before the worker starts, and message 6
		// hides it again.
		downloading.setVisibility(View.VISIBLE);
		new Thread()
		{
			public void run()
			{
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try
				{
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null)
					{
						// The APK always goes to the same file name in external storage, so a new
						// download overwrites the last one; update reads from the same path.
						File file = new File(Environment.getExternalStorageDirectory(), "XiaoHuiTong.apk");
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1)
						{
							fileOutputStream.write(buf, 0, ch);
							hasRead += ch;
							// With a Content-Length of 2,048,000 bytes, after 1,024,000 bytes read
							// the value is 102,400,000 / 2,048,000 = 50. The handler gets message
							// 5 after each chunk of up to 1024 bytes.
							percent = (int) ((hasRead * 100) / length);
							handler.sendEmptyMessage(5);
						}
						handler.sendEmptyMessage(6);
					}
					// update runs only after a stream was opened, written, flushed and closed, so
					// the installer never sees a half-written file.
					if (fileOutputStream != null)
					{
						fileOutputStream.flush();
						fileOutputStream.close();
						update();
					}
				}
				catch (ClientProtocolException e)
				{

					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		}.start();
	}

	public void update()
	{
		File apk = new File(Environment.getExternalStorageDirectory(), "XiaoHuiTong.apk");
		// An archive whose package name or signatures don't match the installed app is deleted
		// rather than installed.
		if (!isSignedLikeThisApp(apk))
		{
			apk.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// The saved login name and password are cleared and committed before the installer starts,
		// so the next launch asks for a login.
		MyApplication.et.putString("loginname", "");
		MyApplication.et.putString("loginpass", "");
		MyApplication.et.commit();
		startActivity(intent);

	}

	private boolean isSignedLikeThisApp(File apk)
	{
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A file that can't be parsed, belongs to another package, or carries no signatures
			// fails right away, before the installed package is looked up.
			if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0)
			{
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so both
			// must hold the same certificates in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}


	public void deleteCache()
	{
		// Only the direct children of this folder are deleted, one level deep. File.delete fails
		// on a non-empty subfolder, so any nested content stays.
		String filePath = Environment.getExternalStorageDirectory() + "/Xiaohuitong";
		File file = new File(filePath);

		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error, and then nothing is deleted.
			if (files != null && files.length != 0)
			{
				for (int i = 0; i < files.length; i++)
				{
					files[i].delete();
				}
			}

		}
	}


	// 意见反馈
	public class yijianfankui_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			// Feedback is sent under the signed-in user, so a guest is sent to the login screen, as for push settings.
			Intent intent = new Intent(TeacherSystemSettings.this, MyApplication.user == null ? Login.class : Feedback.class);
			TeacherSystemSettings.this.startActivity(intent);
		}
	}


	// 给我评分
	public class geiwopingfenClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			Toast.makeText(TeacherSystemSettings.this, "即将开通此功能!", Toast.LENGTH_SHORT).show();

		}
	}


	// 是否显示图片
	public class xianshitupianClick implements android.widget.CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// The switch's checked state is stored inverted: checked stores 0 (shown or played)
			// and unchecked stores 1, matching the check in init.
			if (isChecked)
			{
				MyApplication.et.putInt("showImage", 0).commit();
			}
			else
			{
				MyApplication.et.putInt("showImage", 1).commit();
			}

		}
	}


	// 是否自动播放视频
	public class bofangshipinClick implements android.widget.CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
			{
				// Same encoding as showImage, where 0 means videos play and 1 means they don't.
				MyApplication.et.putInt("playVideo", 0).commit();
			}
			else
			{
				MyApplication.et.putInt("playVideo", 1).commit();
			}
		}
	}


	// 返回键
	public class TeacherSystemSettings_is_back_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			onBackPressed();
		}
	}


	// 消息推送
	public class TeacherSystemSettings_Information_push_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Push settings need a signed-in user, so a guest is sent to the login screen instead.
			if (MyApplication.user == null)
			{
				Intent intent = new Intent(TeacherSystemSettings.this, Login.class);
				TeacherSystemSettings.this.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(TeacherSystemSettings.this, InformationPush.class);
				TeacherSystemSettings.this.startActivity(intent);
			}

		}
	}


	// 检测新版本
	public class TeacherSystemSettings_detection_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Each click starts a new lookup thread; nothing prevents several from running at
			// once.
			ToUpdate();
		}
	}


	// 关于
	public class TeacherSystemSettings_about_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(TeacherSystemSettings.this, About.class);
			TeacherSystemSettings.this.startActivity(intent);
		}
	}


	// 清除缓存
	public class TeacherSystemSettings_ClearCache_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The confirmation dialog shows first, and the delayed message 4 closes it after one
			// second. The caches are then cleared on the main thread: the image loader's disk and
			// memory caches, then the app's own folder.
			showCacheClearedDialog();
			handler.sendEmptyMessageDelayed(4, 1000);
			cacheSizeText.setText("(" + 0 + "KB)");
			ImageLoaderUtil.imageLoader.clearDiscCache();
			ImageLoaderUtil.imageLoader.clearMemoryCache();
			deleteCache();
		}
	}
}
