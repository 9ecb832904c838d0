/*
 * Builds a control message transfer request, command 4365. After the header, a length-prefixed
 * address, a 4-byte port, a 4-byte type and a length-prefixed message code are written in turn,
 * each helper returning the next free offset.
 */
package com.tordavia.home.comm.msg;

public class ControlMessageTranReq extends MsgHeadReq {
	private int size = 16 + 24;
	byte[] message;
	public ControlMessageTranReq(String addr, int port, int type, String messageCode){
		byte[] addrBS = addr.getBytes();
		byte[] addrLenBS = DataConvUtil.intToByteArray(addrBS.length + 4);
		byte[] portBS = DataConvUtil.intToByteArray(port);
		byte[] typeBS = DataConvUtil.intToByteArray(type);
		byte[] messageCodeBS = messageCode.getBytes();
		byte[] messageCodeLenBS = DataConvUtil.intToByteArray(messageCodeBS.length + 4);
		
		// The 40 fixed bytes are the space up to offset 24 and four 4-byte fields. An 8-byte
		// address and 2-byte code give 50 bytes, port at 36, code length at 44.
		message = new byte[size + addrBS.length + messageCodeBS.length];
		
		setHeadMsg(message.length, 4365);
		int index = 24;
		index = setBytePair(index, addrLenBS, addrBS);
		index = setByte(index, portBS);
		index = setByte(index, typeBS);
		setBytePair(index, messageCodeLenBS, messageCodeBS);
	}

	
	private int setBytePair(int index, byte[] len, byte[] ss) {
		int i;
		for (i=0; i<len.length; i ++) {
			message[index ++] = len[i];
		}
		for(i = 0; i < ss.length; i++) {
			message[index ++] = ss[i];
		}
		return index;
	}
	
	private int setByte(int index, byte[] len) {
		int i;
		for (i=0; i<len.length; i ++) {
			message[index ++] = len[i];
		}
		return index;
	}
	
	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			message[i] = msgHead[i];
		}
	}
	
	public byte[] getMsg(){
		// Prints each byte as a decimal number with no separators, then returns the array itself.
		for(int i = 0; i < message.length; i++)
			System.out.print(message[i]);
		return message;
	}
}
