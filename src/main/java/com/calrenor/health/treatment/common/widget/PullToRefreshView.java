/*
 * Turns vertical drags on its content child into refresh requests. onInterceptTouchEvent takes
 * over a gesture once the finger passes the touch slop toward an edge the content already rests
 * on. onTouchEvent then shows the matching hint row while dragging. On release it calls the
 * listener only if the drag reached the threshold. mRefreshing blocks new gestures until the
 * matching complete call.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;

/**
 * Wraps a list (or scroll view) given as its child in the layout. Pulling down at the top of the
 * list shows a header and asks the header listener to reload; pulling up at its end shows a footer
 * and asks the footer listener for the next page. The listener ends each with *RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Which edge the current gesture is pulling; set only in onInterceptTouchEvent and cleared on
	 * release or cancel.
	 */
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	private final int mTouchSlop;
	/**
	 * Both the hint row height and the drag distance needed to trigger a refresh: 60 dp, e.g. 180
	 * px at density 3.
	 */
	private final int mThreshold;
	/**
	 * Y of the ACTION_DOWN that began the gesture; every drag distance is measured from it, not
	 * from the previous move.
	 */
	private float mDownY;
	private int mPullMode = NONE;
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the first list or scroll view child is tracked. With none, both edge checks
			// report the content as being at its ends.
			if (child instanceof AbsListView || child instanceof ScrollView) {
				mContentView = child;
				break;
			}
		}
		mHeaderView = makeHintView();
		// The header goes at index 0 and the footer at the end, so together they wrap all
		// children, including the content.
		addView(mHeaderView, 0);
		mFooterView = makeHintView();
		addView(mFooterView);
	}

	private TextView makeHintView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.loading);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
		tv.setVisibility(GONE);
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setVisibility(GONE);
	}

	private boolean contentAtTop() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			// An empty list counts as at the top; otherwise the first row must be position 0 and
			// not scrolled above the top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return mContentView == null || mContentView.getScrollY() <= 0;
	}

	private boolean contentAtBottom() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			int count = list.getCount();
			if (count == 0 || list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == count - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (mContentView instanceof ScrollView) {
			ScrollView sv = (ScrollView) mContentView;
			View child = sv.getChildAt(0);
			// A scroll view is at its end when scroll offset plus its own height reaches its
			// child's height, e.g. 700 + 800 >= 1500.
			return child == null || sv.getScrollY() + sv.getHeight() >= child.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, no gesture is intercepted, so the content scrolls normally until a
		// complete method is called.
		if (!isEnabled() || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && contentAtTop()) {
				mPullMode = HEADER;
				return true;
			}
			if (dy < -mTouchSlop && mOnFooterRefreshListener != null && contentAtBottom()) {
				mPullMode = FOOTER;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPullMode == NONE) {
			return super.onTouchEvent(event);
		}
		float dy = event.getY() - mDownY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullMode == HEADER) {
				mHeaderView.setVisibility(dy > 0 ? VISIBLE : GONE);
			} else {
				mFooterView.setVisibility(dy < 0 ? VISIBLE : GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			int mode = mPullMode;
			mPullMode = NONE;
			// A release short of the threshold, e.g. 100 px against 180 px, hides both hints
			// without calling any listener.
			if (mode == HEADER && dy >= mThreshold) {
				mRefreshing = true;
				mHeaderView.setVisibility(VISIBLE);
				// The hint stays visible after this call until the listener calls the matching
				// complete method.
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mode == FOOTER && -dy >= mThreshold) {
				mRefreshing = true;
				mFooterView.setVisibility(VISIBLE);
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				mHeaderView.setVisibility(GONE);
				mFooterView.setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPullMode = NONE;
			mHeaderView.setVisibility(GONE);
			mFooterView.setVisibility(GONE);
			return true;
		default:
			return true;
		}
	}
}
