package com.syderix.youwu.model;

/**
 * One row of the room menu: the room's id, name and icon resource.
 */
public class RoomItemInfor {
	public int id;
	public String name;
	public int photo;

	public RoomItemInfor(int id, String name, int photo) {
		this.id = id;
		this.name = name;
		this.photo = photo;
	}
}
