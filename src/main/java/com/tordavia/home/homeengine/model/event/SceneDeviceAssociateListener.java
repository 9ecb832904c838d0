/*
 * Callbacks for replies about scene and device association: associating device info with a scene,
 * device role (typed as a role query reply), parameter set, and scene-device association set, plus
 * an on/off switch control notice request. Each callback takes one message and returns nothing.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.DeviceInfoAssociateSceneSetRsp;
import com.tordavia.home.comm.msg.DeviceParameterSetRsp;
import com.tordavia.home.comm.msg.DeviceRoleQueryRsp;
import com.tordavia.home.comm.msg.OnOffSwitchControlNoticeReq;
import com.tordavia.home.comm.msg.SceneDeviceAssociateSetRsp;

public interface SceneDeviceAssociateListener {

    void onDeviceInfoAssoicateSceneSetRsp(DeviceInfoAssociateSceneSetRsp data);

    void  onDeviceRoleSetRsp(DeviceRoleQueryRsp msg);

    void  onDeviceParameterSetRsp(DeviceParameterSetRsp msg);

    void  onSceneDeviceAssociateSetRsp(SceneDeviceAssociateSetRsp msg);

    void  onOnOffSwitchControlNoticeReq(OnOffSwitchControlNoticeReq msg);
}
