/*
 * Builds the byte message for command 0x113B: setHeadMsg copies the header from getMsgHead into
 * the start of msg, then the constructor writes each field at a running offset that starts at 24.
 * Each string goes out as a 4-byte length that counts itself, followed by the raw bytes, so every
 * offset after a string moves by that string's byte length.
 */
package com.tordavia.home.comm.msg;

public class GroupAddReq extends MsgHeadReq {
	/**
	 * Sum of the fixed widths: header 24, group ID 2, four length prefixes 16, type 4, role 4,
	 * icon ID 4 and three one-byte fields 3, giving 57; string bytes are added at allocation.
	 */
	private static final int SIZE = 57;

	private byte[] msg ;

	public GroupAddReq(int GroupID, String GroupName, int GroupType, int GroupRole, int AppAttr, String Floor, String Location, String Number,int CtrlOrLnglnkDevType,int ShowType,int GroupAssociateIconID){
		byte [] GroupIDBS=DataConvUtil.intToByteArray(GroupID);
		// getBytes uses the platform default charset, and the byte count, not the character count,
		// goes into the length prefix.
		byte [] GroupNameBS=GroupName.getBytes();
		byte [] GroupNameLenBS=DataConvUtil.intToByteArray(GroupNameBS.length+4);
		byte [] GroupTypeBS=DataConvUtil.intToByteArray(GroupType);
		byte [] GroupRoleBS=DataConvUtil.intToByteArray(GroupRole);
		byte [] AppAttrBS=DataConvUtil.intToByteArray(AppAttr);
		byte [] FloorBS=Floor.getBytes();
		byte [] FloorLenBS=DataConvUtil.intToByteArray(FloorBS.length+4);
		byte [] LocationBS=Location.getBytes();
		byte [] LocationLenBS=DataConvUtil.intToByteArray(LocationBS.length+4);
		byte [] NumberBS=Number.getBytes();
		byte [] NumberLenBS=DataConvUtil.intToByteArray(NumberBS.length+4);
		byte [] CtrlOrLnglnkDevTypeBS=DataConvUtil.intToByteArray(CtrlOrLnglnkDevType);
		byte [] ShowTypeBS=DataConvUtil.intToByteArray(ShowType);
		byte [] GroupAssociateIconIDBS=DataConvUtil.intToByteArray(GroupAssociateIconID);
		
		// setHeadMsg must run after this allocation because it writes into msg and passes
		// msg.length as the length argument.
		msg = new byte[SIZE+GroupNameBS.length+FloorBS.length+LocationBS.length+NumberBS.length];
		int index=24;
		setHeadMsg(msg.length,0x113B);
		// Only elements 2 and 3 of the converted ID are copied, so the group ID takes two bytes.
		setShortint(index,GroupIDBS);
		index+=2;	
		setString(index,GroupNameLenBS,GroupNameBS);
		index+=4+GroupNameBS.length;
		setint(index, GroupTypeBS);
		index+=4;
		setint(index, GroupRoleBS);
		index+=4;
		// Only element 3 of the converted value is sent; the other three are dropped.
		msg[index]=AppAttrBS[3];
		index++;
		setString(index,FloorLenBS,FloorBS);
		index+=4+FloorBS.length;
		setString(index,LocationLenBS,LocationBS);
		index+=4+LocationBS.length;
		setString(index,NumberLenBS,NumberBS);
		index+=4+NumberBS.length;
		msg[index]=CtrlOrLnglnkDevTypeBS[3];
		index++;
		msg[index]=ShowTypeBS[3];
		index++;
		setint(index, GroupAssociateIconIDBS);		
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
