/*
 * Sets a new password for the phone number passed in the launching Intent. The confirm button
 * checks the two entries in turn and, when they pass, hands the password to the inner parser. The
 * parser posts phone and password through a HttpRunnable given to setSubmit and sends the reply
 * status and message to a Handler. That Handler always toasts the reply's message and closes the
 * screen only when the status is 0.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;

import java.util.HashMap;

public class HomeModifyPasswordActivity extends BaseActivity {

    private ImageButton ibtnBack;
    private TextView tbtn_confirm;
    private EditText et_new_pwd, et_nnew_pwd;
    private HomeModifyPasswordDataParse dataParse;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_home_modify_password);
	init();
    }

    private void init() {
	// The launching Intent must carry extras with a phone entry; getExtras returns null when there
	// are none, and this line then throws.
	phone = getIntent().getExtras().getString("phone");
	dataParse = new HomeModifyPasswordDataParse(this);
	ibtnBack = (ImageButton) findViewById(R.id.ibtn_register_back);
	tbtn_confirm = (TextView) findViewById(R.id.tbtn_confirm);
	et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
	et_nnew_pwd = (EditText) findViewById(R.id.et_new_new_pwd);

	tbtn_confirm.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String newPwd = et_new_pwd.getText().toString().trim();
		String nnewPwd = et_nnew_pwd.getText().toString().trim();

		// Checks run in order and stop at the first failure: length from 6 to 32 characters, then
		// the emptiness check, then equality. Example: "abc12" has length 5 and gets only the
		// length toast.
		if (newPwd.length() < 6 || newPwd.length() > 32) {
		    showToast("密码长度大于6位小于32位！");
		} else if (Utils.checkStringIsNull(newPwd, nnewPwd))
		    showToast("新密码和再次输入的新密码不能为空！");
		else if (!newPwd.equals(nnewPwd)) {
		    showToast("新密码和再次输入的新密码不一致！");
		} else {
		    // Both entries are equal by now, so sending the second is the same as sending the
		    // first. The Handler is created here on the UI thread, so its toast and finish run
		    // there.
		    dataParse.modifyPwd(nnewPwd, new Handler() {
			@Override
			public void handleMessage(Message msg) {
			    showToast((String)msg.obj);
			    if (msg.what == 0)
				finish();
			}
		    });
		}
	    }
	});
	ibtnBack.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		finish();

	    }
	});

    }

    class HomeModifyPasswordDataParse extends DataParse {

	public HomeModifyPasswordDataParse(Context context) {
	    super(context);
	}

	void modifyPwd(final String newPwd, final Handler handler) {
	    String url = URLApi.VISIT_SERVE_URL
		    + URLApi.VISIT_MODIFY_PASSWORD_URL;
	    setSubmit(new HttpRunnable(url) {
		@Override
		public void run() {
		    HashMap<String, String> params = new HashMap<>();
		    params.put("phone", phone);
		    params.put("password", newPwd);

		    // The phone comes from the activity field read in init, so modifyPwd depends on init
		    // having run. The reply is parsed into HttpMessage, whose status becomes what and
		    // whose message becomes obj.
		    String json = getPostJson(this.url, params);

		    HttpMessage msg = gson.fromJson(json, HttpMessage.class);
		    handler.sendMessage(handler.obtainMessage(msg.getStatus(),
			msg.getMessage()));

		}
	    });
	}
    }

}
