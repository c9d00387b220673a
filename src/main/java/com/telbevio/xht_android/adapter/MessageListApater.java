/*
 * Binds a list of MessageList entries to message rows, showing the sender's username, the content
 * with bracket-quote markers removed and the time. No holder is kept, so the three TextViews are
 * found again on every getView call.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.MessageList;
import com.telbevio.xht_android.R;

import java.util.List;

public class MessageListApater extends BaseAdapter {

	private List<MessageList> messagelist;
	private LayoutInflater inflater;
	private Context context;

	public MessageListApater(Context context, List<MessageList> messagelist) {
		this.messagelist = messagelist;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messagelist.size();
	}

	@Override
	public MessageList getItem(int position) {
		return messagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false applies the parent's layout params without attaching
			// the row, which the list attaches itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_list_item, parent, false);
		}
		TextView message_t_tx = (TextView) convertView.findViewById(R.id.message_t_tx);
		TextView parents_name_tx = (TextView) convertView.findViewById(R.id.parents_name_tx);
		TextView message_content_tx = (TextView) convertView.findViewById(R.id.message_content_tx);
		parents_name_tx.setText(getItem(position).getUsername());
		message_content_tx.setText(getContent(getItem(position).getContent()));
		message_t_tx.setText(getItem(position).getTime());
		return convertView;
	}

	/**
	 * String.replace removes every occurrence of the literal pieces, not just those at the ends:
	 * "['hi']" becomes "hi", and "['a'] ['b']" becomes "a b".
	 */
	public String getContent(String content) {
		content = content.replace("[\'", "").replace("\']", "");
		return content;
		
	}
}
