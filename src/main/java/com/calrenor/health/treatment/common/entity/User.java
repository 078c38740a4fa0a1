/*
 * Holds the profile of the signed-in user. It is Serializable, so it can be put into an Intent or
 * Bundle. Through this class only the address can be changed; the id, name, picture, sex and both
 * phone fields can only be read here.
 */
package com.calrenor.health.treatment.common.entity;

import java.io.Serializable;

/**
 * The signed-in user's profile.
 */
public class User implements Serializable {
	private int userId;
	private String userName;
	private String userImage;
	private String sex;
	private String address;
	private String phoneNumber;
	private String phoneOderNumber;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneOderNumber() {
		return phoneOderNumber;
	}
}
