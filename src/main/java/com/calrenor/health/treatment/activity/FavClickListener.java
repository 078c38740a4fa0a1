/*
 * Dispatches the favourites page's clicks by view id; other ids are ignored.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The favourites page's buttons: back, and edit, which shows or hides every delete button.
 */
class FavClickListener implements View.OnClickListener {
    private final MyFavActivity activity;

    FavClickListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_myfav_back:
                activity.finish();
                break;
            case R.id.btn_myfav_edit:
                // The page's flag, the adapter's mode and the button's label change together so
                // they stay in step; while editing, the button reads done and FavItemClickListener
                // ignores taps.
                activity.editing = !activity.editing;
                activity.favAdapter.setEditing(activity.editing);
                activity.editButton.setText(activity.editing ? R.string.gena_done : R.string.gena_edit);
                break;
        }
    }
}
