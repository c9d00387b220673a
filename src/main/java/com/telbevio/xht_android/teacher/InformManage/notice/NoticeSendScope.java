/*
 * Lets the user pick the send scope for a notice from an expandable list whose groups come from
 * CreateNotification.classs; every group is expanded and held open. The caller must pass
 * "selectedList" and "cropList" as string-list extras. Child clicks add or remove a row's tag
 * string in selectedList, and the all button switches between none and every cropList entry. The
 * sure button returns selectedList under the key "cropList" with result code 889. The adapter is
 * built on the same selectedList, so edits made here show after notifyDataSetChanged.
 */
package com.telbevio.xht_android.teacher.InformManage.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Scrop_List_Adapter;

import java.util.ArrayList;

public class NoticeSendScope extends Activity implements ExpandableListView.OnChildClickListener{
	private LinearLayout NoticeSendScope_is_back;
	private ExpandableListView scroplist;
	private String type;
	private String scopeJson;
	private Scrop_List_Adapter adapter;
	private TextView Send_scope_all;
	private TextView Send_scope__sure;
	private ArrayList<String> selectedList;
	private ArrayList<String> cropList;
	boolean ischeck = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_send_scope);
		initView();
	}
	
	public void initView(){
		
		NoticeSendScope_is_back = (LinearLayout) findViewById(R.id.NoticeSendScope_is_back);
		NoticeSendScope_is_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		View index_view = LayoutInflater.from(NoticeSendScope.this).inflate(R.layout.activity_create_notification, null);
		
		TextView fanwei_tx = (TextView) index_view.findViewById(R.id.fanwei_tx);
		type = getIntent().getStringExtra("type");
		
		scopeJson = getIntent().getStringExtra("scopeJson");
		
		scroplist = (ExpandableListView) findViewById(R.id.scrop_list);
		Send_scope_all = (TextView) findViewById(R.id.Send_scope_all);
		Send_scope__sure = (TextView) findViewById(R.id.Send_scope__sure);		
		selectedList = getIntent().getExtras().getStringArrayList("selectedList");
		cropList = getIntent().getExtras().getStringArrayList("cropList");
		scroplist.setGroupIndicator(null);
		
		adapter = new Scrop_List_Adapter(NoticeSendScope.this, CreateNotification.classs,selectedList);
		scroplist.setAdapter(adapter);
		scroplist.setOnChildClickListener(this);
		
		expandList();
		// Returning true marks the header tap as handled, so the groups opened by expandList can
		// never be collapsed.
		scroplist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
	        @Override  
	        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {  
	            return true;  
	        }  
	    });  
		
		Send_scope__sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回数据
				Intent result = new Intent();	
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("cropList",selectedList);
				result.putExtras(bundle);
				setResult(889, result);
				finish();
			}
		});
		
		Send_scope_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Equal sizes are taken to mean everything is selected, so the tap clears the
					// selection; otherwise the selection is replaced by a full copy of cropList.
					// For example, 5 of 5 selected becomes 0, and 2 of 5 becomes 5.
					if(selectedList.size() == cropList.size()){
						selectedList.clear();
					}else{
						selectedList.clear();
						for (String cropItem:cropList) {
							selectedList.add(cropItem);
						}
						
					}
					adapter.notifyDataSetChanged();	
			}
		});
	}
	
	/**
	 * Expands each group index from 0 to classs.size()-1, so it has to run after the adapter over
	 * that same list is set.
	 */
	public void  expandList(){
		int size = CreateNotification.classs.size();
		for (int i = 0; i < size; i++) {
			scroplist.expandGroup(i);//各元素默认展开
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// The checkbox's current state decides the direction. An unchecked row is checked and its
		// tag added; a checked row is unchecked and the first matching tag removed. Returning true
		// marks the click as handled.
		CheckBox cb = (CheckBox) v.findViewById(R.id.scrop_check);
			if(!cb.isChecked()){
				cb.setChecked(true);
				String crop = (String) v.getTag();
				selectedList.add(crop);
			}else{
				cb.setChecked(false);
				String crop = (String) v.getTag();
				selectedList.remove(crop);
			}
		return true;
	}

}
