/*
 * Builds the four-tab main screen and, for a logged-in user, loads the user's binding list and
 * makes the first entry active. Which activities fill the notification and "me" tabs depends on
 * whether MyApplication.user is set when the screen is created. Worker threads do the network
 * calls (binding list, account switch, version check, APK download) and report back through the
 * handler using codes 0 to 4. The handler then updates MyApplication.myClass-derived preferences,
 * push tags and "broadCast" listeners on the UI thread. A newer server version leads to a
 * confirmation dialog, a download, a signature check and the system installer.
 */
package com.telbevio.xht_android.information;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.look.LookMeActivity;
import com.telbevio.xht_android.search.SearchPage;
import com.telbevio.xht_android.teacher.TeacherOfMe;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.JPushUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * 主界面（标签页）Activity
 * 
 */
public class Student_main_Activity extends TabActivity{
	private TabWidget tabWidget;
	/**
	 * Overwritten by each addTabWidget call, so after initView these refer to the last tab's icon
	 * and label.
	 */
	private ImageView imgView;
	private TextView text;
	/**
	 * Created only when the notification tab has unread items; stays null otherwise, which the
	 * tab-change listener checks.
	 */
	private BadgeView badgeView;
	private	LayoutInflater inflater;
	private	TabHost tabHost;
	/**
	 * Receives the server's text when the binding-list request returns a result other than 1.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_main_);
		initView();
		// The fetch runs off the UI thread and hands its outcome to the handler.
		if (MyApplication.user != null) {//登录后获取绑定列表
			SendMessage send = new SendMessage();
			send.start();
		}
	}
	
	public void initView(){
		 tabHost= getTabHost();
		 tabWidget= (TabWidget) findViewById(android.R.id.tabs);//获取TabWidget对象

		 inflater=getLayoutInflater();//获取LayoutInflater对象
		 // Insertion order fixes tab indices: 0 news, 1 notification, 2 search, 3 me; the
		 // "fromType" extra indexes into this order.
		 addTabWidget(R.drawable.news, "资讯", Student_InfomationActivity.class);
		 
		 // Login state is read once here, so logging in later does not swap these tabs until the
		 // activity is recreated.
		 if (MyApplication.user == null) {
			 addTabWidget(R.drawable.notification, "校内通知", Student_Notification_NoLogin.class);
		} else {
			 addTabWidget(R.drawable.notification, "校内通知", Student_Notification_Activity.class);
		}
		 addTabWidget(R.drawable.search, "搜索", SearchPage.class);
		 if (MyApplication.user==null) {
			 addTabWidget(R.drawable.me, "我", LookMeActivity.class);
		} else {
			 addTabWidget(R.drawable.me, "我", TeacherOfMe.class);
		}
		 // Without the extra, -1 is passed; TabHost ignores an index outside 0..3, leaving the
		 // first tab shown.
		 int from=getIntent().getIntExtra("fromType", -1);
	     tabHost.setCurrentTab(from);
	     // The version check starts every time this screen is created.
	     ToUpdate();
	     tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				//切到校内通知时隐藏未读标记
				if (badgeView != null && tabId.equals("校内通知")) {
					if (badgeView.isShown()) {
						badgeView.hide();
					}
				}
			}
	    	 
		});
	     
	}
	
	private void addTabWidget(int img,String title,Class clazz){		
		TabHost.TabSpec tabSpec= tabHost.newTabSpec(title);//新建一个TabHost标签
		View view=inflater.inflate(R.layout.tabwidget, null);//自定义当前TabWidget的布局
		imgView= (ImageView) view.findViewById(R.id.tabwidget_img);//获得ImageView对象		
		imgView.setImageResource(img);//设置对应的图片		
		text=(TextView) view.findViewById(R.id.tabwidget_text);//获得TextView对象	
		text.setText(title);//设置对应文字		

		// The unread count comes from MyApplication.helper keyed by the user id as a string; a
		// badge is added only when it is above zero.
		if (MyApplication.user != null &&title.equals("校内通知")) {
			if (MyApplication.helper.getUnreadNum(MyApplication.user.getUserid()+"") > 0) {
				showBage(imgView);
			}
		}
		tabSpec.setIndicator(view);//绑定自定义布局的单个对象，把它放在Tab标签页上
		
		Intent intent=new Intent(Student_main_Activity.this, clazz);//新建一个Intent并指向相应的activity
		tabSpec.setContent(intent);//设置TabSpc的内容体
		tabHost.addTab(tabSpec);//将tabSpec放到TabHost里面
	}
	
	/**更换绑定，保存数据*/
	public static void setBindingaccount(String userid, int position) {
		// Copies entry position of MyApplication.myClass into the shared editor, both under
		// "bindingaccount" and a per-user key (user id 42 gives "bindingaccount42"). An empty list
		// writes nothing, and position must be below the list size. noticetype and roletype both
		// take userroletype, which also replaces the in-memory user's role.
		if (MyApplication.myClass.size() > 0) {
			System.out.println(MyApplication.myClass.get(position).getBindingaccount());
			MyApplication.et.putString("bindingaccount", MyApplication.myClass.get(position).getBindingaccount());
			MyApplication.et.putString("bindingaccount" + userid, MyApplication.myClass.get(position).getBindingaccount());
			MyApplication.et.putString("xname", MyApplication.myClass.get(position).getBindingschoolname());
			MyApplication.et.putString("shid", MyApplication.myClass.get(position).getBindingschoolid()+"");
			MyApplication.et.putString("schoolname", MyApplication.myClass.get(position).getBindingschoolnum());
			MyApplication.et.putString("noticetype", MyApplication.myClass.get(position).getUserroletype()+"");
			MyApplication.et.putString("roletype", MyApplication.myClass.get(position).getUserroletype()+"");
			MyApplication.et.putInt("issh", MyApplication.myClass.get(position).getIssh());
			MyApplication.et.putString("isxt", MyApplication.myClass.get(position).getIsxt());
			MyApplication.user.setRoletype(MyApplication.myClass.get(position).getUserroletype());
			MyApplication.et.putString("schoolid", MyApplication.myClass.get(position).getSchoolid()+"");
			MyApplication.et.putString("userid", MyApplication.user.getUserid()+"");
			MyApplication.et.putInt("isshow", MyApplication.myClass.get(position).getIsshow());

			// Nothing written above is visible to preference readers until this commit.
			MyApplication.et.commit();
		}
	}
	
	/**
	 * Created in a field initializer on the UI thread, so worker threads use it to run UI work
	 * there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With bindings present, connect() switches the server to entry 0. Tags are
				// refreshed and entry 0 is saved either way, and the "broadCast" action tells
				// listeners to reload.
				if (MyApplication.myClass.size() > 0) connect();//获取绑定列表成功，切换到第一个绑定账号(没有绑定就不切换)
				//为什么跟新标签，因为要刷新tags
				JPushUtil.setTags(MyApplication.myClass, Student_main_Activity.this.getApplicationContext(), MyApplication.user);
				setBindingaccount(MyApplication.user.getUserid()+"", 0);
				Intent intent=new Intent();
				intent.setAction("broadCast");
				Student_main_Activity.this.sendBroadcast(intent);
				
				break;
			case 1://切换成功
				System.out.println("===========================================================================妈的进了么");
				// Runs after the server confirms the switch made in case 0, so listeners are
				// notified a second time with entry 0 saved again.
				setBindingaccount(MyApplication.user.getUserid()+"", 0);
				//发送刷新广播
				Intent inte = new Intent();
				inte.setAction("broadCast");
				Student_main_Activity.this.sendBroadcast(inte);
				break;
			case 2://提示信息
				String message = (String) msg.obj;
				Toast.makeText(Student_main_Activity.this, message, 1000).show();
				break;
			case 3://登录失败
				Toast.makeText(Student_main_Activity.this, "登录失败，请检查网络连接", 1000).show();
				break;
			case 4:
				confirmUpdate();//更新App
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * A result of 1 parses "Data" into a new list that replaces MyApplication.myClass and posts
	 * code 0. Any other result leaves an empty list, stores the message and posts nothing. A null
	 * response posts code 3, and parse exceptions are only printed.
	 */
	public class SendMessage extends Thread{
		public void run() {
			String url = "http://api.campus.example/index.php?ac=iphone&key=API_KEY_PLACEHOLDER&ts=bindingList";
			String netPath=url+"&userid="+MyApplication.user.getUserid();
			String json =HttpUtil.getConnect(netPath);
			if(json!=null){
				JSONTokener jsonParser = new JSONTokener(json);
				System.out.println("绑定列表json:"+json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					if (obj.getInt("result")==1) {
						Gson gson = new Gson();
						MyApplication.myClass = gson.fromJson(obj.getString("Data"), new TypeToken<List<MyClass>>(){}.getType());
						handler.sendEmptyMessage(0);
					} else {
						MyApplication.myClass = new ArrayList<MyClass>();
						System.out.println("-=-=-=--=--="+obj.getString("message"));
						message = obj.getString("message");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				handler.sendEmptyMessage(3);
			}
		};
	}
	/**
	 * Always switches to entry 0 after a 500 ms pause. Only result 1 is reported, with code 1;
	 * other results and null responses post nothing.
	 */
	private void connect(){
		MyDialogUtils.start(this);
		MyDialogUtils.stop();
		
		new Thread() {
			public void run() {
				super.run();
				try {
					sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				String url = "http://api.campus.example/index.php?ac=iphone&key=API_KEY_PLACEHOLDER&ts=switchAccount";
				// Needs a non-empty list; the handler's size check guarantees that.
				String netPath=url+"&userid="+MyApplication.user.getUserid()+"&schoolid="+MyApplication.myClass.get(0).getSchoolid()+"&bindingaccount="+MyApplication.myClass.get(0).getBindingaccount();
				String json =HttpUtil.getConnect(netPath);
				if(json!=null){
					try {
						JSONObject obj = new JSONObject(json);
						int result =obj.getInt("result");//得到结果
						if(result==1){//绑定成功
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Performs the same Gson conversion as SendMessage but returns the list without touching
	 * MyApplication.myClass.
	 */
	public static List<MyClass> jsonToList(String json){
		Gson gson=new Gson();
		List<MyClass> myclass=gson.fromJson(json, new TypeToken<List<MyClass>>(){}.getType());
		return myclass;
	}

	
	
	/**如何判断软件包有没有更新，
	 *更新我们相当于更新apk包，用在和服务器的versionname比较就知道是不是要更新。
	 */
	public void ToUpdate(){
		// Posts with no parameters; the response's "message" holds the server's version name. A
		// positive comparison against the installed version posts code 4, and any exception,
		// including a null response, is printed with no prompt shown.
		new Thread(){
			public void run() {
				String url = "http://api.campus.example/index.php?ac=iphone&key=API_KEY_PLACEHOLDER&ts=checkver";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				String json = HttpUtil.postConnect(url, params);
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					if (obj.getInt("result") == 1) {
						String current = obj.getString("message");
						if (com.telbevio.xht_android.communal.TeacherSystemSettings.compareVersion(current, getVersionName()) > 0) {
							handler.sendEmptyMessage(4);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**得到App的版本*/
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// versionName of the installed package, as declared in its manifest.
		String version = packInfo.versionName;
		return version;
	}

	/**如果需要更新代码如下*/
	public void confirmUpdate() {
		// Choosing "是" starts the download in the background; "否" has no listener and only
		// dismisses.
		new AlertDialog.Builder(this).setTitle("确认更新").setMessage("是否升级到最新版本？")
				.setPositiveButton("是" ,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downFile("http://downloads.campus.example/android/app.apk");
						Toast.makeText(Student_main_Activity.this, "后台下载中", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("否", null).show();
	}

	
	/**从服务器下载安装包，参数为服务器上的文件路径*/
	public void downFile(final String url) {
		// Streams the response in 1 KB chunks to XiaoHuiTong.apk in the external storage root,
		// overwriting any earlier file. The installer is launched only if the signature check
		// passes; otherwise the file is deleted.
		new Thread(){
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), "XiaoHuiTong.apk");
						 
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}
						fileOutputStream.flush();
						fileOutputStream.close();
						// The check comes after close so PackageManager reads the complete
						// archive.
						if (isSignedLikeThisApp(file)) {
							update();
						} else {
							file.delete();
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**安装包须与当前应用包名相同且签名一致*/
	private boolean isSignedLikeThisApp(File apk) {
		// Rejects an archive that cannot be parsed, carries no signatures or names another
		// package. It then requires the installed signature array to match element by element in
		// the same order.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the same file downFile wrote. The saved login name and password are emptied first, so
	 * credentials must be entered again after installing.
	 */
	public void update(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "XiaoHuiTong.apk")),
				"application/vnd.android.package-archive");
		
		//安装新版本前清除保存的登录信息
		MyApplication.et.putString("loginname", "");
		MyApplication.et.putString("loginpass", "");
		MyApplication.et.commit();
		
		startActivity(intent);
	}
	
	/**
	 * The badge is kept in a field so the tab listener can hide it; setY(-10) lifts it above the
	 * top-right position.
	 */
	public void showBage(View target){
		badgeView = new BadgeView(this,target);
		badgeView.setTextSize(7F);
		//设置badgeView显示的位置
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setY(-10);
		//设置Badge离上下左右的距离
		badgeView.setBadgeMargin(10);
		badgeView.setTextColor(Color.DKGRAY);
		//显示badgeView
		badgeView.show();
	}
	//===========================================================================================================================
	/** 极光推送 */
	@Override
	protected void onResume() {
		super.onResume();
		// JPush and Umeng tracking are paired with the calls in onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
}
