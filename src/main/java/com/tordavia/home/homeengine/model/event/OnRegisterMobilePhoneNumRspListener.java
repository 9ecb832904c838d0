/*
 * Single callback receiving the reply to registering a mobile phone number.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.RegisterMobilePhoneNumRsp;

public interface OnRegisterMobilePhoneNumRspListener {
    void OnMobilePhoneNumRsp(RegisterMobilePhoneNumRsp msg);
}
