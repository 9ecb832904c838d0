/*
 * Shows the settings screen: a title bar whose back icon and back text both go back, and a list of
 * six rows built from the setting_items string array. getData pairs each of the first six titles
 * with its own left icon and a shared right arrow. initSettingsMenus binds these rows to the row
 * layout through a SimpleAdapter, and onListItemClick opens one settings screen per position. The
 * row order in getData and the case order in onListItemClick must stay in step, because the
 * position is the only link between a row and its screen.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统设置
 */
public class SystemSettingActivity extends ListActivity implements View.OnClickListener {
	View lastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		// 标题栏
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);

		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		// 标题栏居中
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(R.string.setting));

		// Runs after the title bar is set up, so the list is bound before the activity is first
		// shown.
		initSettingsMenus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}

	// 初始化系统设置标题菜单
	private void initSettingsMenus() {
		// The key and view-id arrays pair by index: leftIcon goes to imageViewForIcon, title to
		// textViewForTitle and rightIcon to imageViewForRightIcon. The Integer drawable ids are
		// applied as image resources.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.system_setting_row, new String[] { "leftIcon",
						"title", "rightIcon" }, new int[] {
						R.id.imageViewForIcon, R.id.textViewForTitle,
						R.id.imageViewForRightIcon });
		setListAdapter(simpleAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions follow the order in which getData adds rows: 0 login, 1 device, 2 security, 3
		// timing scene, 4 room and 5 info. Any other position does nothing.
		switch (position) {
		case 0: {
			Intent intent = new Intent(this, SettingLoginActivity.class);
			startActivity(intent);
		}
			break;
		case 1: {
			Intent intent = new Intent(this, SettingDeviceActivity.class);
			startActivity(intent);
		}
			break;
		case 2: {
			Intent intent = new Intent(this, SettingSecurityActivity.class);
			startActivity(intent);
		}
			break;
		case 3: {
			Intent intent = new Intent(this, SettingTimingScenceActivity.class);
			startActivity(intent);
		}
			break;
		case 4: {
			Intent intent = new Intent(this, SettingRoomActivity.class);
			startActivity(intent);
		}
			break;
		case 5: {
			Intent intent = new Intent(this, SettingInfoActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	private List<Map<String, Object>> getData() {
		// Indexes 0 to 5 are read, so setting_items needs at least six entries or an
		// ArrayIndexOutOfBoundsException is thrown. Any extra entries are not shown.
		String[] settingsItem = getResources().getStringArray(
				R.array.setting_items);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_login);
		map.put("title", settingsItem[0]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		// A fresh map is needed for each row because the list keeps references. Reusing one map
		// would make every row show the last values put into it.
		map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_equipment);
		map.put("title", settingsItem[1]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_security);
		map.put("title", settingsItem[2]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_sence);
		map.put("title", settingsItem[3]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_room);
		map.put("title", settingsItem[4]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("leftIcon", R.drawable.settings_icon_info);
		map.put("title", settingsItem[5]);
		map.put("rightIcon", R.drawable.settings_icon_right);
		list.add(map);

		return list;
	}

}
