/*
 * Serializable pairing of a Device with its derived application category and its list of Control
 * entries.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.db.model.Control;
import com.tordavia.home.db.model.Device;

import java.io.Serializable;
import java.util.List;

public class DeviceAdvance implements Serializable {
	public Device m_device;
	public DeviceAppAttr deviceAppAttr;

	/**
	 * Maps device.getAppAttr() from SuperAppAttrType codes. VIDEO and VIDEOSERVICE both give
	 * VIDEO, SAFE and MONITOR both give SAFE, and any other code, such as SCENEMODEPANEL, gives
	 * MONITOR.
	 */
	public static DeviceAppAttr checkDeviceAppAttr(Device device) {
		DeviceAppAttr type;
		switch (device.getAppAttr()) {
		case SuperAppAttrType.LIGHT:
			type = DeviceAppAttr.LIGHT;
			break;
		case SuperAppAttrType.VIDEO:
			type = DeviceAppAttr.VIDEO;
			break;
		case SuperAppAttrType.VIDEOSERVICE:
			type = DeviceAppAttr.VIDEO;
			break;
		case SuperAppAttrType.SAFE:
			type = DeviceAppAttr.SAFE;
			break;
		case SuperAppAttrType.SUITABLE:
			type = DeviceAppAttr.SUITABLE;
			break;
		case SuperAppAttrType.MONITOR:
			type = DeviceAppAttr.SAFE;
			break;
		default:
			type = DeviceAppAttr.MONITOR;
			break;
		}
		return type;
	}

	private static final long serialVersionUID = -3492071698543442624L;

	// control list here
	public List<Control> controlList;
}
