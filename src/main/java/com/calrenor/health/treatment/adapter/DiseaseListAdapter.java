/*
 * Lists diseases by name in a custom row layout. It holds an empty list until setData swaps in the
 * caller's list and redraws. The adapter keeps that list object itself, so later changes to it
 * appear only on the next refresh.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.model.Disease;

import java.util.ArrayList;

/**
 * A plain list of diseases by name.
 */
public class DiseaseListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starting with an empty list makes the count 0, so nothing is drawn and nothing throws before
     * data arrives.
     */
    private ArrayList<Disease> data = new ArrayList<Disease>();

    public DiseaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Disease> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Disease getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when one is given; the name is always rewritten below, so
            // nothing from the previous disease stays.
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_disease_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_disease_childto)).setText(getItem(position).getName());
        return convertView;
    }
}
