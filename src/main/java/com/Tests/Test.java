/*
 * Fetches a URL on a worker thread and reports the JSON reply to a Handler; the activity itself
 * only sets a layout and offers a toast helper. connect shows a progress dialog. A reply whose
 * "result" is 1 is mapped by Gson into the given class and sent as message 1 under the key "xxx".
 * Any other result, or a null reply, sets the shared error text and sends empty message 0.
 */
package com.Tests;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.GradeResult;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Test extends Activity {
	/**
	 * Set by the worker thread just before it sends message 0; it stays empty until a failure
	 * happens.
	 */
	String error = "";
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Reads the object stored under key "xxx" and casts it to GradeResult, so connect must
			// be given GradeResult as the bean class for messages bound for this handler.
			GradeResult classBean =(GradeResult) msg.getData().getSerializable("xxx");
			System.out.println("----------------------------------------------------------------");
			System.out.println(classBean.toString());
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_notification);
	}

	//弹出框
	public void toastUtils(Context context,String nr,int time){
		Toast mytoast=Toast.makeText(context,nr,time);
		mytoast.show();
	}
public void xxxx(){
	
}
	/**
	 * Messages go to the handler argument, which shadows the field of the same name.
	 */
	private void connect(final String url,final Handler handler,final Class beanClass) {
		MyDialogUtils.start(Test.this);
		new Thread() {
			public void run() {
				super.run();
				String json = HttpUtil.getConnect(url);
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						// A missing or non-numeric "result" makes getInt throw JSONException; the
						// catch below only prints it and sends no message.
						int result =obj.getInt("result");
						System.out.println("结果是:"+result);
						// 如果连接成功，并且数据返回成功
						if (result == 1) {
							Gson gson = new Gson();
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							// Because of the cast, beanClass must yield a Serializable object or
							// this line throws ClassCastException.
							bundle.putSerializable("xxx", (java.io.Serializable) gson.fromJson(obj.toString(), beanClass));
							msg.setData(bundle);
								handler.sendMessage(msg);
							// 如果连接成功，并且数据返回失败
							} else {
								error = obj.getString("message");
								handler.sendEmptyMessage(0);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					error = "请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}
}
