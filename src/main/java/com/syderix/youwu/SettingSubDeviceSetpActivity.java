/*
 * Drives a four-page wizard that links a sub-device either to a scene or to a device role. Page 0
 * is the intro, page 1 waits for a device notice, page 2 lets the user pick values and send them,
 * and page 3 confirms. The engine callbacks only post messages to SettingSubDevice_Handler, whose
 * handleMessage does all UI work, fills the shared fields (address, port, control type, associate
 * type, role bytes) from the notice and moves between pages. The setting button calls sendSetCmd,
 * which shows a progress dialog, schedules a ten-second timeout and sends one of three engine
 * commands chosen by mnCtrlType. A successful response cancels the timeout, saves the association
 * through the DAOs where needed and shows page 3, while a failed set response or a timeout only
 * closes the dialog with a toast and leaves page 2 in place.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.comm.msg.DeviceInfoAssociateSceneSetRsp;
import com.tordavia.home.comm.msg.DeviceParameterSetRsp;
import com.tordavia.home.comm.msg.DeviceRoleQueryRsp;
import com.tordavia.home.comm.msg.OnOffSwitchControlNoticeReq;
import com.tordavia.home.comm.msg.SceneDeviceAssociateSetRsp;
import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceInfoAssociateSceneDao;
import com.tordavia.home.db.dao.SceneDeviceAssociateDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceInfoAssociateScene;
import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.db.model.Sence;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.tordavia.home.homeengine.model.event.SceneDeviceAssociateListener;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/*
 * 子设备管理界面
 */
public class SettingSubDeviceSetpActivity extends BaseActivity implements
		SceneDeviceAssociateListener, GetDeviceStateListener {

	/**
	 * Created by MESSAGE_START and dismissed by the success, error and timeout cases of
	 * handleMessage, which all assume MESSAGE_START has already run.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Created in onCreate, so it is bound to the main thread's looper; every engine callback
	 * funnels its UI work through it.
	 */
	SettingSubDevice_Handler m_handler;
	/**
	 * Four-byte form of the device role as produced by DataConvUtil.intToByteArray. Index 2 holds
	 * the location code and index 3 the role index; sendSetCmd overwrites those two before
	 * converting the array back to an int.
	 */
	byte[] mbtOriginalRole;
	/**
	 * Static, so its value carries over from one instance of the activity to the next; it is
	 * assigned only in the role-decoding branch of UPDATE_UI_STATE_Change and read when a new
	 * DeviceInfoAssociateScene row is added.
	 */
	static String strDeviceRole;
	/**
	 * The values 0 to 5 here and 10 to 13 below share one switch in handleMessage, so any new
	 * message code must differ from all of them.
	 */
	public static final int UPDATE_UI_STATE_Change = 0;
	public static final int UPDATE_UI_STATE_SceneDeviceAssociate = 1;
	public static final int UPDATE_UI_STATE_DeviceInfoAssoicateScene = 2;
	public static final int UPDATE_UI_STATE_DeviceRoleSet = 3;
	public static final int UPDATE_UI_STATE_OnOffSwitchControlNotice = 4;
	public static final int UPDATE_UI_STATE_DeviceParameterSetRsp = 5;

	/**
	 * Ten seconds in milliseconds: the delay after which MESSAGE_TIMER_OUT fires unless a response
	 * removes it first.
	 */
	public static final int TIMER = 10 * 1000;

	public static final int MESSAGE_START = 10;
	public static final int MESSAGE_TIMER_OUT = 11;
	public static final int MESSAGE_ERROR = 12;
	public static final int MESSAGE_OK = 13;

	/**
	 * Wizard page: 0 intro, 1 waiting for a device notice, 2 choosing and sending, 3 done. The
	 * setting button and handleMessage both branch on it.
	 */
	int mnCurrentPage = 0;
	int mnDeviceRole = 0;
	/**
	 * Role index picked from the device list, or -1 when none was picked, in which case sendSetCmd
	 * keeps byte 3 of mbtOriginalRole unchanged.
	 */
	int mnRoleDevice = -1;
	/**
	 * Associate code sent with SceneDeviceAssociateSet; filled from the notice's annex code total
	 * or control code, or set to 0x21 when the control-type dialog switches to scene mode.
	 */
	int mnAssociateType = 0;
	/**
	 * One of the CONTROL_TYPE_* values; it decides which picker setting_layout1 opens and which
	 * engine command sendSetCmd sends.
	 */
	int mnCtrlType = 0;
	int mnDevPort = 0;
	int mnDevType = 0;
	int mnDevInfoID = 0;
	/**
	 * Non-null only after the control-type dialog has run; then the setting button first sends
	 * DeviceParameterControl, and sendSetCmd runs only when that response succeeds.
	 */
	Device device;
	String mstrDevAddr;
	String mstrSceneID;
	String mstrSelLocation;
	/**
	 * Location code picked from the location list, or -1 when none; when set it replaces byte 2 of
	 * the role before sending.
	 */
	int mbtSelLoationRole = -1;
	/**
	 * Set only by the setting button on page 2; until then the set-response callbacks ignore
	 * whatever arrives.
	 */
	boolean misSendSetCmd = false;
	/**
	 * These values also act as item positions in the control-type dialog, where positions 0 and 1
	 * map to the opposite mode.
	 */
	public static final int CONTROL_TYPE_SCENE = 0;
	public static final int CONTROL_TYPE_DEVICE = 1;
	public static final int CONTROL_TYPE_DEVINFO_SCENE = 2;

	/**
	 * Holds two kinds of key per location name: the name itself maps to role names, and the name
	 * plus "_DeviceRoleIndex" maps to the matching role indices as decimal strings, added in the
	 * same order.
	 */
	Map<String, List<String>> mapLocationDevice = new HashMap<String, List<String>>();
	List<String> mlistDeviceRole = new ArrayList<String>();
	/**
	 * mlistRoleLocation and mlistRoleLocationIndex are parallel: position i holds a location name
	 * and its location code. mlistRoleDevice and mlistRoleDeviceIndex pair up the same way for
	 * roles.
	 */
	List<String> mlistRoleLocation = new ArrayList<String>();
	List<String> mlistRoleLocationIndex = new ArrayList<String>();
	List<String> mlistRoleDevice = new ArrayList<String>();
	List<String> mlistRoleDeviceIndex = new ArrayList<String>();

	List<Sence> mlistScene = new ArrayList<Sence>();
	@ViewInject(id = R.id.RelativeLayout2)
	RelativeLayout RelativeLayout2;

	@ViewInject(id = R.id.setting_text)
	TextView setting_text;
	@ViewInject(id = R.id.setting_text_setp)
	TextView setting_text_setp;

	@ViewInject(id = R.id.name1)
	TextView setting_name_location;
	@ViewInject(id = R.id.name2)
	TextView setting_name_role;

	@ViewInject(id = R.id.temperature_model)
	TextView setting_select_location;
	@ViewInject(id = R.id.temperature)
	TextView setting_select_role;
	@ViewInject(id = R.id.setting_button)
	Button setting_button;
	@ViewInject(id = R.id.viewline)
	View setting_line;
	@ViewInject(id = R.id.scene_device_select)
	TextView scene_device_select;

	@ViewInject(id = R.id.continue_to_define_other)
	Button continue_to_define_other;

	@ViewInject(id = R.id.setting_layout1)
	RelativeLayout setting_layout1;

	/**
	 * Indexed by role index minus one, so byte 3 of a role must be 1 to 26 for the lookup to stay
	 * inside the array.
	 */
	String[] marrDeviceRole = { "主灯", " 筒灯", "射灯", "灯带A", "灯带B", "壁灯A", "壁灯B",
			"电视背景墙灯A", "电视背景墙灯B", "台灯A", "台灯B", "鞋柜灯", "玄关灯A", "玄关灯B", "玄关灯C",
			"装饰灯A", " 装饰灯B", "床头灯", "床头背景墙灯A", "床头背景墙灯B", "镜前灯", "起夜灯", "读书灯",
			"书柜灯", " 橱柜灯", "吧台灯" };

	/**
	 * 42 entries: positions 0 to 23 hold codes 0x01 to 0x18 and positions 24 to 41 hold codes 0x51
	 * to 0x62, matching the two index formulas used when decoding a role. The text from "--" on is
	 * dropped for display.
	 */
	String[] marrLocationRole = { "入户花园--0x01", "玄关--0x02", "客厅--0x03",
			"餐厅--0x04", "厨房（中厨）--0x05", "西式厨房--0x06", "生活阳台--0x07",
			"休闲阳台--0x08", "公共走廊--0x09", "公共卫生间--0x0A", "主人房--0x0B",
			"主人房衣帽间--0x0C", "主人房卫生间--0x0D", "书房--0x0E", "老人房--0x0F",
			"老人房衣帽间--0x10", "老人房卫生间--0x11", "小孩房--0x12",
			"小孩房衣帽间--0x13", "小孩房卫生间--0x14", "客房--0x15", "客房2--0x16",
			"洗衣房--0x17", "保姆房--0x18", "影音室--0x51", "棋牌室--0x52",
			"酒吧区--0x53", "酒窖--0x54", "车库--0x55", "健身房--0x56", "雪茄室--0x57",
			"花园1--0x58", "花园2--0x59", "阳台1--0x5A", "阳台2--0x5B", "阳台3--0x5C",
			"画室--0x5D", "舞蹈室--0x5E", "会客室--0x5F", "外部区域1--0x60",
			"外部区域2--0x61", "外部区域3--0x62" };

	/**
	 * Item order matters: picking position 0 switches to CONTROL_TYPE_DEVICE and position 1 to
	 * CONTROL_TYPE_SCENE.
	 */
	String[] mCtrlPanel = { "设备", "场景" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before onResume registers the listeners, since every callback posts through it.
		m_handler = new SettingSubDevice_Handler(this);

		setContentView(R.layout.activity_setting_sub_device_learn);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		// The back button and the title text share this activity's onClick, which handles both as
		// back.
		imgBtnBack.setOnClickListener(SettingSubDeviceSetpActivity.this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.settingdevice));
		txtwithback.setOnClickListener(SettingSubDeviceSetpActivity.this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter
				.setText(getResources().getString(R.string.button_control_panel_management));

		scene_device_select.setOnClickListener(SettingSubDeviceSetpActivity.this);
		continue_to_define_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts this activity with its own intent, so every field, the wizard page
				// included, starts over; the zero transitions and the no-animation flag keep the
				// swap from showing.
				Intent intent = getIntent();
				overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);

			}
		});

		// The selection rows stay hidden until toSecondStep shows them.
		setting_layout1.setVisibility(View.INVISIBLE);
		RelativeLayout2.setVisibility(View.INVISIBLE);
		setting_line.setVisibility(View.INVISIBLE);
		setting_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Page 1 has no branch because toFirstStep hides this button while the wizard
				// waits for a device notice.
				if (mnCurrentPage == 0) {
					toFirstStep();
				} else if (3 == mnCurrentPage) {
					finish();
				} else if (2 == mnCurrentPage) {
					// With a device chosen through the control-type dialog, a parameter command
					// with code 4097 goes first, with value 1 in device mode and 2 otherwise;
					// UPDATE_UI_STATE_DeviceParameterSetRsp then calls sendSetCmd on success.
					if (device != null) {
						if (mnCtrlType == CONTROL_TYPE_DEVICE) {
							HomeService.homeControlEngine
									.DeviceParameterControl(device, 4097, 1);
						} else {
							HomeService.homeControlEngine
									.DeviceParameterControl(device, 4097, 2);
						}
					} else {
						sendSetCmd();
					}
					// Set right after sending, and only from page 2, so the set-response callbacks
					// start forwarding results to the handler.
					misSendSetCmd = true;
				}

			}
		});

		// The location, role and scene lists must be loaded before the pickers wired by addAction
		// can show them.
		loadPaneLocationDevice();
		loadSceneInfo();
		addAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This activity registers itself as the engine's listener while in front. Events are then
		// forwarded into m_handler.
		HomeService.homeControlEngine.setSceneDeviceAssociateListener(this);
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setSceneDeviceAssociateListener(null);
		HomeService.homeControlEngine.setgetDeviceStateListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())

		{
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();

			break;
		case R.id.scene_device_select: {

			// The checked item inverts mnCtrlType the same way the click handler does, so the
			// current mode shows as selected. Either choice looks the device up again by address
			// and port and keeps it in device, which sends the next attempt through the parameter
			// step.
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setSingleChoiceItems(
							mCtrlPanel,
							mnCtrlType == CONTROL_TYPE_DEVICE ? CONTROL_TYPE_SCENE
									: CONTROL_TYPE_DEVICE,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Device m_device = DeviceDao
											.findByAddrAndPort(mstrDevAddr,
													"" + mnDevPort);
									device = m_device;
									// Position 0: device mode. The role bytes and device type are
									// taken again from the stored device, so a role edit starts
									// from its current value.
									if (which == CONTROL_TYPE_SCENE) {
										setting_name_location
												.setText(getResources()
														.getString(
																R.string.location));
										setting_name_role
												.setText(getResources()
														.getString(
																R.string.device));
										mnCtrlType = CONTROL_TYPE_DEVICE;
										setting_select_location
												.setText(R.string.undefine);
										setting_select_role
												.setText(R.string.undefine);
										mbtOriginalRole = DataConvUtil
												.intToByteArray(m_device
														.getDeviceRole());
										mnDevType = m_device.getDeviceType();

									} else if (CONTROL_TYPE_DEVICE == which) {
										// Position 1: scene mode with associate code 0x21, shown
										// with the ShortPress label, and the scene label reset
										// until a scene is picked.
										mnAssociateType = 0x21;
										mnCtrlType = CONTROL_TYPE_SCENE;
										setting_name_location
												.setText(getResources()
														.getString(
																R.string.scene));
										setting_name_role
												.setText(getResources()
														.getString(
																R.string.excuteType));
										setting_select_location
												.setText(R.string.scene_null);
										setting_select_role
												.setText(R.string.ShortPress);
									}
								}
							}).create().show();
		}
			break;

		default:
			break;
		}
	}

	public void sendSetCmd() {
		// Sends the final command for the current mode, called from the setting button or, after a
		// parameter step, from UPDATE_UI_STATE_DeviceParameterSetRsp. An empty location or scene
		// label stops here with a toast before anything is sent.
		if (setting_select_location.getText().equals("")) {
			Toast.makeText(
					SettingSubDeviceSetpActivity.this,
					getResources().getString(R.string.sel_scene),
					Toast.LENGTH_SHORT).show();
		} else {
			// Scene mode needs a scene ID picked in showSceneList. The progress dialog and the
			// timeout are queued before the engine call, so they are already in the queue when the
			// response message arrives.
			if (mnCtrlType == CONTROL_TYPE_SCENE) {
				if (null == mstrSceneID) {
					Toast.makeText(
							SettingSubDeviceSetpActivity.this,
							getResources().getString(R.string.set_defult_sence),
							Toast.LENGTH_SHORT).show();
				} else {
					m_handler.sendEmptyMessage(MESSAGE_START);
					m_handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);

					HomeService.homeControlEngine.SceneDeviceAssociateSet(
							mstrDevAddr, mnDevPort, mstrSceneID,
							(byte) mnAssociateType);
				}
			} else if (CONTROL_TYPE_DEVINFO_SCENE == mnCtrlType) {
				if (null == mstrSceneID) {
					Toast.makeText(
							SettingSubDeviceSetpActivity.this,
							getResources().getString(R.string.set_defult_sence),
							Toast.LENGTH_SHORT).show();
				} else {
					m_handler.sendEmptyMessage(MESSAGE_START);
					m_handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
					// The associate type is fixed at 2 here, while scene mode sends
					// mnAssociateType.
					HomeService.homeControlEngine.DeviceInfoAssociateSceneSet(
							mstrDevAddr, mnDevPort, mnDevInfoID, mstrSceneID,
							(byte) 2);
				}
			} else {

				if (setting_select_role.getText().equals("")) {
					Toast.makeText(
							SettingSubDeviceSetpActivity.this,
							getResources().getString(R.string.sel_device),
							Toast.LENGTH_SHORT).show();
				} else {
					// Only one port is sent, so the count byte passed as ports.length is 1.
					int[] ports = new int[] { mnDevPort };
					// Worked case: with no stored role, picking location code 0x03 and role index
					// 1 gives bytes {7, 0, 3, 1} and device type 4104 (0x1008). With a stored
					// role, only the picked bytes change.
					if (-1 != mbtSelLoationRole) {
						if (null == mbtOriginalRole) {
							mbtOriginalRole = new byte[4];
							mbtOriginalRole[0] = 7;
							mbtOriginalRole[1] = 0;
							mnDevType = 4104;
						}
						mbtOriginalRole[2] = (byte) mbtSelLoationRole;
					}

					// With no stored role and no picked location there is nothing to send, so it
					// returns before the progress dialog or the timeout is queued.
					if (null == mbtOriginalRole) {
						Toast.makeText(
								SettingSubDeviceSetpActivity.this,
								getResources().getString(R.string.location_sel),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (-1 != mnRoleDevice) {
						mbtOriginalRole[3] = (byte) mnRoleDevice;
					}

					int ndeviceRole = DataConvUtil
							.byteArrayToInt(mbtOriginalRole);
					m_handler.sendEmptyMessage(MESSAGE_START);
					m_handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
					HomeService.homeControlEngine.DeviceRoleSet(mstrDevAddr,
							mnDevType, ndeviceRole, (byte) ports.length, ports);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void addAction() {
		// Any mode other than CONTROL_TYPE_SCENE, CONTROL_TYPE_DEVINFO_SCENE included, opens the
		// location list here.
		setting_layout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mnCtrlType == CONTROL_TYPE_SCENE) {

					showSceneList();
				} else {
					showListView(
							mlistRoleLocation,
							getResources().getString(R.string.location_sel));
				}

			}
		});

		RelativeLayout2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// If no location was picked in this activity, mstrSelLocation is null, both
				// lookups return null and showListView opens nothing.
				if (!setting_select_location.getText().equals("")) {

					// Both lists are swapped in together, so the index a pick reads matches the
					// name shown at that position.
					mlistRoleDevice = mapLocationDevice.get(mstrSelLocation);

					mlistRoleDeviceIndex = mapLocationDevice
							.get(mstrSelLocation + "_DeviceRoleIndex");

					showListView(
							mlistRoleDevice,
							getResources().getString(R.string.device_sel));
				}

			}
		});

	}

	// 读取保存的面板位置与设备信息
	public void loadPaneLocationDevice() {
		// Each entry is a role integer as a string; byte 3 gives the role index into
		// marrDeviceRole and byte 2 the location code into marrLocationRole.
		mlistDeviceRole = DeviceDao.getZCFGPaneDevice();
		mlistRoleLocationIndex = new ArrayList<String>();
		for (int i = 0; i < mlistDeviceRole.size(); i++) {
			int nRole = Integer.parseInt(mlistDeviceRole.get(i));
			byte[] byRole = DataConvUtil.intToByteArray(nRole);
			// This local shadows the static strDeviceRole, so the static field keeps its value
			// here.
			String strDeviceRole = marrDeviceRole[byRole[3] - 1];
			String strDeviceRoleIndex = byRole[3] + "";
			// Worked case: code 0x0B takes entry 10 (0x0B minus 1); code 0x51 takes entry 0x51 -
			// 0x51 + 24 = 24, and 0x62 takes 41, the last entry.
			String strLocation;
			// 位置编码从0x51起的部分排在前24项之后
			if (byRole[2] > 0x18)
				strLocation = marrLocationRole[byRole[2] - 0x51 + 24];
			else
				strLocation = marrLocationRole[byRole[2] - 1];
			if (strLocation != null) {
				// Only the name before "--" is kept, both as display text and as the key into
				// mapLocationDevice.
				String[] arrLocationRole = strLocation.split("--");

				if (arrLocationRole.length > 0) {
					strLocation = arrLocationRole[0];
				}

				// A location is listed once, with its code added at the same position, however
				// many roles use it.
				if (!mlistRoleLocation.contains(strLocation)) {
					mlistRoleLocation.add(strLocation);
					mlistRoleLocationIndex.add(byRole[2] + "");

				}
				List<String> arrDeviceRole = mapLocationDevice.get(strLocation);
				List<String> arrDeviceRoleIndx = mapLocationDevice
						.get(strLocation + "_DeviceRoleIndex");
				// Each list is created on first use and stored under its key. The name list and
				// index list stay aligned because every role index yields exactly one name and the
				// names in marrDeviceRole all differ.
				if (null == arrDeviceRole) {
					arrDeviceRole = new ArrayList<String>();
				}
				if (null != strDeviceRole) {
					if (!arrDeviceRole.contains(strDeviceRole)) {
						arrDeviceRole.add(strDeviceRole);
						mapLocationDevice.put(strLocation, arrDeviceRole);
					}
				}

				if (null == arrDeviceRoleIndx) {
					arrDeviceRoleIndx = new ArrayList<String>();
				}
				if (null != strDeviceRoleIndex) {
					if (!arrDeviceRoleIndx.contains(strDeviceRoleIndex)) {
						arrDeviceRoleIndx.add(strDeviceRoleIndex);
						mapLocationDevice.put(strLocation
								+ "_DeviceRoleIndex", arrDeviceRoleIndx);
					}
				}
			}
		}
	}

	// 读取场景信息存入列表中
	public void loadSceneInfo() {
		// mlistScene is filled only here, from onCreate, and showSceneList reads it as loaded
		// then.
		SenceDao senceDao = new SenceDao(getApplicationContext());
		mlistScene = senceDao.getAllSence();
	}

	// 显示设备，地点信息列表
	public void showListView(List<String> listDate, final String strCtrlType) {
		// A null list, as from an unmatched location lookup, opens no dialog.
		if (listDate != null) {
			String[] datearry = listDate.toArray(new String[listDate
					.size()]);
			final String strTitle = strCtrlType;
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
					strTitle).setItems(datearry,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The title tells which list was shown: the device_sel title means a
							// role pick, any other title a location pick.
							if (strTitle.equals(getResources().getString(
									R.string.device_sel))) {

								setting_select_role.setText(datearry[which]);
								// The role index is read from mlistRoleDeviceIndex at the same
								// position, which relies on the RelativeLayout2 click having
								// swapped in both lists together.
								mnRoleDevice = Integer
										.parseInt(mlistRoleDeviceIndex
												.get(which));
							} else {
								setting_select_location.setText(datearry[which]);
								// Picking a location clears the role label, so in device mode
								// sendSetCmd asks for a role again before sending.
								setting_select_role.setText("");
								mstrSelLocation = datearry[which];
								mbtSelLoationRole = Integer
										.parseInt(mlistRoleLocationIndex
												.get(which));
							}

						}
					}).show();
		}
	}

	// 显示场景信息列表
	public void showSceneList() {
		List<String> senceSettings = new ArrayList<String>();
		if (mlistScene != null) {
			for (Sence s : mlistScene) {
				// Scenes of type 0x6001 get the gloable_scencel label in front instead of their
				// location.
				if (s.getSceneType() != 0x6001)
					senceSettings.add(s.getLocation() + "--"
							+ s.getCtrlOrLnglnkDevName());
				else
					senceSettings.add(getResources().getString(
							R.string.gloable_scencel) +
							"--" + s.getCtrlOrLnglnkDevName());
			}
			String[] ScenceSettingsarry = senceSettings
					.toArray(new String[senceSettings.size()]);
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
					getResources().getString(R.string.scene_sel)).setItems(
					ScenceSettingsarry,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The item position equals the scene's position in mlistScene because
							// one label was added per scene, in order.
							if (mlistScene.size() > 0) {
								Sence currentsence = mlistScene.get(which);
								setting_select_location.setText(currentsence.getCtrlOrLnglnkDevName());
								mstrSceneID = currentsence.getSceneID();

								Log.d("zl", "mstrSceneID->>" + mstrSceneID);
							}
						}
					}).show();

		}
	}

	// 跳到第一个页面
	@SuppressWarnings("deprecation")
	public void toFirstStep() {
		// Page 1 hides every control and waits: only UPDATE_UI_STATE_Change and
		// UPDATE_UI_STATE_OnOffSwitchControlNotice act on this page, and they move on to page 2.
		mnCurrentPage = 1;
		setting_text_setp.setVisibility(View.VISIBLE);
		setting_button.setVisibility(View.INVISIBLE);
		setting_text.setText(getResources().getString(
				R.string.scene_association_panel_step1_text));
		scene_device_select.setVisibility(View.INVISIBLE);
		setting_button.setVisibility(View.INVISIBLE);
		RelativeLayout2.setVisibility(View.INVISIBLE);
		setting_layout1.setVisibility(View.INVISIBLE);
		setting_line.setVisibility(View.INVISIBLE);
	}

	// 跳到第二个页面
	public void toSecondStep() {
		// Shows the two selection rows and the setting button; the caller in the handler has
		// already filled the labels.
		mnCurrentPage = 2;
		setting_layout1.setVisibility(View.VISIBLE);
		RelativeLayout2.setVisibility(View.VISIBLE);
		setting_line.setVisibility(View.VISIBLE);
		setting_button.setVisibility(View.VISIBLE);
		setting_text_setp.setText(R.string.scene_association_panel_step2_tiltel);
		setting_text.setText(R.string.scene_association_panel_step2_text);
	}

	// 跳到第三个页面
	public void toThirdStep() {
		// The summary joins the current location or scene label with the role or press-type label,
		// so it shows whatever those labels held when the success arrived.
		mnCurrentPage = 3;
		setting_layout1.setVisibility(View.INVISIBLE);
		RelativeLayout2.setVisibility(View.INVISIBLE);
		setting_line.setVisibility(View.INVISIBLE);
		scene_device_select.setVisibility(View.INVISIBLE);

		setting_button.setVisibility(View.VISIBLE);
		setting_button.setText(getResources().getString(R.string.finish));

		setting_text_setp.setText(getResources().getString(
				R.string.scene_association_panel_step3_tiltel));
		setting_text.setText(getResources().getString(
				R.string.scene_association_panel_step3_text1)
				+ setting_select_location.getText()
				+ "-"
				+ setting_select_role.getText()
				+ getResources().getString(
						R.string.scene_association_panel_step3_text2));
		// Offers the restart wired in onCreate for linking another sub-device.
		continue_to_define_other.setVisibility(View.VISIBLE);

	}

	@Override
	public void onOnOffSwitchControlNoticeReq(
			OnOffSwitchControlNoticeReq m_onOffSwitchControlNoticeReq) {
		// The callbacks only wrap the event in a message; the UI work runs in handleMessage on the
		// main thread.
		Message msg = m_handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_OnOffSwitchControlNotice;
		msg.obj = m_onOffSwitchControlNoticeReq;
		m_handler.sendMessage(msg);
		Log.d("temp", "onOnOffSwitchControlNoticeReq page   "
				+ m_onOffSwitchControlNoticeReq.getDeviceAddr());
	}

	@Override
	public void onDeviceRoleSetRsp(DeviceRoleQueryRsp m_deviceRoleRsp) {
		Log.d("temp", "onDeviceRoleSetRsp page   "
				+ m_deviceRoleRsp.getDeviceAddr());
		// Role-set responses map straight to MESSAGE_OK or MESSAGE_ERROR; nothing is saved locally
		// for them.
		if (misSendSetCmd) {
			if (m_deviceRoleRsp.getResultCode() != 0) {
				m_handler.sendEmptyMessage(MESSAGE_ERROR);
			} else {
				m_handler.sendEmptyMessage(MESSAGE_OK);
			}
		}

	}

	@Override
	public void onDeviceInfoAssoicateSceneSetRsp(
			DeviceInfoAssociateSceneSetRsp m_deviceInfoAssociateSceneSetRsp) {
		Log.d("temp", "DeviceInfoAssociateSceneSetRsp page   "
				+ m_deviceInfoAssociateSceneSetRsp.getDeviceAddr());
		// Only successes carry the response object to the handler, which needs its IDs to save the
		// association.
		if (misSendSetCmd) {
			if (m_deviceInfoAssociateSceneSetRsp.getResultCode() != 0) {
				m_handler.sendEmptyMessage(MESSAGE_ERROR);
			} else {
				Message msg = m_handler.obtainMessage();
				msg.what = UPDATE_UI_STATE_DeviceInfoAssoicateScene;
				msg.obj = m_deviceInfoAssociateSceneSetRsp;
				m_handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onSceneDeviceAssociateSetRsp(
			SceneDeviceAssociateSetRsp m_sceneDeviceAssociateSetRsp) {
		Log.d("temp", "onSceneDeviceAssociateSetRsp page   "
				+ m_sceneDeviceAssociateSetRsp.getDeviceAddr());
		if (misSendSetCmd) {
			if (m_sceneDeviceAssociateSetRsp.getResultCode() != 0) {
				m_handler.sendEmptyMessage(MESSAGE_ERROR);
			} else {
				Message msg = m_handler.obtainMessage();
				msg.what = UPDATE_UI_STATE_SceneDeviceAssociate;
				msg.obj = m_sceneDeviceAssociateSetRsp;
				m_handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusqueryrsp) {
		// Not gated by misSendSetCmd; handleMessage ignores it unless the wizard is on page 1.
		Message msg = m_handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_Change;
		msg.obj = m_statusqueryrsp;
		m_handler.sendMessage(msg);

	}

	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {

	}

	@Override
	public void onDeviceParameterSetRsp(
			DeviceParameterSetRsp m_deviceParameterSetRsp) {
		// Not gated by misSendSetCmd either; the handler decides from the result code whether to
		// go on to sendSetCmd.
		Message msg = m_handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_DeviceParameterSetRsp;
		msg.obj = m_deviceParameterSetRsp;
		m_handler.sendMessage(msg);
	}

	/**
	 * Holds a strong reference to the activity and reads and writes its fields directly.
	 * toSecondStep and toThirdStep are called only from this class, so every page change after
	 * page 1 starts from a handled message.
	 */
	static class SettingSubDevice_Handler extends Handler {
		public SettingSubDeviceSetpActivity m_SettingSubDeviceSetpActivity;

		SettingSubDevice_Handler(
				SettingSubDeviceSetpActivity SettingSubDeviceSetpActivity) {
			m_SettingSubDeviceSetpActivity = SettingSubDeviceSetpActivity;

		}

		/* 显示场景信息 */
		public void showSceneInfo(String devAddr, int devPort,
				int nControlType, String strCtrlType) {
			// Finds the scene currently linked to the device for the given press type and shows
			// its name, falling back to scene_null when the device, the link or the scene is
			// missing.
			String strSceneName = m_SettingSubDeviceSetpActivity
					.getResources().getString(R.string.scene_null);
			// 查找当前设备
			Device device = DeviceDao.findByAddrAndPort(devAddr,
					"" + devPort);
			if (device != null) {

				int nDeviceRole = device.getDeviceRole();
				// The press type is read back from the label: ShortPress gives 0x21, LongPress
				// 0x22, and any other label, such as YGMS or CJMS, keeps 0x01.
				int AssociateType = 0x01;
				if (strCtrlType.equals(m_SettingSubDeviceSetpActivity
						.getResources().getString(R.string.ShortPress))) {
					AssociateType = 0x21;
				} else if (strCtrlType.equals(m_SettingSubDeviceSetpActivity
						.getResources().getString(R.string.LongPress))) {
					AssociateType = 0x22;
				}
				if (nControlType == CONTROL_TYPE_SCENE) {

					// In scene mode, a role of -1 or one in 0x0800F000 to 0x0800F0FF or 0x0500F000
					// to 0x0500F0FF is looked up by device ID plus role, and any other role by
					// role alone. UPDATE_UI_STATE_SceneDeviceAssociate uses the same split when
					// saving.
					if (-1 == nDeviceRole
							|| ((0x0800F000 <= nDeviceRole && 0x0800F0FF >= nDeviceRole) || ((0x0500F000 <= nDeviceRole) && (0x0500F0FF >= nDeviceRole)))) {
						SceneDeviceAssociate sceneDeviceAssociate = SceneDeviceAssociateDao
								.findByDeviceIDRole(device
										.getDeviceID(), device.getDeviceRole(),
										AssociateType);
						if (sceneDeviceAssociate != null) {
							SenceDao senceDao = new SenceDao(
									m_SettingSubDeviceSetpActivity);
							Sence scene = senceDao
									.findSceneBySceneID(sceneDeviceAssociate
											.getSceneID());
							if (scene != null)
								strSceneName = scene.getCtrlOrLnglnkDevName();
						}
					} else {
						SceneDeviceAssociate sceneDeviceAssociate = SceneDeviceAssociateDao
								.findByDeviceRole(device
										.getDeviceRole(), AssociateType);
						if (sceneDeviceAssociate != null) {
							SenceDao senceDao = new SenceDao(
									m_SettingSubDeviceSetpActivity);
							Sence scene = senceDao
									.findSceneBySceneID(sceneDeviceAssociate
											.getSceneID());
							if (scene != null)
								strSceneName = scene.getCtrlOrLnglnkDevName();
						}
					}
				} else {
					// For device-info links the split is simpler: only a role of -1 is looked up
					// by device ID, matching the save in UPDATE_UI_STATE_DeviceInfoAssoicateScene.
					if (-1 == nDeviceRole) {

						DeviceInfoAssociateScene deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
								.findByDeviceID(device.getDeviceID(),
										device.getDeviceRole(), AssociateType);
						if (deviceInfoAssociateScene != null) {
							SenceDao senceDao = new SenceDao(
									m_SettingSubDeviceSetpActivity);
							Sence scene = senceDao
									.findSceneBySceneID(deviceInfoAssociateScene
											.getSceneID());
							if (scene != null)
								strSceneName = scene.getCtrlOrLnglnkDevName();
						}
					} else {
						DeviceInfoAssociateScene deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
								.findByDeviceRole(device.getDeviceRole(),
										AssociateType);
						if (deviceInfoAssociateScene != null) {
							SenceDao senceDao = new SenceDao(
									m_SettingSubDeviceSetpActivity);
							Sence scene = senceDao
									.findSceneBySceneID(deviceInfoAssociateScene
											.getSceneID());
							if (scene != null)
								strSceneName = scene.getCtrlOrLnglnkDevName();
						}
					}
				}
			}
			// The labels are set even when nothing was found, and then the wizard moves to page 2.
			m_SettingSubDeviceSetpActivity.setting_select_location.setText(strSceneName);
			m_SettingSubDeviceSetpActivity.setting_select_role.setText(strCtrlType);
			m_SettingSubDeviceSetpActivity.toSecondStep();
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_Change:
				Log.d("temp", "UPDATE_UI_STATE_Change 1");
				// Notices outside page 1 are dropped, so a device event cannot overwrite choices
				// already on screen.
				if (1 == m_SettingSubDeviceSetpActivity.mnCurrentPage) {
					Log.d("temp", "UPDATE_UI_STATE_Change 2");
					m_SettingSubDeviceSetpActivity.setting_name_location.setText(m_SettingSubDeviceSetpActivity
							.getResources().getString(R.string.scene));
					m_SettingSubDeviceSetpActivity.setting_name_role.setText(m_SettingSubDeviceSetpActivity
							.getResources().getString(R.string.excuteType));
					// Device mode is the default; the type checks below switch to
					// CONTROL_TYPE_DEVINFO_SCENE for the device-info types.
					m_SettingSubDeviceSetpActivity.mnCtrlType = CONTROL_TYPE_DEVICE;
					StatusNoticeRsp noticeRsp = (StatusNoticeRsp) msg.obj;
					m_SettingSubDeviceSetpActivity.mstrDevAddr = noticeRsp.getDeviceAddr();
					m_SettingSubDeviceSetpActivity.mnDevPort = noticeRsp.getDevicePort();
					m_SettingSubDeviceSetpActivity.mnAssociateType = noticeRsp
							.getAnnexCodeTotal();
					Device device = DeviceDao.findByAddrAndPort(
							m_SettingSubDeviceSetpActivity.mstrDevAddr,
							"" + m_SettingSubDeviceSetpActivity.mnDevPort);

					// A device that is found but matches none of the type branches below leaves
					// the wizard on page 1.
					if (device != null) {
						m_SettingSubDeviceSetpActivity.mnDevType = device.getDeviceType();
						if (0x1120 == device.getDeviceType()
								|| 0x3120 == device.getDeviceType()
								|| 0x8120 == device.getDeviceType()) {
							m_SettingSubDeviceSetpActivity.mnCtrlType = CONTROL_TYPE_DEVINFO_SCENE;
							// The device-info ID is element 1 of the attach code, so the notice
							// must carry at least two elements there.
							m_SettingSubDeviceSetpActivity.mnDevInfoID = noticeRsp.getAttachCode()[1];
							showSceneInfo(
									m_SettingSubDeviceSetpActivity.mstrDevAddr,
									m_SettingSubDeviceSetpActivity.mnDevPort,
									CONTROL_TYPE_DEVINFO_SCENE,
									m_SettingSubDeviceSetpActivity
											.getResources().getString(
													R.string.YGMS));
						} else if ((0x1121 == device.getDeviceType()
								|| 0x3121 == device.getDeviceType() || 0x8121 == device
									.getDeviceType())) {
							m_SettingSubDeviceSetpActivity.mnCtrlType = CONTROL_TYPE_DEVINFO_SCENE;
							m_SettingSubDeviceSetpActivity.mnDevInfoID = noticeRsp.getAttachCode()[1];
							showSceneInfo(
									m_SettingSubDeviceSetpActivity.mstrDevAddr,
									m_SettingSubDeviceSetpActivity.mnDevPort,
									CONTROL_TYPE_DEVINFO_SCENE,
									m_SettingSubDeviceSetpActivity
											.getResources().getString(
													R.string.CJMS));
						} else if ((0x1004 == device.getDeviceType() || 0x1008 == device
								.getDeviceType())
								&& ((0x07000001 <= device.getDeviceRole() && 0x07FFFFFF >= device
										.getDeviceRole()))) {

							// Reached only by types 0x1004 and 0x1008 with a role in 0x07000001 to
							// 0x07FFFFFF; the control-type picker is offered and the stored role
							// is decoded into location and role names.
							m_SettingSubDeviceSetpActivity.scene_device_select.setVisibility(View.VISIBLE);
							m_SettingSubDeviceSetpActivity.setting_name_location.setText(m_SettingSubDeviceSetpActivity
									.getResources().getString(
											R.string.location));
							m_SettingSubDeviceSetpActivity.setting_name_role.setText(m_SettingSubDeviceSetpActivity
									.getResources().getString(
											R.string.device));
							byte[] btRoles = DataConvUtil.intToByteArray(device
									.getDeviceRole());
							m_SettingSubDeviceSetpActivity.mbtOriginalRole = btRoles;
							// Same table lookups as loadPaneLocationDevice: role index minus one,
							// and location code minus one up to 0x18 or code - 0x51 + 24 above it.
							// This also sets the static strDeviceRole.
							strDeviceRole = m_SettingSubDeviceSetpActivity.marrDeviceRole[btRoles[3] - 1];
							String strLocation;
							if (btRoles[2] <= 0x18)
								strLocation = m_SettingSubDeviceSetpActivity.marrLocationRole[btRoles[2] - 1];
							else
								strLocation = m_SettingSubDeviceSetpActivity.marrLocationRole[btRoles[2] - 0x51
										+ 24];

							String[] arrLocation = strLocation.split("--");
							if (arrLocation.length > 1) {
								strLocation = arrLocation[0];
							}

							m_SettingSubDeviceSetpActivity.setting_select_location.setText(strLocation);
							m_SettingSubDeviceSetpActivity.setting_select_role.setText(strDeviceRole);

							m_SettingSubDeviceSetpActivity.toSecondStep();
							m_SettingSubDeviceSetpActivity.setting_text_setp.setText(m_SettingSubDeviceSetpActivity
									.getResources().getString(
											R.string.scene_association_panel_step2_tiltel));
							m_SettingSubDeviceSetpActivity.setting_text.setText(m_SettingSubDeviceSetpActivity
									.getResources().getString(
											R.string.scene_association_panel_step2_text));

						}
					} else {
						// An unknown address and port still advances to page 2, with both labels
						// showing undefine and device mode kept.
						m_SettingSubDeviceSetpActivity.setting_name_location.setText(m_SettingSubDeviceSetpActivity.getResources().getString(R.string.location));
						m_SettingSubDeviceSetpActivity.setting_name_role.setText(m_SettingSubDeviceSetpActivity.getResources().getString(R.string.device));
						m_SettingSubDeviceSetpActivity.setting_select_location.setText(R.string.undefine);
						m_SettingSubDeviceSetpActivity.setting_select_role.setText(R.string.undefine);

						m_SettingSubDeviceSetpActivity.toSecondStep();

						m_SettingSubDeviceSetpActivity.setting_text_setp.setText(m_SettingSubDeviceSetpActivity.getResources().getString(R.string.scene_association_panel_step2_tiltel));
						m_SettingSubDeviceSetpActivity.setting_text.setText(m_SettingSubDeviceSetpActivity.getResources().getString(R.string.scene_association_panel_step2_text));
					}
				}
				break;
			case UPDATE_UI_STATE_SceneDeviceAssociate:
				SceneDeviceAssociateSetRsp m_sceneDeviceAssociateSetRsp = (SceneDeviceAssociateSetRsp) msg.obj;
				// The callback forwards only successes, so this check passes for every message it
				// posted.
				if (m_sceneDeviceAssociateSetRsp.getResultCode() == 0) {
					m_SettingSubDeviceSetpActivity.progressDialog.dismiss();
					// Removing the pending timeout keeps a timeout toast from following this
					// success.
					removeMessages(MESSAGE_TIMER_OUT);
					Toast.makeText(m_SettingSubDeviceSetpActivity, m_SettingSubDeviceSetpActivity.getResources()
							.getString(R.string.device_setting_ok),
							Toast.LENGTH_SHORT).show();

					String mstrDevAddr = m_sceneDeviceAssociateSetRsp
							.getDeviceAddr();
					int mnDevPort = m_sceneDeviceAssociateSetRsp
							.getDevicePort();
					String mstrSceneID = m_sceneDeviceAssociateSetRsp
							.getSceneID();
					int AssociateType = m_sceneDeviceAssociateSetRsp
							.getAssociateType();
					// 保存场景设备关联信息数据库
					Device device = DeviceDao.findByAddrAndPort(
							mstrDevAddr, "" + mnDevPort);
					if (device != null) {

						SceneDeviceAssociate scenedeviceassociate;
						// A role in the device-ID ranges keeps its device ID; any other role has
						// its device ID set to 0 before writing, so the row written below carries
						// ID 0.
						if (-1 == device.getDeviceRole()
								|| ((0x0800F000 <= device.getDeviceRole()) && (0x0800F0FF >= device
										.getDeviceRole()))
								|| ((0x0500F000 <= device.getDeviceRole())
										&& (0x0500F0FF >= device.getDeviceRole()))) {
							scenedeviceassociate = SceneDeviceAssociateDao
									.findByDeviceIDRole(device.getDeviceID(),
											device.getDeviceRole(),
											AssociateType);
						} else {
							scenedeviceassociate = SceneDeviceAssociateDao
									.findByDeviceRole(device.getDeviceRole(),
											AssociateType);
							device.setDeviceID(0);
						}
						// An existing row for this key and associate type is updated; otherwise a
						// new one is added.
						if (scenedeviceassociate != null) {
							SceneDeviceAssociateDao
									.updateSceneDeviceAssociateTable(mstrSceneID,
											device.getDeviceID() + "",
											device.getDeviceRole(),
											AssociateType);
						} else {
							SceneDeviceAssociateDao
									.addSceneDeviceAssociateTable(mstrSceneID,
											device.getDeviceID() + "",
											device.getDeviceRole(),
											AssociateType);
						}
					}

					m_SettingSubDeviceSetpActivity.toThirdStep();
				}
				break;

			case UPDATE_UI_STATE_DeviceInfoAssoicateScene:

				DeviceInfoAssociateSceneSetRsp m_seviceInfoAssociateSceneSetRsp = (DeviceInfoAssociateSceneSetRsp) msg.obj;
				int nResult = m_seviceInfoAssociateSceneSetRsp.getResultCode();
				if (nResult == 0) {
					m_SettingSubDeviceSetpActivity.progressDialog.dismiss();
					removeMessages(MESSAGE_TIMER_OUT);
					Toast.makeText(m_SettingSubDeviceSetpActivity, m_SettingSubDeviceSetpActivity
							.getResources()
							.getString(R.string.device_setting_ok),
							Toast.LENGTH_SHORT).show();
					m_SettingSubDeviceSetpActivity.mstrDevAddr = m_seviceInfoAssociateSceneSetRsp.getDeviceAddr();
					m_SettingSubDeviceSetpActivity.mnDevPort = m_seviceInfoAssociateSceneSetRsp.getDevicePort();
					Device device = DeviceDao.findByAddrAndPort(
							m_SettingSubDeviceSetpActivity.mstrDevAddr,
							"" + m_SettingSubDeviceSetpActivity.mnDevPort);
					int AssociateType = m_seviceInfoAssociateSceneSetRsp.getAssociateType();
					if (device != null) {
						DeviceInfoAssociateScene deviceInfoAssociateScene;
						// The key choice mirrors showSceneInfo: a role of -1 is looked up by
						// device ID, any other by role.
						if (-1 == device.getDeviceRole()) {
							deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
									.findByDeviceID(device.getDeviceID(),
											device.getDeviceRole(),
											AssociateType);
						} else {
							deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
									.findByDeviceRole(device.getDeviceRole(),
											AssociateType);
						}
						if (deviceInfoAssociateScene != null) {
							DeviceInfoAssociateSceneDao
									.updateDeviceInfoAssociateSceneTable(
											m_seviceInfoAssociateSceneSetRsp
													.getSceneID(),
											m_seviceInfoAssociateSceneSetRsp
													.getDeviceInfoID(), device
													.getDeviceID(), device
													.getDeviceRole(),
											m_seviceInfoAssociateSceneSetRsp
													.getAssociateType());
						} else {
							// Adding also stores the static strDeviceRole, which holds what the
							// last role decode assigned, or null if none has run.
							DeviceInfoAssociateSceneDao
									.addDeviceInfoAssociateSceneTable(
											m_seviceInfoAssociateSceneSetRsp
													.getSceneID(),
											m_seviceInfoAssociateSceneSetRsp
													.getDeviceInfoID(), device
													.getDeviceID(), device
													.getDeviceRole(),
											m_seviceInfoAssociateSceneSetRsp
													.getAssociateType(),
											strDeviceRole);
						}
					}

					m_SettingSubDeviceSetpActivity.toThirdStep();
				}
				break;

			case UPDATE_UI_STATE_OnOffSwitchControlNotice:

				Log.d("zl", "UPDATE_UI_STATE_OnOffSwitchControlNotice1-->"+m_SettingSubDeviceSetpActivity.mnCurrentPage);
				 // Like UPDATE_UI_STATE_Change, this acts only on page 1; the raw control code is
				 // kept in mnAssociateType for the later SceneDeviceAssociateSet.
				 if (1 == m_SettingSubDeviceSetpActivity.mnCurrentPage) {
					 m_SettingSubDeviceSetpActivity.setting_name_location.setText(m_SettingSubDeviceSetpActivity
							.getResources().getString(R.string.scene));
					 m_SettingSubDeviceSetpActivity.setting_name_role.setText(m_SettingSubDeviceSetpActivity
						.getResources().getString(R.string.excuteType));
					m_SettingSubDeviceSetpActivity.mnCtrlType = CONTROL_TYPE_SCENE;
					OnOffSwitchControlNoticeReq m_onOffSwitchControlNoticeReq = (OnOffSwitchControlNoticeReq) msg.obj;
					m_SettingSubDeviceSetpActivity.mstrDevAddr = m_onOffSwitchControlNoticeReq
							.getDeviceAddr();
					m_SettingSubDeviceSetpActivity.mnDevPort = m_onOffSwitchControlNoticeReq
							.getDevicePort();
					m_SettingSubDeviceSetpActivity.mnAssociateType = m_onOffSwitchControlNoticeReq
							.getControlCode();
					m_SettingSubDeviceSetpActivity.mnDevType = m_onOffSwitchControlNoticeReq.getDeviceType();
					Device device = DeviceDao.findByAddrAndPort(m_SettingSubDeviceSetpActivity.mstrDevAddr, "" + m_SettingSubDeviceSetpActivity.mnDevPort);
					// Only type 0x1008 gets the control-type picker here.
					if (device != null && device.getDeviceType() == 0x1008) {
						m_SettingSubDeviceSetpActivity.scene_device_select.setVisibility(View.VISIBLE);

					}
					String strCtrlType;
					// Worked case: control code 0x21 shows ShortPress, and showSceneInfo looks up
					// associate type 0x21; any other code shows LongPress and looks up 0x22, while
					// mnAssociateType keeps the raw code.
					if (0x21 == m_onOffSwitchControlNoticeReq.getControlCode()) {
						strCtrlType = m_SettingSubDeviceSetpActivity
								.getResources().getString(
										R.string.ShortPress);

					} else {
						strCtrlType = m_SettingSubDeviceSetpActivity
								.getResources().getString(
										R.string.LongPress);
					}
					
					showSceneInfo(m_SettingSubDeviceSetpActivity.mstrDevAddr,
							m_SettingSubDeviceSetpActivity.mnDevPort,
							CONTROL_TYPE_SCENE, strCtrlType);

				}
				break;
			case UPDATE_UI_STATE_DeviceParameterSetRsp:
				DeviceParameterSetRsp m_DeviceParameterSetRsp = (DeviceParameterSetRsp) msg.obj;
				// Success goes on with the real set command. Failure returns to page 1 and clears
				// device, so the next attempt skips the parameter step unless the control-type
				// dialog is used again.
				if (m_DeviceParameterSetRsp.getResultCode() == 0) {
					m_SettingSubDeviceSetpActivity.sendSetCmd();
				} else {

					Toast.makeText(
							m_SettingSubDeviceSetpActivity,
							R.string.device_setting_faild,
							Toast.LENGTH_SHORT).show();
					m_SettingSubDeviceSetpActivity.toFirstStep();
					m_SettingSubDeviceSetpActivity.device = null;
				}
				break;
			case MESSAGE_START:
				// The final true makes the dialog indeterminate; the reference is kept so later
				// messages can dismiss it.
				m_SettingSubDeviceSetpActivity.progressDialog = ProgressDialog
						.show(m_SettingSubDeviceSetpActivity,
								m_SettingSubDeviceSetpActivity.getResources().getString(R.string.device_set),
								m_SettingSubDeviceSetpActivity.getResources()
										.getString(R.string.device_setting),
								true);
				break;

			case MESSAGE_TIMER_OUT:
				// Removes any further queued timeouts; the page stays at 2 so the user can send
				// again.
				m_SettingSubDeviceSetpActivity.m_handler
						.removeMessages(MESSAGE_TIMER_OUT);
				m_SettingSubDeviceSetpActivity.progressDialog.dismiss();
				Toast.makeText(
						m_SettingSubDeviceSetpActivity,
						m_SettingSubDeviceSetpActivity.getResources().getString(R.string.device_role_set_time_out),
						Toast.LENGTH_SHORT).show();

				break;
			case MESSAGE_ERROR:
				// A failed set leaves the page and the choices as they were, so the user can
				// retry.
				removeMessages(MESSAGE_TIMER_OUT);
				m_SettingSubDeviceSetpActivity.progressDialog.dismiss();
				Toast.makeText(m_SettingSubDeviceSetpActivity, m_SettingSubDeviceSetpActivity.getResources()
						.getString(R.string.device_setting_faild),
						Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_OK:
				// Only role-set responses produce MESSAGE_OK; association successes go through
				// their own cases above.
				removeMessages(MESSAGE_TIMER_OUT);
				m_SettingSubDeviceSetpActivity.progressDialog.dismiss();
				m_SettingSubDeviceSetpActivity.toThirdStep();
				Toast.makeText(m_SettingSubDeviceSetpActivity, m_SettingSubDeviceSetpActivity.getResources()
						.getString(R.string.device_setting_ok),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
