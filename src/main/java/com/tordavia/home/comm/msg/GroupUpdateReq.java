/*
 * Builds the message for command 0x113C. It writes the header, then the control ID, a two-byte
 * group ID, the length-prefixed group name, a 4-byte role and the length-prefixed location, at an
 * offset that starts at 24 and moves by each field's width.
 */
package com.tordavia.home.comm.msg;

public class GroupUpdateReq extends MsgHeadReq {

	/**
	 * 24 header + 4 control ID + 2 group ID + 4 role + two 4-byte length prefixes = 42; name and
	 * location bytes are added on top.
	 */
	private static final int SIZE = 42;

	private byte[] msg ;
	
	public GroupUpdateReq(int ControlID, int GroupID, String GroupName, int GroupRole, String Location){
		byte [] ControlIDBS=DataConvUtil.intToByteArray(ControlID);
		byte [] GroupIDBS=DataConvUtil.intToByteArray(GroupID);
		byte [] GroupNameBS=GroupName.getBytes();
		// The prefix value counts its own 4 bytes, so a 5-byte name is sent as 9.
		byte [] GroupNameLenBS=DataConvUtil.intToByteArray(GroupNameBS.length+4);
		byte [] GroupRoleBS=DataConvUtil.intToByteArray(GroupRole);
		byte [] LocationBS=Location.getBytes();
		byte [] LocationLenBS=DataConvUtil.intToByteArray(LocationBS.length+4);
		
		msg = new byte[SIZE+GroupNameBS.length+LocationBS.length];
		int index=24;
		setHeadMsg(msg.length,0x113C);
		setint(index,ControlIDBS);
		index+=4;
		setShortint(index,GroupIDBS);
		index+=2;	
		setString(index,GroupNameLenBS,GroupNameBS);
		index+=4+GroupNameBS.length;
		setint(index, GroupRoleBS);
		index+=4;
		setString(index,LocationLenBS,LocationBS);
	}
	private void setHeadMsg(int len ,int commId){
		super.setDefault(len, commId);
		byte[] msgHead=getMsgHead();
		for(int i=0;i<msgHead.length;i++){
			msg[i]=msgHead[i];
		}
		
	}
	private void setint(int index ,byte []context){
		for(int i=0;i<context.length;i++){
			msg[index+i]=context[i];
		}
	}
	private void setShortint(int index ,byte []context){
		for(int i=2;i<context.length;i++){
			msg[index+i-2]=context[i];
		}
	}
	private int setString(int index, byte [] len,byte []ss){
		for(int i=0;i<len.length;i++){
			msg[index++]=len[i];
		}
		for(int i=0;i<ss.length;i++){
			msg[index++]=ss[i];
		}
		return index;
	}
	public byte[] getMsg() {
		return msg;
	}
}
