package com.calrenor.health.treatment.adapter;

import android.content.Context;

/**
 * The points of a disease: name, then where to find it.
 */
public class LocationAdapter extends RowsAdapter {

    public LocationAdapter(Context context) {
        super(context);
    }

    @Override
    String[] texts(int position) {
        return getItem(position);
    }
}
