// Stand-in for the camera-cloud SDK's firmware version bean (com.videogo.openapi.bean), which is not
// served.
package com.videogo.openapi.bean;

public class EZDeviceVersion {

	private final String currentVersion;
	private final String newestVersion;

	public EZDeviceVersion(String currentVersion, String newestVersion) {
		this.currentVersion = currentVersion;
		this.newestVersion = newestVersion;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getNewestVersion() {
		return newestVersion;
	}
}
