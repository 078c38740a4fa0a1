/*
 * Loads and shows the about text. onCreate builds the views, creates the handler on the main
 * thread, then starts a background thread that fetches content for the current languageType. The
 * thread posts the response to the handler under message code 17. The handler then shows the
 * content of the first returned item. onResume and onPause report page visits to MobclickAgent.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.ContentItem2;
import com.calrenor.health.treatment.model.api.ApiClient;

import java.lang.ref.WeakReference;

public class AboutActivity extends BaseActivity {

    private AboutHandler handler;
    private TextView contentText;
    private ImageButton backButton;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibtn_activity_about_back);
        backButton.setOnClickListener(clickListener);

        contentText = (TextView) findViewById(R.id.tv_about_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        // The handler has to exist before the thread starts, because ContentLoader reads this
        // field to post its result.
        handler = new AboutHandler(this);
        Thread contentThread = new Thread(new ContentLoader());
        contentThread.start();
    }

    private class ContentLoader implements Runnable {

        @Override
        public void run() {
            try {
                // languageType was already set to 0 or 1 by BaseActivity.onCreate, which
                // super.onCreate ran before this thread was started.
                ApiResponse<ContentItem2> objects = ApiClient.fetchContent(languageType);
                handler.sendMessage(handler.obtainMessage(17, objects));
            } catch (Exception e) {
                // On failure no message is posted, so the text view keeps whatever the layout gave
                // it.
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener clickListener = new AboutClickListener(this);

    /**
     * Being static and holding the activity only weakly, a message still queued after the activity
     * is gone does not keep it alive; handleMessage then just returns.
     */
    private static class AboutHandler extends Handler {

        WeakReference<AboutActivity> activityRef;

        public AboutHandler(AboutActivity activity) {
            activityRef = new WeakReference<AboutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 17:
                    ApiResponse<ContentItem2> objects = (ApiResponse<ContentItem2>) msg.obj;
                    if (objects != null) {
                        ContentItem2[] items = objects.getData();
                        // A null or empty data array leaves the text unchanged; when there are
                        // several items, only the first is shown.
                        if (items != null && items.length != 0) {
                            ContentItem2 item = items[0];
                            String content = item.getContent();
                            activity.contentText.setText(content);
                        }
                    }
                    break;
            }
        }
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
}
