/*
 * Shows a points mall: each time the screen resumes, a worker thread fetches the user's score and
 * product list from a web API, Gson parses it into integralPo, and a message to a main-thread
 * Handler builds the grid adapter and shows the score. A sort popup from the top-bar button posts
 * messages 4, 5 or 7. The handler answers these by sorting the shared product list in place and
 * refreshing the grid. Tapping a grid item opens a detail screen, and two panels open the exchange
 * list and the user's points list. integralPo is written by the worker thread and read by the
 * handler and the item listener, so both depend on message 1 having arrived.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.IntegralPo;
import com.telbevio.xht_android.Beans.Integral_mall_List;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.IntegralMall_Adapter;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//积分商城
public class Integral_Mall_Activity extends Activity {

	private GridView integral_mall_gv_product_list;
	private TextView integral_mall_tv_myintegral;
	private TextView integral_mall_tv_productName;
	private TextView integral_mall_tv_intergals;
	private TextView integral_mall_tv_stocks;
	private TextView integral_mall_tv_productName_too;
	private TextView integral_mall_tv_intergals_too;
	private TextView integral_mall_tv_stocks_too;
	private TextView integral_mall_tv_productName_tooo;
	private TextView integral_mall_tv_intergals_tooo;
	private TextView integral_mall_tv_stocks_tooo;
	private TextView integral_mall_tv_Change_records;
	private ImageView integral_mall_tv_image_img;
	private ImageView integral_mall_tv_image_img_too;
	private ImageView integral_mall_tv_image_img_tooo;
	private LinearLayout InformaReleaseManage_is_back_btn;
	private LinearLayout InformaReleaseManage_is_add_btn;
	/**
	 * Replaced on every sort-menu tap; the button listeners read this field, so they dismiss the
	 * popup that was shown most recently.
	 */
	private PopupWindow popUpWin;
	private RelativeLayout InformaReleaseManage_top_menu;
	private LinearLayout integral_tv_integral;
	private LinearLayout integral_tv_integral_ad;
	private ImageView InformaReleaseManage_add_btn3;
	private TextView myIntegralBtn;
	
	/**
	 * Null until the handler receives message 1; sort messages check this to know whether the list
	 * has loaded.
	 */
	IntegralMall_Adapter adapter;
	/**
	 * Last successful response, set on the worker thread; null before the first load, and replaced
	 * on every resume.
	 */
	IntegralPo integralPo;
	Integral_mall_List integral_mall_List=new Integral_mall_List();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		// Must run before the listeners below are attached, because every view field is null until
		// initView binds it.
		initView();
		InformaReleaseManage_is_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integral_Mall_Activity.this.finish();

					}
				});
		integral_mall_gv_product_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(Integral_Mall_Activity.this,
								Integral_mall_productInformationActivity.class);
						// position is used directly as an index into integralPo's product list, so
						// this relies on the grid showing that list in its current order. The sort
						// cases reorder that same list in place.
						intent.putExtra("id", integralPo.getProlist().get(position).getId());	
						intent.putExtra("imageurl", integralPo.getProlist().get(position).getImgurl());	
						// Passes the user's current balance along with the chosen product.
						intent.putExtra("myIntegral", integralPo.getScore());	
						startActivity(intent);// 启动页面
					}
				});
		integral_tv_integral_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Integral_Mall_Activity.this,
						Exhange_List_Activity.class);
				startActivity(intent);
			}
		});
		//我的积分列表
		integral_tv_integral.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Integral_Mall_Activity.this,
						MyIntegralList.class);
				startActivity(intent);
			}
		});
		InformaReleaseManage_is_add_btn
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the sort menu under the top bar; the sort runs later, when the handler
				// receives the posted message.
				showSortPopWindow(Integral_Mall_Activity.this,
						InformaReleaseManage_is_add_btn);

			}
		});
		
	}

	private void initView() {
		integral_mall_gv_product_list=(GridView) findViewById(R.id.integral_mall_gv_product_list);
		integral_mall_tv_myintegral=(TextView) findViewById(R.id.integral_mall_tv_myintegral);
		
		integral_mall_tv_Change_records=(TextView) findViewById(R.id.integral_mall_tv_Change_records);
		
		integral_mall_tv_productName=(TextView) findViewById(R.id.integral_mall_tv_productName);
		integral_mall_tv_intergals=(TextView) findViewById(R.id.integral_mall_tv_intergals);
		integral_mall_tv_stocks=(TextView) findViewById(R.id.integral_mall_tv_stocks);
		
		integral_mall_tv_productName_too=(TextView) findViewById(R.id.integral_mall_tv_productName_too);
		integral_mall_tv_intergals_too=(TextView) findViewById(R.id.integral_mall_tv_integral_too);
		integral_mall_tv_stocks_too=(TextView) findViewById(R.id.integral_mall_tv_stocks_too);
		
		integral_mall_tv_productName_tooo=(TextView) findViewById(R.id.integral_mall_tv_productName_tooo);
		integral_mall_tv_intergals_tooo=(TextView) findViewById(R.id.integral_mall_tv_integral_tooo);
		integral_mall_tv_stocks_tooo=(TextView) findViewById(R.id.integral_mall_tv_stocks_tooo);
		
		integral_mall_tv_image_img=(ImageView) findViewById(R.id.integral_mall_tv_image_img);
		integral_mall_tv_image_img_too=(ImageView) findViewById(R.id.integral_mall_tv_image_img_too);
		integral_mall_tv_image_img_tooo=(ImageView) findViewById(R.id.integral_mall_tv_image_img_tooo);
		
		InformaReleaseManage_is_back_btn=(LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
		InformaReleaseManage_is_add_btn=(LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);
		InformaReleaseManage_top_menu=(RelativeLayout) findViewById(R.id.InformaReleaseManage_top_menu);
		
		// The add button in the shared top bar is shown here so it can serve as this screen's
		// sort-menu trigger.
		InformaReleaseManage_is_add_btn.setVisibility(View.VISIBLE);
		myIntegralBtn=(TextView)findViewById(R.id.myIntegralBtn);
		integral_tv_integral=(LinearLayout)findViewById(R.id.integral_tv_integral);
		integral_tv_integral_ad=(LinearLayout)findViewById(R.id.integral_tv_integral_ad);
	}

	/**
	 ****************************************************网络处理区域****************************************************************
	 **/

	/**
	 * 获取积分商城
	 * 
	 **/
	public void getProductList(final int code) {

		// The progress dialog opened here is closed in handleMessage, which stops it on every
		// message it receives.
		MyDialogUtils.start(Integral_Mall_Activity.this);
		new Thread() {
			public void run() {
				// Gives this worker thread its own Looper. It is quit at the end, so the thread
				// ends once the request is answered.
				Looper.prepare();
				String Url = "http://api.mall.example/index.php?ac=xht_xt&op=eshop_indexlist&key=YOUR_API_KEY&userid=";
				// The request is tied to the logged-in user by appending their userid to the
				// query.
				String netPath = Url + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				// A null response is treated as a network failure and reported as message 3, which
				// shows a toast.
				if (json != null) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						// Only result 1 counts as success. Any other value posts message 2, which
						// the handler handles only by closing the dialog.
						if (result == 1) {
							Gson gson = new Gson();
							// Gson maps the whole response object onto IntegralPo, including the
							// score and the product list.
							integralPo=gson.fromJson(obj.toString(), IntegralPo.class);	
							handler.sendEmptyMessage(1);
						}else{
							handler.sendEmptyMessage(2);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				else {
					handler.sendEmptyMessage(3);
				}
				// Without quitting, the loop started by Looper.prepare would keep this thread
				// alive.
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 ****************************************************网络处理区域****************************************************************
	 **/

	/**
	 ****************************************************UI数字处理区域****************************************************************
	 **/
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler is created while the activity is built on the main thread, so this runs
			// on the main thread and may touch views.
			MyDialogUtils.stop();
			// Guards the sort messages, for example a sort tap while the first load is still
			// pending, because sorting needs adapter and integralPo.
			if (msg.what > 3 && adapter == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// The adapter is created only here. Cases 4 to 7 use adapter and integralPo, so
				// they are skipped until message 1 has arrived.
				adapter = new IntegralMall_Adapter(Integral_Mall_Activity.this, integralPo);
				integral_mall_tv_myintegral.setText(integralPo.getScore());
				integral_mall_gv_product_list.setAdapter(adapter);
				break;
			case 3:
				Toast.makeText(Integral_Mall_Activity.this, "请检查网络连接", 1000)
						.show();
				break;
			case 4:
				Collections.sort(integralPo.getProlist(), new Comparator<Integral_mall_List>() {
					@Override
					public int compare(Integral_mall_List lhs,
							Integral_mall_List rhs) {
						// Scores arrive as strings and are parsed for each comparison. A score
						// that is not an integer string makes parseInt throw NumberFormatException
						// out of the sort.
						int aa=Integer.parseInt(lhs.getScore());
						int bb=Integer.parseInt(rhs.getScore());
						// Ascending by score: comparing 300 with 120 returns 1, so 120 is placed
						// before 300.
						return aa==bb?0:(aa>bb?1:-1);
					}
				});
				// The list was reordered in place, so only a redraw is needed and no new adapter.
				adapter.notifyDataSetChanged();
				break;
				
			case 5:
				Collections.sort(integralPo.getProlist(), new Comparator<Integral_mall_List>() {
					@Override
					public int compare(Integral_mall_List lhs,
							Integral_mall_List rhs) {
						int aa=Integer.parseInt(lhs.getScore());
						int bb=Integer.parseInt(rhs.getScore());
						// The comparison is reversed, so higher scores come first: 120 against 300
						// returns 1 and 300 leads.
						return aa==bb?0:(aa<bb?1:-1);
					}
				});
				adapter.notifyDataSetChanged();
				
				break;
			case 6:
				Collections.sort(integralPo.getProlist(), new Comparator<Integral_mall_List>() {
					@Override
					public int compare(Integral_mall_List lhs,
							Integral_mall_List rhs) {
						int aa=Integer.parseInt(lhs.getScore());
						int bb=Integer.parseInt(rhs.getScore());
						// Same ascending score order as message 4.
						return aa==bb?0:(aa>bb?1:-1);
					}
				});
				adapter.notifyDataSetChanged();
				
				
				break;
			case 7:
				Collections.sort(integralPo.getProlist(), new Comparator<Integral_mall_List>() {
					@Override
					public int compare(Integral_mall_List lhs,
							Integral_mall_List rhs) {
						// Orders by numeric id with larger ids first; for example, id 42 comes
						// before id 7.
						int aa=Integer.parseInt(lhs.getId());
						int bb=Integer.parseInt(rhs.getId());
						return aa==bb?0:(aa<bb?1:-1);
					}
				});
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};

	};

	/**
	 ****************************************************UI数字处理区域****************************************************************
	 **/

	/**
	 ****************************************************UI处理区域****************************************************************
	 **/

	private void showSortPopWindow(Context context, View parent) {
		// The menu is placed just under the top bar: its y offset is the bar height plus the
		// status-bar height, which is read as the top of the visible display frame. With a 96 px
		// bar and a 48 px status bar it shows 144 px down and 8 px in from the right edge.
		int topHigth = InformaReleaseManage_top_menu.getHeight();
		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		View myView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_selection_sort_popwindow, null);

		Button bt1 = (Button) myView.findViewById(R.id.pop_bt1);
		Button bt2 = (Button) myView.findViewById(R.id.pop_bt2);
		Button bt3 = (Button) myView.findViewById(R.id.pop_bt3);

		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button closes the menu first and then posts its sort code. Button one posts
				// 4 (score ascending), button two posts 5 (score descending) and button three
				// posts 7 (id descending).
				popUpWin.dismiss();
				handler.sendEmptyMessage(4);
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUpWin.dismiss();
				handler.sendEmptyMessage(5);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUpWin.dismiss();
				handler.sendEmptyMessage(7);
			}
		});

		// 显示PopupWindow
		popUpWin = new PopupWindow(myView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popUpWin.setBackgroundDrawable(new BitmapDrawable());
		popUpWin.setOutsideTouchable(false);
		// The second setSoftInputMode call replaces this value, so the popup is left with
		// ADJUST_RESIZE.
		popUpWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popUpWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The add button is used only to reach the activity's window; the popup is placed relative
		// to the window's top-right corner, not to the button.
		popUpWin.showAtLocation((View) findViewById(R.id.InformaReleaseManage_is_add_btn),
				Gravity.RIGHT | Gravity.TOP, 8, topHigth + statusBarHeight);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 ****************************************************UI处理区域****************************************************************
	 **/

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics SDKs are notified on resume here and on pause in onPause, so each
		// visit is recorded as a matched pair.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Loads after onCreate has bound the handler's target views, and again whenever the mall
		// comes back into view, so the balance is current after an exchange.
		getProductList(3);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Mirrors the two SDK calls in onResume, keeping them paired for the push and analytics
		// libraries.
		MobclickAgent.onPause(this);
	}
}
