package com.calrenor.health.treatment.home.entity;

import java.util.List;

/**
 * Banner pictures and the two VIP descriptions.
 */
public class BannerList extends com.calrenor.health.treatment.common.entity.HttpMessage {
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
