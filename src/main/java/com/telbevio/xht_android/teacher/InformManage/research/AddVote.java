/*
 * Creates or edits a single vote: a title, a single or multiple choice type, and a growing set of
 * option rows. The vote being built sits in the static field vote. Option texts live in the static
 * AddOptionsAdapter.map keyed by row, and the static list holds one entry per row shown; initView
 * resets both. A "position" extra switches to editing that index of CreateNotification.votelist.
 * Saving needs a type, a non-empty title and no empty option, and it ends with code 200 and
 * "isAdd" "yes"; the caller then reads vote itself, since it is not put in the intent.
 */
package com.telbevio.xht_android.teacher.InformManage.research;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Vote;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.AddOptionsAdapter;
import com.telbevio.xht_android.teacher.InformManage.notice.CreateNotification;

import java.util.ArrayList;
import java.util.List;

public class AddVote extends Activity implements View.OnClickListener {

	private EditText addvote_edittitle;
	private RelativeLayout addvote_selecttype;
	private TextView addvote_savevote;
	private LinearLayout AddVote_is_back_btn;
	// 投票类型 单选:0 多选:1
	private Integer type;
	/**
	 * 选择的投票类型
	 */
	private TextView selecttype_text;
	/**
	 * Last row number handed out. The first two rows take 0 and 1, and each added option takes the
	 * next number.
	 */
	private Integer lastRow = 0;
	/**
	 * Holds one entry per option row. Its size is what getOptions uses to decide how many options
	 * to read.
	 */
	public static List<Integer> list;
	private ListView lv;
	private AddOptionsAdapter adapter;
	/**
	 * 添加选项按钮
	 */
	private ImageView addOptions_handle;
	/**
	 * 当前编辑的投票
	 */
	public static Vote vote;
	private boolean isEmpty=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_vote);
		initView();
	}
	public void initView( ) {
		// 索引值的初始化
		list = new ArrayList<Integer>();
		list.add(lastRow);
		lastRow+=1;
		list.add(lastRow);
		selecttype_text = (TextView) findViewById(R.id.selecttype_text);
		
		addvote_savevote = (TextView) findViewById(R.id.addvote_savevote);
		addvote_savevote.setOnClickListener(this);
		addvote_edittitle = (EditText) findViewById(R.id.addvote_edittitle);
		addvote_edittitle.addTextChangedListener(new MyTextWatcher());
		addvote_selecttype = (RelativeLayout) findViewById(R.id.addvote_selecttype);
		addvote_selecttype.setOnClickListener(this);
		AddVote_is_back_btn = (LinearLayout) findViewById(R.id.AddVote_is_back_btn);
		AddVote_is_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		vote=new Vote ();
		// 适配器的初始化
		lv = (ListView) findViewById(R.id.addoptions_listview);
		adapter=new AddOptionsAdapter(this);
		// The map is static and outlives this screen, so it is cleared here to drop option texts
		// left from an earlier visit.
		AddOptionsAdapter.map.clear();
		int position=getIntent().getIntExtra("position", -1);
		if(position!=-1){
			list.clear();
			// When editing, vote is a copy of the list's entry: going back leaves the entry as it was,
			// and a save puts the copy in its place. The rows are rebuilt as keys 0..n-1 from its options.
			vote=MyApplication.gson.fromJson(MyApplication.gson.toJson(CreateNotification.votelist.get(position)), Vote.class);
			addvote_edittitle.setText(vote.getTitle());
			setSelectType(vote.getOptiontype());
			List<String> options_list=vote.getOptions();
			for(int i=0;i<options_list.size();i++){
				AddOptionsAdapter.map.put(i, options_list.get(i));
				list.add(i);
			}
		}
		lv.setAdapter(adapter);
		// Row heights are summed so the list shows every row at full height; this is run again
		// each time a row is added.
		setListViewHeightBasedOnChildren(lv);
		addOptions_handle = (ImageView)findViewById(R.id.addOptions_handle);
		addOptions_handle.setOnClickListener(this);
			 
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//保存投票项
			case R.id.addvote_savevote:
				isEmpty=false;
				// Options are read back from the map first, so the check sees what is typed now;
				// MyTextWatcher already keeps the title current.
				vote.setOptions(getOptions());
				for(String a:vote.getOptions()){
					if(a==null||a.equals("")){
						isEmpty=true;
					}
				}
				if(vote.getOptiontype()==null||vote.getTitle()==null||vote.getTitle().equals("")||isEmpty){
					Toast.makeText(this, "信息不全", 1000).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("isAdd", "yes");
					setResult(200,intent);
					finish();
				}
				
				break;
			// 选择投票类型是单选还是多选
			case R.id.addvote_selecttype:
				 selectType();
				break;
			case R.id.addOptions_handle:
               // Example: with rows [0,1] and lastRow at 1, a tap makes lastRow 2 and list
               // [0,1,2]. The height is then recomputed before the adapter is told to refresh.
               lastRow+=1;
			   list.add(lastRow);
			 //重新设置ListView的高度
	           setListViewHeightBasedOnChildren(lv);
	           adapter.notifyDataSetChanged();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 获取投票选项的数据
	 * @return
	 */
	public List<String> getOptions(){
		// Reads map keys 0 to list.size()-1 in order, so three rows give map.get(0), get(1) and
		// get(2). A key that was never filled yields null, which the save check counts as empty.
		List<String> options=new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			String a=AddOptionsAdapter.map.get(i);
			options.add(a);
		}
		return options;
	}
	/**
	 * 选择投票类型 单选 或者多选
	 */
	public void selectType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.ic_launcher);

		builder.setTitle("请选择投票类型");
		final String[] typeNames = { "单选", "多选" };
		// Because type is reset to 0 each time, the dialog opens on single choice. The pick
		// reaches vote only through the positive button; cancel leaves vote's type as it was.
		type = 0;// 默认选中单选

		builder.setSingleChoiceItems(typeNames,
				type == null ? 0 : type.intValue(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The reference comparison holds because both sides are elements of the
						// same array. Index 0 gives type 0 and index 1 gives type 1.
						if (typeNames[which] == typeNames[0]) {
							type = 0;
						} else if (typeNames[which] == typeNames[1]) {
							type = 1;
						}
					}
				});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				vote.setOptiontype(type);
				setSelectType(type);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}


	// 给查看详情的投票类型赋值
	public void setSelectType(int type) {
		// Any value other than 0 is shown as multiple choice.
		if (type == 0) {
			selecttype_text.setText("单选");
		} else {
			selecttype_text.setText("多选");
		}
		selecttype_text.setTextColor(0xff249cd5);
	}

	/**
	 * 设置listview的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// measure(0,0) measures each row with no size limit. Example: three rows of 80 px with a 2
		// px divider give 240 + 2*2 = 244 px.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
	}

	/**
	 * 返回上一个页面时回传数据
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isAdd", "no");
		// The caller decides by "isAdd" being "no", not by the result code.
		setResult(RESULT_OK,intent);
		finish();
	};

	class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps vote's title in step with every edit, including the setText done when an
			// existing vote is opened.
			vote.setTitle(s.toString());
		}

	}


}
