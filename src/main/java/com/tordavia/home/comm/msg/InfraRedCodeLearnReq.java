/*
 * Builds a request from the device address, port and type, a control ID string, a one-byte IR
 * control type, and key value and key name strings. These are written in that order after the
 * header, starting at offset 24, and each string carries a 4-byte length prefix that counts
 * itself.
 */
package com.tordavia.home.comm.msg;

public class InfraRedCodeLearnReq extends MsgHeadReq{
/**
 * 24 header + four 4-byte length prefixes + 4 port + 4 type + 1 control type = 49; string bytes
 * are added on top.
 */
private static final int SIZE = 49;  
	
	private byte[] msg ;
	
	public InfraRedCodeLearnReq(String deviceAddress,int deviceport,
			int DeviceType,String CtrlID, int IRCtrlType, String KeyValue, String KeyName) {
		byte [] deviceAddressBS=deviceAddress.getBytes();
		byte [] deviceAddressLenBS=DataConvUtil.intToByteArray(deviceAddressBS.length+4);
		byte [] deviceportBS=DataConvUtil.intToByteArray(deviceport);
		byte [] DeviceTypeBS=DataConvUtil.intToByteArray(DeviceType);
		byte [] CtrlIDBS=CtrlID.getBytes();
		byte [] CtrlIDBSLenBS=DataConvUtil.intToByteArray(CtrlIDBS.length+4);
		byte [] IRCtrlTypeBS=DataConvUtil.intToByteArray(IRCtrlType);
		byte [] KeyValueBS=KeyValue.getBytes();
		byte [] KeyNameBS=KeyName.getBytes();
		byte [] KeyValueBSLenBS=DataConvUtil.intToByteArray(KeyValueBS.length+4);
		byte [] KeyNameBSLenBS=DataConvUtil.intToByteArray(KeyNameBS.length+4);
		
		// Each string's byte count in the platform default charset used by getBytes adds to the
		// size, so a multi-byte character takes more than one byte.
		msg = new byte[SIZE+deviceAddressBS.length+CtrlIDBS.length+KeyValueBS.length+KeyNameBS.length];
		
		int index=24;
		
		setHeadMsg(SIZE+deviceAddressBS.length+CtrlIDBS.length+KeyValueBS.length+KeyNameBS.length,0x110f);

		setString(index,deviceAddressLenBS,deviceAddressBS);
		
		index+=4+deviceAddressBS.length;
		
		setint(index,deviceportBS);
		
		index+=4;
		
		setint(index, DeviceTypeBS);
		//设置控制ID
		index+=4;
		
		setString(index,CtrlIDBSLenBS,CtrlIDBS);
		
		index=index+4+CtrlIDBS.length;
		
		// Only element 3 of the converted value is stored.
		msg[index]=IRCtrlTypeBS[3];
		
		index+=1;
		
		setString(index, KeyValueBSLenBS, KeyValueBS);
		
		index=index+4+KeyValueBS.length;
		//设置按键名称
		setString(index, KeyNameBSLenBS, KeyNameBS);
	}
	private int setString(int index, byte[] len, byte[] ss) {
		
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
	}	
	public void setint(int index, byte[] context) {
		for (int i = 0; i < context.length; i++) {
			msg[index + i] = context[i];
		}
	}
	
	private void setHeadMsg(int len, int commId) {
		super.setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}

	}

	public byte[] getMsg() {
		return msg;
	}

}
