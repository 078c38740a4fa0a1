/*
 * A GridView that measures tall enough to show every row, so it fits inside a scrolling parent. It
 * also swallows move events so it never scrolls itself, and its default selector is made
 * transparent.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class HomeMyGridView extends GridView {
    public HomeMyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setSelector(new ColorDrawable(0));
    }

    public HomeMyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSelector(new ColorDrawable(0));
    }

    public HomeMyGridView(Context context) {
        super(context);
        this.setSelector(new ColorDrawable(0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets GridView report the height of all rows; the value is
        // shifted right by 2 because MeasureSpec stores its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;//禁止GridView滑动
        }
        return super.dispatchTouchEvent(event);
    }
}
