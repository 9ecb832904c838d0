/*
 * Integer codes compared against Device.getAppAttr() by DeviceAdvance.checkDeviceAppAttr;
 * SuperSence.checkSceneType uses the same numbers as literals.
 */
package com.tordavia.home.homeengine.model;

public abstract class SuperAppAttrType {
	public final static int LIGHT = 0;
	public final static int VIDEO = 1;
	public final static int SAFE = 2;
	public final static int SUITABLE = 3;
	public final static int MONITOR = 4;
	public final static int VIDEOSERVICE = 5;
	//panel of sence mode
	public final static int SCENEMODEPANEL = 10;
	public final static int UNKNOWN = 0XFF;

}
