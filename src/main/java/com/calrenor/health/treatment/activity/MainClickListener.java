/*
 * Dispatches the main page's clicks by view id. The item at the pager's position is looked up once
 * per click, or is null when no content has loaded, and the method buttons, play and details all
 * work on it. The method shown is kept as the content name text's tag, which play reads back.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.bean.ContentImage;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.config.AppConfig;

/**
 * The main page's buttons: more, study methods, disease menu, play, details, the cure methods,
 * reload and the hint.
 */
class MainClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no content loaded, the item is null and the item buttons below do nothing.
        ContentItem item = activity.contents.isEmpty() ? null : activity.contents.get(activity.position);
        switch (v.getId()) {
            case R.id.btn_main_more:
                activity.startActivity(new Intent(activity, MoreActivity.class));
                break;
            case R.id.ibtn_main_feel:
                activity.startActivity(new Intent(activity, StudyMethodActivity.class));
                break;
            case R.id.ibtn_main_menu:
                activity.startActivity(new Intent(activity, DiseaseMenuActivity.class));
                break;
            case R.id.ibtn_main_paly:
                ContentImage image = current(item);
                // Play works only when the shown method is found among the item's images and has a
                // video address.
                if (image != null && image.getVideoUrl() != null) {
                    activity.playVideo(image.getVideoUrl(), image.getUrl());
                }
                break;
            case R.id.ibtn_main_content_detail:
                if (item != null) {
                    // The item's source goes into the shared api type before the disease page
                    // opens, as the other openers of that page also do.
                    BaseActivity.apiType = item.getSource();
                    Intent intent = new Intent(activity, DiseaseActivity.class);
                    intent.putExtra("extra_disease", item.getId());
                    intent.putExtra("btnName", item.getName());
                    activity.startActivity(intent);
                }
                break;
            case R.id.ibtn_massage:
                select(item, "1");
                break;
            case R.id.ibtn_scrape:
                select(item, "2");
                break;
            case R.id.ibtn_cup:
                select(item, "3");
                break;
            case R.id.ibtn_moxi:
                select(item, "4");
                break;
            case R.id.ibtn_armature:
                select(item, "5");
                break;
            case R.id.ibtn_main_diesease_handfootear:
                select(item, "6");
                break;
            case R.id.btn_flush:
                // Reload hides its own button and shows the progress bar, then loads the current
                // page number for the signed-in user id on a worker thread.
                v.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                new Thread(activity.new ContentLoadTask(activity.page, AppConfig.userId)).start();
                break;
            case R.id.iv_main_hint:
                v.setVisibility(View.GONE);
                break;
        }
    }

    /** The item's method now shown (its key is kept as the name's tag). */
    private ContentImage current(ContentItem item) {
        if (item == null || item.getImages() == null) return null;
        for (ContentImage image : item.getImages()) {
            if (image.getKey().equals(activity.contentNameText.getTag())) return image;
        }
        return null;
    }

    /**
     * Without a loaded item the method buttons are ignored; otherwise the text and picture are
     * switched to the same key.
     */
    private void select(ContentItem item, String key) {
        if (item == null) return;
        activity.showContent(item, key);
        activity.loadItemImage(key);
    }
}
