/*
 * Builds one row of a scene editor: the constructor inflates a name label and a value view, and
 * setSingleSceneQueryRspAnalyze fills both from a scene query result. The value view shows text,
 * an icon or a percentage, chosen by the result's analysis type and switch state. currentValue
 * keeps the raw level shown, for callers that read it after the row is filled.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.syderix.youwu.R;

public class SceneEditSublItem extends BaseEditSenceItem {
	
	private TextView text;
	public TextView valuetext;
	public int currentValue;
	public String associateAudio;

	public SceneEditSublItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scene_edit_sub_item, this);
		text = (TextView) findViewById(R.id.dimming_Item_text);
		valuetext = (TextView) findViewById(R.id.sceneEdit_valuetxt);
	}

	public SceneEditSublItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scene_edit_sub_item, this);
		text = (TextView) findViewById(R.id.dimming_Item_text);
		valuetext = (TextView) findViewById(R.id.sceneEdit_valuetxt);
	}

	public void setSingleSceneQueryRspAnalyze(
			SingleSceneQueryRspAnalyze m_SingleSceneQueryRspAnalyze) {
		// Stores the result in the inherited field before any view is touched. A device name wins
		// over a group name, and if both are null the label keeps its previous text.
		this.m_SingleSceneQueryRspAnalyze = m_SingleSceneQueryRspAnalyze;
		if(m_SingleSceneQueryRspAnalyze.m_device != null)
		{
			text.setText(m_SingleSceneQueryRspAnalyze.m_device
					.getCtrlOrLnglnkDevName());
		}
		else if(m_SingleSceneQueryRspAnalyze.m_groupinfo != null)
		{
			text.setText(m_SingleSceneQueryRspAnalyze.m_groupinfo
					.getGroupName());
		}

		switch (m_SingleSceneQueryRspAnalyze.AnalyzeTyepe) {
		case SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT:
			// Only an open switch shows a value. App attribute 3 shows the execute text; any other
			// attribute shows an 88 by 88 icon, sized in pixels because LayoutParams sizes are in
			// pixels.
			if (SingleSceneQueryRspAnalyze.SWTICH_OPEN == m_SingleSceneQueryRspAnalyze.SwitchType) {
				if (3 == m_SingleSceneQueryRspAnalyze.m_device.getAppAttr()) {
					valuetext.setText(R.string.execute);
				} else {
					ViewGroup.LayoutParams lp = valuetext.getLayoutParams();
					lp.width = 88;
					lp.height = 88;
					valuetext.setLayoutParams(lp);
					valuetext.setBackgroundResource(R.drawable.device04);
					valuetext.setY(30);
				}
				// When the switch is not open, currentValue keeps whatever it held before.
				currentValue = m_SingleSceneQueryRspAnalyze.RGBVaule;
			} else {
				valuetext.setText(R.string.overlook);
			}
			break;
		case SingleSceneQueryRspAnalyze.UPNP_EQUIPMENT:
			if (SingleSceneQueryRspAnalyze.SWTICH_OPEN == m_SingleSceneQueryRspAnalyze.SwitchType) {
				valuetext.setText(m_SingleSceneQueryRspAnalyze.associateAudio);
			} else {
				valuetext.setText(R.string.overlook);
			}
			break;
		case SingleSceneQueryRspAnalyze.ZIGBEE_GROUP_EQUIPMENT:
			ViewGroup.LayoutParams lp = valuetext.getLayoutParams();
			lp.width = 118;
			lp.height = 138;
			valuetext.setLayoutParams(lp);
			valuetext.setBackgroundResource(R.drawable.device22);
			valuetext.setY(10);
			valuetext.setText("");
			
			break;
		default:
			// Scales the 0 to 255 level to a whole percent with integer division: 128 gives 12800
			// / 255 = 50, so the row shows 50%.
			valuetext
					.setText(m_SingleSceneQueryRspAnalyze.DimmingParameters * 100
							/ 255 + "%");
			currentValue = m_SingleSceneQueryRspAnalyze.DimmingParameters;
			break;
		}
	}
}
