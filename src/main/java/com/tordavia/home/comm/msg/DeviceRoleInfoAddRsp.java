/*
 * Builds the fixed 36-byte reply to a device-role add: the 24-byte header from MsgHeadReq, then
 * result, control ID and device ID as 4-byte fields at offsets 24, 28 and 32.
 */
package com.tordavia.home.comm.msg;

public class DeviceRoleInfoAddRsp extends MsgHeadReq {
	private static final int SIZE=36;
	private byte[] msg;
	/**
	 * Never changes from 0, so the device ID offset is fixed at 32.
	 */
	private int strLen=0;
	
	public DeviceRoleInfoAddRsp(){
		this.msg=new byte[SIZE];
		setHeadMsg(SIZE,MessageType.ID_DeviceRoleInfoAddRsp);
	}
	
	private void setHeadMsg(int len,int commId){
		// The header must be set before the body setters write, since it fills bytes 0 to 23 of
		// the buffer.
		super.setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}
	
	public void setResult(int result){
		byte[] data=DataConvUtil.intToByteArray(result);
		for(int i=0;i<data.length;i++){
			this.msg[i+24]=data[i];
		}
	}
	
	
	public void setControlID(int controlID){
		byte[] data=DataConvUtil.intToByteArray(controlID);
		for(int i=0;i<data.length;i++){
			this.msg[i+28]=data[i];
		}
	}
	
	public void setDeviceID(int deviceID){
		byte[] data=DataConvUtil.intToByteArray(deviceID);
		for(int i=0;i<data.length;i++){
			this.msg[strLen+32+i]=data[i];
		}
	}
	
	/**
	 * Returns the internal buffer itself, so later setter calls change bytes a caller already
	 * holds.
	 */
	public byte[] getMsg(){
		return msg;
	}
}
