/*
 * Has no fields of its own and only nests two reply shapes. One is a user profile: open id,
 * nickname, head image URL and sex as an int. The other is an error code with its message.
 */
package com.calrenor.health.treatment.course.entity;

/**
 * Replies of the WeChat sign-in service.
 */
public class WXJson {
	public static class WxUserInfo {
		private String openid;
		private String nickname;
		private String headimgurl;
		private int sex;

		public String getOpenid() {
			return openid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimgurl() {
			return headimgurl;
		}

		public int getSex() {
			return sex;
		}
	}

	public static class Errcode {
		private int errcode;
		private String errmsg;

		public int getErrcode() {
			return errcode;
		}

		public String getErrmsg() {
			return errmsg;
		}
	}
}
