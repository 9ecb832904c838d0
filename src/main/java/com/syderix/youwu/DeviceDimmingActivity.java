/*
 * Shows a dimmer's level on a bar from 0 to 255 with a percentage label, sends the new level to
 * the home engine when the user lets go, and keeps the bar in step with the device. The activity
 * registers itself as the engine's device-state listener and asks for the state on each resume
 * from a new thread. Every notice or query reply is forwarded through a Handler, so the bar is
 * updated on the main thread that created it. The level sent is also set as the result under
 * dimmingParameter.
 */
package com.syderix.youwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @描述：调光器
 */
public class DeviceDimmingActivity extends BaseActivity implements GetDeviceStateListener {
	
	@ViewInject(id = R.id.seekBar)
	private SeekBar seekCircle;

	@ViewInject(id = R.id.textProgress)
	private TextView textProgress;

    public static final String action = "dimming.action";
	
    private Device m_device;
    
    /**
     * Level to send on release. It is seeded from the bar when a touch starts and updated only by
     * user drags, so bar moves caused by incoming state do not change it.
     */
    private int draggingprogress;
    
    public static final int UPDATE_UI_STATE_UP=0;
    
    public static final int UPDATE_UI_STATE_QUREY=1;
    
    private DeviceDimmingActivity_Handler m_Handler;
    
    public static  int mProgressValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_device_dimming);
		m_Handler=new DeviceDimmingActivity_Handler(this);
		// The bar runs from 0 to 255, and updateText scales that range to a percentage.
		seekCircle.setMax(255);
		m_device = (Device) getIntent().getSerializableExtra("DEMMING_STATE_PASS_DATE");
		if (m_device != null) {
			seekCircle.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				// Sends the level of the last drag, or the shown level when the touch did not
				// move the bar.
				@Override
				public void onStopTrackingTouch(SeekBar seek) {
	            	// 松手后 发送调节信息
                	//运行发送调光数值
					HomeService.homeControlEngine.DimmingEquipmentlControl(m_device, draggingprogress);
					 Intent intent = getIntent();
					 intent.putExtra("dimmingParameter",draggingprogress);
             		 setResult(RESULT_OK, intent);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					draggingprogress = arg0.getProgress();
				}
				
				@Override
				public void onProgressChanged(SeekBar seek, int progress,
						boolean fromUser) {
					if (fromUser) {
                		// 触屏拖动
              	      draggingprogress=progress;
                      // 更新文本
                      updateText();
                }
				
				}
			});
			// The listener is registered only when the device is present, so the handler's use of
			// m_device never sees null.
			HomeService.homeControlEngine.setgetDeviceStateListener(this);
		}

	}
	private void updateText() {
		if (textProgress != null && seekCircle != null) {
			int progress = seekCircle.getProgress();
			
			// Truncated percentage of 255: progress 128 gives 50.19, shown as 50%, and 255 gives
			// 100%.
			float real = ((progress / 255.f))*100 ;
			
			textProgress.setText(((int) real)+"%");
		}
	}
 	@Override
 	protected void onResume() {
 		query();
 		super.onResume();
 	}
    public void query() {
		// 查询设备状态
		if (m_device != null) {

			// The status query runs on a separate thread rather than the UI thread; its answer
			// comes back through onGetDeviceStateByQuery.
			new Thread(new Runnable() {
				public void run() {
				    HomeService.homeControlEngine.statusQuery(m_device);
			}
			}).start();
		

		}
	}
	
	@Override
	protected void onDestroy() {
		// Removed only if this screen still holds it; the screen below may have registered since.
		if (HomeService.homeControlEngine.getDeviceStateListener == this) {
			HomeService.homeControlEngine.setgetDeviceStateListener(null);
		}
		// Pending state messages are dropped so none reaches the handler after the screen is gone,
		// since the handler keeps a direct reference to this activity.
		m_Handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		  // Both callbacks only package the reply into a message; all view work happens in
		  // handleMessage on the main thread.
		  Message msg = m_Handler.obtainMessage();
        msg.what=UPDATE_UI_STATE_UP;
        msg.obj=m_statusnoticersp;
        m_Handler.sendMessage(msg);
	}
	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		  Message msg = m_Handler.obtainMessage();
	        msg.what=UPDATE_UI_STATE_QUREY;
	        msg.obj=m_statusqueryrsp;
	        m_Handler.sendMessage(msg);
	}
	 static class DeviceDimmingActivity_Handler extends Handler {
	    	
	    	public DeviceDimmingActivity m_DeviceDimmingActivity;
	    	
	    	DeviceDimmingActivity_Handler(DeviceDimmingActivity dimming){
	    		m_DeviceDimmingActivity=dimming;
	    	}
	    	@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case UPDATE_UI_STATE_UP:
					StatusNoticeRsp m_noticeRsp=(StatusNoticeRsp)msg.obj;
					// A notice is applied only when address and port both match this dimmer. Index
					// 2 of the attach code is the level, and shorter arrays are ignored. Setting
					// the bar from code does not pass fromUser, so updateText is called here to
					// refresh the label.
					if (m_DeviceDimmingActivity.m_device.getDeviceAddr().equals(m_noticeRsp.getDeviceAddr()) && m_DeviceDimmingActivity.m_device.getDevicePort() == m_noticeRsp.getDevicePort()) {
	                Integer[] swtichcodearry = m_noticeRsp.getAttachCode();
		            if (swtichcodearry.length > 2) {
		            	m_DeviceDimmingActivity.seekCircle.setProgress(swtichcodearry[2]);
		            	m_DeviceDimmingActivity.updateText();
		            }
				 }
					break;
				// A query reply goes through the same address, port and length checks as a notice
				// and sets the bar the same way.
				case UPDATE_UI_STATE_QUREY:
					StatusQueryRsp m_queryRsp=(StatusQueryRsp)msg.obj;
					if (m_DeviceDimmingActivity.m_device.getDeviceAddr().equals(m_queryRsp.getDeviceAddr()) && m_DeviceDimmingActivity.m_device.getDevicePort() == m_queryRsp.getDevicePort()) {
		               Integer[] swtichcodearry = m_queryRsp.getAttachCode();
			            if (swtichcodearry.length > 2) {
			            	m_DeviceDimmingActivity.seekCircle.setProgress(swtichcodearry[2]);
			            	m_DeviceDimmingActivity.updateText();
			            }
					 }
					break;
				}
			}
		}

	
}
