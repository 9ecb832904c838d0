/*
 * Entry screen for the door-lock settings. Each onResume reloads the door-lock devices from
 * DeviceDao.getDoorLock. With exactly one, it opens SettingSubDoorLock2Activity for that device
 * and finishes itself; with several, it lists them by name and a tap opens the same screen for the
 * chosen one. With none, no adapter is set and only the title bar shows.
 */
package com.syderix.youwu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubDoorLockActivity extends ListActivity implements
		View.OnClickListener {

	List<Device> LocDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock);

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
				.getString(R.string.settingdoorLock));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so locks added or removed elsewhere are picked up.
		LocDevice = DeviceDao.getDoorLock();
		if(LocDevice.size() != 0) {
			if(LocDevice.size() == 1){
				Intent intent = new Intent(this, SettingSubDoorLock2Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE1", LocDevice.get(0));
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means that going back from the lock screen skips this one-item
				// chooser.
				this.finish();
		}else{
				initSettingsMenus();
			}
		}
	}

	/**
	 * 列表显示
	 */
	private void initSettingsMenus() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.system_setting_row, new String[] {
						"title", "rightIcon" }, new int[] {
						R.id.textViewForTitle, R.id.imageViewForRightIcon });
		setListAdapter(simpleAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, SettingSubDoorLock2Activity.class);
		Bundle bundle = new Bundle();
		// LocDevice is the list getData built the rows from, so the position selects the tapped
		// device.
		bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE1", LocDevice.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Builds one row per device, titled with its name.
		for (int i = 0; i < LocDevice.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", LocDevice.get(i).getCtrlOrLnglnkDevName());
			map.put("rightIcon", R.drawable.settings_icon_right);
			data.add(map);
		}
		return data;
	}
}
