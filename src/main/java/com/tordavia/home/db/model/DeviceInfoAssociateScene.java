/*
 * Serializable link between one device, given by id, role and info id, and a scene given by its
 * string SceneID, with an association type and an owner name. It has plain getters and setters
 * only.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

public class DeviceInfoAssociateScene implements Serializable{
	private int DeviceID;
	private int DeviceRole;
	private int DeviceInfoID;
	private int AssociateType;
	private String SceneID;
	private String OwnerName;
	
	/**
	 * Same number as in DeviceParameter. Java also checks the class name when reading, so the
	 * shared value does not mix up the two classes.
	 */
	private static final long serialVersionUID = 2755262343984265782L;

	public int getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(int deviceID) {
		DeviceID = deviceID;
	}
	public int getDeviceRole() {
		return DeviceRole;
	}
	public void setDeviceRole(int deviceRole) {
		DeviceRole = deviceRole;
	}
	public int getDeviceInfoID() {
		return DeviceInfoID;
	}
	public void setDeviceInfoID(int deviceInfoID) {
		DeviceInfoID = deviceInfoID;
	}
	public int getAssociateType() {
		return AssociateType;
	}
	public void setAssociateType(int associateType) {
		AssociateType = associateType;
	}
	public String getSceneID() {
		return SceneID;
	}
	public void setSceneID(String sceneID) {
		SceneID = sceneID;
	}
	public String getOwnerName() {
		return OwnerName;
	}
	public void setOwnerName(String OwnerName) {
		this.OwnerName = OwnerName;
	}
	
	
	
}
