/*
 * Reacts to download-completion broadcasts by updating the shared ZAppUpdate.isUpdating flag and,
 * on success, launching the system installer for the file at ZAppUpdate.mApkPath. It accepts two
 * actions: a custom DOWNLOAD_COMPLETE_HTTP action that installs at once, and DownloadManager's
 * completion broadcast, whose status is queried for the id stored in ZAppUpdate.mApkId.
 */
package com.calrenor.health.treatment.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ZAppReceicer extends BroadcastReceiver {

    /**
     * A custom action that carries no status, so receiving it is treated as a successful download.
     */
    public static final String DOWNLOAD_COMPLETE_HTTP = "android.intent.action.DOWNLOAD_COMPLETE_HTTP";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DOWNLOAD_COMPLETE_HTTP.equals(intent.getAction())) {
            ZAppUpdate.isUpdating = false;
            installApk(context);
            Toast.makeText(context, "下载成功了", Toast.LENGTH_SHORT).show();
        }
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            //获取到DownloadManager对象
            DownloadManager.Query query = new DownloadManager.Query();
            // The query uses the stored id, not the id carried in the broadcast, so any finished
            // download triggers a status check of the app's own download.
            query.setFilterById(ZAppUpdate.mApkId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            // If no row matches the id, no flag changes and the cursor is only closed.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED: // 暂停
                        break;
                    case DownloadManager.STATUS_PENDING: // 连接中
                        ZAppUpdate.isUpdating = true;
                        break;
                    case DownloadManager.STATUS_RUNNING: // 进行中
                        ZAppUpdate.isUpdating = true;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL: // 下载完成
                        ZAppUpdate.isUpdating = false;
                        installApk(context);
                        break;
                    case DownloadManager.STATUS_FAILED: // 下载失败
                        ZAppUpdate.isUpdating = false;
                        // A failed download is removed from DownloadManager, which also drops its
                        // entry and any partial file.
                        downloadManager.remove(ZAppUpdate.mApkId);
                        break;
                }
            }
            cursor.close();
        }
    }

    private void installApk(Context context) {
        // With no recorded path there is nothing to install, so no intent is sent.
        if (TextUtils.isEmpty(ZAppUpdate.mApkPath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        //判断当前的版本  当版本大于等于7.0时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            uri = FileProvider.getUriForFile(context, "com.calrenor.health.treatment.fileprovider", new File(ZAppUpdate.mApkPath));
        } else {
            uri = Uri.fromFile(new File(ZAppUpdate.mApkPath));
        }
        // NEW_TASK is needed because a receiver's Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
