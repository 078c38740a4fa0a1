/*
 * One customer-service QQ group: the name shown for it, the group number and whether it still
 * takes members.
 */
package com.calrenor.health.treatment.center.entity;

/**
 * A customer-service QQ group; isFull "1" = full, "0" = open.
 */
public class QQGrout {
	private String customName;
	private String qqNumber;
	private String isFull;

	public String getCustomName() {
		return customName;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public String getIsFull() {
		return isFull;
	}
}
