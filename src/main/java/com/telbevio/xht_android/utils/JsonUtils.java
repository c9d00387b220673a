/*
 * Turns JSON array strings into typed bean lists using one shared Gson instance.
 */
package com.telbevio.xht_android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.Infomation;
import com.telbevio.xht_android.Beans.SchoolNotification;

import java.util.List;

public class JsonUtils {
	
	static Gson gson=new Gson();
	public static List<Infomation> jsonToActiveList(String jsonActiveListstr)
	{
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// Infomation objects rather than untyped maps.
		List<Infomation> infomations=gson.fromJson(jsonActiveListstr, new TypeToken<List<Infomation>>() {
		}.getType());
		return infomations;
	}
	
	public static List<SchoolNotification> jsonToNotificationList(String jsonNoticeList)
	{	
		List<SchoolNotification> schoolnotifications=gson.fromJson(jsonNoticeList, new TypeToken<List<SchoolNotification>>() {
		}.getType());
		return schoolnotifications;
	}

}
