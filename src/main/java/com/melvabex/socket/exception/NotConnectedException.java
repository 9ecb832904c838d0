/*
 * Checked exception raised when an operation needs a connection that isn't there.
 */
package com.melvabex.socket.exception;

/**
 * @category 没有连接上
 */
public class NotConnectedException extends Exception {
	private static final long serialVersionUID = -3700799594708732206L;
}
