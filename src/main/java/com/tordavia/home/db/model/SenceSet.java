/*
 * Serializable bean describing a scene set: a scene id string, an attribute code, an app
 * attribute, floor, location and number, the controller or linked device name and type, a show
 * type and an icon id. Fields are private and reached only through getters and setters that do no
 * checks.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

public class SenceSet implements Serializable {
	private static final long serialVersionUID = 7554828142355002831L;

	private String SceneID;
	private int SceneSetAttribute;
	private int AppAttr;
	private String Floor;
	private String Location;
	/**
	 * An int here, so an unset number reads as 0 rather than null.
	 */
	private int Number;
	private String CtrlOrLnglnkDevName;
	private int CtrlOrLnglnkDevType;
	private int ShowType;
	private int SceneSetAssociateIconID;

	public String getSceneID() {
		return SceneID;
	}

	public void setSceneID(String sceneID) {
		SceneID = sceneID;
	}

	public int getSceneSetAttribute() {
		return SceneSetAttribute;
	}

	public void setSceneSetAttribute(int sceneSetAttribute) {
		SceneSetAttribute = sceneSetAttribute;
	}

	public int getAppAttr() {
		return AppAttr;
	}

	public void setAppAttr(int appAttr) {
		AppAttr = appAttr;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public String getCtrlOrLnglnkDevName() {
		return CtrlOrLnglnkDevName;
	}

	public void setCtrlOrLnglnkDevName(String ctrlOrLnglnkDevName) {
		CtrlOrLnglnkDevName = ctrlOrLnglnkDevName;
	}

	public int getCtrlOrLnglnkDevType() {
		return CtrlOrLnglnkDevType;
	}

	public void setCtrlOrLnglnkDevType(int ctrlOrLnglnkDevType) {
		CtrlOrLnglnkDevType = ctrlOrLnglnkDevType;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int showType) {
		ShowType = showType;
	}

	/**
	 * The accessor names drop the word Set: getSceneAssociateIconID and its setter read and write
	 * SceneSetAssociateIconID.
	 */
	public int getSceneAssociateIconID() {
		return SceneSetAssociateIconID;
	}

	public void setSceneAssociateIconID(int sceneSetAssociateIconID) {
		SceneSetAssociateIconID = sceneSetAssociateIconID;
	}
}
