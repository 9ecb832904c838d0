/*
 * Builds a request that associates a device with a scene. It holds the header, a length-prefixed
 * device address from offset 24, port and device-info ID slots, a length-prefixed scene ID, then a
 * one-byte associate type. The constructor writes the header and both strings at offsets derived
 * from the address length. The setters fill the port, device-info ID and type slots afterwards,
 * and unset slots stay zero.
 */
package com.tordavia.home.comm.msg;

/**
 * @description 设备关联情景模式配置请求数据
 */
public class DeviceInfoAssociateSceneSetReq extends MsgHeadReq 
{
	private byte[] msg;		// 整个消息包
	/**
	 * 24 header bytes + two 4-byte prefixes + port and device-info ID (4 each) + 1-byte associate
	 * type = 41.
	 */
	private static final int SIZE = 41;	// 交易请求 MsgBody 其中非后缀不间断字节长度
	private int strLen = 0;
	private int sceneIDLen = 0;
	
	public DeviceInfoAssociateSceneSetReq(String deviceAddr, String strSceneID) 
	{
		byte[] devAddr = deviceAddr.getBytes();
		byte[] sceneID = strSceneID.getBytes();
		strLen = devAddr.length;
		sceneIDLen = sceneID.length;
		
		// 消息包 msg 长度
		int whole = strLen + sceneIDLen + SIZE;

		msg = new byte[whole];// msgHead + msgBody 长度的字节数据
		// 设置交易头内容
		setHeadMsg(strLen + sceneIDLen + SIZE, 4397);

		final int BODY_POS = 24;			// body 的位置是在 mh 的 24 字节之后，即 0x18 位置
		final int BODY_POS_OFFSET_NOTNUM = BODY_POS;
		final int BODY_POS_OFFSET = BODY_POS_OFFSET_NOTNUM + 4;		// 设备地址的位置
		// The scene prefix follows the address text and the port and device-info ID slots, at 36 +
		// address length. A 5-byte address puts it at 41, with the scene text at 45.
		final int BODY_POS_OFFSET_NOTNUM_SCENE = BODY_POS_OFFSET + strLen + 4 + 4;
		final int BODY_POS_OFFSET_SCENE = BODY_POS_OFFSET_NOTNUM_SCENE + 4;	// 场景ID的位置
		int pos = BODY_POS;		// 当前位置

		// 模块地址长度 当前位置
		pos = BODY_POS_OFFSET_NOTNUM;
		byte[] m = DataConvUtil.intToByteArray(strLen + 4);
		for(int i = 0; i< m.length; i++) {
			msg[i+pos] = m[i];
		}
	
		// 模块地址 当前位置
		pos = BODY_POS_OFFSET;
		for(int j = 0; j< strLen; j++) {
			msg[j+pos] = devAddr[j];
		}
		
		// 场景ID长度 当前位置
		pos = BODY_POS_OFFSET_NOTNUM_SCENE;
		m = DataConvUtil.intToByteArray(sceneIDLen + 4);
		for(int i = 0; i< m.length; i++) {
			msg[i+pos] = m[i];
		}
		
		// 场景ID 当前位置
		pos = BODY_POS_OFFSET_SCENE;
		for(int j = 0; j< sceneIDLen; j++) {
			msg[j+pos] = sceneID[j];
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
			msg[strLen+24+4+i] = data[i];
		}
	}
	
	// 设备信息ID
	public void setDeviceInfoID(int deviceInfoID) {
		byte[] data = DataConvUtil.intToByteArray(deviceInfoID);
		
		for(int i = 0; i< data.length; i++) {
			msg[strLen+24+4+4+i] = data[i];
		}
	}
	
	public void setAssociateType(byte associateType) {		
		// The last byte of the message, at 40 + address length + scene ID length.
		msg[strLen+4+4+4+24+sceneIDLen+4] = associateType;
	}	
	
	public byte[] getMsg() {
		return msg;
	}
}
