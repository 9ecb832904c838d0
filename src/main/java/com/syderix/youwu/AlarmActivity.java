/*
 * Lists alarms built from the stored timer-scene rows and lets the user switch, add or edit them.
 * Each resume reads every row from the DAO, groups the rows into Alarm objects in the static
 * alarmMap with AlarmHelper, and binds a new adapter. Flipping an alarm's switch writes its flag
 * to each grouped row and then pushes that scene's rows to the home control engine. The DAO opened
 * in onCreate stays open until onDestroy closes it.
 */
package com.syderix.youwu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tordavia.home.db.dao.TimerSceneInfoDao;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.syderix.youwu.adapter.AlarmAdapter;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.OnSwitchListener;
import com.syderix.youwu.model.Alarm;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.AlarmHelper;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 闹钟
 * 
 */
public class AlarmActivity extends BaseActivity {

	@ViewInject(id = R.id.btnAdd)
	Button btnAdd;
	@ViewInject(id = R.id.listView)
	ListView listView;
	TimerSceneInfoDao m_TimerSceneInfoDao;

	/**
	 * Static, so it is replaced on every resume and other classes can read it once this screen has
	 * loaded.
	 */
	public static Map<String, Alarm> alarmMap;
	LayoutInflater inflater;
	AlarmAdapter alarmAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		findView();
		setListener();
		m_TimerSceneInfoDao = new TimerSceneInfoDao(this);
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the activity is torn down.
		m_TimerSceneInfoDao.closeDB();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Loading here rather than in onCreate means changes made in the edit screen show up when
		// it returns.
		init();
	}

	private void init() {
		List<TimerSceneInfo> timerList = m_TimerSceneInfoDao.findAll();
		alarmMap = AlarmHelper.resolveTimerInfo(timerList, HomeService.homeControlEngine.rooms);
		// A new adapter is built on each load so the list reflects the rows just read.
		alarmAdapter = new AlarmAdapter(alarmMap, this, new OnSwitchListener() {
			@Override
			public void onSwitch(Alarm alarm) {
				Log.d(TAG, alarm.info + " " + alarm.flag);
				switchAlarm(alarm);
			}
		});

		listView.setAdapter(alarmAdapter);

	}

	/**
	 * Writes the alarm's on/off flag into every grouped timer row, then reads back all rows for
	 * the same scene ID and sends them, with the alarm type, to the engine; the updates must come
	 * first so the synced list carries the new flag.
	 */
	protected void switchAlarm(Alarm alarm) {
		for (TimerSceneInfo tsi : alarm.tsiList) {
			tsi.setFlag(alarm.flag ? Constants.TIME_FLAG_ON : Constants.TIME_FLAG_OFF);
			m_TimerSceneInfoDao.updateTimerSceneInfo(tsi);
		}

		List<TimerSceneInfo> list = m_TimerSceneInfoDao.findByAddrPort(alarm.senceID);
		HomeService.homeControlEngine.syncTimeSceneInfo(alarm.senceID, alarm.type, list);
	}

	@Override
	protected void setListener() {
		super.setListener();
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AlarmActivity.this, AlarmEditActivity.class);
				intent.setAction("ACTION_ALARM_ADD");
				startActivity(intent);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, used to fetch the matching Alarm from the adapter.
				Alarm alarm = (Alarm) alarmAdapter.getItem(arg2);
				Intent intent = new Intent(AlarmActivity.this, AlarmEditActivity.class);
				intent.setAction("ACTION_ALARM_EDIT");
				intent.putExtra("EXTRA_ALARM", alarm);
				startActivity(intent);
			}
		});
	}
}
