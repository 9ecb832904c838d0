/*
 * Controls one bulb through a colour ring and a brightness bar, sends each change to the home
 * engine, and hands the chosen colour, mode and brightness back to the caller when the screen
 * closes. The ring's two down callbacks and the bar's release each build a BulbControl call from
 * the ring's current colour and the bar's progress. A tap on the refresh image sets refreshRgb and
 * makes the ring redraw.
 */
package com.syderix.youwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.syderix.youwu.common.BulbRingColor;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @描述：灯泡
 */
public class DeviceBulbActivity extends BaseActivity{
	 @ViewInject(id = R.id.color)  
	 BulbRingColor color;
	 @ViewInject(id = R.id.seekbar)  
	 SeekBar seekbar;
	 @ViewInject(id = R.id.refresh)   
	 ImageView refresh;
	 private int brightnessvalue;
	 /**
	  * Last state reported by OnLightDown. It stays false until that callback fires, so the result
	  * then reports 2 for rgborwhite.
	  */
	 private boolean  mBtnstate;
	 private int mGroupID;
	 private int mGroupType;
	  public DeviceAdvance m_device;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_bulb);
		m_device = (DeviceAdvance) getIntent().getSerializableExtra("DEVICE_BULB");
		// The bar starts at 50 whatever the bulb's actual brightness is.
		brightnessvalue=50;
		seekbar.setProgress(brightnessvalue);
		 mGroupID=m_device.m_device.getDeviceID();
		 mGroupType=m_device.m_device.getDeviceType();
		color.setOnDownActionListener(new BulbRingColor.OnDownActionListener() {
			
			@Override
			public void OnLightDown(boolean  state) {
				  mBtnstate=state;
		    	   HomeService.homeControlEngine.BulbControl("",1,mGroupType, 65283, 4, 4097, mGroupID, 4098, 1, 16385, color.getRgb(), 16386, seekbar.getProgress());
				}
			@Override
			public void OnBulbDown(boolean state) {
		    	    // When state is false the brightness sent is 0; otherwise it is the bar's
		    	    // progress.
		    	    HomeService.homeControlEngine.BulbControl("",1,mGroupType, 65283, 4, 4097, mGroupID, 4098, state?2:2, 16385, color.getRgb(), 16386, state?seekbar.getProgress():0);
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
              
            	 // Only the release of the bar sends a command; progress changes during the drag
            	 // send nothing.
            	 HomeService.homeControlEngine.BulbControl("",1,mGroupType, 65283, 2, 4097, mGroupID, 4098, 1, 16385, color.getRgb(), 16386, arg0.getProgress());    
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });
		
		  refresh.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                color.refreshRgb = true;
	                color.invalidate();
	            }
	        });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onBackPressed();
            return true;
    }
   
    return super.onTouchEvent(event);
	}

	@Override
	   public void onBackPressed() {
	         Intent intent = new Intent();
	         intent.putExtra("rgbValue", color.getRgb());;
	         intent.putExtra("rgborwhite", mBtnstate?1:2);
	         intent.putExtra("rgbbrightness",seekbar.getProgress());
	         setResult(RESULT_OK, intent);
	         finish();
	       }
}
