/*
 * Opens the disease page for a tapped favourite, passing the favourite's id and its name as the
 * page's title.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenor.health.treatment.bean.ContentItem;

/**
 * A favourite opens its disease page, unless the page is being edited.
 */
class FavItemClickListener implements AdapterView.OnItemClickListener {
    private final MyFavActivity activity;

    FavItemClickListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the page is in edit mode, a tap opens nothing.
        if (activity.editing) return;
        ContentItem item = activity.favs.get(position);
        // The shared api type is set from the favourite's source before the page opens, as the
        // other openers of the disease page also do.
        BaseActivity.apiType = item.getSource();
        Intent intent = new Intent(activity, DiseaseActivity.class);
        intent.putExtra("extra_disease", item.getId());
        intent.putExtra("btnName", item.getName());
        activity.startActivity(intent);
    }
}
