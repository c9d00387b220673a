/*
 * Shows the results of one survey. A background thread fetches the survey title, the attendee
 * count and a packed string of per-question vote counts, then posts code 1, 2 or 3 to the handler.
 * Code 1 fills the header and calls getResearchResults, which adds a title and one bar row per
 * option for each question. The question texts and option lists come from the static arrays in
 * MeInformDetails. Those arrays must already be filled, and index i in them must match
 * surveyresultarray[i]. Code 2 reports that no response came back, and code 3 shows the no-people
 * text.
 */
package com.telbevio.xht_android.teacher.InformManage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.teacher.MeInformDetails;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：调研结果
 */
public class ResearchResults extends Activity {

	private int notificationid;
	/**
	 * Filled only when the results are drawn, and used to scale the vote bars.
	 */
	private int windowPX;//屏幕的宽度
	private String titleName;
	private int attendeenum;
	private String tihuanbiaoti;
	private LayoutInflater inflater;
	private LinearLayout survey_titile, survey_options,survey_surveyresultarray,ResearchResults_back_btn,voteresult_ll;
	/**
	 * Holds one entry per question, each entry being a "','"-joined list of vote counts.
	 */
	private String[] surveyresultarray;
	private TextView no_people, voteresult_num, voteresult_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research_results);
		initView();
		Listening();
	}

	public void initView() {
		inflater = LayoutInflater.from(this);
		// Falls back to -1 when the intent carries no id.
		notificationid = getIntent().getIntExtra("notificationID", -1);
		survey_titile = (LinearLayout) findViewById(R.id.survey_titile);
		survey_options = (LinearLayout) findViewById(R.id.survey_options);
		survey_surveyresultarray = (LinearLayout) findViewById(R.id.survey_surveyresultarray);
		ResearchResults_back_btn = (LinearLayout) findViewById(R.id.ResearchResults_back_btn);
		no_people = (TextView) findViewById(R.id.no_people_tx);
		voteresult_num = (TextView) findViewById(R.id.voteresult_num);
		voteresult_title = (TextView) findViewById(R.id.voteresult_title);
		voteresult_ll = (LinearLayout) findViewById(R.id.voteresult_ll);
		getSurveyResultDetails();
	}

	private void Listening() {
		ResearchResults_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	public void getSurveyResultDetails() {
		// The request runs off the UI thread, and its results reach the views only through the
		// handler.
		new Thread() {
			public void run() {
				String url = "http://api.school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=surveyResult"
						+ "&notificationid=" + notificationid;
				String json = HttpUtil.getConnect(url);
				if (json != null) {
					System.out.println("调研结果json:" + json);
					JSONObject obj = HttpUtil.jsonToObj(json);
					try {
						int result = obj.getInt("result");
						if (result == 1) {
							titleName = obj.getString("surveytitle");
							attendeenum = obj.getInt("attendeenum");
							// The vote counts arrive as one string and are split per question by
							// getStrings.
							surveyresultarray = getStrings(obj.getString("surveyresultarray"));
							System.out.println("surveyresultarray看看内容:"+surveyresultarray);
							// The fields above are set before this post, so the handler reads them
							// already filled.
							handler.sendEmptyMessage(1);
						}else {
							System.out.println(obj.getString("message"));
							handler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						// A parse failure posts nothing, so the screen is left unchanged.
						e.printStackTrace();
					}
				
				}else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	/**
	 * 把调研结果单独分离出来
	 * @param str
	 * @return
	 */
	public static String[] getStrings(String str) {
		System.out.println("传进来的str:" + str);
		// For example, "[{'1','2'},{'3','4'}]" becomes "1','2',,,'3','4". The outer markers are
		// removed and each brace becomes a comma, so question groups end up joined by "',,,'".
		str = str.replace("[{'", "").replace("'}]", "").replace("}", ",").replace("{", ",");//去掉无用的括号和引号
		System.out.println("看看选项的结果:" + str);
		// For the example above this gives ["1','2", "3','4"], with each question's counts still
		// joined by "','".
		String[] sArray = str.split("',,,'");
		return sArray;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 1 means the results were parsed, 2 means no response came back, and 3 means the
			// server result was not 1.
			switch (msg.what) {
			case 1:
				voteresult_title.setText(titleName);//标题
				voteresult_title.setVisibility(View.VISIBLE);
				voteresult_num.setText(Html
						.fromHtml("<font size='30'>本次调研共有<font color='#249CD5'>"
								+ attendeenum + "</font>位家长参加，调研结果是：</font>"));//调研人数
				voteresult_num.setVisibility(View.VISIBLE);
				voteresult_ll.setVisibility(View.VISIBLE);

				// Must run after surveyresultarray is set, since it indexes that array by
				// question.
				getResearchResults();
				break;

			case 2:
				Toast.makeText(ResearchResults.this, "调研结果详情暂时无法获取，请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
				
			case 3:
				no_people.setVisibility(View.VISIBLE);
				break;
			}
		};

	};

	/**
	 * 把调研结果显示到界面上
	 */
	public void getResearchResults() {
		/**
		 * 获取Android屏幕的宽度 这个目的就是为了 设置尺寸信息
		 */
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Measured in pixels, and the bar widths below are fractions of this value.
		windowPX = outMetrics.widthPixels;

		String[] teams = MeInformDetails.teams;
		String[] options = MeInformDetails.options;
		/**
		 * 遍历题目
		 */
		for (int i = 0; i < teams.length; i++) {
			/**
			 * 添加题目
			 */
			TextView tv = new TextView(this);
			tv.setText(teams[i]);// 题目赋值
			tv.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));// 设置颜色
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);// 设置字体大小
			tv.setPadding(0, 10, 0, 0);// 设置留白
			survey_titile.addView(tv);// 把题目添加到布局中

			// votes[h] is read for every option, so each question needs at least as many counts as
			// options, and every count must be a plain integer or Integer.valueOf throws.
			String[] votes = surveyresultarray[i].split("','");
			String[] xuanxiang = options[i].split("','");
			
			// This total is the denominator that turns each count into a share of the bar width.
			int sum = 0;
			for (int h = 0; h < xuanxiang.length; h++) {
				int count = Integer.valueOf(votes[h]);
				sum += count;
			}
			/**
			 * 装载选项的XML，并且获取控件
			 */
			for (int j = 0; j < xuanxiang.length; j++) {
				LinearLayout rl = (LinearLayout) inflater.inflate(R.layout.surveyresult_item, null);
				TextView tb = (TextView) rl.findViewById(R.id.surveyresult_option);//选项
				TextView number = (TextView) rl.findViewById(R.id.surveyresult_number);//有多少人投票
				LinearLayout ll = (LinearLayout) rl.findViewById(R.id.surveyresult_ll);

				tb.setText(xuanxiang[j]);// 选项赋值
				TextView surveyresult = new TextView(this);
				surveyresult.setBackgroundResource(R.color.bili);// 设置调研结果的颜色

				/**
				 * 解析调研结果 【'1','2','3'】
				 */
				int count = Integer.valueOf(votes[j]);
				// The bar spans count/sum of three-fifths of the screen, using integer division.
				// For example, width 1080, count 2 and sum 5 give 1080*3*2/5/5 = 259. When sum is
				// 0 the division is skipped and the width is 0.
				surveyresult.setWidth(sum == 0 ? 0 : windowPX * 3 * count / sum / 5);// 设置投票的多少

				ll.addView(surveyresult);// 添加投票线
				number.setText(count + "票");// 投票的多少
				survey_titile.addView(rl);// 把rl添加到布局里面
			}
		}
	}

	/**
	 * 把调研选项单独分离
	 * @param str
	 * @return
	 */
	public static String[] getOptionString(String str) {
		// Applies the same transformation as getStrings, splitting a packed string into one
		// "','"-joined group per question.
		System.out.println("传进来的str" + str);
		str = str.replace("[{'", "").replace("'}]", "").replace("}", ",").replace("{", ",");
		System.out.println("看看" + str);
		String[] sArray = str.split("',,,'");
		return sArray;
	}

}
