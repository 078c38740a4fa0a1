/*
 * Shows the user agreement bundled with the app in a WebView. It reuses the web page layout, sets
 * the clause title, hides the right button and lets the left button close the screen.
 */
package com.calrenor.health.treatment.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;

/**
 * The user agreement (from the app's assets), opened from the register form.
 */
public class ClauseActivity extends BaseActivity {
	private static final String CLAUSE_URL = "file:///android_asset/user_agreement.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_webview);
		((TextView) findViewById(R.id.tv_course_title)).setText(R.string.clause_title);
		findViewById(R.id.ibtn_course_right).setVisibility(View.GONE);
		findViewById(R.id.ibtn_course_lift).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((WebView) findViewById(R.id.wv_home_web)).loadUrl(CLAUSE_URL);
	}
}
