/*
 * Mutable record pairing a user name with a room name, plus show flags (1 shows, 0 hides) and a
 * picture path; the full constructor leaves _id at 0.
 */
package com.tordavia.home.db.model;

public class UserandRoom {
	public int _id;
	public String username;
	public String roomname;
	public int isshow;     //0 不显示  1 显示
	public String picPath;
	public int isShowRealScence;   //1 show   0 noshow
	
	public UserandRoom()
	{
		
	}
	
	public UserandRoom(String username, String roomname, int isshow,
			String picPath, int isShowRealScence) {
		super();
		this.username = username;
		this.roomname = roomname;
		this.isshow = isshow;
		this.picPath = picPath;
		this.isShowRealScence = isShowRealScence;
	}
	
	

}
