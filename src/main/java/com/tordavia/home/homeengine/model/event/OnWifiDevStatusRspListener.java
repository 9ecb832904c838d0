/*
 * Single callback receiving a WifiDevStatusRsp that carries Wi-Fi device state.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.WifiDevStatusRsp;

public interface OnWifiDevStatusRspListener   {
    void onGetDeviceState(WifiDevStatusRsp data);
}
