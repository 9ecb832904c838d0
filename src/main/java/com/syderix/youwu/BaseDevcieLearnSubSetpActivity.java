/*
 * Base for infrared key-learning screens. It reads the device, key value and device type from the
 * intent and listens for learn responses only between onResume and onStop. A successful response
 * replaces any control with the same key value in the device's list, adds a control built from the
 * response, and returns the device as the result. The handler drives the dialogs:
 * MESSAGE_UPDATE_PROGRESSBAR runs a five-second countdown dialog and then sends MESSAGE_START,
 * which opens the learning dialog. OK, failure and timeout messages close that dialog and finish
 * the screen.
 */
package com.syderix.youwu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavia.home.comm.msg.InfraRedCodeLearnRsp;
import com.tordavia.home.db.model.Control;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.OnInfraRedCodeLearnRspListener;
import com.syderix.youwu.service.HomeService;

public class BaseDevcieLearnSubSetpActivity extends BaseActivity
		implements
			OnInfraRedCodeLearnRspListener
{

	protected DeviceAdvance m_device;

	/**
	 * Rebuilt in every onResume and cleared in onStop; onResume always runs first, so onStop never
	 * sees it unset.
	 */
	BaseDevcieAirConditionerLearnSubSetpActivity_Handler handler;

	protected ProgressDialog progressDialog;

	public static final int MESSAGE_OK = 0;

	public static final int MESSAGE_FAILD = 1;

	public static final int MESSAGE_START = 2;

	public static final int MESSAGE_TIMER_OUT = 3;

	public static final int MESSAGE_UPDATE_PROGRESSBAR = 4;

	/**
	 * Timeout delay in milliseconds, 15 seconds.
	 */
	public final static int TIMER = 15 * 1000;

	protected int deviceType;

	protected String keyvalue;

	/**
	 * Set only when onStop closes a dialog that is still showing.
	 */
	private boolean learnInterrupted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_device = (DeviceAdvance) getIntent().getSerializableExtra(
				"DEVICE_AIR_CONDITIONER_PASS_DATE");
		keyvalue = getIntent().getStringExtra(
				"DEVICE_AIR_CONDITIONER_PASS_DATE2");
		// -1 when the starter supplies no type; it is copied into every learned control.
		deviceType = getIntent().getIntExtra(
				"DEVICE_AIR_CONDITIONER_PASS_DATE3", -1);

	}

	protected void onResume() {
		handler = new BaseDevcieAirConditionerLearnSubSetpActivity_Handler(this);
		// The engine holds one static listener, set here and cleared in onStop, so responses only
		// reach a screen that has not stopped.
		HomeService.homeControlEngine.setOnInfraRedCodeLearnRspListener(this);
		if (learnInterrupted) {
			// The countdown and timeout dropped in onStop start again.
			learnInterrupted = false;
			handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESSBAR);
			handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
		}
		super.onResume();
	};

	protected void onStop() {
		// Drops pending messages, including the delayed countdown ticks, so none run after the
		// screen stops; the next screen's countdown starts again from 5. A learn cut short
		// closes its dialog here, and its countdown and timeout start again when the screen resumes.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			learnInterrupted = true;
		}
		handler.removeCallbacksAndMessages(null);
		mCount = 5;
		HomeService.homeControlEngine.setOnInfraRedCodeLearnRspListener(null);
		super.onStop();
	};

	@Override
	public void onInfraRedCodeLearnRsp(
			InfraRedCodeLearnRsp m_InfraRedCodeLearnRsp) {
		// Result code 0 means success; any other code goes to the failure path.
		if (m_InfraRedCodeLearnRsp.getResultCode() == 0) {

			// 如果学习的KEY存在则覆盖
			for (Control tempcontri : m_device.controlList) {
				if (tempcontri.getKeyValue()
						.equals(keyvalue)) {
					m_device.controlList.remove(tempcontri);
					break;
				}
			}

			Control control = new Control();
			control.setCtrolID(m_InfraRedCodeLearnRsp.CtrlID);
			control.setCtrolOrLngLnkDevType(deviceType);
			// The new control takes its key value from the response, not from the requested
			// keyvalue field.
			control.setKeyValue(m_InfraRedCodeLearnRsp.KeyValue);
			control.setIdCode(m_InfraRedCodeLearnRsp.IDCode);
			control.setOperateCode(m_InfraRedCodeLearnRsp.OperateCode);
			control.setKeyName(m_InfraRedCodeLearnRsp.KeyName);
			m_device.controlList.add(control);
			// Dialog and finish work is left to handleMessage, which runs on the thread that built
			// the handler in onResume.
			handler.sendEmptyMessage(MESSAGE_OK);
		} else {
			handler.sendEmptyMessage(MESSAGE_FAILD);
		}
	}

	/**
	 * Static, so all instances share one countdown value; it is reset to 5 when a countdown ends
	 * or its screen stops.
	 */
	public static int mCount = 5;

	/**
	 * Static nested handler holding an explicit reference to its activity, which handleMessage
	 * drives.
	 */
	static class BaseDevcieAirConditionerLearnSubSetpActivity_Handler extends
			Handler
	{

		private BaseDevcieLearnSubSetpActivity mBaseLActivity;

		BaseDevcieAirConditionerLearnSubSetpActivity_Handler(
				BaseDevcieLearnSubSetpActivity m_BaseDevcieAirConditionerLearnSubSetpActivity) {
			mBaseLActivity = m_BaseDevcieAirConditionerLearnSubSetpActivity;

		}

		public void handleMessage(android.os.Message msg) {

			if (msg.what == MESSAGE_START) {
				// A new non-cancelable learning dialog replaces the countdown dialog, which was
				// dismissed just before this message was sent.
				mBaseLActivity.progressDialog = new ProgressDialog(
						mBaseLActivity, ProgressDialog.THEME_HOLO_LIGHT);
				mBaseLActivity.progressDialog.setCancelable(false);
				mBaseLActivity.progressDialog.setMessage(mBaseLActivity
						.getResources()
						.getString(R.string.infrared_studying));
				mBaseLActivity.progressDialog.show();
			}
			else if (msg.what == MESSAGE_OK) {
				mBaseLActivity.progressDialog.dismiss();
				Toast.makeText(
						mBaseLActivity,
						mBaseLActivity.getResources()
								.getString(
										R.string.infrared_studying_ok),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The caller gets the updated device back, including the replaced or added
				// control.
				intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_RESULT",
						mBaseLActivity.m_device);
				mBaseLActivity.setResult(RESULT_OK, intent);
				mBaseLActivity.finish();
			}

			else if (msg.what == MESSAGE_FAILD) {
				mBaseLActivity.progressDialog.dismiss();
				Toast.makeText(
						mBaseLActivity,
						mBaseLActivity.getResources()
								.getString(
										R.string.infrared_studying_faild),
						Toast.LENGTH_SHORT).show();
				// Finishing without setResult gives the caller RESULT_CANCELED; the timeout path
				// does the same.
				mBaseLActivity.finish();
			}

			else if (msg.what == MESSAGE_TIMER_OUT) {
				mBaseLActivity.progressDialog.dismiss();
				Toast.makeText(
						mBaseLActivity,
						mBaseLActivity.getResources()
								.getString(
										R.string.infrared_studying_time_out),
						Toast.LENGTH_SHORT).show();
				mBaseLActivity.finish();
			}

			else if (msg.what == MESSAGE_UPDATE_PROGRESSBAR) {

				// Trace: at 5 the dialog opens showing 5, and the count drops to 4. Ticks one
				// second apart then show 4, 3, 2 and 1. At 0 the dialog closes and learning
				// starts, about 5 s in. When the countdown and timeout are sent together, as in
				// onResume, 15 s covers those 5 s and leaves about 10 s for learning.
				if (mCount == 5) {
					mBaseLActivity.progressDialog = new ProgressDialog(
							mBaseLActivity,
							ProgressDialog.THEME_HOLO_LIGHT);
					mBaseLActivity.progressDialog.setMessage("请稍等" + mCount
							+ "秒后，该提示消失，再按遥控器学习");

					mBaseLActivity.progressDialog.setCancelable(false);
					mBaseLActivity.progressDialog.show();

					mCount--;

					mBaseLActivity.handler.sendEmptyMessageDelayed(
							MESSAGE_UPDATE_PROGRESSBAR, 1000);
				} else {
					if (mCount > 0) {
						// The message shows the count before it is decremented.
						mBaseLActivity.progressDialog.setMessage("请稍等"
								+ mCount + "秒后，该提示消失，再按遥控器学习");

						mBaseLActivity.handler.sendEmptyMessageDelayed(
								MESSAGE_UPDATE_PROGRESSBAR, 1000);

						mCount--;
					} else {

						// Reset here so the next countdown starts from 5 again.
						mCount = 5;
						mBaseLActivity.progressDialog.dismiss();
						mBaseLActivity.handler
								.sendEmptyMessage(MESSAGE_START);
					}

				}

			}

		}
	}

}
