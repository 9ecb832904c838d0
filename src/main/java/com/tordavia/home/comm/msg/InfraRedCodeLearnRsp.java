/*
 * Decodes an infrared code-learn reply from a private copy of the bytes. The 4-byte result at
 * offset 24 gates parsing: only a zero result fills the public fields, and otherwise they stay
 * null or 0. The constructor makes two passes over the buffer. The first hops from one length
 * field to the next to learn each string size, and the second reads the values in order using
 * those sizes. Each length field counts its own 4 bytes, hence the minus 4.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class InfraRedCodeLearnRsp{
	private byte[] rspMsg;
	private int DeviceAddressLen;
	private int CtrlIDLen;
	private int KeyValueLen ;
	private int KeyNameLen ;
	public String DeviceAddr;//设备IP 
	public int DevicePort;//设备端口号 
	public int DeviceType;//设备类型
	public String CtrlID;//设备通断控制ID
	public int IRCtrlType;//红外控制类型
	public String KeyValue;//按键编码值 
	public String KeyName;//按键名称
	public int IDCode;//按键编号
	public int OperateCode;

	public InfraRedCodeLearnRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		if (DataConvUtil.extractByte(4, 24, rspMsg) == 0) {
			// first pass: read the length fields
			int index = 28;
			// Example: an address field holding 16 gives 12 bytes, and the next length sits at 28
			// + 4 + 12 + 4 + 4 = 52, past this length field, the address, the port and the type.
			DeviceAddressLen = DataConvUtil.extractByte(4, index, rspMsg) - 4;
			index = index + DeviceAddressLen +4+4+4;
			CtrlIDLen = DataConvUtil.extractByte(4, index, rspMsg) - 4;
			index = index+ CtrlIDLen+4+1;
			KeyValueLen = DataConvUtil.extractByte(4, index, rspMsg) - 4;
			index = index+ KeyValueLen+4;
			KeyNameLen = DataConvUtil.extractByte(4, index, rspMsg) - 4;
			
			// second pass: read the values
			index = 32;
			DeviceAddr = getString(index,DeviceAddressLen);
			index = index+ DeviceAddressLen;
			DevicePort = DataConvUtil.extractByte(4, index, rspMsg) ;
			index = index+ 4;
			DeviceType = DataConvUtil.extractByte(4, index, rspMsg) ;
			// Skips the 4-byte type and the CtrlID length field already read in the first pass.
			index = index+ 8;
			CtrlID = getString(index,CtrlIDLen);
			index = index+ CtrlIDLen;
			IRCtrlType = DataConvUtil.extractByte(1, index, rspMsg) ;
			index = index+ 1+4;
			KeyValue = getString(index,KeyValueLen);
			index = index+ 4+KeyValueLen;
			KeyName = getString(index,KeyNameLen);
			
			// These two codes are read from the last 8 bytes of the message, not from the running
			// index.
			IDCode = DataConvUtil.extractByte(4, rspMsg.length-8, rspMsg) ;
			OperateCode = DataConvUtil.extractByte(4, rspMsg.length-4, rspMsg) ;
		}
	}

	public String getString(int index, int len) {
		// Copies len bytes from index and decodes them as UTF-8; a negative len throws
		// NegativeArraySizeException.
		byte[] c = new byte[len];
		for (int i = 0; i < len; i++) {
			c[i] = rspMsg[index+i];
		}
		String res = null;
		try {
			res = new String(c, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;

	}
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}
}
