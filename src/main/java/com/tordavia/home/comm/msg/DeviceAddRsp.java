/*
 * Parses a device-add response whose body holds a 4-byte result code at offset 24, followed by the
 * same fields, in the same order, as the device-add request body. The constructor copies the input
 * and reads each string's length prefix in turn, because every later offset depends on the earlier
 * string lengths. boundLength clamps each decoded length to what the array still holds. The
 * getters then derive their offsets from these stored lengths and read on demand, in any order
 * after construction.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class DeviceAddRsp {
	
    private byte[] rspMsg;

    /**
     * Each stored length is the prefix value minus 4, since the prefix counts its own four bytes,
     * clamped to the range 0 to the bytes left.
     */
    private int strDevAddrLen;		//设备地址内容长度
    private int strDevNameLen;		//设备名称内容长度
    private int strDevFloorLen;		//楼层编号内容长度
    private int strDevLocationLen;	//房间编号内容长度
    private int strDevNumberLen;
    private int strCtrlOrLnglnkDevNameLen;
    private int strCtrlIDLen;
    
    /**
     * @param msg				返回消息内容：消息头部（24字节）+消息内容
     */
    public DeviceAddRsp(byte[] msg) {
    	rspMsg = msg.clone();
    	
    	// The address prefix sits at 32, after the result code and the device ID, and the address
    	// text starts at 36.
    	strDevAddrLen = boundLength(DataConvUtil.extractByte(4, 32, rspMsg) - 4, 36);
    	// The name prefix is at 44 + address length, which is 36 + address + port(4) + role(4).
    	// Each following line adds the previous string's length and the fixed fields in between;
    	// for example, the floor prefix is at 53 + address + name, after the type(4) and the
    	// one-byte attribute.
    	strDevNameLen = boundLength(DataConvUtil.extractByte(4, 48+strDevAddrLen-4, rspMsg) - 4, 48+strDevAddrLen);
    	strDevFloorLen = boundLength(DataConvUtil.extractByte(4, 57+strDevAddrLen-4+strDevNameLen, rspMsg) - 4, 57+strDevAddrLen+strDevNameLen);
    	strDevLocationLen = boundLength(DataConvUtil.extractByte(4, 61+strDevAddrLen-4+strDevNameLen+strDevFloorLen, rspMsg) - 4, 61+strDevAddrLen+strDevNameLen+strDevFloorLen);
    	strDevNumberLen = boundLength(DataConvUtil.extractByte(4, 65+strDevAddrLen-4+strDevNameLen+strDevFloorLen+strDevLocationLen, rspMsg) - 4, 65+strDevAddrLen+strDevNameLen+strDevFloorLen+strDevLocationLen);
    	strCtrlOrLnglnkDevNameLen  = boundLength(DataConvUtil.extractByte(4, 70+strDevAddrLen-4+strDevNameLen+strDevFloorLen+strDevLocationLen+strDevNumberLen, rspMsg) - 4, 70+strDevAddrLen+strDevNameLen+strDevFloorLen+strDevLocationLen+strDevNumberLen);
    	strCtrlIDLen = boundLength(DataConvUtil.extractByte(4, 75+strDevAddrLen-4+strDevNameLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+strCtrlOrLnglnkDevNameLen, rspMsg) - 4, 75+strDevAddrLen+strDevNameLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+strCtrlOrLnglnkDevNameLen);
    }

    /**
     * Clamps a decoded length to the bytes available from start. For a 40-byte array whose prefix
     * value is 20: len is 16, start is 36, avail is 4, and the result is 4. A negative length, or
     * a start at or past the end, gives 0.
     */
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
	
	public int getDeviceID() {
		int DeviceID = DataConvUtil.extractByte(4, 28, rspMsg);
		return  DeviceID;
	}
	
	//设备地址
	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		
		for (int i = 0; i < strDevAddrLen; i++) {
			// Each byte becomes one char directly, with no charset decoding, whereas the name and
			// the later strings are decoded as UTF-8.
			sbuild.append((char) rspMsg[i + 32 + 4]);
		}
		return sbuild.toString();
	}
	
	//设备端口号
	public int getDevicePort() {
		return DataConvUtil.extractByte(4, strDevAddrLen + 32 + 4, rspMsg);

	}
	
	//设备角色
	public int getDeviceRole() {
		return DataConvUtil.extractByte(4, strDevAddrLen + 36 + 4, rspMsg);

	}
	
	//设备名称
	public String getDeviceName() {
		int temp_ar1[] = new int [strDevNameLen];
		byte temp_ar2[] = new byte [strDevNameLen];
		for (int i = 0; i < strDevNameLen; i++) {
			 // The name text starts at 48 + address length: 36 + address + port + role + the
			 // 4-byte name prefix.
			 temp_ar1[i] = rspMsg[strDevAddrLen + 44 + 4+ i];
		}
		
		for (int j=0;j<strDevNameLen;j++){
			// Copying through the int array and casting back leaves each byte value unchanged.
			temp_ar2[j] = (byte)temp_ar1[j];
		}
		String str = "";
		try{
			// UTF-8 is a charset every Java platform must support, so the catch branch does not
			// run in practice; str is empty only when the length is 0.
			str = new String(temp_ar2,"UTF-8");
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	  return str;
	}
	
	//设备类型
	public int getDeviceType() {
		 return DataConvUtil.extractByte(4, strDevNameLen + 44 + 4 + strDevAddrLen, rspMsg);
	 }
	
	//中控属性
	public int getAppAttr() {
		// A single byte after the 4-byte device type, matching the one byte the request writes.
		return DataConvUtil.extractByte(1, strDevNameLen + 44 + 4 + strDevAddrLen+4, rspMsg);	
	}
	
	//楼层编号
	public String getFloor() {
		int temp_ar3[] = new int [strDevFloorLen];
		byte temp_ar4[] = new byte [strDevFloorLen];
		for (int i=0;i<strDevFloorLen;i++)
		{
			// The floor text starts at 57 + address + name, after the type(4), attribute(1) and
			// floor prefix(4) that follow the name.
			temp_ar3[i] = rspMsg[strDevNameLen+57+strDevAddrLen + i];
			
		}
		for (int j=0;j<strDevFloorLen;j++){
			temp_ar4[j] = (byte)temp_ar3[j];
		}
		String str = "";
		try
		{
			str = new String(temp_ar4,"UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	//房间编号
	public String getLocation() {
		int temp_ar5[] = new int [strDevLocationLen];
		byte temp_ar6[] = new byte [strDevLocationLen];
		for (int i=0;i<strDevLocationLen;i++)
		{
			temp_ar5[i] = rspMsg[strDevNameLen+61+strDevAddrLen+strDevFloorLen+ i];
		}
		for (int j=0;j<strDevLocationLen;j++){
			temp_ar6[j] = (byte)temp_ar5[j];
		}
		
		String str = "";
		try
		{
			str = new String(temp_ar6,"UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * 循环联网模块编号
	 * @return
	 */
	public String getNumber(){
		int temp_ar7[] = new int [strDevNumberLen];
		byte temp_ar8[] = new byte [strDevNumberLen];
		
		for (int i=0;i<strDevNumberLen;i++)
		{
			// The number text starts at 65 + the earlier strings, because the location text is
			// followed by the 4-byte number prefix.
			temp_ar7[i] = rspMsg[strDevNameLen+65+strDevAddrLen+strDevFloorLen+strDevLocationLen+ i];
		}
		for (int j=0;j<strDevNumberLen;j++){
			temp_ar8[j] = (byte)temp_ar7[j];
		}
		
		String str = "";
		try
		{
			str = new String(temp_ar8,"UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * 是否支持IR学习
	 * @return
	 */
	public int getIsIRLearn()
	{
		// A one-byte flag directly after the number text. The control-centre name prefix follows
		// it, which is why that name's text begins at 70 and not at 69.
		return DataConvUtil.extractByte(1, strDevNameLen+65+strDevAddrLen+strDevFloorLen+strDevLocationLen+strDevNumberLen, rspMsg);
	}

	/**
	 * 所属控制中心名称/长连接设备名称
	 * @return
	 */
	public String getCtrlOrLnglnkDevName()
	{
		int temp_ar9[] = new int [strCtrlOrLnglnkDevNameLen];
		byte temp_ar10[] = new byte [strCtrlOrLnglnkDevNameLen];
		for (int i=0;i<strCtrlOrLnglnkDevNameLen;i++)
		{
			temp_ar9[i] = rspMsg[strDevNameLen+70+strDevAddrLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+ i];
		}
		for (int j=0;j<strCtrlOrLnglnkDevNameLen;j++){
			temp_ar10[j] = (byte)temp_ar9[j];
		}
		
		String str = "";
		try
		{
			str = new String(temp_ar10,"UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * 所属控制中心类型/长连接设备类型
	 * @return
	 */
	public int getCtrlOrLnglnkDevType()
	{
		// A one-byte type right after the control-centre name text. The ID prefix follows it,
		// putting the ID text at 75 + the earlier strings.
		return DataConvUtil.extractByte(1, strDevNameLen+70+strDevAddrLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+strCtrlOrLnglnkDevNameLen, rspMsg);
	}
	
	/**
	 * 所属控制中心ID/长连接设备ID
	 * @return
	 */
	public String getCtrlID()
	{
		int temp_ar11[] = new int [strCtrlIDLen];
		byte temp_ar12[] = new byte [strCtrlIDLen];
		for (int i=0;i<strCtrlIDLen;i++)
		{
			temp_ar11[i] = rspMsg[strDevNameLen+75+strDevAddrLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+strCtrlOrLnglnkDevNameLen+ i];
		}
		for (int j=0;j<strCtrlIDLen;j++){
			temp_ar12[j] = (byte)temp_ar11[j];
		}
		
		String str = "";
		try
		{
			str = new String(temp_ar12,"UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * 显示类型
	 * @return
	 */
	public int getShowType()
	{
		// The final byte of the layout, directly after the ID text.
		return DataConvUtil.extractByte(1, strDevNameLen+75+strDevAddrLen+strDevFloorLen+strDevLocationLen+strDevNumberLen+strCtrlOrLnglnkDevNameLen+strCtrlIDLen, rspMsg);
	}
	
}
