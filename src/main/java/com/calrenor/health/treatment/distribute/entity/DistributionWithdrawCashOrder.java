/*
 * A paged list of withdrawals, each with its last update time, amount, bank, card number and a
 * status string; bean is the shared Bean record sent with the page.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * The distributor's withdrawals.
 */
public class DistributionWithdrawCashOrder extends HttpMessage {
	private ArrayList<WithdrawCashOrder> data;
	private Bean bean;

	public ArrayList<WithdrawCashOrder> getData() {
		return data;
	}

	public Bean getBean() {
		return bean;
	}

	public static class WithdrawCashOrder {
		private String updateTime;
		/**
		 * The amount is a double, while the status below is a string code, so compare the status
		 * as text.
		 */
		private double price;
		/** 0 applied, then the later states the adapter names */
		private String status;
		private String bank;
		private String bankCardNum;

		public String getUpdateTime() {
			return updateTime;
		}

		public double getPrice() {
			return price;
		}

		public String getStatus() {
			return status;
		}

		public String getBank() {
			return bank;
		}

		public String getBankCardNum() {
			return bankCardNum;
		}
	}
}
