/*
 * Loads pictures into image views through a single shared instance. display tags the view and
 * checks the memory LRU cache. On a miss, one of two pool threads reads or downloads the file,
 * decodes it, caches it in memory and posts it to the main thread.
 */
package com.calrenor.health.treatment.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.calrenor.health.treatment.util.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by address into image views: from memory, else from the file cache, else
 * downloaded into the file cache. The view keeps its picture when a load fails.
 */
public class ImageLoader {
    private static ImageLoader instance;
    /** Where downloaded pictures are kept, one file per picture name. */
    public static File cacheDir;

    /**
     * By default LruCache counts entries, not bytes, so up to 32 bitmaps stay in memory whatever
     * their size.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * cacheDir is static and set only here, so getInstance must run before clearCache reads it.
     */
    private ImageLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public static ImageLoader from(Context context) {
        return getInstance(context);
    }

    public void displayImage(String url, ImageView view) {
        display(url, view);
    }

    public void display(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        // The tag records the latest URL asked of this view, so an older load that finishes after
        // the view was reused no longer matches.
        view.setTag(url);
        Bitmap cached = memory.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) return;
                memory.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread, where views must be touched. The tag check
                        // drops a bitmap meant for an earlier request.
                        if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        File file = new File(cacheDir, ResourceUtils.getFileName(url));
        try {
            if (!file.exists()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != 200) return null;
                    in = conn.getInputStream();
                    // The download goes to a temporary .part file that is renamed afterwards. A
                    // half-written picture never carries the final name that exists() checks.
                    File part = File.createTempFile(file.getName(), ".part", cacheDir);
                    out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    // The stream is closed before the rename so every byte is written first. The
                    // second close in finally has no further effect.
                    out.close();
                    part.renameTo(file);
                } finally {
                    try {
                        if (out != null) out.close();
                        if (in != null) in.close();
                    } finally {
                        conn.disconnect();
                    }
                }
            }
            // decodeFile returns null for an undecodable file, which display treats like a failed
            // download.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Empties both caches and returns how many cached files were deleted. */
    public int clearCache() {
        memory.evictAll();
        int count = 0;
        // listFiles returns null when the directory is missing or unreadable. Leftover .part files
        // are deleted and counted as well.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.delete()) count++;
            }
        }
        return count;
    }
}
