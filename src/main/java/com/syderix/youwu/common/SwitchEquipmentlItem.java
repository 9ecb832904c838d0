/*
 * A scene-editor row with an on/off button for a switch device, inflated from XML.
 * setSingleSceneQueryRspAnalyze must run first, because the name label, clicks and control
 * commands all read the stored result's device. Each click flips the state and redraws the button.
 * It also writes the new state back into the result's SwitchType and sends a live switch command
 * through HomeService.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.syderix.youwu.R;
import com.syderix.youwu.service.HomeService;

public class SwitchEquipmentlItem extends BaseEditSenceItem implements View.OnClickListener  {

	public static final int ITEM_OPEN = 1;
	public static final int ITEM_CLOSE = 0;
	private TextView text;
	private Button m_imageButton;
	/**
	 * Last state drawn; onClick compares it with ITEM_OPEN to pick the next state.
	 */
	int SwitchEquipmentlItemState;

	public SwitchEquipmentlItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.switch_button_item, this);
		text = (TextView) findViewById(R.id.SwitchEquipmentlItem_text);
		m_imageButton = (Button) findViewById(R.id.SwitchEquipmentlItem);
		m_imageButton.setOnClickListener(this);
	}
	
	public void setSingleSceneQueryRspAnalyze(SingleSceneQueryRspAnalyze m_SingleSceneQueryRspAnalyze)
	{
		this.m_SingleSceneQueryRspAnalyze = m_SingleSceneQueryRspAnalyze;
		// Draws the stored switch type without sending a command, unlike setSwitchEquipmentlItem.
		updateView(m_SingleSceneQueryRspAnalyze.SwitchType);
		text.setText(m_SingleSceneQueryRspAnalyze.m_device.getCtrlOrLnglnkDevName());	
	}
	
	/**
	 * Besides redrawing, this sends a live control command: ITEM_OPEN switches on, any other
	 * value switches off.
	 */
	public void setSwitchEquipmentlItem (int swichValue){
		updateView(swichValue);
		if (swichValue == ITEM_OPEN) {
			HomeService.homeControlEngine.SwitchEquipmentlControl(m_SingleSceneQueryRspAnalyze.m_device, true);
		}
		else
		{
			HomeService.homeControlEngine.SwitchEquipmentlControl(m_SingleSceneQueryRspAnalyze.m_device, false);
		}
	}
	
	/**
	 * Also mirrors the value into the shared result, so any holder of that object sees the edited
	 * state.
	 */
	public void updateView(int value) {
		SwitchEquipmentlItemState = value;
		m_SingleSceneQueryRspAnalyze.SwitchType = SwitchEquipmentlItemState;
		if (ITEM_OPEN == value) {
			m_imageButton.setBackgroundResource(R.drawable.edit_sence_radio_open);
		} else {
			m_imageButton.setBackgroundResource(R.drawable.edit_sence_radio_close);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the switch button is registered with this listener, in the constructor.
		switch (v.getId()) {
		case R.id.SwitchEquipmentlItem:
			// A state that is not exactly ITEM_OPEN toggles to ITEM_OPEN.
			if (SwitchEquipmentlItemState == ITEM_OPEN)
			{
				setSwitchEquipmentlItem(ITEM_CLOSE);
				m_SingleSceneQueryRspAnalyze.SwitchType = ITEM_CLOSE;
			}
			else
			{
				setSwitchEquipmentlItem(ITEM_OPEN);
				m_SingleSceneQueryRspAnalyze.SwitchType = ITEM_OPEN;
			}
			break;
		default:
			break;
		}
		
	}

}
