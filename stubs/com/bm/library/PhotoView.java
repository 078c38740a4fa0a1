/*
 * Stand-in for bm PhotoView (com.bm.photoview), which no registry serves: an ImageView that,
 * once enable() is called, zooms with a pinch or a double tap and pans while zoomed. A single
 * tap still performs the view's click.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private boolean isZoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns zooming on. */
    public void enable() {
        isZoomEnabled = true;
        if (scaleDetector != null) return;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The zoom jumps at once here, while the library's PhotoView animates its
                // double-tap zoom.
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) return false;
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }
        });
    }

    private void zoomTo(float target, float focusX, float focusY) {
        target = Math.max(1f, Math.min(target, MAX_SCALE));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        if (scale == 1f) {
            zoomMatrix.reset();
        }
        keepInBounds();
    }

    /** The zoomed picture always covers the whole view. */
    private void keepInBounds() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(r);
        float dx = r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0);
        float dy = r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0);
        zoomMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
