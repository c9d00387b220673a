/*
 * Edits the body text of a notice, filled in from the trimmed "message" extra, and hands the text
 * back under "content" with result code 1001. The sure view returns the trimmed text, and the
 * empty view only clears the field. The on-screen back view returns "" at once when the field is
 * blank. Otherwise it asks whether to keep the text, returning it trimmed on save and "" on
 * discard.
 */
package com.telbevio.xht_android.teacher.InformManage.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telbevio.xht_android.R;

public class NoticeTheBody extends Activity {

	private LinearLayout NoticeTheBody_is_back_btn;
	private String content;
	/**
	 * 正文内容控件
	 */
	private EditText NoticeTheBody_tx;
	private RelativeLayout empty_btn;
	private RelativeLayout sure_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_the_body);
		init();
		Listening();
	}

	/**
	 * 初始化数据
	 */
	private void init(){
		NoticeTheBody_tx=(EditText) findViewById(R.id.NoticeTheBody_tx);
		empty_btn=(RelativeLayout)findViewById(R.id.empty_btn);
		sure_btn=(RelativeLayout)findViewById(R.id.sure_btn);
		//获得上个页面传递的正文内容
		String message=getIntent().getStringExtra("message").trim();
		NoticeTheBody_tx.setText(message);
		NoticeTheBody_is_back_btn=(LinearLayout) findViewById(R.id.NoticeTheBody_is_back_btn);
		NoticeTheBody_is_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty, so no question is asked and "" goes back.
				content=NoticeTheBody_tx.getText().toString().trim();
				if(content.equals("")){
					//直接退出
					Intent data = new Intent();
					data.putExtra("content", "");
					setResult(1001, data);
					finish();
				}else{
					showTips();
				}
			}
		});
	}

	/**
	 * 监听用户行为
	 */
	private void Listening(){
		empty_btn.setOnClickListener(new empty_btnClick());
		sure_btn.setOnClickListener(new sure_btnClick());
	}

	/**
	 * 退出提示
	 */
	private void showTips(){
		// Both buttons end the screen with code 1001. Only the save button copies the field, so
		// after a discard the caller gets "", the same as when nothing was typed.
		AlertDialog alertDialog = new AlertDialog.Builder(
				this).setTitle("退出")  
				.setMessage("是否保存正文信息?")  
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
						content=NoticeTheBody_tx.getText().toString().trim();
						Intent data = new Intent();
						data.putExtra("content", content);
						setResult(1001, data);
						finish();
					}  
				})  
				.setNegativeButton("不保存", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
						Intent data = new Intent();
						data.putExtra("content", "");
						setResult(1001, data);
						finish();
					}  
				}).create();  
				alertDialog.show();  
	}

	public class empty_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the field is cleared; the screen stays open and no result is set.
			NoticeTheBody_tx.setText("");
		}
	}

	/**
	 * 确定
	 */
	public class sure_btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			content=NoticeTheBody_tx.getText().toString().trim();
			Intent data = new Intent();
			data.putExtra("content", content);
			setResult(1001, data);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice_the_body, menu);
		return true;
	}

}
