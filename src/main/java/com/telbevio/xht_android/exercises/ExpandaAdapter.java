/*
 * Expandable-list adapter over a PrincipalAuthority: each rangelist entry is a group headed by its
 * rname, and its rlist entries are the children. Children of level "2" groups are tappable rows
 * that flip the entry's type between 0 and 1 and add or remove its bname and btag in the shared
 * tname and tag lists. After each tap, layoutone is rebuilt with one chip per name in tname.
 * Children of any other group are nested ExpandableListViews driven by ExpandaChildAdapter, which
 * receives the same lists and layoutone. Their height is set from item, the measured height of a
 * group row.
 */
package com.telbevio.xht_android.exercises;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Bejson.pojo.PrincipalAuthority;
import com.telbevio.xht_android.Bejson.pojo.rangelist;
import com.telbevio.xht_android.Bejson.pojo.rlist;
import com.telbevio.xht_android.R;

import java.util.ArrayList;

public class ExpandaAdapter extends BaseExpandableListAdapter  {
    
    
    Context context;
    LayoutInflater inflater;
    LinearLayout layoutone;
    PrincipalAuthority principalAuthority;
    /**
     * Owned by the caller and changed in place on each tap: tag holds btag values and tname holds
     * bname values, added and removed in step.
     */
    ArrayList<String> tag;
    ArrayList<String> tname;
    /**
     * Starts at 0 and is overwritten with the measured height of the latest group view; it is the
     * row height used to size the nested lists.
     */
    int item=0;
    
    public ExpandaAdapter(Context context, PrincipalAuthority data,ArrayList<String> tag, ArrayList<String> tname, LinearLayout layoutone) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.principalAuthority = data; 
        this.tag = tag;
		this.tname = tname;
		this.layoutone = layoutone;
    }
    //取得某个组中指定位置(childPosition)的子选项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the boxed position rather than a data object; the views read their data straight
        // from principalAuthority.
        return childPosition;
    }
 
    //取得某个组中指定位置(childPosition)的子选项的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
 
 
    //取得指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts are read from principalAuthority on every call; nothing is cached.
        return principalAuthority.getRangelist().get(groupPosition).getRlist().size();
    }
 
	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

    @Override
    public int getGroupCount() {
        return principalAuthority.getRangelist().size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
     
    public ExpandableListView getExpandableListView(){
    	 // A height of item makes the collapsed nested list one row tall, and FILL_PARENT makes it
    	 // span the width.
    	 AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,item);
         ExpandableListView superTreeView = new ExpandableListView(context);
         superTreeView.setLayoutParams(lp);
         return superTreeView;
    }
    //取得用于显示给定分组的视图
    @SuppressWarnings("deprecation")
	@Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
    	ParentGroupViewHolder holder;
    	// Group rows reuse convertView through the holder stored as its tag.
    	if(convertView==null){
    		convertView = inflater.inflate(R.layout.parentgroup_item, null);
    		holder = new ParentGroupViewHolder();
    		holder.textView = (TextView) convertView.findViewById(R.id.qdtext);
    		holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
    		convertView.setTag(holder);
    	}else{
    		holder = (ParentGroupViewHolder) convertView.getTag();
    	}
    	holder.layout.setBackgroundColor(context.getResources().getColor(R.color.qianhui));
    	holder.textView.setText(principalAuthority.getRangelist().get(groupPosition).getRname());
 
    	// item takes whatever height this view last measured; a freshly inflated view that has not
    	// been measured yet reports 0.
    	item = convertView.getMeasuredHeight();
       return convertView;
    }
 
    //取得显示给定分组给定子位置的数据用的视图
  
	@Override
    public View getChildView(final int grouppostion, final int childpostion,boolean isLastChild, View convertView, ViewGroup parent) {
    	// Level "2" groups show leaf rows and every other level gets a nested list. Both branches
    	// build a new view on each call and ignore convertView.
    	if(principalAuthority.getRangelist().get(grouppostion).getLevel().equals("2")){
    		final ParentChildViewHolder childHolder = new ParentChildViewHolder();
    		convertView = inflater.inflate(R.layout.parentgroup_item, null);
    		childHolder.textView = (TextView) convertView.findViewById(R.id.qdtext);
    		childHolder.textView2=(TextView) convertView.findViewById(R.id.textView2);
    		childHolder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
    		convertView.setTag(childHolder);
    		childHolder.textView.setText(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getBname());
    		 //判断是否有选中，若有选中，则添加
     	   if(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getType()==1){
     		  childHolder.textView2.setVisibility(View.VISIBLE);
     	  }else {
     		  childHolder.textView2.setVisibility(View.GONE);
     	  }
    	  //条目点击事件
    	  childHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					  // The toggle reads type from the model, not from the view, so the selected
					  // state survives the row being rebuilt.
					  if(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getType()==0){
						  principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).setType(1);
						  //选中
						  childHolder.textView2.setVisibility(View.VISIBLE);
						  //记录选中的条目名字
						  tname.add(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getBname());
						  //记录选中条目的标识值
						  tag.add(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getBtag());
						  //刷新布局管理中的TextView显示
						  if(layoutone.getChildCount()>0){
							  layoutone.removeAllViews();
						  }
						  // The chips are rebuilt from scratch in tname order, so layoutone
						  // matches the list after every tap.
						  for (int i = 0; i < tname.size(); i++) {
							  View textview = inflater.inflate(R.layout.grid_item_x, null);
							  TextView textView = (TextView) textview.findViewById(R.id.textView1);
							  textView.setText(tname.get(i)+"  ");
							  layoutone.addView(textview);
						 }
					  }else{
						  // remove(Object) deletes only the first equal string, so if names or
						  // tags repeat, the earliest one added is the one removed.
						  principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).setType(0);
						  //去掉记录的标识值
						  tag.remove(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getBtag());
						  //去掉记录的名字
						  tname.remove(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getBname());
						  //设置不可见
						  childHolder.textView2.setVisibility(View.GONE);
						  //刷新布局管理中的TextView显示
						  if(layoutone.getChildCount()>0){
							  layoutone.removeAllViews();
						  }
						  for (int i = 0; i < tname.size(); i++) {
							  View textview = inflater.inflate(R.layout.grid_item_x, null);
							  TextView textView = (TextView) textview.findViewById(R.id.textView1);
							  textView.setText(tname.get(i)+"  ");
							  layoutone.addView(textview);
						 }
					  }
				}
			});
    	}else{
    		final ParentChildViewHolder childHolder = new ParentChildViewHolder();
    		// The nested list starts one row (item) tall and is resized by the listeners below.
    		childHolder.expandableListView=getExpandableListView();
    		ExpandaChildAdapter adapter;
    			// The child adapter gets this rlist entry plus the same tag, tname and layoutone,
    			// so its picks join the same shared selection.
    			adapter = new ExpandaChildAdapter(context, principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion),tag, tname, layoutone);
    		childHolder.expandableListView.setAdapter(adapter);
        	childHolder.expandableListView.setGroupIndicator(null);
    		//通过监听事件实现展开
    		childHolder.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
    			@Override
    			public void onGroupExpand(int groupPosition) {
    				// The expanded height covers the group row and one row per flist entry, plus 1.
    				// For example, 3 entries with item 60 give 241 px.
    				int a=(principalAuthority.getRangelist().get(grouppostion).getRlist().get(childpostion).getFlist().size()+1)*(item)+1;
    				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,a);
    				childHolder.expandableListView.setLayoutParams(lp);
    			}
    		});
    		 //通过监听事件实现关闭
    		childHolder.expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
    			@Override
    			public void onGroupCollapse(int groupPosition) {
    				// Collapsing shrinks the nested list back to the single group row.
    				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,item);
    				childHolder.expandableListView.setLayoutParams(lp);
    			}
    		});
    		// The nested list itself serves as the child view.
    		convertView = childHolder.expandableListView;
    	}
        return convertView;
 
    }
 
    /**
     * Holds the group row's views so that reused rows skip findViewById.
     */
    private class ParentGroupViewHolder{
    	TextView textView;
    	LinearLayout layout;
    }
    /**
     * Serves both child branches: textView, textView2 and layout for leaf rows, and
     * expandableListView for nested ones.
     */
    private class ParentChildViewHolder{
    	TextView textView;
    	TextView textView2;//选中标记
    	ExpandableListView expandableListView;
    	LinearLayout layout;
    }
 
    //子节点是否可选
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Leaf taps are handled by the click listener on the row layout, not by list selection.
        return false;
    }
 
    //ID是否稳定
	@Override
	public boolean hasStableIds() {
		// Ids are just positions, so they do not stay fixed when the data changes.
		return false;
	}

}
