/*
 * Copies a received bind response, reads its 4-byte result code at offset 24 and the 17 timestamp
 * characters after it, and prints those characters.
 */
package com.tordavia.home.comm.msg;

public class BindRsp {
	private byte[] rspMsg;
	public BindRsp(byte[] msg) {
		this.rspMsg = msg.clone();
	}
	
	/** 
	 * @Description:获取绑定响应结果
	 * 
	 * @return 结果代码
	 */
	public  int getResultCode() {
		return DataConvUtil.extractByte(4, 24,
				rspMsg);
	}
	
	/** 
	 * @Description:获取时间戳
	 * 
	 * @return
	 */
	public  String getTimeStamp() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < 17; i++) {
			sbuild.append((char)rspMsg[i + 24 + 4]);
		}
		System.out.println("TimeStamp="+sbuild.toString());
		return sbuild.toString();
	}
	
	

}
