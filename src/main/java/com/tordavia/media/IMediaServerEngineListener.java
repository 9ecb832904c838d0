/*
 * Engine listener receiving connection state changes and message events.
 */
package com.tordavia.media;

public interface IMediaServerEngineListener {
	void onConnectStateChange(MediaServerConnectState cs);

	void onMessageReceive(MessageEventArg eventArg);
}
