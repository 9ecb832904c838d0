package com.tordavia.media.model;

/**
 * A player the media server lists: its did and its name.
 */
public class UPNPDevice {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
