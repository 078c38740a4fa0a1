/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves: the
 * photo viewer's ImageView. A pinch or double tap zooms, a drag pans while zoomed; the listeners
 * hear of taps on the photo, flings and every change of the displayed rectangle.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 1.75f;

    private final Matrix suppMatrix = new Matrix();
    private OnMatrixChangedListener matrixChangeListener;
    private OnPhotoTapListener photoTapListener;
    private OnSingleFlingListener singleFlingListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here only toggles between 1 and 1.75, so it never reaches
                // MAX_SCALE; PhotoView's double tap steps to the middle scale, then the maximum,
                // then back to 1.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) return false;
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // This stub passes one-finger flings to the listener at any zoom and never flings
                // the photo itself, whereas PhotoView calls the listener only at minimum scale and
                // animates a fling while zoomed.
                return singleFlingListener != null && e1 != null
                        && e1.getPointerCount() == 1 && e2.getPointerCount() == 1
                        && singleFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /** The image matrix with the current zoom and pan applied. */
    public Matrix getDisplayMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    /** Sets the zoom and pan on top of the image matrix. */
    public void setDisplayMatrix(Matrix finalMatrix) {
        if (finalMatrix == null) {
            throw new IllegalArgumentException("Matrix cannot be null");
        }
        suppMatrix.set(finalMatrix);
        checkAndDisplayMatrix();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        singleFlingListener = listener;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(getScale() * factor, MAX_SCALE));
        float applied = target / getScale();
        suppMatrix.postScale(applied, applied, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        return rect;
    }

    /** Keeps a zoomed photo over the view's centre and edges, then redraws and reports. */
    private void checkAndDisplayMatrix() {
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        suppMatrix.mapRect(view);
        float dx = view.left > 0 ? -view.left : (view.right < getWidth() ? getWidth() - view.right : 0);
        float dy = view.top > 0 ? -view.top : (view.bottom < getHeight() ? getHeight() - view.bottom : 0);
        suppMatrix.postTranslate(dx, dy);
        invalidate();
        RectF rect = getDisplayRect();
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is barred from intercepting even at the photo's edge; PhotoView
        // by default lets the parent take over a drag that reaches an edge.
        if (getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(suppMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
