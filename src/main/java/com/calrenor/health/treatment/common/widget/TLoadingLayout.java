/*
 * Hosts the loading drawable in a centred ImageView and passes itself as the drawable's parent, so
 * the drawable's timing animation runs on this layout. Callers start and stop the indicator here,
 * and setTranslate feeds in a progress value that slides the static circles together.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TLoadingLayout extends LinearLayout{


    private ImageView mImageView;
    private TLoadingDrawable mDrawable;

    public TLoadingLayout(Context context) {
        super(context);
        initView();
    }

    public TLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        createLoading();
        addView(mImageView);
    }


    private void createLoading() {
        mDrawable = new TLoadingDrawable(getContext(), this);
        mImageView = new ImageView(getContext());
        mImageView.setImageDrawable(mDrawable);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void startAnimator() {
        mDrawable.setTranslate(0f);
        mDrawable.start();
    }

    public void stopAnimator() {
        mDrawable.stop();
        // Zeroing translate after stop also requests a redraw of the now static circles at full
        // spacing.
        mDrawable.setTranslate(0f);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding stops the drawable first, so its timing animation is not left running on a hidden
        // layout.
        if (visibility == INVISIBLE || visibility == GONE) {
            mDrawable.stop();
        }
        super.setVisibility(visibility);
    }

    public void setTranslate(float percent) {
        // Only the upper half of the input moves the circles: 0.5 or less gives 0, 0.75 gives 0.5,
        // and 1 or more gives 1.
        float value = cling(0f, 1f, (percent - 0.5f) * 2);
        mDrawable.setTranslate(value);
    }

    private float cling(float min, float max, float value) {
        return Math.min(Math.max(min, value), max);
    }



}
