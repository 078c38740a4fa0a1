/*
 * Long-pressing a favourite asks the favourites adapter to select that row.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press shows the delete button of that favourite.
 */
class FavItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyFavActivity activity;

    FavItemLongClickListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.favAdapter.select(position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
