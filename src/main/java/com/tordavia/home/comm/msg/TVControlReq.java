/*
 * Builds a TV control request whose size is fixed by the address and link given to the
 * constructor. The constructor writes the header and the length-prefixed address. The setters fill
 * slots after the address: port, type, link length code, a one-byte head, a 2-byte length, the
 * link bytes and an XOR checksum. The setters should get the same link string the buffer was sized
 * for.
 */
package com.tordavia.home.comm.msg;

public class TVControlReq extends MsgHeadReq { 

	private int size=44;
	private int lenAddr=0;
	private int lenLink=0;
	private byte[] message;

	public TVControlReq(String addr, String link) {
		// Lengths are counted in bytes of the platform default charset, not in chars.
		byte[] byteAddr=addr.getBytes();
		byte[] byteLink=link.getBytes();
		lenAddr = byteAddr.length;
		lenLink = byteLink.length;
		
		// 44 covers the 24-byte header, 4-byte address length, port 4, type 4, code 4, head 1,
		// length 2 and checksum 1.
		message = new byte[size + lenAddr + lenLink];
		// The buffer must exist before this call, because setHeadMsg copies the header into it.
		setHeadMsg((size + lenAddr + lenLink),0x110D);
		
		// The address length counts its own 4 bytes, so a 6-byte address stores 10.
		byte[] byteData = DataConvUtil.intToByteArray(lenAddr + 4);
		for (int i = 0; i < byteData.length; i++) {
			message[i + 24] = byteData[i];
		}

		for (int i = 0; i < byteAddr.length; i++) {
			message[i + 28] = byteAddr[i];
		}
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			message[i] = msgHead[i];
		}
	}

	public void setDevicePort(int port) {
		byte[] bytePort = DataConvUtil.intToByteArray(port);
		for (int i = 0; i < bytePort.length; i++) {
			message[lenAddr + 28 + i] = bytePort[i];
		}
	}

	public void setDeviceType(int deviceType) {
		byte[] byteInt = DataConvUtil.intToByteArray(deviceType);
		for (int i = 0; i < byteInt.length; i++) {
			message[lenAddr + 32 + i] = byteInt[i];
		}
	}

	public void setMessageCode() {
		// Like the address length, this counts its own 4 bytes.
		byte[] byteInt = DataConvUtil.intToByteArray(lenLink+4);
		for (int i = 0; i < byteInt.length; i++) {
			message[lenAddr + 36 + i] = byteInt[i];
		}
	}
	public void setMessageHead(int commId) {
		message[lenAddr + 40] = (byte) commId;
	}
	public void setMessageLength(String link) {
		byte[] byteLink=link.getBytes();
		short len = (short) byteLink.length;
		byte[] byteData = DataConvUtil.shortToByteArray(len);
		for (int i = 0; i < byteData.length; i++) {
			message[lenAddr+41 + i] = byteData[i];
		}
	}
	public void setMessageData(String link) {
		byte[] byteData=link.getBytes();
		for (int i = 0; i < byteData.length; i++) {
			message[lenAddr+43 + i] = byteData[i];
		}
	}
	public void setMessageCheckSum(String link) {
		//异或校验
		byte[] byteData=link.getBytes();
		byte bCheckSum=0;
		// XOR of every link byte, so bytes 0x01 and 0x03 give 0x02. With the constructor's link,
		// the checksum lands in the last byte of the buffer.
		for (int i = 0; i < byteData.length; i++) {
			bCheckSum^=byteData[i];
		}
		message[lenAddr + 43+byteData.length]=bCheckSum;
	}
	
	public byte[] getMsg() {
		return message;
	}

}
