package com.calrenor.health.treatment.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Sharing to Weibo, QQ and WeChat Moments through Umeng share, and the accounts bound for it.
 */
public class PermissionUtils {
    public static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;
    public static final SHARE_MEDIA QQ = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA WEIXIN_CIRCLE = SHARE_MEDIA.WEIXIN_CIRCLE;
    /** The platform disease pages share to. */
    public static final SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;

    public static final String weiboPermission = "sina";
    public static final String qqPermission = "qq";

    /** Whether an account of the platform ("sina" or "qq") is bound on this device. */
    public static boolean checkPermission(Context context, String permission) {
        return context.getSharedPreferences("share_bind", Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    /** Shares text with a picture file. */
    public static void share(Activity activity, SHARE_MEDIA media, String subject, String content, String title,
                             String picPath, UMShareListener listener) {
        new ShareAction(activity).setPlatform(media).withTitle(title).withText(subject + " " + content)
                .withMedia(new UMImage(activity, picPath)).setCallback(listener).share();
    }

    /** Shares text and link with a raw picture of the app. */
    public static void share(Activity activity, SHARE_MEDIA media, String text, String targetUrl, int picRes,
                             UMShareListener listener) {
        new ShareAction(activity).setPlatform(media).withText(text).withTargetUrl(targetUrl)
                .withMedia(new UMImage(activity, picRes)).setCallback(listener).share();
    }

    /** Shares a titled text with the app's icon. */
    public static void shareWithTitle(Activity activity, SHARE_MEDIA media, String subject, String title, String content,
                                      int iconRes, UMShareListener listener) {
        new ShareAction(activity).setPlatform(media).withTitle(title).withText(subject + " " + content)
                .withMedia(new UMImage(activity, iconRes)).setCallback(listener).share();
    }
}
