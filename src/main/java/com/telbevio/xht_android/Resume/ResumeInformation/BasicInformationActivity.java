/*
 * Edits a student's basic resume details and, on save, adds them as name-value pairs to the shared
 * AmongMyResume.params before leaving the screen. onCreate inflates the layout, then init binds
 * the views and fills them from AmongMyResume.resume when AmongMyResume.Resumeid is non-null, or
 * with today's date otherwise. Only after that does Listening attach the click handlers. The sex
 * dialog writes sexIndex and the date picker writes mYear, mMonth and mDay. getBasicInform reads
 * sexIndex and the displayed date label, not the date fields.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;

import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class BasicInformationActivity extends Activity{
	private TextView resume_name_edit;//学生姓名
	private TextView BasInf_gender_sex_tx;//性别
	private TextView dateDisplay_tx;//出生日期
	//身高，体重
	//学校与专业，现住址，档案所在地
	//座机号
	private EditText resume_height_edit;
	private EditText resume_weight_edit,resume_schoolname_edit,resume_address_edit,resume_homeaddress_edit,resume_homePhone_edit;
	private RelativeLayout BasInf_gender_btn, BasInf_Birthday_btn;
	private TextView Save_tx_Btn;
	private LinearLayout BasicInformation_back_btn;
	/**
	 * Selected sex code and index into sexs. It starts at 1, so a new resume whose sex is never
	 * confirmed is saved with sex "1".
	 */
	private int sexIndex = 1;
	/**
	 * Labels indexed by sex code: 0 shows 女 and 1 shows 男. A stored sex must parse to one of these
	 * indexes.
	 */
	private String[] sexs = {"女", "男" };
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Picked birth date parts. mMonth is zero-based, as in Calendar and DatePicker, so
	 * updateDisplay adds one for display.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_information);
		// init must run first, because Listening sets listeners on the views that init looks up.
		init();
		Listening();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		BasInf_gender_btn = (RelativeLayout)findViewById(R.id.BasInf_gender_btn);
		BasInf_gender_sex_tx = (TextView)findViewById(R.id.BasInf_gender_sex_tx);
		BasInf_Birthday_btn = (RelativeLayout)findViewById(R.id.BasInf_Birthday_btn);
		dateDisplay_tx = (TextView)findViewById(R.id.dateDisplay_tx);
		Save_tx_Btn = (TextView)findViewById(R.id.Save_tx_Btn);
		BasicInformation_back_btn = (LinearLayout) findViewById(R.id.BasicInformation_back_btn);
		
		resume_name_edit = (TextView) findViewById(R.id.resume_name_edit);
		resume_height_edit = (EditText) findViewById(R.id.resume_height_edit);
		resume_weight_edit = (EditText) findViewById(R.id.resume_weight_edit);
		resume_schoolname_edit = (EditText) findViewById(R.id.resume_schoolname_edit);
		resume_address_edit = (EditText) findViewById(R.id.resume_address_edit);
		resume_homeaddress_edit = (EditText) findViewById(R.id.resume_homeaddress_edit);
		resume_homePhone_edit = (EditText) findViewById(R.id.resume_homePhone_edit);
		// The name comes only from the launching intent's Bindingstudentname extra, never from the
		// loaded resume.
		resume_name_edit.setText(getIntent().getStringExtra("Bindingstudentname"));
		
		// A non-null Resumeid means a resume is loaded. Its sex must be "0" or "1", or
		// Integer.valueOf or the sexs lookup throws.
		if (AmongMyResume.Resumeid!=null) {
			sexIndex = Integer.valueOf(AmongMyResume.resume.getSex());
			BasInf_gender_sex_tx.setText(sexs[Integer.valueOf(AmongMyResume.resume.getSex())]);
			BasInf_gender_sex_tx.setTextColor(0xFF249CD5);
			// The stored birthday string is shown as is, and mYear, mMonth and mDay keep their
			// default 0 in this branch.
			dateDisplay_tx.setText(AmongMyResume.resume.getBirthday());
			resume_height_edit.setText(AmongMyResume.resume.getHeight());
			resume_weight_edit.setText(AmongMyResume.resume.getWeight());
			resume_schoolname_edit.setText(AmongMyResume.resume.getSchoolname());
			resume_address_edit.setText(AmongMyResume.resume.getAddress());
			resume_homeaddress_edit.setText(AmongMyResume.resume.getHomeaddress());
			resume_homePhone_edit.setText(AmongMyResume.resume.getHomephone());
		} else {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			updateDisplay();
		}

		
	}

	/**
	 * 监听事件
	 */
	private void Listening() {
		BasInf_gender_btn.setOnClickListener(new BasInf_gender_btnClick());
		BasInf_Birthday_btn.setOnClickListener(new BasInf_Birthday_btnClick());
		Save_tx_Btn.setOnClickListener(new Save_tx_BtnClick());
		BasicInformation_back_btn.setOnClickListener(new BasicInformation_back_btnClick());
	}

	/**
	 * 保存数据，并回到上一页面
	 */
	public class Save_tx_BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Values are collected before onBackPressed finishes the screen. Each save adds
			// another set of nine pairs.
			getBasicInform();
			BasicInformationActivity.this.onBackPressed();
		}

	}
	/**
	 * 获取基本信息
	 */
	public void getBasicInform(){
		// Each value is trimmed text except sex, which is sexIndex as a decimal string. Birthday
		// is whatever the label shows: the stored string or updateDisplay's 年月日 text.
		AmongMyResume.params.add(new BasicNameValuePair("studentname", resume_name_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("sex", sexIndex+""));
		AmongMyResume.params.add(new BasicNameValuePair("birthday",dateDisplay_tx.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("height",resume_height_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("weight",resume_weight_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("schoolname",resume_schoolname_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("address",resume_address_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("homeaddress",resume_homeaddress_edit.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("homephone",resume_homePhone_edit.getText().toString().trim()));
	}

	/**
	 * 选择日期
	 */
	public class BasInf_Birthday_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			showDialog(DATE_DIALOG_ID);

		}

	}

	// 更新日期显示
	private void updateDisplay() {
		// For example, mMonth 0 displays as 1月.
		dateDisplay_tx.setText(new StringBuilder().append(mYear)
				.append("年").append(mMonth + 1).append("月")
				.append(mDay).append("日"));
		dateDisplay_tx.setTextColor(0xFF249CD5);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {// 设置日期监听回掉函数
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// 弹出日历选择框
	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity builds the dialog on the first showDialog call and reuses it afterwards, so
		// the picker opens at the date held when it was first built. Any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
		}
		return null;
	};

	/**
	 * 性别 监听
	 */
	public class BasInf_gender_btnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			SexSelection();
		}

		/**
		 * 性别选择
		 */
		private void SexSelection() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BasicInformationActivity.this);
			builder.setTitle("请选择学生性别");
			// Matches the item checked in advance, index 0. Confirming without tapping therefore
			// stores 女; cancelling keeps the sex shown.
			final int[] pick = {0};
			// A tap only records the position in pick, a one-element array so the anonymous
			// listener can change it.
			builder.setSingleChoiceItems(sexs, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							pick[0] = which;
							System.out.println(pick[0]);
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming copies pick into sexIndex and shows its label in one
							// step. The negative button's empty listener leaves both untouched.
							BasInf_gender_sex_tx.setText(sexs[sexIndex = pick[0]]);
							BasInf_gender_sex_tx.setTextColor(0xFF249CD5);
						}

					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
		}

	}
	public class BasicInformation_back_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			BasicInformationActivity.this.onBackPressed();
		}
		
	}

}
