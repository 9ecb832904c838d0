/*
 * Schedules automatic arming and disarming of the security system by storing timer records in the
 * local database for two scenes taken from the control engine: one sets the alarm and one removes
 * it. On creation the screen reads those records back into two time labels, a list of selected
 * weekdays and an on/off switch. Dialogs edit the times and the days. The save button deletes and
 * rewrites the records for both scenes and pushes each scene's stored list to the engine. Both
 * scenes are written with the same day set, flag and timer type, which is what lets the loader
 * read them as a pair.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordavia.home.db.dao.TimerSceneInfoDao;
import com.tordavia.home.db.model.Sence;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingSubAlramsetActivity extends BaseActivity {
	@ViewInject(id = R.id.txtViewRemoveTime)
	TextView txtViewRemoveTime;
	@ViewInject(id = R.id.imgBtnSecurityAutoSwitch)
	ImageButton imgBtnSecurityAutoSwitch;
	@ViewInject(id = R.id.txtViewDaysRel)
	RelativeLayout txtViewDaysRel;
	/**
	 * Enabled state of the automatic schedule. It is saved as flag 1 or 0 on every record written
	 * and restored from the first set-scene record.
	 */
	boolean autoSwitch = false;

	TimerSceneInfoDao m_TimerSceneInfoDao;

	@ViewInject(id = R.id.txtViewSetTime)
	TextView txtViewSetTime;

	@ViewInject(id = R.id.txtViewDays)
	TextView txtViewDays;

	@ViewInject(id = R.id.imgBtnRight)
	Button imgBtnRight;

	@ViewInject(id = R.id.relSecurityAutoSwitch)
	RelativeLayout relSecurityAutoSwitch;

	@ViewInject(id = R.id.relSetTime)
	RelativeLayout relSetTime;

	@ViewInject(id = R.id.relRemoveTime)
	RelativeLayout relRemoveTime;

	/**
	 * Label that the next time-picker result is written into. onClick assigns it just before
	 * opening the dialog, and setTime relies on that assignment.
	 */
	TextView curTextView;

	/**
	 * Scene pair read from the control engine in onCreate; their scene IDs key every timer record
	 * loaded, deleted and saved here.
	 */
	SenceAdvance alarmSet;
	SenceAdvance alarmRemove;

	protected final static int ALARM_PHONE_CHANGE = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting_sub_alram_set);
		findView();
		setListener();

		// The DAO must exist and both scenes must be fetched before initAlarmSettings runs,
		// because it queries by their scene IDs. onDestroy closes this DAO.
		m_TimerSceneInfoDao = new TimerSceneInfoDao(this);

		// 从控制引擎取该布防消防设备的设置
		alarmSet = HomeService.homeControlEngine.alarmSet;
		alarmRemove = HomeService.homeControlEngine.alarmRemove;

		// 从db取该布防消防设备的时间设置
		initAlarmSettings();

	}

	/**
	 * Selected weekdays as indexes 0 to 6, matching the day0..day6 strings and the checkbox
	 * positions in showDaysSelect. A list of all seven is saved as a single daily record.
	 */
	List<Integer> dayList = new ArrayList<Integer>();

	/**
	 * Rebuilds the screen state from stored records, expecting the two scenes to have been saved
	 * together as applyChanges does. A type-1 record stores HHmm plus seconds, so "083000" shows
	 * as 08:30 and means every day. Weekly records carry a two-digit day prefix, so "02083000"
	 * shows 08:30 and adds day 2. Only the first record of each scene supplies the times.
	 */
	private void initAlarmSettings() {
		dayList.clear();

		List<TimerSceneInfo> tsSet = m_TimerSceneInfoDao
				.findByAddrPort(alarmSet.m_sence.getSceneID());

		List<TimerSceneInfo> tsRemove = m_TimerSceneInfoDao
				.findByAddrPort(alarmRemove.m_sence.getSceneID());
		// Records are used only when both scenes have the same non-zero count. Anything else,
		// including no records at all, falls back to every day at 08:00.
		if (tsSet != null && tsRemove != null && tsSet.size() == tsRemove.size()
				&& tsSet.size() > 0) {
			TimerSceneInfo tsiSet = tsSet.get(0);
			TimerSceneInfo tsiRemove = tsRemove.get(0);

			autoSwitch = tsiSet.getFlag() == 1;

			// When the two scenes differ in timer type, neither branch runs, and the day list
			// stays empty.
			if(tsiSet.getTimerSceneType() == tsiRemove.getTimerSceneType()){
				if (tsSet.size() == 1 && tsiSet.getTimerSceneType() == 1) {// 单次场景方式
					txtViewSetTime.setText(tsiSet.getExcuteTime().substring(0,
							2)
							+ ":"
							+ tsiSet.getExcuteTime().substring(2, 4));
					txtViewRemoveTime.setText(tsiRemove.getExcuteTime()
							.substring(0, 2)
							+ ":"
							+ tsiRemove.getExcuteTime().substring(2, 4));
					dayList.add(0);
					dayList.add(1);
					dayList.add(2);
					dayList.add(3);
					dayList.add(4);
					dayList.add(5);
					dayList.add(6);
				} else if (tsiSet.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {// 定时场景方式 每周
					txtViewSetTime.setText(tsiSet.getExcuteTime().substring(2,
							4)
							+ ":"
							+ tsiSet.getExcuteTime().substring(4, 6));
					txtViewRemoveTime.setText(tsiRemove.getExcuteTime()
							.substring(2, 4)
							+ ":"
							+ tsiRemove.getExcuteTime().substring(4, 6));
					// Each weekly record contributes the day in its first two characters. Prefixes
					// outside 00..06 add nothing, and days are added in record order.
					for (TimerSceneInfo tsi : tsSet) {
						if (tsi.getExcuteTime().startsWith("00"))
							dayList.add(0);
						else if (tsi.getExcuteTime().startsWith("01"))
							dayList.add(1);
						else if (tsi.getExcuteTime().startsWith("02"))
							dayList.add(2);
						else if (tsi.getExcuteTime().startsWith("03"))
							dayList.add(3);
						else if (tsi.getExcuteTime().startsWith("04"))
							dayList.add(4);
						else if (tsi.getExcuteTime().startsWith("05"))
							dayList.add(5);
						else if (tsi.getExcuteTime().startsWith("06"))
							dayList.add(6);
					}
				}
			}
		} else {

			for (int i = 0; i < 7; i++) {
				dayList.add(i);
			}
			txtViewRemoveTime.setText("08:00");
			txtViewSetTime.setText("08:00");
		}
		// The switch image and the days label are redrawn here because each branch above only sets
		// the fields.
		securityAutoSwitch();
		refreshDays();
	}

	/**
	 * Joins the localized day names in dayList order, each followed by a space, into the days
	 * label. An empty list yields an empty label.
	 */
	private void refreshDays() {
		StringBuilder sb = new StringBuilder();
		for (int i : dayList) {
			switch (i) {
			case 0:
				sb.append(getString(R.string.day0));
				sb.append(" ");
				break;
			case 1:
				sb.append(getString(R.string.day1));
				sb.append(" ");
				break;
			case 2:
				sb.append(getString(R.string.day2));
				sb.append(" ");
				break;
			case 3:
				sb.append(getString(R.string.day3));
				sb.append(" ");
				break;
			case 4:
				sb.append(getString(R.string.day4));
				sb.append(" ");
				break;
			case 5:
				sb.append(getString(R.string.day5));
				sb.append(" ");
				break;
			case 6:
				sb.append(getString(R.string.day6));
				sb.append(" ");
				break;

			}
		}

		txtViewDays.setText(sb.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the engine's alarm-phone data each time the screen returns to the foreground.
		HomeService.homeControlEngine.alarmPhone.refresh();
	}

	@Override
	protected void setListener() {
		super.setListener();
		imgBtnSecurityAutoSwitch.setOnClickListener(this);
		txtViewRemoveTime.setOnClickListener(this);
		txtViewSetTime.setOnClickListener(this);
		// title部分按钮操作
		{
			// The shared title bar's right button is shown and relabeled to act as this screen's
			// save button.
			imgBtnRight.setVisibility(View.VISIBLE);
			imgBtnRight.setText(getResources().getString(R.string.save));
		}
		imgBtnRight.setOnClickListener(this);
		relRemoveTime.setOnClickListener(this);
		relSetTime.setOnClickListener(this);
		txtViewDaysRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each time row responds to clicks on both its container and its label, so the paired
		// cases open the same picker.
		switch (v.getId()) {
		case R.id.imgBtnSecurityAutoSwitch:
			autoSwitch = !autoSwitch;
			securityAutoSwitch();
			break;
		case R.id.txtViewDaysRel:
			showDaysSelect();
			break;
		case R.id.relSetTime:
		case R.id.txtViewSetTime:
			curTextView = txtViewSetTime;
			showTimeDialog(curTextView.getText().toString(),
					R.string.security_auto_set_time);
			break;
		case R.id.relRemoveTime:
		case R.id.txtViewRemoveTime:
			curTextView = txtViewRemoveTime;
			showTimeDialog(curTextView.getText().toString(),
					R.string.security_auto_remove_time);
			break;
		case R.id.imgBtnRight:
			applyChanges();
			break;
		}
	}

	/**
	 * Replaces all timer records of both scenes with ones built from the current screen, asks the
	 * engine to sync each scene, then shows a success dialog. Old records are deleted first so
	 * that a smaller day set leaves no leftover entries. Insert exceptions are caught and ignored,
	 * and the dialog appears either way.
	 */
	private void applyChanges() {
		m_TimerSceneInfoDao.deleteByAddrPort(alarmSet.m_sence.getSceneID());
		m_TimerSceneInfoDao.deleteByAddrPort(alarmRemove.m_sence.getSceneID());

		// Converts the label back to the stored form: "08:30" becomes "083000".
		String setTime = txtViewSetTime.getText().toString().replace(":", "")
				+ "00";
		String removeTime = txtViewRemoveTime.getText().toString()
				.replace(":", "")
				+ "00";

		// All seven days collapse to one type-1 record per scene with no day prefix, which is the
		// form initAlarmSettings reads as daily.
		if (dayList.size() == 7) {
			TimerSceneInfo tSet = new TimerSceneInfo();
			tSet.setSenceID(alarmSet.m_sence.getSceneID());
			tSet.setSenceType(alarmSet.m_sence.getSceneType());
			tSet.setExcuteTime(setTime);
			tSet.setFlag(autoSwitch ? 1 : 0);
			tSet.setTimerSceneType(1);
			tSet.setInfo("");
			try {
				m_TimerSceneInfoDao.addTimerSceneInfo2(tSet);
			} catch (Exception e) {
			}

			TimerSceneInfo tRemove = new TimerSceneInfo();
			tRemove.setSenceID(alarmRemove.m_sence.getSceneID());
			tRemove.setSenceType(alarmRemove.m_sence.getSceneType());
			tRemove.setExcuteTime(removeTime);
			tRemove.setFlag(autoSwitch ? 1 : 0);
			tRemove.setTimerSceneType(1);
			tRemove.setInfo("");
			try {
				m_TimerSceneInfoDao.addTimerSceneInfo2(tRemove);
			} catch (Exception e) {
			}
		} else {
			// Writes one record per selected day for each scene, so day 2 at 08:30 gives
			// "02083000" under the weekly type. With no day selected nothing is inserted, and both
			// scenes end up with no records.
			for (int d : dayList) {
				String week = d + "";
				if (week.length() == 1)
					week = "0" + week;

				TimerSceneInfo tSet = new TimerSceneInfo();
				tSet.setSenceID(alarmSet.m_sence.getSceneID());
				tSet.setSenceType(alarmSet.m_sence.getSceneType());
				tSet.setExcuteTime(week + setTime);
				tSet.setFlag(autoSwitch ? 1 : 0);
				tSet.setTimerSceneType(Constants.TIMER_TYPE_WEEK);
				tSet.setInfo("Alarm");
				try {
					m_TimerSceneInfoDao.addTimerSceneInfo2(tSet);
				} catch (Exception e) {
				}

				TimerSceneInfo tRemove = new TimerSceneInfo();
				tRemove.setSenceID(alarmRemove.m_sence.getSceneID());
				tRemove.setSenceType(alarmRemove.m_sence.getSceneType());
				tRemove.setExcuteTime(week + removeTime);
				tRemove.setFlag(autoSwitch ? 1 : 0);
				tRemove.setTimerSceneType(Constants.TIMER_TYPE_WEEK);
				tRemove.setInfo("Alarm");
				try {
					m_TimerSceneInfoDao.addTimerSceneInfo2(tRemove);
				} catch (Exception e) {
				}
			}
		}

		// Syncing runs after all inserts, so the engine receives each list as it is now stored in
		// the database.
		syncTimerSceneInfoWithDevice(alarmSet.m_sence);

		syncTimerSceneInfoWithDevice(alarmRemove.m_sence);

		new AlertDialog.Builder(SettingSubAlramsetActivity.this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.security)
				.setMessage(R.string.security_set_suc)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Reads the scene's records back from the database and passes them, with the scene's ID and
	 * type, to the control engine.
	 */
	private void syncTimerSceneInfoWithDevice(Sence sence) {
		String SceneID = sence.getSceneID();
		int type = sence.getSceneType();
		List<TimerSceneInfo> list = m_TimerSceneInfoDao
				.findByAddrPort(SceneID);
		HomeService.homeControlEngine.syncTimeSceneInfo(SceneID,
				type, list);
	}

	/**
	 * Edits a copy of the selection in bs, indexed by day number. Checkbox clicks change only bs,
	 * so Cancel discards them, while OK replaces dayList through updateSelectDays.
	 */
	private void showDaysSelect() {
		final boolean[] bs = new boolean[] { false, false, false, false, false,
				false, false };
		for (int d : dayList) {
			bs[d] = true;
		}
		new AlertDialog.Builder(SettingSubAlramsetActivity.this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.security_days_select)
				.setMultiChoiceItems(
						new String[] { getString(R.string.day0),
								getString(R.string.day1), getString(R.string.day2),
								getString(R.string.day3), getString(R.string.day4),
								getString(R.string.day5), getString(R.string.day6) }, bs,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which,
									boolean isChecked) {
								Log.d(TAG,
										new StringBuilder()
												.append(which)
												.append(" ")
												.append(isChecked)
												.toString());
								bs[which] = isChecked;
							}
						}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateSelectDays(bs);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Rebuilds dayList in ascending day order from the checkbox states, then redraws the label.
	 */
	protected void updateSelectDays(boolean[] bs) {
		dayList.clear();
		for (int i = 0; i < bs.length; i++) {
			if (bs[i])
				dayList.add(i);
		}
		refreshDays();

	}

	private void securityAutoSwitch() {
		if (autoSwitch)
			imgBtnSecurityAutoSwitch.setImageResource(R.drawable.settings_radio_open);
		else
			imgBtnSecurityAutoSwitch
					.setImageResource(R.drawable.settings_radio_close);
	}

	/**
	 * Opens a 24-hour picker preset from the label's "HH:mm" text, or 00:00 if the text does not
	 * split into two parts; tid is the title string resource. The chosen time is zero-padded, so 7
	 * and 5 become "07:05", and it is written to curTextView through setTime.
	 */
	protected void showTimeDialog(String time, int tid) {
		String[] ss = time.split(":");
		int hour = 0;
		int min = 0;
		if (ss.length == 2) {
			hour = Integer.parseInt(ss[0]);
			min = Integer.parseInt(ss[1]);
		}
		TimePickerDialog dialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timerPicker, int hourOfDay,
					int minute) {
				String h = String.valueOf(hourOfDay);
				String m = String.valueOf(minute);

				if (h.length() == 1)
					h = "0" + h;
				if (m.length() == 1)
					m = "0" + m;
				setTime(h + ":" + m);
			}

		}, hour, min, true);
		dialog.setTitle(tid);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// The DAO opened in onCreate is closed before the rest of the teardown.
		m_TimerSceneInfoDao.closeDB();
		super.onDestroy();
	}

	protected void setTime(final String string) {
		curTextView.setText(string);
	}

}
