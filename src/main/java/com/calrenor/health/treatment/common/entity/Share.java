/*
 * Holds what a share action sends: the text, the path of a picture and a page URL. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.calrenor.health.treatment.common.entity;

import java.io.Serializable;

/**
 * What to share: text, picture and the page link.
 */
public class Share implements Serializable {
	private String content;
	private String imgPath;
	private String staticHtmlUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getStaticHtmlUrl() {
		return staticHtmlUrl;
	}

	public void setStaticHtmlUrl(String staticHtmlUrl) {
		this.staticHtmlUrl = staticHtmlUrl;
	}
}
