/*
 * Keeps one shared framer that finds length-prefixed messages in the inherited buffer: hasMessage
 * checks that a whole message is there, and pop copies it out.
 */
package com.tordavia.home.comm;

import com.melvabex.socket.MessageCombin;
import com.tordavia.home.comm.msg.DataConvUtil;

public class HomeMessageCombin extends MessageCombin {

	private static final MessageCombin homeMessageCombin = new HomeMessageCombin();//使用单例模式

	public static MessageCombin getInstance(){
		return homeMessageCombin;
	}
	@Override
	public int hasMessage() {
		
		// More than four bytes must be buffered. The four at curIndex give the message length,
		// prefix included, which must be positive and no more than curLen: 30 with 50 buffered
		// returns 30, with 20 buffered -1.
		if(curLen > 4)
		{
			byte[] headData = getByteArray(curIndex , 4);
			
			int byteArrayToInt = DataConvUtil.byteArrayToInt(headData);
			if(byteArrayToInt > 0 && byteArrayToInt <= curLen)
				return byteArrayToInt;	
			
		}
	
		return -1;
	}

	@Override
	public byte[] pop() {
		byte[] data = null;
		
		int num = hasMessage();
		// Gives null rather than a partial message.
		if(num != -1){
			data = new byte[num];
			System.arraycopy(pools, curIndex, data, 0, num);
		}
			
		return data;
	}

	
}
