/*
 * Parses a device-role query reply: result code at 24, a length-prefixed address at 28, device
 * type and role after it, then a one-byte count of 4-byte port values. The constructor reads the
 * address length first because the count's position depends on it, then caches the count for
 * getDevicePorts.
 */
package com.tordavia.home.comm.msg;

public class DeviceRoleQueryRsp {
	private int strLen=0;
	private byte[] rspMsg;
	private int total;
	
	public DeviceRoleQueryRsp(byte[] msg){
		this.rspMsg=msg.clone();
		this.strLen=DataConvUtil.extractByte(4,28,this.rspMsg)-4;
		// Must follow the strLen assignment, since getAnnexCodeTotal reads at strLen+40.
		this.total=getAnnexCodeTotal();
	}

	public int getResultCode(){
		int ret=DataConvUtil.extractByte(4,24,rspMsg);
		return ret;
	}
	
	public String getDeviceAddr(){
		StringBuilder sbuild=new StringBuilder();
		for(int i=0;i<strLen;i++){
			sbuild.append((char)rspMsg[i+32]);
		}
		return sbuild.toString();
	}
	
	public int getDeviceType(){
		return DataConvUtil.extractByte(4,strLen+32,rspMsg);
	}
	
	public int getDeviceRole(){
		return DataConvUtil.extractByte(4,strLen+36,rspMsg);
	}
	
	public int getAnnexCodeTotal(){
		return DataConvUtil.extractByte(1,strLen+40,rspMsg);
	}
	
	public Integer[] getDevicePorts(){
		Integer[] result=new Integer[total];
		for(int i=0;i<total;i++){
			// With a 10-byte address and three ports, the ports are read at 51, 55 and 59.
			result[i]=DataConvUtil.extractByte(4,strLen+41+4*i,rspMsg);
		}
		return result;
	}
}
