/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here:
 * an image to share, from a URL, a drawable resource or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.QUALITY;
    private final String url;
    private final int resId;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this(url, 0, null);
    }

    public UMImage(Context context, int resId) {
        this(null, resId, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, 0, bitmap);
    }

    private UMImage(String url, int resId, Bitmap bitmap) {
        this.url = url;
        this.resId = resId;
        this.bitmap = bitmap;
    }
}
