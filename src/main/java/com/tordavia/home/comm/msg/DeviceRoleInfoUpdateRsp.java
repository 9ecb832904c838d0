/*
 * Builds the fixed 40-byte reply to a device-role update: the header, then result, control ID,
 * device ID and deleted-device ID as 4-byte fields at offsets 24, 28, 32 and 36. Each setter
 * overwrites only its own slot, so the setters can run in any order after construction.
 */
package com.tordavia.home.comm.msg;

public class DeviceRoleInfoUpdateRsp extends MsgHeadReq {
	private static final int SIZE=40;
	private byte[] msg;
	/**
	 * Stays 0, so the device and deleted-device offsets are fixed at 32 and 36.
	 */
	private int strLen=0;
	
	public DeviceRoleInfoUpdateRsp(){
		this.msg=new byte[SIZE];
		setHeadMsg(SIZE,MessageType.ID_DeviceRoleInfoUpdateRsp);
	}
	
	private void setHeadMsg(int len,int commId){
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
			// intToByteArray output is assumed to be 4 bytes, matching the 4-byte spacing of the
			// slots.
			this.msg[strLen+32+i]=data[i];
		}
	}
	
	public void setDelDeviceID(int delDeviceID){
		byte[] data=DataConvUtil.intToByteArray(delDeviceID);
		for(int i=0;i<data.length;i++){
			this.msg[strLen+36+i]=data[i];
		}
	}
	
	/**
	 * Exposes the live buffer, not a copy.
	 */
	public byte[] getMsg(){
		return msg;
	}
}
