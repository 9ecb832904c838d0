/*
 * Event payload that adds an on/off flag to the device reference held by HomeDeviceEventArg.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.BaseHomeDevice;

public class AlarmDeviceEventArg extends HomeDeviceEventArg {
    public boolean isOn;
    public AlarmDeviceEventArg(BaseHomeDevice bhd,boolean isOn) {
        super(bhd);
        this.isOn=isOn;
    }
}
