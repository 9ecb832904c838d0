/*
 * Checked exception type for input exceeding an allowed length.
 */
package com.melvabex.socket.exception;

/**
 * @category 超出长度了
 */
public class OutOfLengthException extends Exception {
	private static final long serialVersionUID = -7111017012448530652L;
}
