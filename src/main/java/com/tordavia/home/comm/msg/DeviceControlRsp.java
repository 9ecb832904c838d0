/*
 * Parses a device control response with no result code. The address prefix is at 24 and the
 * address text at 28, followed by port, type, control code, a one-byte attach-code count and
 * 8-byte ID/value pairs. The constructor clamps the address length and the pair count to the array
 * size, and the getters read from these stored values.
 */
package com.tordavia.home.comm.msg;

public class DeviceControlRsp {
	private byte[] rspMsg;
    private int strLen = 0;		//address内容长度
    private int total = 0;
    /**
     * @param msg				返回消息内容：消息头部（24字节）+消息内容
     */
    public DeviceControlRsp(byte[] msg) {
    	rspMsg = msg.clone();
    	
    	strLen = boundLength(DataConvUtil.extractByte(4, 24, rspMsg) - 4, 28);// 设备地址
    	
    	// getAnnexCodeTotal reads at strLen + 40, so strLen must be set before this line.
    	total = boundLength(getAnnexCodeTotal(), 0);
    	// Caps the count at the whole pairs after the count byte: a 70-byte array with a 5-byte
    	// address gives (70 - 46) / 8 = 3.
    	int maxTotal = (rspMsg.length - (strLen + 40 + 1)) / 8;
    	total = Math.min(total, Math.max(maxTotal, 0));
    }

    private int boundLength(int len, int start) {
    	int avail = rspMsg.length - start;
    	if (len < 0 || avail <= 0) {
    		return 0;
    	}
    	return Math.min(len, avail);
    }

    
	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		
		
		for (int i = 0; i < strLen; i++) {
			sbuild.append( (char)rspMsg[i+28] );
		}
		
		return sbuild.toString();
	}
	
	// 获取设备端口号
	public int getDevicePort() {
		return DataConvUtil.extractByte(4, strLen+28, rspMsg);
	}
	
	// 获取设备类型
	public int getDeviceType() {
		 return DataConvUtil.extractByte(4, strLen+32, rspMsg);
	 }
	
	//获取操作类型
	public int getControlCode() {
		return DataConvUtil.extractByte(4, strLen+36, rspMsg);
	}

	//获取附码个数	
	public int getAnnexCodeTotal() {
		return DataConvUtil.extractByte(1, strLen+40, rspMsg);
	}
	
	//获取附码：首元素为附码个数，其后依次为每个附码的 id 和值
	public Integer[] getAttachCode() {
		Integer[] result = new Integer[2*total + 1];
		result[0] = total;
		
		for(int i = 0; i< total; i++) {
			result[i*2+1] = DataConvUtil.extractByte(4, strLen+40+1+i*8, rspMsg);
			result[i*2+2] = DataConvUtil.extractByte(4, strLen+40+1+4+i*8, rspMsg);
		}	
		
		return result;
	}
}
