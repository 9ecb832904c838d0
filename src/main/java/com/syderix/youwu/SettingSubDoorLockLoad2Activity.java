/*
 * Second wizard step: waits for a live status notice from the lock chosen in step one, then moves
 * on to SettingSubDoorLockLoad3Activity. The activity registers itself as the notice listener of
 * HomeService.homeControlEngine in onResume and removes itself in onStop, so a notice reaches it
 * only between those calls. onGetDeviceState filters notices by device type and posts matching
 * ones to SettingSubDoorLockLoad2_Handler. The handler compares address, port and attach codes
 * against the stored Device, then starts step three with the notice attached.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.event.OnDataNoticeListener;
import com.syderix.youwu.service.HomeService;

public class SettingSubDoorLockLoad2Activity extends Activity implements
		OnClickListener, OnDataNoticeListener {
	SettingSubDoorLockLoad2_Handler m_handle;
	/**
	 * The lock from step one; the handler compares each incoming notice's address and port against
	 * it.
	 */
	Device Devicelock;
	SenceDao m_senceDao;
	/**
	 * The only what value ever sent to m_handle, and the one case handleMessage acts on.
	 */
	protected static final int UPDATE_UI_STATE_BY_NOTICE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock_load2);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources()
				.getString(R.string.load_lock_guid));

		Devicelock = (Device) getIntent().getSerializableExtra(
				"SETTINGSUBDOORLOCK_PASS_DATE1");
		// Created in onCreate, so the handler is bound to the main looper and handleMessage runs
		// on the UI thread whichever thread delivers notices.
		m_handle = new SettingSubDoorLockLoad2_Handler(this);
		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_senceDao == null) {
			m_senceDao = new SenceDao(this);
		}
		// Re-registered on every resume because onStop clears the listener.
		HomeService.homeControlEngine.setOnNoticeListener(this);
	}

	@Override
	protected void onStop() {
		// Unregistering here means a notice arriving while another screen is in front no longer
		// starts step three from this one.
		HomeService.homeControlEngine.setOnNoticeListener(null);
		m_senceDao.closeDB();
		m_senceDao = null;
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback: {
			onBackPressed();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onGetDeviceState(StatusNoticeRsp m_StatusNoticeRsp) {
		// only notices from door lock devices are handled
		if (m_StatusNoticeRsp.getDeviceType() == 4386) {
			// The notice is wrapped in a Message and posted rather than handled here, so matching
			// and startActivity happen on the handler's thread.
			Message msg = m_handle.obtainMessage();
			msg.what = UPDATE_UI_STATE_BY_NOTICE;
			msg.obj = m_StatusNoticeRsp;
			m_handle.sendMessage(msg);
		}
	}

	/**
	 * A static nested class with an explicit activity reference; it reads the activity's
	 * Devicelock and uses the activity as the Context for startActivity.
	 */
	static class SettingSubDoorLockLoad2_Handler extends Handler {
		public SettingSubDoorLockLoad2Activity m_SettingSubDoorLockLoad2Activity;

		SettingSubDoorLockLoad2_Handler(
				SettingSubDoorLockLoad2Activity m_SettingSubDoorLockLoad2Activity) {
			this.m_SettingSubDoorLockLoad2Activity = m_SettingSubDoorLockLoad2Activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_BY_NOTICE: {
				
				StatusNoticeRsp m_StatusNoticeRsp = (StatusNoticeRsp) msg.obj;
				// Stays 0 when the attach code array is empty; otherwise the loop stops on the
				// first 4098 or ends holding the last element. For example, codes {4097, 5, 4098,
				// 33} stop at index 2 with locktype 4098, while {4097, 5} end with 5 and fail the
				// check below.
				int locktype=0;
				// 4098 is the attach code that marks the unlock type
				for (int i = 0; i < m_StatusNoticeRsp.getAttachCode().length; i++) {
					locktype = m_StatusNoticeRsp.getAttachCode()[i];
					if (locktype == 4098) {
						break;
					}
				}
				int m_StatusNoticeRspDevicePort=m_StatusNoticeRsp.getDevicePort();
				int DevicelockDevicePort=m_SettingSubDoorLockLoad2Activity.Devicelock.getDevicePort();
				// Proceeds only when the notice comes from the same address and port as the Device
				// from step one and carries the 4098 code; notices from other locks are dropped
				// without feedback.
				if(m_StatusNoticeRsp.getDeviceAddr().equals(m_SettingSubDoorLockLoad2Activity.Devicelock.getDeviceAddr())&&DevicelockDevicePort==m_StatusNoticeRspDevicePort&&locktype==4098){
					Intent intent=new Intent(m_SettingSubDoorLockLoad2Activity,SettingSubDoorLockLoad3Activity.class);
					Bundle bundle=new Bundle();
					// The whole notice goes forward under SETTINGSUBDOORLOCK_PASS_DATE2, since
					// step three re-parses its attach codes and looks the device up again by
					// address and port.
					bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE2", m_StatusNoticeRsp);
					intent.putExtras(bundle);
					m_SettingSubDoorLockLoad2Activity.startActivity(intent);
				}
				break;
			}
			default:
				break;
			}
		}
	};
}
