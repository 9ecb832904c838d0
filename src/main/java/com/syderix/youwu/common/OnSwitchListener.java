/*
 * A single callback that hands an Alarm to the listener through onSwitch.
 */
package com.syderix.youwu.common;

import com.syderix.youwu.model.Alarm;

public interface OnSwitchListener
{
	public void onSwitch(Alarm alarm);
}
