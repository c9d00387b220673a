/*
 * Placeholder notice screen for users who are not logged in. It sends them to Login, replacing
 * itself, and asks for confirmation before Back closes it. The button listener opens Login with no
 * extras, while toLogin adds fromType 1. Both finish this activity, so it is not left on the back
 * stack.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.login.Login;

//通知
public class Student_Notification_NoLogin extends Activity {
	private Button notification_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student__notification__no_login);
		init();
	}


	private void init() {
		notification_login=(Button)findViewById(R.id.notification_login);
		notification_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Student_Notification_NoLogin.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
	}


	/**
	 * Its public View parameter matches the form Android uses for click handlers named in layouts.
	 * It differs from the button listener only by passing fromType 1.
	 */
	public void toLogin(View view){
		Intent intent=new Intent(this, Login.class);
		intent.putExtra("fromType", 1);
		startActivity(intent);
		finish();
	}
	
	//判断是否退出
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {     
            // Only the first Back event is intercepted, so a held key's repeats fall to the
            // default handling. Returning false skips the default finish, leaving the choice to
            // the dialog.
            if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
            	showTips();
            	return false;
            }
            return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 点击返回后展示
	 */
    private void showTips() {
    	AlertDialog alertDialog = new AlertDialog.Builder(this)  
        .setTitle("退出程序")  
        .setMessage("是否退出程序")  
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
        @Override  
        public void onClick(DialogInterface dialog, int which) {  
        	
        	// Finishes only this activity. Cancel closes the dialog and keeps the screen.
        	Student_Notification_NoLogin.this.finish();
            }  
        }).setNegativeButton("取消",  
          new DialogInterface.OnClickListener() {  
        @Override  
        public void onClick(DialogInterface dialog, int which) {  
        	}
        }).create();
        alertDialog.show();
		}
}
