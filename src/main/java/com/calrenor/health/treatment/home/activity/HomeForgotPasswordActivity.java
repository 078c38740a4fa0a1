/*
 * Runs the forgot-password flow from a phone number, a locally drawn image code and an SMS code.
 * The send-code button checks the phone and image code, starts a countdown on the button and
 * submits a LoginCodeRunnable, which sends an RSA-encrypted request. A non-zero reply makes a new
 * image code. The submit button checks all three fields and posts the phone and SMS code through
 * PhoneLoginRunnable. Status 0 opens HomeModifyPasswordActivity with the phone, closes this screen
 * and resets the cookie. Tapping the image draws a new code.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.TimeCount;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.core.zytReq;
import com.calrenor.health.treatment.utils.zytRsaUtil;
import com.calrenor.health.treatment.utils.zytVerifyUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HomeForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibtn_forgot_back;
	private EditText et_forgot_phone;
	private EditText et_forgot_code;
	private Button btn_forgot_send_code;
	private Button btn_forgot;

	private EditText etVerifyCode;
	private ImageView ivVerifyCode;
	private String mVerifyCode;

	private TimeCount time;
	
	private HomeForgotPasswordDataParse dataParse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_forgot_password);

		init();
	}

	private void init() {
		
		// The type "2" is kept in the parser and sent as the type field of every send-code
		// request.
		dataParse = new HomeForgotPasswordDataParse(this, "2");
		
		ibtn_forgot_back = (ImageButton) findViewById(R.id.ibtn_forgot_back);
		et_forgot_phone = (EditText) findViewById(R.id.et_home_forgot_phone);
		et_forgot_code = (EditText) findViewById(R.id.et_home_forgot_code);
		btn_forgot_send_code = (Button) findViewById(R.id.btn_forgot_send_code);
		btn_forgot = (Button) findViewById(R.id.btn_home_forgot);

		etVerifyCode = (EditText) findViewById(R.id.et_forget_verify_code);
		ivVerifyCode = (ImageView) findViewById(R.id.iv_forget_verify_code);

		setVerifyCode();

		// 60000 ms in total with 1000 ms steps, tied to the send-code button; it is started only
		// after the send-code checks pass.
		time = new TimeCount(60000L, 1000L, btn_forgot_send_code);

		ivVerifyCode.setOnClickListener(this);
		ibtn_forgot_back.setOnClickListener(this);
		btn_forgot_send_code.setOnClickListener(this);
		btn_forgot.setOnClickListener(this);
	}

	/**
	 * The stored code changes only when a bitmap is produced; if none ever is, mVerifyCode stays
	 * null and every typed code fails the equalsIgnoreCase check.
	 */
	private void setVerifyCode() {
		Bitmap bt = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).createBitmap();
		if (bt != null) {
			ivVerifyCode.setImageBitmap(bt);
			mVerifyCode = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).getCode();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_forgot_back:
			finish();
			break;
		case R.id.btn_forgot_send_code:
			String forgotPhone1 = et_forgot_phone.getText().toString().trim();
			String vCode1 = etVerifyCode.getText().toString().trim();

			if (Utils.checkStringIsNull(forgotPhone1)) {
				showToast("手机号码不能为空！");
			} else if (!Utils.isPhoneNumber(forgotPhone1)) {
				showToast("手机号码格式错误！");
			} else if (Utils.checkStringIsNull(vCode1)) {
				showToast("图片验证码不能为空！");
			} else if (!vCode1.equalsIgnoreCase(mVerifyCode)) {
				showToast("图片验证码错误！");
			} else {
				// The countdown starts when the request is submitted, before any reply, so it runs
				// even if sending fails.
				time.start();
				dataParse.getSendCode(forgotPhone1);
			}
			break;
		case R.id.btn_home_forgot:

			String forgotPhone2 = et_forgot_phone.getText().toString().trim();
			String vCode2 = etVerifyCode.getText().toString().trim();
			String code = et_forgot_code.getText().toString().trim();

			if (Utils.checkStringIsNull(forgotPhone2, code, vCode2)) {
				showToast("手机号码和验证码、图形验证码、不能为空！");
			} else if (!Utils.isPhoneNumber(forgotPhone2)) {
				showToast("手机号码格式错误！");
			} else if (Utils.checkStringIsNull(vCode2)) {
				showToast("图片验证码不能为空！");
			} else if (!vCode2.equalsIgnoreCase(mVerifyCode)) {
				showToast("图片验证码错误！");
			} else {
				dataParse.getForgotPasswordCode(forgotPhone2, code);
				
				// A new image code is drawn right after submitting, without waiting for the reply,
				// so any retry needs the newly shown code.
				setVerifyCode();
			}
			
			break;
		case R.id.iv_forget_verify_code:
			setVerifyCode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both requests go through BaseActivity.setSubmit with a runnable and a main-thread Handler;
	 * the handlers use the context field for toasts and navigation.
	 */
	class HomeForgotPasswordDataParse extends DataParse {
		
		String type;

		public HomeForgotPasswordDataParse(Context context, String type) {
			super(context);
			this.type = type;
		}
				
		public void getSendCode(final String phone) {
			BaseActivity.setSubmit(new LoginCodeRunnable(new Handler() {
				public void handleMessage(android.os.Message msg) {
					
					// A non-zero status draws a new image code, so the next attempt must enter it
					// again; the server message is shown either way.
					if (msg.what != 0) {
						setVerifyCode();
					}
					
					Utils.showToast(context, ((HttpMessage) msg.obj).getMessage());
				};
			}, phone, type));
		}
		
		public void getForgotPasswordCode(final String phone, final String code) {
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_CHECK_MODPASS_CODE_URL;
			
			BaseActivity.setSubmit(new PhoneLoginRunnable(new Handler() {
				@Override
				public void handleMessage(Message msg) {		
					if (msg.what == 0) {
						// 跳转至修改密码页面
						final Bundle bundle = new Bundle();
						bundle.putString("phone", phone);
						Utils.setIntent(context, HomeModifyPasswordActivity.class, bundle);	
						
						// After the modify-password screen is opened with the phone number, this
						// screen closes and the stored cookie is reset.
						HomeForgotPasswordActivity.this.finish();
						DataAccess.resetCookie();
					}
					
					// obj is null for the empty -1 messages sent on exceptions, so that case falls
					// back to a fixed network-error text.
					Utils.showToast(context, msg.obj != null ? ((HttpMessage) msg.obj).getMessage() : "网络异常，请稍后重试！");		
				}
			}, url, phone, code));
		}
	}
	
	/**
	 * Posts phone and SMS code with the Cookie cookie type. On HttpException or IOException the
	 * stack trace is printed and an empty non-zero message is sent to the handler.
	 */
	class PhoneLoginRunnable extends HttpRunnable {
		
		Handler handler;
		String url;
		String phone;
		String code;

		public PhoneLoginRunnable(Handler handler, String url, String mobile, String vCode) {
			super();
			this.handler = handler;
			this.url = url;
			this.phone = mobile;
			this.code = vCode;
		}

		@Override
		public void run() {
			try {
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone", phone);
				params.addBodyParameter("code", code);
				String sResponseInfo = DataAccess.doPostSync(url, params, DataAccess.CookieType.Cookie);
				
				HttpMessage hMessage = gson.fromJson(sResponseInfo, HttpMessage.class);
				// what carries the server status, which the handler compares with 0.
				handler.sendMessage(handler.obtainMessage(hMessage.getStatus(), hMessage));
			} catch (HttpException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	/**
	 * Builds a query string of phone, type, app version and a fixed phoneType of 2, encrypts it
	 * and sends it as a GET through zytReq. It catches no exceptions, so its handler gets a
	 * message only when the request and the parse both complete.
	 */
	class LoginCodeRunnable extends HttpRunnable {
		private Handler handler;

		private String phone;

		private String type;

		LoginCodeRunnable(Handler handler, String phone, String type) {
			this.handler = handler;
			this.phone = phone;
			this.type = type;
		}

		@Override
		public void run() {
			// Unlike the modify-password check, this request uses the SSL base address.
			String url = URLApi.VISIT_SERVE_URL_SSL + URLApi.VISIT_OBTAIN_PHONE_CODE_URL_NEW;
			String signPses = "phone=" + phone + "&type=" + type + "&appVersion=" + Consts.AppVersion
					+ "&phoneType=2";
			// 参数经 RSA 公钥加密后提交
			signPses = zytRsaUtil.doRSAPublicKeyEncryptToStr(signPses, zytRsaUtil.getRSAPublicKey(
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FYI8nvAdm0XJ/Set2e+PlRlWuIP1xSdzGXHeljtid8bHRt/52n07cIAT6oFWhaImKGCvbxboLLv7uXWLkmR8lOp4WuyEJBMmydVNNqOYHF3A0Zo9ILM/ZKfU4zzp1X/nRzq/gWusoupYATjmGoo2cNLQnT3EJWPYv7EfmvCBBQIDAQAB"));
			Map<String, String> params = new HashMap<String, String>();
			// The encrypted string is the only parameter sent.
			params.put("signParam", signPses);
			zytReq req = new zytReq();
			String sResponseInfo = req.doGet(url, params);
			HttpMessage hMessage = gson.fromJson(sResponseInfo, HttpMessage.class);
			// This is the only message sent, so getSendCode's handler can always cast obj to
			// HttpMessage.
			handler.sendMessage(handler.obtainMessage(hMessage.getStatus(), hMessage));
		}

	}
}
