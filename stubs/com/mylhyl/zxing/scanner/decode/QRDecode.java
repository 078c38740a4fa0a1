/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * Decodes a picture with the served zxing core and reports to the listener; a picture without a
 * code is reported with nulls.
 */
package com.mylhyl.zxing.scanner.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class QRDecode {

    private QRDecode() {
    }

    public static void decodeQR(String picturePath, OnScannerCompletionListener listener) {
        decodeQR(BitmapFactory.decodeFile(picturePath), listener);
    }

    public static void decodeQR(Bitmap bitmap, OnScannerCompletionListener listener) {
        decodeQR(bitmap, null, listener);
    }

    /** Decodes only the given formats, or any format when formats is null. */
    public static void decodeQR(Bitmap bitmap, Collection<BarcodeFormat> formats, OnScannerCompletionListener listener) {
        Result result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            if (formats != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            try {
                result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            } catch (NotFoundException e) {
                result = null;
            }
        }
        if (listener == null) return;
        if (result == null) {
            listener.onScannerCompletion(null, null, null);
        } else {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), bitmap);
        }
    }
}
