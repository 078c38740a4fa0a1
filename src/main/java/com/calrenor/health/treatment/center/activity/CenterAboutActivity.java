/*
 * Shows the "About us" screen: a background thread fetches the about text, and a handler on the
 * main thread writes the first entry's content into the text view. The runnable and the handler
 * use the same message code, 17, so the result reaches the screen. The back button closes the
 * screen, and Umeng analytics gets resume and pause events.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.About;
import com.calrenor.health.treatment.common.entity.JsonData;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.ApiImpl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class CenterAboutActivity extends BaseActivity {

	private ImageButton ibtnBack;
	private TextView tvTitle, tvContent;
	private AboutHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_about);

		setupView();
		// The handler must exist before the thread starts, because the runnable posts to it as
		// soon as the fetch returns.
		handler = new AboutHandler(this);
		new Thread(new AboutRunnable()).start();
	}

	private void setupView() {

		ibtnBack = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tvTitle = (TextView) findViewById(R.id.tv_tiele);
		tvTitle.setText("关于我们");
		ibtnBack.setOnClickListener(listener);
		tvContent = (TextView) findViewById(R.id.tv_about_content);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ibtn_detail_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static, and it holds the activity only through a weak reference, so a late reply does not
	 * keep a closed screen alive; if the activity is gone, the message is dropped.
	 */
	private static class AboutHandler extends Handler {

		WeakReference<CenterAboutActivity> mActivity;

		public AboutHandler(CenterAboutActivity activity) {
			mActivity = new WeakReference<CenterAboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CenterAboutActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 17:
				JsonData<About> data = (JsonData<About>) msg.obj;
				if (data != null) {
					// Only the first element of the returned array is shown; a null or empty array
					// leaves the text view as it was.
					About[] abouts = data.getT();
					if (abouts != null && abouts.length != 0) {
						About about = abouts[0];
						String content = about.getContent();
						activity.tvContent.setText(content);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private class AboutRunnable extends HttpRunnable {

		@Override
		public void run() {
			try {
				// Runs off the main thread, using the language value from HttpRunnable; if
				// anything throws, the error is only printed and no message is sent, so the screen
				// stays empty.
				JsonData<About> data = ApiImpl.getAbout(i_localLanguage);
				handler.sendMessage(handler.obtainMessage(17, data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
