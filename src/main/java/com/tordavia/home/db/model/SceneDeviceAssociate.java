/*
 * Links one scene, by its string SceneID, to a device given by int id and role, with an
 * association type. Unlike DeviceInfoAssociateScene it is not Serializable and has no owner or
 * info id.
 */
package com.tordavia.home.db.model;

/**
 * 场景关联设备类
 * 
 */
public class SceneDeviceAssociate {

	private String SceneID;
	private int DeviceID;
	private int DeviceRole;
	private int AssociateType;

	public String getSceneID() {
		return SceneID;
	}

	public void setSceneID(String SceneID) {
		this.SceneID = SceneID;
	}

	public int getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(int DeviceID) {
		this.DeviceID = DeviceID;
	}

	public int getDeviceRole() {
		return DeviceRole;
	}

	public void setDeviceRole(int DeviceRole) {
		this.DeviceRole = DeviceRole;
	}

	public int getAssociateType() {
		return AssociateType;
	}

	public void setAssociateType(int associateType) {
		AssociateType = associateType;
	}

}
