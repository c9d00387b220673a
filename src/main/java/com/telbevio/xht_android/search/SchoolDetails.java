/*
 * Shows one school's details: a header with badge, type label, name, address and follow button, a
 * four-tab pager, and the follow toggle. onCreate builds the tabs and pager, then getSchoolDetail
 * fetches the school on a background thread. Worker threads only set detail and post a code to the
 * handler, which updates views on the main thread: 0 loaded, 1 followed, 2 unfollowed, 3 no
 * answer. The tab radio buttons and the pager keep each other in step through two listeners. The
 * loaded introduction is kept in the static schoolContent and handed to the School_Introduce
 * fragment at pager position 0 by setIntroduce.
 */
package com.telbevio.xht_android.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.SchoolDetail;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SchoolDetailFragAdapter;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校详情页面
 * 
 */
public class SchoolDetails extends FragmentActivity implements View.OnClickListener {
	private LinearLayout SchoolDetail_back_btn;

	/**
	 * Tab titles; their count sets each tab's width and the number of radio buttons, whose ids are
	 * the indexes 0 to 3.
	 */
	private static final String[] TABS = { "介绍", "新闻", "活动", "招生" };

	private LayoutInflater inflater;

	private ViewPager viewPager;

	private RadioGroup radioGroup;

	private ImageView cursor;

	private ImageView faceImg, attention, scltype;

	private TextView schoolname, address;

	private SchoolDetail detail;

	private SchoolDetailFragAdapter adapter;

	/**
	 * Whether the current user follows this school; it picks unAttention or addAttention on a tap,
	 * and is set from favid on load and by messages 1 and 2.
	 */
	private boolean isAttention = false;

	/**
	 * Static, so setIntroduce can hand the text to the fragment whenever the introduction page
	 * exists; filled by message 0.
	 */
	public static String schoolContent;

	private ImageLoaderUtil imageUtil;

	/**
	 * Holds -1 when the starting intent carried no schoolID extra, and that value is still sent to
	 * the server.
	 */
	private int schoolID;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ImageLoaderUtil.imageLoader.displayImage(
						detail.getSchoolbadgeurl(), faceImg,
						ImageLoaderUtil.options);
				// Schooltype "1", "2" and "3" pick their own label; any other value falls back to
				// label 1.
				if (detail.getSchooltype().equals("1")) {
					scltype.setBackgroundResource(R.drawable.label_schooltype_1);
				} else if (detail.getSchooltype().equals("2")) {
					scltype.setBackgroundResource(R.drawable.label_schooltype_2);
				} else if (detail.getSchooltype().equals("3")) {
					scltype.setBackgroundResource(R.drawable.label_schooltype_3);
				} else {
					scltype.setBackgroundResource(R.drawable.label_schooltype_1);
				}
				schoolname.setText(detail.getSchoolname());
				schoolContent = detail.getSchoolintroduce();
				address.setText(detail.getSchooladdress());
				// A favid of 0 means not followed; any other value is the collection id that
				// unAttention later sends.
				if (detail.getFavid() == 0) {
					attention.setBackgroundResource(R.drawable.followed);
					isAttention = false;
				} else {
					attention.setBackgroundResource(R.drawable.cancelfollowed);
					isAttention = true;
				}
				// The introduction page is there once the pager has laid out, which may come after this answer.
				viewPager.post(new Runnable() {
					public void run() {
						setIntroduce();
					}
				});
				break;
			case 1:
				isAttention = true;
				// Mirrors the follow in the local store kept by MyApplication.helper, as case 2
				// removes it again.
				MyApplication.helper.addAttention(detail, MyApplication.user
						.getUserid());
				Toast.makeText(SchoolDetails.this, "关注成功", 1000).show();
				attention.setBackgroundResource(R.drawable.cancelfollowed);
				break;
			case 2:
				isAttention = false;
				MyApplication.helper.deleteSchool(detail.getSchoolid());
				Toast.makeText(SchoolDetails.this, "已取消关注", 1000).show();
				attention.setBackgroundResource(R.drawable.followed);
				break;
			case 3:
				Toast.makeText(SchoolDetails.this, "登录失败，请检查网络连接", 1000).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_details);
		initView();
	}

	public void initView() {
		inflater = LayoutInflater.from(this);
		SchoolDetail_back_btn = (LinearLayout) findViewById(R.id.SchoolDetail_back_btn);
		SchoolDetail_back_btn.setOnClickListener(this);
		faceImg = (ImageView) findViewById(R.id.schoolDetail_face);
		scltype = (ImageView) findViewById(R.id.SchoolDetail_SclType);
		attention = (ImageView) findViewById(R.id.SchoolDetail_attention);
		attention.setOnClickListener(this);
		schoolname = (TextView) findViewById(R.id.SchoolDetail_SclName);
		address = (TextView) findViewById(R.id.SchoolDetail_address);
		schoolID = getIntent().getIntExtra("schoolID", -1);
		viewPager = (ViewPager) findViewById(R.id.pager);
		cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
		radioGroup = (RadioGroup) findViewById(R.id.student_infomation_rg);
		createBody(inflater, viewPager, radioGroup, TABS);
		cursor.setBackgroundResource(R.drawable.slidebt);
		adapter = new SchoolDetailFragAdapter(getSupportFragmentManager(),
				schoolID);
		viewPager.setAdapter(adapter);
		imageUtil = new ImageLoaderUtil(SchoolDetails.this);
		// Called last so the pager and header views exist before the handler fills them.
		getSchoolDetail();
	}

	public void getSchoolDetail() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=schoolinfo";
				String netPath = url + "&schoolid=" + schoolID;
				// The userid is added only for a logged-in user, which lets the answer carry that
				// user's favid.
				if (MyApplication.user != null) {
					netPath = netPath + "&userid="
							+ MyApplication.user.getUserid();
				}
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						int result = object.getInt("result");
						// Any other result sends nothing, so the header stays unfilled and detail
						// stays null, which keeps the follow button inactive.
						if (result == 1) {
							detail = MyApplication.gson.fromJson(json,
									SchoolDetail.class);
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A missing answer is reported by message 3.
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	public void addAttention() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=info_collect";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Needs a logged-in user and loaded detail; onClick checks both before calling.
				params.add(new BasicNameValuePair("userid", ""
						+ MyApplication.user.getUserid()));
				params.add(new BasicNameValuePair("shid", ""
						+ detail.getSchoolid()));
				params.add(new BasicNameValuePair("contenttype", "5"));
				String json = HttpUtil.postConnect(url, params);
				if (json != null) {
					JSONObject obj = HttpUtil.jsonToObj(json);
					try {
						int result = obj.getInt("result");
						if (result == 1) {
							handler.sendEmptyMessage(1);
							// The returned fid is stored as favid, which unAttention sends as the
							// collectionid.
							detail.setFavid(obj.getInt("fid"));
						} else {
							System.out.println("关注失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	/**
	 * 取消关注
	 */
	public void unAttention() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=deleteyCollection";
				// The follow is removed by the collection id stored in favid, not by the school
				// id.
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&collectionid="
						+ detail.getFavid();
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						int result = object.getInt("result");
						if (result == 1) {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	public void createBody(final LayoutInflater inflater,
			final ViewPager viewPager, final RadioGroup radioGroup, String[] tabs) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives 270 px;
		// the cursor gets the same width so it covers one tab.
		int radioWidth = outMetrics.widthPixels / tabs.length;

		final ImageView cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = radioWidth;
		cursor.setLayoutParams(params);

		// Cleared first so calling this again does not stack a second set of buttons.
		radioGroup.removeAllViews();
		for (int i = 0; i < tabs.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.radiobutton, null);
			// The id equals the index, so onCheckedChanged can use checkedId both as child index
			// and as page index.
			rb.setId(i);
			rb.setText(tabs[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(radioWidth,
					ViewGroup.LayoutParams.FILL_PARENT));
			rb.getBackground().setAlpha(10);
			radioGroup.addView(rb);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Swiping the pager clicks the matching tab, so the cursor follows; the bound
				// check skips pages beyond the tab count.
				if (radioGroup != null && radioGroup.getChildCount() > pos)
					radioGroup.getChildAt(pos).performClick();
			}

			@Override
			public void onPageScrolled(int pos, float posOffset,
					int posOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Left edge where the cursor last stopped, used as the start of the next slide; it
			// begins at 0, the first tab.
			int currentX = 0;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TranslateAnimation animation = new TranslateAnimation(currentX,
						((RadioButton) radioGroup.getChildAt(checkedId))
								.getLeft(), 0, 0);
				animation.setDuration(200);
				// Keeps the cursor at its end point after the 200 ms slide instead of jumping
				// back.
				animation.setFillAfter(true);
				cursor.startAnimation(animation);

				currentX = ((RadioButton) radioGroup.getChildAt(checkedId))
						.getLeft();
				viewPager.setCurrentItem(checkedId);
				// Refills the introduction on each tab change as well as after loading.
				setIntroduce();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SchoolDetail_back_btn:
			this.onBackPressed();
			break;

		case R.id.SchoolDetail_attention:
			// A user who is not logged in is sent to Login, and this screen closes. Until the
			// details have come there is no school to follow yet.
			if (MyApplication.user != null && detail != null) {
				if (isAttention) {
					unAttention();
				} else {
					addAttention();
				}
			} else {
				if (MyApplication.user == null) {
					Intent intent = new Intent(this, Login.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		}
	}

	/**
	 * Finds the fragment at pager position 0 by its tag and passes it the current schoolContent.
	 */
	public void setIntroduce() {

		// Tag given by the pager adapter to its first fragment
		School_Introduce fg = (School_Introduce) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		fg.showintroduces(schoolContent);
	}

}
