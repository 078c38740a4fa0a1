/*
 * Draws its image clipped to a circle, a rounded rectangle, or a shape with four separately sized
 * corners, chosen by the shape attribute (1, 2 or 3, default 1). The constructor reads the radii
 * from XML attributes, onMeasure caches the measured size, and onDraw hands the drawable to one of
 * three draw methods. Each draw method builds a BitmapShader stretched to the cached size and
 * paints the shape with it, so the outline cuts the image. Only a BitmapDrawable is painted this
 * way; with no drawable the parent's drawing runs instead.
 */
package com.calrenor.health.treatment.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrenor.health.treatment.R;

public class ZytRoundImage extends AppCompatImageView {

    private int shape;//图片形状，1：圆形，2：圆角矩形，3：指定圆角

    private float cicleRadius; //圆的半径;

    //圆角矩形圆角的x方向半径
    private float ovalXRadius;
    //圆角矩形圆角的y方向半径
    private float ovalYRadius;

    //指定圆角时，可以分别为4个角的尺寸
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;

    /**
     * Cached by onMeasure and read by every draw method and by the shader scaling.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Shared by all three shapes; each draw replaces its shader before painting.
     */
    private Paint mPaint;


    public ZytRoundImage(Context context) {
        this(context, null);
    }

    public ZytRoundImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZytRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radii are read as pixel sizes; readAttr also recycles the array, so it must not be
        // touched after that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZytRoundImage, defStyleAttr, 0);
        readAttr(typedArray);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    private void readAttr(TypedArray typedArray) {
        shape = typedArray.getInt(R.styleable.ZytRoundImage_riv_round_shape, 1);
        ovalXRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_poval_xangle, 0);
        ovalYRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_poval_yangle, 0);

        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_circle_ltradius, 0);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_circle_rtradius, 0);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_circle_lbradius, 0);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.ZytRoundImage_riv_circle_rbradius, 0);
        typedArray.recycle();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The super call runs only when there is no drawable; with a drawable, a shape value other
        // than 1, 2 or 3 draws nothing, and so does a drawable that is not a BitmapDrawable.
        if (getDrawable() != null) {
            switch (shape) {
                case 1:
                    drawCircle(canvas, getDrawable());
                    break;
                case 2:
                    drawRoundRect(canvas, getDrawable());
                    break;
                case 3:
                    drawCorner(canvas, getDrawable());
                    break;
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Builds the shape from pieces: a quarter-circle wedge for each corner with a positive radius,
     * then rectangles for the top band, the bottom band and the middle. With all four radii zero
     * the arcs are skipped and the middle rectangle alone covers the whole view.
     */
    private void drawCorner(Canvas canvas, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapShader bitmapShader = initBitmapShader((BitmapDrawable) drawable);
            mPaint.setShader(bitmapShader);
            if (leftTopRadius > 0) {
                RectF rectF = new RectF(0, 0, leftTopRadius * 2, leftTopRadius * 2);
                // Pie slice from 180 to 270 degrees in a box twice the radius wide, which is the
                // top-left quarter of that circle touching the view's edges.
                canvas.drawArc(rectF, 180, 90, true, mPaint);
            }
            if (leftBottomRadius > 0) {
                RectF rectF = new RectF(0, mHeight - leftBottomRadius * 2, leftBottomRadius * 2, mHeight);
                canvas.drawArc(rectF, 90, 90, true, mPaint);
            }
            if (rightTopRadius > 0) {
                RectF rectF = new RectF(mWidth - rightTopRadius * 2, 0, mWidth, rightTopRadius * 2);
                canvas.drawArc(rectF, 270, 90, true, mPaint);
            }
            if (rightBottomRadius > 0) {
                RectF rectF = new RectF(mWidth - rightBottomRadius * 2, mHeight - rightBottomRadius * 2, mWidth, mHeight);
                canvas.drawArc(rectF, 0, 90, true, mPaint);
            }


            //填充上矩形
            if (leftTopRadius > rightTopRadius) {
                canvas.drawRect(leftTopRadius, 0, mWidth - rightTopRadius, leftTopRadius, mPaint);
                canvas.drawRect(mWidth - rightTopRadius, rightTopRadius, mWidth, leftTopRadius, mPaint);
            } else {
                canvas.drawRect(leftTopRadius, 0, mWidth - rightTopRadius, rightTopRadius, mPaint);
                canvas.drawRect(0, leftTopRadius, leftTopRadius, rightTopRadius, mPaint);
            }

            //填充下面的矩形
            if (leftBottomRadius > rightBottomRadius) {
                canvas.drawRect(leftBottomRadius, mHeight - leftBottomRadius, mWidth - rightBottomRadius, mHeight, mPaint);
                canvas.drawRect(mWidth - rightBottomRadius, mHeight - leftBottomRadius, mWidth, mHeight - rightBottomRadius, mPaint);
                // The middle spans the full width from the larger top radius down to the larger
                // bottom radius, so it meets both bands without a gap.
                if (leftTopRadius > rightTopRadius) {
                    canvas.drawRect(0, leftTopRadius, mWidth, mHeight - leftBottomRadius, mPaint);
                } else {
                    canvas.drawRect(0, rightTopRadius, mWidth, mHeight - leftBottomRadius, mPaint);
                }
            } else {
                canvas.drawRect(leftBottomRadius, mHeight - rightBottomRadius, mWidth - rightBottomRadius, mHeight, mPaint);
                canvas.drawRect(0, mHeight - rightBottomRadius, leftBottomRadius, mHeight - leftBottomRadius, mPaint);
                if (leftTopRadius > rightTopRadius) {
                    canvas.drawRect(0, leftTopRadius, mWidth, mHeight - rightBottomRadius, mPaint);
                } else {
                    canvas.drawRect(0, rightTopRadius, mWidth, mHeight - rightBottomRadius, mPaint);
                }
            }
        }
    }

    private void drawRoundRect(Canvas canvas, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapShader bitmapShader = initBitmapShader((BitmapDrawable) drawable);
            mPaint.setShader(bitmapShader);
            RectF rectF = new RectF(0, 0, mWidth, mHeight);
            // One pair of radii rounds all four corners alike; zero for both gives a plain
            // rectangle.
            canvas.drawRoundRect(rectF, ovalXRadius, ovalYRadius, mPaint);
        }
    }

    private void drawCircle(Canvas canvas, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapShader bitmapShader = initBitmapShader((BitmapDrawable) drawable);
            mPaint.setShader(bitmapShader);
            // The circle is centred and sized by the shorter side; a 200x100 view gives centre
            // (100,50) and radius 50, so the left and right parts of the stretched image are cut
            // off.
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, Math.min(mWidth, mHeight) / 2f, mPaint);
        }
    }

    /**
     * 初始化Shader，将图片缩放到控件尺寸
     */
    private BitmapShader initBitmapShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Each axis is scaled separately so the whole bitmap fills the view without keeping its
        // aspect ratio: a 200x100 bitmap in a 100x100 view gets scaleX 0.5 and scaleY 1.0. CLAMP
        // repeats edge pixels past the bitmap's bounds.
        float scaleX = mWidth * 1.0f / bitmap.getWidth();
        float scaleY = mHeight * 1.0f / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }

    /**
     * 指定圆角加载圆角
     *
     * @param leftTopRadius     左上角
     * @param rightTopRadius    右上角
     * @param leftBottomRadius  左下角
     * @param rightBottomRadius 右下角
     */
    public void setBorderRadius(int leftTopRadius, int rightTopRadius, int leftBottomRadius, int rightBottomRadius) {
        // Stores the radii only; they are used on the next draw and only while shape is 3, and
        // this method does not request a redraw itself.
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.leftBottomRadius = leftBottomRadius;
        this.rightBottomRadius = rightBottomRadius;
    }
}
