/*
 * Splits buffered bytes into messages that each end with CR LF CR LF, through one shared static
 * instance. addData fills the inherited pools buffer, hasMessage measures the first complete
 * message, and pop copies it out.
 */
package com.tordavia.media;

import com.melvabex.log.Log;
import com.melvabex.socket.MessageCombin;
import com.melvabex.socket.exception.OutOfLengthException;

/**
 * 消息集合池
 * @see com.melvabex.socket.MessageCombin
 */
public class MediaMessageCombin extends MessageCombin {
	private static MediaMessageCombin mmc=new MediaMessageCombin();
	public static MediaMessageCombin getInstance(){
		return mmc;
	}
	
	/**
	 * 每条完整的消息都以"\r\n\r\n"作为结束标识，返回第一条完整消息的长度，没有则返回0
	 */
	@Override
	public int hasMessage() {
		int bound = 0;
		for (int i = curIndex; i < curIndex + curLen; i++) {
			if (pools[i] == '\n') {
				// The i-3 check keeps the lookback inside the window. For example, bytes
				// AB\r\n\r\n starting at curIndex 0 match at i=5, so the length is 6.
				if ((i-3)>=curIndex && pools[i - 1] == '\r' && pools[i - 2] == '\n' && pools[i - 3] == '\r') {
					bound = i - curIndex + 1;
					break;
				}
			}

		}
		return bound;
	}
	
	@Override
	public byte[] pop() {
		// Copies the message without moving curIndex or curLen, and returns null when no complete
		// message is buffered.
		int len = hasMessage();
		byte[] msg = null;
		if (len > 0) {
			msg = new byte[len];
			System.arraycopy(pools, curIndex, msg, 0, len);
		}

		return msg;
	}
	
	@Override
	public void addData(byte[] data) throws OutOfLengthException {
		super.addData(data);
		Log.i("add Data to pool", "curIndex=" + this.curIndex, "curLen=" + this.curLen);
	}
	
	@Override
	public byte[] popAMessage() {
		return super.popAMessage();
	}
	
	@Override
	public void clear() {
		super.clear();
		Log.i("clear", "curIndex=" + this.curIndex, "curLen=" + this.curLen);
	}
}
