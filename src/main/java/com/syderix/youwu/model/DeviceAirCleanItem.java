/*
 * Holds an air-cleaner entry's name, photo value and wind speed; wind control starts disabled on
 * construction.
 */
package com.syderix.youwu.model;

public class DeviceAirCleanItem {
	public String name;
	public int photo;
	public int windspeed;
	public boolean isenablewind;

	public DeviceAirCleanItem(String name, int photo, int windspeed) {
		this.name = name;
		this.photo = photo;
		this.windspeed = windspeed;
		isenablewind = false;
	}

}
