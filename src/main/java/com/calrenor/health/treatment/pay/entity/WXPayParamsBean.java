/*
 * Wraps the server's WeChat pay reply: data holds the values a WeChat pay request is built from,
 * all kept as strings exactly as received and exposed through getters only.
 */
package com.calrenor.health.treatment.pay.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters the server signs for an order.
 */
public class WXPayParamsBean extends HttpMessage {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String appid;
		private String prepayid;
		/**
		 * The JSON key is the Java keyword package, so Gson's SerializedName maps it onto
		 * packageX; the field can be renamed only while this annotation keeps the key.
		 */
		@SerializedName("package")
		private String packageX;
		private String partnerid;
		private String timestamp;
		private String noncestr;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getPackageX() {
			return packageX;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getSign() {
			return sign;
		}
	}
}
