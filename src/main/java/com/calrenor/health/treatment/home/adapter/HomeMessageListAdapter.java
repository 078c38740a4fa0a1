/*
 * Binds each pushed message to a reused or newly inflated row, filling in its title, body and
 * time. The row gets a click listener that opens the web page activity with the message's URL,
 * title and time in a Bundle.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomePushMsgWebViewActivity;
import com.calrenor.health.treatment.home.entity.PushMessage;

/**
 * Pushed messages: title, text and time; tapping one opens its page.
 */
public class HomeMessageListAdapter extends ArrayListAdapter<PushMessage> {

	public HomeMessageListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(parent, R.layout.home_message_list_item);
		}
		// Final so the click listener captures this position's message. A recycled row gets a new
		// listener on every bind, so a tap always opens the message the row now shows.
		final PushMessage pm = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(pm.getTitle());
		((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(pm.getContent());
		((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(pm.getTime());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("url", pm.getUrl());
				b.putString("title", pm.getTitle());
				b.putString("time", pm.getTime());
				Utils.setIntent(mContext, HomePushMsgWebViewActivity.class, b);
			}
		});
		return convertView;
	}
}
