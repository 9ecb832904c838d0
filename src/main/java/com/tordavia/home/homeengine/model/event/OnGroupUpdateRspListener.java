/*
 * Callbacks for three reply messages: group name update, device name update and group-device
 * association; the association callback has the same signature as the one in
 * OnDeviceAddRspListener.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.DeviceUpdateRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.GroupUpdateRsp;

public interface OnGroupUpdateRspListener {
    //修改组名
    void onGroupUpdateRsp(GroupUpdateRsp data);

    //修改设备名
    void onDeviceUpdateRsp(DeviceUpdateRsp data);

    //群组关联设备应答
    void  onGroupAssociateDeviceRsp(GroupAssociateDeviceRsp data);
}
