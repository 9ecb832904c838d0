/*
 * Shows a control screen for a device with three commands, sending each command through the shared
 * home control engine and highlighting the one of three buttons that matches the last known state.
 * onCreate reads the device from the intent, labels the buttons, wires their clicks and registers
 * this screen as the engine's device state listener, and onResume starts a status query on a
 * background thread. Notices and query replies arrive through the listener methods, which post
 * them to a Handler created on the UI thread. That Handler filters them by device address and port
 * before calling setThreeStateStatus, and onDestroy unregisters the listener and drops queued
 * messages.
 */
package com.syderix.youwu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 三态设备控制界面
 *
 */
public class DeviceThreeStateActivity extends BaseActivity implements
		GetDeviceStateListener {

	@ViewInject(id = R.id.activity_device_three_state_button1)
	private Button activity_device_three_state_button1;

	@ViewInject(id = R.id.activity_device_three_state_button2)
	private Button activity_device_three_state_button2;

	@ViewInject(id = R.id.activity_device_three_state_button3)
	private Button activity_device_three_state_button3;

	@ViewInject(id = R.id.activity_device_three_state_name)
	private TextView activity_device_three_state_name;

	/**
	 * Device passed in by the caller; when it is missing, no labels, clicks, Handler or listener
	 * are set up and query does nothing.
	 */
	private DeviceAdvance m_device;

	public static final int UPDATE_UI_STATE_UP = 0;
	public static final int UPDATE_UI_STATE_QUREY = 1;
	/**
	 * Created only in onCreate when a device was passed, on the UI thread, so its messages are
	 * handled there.
	 */
	private DeviceThreeStateActivity_Handler m_Handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_device_three_state);

		Intent aintent = getIntent();
		m_device = (DeviceAdvance) aintent
				.getSerializableExtra("DEVICE_THREE_STATE_PASS_DATE");
		if (m_device != null) {
			// Types 151 and 156 get up/down labels and every other type gets open/close; the stop
			// label and the three command codes are the same for both.
			if ((m_device.m_device.getCtrlOrLnglnkDevType() == 151)
					|| (m_device.m_device.getCtrlOrLnglnkDevType() == 156)) {
				activity_device_three_state_button1.setText(getResources()
						.getText(R.string.up));
				activity_device_three_state_button2.setText(getResources()
						.getText(R.string.down));

			} else {
				activity_device_three_state_button1.setText(getResources()
						.getText(R.string.open));
				activity_device_three_state_button2.setText(getResources()
						.getText(R.string.close));
			}
			activity_device_three_state_button3.setText(getResources()
					.getText(R.string.stop));
			activity_device_three_state_name.setText(m_device.m_device
					.getCtrlOrLnglnkDevName());
			LoadMultiDev(m_device);

			// The Handler is created before the listener is registered, so a callback arriving
			// right away already has a Handler to post to.
			m_Handler = new DeviceThreeStateActivity_Handler(this);
			HomeService.homeControlEngine.setgetDeviceStateListener(this);
		}
	}

	/**
	 * 绑定事件
	 *
	 * @param m_device
	 */
	private void LoadMultiDev(final DeviceAdvance m_device) {

		activity_device_three_state_button1
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each button sends its command code (1, 2 or 3) and highlights itself at
						// once, without waiting for the device; a later notice or query reply can
						// change the highlight.
						HomeService.homeControlEngine.threeStateControl(m_device.m_device, 1);
						setThreeStateStatus(1);
					}
				});
		activity_device_three_state_button2
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HomeService.homeControlEngine.threeStateControl(m_device.m_device, 2);
						setThreeStateStatus(2);
					}
				});
		activity_device_three_state_button3
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HomeService.homeControlEngine.threeStateControl(m_device.m_device, 3);
						setThreeStateStatus(3);
					}
				});
	}

	/**
	 * 设置三态显示背景
	 *
	 * @param status
	 */
	public void setThreeStateStatus(int status) {
		// Exactly one button gets the pressed background for status 1 to 3, e.g. status 2 presses
		// button 2 and resets buttons 1 and 3; any other value leaves all backgrounds as they
		// were.
		switch (status) {
		case 1:
			activity_device_three_state_button1
					.setBackgroundResource(R.drawable.bg_threestate_press);
			activity_device_three_state_button2
					.setBackgroundResource(R.drawable.bg_threestate);
			activity_device_three_state_button3
					.setBackgroundResource(R.drawable.bg_threestate);
			break;
		case 2:
			activity_device_three_state_button1
					.setBackgroundResource(R.drawable.bg_threestate);
			activity_device_three_state_button2
					.setBackgroundResource(R.drawable.bg_threestate_press);
			activity_device_three_state_button3
					.setBackgroundResource(R.drawable.bg_threestate);
			break;
		case 3:
			activity_device_three_state_button1
					.setBackgroundResource(R.drawable.bg_threestate);
			activity_device_three_state_button2
					.setBackgroundResource(R.drawable.bg_threestate);
			activity_device_three_state_button3
					.setBackgroundResource(R.drawable.bg_threestate_press);
			break;
		}
	}

	@Override
	protected void onResume() {
		// The query runs again on every resume, so the highlight is refreshed after returning to
		// this screen; its result is not read here, only through the listener callbacks.
		query();
		super.onResume();
	}

	/**
	 * 查询
	 */
	public void query() {
		if (m_device != null) {
			// statusQuery runs off the UI thread, and nothing here waits for it or handles its
			// outcome.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HomeService.homeControlEngine.statusQuery(m_device.m_device);
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed only if this screen still holds it (a newer screen or the room
		// page may have registered since), and before pending messages are cleared, so no new
		// message can be posted after the queue is emptied.
		if (HomeService.homeControlEngine.getDeviceStateListener == this) {
			HomeService.homeControlEngine.setgetDeviceStateListener(null);
		}
		// Null when no device was passed in onCreate.
		if (m_Handler != null) {
			m_Handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	static class DeviceThreeStateActivity_Handler extends Handler {
		/**
		 * Strong reference to the activity, used to read its device and update its buttons.
		 */
		public DeviceThreeStateActivity m_DeviceThreeStateActivity;

		DeviceThreeStateActivity_Handler(
				DeviceThreeStateActivity m_DeviceThreeStateActivity) {
			this.m_DeviceThreeStateActivity = m_DeviceThreeStateActivity;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_UI_STATE_UP:
				StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
				// Only notices for this screen's device, matched by both address and port, are
				// applied; notices for other devices are ignored.
				if (m_DeviceThreeStateActivity.m_device.m_device.getDeviceAddr()
						.equals(m_noticeRsp.getDeviceAddr())
						&& m_DeviceThreeStateActivity.m_device.m_device
								.getDevicePort() == m_noticeRsp
								.getDevicePort()) {
					Integer[] swtichcodearry = m_noticeRsp
							.getAttachCode();
					// The state is taken from attach code index 2, so arrays with fewer than three
					// entries are skipped; an array whose third entry is 3 presses button 3, the
					// stop button.
					if (swtichcodearry.length > 2)
						m_DeviceThreeStateActivity.setThreeStateStatus(swtichcodearry[2]);
				}
				break;
			case UPDATE_UI_STATE_QUREY:
				StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
				// Same filter and index as for notices, applied to the reply of a status query.
				if (m_DeviceThreeStateActivity.m_device.m_device.getDeviceAddr()
						.equals(m_queryRsp.getDeviceAddr())
						&& m_DeviceThreeStateActivity.m_device.m_device
								.getDevicePort() == m_queryRsp
								.getDevicePort()) {
					Integer[] swtichcodearry = m_queryRsp
							.getAttachCode();
					if (swtichcodearry.length > 2)
						m_DeviceThreeStateActivity.setThreeStateStatus(swtichcodearry[2]);
				}
				break;
			}

		}
	}

	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		// The notice is passed to the Handler so the view update runs on the UI thread, where the
		// Handler was created, instead of in this callback.
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_UP;
		msg.obj = m_statusnoticersp;
		m_Handler.sendMessage(msg);
	}

	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		// Query replies take the same path as notices, tagged UPDATE_UI_STATE_QUREY so
		// handleMessage picks the StatusQueryRsp branch.
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_QUREY;
		msg.obj = m_statusqueryrsp;
		m_Handler.sendMessage(msg);
	}

}
