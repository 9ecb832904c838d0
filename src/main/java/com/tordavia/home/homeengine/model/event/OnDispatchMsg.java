/*
 * Raw message callback taking an integer message type and the message bytes.
 */
package com.tordavia.home.homeengine.model.event;

public interface OnDispatchMsg {
	void OnMsgReceived(int msgType,byte[] Msg);
}
