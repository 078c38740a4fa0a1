/*
 * Watches the disease menu's search box and acts only after each edit, running the search on a
 * worker thread for any text that is not blank.
 */
package com.calrenor.health.treatment.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrenor.health.treatment.config.AppConfig;

/**
 * Searches the diseases as the search text changes; clearing it shows the chosen list again.
 */
class DiseaseSearchWatcher implements TextWatcher {
    private final DiseaseMenuActivity activity;

    DiseaseSearchWatcher(DiseaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because the text is trimmed, text of only spaces counts as cleared.
        String keyword = s.toString().trim();
        if (keyword.length() != 0) {
            new Thread(activity.new DiseaseSearchTask(keyword)).start();
        } else if (activity.selectedType == 2 || activity.selectedType == 5
                || (activity.selectedType == 6 && !"6".equals(AppConfig.checkType))) {
            // Cleared text redraws a plain list (message 50) for types 2 and 5, and for type 6
            // unless the hand-foot-ear groups are chosen; everything else redraws groups (49).
            activity.handler.sendMessage(activity.handler.obtainMessage(50, activity.selectedType));
        } else {
            activity.handler.sendEmptyMessage(49);
        }
    }
}
