/*
 * Shows feedback entries in the platform's two-line item layout, with the message on the first
 * line and the date on the second. setItems only swaps the list reference and does not redraw, so
 * the new entries appear on the list's next refresh.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.health.treatment.model.FeedbackItem;

import java.util.ArrayList;

/**
 * The feedback sent from this device: message, then date.
 */
public class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so the count is 0 before any entries are set.
     */
    private ArrayList<FeedbackItem> items = new ArrayList<FeedbackItem>();

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<FeedbackItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but both texts are rewritten below, so nothing from the previous
        // entry remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getMessage());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getDate());
        return convertView;
    }
}
