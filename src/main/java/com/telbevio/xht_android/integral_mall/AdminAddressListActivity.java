/*
 * Shows the signed-in user's delivery addresses from a web service and lets the user add new ones
 * or delete them. addressList and delAddres each send their HTTP request on a new background
 * thread, parse the JSON reply and post a result code to a Handler, which updates the UI on the
 * main thread. A successful delete triggers a fresh addressList call, so the list is always
 * rebuilt from the server rather than edited locally. Static HttpFinals fields carry the edit
 * status and the currently chosen address between this screen and others.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Eshop_MyAddress;
import com.telbevio.xht_android.Beans.myaddressPo;
import com.telbevio.xht_android.Finals.HttpFinals;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.AdminAddrresslListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @typename AdminAddressListActivity.java
 * @description 管理收货地址列表
 */
public class AdminAddressListActivity extends Activity {
	private Button administration_address;
	private ListView select_addressList;
	private TextView InformaReleaseManage_tvName;

	private LinearLayout InformaReleaseManage_is_back_btn,
			InformaReleaseManage_is_add_btn;

	/**
	 * Replaced wholesale by the parsed reply in addressList; handler reads it only after the
	 * worker thread has posted its message.
	 */
	Eshop_MyAddress eshop_MyAddress = new  Eshop_MyAddress();
	
	 List<myaddressPo> addrlist = new ArrayList<myaddressPo>();
	
	
	AdminAddrresslListAdapter adapter;

	/**
	 * Last result code from the delete endpoint: 0 means refused, 1 means deleted.
	 */
	private int response;

	private String id;

	/**
	 * Result codes from addressList: 1 list loaded, 3 no reply from the server, 4 server returned
	 * result 0, taken to mean the user has no addresses.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A new adapter is built before the switch on every message, so it always wraps
			// whatever eshop_MyAddress the worker thread assigned last.
			adapter = new AdminAddrresslListAdapter(
					AdminAddressListActivity.this,eshop_MyAddress);
			MyDialogUtils.stop();
			switch (msg.what) {

			case 1:

				select_addressList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			case 3:
				Toast toast = Toast.makeText(AdminAddressListActivity.this,
						"登录失败，请检查网络连接", 1000);
				toast.show();
				break;
            case 4:
            	
                // Clearing the old data and attaching a fresh adapter removes stale rows, e.g.
                // after the last address is deleted and the reload returns result 0.
                eshop_MyAddress.getAddrlist().clear();
                select_addressList.setAdapter(new AdminAddrresslListAdapter(AdminAddressListActivity.this, eshop_MyAddress));
                
				Toast toast1 = Toast.makeText(AdminAddressListActivity.this,
						"您尚未添加收货地址！", 1000);
				toast1.show();
				break;
			}

		}

	};

	/**
	 * Result codes from delAddres: 1 deleted, 2 refused by the server.
	 */
	private Handler deletehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {

			case 1:
				Toast.makeText(AdminAddressListActivity.this, "删除成功！", 3000)
						.show();
				// Reloading from the server after a delete keeps the rows in step with what the
				// server now holds.
				addressList();
				break;
			case 2:
				Toast.makeText(AdminAddressListActivity.this, "删除失败！", 3000)
						.show();
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_delivery_address);
		// "6" is not one of the statuses onResume reacts to, so the onResume that follows onCreate
		// does not repeat the load that initView already started.
		HttpFinals.editAddressStatus = "6";
		initView();
		administration_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.setClass(AdminAddressListActivity.this,
							InsertAddressByIdActivity.class);
					AdminAddressListActivity.this.startActivity(intent);
	
			}
		});

		InformaReleaseManage_is_back_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 
							finish();

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Statuses 1 to 3 mean an address changed elsewhere; for example, a delete sets "3", and
		// returning to this screen then reloads the list.
		if (HttpFinals.editAddressStatus.equals("1")
				|| HttpFinals.editAddressStatus.equals("2")
				|| HttpFinals.editAddressStatus.equals("3")) {
			addressList();
		}
	}

	/* 控件初始化 */
	private void initView() {

		administration_address = (Button) findViewById(R.id.administration_address);
		select_addressList = (ListView) findViewById(R.id.select_addressList);
		InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
		InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);

		InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
		InformaReleaseManage_tvName.setText("管理收货地址");
		InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE);
		administration_address.setText("新增收货地址");
		// The first load runs here, once the views it fills have been found.
		addressList();
	}

	/**
	 * @typename AdminAddressListActivity.java
	 * @description 获取收货地址列表
	 */	public void addressList() {
		// Shows the progress dialog; whichever handler receives the result stops it.
		MyDialogUtils.start(this);
		 
		 new Thread() {

				@Override
				public void run() {
					
					Looper.prepare();
					String url = "http://api.campus-service.example/index.php?ac=xht_xt&op=eshop_myaddr&key=YOUR_API_KEY" +
		                     "&userid=";
					         String netPath = url
					              +MyApplication.user.getUserid();
					         
					         // A null reply is treated as a network failure and reported as code
					         // 3.
					         String json = HttpUtil.getConnect(netPath);
					         
					         if(json != null)
					         {
					        	 JSONTokener  jsonParser = new JSONTokener(json);
					              try {
									JSONObject obj = (JSONObject) jsonParser.nextValue();
									// Result 1 carries the address list, 0 means there are no
									// addresses, and any other value is posted as code 2.
									int result = obj.getInt("result");
									if (result == 1) {

										Gson gson = new Gson();
										
									
										// The whole response object is mapped onto
										// Eshop_MyAddress, so the address list is read from the
										// same JSON that held result.
										eshop_MyAddress = gson.fromJson(
												obj.toString(), Eshop_MyAddress.class);
									
									handler.sendEmptyMessage(1);
								} else if (result == 0) {
									handler.sendEmptyMessage(4);
								} else {
									handler.sendEmptyMessage(2);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
					         }else{
					        	 	handler.sendEmptyMessage(3);
								}
					    Looper.myLooper().quit();
					      
				
			}
		 }.start();
		
		 
	}

	/**
	 * @param id 要删除的地址
	 * @typename AdminAddressListActivity.java
	 * @description 删除地址
	 */
	public void delAddres(final String id) {
		MyDialogUtils.start(this);
						 new Thread() {
								@Override
								public void run() {
									Looper.prepare();
								String url = "http://api.campus-service.example/index.php?ac=xht_xt&op=eshop_deladdr&key=YOUR_API_KEY" +
				                     "&id=" +id	+  "&userid=";
									         String netPath = url
									              +MyApplication.user.getUserid();
									         
									         String json = HttpUtil.getConnect(netPath);
									         
									         System.out.println("&&&&&&&&&&&&&&&" + json);
									         if(json != null)
									         {
									        	 JSONTokener  jsonParser = new JSONTokener(json);
									              try {
													JSONObject obj = (JSONObject) jsonParser.nextValue();
													   response = obj.getInt("result");
													 if (response == 0) {
													deletehandler.sendEmptyMessage(2);
												}else if(response == 1){
														// Setting "3" tells screens that check
														// editAddressStatus in onResume that the stored
														// addresses changed.
														HttpFinals.editAddressStatus = "3";
														// If the deleted address was the chosen one, the
														// cached name, address, phone and id are blanked so
														// no screen keeps offering a removed address.
														if (HttpFinals.AddressId.equals(id)) { // 删除的是已选的收货地址
															HttpFinals.RealName = HttpFinals.Address = HttpFinals.PhoneNum = HttpFinals.AddressId = "";
														}
													deletehandler.sendEmptyMessage(1);
												}else{
													deletehandler.sendEmptyMessage(3);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
									         }else{
									 			// As in addressList, a null reply is treated as a
									 			// network failure.
									 			deletehandler.sendEmptyMessage(3);
									        }
										    Looper.myLooper().quit();
									      
								
							 }}.start();
	
			}


}
