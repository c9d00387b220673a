/*
 * Handles JPush broadcasts. It reads the content type into pushType and parses the JSON extra into
 * id, type and tjname. Type-5 messages are stored as a CustomMessage stamped with the current
 * time. A custom message whose pushType is 4 is stored as a ResumeNotice under the current user.
 * When the user taps a notification, the tap is reported and a detail screen is chosen from type
 * and given the parsed fields as extras. getPushVote separately turns a survey JSON payload into
 * PushVote rows in the database.
 */
package com.telbevio.xht_android.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telbevio.xht_android.Beans.CustomMessage;
import com.telbevio.xht_android.Beans.PushVote;
import com.telbevio.xht_android.Beans.ResumeNotice;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.Resume.ui.ResumeNoticeDetails;
import com.telbevio.xht_android.exercises.DetailsInformation_Activity;
import com.telbevio.xht_android.information.Student_Report_Detail;
import com.telbevio.xht_android.information.Student_School_Survey_Details;
import com.telbevio.xht_android.utils.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JPushReceiver extends BroadcastReceiver {
	private String tag = "JPushReceiver";
	/**
	 * Set only when the broadcast carries a content type; the action switch reads it to decide
	 * what to store.
	 */
	private int pushType;//推送消息类型，没有时为0
	private String json;
	private int type;
	private String id;
	private String tjname;



	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(!(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE)==null)){
			// Quotes are stripped before parsing, so a content type of '4' becomes the number 4;
			// any other non-numeric text throws NumberFormatException here.
			pushType = Integer.valueOf(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE).replace("\'", ""));//去掉类型中的引号
		}
		json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("推送来的字段:"+json);
		if (json != null) {
			//解析json格式的数据
			JSONTokener jsonParser = new JSONTokener(json);
			//此时的是JSONObject对象
			try {
				// Expects the extra to be a JSON object. If a key is missing, getString or getInt
				// throws, and every field assigned after that point keeps whatever value it held
				// before.
				JSONObject obj = (JSONObject) jsonParser.nextValue();
				id = obj.getString("id");
				type = obj.getInt("type");
				tjname = obj.getString("tjname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}



		Log.d(tag, "onReceive - " + intent.getAction() + " || extra=" + bundle);
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		System.out.println("全部拼接之后的"+sb.toString());

		//type5的通知
		if(type==5){
			json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			CustomMessage customMessage = MyApplication.gson.fromJson(json,CustomMessage.class);
			//将当前时间作为通知的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			customMessage.setTime(sdf.format(new Date()));
			//将通知消息存储
			MyApplication.helper.addCustomMessage(customMessage);
			System.out.println("type5通知存储完毕");
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {//获取RegistrationId

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//收到了自定义消息Message
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			System.out.println("自定义消息的类型是:"+pushType);
			//按类型存储
			switch (pushType){
				case 4:
					json = bundle.getString(JPushInterface.EXTRA_EXTRA);
					final ResumeNotice resume = MyApplication.gson.fromJson(json, ResumeNotice.class);
					MyApplication.helper.addResume(resume, MyApplication.user.getUserid(), bundle.getString(JPushInterface.EXTRA_MSG_ID));
					System.out.println("简历通知存储完毕");
					break;
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//收到了通知
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击打开了通知
			//上报点击统计
			JPushInterface.reportNotificationOpened(context,bundle.getString(JPushInterface.EXTRA_MSG_ID));
			Intent i = null;

			// Types 1 and 2 open the same survey details screen. Any type with no match leaves i
			// null, and the check before startActivity then returns without opening anything.
			if (type == 1) {
				i = new Intent(context, Student_School_Survey_Details.class);
			}else if(type == 2){
				i = new Intent(context, Student_School_Survey_Details.class);
			}else if(type == 3){
				i = new Intent(context, Student_Report_Detail.class);
			}else if(type == 4){
				i = new Intent(context, ResumeNoticeDetails.class);
			}
			if(type == 5) {
				json = bundle.getString(JPushInterface.EXTRA_EXTRA);
				CustomMessage customMessage = MyApplication.gson.fromJson(json, CustomMessage.class);
				//将当前时间作为通知的时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				customMessage.setTime(sdf.format(new Date()));
				//将通知消息存储
				MyApplication.helper.addCustomMessage(customMessage);
				System.out.println("type5通知存储完毕"+customMessage.toString());


				 // The "id" extra set here is replaced further down by the id parsed from the same
				 // JSON.
				 i = new Intent(context, DetailsInformation_Activity.class);
				i.putExtra("time", customMessage.getTime());
				i.putExtra("id", customMessage.getId());
				i.putExtra("title", customMessage.getTjname());
				System.out.println(customMessage.getTjname());



			}
			System.out.println("看看这JB type"+type);
			if (i == null) {// 没有对应页面的类型
				return;
			}
			// The receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("type", type);
			i.putExtra("id", id);
			i.putExtra("tjname", tjname);
			// The JPush message id is passed as "data" so the opened screen can find the stored
			// record.
			i.putExtra("data",bundle.getString(JPushInterface.EXTRA_MSG_ID));
			context.startActivity(i);
		} else {
			Log.d("MyBroadCastReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	//解析问卷通知并存入数据库
	public void getPushVote(String json){
		// Expects {"surveyid":…, "surveyarr":[{title, optiontype, options}, …]}. One PushVote row
		// is added per array element, all with the same surveyid. If an element fails to parse,
		// the rows added before it stay stored.
		JSONObject obj = HttpUtil.jsonToObj(json);
		try {
			String surveyid = obj.getString("surveyid");//问卷id
			JSONArray array = obj.getJSONArray("surveyarr");//问卷题数组
			for (int i = 0; i <array.length(); i++) {
				JSONObject voteObj = (JSONObject)array.get(i);
				PushVote vote = new PushVote();
				vote.setSurveyid(surveyid);
				vote.setTitle(voteObj.getString("title"));
				vote.setOptiontype(voteObj.getString("optiontype"));
				vote.setOptions(voteObj.getString("options"));
				//将问卷添加到数据库中
				MyApplication.helper.addVote(vote);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
