/*
 * Filter screen: three notice-type checkboxes start checked, a row opens SelectDate to pick a date
 * range, and the finish button returns everything to the caller. The chosen date position arrives
 * in onActivityResult and is kept in selectedDate, and onResume turns it into the label shown in
 * time_tx. On finish the checkbox states become 0/1 flags, which go with selectedDate into the
 * launching intent returned with result code 1000.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;

/**
 * 消息过滤页面
 */
public class SelectfilterActivity extends Activity  {
	private LinearLayout SelectfilterActivity_back_btn;
	private RelativeLayout xuanze_time_btn;
	private TextView wanchengBtn,time_tx;
	private CheckBox Changgui_Notice,Zuoye_Notice,Diaoyan_Notice;
	/**
	 * Position in SelectDate's list; 0 (all dates) until a choice comes back.
	 */
	private int selectedDate=0;
	/**
	 * These flags are set only when the finish button is pressed: 1 for checked, 0 otherwise.
	 */
	private int changgui=0,zuoye=0,diaoyan=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfilter);
		init();
		Listening();
	}

	private void init() {
		SelectfilterActivity_back_btn = (LinearLayout) findViewById(R.id.SelectfilterActivity_back_btn);
		xuanze_time_btn = (RelativeLayout) findViewById(R.id.xuanze_time_btn);
		wanchengBtn = (TextView) findViewById(R.id.textView7);
		time_tx = (TextView) findViewById(R.id.textView6);
		Changgui_Notice = (CheckBox) findViewById(R.id.checkBox1);
		Zuoye_Notice = (CheckBox) findViewById(R.id.checkBox2);
		Diaoyan_Notice = (CheckBox) findViewById(R.id.checkBox3);
		Changgui_Notice.setChecked(true);
		Zuoye_Notice.setChecked(true);
		Diaoyan_Notice.setChecked(true);
	}

	private void Listening() {
		/*
		 *  返回按钮
		 */
		SelectfilterActivity_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		/*
		 *  选择日期按钮
		 */
		xuanze_time_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SelectfilterActivity.this,SelectDate.class);
				// Only the result code is checked on return, so request code 100 is not used to
				// tell results apart.
				startActivityForResult(intent, 100);
			}
		});
		
		wanchengBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//常规通知
				if(Changgui_Notice.isChecked()==false){
					changgui= 0 ;
					System.out.println("常规通知没选择,设置:"+changgui);
				}else{
					changgui= 1 ;
					System.out.println("常规通知选择,设置:"+changgui);
				}
				//作业通知  
				if(Zuoye_Notice.isChecked()==false){
					zuoye= 0 ;
					System.out.println("作业通知没选择,设置:"+zuoye);
				}else{
					zuoye= 1 ;
					System.out.println("作业通知选择,设置:"+zuoye);
				}
				//调研通知
				if(Diaoyan_Notice.isChecked()==false){
					diaoyan= 0 ;
					System.out.println("调研通知没选择,设置:"+diaoyan);
				}else{
					diaoyan= 1 ;
					System.out.println("调研通知选择,设置:"+diaoyan);
				}
				// Returns the caller's own intent with these four extras added; e.g. leaving all
				// boxes checked after picking the fifth row gives selected=4 and 1 for each flag.
				getIntent().putExtra("selected", selectedDate);
				getIntent().putExtra("changgui", changgui);
				getIntent().putExtra("zuoye", zuoye);
				getIntent().putExtra("diaoyan", diaoyan);
				setResult(1000,getIntent());
				finish();
				}
				});
	}
	
	 /* 
	  *  接受回来的数值 
	  */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SelectDate's back button does not send 1000, so cancelling keeps the previous selection;
		// a missing extra yields -1.
		if (resultCode == 1000) {
			selectedDate = data.getIntExtra("selected", -1);
			System.out.println("选择的是哪个日期位置:"+selectedDate);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selectfilter, menu);
		return true;
	}

	@Override
	protected void onResume() {
		// Runs after onActivityResult when returning from SelectDate, so the label already
		// reflects the new position; values outside 0–7, such as -1, match no branch and leave the
		// text unchanged.
		if(selectedDate==0){
			time_tx.setText("所有日期"); 
		}else if(selectedDate==1){
			time_tx.setText("近一天");
		}else if(selectedDate==2){
			time_tx.setText("近两天");
		}else if(selectedDate==3){
			time_tx.setText("近三天");
		}else if(selectedDate==4){
			time_tx.setText("近一周");
		}else if(selectedDate==5){
			time_tx.setText("近两周");
		}else if(selectedDate==6){
			time_tx.setText("近一月");
		}else if(selectedDate==7){
			time_tx.setText("近两月");
		}
		super.onResume();
	}
}
