/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here:
 * the activity the Weibo app returns a share result to. No Weibo app exists on this device,
 * so it has nothing to hand on and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
