/*
 * One saved favourite as the server sends it: the collection id that identifies it, its type and
 * name, and the file names of its picture, its text and its video.
 */
package com.calrenor.health.treatment.center.entity;

/**
 * A saved (favourite) therapy, skill or disease.
 */
public class FavPhysio {
	private String collectionId;
	private String type;
	private String name;
	private String imageName;
	private String commonsenseFilename;
	private String videoName;

	public String getCollectionId() {
		return collectionId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}

	public String getCommonsenseFilename() {
		return commonsenseFilename;
	}

	public String getVideoName() {
		return videoName;
	}
}
