package com.calrenor.health.treatment.common;

/**
 * Intent extra names shared between screens and services.
 */
public class IntentKeys {
	/** Name of the APK to download (DownloadAPPService). */
	public static final String APK_NAME = "apk_name";
	/** Address of the APK to download (DownloadAPPService). */
	public static final String APK_URL = "apk_url";
}
