/*
 * Shows one owner entry of a door lock, passed in under SETTINGSUBDOORLOCK_PASS_DATE2, with its
 * linked scene and the lock-setting label for its associate type. Tapping the scene row opens
 * SettingSubDoorLock4Activity for a result, and a chosen scene is sent to the engine with
 * OwnerSceneInfoUpdate and written to the local table. button1 sends an
 * HLSOpenLockInfoAssociateSceneSet request, deletes the local rows for the owner name and closes
 * the screen. m_sence and m_device, loaded in onCreate, feed both actions.
 */
package com.syderix.youwu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceInfoAssociateSceneDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceInfoAssociateScene;
import com.tordavia.home.db.model.Sence;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubDoorLock3Activity extends ListActivity implements
		View.OnClickListener {

	RelativeLayout system_setting_door_lock;
	DeviceInfoAssociateScene m_DeviceInfoAssociateScene;
	TextView textViewForTitle2;
	Device m_device;
	Button button1;
	Sence m_sence;
	int unlock_type = 1;
	int unlock_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock3);
		
		m_DeviceInfoAssociateScene = (DeviceInfoAssociateScene)getIntent().getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE2");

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
		txtViewcenter.setText(m_DeviceInfoAssociateScene.getOwnerName());

		system_setting_door_lock = (RelativeLayout) findViewById(R.id.system_setting_door_lock);
		system_setting_door_lock.setOnClickListener(this);
		SenceDao m_SenceDao = new SenceDao(this);
		// Looks up the linked scene by the entry's scene ID and closes the DAO at once; if no
		// scene is found, m_sence stays null.
		m_sence = m_SenceDao.findSceneBySceneID(m_DeviceInfoAssociateScene.getSceneID());
		m_SenceDao.closeDB();
		new DeviceDao();
		// A role of -1 switches the lookup from role to device ID, as in SettingSubDoorLock2Activity.
		m_device = m_DeviceInfoAssociateScene.getDeviceRole() != -1 ? DeviceDao.getDevicebyFristDeviceRole(m_DeviceInfoAssociateScene.getDeviceRole())
				: DeviceDao.getDevicebyID(m_DeviceInfoAssociateScene.getDeviceID());
		new DeviceInfoAssociateSceneDao();
		
		textViewForTitle2 = (TextView) system_setting_door_lock
				.findViewById(R.id.textViewForTitle2);
		// A null scene shows the undefine string in place of a name.
		textViewForTitle2.setText(m_sence != null ? m_sence.getCtrlOrLnglnkDevName() : getString(R.string.undefine));

		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		
		initSettingsMenus();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;

		case R.id.system_setting_door_lock:
			Intent intent = new Intent(this, SettingSubDoorLock4Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE3", m_sence);
			intent.putExtras(bundle);
			// Request code 0 is not checked on return; onActivityResult acts on the result code
			// alone.
			startActivityForResult(intent, 0);
			break;
		case R.id.button1:
			removeAccount();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 列表显示
	 */
	private void initSettingsMenus() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.lock_row, new String[] {
						"title", "rightIcon" }, new int[] {
						R.id.textViewForTitle, R.id.imageViewForRightIcon });
		setListAdapter(simpleAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything; SettingSubDoorLock4Activity returns RESULT_CANCELED on
		// back, which leaves the scene as it was.
		switch (resultCode) {
		case RESULT_OK:
			// The picker's only RESULT_OK path puts the chosen scene in the intent, so data and
			// the extra are set here.
			m_sence = (Sence)data.getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE3");
			textViewForTitle2.setText(m_sence.getCtrlOrLnglnkDevName());
			// Runs after m_sence is replaced, so the new scene ID is the one sent and stored.
			updateAccount();
			break;
		default:
			break;
		}
	}

	private List<Map<String, Object>> getData() {
		// Associate types 33 to 35 map to Lock_settings indexes 0 to 2; for example, 34 gives
		// lockSettings[1]. Any other type leaves str[0] null, but the list still gets its single
		// row.
		String[] lockSettings = getResources().getStringArray(R.array.Lock_settings);
		String[] str = new String[1];
		int associateType = m_DeviceInfoAssociateScene.getAssociateType();
		if(associateType >= 33 && associateType <= 35 ){
			str[0] = lockSettings[associateType - 33];
		}

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.clear();
		for (int i = 0; i < str.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", str[i]);
			map.put("rightIcon", R.drawable.settings_icon_right);
			data.add(map);
		}
		return data;
	}
	
	/**
	 * Sends m_device's address, port and type with the entry's scene ID, info ID, associate type
	 * and owner name, passing the first argument 2 unchanged. It then deletes the local rows by
	 * owner name alone.
	 */
	private void removeAccount(){
		HomeService.homeControlEngine.HLSOpenLockInfoAssociateSceneSet(2, m_device.getDeviceAddr(), m_device.getDevicePort(), m_device.getDeviceType(), 
				m_DeviceInfoAssociateScene.getSceneID(), m_DeviceInfoAssociateScene.getDeviceInfoID(), 
				m_DeviceInfoAssociateScene.getAssociateType(), m_DeviceInfoAssociateScene.getOwnerName());
		DeviceInfoAssociateSceneDao.delDeviceInfoAssociateSceneTable(m_DeviceInfoAssociateScene.getOwnerName());
	}
	
	/**
	 * Sends the owner name with the new scene ID, then updates the local rows that match that
	 * owner name to the same scene ID.
	 */
	private void updateAccount(){
		HomeService.homeControlEngine.OwnerSceneInfoUpdate(m_device.getDeviceAddr(), m_device.getDevicePort(), m_device.getDeviceType(), 
				 m_DeviceInfoAssociateScene.getOwnerName(),m_sence.getSceneID());
		DeviceInfoAssociateSceneDao.updateDeviceInfoAssociateSceneTablebyOwnerName(m_sence.getSceneID(), m_DeviceInfoAssociateScene.getOwnerName());
	}
}
