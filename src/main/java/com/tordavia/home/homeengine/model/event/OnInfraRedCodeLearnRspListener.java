/*
 * Single callback receiving the reply to an infrared code learning request.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.InfraRedCodeLearnRsp;

public interface OnInfraRedCodeLearnRspListener {
    void onInfraRedCodeLearnRsp(InfraRedCodeLearnRsp data);
}
