/*
 * Downloads an APK from a URL passed in the start intent and shows its progress in an ongoing
 * notification. onStartCommand reads the name and URL, creates the target file through
 * StorageUtil, then shows the notification and starts DownloadThread. The thread streams the
 * response body into StorageUtil.apkFile, updates the notification's percent text and progress
 * bar, and posts code 17 on success or 18 on failure to the handler. The notification and
 * notificationManager fields are shared with the download thread, so showNotification has to run
 * before startDownload. installApk opens the saved file with the system package installer.
 */
package com.calrenor.health.treatment.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.IntentKeys;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 应用下载服务
 * 
 */
public class DownloadAPPService extends Service {

	/***APK 服务端地址*/
	private String apkUrl;
	
	/***APK 名称*/
	String apkName;

	/***通知管理器*/
	NotificationManager notificationManager;

	/***通知栏*/
	Notification notification;

	/***结果handler*/
	private Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart the service with a null intent; with no URL there is nothing to
		// download, so it stops and asks not to be restarted.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		apkName = intent.getStringExtra(IntentKeys.APK_NAME);
		apkUrl = intent.getStringExtra(IntentKeys.APK_URL);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Log.i("info", "APK 下载地址："+apkUrl);
		// If the file cannot be created, the user sees the missing-storage message and the service
		// stops before any network work.
		if (StorageUtil.createApkFile(apkName)) {
			showNotification();
			startDownload();
		} else {
			Toast.makeText(DownloadAPPService.this, getString(R.string.sdcard_not_exist), 0).show();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("info", "DownloadService onDestroy");
	}

	/***
	 * 设置通知栏
	 * 
	 */
	private void showNotification() {
		try {
			notification = new Notification(
					R.drawable.app_download_notification, 
					new StringBuilder(String.valueOf(apkName)).append(
							getString(R.string.is_download)).toString(),
					System.currentTimeMillis());
			// An empty intent, so tapping the notification opens nothing specific.
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, new Intent(), 0);
			notification.contentIntent = pendingIntent;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// Marks the notification as ongoing, so the user cannot swipe it away while the
			// download runs.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.ui_app_download_notification_item);
			notification.contentView.setTextViewText(
					R.id.tv_app_download_item_notificationTitle, apkName);
			notification.contentView.setTextViewText(
					R.id.tv_app_download_item_notificationPercent, "0%");
			notification.contentView.setProgressBar(
					R.id.pb_app_download_item_notificationProgress, 
					100, 0, false);
			// downloadFile reuses id 12340, so its progress updates replace this notification
			// instead of adding new ones.
			notificationManager.notify(12340, notification);
		} catch (Exception e) {
			e.printStackTrace();
			// Uses the same code 18 as a failed download.
			handler.sendEmptyMessage(18);
		}
	}

	/***
	 * 开始下载APK
	 * 
	 */
	private void startDownload() {
		new DownloadThread().start();
	}

	/***
	 * APK 下载线程
	 * 
	 */
	private class DownloadThread extends Thread {

		public void run() {
			Message message = new Message();
			try {
				long downloadSize = downloadFile(apkUrl,
						StorageUtil.apkFile.toString());
				// A zero-byte body posts no message at all.
				if (downloadSize > 0) {
					message.what = 17;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 18;
				handler.sendMessage(message);
			}
		}
	}

	/***
	 * 文件下载
	 * 
	 * @param urlStr 远程服务器地址
	 * @param path 文件的保存路径
	 * @return 下载的文件大小
	 * @throws Exception
	 */
	private long downloadFile(String urlStr, String path) throws Exception {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fs = null;
		int downloadCount = 0;
		long totalSize = 0;
		int updateTotalSize = 0;

		URL url = new URL(urlStr);
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			// getContentLength returns -1 when the server sends no length, and the loop below then
			// never updates progress.
			totalSize = conn.getContentLength();
			// Only 404 is checked here; other error codes make getInputStream throw an
			// IOException, which is rethrown to the thread.
			if (conn.getResponseCode() == 404) {
				throw new Exception("download error!");
			}
			is = conn.getInputStream();
			// Passing false overwrites any earlier partial file instead of appending to it.
			fs = new FileOutputStream(path, false);
			byte[] buffer = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) != -1) {
				fs.write(buffer, 0, readsize);
				downloadCount += readsize;
				// 每增加 3% 刷新一次通知栏进度
				if (totalSize > 0 && (updateTotalSize == 0
						|| (downloadCount * 100) / totalSize - 3 >= updateTotalSize)) {
					// Example with totalSize 100000: the first 1024-byte chunk always shows 3%.
					// The next update needs (count*100)/100000 - 3 >= 3, first met at 6144 bytes,
					// which shows 6%. Each update adds just 3, so the display moves in 3-point
					// steps and can trail the real percentage.
					updateTotalSize += 3;
					notification.contentView.setTextViewText(
							R.id.tv_app_download_item_notificationPercent, 
							new StringBuilder(String.valueOf(updateTotalSize)).append("%").toString());
					notification.contentView.setProgressBar(
							R.id.pb_app_download_item_notificationProgress, 
							100, updateTotalSize, false);
					notificationManager.notify(12340,
							notification);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// The nested finally still closes fs when closing is throws.
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				if (fs != null) {
					fs.close();
				}
			}
		}
		// The byte count comes from what was read from the stream, not from the Content-Length
		// header.
		return downloadCount;
	}

	/***
	 * 安装APK 应用
	 * 
	 */
	final void installApk() {
		Uri uri = Uri.fromFile(StorageUtil.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when starting an activity from a Service context rather than from
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
