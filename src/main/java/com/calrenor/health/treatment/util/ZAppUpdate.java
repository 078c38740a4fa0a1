/*
 * Checks for and downloads a newer installer through a process-wide builder. Callers chain init,
 * downloadUrl, lastestVerName and the other setters on getIns(), then call update(). update()
 * decides from the version names whether to download now, ask the user first, or do nothing.
 * download() queues the file with the system DownloadManager and records its id and path in static
 * fields. It then starts a 500 ms poll on the main thread that reports percent progress to the
 * listener until the download succeeds or fails.
 */
package com.calrenor.health.treatment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用更新：比较版本后通过系统 DownloadManager 下载安装包，下载完成由 ZAppReceicer 安装
 */
public class ZAppUpdate {

    /**
     * Default comparison mode; with any other compare() value the version check is skipped and
     * update() goes straight on to download or ask.
     */
    public static final String COMPARE_VERSION_NAME = "compare_version_name";
    private static final long PROGRESS_INTERVAL = 500;

    //正在下载的任务id与安装包路径，供 ZAppReceicer 使用
    public static long mApkId = -1;
    public static String mApkPath;
    /**
     * Set once a download is queued; while true, update() returns without doing anything.
     */
    public static boolean isUpdating = false;

    /**
     * Being a single shared instance, values set by earlier builder calls remain until
     * overwritten.
     */
    private static ZAppUpdate mIns;

    private Context mContext;
    private String mCompare = COMPARE_VERSION_NAME;
    private String mDownloadUrl;
    private String mDownloadTitle;
    private String mLastestVerName;
    private String mMinVerName;
    private boolean mIsForce;
    private UpdateProgressListener mProgressListener;
    /**
     * Bound to the main looper, so polls and listener callbacks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UpdateProgressListener {
        void progress(int progress);
    }

    public static synchronized ZAppUpdate getIns() {
        if (mIns == null) {
            mIns = new ZAppUpdate();
        }
        return mIns;
    }

    /**
     * Must be called before update(), which does nothing while the context is null. Only an
     * Activity context gets the confirmation dialog.
     */
    public ZAppUpdate init(Context context) {
        mContext = context;
        return this;
    }

    public ZAppUpdate compare(String compare) {
        mCompare = compare;
        return this;
    }

    public ZAppUpdate downloadUrl(String url) {
        mDownloadUrl = url;
        return this;
    }

    public ZAppUpdate downloadTitle(String title) {
        mDownloadTitle = title;
        return this;
    }

    public ZAppUpdate lastestVerName(String verName) {
        mLastestVerName = verName;
        return this;
    }

    public ZAppUpdate minVerName(String verName) {
        mMinVerName = verName;
        return this;
    }

    public ZAppUpdate isForce(boolean force) {
        mIsForce = force;
        return this;
    }

    /**
     * The listener may be set after update(): progress is read on each poll.
     */
    public ZAppUpdate setmProgressListener(UpdateProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    /**
     * Downloads when the latest version is newer than the installed one. A forced update, or an
     * installed version below the minimum, downloads at once; otherwise the user is asked first.
     */
    public ZAppUpdate update() {
        if (mContext == null || isUpdating || TextUtils.isEmpty(mDownloadUrl)) {
            return this;
        }
        String current = getCurrentVerName();
        // Stops when compareVersion(latest, current) is false; a missing installed version counts
        // as "0".
        if (COMPARE_VERSION_NAME.equals(mCompare) && !ZytHelper.INSTANCE.compareVersion(mLastestVerName, current)) {
            return this;
        }
        // Asks nothing when the caller forces the update or when compareVersion(min, current)
        // holds; an empty minimum never forces.
        boolean force = mIsForce || (!TextUtils.isEmpty(mMinVerName) && ZytHelper.INSTANCE.compareVersion(mMinVerName, current));
        // A non-Activity context cannot host a dialog, so it downloads without asking.
        if (force || !(mContext instanceof Activity)) {
            download();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + mLastestVerName)
                    .setPositiveButton("立即更新", (dialog, which) -> download())
                    .setNegativeButton("以后再说", null)
                    .show();
        }
        return this;
    }

    private String getCurrentVerName() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // A missing package or versionName becomes "0" so the comparison always gets a value.
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    private void download() {
        // getExternalFilesDir returns null when shared storage is unavailable; internal storage is
        // used instead.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        String name = Uri.parse(mDownloadUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        File apk = new File(dir, name);
        if (apk.exists()) {
            // An earlier file of that name is removed before the new download targets it.
            apk.delete();
        }
        // The path is recorded before enqueueing so it is already set when the download finishes.
        mApkPath = apk.getAbsolutePath();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
        request.setTitle(mDownloadTitle);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mApkId = manager.enqueue(request);
        isUpdating = true;
        pollProgress(manager, mApkId);
    }

    private void pollProgress(final DownloadManager manager, final long id) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer download replaces mApkId, so an older poll loop ends here.
                if (id != mApkId) {
                    return;
                }
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                if (cursor == null) {
                    // A missing cursor or row (download removed) ends polling without reporting.
                    return;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Success reports 100 and stops; failure stops without a report.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        report(100);
                        return;
                    }
                    if (status == DownloadManager.STATUS_FAILED) {
                        return;
                    }
                    // Total size is unknown (not positive) early on, so nothing is reported but
                    // polling continues. Example: 3,000,000 of 12,000,000 bytes gives 25; the long
                    // arithmetic avoids overflow.
                    if (total > 0) {
                        report((int) (done * 100 / total));
                    }
                } finally {
                    // Runs on the early returns as well, so every query's cursor is closed.
                    cursor.close();
                }
                // Reached only while the download is still pending or running.
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }, PROGRESS_INTERVAL);
    }

    private void report(int progress) {
        if (mProgressListener != null) {
            mProgressListener.progress(progress);
        }
    }
}
