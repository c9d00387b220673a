/*
 * Builds, when the app process starts, the shared objects that the rest of the code reaches
 * through static fields. These are one Gson, the push notice helper, the mysf preferences and
 * their editor, the cache, the image loader and JPush. Every static set in onCreate is ready
 * before any Activity runs.
 */
package com.telbevio.xht_android.Finals;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.Beans.SearchSchoolResult;
import com.telbevio.xht_android.Beans.User;
import com.telbevio.xht_android.utils.ACache;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.utils.PushNoticesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：登录用户、绑定的班级、本地推送库、设置文件 mysf 等。
 */
public class MyApplication extends Application {
	/**
	 * Null until a login assigns it, e.g. StartActivity after a successful auto login.
	 */
	public static User user;
	public static List<MyClass> myClass;
	public static Gson gson;
	public static PushNoticesHelper helper;
	public static SharedPreferences sf;
	public static SharedPreferences.Editor et;
	public static ACache aCache;
	/**
	 * Not set here, so it stays null until other code assigns it.
	 */
	public static List<SearchSchoolResult> searchschoolresult;

	@Override
	public void onCreate() {
		super.onCreate();
		gson = new Gson();
		helper = new PushNoticesHelper(this);
		sf = getSharedPreferences("mysf", MODE_PRIVATE);//与登录页同一个文件
		et = sf.edit();
		aCache = ACache.get(this);
		new ImageLoaderUtil(this);
		// Starts as an empty list, so code can add to it before any class list is loaded.
		myClass = new ArrayList<MyClass>();
		JPushInterface.init(this);
	}
}
