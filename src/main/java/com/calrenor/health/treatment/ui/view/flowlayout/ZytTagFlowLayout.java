/*
 * Builds one tag view per adapter item and rebuilds all of them whenever the adapter reports a
 * change, wiring each view's click to select it and then notify the listener. Selection lives only
 * in the views' selected state, so a rebuild clears it.
 */
package com.calrenor.health.treatment.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow layout whose tags come from a TagAdapter. A tapped tag becomes the selected one and is
 * reported to the OnTagClickListener.
 */
public class ZytTagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public ZytTagFlowLayout(Context context) {
        super(context);
    }

    public ZytTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * The adapter must not be null; this layout becomes its change listener, replacing any
     * listener set earlier.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old tags are dropped first, so the children match the adapter's items one for one, in
        // order.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is applied before the listener runs, and the listener's boolean
                    // result is ignored.
                    select(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, ZytTagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * The position is a child index, which equals the item index because changeAdapter adds
     * exactly one child per item.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
