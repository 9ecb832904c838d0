/*
 * Serializes a device-add request into one byte array: a message header, then from offset 24 a
 * body of integer fields, single-byte fields and length-prefixed strings in a fixed order. The
 * constructor first converts every argument to bytes and sizes the array from the fixed part plus
 * each string's byte length. It then writes the header through the inherited header builder and
 * writes the fields while advancing a running offset. Each string is preceded by a 4-byte length
 * that counts those four bytes as well as the string bytes.
 */
package com.tordavia.home.comm.msg;

/**
 * @description 设备添加请求数据
 */
public class DeviceAddReq extends MsgHeadReq
{
	
	/**
	 * 24 header bytes plus 48 fixed body bytes: eleven 4-byte fields (ID, port, role, type and
	 * seven string length prefixes) and four 1-byte fields. With all strings empty the message is
	 * exactly 72 bytes.
	 */
	private static final int SIZE = 72;					//	节点添加 MsgBody 字节长度

	private byte[] msg;
	
	public DeviceAddReq(int DeviceID,String DeviceAddr,int DevicePort,int DeviceRole,String DeviceName,int DeviceType,int AppAttr,String Floor,String Location,String Number,int IsIRLearn,String CtrlOrLnglnkDevName, int CtrlOrLnglnkDevType, String CtrlID, int ShowType)
	{
		
		byte[] DeviceIDBS   = DataConvUtil.intToByteArray(DeviceID);
		// String.getBytes() uses the platform default charset, so the byte count, not the
		// character count, sets both the prefix and the array size. A null string throws
		// NullPointerException here.
		byte[] DeviceAddrBS = DeviceAddr.getBytes();
		// The prefix value includes its own 4 bytes, so a 5-byte address is stored with a prefix
		// of 9.
		byte[] DeviceAddrLenBS = DataConvUtil.intToByteArray(DeviceAddrBS.length+4);
		byte[] DevicePortBS = DataConvUtil.intToByteArray(DevicePort);
		byte[] DeviceRoleBS = DataConvUtil.intToByteArray(DeviceRole);
		byte[] DeviceNameBS = DeviceName.getBytes();
		byte[] DeviceNameLenBS = DataConvUtil.intToByteArray(DeviceNameBS.length+4);
		byte[] DeviceTypeBS = DataConvUtil.intToByteArray(DeviceType);
		byte[] AppAttrBS = DataConvUtil.intToByteArray(AppAttr);
		byte[] FloorBS = Floor.getBytes();
		byte[] FloorLenBS = DataConvUtil.intToByteArray(FloorBS.length+4);
		byte[] LocationBS = Location.getBytes();
		byte[] LocationLenBS = DataConvUtil.intToByteArray(LocationBS.length+4);
		byte[] NumberBS = Number.getBytes();
		byte[] NumberLenBS = DataConvUtil.intToByteArray(NumberBS.length+4);
		byte[] IsIRLearnBS = DataConvUtil.intToByteArray(IsIRLearn);
		byte[] CtrlOrLnglnkDevNameBS = CtrlOrLnglnkDevName.getBytes();
		byte[] CtrlOrLnglnkDevNameLenBS = DataConvUtil.intToByteArray(CtrlOrLnglnkDevNameBS.length+4);
		byte[] CtrlOrLnglnkDevTypeBS =  DataConvUtil.intToByteArray(CtrlOrLnglnkDevType);
		byte[] CtrlIDBS =CtrlID.getBytes();
		byte[] CtrlIDLenBS = DataConvUtil.intToByteArray(CtrlIDBS.length+4);
		byte[] ShowTypeBS = DataConvUtil.intToByteArray(ShowType);
		
		int whole = SIZE + DeviceAddrBS.length + DeviceNameBS.length + FloorBS.length + LocationBS.length 
				+ NumberBS.length +CtrlOrLnglnkDevNameBS.length+ CtrlIDBS.length; 	
		msg = new byte[whole];
		
		// 设置交易头内容
		setHeadMsg(msg.length, 4413);		
	
		final int BODY_POS = 24;	// 设备 body 的位置是在 mh 的 24 字节之后，即 0x18 位置
		int pos = BODY_POS;				// 当前位置

		// 中控设备信息ID
		setint(pos, DeviceIDBS);
		pos = pos+4;
		
		//设备地址
		setString(pos,DeviceAddrLenBS,DeviceAddrBS);
		// Advances past the prefix and the text: a 5-byte address written at 28 fills 28-31 with
		// the prefix and 32-36 with the text, leaving pos at 37.
		pos = pos+DeviceAddrBS.length+4;
		
		//设备端口号
		setint(pos, DevicePortBS);
		pos = pos+4;
		//设备角色
		setint(pos, DeviceRoleBS);
		pos = pos+4;
		//设备名称
		setString(pos,DeviceNameLenBS,DeviceNameBS);
		pos = pos+DeviceNameBS.length+4;
		
		//设备类型
		setint(pos, DeviceTypeBS);
		pos = pos+4;
		//中控属性
		msg[pos] = AppAttrBS[3];pos=pos+1;
		//楼层编号
		setString(pos,FloorLenBS,FloorBS);
		pos = pos+FloorBS.length+4;
		
		//房间编号
		setString(pos,LocationLenBS,LocationBS);
		pos = pos+LocationBS.length+4;
		
		//循环联网模块编号
		setString(pos,NumberLenBS,NumberBS);
		pos = pos+NumberBS.length+4;
		
		//是否支持IR学习
		msg[pos]=IsIRLearnBS[3];pos=pos+1;
		
		//所属控制中心名称/长连接设备名称
		setString(pos,CtrlOrLnglnkDevNameLenBS,CtrlOrLnglnkDevNameBS);
		pos=pos+CtrlOrLnglnkDevNameBS.length+4;
		
		//所属控制中心类型/长连接设备类型
		msg[pos]=CtrlOrLnglnkDevTypeBS[3];pos=pos+1;
		
		//所属控制中心MAC/长连接设备ID
		setString(pos,CtrlIDLenBS,CtrlIDBS);
		pos=pos+CtrlIDBS.length+4;
		
		//显示类型
		msg[pos]=ShowTypeBS[3];

	}
	
	/**
	 * 设置交易报文头内容（msgHead）
	 * @param len       报文总长度
	 * @param commType  命令号
	 */
	private void setHeadMsg(int len, int commType) {
		setDefault(len, commType);
		
		// setDefault must run first so that the header returned here reflects the total length and
		// command number; its bytes are copied to the start of msg.
		byte[] b = getMsgHead();
		
		for(int i = 0; i< b.length; i++) {
			msg[i] = b[i];
		}
	}	
	
	private void setint(int pos, byte[] context)
	{
		for(int i = 0; i < context.length; i++) {
			msg[pos+i] = context[i];
		}
	}
	
	/**
	 * Writes the 4-byte prefix and then the string bytes starting at Head, and returns the offset
	 * just past them.
	 */
	private int setString(int Head,byte[] String_Len,byte[] String)
	{
		int pos = Head;
		for(int i=0;i<String_Len.length;i++)
		{
			msg[pos++] = String_Len[i];
		}
		for(int j=0;j<String.length;j++)
		{
			msg[pos++] = String[j];
		}
		return pos;
	}
	
	public byte[] getMsg() {
		return msg;
	}	
	
	
}
