/*
 * Builds a media-control request: the 24-byte header, a 4-byte body length that counts itself, and
 * the body bytes in the default charset. A 2-byte body gives a 30-byte message whose length field
 * holds 6.
 */
package com.tordavia.home.comm.msg;

public class MediaCtrReq extends MsgHeadReq {
	private static final int SIZE = 28;
	private byte[] msg;

	public MediaCtrReq(String body) {
		byte[] bodyBS = body.getBytes();
		byte[] bodyLenBS = DataConvUtil.intToByteArray(bodyBS.length+4);
		msg = new byte[SIZE + bodyBS.length];
		setHeadMsg(SIZE + bodyBS.length, MessageType.ID_MediaCtrReq);
		int index = 24;
		
		setString(index,bodyLenBS,bodyBS);
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	private int setString(int index,byte[] len,byte[] ss){
		int s_byte=index;
		for(int l_byte=0;l_byte<len.length;l_byte++){
			msg[s_byte++] = len[l_byte];
		}
		for(int l_byte=0;l_byte<ss.length;l_byte++){
			msg[s_byte++] = ss[l_byte];
		}
		return s_byte;
	}

	public byte[] getMsg() {
		return msg;
	}

}
