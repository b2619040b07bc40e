/*
 * Adapts a list of MessageBean to rows showing title, time and content, with a new-message marker
 * only on unread entries. addItems lets a caller append another batch to the same list.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.MessageBean;

import java.util.List;

/**
 * 消息列表：标题、时间、内容，未读的显示新消息标记
 */
public class MessageListAdp extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageBean> list;

	public MessageListAdp(Context context, List<MessageBean> _list) {
		mInflater = LayoutInflater.from(context);
		list = _list;
	}

	/**
	 * Appends to the list given to the constructor, so the caller's list changes too. That list
	 * must not be null. The caller must notify the adapter for the rows to refresh.
	 */
	public void addItems(List<MessageBean> more) {
		list.addAll(more);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.message_list_item, null);
		MessageBean msg = list.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(msg.getTitle());
		((TextView) convertView.findViewById(R.id.message_time)).setText(msg.getCrtTime());
		((TextView) convertView.findViewById(R.id.message_content)).setText(msg.getContent());
		// Set on every bind so that a recycled row never keeps the marker state of an earlier
		// message.
		convertView.findViewById(R.id.ic_new_message).setVisibility(msg.isRead() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
