package com.calrenor.health.treatment.home.entity;

/**
 * A study video of a method.
 */
public class Study {
	private String id;
	private String name;
	private String imageName;
	private String videoName;
	/** "Y" saved, "N" not */
	private String collectionFlag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getCollectionFlag() {
		return collectionFlag;
	}
}
