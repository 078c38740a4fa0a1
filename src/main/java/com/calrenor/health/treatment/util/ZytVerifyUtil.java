/*
 * Makes picture verification codes and checks password format. A shared instance draws a new
 * four-character code onto a 200×80 bitmap with jitter, tilt and noise lines, and keeps that text
 * for getCode(). isRightPwd is separate and static.
 */
package com.calrenor.health.treatment.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：生成随机字符及其图片，并校验密码格式
 */
public class ZytVerifyUtil {

    public enum TYPE {
        //数字与字母混合
        CHARS
    }

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int LINE_COUNT = 4;

    private static ZytVerifyUtil mInstance;

    private final Random mRandom = new Random();
    private String mCode;

    private ZytVerifyUtil() {
    }

    /**
     * One shared instance for every type (only CHARS exists): the code read after createBitmap
     * belongs to the picture just drawn.
     */
    public static synchronized ZytVerifyUtil getInstance(TYPE type) {
        if (mInstance == null) {
            mInstance = new ZytVerifyUtil();
        }
        return mInstance;
    }

    /**
     * Draws a new code and keeps it as getCode().
     */
    public Bitmap createBitmap() {
        mCode = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // 200 / 5 = 40, so character i starts at 40 × (i + 0.5) plus 0–19 px: the first at 20–39
        // and the last at 140–159.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.5f) + mRandom.nextInt(step / 2);
            // Baseline 56 plus 0–12 px.
            float y = HEIGHT * 0.7f + mRandom.nextInt(HEIGHT / 6);
            // Tilts each character by −15 to +15 degrees around its own base point; save/restore
            // keeps the tilt from carrying over.
            canvas.rotate(mRandom.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return mCode;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    private int randomColor() {
        // Channels below 150 keep text and lines darker than the light grey background.
        return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
    }

    /**
     * A password of 8-20 letters, digits or ASCII symbols that mixes at least two of upper-case
     * letters, lower-case letters, digits and symbols.
     */
    public static boolean isRightPwd(String pwd) {
        // Only printable ASCII without space (0x21–0x7E), 8 to 20 characters long.
        if (pwd == null || !pwd.matches("[\\x21-\\x7e]{8,20}")) {
            return false;
        }
        int kinds = 0;
        if (pwd.matches(".*[A-Z].*")) kinds++;
        if (pwd.matches(".*[a-z].*")) kinds++;
        if (pwd.matches(".*[0-9].*")) kinds++;
        // After the check above, any character that is not a letter or digit is a symbol.
        // "abcdefgh" has one kind and fails; "abcdefg1" has two and passes.
        if (pwd.matches(".*[^A-Za-z0-9].*")) kinds++;
        return kinds >= 2;
    }
}
