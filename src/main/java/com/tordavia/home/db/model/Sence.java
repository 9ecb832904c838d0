/*
 * Serializable scene record: a string SceneID with type, extended-type and attribute codes;
 * placement by Floor, Location and Number; the linked control box's name, type and ID; and display
 * data (show type, icon id, alias). Setters store values unchecked, and nothing ties the codes to
 * DeviceType.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * 场景实体类
 * 
 */
public class Sence implements Serializable {

	/**
	 * Changing this value makes scenes serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1583639020386296311L;

	// 场景ID
	private String SceneID;

	// 场景类型
	private int SceneType;

	private int AppAttr;

	private String Floor;

	private String Location;

	/**
	 * An int here, while Device and GroupInfo keep Number as a String, so copying between them
	 * needs a conversion.
	 */
	private int Number;

	private String CtrlOrLnglnkDevName;

	private int CtrlOrLnglnkDevType;

	/**
	 * String ID of the linked control box, paired with CtrlOrLnglnkDevName and CtrlOrLnglnkDevType
	 * above.
	 */
	private String CtrlID;

	// 显示类型
	private int ShowType;

	// 场景属性
	private int SceneAttribute;

	// 场景图标
	private int SceneAssociateIconID;

	// 场景别名
	private String SceneAlias;

	// 场景扩展类型
	private int SceneExtType;

	public String getSceneID() {
		return SceneID;
	}

	public void setSceneID(String sceneID) {
		SceneID = sceneID;
	}

	public int getSceneType() {
		return SceneType;
	}

	public void setSceneType(int sceneType) {
		SceneType = sceneType;
	}

	public int getAppAttr() {
		return AppAttr;
	}

	/**
	 * From here on most setters assign through this because the parameter reuses the field's name;
	 * without it the assignment would change only the parameter.
	 */
	public void setAppAttr(int AppAttr) {
		this.AppAttr = AppAttr;
	}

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

	public int getNumber() {
		return Number;
	}

	public void setNumber(int Number) {
		this.Number = Number;
	}

	public String getCtrlOrLnglnkDevName() {
		return CtrlOrLnglnkDevName;
	}

	public void setCtrlOrLnglnkDevName(String CtrlOrLnglnkDevName) {
		this.CtrlOrLnglnkDevName = CtrlOrLnglnkDevName;
	}

	public int getCtrlOrLnglnkDevType() {
		return CtrlOrLnglnkDevType;
	}

	public void setCtrlOrLnglnkDevType(int CtrlOrLnglnkDevType) {
		this.CtrlOrLnglnkDevType = CtrlOrLnglnkDevType;
	}

	public String getCtrlID() {
		return CtrlID;
	}

	public void setCtrlID(String CtrlID) {
		this.CtrlID = CtrlID;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int ShowType) {
		this.ShowType = ShowType;
	}

	public int getSceneAttribute() {
		return SceneAttribute;
	}

	public void setSceneAttribute(int SceneAttribute) {
		this.SceneAttribute = SceneAttribute;
	}

	public int getSceneAssociateIconID() {
		return SceneAssociateIconID;
	}

	public void setSceneAssociateIconID(int sceneAssociateIconID) {
		SceneAssociateIconID = sceneAssociateIconID;
	}

	public String getSceneAlias() {
		return SceneAlias;
	}

	public void setSceneAlias(String sceneAlias) {
		SceneAlias = sceneAlias;
	}

	public int getSceneExtType() {
		return SceneExtType;
	}

	public void setSceneExtType(int sceneExtType) {
		SceneExtType = sceneExtType;
	}

}
