/*
 * Dispatches the more page's clicks by view id. Without a user, the favourites entry and the login
 * button open the login page for a result. Cache clearing runs on a worker thread and posts its
 * count back.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;

/**
 * The more page: favourites (after a login), clearing the picture cache, feedback, about, sharing
 * the app, recommended apps, login or logout, back.
 */
class MoreClickListener implements View.OnClickListener {
    private final MoreActivity activity;

    MoreClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_activity_more_back:
                activity.finish();
                break;
            case R.id.ll_activity_more_myFav:
                if (activity.isLoggedIn()) {
                    activity.startActivity(new Intent(activity, MyFavActivity.class));
                } else {
                    // Request code 2 marks a login started from favourites, unlike code 1 from the
                    // login button.
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2);
                }
                break;
            case R.id.ll_activity_more_clear:
                activity.showProgress(activity.getString(R.string.clearing));
                // Clearing runs off the main thread while the progress dialog is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The count returned by the picture loader's cache clearing is posted as
                        // the object of message 17.
                        int count = ImageLoader.getInstance(activity).clearCache();
                        activity.handler.sendMessage(activity.handler.obtainMessage(17, count));
                    }
                }).start();
                break;
            case R.id.ll_activity_more_suggestion:
                activity.startActivity(new Intent(activity, SuggestionActivity.class));
                break;
            case R.id.ll_activity_more_about:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.ll_activity_more_shareClient:
                activity.startActivity(new Intent(activity, ShareClientActivity.class));
                break;
            case R.id.ll_appraise:
                activity.startActivity(new Intent(activity, ApplicationPushActivity.class));
                break;
            case R.id.btn_activity_more_login:
                // Logging out only empties the shared token, user id and user name and resets the
                // title and button labels; nothing is sent to a server here.
                if (activity.isLoggedIn()) {
                    AppConfig.token = "";
                    AppConfig.userId = "";
                    AppConfig.userName = "";
                    activity.titleText.setText(R.string.gena_more);
                    activity.loginButton.setText(R.string.gena_login);
                } else {
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                }
                break;
        }
    }
}
