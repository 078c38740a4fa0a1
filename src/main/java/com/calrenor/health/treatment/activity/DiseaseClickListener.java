/*
 * Dispatches the disease page's clicks by view id. The six cure method buttons each pass a code, 1
 * to 6, that picks which method's text and picture the page shows. The page keeps the shown code
 * as the name text's tag, and play and details read it back to know the current method.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.model.ContentImage;

/**
 * The disease page's buttons: back, home, the cure methods, play, and the method's details.
 */
class DiseaseClickListener implements View.OnClickListener {
    private final DiseaseActivity activity;

    DiseaseClickListener(DiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_disease_back:
                activity.finish();
                break;
            case R.id.ibtn_diease_home:
                // CLEAR_TOP returns to a main page already in the task, closing the pages above
                // it, instead of stacking a new one.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ibtn_diesease_massage:
                select("1");
                break;
            case R.id.ibtn_diesease_scrape:
                select("2");
                break;
            case R.id.ibtn_diesease_cup:
                select("3");
                break;
            case R.id.ibtn_diesease_moxi:
                select("4");
                break;
            case R.id.ibtn_diesease_armature:
                select("5");
                break;
            case R.id.ibtn_diesease_handfootear:
                select("6");
                break;
            case R.id.ibtn_disease_paly:
                ContentImage method = method();
                // Play needs a loaded method with a video address; otherwise the click does
                // nothing.
                if (method != null && method.getVideoUrl() != null) {
                    activity.playVideo(method.getVideoUrl(), method.getCureName());
                }
                break;
            case R.id.ibtn_main_content_detail:
                if (activity.disease != null) {
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("extra_disease", activity.disease);
                    // The details page gets the whole disease plus the shown cure code, which it
                    // later uses as the favourite's cure type.
                    intent.putExtra("extra_cure_type", (String) activity.nameText.getTag());
                    activity.startActivity(intent);
                }
                break;
        }
    }

    private void select(String step) {
        // Both calls take the same code, so the text and the picture shown always belong to the
        // same method.
        activity.showTreatment(step);
        activity.loadItemImage(step);
    }

    /** The cure method now shown (its code is kept as the name's tag). */
    private ContentImage method() {
        // With no disease loaded yet, or no methods, the result is null, which the callers treat
        // as nothing to play.
        if (activity.disease == null || activity.disease.getMethods() == null) return null;
        for (ContentImage m : activity.disease.getMethods()) {
            if (m.getCureType().equals(activity.nameText.getTag())) return m;
        }
        return null;
    }
}
