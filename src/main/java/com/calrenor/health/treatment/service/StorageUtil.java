package com.calrenor.health.treatment.service;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The file a downloaded APK is written to, in the app's folder on external storage.
 */
public class StorageUtil {
	/** Set by createApkFile. */
	public static File apkFile;

	/** Creates (or reuses) the file for apkName; false when external storage is not usable. */
	public static boolean createApkFile(String apkName) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "HealthTreatment");
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		apkFile = new File(dir, apkName + ".apk");
		try {
			return apkFile.exists() || apkFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
