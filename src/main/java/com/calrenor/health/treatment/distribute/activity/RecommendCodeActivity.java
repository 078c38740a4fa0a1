/*
 * Collects a 5-character referral code from a RecommendCodeView and submits it for the logged-in
 * user. The view enables or disables the confirm button through the yes and no callbacks. On
 * confirm the code is checked for blank input and length, then sent on a background runnable via
 * setSubmit. Any reply posted to the handler closes the screen and shows the server's message.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.widget.RecommendCodeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RecommendCodeActivity extends BaseActivity implements View.OnClickListener, RecommendCodeView.RecommendCodeViewButton {
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.rcv_r_code_view)
	private RecommendCodeView rCodeView;
	@ViewInject(R.id.btn_r_code_sure)
	private Button ibtnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_code);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		tvTitle.setText("推荐人 ");
		ibtnBack.setImageResource(R.drawable.close);
		ibtnBack.setOnClickListener(this);
		ibtnSure.setOnClickListener(this);
		// Registers this activity for the view's yes and no callbacks, which drive the confirm
		// button's state.
		rCodeView.setRbtn(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			this.finish();
			break;
		case R.id.btn_r_code_sure:
			String value = rCodeView.getValue();
			if (Utils.checkStringIsNull(value)) {
				showToast("推荐码不能为空，请输入您的推荐码！");
			} else if (value.length() != 5) {
				showToast("推荐码长度有误，请输入您的5位数推荐码！");
			} else {
				addFatherCode(value);
			}
			break;
		default:
			break;
		}
	}

	private void addFatherCode(final String code) {
		// The request is built and sent only when isLogin returns true.
		if (isLogin()) {
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_FATHER_CODE + "?userId="
					+ Consts.user.getUser().getUserId() + "&code=" + code;
			setSubmit(new HttpRunnable(url) {
				@Override
				public void run() {
					String json = getJson(url);
					HttpMessage dCode = gson.fromJson(json, HttpMessage.class);
					if (dCode != null) {
						// The message code is the length of a path string; the handler ignores the
						// code, and a null parse sends nothing.
						handler.sendMessage(handler.obtainMessage(URLApi.VISIT_MY_DISTRIBUT.length(), dCode));
					}
				}
			});
		}
	}

	private Handler handler = new Handler() {
		// It does not check the code or the status: any reply finishes the screen and then shows
		// the server's message.
		public void handleMessage(Message msg) {
			finish();
			showToast(((HttpMessage) msg.obj).getMessage());
		};
	};

	@Override
	public void yes() {
		// Called by the code view; it enables confirm and gives it the orange background, and no
		// reverses this with gray.
		ibtnSure.setEnabled(true);
		ibtnSure.setBackgroundResource(R.drawable.home_orange_button);
	}

	@Override
	public void no() {
		ibtnSure.setEnabled(false);
		ibtnSure.setBackgroundResource(R.drawable.home_gray_button);
	}

}
