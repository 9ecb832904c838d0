/*
 * Shows one camera's details, taken from the EZCameraInfo passed in the intent, and lets the user
 * rename it or assign it to a room. The rename goes straight to the EZOpenSDK on an AsyncTask,
 * which updates the name label itself. A room change works in two steps. onClick sends a location
 * update request through HomeService.homeControlEngine and stores the chosen room in setRoom and
 * showroom. OnMsgReceived later reads those two fields when the response arrives, writes the local
 * association table, and posts to mHandler so the label changes on the UI thread.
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
import android.text.TextUtils;
import android.view.View;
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
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import java.util.List;

public class SettingSubCameraDetailActivity extends Activity implements View.OnClickListener,OnDispatchMsg {

	EZCameraInfo deviceInfo;

	private Context mContext;
	private TextView devicename, devicelocation ,serialnumber,currentversion,newestversion;
	private EZDeviceVersion mEzDeviceVersion;
	/**
	 * Row 0 holds each room's location key and row 1 its display name, in the same order. With
	 * three rooms the array is 2x3, the dialog lists room[1], and the picked index which selects
	 * the key room[0][which].
	 */
	private String[][] room;
	private final static int MSG_UPDATENAME_SUC = 0;
	private final static int MSG_UPDATENAME_FAIL = 1;
	/**
	 * Written when a location request is sent and read when its response arrives, so they always
	 * describe the most recent request.
	 */
	private String setRoom;
	private String showroom;

	/**
	 * Created during activity construction, so its messages run on the UI thread whichever thread
	 * OnMsgReceived is called on.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MSG_UPDATENAME_SUC:
				devicelocation.setText(showroom);
				break;

			case MSG_UPDATENAME_FAIL:
				Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_detail);
		mContext = this;
		// Registered before any location request can be sent, so this activity is the listener by
		// the time a response comes back.
		HomeService.homeControlEngine.setOnDispathMsg(this);
		initTitleView();
		// initView must run first because initData writes into the TextViews it looks up.
		initView();
		initData();

	}

	private void initTitleView() {
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		TextView txtwithback = (TextView) findViewById(R.id.txtwithback);
		TextView txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		imgBtnBack.setVisibility(View.VISIBLE);
		txtwithback.setVisibility(View.VISIBLE);
		txtViewcenter.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		txtwithback.setText(R.string.back);
		txtViewcenter.setText(R.string.camera);
		txtViewcenter.setTextColor(Color.WHITE);
		// This second setText replaces the camera title set above, so the header shows the
		// device-detail string.
		txtViewcenter.setText(R.string.device_detail);

	}

	private void initView() {
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
		devicename = (TextView) findViewById(R.id.devicename);
		devicelocation = (TextView) findViewById(R.id.devicelocation);
		serialnumber = (TextView) findViewById(R.id.serialnumber);
		currentversion = (TextView) findViewById(R.id.currentversion);
		newestversion = (TextView) findViewById(R.id.newestversion);

		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
	}

	private void initData() {
		// The extra is required; every later step dereferences deviceInfo.
		deviceInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
		String assRoom = CameraDeviceLocationAssociateTableDao.getCameraLocation(deviceInfo.getDeviceSerial());
		String showname = RoomInforDao.getShowLoactionName(assRoom);
		List<RoomInfor> roomlist = RoomInforDao.getRoomInfor();
		// Sized from the current room table, so an empty table gives 2x0 and the location dialog
		// shows no items.
		room = new String[2][roomlist.size()];
		for (int i = 0; i < roomlist.size(); i++) {
			room[0][i] = roomlist.get(i).getLocation();
			room[1][i] = roomlist.get(i).getShowLocationName();
		}
		devicename.setText(deviceInfo.getDeviceName());
		// A camera with no association, or an unknown key, shows the "not associated" placeholder
		// instead of an empty label.
		if(TextUtils.isEmpty(showname)){
			devicelocation.setText(R.string.not_ass_location);
		}else{
			devicelocation.setText(showname);
		}
		
		serialnumber.setText(deviceInfo.getDeviceSerial());

		// The string argument is ignored; the task reads the serial from deviceInfo.
		new getNewestVersionAsync().execute("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		// 点击修改设备名称
		case R.id.rl1:
			;
			final EditText edt = new EditText(mContext);
			new AlertDialog.Builder(mContext).setTitle(R.string.modify_device_name).setView(edt)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Whatever was typed is sent unchecked, including an empty string.
							new setDeviceNameAsync().execute(deviceInfo.getDeviceSerial(), edt.getText().toString());
						}
					}).setNegativeButton(R.string.cancel, null).show();
			break;

		case R.id.rl2:
			new AlertDialog.Builder(mContext).setTitle(R.string.location)
					.setItems(room[1], new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Refuses a room that the association table reports as already in use,
							// so each camera's room stays distinct.
							boolean isReapt = CameraDeviceLocationAssociateTableDao.getSameLocation(room[0][which]);
							if (isReapt) {
								Toast.makeText(mContext, R.string.dont_ass_location_repeat, Toast.LENGTH_SHORT).show();
							} else {
								// Control ID 0 means no association exists yet and one should be
								// added; ID 1 means an existing one should be updated. The
								// response echoes this ID so OnMsgReceived can pick add or update.
								if (TextUtils.isEmpty(CameraDeviceLocationAssociateTableDao.getCameraLocation(deviceInfo.getDeviceSerial()))) {
									HomeService.homeControlEngine.CameraLocationUpdateReq(0, deviceInfo.getDeviceSerial(), "楼层1", room[0][which]);
									// Saved after the request is sent; they are only read when the
									// response comes in.
									setRoom = room[0][which];
									showroom = room[1][which];
								} else {
									HomeService.homeControlEngine.CameraLocationUpdateReq(1, deviceInfo.getDeviceSerial(), "楼层1", room[0][which]);
									setRoom = room[0][which];
									showroom = room[1][which];
								}
							}

						}
					}).show();
			break;

		default:
			break;
		}

	}

	@Override
	public void OnMsgReceived(int msgId, byte[] msg) {
		// camera location update response
		if (msgId == 8531) {
			// Result code 0 is success; any other code just shows the failure toast and leaves the
			// table and label as they were.
			CameraLocationUpdateRsp rsp = new CameraLocationUpdateRsp(msg);
			if (rsp.getResultCode() == 0) {
				// A control ID other than 0 or 1 changes no table row, yet still updates the
				// label.
				if (rsp.getControlID() == 0) {
					CameraDeviceLocationAssociateTableDao.add("楼层1", setRoom, deviceInfo.getDeviceSerial());
				} else if (rsp.getControlID() == 1) {
					CameraDeviceLocationAssociateTableDao.update(deviceInfo.getDeviceSerial(), setRoom);
				}
				// Posted instead of touching the view here, since this callback is not assumed to
				// run on the UI thread.
				mHandler.sendEmptyMessage(MSG_UPDATENAME_SUC);
			} else {
				mHandler.sendEmptyMessage(MSG_UPDATENAME_FAIL);
			}
		}

	}

	/**
	 * Takes the serial and the new name as its two parameters and reports the name back so the
	 * label can be updated.
	 */
	private class setDeviceNameAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			boolean result = false;
			try {
				result = EZOpenSDK.getInstance().setDeviceName(params[0], params[1]);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			// The empty string signals failure, whether the SDK returned false or threw. A rename
			// to an empty name that succeeds is therefore also shown as a failure.
			return result ? params[1] : "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result))
				devicename.setText(result);
			else
				Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();

		}
	}

	private class getNewestVersionAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// On exception the field stays null, and onPostExecute then leaves both version
				// labels unchanged.
				mEzDeviceVersion = EZOpenSDK.getInstance().getDeviceVersion(deviceInfo.getDeviceSerial());
			} catch (BaseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mEzDeviceVersion != null) {
				currentversion.setText(mEzDeviceVersion.getCurrentVersion());
				newestversion.setText(mEzDeviceVersion.getNewestVersion());

			}

		}
	}

}
