/*
 * Reads a variable-value reply: result code at 24, variable number at 28, type at 32, and a value
 * whose length prefix sits at 36 and whose bytes start at 40.
 */
package com.tordavia.home.comm.msg;

/**
 * Title: 变量值查询应答
 */
public class VariableValueQueryRsp  {
	/** 响应数据 */
	private byte[] rspMsg;
	private int lenVariableValue;

	/**
	 * 构造函数
	 * @param msg 响应数据
	 */
	public VariableValueQueryRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		// The prefix includes its own 4 bytes and is capped to the bytes present after offset 40,
		// with a floor of 0. For example, prefix 9 on a 42-byte message gives 2.
		this.lenVariableValue=boundedLength(DataConvUtil.extractByte(4, 36, msg)-4, 40);
	}

	private int boundedLength(int len, int offset) {
		int available = Math.max(0, this.rspMsg.length - offset);
		return Math.max(0, Math.min(len, available));
	}

	/**
	 * 获取变量值序号
	 * @return 变量值序号
	 */
	public int getVariableSN() {
		int VariableSN=  DataConvUtil.extractByte(4, 28, this.rspMsg);
		return VariableSN;
	}

	/**
	 * 获取响应码
	 * @return 响应码
	 */
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, this.rspMsg);
	}
	/**
	 * 获取变量类型
	 * @return 变量类型
	 */
	public int getVariableType() {
		int	VariableType=DataConvUtil.extractByte(4, 32, this.rspMsg);
		return VariableType;
	}
	/**
	 * 获取变量值内容
	 * @return 变量值
	 */
	public String getVariableValue() {
		String VariableValue;
		byte[] b=new byte[lenVariableValue];
	    for(int i=0;i<lenVariableValue;i++) {
	    	b[i]=this.rspMsg[i+40];
	    }
        // Decoded with the platform default charset.
        VariableValue = new String(b);
		return VariableValue;
	}
}
