/*
 * Shows a service page sized by Utils.setVideoLayoutParams. Its button copies a fixed account
 * string and then opens the launcher screen of the com.tencent.mm package, with a notice if that
 * app cannot be started.
 */
package com.calrenor.health.treatment.center.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CenterWXActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.rl_wx_bj)
	private RelativeLayout rWX;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.btn_show_wx)
	private Button btnShowWX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_wx);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		Utils.setVideoLayoutParams(rWX, 1d, 1.02739726d);
		tvTitle.setText("中医堂服务");
		ibtnBack.setOnClickListener(this);
		btnShowWX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			this.finish();
			break;
		case R.id.btn_show_wx:
			// The copy is made before showWX, so the account string is copied even when the app
			// turns out to be missing.
			copy("sample_wx_account", this);
			showWX();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示微信
	 * */
	private void showWX() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    // An explicit component pins the target to that package's launcher activity. If the
		    // activity is absent, startActivity throws ActivityNotFoundException, which the catch
		    // turns into an install hint.
		    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of
		    // this one.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setComponent(cmp);
		    startActivity(intent);
		    // The toast runs only after startActivity returned without throwing.
		    showToast("已将微信号码复制！");
		} catch (ActivityNotFoundException e) {
			showToast("检查到您手机没有安装微信，请安装后使用该功能！");
		}
	}
}
