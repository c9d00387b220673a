/*
 * Creates a new delivery address on the same layout as the edit screen, but starting with empty
 * fields. initView only looks up views and sets the title, and the OK button runs add_Address.
 * add_Address checks the name, address, phone and both spinner picks on the UI thread, then posts
 * them from a worker thread. The worker hands handler a code (0 failed, 1 added, 2 no response),
 * and on success it first sets HttpFinals.editAddressStatus to "2".
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.HttpFinals;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址
 */
public class InsertAddressByIdActivity extends Activity {

	private LinearLayout InformaReleaseManage_is_back_btn;
	private LinearLayout InformaReleaseManage_is_add_btn;
	private TextView InformaReleaseManage_tvName;
	private EditText editAddress_etname;
	private EditText editAddress_etaddress;
	private EditText editAddress_etphoneNum;
	private Spinner editAddress_spCity;
	private Spinner editAddress_spDistrict;
	private Button editAddress_btok;
	private String id;
	private List<String> lsCity = new ArrayList<String>();
	private List<String> lsQu = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen reuses activity_edit_delivery_address, so the view ids match
		// EditAddressByIdActivity; the title text set in initView is what tells the two apart on
		// screen.
		setContentView(R.layout.activity_edit_delivery_address);
		// initView must run before the listeners are attached, because it is what assigns
		// editAddress_btok and the back button.
		initView();
		editAddress_btok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				add_Address();
			}
		});
		InformaReleaseManage_is_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void initView() {
		this.editAddress_etname = (EditText) findViewById(R.id.editAddress_etname);
		this.editAddress_etaddress = (EditText) findViewById(R.id.editAddress_etaddress);
		this.editAddress_etphoneNum = (EditText) findViewById(R.id.editAddress_etphoneNum);
		this.editAddress_spCity = (Spinner) findViewById(R.id.editAddress_spCity);
		this.editAddress_spDistrict = (Spinner) findViewById(R.id.editAddress_spDistrict);
		this.editAddress_btok = (Button) findViewById(R.id.editAddress_btok);

		this.InformaReleaseManage_is_back_btn = (LinearLayout) this
				.findViewById(R.id.InformaReleaseManage_is_back_btn);
		this.InformaReleaseManage_is_add_btn = (LinearLayout) this
				.findViewById(R.id.InformaReleaseManage_is_add_btn);
		this.InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
		this.InformaReleaseManage_tvName.setText("新增收货地址");
		this.InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE);
	}

	private void add_Address() {
		final String relaname = this.editAddress_etname.getText().toString();
		// Nothing here pre-selects the spinners, so they hold the layout's initial choice until
		// the user changes them.
		final String address = this.editAddress_etaddress.getText().toString();
		final String phone = this.editAddress_etphoneNum.getText().toString();
		final String cityName = this.editAddress_spCity.getSelectedItem()
				.toString();
		final String QuName = this.editAddress_spDistrict.getSelectedItem()
				.toString();
		// The checks run in field order and stop at the first failure, so one tap shows at most
		// one toast. A spinner left on "请选择" counts as nothing chosen.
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
			MyDialogUtils.start(this);
			// The worker thread reads only the final locals captured above and never the views.
			new Thread() {
				@Override
				public void run() {
					super.run();
					// 添加地址
					String url = "http://api.shop.example/index.php?ac=xht_xt&op=eshop_addaddr&key=YOUR_API_KEY";
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Unlike the edit screen, no "id" is sent; the request carries only userid,
					// realname, addr and tel.
					params.add(new BasicNameValuePair("userid",
							MyApplication.user.getUserid() + ""));
					params.add(new BasicNameValuePair("realname", relaname));
					// The parts are joined with no separator: city "A", district "B" and address
					// "12" go out as "AB12". EditAddressByIdActivity.select later splits that form
					// apart by prefix.
					params.add(new BasicNameValuePair("addr", cityName + QuName
							+ address));
					params.add(new BasicNameValuePair("tel", phone));

					String json = HttpUtil.postConnect(url, params);
					// Prints the raw response body, or null, to standard output before it is
					// parsed.
					System.out.println("修改地址" + json);
					if (json != null) {
						try {
							JSONObject obj = new JSONObject(json);
							int result = obj.getInt("result");
							// Any result other than 1 counts as failure. A missing or non-integer
							// result throws JSONException, which is also reported as code 0.
							if (result != 1) {
								handler.sendEmptyMessage(0);
							} else if (result == 1) {
								// The flag is set before message 1 is posted, and the value "2"
								// sets it apart from the "1" that EditAddressByIdActivity writes
								// to the same static field.
								HttpFinals.editAddressStatus = "2";
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}
					} else {
						// A null body from HttpUtil.postConnect is reported as no response (code
						// 2), apart from a server rejection (code 0).
						handler.sendEmptyMessage(2);
					}
				}
			}.start();
		}
	}

	/**
	 * The handler runs on the UI thread and always stops the dialog first; only code 1 finishes
	 * the activity, so after a failure the form stays open with its input intact.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				Toast.makeText(InsertAddressByIdActivity.this, "新增失败！",3000).show();
				break;
			case 1:
				Toast.makeText(InsertAddressByIdActivity.this, "新增成功！", 3000)
						.show();
				finish();
				break;
			case 2:
				Toast.makeText(InsertAddressByIdActivity.this, "请检查你的网络！",
						3000).show();
				break;
			}
		}
	};
}
