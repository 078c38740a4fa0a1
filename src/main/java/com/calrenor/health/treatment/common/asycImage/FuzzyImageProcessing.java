package com.calrenor.health.treatment.common.asycImage;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture file helpers.
 */
public class FuzzyImageProcessing {

	/** Saves bitmap as a PNG in file and returns the file's path, or null when nothing was saved. */
	public static String setPreservationBitmap(Bitmap bitmap, File file, Context context) {
		if (bitmap == null) {
			return null;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
