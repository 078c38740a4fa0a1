/*
 * Watches touches on their way to its children without taking them, and fires the header or footer
 * listener once when a vertical drag past the touch slop starts with the list at its top or
 * bottom. The refreshing flag blocks further triggers until finishRefresh is called. The list
 * watched is the first AbsListView child found.
 */
package com.calrenor.health.treatment.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list or grid: pulling down while it shows its first row asks the header listener to
 * refresh, pulling up while it shows its last row asks the footer listener for more.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Set when a listener fires and cleared only by finishRefresh, so a listener that never calls
     * it stops every later pull.
     */
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Ends a refresh, so that the next pull starts another. */
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // downY is taken only on ACTION_DOWN, so dy is measured from where the gesture began, not
        // from the previous move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            AbsListView list = list();
            // Example: slop 8px and a finger 20px below its start with the first row fully shown
            // fires the header listener; a 5px move does nothing.
            if (list != null && dy > touchSlop && atTop(list) && headerListener != null) {
                refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (list != null && dy < -touchSlop && atBottom(list) && footerListener != null) {
                refreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // Always false, so scrolling and clicks still reach the list while a pull only triggers a
        // listener.
        return false;
    }

    private AbsListView list() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) return (AbsListView) child;
        }
        return null;
    }

    private static boolean atTop(AbsListView list) {
        // An empty list counts as both top and bottom; otherwise the first item must be visible
        // with its top not above the top padding.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
    }

    private static boolean atBottom(AbsListView list) {
        int last = list.getLastVisiblePosition();
        // At the bottom means the last item is visible and its bottom sits within the bottom
        // padding.
        return list.getCount() == 0 || (last == list.getCount() - 1 && list.getChildCount() > 0
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
