/*
 * Lets the user change either the nickname or the phone number; the integer "type" extra, mapped
 * to Consts.ReviseType, decides which. info shows only the matching input block, draws a local
 * image captcha and wires up the buttons. For a phone change, the image captcha must match both
 * before an SMS code is requested in obtainCode and before submitting in confirmOnClick. Both
 * requests go through UpadateUserInfo, whose Handler replies carry a status in what and a message
 * text in obj. A new captcha is drawn after each confirm press and after a failed code request.
 */
package com.calrenor.health.treatment.center.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.UpadateUserInfo;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.TimeCount;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.utils.zytVerifyUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改昵称和修改手机
 * 
 * 
 */
public class CenterReviseUserInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ibtn_revise_back)
	ImageButton ibtn_revise_back;
	@ViewInject(R.id.tbtn_revise_confirm)
	TextView tvConfirm;
	@ViewInject(R.id.tv_revise_title)
	TextView tvTitle;
	@ViewInject(R.id.et_revise_nickname)
	EditText etNickname;
	@ViewInject(R.id.et_revise_phone)
	EditText etPhone;
	@ViewInject(R.id.iv_update_verify_code)
	ImageView ivVerifyCode;
	@ViewInject(R.id.et_update_verify_code)
	EditText etVerifyCode;
	@ViewInject(R.id.et_revise_code)
	EditText etCode;
	@ViewInject(R.id.btn_revise_send_code)
	Button btnCode;
	@ViewInject(R.id.ll_revise_phone)
	LinearLayout llPhone;
	@ViewInject(R.id.ll_revise_nickname)
	LinearLayout llNickName;

	private UpadateUserInfo dataParse;

	/**
	 * Set once in onCreate; it decides both which block is visible and which branch confirmOnClick
	 * takes.
	 */
	private Consts.ReviseType type;

	private TimeCount time;

	/**
	 * Holds the text of the captcha on screen; it is compared case-insensitively with what the
	 * user typed.
	 */
	private String mVerifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_revise_userinfo);
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must be present, since getInt is called on it directly.
		this.type = Consts.ReviseType.getName(bundle.getInt("type"));
		info();
	}

	private void info() {
		dataParse = new UpadateUserInfo(this);
		// Counts 60000 ms in 1000 ms steps and is tied to the send-code button; obtainCode starts
		// it only after all its checks pass.
		time = new TimeCount(60000L, 1000L, btnCode);
		// The current user name appears only as a hint, so the field itself starts empty.
		etNickname.setHint(Consts.user.getUser().getUserName());
		if (type == Consts.ReviseType.NECKNAME) {
			llNickName.setVisibility(View.VISIBLE);
			llPhone.setVisibility(View.GONE);
		} else if (type == Consts.ReviseType.PHONE) {
			llPhone.setVisibility(View.VISIBLE);
			llNickName.setVisibility(View.GONE);
		}
		// 设置验证码
		setVerifyCode();
		ivVerifyCode.setOnClickListener(this);
		ibtn_revise_back.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_revise_send_code: // 获取验证码
			obtainCode();
			break;
		case R.id.ibtn_revise_back:
			finish();
			break;
		case R.id.iv_update_verify_code:
			setVerifyCode();
			break;
		case R.id.tbtn_revise_confirm:
			confirmOnClick();// 确定
			// Redrawing right after the confirm press means a typed captcha is good for one
			// submission; any retry needs the new image.
			setVerifyCode();
			break;
		}
	}

	private void setVerifyCode() {
		Bitmap bitmap = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).createBitmap();
		// The image and mVerifyCode are updated only when a bitmap was produced, so on null the
		// old pair stays matched.
		if (bitmap != null) {
			ivVerifyCode.setImageBitmap(bitmap);
			mVerifyCode = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).getCode();
		}
	}

	private void confirmOnClick() {
		if (type == Consts.ReviseType.NECKNAME) {
			String nickname = etNickname.getText().toString().trim();
			if (Utils.checkStringIsNull(nickname)) {
				showToast("昵称不能为空！");
			} else {
				dataParse.updateUserInfo(nickname, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						showToast((String) msg.obj);
						// A what value of 0 means the update succeeded and the page closes; the
						// message text is shown in either case.
						if (msg.what == 0) {
							finish();
						}
					}
				});
			}
		} else if (type == Consts.ReviseType.PHONE) {
			String phone = etPhone.getText().toString().trim();
			String code = etCode.getText().toString().trim();
			String vcode = etVerifyCode.getText().toString().trim();

			// The checks run in order and stop at the first failure; for example, a valid phone
			// and SMS code with an empty captcha shows only the captcha message.
			if (Utils.checkStringIsNull(phone, code)) {
				showToast("手机号码和验证码不能为空！");
			} else if (!Utils.isPhoneNumber(phone)) {
				showToast("手机号码格式错误！");
			} else if (Utils.checkStringIsNull(vcode)) {
				showToast("图片验证码不能为空！");
			} else if (!vcode.equalsIgnoreCase(mVerifyCode)) {
				showToast("图片验证码错误！");
			} else {
				dataParse.revisePhone(phone, code, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						showToast((String) msg.obj);
						// 重置Cookie
						DataAccess.resetCookie();
						if (msg.what == 0) {
							finish();
						}
					}
				});
			}

		}
	}

	/**
	 * 获取验证码
	 */
	private void obtainCode() {
		String phone = etPhone.getText().toString().trim();
		String vcode = etVerifyCode.getText().toString().trim();

		if (Utils.checkStringIsNull(phone)) {
			showToast("手机号码不能为空！");
		} else if (!Utils.isPhoneNumber(phone)) {
			showToast("手机号码格式错误！");
		} else if (Utils.checkStringIsNull(vcode)) {
			showToast("图片验证码不能为空！");
		} else if (!vcode.equalsIgnoreCase(mVerifyCode)) {
			showToast("图片验证码错误！");
		} else {
			// The countdown starts before the request is sent, so it runs even if the server then
			// rejects the request.
			time.start();
			dataParse.code(phone, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A failed request gets a fresh captcha, so the same image cannot be used for
					// another attempt.
					if (msg.what != 0) {
						setVerifyCode();
					}
					showToast((String) msg.obj);
				}
			});
		}
	}

}
