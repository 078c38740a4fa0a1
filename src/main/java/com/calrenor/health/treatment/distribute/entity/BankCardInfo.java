package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

/**
 * The user's bank card for withdrawals; an id of 0 means no card.
 */
public class BankCardInfo extends HttpMessage {
	private Card data;

	public Card getData() {
		return data;
	}

	public static class Card {
		private int id;
		private int userId;
		private String bankName;
		private String cardNumber;

		public int getId() {
			return id;
		}

		public int getUserId() {
			return userId;
		}

		public String getBankName() {
			return bankName;
		}

		public String getCardNumber() {
			return cardNumber;
		}
	}
}
