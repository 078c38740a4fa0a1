/*
 * An HttpMessage response whose data field lists Banner entries and which also carries two VIP
 * description texts. Every field is read through a getter only.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.List;

/**
 * Banner pictures and the two VIP descriptions.
 */
public class BannerList extends HttpMessage {
	private List<Banner> data;
	private String xueyizhaoDesc;
	private String shangchengDesc;

	public List<Banner> getData() {
		return data;
	}

	public String getXueyizhaoDesc() {
		return xueyizhaoDesc;
	}

	public String getShangchengDesc() {
		return shangchengDesc;
	}
}
