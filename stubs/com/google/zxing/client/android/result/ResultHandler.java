/*
 * Stand-in for the ZXing Barcode Scanner app's classes (com.google.zxing.client.android), which
 * are not a published library: what a decoded code holds, parsed by the served zxing core.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler {

    private final ParsedResult result;

    public ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.result = result;
    }

    public final ParsedResult getResult() {
        return result;
    }

    public final ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }
}
