package com.calrenor.health.treatment.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calrenor.health.treatment.R;

/**
 * Results of DownloadAPPService's download thread: 17 = finished (install it), 18 = failed.
 * Either way the notification goes and the service stops.
 */
public class DownloadHandler extends Handler {
	private final DownloadAPPService service;

	public DownloadHandler(DownloadAPPService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			service.notificationManager.cancel(12340);
			service.installApk();
			service.stopSelf();
			break;
		case 18:
			service.notificationManager.cancel(12340);
			Toast.makeText(service, service.getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
