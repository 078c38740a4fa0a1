/*
 * Response message holding three separate lists of DistributorsUser. Each list starts empty, so
 * its getter returns a non-null list until a setter passes null.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class Distributors extends HttpMessage implements Serializable {

	/**
	 * All three lists hold the DistributorsUser type that DistributeMyUserListAdapter binds, so
	 * any one of them can back that adapter.
	 */
	private ArrayList<DistributorsUser> jsonArray1 = new ArrayList<DistributorsUser>();

	private ArrayList<DistributorsUser> jsonArray2 = new ArrayList<DistributorsUser>();

	private ArrayList<DistributorsUser> jsonArray3 = new ArrayList<DistributorsUser>();

	public ArrayList<DistributorsUser> getJsonArray1() {
		return jsonArray1;
	}

	public void setJsonArray1(ArrayList<DistributorsUser> jsonArray1) {
		this.jsonArray1 = jsonArray1;
	}

	public ArrayList<DistributorsUser> getJsonArray2() {
		return jsonArray2;
	}

	public void setJsonArray2(ArrayList<DistributorsUser> jsonArray2) {
		this.jsonArray2 = jsonArray2;
	}

	public ArrayList<DistributorsUser> getJsonArray3() {
		return jsonArray3;
	}

	public void setJsonArray3(ArrayList<DistributorsUser> jsonArray3) {
		this.jsonArray3 = jsonArray3;
	}

	/**
	 * A non-static inner class, so each user keeps a reference to its enclosing Distributors, and
	 * serializing a user also writes out that outer object.
	 */
	public class DistributorsUser implements Serializable {

		private String userImage;// 头像

		private String userName;// 姓名

		public String getUserImage() {
			return userImage;
		}

		public void setUserImage(String userImage) {
			this.userImage = userImage;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

	}
}
