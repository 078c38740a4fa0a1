/*
 * A home page banner. Its id, seq and background colour can be set but have no getters, while its
 * image name, title and URL have both getters and setters. Only those last three can be read back
 * from an instance.
 */
package com.calrenor.health.treatment.home.entity;

/**
 * A banner of the home page.
 */
public class HomePageBanner {
	private String id;
	private String imageName;
	private String title;
	private String url;
	private String seq;
	private String backGroundColor;

	public void setId(String id) {
		this.id = id;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
}
