/*
 * Runs an Alipay payment for an activity and reports the outcome through PayCompleteCallback on
 * the main thread. toPay pulls the order string out of the reply JSON, runs the SDK's blocking
 * payV2 call on a new thread, then posts success or failure back through a main-looper Handler.
 */
package com.calrenor.health.treatment.pay.halipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Alipay payment: hands the signed order string from the server's pay reply ("data") to the
 * Alipay SDK on a worker thread. Only resultStatus "9000" counts as paid.
 */
public class ToAliPayImpl {

	public static final ToAliPayImpl INS = new ToAliPayImpl();

	private ToAliPayImpl() {
	}

	public interface PayCompleteCallback {
		void paySuccessCallback();

		void payFailCallback();
	}

	/**
	 * The lock covers only parsing and starting the thread; the payment runs after it is released,
	 * so two calls can still be paying at the same time.
	 */
	public synchronized void toPay(final Activity activity, String payJson, final PayCompleteCallback callback) {
		final String orderInfo;
		try {
			orderInfo = new JSONObject(payJson).getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply without a data string fails at once on the calling thread, before any thread
			// starts.
			callback.payFailCallback();
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the Alipay screen returns, which is why it runs off the main
				// thread.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final boolean paid = result != null && TextUtils.equals(result.get("resultStatus"), "9000");
				// Either callback always runs on the main thread, so it may update views directly.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (paid) {
							callback.paySuccessCallback();
						} else {
							callback.payFailCallback();
						}
					}
				});
			}
		}).start();
	}
}
