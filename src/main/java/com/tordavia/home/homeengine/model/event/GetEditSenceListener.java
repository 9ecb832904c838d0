/*
 * Scene editing callbacks that receive a result code, a status notice, or single-scene query
 * results together with an order number.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.tordavia.home.comm.msg.StatusNoticeRsp;

import java.util.List;

public interface GetEditSenceListener {
	void onGetResultCode(int index);
	void onGetStateBack(StatusNoticeRsp data);
	void onEditSenceRecvice(List<SingleSceneQueryRspAnalyze> singleSceneQueryRspList,int order) ;
}
