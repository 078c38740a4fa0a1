package com.calrenor.health.treatment.home.entity;

/**
 * A banner picture with its title and link.
 */
public class Banner {
	private String imageName;
	private String title;
	private String url;

	public String getImageName() {
		return imageName;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
