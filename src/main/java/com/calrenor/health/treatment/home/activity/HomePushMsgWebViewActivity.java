/*
 * Shows a pushed message's web page in a WebView, using the "url" and "title" intent extras.
 * onCreate reads the extras before init runs, because init loads the URL and sets the title from
 * them. The right title-bar button shares the page, and Back walks the page history before closing
 * the screen.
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

/**
 * 推送消息网页
 *
 */
public class HomePushMsgWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView wv_home_web;
	private TextView tv_tiele;
	private ImageButton ibtn_detail_back;
	String url, title, time;
	private ImageButton ibtn_course_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_webview);
		// getExtras is used without a null check, so the activity has to be started with a Bundle
		// that holds these keys.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		title = bundle.getString("title");
		time = bundle.getString("time");
		init();
	}

	private void init() {
		wv_home_web = (WebView) findViewById(R.id.wv_home_web);
		tv_tiele = (TextView) findViewById(R.id.tv_course_title);
		this.ibtn_course_right = (ImageButton) findViewById(R.id.ibtn_course_right);
		// The share button is made visible here and sent to this activity's onClick, which no
		// other view uses as its listener.
		this.ibtn_course_right.setVisibility(View.VISIBLE);
		this.ibtn_course_right.setOnClickListener(this);
		ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_course_lift);
		ibtn_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebSettings webset = wv_home_web.getSettings();
		setSettings(webset);
		wv_home_web.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		wv_home_web.setWebViewClient(new WebViewClient());
		tv_tiele.setText(this.title);
		wv_home_web.loadUrl(url);
	}

	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(true);//支持缩放
		setting.setDomStorageEnabled(true);//启用HTML5 DOM存储
		setting.setDatabaseEnabled(true);//启用数据库存储
		// A wide viewport with overview mode fits the page to the screen width; pinch zoom works
		// through the built-in controls while their on-screen buttons stay hidden.
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Back with no history closes the screen; other
		// keys go to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_home_web.canGoBack()) {
			wv_home_web.goBack();  //后退
			return true;  //已处理
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Builds a share payload from the page URL, with the title as content and no image, then
		// opens SelectPicPopupWindow in SHARE mode with it stored under the Share class name.
		Share sh = new Share();
		sh.setStaticHtmlUrl(url);
		sh.setContent(this.title);
		sh.setImgPath(null);
		Bundle bundle = new Bundle();
		bundle.putInt("type", Consts.SelectType.SHARE.getValue());
		bundle.putSerializable(Share.class.getName(), sh);
		Utils.setIntent(this, SelectPicPopupWindow.class, bundle);
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);  //载入网页
			return true;  //已处理
		}
	}
}
