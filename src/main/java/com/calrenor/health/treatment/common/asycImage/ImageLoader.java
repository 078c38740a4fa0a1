/*
 * Keeps one shared loader for the app. addTask tags the ImageView with the URL and shows a cached
 * picture at once; otherwise it queues a download on a three-thread pool. The decoded picture is
 * cached and posted to the main thread, where it is shown only if the view's tag still equals that
 * URL.
 */
package com.calrenor.health.treatment.common.asycImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network on background threads and shows them in their ImageView.
 * Decoded pictures stay in a memory cache; a recycled ImageView shows only the last URL asked for it.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache;

	private ImageLoader() {
		// The cache gets one eighth of the heap limit in KB; for example, a 256 MB limit gives
		// 262144 / 8 = 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts size in KB with a floor of 1, so even a bitmap under 1 KB uses up room in
				// the cache.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Shows url in img: at once from the cache, otherwise after a background download. */
	public void addTask(final String url, final ImageView img) {
		if (img == null || url == null || url.length() == 0) {
			return;
		}
		// The tag is set before the cache check, so a slower download for an earlier URL cannot
		// replace this picture.
		img.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			img.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is not cached and leaves the view's current picture in place.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(img.getTag())) {
							img.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Any status other than 200 gives null, just as a network error does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, so such a picture is
				// neither cached nor shown.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
