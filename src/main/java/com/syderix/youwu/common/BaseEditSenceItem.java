/*
 * A RelativeLayout with a public SingleSceneQueryRspAnalyze field for callers to set; both
 * constructors only pass through to RelativeLayout.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;

public class BaseEditSenceItem extends RelativeLayout {
	public BaseEditSenceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SingleSceneQueryRspAnalyze m_SingleSceneQueryRspAnalyze;
	public BaseEditSenceItem(Context context) {
		super(context);
	}

}
