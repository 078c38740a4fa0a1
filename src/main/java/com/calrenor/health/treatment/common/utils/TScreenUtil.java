/*
 * A lazily created singleton that caches the display density and scaled density from a Context and
 * converts between dp, sp and pixels with them. init must run before any conversion, because until
 * then both densities are 0.
 */
package com.calrenor.health.treatment.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class TScreenUtil {

    private Context mContext;
    private DisplayMetrics mDisplayMetrics;
    private float mScreenDensity;
    private float mScreenScaledDensity;
    private static TScreenUtil ins;

    public static TScreenUtil getIns() {
        // Lazy creation is not synchronized.
        if (ins == null) {
            ins = new TScreenUtil();
        }
        return ins;
    }

    private TScreenUtil() {
    }

    public void init(Context mContext) {

        this.mContext = mContext;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mScreenDensity = mDisplayMetrics.density;
        mScreenScaledDensity = mDisplayMetrics.scaledDensity;
    }

    public float getScreenDensity() {
        return mScreenDensity;
    }


    public  int dp2px(float dpValue) {
        final float scale = mScreenDensity;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public int dp2px(int dp){
        return dp2px((float) dp);
    }

    public int px2dp(float pxValue) {
        final float scale = mScreenDensity;
        return (int) (pxValue / scale + 0.5f);
    }


    public int sp2px(float spVal) {
        return (int) (spVal * mScreenScaledDensity + 0.5f);
    }


    public int px2sp(float pxVal) {
        return (int) (pxVal / mScreenScaledDensity + 0.5f);
    }
}
