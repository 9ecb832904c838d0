/*
 * Lets the user rename a camera, identified by the "serialNo" intent extra, and pick the room
 * location it is linked to, then sends the link to the home engine and shows a completion layout
 * on success. initData fills a two-row array from RoomInforDao, preselects the first room and
 * starts a background task that fetches the camera name through EZOpenSDK. The rename runs the SDK
 * call on a plain thread, and the engine reply arrives in OnMsgReceived; both report back only by
 * posting to mHandler, which updates views. The activity registers itself as the engine's message
 * listener in initView and clears it in onDestroy, and a timeout of OVERETIME milliseconds runs
 * alongside each location request.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.CameraLocationUpdateRsp;
import com.tordavia.home.db.dao.CameraDeviceLocationAssociateTableDao;
import com.tordavia.home.db.dao.RoomInforDao;
import com.tordavia.home.db.model.RoomInfor;
import com.tordavia.home.homeengine.model.event.OnDispatchMsg;
import com.syderix.youwu.service.HomeService;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import java.util.List;

public class SettingSubSetCameraLocation extends Activity implements
		View.OnClickListener, OnDispatchMsg {
	/**
	 * Milliseconds to wait after sending the location request before MSG_REQ_OVERTIME shows a
	 * timeout toast.
	 */
	private static final int OVERETIME = 4000;
	private Context mContext;
	private TextView name;
	private TextView location;
	/**
	 * Message codes for mHandler; the values only need to be distinct.
	 */
	private static final int MSG_CameraLocationUpdateRsp_SUC = 0;
	private static final int MSG_CameraLocationUpdateRsp_FAIL = 1;
	private static final int MSG_REQ_OVERTIME = 2;
	private static final int MSG_UPDATA_DEVICE_NAME_SUCCESS = 4;
	private static final int MSG_UPDATA_DEVICE_NAME_FAIL = 3;
	private List<RoomInfor> roomlist;
	/**
	 * Row 0 holds location keys and row 1 display names, with the same column index for the same
	 * room.
	 */
	private String[][] room;
	private String showroom;
	/**
	 * Location key of the chosen room, sent with the request; stays null when there are no rooms.
	 */
	private String deviceassroom;
	/**
	 * Starts as the "undefine" string, is replaced by the fetched name and by a successful rename,
	 * and appears in the completion title.
	 */
	private String devicename;
	private String serialNo;
	private static final int RESULT_CODE = 3;
	/**
	 * Worker threads and engine callbacks post here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CameraLocationUpdateRsp_SUC:
				initAddSuc();
				break;
			case MSG_CameraLocationUpdateRsp_FAIL:
				// Cancels the pending timeout so a failure shows only the failure toast.
				removeMessages(MSG_REQ_OVERTIME);
				Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();
				break;
			case MSG_REQ_OVERTIME:
				// Only shows a toast; a success reply arriving later still switches to the
				// completion layout.
				Toast.makeText(mContext, R.string.set_timeout,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_UPDATA_DEVICE_NAME_SUCCESS:
				name.setText(devicename);
				break;
			case MSG_UPDATA_DEVICE_NAME_FAIL:
				Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_camerlocation);
		initView();
		initData();
	}

	private void initView() {
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		TextView txtwithback = (TextView) findViewById(R.id.txtwithback);
		TextView txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		imgBtnBack.setVisibility(View.VISIBLE);
		txtwithback.setVisibility(View.VISIBLE);
		txtViewcenter.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		txtwithback.setText(R.string.back);
		txtViewcenter.setText(R.string.camera_add_title);
		txtViewcenter.setTextColor(Color.WHITE);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
		name = (TextView) findViewById(R.id.name);
		location = (TextView) findViewById(R.id.location);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		// onDestroy passes null here to stop the engine calling back into this activity.
		HomeService.homeControlEngine.setOnDispathMsg(this);
	}

	private void initData() {
		mContext = this;
		roomlist = RoomInforDao.getRoomInfor();
		serialNo = this.getIntent().getStringExtra("serialNo");
		// row 0: location keys, row 1: display names
		room = new String[2][roomlist.size()];
		for (int i = 0; i < roomlist.size(); i++) {
			room[0][i] = roomlist.get(i).getLocation();
			room[1][i] = roomlist.get(i).getShowLocationName();
		}
		// With no rooms the location text is left as it is and deviceassroom stays null, which the
		// next button checks.
		if (roomlist.size() > 0) {
			deviceassroom = room[0][0];
			location.setText(room[1][0]);
		}
		// If the SDK fetch throws, the background task returns this placeholder.
		devicename = this.getString(R.string.undefine);
		new mGetCameraNameAsyn().execute(serialNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			this.finish();
			break;
		case R.id.rl1:// 编辑名字
			// The field starts empty, so confirming without typing passes an empty name to
			// setDeviceName.
			final EditText edt = new EditText(SettingSubSetCameraLocation.this);
			new AlertDialog.Builder(this)
					.setView(edt)
					.setTitle(R.string.modify_device_name)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The SDK call runs off the main thread; errorCode stays 0
									// unless BaseException is thrown, and any nonzero code counts
									// as failure.
									new Thread(new Runnable() {
										public void run() {
											int errorCode = 0;
											try {
												EZOpenSDK.getInstance()
														.setDeviceName(
																serialNo,
																edt.getText()
																		.toString());
											} catch (BaseException e) {
												e.printStackTrace();
												errorCode = e.getErrorCode();
											}
											if (errorCode != 0) {
												mHandler.obtainMessage(
														MSG_UPDATA_DEVICE_NAME_FAIL)
														.sendToTarget();
											} else {
												// Written on the worker thread before the success
												// message is sent, so the handler reads the new
												// name.
												devicename = edt.getText()
														.toString();
												mHandler.obtainMessage(
														MSG_UPDATA_DEVICE_NAME_SUCCESS)
														.sendToTarget();
											}
										}
									}).start();
								}
							}).setNegativeButton(R.string.cancel, null)
					.create().show();
			break;
		case R.id.rl2:
			// The chosen index `which` picks the display name in row 1 and the matching key in row
			// 0.
			new AlertDialog.Builder(SettingSubSetCameraLocation.this).setItems(
					room[1], new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rejects a location that already has a camera in the association
							// table.
							boolean isrepeat = CameraDeviceLocationAssociateTableDao
									.getSameLocation(room[0][which]);
							if (isrepeat) {
								Toast.makeText(mContext,
										R.string.dont_ass_location_repeat,
										Toast.LENGTH_SHORT).show();
							} else {
								deviceassroom = room[0][which];
								location.setText(room[1][which]);
							}
						}
					}).show();
			break;
		case R.id.add:
			SettingSubCameraListActivity.CALLADDBTN = true;
			finish();
			break;
		case R.id.next:
			// With no rooms there is no location to link the camera to.
			if (deviceassroom == null) {
				Toast.makeText(mContext, R.string.not_ass_location, Toast.LENGTH_SHORT).show();
				break;
			}
			// Checked again here because the preselected first room never went through the check
			// in the picker dialog.
			boolean isrepeat = CameraDeviceLocationAssociateTableDao
					.getSameLocation(deviceassroom);
			if (isrepeat) {
				Toast.makeText(mContext, R.string.dont_ass_location_repeat,
						Toast.LENGTH_SHORT).show();
			} else {
				// Sends the fixed floor string, the serial number and the chosen location key;
				// OnMsgReceived stores the same floor string when the reply reports success.
				HomeService.homeControlEngine.CameraLocationUpdateReq(0,
						serialNo, "\u697c\u5c421", deviceassroom);
				// initAddSuc cancels this timeout on success. The failure message cancels it and
				// shows a failure toast instead.
				mHandler.sendEmptyMessageDelayed(MSG_REQ_OVERTIME, OVERETIME);
			}

			break;
		case R.id.finish:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener set in initView.
		HomeService.homeControlEngine.setOnDispathMsg(null);
	}

	@Override
	public void OnMsgReceived(int msgId, byte[] msg) {
		// camera location update response
		if (msgId == 8531) {
			CameraLocationUpdateRsp rspb = new CameraLocationUpdateRsp(msg);
			// Result code 0 means success: the camera, floor string and location key are added to
			// the association table before the handler shows the completion layout.
			if (rspb.getResultCode() == 0x00) {
				CameraDeviceLocationAssociateTableDao.add("\u697c\u5c421", deviceassroom,
						serialNo);
				mHandler.sendEmptyMessage(MSG_CameraLocationUpdateRsp_SUC);
			} else {
				mHandler.sendEmptyMessage(MSG_CameraLocationUpdateRsp_FAIL);
			}
		}

	}

	private void initAddSuc() {
		// Cancels the timeout so it cannot toast after success.
		mHandler.removeMessages(MSG_REQ_OVERTIME);
		// The name and location views come from the replaced layout, but the location view still
		// holds the chosen room's text and is read below.
		setContentView(R.layout.activity_cameraadd_step4);
		TextView title2 = (TextView) findViewById(R.id.title2);
		TextView add = (TextView) findViewById(R.id.add);
		Button btn = (Button) findViewById(R.id.finish);
		// The add and finish views exist only in this layout, and their clicks reach the add and
		// finish cases of onClick.
		add.setOnClickListener(this);
		btn.setOnClickListener(this);
		// The title argument is the device name and location joined by a dash, for example
		// "Camera1-Kitchen".
		title2.setText(this.getString(R.string.add_camera_complete,
				devicename + "-" + location.getText()));
	}

	/**
	 * Fetches the camera name for the serial number passed to execute; doInBackground writes
	 * devicename directly, and onPostExecute shows the result on the main thread.
	 */
	private class mGetCameraNameAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				devicename = EZOpenSDK.getInstance().getCameraInfo(
						params[0]).getCameraName();
			} catch (BaseException e) {
				e.printStackTrace();
			}
			return devicename;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			name.setText(result);
		}
	}

}
