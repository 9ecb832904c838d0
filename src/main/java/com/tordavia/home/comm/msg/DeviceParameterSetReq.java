/*
 * Builds a device parameter request: the header, a length-prefixed device address from offset 24,
 * then slots for port, device type, a one-byte attach-code count, one attach-code ID and one
 * parameter value. The constructor writes the header and address. The setters fill the slots at
 * offsets shifted by the address length, can run in any order, and leave unset slots zero.
 */
package com.tordavia.home.comm.msg;

/**
 * @description 设备参数配置请求数据
 */
public class DeviceParameterSetReq extends MsgHeadReq 
{
	private byte[] msg;		// 整个消息包
	/**
	 * 24 header bytes + 4-byte prefix + port and type (4 each) + 1-byte count + ID and parameter
	 * value (4 each) = 45.
	 */
	private static final int SIZE = 45;	// 交易请求 MsgBody 其中非后缀不间断字节长度
	private int strLen = 0;
	
	public DeviceParameterSetReq(String deviceAddr) 
	{
		byte[] devAddr = deviceAddr.getBytes();
		strLen = devAddr.length;
		
		// 消息包 msg 长度
		int whole = strLen + SIZE;

		msg = new byte[whole];// msgHead + msgBody 长度的字节数据
		// 设置交易头内容
		setHeadMsg(strLen + SIZE, 4363);

		final int BODY_POS = 24;			// body 的位置是在 mh 的 24 字节之后，即 0x18 位置
		int pos = BODY_POS;		// 当前位置

		// 模块地址长度 当前位置
		byte[] m = DataConvUtil.intToByteArray(strLen + 4);
		for(int i = 0; i< m.length; i++) {
			msg[i+pos] = m[i];
		}
	
		// 模块地址 紧跟在长度之后
		for(int j = 0; j< strLen; j++) {
			// The address text starts at 28, after the 4-byte prefix at 24.
			msg[j+4+pos] = devAddr[j];
		}
	}
	
	/**
	 * 设置交易报文头内容（msgHead）
	 * @param len       报文总长度
	 * @param commType  命令号
	 */
	private void setHeadMsg(int len, int commType) {
		setDefault(len, commType);
		
		byte[] b = getMsgHead();
		
		for(int i = 0; i< b.length; i++) {
			msg[i] = b[i];
		}
	}	
	
	// 端口号
	public void setDevicePort(int devicePort) {
		byte[] data = DataConvUtil.intToByteArray(devicePort);
		
		for(int i = 0; i< data.length; i++) {
			msg[strLen+4+24+i] = data[i];
		}
	}
	
	// 设备类型
	public void setDeviceType(int deviceType) {
		byte[] data = DataConvUtil.intToByteArray(deviceType);
		
		for(int i = 0; i< data.length; i++) {
			msg[strLen+4+28+i] = data[i];
		}
	}
	
	// 附码个数
	public void setCodeTotal(byte codeTotal) {
		// The count byte sits at 36 + address length. The ID follows at 37 and the value at 41 to
		// 44 (plus the address length), which ends the array.
		msg[strLen+4+32] = codeTotal;
	}	
	
	// 附码id
	public void setIdCode(int idCode) {		
		byte[] data = DataConvUtil.intToByteArray(idCode);
		
		for(int i = 0; i< data.length; i++) {
			msg[strLen+4+33+i] = data[i];
		}
	}
	
	public void setParameterCode(int parametercode) {		
		byte[] data = DataConvUtil.intToByteArray(parametercode);
		
		for(int i = 0; i< data.length; i++) {
			msg[strLen+4+37+i] = data[i];
		}
	}
	
	public byte[] getMsg() {
		return msg;
	}
}
