/*
 * Offers sharing of the app to three social targets. Each of the three buttons, like the back
 * button, is wired to one ShareClientClickListener. share shows a long wait toast, creates a fresh
 * ShareResultListener, and dispatches on the SHARE_MEDIA value. SINA and QQ go through
 * PermissionUtils.share with a raw image, and WEIXIN_CIRCLE goes through shareWithTitle with a
 * drawable.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareClientActivity extends BaseActivity {
	private ImageButton backButton;
	/**
	 * These are LinearLayouts, not Buttons, so the whole row area receives the click.
	 */
	private LinearLayout qqButton, sinaButton, wxCircleButton;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_share_client_back);
		backButton.setOnClickListener(clickListener);
		qqButton = (LinearLayout) findViewById(R.id.btn_share_client_to_qq);
		qqButton.setOnClickListener(clickListener);
		sinaButton = (LinearLayout) findViewById(R.id.btn_share_client_to_sina);
		sinaButton.setOnClickListener(clickListener);
		wxCircleButton = (LinearLayout) findViewById(R.id.btn_share_client_to_wxcircle);
		wxCircleButton.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new ShareClientClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_client);
		initViews();
	}

	/**
	 * Any SHARE_MEDIA value other than the three handled constants only shows the toast and shares
	 * nothing. SHARE_MEDIA is an enum, so the == comparisons test identity.
	 */
	void share(final SHARE_MEDIA share_meida) {
		Toast.makeText(ShareClientActivity.this, 
				getResources().getString(R.string.wait_share), Toast.LENGTH_LONG).show();//长时间显示Toast
		ShareResultListener listener = new ShareResultListener(this);
		
		if(share_meida == PermissionUtils.SINA){
			String text = getResources().getString(R.string.umeng_subject);
			// The share text is the platform-specific string resource followed by a run of spaces
			// and the site address. The QQ branch builds the same kind of text with its own
			// resource.
			String targetUrl = getResources().getString(R.string.share_client_sina) + "     http://www.health-app.example";
			
			PermissionUtils.share(ShareClientActivity.this, PermissionUtils.SINA, text, targetUrl, R.raw.share_client_pic, listener);
			
		} else if(share_meida == PermissionUtils.QQ){
			String text = getResources().getString(R.string.umeng_subject);
			String targetUrl = getResources().getString(R.string.share_client_qq) + "   http://www.health-app.example/";
			
			PermissionUtils.share(ShareClientActivity.this, PermissionUtils.QQ, text, targetUrl, R.raw.share_client_pic, listener);
			
		} else if (share_meida == PermissionUtils.WEIXIN_CIRCLE) {
			// The circle share passes a separate title and content string and uses a drawable icon
			// instead of the raw picture used by the other two branches.
			PermissionUtils.shareWithTitle(ShareClientActivity.this, share_meida, getString(R.string.umeng_subject), getString(R.string.herbalist_doctor), getString(R.string.share_circle_content), R.drawable.icons, listener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长 有到activity里面调用这个方法就可以的。
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call above, so each visible period of this screen
		// is bracketed by one resume and one pause.
		MobclickAgent.onPause(this);
	}
}
