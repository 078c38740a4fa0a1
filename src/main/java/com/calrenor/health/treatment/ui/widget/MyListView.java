/*
 * Draws an extra header view over the top of the list that is never added as a child, so this
 * class measures, lays out and draws it by hand. On each layout and draw it finds the group of the
 * first visible row; when that group is expanded and the adapter implements HeaderAdapter, the
 * adapter fills the header for that group and it is drawn at the top.
 */
package com.calrenor.health.treatment.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list whose header view stays pinned at the top while the rows of an expanded
 * group scroll under it, showing that group (the adapter fills it in).
 */
public class MyListView extends ExpandableListView {

    /** Fills the pinned header for a group. */
    public interface HeaderAdapter {
        void configureHeader(View header, int groupPosition);
    }

    private View headerView;
    private boolean headerVisible;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pinned at the list's top-left corner, sized by the measurement taken in onMeasure.
        if (headerView != null) headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Recomputed on every draw so the header follows the top group while the list scrolls.
        updateHeader();
        if (headerVisible) drawChild(canvas, headerView, getDrawingTime());
    }

    private void updateHeader() {
        headerVisible = false;
        if (headerView == null || !(getExpandableListAdapter() instanceof HeaderAdapter)) return;
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(pos);
        // No header shows when no row is visible or when the top group is collapsed.
        if (pos == PACKED_POSITION_VALUE_NULL || group < 0 || !isGroupExpanded(group)) return;
        ((HeaderAdapter) getExpandableListAdapter()).configureHeader(headerView, group);
        headerVisible = true;
    }
}
