/*
 * Parses the response to a device-scene association. A 4-byte result code sits at 24, and the
 * request's body layout follows it shifted by four bytes, so the address prefix is at 28 and its
 * text at 32. The constructor clamps both string lengths with boundLength, and the getters compute
 * their offsets from them.
 */
package com.tordavia.home.comm.msg;

/**
 * @description 设备关联情景模式配置返回数据
 */
public class DeviceInfoAssociateSceneSetRsp {
	
    private byte[] rspMsg;

    private int strDevAddrLen = 0;				//address内容长度
    private int strSceneIDLen = 0;				//scene内容长度
    
    /**
     * @param msg				返回消息内容：消息头部（24字节）+消息内容
     */
    public DeviceInfoAssociateSceneSetRsp(byte[] msg) {
    	rspMsg = msg.clone();
    	
    	strDevAddrLen = boundLength(DataConvUtil.extractByte(4, 28, rspMsg) - 4, 32);// 设备地址;
    	// The scene prefix is at 40 + address length, after the address text, port and device-info
    	// ID; the scene text starts four bytes later.
    	strSceneIDLen = boundLength(DataConvUtil.extractByte(4, 40+strDevAddrLen, rspMsg) - 4, 44+strDevAddrLen);
    }

    private int boundLength(int len, int start) {
    	int avail = rspMsg.length - start;
    	if (len < 0 || avail <= 0) {
    		return 0;
    	}
    	return Math.min(len, avail);
    }

	public int  getResultCode()
	{
		int iRetCode = -1;
		
		iRetCode = DataConvUtil.extractByte(4, 24, rspMsg);
		
		return iRetCode;
	}
	
    
	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		
		for (int i = 0; i < strDevAddrLen; i++) {
			sbuild.append( (char)rspMsg[i+32] );
		}
		
		return sbuild.toString();
	}
	
	// 获取设备端口
	public int getDevicePort() {
		return DataConvUtil.extractByte(4, strDevAddrLen+32, rspMsg);
	}
	
	// 获取设备信息ID
	public int getDeviceInfoID() {
		 return DataConvUtil.extractByte(4, strDevAddrLen+36, rspMsg);
	}
	
	//获取场景ID
	public String getSceneID() {
		StringBuilder sbuild = new StringBuilder();
		
		for (int i = 0; i < strSceneIDLen; i++) {
			sbuild.append( (char)rspMsg[strDevAddrLen+44+i] );
		}
		
		return sbuild.toString();
	}

	//获取设备关联类型
	public int getAssociateType() {
		// A one-byte type directly after the scene ID text.
		return DataConvUtil.extractByte(1, strDevAddrLen+44+strSceneIDLen, rspMsg);
	}
}
