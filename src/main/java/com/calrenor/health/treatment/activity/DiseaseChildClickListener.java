/*
 * Maps a click on a child row of the disease menu's expandable list to the disease it shows and
 * opens it through DiseaseItemClickListener.open. Which groups are searched depends on the menu
 * list now selected.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.calrenor.health.treatment.model.DiseaseGroup;

import java.util.ArrayList;

/**
 * A disease in a group opens its disease page.
 */
class DiseaseChildClickListener implements ExpandableListView.OnChildClickListener {
    private final DiseaseMenuActivity activity;

    DiseaseChildClickListener(DiseaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ArrayList<DiseaseGroup> groups;
        // Types 1, 3 and 4 have their own group lists; any other type, such as 6 for the
        // hand-foot-ear zones, reads the hand-foot-ear groups.
        switch (activity.selectedType) {
            case 1:
                groups = activity.menDiseaseGroups;
                break;
            case 3:
                groups = activity.childDiseaseGroups;
                break;
            case 4:
                groups = activity.healthGroups;
                break;
            default:
                groups = activity.handFootEarGroups;
                break;
        }
        DiseaseItemClickListener.open(activity, groups.get(groupPosition).getDiseases().get(childPosition));
        return true;
    }
}
