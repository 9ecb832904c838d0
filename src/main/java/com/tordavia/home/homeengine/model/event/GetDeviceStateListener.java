/*
 * Device state callbacks: one takes a status notice, the other a status query reply.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;

public interface GetDeviceStateListener {
	void onGetDeviceState(StatusNoticeRsp data);
	void onGetDeviceStateByQuery(StatusQueryRsp data);
}
