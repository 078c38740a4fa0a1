package com.calrenor.health.treatment.activity;

import com.calrenor.health.treatment.util.PermissionUtils;

/**
 * Writes a QQ share: the text (extra qq_content) and the picture (extras qq_imgurl, the cached
 * file, and qq_imgRemoteUrl, its address). Without a bound QQ account it opens the binding page.
 */
public class WeiBoQQActivity extends WeiBoXLActivity {

    @Override
    String permission() {
        return PermissionUtils.qqPermission;
    }

    @Override
    String contentExtra() {
        return "qq_content";
    }

    @Override
    String picExtra() {
        return "qq_imgurl";
    }
}
