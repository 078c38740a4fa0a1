package com.calrenor.health.treatment;

import android.app.Application;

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
