/*
 * Single callback receiving the LowPowerCancelRsp message.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.LowPowerCancelRsp;

public interface OnLowPowerCancelRspListener {

    void onLowPowerState(LowPowerCancelRsp msg);
}
