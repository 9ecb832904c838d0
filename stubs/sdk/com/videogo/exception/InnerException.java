// Stand-in for the camera-cloud SDK's internal checked error (com.videogo.exception.InnerException),
// which is not served.
package com.videogo.exception;

public class InnerException extends Exception {

	public InnerException(String message) {
		super(message);
	}
}
