/*
 * A GridView with a transparent selector whose height expands to show every row, so it can sit
 * inside another scrolling view.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
  public MyGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setSelector(new ColorDrawable(0));
  }

  public MyGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setSelector(new ColorDrawable(0));
  }

  public MyGridView(Context context) {
    super(context);
    this.setSelector(new ColorDrawable(0));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shifted right by 2 because MeasureSpec keeps the mode in its top two bits.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
