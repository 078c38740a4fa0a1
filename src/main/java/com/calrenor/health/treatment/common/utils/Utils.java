package com.calrenor.health.treatment.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers of the older screens.
 */
public class Utils {
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Starts cls with the extras in bundle (may be null). */
	public static void setIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** True when any of the strings is null, empty or only spaces. */
	public static boolean checkStringIsNull(String... strings) {
		if (strings == null) {
			return true;
		}
		for (String s : strings) {
			if (s == null || s.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	/** A price with two decimals, e.g. 12.5 -> "12.50". */
	public static String getPrice(double price) {
		return String.format(Locale.US, "%.2f", price);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** A picture two to a row with 16:9 proportions. */
	public static void setVideoLayoutParams(View view) {
		setVideoLayoutParams(view, 2d);
	}

	public static void setVideoLayoutParams(View view, double perRow) {
		setVideoLayoutParams(view, perRow, 16d / 9d);
	}

	/** Sizes view to the screen width divided by perRow, its height from the width/height ratio. */
	public static void setVideoLayoutParams(View view, double perRow, double widthHeightRatio) {
		int width = (int) (Consts.MAX_WIDTH / perRow);
		int height = (int) (width / widthHeightRatio);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	public static void setTextColoe(Context context, TextView tv, int colorRes) {
		tv.setTextColor(context.getResources().getColor(colorRes));
	}

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** Strikes the text through (an old price). */
	public static void getZhongXian(TextView tv) {
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shortens text to max characters, ending in an ellipsis. */
	public static String strJianDian(String str, int max) {
		if (str == null || str.length() <= max) {
			return str;
		}
		return str.substring(0, max) + "…";
	}

	public static String strJianDian(String str) {
		return strJianDian(str, 8);
	}

	/** Breaks a name longer than four characters over two lines. */
	public static String strHuanHang(String str) {
		if (str == null || str.length() <= 4) {
			return str;
		}
		int half = (str.length() + 1) / 2;
		return str.substring(0, half) + "\n" + str.substring(half);
	}

	/** Hides the soft keyboard shown for v. */
	public static void hideForced(View v, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/** No per-bank icons ship with the app: every bank shows the default card picture. */
	public static void setBankImg(ImageView img, String bankName) {
		img.setImageResource(R.drawable.tools_default);
		img.setContentDescription(bankName);
	}

	/**
	 * Turns html into styled text on a worker thread, downloading its pictures, and sends it to
	 * handler as message what with the text as obj.
	 */
	public static void setTextLoadHtml(final Handler handler, final int what, final String html,
			final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Spanned text = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						try {
							InputStream in = new URL(source).openStream();
							try {
								Drawable d = new BitmapDrawable(context.getResources(), in);
								d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
								return d;
							} finally {
								in.close();
							}
						} catch (IOException e) {
							return null;
						}
					}
				}, null);
				handler.sendMessage(handler.obtainMessage(what, text));
			}
		}).start();
	}

	/** The text of an assets file, or null when it cannot be read. */
	public static String getAssetsJSON(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The app's version name ("" when the manifest has none). */
	public static String getVersion(Activity activity) throws PackageManager.NameNotFoundException {
		String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		return TextUtils.isEmpty(name) ? "" : name;
	}
}
