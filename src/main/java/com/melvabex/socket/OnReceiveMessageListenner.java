/*
 * Callback that receives each message byte array from the receive loop.
 */
package com.melvabex.socket;

public interface OnReceiveMessageListenner {
	public void onReceiveMessage(byte[] message);
}
