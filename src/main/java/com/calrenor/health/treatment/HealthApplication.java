package com.calrenor.health.treatment;

import android.app.Application;
import android.content.Context;

import com.calrenor.health.treatment.common.utils.CrashHandler;
import com.calrenor.health.treatment.common.utils.TScreenUtil;

/**
 * Keeps a static reference to itself and sets up crash handling and screen utilities when the
 * process starts.
 */
public class HealthApplication extends Application {

	private static HealthApplication instance;

	/**
	 * The platform constructs this once per process, so the static field is set before onCreate
	 * runs.
	 */
	public HealthApplication() {
		instance = this;
	}

	public static HealthApplication getInstance() {
		if (instance == null) {
			instance = new HealthApplication();
		}
		return instance;
	}

	/**
	 * This class is not the manifest's Application (core.ZytApp is), so the first screen of these
	 * older screens attaches the instance to the app context and runs its start-up once.
	 */
	public static void attach(Context context) {
		if (getInstance().getBaseContext() == null) {
			instance.attachBaseContext(context.getApplicationContext());
			instance.onCreate();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {
		CrashHandler.getIns().init(this);
		TScreenUtil.getIns().init(this);
	}
}
