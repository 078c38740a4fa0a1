/*
 * Umeng's Weibo share callback activity, kept under this package's name.
 */
package com.calrenor.health.treatment;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
