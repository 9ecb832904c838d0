// Stand-in for the camera-cloud SDK's checked error (com.videogo.exception.BaseException), which is
// not served: carries the SDK error code.
package com.videogo.exception;

public class BaseException extends Exception {

	private final int errorCode;

	public BaseException(String message, int errorCode) {
		super(message + " (" + errorCode + ")");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
