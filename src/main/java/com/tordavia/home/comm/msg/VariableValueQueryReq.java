package com.tordavia.home.comm.msg;

/**
 *
	请求
		LV格式
		+++++++++++++++++++++++++++++++
        长度        20 00 00 00
		命令ID      command
		VariableSN	0 0 0 0
		VariableType	0 0 0 0
		+++++++++++++++++++++++++++++++

　*/
public class VariableValueQueryReq  extends MsgHeadReq{
	/**
	 * The 24 bytes before the first field, plus serial number 4 and variable type 4.
	 */
	private static final int SIZE = 32;
	private byte[] msg; //协议消息数据

	/**
	 * 构造函数
	 * @param VariableSN 变量值序号
	 * @param VariableType 变量类型
	 * @param command 命令
	 */
	public VariableValueQueryReq(int VariableSN, int VariableType,int command) {
		byte[]VariableSNbyt = DataConvUtil.intToByteArray(VariableSN);
		byte[]VariableTypebyt = DataConvUtil.intToByteArray(VariableType);
		msg = new byte[SIZE];
		// Unlike the fixed-command requests, this one takes its command ID from the caller.
		setHeadMsg(SIZE, command);
		// Copies exactly 4 bytes, so the conversion must yield at least 4.
		for(int i = 0; i < 4; i ++) {
			msg[i+24] = VariableSNbyt[i];
		}
		for(int i = 0; i < 4; i ++) {
			msg[i+28] = VariableTypebyt[i];
		}
	} 
	
	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			msg[i] = arrTmp[i];
		}
	}

	/**
	 * 获取该消息的字节序列
	 * @return 消息的字节序列
	 */
	public byte[] getMsg() {
		return msg ;
	}
	
}
