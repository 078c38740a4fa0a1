/*
 * Draws a three-circle loading indicator sized from screen density and animates it with a view
 * Animation that serves as a frame clock. start runs that animation on the parent view. Each frame
 * passes the interpolated time to the inner Ring, which stores it and asks for a redraw through
 * the callback, ending in this drawable's invalidateSelf. On every repeat the ring flips phase, so
 * the centre and side circles take turns growing. When the ring is not breathing, setTranslate
 * slides the side circles toward the centre instead.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.TLogUtil;

import java.util.ArrayList;

public class TLoadingDrawable extends Drawable implements Animatable {

    private static final float CIRCLE_RADIUS = 10f;
    private static final float CIRCLE_MARGIN = 6f;
    private static final int ANIMATION_DURATION = 333;

    private final Ring mRing;
    private int mHeight, mRadius, mMargin, mWidth;
    private View mParent;
    private Animation mAnimation;
    private Resources mResources;
    private ArrayList<Animation> mAnimations = new ArrayList<>();
    /**
     * Ring.draw reads only the first two entries: it blends between them while breathing and uses
     * the second alone when static.
     */
    private final int[] COLORS = new int[]{0xffdfc1b9, 0xffff8f5c, 0xff00ff00, 0xff0000ff, 0xff444444, 0xff00ff00, 0xffffffff};

    /**
     * The callback field is initialised before this constructor body runs, so the Ring gets a
     * non-null callback even though the field is declared further down. Sizes must be set before
     * the Ring is built because it takes the scaled margin.
     */
    public TLoadingDrawable(Context context, View parent) {
        mParent = parent;
        mResources = context.getResources();
        setSizeParameters();
        mRing = new Ring(callback, mMargin);
        mRing.setColors(COLORS);
        mRing.reset();
        setupAnimators();
    }

    private void setSizeParameters() {
        TLogUtil.e("TLoadingDrawable", "---DENSITY=" + Consts.DENSITY);
        // At density 2 the margin is 12 px, radius and height are 20 px, and width is 20 * 3 + 12
        // * 2 = 84 px. That is room for three circles side by side with two gaps.
        mMargin = (int) (CIRCLE_MARGIN * Consts.DENSITY);
        mRadius = mHeight = (int) (CIRCLE_RADIUS * Consts.DENSITY);
        mWidth = mHeight * 3 + mMargin * 2;
    }

    private void setupAnimators() {
        final Ring ring = mRing;
        // The base applyTransformation leaves the transformation untouched, so the parent view is
        // not moved or faded; the animation only supplies a 0 to 1 progress value each frame.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                ring.setScalePercent(interpolatedTime);
            }
        };
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ring.setStrong(!ring.getStrong());
            }
        });
        mAnimation = animation;
        mAnimations.add(mAnimation);
    }

    /*-------------------------------------------------- Drawing Logic For This Drawable ---------------------------------------------------------*/

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        Rect bound = getBounds();

        mRing.draw(canvas, bound);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        mRing.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mRing.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    /*-------------------------------------------------- Animation Control Logic ---------------------------------------------------------------*/

    @Override
    public void start() {
        // The guard stops a second call from restarting a running cycle. The ring is reset and
        // then switched to breathing, so it starts from scale 0.
        if (!isRunning()) {
            mAnimation.reset();
            mRing.reset();
            mRing.setBreathe(true);

            mAnimation.setDuration(ANIMATION_DURATION);

            mParent.startAnimation(mAnimation);
        }
    }

    @Override
    public void stop() {
        // reset turns breathing off and zeroes scale and translate, so later frames draw the
        // static layout: three circles in the second colour, a full step apart.
        mParent.clearAnimation();
        mRing.reset();
    }

    public void setTranslate(float percent) {
        mRing.setTranslate(percent);
    }

    @Override
    public boolean isRunning() {
        ArrayList<Animation> animators = mAnimations;
        int N = animators.size();
        for (int i = 0; i < N; i++) {
            Animation animator = animators.get(i);
            if (animator.hasStarted() && !animator.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 内部画圆形相关逻辑
     */
    private static class Ring {

        private final RectF mTempBounds = new RectF();
        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Drawable.Callback mCallback;

        private float mStrokeInset = 2.5f;
        private float mMargin;
        private boolean mBreathe = true;
        private boolean mStrong = false;
        private int[] mColors;
        private int mColorIndex;

        private float mTranslate;
        private float mScale;

        public Ring(Drawable.Callback callback, float margin) {
            mCallback = callback;
            mCirclePaint.setStyle(Paint.Style.FILL);
            mMargin = margin;
        }

        public void draw(Canvas c, Rect bounds) {
            final RectF arcBounds = mTempBounds;

            // In breathing mode the translate is forced to 0 and in static mode the scale is
            // forced to 0, so each mode uses only its own value.
            mScale = mBreathe ? mScale : 0f;
            mTranslate = (!mBreathe) ? mTranslate : 0f;

            arcBounds.set(bounds);
            arcBounds.inset(mStrokeInset, mStrokeInset);

            // For a 20 px tall bound, the 2.5 px inset on each side leaves 15 px, so centerRadius
            // is 7.5. With mTranslate at 0 the side circles sit 15 + margin px from the centre; at
            // 1 the offset is 0 and all three overlap.
            final float centerRadius = arcBounds.height() / 2f;

            final float translate = (arcBounds.height() + mMargin) * (1 - mTranslate);

            // While breathing, the growing circle's radius runs from centerRadius / 2 to
            // centerRadius as scale goes from 0 to 1, and the other circle shrinks back; with
            // centerRadius 7.5 that is 3.75 to 7.5. Static circles use height / 2, which equals
            // centerRadius.
            final float centerCircleRadius = mBreathe ? (mStrong ? centerRadius / 2f * (2f - mScale) : centerRadius / 2f * (1f + mScale)) : arcBounds.height() / 2f;
            final float sideCircleRadius = mBreathe ? (mStrong ? centerRadius / 2f * (1f + mScale) : centerRadius / 2f * (2f - mScale)) : arcBounds.height() / 2f;

            // Colours follow the radii: the growing circle blends toward the second colour and the
            // shrinking one toward the first.
            final int color = mBreathe ? (mStrong ? blendColors(mColors[0], mColors[1], mScale) : blendColors(mColors[1], mColors[0], mScale)) : mColors[1];
            mCirclePaint.setColor(color);
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), centerCircleRadius, mCirclePaint);

            mCirclePaint.setColor(mBreathe ? (mStrong ? blendColors(mColors[1], mColors[0], mScale) : blendColors(mColors[0], mColors[1], mScale)) : mColors[1]);

            c.drawCircle(bounds.exactCenterX() - translate, bounds.exactCenterY(), sideCircleRadius, mCirclePaint);
            c.drawCircle(bounds.exactCenterX() + translate, bounds.exactCenterY(), sideCircleRadius, mCirclePaint);
        }

        public void setAlpha(int alpha) {
        }

        public void setColorFilter(ColorFilter colorFilter) {
        }

        public void setBreathe(boolean breathe) {
            mBreathe = breathe;
        }

        public boolean getBreathe() {
            return mBreathe;
        }

        public void setStrong(boolean strong) {
            mStrong = strong;
        }

        public boolean getStrong() {
            return mStrong;
        }

        public void setColors(@NonNull int[] colors) {
            mColors = colors;
            setColorIndex(0);
        }

        public void setColorIndex(int index) {
            mColorIndex = index;
        }

        public void goToNextColor() {
            mColorIndex = (mColorIndex + 1) % mColors.length;
        }

        public void setScalePercent(float scalePercent) {
            mScale = scalePercent;
            invalidateSelf();
        }

        public void setTranslate(float percent) {
            mTranslate = percent;
            invalidateSelf();
        }

        public void reset() {
            mBreathe = false;
            mScale = 0f;
            mTranslate = 0f;
        }

        private void invalidateSelf() {
            if (mCallback != null) {
                mCallback.invalidateDrawable(null);
            }
        }

        /**
         * Blends between colors
         *
         * @param color1 First color
         * @param color2 Second color
         * @param ratio  Percentage of color 1 to use
         * @return Color with color 1 * ratio + color 2 * (1 - ratio).
         */
        private int blendColors(int color1, int color2, float ratio) {
            // The result drops alpha and is opaque. For example, red channels 200 and 100 at ratio
            // 0.25 give 200 * 0.25 + 100 * 0.75 = 125; the casts truncate any fraction.
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }

    /**
     * Passes Ring redraw requests on to this drawable: invalidateDrawable ignores its argument and
     * calls the outer invalidateSelf, which notifies the view showing the drawable.
     */
    private Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleDrawable(d, what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleDrawable(d, what);
        }
    };

}
