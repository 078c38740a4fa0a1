/*
 * Carries the member-centre reply: the user's membership summary, the packs offered and a picture
 * string, each exposed through a getter only. VipUserInfo nests the user's image, name, current
 * pack name and active time as plain strings, and nothing here parses or checks them, so callers
 * must allow for null or empty values.
 */
package com.calrenor.health.treatment.pay.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * The member centre: the user's membership and the packs on sale.
 */
public class VipCenter extends HttpMessage {
	private VipUserInfo userInfo;
	private ArrayList<VipPack> vipPackArray;
	private String vipPicture;

	public VipUserInfo getUserInfo() {
		return userInfo;
	}

	public ArrayList<VipPack> getVipPackArray() {
		return vipPackArray;
	}

	public String getVipPicture() {
		return vipPicture;
	}

	public static class VipUserInfo {
		private String userImage;
		private String userName;
		private String packName;
		private String activeTime;

		public String getUserImage() {
			return userImage;
		}

		public String getUserName() {
			return userName;
		}

		public String getPackName() {
			return packName;
		}

		public String getActiveTime() {
			return activeTime;
		}
	}
}
