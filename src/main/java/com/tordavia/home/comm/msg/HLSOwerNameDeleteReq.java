/*
 * Builds the message for command 0x110f. It writes the header, the length-prefixed device address,
 * a 4-byte port, a 4-byte device type, one byte from AnnexCodeTotal and the length-prefixed owner
 * name, each at a running offset from 24.
 */
package com.tordavia.home.comm.msg;

public  class HLSOwerNameDeleteReq extends MsgHeadReq{
	private static final int SIZE = 41; //32+4+4+1
	
	private byte[] msg ;
	
	public HLSOwerNameDeleteReq(String DeviceAddr,int DevicePort,
			int DeviceType,int AnnexCodeTotal, String OwnerName) {
		byte [] deviceAddressBS=DeviceAddr.getBytes();
		// The prefix counts itself, so a 3-byte address is sent as 7, and the fields after it move
		// by 4 plus those 3 bytes.
		byte [] deviceAddressLenBS=DataConvUtil.intToByteArray(deviceAddressBS.length+4);
		byte [] deviceportBS=DataConvUtil.intToByteArray(DevicePort);
		byte [] DeviceTypeBS=DataConvUtil.intToByteArray(DeviceType);
		byte [] AnnexCodeTotalBS=DataConvUtil.intToByteArray(AnnexCodeTotal);
		byte [] OwnerNameBS=OwnerName.getBytes();
		byte [] OwnerNameBSLenBS=DataConvUtil.intToByteArray(OwnerNameBS.length+4);
		
		msg = new byte[SIZE+deviceAddressBS.length+OwnerNameBS.length];
		
		int index=24;
		
		setHeadMsg(SIZE+deviceAddressBS.length+OwnerNameBS.length,0x110f);
		
		setString(index,deviceAddressLenBS,deviceAddressBS);
		
		index+=4+deviceAddressBS.length;
		
		setint(index,deviceportBS);
		
		index+=4;
		
		setint(index, DeviceTypeBS);
		
		index+=4;
		
		// Only element 3 of the converted count is sent, so the field is one byte.
		msg[index]=AnnexCodeTotalBS[3];
		
		index+=1;
		
		setString(index, OwnerNameBSLenBS, OwnerNameBS);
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
