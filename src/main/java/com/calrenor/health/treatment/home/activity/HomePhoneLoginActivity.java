/*
 * Phone-number login screen gated by a locally drawn image code: the typed image code must match
 * mVerifyCode before an SMS code is requested or a login is sent. HomePhoneLoginDataParse wraps
 * LoginCodeRunnable or PhoneLoginRunnable with a Handler and passes it to BaseActivity.setSubmit.
 * Each runnable reports back through that Handler, with the server status as the message's what. A
 * login with status 0 saves the raw reply JSON under "userJson" in the "UserInfo" preferences,
 * sets Consts.user, closes the screen and resets the cookie. A new image code is drawn after every
 * login submission and after any failed code request.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.calrenor.health.treatment.common.entity.UserInfo;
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

/**
 * 登录页面
 *
 */
public class HomePhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds and submits both requests; created with type "1", which LoginCodeRunnable sends as
     * the type field of the code request.
     */
    private HomePhoneLoginDataParse dataParse;
    /**
     * Private "UserInfo" preferences; editor is their single editor, written from
     * PhoneLoginRunnable as well.
     */
    private SharedPreferences sgaredPF;
    private SharedPreferences.Editor editor;
    private EditText et_login_phone, et_login_code, etVerifyCode;
    private ImageView ivVerifyCode;
    private Button btn_login_send_code, btn_login;
    private ImageButton ibtn_register_back;
    /**
     * Tied to the send-code button and started only after a code request passes every check in
     * onClick.
     */
    private TimeCount time;
    /**
     * Text of the current image code, compared case-insensitively with what the user typed; it
     * stays null until a bitmap is drawn, and while null every comparison fails.
     */
    private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_phone_login);
        init();
    }

    private void init() {
        sgaredPF = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        editor = sgaredPF.edit();
        dataParse = new HomePhoneLoginDataParse(this, "1");
        this.etVerifyCode = (EditText) findViewById(R.id.et_login_verify);
        this.ivVerifyCode = (ImageView) findViewById(R.id.iv_verify_vode);
        // Called only after ivVerifyCode is found, since setVerifyCode writes the new image into
        // it.
        setVerifyCode();
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        btn_login_send_code = (Button) findViewById(R.id.btn_login_send_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        ibtn_register_back = (ImageButton) findViewById(R.id.ibtn_register_back);
        ibtn_register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        time = new TimeCount(60000, 1000, btn_login_send_code);
        btn_login_send_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        ivVerifyCode.setOnClickListener(this);
    }

    private void setVerifyCode() {
        // The bitmap and the expected text come from the same CHARS instance: the bitmap is
        // created first, then getCode reads the matching text. If no bitmap is produced, both the
        // old image and mVerifyCode stay as they were.
        Bitmap bmp = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).createBitmap();
        if (bmp != null) {
            this.ivVerifyCode.setImageBitmap(bmp);
            this.mVerifyCode = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).getCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = et_login_phone.getText().toString().trim();
                String code = et_login_code.getText().toString().trim();
                String vcode = etVerifyCode.getText().toString().trim();
                // Checks run in order and stop at the first failure: phone and SMS code both
                // present, then an image code, then a match. For example, if the image shows
                // "aB3d" and the user types "AB3D", equalsIgnoreCase passes and the login is sent.
                if (Utils.checkStringIsNull(phone, code)) {
                    showToast("手机号码和短信验证码不能为空！");
                } else if (Utils.checkStringIsNull(vcode)) {
                    showToast("图片验证码不能为空！");
                } else if (!vcode.equalsIgnoreCase(mVerifyCode)) {
                    showToast("图片验证码错误！");
                } else {
                    dataParse.getPhoneLogin(phone, code);
                    // A new image code is drawn right after submitting, so the next attempt needs
                    // the new one whatever the login result.
                    setVerifyCode();
                }
                break;
            case R.id.btn_login_send_code:
                String phoneC = et_login_phone.getText().toString().trim();
                String vcodeC = etVerifyCode.getText().toString().trim();
                // Same order as the login branch, without the SMS code check; the image code is
                // not redrawn here, only on a non-zero reply in getLoginCode's handler.
                if (Utils.checkStringIsNull(phoneC)) {
                    showToast("手机号码不能为空！");
                } else if (Utils.checkStringIsNull(vcodeC)) {
                    showToast("图片验证码不能为空！");
                } else if (!vcodeC.equalsIgnoreCase(mVerifyCode)) {
                    showToast("图片验证码为空或错误！");
                } else {
                    dataParse.getLoginCode(phoneC);
                    time.start();
                }
                break;
            case R.id.iv_verify_vode:
                setVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * Posts phone and SMS code as form body fields to the quick-login URL and reports the outcome
     * to handler.
     */
    class PhoneLoginRunnable extends HttpRunnable {

        String url, phone, code;
        Handler handler;

        public PhoneLoginRunnable(Handler handler, String url, String phone, String code) {
            super();
            this.handler = handler;
            this.url = url;
            this.phone = phone;
            this.code = code;
        }

        @Override
        public void run() {

            try {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("code", code);
                String json = DataAccess.doPostSync(url, params, DataAccess.CookieType.Cookie);
                // Stored preferences are cleared once a reply arrives and before it is parsed. A
                // reply with a non-zero status therefore leaves them empty, while Consts.user
                // still holds that failed reply.
                editor.clear();
                editor.commit();
                Consts.user = gson.fromJson(json, UserInfo.class);
                // Only status 0 persists the raw JSON, under "userJson".
                if (Consts.user.getStatus() == 0) {
                    editor.putString("userJson", json);
                    editor.commit();
                }
                // The message's what is the server status and its obj is the server text. On
                // HttpException or IOException a non-zero what with a local error text is sent.
                handler.sendMessage(handler.obtainMessage(Consts.user.getStatus(), Consts.user.getMessage()));
            } catch (HttpException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(-1, "网络异常，请稍后重试！"));
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(-1, "网络异常，请稍后重试！"));
            }
        }

    }


    /**
     * Puts each request in a runnable with its own Handler and hands it to BaseActivity.setSubmit.
     * The Handlers are built without a Looper argument, so they deliver on the thread that called
     * these methods, the UI thread when called from onClick.
     */
    class HomePhoneLoginDataParse extends DataParse {
        String type;

        public HomePhoneLoginDataParse(Context context, String type) {
            super(context);
            this.type = type;
        }

        public void getLoginCode(final String phone) {
            BaseActivity.setSubmit(new LoginCodeRunnable(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // A non-zero status means the code was not sent, so a new image code is drawn
                    // before the user retries; obj is the parsed HttpMessage from
                    // LoginCodeRunnable.
                    if (msg.what != 0) {
                        setVerifyCode();
                    }
                    Utils.showToast(HomePhoneLoginDataParse.this.context, ((HttpMessage) msg.obj).getMessage());
                }

            }, phone, this.type));
        }

        public void getPhoneLogin(String phone, String code) {
            String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_PHONE_QUICK_LOGIN_URL;
            BaseActivity.setSubmit(new PhoneLoginRunnable(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Status 0 closes the screen and resets the cookie. The toast shows the text
                    // passed as obj by PhoneLoginRunnable.
                    if (msg.what == 0) {
                        finish();
                        DataAccess.resetCookie();
                    }
                    Utils.showToast(HomePhoneLoginDataParse.this.context, (String) msg.obj);
                }

            }, url, phone, code));
        }
    }

    /**
     * Requests an SMS login code: the fields are joined into one query-style string,
     * RSA-encrypted, and sent as the single signParam of a GET.
     */
    class LoginCodeRunnable extends HttpRunnable {

        private String phone;
        private Handler handler;
        private String type;

        LoginCodeRunnable(Handler handler, String phone, String type) {
            this.handler = handler;
            this.phone = phone;
            this.type = type;
        }


        @Override
        public void run() {
            String url = URLApi.VISIT_SERVE_URL_SSL + URLApi.VISIT_OBTAIN_PHONE_CODE_URL_NEW;
            // For example, phone 123 with type "1" gives "phone=123&type=1&appVersion=" +
            // Consts.AppVersion + "&phoneType=2" before encryption.
            String signParams = "phone=" + this.phone +
                    "&type=" + this.type +
                    "&appVersion=" + Consts.AppVersion +
                    "&phoneType=2";
            // 请求参数以服务端公钥 RSA 加密
            signParams = zytRsaUtil.doRSAPublicKeyEncryptToStr(signParams, zytRsaUtil.getRSAPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FYI8nvAdm0XJ/Set2e+PlRlWuIP1xSdzGXHeljtid8bHRt/52n07cIAT6oFWhaImKGCvbxboLLv7uXWLkmR8lOp4WuyEJBMmydVNNqOYHF3A0Zo9ILM/ZKfU4zzp1X/nRzq/gWusoupYATjmGoo2cNLQnT3EJWPYv7EfmvCBBQIDAQAB"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("signParam", signParams);
            zytReq req = new zytReq();
            HttpMessage msg = gson.fromJson(req.doGet(url, params), HttpMessage.class);
            // The status becomes what and the whole HttpMessage becomes obj, which getLoginCode's
            // handler casts back.
            this.handler.sendMessage(this.handler.obtainMessage(msg.getStatus(), msg));
        }

    }
}
