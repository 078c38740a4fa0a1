package com.calrenor.health.treatment.home.entity;

/**
 * A disease, acupoint or keep-fit card of the home grids.
 */
public class HomeDisease {
	private String id;
	private String type;
	private String name;
	private String commonsenseFilename;
	/** "0" free, "1" VIP only */
	private String vipFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getCommonsenseFilename() {
		return commonsenseFilename;
	}

	public String getVipFlag() {
		return vipFlag;
	}
}
