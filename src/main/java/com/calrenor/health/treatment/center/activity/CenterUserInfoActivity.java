/*
 * Shows the signed-in user's profile (avatar, nickname, sex, phone, address) and opens the
 * matching edit screen when a row is tapped. Each onResume shows a progress dialog and has
 * CenterUserInfoData fetch the user record through BaseActivity.setSubmit. The parsed reply
 * reaches Myhandler as a message whose what is the response status. On status 0 it reconciles the
 * address with Consts.ADDRESS, stores the user in Consts.user, rewrites the "UserInfo" preferences
 * and fills the views through setData. Because the fetch repeats on every resume, changes made on
 * the edit screens show up on return.
 */
package com.calrenor.health.treatment.center.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.UpadateUserInfo;
import com.calrenor.health.treatment.center.widget.SelectHeadWindow;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.User;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeModifyPasswordActivity;
import com.calrenor.health.treatment.mall.activity.MallShippingAddressListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CenterUserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_tiele)
	TextView tvTitle;
	@ViewInject(R.id.img_userinfo_head)
	ImageView imgHead;
	@ViewInject(R.id.rbtn_userinfo_username)
	RelativeLayout rbtnUserName;
	@ViewInject(R.id.tv_userinfo_username)
	TextView tvUserName;
	@ViewInject(R.id.rbtn_userinfo_sex)
	RelativeLayout rbtnSex;
	@ViewInject(R.id.tv_userinfo_sex)
	TextView tvSex;
	@ViewInject(R.id.rbtn_userinfo_phone)
	RelativeLayout rbtnPhone;
	@ViewInject(R.id.tv_userinfo_phone)
	TextView tvPhone;
	@ViewInject(R.id.rbtn_userinfo_address)
	RelativeLayout rbtnAddress;
	@ViewInject(R.id.tv_userinfo_address)
	TextView tvAddress;
	@ViewInject(R.id.rbtn_userinfo_pwd)
	RelativeLayout rbtnPwd;
	@ViewInject(R.id.tv_userinfo_password)
	TextView tvPwd;
	
	@ViewInject(R.id.rbtn_s_address)
	RelativeLayout rbtn_s_address;
	
	private CenterUserInfoData cUserInfo;
	@ViewInject(R.id.ibtn_detail_back)
	ImageButton ibtnback;
	/**
	 * The "UserInfo" preferences file. Myhandler clears and rewrites it through the editor each
	 * time a successful reply arrives.
	 */
	private SharedPreferences sgaredPF;
	private SharedPreferences.Editor editor;
	private Myhandler handler;
	/**
	 * Used only to push a corrected address back to the server from Myhandler.
	 */
	private UpadateUserInfo crui;

	private final int code = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_user_info);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		crui = new UpadateUserInfo(this);
		tvTitle.setText("个人资料");
		sgaredPF = getSharedPreferences("UserInfo", MODE_PRIVATE);
		editor = sgaredPF.edit();
		// Built in init, which runs from onCreate, so the handler is tied to that thread's looper
		// and handleMessage can touch the views.
		handler = new Myhandler();
		cUserInfo = new CenterUserInfoData(this);

		imgHead.setOnClickListener(this);
		rbtnUserName.setOnClickListener(this);
		rbtnSex.setOnClickListener(this);
		rbtnPhone.setOnClickListener(this);
		rbtnPwd.setOnClickListener(this);
		rbtnAddress.setOnClickListener(this);
		ibtnback.setOnClickListener(this);
		rbtn_s_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.img_userinfo_head:// 头像
			// SelectHeadWindow serves both the avatar and the sex rows; the "type" extra tells it
			// which choice to offer.
			bundle = new Bundle();
			bundle.putInt("type", Consts.SelectType.HEAD.getValue());
			Utils.setIntent(this, SelectHeadWindow.class, bundle);
			break;
		case R.id.rbtn_userinfo_username:// 昵称
			// CenterReviseUserInfoActivity edits either the nickname or the phone, chosen by the
			// ReviseType value in "type".
			bundle = new Bundle();
			bundle.putInt("type", Consts.ReviseType.NECKNAME.getValue());
			Utils.setIntent(this, CenterReviseUserInfoActivity.class, bundle);
			break;
		case R.id.rbtn_userinfo_sex:// 性别
			bundle = new Bundle();
			bundle.putInt("type", Consts.SelectType.SEX.getValue());
			Utils.setIntent(this, SelectHeadWindow.class, bundle);
			break;
		case R.id.rbtn_userinfo_phone:// 手机号
			bundle = new Bundle();
			bundle.putInt("type", Consts.ReviseType.PHONE.getValue());
			Utils.setIntent(this, CenterReviseUserInfoActivity.class, bundle);
			break;
		case R.id.rbtn_userinfo_address:// 地址
			Utils.setIntent(this, CenterChoiceAddressActivity.class, null);
			break;
		case R.id.ibtn_detail_back:
			this.finish();
			break;
		case R.id.rbtn_userinfo_pwd:// 密码
			// The phone text is compared with the placeholder that setData writes when no number
			// is known. In that case the user is sent to the phone editor instead of the password
			// screen.
			String phone = tvPhone.getText().toString().trim();
			if (phone.equals("点击设置手机号")) {
				showToast("请先设置手机号码！");
				bundle = new Bundle();
				bundle.putInt("type", Consts.ReviseType.PHONE.getValue());
				Utils.setIntent(this, CenterReviseUserInfoActivity.class, bundle);
				return;
			}
			bundle = new Bundle();
			bundle.putString("phone", phone);
			Utils.setIntent(this, HomeModifyPasswordActivity.class, bundle);
			break;
		case R.id.rbtn_s_address:// 收货地址
			Bundle b = new Bundle();
			// The shipping address list gets this class's name under "isUserInfo" to tell it which
			// screen opened it.
			b.putString("isUserInfo", CenterUserInfoActivity.class.getName());
			Utils.setIntent(context, MallShippingAddressListActivity.class, b);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume refetches the profile. Myhandler dismisses the dialog on any message,
		// including the -1 sent when parsing fails.
		showProgressDialog(getString(R.string.loading));
		cUserInfo.createUserinfo();
		// The address row shows Consts.ADDRESS at once; setData replaces it when the reply
		// arrives.
		tvAddress.setText(Consts.ADDRESS);
	}

	/**
	 * Fills each row from the given user and writes a tap-to-set placeholder wherever info is null
	 * or the field is empty.
	 */
	private void setData(User info) {

		// The default image is set only when there is no avatar path; otherwise Myhandler loads
		// the picture from headPath.
		if (info == null || Utils.checkStringIsNull(info.getUserImage())) {
			imgHead.setImageResource(R.drawable.role);
		}
		if (info != null
				&& !Utils.checkStringIsNull(info.getUserName())) {
			tvUserName.setText(info.getUserName());
		} else {
			tvUserName.setText("点击设置昵称");
		}

		if (info != null && !Utils.checkStringIsNull(info.getSex())) {
			// The sex code "0" shows as male, and any other non-empty value shows as female.
			tvSex.setText(Consts.user.getUser().getSex().equals("0")?"男":"女");
		} else {
			tvSex.setText("点击设置性别");
		}

		if (info != null
				&& !Utils.checkStringIsNull(info.getPhoneNumber(),
						info.getPhoneOderNumber())) {

			// When the phone number is present it wins over the second number, which is shown only
			// if the first is empty.
			if (!Utils.checkStringIsNull(info.getPhoneNumber())) {
				tvPhone.setText(info.getPhoneNumber());
			} else if (!Utils.checkStringIsNull(info.getPhoneOderNumber())) {
				tvPhone.setText(info.getPhoneOderNumber());
			}

		} else {
			tvPhone.setText("点击设置手机号");
		}

		if (info != null && !Utils.checkStringIsNull(info.getAddress())) {
			tvAddress.setText(info.getAddress());
		} else {
			tvAddress.setText(Consts.ADDRESS);
		}

	}

	/**
	 * Holds the last avatar path from a successful reply. It is not reset, so later messages,
	 * failed ones included, load the same path again.
	 */
	private String headPath = null;

	class Myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				UserInfo userinfo = (UserInfo) msg.obj;
				headPath = userinfo.getUser().getUserImage();
				// When the check on both addresses passes and they differ, the local
				// Consts.ADDRESS wins. It replaces the fetched value and is sent to the server
				// with a handler that ignores the reply.
				if (!Utils
						.checkStringIsNull(Consts.ADDRESS, userinfo.getUser().getAddress())
						&& !Consts.ADDRESS.equals(userinfo.getUser().getAddress())) {
					userinfo.getUser().setAddress(Consts.ADDRESS);

					crui.updateAddress(Consts.ADDRESS, new Handler() {
						public void handleMessage(Message msg) {
						};
					});
					
				}
				Consts.user.setUser(userinfo.getUser());
				// All keys in the "UserInfo" file are wiped first. userJson is written back only
				// when Consts.user's status is 0, so otherwise the file stays empty.
				editor.clear();
				editor.commit();
				
				if(Consts.user.getStatus() == 0){
					editor.putString("userJson", gson.toJson(Consts.user));
					editor.commit();
				}
				setData(Consts.user.getUser());
				break;
			default:
				break;
			}

			if (headPath != null) {
				mImageLoad.addTask(headPath, imgHead);
			}

		}

	}

	class CenterUserInfoData extends DataParse {

		public CenterUserInfoData(Context context) {
			super(context);
		}

		public void createUserinfo() {
			// Needs Consts.user and its user to be set before this screen loads, because the
			// userId query value comes from them.
			String url = URLApi.VISIT_SERVE_URL
					+ URLApi.VISIT_GET_USER_INFO_URL
					+ "?userId=" + Consts.user.getUser().getUserId();

			BaseActivity.setSubmit(new HttpRunnable(url) {

				@Override
				public void run() {
					String json = getJson(url);
					UserInfo userinfo = gson.fromJson(json, UserInfo.class);
					// A null parse result is reported as -1, which Myhandler's default branch
					// ignores apart from closing the dialog.
					if (userinfo == null) {
						handler.sendEmptyMessage(-1);
						return;
					}
					// The response status becomes what, so only status 0 updates the screen and
					// the stored user.
					handler.sendMessage(handler.obtainMessage(
							userinfo.getStatus(), userinfo));
				}
			});
		}
	}

}
