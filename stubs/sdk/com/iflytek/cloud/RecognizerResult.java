// Stand-in for the speech SDK's result holder (com.iflytek.cloud.RecognizerResult), which is not
// served: the recognized text as dictation JSON.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
