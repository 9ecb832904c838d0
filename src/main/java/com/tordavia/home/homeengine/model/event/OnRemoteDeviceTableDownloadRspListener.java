/*
 * Callbacks for downloading the remote device table: raw received bytes, the download reply
 * message, and the download-finished request.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.DevTableDownloadFinishReq;
import com.tordavia.home.comm.msg.RemoteDeviceTableDownloadRsp;

public interface OnRemoteDeviceTableDownloadRspListener {
    void OnRemoteReceive(byte[] msg);
    void OnRemoteDeviceTableDownloadRsp(RemoteDeviceTableDownloadRsp data);
    void OnDevTableDownloadFinishReq(DevTableDownloadFinishReq dev);
}
