/*
 * Stand-in for the ZXing Barcode Scanner app's capture screen (com.google.zxing.client.android),
 * which is not a published library. No camera exists here: the screen decodes, with the served
 * zxing core, the image it is started with (the intent's data Uri) and hands a found code to
 * handleDecodeInternally, which subclasses override.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Uri image = getIntent() == null ? null : getIntent().getData();
        Bitmap bitmap = image == null ? null : loadBitmap(image);
        if (bitmap == null) {
            statusView.setText("Place a barcode inside the viewfinder rectangle to scan it.");
            return;
        }
        try {
            handleDecode(decode(bitmap), bitmap, 1f);
        } catch (NotFoundException e) {
            statusView.setText("No barcode found in the image.");
        }
    }

    /** A code was found: it is parsed and handed to handleDecodeInternally. */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        ResultHandler resultHandler = new ResultHandler(this, ResultParser.parseResult(rawResult), rawResult);
        handleDecodeInternally(rawResult, resultHandler, barcode);
    }

    /** Shows what the code holds; subclasses act on it instead. */
    public void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        statusView.setText(resultHandler.getDisplayContents());
    }

    private Bitmap loadBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static Result decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
    }
}
