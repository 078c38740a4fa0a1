/*
 * Holds the name of one study item and the names of its picture and video, each filled in through
 * its own setter.
 */
package com.calrenor.health.treatment.common.entity;

/**
 * One study item of a method.
 */
public class Study {
	private String name;
	private String imageName;
	private String videoName;

	public void setName(String name) {
		this.name = name;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
