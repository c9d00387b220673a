/*
 * Lists the user's delivery addresses for the points mall and lets one be set as default.
 * addressList fetches the list on a worker thread into eshop_MyAddress, and handler builds a
 * MyAddrresslListAdapter from it on the main thread. setaddrisv sends the default-address request;
 * setDefaultHandler reports the outcome and reloads the list on success. The static
 * HttpFinals.editAddressStatus is shared with other screens: onCreate sets it to "6", and onResume
 * reloads only when it is "1", "2" or "3".
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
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
import com.telbevio.xht_android.adapter.MyAddrresslListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能描述：代表收货地址列表界面
 */
public class MyAddressListActivity extends Activity {
    private Button administration_address;
    private ListView select_addressList;
    private LinearLayout InformaReleaseManage_is_back_btn, InformaReleaseManage_is_add_btn;
    private TextView InformaReleaseManage_tvName;
    /**
     * Replaced by the parsed response on success; the handler builds every adapter from whatever
     * object is here.
     */
    Eshop_MyAddress eshop_MyAddress = new Eshop_MyAddress();
    List<myaddressPo> addrlist = new ArrayList<myaddressPo>();
    myaddressPo po = new myaddressPo();
    MyAddrresslListAdapter adapter;
    Vibrator vibrator;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_address);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Reset to "6" so the onResume that follows onCreate does not start a second load on top
        // of the one from initView.
        HttpFinals.editAddressStatus = "6";
        initView();
        administration_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyAddressListActivity.this, AdminAddressListActivity.class);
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

    private void initView() {
        administration_address = (Button) findViewById(R.id.administration_address);
        select_addressList = (ListView) findViewById(R.id.select_addressList);

        InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
        InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);
        InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
        InformaReleaseManage_tvName.setText("选择收货地址");
        InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE);
        addressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any other value, including the "6" set in onCreate, skips the reload.
        if (HttpFinals.editAddressStatus.equals("1") || HttpFinals.editAddressStatus.equals("2") || HttpFinals.editAddressStatus.equals("3")) {
            addressList();
        }
    }

    public void addressList() {
        MyDialogUtils.start(MyAddressListActivity.this);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String netPath = "http://api.school-app.example/index.php?ac=xht_xt&op=eshop_myaddr&key=YOUR_API_KEY&userid=&userid=";
                netPath += MyApplication.user.getUserid();
                String json = HttpUtil.getConnect(netPath);
                if (json != null) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    try {
                        JSONObject obj = (JSONObject) jsonParser.nextValue();
                        int result = obj.getInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            eshop_MyAddress = gson.fromJson(obj.toString(), Eshop_MyAddress.class);
                            handler.sendEmptyMessage(1);
                        } else if (result == 0) {
                            handler.sendEmptyMessage(4);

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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyDialogUtils.stop();
            // A new adapter is built for every message, before the switch, so case 4 passes the
            // same object whose list it then clears.
            adapter = new MyAddrresslListAdapter(MyAddressListActivity.this, eshop_MyAddress, MyAddressListActivity.this);
            switch (msg.what) {

                case 1:
                    select_addressList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:

                    break;
                case 3:
                    Toast.makeText(MyAddressListActivity.this, "登录失败，请检查网络连接", 1000).show();
                    break;
                case 4:
                    // Empties the list left from the previous load, so the new adapter shows no
                    // rows.
                    eshop_MyAddress.getAddrlist().clear();

                    select_addressList.setAdapter(adapter);
                    Toast.makeText(MyAddressListActivity.this, "您尚未添加收货地址！", 1000).show();
                    break;
            }
        }
    };

    /**
     * The parameter id shadows the unused field of the same name; it is put into the request as
     * the address to mark.
     */
    public void setaddrisv(final String id) {
        MyDialogUtils.start(MyAddressListActivity.this);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String netPath = "http://api.school-app.example/index.php?ac=xht_xt&op=eshop_addrisv&key=YOUR_API_KEY&id=" + id + "&userid=";
                netPath += MyApplication.user.getUserid();
                String json = HttpUtil.getConnect(netPath);
                if (json != null) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    try {
                        JSONObject obj = (JSONObject) jsonParser.nextValue();
                        int result = obj.getInt("result");
                        if (result == 1) {
                            setDefaultHandler.sendEmptyMessage(1);
                        } else {
                            setDefaultHandler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing response is reported through the list handler, which also rebuilds
                    // the adapter before showing its toast.
                    handler.sendEmptyMessage(3);
                }
                Looper.myLooper().quit();
            }
        }.start();
    }

    private Handler setDefaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyDialogUtils.stop();
            switch (msg.what) {

                case 1:
                    // Vibrates for 500 ms, then reloads the list so the new default appears;
                    // addressList opens its own dialog.
                    vibrator.vibrate(500);
                    Toast.makeText(MyAddressListActivity.this, "设置成功！", 1000).show();
                    addressList();
                    break;
                case 2:
                    Toast.makeText(MyAddressListActivity.this, "设置失败！", 1000).show();
                    break;
                case 3:
                    Toast.makeText(MyAddressListActivity.this, "登录失败，请检查网络连接", 1000).show();
                    break;
            }
        }
    };
}
