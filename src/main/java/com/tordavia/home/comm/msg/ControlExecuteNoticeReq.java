/*
 * Parses a received control execution notice: a length-prefixed address at 24, then port, device
 * type and control code as 4-byte values, a one-byte annex count and 8-byte annex pairs. The
 * address length is fixed first because every later offset, including the count read here, depends
 * on it.
 */
package com.tordavia.home.comm.msg;

public class ControlExecuteNoticeReq {
	private byte[] rspMsg;
	private int lenDeviceAddr;
	private int total;
	public ControlExecuteNoticeReq(byte[] msg){
		this.rspMsg = msg.clone();
		if (rspMsg.length >= 24 + 4) {
			int len = DataConvUtil.extractByte(4, 24,
					rspMsg) - 4;
			lenDeviceAddr = Math.max(0, Math.min(len, rspMsg.length - 24 - 4));
		} else {
			lenDeviceAddr = 0;
		}
		int totalOffset = 24 + 4 + lenDeviceAddr + 4 + 4 + 4;
		if (totalOffset < rspMsg.length) {
			int count = getAnnexCodeTotal();
			// The count is capped by how many 8-byte pairs fit after it. A 60-byte message with a
			// 4-byte address has its count at 44 and room for one pair.
			total = Math.max(0, Math.min(count, (rspMsg.length - totalOffset - 1) / 8));
		} else {
			total = 0;
		}
	}
	
	public String getAddr() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < lenDeviceAddr; i++) {
			sbuild.append((char) rspMsg[i + 24 + 4]);
		}
		return sbuild.toString();
	}
	
	public int getPort() {
		return DataConvUtil.extractByte(4,
				24 + lenDeviceAddr + 4, rspMsg);
	}
	
	/**
	 * 设备类型
	 */
	public int getDeviceType() {
		return DataConvUtil.extractByte(4,
				24 + 4 + lenDeviceAddr + 4, rspMsg);
	}
	
	/**
	 * 控制码
	 */
	public int getControlCode() {
		return DataConvUtil.extractByte(4,
				24 + 4 + lenDeviceAddr
						+ 4 + 4, rspMsg);
	}
	
	/**
	 * 
	 * @Description: 获取附加消息个数
	 * @return
	 */
	private int getAnnexCodeTotal() {
		return DataConvUtil.extractByte(1,
				24 + 4 + lenDeviceAddr + 4 + 4 + 4,
				rspMsg);
	}
	
	// 第0项为附加码个数，其后每两项为一组附加码
	public Integer[] getAttachCode(){
		// Holds 1 + 2 × total entries; when total is 0 only the zero count is returned.
		Integer[] result = new Integer[total * 2 + 1];
		result[0] = total;
		for(int i = 0; i < total; i++) {
			result[i * 2 + 1] = DataConvUtil.extractByte(4,
					24 + 4 + lenDeviceAddr + 13 + i * 8,
					rspMsg);
			result[i * 2 + 2] = DataConvUtil.extractByte(4,
					24 + 4 + lenDeviceAddr + 17 + i * 8,
					rspMsg);
		}
		return result;
	}
}
