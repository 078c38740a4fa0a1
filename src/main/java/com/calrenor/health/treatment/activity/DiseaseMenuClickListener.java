/*
 * Dispatches the disease menu's clicks. Every list button goes through show. It clears the other
 * buttons' marking and records the button's text as title and the selected type. It sets the
 * shared point-mode and check-type flags, then redraws a list already held or starts a
 * worker-thread load for it.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;
import android.widget.Button;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;

import java.util.ArrayList;

/**
 * The disease menu's buttons. Each list button marks itself, then shows its list, loading it the
 * first time: men's, children's and adult diseases and the hand-foot-ear zones by group; the
 * adults' and children's acupoints and the children's health list as plain lists.
 */
class DiseaseMenuClickListener implements View.OnClickListener {
    private final DiseaseMenuActivity activity;

    DiseaseMenuClickListener(DiseaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_activity_diseaseMenu_back:
                activity.finish();
                break;
            case R.id.iv_disease_menu_hint:
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_main_menDisease:
                // Arguments: the menu type, the query code sent to the load task, the list already
                // loaded for that type, and whether it shows as groups.
                show((Button) v, 1, 19, activity.menDiseaseGroups, true);
                break;
            case R.id.btn_main_menAcupoint:
                show((Button) v, 2, 20, activity.menDiseaseItems, false);
                break;
            case R.id.btn_main_childDisease:
                show((Button) v, 3, 18, activity.childDiseaseGroups, true);
                break;
            case R.id.btn_main_menHealth:
                show((Button) v, 4, 17, activity.healthGroups, true);
                break;
            case R.id.btn_main_childAcupoint:
                show((Button) v, 5, 21, activity.healthItems, false);
                break;
            case R.id.btn_main_childHealth:
                show((Button) v, 6, 22, activity.handFootEarItems, false);
                break;
            case R.id.btn_main_hand_foot_ear:
                show((Button) v, 6, 23, activity.handFootEarGroups, true);
                break;
        }
    }

    private void show(Button button, int type, int query, ArrayList<?> loaded, boolean groups) {
        activity.resetMenuButtons();
        button.setBackgroundResource(R.drawable.main_menu_btn_pressed);
        button.setTextColor(activity.getResources().getColor(R.color.disease_name));
        activity.title = button.getText().toString();
        activity.selectedType = type;
        // Only query codes 20 and 21, the acupoint lists, switch point mode on.
        BaseActivity.pointMode = query == 20 || query == 21;
        // Check type and cure type become "6" only for the hand-foot-ear groups (query 23); every
        // other list sets both to an empty string.
        AppConfig.checkType = query == 23 ? "6" : "";
        AppConfig.cureType = AppConfig.checkType;
        // A non-empty list is shown without reloading: message 49 for group lists, 50 with the
        // type for plain lists. An empty one shows a progress dialog and is loaded with the device
        // id and the query code.
        if (!loaded.isEmpty()) {
            if (groups) {
                activity.handler.sendEmptyMessage(49);
            } else {
                activity.handler.sendMessage(activity.handler.obtainMessage(50, type));
            }
        } else {
            activity.showProgress(activity.getString(R.string.loading));
            new Thread(activity.new DiseaseLoadTask(BaseActivity.deviceId, query)).start();
        }
    }
}
