/*
 * Manages the resumes of a bound student: it loads them from the server, offers a bottom dialog
 * for creating one of two resume types, and deletes a resume on long press. onCreate reads the
 * Bindingaccount and Bindingstudentname extras, builds the list adapter and chooser dialog, and
 * starts a SendMessage thread to fetch the list. Worker threads in SendMessage and deleteJl never
 * touch views; they post what codes to handler, which updates the adapter or shows toasts on the
 * main thread. Returning from AmongMyResume with request code 100 starts a fresh SendMessage, so
 * the list includes the newly created resume.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.StudentResumeListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StudentsResume extends Activity implements AdapterView.OnItemLongClickListener {
	private Button CreateResume_Btn;
	private LinearLayout StudentsResume_back_btn;
	private ListView ResumelistView;
	private StudentResumeListAdapter adapter;
	private List<StudentResume> studentResumeslist;
	/**
	 * Holds the current list-fetch thread. onActivityResult replaces it on each reload.
	 */
	private SendMessage send;
	private Dialog dialog;
	private LayoutInflater inflater;
	private View dlview;
	private RelativeLayout quxiao_tx, chushenggao_tx, xiaoshengchu_tx;
	private String Bindingaccount, Bindingstudentname;
	private TextView JianLiTongZhi_tx;
	/**
	 * Stores the row chosen by the last long press. deleteJl reads it to get the resume type, and
	 * handler code 4 removes that row.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_students_resume);
		init();
		Listening();
	}

	private void init() {
		Bundle extras = getIntent().getExtras();
		// Both extras are required. getExtras() returns null when the intent carries none, and
		// both values are sent with every list and create request.
		Bindingaccount = extras.getString("Bindingaccount");
		Bindingstudentname = extras.getString("Bindingstudentname");
		ResumelistView = (ListView) findViewById(R.id.ResumelistView);
		CreateResume_Btn = (Button) findViewById(R.id.CreateResume_Btn);
		JianLiTongZhi_tx = (TextView) findViewById(R.id.JianLiTongZhi_tx);
		StudentsResume_back_btn = (LinearLayout) findViewById(R.id.StudentsResume_back_btn);
		// The adapter starts with an empty list. Handler code 1 later swaps in the list parsed
		// from the server.
		studentResumeslist=new ArrayList<StudentResume>();
		adapter = new StudentResumeListAdapter(this,studentResumeslist);
		ResumelistView.setAdapter(adapter);
		ResumelistView.setOnItemLongClickListener(this);
		inflater = LayoutInflater.from(this);
		// The chooser view is inflated once and reused; showDialog sets it as the dialog content
		// every time.
		dlview = inflater.inflate(R.layout.create_resume_choose, null);
		dialog = new Dialog(this, R.style.dialog);
		xiaoshengchu_tx = (RelativeLayout) dlview
				.findViewById(R.id.xiaoshengchu_tx);
		chushenggao_tx = (RelativeLayout) dlview
				.findViewById(R.id.chushenggao_tx);
		quxiao_tx = (RelativeLayout) dlview.findViewById(R.id.quxiao_tx);
		send=new SendMessage();
		send.start();
	}

	private void Listening() {
		quxiao_tx.setOnClickListener(new quxiao_txClick());
		chushenggao_tx.setOnClickListener(new chushenggao_txClick());
		xiaoshengchu_tx.setOnClickListener(new xiaoshengchu_txClick());
		CreateResume_Btn.setOnClickListener(new CreateResume_BtnClick());
		JianLiTongZhi_tx.setOnClickListener(new JianLiTongZhi_txClick());
		StudentsResume_back_btn.setOnClickListener(new StudentsResume_back_btnClick());
	}
	
	/**
	 * Opens the chooser at full display width, anchored to the bottom of the screen. setDialogShow
	 * first hides the options for types the student already has.
	 */
	public void showDialog() {
		setDialogShow();
		dialog.setContentView(dlview);
		WindowManager m = getWindowManager();
		int width = m.getDefaultDisplay().getWidth();

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Both options are made visible first, so a type that has been deleted since the last opening
	 * appears again. For example, a list holding only a type "2" resume hides chushenggao_tx and
	 * leaves xiaoshengchu_tx and quxiao_tx.
	 */
	public void setDialogShow(){
		xiaoshengchu_tx.setVisibility(View.VISIBLE);
		chushenggao_tx.setVisibility(View.VISIBLE);
		for (StudentResume resume : studentResumeslist) {
			if(resume.getResumetype().equals("1")){
				xiaoshengchu_tx.setVisibility(View.GONE);
			}else if(resume.getResumetype().equals("2")){
				chushenggao_tx.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 from the create screens triggers a reload. resultCode is ignored,
		// so backing out of AmongMyResume also refetches. A fetch that is still running is
		// interrupted before a new thread starts.
		if(requestCode==100){
			if(send.isAlive()){
				send.interrupt();
			}
			send=new SendMessage();
			send.start();
		}
	};

	public class CreateResume_BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Two resumes means one of each type already exists. There is nothing left to create,
			// so the button does nothing.
			if(studentResumeslist.size()!=2){
				showDialog();	
			}
		}

	}


	public class JianLiTongZhi_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(StudentsResume.this,
					ResumeNotificatList.class);
			startActivity(intent);
		}

	}

	public class quxiao_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			dialog.dismiss();
		}

	}

	public class chushenggao_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(StudentsResume.this, AmongMyResume.class);
			// Resume_type 2 pairs with the option that setDialogShow hides when a type "2" resume
			// exists.
			intent.putExtra("Resume_type", 2);
			intent.putExtra("Bindingaccount",Bindingaccount);
			intent.putExtra("Bindingstudentname",Bindingstudentname);
			// Request code 100 makes onActivityResult refetch the list when AmongMyResume returns.
			startActivityForResult(intent,100);
			dialog.dismiss();
		}

	}

	public class xiaoshengchu_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(StudentsResume.this, AmongMyResume.class);
			intent.putExtra("Resume_type", 1);
			intent.putExtra("Bindingaccount",Bindingaccount);
			intent.putExtra("Bindingstudentname",Bindingstudentname);
			startActivityForResult(intent,100);
			dialog.dismiss();
		}

	}
	public class StudentsResume_back_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			onBackPressed();
		}

	}
	public class SendMessage extends Thread{
		public void run() {
			String url="http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myresumeslist";
			// Parameters are concatenated without URL encoding. type and newsid are fixed at "0".
			String netPath=url+
					"&userid="+MyApplication.user.getUserid()+
					"&type="+"0"+
					"&bindingaccount="+Bindingaccount+
					"&stuname="+Bindingstudentname+
					"&newsid="+"0";
			String json=HttpUtil.getConnect(netPath);
			System.out.println("请求简历列表的链接:"+netPath);
			System.out.println("简历列表返回的信息:"+json);
			if(json!=null){
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj=(JSONObject) jsonParser.nextValue();
					int result=obj.getInt("result");
					if(result==1){
						// When result is 1, the field is replaced by a new list parsed from "data"
						// with Gson. Code 1 then hands that list to the adapter on the main
						// thread.
						studentResumeslist = MyApplication.gson.fromJson(obj.getString("data"), 
								new TypeToken<List<StudentResume>>(){}.getType());
						handler.sendEmptyMessage(1);
					}else{
						// Any other result posts code 2, carrying the server's message text in
						// msg.obj for the toast.
						Message msg=handler.obtainMessage();
						msg.what=2;
						msg.obj=obj.getString("message");
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// A null body from HttpUtil.getConnect is treated as a network failure and posts
				// code 3.
				handler.sendEmptyMessage(3);
			}
		};
	}
	/**
	 * Code 1 refreshes from the fetched list, 2 shows the server message, 3 shows a network toast,
	 * and 4 drops the row at position after a successful delete.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.setStudentResumelist(studentResumeslist);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				String message=(String)msg.obj;
				Toast.makeText(StudentsResume.this, "简历列表信息提示:"+message, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(StudentsResume.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// The row is removed from studentResumeslist and the list is handed back to the
				// adapter, so the field and the adapter stay on the same list. Later size checks
				// and dialog filtering then see the removal.
				studentResumeslist.remove(position);
				adapter.setStudentResumelist(studentResumeslist);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is saved in a field because the confirm callback runs later, and deleteJl
		// reads the field at that point.
		this.position=position;
		System.out.println("longclick");
		AlertDialog dialog=new AlertDialog.Builder(this)
		.setTitle("删除学生简历")
		.setMessage("是否删除该简历？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteJl();
			}
		})
		.setNegativeButton("取消", null)
		.create();
		dialog.show();
		return false;
	}
	public void deleteJl(){
		new Thread(){
			public void run() {
				String url="http://api.service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=deljl";
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
				// The resume type is read from the adapter at position, on the worker thread. The
				// request identifies the resume only by user id, resume type and bound account.
				params.add(new BasicNameValuePair("resumetype", adapter.getItem(position).getResumetype()));
				params.add(new BasicNameValuePair("bindingaccount", Bindingaccount));
				String json=HttpUtil.postConnect(url, params);
				System.out.println("删除url:"+url+params);
				System.out.println("删除简历json:"+json);
				if(json!=null){
					// HttpUtil.jsonToObj parses the body. Result 1 posts code 4 to drop the row;
					// any other result posts code 2 with the server message.
					JSONObject obj=HttpUtil.jsonToObj(json);
					try {
						if(obj.getInt("result")==1){
							handler.sendEmptyMessage(4);
						}else{
							Message msg=handler.obtainMessage();
							msg.what=2;
							msg.obj=obj.getString("message");
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

}
