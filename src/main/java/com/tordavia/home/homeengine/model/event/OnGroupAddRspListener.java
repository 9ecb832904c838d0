/*
 * Single callback receiving the GroupAddRsp reply message.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.GroupAddRsp;

public interface OnGroupAddRspListener {
    void onGroupAddRsp(GroupAddRsp data);
}
