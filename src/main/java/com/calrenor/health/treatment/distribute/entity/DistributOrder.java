/*
 * A paged reply whose data lists orders, each with its number, creation-time string, price,
 * commission and the name of the sub-user who placed it. bean is the shared Bean record sent
 * alongside.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * Orders placed through the distributor's code.
 */
public class DistributOrder extends HttpMessage {
	private ArrayList<DistributOrderInfo> data;
	private Bean bean;

	public ArrayList<DistributOrderInfo> getData() {
		return data;
	}

	public Bean getBean() {
		return bean;
	}

	public static class DistributOrderInfo {
		private String orderNumber;
		private String createTime;
		/**
		 * Price and commission are doubles, so a formatted sum of many orders may show binary
		 * rounding.
		 */
		private double price;
		private double commission;
		private String subUserName;

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getCreateTime() {
			return createTime;
		}

		public double getPrice() {
			return price;
		}

		public double getCommission() {
			return commission;
		}

		public String getSubUserName() {
			return subUserName;
		}
	}
}
