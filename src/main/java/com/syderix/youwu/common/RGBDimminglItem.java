/*
 * A scene-edit item with three seek bars for red, green and blue, each ranging from 0 to 255.
 * setSingleSceneQueryRspAnalyze must run before any progress change, because onProgressChanged
 * dereferences the stored response. That method unpacks the response's RGBVaule int into a speed
 * byte and three channel bytes, moves the bars, and shows the device name. Every progress change
 * repacks the four bytes into RGBVaule. Only changes made by the user also send that value to the
 * device through HomeService.homeControlEngine.RGBDimmingControl.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.syderix.youwu.R;
import com.syderix.youwu.service.HomeService;

public class RGBDimminglItem extends BaseEditSenceItem  implements SeekBar.OnSeekBarChangeListener
{
	
	private TextView text;
	private SeekBar seekBar_Red;
	private SeekBar seekBar_Geeen;
	private SeekBar seekBar_Bule;
	

	public RGBDimminglItem(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		layoutInflater.inflate(R.layout.rgb_dimming_item, this); 
		
		 text = (TextView) this
		 .findViewById(R.id.dimming_Item_text);
		 
		 seekBar_Red = (SeekBar) this.findViewById(R.id.seekBarRed);
		 // A maximum of 255 lets each bar span one unsigned byte.
		 seekBar_Red.setMax(255);
		 seekBar_Red.setOnSeekBarChangeListener(this);
		 
		 seekBar_Geeen = (SeekBar) this.findViewById(R.id.seekBarGreen);
		 seekBar_Geeen.setMax(255);
		 seekBar_Geeen.setOnSeekBarChangeListener(this);
		 
		
		 seekBar_Bule = (SeekBar) this.findViewById(R.id.seekBarBlue);
		 seekBar_Bule.setMax(255);
		 seekBar_Bule.setOnSeekBarChangeListener(this);
	}
	/**
	 * These fields hold unsigned 0–255 values. Dimmingspeed is read from the response and written
	 * back unchanged on every repack.
	 */
	int redvalue;
	int greenvalue;
	int bulevalue;
	int Dimmingspeed;
	
	int currentValue;
	public void setSingleSceneQueryRspAnalyze(SingleSceneQueryRspAnalyze m_SingleSceneQueryRspAnalyze) {  
 	    this.m_SingleSceneQueryRspAnalyze = m_SingleSceneQueryRspAnalyze;  
		int allvalue = m_SingleSceneQueryRspAnalyze.RGBVaule;
		// Byte 3 of the array is the speed, byte 2 red, byte 1 green and byte 0 blue. Adding 256
		// and taking the remainder of 256 turns a signed byte into 0–255, so -1 becomes 255 and
		// 100 stays 100.
		byte[] allvaluearry = DataConvUtil.intToByteArray(allvalue);
		Dimmingspeed = (allvaluearry[3]+256)%256;
		redvalue = (allvaluearry[2]+256)%256;
		greenvalue = (allvaluearry[1]+256)%256;
		bulevalue= (allvaluearry[0]+256)%256;
		
		// A programmatic setProgress also fires onProgressChanged when the value changes; it
		// updates the values but sends no control command.
		seekBar_Red.setProgress(redvalue);
		seekBar_Geeen.setProgress(greenvalue);
		seekBar_Bule.setProgress(bulevalue);
		
	    text.setText(m_SingleSceneQueryRspAnalyze.m_device.getCtrlOrLnglnkDevName()); 
	}  
	
	@Override  
	public void onProgressChanged(SeekBar seekBar, int progress,  
	                boolean fromUser) {  
		// Only changes made by the user are sent.
		switch(seekBar.getId()){
		case R.id.seekBarRed:
			 redvalue=progress;
			break;
		case R.id.seekBarGreen:
			 greenvalue=progress;
			break;
       case R.id.seekBarBlue:
			 bulevalue = progress;
			break;			
		}
		
		// The four bytes are rebuilt in the same order they were unpacked. Casting 200 to byte
		// gives -56, which the +256 %256 step in setSingleSceneQueryRspAnalyze turns back into
		// 200.
		byte[] allvaluearry = new byte[4];
		allvaluearry[3] =(byte) Dimmingspeed;
		allvaluearry[2] =(byte)redvalue;
		allvaluearry[1] =(byte)greenvalue;
		allvaluearry[0] = (byte)bulevalue;
		m_SingleSceneQueryRspAnalyze.RGBVaule = DataConvUtil.byteArrayToInt(allvaluearry);
		if (fromUser) {
			HomeService.homeControlEngine.RGBDimmingControl(m_SingleSceneQueryRspAnalyze.m_device, m_SingleSceneQueryRspAnalyze.RGBVaule);
		}

	}  
	@Override  
	public void onStartTrackingTouch(SeekBar seekBar) { 
		} 
	@Override  
	public void onStopTrackingTouch(SeekBar seekBar) {  
	}
}
