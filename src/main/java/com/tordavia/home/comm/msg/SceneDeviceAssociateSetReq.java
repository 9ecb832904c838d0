/*
 * Builds a scene-device association request (command 0x112C). The constructor lays out a
 * length-prefixed device address, a 4-byte port slot, a length-prefixed scene ID and a trailing
 * one-byte association type. It fills only the two strings. setDevicePort and setAssociateType
 * then write into their reserved slots, using the string lengths saved in fields to find them.
 */
package com.tordavia.home.comm.msg;

/**
 * 场景设备关联设置请求
 */
public class SceneDeviceAssociateSetReq extends MsgHeadReq {
	/**
	 * 消息定长部分
	 */
	private static final int SIZE = 37;

	/**
	 * 消息包含消息头
	 */
	private byte[] msg;

	// 记录字符串的长度
	private int strLen = 0;
	/**
	 * Both lengths are plain byte counts, without the 4 that the length fields add. The setters
	 * need them to locate their slots.
	 */
	private int sceneIDLen = 0;

	/**
	 * 构造消息体
	 * 
	 * @param deviceAddr
	 *            设备地址
	 * @param strSceneID
	 *            场景ID
	 */
	public SceneDeviceAssociateSetReq(String deviceAddr, String strSceneID) {
		byte[] devAddr = deviceAddr.getBytes();
		byte[] sceneIDTemp = strSceneID.getBytes();

		strLen = devAddr.length;
		sceneIDLen = sceneIDTemp.length;

		msg = new byte[SIZE + devAddr.length + sceneIDTemp.length];

		setHeadMsg(SIZE + devAddr.length + sceneIDTemp.length, 0x112C);

		byte[] deviceAddrLenBytes = DataConvUtil.intToByteArray(devAddr.length
				+ 4);

		// The address length field at 24 holds the byte count plus 4.
		for (int i = 0; i < deviceAddrLenBytes.length; i++)
			msg[i + 24] = deviceAddrLenBytes[i];

		for (int i = 0; i < devAddr.length; i++)
			msg[i + 24 + 4] = devAddr[i];

		byte[] sceneIDLenBytes = DataConvUtil.intToByteArray(sceneIDTemp.length
				+ 4);

		// 设备地址之后是 4 字节端口号，再之后是场景ID长度
		for (int i = 0; i < sceneIDLenBytes.length; i++)
			msg[i + 24 + 4 * 2 + devAddr.length] = sceneIDLenBytes[i];

		// The scene ID bytes start after the scene ID length field. For example, a 17-byte address
		// puts that length field at 49 and the ID at 53.
		for (int i = 0; i < sceneIDTemp.length; i++)
			msg[i + 24 + 4 * 3 + devAddr.length] = sceneIDTemp[i];
	}

	/**
	 * 设置消息头部
	 * 
	 * @param len
	 *            消息体长度
	 * @param commId
	 *            通信类型
	 */
	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	/**
	 * 设置设备端口
	 * 
	 * @param devicePort
	 *            设备端口
	 */
	public void setDevicePort(int devicePort) {
		// The port sits between the address and the scene ID length field, at 28 + address length,
		// and stays zero until set.
		byte[] deviceport = DataConvUtil.intToByteArray(devicePort);

		for (int i = 0; i < deviceport.length; i++) {
			msg[i + 24 + 4 + strLen] = deviceport[i];
		}
	}

	/**
	 * 设置关联类型
	 * 
	 * @param associateType
	 *            关联类型
	 */
	public void setAssociateType(byte associateType) {
		// The type is the last byte, at 36 + address length + scene ID length, which equals
		// msg.length - 1.
		msg[24 + 4 * 3 + strLen + sceneIDLen] = associateType;
	}

	/**
	 * 获取消息体
	 * 
	 * @return 消息
	 */
	public byte[] getMsg() {
		return this.msg;
	}

}
