/*
 * Shows the More screen: each entry and the login button go to one MoreClickListener, and the
 * title and login button show the signed-in state from AppConfig.userName. A RESULT_OK from a
 * started activity is taken as a completed login and refreshes both; request code 2 then goes on
 * to the favorites screen. ClearCacheHandler reports the number of cleared files as a toast.
 */
package com.calrenor.health.treatment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * @ClassName: MoreActivity
 * Description: 操作模块展示
 */
public class MoreActivity extends BaseActivity {
    private ImageButton backButton;
    private LinearLayout myFavLayout;
    private LinearLayout clearLayout;
    private LinearLayout suggestionLayout;
    private LinearLayout aboutLayout;
    private LinearLayout shareClientLayout;
    Button loginButton;
    private LinearLayout appraiseLayout;
    /**
     * Set in onCreate after initViews and used to build the favorites intent.
     */
    Context context;
    TextView titleText;

    /**
     * Bound to the UI thread's looper because the activity is constructed there; only what 17 is
     * handled.
     */
    ClearCacheHandler handler = new ClearCacheHandler(this);

    private void initViews() {
        myFavLayout = (LinearLayout) findViewById(R.id.ll_activity_more_myFav);
        myFavLayout.setOnClickListener(clickListener);
        clearLayout = (LinearLayout) findViewById(R.id.ll_activity_more_clear);
        clearLayout.setOnClickListener(clickListener);
        suggestionLayout = (LinearLayout) findViewById(R.id.ll_activity_more_suggestion);
        suggestionLayout.setOnClickListener(clickListener);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_activity_more_about);
        aboutLayout.setOnClickListener(clickListener);
        shareClientLayout = (LinearLayout) findViewById(R.id.ll_activity_more_shareClient);
        shareClientLayout.setOnClickListener(clickListener);
        loginButton = (Button) findViewById(R.id.btn_activity_more_login);
        loginButton.setOnClickListener(clickListener);
        backButton = (ImageButton) findViewById(R.id.ibtn_activity_more_back);
        backButton.setOnClickListener(clickListener);
        appraiseLayout = (LinearLayout) findViewById(R.id.ll_appraise);
        appraiseLayout.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.tv_activity_more_title);
        // With no stored user name the layout's own title and login text are left as they are.
        if (!TextUtils.isEmpty(AppConfig.userName)) {
            titleText.setText(AppConfig.userName);
            loginButton.setText(R.string.log_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initViews();
        context = this;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK changes nothing.
        if (resultCode == RESULT_OK) {
            titleText.setText(AppConfig.userName);
            loginButton.setText(R.string.log_out);
            switch (requestCode) {
                case 2:
                    Intent myFavIntent = new Intent(context, MyFavActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyFavActivity in this task to the
                    // front, closing the activities above it, instead of stacking a second one.
                    myFavIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //还记得这个使用技巧不
                    startActivity(myFavIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created at construction, before onCreate, so initViews can attach it.
     */
    View.OnClickListener clickListener = new MoreClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
//      友盟手动统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计手动页面暂停
        MobclickAgent.onPause(this);
    }

    class ClearCacheHandler extends Handler {
        WeakReference<MoreActivity> activityRef;

        public ClearCacheHandler(MoreActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoreActivity activity = activityRef.get();
            switch (msg.what) {
                case 17:
                    activity.dismissProgress();
                    // obj must be an Integer file count; the toast joins clear_file, the count and
                    // file_count, so 5 cleared files read as clear_file + "5" + file_count.
                    int count = (Integer) msg.obj;
                    activity.showToast(ResourceUtils.getString(MoreActivity.this, R.string.clear_file)
                            + count + ResourceUtils.getString(MoreActivity.this, R.string.file_count));
                    break;
            }
        }
    }
}
