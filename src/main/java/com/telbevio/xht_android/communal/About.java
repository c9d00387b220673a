/*
 * Shows the app's installed version name and closes when the back area is tapped. onCreate removes
 * the title bar before setting the layout, then init looks up the views, asks PackageManager for
 * this app's own package info and writes its versionName into the label. If the lookup throws, the
 * error is only logged and the label keeps its layout text.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;

/**
 * About 的Activity控件。
 * 
 */
public class About extends Activity {
	private TextView banben_txvabuoy;
    private String nowVersion;	
    private LinearLayout About_is_back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		init();
	}
	
	private void init(){
		banben_txvabuoy=(TextView) findViewById(R.id.banben_txvabuoy);
		
		// 获取当前版本号并显示
		try {
			nowVersion = getVersionName();
			// versionName can be null when the manifest declares none, in which case the label
			// reads "Android ver null".
			banben_txvabuoy.setText("Android ver "+nowVersion);
			System.out.println("版本号获取正常。");
		} catch (Exception e) {
			System.out.println("版本号获取异常。");
			e.printStackTrace();
		}
        
        About_is_back_btn=(LinearLayout) findViewById(R.id.About_is_back_btn);
        About_is_back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				About.this.onBackPressed();
			}
        });
	}
	
    /** 获取当前版本号 */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名，0表示不带额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }
}
