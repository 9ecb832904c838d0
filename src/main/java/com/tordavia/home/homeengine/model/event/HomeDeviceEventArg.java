/*
 * Base event payload holding a single device reference in the public field bhd.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.BaseHomeDevice;

public class HomeDeviceEventArg {
    public BaseHomeDevice bhd;

    public HomeDeviceEventArg(BaseHomeDevice bhd) {
        this.bhd=bhd;
    }
}
