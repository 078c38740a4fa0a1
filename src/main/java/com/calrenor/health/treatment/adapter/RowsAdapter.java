/*
 * Shared base for two-line text lists. It stores rows as string arrays, inflates the platform's
 * two-line item layout, and asks the subclass through texts for the pair to show. A subclass can
 * therefore relabel a row without changing the stored data.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Two-line rows of text (title, then detail), for the study page's lists.
 */
abstract class RowsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Package-visible and replaced whole by setData; getItem hands out the stored arrays
     * themselves.
     */
    ArrayList<String[]> data = new ArrayList<String[]>();

    RowsAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String[]> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The two texts of a row. */
    abstract String[] texts(int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String[] getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // texts must return at least two entries: index 0 goes to the first line, index 1 to the
        // second, and a shorter array throws.
        String[] texts = texts(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(texts[0]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(texts[1]);
        return convertView;
    }
}
