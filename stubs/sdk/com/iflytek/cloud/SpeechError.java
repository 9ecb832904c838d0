// Stand-in for the speech SDK's error (com.iflytek.cloud.SpeechError), which is not served.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + " (error code " + errorCode + ")" : description;
	}
}
