/*
 * Callback pair that receives the reply to a get and to a set of NetAmpBtCode.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.GetNetAmpBtCodeRsp;
import com.tordavia.home.comm.msg.SetNetAmpBtCodeRsp;

public interface OnGetNetAmpBtCodeRspListener {
    void onGetNetAmpBtCodeRsp(GetNetAmpBtCodeRsp data);
    void onSetNetAmpBtCodeRsp(SetNetAmpBtCodeRsp data);


}
