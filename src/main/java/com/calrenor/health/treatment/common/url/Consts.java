package com.calrenor.health.treatment.common.url;

import com.calrenor.health.treatment.common.entity.UserInfo;

/**
 * Values the older screens share: the signed-in user, screen metrics (set by BaseActivity),
 * descriptions cached from the home page, and the enums passed between screens as int extras.
 */
public class Consts {
	/** The signed-in user; null when logged out. */
	public static UserInfo user;
	/** Screen width and height in px and density, refreshed by BaseActivity.onCreate. */
	public static int MAX_WIDTH = 720;
	public static int MAX_HEIGHT = 1280;
	public static float DENSITY = 2f;
	/** Width to height ratio of course pictures. */
	public static final double THREE_WIDTH_HEIGHT_BI = 4d / 3d;
	/** The address chosen in the address picker. */
	public static String ADDRESS = "";
	/** Category last opened in the disease menu. */
	public static String check_type = "";
	public static String SHANG_CHENG_DESC;
	public static String XUE_YI_ZHAO_DESC;
	public static final String AppVersion = "2.4.0";
	/** Delay in ms before the distribution code request; see MyDistributeActivity. */
	public static long ThreadTime = 0;
	/** fatherCodeFlag of the last distribution code reply. */
	public static String CodeFlag;
	/** Scanned codes holding this part are video pages. */
	public static final String PARTOFLOCALVIDEOPATH = "/Qrcode/pages/";
	public static final String PARTOFREAlVIDEOPATH = "http://appvideo.example:9002/health/video/";
	public static final String VIDEO_A = ".mp4";
	/** Customer service phone (placeholder number). */
	public static final String SERVICE_TEL = "10000000000";

	public enum ShareType {
		HOME(0), COURSE(1);

		private final int value;

		ShareType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum SelectType {
		HEAD(0), SEX(1), SHARE(2);

		private final int value;

		SelectType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static SelectType getName(int value) {
			for (SelectType t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return null;
		}
	}

	public enum ReviseType {
		NECKNAME(10), PHONE(11);

		private final int value;

		ReviseType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static ReviseType getName(int value) {
			for (ReviseType t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return null;
		}
	}
}
