/*
 * Hub page for service entries. init registers this activity as the click listener for each entry,
 * and onClick routes each view id to another screen through Utils.setIntent. Two entries open web
 * pages: ShowHttpWebActivity packs a url and a title into a Bundle for HomePushMsgWebViewActivity.
 * The opinion text and the comment block lead to the same suggestion screen.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.activity.DialTelephoneActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomePushMsgWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 服务页面
 * 
 */
public class CenterServiceActivity extends BaseActivity implements View.OnClickListener {
	// 微博页面链接
	private final String WB_URL = "http://m.weibo.cn/u/1000000000?from=1066095010&wm=2468_1001&sourceType=qq&uid=1000000001";
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_service_problem)
	private TextView tvProblem;
	@ViewInject(R.id.tv_service_opinion)
	private TextView tvOpinion;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.rbtn_service_tel)
	private RelativeLayout rbtnTEL;
	@ViewInject(R.id.rbtn_service_qq)
	private RelativeLayout rbtnQQ;
	@ViewInject(R.id.rbtn_service_wx)
	private RelativeLayout rbtnWX;
	@ViewInject(R.id.rbtn_service_gw)
	private RelativeLayout rbtnGW;
	@ViewInject(R.id.tv_service_gw)
	private TextView tvGw;
	@ViewInject(R.id.tv_service_about)
	private TextView tvAbout;
	@ViewInject(R.id.rbtn_service_wb)
	private RelativeLayout rbtnWB;
	// 我要评价
	@ViewInject(R.id.lbtn_service_comment)
	private LinearLayout lbtnComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_service);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		tvTitle.setText("中医堂服务");
		ibtnBack.setOnClickListener(this);
		rbtnGW.setOnClickListener(this);
		rbtnWX.setOnClickListener(this);
		rbtnQQ.setOnClickListener(this);
		rbtnWB.setOnClickListener(this);
		tvAbout.setOnClickListener(this);
		rbtnTEL.setOnClickListener(this);
		tvProblem.setOnClickListener(this);
		tvOpinion.setOnClickListener(this);
		// Every clickable view is bound here; a view left out of init never reaches onClick, even
		// if it has a case there.
		lbtnComment.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		case R.id.tv_service_problem:
			Utils.setIntent(this, CenterCommonProblemActivity.class, null);
			break;
		case R.id.tv_service_opinion:
		// Fall-through: both ids open the suggestion screen.
		case R.id.lbtn_service_comment:
			Utils.setIntent(this, CenterSuggestionActivity.class, null);
			break;
		case R.id.rbtn_service_tel:
			Utils.setIntent(this, DialTelephoneActivity.class, null);
			break;
		case R.id.rbtn_service_qq:
			Utils.setIntent(this, CenterQQGroupActivity.class, null);
			break;
		case R.id.rbtn_service_wx:
			Utils.setIntent(this, CenterWXActivity.class, null);
			break;
		case R.id.rbtn_service_wb:
			ShowHttpWebActivity(WB_URL, "中医堂微博");
			break;
		case R.id.rbtn_service_gw:
			// The page opened follows whatever tvGw currently shows, so changing that text in the
			// layout changes the target.
			ShowHttpWebActivity("http://" + tvGw.getText().toString(), "中医堂官网");
			break;

		case R.id.tv_service_about:
			Utils.setIntent(this, CenterAboutActivity.class, null);
			break;
		}
	}

	/**
	 * 打开链接
	 * 
	 * @param url
	 * @param title
	 */
	private void ShowHttpWebActivity(String url, String title) {
		Bundle b = new Bundle();
		// The address and the heading travel under the keys "url" and "title" in the extras handed
		// to Utils.setIntent.
		b.putString("url", url);
		b.putString("title", title);
		Utils.setIntent(this, HomePushMsgWebViewActivity.class, b);
	}
}
