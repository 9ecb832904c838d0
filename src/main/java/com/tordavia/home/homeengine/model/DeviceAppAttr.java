/*
 * Application categories that checkDeviceAppAttr assigns to devices.
 */
package com.tordavia.home.homeengine.model;

public enum DeviceAppAttr {
	LIGHT, VIDEO, SAFE, SUITABLE, MONITOR, OTHER, UNKNOWN
}
