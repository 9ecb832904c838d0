/*
 * Callback for a user registration result code; it returns an int to its caller.
 */
package com.tordavia.home.homeengine.model.event;

public interface OnUserRegisterRspListener  {

    int  onUserRegisterRs(int code);
}
