/*
 * Downloads a new app package in the background, shows percentage progress in the given
 * ProgressDialog, and on success starts the system installer on the saved file. onPreExecute shows
 * the dialog at 0%, doInBackground streams the HTTP body to a file on external storage while
 * publishing progress, and onPostExecute cancels the dialog and acts on the code carried in
 * UodataInfos. execute must receive, in order, the download URL, the new version and the old
 * version; both versions are forwarded to a statistics POST sent before installing. Result codes
 * are 1 for downloaded, 0 for not enough space and -1 for failure.
 */
package com.calrenor.health.treatment.home.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 新版本下载
 * 
 */
public class DownLoadAsync extends AsyncTask<String, Integer, DownLoadAsync.UodataInfos> {

	private Activity activity = null;
	private ProgressDialog pBar;
	private String newVersion;
	private String oldVersion;
	public DownLoadAsync(Activity activity, ProgressDialog pBar) {
		this.activity = activity;
		this.pBar = pBar;

	}

	/**
	 * 获得sd卡头目录的可用大小
	 */
	private int freeSpaceOnSd() {
		// Returns free bytes, not megabytes, as available blocks times block size; for example
		// 1000 blocks of 4096 bytes gives 4096000.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize());
		return (int)  sdFreeMB;
	}

	@Override
	protected UodataInfos doInBackground(String... params) {
		UodataInfos info = new UodataInfos();
		// Fewer than three execute arguments throws here, before any request is made.
		info.newVersion = params[1];
		info.oldVersion = params[2];
		// -1 is the failure code and stays in place when the request itself throws.
		Integer flag_sdcard = -1;
		String url = params[0];
		HttpClient client = new DefaultHttpClient();

		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			// An unknown length (negative) or an empty body counts as failure, because both the
			// space check and the percentage need a real size.
			if (length <= 0) {
				throw new IOException("新版本下载失败");
			}
			// The body must be strictly smaller than free space; an equal size counts as too
			// large, and no file is written.
			if (length >= freeSpaceOnSd()) {
				flag_sdcard = 0;
			} else {
				// Marked as success before streaming; an IOException during the copy resets it to
				// -1 in the catch below.
				flag_sdcard = 1;
				InputStream is = entity.getContent();
				FileOutputStream fileOutputStream = null;
				try {
				if (is != null) {

					// update() opens the same path, so both must build the file name from the same
					// resource.
					File file = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_load_name));
					file.createNewFile();
					fileOutputStream = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					long count = 0;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						count += ch;
						if (length > 0) {
							// Percentage of bytes copied, computed in long; for example 51200 of
							// 204800 bytes publishes 25.
							publishProgress((int) ((count * 100) / length));
						}
					}
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				} finally {
					// Runs on every path, so both streams are closed even when the copy fails.
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					if (is != null) {
						is.close();
					}
				}
			}

		} catch (ClientProtocolException e) {
			// Unlike the IOException branch below, this branch does not reset the code.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			flag_sdcard = -1;
		}
		info.result = flag_sdcard;
		return info;
	}

	/**
	 * 安装应用
	 */
	private void update() {
		// The package-archive MIME type makes the system hand the downloaded file to the
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_load_name))),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	protected void onPostExecute(UodataInfos result) {

		super.onPostExecute(result);
		pBar.cancel();
		// 0 shows the low-space toast, 1 reports statistics and then installs, and any other value
		// shows the download-error toast.
		if (result.result == 0) {

			Toast.makeText(activity, activity.getString(R.string.sdcard_not_enough_space), Toast.LENGTH_SHORT).show();
		} else if (result.result == 1) {
			updateStatistic(result);
			update();
		} else {
            
			Toast.makeText(activity,  activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 更新数据统计
	 */
	private void updateStatistic(UodataInfos result) {
		// The statistics reply is ignored, because onSuccess below is empty.
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_UPDATE_STATISTICS_URL;
		RequestParams params = new RequestParams();
		params.addBodyParameter("oldVersion", result.oldVersion);
		params.addBodyParameter("newVersion", result.newVersion);
		params.addBodyParameter("clientType", BaseActivity.i_phoneType + "");

		DataAccess.doPost(url, params, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				
			}

		});
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pBar.show();
		pBar.setMessage(activity.getString(R.string.is_down) +"0%");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the percentage published by doInBackground.
		pBar.setMessage(activity.getString(R.string.is_down) + values[0] + "%");

	}

	/**
	 * Carries the result code and both version strings from the worker thread to onPostExecute.
	 */
	class UodataInfos {
		private int result;
		private String newVersion;
		private String oldVersion;

	}

}
