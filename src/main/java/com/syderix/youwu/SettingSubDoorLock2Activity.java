/*
 * Shows the owner entries linked to one door lock, which is passed in under
 * SETTINGSUBDOORLOCK_PASS_DATE1. The entries are reloaded from DeviceInfoAssociateSceneDao on
 * every onResume and bound as a list. Tapping a row opens SettingSubDoorLock3Activity with that
 * entry, and the load button opens SettingSubDoorLockLoad1Activity with the same device.
 */
package com.syderix.youwu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordavia.home.db.dao.DeviceInfoAssociateSceneDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceInfoAssociateScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubDoorLock2Activity extends ListActivity implements
		View.OnClickListener {

	Button lock_load_button;
	Device Devicelock;
	List<DeviceInfoAssociateScene> deviceInfoAssociateSceneList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock2);

		// The device extra must be present: onCreate reads its name and onResume reads its role
		// and ID.
		Devicelock = (Device)getIntent().getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE1");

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
		txtViewcenter.setText(Devicelock.getCtrlOrLnglnkDevName());

		lock_load_button = (Button) findViewById(R.id.lock_load_button);
		lock_load_button.setOnClickListener(this);

		// Adds this screen to the ExitActivitys instance.
		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		// Reloading here rather than in onCreate lets changes made on the detail screen show when
		// the user comes back.
		super.onResume();
		// A role of -1 means the entries are looked up by device ID instead of by role.
		if(Devicelock.getDeviceRole() != -1)
		{
			deviceInfoAssociateSceneList = DeviceInfoAssociateSceneDao.findListByRole(Devicelock.getDeviceRole());
		}else{
			deviceInfoAssociateSceneList = DeviceInfoAssociateSceneDao.findListByDeviceID(Devicelock.getDeviceID());
		}
		initSettingsMenus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;

		case R.id.lock_load_button:
			Intent intent = new Intent(this, SettingSubDoorLockLoad1Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE1", Devicelock);
			intent.putExtras(bundle);
			startActivity(intent);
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
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, SettingSubDoorLock3Activity.class);
		Bundle bundle = new Bundle();
		// getData builds one row per entry in the same order, so the row position indexes
		// deviceInfoAssociateSceneList directly.
		bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE2", deviceInfoAssociateSceneList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Builds one row per entry, titled with its owner name; an empty result gives an empty list.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < deviceInfoAssociateSceneList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", deviceInfoAssociateSceneList.get(i).getOwnerName());
			map.put("rightIcon", R.drawable.settings_icon_right);
			data.add(map);
		}
		return data;
	}
}
