/*
 * Lets the user pick literature and arts, sports and other hobbies from three multi-choice
 * dialogs, then queues the picks as request parameters on the shared AmongMyResume state. When
 * AmongMyResume.Resumeid is set, init fills the three labels from the loaded resume through
 * setHobysContent, which also seeds the three code fields. Those loaded values are what Save sends
 * if no dialog is confirmed. Each dialog's confirm button rewrites one code field as zero-based
 * indexes, each followed by a comma, and shows the chosen names joined with "、". Save appends the
 * three fields to AmongMyResume.params and leaves; back leaves without adding anything.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Finals.WordFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;

import org.apache.http.message.BasicNameValuePair;

public class InterestsHobbiesActivity extends Activity {

	private LinearLayout IntHobbies_back_btn;
	private TextView IntHobbies_Save_tx_Btn;
	private RelativeLayout IntHobbies_Literature_btn, IntHobbies_sports_btn,IntHobbies_other_btn;
	private TextView hobys_wenyi,hobys_sport,hobys_other;

	/**
	 * Owner for the dialogs built inside the inner listener classes, which cannot pass their own
	 * this as a Context.
	 */
	final Context context = this; // 弹出框对象
	/**
	 * These three strings are the values Save sends. After a dialog confirm they look like "0,3,";
	 * after loading they hold the resume's value with one trailing comma removed; they stay empty
	 * if neither happened.
	 */
	private String artisticinterest = "";//文艺爱好
	private String sportinterest = "";//运动爱好
	private String other = "";//其他爱好

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_interests_hobbies);

		init();
		Listening();
	}
	/**
	 * 控件实例化
	 */
	private void init() {
		IntHobbies_back_btn = (LinearLayout) findViewById(R.id.IntHobbies_back_btn);
		IntHobbies_Save_tx_Btn = (TextView) findViewById(R.id.IntHobbies_Save_tx_Btn);
		IntHobbies_Literature_btn = (RelativeLayout) findViewById(R.id.IntHobbies_Literature_btn);
		IntHobbies_sports_btn = (RelativeLayout) findViewById(R.id.IntHobbies_sports_btn);
		IntHobbies_other_btn = (RelativeLayout)findViewById(R.id.IntHobbies_other_btn);
		hobys_wenyi = (TextView)findViewById(R.id.hobys_wenyi);
		hobys_sport = (TextView)findViewById(R.id.hobys_sport);
		hobys_other = (TextView)findViewById(R.id.hobys_other);
		// Only an existing resume has stored hobbies to show; for a new one the labels are left as
		// they are and the fields stay empty.
		if(AmongMyResume.Resumeid != null){
			setHobysContent() ;
		}
	}
	
	/**
	 * Each of the three blocks reads one code string, drops one trailing comma, splits on commas,
	 * skips empty entries and maps each index to a name from the matching WordFinals table.
	 * Example: "1,4," becomes "1,4", and the label shows artHobys[1] + "、" + artHobys[4] + "、".
	 * Every entry must parse as an int inside its table's range, or parseInt or the array lookup
	 * throws.
	 */
	public void setHobysContent(){
		//文艺爱好
		artisticinterest = AmongMyResume.resume.getArtisticinterest();
		// The trimmed value also stays in the field, so Save resends it without the trailing comma
		// unless the dialog is confirmed.
		if(artisticinterest.endsWith(",")){
			artisticinterest = artisticinterest.substring(0, artisticinterest.length() - 1);
		}
		String[] wenyis = artisticinterest.split(",");
		String wenyiText = "";
		for (int i = 0;i<wenyis.length;i++) {
			// Splitting an empty string yields one empty entry, and doubled commas give empty
			// gaps; both are skipped here.
			if (wenyis[i].length() == 0) continue;
			wenyiText = wenyiText + WordFinals.artHobys[Integer.parseInt(wenyis[i])] + "、";
		}
		hobys_wenyi.setText(wenyiText);
		//体育运动
		sportinterest = AmongMyResume.resume.getSportinterest();
		if(sportinterest.endsWith(",")){
			sportinterest = sportinterest.substring(0, sportinterest.length() - 1);
		}
		String[] sports = sportinterest.split(",");
		String sportText = "";
		for (int i = 0;i<sports.length;i++) {
			if (sports[i].length() == 0) continue;
			sportText = sportText + WordFinals.sportHobys[Integer.parseInt(sports[i])] + "、";
		}
		hobys_sport.setText(sportText);
		//其他爱好
		other =  AmongMyResume.resume.getTher();
		if(other.endsWith(",")){
			other = other.substring(0, other.length() - 1);
		}
		String[] others = other.split(",");
		String otherText = "";
		for (int i = 0;i<others.length;i++) {
			if (others[i].length() == 0) continue;
			otherText = otherText + WordFinals.otherHobys[Integer.parseInt(others[i])] + "、";
		}
		hobys_other.setText(otherText);
	}

	private void Listening() {// 监听
		IntHobbies_back_btn.setOnClickListener(new IntHobbies_back_btnClick());
		IntHobbies_Save_tx_Btn
				.setOnClickListener(new IntHobbies_Save_tx_BtnClick());
		IntHobbies_Literature_btn
				.setOnClickListener(new IntHobbies_Literature_btnClick());
		IntHobbies_sports_btn
				.setOnClickListener(new IntHobbies_sports_btnClick());
		IntHobbies_other_btn
		.setOnClickListener(new IntHobbies_other_btnClick());
	}

	public class IntHobbies_back_btnClick implements OnClickListener {// 返回上个界面

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	public class IntHobbies_Save_tx_BtnClick implements OnClickListener {// 保存

		@Override
		public void onClick(View v) {
			// These calls append rather than replace, so each save adds another copy of the three
			// keys to the shared list.
			AmongMyResume.params.add(new BasicNameValuePair("artisticinterest", artisticinterest));
			AmongMyResume.params.add(new BasicNameValuePair("sportinterest", sportinterest));
			AmongMyResume.params.add(new BasicNameValuePair("other", other));
			onBackPressed();
		}
	}
	
	public class IntHobbies_other_btnClick implements OnClickListener {// 其他爱好

		@Override
		public void onClick(View v) {
			other();
		}
		
		public void other() {
			// Item order defines the stored codes: the item at position i is saved as i.
			final String[] multiChoiceItems = { "计算机", "模型", "机器人",
					"阅读" };// 这里item是多选框要显示的东西
			// Must have as many entries as multiChoiceItems. All boxes start unchecked on every
			// opening, so a confirm replaces the earlier choice rather than adding to it.
			final boolean[] defaultSelectedStatus = new boolean[] { false, false,
					false, false };
			// 这里MultiChoice中每项的选中状态
			final StringBuilder sb = new StringBuilder();
			// The multi-choice listener records ticks as they happen, and the confirm handler
			// reads them. Cancel has a null listener and only closes the dialog, leaving both the
			// field and the label unchanged.
			new AlertDialog.Builder(context).setTitle("复选框")
					.setMultiChoiceItems(multiChoiceItems, defaultSelectedStatus,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									defaultSelectedStatus[which] = isChecked;
								}
							}).setPositiveButton("确定", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cleared first so the result reflects only this dialog's ticks;
							// confirming with nothing ticked leaves it empty. Example: ticking
							// items 0 and 3 gives "0,3," and the label 计算机、阅读、.
							other = "";
							for (int i = 0; i < defaultSelectedStatus.length; i++) {
								if (defaultSelectedStatus[i] == true) {
									sb.append(multiChoiceItems[i] + "、");
									other = other + i + ",";
								}
							}
							hobys_other.setText(sb.toString());
						}
					}).setNegativeButton("取消", null).show();
		}
	}
	

	public class IntHobbies_sports_btnClick implements OnClickListener {// 体育爱好

		@Override
		public void onClick(View v) {
			sports();
		}
		
		public void sports() {
			// Sixteen items, saved as codes 0 to 15.
			final String[] multiChoiceItems = { "足球", "篮球", "排球", "乒乓球",
					"羽毛球", "田径", "射箭", "射击", "击剑", "跆拳道", "武术", "马术", "围棋", "象棋",
					"军旗", "国际象棋" };// 这里item是多选框要显示的东西
			final boolean[] defaultSelectedStatus = new boolean[] { false, false,
					false, false, false, false, false, false, false, false, false,false,false,false,false,false };
			// 这里MultiChoice中每项的选中状态
			final StringBuilder sb = new StringBuilder();
			new AlertDialog.Builder(context).setTitle("复选框")
					.setMultiChoiceItems(multiChoiceItems, defaultSelectedStatus,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									defaultSelectedStatus[which] = isChecked;
								}
							}).setPositiveButton("确定", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilt from scratch on each confirm. Example: ticking 篮球 and 围棋
							// gives "1,12,".
							sportinterest = "";
							for (int i = 0; i < defaultSelectedStatus.length; i++) {
								if (defaultSelectedStatus[i] == true) {
									sb.append(multiChoiceItems[i] + "、");
									sportinterest = sportinterest + i + ",";
								}
							}
							hobys_sport.setText(sb.toString());
						}
					}).setNegativeButton("取消", null).show();
		}

	}

	public class IntHobbies_Literature_btnClick implements OnClickListener {// 文艺爱好

		@Override
		public void onClick(View v) {
			Literature();
		}
		
		public void Literature() {
			// Nineteen items, saved as codes 0 to 18; the status array below must match that
			// count.
			final String[] multiChoiceItems = { "钢琴", "提琴", "吉他", "鼓", "小号",
					"萨卡斯", "长笛", "黑管", "竹笛", "古筝", "琵琶", "二胡", "阮", "扬琴", "民打",
					"舞蹈", "绘画", "书法", "篆刻" };// 这里item是多选框要显示的东西
			final boolean[] defaultSelectedStatus = new boolean[] { false, false,
					false, false, false, false, false, false, false, false, false,
					false, false, false, false, false, false, false, false };
			// 这里MultiChoice中每项的选中状态
			final StringBuilder sb = new StringBuilder();
			new AlertDialog.Builder(context).setTitle("复选框")
					.setMultiChoiceItems(multiChoiceItems, defaultSelectedStatus,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									defaultSelectedStatus[which] = isChecked;
								}
							}).setPositiveButton("确定", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilt from scratch on each confirm. Example: ticking 钢琴 and 绘画
							// gives "0,16,".
							artisticinterest = "";
							for (int i = 0; i < defaultSelectedStatus.length; i++) {
								if (defaultSelectedStatus[i] == true) {
									sb.append(multiChoiceItems[i] + "、");
									artisticinterest = artisticinterest + i + ",";
								}
							}
							hobys_wenyi.setText(sb.toString());
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}
