/*
 * Draws random four-character codes onto a 200×70 bitmap, with one reusable instance per TYPE.
 * createBitmap replaces the kept code each time, so getCode() matches the latest picture only.
 */
package com.calrenor.health.treatment.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.Map;

/**
 * Picture verification codes: createBitmap() draws a new random code, getCode() gives its text.
 */
public class zytVerifyUtil {

	public enum TYPE {
		/** digits and letters */
		CHARS
	}

	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int LENGTH = 4;
	private static final int WIDTH = 200, HEIGHT = 70;
	/**
	 * Filled lazily under the synchronized getInstance, one entry per TYPE.
	 */
	private static final Map<TYPE, zytVerifyUtil> INSTANCES = new EnumMap<TYPE, zytVerifyUtil>(TYPE.class);

	/**
	 * Characters and colours come from SecureRandom.
	 */
	private final SecureRandom random = new SecureRandom();
	private String code;

	private zytVerifyUtil() {
	}

	public static synchronized zytVerifyUtil getInstance(TYPE type) {
		zytVerifyUtil util = INSTANCES.get(type);
		if (util == null) {
			util = new zytVerifyUtil();
			INSTANCES.put(type, util);
		}
		return util;
	}

	/** The text of the last code drawn. */
	public String getCode() {
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// The integer step 170 / 4 places characters at x = 15, 57, 100 and 142.
			float x = 15 + i * (WIDTH - 30) / LENGTH;
			// Baseline 45.5 plus 0–13 px.
			float y = HEIGHT * 0.65f + random.nextInt(HEIGHT / 5);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		for (int i = 0; i < 4; i++) {
			// Noise colours go up to 254 per channel, so lines can be lighter than the text, which
			// stays below 150.
			paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}
}
