/*
 * Parses a response that holds a result code at offset 24, a one-byte type at 28, and text whose
 * length prefix sits at 29 and whose bytes are read from 33.
 */
package com.tordavia.home.comm.msg;

public class TransTableRsp {
	/** 响应数据 */
	private byte[] rspMsg;
	private int strLen = 0;

	/**
	 * 构造函数
	 * @param msg 响应数据
	 */
	public TransTableRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		// The prefix counts its own 4 bytes, and boundedLength clamps the rest to the bytes
		// present from offset 33 and to no less than zero, so a short message yields empty
		// content.
		this.strLen = boundedLength(DataConvUtil.extractByte(4, 29, this.rspMsg)-4, 33);
	}

	private int boundedLength(int len, int offset) {
		int available = Math.max(0, this.rspMsg.length - offset);
		return Math.max(0, Math.min(len, available));
	}
	
	/**
	 * 响应结果码
	 * @return 结果码
	 */
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}
	public int getType(){
		return DataConvUtil.extractByte(1, 28, rspMsg);
	}
	public String getContent(){
		StringBuilder sbuild = new StringBuilder();
		for(int i = 0; i < this.strLen ; i ++ ){
			// Each byte becomes one char, so multibyte text is not decoded.
			sbuild.append((char)this.rspMsg[i+33]);
		}
		return sbuild.toString();
	}
	/**
	 * 显示响应结果
	 */
	public void showResult() {
		System.out.println("#Result="+getResultCode()+"#Type="+getType()+"#Content="+getContent());
}

}
