/*
 * Scene picker for SettingSubDoorLock3Activity. It loads every scene from SenceDao, lists each one
 * by location and name, and returns a result. A tapped row gives RESULT_OK with that scene under
 * SETTINGSUBDOORLOCK_PASS_DATE3, and back gives RESULT_CANCELED with the scene the screen was
 * started with.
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

import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Sence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubDoorLock4Activity extends ListActivity implements
		View.OnClickListener {

	Sence m_sence;
	List<Sence> listScene;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock4);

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
		txtViewcenter.setText(getResources().getString(R.string.related_scene));
		
		m_sence = (Sence)getIntent().getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE3");
		
		initSettingsMenus();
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
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The intent only carries the extra to setResult; naming SettingSubDoorLock3Activity here
		// does not start it.
		Intent intent = new Intent(this, SettingSubDoorLock3Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE3", listScene.get(position));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
        finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE3", m_sence);
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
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

	private List<Map<String, Object>> getData() {
		SenceDao m_SenceDao = new SenceDao(this);
		// The DAO is closed right after the read; listScene is kept in display order for
		// onListItemClick, so a row position maps to its scene.
		listScene = m_SenceDao.getAllSence();
		m_SenceDao.closeDB();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listScene.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Scenes whose type equals (short)24577 are labelled with the gloable_scencel string
			// instead of a location; every other scene shows location--name.
			if(listScene.get(i).getSceneType() != (short)24577){
				map.put("title", listScene.get(i).getLocation() + "--" + listScene.get(i).getCtrlOrLnglnkDevName());
			}else{
				map.put("title", getResources().getString(R.string.gloable_scencel) + "--" + listScene.get(i).getCtrlOrLnglnkDevName());
			}
			map.put("rightIcon", R.drawable.settings_icon_right);
			data.add(map);
		}
		return data;
	}
}
