/*
 * Collects a phone number, SMS code, password and an image verification code, checks them locally,
 * and sends either an SMS-code request or a registration request through the inner
 * HomeRegisterDataParse. Each request is a runnable passed to BaseActivity.setSubmit. Its result
 * comes back as a Message to a Handler created on the calling thread, which shows a toast and may
 * refresh the image code. The expected image code is kept in mVerifyCode and compared
 * case-insensitively before either request is sent. A successful registration stores the returned
 * JSON in the "UserInfo" preferences, resets the cookie, opens RecommendCodeActivity and finishes
 * the hosting Activity.
 */
package com.calrenor.health.treatment.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.activity.ClauseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.TimeCount;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.core.zytReq;
import com.calrenor.health.treatment.distribute.activity.RecommendCodeActivity;
import com.calrenor.health.treatment.utils.zytRsaUtil;
import com.calrenor.health.treatment.utils.zytVerifyUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class HomeRegisterWidget extends MyLinearLayout implements View.OnClickListener {

	private EditText et_register_phone;
	private EditText et_register_code;
	private EditText et_register_password;
	private Button btn_register_send_code;
	private Button btn_register;
	private CheckBox cb_register_protocol;
	private TextView tv_register_protocol;
	
	private EditText etVerifyCode;
	private ImageView ivVerifyCode;
	/**
	 * Expected answer for the image shown in ivVerifyCode; it is replaced only when setVerifyCode
	 * gets a non-null bitmap.
	 */
	private String mVerifyCode;

	/**
	 * Created with type "0", which RegistCodeRunnable puts into the signed parameter string of the
	 * SMS-code request.
	 */
	private HomeRegisterDataParse dataParse;
	
	//为注册按钮倒计时做准备
	private TimeCount time;
	
	/**
	 * Handle to the private "UserInfo" preferences file; editor is cleared and written by
	 * RegistInfoRunnable whenever a registration response is parsed.
	 */
	private SharedPreferences sgaredPF;
	private SharedPreferences.Editor editor;
	
	public HomeRegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_register_widget, this);
		dataParse = new HomeRegisterDataParse(context,"0");
		sgaredPF = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		editor = sgaredPF.edit();
		init();
	}

	public HomeRegisterWidget(Context context) {
		super(context);
	}
	
	/** 控件初始化和绑定事件 */
	private void init() {
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		et_register_password = (EditText) findViewById(R.id.et_register_password);
		btn_register_send_code = (Button) findViewById(R.id.btn_register_send_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		cb_register_protocol = (CheckBox) findViewById(R.id.cb_register_protocol);
		tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
		
		etVerifyCode = (EditText) findViewById(R.id.et_register_verirfy_code);
		ivVerifyCode = (ImageView) findViewById(R.id.iv_register_verify_code);
		// Draws the first image code before any click can reach showRegister or getCode.
		setVerifyCode();
		ivVerifyCode.setOnClickListener(this);
		
		btn_register_send_code.setOnClickListener(this);
		tv_register_protocol.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		
		//创建TimeCount类,TimeCount(long,long,Button)分别表示总时间Millis,和计时的时间间隔，Button控件显示点击验证码效果，倒计时与控件一同实现的
		time = new TimeCount(60000, 1000, btn_register_send_code);
		
		// The checkbox only changes the register button's background; showRegister checks the box
		// again itself, so an unchecked box still blocks registration.
		cb_register_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					btn_register.setBackgroundResource(R.drawable.home_login_button);
				}else{
					btn_register.setBackgroundResource(R.drawable.home_regist_button);
				}
			}
		});
	}
	
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// showRegister compares the entered image code with mVerifyCode before setVerifyCode
			// replaces it, so this order matters; the image is refreshed after every press, valid
			// or not, and the user must type the new code on the next attempt.
			showRegister();
			setVerifyCode();
			break;

		case R.id.btn_register_send_code:
			getCode();
			break;
		case R.id.iv_register_verify_code:
			setVerifyCode();
			break;
		case R.id.tv_register_protocol:
			Utils.setIntent(context, ClauseActivity.class, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks zytVerifyUtil for a new image and then reads its code; if createBitmap returns null,
	 * both the shown image and mVerifyCode stay as they were.
	 */
	private void setVerifyCode() {
		Bitmap bitmap = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).createBitmap();
		if (bitmap != null) {
			ivVerifyCode.setImageBitmap(bitmap);
			mVerifyCode = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).getCode();
		}
	}
	
	/** 注册 */
	private void showRegister() {
		// Checks run in order and only the first failure is shown: protocol checkbox, all four
		// trimmed fields non-empty, password length, phone format, then the image code.
		if(!cb_register_protocol.isChecked()){
			Toast.makeText(context, "\u8bf7\u52fe\u9009\uff1a\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u670d\u52a1\u534f\u8bae\u548c\u9690\u79c1\u6761\u6b3e\uff01", Toast.LENGTH_SHORT).show();
		}else{
			String phone = et_register_phone.getText().toString().trim();
			String password = et_register_password.getText().toString().trim();
			String code = et_register_code.getText().toString().trim();
			String vcode = etVerifyCode.getText().toString().trim();
			if(Utils.checkStringIsNull(phone, password,code,vcode)){
				Utils.showToast(context,"\u624b\u673a\u53f7\u7801\u3001\u9a8c\u8bc1\u7801\u3001\u56fe\u5f62\u9a8c\u8bc1\u7801\u3001\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			}else if (password.length() < 6 || password.length() >32) {
				showToast("\u5bc6\u7801\u957f\u5ea6\u5927\u4e8e6\u4f4d\u5c0f\u4e8e32\u4f4d\uff01");
			} else if (!Utils.isPhoneNumber(phone)) {
				showToast("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef\uff01");
			} else if (Utils.checkStringIsNull(vcode)) {
				showToast("\u56fe\u7247\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			} else if (!vcode.equalsIgnoreCase(mVerifyCode)) {
				showToast("\u56fe\u7247\u9a8c\u8bc1\u7801\u9519\u8bef\uff01");
			} else {
				// Only the trimmed phone, password and SMS code are sent; the image code is
				// checked locally and never sent.
				dataParse.getRegistInfo(phone, password,code);
			}
		}
	}
	
	/** 获取注册验证码 */
	private void getCode() {
		String phone = et_register_phone.getText().toString().trim();
		String vcode = etVerifyCode.getText().toString().trim();
		if (Utils.checkStringIsNull(phone)) {
			Utils.showToast(context,"\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		} else if (!Utils.isPhoneNumber(phone)) {
			showToast("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef\uff01");
		} else if (Utils.checkStringIsNull(vcode)) {
			showToast("\u56fe\u7247\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		} else if (!vcode.equalsIgnoreCase(mVerifyCode)) {
			showToast("\u56fe\u7247\u9a8c\u8bc1\u7801\u9519\u8bef\uff01");
		} else {
			//开始倒计时
			time.start();
			// Submitted after time.start(), so the 60-second countdown on the send button runs
			// whatever this request returns.
			dataParse.getRegistCode(phone);
		}
	}
	
	/** 注册相关的网络请求 */
	class HomeRegisterDataParse extends DataParse {
		/**
		 * Carried into the signParam string of the SMS-code request; the widget creates this
		 * object with "0".
		 */
		String type;

		public HomeRegisterDataParse(Context context,String type) {
			super(context);
			this.type=type;
		}
		
		/** 为点击验证码按钮进行短信验证准备,当前的Handler处理Dataparse类里RegistCodeRunnable类的发送的消息 */
		public void getRegistCode(String phone){
			// new Handler() binds to the looper of the thread calling getRegistCode, which is the
			// UI thread when reached from onClick, so handleMessage may touch views; msg.what is
			// the server status and msg.obj the parsed HttpMessage.
			BaseActivity.setSubmit(new RegistCodeRunnable(new Handler(){
				public void handleMessage(Message msg) {
					/** 请求失败时刷新图形验证码 */
					if (msg.what != 0) {
						HomeRegisterWidget.this.setVerifyCode();
					}
					// Shown for success and failure alike, with the server's own message.
					Utils.showToast(HomeRegisterDataParse.this.context, ((HttpMessage)msg.obj).getMessage());
				}
			}, phone));
		}
		
		/** 为注册进行准备 */
		public void getRegistInfo(String phone,String password,String code){
			// RegistInfoRunnable sends one of two shapes: what -1 with a String obj for a caught
			// network exception, or an empty message whose what is the parsed status, with the
			// details left in Consts.user.
			BaseActivity.setSubmit(new RegistInfoRunnable(new Handler(){
				public void handleMessage(Message msg) {
					/** 网络请求失败时刷新图形验证码并提示 */
					if (msg.obj instanceof String) {
						HomeRegisterWidget.this.setVerifyCode();
						Utils.showToast(HomeRegisterDataParse.this.context, (String) msg.obj);
						return;
					}
					// Status 0 opens RecommendCodeActivity, resets the cookie and finishes the
					// host; the cast requires the widget's context to be an Activity.
					if (msg.what == 0) {
						Utils.setIntent(HomeRegisterDataParse.this.context, RecommendCodeActivity.class, null);
						DataAccess.resetCookie(); // 重置Cookie
						((Activity)HomeRegisterDataParse.this.context).finish();
					}
					// Reached for every parsed response, including success after finish(), so the
					// server message is shown once per response.
					Utils.showToast(HomeRegisterDataParse.this.context, Consts.user.getMessage());
				}
			}, phone,password,code));
		}
		
		/** 注册 */
		class RegistInfoRunnable extends HttpRunnable {
			Handler handler;
			String phone,password,code;
			public RegistInfoRunnable(Handler handler,String phone,String password,String code){
				this.handler = handler;
				this.phone= phone;
				this.password= password;
				this.code= code;
			}
			public void run() {
				try {
					String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_PHONE_REGISTER_URL;
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone", this.phone);
					params.addBodyParameter("password", this.password);
					params.addBodyParameter("code", this.code);
					/** 连接网络拿数据的同时，获得cookie的值 */
					String json = DataAccess.doPostSync(url, params, DataAccess.CookieType.Cookie);
					// The whole "UserInfo" file is cleared for every parsed response, before the
					// status is known, so a failed registration also removes previously saved
					// entries.
					editor.clear();
					editor.commit();
					// Consts.user is replaced even when the status is non-zero; the Handler reads
					// the message text from there rather than from the Message.
					Consts.user = gson.fromJson(json, UserInfo.class);
					// Only status 0 keeps the raw JSON under "userJson".
					if(Consts.user.getStatus()==0){
						editor.putString("userJson", json);
						editor.commit();
					}
					handler.sendEmptyMessage(Consts.user.getStatus());
				} catch (HttpException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(-1, "网络请求失败，请稍后重试！"));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(-1, "网络请求失败，请稍后重试！"));
				}
			}
		}
		
		/** 点击验证按钮准备 */
		class RegistCodeRunnable extends HttpRunnable {
			private Handler handler;
			private String phone;
			public RegistCodeRunnable(Handler handler, String phone) {
				this.handler = handler;
				this.phone = phone;
			}
			public void run() {
				// Uses the SSL base URL, unlike the registration request.
				String url = URLApi.VISIT_SERVE_URL_SSL	+ URLApi.VISIT_OBTAIN_PHONE_CODE_URL_NEW;
				// Plain query string before encryption: for phone 13900000000 and type "0" it is
				// "phone=13900000000&type=0&appVersion=", then Consts.AppVersion, then
				// "&phoneType=2".
				String signParams="phone="+phone+"&type="+type+"&appVersion="+Consts.AppVersion+"&phoneType=2";
				// The whole string is encrypted with the embedded RSA public key and sent as the
				// single signParam value, so the phone number is not a separate parameter.
				signParams = zytRsaUtil.doRSAPublicKeyEncryptToStr(
						signParams,
						zytRsaUtil.getRSAPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FYI8nvAdm0XJ/Set2e+PlRlWuIP1xSdzGXHeljtid8bHRt/52n07cIAT6oFWhaImKGCvbxboLLv7uXWLkmR8lOp4WuyEJBMmydVNNqOYHF3A0Zo9ILM/ZKfU4zzp1X/nRzq/gWusoupYATjmGoo2cNLQnT3EJWPYv7EfmvCBBQIDAQAB"));
				Map<String, String> params = new HashMap<String, String>();
				params.put("signParam",signParams);
				// The response is parsed into HttpMessage and its status becomes msg.what, so any
				// non-zero status makes the Handler refresh the image code.
				HttpMessage msg = gson.fromJson(new zytReq().doGet(url, params), HttpMessage.class);
				handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg));
			}
		}
	}
}
