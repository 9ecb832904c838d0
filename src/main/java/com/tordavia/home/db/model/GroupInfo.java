/*
 * Bean for one group: numeric id, name, type, role and app attribute, the placement strings Floor,
 * Location and Number, a display name and show type, an icon id and the linked device type. Unlike
 * Device and Sence it is not Serializable, so it cannot go where a Serializable is required.
 */
package com.tordavia.home.db.model;

/**
 * 分组实体类
 */
public class GroupInfo {
	// 分组ID
	private int GroupId;

	// 分组名称
	private String GroupName;

	// 分组类型
	private int GroupType;

	// 分组角色
	private int GroupRole;

	// 应用属性
	private int AppAttr;

	// 设备所在层
	private String Floor;

	// 设备所在位置
	private String Location;

	// 设备隔间
	private String Number;

	/**
	 * Type code of the linked control or linkage device; unlike Device, there are no name or ID
	 * fields beside it.
	 */
	private int CtrlOrLnglnkDevType;

	/**
	 * Display text for the location, kept apart from Location so that each can be set on its own.
	 */
	private String ShowLocationName;

	// 显示类型
	private int ShowType;

	// 图标ID
	private int GroupAssociateIconID;

	public String getShowLocationName() {
		return ShowLocationName;
	}

	public void setShowLocationName(String showLocationName) {
		ShowLocationName = showLocationName;
	}

	/**
	 * Explicit no-argument constructor. Since there is no other constructor, it behaves like the
	 * default one, and fields start at 0 and null.
	 */
	public GroupInfo() {
		super();
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getGroupType() {
		return GroupType;
	}

	public void setGroupType(int groupType) {
		GroupType = groupType;
	}

	public int getGroupRole() {
		return GroupRole;
	}

	public void setGroupRole(int groupRole) {
		GroupRole = groupRole;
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

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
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

	public int getGroupAssociateIconID() {
		return GroupAssociateIconID;
	}

	public void setGroupAssociateIconID(int groupAssociateIconID) {
		GroupAssociateIconID = groupAssociateIconID;
	}

}
