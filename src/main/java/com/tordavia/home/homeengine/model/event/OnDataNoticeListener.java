/*
 * Single callback receiving a StatusNoticeRsp that carries device state.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.StatusNoticeRsp;

public interface OnDataNoticeListener {
    void onGetDeviceState(StatusNoticeRsp data);
}
