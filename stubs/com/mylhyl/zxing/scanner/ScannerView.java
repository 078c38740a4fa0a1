/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * The scanner view draws its viewfinder (frame, moving laser line, hint text). No camera exists
 * here, so frames come through decodeFrame(Bitmap): each is decoded with the served zxing core in
 * the chosen scan mode, and a found code is reported to the OnScannerCompletionListener.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import java.util.Collection;
import java.util.Collections;

public class ScannerView extends FrameLayout {

    private static final long LASER_FRAME_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScannerCompletionListener mScannerCompletionListener;
    private Collection<BarcodeFormat> mDecodeFormats;
    private String mDrawText = "";
    private boolean mDrawTextBottom = true;
    private int mDrawTextMargin;
    private int mDrawTextColor = Color.WHITE;
    private int mFrameStrokeColor = Color.WHITE;
    private boolean mScanFullScreen;
    private boolean mHideLaserFrame;
    private Drawable mLaserLine;
    private int mLaserOffset;
    private boolean mScanning;

    private final Runnable laserStep = new Runnable() {
        @Override
        public void run() {
            mLaserOffset += 6;
            invalidate();
            if (mScanning) postDelayed(this, LASER_FRAME_DELAY);
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(0xFF000000);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mScannerCompletionListener = listener;
    }

    /** The hint drawn below (or above) the frame, textMargin pixels away from it. */
    public void setDrawText(String text, boolean isBottom, int textMargin) {
        mDrawText = text == null ? "" : text;
        mDrawTextBottom = isBottom;
        mDrawTextMargin = textMargin;
        invalidate();
    }

    public void setDrawTextColor(int color) {
        mDrawTextColor = color;
        invalidate();
    }

    /** A zxing format name (such as "QR_CODE") scans only that format; anything else scans all. */
    public void setScanMode(String scanMode) {
        // Only a BarcodeFormat name narrows the scan here. A mode name such as "QR_CODE_MODE", the
        // kind zxing's scan intents use, is not a format name, so it falls to the catch and every
        // format is scanned.
        try {
            mDecodeFormats = Collections.singleton(BarcodeFormat.valueOf(scanMode));
        } catch (IllegalArgumentException | NullPointerException e) {
            mDecodeFormats = null;
        }
    }

    public void isScanFullScreen(boolean scanFullScreen) {
        mScanFullScreen = scanFullScreen;
        invalidate();
    }

    public void isHideLaserFrame(boolean hideLaserFrame) {
        mHideLaserFrame = hideLaserFrame;
        invalidate();
    }

    public void setLaserLineResId(int laserLineResId) {
        mLaserLine = getResources().getDrawable(laserLineResId, getContext().getTheme());
        invalidate();
    }

    public void setFrameStrokeColor(int color) {
        mFrameStrokeColor = color;
        invalidate();
    }

    public void onResume() {
        // Here onResume only starts the laser animation, and onPause only stops it; the library's
        // ScannerView also opens the camera and starts decoding on resume, and releases the camera
        // on pause.
        mScanning = true;
        removeCallbacks(laserStep);
        post(laserStep);
    }

    public void onPause() {
        mScanning = false;
        removeCallbacks(laserStep);
    }

    /** Decodes one frame; a found code is reported and true returned, otherwise scanning goes on. */
    public boolean decodeFrame(Bitmap frame) {
        final boolean[] found = {false};
        QRDecode.decodeQR(frame, mDecodeFormats, (rawResult, parsedResult, barcode) -> {
            if (rawResult == null) return;
            found[0] = true;
            if (mScannerCompletionListener != null) {
                mScannerCompletionListener.onScannerCompletion(rawResult, parsedResult, barcode);
            }
        });
        return found[0];
    }

    private Rect getFrameRect() {
        if (mScanFullScreen) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        int size = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFrameRect();
        if (frame.isEmpty()) return;
        if (!mHideLaserFrame) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(mFrameStrokeColor);
            canvas.drawRect(frame, paint);
            if (mLaserLine != null) {
                int lineHeight = Math.max(1, mLaserLine.getIntrinsicHeight());
                int y = frame.top + mLaserOffset % Math.max(1, frame.height() - lineHeight);
                mLaserLine.setBounds(frame.left, y, frame.right, y + lineHeight);
                mLaserLine.draw(canvas);
            }
        }
        if (!mDrawText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mDrawTextColor);
            float x = (getWidth() - paint.measureText(mDrawText)) / 2f;
            float y = mDrawTextBottom ? frame.bottom + mDrawTextMargin - paint.ascent()
                    : frame.top - mDrawTextMargin - paint.descent();
            canvas.drawText(mDrawText, x, y, paint);
        }
    }
}
