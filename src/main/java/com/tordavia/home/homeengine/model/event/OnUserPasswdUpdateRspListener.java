/*
 * Callback for the password update reply; it returns an int to its caller.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.UserPasswordUpdateRsp;

public interface  OnUserPasswdUpdateRspListener{

    int onPasswdUpdateRsp(UserPasswordUpdateRsp data);
}
