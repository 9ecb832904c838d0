/*
 * Lets the user add, edit or delete a weekly alarm, which is stored as one timer-scene record for
 * each selected weekday in a room's timer scene. onCreate collects the rooms that have a timer
 * scene. The first onResume fills the form either from the intent's alarm (edit) or with the first
 * such room (add). On confirm, records are written through the DAO, and the room's full record
 * list is then passed to the home control engine by syncTimerSceneInfoWithRoom. An edit deletes
 * the old records before inserting new ones, and the seven day toggles share setToggleButtonState
 * so their backgrounds follow their checked state.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tordavia.home.db.dao.TimerSceneInfoDao;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.model.Alarm;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AlarmEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Opened in onCreate and closed in onDestroy; every insert, delete and sync goes through it.
	 */
	private TimerSceneInfoDao m_TimerSceneInfoDao;
	
	@ViewInject (id = R.id.timePicker)
	TimePicker timePicker;
	@ViewInject (id = R.id.togBtnDay1)
	ToggleButton togBtnDay1;
	@ViewInject (id = R.id.togBtnDay2)
	ToggleButton togBtnDay2;
	@ViewInject (id = R.id.togBtnDay3)
	ToggleButton togBtnDay3;
	@ViewInject (id = R.id.togBtnDay4)
	ToggleButton togBtnDay4;
	@ViewInject (id = R.id.togBtnDay5)
	ToggleButton togBtnDay5;
	@ViewInject (id = R.id.togBtnDay6)
	ToggleButton togBtnDay6;
	@ViewInject (id = R.id.togBtnDay7)
	ToggleButton togBtnDay7;
	/**
	 * The seven day toggles in order; insertAlarm reads each checked one's tag as the weekday
	 * prefix of a record's execution time.
	 */
	private ToggleButton[] tbs;
	/**
	 * Alarm taken from the edit intent; it is never assigned when adding.
	 */
	private Alarm alarm;
	/**
	 * Set on the first resume from the intent action, and decides whether confirm edits or
	 * inserts.
	 */
	private boolean isEdit;
	/**
	 * Keeps onResume from refilling the form after the first time.
	 */
	private boolean formInitialized;
	@ViewInject (id = R.id.txtViewRoom)
	TextView txtViewRoom;
	/**
	 * Room whose timer scene held the alarm being edited; its records are deleted and re-synced.
	 */
	private Room curRoom;
	/**
	 * Rooms with a timer scene, in engine order; index-matched with roomStringList so the room
	 * dialog's position maps back to a room.
	 */
	private List<Room> troom = new ArrayList<>();
	/**
	 * Room that new records are written to; changed through the room dialog.
	 */
	private Room selRoom;
	private List<String> roomStringList = new ArrayList<>();
	@ViewInject (id = R.id.txtViewInfo)
	TextView txtViewInfo;
	@ViewInject (id = R.id.relRoom)
	RelativeLayout relRoom;
	@ViewInject (id = R.id.relRoomInfo)
	RelativeLayout relRoomInfo;
	@ViewInject (id = R.id.relAlarmDelete)
	RelativeLayout relAlarmDelete;
	@ViewInject (id = R.id.btnSure)
	Button btnSure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_edit);
		findView();
		setListener();
		// Order matters: insertAlarm and checkWeekIsEmpty walk this array, and position is only
		// used for iteration, not for the weekday.
		tbs = new ToggleButton[]{togBtnDay1,togBtnDay2,togBtnDay3,togBtnDay4,togBtnDay5,togBtnDay6,togBtnDay7};
		
		//设置时间选择器为24小时模式
		timePicker.setIs24HourView(true);
		
		m_TimerSceneInfoDao = new TimerSceneInfoDao(this);
		
		//添加有定时情景记录的房间
		for (Room room : HomeService.homeControlEngine.rooms) {
			// Rooms without a timer scene are skipped because an alarm only exists as records of a
			// timer scene.
			if(room.timerScene != null){
				troom.add(room);
				roomStringList.add(room.name);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		m_TimerSceneInfoDao.closeDB();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(formInitialized){
			return;
		}
		formInitialized = true;
		Intent intent = getIntent();
		// Runs on the first resume only. The form is filled from the intent once, and later
		// resumes keep the user's edits.
		if("ACTION_ALARM_EDIT".equals(intent.getAction())){
			//修改闹钟
			isEdit = true;
			alarm = (Alarm)intent.getSerializableExtra("EXTRA_ALARM");
			// The alarm's room is the one whose timer scene it belongs to.
			for (Room room : troom) {
				// If several rooms match the alarm's scene ID, the last match wins.
				if (room.timerScene.m_sence.getSceneID().equals(alarm.senceID)) {
					// selRoom starts as the same room, so re-saving without choosing a room keeps
					// the alarm where it was.
					selRoom = curRoom = room;
					txtViewRoom.setText(room.name);
				}
			}
			initWithAlarm(alarm);
			//显示删除按钮
			relAlarmDelete.setVisibility(View.VISIBLE);
			btnSure.setText(getString(R.string.edit));
			txtViewInfo.setText(alarm.info);
		}else{
			isEdit = false;
			//添加闹钟
			//隐藏删除按钮
			relAlarmDelete.setVisibility(View.INVISIBLE);
			btnSure.setText(getString(R.string.add));
			if(troom != null && troom.size() >0){
				selRoom = troom.get(0);
				//闹钟名称默认为空
				txtViewInfo.setText("");
				//房间名称默认为第一个房间,可更换
				txtViewRoom.setText(troom.get(0).name);
			}else{
				// With no room holding a timer scene there is nowhere to store an alarm, so the
				// screen closes.
				Toast.makeText(this, R.string.no_alarm_scene, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	private void initWithAlarm(Alarm alarm) {
		try{
			// Expects time as "HH:MM": hour from characters 0-1, minute from 3-4, so "07:30" gives
			// 7 and 30; a shorter or non-numeric string throws and lands in the catch below.
			timePicker.setCurrentHour(Integer.parseInt(alarm.time.substring(0, 2)));
			timePicker.setCurrentMinute(Integer.parseInt(alarm.time.substring(3,5)));
			//展示星期数据
			if(alarm.timerSceneType == Constants.TIMER_TYPE_EVERY_TIME){
				//每天七个按钮都按下(都有定时情景)
				setToggleButtonState(togBtnDay1, true);
				// Every-time alarms are shown as all seven days checked.
				setToggleButtonState(togBtnDay2, true);
				setToggleButtonState(togBtnDay3, true);
				setToggleButtonState(togBtnDay4, true);
				setToggleButtonState(togBtnDay5, true);
				setToggleButtonState(togBtnDay6, true);
				setToggleButtonState(togBtnDay7, true);
			}else if(alarm.timerSceneType == Constants.TIMER_TYPE_WEEK){
				//执行时间以星期编号"00"~"06"开头
				for (TimerSceneInfo tsi : alarm.tsiList) {
					// Each record's two-digit weekday prefix checks one toggle; a prefix outside
					// 00-06 checks none. Because listeners are already set, each setChecked change
					// also runs onCheckedChanged.
					if(tsi.getExcuteTime().startsWith("00")){
						setToggleButtonState(togBtnDay1, true);
					}else if(tsi.getExcuteTime().startsWith("01")){
						setToggleButtonState(togBtnDay2, true);
					}else if(tsi.getExcuteTime().startsWith("02")){
						setToggleButtonState(togBtnDay3, true);
					}else if(tsi.getExcuteTime().startsWith("03")){
						setToggleButtonState(togBtnDay4, true);
					}else if(tsi.getExcuteTime().startsWith("04")){
						setToggleButtonState(togBtnDay5, true);
					}else if(tsi.getExcuteTime().startsWith("05")){
						setToggleButtonState(togBtnDay6, true);
					}else if(tsi.getExcuteTime().startsWith("06")){
						setToggleButtonState(togBtnDay7, true);
					}
				}
			}
		}catch(Exception e){
			// Any failure while filling the form shows a dialog whose confirm closes the activity
			// rather than leaving a half-filled alarm.
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle(R.string.alarm).setMessage(R.string.alarm_init_error)
								.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).show();
		}
		
	}
	/** 设置ToggleButton 状态，与背景 */
	public void setToggleButtonState(ToggleButton btn, boolean checked){
		btn.setChecked(checked);
		// Reads the state back from the button, then picks the drawable by button identity; a
		// button other than the seven gets no background change.
		if(btn.isChecked()){
			//需判断他在对应的背景图片
			if(btn == togBtnDay1){
				btn.setBackgroundResource(R.drawable.alram_day1_press);
			}else if(btn == togBtnDay2){
				btn.setBackgroundResource(R.drawable.alram_day2_press);
			}else if(btn == togBtnDay3){
				btn.setBackgroundResource(R.drawable.alram_day3_press);
			}else if(btn == togBtnDay4){
				btn.setBackgroundResource(R.drawable.alram_day4_press);
			}else if(btn == togBtnDay5){
				btn.setBackgroundResource(R.drawable.alram_day5_press);
			}else if(btn == togBtnDay6){
				btn.setBackgroundResource(R.drawable.alram_day6_press);
			}else if(btn == togBtnDay7){
				btn.setBackgroundResource(R.drawable.alram_day7_press);
			}
		}else{
			if(btn == togBtnDay1){
				btn.setBackgroundResource(R.drawable.alram_day1);
			}else if(btn == togBtnDay2){
				btn.setBackgroundResource(R.drawable.alram_day2);
			}else if(btn == togBtnDay3){
				btn.setBackgroundResource(R.drawable.alram_day3);
			}else if(btn == togBtnDay4){
				btn.setBackgroundResource(R.drawable.alram_day4);
			}else if(btn == togBtnDay5){
				btn.setBackgroundResource(R.drawable.alram_day5);
			}else if(btn == togBtnDay6){
				btn.setBackgroundResource(R.drawable.alram_day6);
			}else if(btn == togBtnDay7){
				btn.setBackgroundResource(R.drawable.alram_day7);
			}
		}
	}


	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btnSure:
			// Confirm either replaces the existing alarm or adds new records, depending on the
			// mode chosen in onResume.
			if(isEdit){
				editAlarm();
			}else{
				insertAlarm();
			}
			break;
		case R.id.relRoom:
			//点选选择房间对话框
			showRoomSelect();
			break;
		case R.id.relRoomInfo:
			//点选修改闹钟名称对话框
			showRoomInfo();
			break;
		case R.id.relAlarmDelete:
			//删除闹钟
			showDeleteCurAlarmConfirm();
			break;
		default:
			break;
		}
	}

	private void showDeleteCurAlarmConfirm() {
		new AlertDialog.Builder(this).setTitle(R.string.alarm).setMessage(R.string.sure_to_delete_alarm)
			.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteCurAlarm();
					// The activity closes after the delete, since there is nothing left to edit.
					finish();
				}
			}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}
	
	private void deleteCurAlarm() {
		for (TimerSceneInfo tsi : alarm.tsiList) {
			// Each record is removed by its scene ID and execution time.
			m_TimerSceneInfoDao.deleteByAddrPortAndExcuteTime(tsi.getSenceID(), tsi.getExcuteTime());
		}
		// Sends the room's remaining records so the engine matches the database.
		syncTimerSceneInfoWithRoom(curRoom);
	}

	private void insertAlarm() {
		// Checks run info first, then week; && stops at the first failure, so at most one
		// validation dialog appears.
		if(!checkInfoIsEmpty() && !checkWeekIsEmpty() && !checkTimeIsExist()){
			//时间+闹钟名称+星期
			String time = getSelectTime("") + "00";
			String info = txtViewInfo.getText().toString();
			String excuteTime = "";
			for (ToggleButton tb : tbs) {
				if(tb.isChecked()){
					// One record per checked day; e.g. a tag of "02" with 7:05 gives "02070500".
					excuteTime = tb.getTag().toString()+time;
					TimerSceneInfo tsi = new TimerSceneInfo();
					tsi.setSenceID(selRoom.timerScene.m_sence.getSceneID());
					tsi.setSenceType(selRoom.timerScene.m_sence.getSceneType());
					tsi.setExcuteTime(excuteTime);
					tsi.setFlag(Constants.TIME_FLAG_ON);
					tsi.setInfo(info);
					tsi.setTimerSceneType(Constants.TIMER_TYPE_WEEK);
					try{
						m_TimerSceneInfoDao.addTimerSceneInfo2(tsi);
					}catch(Exception e){
						// A failed insert skips only that day; the other days are still stored and
						// the screen still closes.
						continue;
					}
					
				}
			}
			// One sync after all inserts sends the room's complete record list at once.
			syncTimerSceneInfoWithRoom(selRoom);
			finish();
		}
	}

	private String getSelectTime(String separator) {
		String h = timePicker.getCurrentHour().toString();
		String m = timePicker.getCurrentMinute().toString();
		// Zero-pads both parts, so hour 9 and minute 5 with ":" give "09:05".
		if(h.length() == 1){
			h = "0"+h;
		}
		if(m.length() == 1){
			m = "0"+m;
		}
		return h+separator+m;
	}

	private boolean checkWeekIsEmpty() {
		// Returns true, after showing a dialog, when no day is checked.
		boolean empty = true;
		for (ToggleButton tb : tbs) {
			if(tb.isChecked()){
				empty = false;
				break;
			}
		}
		if(empty){
			new AlertDialog.Builder(this).setTitle(R.string.alarm).setMessage(R.string.alarm_week_can_not_be_empty)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		}
		return empty;
	}

	private boolean checkInfoIsEmpty() {
		boolean isEmpty = false;
		// Whitespace-only text counts as empty.
		String infoText = txtViewInfo.getText().toString().trim();
		if(infoText.length() == 0){
			new AlertDialog.Builder(this).setTitle(R.string.alarm).setMessage(R.string.alarm_info_can_not_be_empty)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			isEmpty = true;
		}
		return isEmpty;
	}
	
	private boolean checkTimeIsExist() {
		// 暂未检查该时间是否存在
		return false;
	}


	private void editAlarm() {
		// An edit is a replace: old records are deleted, the alarm's entry is removed from
		// AlarmActivity.alarmMap by key, then insertAlarm writes new records into selRoom, which
		// may differ from curRoom.
		if(!checkWeekIsEmpty() && !checkInfoIsEmpty()){
			// Uses ":" so the result has the same "HH:MM" form as alarm.time.
			String time = getSelectTime(":");
			if(alarm.time.equals(time)){
				//还是原先的时间
				deleteCurAlarm();
				AlarmActivity.alarmMap.remove(alarm.key);
				syncTimerSceneInfoWithRoom(curRoom);
				// insertAlarm runs its own checks again, and those pass here, then it syncs
				// selRoom and closes the screen.
				insertAlarm();
			}else{
				if(!checkTimeIsExist()){
					deleteCurAlarm();
					AlarmActivity.alarmMap.remove(alarm.key);
					syncTimerSceneInfoWithRoom(curRoom);
					insertAlarm();
				}
			}
		}
		
	}

	/** Sends the gateway every record now stored for the room's timer scene. */
	private void syncTimerSceneInfoWithRoom(Room room) {
		// Records are looked up by the scene ID, and the scene type goes along with them.
		String sceneID = room.timerScene.m_sence.getSceneID();
		HomeService.homeControlEngine.syncTimeSceneInfo(sceneID, room.timerScene.m_sence.getSceneType(),
				m_TimerSceneInfoDao.findByAddrPort(sceneID));
	}


	private void showRoomInfo() {
		final EditText editTextTitle=new EditText(this);
		// The editor starts with the current tag; empty text can be saved here but is rejected on
		// confirm.
		editTextTitle.setText(txtViewInfo.getText());
		AlertDialog editDialog=new AlertDialog.Builder(this)
		.setTitle(R.string.alarm_edit_alarm_tag)
		.setView(editTextTitle)
		.setMessage(R.string.please_enter_alarm_tag)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Text is copied back only when the user confirms.
				txtViewInfo.setText(editTextTitle.getText());
			}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		editDialog.show();
	}


	private void showRoomSelect() {
		new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.please_choose_room)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setItems(roomStringList.toArray(new String[0]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes troom directly because roomStringList was filled in the same
					// loop and order.
					selRoom = troom.get(which);
					txtViewRoom.setText(troom.get(which).name);
					
				}
			}).show();
	}
	

	@Override
	protected void setListener() {
		super.setListener();
		//响应七个星期的ToggleButton点击
		togBtnDay1.setOnCheckedChangeListener(this);
		togBtnDay2.setOnCheckedChangeListener(this);
		togBtnDay3.setOnCheckedChangeListener(this);
		togBtnDay4.setOnCheckedChangeListener(this);
		togBtnDay5.setOnCheckedChangeListener(this);
		togBtnDay6.setOnCheckedChangeListener(this);
		togBtnDay7.setOnCheckedChangeListener(this);
		// All four clickable areas go to onClick, which dispatches them by view ID.
		relAlarmDelete.setOnClickListener(this);
		relRoom.setOnClickListener(this);
		relRoomInfo.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	/**
	 *	ToggleButton状态变化的监听 
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//切换背景图片
		setToggleButtonState((ToggleButton)buttonView, isChecked);
	}
}
