/*
 * Reviews a submitted exercise set one question at a time, and a horizontal swipe moves between
 * questions. init picks the shared result object from another screen according to the "type" extra
 * and binds the views. PageChange then fills every view for the question at index page. PageChange
 * only paints option circles and never clears them, so nextpage and lastpage first reset all four
 * options to the hollow style through the parallel layout and textviews arrays.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.SubmitXTResult;
import com.telbevio.xht_android.R;

/**
 * 习题已做的纠错界面
 */
public class SubmitError_Activity extends Activity implements View.OnClickListener{
	
	LinearLayout top_return;              //返回按钮
	
	TextView title;                       //大题题名
	TextView num1;                        //目前第几道
	TextView num2;                        //总共多少道
	TextView   title_data;                     //题目
	
	/**
	 * Overwritten in init by whichever shared result the "type" extra selects.
	 */
	SubmitXTResult submitXTResult  = new SubmitXTResult();
	TextView context_title;               
	TextView A_sel,B_sel,C_sel,D_sel;
	TextView A_sel_word, B_sel_word, C_sel_word, D_sel_word;    //答案
	LinearLayout A_layout,B_layout,C_layout,D_layout;
	
	/**
	 * Parallel to textviews: index 0 to 3 hold options A to D, so the reset loops pair each circle
	 * with its letter.
	 */
	LinearLayout[] layout = new LinearLayout[4];
	TextView[] textviews = new TextView[4];
	TextView zq,wd,mycount,errorcount,count,correct,error;  //正确选项，我答的，作答次数，正确率，错误率
	TextView context;
	ScrollView scrollView;
	GestureDetector gestureDetector;
	
	/**
	 * Index of the question shown, kept between 0 and list size minus 1 by nextpage and lastpage.
	 */
	int page = 0;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_error_analytical);
	init();
	PageChange();
}
@Override
public boolean dispatchTouchEvent(MotionEvent ev){
	// The super call runs first so child views still get their touches; the value returned comes
	// from the gesture detector rather than from normal dispatch.
	super.dispatchTouchEvent(ev);
	return gestureDetector.onTouchEvent(ev);
}
/*
 * 手势监听
 */
private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY){
		// Only horizontal travel decides the move: a fling right of more than 200 pixels goes
		// back, left of more than 200 goes forward, and anything shorter does nothing. The event
		// is reported as handled in every case.
		float m = e2.getX() - e1.getX();
		float n = e2.getY() - e1.getY();
		if(m > 200){
			lastpage();
		}else if(m < -200){
			nextpage();
		}
		return true;
	}
};
/**
 * 初始化
 */
private void init(){
	
	// The "type" extra must be present, since equals is called on it: "1" reads the result from
	// Unit_Activity, "2" from AnswerResult_Activity.submitXTResult, and any other value from
	// AnswerResult_Activity.submitXTResults.
	if(getIntent().getStringExtra("type").equals("1")){
		submitXTResult = Unit_Activity.submitXTResult;
	}
	else if(getIntent().getStringExtra("type").equals("2")){
		submitXTResult = AnswerResult_Activity.submitXTResult;
	}
	else{
		submitXTResult = AnswerResult_Activity.submitXTResults;
	}
	
	top_return = (LinearLayout) this.findViewById(R.id.top_return1);
	title = (TextView)findViewById(R.id.title);
	num1 = (TextView)findViewById(R.id.num1);
	num2 = (TextView)findViewById(R.id.num2);
	title_data = (TextView)findViewById(R.id.发送范围);
	context_title = (TextView)findViewById(R.id.context_title);
	A_sel = (TextView)findViewById(R.id.A_sel);
	B_sel = (TextView)findViewById(R.id.B_sel);
	C_sel = (TextView)findViewById(R.id.C_sel);
	D_sel = (TextView)findViewById(R.id.D_sel);
	A_sel_word = (TextView)findViewById(R.id.A_sel_word);
	B_sel_word = (TextView)findViewById(R.id.B_sel_word);
	C_sel_word = (TextView)findViewById(R.id.C_sel_word);
	D_sel_word = (TextView)findViewById(R.id.D_sel_word);
	A_layout = (LinearLayout)findViewById(R.id.A_layout);
	B_layout = (LinearLayout)findViewById(R.id.B_layout);
	C_layout = (LinearLayout)findViewById(R.id.C_layout);
	D_layout = (LinearLayout)findViewById(R.id.D_layout);
	scrollView = (ScrollView) this.findViewById(R.id.scrollView1);
	// The detector is fed by dispatchTouchEvent, so it must exist before the first touch arrives.
	gestureDetector = new GestureDetector(this,onGestureListener);
	layout[0] = A_layout;
	layout[1] = B_layout;
	layout[2] = C_layout;
	layout[3] = D_layout;
	textviews[0] = A_sel;
	textviews[1] = B_sel;
	textviews[2] = C_sel;
	textviews[3] = D_sel;
	/**
	 * 注册点击监听器
	 */
	top_return.setOnClickListener(this);
	zq = (TextView)findViewById(R.id.zq);
	wd = (TextView)findViewById(R.id.wd);
	mycount = (TextView)findViewById(R.id.mycount);
	errorcount = (TextView)findViewById(R.id.errorcount);
	count = (TextView)findViewById(R.id.count);
	correct = (TextView)findViewById(R.id.correct);
	error = (TextView)findViewById(R.id.error);
	context = (TextView)findViewById(R.id.context);
	
	title.setText(this.getIntent().getStringExtra("dyname"));   //标题名称
	title_data.setText(this.getIntent().getStringExtra("title"));
}
/**
 * 选中字符串转字母
 */
private String dsel(String context){
	// Turns a comma list of option indexes into letters, for example "0,2" into "AC". Any token
	// other than 0, 1 or 2, including 3, becomes D, and null or empty gives an empty string.
	if(context!=null&&context.length()>0){
		String letters = "";
		for (String s : context.split(",")) {
			letters += s.equals("0")?"A":s.equals("1")?"B":s.equals("2")?"C":"D";
		}
		return letters;
	}
	else{
		return "";
	}
}
/*
 * 错误选项修改颜色
 */
private void ColorChangeErrors(View v,View v1){

	// A red circle with white text marks the user's pick on a single-choice question.
	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_red1));
	((TextView)v1).setTextColor(getResources().getColor(R.color.white));
}
/*
 * 修改颜色
 */
private void ColorChanges(View v,View v1){
	// Blue is used for the correct options and for every user pick on a multi-choice question.
	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_blue1x));
	((TextView)v1).setTextColor(getResources().getColor(R.color.white));
}
/*
 * 取消颜色
 */
private void DelColorChanges(View v,View v1){
	// A hollow blue circle with the x colour restores the unselected look.
	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_hollow_blue1));
	((TextView)v1).setTextColor(getResources().getColor(R.color.x));
}
/*
 * 页面改变
 */
public void PageChange(){ 
	
	// Both values are comma lists of option indexes 0 to 3.
	String context = submitXTResult.getXtinfo().get(page).getUseraw();
	String okcontext = submitXTResult.getXtinfo().get(page).getAnswer();
	// The user's answer is painted before the correct one, so a right single-choice pick turns red
	// and then blue, and only a wrong pick stays red. For example, user "1" with answer "2" leaves
	// B red and C blue.
	if(context!=null&&context.length()>0){    //如果做了
		
		// On multi-choice every user pick gets the same blue style as the correct answer below.
		if(context.contains(",")){      //判断多选
			String arrcon[] = context.split(",");
			for(int i=0;i<arrcon.length;i++){
				if(arrcon[i].equals("0")){
					ColorChanges(A_layout,A_sel);
				}else if(arrcon[i].equals("1")){
					ColorChanges(B_layout,B_sel);
				}else if(arrcon[i].equals("2")){
					ColorChanges(C_layout,C_sel);
				}else if(arrcon[i].equals("3")){
					ColorChanges(D_layout,D_sel);
				}
			}
		}
		else {   //单选
			if(context.equals("0")){
				ColorChangeErrors(A_layout,A_sel);
			}else if(context.equals("1")){
				ColorChangeErrors(B_layout,B_sel);
			}else if(context.equals("2")){
				ColorChangeErrors(C_layout,C_sel);
			}else if(context.equals("3")){
				ColorChangeErrors(D_layout,D_sel);
			}
		}
		
	}	
	
	// Correct options are painted last, so their blue overrides any red set above.
	if(okcontext!=null&&okcontext.length()>0){
		
		if(okcontext.contains(",")){    //判断多选
			String arrcon[] = okcontext.split(",");
			for(int i=0;i<arrcon.length;i++){
				if(arrcon[i].equals("0")){
					ColorChanges(A_layout,A_sel);
				}else if(arrcon[i].equals("1")){
					ColorChanges(B_layout,B_sel);
				}else if(arrcon[i].equals("2")){
					ColorChanges(C_layout,C_sel);
				}else if(arrcon[i].equals("3")){
					ColorChanges(D_layout,D_sel);
				}
			}
		}
		else{  
			if(okcontext.equals("0")){
				ColorChanges(A_layout,A_sel);
			}else if(okcontext.equals("1")){
				ColorChanges(B_layout,B_sel);
			}else if(okcontext.equals("2")){
				ColorChanges(C_layout,C_sel);
			}else if(okcontext.equals("3")){
				ColorChanges(D_layout,D_sel);
			}
		} 
	}	
	
	num1.setText(""+(page+1));
	num2.setText(""+submitXTResult.getXtinfo().size());
	context_title.setText((page+1)+"."+(submitXTResult.getXtinfo().get(page).getIsxt().equals("0")?"(单选)":"(多选)")+submitXTResult.getXtinfo().get(page).getTitle());      //标题
	zq.setText(dsel(submitXTResult.getXtinfo().get(page).getAnswer()));      //正确选择
	// Exact string equality decides right or wrong, so "0,2" and "2,0" count as different. "-1" is
	// the stored value for an unanswered question and is checked only after equality.
	if(submitXTResult.getXtinfo().get(page).getAnswer().equals(submitXTResult.getXtinfo().get(page).getUseraw())){
		wd.setText(dsel(submitXTResult.getXtinfo().get(page).getUseraw())+" 正确");
	}
	else if(submitXTResult.getXtinfo().get(page).getUseraw().equals("-1")){
		wd.setText("没做");
	}
	else{
		wd.setText(dsel(submitXTResult.getXtinfo().get(page).getUseraw())+" 错误");
	}
	mycount.setText("你作答本题次数："+submitXTResult.getXtinfo().get(page).getU_total()+"次");   //我回答本题总次数
	errorcount.setText("回答错误："+submitXTResult.getXtinfo().get(page).getU_wrong()+"次");       //回答错误几次
	count.setText("参与本题作答共计："+submitXTResult.getXtinfo().get(page).getTotal()+"次");      //所有人回答本题总次数
	// The counts are parsed as whole numbers and held as doubles so the division is not truncated
	// to 0. The int cast then cuts the percent down: 1 wrong of 3 gives 33% error and 67% correct.
	// With 0 attempts and 0 wrong, 0/0 is NaN, which casts to 0 and shows 100% correct.
	double sum1 = Integer.parseInt(submitXTResult.getXtinfo().get(page).getU_total());
	double sum2 = Integer.parseInt(submitXTResult.getXtinfo().get(page).getU_wrong());
	int zsum = (int)((((sum2/sum1))*100));
	correct.setText("正确率："+(100-zsum)+"%");       //正确率
	error.setText("错误率："+zsum+"%");           //错误率
	this.context.setText(submitXTResult.getXtinfo().get(page).getExplan());    //解析
	
	// Option texts are shown only when exactly four are given; any other count blanks all four.
	if(submitXTResult.getXtinfo().get(page).getOptions().length==4){
	A_sel_word.setText(submitXTResult.getXtinfo().get(page).getOptions()[0]);
	B_sel_word.setText(submitXTResult.getXtinfo().get(page).getOptions()[1]);     //答案
	C_sel_word.setText(submitXTResult.getXtinfo().get(page).getOptions()[2]);
	D_sel_word.setText(submitXTResult.getXtinfo().get(page).getOptions()[3]);
	}
	else{
		A_sel_word.setText("");
		B_sel_word.setText("");
		C_sel_word.setText("");     //答案
		D_sel_word.setText("");
	}
}
/*
 * 下一页
 */
private void nextpage(){
	// Stops at the last question. The colour reset must come before PageChange, because PageChange
	// only adds highlights.
	if(page!=submitXTResult.getXtinfo().size()-1){
		page++;
		for(int i=0;i<layout.length;i++){
			DelColorChanges(layout[i],textviews[i]);
		}
		PageChange();
	}
}
/*
 * 上一页
 */
private void lastpage(){
	// Stops at the first question; the reset has the same reason as in nextpage.
	if(page!=0){
		page--;
		for(int i=0;i<layout.length;i++){
			DelColorChanges(layout[i],textviews[i]);
		}
		PageChange();
	}
}
/*
 * 点击事件
 */
@Override
public void onClick(View arg0) {
	// Only the back button is registered here, and it just closes the screen.
	if(top_return==arg0){
		SubmitError_Activity.this.finish();
	}
}
}
