/*
 * Parses a CRLF-delimited text response into a status line, header-style key/value pairs and an
 * XML body, all at construction time. The first line gives the state, a keyword with a
 * ten-character message ID appended, and a version. Each later line is either an XML fragment or a
 * key:value entry. Fields start as empty strings, so parts missing from the message read as empty.
 */
package com.tordavia.media.model;

import com.tordavia.media.Constants;
import com.tordavia.media.TransferState;

import java.util.HashMap;
import java.util.Map;

public class ResponseMessage {
	String responseState = "";
	String keyWord = "";
	String version = "";
	String xmlbody = "";
	String msg = "";
	String messageID = "";
	Map<String,String> kvo;
	public ResponseMessage(String msg) {
		this.msg = msg;
		kvo = new HashMap<String, String>();
		parseMessage(msg);
	}
	private void parseMessage(String msg) {
		// Leading blank lines are dropped so the status line lands in ss[0].
		while(msg.startsWith("\r\n")) {
			msg = msg.substring(2);
		}
		String[] ss = msg.split("\r\n");
		if (ss.length >= 1) {
			String[] hs = ss[0].split(" ");
			if (hs.length == 3) {
				responseState = hs[0];
				version = hs[2];
				// The middle token holds the keyword followed by a 10-character message ID, e.g.
				// "PLAY0000000042" gives keyWord "PLAY" and messageID "0000000042"; a token of 10
				// characters or fewer leaves both empty.
				if(hs[1].length()>10) {
					keyWord = hs[1].substring(0, hs[1].length()-10);
					messageID= hs[1].substring(hs[1].length()-10);
				}
			}
		}
		StringBuilder bodyBuilder = new StringBuilder();
		for (int i = 1; i < ss.length; i++) {
			// XML lines are joined with no separator, so line breaks inside the body are lost.
			if (ss[i].startsWith("<") || ss[i].trim().startsWith("<")) {
				bodyBuilder.append(ss[i]);
			} else {
				if(ss[i].indexOf(":") != -1) {
					// With limit -1 trailing empty pieces are kept, so "Key:" stores an empty
					// value; only the text between the first and second colon becomes the value,
					// and a repeated key keeps its last value.
					String[] kv = ss[i].split(":", -1);
					kvo.put(kv[0], kv[1]);
				}
			}
		}
		xmlbody = bodyBuilder.toString();
	}
	
	public boolean isOK() {
		return responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_OK);
	}
	
	/**
	 * Lower-cases the state before comparing it with each known state; anything unrecognised is
	 * reported as Error.
	 */
	public TransferState getTransferState() {
		return responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_OK) ? TransferState.OK : 
			responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_BUSY) ? TransferState.Busy :
				responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_ERROR) ? TransferState.Error :
					responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_ILLEGAL) ? TransferState.Illegal :
						responseState.toLowerCase().equals(Constants.RESPONSE_MESSAGE_STATE_MISS) ? TransferState.Miss : TransferState.Error;
	}
	
	public String getResponseState() {
		return responseState;
	}
	public void setResponseState(String responseState) {
		this.responseState = responseState;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getXmlbody() {
		return xmlbody;
	}
	public void setXmlbody(String xmlbody) {
		this.xmlbody = xmlbody;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Map<String, String> getKvo() {
		return kvo;
	}
	public void setKvo(Map<String, String> kvo) {
		this.kvo = kvo;
	}
	public String getMessageID() {
		return messageID;
	}
}
