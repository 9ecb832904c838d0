/*
 * Serializable record of one floor and location pair with its icon id, background image id and
 * display name, using plain getters and setters with no checks.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * 层/房间实体类
 */
public class RoomInfor implements Serializable {

	/**
	 * Fixed at 1, so field changes must stay compatible for saved instances to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String Floor;
	private String Location;
	private int AssociateIconID;
	private int AssociateBackgroundImageID;
	/**
	 * Display name, kept apart from Location so the shown text can differ from the stored one.
	 */
	private String ShowLocationName;

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String Floor) {
		this.Floor = Floor;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String Location) {
		this.Location = Location;
	}

	public int getAssociateIconID() {
		return AssociateIconID;
	}

	public void setAssociateIconID(int AssociateIconID) {
		this.AssociateIconID = AssociateIconID;
	}

	public int getAssociateBackgroundImageID() {
		return AssociateBackgroundImageID;
	}

	public void setAssociateBackgroundImageID(int AssociateBackgroundImageID) {
		this.AssociateBackgroundImageID = AssociateBackgroundImageID;
	}

	public String getShowLocationName() {
		return ShowLocationName;
	}

	public void setShowLocationName(String showLocationName) {
		ShowLocationName = showLocationName;
	}

}
