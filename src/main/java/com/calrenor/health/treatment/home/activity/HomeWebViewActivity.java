/*
 * Shows a web page in a WebView whose URL and header title come from the launching intent's "path"
 * and "title" extras. onCreate reads the extras, init binds the views, sets the click listeners
 * and configures the WebView, and only then are the title set and the page loaded. The right
 * header button sends the same path and the shown title to SelectPicPopupWindow as a share
 * request. The back key walks the WebView's page history before the screen closes.
 */
package com.calrenor.health.treatment.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;

public class HomeWebViewActivity extends BaseActivity {
	private WebView wv_home_web;
	private TextView tv_tiele;
	private ImageButton ibtn_course_right;
	private ImageButton ibtn_detail_back;
	private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_webview);
		// getExtras returns null when the intent carries no extras, so this screen has to be
		// started with a bundle that holds "path".
		Bundle bundle = this.getIntent().getExtras();
		path = bundle.getString("path");
		// init has to run before the next two lines because it assigns tv_tiele and wv_home_web,
		// which would still be null before it.
		init();
		tv_tiele.setText(bundle.getString("title"));
		wv_home_web.loadUrl(path);
	}


	private void init() {
		wv_home_web = (WebView) findViewById(R.id.wv_home_web);
		tv_tiele = (TextView) findViewById(R.id.tv_course_title);
		ibtn_course_right = (ImageButton) findViewById(R.id.ibtn_course_right);
		ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_course_lift);
		ibtn_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ibtn_course_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Share share = new Share();
				share.setStaticHtmlUrl(path);
				// The share text is whatever title is currently shown, trimmed.
				share.setContent(tv_tiele.getText().toString().trim());
				share.setImgPath(null);
				Bundle bundle = new Bundle();
				// The bundle carries the SHARE select type and the Share object, keyed by the
				// Share class name.
				bundle.putInt("type", Consts.SelectType.SHARE.getValue());
				bundle.putSerializable(Share.class.getName(), share);
				Utils.setIntent(HomeWebViewActivity.this,
						SelectPicPopupWindow.class, bundle);
			}
		});
		WebSettings webset = wv_home_web.getSettings();
		setSettings(webset);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to an external browser.
		wv_home_web.setWebChromeClient(new WebChromeClient());
		wv_home_web.setWebViewClient(new WebViewClient());
	}

	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置支持Javascript脚本
		setting.setJavaScriptEnabled(true);
		// 设置可以接受人工缩放
		setting.setBuiltInZoomControls(true);
		// Built-in zoom stays on but its on-screen buttons are hidden, so only pinch zoom is
		// offered.
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(true);
		// DOM storage and database storage let pages keep local data between loads.
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setLoadWithOverviewMode(true); // 把content 调整到和窗口一样大
		setting.setUseWideViewPort(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按BACK键时，看看webview能否后退
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_home_web.canGoBack()) {
			wv_home_web.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no page history left the screen closes here, and the key event is still passed
			// to the base class below.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		wv_home_web.reload();
		super.onPause();
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
