/*
 * Shows a door lock device's state and lets the user clear its low-battery flag. On resume the
 * activity registers itself as the engine's state and low-power listener and starts a status query
 * on a background thread; on pause it unregisters. Each engine callback becomes a Handler message,
 * so the UI work runs on the thread whose looper the Handler was bound to when the activity was
 * built. A status notice for this device triggers a new query. A query reply is parsed into the
 * lock and magnetic fields, which pick the icon and text, and a low-power cancel reply shows or
 * hides the battery icon.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavia.home.comm.msg.LowPowerCancelRsp;
import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.tordavia.home.homeengine.model.event.OnLowPowerCancelRspListener;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

public class DeviceHLSDoorLockActivity extends BaseActivity implements GetDeviceStateListener,OnLowPowerCancelRspListener{
	private DeviceAdvance m_device;
	@ViewInject(id = R.id.lock_state)
	ImageView lock_state;
	@ViewInject(id = R.id.lock_state_description)
	TextView lock_state_description;
	@ViewInject(id = R.id.lowbattery)
	ImageView lowbattery; 

	/**
	 * Last value from ID code 0x1003; stays null until a query reply carries that code.
	 */
	private String lock;
	/**
	 * Last value from ID code 0x1005; while null, setDoorState shows the door as open.
	 */
	private String magneticlock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_hls_door_lock);
		// If this extra is absent, query() does nothing.
		m_device = (DeviceAdvance) this.getIntent().getSerializableExtra("DEVICE_HLS_LOCKDOOR");
		lowbattery.setOnClickListener(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Listeners are set here and cleared in onPause, so engine callbacks reach this screen
		// only while it is in the foreground.
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
		HomeService.homeControlEngine.setOnLowPowerCancelRsp(this);
		query();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		HomeService. homeControlEngine.setgetDeviceStateListener(null);
		HomeService.homeControlEngine.setOnLowPowerCancelRsp(null);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		case R.id.lowbattery:
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setMessage(R.string.hls_cancle_low_power)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The reply to this request comes back through onLowPowerState.
								HomeService.homeControlEngine.HLSLowPowerCancelset(m_device.m_device.getDeviceAddr(), m_device.m_device.getDevicePort(),
										m_device.m_device.getDeviceType());
							}
						})
						.setNegativeButton(R.string.no, null)
						.create()
						.show();
		}
	}
	/**
	 * Maps one (ID, operate) pair onto screen state. For 0x1005, 0 gives "magneticislock" and 1
	 * gives "magneticunlock". Operate codes other than 0 and 1, and unknown ID codes, leave
	 * everything as it was.
	 */
	private void setHLSStatus(int IDCode, int OperateCode) {
		switch (IDCode) {
		case 0x1003:
			if (OperateCode == 0) lock = "lockunlock";
			else if (1 == OperateCode) lock = "lockislock";
			break;
		case 0x1005:
			if (OperateCode == 0) magneticlock = "magneticislock";
			else if (1 == OperateCode) magneticlock = "magneticunlock";
			break;
		case 0x1006:
			if (OperateCode == 0) lowbattery.setVisibility(View.VISIBLE);
			else if (1 == OperateCode) lowbattery.setVisibility(View.INVISIBLE);
			break;

		}
	}
	public void query() {
		if (m_device != null) {
			// The status query runs on a new thread so the caller does not wait for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 设备状态查询
					HomeService.homeControlEngine.statusQuery(m_device.m_device);
				}
			}).start();
		}
	}
	private static final int UPDATE_UI_STATE_UP = 0; // 状态上报更新ui
	private static final int UPDATE_UI_STATE_QUREY = 1; // 状态查询更新ui
	private static final int UPDATE_POWERCANCLE_STATE_QUREY = 2; // LOWpowerCancle
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_UP: {
				StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
				// A notice is not applied directly: if its address and port match this device, a
				// full query is sent and the reply updates the screen.
				if (m_device.m_device.getDeviceAddr().equals(m_noticeRsp.getDeviceAddr()) && m_device.m_device.getDevicePort() == m_noticeRsp.getDevicePort()) {
					query();
				}
				break;
			}
			case UPDATE_UI_STATE_QUREY: {
				StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
				if (m_queryRsp.getResultCode() == 0) {
					Integer[] attachCodes = m_queryRsp.getAttachCode();
					if (m_device.m_device.getDeviceAddr().equals(m_queryRsp.getDeviceAddr()) && m_device.m_device.getDevicePort() == m_queryRsp.getDevicePort()) {
						// Index 0 is skipped and the rest is read as pairs. For a length of 6, the
						// pairs are (1,2) and (3,4), and the unpaired index 5 is dropped because
						// of the i < length - 1 bound.
						for (int i = 1; i < attachCodes.length - 1; i += 2)
							setHLSStatus(attachCodes[i], attachCodes[i + 1]);
						// Runs once, after every pair has been applied, so the two door fields are
						// combined into one view.
						setDoorState();
					}
				}
				break;
			}
			case UPDATE_POWERCANCLE_STATE_QUREY:{
				LowPowerCancelRsp rsp = (LowPowerCancelRsp) msg.obj;
				if(rsp.getResultCode() == 0){
					lowbattery.setVisibility(View.INVISIBLE);
				}else{
					lowbattery.setVisibility(View.VISIBLE);
				}
				
			}
				break;
			}
		}

		private void setDoorState() {
			// The magnetic reading wins: an unlocked or missing value shows the door as open. Only
			// otherwise does the lock field choose between closed and locked, and any other lock
			// value leaves the image unchanged.
			if ("magneticunlock".equals(magneticlock)||magneticlock==null) {
				lock_state.setImageResource(R.drawable.hls_lock_open);
				lock_state_description.setText(R.string.hls_lock_open);
			} else {
				if ("lockunlock".equals(lock)) {
					lock_state.setImageResource(R.drawable.hls_lock_close);
					lock_state_description.setText(R.string.hls_lock_close);
				} else if ("lockislock".equals(lock)) {
					lock_state.setImageResource(R.drawable.hls_lock_locked);
					lock_state_description.setText(R.string.hls_lock_locked);
				}
			}
		}

	};
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		// The handler reads what to identify the callback type and obj to get the response.
		Message msg = this.m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_UP;
		msg.obj = m_statusnoticersp;
		this.m_Handler.sendMessage(msg);		
	}

	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		Message msg = this.m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_QUREY;
		msg.obj = m_statusqueryrsp;
		this.m_Handler.sendMessage(msg);
	}

	@Override
	public void onLowPowerState(LowPowerCancelRsp m_LowPowerCancelRsp) {
		Message msg = this.m_Handler.obtainMessage();
		msg.what = UPDATE_POWERCANCLE_STATE_QUREY;
		msg.obj = m_LowPowerCancelRsp;
		this.m_Handler.sendMessage(msg);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A touch-down that no child view consumed closes the screen.
			onBackPressed();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
