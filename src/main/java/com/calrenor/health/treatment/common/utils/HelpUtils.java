/*
 * Static helpers for the app version name, external-storage checks and free space, recursive
 * folder deletion, a fixed HealthTreatment cache folder, the local IP address, text sizing by
 * screen width, PNG encoding of bitmaps and a device description string. Recursive deletion works
 * through delFolder and delAllFile calling each other, so a tree is emptied bottom-up before each
 * directory is removed. The private hideButton and setAnimation helpers share one lazily loaded
 * rotation Animation kept in a static field, so every image they animate uses that same instance.
 */
package com.calrenor.health.treatment.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.HealthApplication;
import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class HelpUtils {

    /**
     * Bytes per mebibyte, used to turn the block total into whole megabytes.
     */
    private static final int MB = 1024 * 1024;
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    /**
     * Loaded on the first setAnimation call and reused afterwards; being static, it outlives any
     * single view or activity.
     */
    private static Animation ani;

    public static String getAppVersionName(Context context) {
        // Stays the empty string when getPackageInfo throws NameNotFoundException, so a failed
        // lookup returns "" while a null or empty versionName returns null.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 根据代码 得到字符串
     *
     * @param id
     * @return
     */
    public static String getResString(Context ctx, int id) {
        return ctx.getString(id);
    }

    /**
     * 判断内置存储是否存在
     *
     * @return
     */
    public static boolean sdcardIsExist() {
        // True only in the MEDIA_MOUNTED state, which is readable and writable; a read-only mount
        // has its own state and gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取内存中剩余空间
     *
     * @return
     */
    public static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Multiplied in double so large volumes don't overflow int, then truncated: 5000 free
        // blocks of 4096 bytes is 20,480,000 bytes, about 19.53 MB, returned as 19.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat
                .getBlockSize())
                / MB;
        return (int)sdFreeMB;
    }

    public static void delFolder(String folderPath) throws IOException {
        delAllFile(folderPath); // 删除完里面所有内容
        File myFilePath = new File(folderPath);
        // The boolean result of delete() is not checked, so a folder that could not be fully
        // emptied stays in place without any error.
        myFilePath.delete(); // 删除空文件夹
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    private static void delAllFile(String path) throws IOException {
        File file = new File(path);
        File temp;

        // A missing path or a plain file is left untouched; only directories are walked.
        if (!file.exists()) {
            return;
        }

        if (!file.isDirectory()) {
            return;
        }

        String[] tempList = file.list();
        for (int i = 0; i < tempList.length; i++) {
            // list() returns bare names, so each one is joined to path, adding a separator only
            // when path does not already end with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }

            if (temp.isDirectory()) {
                // Mutual recursion: this call empties the subdirectory, then delFolder runs a
                // second emptying pass that finds nothing and removes the directory itself.
                // getCanonicalPath can throw IOException, which goes up to the caller.
                delAllFile(temp.getCanonicalPath()); // 先删除文件夹里面的文件
                delFolder(temp.getCanonicalPath()); // 再删除空文件夹
            }
        }

    }

    /**
     * 得到文件目录路径
     *
     * @param filename
     * @return
     */
    public static String getDirectory(String filename) {
        // The filename argument is ignored; the same HealthTreatment folder path, ending with a
        // slash, is always returned after mkdirs creates it and any missing parents.
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        String path = extStorageDirectory + "/HealthTreatment/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    public static void clearCache() {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        String path = extStorageDirectory + "/HealthTreatment/";
        File file = new File(path);
        // Deletes only the direct entries; a subfolder that still has content survives because
        // File.delete fails on it. listFiles gives null when the folder is missing, hence the
        // check.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address in enumeration order is returned, and it may
                    // be IPv4 or IPv6; the method returns null when none is found or a
                    // SocketException is thrown.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 隐藏各个按钮
     *
     * @param ibtnMassage
     * @param ivMassageRound
     * @param ibtnScrape
     * @param ivScrapeRound
     * @param ibtnCup
     * @param ivCupRound
     * @param ibtnMoxi
     * @param ibtnHandFootEar
     * @param ivMoxiRound
     * @param ibtnArmature
     * @param ivArmatureRound
     * @param ivHandFootEar
     */
    private static void hideButton(ImageButton ibtnMassage, ImageView ivMassageRound,
                                   ImageButton ibtnScrape, ImageView ivScrapeRound,
                                   ImageButton ibtnCup, ImageView ivCupRound,
                                   ImageButton ibtnMoxi, ImageButton ibtnHandFootEar, ImageView ivMoxiRound,
                                   ImageButton ibtnArmature, ImageView ivArmatureRound,
                                   ImageView ivHandFootEar) {

        // Any argument may be null and is then skipped.
        if (ibtnMassage != null) {
            ibtnMassage.setVisibility(View.GONE);
        }
        if (ibtnScrape != null) {
            ibtnScrape.setVisibility(View.GONE);
        }
        if (ibtnArmature != null) {
            ibtnArmature.setVisibility(View.GONE);
        }
        if (ibtnCup != null) {
            ibtnCup.setVisibility(View.GONE);
        }
        if (ibtnMoxi != null) {
            ibtnMoxi.setVisibility(View.GONE);
        }
        if (ibtnHandFootEar != null) {
            ibtnHandFootEar.setVisibility(View.GONE);
        }

        if (ivCupRound != null) {
            // Stops the shared rotation before hiding, so the hidden ring no longer runs it.
            ivCupRound.clearAnimation();
            ivCupRound.setVisibility(View.GONE);
        }
        if (ivMoxiRound != null) {
            ivMoxiRound.clearAnimation();
            ivMoxiRound.setVisibility(View.GONE);
        }
        if (ivMassageRound != null) {
            ivMassageRound.clearAnimation();
            ivMassageRound.setVisibility(View.GONE);
        }
        if (ivScrapeRound != null) {
            ivScrapeRound.clearAnimation();
            ivScrapeRound.setVisibility(View.GONE);
        }
        if (ivArmatureRound != null) {
            ivArmatureRound.clearAnimation();
            ivArmatureRound.setVisibility(View.GONE);
        }
        if (ivHandFootEar != null) {
            ivHandFootEar.clearAnimation();
            ivHandFootEar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置旋转动画
     *
     * @param image
     */
    private static void setAnimation(ImageView image) {
        // A null image is ignored. The animation is loaded once from the application context and
        // given a linear interpolator so the rotation speed stays constant.
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            if (ani == null) {
                ani = AnimationUtils.loadAnimation(HealthApplication.getInstance(),
                        R.anim.main_round);

                LinearInterpolator li = new LinearInterpolator();
                ani.setInterpolator(li);
            }
            image.setAnimation(ani);
        }
    }

    public static void setTextSize(TextView name, TextView cure, String disName) {
        // Screens at least 720 px wide give names 18sp, or 16sp when longer than 8 characters, and
        // cure text 14sp; narrower screens use 14sp and 12sp. For example, width 1080 with a
        // 10-character name gives 16 and 14. disName must not be null.
        if (BaseActivity.screenWidth >= 720) {
            if (disName.length() > 8) {
                name.setTextSize(16);
            } else {
                name.setTextSize(18);
            }
            cure.setTextSize(14);
        } else {
            name.setTextSize(14);
            cure.setTextSize(12);
        }
    }

    /**
     * 把bitmap转为byte
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. If compress throws, the
            // method returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取手机信息
     *
     * @param context
     * @return
     */
    public static String getPhoneInfo(Context context) {
        String phoneModel = android.os.Build.MODEL; // 手机型号
        String phoneBrand = android.os.Build.BRAND; // 手机品牌
        // Builds the brand label, brand, model, version label and Build.VERSION.RELEASE; the
        // comma-separated labels come from string resources.
        String phoneInfo = context.getResources().getString(R.string.brand) + phoneBrand + "," + phoneModel +
                "," + context.getResources().getString(R.string.vesion_code) + Build.VERSION.RELEASE;
        return phoneInfo;
    }
}
