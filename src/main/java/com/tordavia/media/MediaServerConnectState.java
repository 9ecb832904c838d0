/*
 * Connection states of the media server, including the case where the server cannot be found.
 */
package com.tordavia.media;

public enum MediaServerConnectState {
	Connecting,
	Connected,
	ConnectFail, 
	DisConnect, 
	CannotFindServer;
}
