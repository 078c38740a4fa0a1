/*
 * Saves the stack trace of an uncaught exception in a crash folder under the app's files
 * directory, then passes the exception to the handler installed before it. init installs the one
 * shared instance; before init runs, nothing is recorded.
 */
package com.calrenor.health.treatment.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to files/crash/ and then hands the exception
 * to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler ins;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getIns() {
		if (ins == null) {
			ins = new CrashHandler();
		}
		return ins;
	}

	private CrashHandler() {
	}

	public void init(Context context) {
		this.context = context;
		// Without this check a second init would store this instance as its own previous handler,
		// and each crash would be passed back to it without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			if (dir.exists() || dir.mkdirs()) {
				// The file is named by local time to the second. A second crash within the same
				// second overwrites the first file, because FileWriter truncates it.
				String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
				PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + name + ".txt")));
				try {
					ex.printStackTrace(pw);
				} finally {
					pw.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot save crash log", e);
		}
		// Forwarding happens even when writing the log failed, so the usual crash handling still
		// follows.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
