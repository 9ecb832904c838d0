/*
 * Parses a single-scene query response from raw bytes by walking a cursor from offset 24 through a
 * 4-byte result code, a length-prefixed scene ID, a one-byte type and a length-prefixed UTF-8
 * content block, which is split into lines. All fields are filled once in the constructor, and
 * getSceneID reads the ID back from the stored copy.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class SingleSceneQueryRsp {


	private byte[] rspMsg;
	public int ResultCode;
	public int SceneIDLen;
	public int Type;
	public int ContentLength;
	public String[] Contentarray;
    public String SceneID;
     String Content;

	public SingleSceneQueryRsp(byte[] msg) {
		rspMsg = msg.clone();
		int index = 24;
		ResultCode = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		SceneIDLen = DataConvUtil.extractByte(4, index, rspMsg);
		// The cursor sits on the 4-byte ID length, which counts itself. With SceneIDLen 10, the ID
		// occupies bytes 32..37 and Type is read at 38.
		index = index + SceneIDLen;
		Type = DataConvUtil.extractByte(1, index, rspMsg);
		index++;
		ContentLength = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		Content=cutOutByte(rspMsg,index,ContentLength);
		if(Content!=null) {
			Contentarray=Content.split("\r\n");
		}

	}

	public String getSceneID() {
		StringBuilder sbuild = new StringBuilder();
		// Reads SceneIDLen minus 4 bytes from offset 32 as single-byte chars, and stops early if
		// the buffer is shorter.
		for (int i = 0; i < SceneIDLen - 4 && i + 32 < rspMsg.length; i++) {
			sbuild.append((char) rspMsg[i + 32]);

		}
		return sbuild.toString();
	}

	public static String cutOutByte(byte[] b, int j , int ContentLength)
	{
		String res;
		// An empty buffer, offset 0 or length 0 gives null, so the constructor leaves Contentarray
		// null.
		if(b.length == 0 || j == 0 ||  ContentLength == 0){
			return null;
		}
		// Rejects negative values and any range that would run past the end of the buffer.
		if (j < 0 || ContentLength < 0 || ContentLength > b.length - j) {
			return null;
		}

		byte[] c = new byte[ContentLength];
		for (int i = 0; i < ContentLength; i++)
			c[i] = b[j + i];
		res = null;
		try
		{
			res = new String(c, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return res;
	}
}
