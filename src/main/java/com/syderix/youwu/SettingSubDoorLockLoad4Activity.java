/*
 * Fourth step: chooses the scene an unlock by the given owner should trigger, and saves the
 * choice. onCreate re-decodes the unlock type and ID from the notice, shows the scene currently
 * tied to the association or owner name, and caches all scenes for the picker dialog. Pressing
 * next with a scene selected does one of two things. For an existing association, it updates the
 * owner's scene through HomeService.homeControlEngine. For a new owner, it sends the association
 * to the engine and stores it through DeviceInfoAssociateSceneDao. Either way it then opens
 * SettingSubDoorLockLoad5Activity.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceInfoAssociateSceneDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceInfoAssociateScene;
import com.tordavia.home.db.model.Sence;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.List;

public class SettingSubDoorLockLoad4Activity extends Activity implements
		OnClickListener {
	SenceDao sencedao;
	/**
	 * Set when step three found an association, in which case owner_name is null; when it did not,
	 * only owner_name is set.
	 */
	DeviceInfoAssociateScene deviceInfoAssociateScene = null;
	StatusNoticeRsp m_StatusNoticeRsp = null;
	String owner_name;
	/**
	 * The scene the next button will save; it stays null until one is found in onCreate or picked
	 * in the dialog.
	 */
	Sence m_current_sence = null;
	TextView text1;
	RelativeLayout setting_layout1;
	/**
	 * Every scene, loaded once in onCreate while the DAO is open; dialog positions index into this
	 * list.
	 */
	List<Sence> mlistScene;
	/**
	 * The same defaults and decoding as in step three, repeated here because only the raw notice
	 * is passed forward.
	 */
	int unlock_type = 1;
	int unlock_ID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock_load4);
		deviceInfoAssociateScene = (DeviceInfoAssociateScene) getIntent()
				.getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE1");
		owner_name = (String) getIntent().getSerializableExtra(
				"SETTINGSUBDOORLOCK_PASS_DATE3");
		m_StatusNoticeRsp = (StatusNoticeRsp) getIntent().getSerializableExtra(
				"SETTINGSUBDOORLOCK_PASS_DATE2");
		// attach codes are pairs: 4098 is followed by the unlock type, 4097 by the unlock ID
		Integer[] idandoper = m_StatusNoticeRsp.getAttachCode();
		for (int i = 0; i < idandoper.length - 1; i++) {
			int j = i + 1;
			if (idandoper[i] == 4098) {
				unlock_type = idandoper[j];
			} else if (idandoper[i] == 4097) {
				unlock_ID = idandoper[j];
			}
		}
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

		Button lock_load_next = (Button) findViewById(R.id.lock_load_next);
		lock_load_next.setOnClickListener(this);

		text1 = (TextView) findViewById(R.id.text1);
		SenceDao sencedao = new SenceDao(this);
		// scene type 24577 is a global scene, shown without a location
		if (deviceInfoAssociateScene != null) {
			// An existing association already names its scene by ID, so the scene is looked up
			// directly.
			m_current_sence = sencedao.findSceneBySceneID(deviceInfoAssociateScene.getSceneID());
			// A scene ID with no matching scene shows the undefine string, and next then does
			// nothing until a scene is picked.
			if (m_current_sence == null) {
				text1.setText(getResources().getString(R.string.undefine));
			} else if(m_current_sence.getSceneType()!=24577){
				// The label format is location--device name, the same format the picker builds, so
				// the two match.
				text1.setText(m_current_sence.getLocation() + "--"
						+ m_current_sence.getCtrlOrLnglnkDevName());
			}else{
				text1.setText(getResources().getString(R.string.gloable_scencel)+ "--"
						+ m_current_sence.getCtrlOrLnglnkDevName());
			}
		} else {
			// Without an association, the scene is looked up by owner_name instead.
			m_current_sence = DeviceInfoAssociateSceneDao
					.findSceneByownername(owner_name);
			if (m_current_sence == null) {
				text1.setText(getResources().getString(R.string.undefine));
			} else {
				if(m_current_sence.getSceneType()!=24577){
					text1.setText(m_current_sence.getLocation() + "--"
							+ m_current_sence.getCtrlOrLnglnkDevName());
				}else{
					text1.setText(getResources().getString(R.string.gloable_scencel)+ "--"
							+ m_current_sence.getCtrlOrLnglnkDevName());
				}
			}
		}
		mlistScene = sencedao.getAllSence();
		// Closed right after the two reads; the dialog later works only from mlistScene.
		sencedao.closeDB();

		setting_layout1 = (RelativeLayout) findViewById(R.id.setting_layout1);
		setting_layout1.setOnClickListener(this);

		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback: {
			onBackPressed();
			break;
		}
		case R.id.setting_layout1: {
			// Labels are built in mlistScene order, so the index the dialog returns selects the
			// matching Sence.
			List<String> senceSettings = new ArrayList<String>();
			if (mlistScene != null) {
				for (Sence s : mlistScene) {
					if(s.getSceneType()!=24577){
						senceSettings.add(s.getLocation() + "--" + s.getCtrlOrLnglnkDevName());
					}else{
						senceSettings.add(getResources().getString(R.string.gloable_scencel)+ "--"+ s.getCtrlOrLnglnkDevName());
					}
				}
			}
			final String ScenceSettingsarry[] = senceSettings
					.toArray(new String[senceSettings.size()]);
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.scene_sel))
					.setItems(ScenceSettingsarry,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// When mlistScene is empty, the dialog has no items and this
									// guard keeps get from running.
									if (mlistScene.size() > 0) {
										m_current_sence = mlistScene
												.get(which);
										if(m_current_sence.getSceneType()!=24577){
											text1.setText(m_current_sence.getLocation()
													+ "--"
													+ m_current_sence.getCtrlOrLnglnkDevName());
										}else{
											text1.setText(getResources().getString(R.string.gloable_scencel)
													+ "--"
													+ m_current_sence.getCtrlOrLnglnkDevName());
										}
									}
								}
							}).show();
			break;
		}
		case R.id.lock_load_next:
			// Without a selected scene, the button does nothing and the wizard stays on this step.
			if (m_current_sence != null) {
				// Existing association: only the owner's scene is changed, keyed by the owner name
				// stored in it.
				if (deviceInfoAssociateScene != null) {
					// 更新
					HomeService.homeControlEngine.OwnerSceneInfoUpdate(
							m_StatusNoticeRsp.getDeviceAddr(),
							m_StatusNoticeRsp.getDevicePort(),
							m_StatusNoticeRsp.getDeviceType(),
							deviceInfoAssociateScene.getOwnerName(),
							m_current_sence.getSceneID());
				} else {
					// New owner: the full association goes to the engine with the unlock ID and
					// type decoded in onCreate and the name typed in step three.
					HomeService.homeControlEngine
							.HLSOpenLockInfoAssociateSceneSet(1,
									m_StatusNoticeRsp.getDeviceAddr(),
									m_StatusNoticeRsp.getDevicePort(),
									m_StatusNoticeRsp.getDeviceType(),
									m_current_sence.getSceneID(), unlock_ID,
									unlock_type, owner_name);
					// When the name already exists in the association table, the owner-wide scene
					// update is also sent with the new scene ID.
					if(DeviceInfoAssociateSceneDao.isOwnerNameExit(owner_name)){
						HomeService.homeControlEngine.OwnerSceneInfoUpdate(
								m_StatusNoticeRsp.getDeviceAddr(),
								m_StatusNoticeRsp.getDevicePort(),
								m_StatusNoticeRsp.getDeviceType(),
								owner_name,
								m_current_sence.getSceneID());
					}
					// The device is looked up again by address and port to get its ID and role,
					// the same keys step three searches associations by.
					Device device=DeviceDao.findByAddrAndPort(m_StatusNoticeRsp.getDeviceAddr(), ""+ m_StatusNoticeRsp.getDevicePort());
					DeviceInfoAssociateSceneDao.addDeviceInfoAssociateSceneTable(m_current_sence.getSceneID(), unlock_ID,device.getDeviceID(),device.getDeviceRole(), unlock_type,owner_name);
				}
				// Both branches reach step five, which receives no extras.
				Intent intent = new Intent(
						SettingSubDoorLockLoad4Activity.this,
						SettingSubDoorLockLoad5Activity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
