/*
 * Holds one room's display settings and its devices and scenes, split into several typed lists
 * plus single Device and scene fields. All fields are public with no defaults, so the lists are
 * null until a caller assigns them.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.db.model.Device;

import java.util.List;

public class Room {
	public String floor;
	public String name;
	public String showname;
	public String CustomBackgroundPath;
	public int AssociateBackgroundImageID;
	public int AssociateIconID;
	public int isShowRealScence;

	public int isshow;
	public List<DeviceAdvance> DeviceList;
	public List<DeviceAdvance> environmentDeviceList;
	public List<DeviceAdvance> lightDeciceList;
	public List<DeviceAdvance> funDeviceList;
	public List<DeviceAdvance> UpnpDeviceList;
	public Device m_air_cleaner;
	public Device m_airquality_detector;
	public Device hm;

	public List<SuperSence> environmentSceneandSetList;
	public List<SuperSence> lightSceneandSetList;
	public List<SuperSence> funSceneandSetList;

	public List<SuperSence> sceneandSetList;

	public SuperSence CloseLightScene;
	public SuperSence openLightScene;
	public SenceAdvance timerScene;
	public List<SuperSence> SceneopencloseLightList;// 这个list包含closeLight和openLight
	public List<SenceAdvance> ConfigurableSceneList;

}
