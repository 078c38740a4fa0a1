/*
 * Uploads a picture in the background. doInBackground builds one multipart request with the userId
 * field and the file under the field name "userHeadImage". onPostExecute then reports the result
 * to the handler on the main thread.
 */
package com.calrenor.health.treatment.common.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the user's head picture: execute(picPath, fileName). The handler gets 0 when the server
 * took it and -1 otherwise.
 */
public class UploadFileTask extends AsyncTask<String, Void, Boolean> {
	private final Context context;
	private final String url;
	private final String userId;
	private final Handler handler;

	public UploadFileTask(Context context, String url, String userId, Handler handler) {
		this.context = context;
		this.url = url;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		// A null path skips the request and counts as failure, so the handler gets -1.
		if (args[0] == null) {
			return false;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		FormFile formFile = new FormFile(args[1], new File(args[0]), "userHeadImage", "application/octet-stream");
		// Any exception from the network or from reading the file is printed and turned into
		// failure.
		try {
			return SocketHttpRequester.post(url, params, formFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		handler.sendEmptyMessage(ok ? 0 : -1);
	}
}
