/*
 * Builds a device-role set request of 37 bytes plus the address length plus 4 bytes per port. 37
 * covers the header, the address length field, type, role and the one-byte count. The constructor
 * writes the header, the length and the address. The caller then fills type, role, count and ports
 * through the setters.
 */
package com.tordavia.home.comm.msg;

public class DeviceRoleSetReq extends MsgHeadReq {
	private static final int SIZE=37;
	private byte[] msg;
	private int strLen=0;
	
	public DeviceRoleSetReq(String deviceAddr,int annexCodeTotal){
		// Encodes with the platform default charset, so the address's byte length, not its
		// character count, sizes the buffer.
		byte[] dev=deviceAddr.getBytes();
		strLen=dev.length;
		// For a 7-byte address and 2 ports the buffer is 37+7+8 = 52 bytes.
		this.msg=new byte[SIZE+strLen+annexCodeTotal*4];
		setHeadMsg(SIZE+strLen+annexCodeTotal*4,4388);
		
		byte[] len=DataConvUtil.intToByteArray(strLen+4);
		for(int i=0;i<len.length;i++){
			this.msg[i+24]=len[i];
		}
		
		for(int i=0;i<strLen;i++){
			this.msg[i+28]=dev[i];
		}
	}
	
	private void setHeadMsg(int len,int commId){
		super.setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}

	}
	
	public void setDeviceType(int deviceType){
		byte[] data=DataConvUtil.intToByteArray(deviceType);
		for(int i=0;i<data.length;i++){
			this.msg[strLen+28+i]=data[i];
		}
	}
	
	public void setDeviceRole(int deviceRole){
		byte[] data=DataConvUtil.intToByteArray(deviceRole);
		for(int i=0;i<data.length;i++){
			this.msg[strLen+32+i]=data[i];
		}
	}
	
	/**
	 * The constructor sizes the buffer from annexCodeTotal but never writes the count, so this
	 * setter is needed for the count byte to be nonzero.
	 */
	public void setAnnexCodeTotal(byte annexCodeTotal){
		this.msg[strLen+36]=annexCodeTotal;
	}
	
	public void setDevicePorts(int[] devicePort){
		// Passing more ports than the constructor's annexCodeTotal overruns the buffer and throws
		// ArrayIndexOutOfBoundsException.
		for(int i=0;i<devicePort.length;i++){
			byte[] data=DataConvUtil.intToByteArray(devicePort[i]);
			for(int j=0;j<data.length;j++){
				this.msg[strLen+37+4*i+j]=data[j];
			}
		}
	}
	
	public byte[] getMsg(){
		return msg;
	}
}
