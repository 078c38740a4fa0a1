/*
 * Settings page offering share, app review, cache clearing and logout. init finds the views by id
 * and binds them to onClick. Logout clears the global Consts.user and every entry in the
 * "UserInfo" preferences. Cache clearing shows a progress dialog, deletes the image cache folder
 * on external storage in a background task and reports how many top-level entries it found. That
 * count goes through the handler field, which closes the dialog on the main thread.
 */
package com.calrenor.health.treatment.center.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.HelpUtils;
import com.calrenor.health.treatment.common.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 设置页面操作二级界面
 * 
 * 
 */
public class CenterSetUpActivity extends BaseActivity implements View.OnClickListener {
	private TextView tbtnShare;
	private TextView tbtnCache;
	private TextView tbtnLoginOut;
	/**
	 * Opened on the "UserInfo" preferences file; the editor is kept so that logout can wipe it.
	 */
	private SharedPreferences sgaredPF;
	private SharedPreferences.Editor editor;

	private TextView tvTitle;
	private ImageButton ibtnback;

	// 评价
	private TextView tvAppReview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_setup);
		init();
	}

	private void init() {
		sgaredPF = getSharedPreferences("UserInfo", MODE_PRIVATE);
		editor = sgaredPF.edit();
		tbtnCache = (TextView) findViewById(R.id.tbtn_center_cache);
		tbtnShare = (TextView) findViewById(R.id.tbtn_center_share);
		tvAppReview = (TextView) findViewById(R.id.tbtn_app_review);
		tbtnLoginOut = (TextView) findViewById(R.id.tbtn_center_loginout);
		tvTitle = (TextView) findViewById(R.id.tv_tiele);
		ibtnback = (ImageButton) findViewById(R.id.ibtn_detail_back);
		ibtnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("我的设置");
		tbtnShare.setOnClickListener(this);
		tbtnCache.setOnClickListener(this);
		tvAppReview.setOnClickListener(this);
		tbtnLoginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tbtn_center_cache:
			clearCache();
			break;
		case R.id.tbtn_center_share:
			Share share = new Share();
			share.setStaticHtmlUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.calrenor.health.treatment");
			share.setContent(getString(R.string.app_name));
			// No image path is set, so the share carries only the link and the app name.
			share.setImgPath(null);
			Bundle bundle = new Bundle();
			// The popup receives the SHARE select type plus the Share object, stored under its
			// class name as the key.
			bundle.putInt("type", Consts.SelectType.SHARE.getValue());
			bundle.putSerializable(Share.class.getName(), share);
			Utils.setIntent(this, SelectPicPopupWindow.class, bundle);
			break;
		case R.id.tbtn_app_review: // 去评价
			// Starting a market: URI throws ActivityNotFoundException when no app can handle it;
			// the catch only logs the error and keeps the page open.
			try {
				Uri uri = Uri.parse("market://details?id=com.calrenor.health.treatment");
				Intent appraiseIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(appraiseIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tbtn_center_loginout:
			Consts.user = null;
			editor.clear();
			// commit writes synchronously, so the preferences are wiped before the page closes.
			editor.commit();
			showToast("您已经退出登录！");
			finish();
			break;
		}
	}

	private void clearCache() {
		showProgressDialog(getString(R.string.clearing));
		// Without mounted external storage, nothing is deleted and the dialog is closed right
		// away.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			if (sdDir != null) {
				BaseActivity.setSubmit(new Runnable() {

					@Override
					public void run() {
						try {
							File file = new File(sdDir.getCanonicalPath() + "/HealthImgCach");
							File f[] = file.listFiles();
							// The count is taken before deletion and covers only direct children:
							// a folder holding 12 files reports 12, and a missing folder, where
							// listFiles gives null, reports 0.
							int size = 0;
							if (f == null) {
								size = 0;
							} else {
								size = f.length;
							}
							HelpUtils.delFolder(file.getCanonicalPath());
							// The count travels as msg.what, which the handler below places
							// between two string resources in its toast.
							handler.sendEmptyMessage(size);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				// Returns here so the dialog stays open until the handler dismisses it after
				// deletion.
				return;
			}

		}
		// nothing to clear without external storage
		dismissProgressDialog();
	}
	/**
	 * Created as a field on the main thread, so messages posted by the background runnable are
	 * handled there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			showToast(HelpUtils.getResString(CenterSetUpActivity.this, R.string.clear_file) + msg.what
					+ HelpUtils.getResString(CenterSetUpActivity.this, R.string.file_count));
		};
	};
}
