/*
 * Runs the exchange-confirmation screen for one points-mall product. onCreate reads the product's
 * id, image URL, name, number and score from the launching Intent. initView binds the views and
 * calls getDefaultAddress, which fetches the user's default address and an order number on a
 * worker thread and posts the outcome to handler. The stored `response` code then picks the
 * confirm path: with 0, add_Address validates and posts the new-address form, and its success
 * handler calls eshop_excac; otherwise eshop_excac runs at once. Address values left in HttpFinals
 * by other screens are applied in onResume.
 */
package com.telbevio.xht_android.integral_mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.Confirm_exchangePO;
import com.telbevio.xht_android.Finals.HttpFinals;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageService;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 确认兑换页面
 */
public class Confirm_exchange_Activity extends Activity {

	private EditText confirm_exchange_et_add_Consignee; // 收货人
	private EditText confirm_exchange_et_add_Consignee_address; // 收货地址
	private EditText confirm_exchange_et_add_Consignee_phoneNum; // 电话号码
	private ImageView confirm_exchange_iv_productImage; // 商品图片
	private Spinner confirm_exchange_sp_add_city, confirm_exchange_sp_add_district; // 地址下拉框
	private RelativeLayout confirm_exchange_rel_add_delivery_address, confirm_exchange_rel_default_delivery_address;// 新建地址模块和默认地址模块
	private Button confirm_exchange_bt_add_address, confirm_exchange_tv_buttonOk;// 新建地址和确认按钮
	private TextView confirm_exchange_tv_pname, confirm_exchange_tv_pnumber, confirm_exchange_tv_proderNum, confirm_exchange_tv_score,
			confirm_exchange_tv_number_of_exchange, confirm_exchange_tv_Distribution_mode, confirm_exchange_tv_Integral_consumption,
			confirm_exchange_tv_Consignee, confirm_exchange_tv_PhoneNum, confirm_exchange_tv_delivery_address;
	private LinearLayout InformaReleaseManage_is_back_btn, InformaReleaseManage_is_add_btn;
	private TextView InformaReleaseManage_tvName;
	private RelativeLayout srelative2;

	/**
	 * These hold the Intent extras. id is sent as the lookup's id and as pid in the exchange
	 * request, while pid only fills the product-number label. addressId holds the id returned by
	 * the add-address call, which eshop_excac uses when response is 0.
	 */
	private String imageurl, pname, pid, pscore, id, addressId;
	/**
	 * This is the freshly built bean until a lookup reports a default address, at which point it
	 * is replaced by the parsed reply.
	 */
	private Confirm_exchangePO confirm_exchangePO = new Confirm_exchangePO();
	/**
	 * The image-loading thread writes this field, and imageLoadedHandler reads it on the main
	 * thread after its message arrives.
	 */
	private Bitmap image;
	/**
	 * This is the result code of the last default-address lookup: 0 means no default address and 1
	 * means one was returned. It is written on the lookup thread and starts as 0, so a confirm
	 * click before the lookup finishes takes the add-address path.
	 */
	private int response;
	private ImageService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_exchange);
		service = new ImageService(Confirm_exchange_Activity.this);
		// "6" is outside the "1"/"2"/"3" set that onResume checks, so the first onResume does not
		// start a second lookup alongside the one initView starts.
		HttpFinals.editAddressStatus = "6";
		Intent in = getIntent();
		id = in.getStringExtra("id");
		imageurl = in.getStringExtra("imageurl");
		pname = in.getStringExtra("pname");
		pid = in.getStringExtra("pid");
		pscore = in.getStringExtra("pscore");

		// initView must run before the listeners below are attached, because it assigns the button
		// and layout fields they use.
		initView();

		confirm_exchange_tv_buttonOk.setOnClickListener(new View.OnClickListener() {// 确认按钮

					@Override
					public void onClick(View v) {
						// With 0 the new address is submitted first, and the exchange follows from
						// handlerAddAddress; any other value exchanges against an existing
						// address.
						if (response == 0) { // 添加地址并且确认兑换
							add_Address();
						} else {
							eshop_excac();
						}

					}
				});

		srelative2.setOnClickListener(new View.OnClickListener() {// 默认地址模块点击去编辑地址

					@Override
					public void onClick(View v) {
						// On return, onResume shows any address values the list screen left in
						// HttpFinals.
						Intent in = new Intent();
						in.setClass(Confirm_exchange_Activity.this, MyAddressListActivity.class);
						startActivity(in);

					}
				});

		confirm_exchange_bt_add_address.setOnClickListener(new View.OnClickListener() {// 添加地址按钮

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(Confirm_exchange_Activity.this, InsertAddressByIdActivity.class);
						startActivity(intent);
					}
				});
		InformaReleaseManage_is_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * This handler gets getDefaultAddress's outcome on the main thread. 1 fills the address card
	 * and order fields from the bean, 3 reports a missing reply, and 4 swaps in the new-address
	 * form. Code 2 (any other result) only stops the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 1:
				confirm_exchange_tv_Consignee.setText(confirm_exchangePO.getAddr().getRealname());// 收货人
				confirm_exchange_tv_PhoneNum.setText(confirm_exchangePO.getAddr().getTel());// 电话号码
				confirm_exchange_tv_delivery_address.setText(confirm_exchangePO.getAddr().getAddr());// 收货地址
				confirm_exchange_tv_pname.setText(pname);// 商品名称
				confirm_exchange_tv_pnumber.setText(confirm_exchangePO.getOrderno());// 订单号
				confirm_exchange_tv_proderNum.setText(pid);// 商品编号
				confirm_exchange_tv_score.setText(pscore);// 所需积分
				confirm_exchange_tv_Integral_consumption.setText(pscore);// 需消耗积分
				// The image download starts only from this case, so when there is no default
				// address (case 4) the product image is not fetched.
				loadImageHandler.sendMessage(new Message());
				break;
			case 3:
				Toast.makeText(Confirm_exchange_Activity.this, "登录失败，请检查网络连接", 1000).show();
				break;
			case 4:
				confirm_exchange_rel_add_delivery_address.setVisibility(View.VISIBLE);// 新建地址模块
				confirm_exchange_rel_default_delivery_address.setVisibility(View.GONE);// 默认地址模块
				confirm_exchange_tv_proderNum.setText(pid);// 商品编号
				confirm_exchange_tv_score.setText(pscore);// 所需积分
				confirm_exchange_tv_Integral_consumption.setText(pscore);// 需消耗积分
				break;
			}
		}
	};

	/**
	 * 添加地址
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerAddAddress = new Handler() {
		// Message codes come from add_Address's thread: 1 for a result of 1, 2 for any other
		// result, a parse error or a null reply.
		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 1:
				Toast.makeText(Confirm_exchange_Activity.this, "添加成功！", 3000).show();
				// response is still 0 on this path, so a successful add continues straight into
				// the exchange using the addressId just stored.
				if (response == 0) { // 添加地址并且确认兑换
					eshop_excac();
				}
				break;
			case 2:
				Toast.makeText(Confirm_exchange_Activity.this, "添加失败！", 3000).show();
				break;
			case 3:
				Toast.makeText(Confirm_exchange_Activity.this, "登录失败，请检查网络连接", 1000).show();
				break;
			}
		}
	};

	/**
	 * 积分兑换
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerExchange = new Handler() {
		// Message codes come from eshop_excac's thread: 1 for a result of 1, 2 for any other
		// result or a parse error, and 3 for a null reply.
		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 1:
				Toast.makeText(Confirm_exchange_Activity.this, "兑换成功！", 3000).show();
				showExchangeSuccessDialog(); // 兑换成功提示是否查看记录界面
				break;
			case 2:
				Toast.makeText(Confirm_exchange_Activity.this, "兑换失败！", 3000).show();
				break;
			case 3:
				Toast.makeText(Confirm_exchange_Activity.this, "登录失败，请检查网络连接", 1000).show();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Address values in HttpFinals win only when all three are non-empty; if any is empty, all
		// three labels fall back to the bean's default address.
		if (!(HttpFinals.RealName.equals(""))
				&& !(HttpFinals.PhoneNum.equals(""))
				&& !(HttpFinals.Address.equals(""))) {
			confirm_exchange_tv_Consignee.setText(HttpFinals.RealName);// 收货人
			confirm_exchange_tv_PhoneNum.setText(HttpFinals.PhoneNum);// 电话号码
			confirm_exchange_tv_delivery_address.setText(HttpFinals.Address);// 收货地址
		} else {
			confirm_exchange_tv_Consignee.setText(confirm_exchangePO.getAddr().getRealname());// 收货人
			confirm_exchange_tv_PhoneNum.setText(confirm_exchangePO.getAddr().getTel());// 电话号码
			confirm_exchange_tv_delivery_address.setText(confirm_exchangePO.getAddr().getAddr());// 收货地址	
		}

		// Edit statuses "1", "2" or "3" trigger a fresh lookup when returning here; "6", set in
		// onCreate, does not.
		if (HttpFinals.editAddressStatus.equals("1")
				|| HttpFinals.editAddressStatus.equals("2")
				|| HttpFinals.editAddressStatus.equals("3")) {
			getDefaultAddress();
		}
	}

	/**
	 * Binds every view field, sets the header title, hides the header's add button, then starts
	 * the first lookup.
	 */
	private void initView() {

		confirm_exchange_et_add_Consignee = (EditText) findViewById(R.id.confirm_exchange_et_add_Consignee);// 收货人
		confirm_exchange_et_add_Consignee_address = (EditText) findViewById(R.id.confirm_exchange_et_add_Consignee_address);// 收货地址
		confirm_exchange_et_add_Consignee_phoneNum = (EditText) findViewById(R.id.confirm_exchange_et_add_Consignee_phoneNum);// 手机号码
		confirm_exchange_iv_productImage = (ImageView) findViewById(R.id.confirm_exchange_iv_productImage);// 商品图片
		confirm_exchange_sp_add_city = (Spinner) findViewById(R.id.confirm_exchange_sp_add_city);// 地址下拉框
		confirm_exchange_sp_add_district = (Spinner) findViewById(R.id.confirm_exchange_sp_add_district);// 地址下拉框
		confirm_exchange_rel_add_delivery_address = (RelativeLayout) findViewById(R.id.confirm_exchange_rel_add_delivery_address);// 新建地址模块
		confirm_exchange_rel_default_delivery_address = (RelativeLayout) findViewById(R.id.confirm_exchange_rel_default_delivery_address);// 默认地址模块

		confirm_exchange_bt_add_address = (Button) findViewById(R.id.confirm_exchange_bt_add_address);// 添加地址按钮
		confirm_exchange_tv_buttonOk = (Button) findViewById(R.id.confirm_exchange_tv_buttonOk1);// 确认按钮

		confirm_exchange_tv_pname = (TextView) findViewById(R.id.confirm_exchange_tv_pname);// 商品名称
		confirm_exchange_tv_pnumber = (TextView) findViewById(R.id.confirm_exchange_tv_pnumber);// 订单号
		confirm_exchange_tv_proderNum = (TextView) findViewById(R.id.confirm_exchange_tv_proderNum);// 商品编号
		confirm_exchange_tv_score = (TextView) findViewById(R.id.confirm_exchange_tv_score);// 所需积分
		confirm_exchange_tv_number_of_exchange = (TextView) findViewById(R.id.confirm_exchange_tv_number_of_exchange);// 兑换数量
		confirm_exchange_tv_Distribution_mode = (TextView) findViewById(R.id.confirm_exchange_tv_Distribution_mode);// 配送方式
		confirm_exchange_tv_Integral_consumption = (TextView) findViewById(R.id.confirm_exchange_tv_Integral_consumption);// 需消耗积分

		confirm_exchange_tv_Consignee = (TextView) findViewById(R.id.confirm_exchange_tv_Consignee);// 收货人
		confirm_exchange_tv_PhoneNum = (TextView) findViewById(R.id.confirm_exchange_tv_PhoneNum);// 电话号码
		confirm_exchange_tv_delivery_address = (TextView) findViewById(R.id.confirm_exchange_tv_delivery_address);// 收货地址

		InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);// 返回按钮
		InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);// 添加按钮
		InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);// 界面名称
		InformaReleaseManage_tvName.setText("确认兑换");
		InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE); // 隐藏加号
		srelative2 = (RelativeLayout) findViewById(R.id.srelative2); // 默认地址模块

		getDefaultAddress(); // 获取默认地址信息
	}

	/**
	 * 获取默认地址下的信息
	 */
	@SuppressLint("HandlerLeak")
	public void getDefaultAddress() {
		// The progress dialog stays up until handler receives a message, since handleMessage stops
		// it before switching.
		MyDialogUtils.start(Confirm_exchange_Activity.this);
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				String url = "http://api.points-mall.example/index.php?ac=xht_xt&op=eshop_exchange&key=YOUR_API_KEY&id="
						+ id + "&userid=";
				// The lookup is keyed by the product id from the Intent plus the logged-in user's
				// id.
				String netPath = url + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject obj;
					try {
						obj = (JSONObject) jsonParser.nextValue();

						// response is assigned before the message is sent, so the confirm click
						// and handlerAddAddress see the new code by the time the UI updates.
						response = obj.getInt("result");
						if (response == 0) { // 为0时表示没有默认地址

							handler.sendEmptyMessage(4);

						} else if (response == 1) {// 为1时表示有默认地址的情况

							Gson gson = new Gson();
							// The whole reply object is mapped into the bean, which supplies addr
							// and orderno to case 1 of handler.
							confirm_exchangePO = gson.fromJson(obj.toString(), Confirm_exchangePO.class);
							handler.sendEmptyMessage(1);

						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					handler.sendEmptyMessage(3);
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * 兑换成功提示
	 */
	private void showExchangeSuccessDialog() {
		// The dialog has only a positive button. Dismissing it leaves the user on this screen,
		// while "是的" opens the exchange list and finishes this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜您兑换成功！查看记录？").setCancelable(true).setPositiveButton("是的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Confirm_exchange_Activity.this, Exhange_List_Activity.class);
				startActivity(intent);
				finish();
			}

		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 添加地址
	 */
	private void add_Address() {
		// The form values are read on the UI thread and captured as finals before the worker
		// thread starts.
		final String relaname = confirm_exchange_et_add_Consignee.getText().toString(); // 收货人
		final String address = confirm_exchange_et_add_Consignee_address.getText().toString();// 详细地址
		final String phone = confirm_exchange_et_add_Consignee_phoneNum.getText().toString();// 电话号码
		final String cityName = confirm_exchange_sp_add_city.getSelectedItem().toString();// 地址城市
		final String QuName = confirm_exchange_sp_add_district.getSelectedItem().toString();// 地址区县
		// The checks run in this order and stop at the first empty field. The spinners also reject
		// their "请选择" prompt entry.
		if (relaname.equals("")) {
			Toast.makeText(this, "真实姓名不能为空!", 3000).show();
		} else if (address.equals("")) {
			Toast.makeText(this, "收货地址不能为空!", 3000).show();
		} else if (phone.equals("")) {
			Toast.makeText(this, "手机号码不能为空!", 3000).show();
		} else if (cityName.equals("") || cityName.equals("请选择")) {
			Toast.makeText(this, "城市名不能为空!", 3000).show();
		} else if (QuName.equals("") || QuName.equals("请选择")) {
			Toast.makeText(this, "区名不能为空!", 3000).show();
		} else {
			MyDialogUtils.start(Confirm_exchange_Activity.this);
			new Thread() {
				public void run() {
					super.run();

					String url = "http://api.points-mall.example/index.php?ac=xht_xt&op=eshop_addaddr&key=YOUR_API_KEY";

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));
					params.add(new BasicNameValuePair("realname", relaname));
					// City, district and detail are joined with no separator. For example, "A",
					// "B" and "C" are sent as "ABC".
					params.add(new BasicNameValuePair("addr", cityName + QuName + address));
					params.add(new BasicNameValuePair("tel", phone));

					String json = HttpUtil.postConnect(url, params);
					if (json != null) {
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							int result = obj.getInt("result");
							// optString gives an empty string when id is absent, and the value is
							// stored even when result is not 1.
							addressId = obj.optString("id");
							if (result != 1) {
								handlerAddAddress.sendEmptyMessage(2);
							} else if (result == 1) {
								handlerAddAddress.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handlerAddAddress.sendEmptyMessage(2);
						}
					} else {
						handlerAddAddress.sendEmptyMessage(2);
					}
				}
			}.start();
		}
	}

	/**
	 * 积分兑换
	 */
	@SuppressLint("HandlerLeak")
	public void eshop_excac() {
		MyDialogUtils.start(Confirm_exchange_Activity.this);
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				String adrIds;
				// With response 0, the id returned by add_Address is used. Otherwise an address id
				// picked on another screen (HttpFinals.AddressId) wins over the default address's
				// id.
				if (response == 0) { // 添加地址并且确认兑换
					adrIds = addressId;
				} else {
					adrIds = HttpFinals.AddressId.equals("") ? confirm_exchangePO.getAddr().getId() : HttpFinals.AddressId; // 选择的收货地址
				}
				// The product id from the Intent is sent here as pid, and the chosen address id is
				// sent as id.
				String url = "http://api.points-mall.example/index.php?ac=xht_xt&op=eshop_excac&key=YOUR_API_KEY&id=" + adrIds
						+ "&pid=" + id + "&userid=";
				String netPath = url + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject obj;
					try {
						obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						if (result == 1) {
							handlerExchange.sendEmptyMessage(1);
						} else {
							handlerExchange.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handlerExchange.sendEmptyMessage(2);
					}

				} else {
					handlerExchange.sendEmptyMessage(3);
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * Any message starts one background download of imageurl through ImageService. Success stores
	 * the bitmap and sends 1 to imageLoadedHandler; any exception signals imageFailedHandler.
	 */
	Handler loadImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						image = service.getImage(imageurl);
						imageLoadedHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						imageFailedHandler.sendMessage(new Message());
					}

					Looper.myLooper().quit();
				}
			}.start();
		}
	};

	/**
	 * Only what 1 is acted on. The bitmap in image was set before that message was sent.
	 */
	Handler imageLoadedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				confirm_exchange_iv_productImage.setImageBitmap(image);
				break;
			}
		}
	};

	/**
	 * On failure the launcher icon is shown. Returning false lets Handler's own handleMessage run
	 * too, and that does nothing for this plain Handler.
	 */
	Handler imageFailedHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			confirm_exchange_iv_productImage.setImageResource(R.drawable.ic_launcher);
			return false;
		}
	});

}
