/*
 * Parses a device parameter response: a 4-byte result code at 24, the address prefix at 28 with
 * its text at 32, then port and device type. The constructor clamps the address length to the
 * array, and the getters place port and type after the address text.
 */
package com.tordavia.home.comm.msg;

/**
 * @description 设备参数配置返回数据
 */
public class DeviceParameterSetRsp extends MsgHeadReq 
{	
    private byte[] rspMsg;

    private int strDevAddrLen = 0;				//address内容长度
    
    /**
     * @param msg				返回消息内容：消息头部（24字节）+消息内容
     */
    public DeviceParameterSetRsp(byte[] msg) {
    	rspMsg = msg.clone();
    	
    	strDevAddrLen = boundLength(DataConvUtil.extractByte(4, 28, rspMsg) - 4, 32);// 设备地址;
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
		
		// The result code is the first four body bytes.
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
	
	// 端口
	public int getDevicePort() {
		return DataConvUtil.extractByte(4, strDevAddrLen+32, rspMsg);
	}
	
	// 获取设备类型
	public int getDeviceType() {
		 return DataConvUtil.extractByte(4, strDevAddrLen+32+4, rspMsg);
	}
	
}
