/*
 * Lets a teacher search schools by name, pick one from the result list and go on to verification.
 * search posts the trimmed keyword on a worker thread, parses the returned school list with Gson
 * and signals handler, which fills the list on the UI thread and shows the verification button.
 * Tapping a row records that school's id, name and apiopentype and keeps a reference to the row's
 * checkbox in cb. The verification button reads cb and apiopentype to choose which verification
 * screen opens.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.SearchSchoolResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.CreaeSerApater;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TeacherCreateClass extends Activity {

	private ListView search_result_listview;
	private TextView Search_btn;
	private Button TeacherCreateClass_AppVerification_btn;
	private EditText sousuoneirong_tx;
	private String keywords;
	private ImageView delete_btn;
	private String message;
	/**
	 * Values of the selected school; they stay 0 until a row is tapped.
	 */
	private int shoolid, apiopentype;
	private LinearLayout TeacherCreateClass_is_back_btn;
	private String schoolname;
	/**
	 * Checkbox of the currently selected row, compared by the verification button to decide
	 * whether a school is chosen.
	 */
	private CheckBox cb;
	/**
	 * 搜索得到学校的列表集合
	 */
	private List<SearchSchoolResult> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_create_class);
		init();
		Listening();
	}

	private void init() {
		// Inflated from the item layout but never attached, so cb starts non-null and unchecked;
		// pressing verification before any tap shows the "choose a school" toast instead of
		// failing.
		cb = (CheckBox) LayoutInflater.from(this).inflate(R.layout.createser_item, null)
				.findViewById(R.id.checkBox_dianjixuex);

		TeacherCreateClass_is_back_btn = (LinearLayout) findViewById(R.id.TeacherCreateClass_is_back_btn);
		TeacherCreateClass_AppVerification_btn = (Button) findViewById(R.id.TeacherCreateClass_AppVerification_btn);// 验证下一步
		delete_btn = (ImageView) findViewById(R.id.delete_btn);// 删除输入框的内容
		sousuoneirong_tx = (EditText) findViewById(R.id.sousuoneirong_tx);// 输入框
		Search_btn = (TextView) findViewById(R.id.Search_btn);// 搜索按钮
		search_result_listview = (ListView) findViewById(R.id.listView1);// 搜索列表项
	}

	/**
	 * 监听控件
	 */
	private void Listening() {
		// ----返回按钮点击事件----点击返回以后直接关闭掉界面
		TeacherCreateClass_is_back_btn.setOnClickListener(new TeacherCreateClass_is_back_btnClick());

		// 验证按钮
		TeacherCreateClass_AppVerification_btn.setOnClickListener(new TeacherCreateClass_AppVerification_btnClick());

		// ---搜索按钮点击事件----点击以后搜索输入框的内容（线程名称：TeacherCreateClass--->search()）
		Search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ----搜索按钮点击以后隐藏软件盘----
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden before searching so the result list is not covered.
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				search();
			}
		});

		// 清空搜索框
		delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sousuoneirong_tx.setText("");

			}
		});
	}

	// 搜索---------------------------------------------------------------------------
	public void search() {
		new Thread() {

			@Override
			public void run() {
				// 获取输入框的内容
				keywords = sousuoneirong_tx.getText().toString().trim();

				final String url = "http://api.campus-service.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=searchSchoolList";

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("schoolname", keywords));
				String json = HttpUtil.postConnect(url, params);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					System.out.println("看看返回的绑定的学校:" + json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						// On result 1 the "Data" array is parsed into a list of
						// SearchSchoolResult, kept in results for the adapter and clicks and also
						// stored in MyApplication.searchschoolresult. Other results show the
						// server message through code 2.
						if (result == 1) {// 看搜索是否成功1代表成功
							results = MyApplication.gson.fromJson(obj.getString("Data"),
									new TypeToken<List<SearchSchoolResult>>() {
									}.getType());
							MyApplication.searchschoolresult = results;
							System.out.println("看看搜索要绑定的列表信息:" + results + "");
							handler.sendEmptyMessage(1);
						} else {
							message = obj.getString("message");
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null body from HttpUtil.postConnect means no reply and is reported as code
					// 3.
					handler.sendEmptyMessage(3);
				}
			}

		}.start();

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter and click listener are replaced on every successful search, so
				// position always indexes the latest results.
				search_result_listview.setAdapter(new CreaeSerApater(TeacherCreateClass.this, results));// 把数据集合封装到适配器里面显示在列表
				TeacherCreateClass_AppVerification_btn.setVisibility(View.VISIBLE);// 验证按钮显示
				search_result_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The previously selected checkbox is cleared before the tapped one is
						// handled, keeping one selection. Tapping the same row again first clears
						// it here, so isChecked is then false and the else branch checks it again;
						// both branches store the tapped school.
						if(cb!=null){
							cb.setChecked(false);
						}
						cb = ((CheckBox)view.findViewById(R.id.checkBox_dianjixuex));
						if(cb.isChecked()){
							cb.setChecked(false);
							apiopentype = results.get(position).getApiopentype();
							shoolid = results.get(position).getShoolid();
							schoolname = results.get(position).getSchoolname();
							
						}else{
							cb.setChecked(true);
							apiopentype = results.get(position).getApiopentype();
							shoolid = results.get(position).getShoolid();
							schoolname = results.get(position).getSchoolname();
						}
					}
				});

				break;
			case 2:
				Toast.makeText(TeacherCreateClass.this, message, Toast.LENGTH_LONG).show();

				break;
			case 3:
				Toast.makeText(TeacherCreateClass.this, "登录失败，请检查网络连接", 1000).show();
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teacher_create_class, menu);
		return true;
	}

	// 返回按钮点击事件----点击返回以后直接关闭掉界面
	public class TeacherCreateClass_is_back_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// onBackPressed already ends the activity by default; finish makes sure the screen
			// closes.
			TeacherCreateClass.this.onBackPressed();
			finish();
		}
	}

	// 验证按钮点击
	public class TeacherCreateClass_AppVerification_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Proceeds only when the last tapped row's checkbox is checked.
			if (cb.isChecked()) {
				// Schools with apiopentype 1 open ApplyVerificationOK with the school id and name
				// as extras; any other value opens ApplyVerification with no extras. Both close
				// this screen so back does not return to the search.
				if (apiopentype == 1) {
					Intent intent = new Intent(TeacherCreateClass.this, ApplyVerificationOK.class);
					intent.putExtra("shoolid", shoolid);
					intent.putExtra("schoolname", schoolname);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(TeacherCreateClass.this, ApplyVerification.class);
					startActivity(intent);
					finish();
				}
			}else{
				Toast.makeText(TeacherCreateClass.this, "请选择学校进行验证!", 1000).show();
			}

		}

	}

}
