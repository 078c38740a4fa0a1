/*
 * Extends the platform's map-backed expandable adapter so the custom list view can ask it to fill
 * its pinned header. It keeps the group data plus the first group key and the first text view id
 * from the binding arrays. The header's text view then shows that key's value for the group being
 * scrolled.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.calrenor.health.treatment.ui.widget.MyListView;

import java.util.List;
import java.util.Map;

/**
 * Disease groups and their diseases; the list's pinned header shows the group being scrolled.
 */
public class DiseaseExpandableAdapter extends SimpleExpandableListAdapter implements MyListView.HeaderAdapter {
    private final List<? extends Map<String, ?>> groupData;
    private final String groupKey;
    private final int groupTextId;

    public DiseaseExpandableAdapter(Context context, MyListView listView, List<? extends Map<String, ?>> groupData,
                                    int groupLayout, String[] groupFrom, int[] groupTo,
                                    List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                                    String[] childFrom, int[] childTo) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        this.groupData = groupData;
        // Only the first key and view id pair is used; with groupFrom {"name", "count"}, the
        // header shows each group's "name" value.
        this.groupKey = groupFrom[0];
        this.groupTextId = groupTo[0];
    }

    @Override
    public void configureHeader(View header, int groupPosition) {
        TextView text = (TextView) header.findViewById(groupTextId);
        // String.valueOf turns a missing key into the text "null" instead of throwing, and a
        // header that lacks the view is skipped.
        if (text != null) text.setText(String.valueOf(groupData.get(groupPosition).get(groupKey)));
    }
}
