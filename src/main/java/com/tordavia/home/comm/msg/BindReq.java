/*
 * Builds the bind request as one byte array. The header is copied to the start, then come the
 * length-prefixed user name and password, the timestamp text, a 16-byte key slot, a one-byte annex
 * count, the 4-byte ID 4097 and the length-prefixed content. The user name and password byte
 * lengths must be stored first, because every later setter computes its offset from them.
 */
package com.tordavia.home.comm.msg;

import java.util.Calendar;
import java.util.TimeZone;

public class BindReq extends MsgHeadReq {
	private byte[] msg;
	private int len1, len2;
	private Calendar cal;
	private static final int SIZE = 74;
	byte[] MsgContentbyte;
	int MsgContentbytelen;

	public BindReq(String UserName, String PassWord, String MsgContent) {
		byte[] userName = UserName.getBytes();
		len1 = userName.length;
		byte[] passWd = PassWord.getBytes();
		len2 = passWd.length;
		MsgContentbyte = MsgContent.getBytes();
		MsgContentbytelen = MsgContentbyte.length;
		// The 74 fixed bytes cover everything but the three strings. For example, a 2-byte user
		// name and 3-byte password put the password at 34, the time at 37, the key at 54, the
		// annex count at 70 and the content at 79.
		msg = new byte[SIZE + len1 + len2 + MsgContentbytelen];
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		setHeadMsg(SIZE + len1 + len2 + MsgContentbytelen,
				4097);
		
		int i;
		
		
		// Each length field counts its own 4 bytes, so a 2-byte user name is stored as 6.
		byte[] userLen = DataConvUtil.intToByteArray(len1 + 4);
		for (i = 0; i < userLen.length; i++) {
			msg[i + 24] = userLen[i];
		}
		for (i = 0; i < len1; i++) {
			msg[i + 28] = userName[i];
		}

		byte[] pwdLen = DataConvUtil.intToByteArray(len2 + 4);
		for (i = 0; i < pwdLen.length; i++) {
			msg[i + len1 + 28] = pwdLen[i];
		}
		for (i = 0; i < len2; i++) {
			msg[i + len1 + 32] = passWd[i];
		}
		setTimeStamp();
		setAnnexMsgTotal();
		setMsgID();
		setMsgContent(MsgContent);
	}
	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	/**
	 * 设置时间戳
	 */
	public void setTimeStamp() {
		int YEAR=cal.get(Calendar.YEAR); 		
		// Calendar months are zero-based, so one is added; each part below is zero-padded to two
		// digits before "GMT" is appended.
		int MONTH=cal.get(Calendar.MONTH)+1; 
		int DAY_OF_MONTH=cal.get(Calendar.DAY_OF_MONTH); 
		int HOUR_OF_DAY=cal.get(Calendar.HOUR_OF_DAY); 
		int MINUTE=cal.get(Calendar.MINUTE); 
		int SECOND=cal.get(Calendar.SECOND); 
		
		String STR_YEARYEAR=((YEAR)+"");
		String STR_MONTH;
		if(MONTH<10)
			STR_MONTH=("0"+(MONTH));
		else STR_MONTH=((MONTH)+"");
		
		String STR_DAY_OF_MONTH;
		if(DAY_OF_MONTH<10)
			STR_DAY_OF_MONTH=("0"+DAY_OF_MONTH);
		else
			STR_DAY_OF_MONTH=((DAY_OF_MONTH)+"");
			
		String STR_HOUR_OF_DAY;
		if(HOUR_OF_DAY<10)
			STR_HOUR_OF_DAY=("0"+HOUR_OF_DAY);
		else
			STR_HOUR_OF_DAY=((HOUR_OF_DAY)+"");
			
		String STR_MINUTE;
		if(MINUTE<10)
			STR_MINUTE=("0"+MINUTE);
		else
			STR_MINUTE=((MINUTE)+"");
			
		String STR_SECOND;
		if(SECOND<10)
			STR_SECOND=("0"+SECOND);
		else
			STR_SECOND=((SECOND)+"");
			
			
			
		String time=STR_YEARYEAR+STR_MONTH+STR_DAY_OF_MONTH+STR_HOUR_OF_DAY+
		      STR_MINUTE+STR_SECOND+"GMT";
	

		byte[] timebyte = time.getBytes();
		int lentime = timebyte.length;
		int i;
		for (i = 0; i < lentime; i++) {
			msg[i + len1 + 32 + len2] = timebyte[i];
		}
	}
	public void setKey(String key) {
		byte[] keybyte = key.getBytes();
		int lenkeybyte = keybyte.length;
		int i;
		for (i = 0; i < lenkeybyte; i++) {
			// The key slot lies between the timestamp and the annex count. The constructor never
			// fills it, so it stays zero unless a setKey overload is called on the array getMsg
			// returns.
			msg[i + len1 + 15 + 34 + len2] = keybyte[i];
		}
	}

	public void setKey(byte[] key) {
		int lenkeybyte = key.length;
		int i;
		for (i = 0; i < lenkeybyte; i++) {
			msg[i + len1 + 15 + 34 + len2] = key[i];
		}
	}
	public void setAnnexMsgTotal(){
		msg[len1 + 15 + 34 + 16 + len2] = 1;
	}
	
	/**
	 * 设置消息ID
	 */
	public void setMsgID() {		
		byte[] data = DataConvUtil.intToByteArray(4097);
		int i;
		for (i = 0; i < 4; i++) {
			msg[i + len1 + 15 + 34 + 17 + len2] = data[i];
		}
	}
	
	public void setMsgContent(String MsgContent) {
		
		byte[] MsgContentbytelenbyte = DataConvUtil.intToByteArray(MsgContentbytelen+4);
		
		
		int i;
		for (i = 0; i < MsgContentbytelenbyte.length; i++) {
			msg[i + len1 + 15 + 34 + 21 + len2] = MsgContentbytelenbyte[i];
		}
		for (i = 0; i < MsgContentbytelen; i++) {
			msg[i + len1 + 15 + 34 + 25 + len2] = MsgContentbyte[i];
		}

	}

	public byte[] getMsg() {
		return msg;
	}
}
