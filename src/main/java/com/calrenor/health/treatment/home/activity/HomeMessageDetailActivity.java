/*
 * Shows a message-detail screen. init binds the views, hides the title icon, sets the title from a
 * string resource and fills the content, time and body fields with fixed text rather than data
 * passed in. The back button is the only click handled, and it closes the screen.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

public class HomeMessageDetailActivity extends BaseActivity  implements View.OnClickListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private ImageView imgBiao;
	private TextView tv_centent;
	private TextView tv_time;
	private TextView tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_message_detail);
		init();
	}

	private void init() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tv_title = (TextView) findViewById(R.id.tv_tiele);
		tv_centent = (TextView) findViewById(R.id.tv_msg_centent);
		tv_time = (TextView) findViewById(R.id.tv_msg_time);
		tv_message = (TextView) findViewById(R.id.tv_msg_detail);
		
		imgBiao = (ImageView) findViewById(R.id.img_tiele_biao);
		imgBiao.setVisibility(View.GONE);
		tv_title.setText(this.getString(R.string.message_detail));
		tv_centent.setText("上一堂将在一月上线，热烈庆祝");
		tv_time.setText("2015-12-22 15:15:30");
		tv_message.setText("\t中医堂是一款中医理疗教学软件，视频结合图文版块使推拿..............................................................................");
		
		
		ibtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id is acted on; any other view passed here is ignored.
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;

		default:
			break;
		}
	}
}
