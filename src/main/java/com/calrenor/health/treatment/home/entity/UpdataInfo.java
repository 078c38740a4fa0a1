package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

/**
 * The latest app version: status 0 = newer version at data (its download URL).
 */
public class UpdataInfo extends HttpMessage {
	private String version;
	private String data;
	private String updateDate;

	public String getVersion() {
		return version;
	}

	public String getData() {
		return data;
	}

	public String getUpdateDate() {
		return updateDate;
	}
}
