/*
 * Edits the study part of a resume: per-subject scores in a grid of text cells, a student-cadre
 * post and, for resume type 2, a foreign language. AmongMyResume.Resume_type picks the layout.
 * Type 2 shows the seven-subject grid (idp, two cells each) and the language row; any other type
 * shows the four-subject grid (ids, three cells each). For an existing resume, init fills cells
 * and labels from AmongMyResume.resume. Save reads the visible grid into list, turns it into a
 * JSON-style string and appends it, with the language and cadre indexes, to AmongMyResume.params
 * before leaving.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Finals.WordFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class LearnInformationActivity extends Activity implements OnClickListener{

	private LinearLayout ParentsInfo_back_btn;
	private TextView Save_tx_Btn;
	private RelativeLayout resume_studyInfo_cadre,resume_studyInfo_language;
	private TextView resume_cadreInfo,resume_languageInfo;
	private LinearLayout resume_scores_4,resume_scores_7;
	/**
	 * Filled by getFourScores or getSevenScores on save, with one single-entry map per subject; it
	 * is null before that, and getJson needs it set.
	 */
	private List<Map<String, String>> list;
	
	private String[] level = { "优秀", "良好", "及格" };// 等级下拉框
	private String[] cadre = {"大队长", " 中队长 ", "小队长 ", "班长 ", "课代表" };
	private String[] languages = {"法语","德语","西班牙语","俄语","日语","希伯莱语","泰语","韩语","阿拉伯语"};
	/**
	 * Indexes sent on save; both are 0 until a choice is made or a resume is loaded.
	 */
	private int languageIndex = 0;
	private int cadreIndex = 0;
	/**
	 * Cell ids for the four-subject grid, read in order: cells 3k to 3k+2 belong to subject k.
	 */
	public static int[] ids = new int[]{
		R.id.s0,R.id.s1,R.id.s2,R.id.s3,
		R.id.s4,R.id.s5,R.id.s6,R.id.s7,
		R.id.s8,R.id.s9,R.id.s10,R.id.s11
	};
	/**
	 * Cell ids for the seven-subject grid: cells 2k and 2k+1 belong to subject k.
	 */
	public static int[] idp = new int[]{
		R.id.p0,R.id.p1,R.id.p2,R.id.p3,
		R.id.p4,R.id.p5,R.id.p6,R.id.p7,
		R.id.p8,R.id.p9,R.id.p10,R.id.p11,
		R.id.p12,R.id.p13
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_learn_information);
		
		init();
		setListener();
	}
	
	/**
	 * 实例化控件
	 */
	private void init(){
		ParentsInfo_back_btn = (LinearLayout)findViewById(R.id.ParentsInfo_back_btn);
	    Save_tx_Btn = (TextView)findViewById(R.id.Save_tx_Btn);
	    resume_studyInfo_cadre = (RelativeLayout)findViewById(R.id.resume_studyInfo_cadre);
	    resume_cadreInfo = (TextView)findViewById(R.id.resume_cadreInfo);
	    resume_languageInfo = (TextView)findViewById(R.id.resume_languageInfo);
	    resume_scores_4 = (LinearLayout)findViewById(R.id.resume_scores4);
	    resume_scores_7 = (LinearLayout)findViewById(R.id.resume_scores7);
	    
		// The language row is only looked up and wired for type 2, so its id reaches onClick only
		// in that case.
		if(AmongMyResume.Resume_type == 2){
			resume_studyInfo_language = (RelativeLayout)findViewById(R.id.resume_studyInfo_language);
			resume_studyInfo_language.setVisibility(View.VISIBLE);
			resume_studyInfo_language.setOnClickListener(this);
			resume_scores_7.setVisibility(View.VISIBLE);
		}
		else{
			resume_scores_4.setVisibility(View.VISIBLE);
		}
		
		if(AmongMyResume.Resumeid != null){
			setContent();
			// The stored cadre and language values are used as indexes into WordFinals tables, so
			// each must parse as an int within range. Both labels are filled whatever the type.
			resume_cadreInfo.setText(WordFinals.cadre[Integer.valueOf(AmongMyResume.resume.getStudentcadre())]);
			resume_cadreInfo.setTextColor(0xFF249CD5);
			resume_languageInfo.setText(WordFinals.languages[Integer.valueOf(AmongMyResume.resume.getLanguage())]);
			resume_languageInfo.setTextColor(0xFF249CD5);
			// Loaded indexes are kept as they are, so saving without reopening the dialogs resends
			// them.
			languageIndex = Integer.valueOf(AmongMyResume.resume.getLanguage());
			cadreIndex = Integer.valueOf(AmongMyResume.resume.getStudentcadre());
		}
	}
	
	/**
	 * 按钮监听
	 */
	private void setListener(){
		ParentsInfo_back_btn.setOnClickListener(this);
		Save_tx_Btn.setOnClickListener(this);
		resume_studyInfo_cadre.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Save_tx_Btn:
			// The type must match the grid init showed, since each method reads only its own ids.
			if(AmongMyResume.Resume_type == 2){
				getSevenScores();
			}
			else{
				getFourScores();
			}
			// Appends, so repeated saves add more entries with the same keys.
			AmongMyResume.params.add(new BasicNameValuePair("studyinfo",getJson(list)));
			AmongMyResume.params.add(new BasicNameValuePair("language",String.valueOf(languageIndex)));
			AmongMyResume.params.add(new BasicNameValuePair("studentcadre",String.valueOf(cadreIndex)));
			onBackPressed();
			break;
		case R.id.ParentsInfo_back_btn:
			onBackPressed();
			break;
		case R.id.resume_studyInfo_cadre:
			getCadreInfo();
			break;
		case R.id.resume_studyInfo_language:
			selectLanguage();
			break;
		default:
			break;
		}
	}
	
	//四科成绩，每科三项
	public void getFourScores(){
		list = new ArrayList<Map<String, String>>();
		String str = "";
		int t = 0;
		// Example: first-subject cells 85, A and 90 give "85,A,90", stored as sub0; twelve cells
		// make sub0 to sub3.
		for(int i = 0;i<12;i++){
			TextView tv = (TextView)findViewById(ids[i]);
			str = str+tv.getText().toString();
			if(i%3 == 2){
				Map<String, String> map = new HashMap<String, String>();
				map.put("sub"+t, str);
				t++;
				list.add(map);
				str = "";
			}
			else{
				str = str+",";
			}
		}
	}
	//七科成绩，每科两项
	public void getSevenScores(){
		list = new ArrayList<Map<String, String>>();
		String str = "";
		int t = 0;
		// Fourteen cells in pairs: cells p0 and p1 become sub0 as "x,y", and so on up to sub6.
		for(int i = 0;i<14;i++){
			TextView tv = (TextView)findViewById(idp[i]);
			str = str+tv.getText().toString();
			if(i%2 == 1){
				Map<String, String> map = new HashMap<String, String>();
				map.put("sub"+t, str);
				t++;
				list.add(map);
				str = "";
			}
			else{
				str = str+",";
			}
		}
	}
	//填充已有的内容
	public void setContent(){
		// Joins sub0 to sub(num-1) with commas, then splits and fills the cells in order. Empty
		// cells stay in place.
		String score = "";
		int num = 0;
		int[] id = {};
		if(AmongMyResume.Resume_type == 2){
			num = 7;
			id = idp;
		}
		else{
			num = 4;
			id = ids;
		}
		for(int i = 0;i<num;i++){
			String str = "sub"+i;
			score = score+AmongMyResume.resume.getStudyinfo().get(str)+",";
		}
		// Each stored subject must hold as many values as it has cells (three or two), or later
		// values shift into earlier cells and scores may run short. Four subjects of three values
		// give 13 pieces for 12 cells.
		String[] scores = score.split(",", -1);
		for(int i = 0;i<id.length;i++){
			TextView tv = (TextView)findViewById(id[i]);
			tv.setText(scores[i]);
		}
	}
	
	/**
	 * 选择语言
	 */
	public void selectLanguage(){
		// Tapping a row closes the list and stores which+1, so the first language is saved as 1.
		// The button only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("成绩等级")
		.setItems(languages, 
				new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	resume_languageInfo.setText(languages[which]);
		            	resume_languageInfo.setTextColor(0xFF249CD5);
		            	languageIndex = which+1;
		            }
		        }
		)
		.setNegativeButton("确定", null)
		.show();
	}
	/**
	 * 选择干部信息
	 */
	public void getCadreInfo(){
		// Tapping a row closes the list and updates the label and cadreIndex; the button only
		// dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("干部信息")
		.setItems(cadre, 
				new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	resume_cadreInfo.setText(cadre[which]);
		            	resume_cadreInfo.setTextColor(0xFF249CD5);
		            	// Also stored one-based. cadreIndex stays 0 until a post is picked or loaded.
		            	cadreIndex = which+1;
		            }
		        }
		)
		.setNegativeButton("确定", null)
		.show();
	}
	
	/**
	 * 将list转化为json字符串
	 */
	public String getJson(List<Map<String,String>> list){
		// Builds one flat object from every key of every map. Example: [{sub0=85,A,90}] gives
		// {"sub0":"85,A,90"}.
		StringBuilder json = new StringBuilder();
		 json.append("{");
	        for (Map<String,String> map : list) {
	            Set<String> keys = map.keySet();
	            for (String key : keys) {
	                json.append("\"").append(key).append("\"").append(":")
	                    .append("\"").append(map.get(key)).append("\"").append(",");
	            }
	        }
	        // Removes the comma after the last pair, so list must hold at least one pair: with
	        // none, lastIndexOf returns -1 and deleteCharAt throws.
	        json.deleteCharAt(json.lastIndexOf(","));
	        json.append("}");
	        return json.toString();
	}
	
}
