/*
 * Callbacks for a current-version query reply and for the integer results of upgrade and reset.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.CurrentVersionQueryRsp;

public interface OnInforActivityRspListener {
    void CurrentVersionQuery(CurrentVersionQueryRsp data);

    void onUpgradeRsp(int Result);

    void onResetRsp(int Result);
}
