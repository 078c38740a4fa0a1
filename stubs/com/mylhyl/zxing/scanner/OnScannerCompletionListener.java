/*
 * Stand-in for zxing-scanner by mylhyl (com.mylhyl.zxing.scanner), which no registry serves.
 * Told the outcome of a scan: the raw result, what it holds, and the image (all null when no
 * code was found).
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
