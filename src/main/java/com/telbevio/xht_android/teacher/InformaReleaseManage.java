/*
 * Shows a teacher's notification summary: four status counts fetched from the server, an add icon
 * that opens a popup for creating a notice or a survey, and four rows that each open one list
 * screen filtered by status. SendMessage fetches on a background thread, stores the parsed
 * Myinfonum in a field and posts a message code. The handler then writes the counts on the main
 * thread. A fetch starts in onCreate, on every onResume and on each tap of the refresh icon.
 */
package com.telbevio.xht_android.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Myinfonum;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.teacher.InformManage.ThePublished;
import com.telbevio.xht_android.teacher.InformManage.notice.CreateNotification;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @discription  通知汇总页面
 *
 **/
public class InformaReleaseManage extends Activity {

	private ImageView InformaReleaseManage_add_btn;
	private ImageView  shuaxinBtn;
	private RelativeLayout InformaReleaseManage_published_btn;
	private RelativeLayout InformaReleaseManage_audit_btn;
	private RelativeLayout InformaReleaseManage_Notthrough_btn;
	private RelativeLayout InformaReleaseManage_Draftbox_btn;
	private LinearLayout InformaReleaseManage_is_back_btn;
	private TextView ThePublished_tx;
	private TextView Reviewing_tx;
	private TextView NotThrough_tx;
	private TextView DraftBox_tx ; // 草稿箱个数
	/**
	 * Written by the SendMessage thread before it posts message 1, and read by the handler only in
	 * case 1, so the handler never reads it before a successful fetch.
	 */
	private Myinfonum myinfonum;
	private TextView xuexiaomingcheng;
	private TextView yishenhe;
	
	private  PopupWindow popup;//上面的弹窗界面
	private  LayoutInflater inflater; //用来布局打开的弹窗布局
	private  LinearLayout CreateNotification_btn;//弹窗里i的创建通知布局
	private  LinearLayout CreateSurvey_btn;//弹窗里的创建问卷布局
	
	/**
	 * Both values are read once, when the activity object is constructed, so MyApplication.user
	 * must already be set by then; userid is the one sent with the count request.
	 */
	private int userid = MyApplication.user.getUserid();// 用户id
	private int roletype = MyApplication.user.getRoletype();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉头部
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_informa_release_manage);
		
		inflater = LayoutInflater.from(this);
		
		// init has to come before Listening, because Listening attaches listeners to the views
		// that init looks up, and the handler later writes into those same views.
		init();
		
		Listening();
		
		// onResume follows onCreate, so it starts a second fetch when the page first opens;
		// whichever thread finishes last sets the counts.
		SendMessage send = new SendMessage();
		send.start();
		
	}

	private void init() {
		shuaxinBtn = (ImageView) findViewById(R.id.imageView1);
		InformaReleaseManage_add_btn = (ImageView) findViewById(R.id.InformaReleaseManage_add_btn);
		InformaReleaseManage_published_btn = (RelativeLayout) findViewById(R.id.InformaReleaseManage_published_btn);
		InformaReleaseManage_audit_btn = (RelativeLayout) findViewById(R.id.InformaReleaseManage_audit_btn);
		InformaReleaseManage_Notthrough_btn = (RelativeLayout) findViewById(R.id.InformaReleaseManage_Notthrough_btn);
		InformaReleaseManage_Draftbox_btn = (RelativeLayout) findViewById(R.id.InformaReleaseManage_Draftbox_btn);
		InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
		
		ThePublished_tx = (TextView) findViewById(R.id.ThePublished_tx);
		Reviewing_tx = (TextView) findViewById(R.id.Reviewing_tx);
		NotThrough_tx = (TextView) findViewById(R.id.NotThrough_tx);
		DraftBox_tx = (TextView) findViewById(R.id.DraftBox_tx);
		
		xuexiaomingcheng = (TextView) findViewById(R.id.textView3);
		yishenhe = (TextView) findViewById(R.id.textView4);
		
		// Set once from the logged-in user object; SendMessage never updates it.
		xuexiaomingcheng.setText("学校名称："+ MyApplication.user.getMyschool());
		
	}

	private void Listening() {
		
		
		
		InformaReleaseManage_add_btn.setOnClickListener(new InformaReleaseManage_add_btnClick());
		InformaReleaseManage_published_btn.setOnClickListener(new InformaReleaseManage_published_btnClick());
		InformaReleaseManage_audit_btn.setOnClickListener(new InformaReleaseManage_audit_btnClick());
		InformaReleaseManage_Notthrough_btn.setOnClickListener(new InformaReleaseManage_Notthrough_btnClick());
		InformaReleaseManage_Draftbox_btn.setOnClickListener(new InformaReleaseManage_Draftbox_btnClick());
		
		
		InformaReleaseManage_is_back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		shuaxinBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			//刷新 通知汇总页面 发布个数
				SendMessage send = new SendMessage();
				send.start();
				
			}
		});

	}

		//弹出弹窗   创建通知   创建问卷
		public void showSelect(View view) {
			// The layout is inflated again on every call, so the popup and its two buttons are
			// rebuilt and their listeners are attached again each time the add icon is tapped.
			final View v = inflater.inflate(R.layout.popwindow_create, null);
			WindowManager wm = this.getWindowManager();
			// The popup size is a fraction of the screen, using integer division: on a 1080 x 1920
			// display it is 1080 / 3 = 360 wide and 1920 / 4 = 480 high.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
				// Each call replaces the popup field, so the create handlers always dismiss the
				// window that was shown most recently.
				popup = new PopupWindow(v, width / 3, height / 4);
				popup.setOutsideTouchable(true);
				popup.setFocusable(true);
				popup.setBackgroundDrawable(new BitmapDrawable());// 产生背景，使得在对话框以外点击一下对话框会消失
		
				CreateNotification_btn = (LinearLayout) v.findViewById(R.id.CreateNotification_btn);
				CreateSurvey_btn = (LinearLayout) v.findViewById(R.id.CreateSurvey_btn);
				CreateNotification_btn.setOnClickListener(new CreateNotification_btnClick());
				CreateSurvey_btn.setOnClickListener(new CreateSurvey_btnClick());
				// Drops the popup below the tapped add icon, shifted 100 pixels to the right.
				popup.showAsDropDown(view, 100, 0);
		}
		 /**
		  * Notice and survey creation both open CreateNotification, and only the createtype extra
		  * (notice or survey) differs; mynoticetype passes the saved noticetype preference, which
		  * is empty when unset.
		  */
		 public class CreateNotification_btnClick implements  OnClickListener{
			 @Override
				public void onClick(View v) {
				//  打开创建通知页面
				Intent intent = new Intent();
				intent.setClass(InformaReleaseManage.this, CreateNotification.class);
				intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
				intent.putExtra("createtype", "notice");
				startActivity(intent);
				popup.dismiss();
			 }
			 
		 }
		 
		 public class CreateSurvey_btnClick implements OnClickListener{
			 @Override
				public void onClick(View v) {
				//  打开创建问卷页面
			Intent intent = new Intent();
			intent.setClass(InformaReleaseManage.this, CreateNotification.class);
			intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
			intent.putExtra("createtype", "survey");
			startActivity(intent);
			popup.dismiss();
			 }	 
		 }
	
	public class InformaReleaseManage_add_btnClick implements OnClickListener{
		//点击后弹出弹窗    创建通知   创建问卷 
		@Override
		public void onClick(View v) {
			showSelect(v);
		}	
	}
	/**
	 * All four status rows open ThePublished, and only the noticetype extra (published, looking,
	 * notThrough or draft) differs between them, while mynoticetype carries the saved preference
	 * value.
	 */
	public class InformaReleaseManage_published_btnClick implements OnClickListener{
		//点击跳转到  已发布  个项目的发布列表  
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(InformaReleaseManage.this, ThePublished.class);
			intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
			intent.putExtra("noticetype", "published");
			startActivity(intent);
		}
		
	}
	
	public class InformaReleaseManage_audit_btnClick implements OnClickListener{
	//点击跳转到  审核中  的列表
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(InformaReleaseManage.this, ThePublished.class);
			intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
			intent.putExtra("noticetype", "looking");
			startActivity(intent);
		}
		
	}
	
	public class InformaReleaseManage_Notthrough_btnClick implements OnClickListener{
	//点击跳转到  未通过  的列表
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(InformaReleaseManage.this, ThePublished.class);
			intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
			intent.putExtra("noticetype", "notThrough");
			startActivity(intent);
		}
		
	}
	
	public class InformaReleaseManage_Draftbox_btnClick implements OnClickListener{
	//点击跳转到  草稿箱  的列表
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(InformaReleaseManage.this, ThePublished.class);
			intent.putExtra("mynoticetype", MyApplication.sf.getString("noticetype", ""));
			intent.putExtra("noticetype", "draft");
			startActivity(intent);
		}
		
	}
	
	/**
	 * Makes the network call off the main thread and hands the outcome to handler, because views
	 * may only be changed on the main thread. Code 1 means the counts were parsed and code 2 means
	 * there was no response. A result other than 1, or a JSON error, is only logged, so the labels
	 * keep their previous text.
	 */
	public class SendMessage extends Thread {

		@Override
		public void run() {
			
			String url = "http://api.schoolnotice.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myinfonum";
			// userid is the field captured at construction, while the role type is the string
			// stored under roletype in shared preferences, which is empty if it was never saved.
			url = url + "&userid=" +userid + "&userroletype="+ MyApplication.sf.getString("roletype", "");
			System.out.println(url);
			String json = HttpUtil.getConnect(url);
			if (json != null) {
				System.out.println("发布个数"+json);
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject resultJson;
				int result;
				try {
					// The body is parsed twice: first with org.json to check the result flag, then
					// with Gson, which maps the same top-level object into Myinfonum.
					resultJson = (JSONObject) jsonParser.nextValue();
					result = resultJson.getInt("result");
					if (result == 1) {
						Gson gson = new Gson();
						myinfonum = gson.fromJson(json,Myinfonum.class);
						System.out.println("测试一下"+myinfonum.getNotpassnum());
						// Posted only after myinfonum has been assigned, so case 1 always finds it
						// set.
						handler.sendEmptyMessage(1);
						System.out.println("发布个数获取成功");
					} else {
						System.out.println("发布个数获取失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// A null body from HttpUtil.getConnect is treated as a connection failure.
				handler.sendEmptyMessage(2);
			}
		}
	};
	
	/**
	 * This field initializer runs while the activity is constructed on the main thread, so the
	 * handler is bound to the main looper and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each server field maps to one label: the draft box shows unreviewnum, not passed
				// shows notpassnum, in review shows inreviewnum and published shows passnum.
				// Prefixing "" turns each value into a String, so setText never treats a number as
				// a resource id.
				DraftBox_tx.setText(""+myinfonum.getUnreviewnum());
				NotThrough_tx.setText(""+myinfonum.getNotpassnum());
				Reviewing_tx.setText(""+myinfonum.getInreviewnum());
				ThePublished_tx.setText(""+myinfonum.getPassnum());
				break;
			case 2:
				Toast.makeText(InformaReleaseManage.this, "登录失败，请检查网络连接", 1000).show();
				break;
			}
		}
	};
	
/**
 * Runs on first display and again each time the page comes back to the foreground, so the counts
 * are fetched again after the user returns from the list or create screens.
 */
protected void onResume() {

		
		SendMessage send = new SendMessage();
		send.start();
		super.onResume();
	}
	
}
