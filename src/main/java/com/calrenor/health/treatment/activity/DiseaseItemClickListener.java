package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenor.health.treatment.model.Disease;

/**
 * A disease of a plain list or of search results opens its disease page.
 */
class DiseaseItemClickListener implements AdapterView.OnItemClickListener {
    private final DiseaseMenuActivity activity;

    DiseaseItemClickListener(DiseaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(activity, activity.listAdapter.getItem(position));
    }

    /** Opens the disease page, from the disease's outside source. */
    static void open(DiseaseMenuActivity activity, Disease disease) {
        BaseActivity.apiType = disease.getSource();
        Intent intent = new Intent(activity, DiseaseActivity.class);
        intent.putExtra("extra_disease", disease.getId());
        intent.putExtra("btnName", activity.title);
        activity.startActivity(intent);
    }
}
