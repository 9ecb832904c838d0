package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.syderix.youwu.R;
import com.syderix.youwu.service.HomeService;

/**
 * Scene-editing row with a slider for one dimmable device. Every progress change is written into
 * the scene data, and changes made by the user are also sent to the device immediately.
 */
public class DimminglItem extends BaseEditSenceItem implements SeekBar.OnSeekBarChangeListener{

	private SeekBar seekBar_lineout1;
	private TextView text;
	int currentValue;

	
	public DimminglItem(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dimming_button_item,this);
		text = (TextView)findViewById(R.id.dimming_Item_text);
		seekBar_lineout1 = (SeekBar) findViewById(R.id.seekBar);
		// Range 0 to 255. The slider value is stored as-is in DimmingParameters.
		seekBar_lineout1.setMax(255);
		seekBar_lineout1.setOnSeekBarChangeListener(this);
	}

	/**
	 * The field is assigned before setProgress because setProgress can call onProgressChanged, and
	 * that reads the field.
	 */
	public void setSingleSceneQueryRspAnalyze(SingleSceneQueryRspAnalyze m_SingleSceneQueryRspAnalyze){
	   	this.m_SingleSceneQueryRspAnalyze = m_SingleSceneQueryRspAnalyze;
	  	seekBar_lineout1.setProgress(m_SingleSceneQueryRspAnalyze.DimmingParameters);
	  	text.setText(m_SingleSceneQueryRspAnalyze.m_device.getCtrlOrLnglnkDevName());
	}
	

	@Override 
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		 // Only progress changes made by the user send a control command.
		 m_SingleSceneQueryRspAnalyze.DimmingParameters = progress;
		 if (fromUser) {
			 HomeService.homeControlEngine.DimmingEquipmentlControl(m_SingleSceneQueryRspAnalyze.m_device,progress);
		 }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { 
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
