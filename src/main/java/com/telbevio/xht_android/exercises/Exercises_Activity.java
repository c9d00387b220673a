/*
 * Shows the user's subjects in two tabs and opens Unit_Activity for the subject the user taps.
 * Each loader fetches JSON on a new thread, stores the parsed bean in a field (gradeResult,
 * exercises or subjectResult) and posts a message number to handler. The handler runs on the main
 * thread, closes the progress dialog and rebuilds the list adapter. onCreate starts the grade and
 * index loads; later tab taps and grade picks from GradeWindows reload through loadStudySubjects
 * or loadThinkingSubjects. The grade name shown in Select_Grade is turned back into an id by
 * searchnj, so those reloads depend on gradeResult having arrived.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Exercises;
import com.telbevio.xht_android.Beans.GradeResult;
import com.telbevio.xht_android.Beans.Subject;
import com.telbevio.xht_android.Beans.SubjectResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SubjectAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业选择 
 */
public class Exercises_Activity extends Activity implements View.OnClickListener{
	ListView Exercises_listView;
	TextView tab1,tab2,Select_Grade;//选择年级
	LinearLayout layout1;//头部背景
	LinearLayout layout2;
	Exercises exercises = new Exercises();
	GradeResult gradeResult = new GradeResult();
	boolean flag = false;
	/**
	 * Set by a worker thread just before it posts message 0; the handler then shows it in a toast.
	 */
	String error;
	/**
	 * 1 for the study tab and 2 for the thinking tab. It is sent to Unit_Activity as the type
	 * extra and chooses which loader runs after a grade pick.
	 */
	int tabType = 1;
	/**
	 * Null until a tab or grade reload succeeds; while it is null, item clicks read subjects from
	 * exercises.
	 */
	SubjectResult subjectResult;
	
	/**
	 * Created on the thread that builds the activity, so worker threads post here to touch views.
	 * Message 1, sent when grades load, matches no case and only closes the dialog. Returning
	 * false passes the message on to Handler.handleMessage, which does nothing here.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Every message closes the progress dialog first, whatever its outcome.
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				// After an error subjectResult is null again, so once the index reply shows its
				// list, item clicks read from exercises.
				subjectResult = null ;
				 // An empty adapter clears the list so that no stale subjects stay tappable after
				 // a failure.
				 SubjectAdapter adapter2 = new SubjectAdapter(Exercises_Activity.this, new ArrayList<Subject>());
				 Exercises_listView.setAdapter(adapter2);
				 Toast.makeText(Exercises_Activity.this, error, 3000).show();
				break;
			case 2:
				
				// Message 2: the index reply carries the user's grade name and its subject list.
				Select_Grade.setText(exercises.getNjname());
				SubjectAdapter adapter = new SubjectAdapter(Exercises_Activity.this, exercises.getKmlist());
				Exercises_listView.setAdapter(adapter);
				break;
			case 3:
				// Message 3: a tab or grade reload has replaced subjectResult.
				SubjectAdapter adapter1 = new SubjectAdapter(Exercises_Activity.this, subjectResult.getKmlist());
				Exercises_listView.setAdapter(adapter1);
				break;
			}
			return false;
		}
	});
	
	

	/**
	 * The title feature must be requested before setContentView, and init must run before the
	 * loaders because the handler uses the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exercises);
		init();
		loadGrades();
		loadIndex();
	}
	
	/**
	 * 获取年级
	 */
	private void loadGrades() {
		// The dialog closes as soon as it opens. Only loadStudySubjects and loadThinkingSubjects keep
		// it up until the handler stops it.
		MyDialogUtils.start(this);
		MyDialogUtils.stop();
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The reply is parsed twice: once into a JSONObject to read the result flag, then
				// by Gson into GradeResult.
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xt_njlist";
				String json = HttpUtil.getConnect(url);
				if (json!=null) {
					try {
						JSONObject obj = new JSONObject(json);
						// getInt throws JSONException when result is missing, which lands in the
						// catch with the fixed server-data error text.
						int result = obj.getInt("result");
						System.out.println("结果是:"+result);
						if(result==1){
							Gson gson = new Gson();
							gradeResult = gson.fromJson(obj.toString(), GradeResult.class);
							System.out.println(gradeResult.toString());
							// No handler case exists for 1; the grades are read later by searchnj
							// and by the grade picker.
							handler.sendEmptyMessage(1);
						}else {
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				}else{
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();
	}
	
	/**
	 * Fetches the user's home data, the default grade name and its subject list, which message 2
	 * displays.
	 */
	private void loadIndex() {
		MyDialogUtils.start(this);
		MyDialogUtils.stop();
		System.out.println("ME是分割线-----------------------------------------------------------------------");
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					// The 500 ms pause starts this request after the grade request begun just
					// before it; the two threads are not otherwise ordered.
					sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xt_index";
				// userid comes from the logged-in user held in MyApplication.
				String netPath=url+"&userid="+MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				if (json!=null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:"+result);
						System.out.println(obj.toString());
						if(result==1){
							Gson gson = new Gson();
							exercises = gson.fromJson(obj.toString(), Exercises.class);
							handler.sendEmptyMessage(2);
						}else {
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				}else{
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();
	}
	
	/**
	 * 学习类
	 */
	private void loadStudySubjects(final String njid) {
		MyDialogUtils.start(this);
		new Thread(){
			@Override
			public void run() {
				super.run();
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xt_kmlist";
				// njid comes from searchnj; if the grade name was not found, the request goes out
				// with an empty njid.
				String netPath=url+"&userid="+MyApplication.user.getUserid()+"&njid="+njid;
				String json = HttpUtil.getConnect(netPath);
				if (json!=null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:"+result);
						System.out.println(obj.toString());
						if(result==1){
							Gson gson = new Gson();
							// Once this is set, later item clicks use this list instead of
							// exercises.
							subjectResult = gson.fromJson(obj.toString(), SubjectResult.class);
							handler.sendEmptyMessage(3);
						}else {
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				}else{
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();
	}
	
	/**
	 * 思维类
	 */
	private void loadThinkingSubjects(final String njid) {
		MyDialogUtils.start(this);
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Same as loadStudySubjects except for the op value. Both fill subjectResult and post
				// message 3.
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&op=wxt_kmlist";
				String netPath=url+"&userid="+MyApplication.user.getUserid()+"&njid="+njid;
				String json = HttpUtil.getConnect(netPath);
				if (json!=null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:"+result);
						System.out.println(obj.toString());
						if(result==1){
							Gson gson = new Gson();
							subjectResult = gson.fromJson(obj.toString(), SubjectResult.class);
							handler.sendEmptyMessage(3);
						}else {
							error = obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				}else{
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();
	}
	
	public void init(){
		Exercises_listView = (ListView) findViewById(R.id.Exercises_listView);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2= (TextView) findViewById(R.id.tab2);
		layout1= (LinearLayout) findViewById(R.id.layout1);
		Select_Grade = (TextView) findViewById(R.id.Select_Grade);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		Select_Grade.setOnClickListener(this);
		// Finds the grade id from the label text, then picks the source list: subjectResult if a
		// reload has succeeded, otherwise the index reply in exercises. position is used as an
		// index into that list.
		Exercises_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String njname = Select_Grade.getText().toString();
				Intent intent = new Intent(Exercises_Activity.this, Unit_Activity.class);
				intent.putExtra("njid", searchnj(njname));
				// type is sent as the text "1" or "2".
				intent.putExtra("type",tabType+"");
				
				if(tabType==1){
					if(subjectResult==null){
						intent.putExtra("kmid", exercises.getKmlist().get(position).getId());
						ArrayList<Subject>	data = typeChange(exercises.getKmlist());
						// The whole list goes along with the chosen kmid, copied into an ArrayList
						// by typeChange.
						intent.putExtra("kmlist", data);
					}else{
						intent.putExtra("kmid", subjectResult.getKmlist().get(position).getId());
						ArrayList<Subject>	data = typeChange(subjectResult.getKmlist());
						intent.putExtra("kmlist", data);
					}
				}else {
					if(subjectResult==null){
						intent.putExtra("kmid", exercises.getKmlist().get(position).getId());
						ArrayList<Subject>	data = typeChange(exercises.getKmlist());
						intent.putExtra("kmlist", data);
					}else{
						// On the thinking tab a reloaded subject's kmid is sent, where the other
						// three branches send its id.
						intent.putExtra("kmid", subjectResult.getKmlist().get(position).getKmid());
						ArrayList<Subject>	data = typeChange(subjectResult.getKmlist());
						intent.putExtra("kmlist", data);
					}
				}
				startActivity(intent);
			}

		});
	}
	
	/**
	 * Copies the elements in order into a new ArrayList, since putExtra needs a Serializable type
	 * and List is not one. The Subject objects are shared, not copied.
	 */
	private ArrayList<Subject> typeChange(List<Subject> data) {
		ArrayList<Subject> arrayList = new ArrayList<Subject>();
		for(Subject s:data){
			arrayList.add(s);
		}
		return arrayList;
	}

	/**
	 * Searches gradeResult's grade list for an exact name match and returns the first match's id.
	 * An unknown name, or a list that is still empty while grades load, gives "".
	 */
	private String searchnj(String njname) {
		for (int i = 0; i < gradeResult.getNjlist().size(); i++) {
			if(gradeResult.getNjlist().get(i).getNjname().equals(njname))
				return gradeResult.getNjlist().get(i).getId();
		}
		return "";
	}

	/**
	 * Each tab tap sets tabType, swaps the header background and text colours, then reloads
	 * subjects for the grade in the label. Tapping the label opens GradeWindows with the current
	 * name and grade list and expects result code 200 back.
	 */
	@Override
	public void onClick(View v) {
		if(tab1==v){
			tabType=1;
			layout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaotou));
			tab1.setTextColor(getResources().getColor(R.color.white));
			tab2.setTextColor(getResources().getColor(R.color.titlecolor));
			loadStudySubjects(searchnj(Select_Grade.getText().toString()));
		}
		if(tab2==v){
			tabType=2;
			layout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaotou1));
			tab2.setTextColor(getResources().getColor(R.color.white));
			tab1.setTextColor(getResources().getColor(R.color.titlecolor));
			loadThinkingSubjects(searchnj(Select_Grade.getText().toString()));
		}
		if(Select_Grade==v){
			Intent intent = new Intent(this,GradeWindows.class);
			intent.putExtra("nj", Select_Grade.getText().toString());
			intent.putExtra("njlist", gradeResult);
			if(gradeResult!=null){
				startActivityForResult(intent, 100);
			}
		}
	}
	
	/**
	 * Only resultCode 200 is acted on, whatever the requestCode. The chosen njname replaces the
	 * label and the current tab's list is reloaded; tabType is always 1 or 2, so exactly one
	 * branch runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
			case 200:
				if(tabType==1){
					String njname = data.getStringExtra("njname");
					Select_Grade.setText(njname);
					loadStudySubjects(searchnj(njname));
				}
				if(tabType==2){
					String njname = data.getStringExtra("njname");
					Select_Grade.setText(njname);
					loadThinkingSubjects(searchnj(njname));
				}
			break;
			}
	}
}
