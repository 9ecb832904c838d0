/*
 * Declares one callback that receives a message as an XML string.
 */
package com.melvabex.socket;

public interface OnMsgToHomeControlEngine {
	/**
	 * 
	 * @param xmlString 传送给HomeControlEngine的消息
	 */
	public void OnTransferMediaMsg(String xmlString);
	
}
