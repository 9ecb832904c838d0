/*
 * Lists the engine's rooms by display name and opens SettingSubRoomActivity for the one tapped,
 * passing its list position as the room index. Both depend on the rows being built in the same
 * order as HomeService.homeControlEngine.rooms.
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

import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingRoomActivity extends ListActivity implements View.OnClickListener{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_room);
		initSettingsMenus();
		
		/**头部Title*/
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.setting));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(R.string.room_setting));
	}
	private void initSettingsMenus() {

		// The rows are built once in onCreate, so rooms added or renamed later are not shown until
		// the activity is created again.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				getData(), R.layout.system_setting_login_row,
				new String[] { "title" }, new int[] {
						R.id.textViewForTitle });

		setListAdapter(simpleAdapter);

	}

	// 填充视图数据
	private List<Map<String, Object>> getData() {
		// 房间集合
		List<Room> rooms= HomeService.homeControlEngine.rooms;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// One row per room, in list order, titled with showname rather than name.
		for (Room temproom: rooms)
		{
			Map<String, Object> map;
			map = new HashMap<String, Object>();
			map.put("title", temproom.showname);
			list.add(map);
			
		}

		return list;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
			// The position is passed on unchanged; it indexes rooms only because getData kept
			// their order.
			if(position > -1)
			{
				Intent intent = new Intent(
						this,
						SettingSubRoomActivity.class);
				intent.putExtra("PASS_DATE_TO_SUB_ROOM_ACTIVITY", position);
				startActivity(intent);
			}
	}
	
	/**返回图标处理*/
	@Override
	public void onClick(View v) {
		// The back icon and the back label both act like the system back key.
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
		
	}
}
