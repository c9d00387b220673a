/*
 * Runs a timed quiz screen: it asks the server whether the user has saved progress for the unit in
 * extra "dyid", then loads either a fresh or a saved question list into xtResult and shows one
 * question at a time. Background threads do all network work, set the shared error text or
 * xtResult, and then post a numbered message to handler; handler runs the UI step for that number
 * and always closes the progress dialog first. Answers live in array, keyed by question id, and
 * every option tap sends the whole map back to the server. Paging by buttons or horizontal swipes
 * moves the page index, and going past the last question, or tapping dtk, opens Answer_Activity,
 * whose result code drives onActivityResult.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.XtContext;
import com.telbevio.xht_android.Beans.XtResult;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Xt_Activity extends Activity implements View.OnClickListener {

	XtResult xtResult = new XtResult();
	TextView title, num1, context_title, num2, dtk;
	TextView next, last;
	TextView A_sel, B_sel, C_sel, D_sel, A_sel_word, B_sel_word, C_sel_word,
			D_sel_word;
	LinearLayout A_layout, B_layout, C_layout, D_layout, top_return,
			nextlastlayout;
	/**
	 * Zero-based index into xtResult.getXtlist() of the question on screen.
	 */
	int page = 0;
	/**
	 * Elapsed answering time in whole seconds, raised by the timer thread and passed on to
	 * Answer_Activity.
	 */
	int time = 0;
	String error;
	LinearLayout sel_layout;
	TextView title_date;
	/**
	 * Question id to answer: "-1" for unanswered, "2" for a single choice, "0,2" for several,
	 * where digits 0 to 3 are options A to D.
	 */
	HashMap<String, String> array = new HashMap<String, String>();
	/**
	 * layout and textviews are filled in init so that index i is option i, matching the digits
	 * stored in array.
	 */
	LinearLayout layout[] = new LinearLayout[4];
	TextView textviews[] = new TextView[4];
	/**
	 * Scratch slots for multi-select; slot i holds "" + i while option i is picked.
	 */
	String sels[] = new String[4];
	String savename = "";
	GestureDetector gestureDetector;
	Thread timer;

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Horizontal travel decides direction: dragging from x=500 to x=250 gives -250, below
			// -200, so it goes to the next question; a move of 200 pixels or less does nothing.
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			System.out.println(x);
			if (x > 200) {
				lastpage();
			} else if (x < -200) {
				nextpage();
			}
			return true;
		}
	};
	
	/**
	 * Built on the UI thread during field setup, so messages from worker threads are handled on
	 * the main thread, where views may be touched.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, including 6 from saveAnswers, which has no case below and so
			// only closes the dialog.
			MyDialogUtils.stop();
			switch (msg.what) {
			case 0:
				// error is always written by the worker before it sends 0, so the text shown
				// belongs to that failure.
				Toast.makeText(Xt_Activity.this, error, 3000).show();
				break;

			case 1:
				// A fresh list starts with every question unanswered before the first page is
				// drawn and the timer starts.
				for (XtContext xt : xtResult.getXtlist()) {
					array.put(xt.getId(), "-1");
				}
				PageChange();
				nextlastlayout.setVisibility(View.VISIBLE);
				sel_layout.setVisibility(View.VISIBLE);
				starttime();
				break;

			case 2:
				Intent it=new Intent(Xt_Activity.this, PromptWindow.class);
				it.putExtra("xxx", new String[]{"该习题已暂存是否读取","读取","从新开始做"});
				startActivityForResult(it,100);
				break;

			case 3:
				// Code 3 comes from checkSaved when the server reports result 1.
				loadQuestions(getIntent().getStringExtra("dyid"));
				break;
				
			case 4:
				// Saved answers replace the "-1" default only when non-empty, so blank saved
				// answers still read as unanswered.
				for (XtContext xt : xtResult.getXtlist()) {
					array.put(xt.getId(), "-1");
					if(xt.getUser_ans().length()>0){
						array.put(xt.getId(), xt.getUser_ans());
					}
				}
				PageChange();
				break;
				
			case 5:
				// Formats time as mm:ss, for example 125 seconds gives minute 2 and seconds 5,
				// shown as "02:05".
				int seconds=time%60;
				int minute=time/60;
				String aa="";
				if(minute<10){
					aa+="0"+minute;
				}else{
					aa+=minute;
				}
				
				if(seconds<10){
					aa+=":0"+seconds;
				}else{
					aa+=":"+seconds;
				}
				title_date.setText("答题时间  "+aa);
				break;
			}
			return false;
		}
	});
	
	// 记录用户答题用的时间的
		private void starttime() {
			// Each call starts a new thread and stores it in timer; the loop ends only when
			// interrupted, which onDestroy does.
			timer = new Thread() {
				public void run() {
					try {
						while (true) {
							sleep(1000);
							time++;
							// time is raised on this thread, while the label is updated on the UI
							// thread through message 5.
							handler.sendEmptyMessage(5);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			};
			timer.start();
		}

	/** Ends the answer timer, whose thread would otherwise tick on after the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.interrupt();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xtlist);
		init();
		// The first network check runs at once; the question list itself is loaded later, through
		// handler or onActivityResult.
		checkSaved(getIntent().getStringExtra("dyid"));
	}

	/**
	 * Calls super first so views still get their clicks, then returns whatever the gesture
	 * detector reports.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	/**
	 * Draws the question at page and marks its stored options as picked; it never clears marks, so
	 * callers reset all four options first when the page changes.
	 */
	public void PageChange() {
		String context = array.get(xtResult.getXtlist().get(page).getId());
		if (context != null && context.length() > 0) {
			// A comma means a multi-select answer; each digit 0 to 3 marks one option, and "-1" or
			// other values mark nothing.
			if (context.contains(",")) {
				String[] arrcon = context.split(",");
				for (int i = 0; i < arrcon.length; i++) {
					if (arrcon[i].equals("0")) {
						ColorChanges(A_layout, A_sel);
					} else if (arrcon[i].equals("1")) {
						ColorChanges(B_layout, B_sel);
					} else if (arrcon[i].equals("2")) {
						ColorChanges(C_layout, C_sel);
					} else if (arrcon[i].equals("3")) {
						ColorChanges(D_layout, D_sel);
					}
				}
			} else {
				if (context.equals("0")) {
					ColorChanges(A_layout, A_sel);
				} else if (context.equals("1")) {
					ColorChanges(B_layout, B_sel);
				} else if (context.equals("2")) {
					ColorChanges(C_layout, C_sel);
				} else if (context.equals("3")) {
					ColorChanges(D_layout, D_sel);
				}
			}

		}

		num1.setText("" + (page + 1));
		num2.setText("" + xtResult.getXtlist().size());
		context_title.setText(""
				+ (page + 1)
				+ "."
				+ (xtResult.getXtlist().get(page).getIsxt().equals("0") ? "(单选)"
						: "(多选)")
				+ xtResult.getXtlist().get(page).getTitle());
		// Option texts are shown only when the question has exactly four; any other count leaves
		// all four labels blank.
		if (xtResult.getXtlist().get(page).getOptions().length == 4) {
			A_sel_word.setText(xtResult.getXtlist().get(page).getOptions()[0]);
			B_sel_word.setText(xtResult.getXtlist().get(page).getOptions()[1]);
			C_sel_word.setText(xtResult.getXtlist().get(page).getOptions()[2]);
			D_sel_word.setText(xtResult.getXtlist().get(page).getOptions()[3]);
		} else {
			A_sel_word.setText("");
			B_sel_word.setText("");
			C_sel_word.setText("");
			D_sel_word.setText("");
		}
	}

	/**
	 * Must run before anything else, because handlers, paging and gestures all use these views and
	 * the detector.
	 */
	private void init() {
		nextlastlayout=(LinearLayout) findViewById(R.id.nextlastlayout);
		sel_layout = (LinearLayout) findViewById(R.id.sel_layout);
		title_date = (TextView) findViewById(R.id.发送范围);
		title = (TextView) findViewById(R.id.title);
		num1 = (TextView) findViewById(R.id.num1);
		num2 = (TextView) findViewById(R.id.num2);
		context_title = (TextView) findViewById(R.id.context_title);
		dtk = (TextView) findViewById(R.id.dtk);
		A_sel = (TextView) findViewById(R.id.A_sel);
		B_sel = (TextView) findViewById(R.id.B_sel);
		C_sel = (TextView) findViewById(R.id.C_sel);
		D_sel = (TextView) findViewById(R.id.D_sel);
		A_sel_word = (TextView) findViewById(R.id.A_sel_word);
		B_sel_word = (TextView) findViewById(R.id.B_sel_word);
		C_sel_word = (TextView) findViewById(R.id.C_sel_word);
		D_sel_word = (TextView) findViewById(R.id.D_sel_word);
		top_return = (LinearLayout) findViewById(R.id.top_return1);
		last = (TextView) findViewById(R.id.last);
		next = (TextView) findViewById(R.id.next);
		A_layout = (LinearLayout) findViewById(R.id.A_layout);
		B_layout = (LinearLayout) findViewById(R.id.B_layout);
		C_layout = (LinearLayout) findViewById(R.id.C_layout);
		D_layout = (LinearLayout) findViewById(R.id.D_layout);
		title.setText(getIntent().getStringExtra("dyname"));

		gestureDetector = new GestureDetector(this, onGestureListener);

		layout[0] = A_layout;
		layout[1] = B_layout;
		layout[2] = C_layout;
		layout[3] = D_layout;

		textviews[0] = A_sel;
		textviews[1] = B_sel;
		textviews[2] = C_sel;
		textviews[3] = D_sel;

		top_return.setOnClickListener(this);
		dtk.setOnClickListener(this);
		A_layout.setOnClickListener(this);
		B_layout.setOnClickListener(this);
		C_layout.setOnClickListener(this);
		D_layout.setOnClickListener(this);
		next.setOnClickListener(this);
		last.setOnClickListener(this);
	}

	/**
	 * Fetches a fresh list and, on result 1, replaces xtResult before sending message 1; any other
	 * result, bad JSON or a null response sends message 0 with error set.
	 */
	private void loadQuestions(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.quizserver.example/index.php?ac=iphone&key=YOUR_API_KEY&op=xtlist";
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&dyid=" + dyid;
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					try {
						JSONObject obj;
						obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						if (result == 1) {
							Gson gson = new Gson();
							xtResult= gson.fromJson(obj.toString(), XtResult.class);
							System.out.println(xtResult.toString());
							handler.sendEmptyMessage(1);
						} else {
							error=obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				} else {
					error="请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	/**
	 * Result 1 means nothing saved, so message 3 loads a fresh list; result 2 sends message 2,
	 * which asks the user through PromptWindow.
	 */
	private void checkSaved(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.quizserver.example/index.php?ac=iphone&key=YOUR_API_KEY&op=issaved";
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&dyid=" + dyid;
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + result);
						if (result == 1) {
							handler.sendEmptyMessage(3);
						} else if(result == 2){
							handler.sendEmptyMessage(2);
						}else if(result==0){
							error=obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				} else {
					error="请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	/**
	 * Posts the whole answer map as JSON, so every call sends all answers, not only the one that
	 * changed.
	 */
	private void saveAnswers(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				Gson gson = new Gson();
				String url = "http://api.quizserver.example/index.php?ac=iphone&key=YOUR_API_KEY&op=savext";
				String arraycontext = gson.toJson(array);
				System.out.println(arraycontext);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", ""
						+ MyApplication.user.getUserid()));
				params.add(new BasicNameValuePair("dyid", dyid));
				params.add(new BasicNameValuePair("result", arraycontext));
				params.add(new BasicNameValuePair("savename", savename));
				
				System.out.println(params.get(2).getValue());
				String json = HttpUtil.postConnect(url, params);
				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:"+obj.toString());
						// Only result 0 counts as a failure; any other value is taken as saved.
						if (result == 0) {
							error=obj.getString("message");
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(6);// saved: only closes the dialog
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				} else {
					error="请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}
	
	/**
	 * Like loadQuestions, but for the saved list, with message 4 restoring the stored answers; a
	 * result other than 0 or 1 sends nothing.
	 */
	private void loadSavedQuestions(final String dyid) {
		MyDialogUtils.start(this);
		new Thread() {
			public void run() {
				super.run();
				String url = "http://api.quizserver.example/index.php?ac=iphone&key=YOUR_API_KEY&op=saved_xtlist";
				String netPath = url + "&userid="
						+ MyApplication.user.getUserid() + "&dyid=" + dyid;
				System.out.println(netPath);
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					try {
						JSONObject obj;
						obj = new JSONObject(json);
						int result = obj.getInt("result");
						System.out.println("结果是:" + obj);
						if (result == 1) {
							Gson gson = new Gson();
							xtResult= gson.fromJson(obj.toString(), XtResult.class);
							handler.sendEmptyMessage(4);
						} else if(result==0){
							error=obj.getString("message");
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error = "服务器数据异常";
						handler.sendEmptyMessage(0);
					}
				} else {
					error="请检查你的网络";
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	/**
	 * Hands the questions, the answer map and the elapsed seconds, as a string, to
	 * Answer_Activity; its result code returns through onActivityResult.
	 */
	private void startAnswer() {
		Intent intent = new Intent(this, Answer_Activity.class);
		intent.putExtra("xt", xtResult);
		intent.putExtra("da", array);
		intent.putExtra("dyname", getIntent().getStringExtra("dyname"));
		intent.putExtra("dyid", getIntent().getStringExtra("dyid"));
		intent.putExtra("time", ""+time);
		
		startActivityForResult(intent, 100);
	}

	/**
	 * Marks one option as picked with a filled circle and white text; DelColorChanges is its
	 * opposite.
	 */
	private void ColorChanges(View background, View textView) {
		background.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_circle_blue1x));
		((TextView) textView).setTextColor(getResources().getColor(
				R.color.white));
	}

	private void DelColorChanges(View background, View textView) {
		background.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_circle_hollow_blue1));
		((TextView) textView).setTextColor(getResources().getColor(R.color.x));
	}

	/**
	 * On the last question it does not advance but opens Answer_Activity, so "next" there acts as
	 * submit.
	 */
	private void nextpage() {
		if (page != xtResult.getXtlist().size() - 1) {
			page++;
			for (int i = 0; i < layout.length; i++) {
				DelColorChanges(layout[i], textviews[i]);
			}
			PageChange();
			last.setTextColor(getResources().getColor(R.color.ql));

		} else {
			startAnswer();
		}
		// Updates the label after the move, so reaching the last index switches the button text to
		// the submit wording.
		if (page == xtResult.getXtlist().size() - 1) {
			next.setText("提交");
		} else {
			next.setText("下一题");
		}
	}

	/**
	 * Does nothing at index 0 apart from setting the colour of last.
	 */
	private void lastpage() {
		if (page != 0) {
			page--;
			for (int i = 0; i < layout.length; i++) {
				DelColorChanges(layout[i], textviews[i]);
			}
			PageChange();
			next.setTextColor(getResources().getColor(R.color.ql));
		}
		if (page == 0) {
			last.setTextColor(getResources().getColor(R.color.qh));
		} else {
			next.setText("下一题");
		}
	}

	/**
	 * Switches on the result code alone: 200 jumps to the question index in extra "num", 201 loads
	 * saved answers, 202 loads a fresh list and 203 closes the screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 200:
			int num=data.getIntExtra("num", 0);
			page=num;
			for (int i = 0; i < layout.length; i++) {
				DelColorChanges(layout[i], textviews[i]);
			}
			PageChange();
			break;
		case 201:
			loadSavedQuestions(getIntent().getStringExtra("dyid"));
			// The layouts are shown and the timer started here, because message 4 from
			// loadSavedQuestions does neither.
			sel_layout.setVisibility(View.VISIBLE);
			nextlastlayout.setVisibility(View.VISIBLE);
			starttime();
			break;
		case 202:
			loadQuestions(getIntent().getStringExtra("dyid"));
			break;
		case 203:
			finish();
			break;
		}
	}
	/**
	 * Single choice: the tapped index replaces the stored answer, it is sent to the server, and
	 * the other three options are cleared in the same pass.
	 */
	private void dansel(View v){
		for (int i = 0; i < layout.length; i++) {
			if (v == layout[i]) {
				array.put(xtResult.getXtlist().get(page).getId(), "" + i);
				saveAnswers(getIntent().getStringExtra("dyid"));
				ColorChanges(layout[i], textviews[i]);
			} else {
				DelColorChanges(layout[i], textviews[i]);
			}
		}
	}
	/**
	 * Multi-select toggle: reads the stored answer into sels, flips the tapped option and writes
	 * back the joined list; with "0,2" stored, tapping C gives "0".
	 */
	private void duosel(View v){
		sels = new String[4];
		for (String s : array.get(xtResult.getXtlist().get(page).getId()).split(",")) {
			// "-1" fails this pattern, so an unanswered question starts with no slot filled.
			if (s.matches("[0-3]")) {
				sels[Integer.parseInt(s)] = s;
			}
		}
		for (int i = 0; i < layout.length; i++) {
			if (v == layout[i]) {
				if (sels[i] != null && sels[i].length() != 0) {
					DelColorChanges(layout[i], textviews[i]);
					sels[i] = "";
					String sel = joinSels();
					array.put(xtResult.getXtlist().get(page).getId(), sel);
					
					saveAnswers(getIntent().getStringExtra("dyid"));
				} else {
					ColorChanges(layout[i], textviews[i]);
					sels[i] = "" + i;
					String sel = joinSels();
					array.put(xtResult.getXtlist().get(page).getId(), sel);
					saveAnswers(getIntent().getStringExtra("dyid"));
				}
			}
		}
	}

	/** The picked options in order, joined by ","; "-1" (not answered) when none is picked. */
	private String joinSels() {
		String sel = "";
		for (String s : sels) {
			if (s != null && s.length() > 0) {
				sel += (sel.length() > 0 ? "," : "") + s;
			}
		}
		return sel.length() > 0 ? sel : "-1";
	}
	
	/**
	 * Option taps go to dansel when getIsxt() is "0" and to duosel for any other value.
	 */
	@Override
	public void onClick(View v) {
		if (v == dtk) {
			startAnswer();
		}
		if (v == next) {
			nextpage();
		}
		if (v == last) {
			lastpage();
		}
		if (v == top_return) {
			finish();
		}
		for (int i = 0; i < layout.length; i++) {
			if (v == layout[i]) {
				if(xtResult.getXtlist().get(page).getIsxt().equals("0")){
					dansel(v);
				}else{
					duosel(v);
				}
			}
		}
	}
}
