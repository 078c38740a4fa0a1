/*
 * Handles sign-in with an account name and password or with QQ or WeChat authorization, and closes
 * itself once a login succeeds. The account path posts both fields through LoginDataParse.
 * LoginCallBack parses the reply into Consts.user, saves the raw JSON to the UserInfo preferences
 * under userJson when the status is 0, and sends the status to a handler that shows the message
 * and finishes on 0. The third-party path starts UMShareAPI.doOauthVerify from
 * MyLoginClickListener, after which umAuthListener fetches the profile from QQ or WeChat and
 * keepUserInfo submits it to the server.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.entity.WXJson;
import com.calrenor.health.treatment.home.dao.GetUserInfoDataParse;
import com.calrenor.health.treatment.wxapi.WXEntryActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 类说明：登录页面
 */
public class HomeLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_home_loginname;
	private EditText et_home_password;
	private Button btn_home_login;
	private TextView tv_home_forgot_password;
	private TextView tv_home_phone_login;
	private Button btn_home_register;
	private ImageButton ibtn_back;
	private LoginDataParse dataParse;
	private GetUserInfoDataParse userinfoDataparse;
	/**
	 * Editor and preferences for the UserInfo file, the same file the main screen reads userJson
	 * from at start-up; an account login reply clears it and a successful one writes the raw reply
	 * back.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sgaredPF;

	private ImageView imgQQ;
	private ImageView imgWX;
	private ImageView imgZFB;
	private LinearLayout ll_home_qq_login;
	// 是否是服务端获取的用户信息
	private boolean isServerSideLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_login);
		// Assigned before init so that the icon click listener and onActivityResult, which both
		// use mShareAPI, always find it set.
		mShareAPI = UMShareAPI.get(this);
		init();
	}

	private void init() {
		dataParse = new LoginDataParse(this);
		userinfoDataparse = new GetUserInfoDataParse(this);
		sgaredPF = getSharedPreferences("UserInfo", MODE_PRIVATE);
		editor = sgaredPF.edit();
		ll_home_qq_login = (LinearLayout) findViewById(R.id.ll_home_qq_login);
		et_home_loginname = (EditText) findViewById(R.id.et_home_loginname);
		et_home_password = (EditText) findViewById(R.id.et_home_password);
		btn_home_login = (Button) findViewById(R.id.btn_home_login);
		tv_home_forgot_password = (TextView) findViewById(R.id.tv_home_forgot_password);
		tv_home_phone_login = (TextView) findViewById(R.id.tv_home_phone_login);
		btn_home_register = (Button) findViewById(R.id.btn_home_register);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		imgQQ = (ImageView) findViewById(R.id.img_login_qq);
		imgWX = (ImageView) findViewById(R.id.img_login_wx);
		imgZFB = (ImageView) findViewById(R.id.img_login_zfb);
		// The three icons share one listener class, which maps the clicked view ID to a platform.
		imgQQ.setOnClickListener(new MyLoginClickListener());
		imgWX.setOnClickListener(new MyLoginClickListener());
		imgZFB.setOnClickListener(new MyLoginClickListener());
		btn_home_register.setOnClickListener(this);
		btn_home_login.setOnClickListener(this);
		tv_home_forgot_password.setOnClickListener(this);
		tv_home_phone_login.setOnClickListener(this);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeLoginActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 如果登录成功
		if (BaseActivity.isLogin()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_login:
			// Both fields are trimmed first, so a name or password of only spaces reaches the
			// check as an empty string.
			String loginName = et_home_loginname.getText().toString().trim();
			String password = et_home_password.getText().toString().trim();
			boolean isEmpty = Utils.checkStringIsNull(loginName, password);
			if (isEmpty) {
				Utils.showToast(this, "用户名和密码不能为空！");
				return;
			}
			dataParse.getHomeGridData(loginName, password);
			break;
		case R.id.btn_home_register:
			// Register and phone login finish this screen after opening the next one, while forgot
			// password leaves it on the back stack.
			Utils.setIntent(this, HomeRegisterActivity.class, null);
			finish();
			break;
		case R.id.tv_home_forgot_password:
			Utils.setIntent(this, HomeForgotPasswordActivity.class, null);
			break;
		case R.id.tv_home_phone_login:
			Utils.setIntent(this, HomePhoneLoginActivity.class, null);
			finish();
			break;
		default:
			break;
		}
	}

	// 将第三方登陆授权的回调结果交给UMShareAPI处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** attention to this below ,must add this **/
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	// 保存用户信息
	private void keepUserInfo(int type, String openid, String nickname,
			String headImgURL, int sex) {
		// type is 0 for QQ and 1 for WeChat, as the two callers pass it; the screen finishes only
		// when the submit reports what 0, so a failed save leaves the user here.
		userinfoDataparse.submitUserInfo(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					finish();
				}
			}
		}, type, openid, nickname, headImgURL, sex);
	}

	// 获取QQ用户信息
	private void getQQUserInfo(String access_token, final String openid) {
		// Builds a GET on the QQ Graph user-info endpoint from the token and openid that OAuth
		// returned; a missing nickname, figureurl_qq_2 or gender field throws JSONException, which
		// is printed and dropped, so nothing is saved.
		String QQURL = "https://graph.qq.com/user/"
				+ "get_user_info?access_token=" + access_token
				+ "&oauth_consumer_key=YOUR_QQ_APP_ID" + "&openid=" + openid
				+ "&format=json";
		DataAccess.doGet(QQURL, null, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				try {
					JSONObject response = new JSONObject(responseinfo.result);
					// QQ reports gender as text; "男" maps to 1 and any other value to 0, so "女"
					// gives 0.
					keepUserInfo(0, openid, response.getString("nickname"),
							response.getString("figureurl_qq_2"),
							response.getString("gender").equals("男") ? 1 : 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 获取微信用户信息
	private void getWxUserInfo(String access_token, String openid) {
		// The request runs through BaseActivity.setSubmit, and the handler receives the raw reply
		// string as msg.obj.
		BaseActivity.setSubmit(new GetWXUserInfoRunnable(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String json = (String) msg.obj;
				if (!Utils.checkStringIsNull(json)) {
					// WeChat signals failure with an errcode field in the body, so a reply
					// containing that text is parsed as an error and only logged; an empty reply
					// is ignored.
					if (json.indexOf("errcode") == -1) {
						WXJson.WxUserInfo wxUser = gson.fromJson(json,
								WXJson.WxUserInfo.class);
						keepUserInfo(1, wxUser.getOpenid(),
								wxUser.getNickname(), wxUser.getHeadimgurl(),
								wxUser.getSex());
					} else {
						WXJson.Errcode e = gson.fromJson(json, WXJson.Errcode.class);
						Log.e(WXEntryActivity.class.getName(), "微信登陆时，出错。错误号："
								+ e.getErrcode() + ";错误信息：" + e.getErrmsg());
					}
				}
			}
		}, access_token, openid));
	}

	/**
	 * Account login parser; the context used for the toast comes from DataParse.
	 */
	class LoginDataParse extends DataParse {
		public LoginDataParse(Context context) {
			super(context);
		}

		// 提交用户名和密码进行登陆
		public void getHomeGridData(final String logName, final String password) {
			// The address is the server base plus the login path, and name and password travel as
			// POST body fields.
			final String url = URLApi.VISIT_SERVE_URL
					+ URLApi.VISIT_LOGIN_URL;
			// 设置请求参数
			RequestParams params = new RequestParams();
			params.addBodyParameter("loginName", logName);
			params.addBodyParameter("password", password);
			DataAccess.doPost(url, params, new LoginCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Runs after LoginCallBack.onSuccess has replaced Consts.user, so the toast
					// shows the server message for success and failure alike; what carries the
					// status, and 0 closes the screen.
					HomeLoginActivity.this.dismissProgressDialog();
					Utils.showToast(context, Consts.user.getMessage());
					if (msg.what == 0) {
						finish();
					}
				}
			}));
		}

		// 用户登陆回调函数
		private class LoginCallBack extends RequestCallBack<String> {
			private Handler handler;

			public LoginCallBack(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network or HTTP failure only the dialog and a toast change; Consts.user and
				// the stored JSON stay as they were.
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
				HomeLoginActivity.this.dismissProgressDialog();
				Utils.showToast(HomeLoginActivity.this, "登录失败，请检查网络！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 清除保存的用户数据
				editor.clear();
				editor.commit();
				// 解析用户信息
				Consts.user = gson.fromJson(responseInfo.result, UserInfo.class);
				if (Consts.user.getStatus() == 0) {
					editor.putString("userJson", responseInfo.result);
					editor.commit();
				}
				handler.sendEmptyMessage(Consts.user.getStatus());
			}
		}

	}

	// 用授权码获取微信access_token
	class GetWxInFoRunnable extends HttpRunnable {
		/**
		 * Authorization code to exchange for a WeChat access token.
		 */
		String code;
		Handler handler;

		public GetWxInFoRunnable(String code, Handler handler) {
			this.code = code;
			this.handler = handler;
		}

		@Override
		public void run() {
			// doGetSync blocks, so run() has to execute off the main thread; the reply string goes
			// to the handler as obj of a what 0 message.
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
					+ "appid="
					+ "YOUR_WEIXIN_APP_ID"
					+ "&secret="
					+ "YOUR_WEIXIN_APP_SECRET"
					+ "&code=" + code + "&grant_type=authorization_code";
			String json = DataAccess.doGetSync(url, null);
			handler.sendMessage(handler.obtainMessage(0, json));
		}
	}

	// 第三方登陆授权成功后，获取微信用户信息
	class GetWXUserInfoRunnable extends HttpRunnable {
		Handler handler;
		String access_token;
		String openid;

		public GetWXUserInfoRunnable(Handler handler, String access_token,
				String openid) {
			this.handler = handler;
			this.access_token = access_token;
			this.openid = openid;
		}

		@Override
		public void run() {
			// Same pattern as the token request: a blocking GET whose reply reaches the handler as
			// obj of a what 0 message.
			String url = "https://api.weixin.qq.com/sns/userinfo?"
					+ "access_token=" + access_token + "&openid=" + openid;
			String json = DataAccess.doGetSync(url, null);
			handler.sendMessage(handler.obtainMessage(0, json));
		}
	}

	// 第三方登陆授权
	private UMShareAPI mShareAPI = null;
	/**
	 * On completion the map from UMShareAPI supplies access_token and openid, passed on by
	 * platform; a platform other than QQ or WeChat is ignored.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (platform == SHARE_MEDIA.QQ) {
				getQQUserInfo(data.get("access_token"), data.get("openid"));
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				getWxUserInfo(data.get("access_token"), data.get("openid"));
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			showToast("Authorize fail");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			showToast("Authorize cancel");
		}
	};

	class MyLoginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SHARE_MEDIA platform = null;
			switch (v.getId()) {
			case R.id.img_login_qq:
				platform = SHARE_MEDIA.QQ;
				break;
			case R.id.img_login_wx:
				platform = SHARE_MEDIA.WEIXIN;
				break;
			default:
				break;
			}
			// Any view other than the QQ and WeChat icons, such as the third icon, leaves platform
			// null and returns here without starting authorization.
			if (platform == null) {
				return;
			}
			mShareAPI.doOauthVerify(HomeLoginActivity.this, platform,
					umAuthListener);
		}

	}

}
