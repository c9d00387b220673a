/*
 * Edits the father's and mother's resume details and, on save, adds them as twelve name-value
 * pairs to the shared AmongMyResume.params before leaving. The activity is its own click listener:
 * onClick dispatches by view id to save, to go back, or to open a list dialog for education level
 * or employer type. Those dialogs set the visible label and store a one-based code in fatheredu,
 * motheredu, fathercorpnature or mothercorpnature, and getFamilyInform sends these codes instead
 * of the label text. When AmongMyResume.Resumeid is non-null, init fills every field from
 * AmongMyResume.resume, including the four codes.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Finals.WordFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;

import org.apache.http.message.BasicNameValuePair;

public class FamilyInformationActivity extends Activity implements
		View.OnClickListener {
	private TextView resume_workunit_tv_father;
	private TextView resume_degree_tv_father, resume_degree_tv_mother;
	private EditText resume_fathername;
	private EditText resume_job_father;
	private EditText resume_unitname_father;
	private EditText resume_phonenum_father;
	private EditText resume_mothername;
	private EditText resume_job_mother;
	private EditText resume_unitname_mother;
	private EditText resume_phonenum_mother;
	private TextView resume_workunit_tv_mother;
	private RelativeLayout resume_workunit_father, resume_workunit_mother,resume_degree_father,resume_degree_mother;
	private TextView Save_tx_Btn;
	private LinearLayout ParentsInfo_back_btn;
	/**
	 * Education and employer-type codes held as strings. They stay null until a resume is loaded
	 * or the user picks an item, and getFamilyInform adds them even when they are null.
	 */
	private String fatheredu=null;
	private String motheredu = null;
	private String fathercorpnature = null;
	private String mothercorpnature = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_information);
		init();
	}

	public void init() {
		resume_fathername = (EditText) findViewById(R.id.resume_fathername);
		resume_degree_father = (RelativeLayout) findViewById(R.id.resume_degree_father);
		resume_degree_tv_father = (TextView) findViewById(R.id.BasInf_gender_sex_tx);
		resume_workunit_tv_father = (TextView) findViewById(R.id.resume_workunit_tv_father);
		resume_workunit_father = (RelativeLayout) findViewById(R.id.resume_workunit_father);
		resume_job_father = (EditText) findViewById(R.id.resume_job_father);
		resume_unitname_father = (EditText) findViewById(R.id.resume_unitname_father);
		resume_phonenum_father = (EditText) findViewById(R.id.resume_phonenum_father);

		resume_mothername = (EditText) findViewById(R.id.resume_mothername);
		resume_degree_mother = (RelativeLayout) findViewById(R.id.resume_degree_mother);
		resume_degree_tv_mother = (TextView) findViewById(R.id.BasInf_gender_mother);
		resume_workunit_tv_mother = (TextView) findViewById(R.id.resume_workunit_tv_mother);
		resume_workunit_mother = (RelativeLayout) findViewById(R.id.resume_workunit_mother);
		resume_job_mother = (EditText) findViewById(R.id.resume_job_mother);
		resume_unitname_mother = (EditText) findViewById(R.id.resume_unitname_mother);
		resume_phonenum_mother = (EditText) findViewById(R.id.resume_phonenum_mother);

		Save_tx_Btn = (TextView) findViewById(R.id.Save_tx_Btn);
		ParentsInfo_back_btn = (LinearLayout) findViewById(R.id.ParentsInfo_back_btn);

		// All six clickable views share this activity's onClick, which tells them apart by view
		// id.
		resume_workunit_father.setOnClickListener(this);
		resume_degree_father.setOnClickListener(this);
		resume_workunit_mother.setOnClickListener(this);
		resume_degree_mother.setOnClickListener(this);
		ParentsInfo_back_btn.setOnClickListener(this);
		Save_tx_Btn.setOnClickListener(this);
		
		// A loaded resume must hold numeric education and employer-type codes, since
		// Integer.valueOf throws on null or non-numeric text. These codes index WordFinals.degrees
		// and WordFinals.unit directly, while picks made on this screen store which+1 against the
		// local arrays.
		if (AmongMyResume.Resumeid!=null) {
			resume_fathername.setText(AmongMyResume.resume.getFathername());	
			fatheredu = AmongMyResume.resume.getFatheredu();
			resume_degree_tv_father.setText(WordFinals.degrees[Integer.valueOf(fatheredu)]);
			resume_degree_tv_father.setTextColor(0xFF249CD5);
			fathercorpnature = AmongMyResume.resume.getFathercorpnature();
			resume_workunit_tv_father.setText(WordFinals.unit[Integer.valueOf(fathercorpnature)]);
			resume_workunit_tv_father.setTextColor(0xFF249CD5);
			resume_job_father.setText(AmongMyResume.resume.getFatherposition());
			resume_unitname_father.setText(AmongMyResume.resume.getFathercorp());
			resume_phonenum_father.setText(AmongMyResume.resume.getFatherphone());
			
			resume_mothername.setText(AmongMyResume.resume.getMothername());	
			motheredu = AmongMyResume.resume.getMotheredu();
			resume_degree_tv_mother.setText(WordFinals.degrees[Integer.valueOf(motheredu)]);
			resume_degree_tv_mother.setTextColor(0xFF249CD5);
			mothercorpnature = AmongMyResume.resume.getMothercorpnature();
			resume_workunit_tv_mother.setText(WordFinals.unit[Integer.valueOf(mothercorpnature)]);
			resume_workunit_tv_mother.setTextColor(0xFF249CD5);
			resume_job_mother.setText(AmongMyResume.resume.getMotherposition());
			resume_unitname_mother.setText(AmongMyResume.resume.getMothercorp());
			resume_phonenum_mother.setText(AmongMyResume.resume.getMotherphone());
			
		}

	}
	/**
	 * Names, employers, positions and phones are added as trimmed text. The four codes are added
	 * exactly as the fields hold them, null included.
	 */
	public void getFamilyInform(){
		AmongMyResume.params.add(new BasicNameValuePair("fathername", resume_fathername.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("fatheredu", fatheredu));
		AmongMyResume.params.add(new BasicNameValuePair("fathercorpnature", fathercorpnature));
		AmongMyResume.params.add(new BasicNameValuePair("fathercorp", resume_unitname_father.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("fatherposition", resume_job_father.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("fatherphone", resume_phonenum_father.getText().toString().trim()));
		
		AmongMyResume.params.add(new BasicNameValuePair("mothername", resume_mothername.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("motheredu", motheredu));
		AmongMyResume.params.add(new BasicNameValuePair("mothercorpnature", mothercorpnature));
		AmongMyResume.params.add(new BasicNameValuePair("mothercorp", resume_unitname_mother.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("motherposition", resume_job_mother.getText().toString().trim()));
		AmongMyResume.params.add(new BasicNameValuePair("motherphone", resume_phonenum_mother.getText().toString().trim()));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving collects the values before onBackPressed closes the screen. The back button
		// closes without adding anything.
		case R.id.Save_tx_Btn:
			getFamilyInform();//获取信息
			onBackPressed();//返回按钮
			break;
		case R.id.ParentsInfo_back_btn:
			onBackPressed();
			break;
		case R.id.resume_degree_father:
			// The int argument selects which parent's code the dialog writes: 0 for the father,
			// any other value for the mother.
			selectDegreee(resume_degree_tv_father,0);
			break;
		case R.id.resume_workunit_father:
			selectWorkUnit(resume_workunit_tv_father,0);
			break;
		case R.id.resume_degree_mother:
			selectDegreee(resume_degree_tv_mother,1);
			break;
		case R.id.resume_workunit_mother:
			selectWorkUnit(resume_workunit_tv_mother,1);
			break;
		default:
			break;
		}
	}
	/**
	 * Seven employer types and six education levels. A list position is stored as position plus
	 * one, so the codes run from 1 to 7 and from 1 to 6.
	 */
	private String[] corpnatures = new String[] { "政府单位", "事业单位", "国有企业", "民营企业","股份制","外资企业","合资企业" }; 
	private String[] degrees = new String[] { "中专及以下", "大专", "本科", "硕士", "博士","博士后" };  
	//选择学历
	public void selectDegreee(final TextView view,final int type){
		new AlertDialog.Builder(this)  
		  
        .setTitle("选择学历")   
  
        .setItems(degrees, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(degrees[which]);
				view.setTextColor(0xFF249CD5);
				if (type==0) {
					// The expression evaluates left to right as integer addition and then string
					// concatenation, so position 0 becomes "1", not "01".
					fatheredu = which+1+"";
				} else {
					motheredu = which+1+"";
				}
			}
		})
  
        .setNegativeButton("确定", null)  
  
        .show();  
	
	}
	//选择单位
	public void selectWorkUnit(final TextView view,final int type){
		new AlertDialog.Builder(this)  
		  
        .setTitle("工作单位性质")   
  
        .setItems(corpnatures, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(corpnatures[which]);
				view.setTextColor(0xFF249CD5);
				if (type==0) {
					fathercorpnature = which+1+"";
				} else {
					mothercorpnature = which+1+"";
				}
			}
		})
  
        .setNegativeButton("确定", null)  
  
        .show();  
	
	}

}
