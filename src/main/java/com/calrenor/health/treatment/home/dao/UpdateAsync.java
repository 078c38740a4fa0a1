/*
 * Asks the server whether a newer app version exists and drives the update dialogs. doInBackground
 * posts the installed version and client type and returns the raw reply, or null on failure.
 * onPostExecute parses the reply into UpdataInfo and saves the new version code and download URL.
 * Status 0 offers an update whose positive button starts DownLoadAsync with the URL, the new
 * version and the old version. Status 2 shows an "already current" dialog once, tracked by the
 * "updata" flag in the "update" preferences, which a status-0 reply clears.
 */
package com.calrenor.health.treatment.home.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.HelpUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.UpdataInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

public class UpdateAsync extends AsyncTask<String, Void, String> {
	
	protected Dialog dialog;
	private Activity activity;
	private SharedPreferences shpref;
	private SharedPreferences.Editor editor;
	private ProgressDialog pBar;
	private String downloadUrl;
	private Gson gson;
	private String newVerCode;
	private String oldVersion;
	
	/**
	 * The pBar passed in is replaced by a fresh dialog whenever the user confirms an update.
	 */
	public UpdateAsync( BaseActivity activity,ProgressDialog pBar,Gson gson) {
		this.activity = activity;
		shpref = activity.getSharedPreferences("update", Context.MODE_PRIVATE);
		editor = shpref.edit();
		this.pBar = pBar;
		this.gson = gson;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Kept in a field so the download click handler can pass it on to DownLoadAsync.
			oldVersion = Utils.getVersion(activity);
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_UPDATE_URL;
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("clientType", BaseActivity.i_phoneType + "");
			requestParams.addBodyParameter("version", oldVersion);
			return DataAccess.doPostSync(url, requestParams);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an exception; onPostExecute skips null and empty replies.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (null != result && !result.isEmpty()) {
			UpdataInfo upinfo = gson.fromJson(result, UpdataInfo.class);
			// Set before the dialog is built, because the click listener reads these fields later.
			newVerCode = upinfo.getVersion();
			downloadUrl = upinfo.getData();
			switch (upinfo.getStatus()) {
			case 0:
				try {
					doNewVersionUpdate(upinfo.getUpdateDate());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// The offer dialog does not block, so the prefs are cleared at once; this resets
				// "updata" and lets a later status 2 show its dialog again.
				editor.clear();
				editor.commit();
				break;
			case 2:
				// The first status-2 reply shows the dialog and sets the flag; later ones stay
				// silent until a status-0 reply clears it.
				boolean updata = shpref.getBoolean("updata", false);
				if (!updata) {
					notNewVersionShow();
					editor.putBoolean("updata", true);
					editor.commit();
				}
				break;

			// Any other status is ignored without a message.
			default:
				break;
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 新版本更新操作
	 * 
	 * @throws PackageManager.NameNotFoundException
	 */
	@SuppressLint("NewApi")
	public void doNewVersionUpdate(String updateDate) throws PackageManager.NameNotFoundException {
		// The text is built as version_msg1, newVerCode, version_msg2, version_msg3, the update
		// date with a newline, then version_msg6.
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getString(R.string.version_msg1));
		sb.append(newVerCode);
		sb.append(activity.getString(R.string.version_msg2));
		sb.append(activity.getString(R.string.version_msg3));
		sb.append(updateDate + "\n");
		sb.append(activity.getString(R.string.version_msg6));
		Dialog dialog = null;
		dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.check_update)).setMessage(sb.toString())
				.setPositiveButton(activity.getString(R.string.update), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is created on each confirmation and given to DownLoadAsync,
						// which shows it and updates it.
						pBar = new ProgressDialog(activity);
						pBar.setCanceledOnTouchOutside(false);
						pBar.setTitle(activity.getString(R.string.is_download));
						// The download starts only when external storage is mounted; otherwise a
						// toast is shown and nothing is fetched.
						if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Toast.makeText(activity, activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();

						} else {
							
								new DownLoadAsync(activity,pBar).execute(downloadUrl,newVerCode,oldVersion);
							
						}
					}
				}).setNegativeButton(R.string.stop_update, new DialogInterface.OnClickListener() {
					// The listener is empty; the button only closes the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();

		dialog.show();

	}

	/**
	 * 
	 * 当前版本是新版本时的操作
	 */
	@SuppressLint("NewApi")
	public void notNewVersionShow() {
		String verName = HelpUtils.getAppVersionName(activity);
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getString(R.string.current_version));
		sb.append(verName);
		sb.append(activity.getString(R.string.is_new));
		Dialog dialog = null;
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.check_update).setMessage(sb.toString())
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();

	}

	public void showProgressDialog(String msg) {
		// An indeterminate spinner that the back key can cancel but a touch outside cannot.
		dialog = new ProgressDialog(activity, R.style.DialogStyle);
		((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) dialog).setIndeterminate(true);
		dialog.setCancelable(true);
		((ProgressDialog) dialog).setMessage(msg);
		if ((dialog != null) && (!dialog.isShowing())) {
			// A failing show() is logged instead of propagated.
			try {
				dialog.show();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	public void dismissProgressDialog() {
		// The field is set to null after dismissing, so the next showProgressDialog call builds a
		// new dialog.
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
			dialog = null;
		}

	}

}
