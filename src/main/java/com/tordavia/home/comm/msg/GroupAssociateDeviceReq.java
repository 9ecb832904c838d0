/*
 * Builds the fixed 35-byte message for command 0x1141: 24 header bytes, a 4-byte control ID, a
 * 2-byte group ID, a 4-byte device ID and one byte for the associate count.
 */
package com.tordavia.home.comm.msg;

public class GroupAssociateDeviceReq extends MsgHeadReq {
	private static final int SIZE = 35;

	private byte[] msg ;
	
	public GroupAssociateDeviceReq(int ControlID, int GroupID, int DeviceID, int AssociateCount){
		byte [] ControlIDBS=DataConvUtil.intToByteArray(ControlID);
		byte [] GroupIDBS=DataConvUtil.intToByteArray(GroupID);
		byte [] DeviceIDBS=DataConvUtil.intToByteArray(DeviceID);
		byte [] AssociateCountBS=DataConvUtil.intToByteArray(AssociateCount);
		msg = new byte[SIZE];
		// Runs after msg is allocated, since setHeadMsg copies the header into it.
		setHeadMsg(msg.length,0x1141);
		int index=24;
		setint(index,ControlIDBS);
		index+=4;
		// Only elements 2 and 3 of the converted group ID are copied, giving a two-byte field.
		setShortint(index,GroupIDBS);
		index+=2;
		setint(index,DeviceIDBS);
		index+=4;
		msg[index]=AssociateCountBS[3];
	}
	private void setHeadMsg(int len ,int commId){
		super.setDefault(len, commId);
		byte[] msgHead=getMsgHead();
		for(int i=0;i<msgHead.length;i++){
			msg[i]=msgHead[i];
		}
		
	}
	private void setShortint(int index ,byte []context){
		
		for(int i=2;i<context.length;i++){
			msg[index+i-2]=context[i];
		}
	}
	private void setint(int index ,byte []context){
		for(int i=0;i<context.length;i++){
			msg[index+i]=context[i];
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
