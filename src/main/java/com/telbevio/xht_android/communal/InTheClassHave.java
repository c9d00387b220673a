/*
 * Shows the classes bound to the current user and lets the user unbind one of them. getMyClass
 * fetches the list on a worker thread, parses its Data array with jsonToList into the shared
 * MyApplication.myClass and posts message 1. On that message the handler updates saved preferences
 * or notifies the main screen, sets push tags and refreshes the adapter. The adapter is given the
 * handler; message 2, carrying a row position in arg1, opens a confirm dialog whose positive
 * button runs deleteClass for that row. A successful unbind posts message 3, which clears the push
 * tags and fetches the list again.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Start.StartActivity;
import com.telbevio.xht_android.adapter.Student_intheclass_Adapter;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.utils.ACache;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.JPushUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InTheClassHave extends Activity {
	private ListView lv;
	private String deleteAccount;
	private Student_intheclass_Adapter adapter;
	private LinearLayout InTheClassHave_is_back_btn;
	CustomProgressDialog loading_Dialog;

	private static ACache aCache;

	/**
	 * Runs on the main thread, so worker threads report here by message code and every view,
	 * dialog and list update happens in this method.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取班级列表成功
				// An empty list, which getMyClass also produces when the server result is not 1,
				// resets the saved binding preferences to "default" and isv to 0. A non-empty list
				// instead updates the main screen and broadcasts "broadCast".
				if (MyApplication.myClass.size() == 0) {
					MyApplication.user.setIsv(0);
					MyApplication.et.putString("bindingaccount", "default");
					MyApplication.et.putString("xname", "default");
					MyApplication.et.putString("shid", "default");
					MyApplication.et.putString("schoolname", "default");
					MyApplication.et.putString("roletype", "default");
					MyApplication.et.commit();
				} else {
					Student_main_Activity.setBindingaccount(
							"" + MyApplication.user.getUserid(), 0);
					Intent intent = new Intent();
					intent.setAction("broadCast");
					sendBroadcast(intent);
				}
				JPushUtil.setTags(MyApplication.myClass, StartActivity.context,
						MyApplication.user);
				if (loading_Dialog.isShowing()) {
					loading_Dialog.dismiss();
				}
				adapter.setList(MyApplication.myClass);
				adapter.notifyDataSetChanged();
				break;
			// The position is kept for deleteClass, which later reads that row from
			// MyApplication.myClass on its own thread after the user confirms; if the list changes
			// in between, a different class is unbound.
			case 2:
				// 提示注销用户
				deletePosition = msg.arg1;
				showDialog();
				break;
			case 3:// 删除班级成功
				if (loading_Dialog.isShowing()) {
					loading_Dialog.dismiss();
				}
				// Tags are cancelled before getMyClass runs, because its message 1 sets them again
				// from the refreshed list.
				JPushUtil.cancelTags(getApplicationContext());
				// 获取班级列表
				getMyClass();
				// 刷新主页的界面
				Student_main_Activity.setBindingaccount(
						"" + MyApplication.user.getUserid(), 0);
				Intent intent = new Intent();
				intent.setAction("broadCast");
				sendBroadcast(intent);
				break;
			case 4:
				Toast.makeText(InTheClassHave.this, "网络异常,请重新连接网络!", 1000)
						.show();
			case 5:
				System.out.println("看看班级json" + 555555);
				break;
			case 6:
				if (loading_Dialog.isShowing()) {
					loading_Dialog.dismiss();
				}
				Toast.makeText(InTheClassHave.this, "注销失败!", 1000).show();
				break;
			case 7:
				if (loading_Dialog.isShowing()) {
					loading_Dialog.dismiss();
				}
				Toast.makeText(InTheClassHave.this, "绑定班级列表获取失败!", 1000)
						.show();
				break;
			}

		}

	};
	private int deletePosition;
	private String classListJson;
	private static ImageView meiyoubanji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_in_the_class_have);
		init();

	}

	public void init() {
		loading_Dialog = new CustomProgressDialog(InTheClassHave.this);
		loading_Dialog.setCanceledOnTouchOutside(false);
		meiyoubanji = (ImageView) findViewById(R.id.meiyoubanji);
		createClass_btn = (Button) findViewById(R.id.button1);
		createClass_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InTheClassHave.this,
						TeacherCreateClass.class);
				startActivity(intent);
				finish();
			}
		});

		InTheClassHave_is_back_btn = (LinearLayout) findViewById(R.id.InTheClassHave_is_back_btn);
		lv = (ListView) findViewById(R.id.peopleClassListView);
		// The fetch starts before the adapter exists. This works because message 1 is handled on
		// the main thread only after onCreate returns, and by then adapter and loading_Dialog are
		// set.
		getMyClass();
		adapter = new Student_intheclass_Adapter(this, MyApplication.myClass,
				handler);
		lv.setAdapter(adapter);
		InTheClassHave_is_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	private Button createClass_btn;

	/**
	 * Confirms an unbind of the row at deletePosition. The positive button shows the loading
	 * dialog, which message 3 or 6 dismisses; the neutral button leaves the screen.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				InTheClassHave.this);
		builder.setCancelable(true).setMessage("是否注销用户呢？")
				.setPositiveButton("注销", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!loading_Dialog.isShowing()) {
							loading_Dialog.show();
						}
						deleteClass();
					}
				}).setNeutralButton("不注销", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						onBackPressed();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 进入界面的时候进行绑定用户列表的获取
	public void getMyClass() {
		// No response posts 4. Result 1 replaces the shared list with the parsed Data and posts 1.
		// Any other result clears the list and still posts 1, so the empty-list branch runs. A
		// JSONException posts nothing and the list is not refreshed.
		new Thread() {
			public void run() {
				String url = "http://api.campus-notify.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=bindingList";
				String netPath = url + "&userid=" + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				System.out.println("绑定班级列表:" + json);
				if (json != null) {
					JSONObject obj = HttpUtil.jsonToObj(json);
					try {
						int result = obj.getInt("result");
						if (result == 1) {
							classListJson = obj.getString("Data");
							MyApplication.myClass = jsonToList(classListJson);
							handler.sendEmptyMessage(1);
						} else {
							MyApplication.myClass.clear();
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			};
		}.start();
	}

	/**
	 * Parses a JSON array of class objects with Gson; the TypeToken keeps the element type so each
	 * entry becomes a MyClass.
	 */
	public static List<MyClass> jsonToList(String json) {
		Gson gson = new Gson();
		List<MyClass> myclass = gson.fromJson(json,
				new TypeToken<List<MyClass>>() {
				}.getType());
		return myclass;
	}

	/**
	 * Unbinds the class at deletePosition by sending the user id with that row's binding account
	 * and school id. Result 1 records the account in deleteAccount and posts 3. Any other result,
	 * or a null object, posts 6. A JSONException posts nothing, which leaves the loading dialog
	 * showing.
	 */
	public void deleteClass() {
		new Thread() {
			public void run() {
				String url = "http://api.campus-notify.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=logoutClass";
				MyClass c = MyApplication.myClass.get(deletePosition);
				String netPath = url + "&userid=" + MyApplication.user.getUserid()
						+ "&bindingaccount=" + c.getBindingaccount()
						+ "&schoolid=" + c.getBindingschoolid();
				System.out.println("看看注销班级的url:" + netPath);
				String json = HttpUtil.getConnect(netPath);
				System.out.println("看看删除JSON:" + json);
				JSONObject object = HttpUtil.jsonToObj(json);
				try {
					if (object != null && object.getInt("result") == 1) {
						deleteAccount = c.getBindingaccount();
						handler.sendEmptyMessage(3);
					} else {
						System.out.println("注销失败了");
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
