/*
 * Lets a user pick one of their resumes and submit a sign-up for a school news item, using the
 * shid and newsid passed in the launching Intent. onCreate starts a background thread that fetches
 * the resume list, and the main-thread Handler binds that list and installs the row click listener
 * only after the fetch succeeds. Tapping a row records the chosen resume's type and completeness.
 * The submit button either posts the sign-up directly or, when completeness is below 100, first
 * shows a confirmation popup whose confirm button posts it. Worker threads hand results to the
 * Handler through fields such as studentResumeslist and message, and signal outcomes with message
 * codes 0 to 5.
 */
package com.telbevio.xht_android.signup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SeclectResumeListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 简历列表
 */
public class ChooseResume extends Activity {
	private ListView ChooseResume_listView;
	private CheckBox cb;
	private LinearLayout ChooseResume_back_btn;
	private Button ChooseResume_subitBtn;
	/**
	 * Filled by SendMessage on the worker thread before message 1 is sent; row positions in the
	 * list view index straight into it.
	 */
	private List<StudentResume> studentResumeslist;
	private Dialog signSuccessDialog;
	private PopupWindow popup;
	private LinearLayout ResumeNoPerfect_sure_tx;
	private LinearLayout ResumeNoPerfect_cancel_tx;
	/**
	 * Server error text from a refused apply request, written before message 5 so the Handler can
	 * show it in a toast.
	 */
	private String message;
	private LayoutInflater inflater;
	/**
	 * resumeType stays 0 until a row is checked, so submitting without choosing a row sends
	 * resumetype 0.
	 */
	private int shid,resumeType;
	private int newsid;
	/**
	 * Completeness of the chosen resume; it starts at 0, so submitting before choosing any row
	 * always opens the incomplete-resume popup.
	 */
	private int integrity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_resume);
		init();
		Listening();
	}

	private void init() {
		// Missing extras default to 0 and are still sent as-is in the apply request.
		shid = getIntent().getIntExtra("shid", 0);
		newsid = getIntent().getIntExtra("newsid", 0);
		System.out.println("报名学校的id:" + shid + "报名资讯编号:" + newsid);
		inflater = LayoutInflater.from(this);
		// Gives cb an initial non-null value from a separately inflated row layout, so the first
		// row click's reset step acts on that view rather than on a visible row.
		View xuanze = inflater.inflate(R.layout.xuanzejianli_activitity, null);
		cb = (CheckBox) xuanze.findViewById(R.id.xuanze_SchcheckBox);
		ChooseResume_back_btn = (LinearLayout) findViewById(R.id.ChooseResume_back_btn);
		ChooseResume_subitBtn = (Button) findViewById(R.id.ChooseResume_subitBtn);
		ChooseResume_listView = (ListView) findViewById(R.id.ChooseResume_listView);
		// Loads the resume list off the main thread; its outcome reaches the UI only through the
		// Handler.
		SendMessage send = new SendMessage();
		send.start();
	}

	private void Listening() {
		ChooseResume_back_btn.setOnClickListener(new ChooseResume_back_btnClcik());
		ChooseResume_subitBtn.setOnClickListener(new ChooseResume_subitBtnClick());
	}

	/**
	 * The popup is the full display width and one third of its height, e.g. 1080 by 600 on a 1080
	 * by 1800 display, and appears 200 px right of and below the tapped view.
	 */
	public void showJianLiBuWanZheng(View view) {
		View v = inflater.inflate(R.layout.jianliweiwanshan, null);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		popup = new PopupWindow(v, width, height / 3);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// On older Android versions a PopupWindow only dismisses on an outside touch when it has a
		// background drawable.
		popup.setBackgroundDrawable(new BitmapDrawable());
		ResumeNoPerfect_sure_tx = (LinearLayout) v.findViewById(R.id.ResumeNoPerfect_sure_tx);
		ResumeNoPerfect_cancel_tx = (LinearLayout) v.findViewById(R.id.ResumeNoPerfect_cancel_tx);
		ResumeNoPerfect_sure_tx.setOnClickListener(new ResumeNoPerfect_sure_txClick());
		ResumeNoPerfect_cancel_tx.setOnClickListener(new ResumeNoPerfect_cancel_txClick());
		popup.showAsDropDown(view, 200, 200);
	}

	/**
	 * 获取简历列表
	 */
	public class SendMessage extends Thread {
		@Override
		public void run() {
			String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myresumeslist";
			// Builds the query from the logged-in user and the first bound class entry; myClass
			// must be non-empty or get(0) throws.
			String netPath = url 
						   + "&userid=" + MyApplication.user.getUserid()
						   + "&type=" + "0"
						   + "&bindingaccount=" + MyApplication.myClass.get(0).getBindingaccount()
						   + "&stuname=" + MyApplication.myClass.get(0).getBindingschoolname();
			String json = HttpUtil.getConnect(netPath);
			System.out.println("netPath:" + netPath);
			System.out.println("简历列表返回的信息:" + json);

			if (json != null) {
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					// A malformed body or a missing result key throws JSONException, which is only
					// printed, so no message reaches the Handler and the list stays unbound.
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println("结果是:" + result);
					if (result == 1) {
						String data = obj.getString("data");
						// The data field holds a JSON array string that Gson maps to StudentResume
						// objects; the anonymous TypeToken keeps the generic element type.
						studentResumeslist = MyApplication.gson.fromJson(data, new TypeToken<List<StudentResume>>(){}.getType());
						//通知UI组件初始化并显示简历列表
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(3);
			}

		}
	}

	/**
	 * listView点击事件
	 */
	private void getListViewClick() {
		// Installed only from message 1, so the rows exist and studentResumeslist is populated by
		// the time clicks arrive.
		ChooseResume_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// 如果前一次被勾选 则将其变为false状态
				if (cb != null) {
					// Clears the previously clicked box so that at most one row shows as checked.
					cb.setChecked(false);
				}

				// 获取本次需要改变状态checkBox的状态
				cb = (CheckBox) arg1.findViewById(R.id.xuanze_SchcheckBox);
				// Because the previous box was just cleared, tapping the same row again falls
				// through to the else branch and re-selects it; e.g. tapping row 2 twice leaves
				// row 2 checked with its values.
				if (cb.isChecked()) {
					cb.setChecked(false);
				}

				else {
					// 改变当前需要变化的
					cb.setChecked(true);
					// Row position arg2 indexes studentResumeslist directly; getResumetype and
					// getAllbasic must hold numeric strings or Integer.valueOf throws
					// NumberFormatException.
					resumeType = Integer.valueOf(studentResumeslist.get(arg2).getResumetype());
					integrity = Integer.valueOf(studentResumeslist.get(arg2).getAllbasic());
				}
			}
		});
	}

	public class ChooseResume_back_btnClcik implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}

	}

	/**
	 * 提交报名
	 */
	public void apply() {
				// Posts the sign-up on a new worker thread using shid, newsid and the resumeType
				// chosen in the list.
				new Thread() {  
			        @Override  
			        public void run() {  
			        	String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=apply";
			        	List<NameValuePair> params = new ArrayList<NameValuePair>();
			        	params.add(new BasicNameValuePair("userid", String.valueOf(MyApplication.user.getUserid())));
						params.add(new BasicNameValuePair("newsid", String.valueOf(newsid)));
						params.add(new BasicNameValuePair("shid", String.valueOf(shid)));
						params.add(new BasicNameValuePair("resumetype", String.valueOf(resumeType)));
						params.add(new BasicNameValuePair("bindingaccount", MyApplication.myClass.get(0).getBindingaccount()));
						params.add(new BasicNameValuePair("stuname", MyApplication.myClass.get(0).getBindingschoolname()));
			        	String json = HttpUtil.postConnect(url, params);
			        	System.out.println("xxxparams:" + params);
			        	if (json != null) {
			        		JSONTokener jsonParser = new JSONTokener(json);
			        		JSONObject obj;
			        		System.out.println("看看报名的学校:" + json);
			        		try {
								obj = (JSONObject) jsonParser.nextValue();
								int result = obj.getInt("result");
						        if (result == 1) {
						        	handler.sendEmptyMessage(4);
						        	// Queued behind message 4, so showSignSuccessDialog has
						        	// created signSuccessDialog before the delayed message 0
						        	// dismisses it.
						        	handler.sendEmptyMessageDelayed(0, 1500);
						        } else {
						        	// The field must be set before message 5 is sent, since the
						        	// Handler reads it when it runs.
						        	message = obj.getString("message");
						        	handler.sendEmptyMessage(5);
						        }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							handler.sendEmptyMessage(3);
						}
			               
			        }  
			    }.start(); 
	}

	public class ResumeNoPerfect_cancel_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			popup.dismiss();

		}

	}

	public class ResumeNoPerfect_sure_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			popup.dismiss();
			// Confirming submits the sign-up even though the chosen resume's completeness is below
			// 100.
			apply();
	     }
	}

	/**
	 * 报名成功提示框
	 */
	public void showSignSuccessDialog() {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.baomingchenggong, null);
		// Alpha 0 makes the root view's background fully transparent inside the dialog; the layout
		// root must have a background or getBackground() returns null here.
		view.getBackground().setAlpha(0);
		signSuccessDialog = new Dialog(ChooseResume.this, R.style.dialog);
		signSuccessDialog.setContentView(view);
		signSuccessDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_resume, menu);
		return true;
	}

	public class ChooseResume_subitBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			System.out.println("完整度:"+integrity);
			
			if( MyApplication.myClass.size() >= 0){
				// Completeness below 100, including the default 0 when no row was picked, goes
				// through the confirmation popup; only 100 or more submits at once.
				if(integrity<100)
		           showJianLiBuWanZheng(v);
		        else {
			    apply();
		      } 
			}
               
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Codes: 1 list
	 * loaded, 2 server refused, 3 no response, 4 sign-up succeeded, 0 close the success dialog, 5
	 * sign-up refused with a server message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ChooseResume_listView.setAdapter(new SeclectResumeListAdapter(ChooseResume.this, studentResumeslist));
				getListViewClick();
				break;
			case 2:
				System.out.println("报名失败了或者获取失败了。");
				break;
			case 3:
				Toast.makeText(ChooseResume.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			case 0:// 报名成功提示框显示1.5秒后关闭
				signSuccessDialog.dismiss();
				break;
			case 4:
				showSignSuccessDialog();
				break;
			case 5:
				Toast.makeText(ChooseResume.this, message, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
