/*
 * Callbacks for adding devices, each taking one reply message: a device add reply, a
 * group-associate-device reply, a ZgDevJoinNwkSuccessNotifySyntax notice, and an online status
 * query reply.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.DeviceAddRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.OnLineStatusQueryRsp;
import com.tordavia.home.comm.msg.ZgDevJoinNwkSuccessNotifySyntax;

public interface OnDeviceAddRspListener {
    //新增设备应答
    void onDeviceAddRsp(DeviceAddRsp data);

    //群组关联设备应答
    void onGroupAssociateDeviceRsp(GroupAssociateDeviceRsp data);

    void onZgDevJoinNwkSuccessNotifySyntax(ZgDevJoinNwkSuccessNotifySyntax data);

    void onLineStatusQueryRsp(OnLineStatusQueryRsp data);
}
