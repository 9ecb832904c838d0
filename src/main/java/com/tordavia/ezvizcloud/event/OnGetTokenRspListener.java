/*
 * Callbacks from EzvizcloudEngine: the connect result, then parsed token replies.
 */
package com.tordavia.ezvizcloud.event;

import com.tordavia.home.comm.msg.GetTokenRsp;

public interface OnGetTokenRspListener {
    void OnConnectEzviz(boolean isConnect);

    void OnGetTokenRsp(GetTokenRsp getTokenRsp);
}
