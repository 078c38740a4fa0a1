/*
 * A therapy video card holding its id, name, cure file name, cure video and collection flag, all
 * kept as strings. The class exposes getters only, with no setters.
 */
package com.calrenor.health.treatment.home.entity;

/**
 * A therapy video card.
 */
public class HomeDataItem {
	private String id;
	private String name;
	private String cureFilename;
	private String cureVideo;
	/** "Y" saved, "N" not */
	private String collectionFlag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCureFilename() {
		return cureFilename;
	}

	public String getCureVideo() {
		return cureVideo;
	}

	public String getCollectionFlag() {
		return collectionFlag;
	}
}
