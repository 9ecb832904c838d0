// Stand-in for the speech SDK's init callback (com.iflytek.cloud.InitListener), which is not served.
package com.iflytek.cloud;

public interface InitListener {
	/** code 0 = ready */
	void onInit(int code);
}
