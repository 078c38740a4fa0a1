/*
 * Shows the login form, prefilled with the username and password saved in user_preferences, or
 * with empty strings when none are saved. Button clicks go to LoginClickListener. A LoginTask runs
 * HealthApi.login and reports to LoginHandler as message 17 carrying the response, or as 18 when
 * the call throws. A result for request code 17 copies returned credentials back into the fields.
 */
package com.calrenor.health.treatment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.LoginResult;
import com.calrenor.health.treatment.model.api.HealthApi;

/**
 * 用户登录Activity
 */
public class LoginActivity extends BaseActivity {
    EditText usernameEdit, passwordEdit;
    CheckBox rememberCheckBox;
    private ImageButton backButton;
    private Button registerButton;
    private Button loginButton;
    private Button forgetPasswordButton;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String loginTarget;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Null when the launching intent has no "to_login" extra.
        loginTarget = getIntent().getStringExtra("to_login");
        initViews();
        // Read after initViews because the values go straight into the edit fields; a missing key
        // yields an empty string.
        prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String username = prefs.getString("username", "");
        String password = prefs.getString("password", "");
        usernameEdit.setText(username);
        passwordEdit.setText(password);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibtn_login_back);
        backButton.setOnClickListener(clickListener);
        registerButton = (Button) findViewById(R.id.btn_login_register);
        registerButton.setOnClickListener(clickListener);
        forgetPasswordButton = (Button) findViewById(R.id.btn_login_forget_password);
        forgetPasswordButton.setOnClickListener(clickListener);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);
        usernameEdit = (EditText) findViewById(R.id.edt_login_username);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.chb_login_remember);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 17, each returned value replaces its field only when non-empty. A
        // result carrying only a username keeps whatever password is already typed.
        if (requestCode == 17) {
            String username = data.getStringExtra("extra_username");
            String password = data.getStringExtra("extra_password");
            if (!TextUtils.isEmpty(username)) {
                usernameEdit.setText(username);
            }
            if (!TextUtils.isEmpty(password)) {
                passwordEdit.setText(password);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class LoginTask implements Runnable {
        private String username;
        private String password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {
            try {
                // The response is posted as message 17 even when it is null, leaving LoginHandler
                // to interpret it.
                ApiResponse<LoginResult> response = HealthApi.login(username, password, deviceId);
                Message msg = handler.obtainMessage();
                msg.what = 17;
                msg.obj = response;
                handler.sendMessage(msg);
            } catch (final Exception e) {
                e.printStackTrace();
                // Any exception, from the request or from sending, becomes an empty message 18.
                handler.sendEmptyMessage(18);
            }
        }
    }

    /**
     * Instance field initializers run before onCreate. So handler exists before any LoginTask can
     * post, and clickListener exists when initViews attaches it.
     */
    Handler handler = new LoginHandler(this);

    View.OnClickListener clickListener = new LoginClickListener(this);
}
