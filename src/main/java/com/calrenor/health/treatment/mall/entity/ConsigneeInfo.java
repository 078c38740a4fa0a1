/*
 * Serializable response wrapper that carries one AddressDetail as data, alongside the status
 * fields inherited from HttpMessage.
 */
package com.calrenor.health.treatment.mall.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;

public class ConsigneeInfo extends HttpMessage  implements Serializable{
	private AddressDetail data;

	public AddressDetail getData() {
		return data;
	}

	public void setData(AddressDetail data) {
		this.data = data;
	}
	
}
