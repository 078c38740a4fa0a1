package com.calrenor.health.treatment.adapter;

import android.content.Context;

import com.calrenor.health.treatment.R;

/**
 * The steps of a cure: step, then what to do; a row tagged "needAttention" is the cautions.
 */
public class OperationalAdapter extends RowsAdapter {
    private final String attentionTitle;

    public OperationalAdapter(Context context) {
        super(context);
        attentionTitle = context.getString(R.string.need_attention);
    }

    @Override
    String[] texts(int position) {
        String[] row = getItem(position);
        return "needAttention".equals(row[0]) ? new String[]{attentionTitle, row[1]} : row;
    }
}
