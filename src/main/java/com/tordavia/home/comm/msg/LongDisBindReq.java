/*
 * Builds a remote-bind request as one byte array: the shared 24-byte header, the device type at
 * 24, then the user name and password, each preceded by a 4-byte length that counts itself. SIZE
 * is the fixed 36 bytes for the header, the type and both length fields, so the total is 36 plus
 * both string lengths. setHeadMsg must run after msg is allocated, because it copies the header
 * into it.
 */
package com.tordavia.home.comm.msg;

import java.util.Calendar;

public class LongDisBindReq extends MsgHeadReq {
	private static final int SIZE = 36;
	private byte[] msg;
	private Calendar cal;
	private int len1,len2;
	public LongDisBindReq(int deviceType,String UserName,String PassWord) {
		// getBytes uses the platform default charset, so len1 and len2 are byte counts, not
		// character counts.
		byte[] byteUserName = UserName.getBytes();
		this.len1 = byteUserName.length;
		byte[] bytePassWd = PassWord.getBytes();
		this.len2 = bytePassWd.length;
		// Example: a 3-byte user name and a 4-byte password give 43 bytes, with the password
		// length at 35 and the password at 39.
		msg = new byte[SIZE + len1 + len2];
		setHeadMsg(SIZE + len1 + len2, MessageType.lonBindReq);
		byte[] byteTypes = DataConvUtil.intToByteArray(deviceType);
		int i = 0;
		for(i = 0; i < byteTypes.length; i++){
			msg[i+24] = byteTypes[i];
		}
		byte[] userLen = DataConvUtil.intToByteArray(len1+4);
		for(i=0;i<userLen.length;i++){
			msg[i+28] = userLen[i];
		}
		for(i=0;i<len1;i++){
			msg[i+32]=byteUserName[i];
		}
		byte[] pwdLen = DataConvUtil.intToByteArray(len2+4);
		for(i=0;i<pwdLen.length;i++){
			msg[len1+32+i]= pwdLen[i];
		}
		for(i=0;i<len2;i++){
			msg[len1+36+i]=bytePassWd[i];
		}

	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}
	
	public void setTimeStamp(){
		byte[] data = DataConvUtil.intToByteArray(cal.get(Calendar.YEAR));
		for(int i =0 ;i<data.length;i++){
			msg[i+40+len1+len2] = data[i];
		}
		byte[] data1 = DataConvUtil.shortToByteArray((short)(cal.get(Calendar.MONTH)+1));
		for(int i =0 ;i<data1.length;i++){
			msg[i+42+len1+len2] = data1[i];
		}
		byte[] data2 = DataConvUtil.shortToByteArray((short)(cal.get(Calendar.DAY_OF_MONTH)));
		for(int i =0 ;i<data2.length;i++){
			msg[i+44+len1+len2] = data2[i];
		}
		byte[] data3 = DataConvUtil.shortToByteArray((short)(cal.get(Calendar.HOUR_OF_DAY)));
		for(int i =0 ;i<data3.length;i++){
			msg[i+46+len1+len2] = data3[i];
		}
		byte[] data4 = DataConvUtil.shortToByteArray((short)(cal.get(Calendar.MINUTE)));
		for(int i =0 ;i<data4.length;i++){
			msg[i+50+len1+len2] = data4[i];
		}
		byte[] data5 = DataConvUtil.shortToByteArray((short)(cal.get(Calendar.SECOND)));
		for(int i =0 ;i<data5.length;i++){
			msg[i+52+len1+len2] = data5[i];
		}
		String tail = "GMT";
		byte[] data6 = tail.getBytes();
		for(int i =0 ;i<data6.length;i++){
			msg[i+54+len1+len2] = data6[i];
		}
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	public byte[] getMsg() {
		return msg;
	}

}
