/*
 * Tests the timer and security screens against the gateway's database. Timed scenes, alarm clocks
 * and the arm and disarm schedule are saved from the app and then checked as rows of
 * TimerSceneInfoTable. The arm switch and the alarm numbers are checked by clearing the engine's
 * copy and reopening the screen. Dialogs are driven through Robolectric's latest-dialog shadows,
 * so each helper acts on whichever dialog opened last, and waits poll the gateway file until its
 * timer rows match exactly and in order.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.syderix.youwu.common.Constants;
import com.syderix.youwu.model.Alarm;
import com.syderix.youwu.service.HomeService;
import com.tordavia.home.homeengine.model.AlarmDevice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Timed scenes, the alarm clock, the arm switch and schedule and the alarm numbers, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndSecurityTest extends LoggedInHome {

	/** The gateway's timer records of a scene, "type/time/flag/info", in time order. */
	private List<String> gatewayTimers(String sceneId) throws Exception {
		List<String> out = new ArrayList<>();
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + gateway.dbFile(), new Properties());
				PreparedStatement ps = c.prepareStatement("SELECT TimerSceneType || '/' || ExcuteTime || '/' || Flag || '/' || Info"
						+ " FROM TimerSceneInfoTable WHERE SceneID = ? ORDER BY ExcuteTime")) {
			ps.setString(1, sceneId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					out.add(rs.getString(1));
			}
		}
		return out;
	}

	private void waitForTimers(String sceneId, String... expected) {
		host.runUntil(() -> {
			// The lambda cannot throw a checked exception, so SQL failures are rethrown unchecked;
			// with no expected values it waits until the scene has no timers.
			try {
				return gatewayTimers(sceneId).equals(Arrays.asList(expected));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, T);
	}

	private static void clickRow(ListActivity a, int position) {
		// Passes no row view and id 0, so only the position reaches the listener.
		a.getListView().performItemClick(null, position, 0);
	}

	private void choose(int... items) {
		// The short run lets the dialog opened by the previous click appear first.
		host.runFor(100);
		for (int item : items)
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
	}

	private static List<String> rowTexts(ListActivity a, String key) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = a.getListView().getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			out.add(String.valueOf(((java.util.Map<?, ?>) ad.getItem(i)).get(key)));
		return out;
	}

	/** The timer at the list's row, in its editor. */
	private SettingTimmingSubEditActivity openTimer(ListActivity list, int row) {
		clickRow(list, row);
		host.runUntil(() -> host.current() instanceof SettingTimmingSubEditActivity, T);
		return (SettingTimmingSubEditActivity) host.current();
	}

	/** Sets the editor's time and saves, back to the list. */
	private void saveAt(ListActivity edit, int hour, int minute, ListActivity list) {
		// Row 2 of the editor opens the time picker; the wait ends when the given list activity is
		// current again.
		clickRow(edit, 2);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		edit.findViewById(R.id.imgBtnRight).performClick();
		host.runUntil(() -> host.current() == list, T);
	}

	@Test
	public void timedSceneAddedEditedAndDeletedReachesTheGateway() throws Exception {
		SettingTimingScenceActivity list = (SettingTimingScenceActivity) open(SettingTimingScenceActivity.class);
		int before = list.getListView().getAdapter().getCount();
		list.findViewById(R.id.add_timmingscence).performClick();
		host.runUntil(() -> host.current() instanceof SettingTimmingSubEditActivity, T);
		SettingTimmingSubEditActivity edit = (SettingTimmingSubEditActivity) host.current();
		clickRow(edit, 0); // location: the global entry, then the rooms in the engine's order
		// Item 3 is the third room in engine order, here Kitchen, whose scene Cooking then fills
		// the first two rows.
		choose(3);
		assertEquals(Arrays.asList("Kitchen", "Cooking"), rowTexts(edit, "time").subList(0, 2));
		clickRow(edit, 3); // repeat: weekly, Day1 and Day3 only
		choose(0);
		// The clicks on the day dialog leave day 01 and day 03, as the records below expect.
		choose(0, 2, 4, 5, 6);
		ok();
		saveAt(edit, 7, 45, list);
		// Each weekly day gets its own record: type 2, the two-digit day followed by HHMMSS, flag
		// 1 and an empty info; Day1 at 07:45 gives 2/01074500/1/.
		waitForTimers("SC07", "2/01074500/1/", "2/03074500/1/");
		assertEquals(before + 1, list.getListView().getAdapter().getCount());
		int row = rowTexts(list, "title").indexOf("Cooking");
		assertEquals("07:45\nDAY1 DAY3  执行", rowTexts(list, "time").get(row));

		// Editing keeps the weekly days the timer has and moves its time.
		SettingTimmingSubEditActivity again = openTimer(list, row);
		// Choosing weekly again and confirming keeps the days, so only the time changes.
		clickRow(again, 3);
		choose(0);
		ok();
		saveAt(again, 21, 15, list);
		waitForTimers("SC07", "2/01211500/1/", "2/03211500/1/");

		openTimer(list, rowTexts(list, "title").indexOf("Cooking")).findViewById(R.id.imgtimming_del_button).performClick();
		host.runUntil(() -> host.current() == list, T);
		// With no values given, this waits until the delete has removed all of the scene's timers.
		waitForTimers("SC07");
		assertEquals(before, list.getListView().getAdapter().getCount());

		// The sample home's weekly "Wake up" (day 1, 07:00) moves and is deleted the same way.
		saveAt(openTimer(list, rowTexts(list, "time").indexOf("07:00\nDAY1  执行")), 6, 50, list);
		// The weekly record moves to 06:50 and keeps its info, while the daily record 1/073000/1/,
		// type 1 with no day digits, is left alone.
		waitForTimers("SC05", "2/01065000/1/Alarm clock", "1/073000/1/");
		openTimer(list, rowTexts(list, "time").indexOf("06:50\nDAY1  执行")).findViewById(R.id.imgtimming_del_button).performClick();
		host.runUntil(() -> host.current() == list, T);
		waitForTimers("SC05", "1/073000/1/");
	}

	private static int alarmRow(AlarmActivity a, String info) {
		for (int i = 0; i < a.listView.getAdapter().getCount(); i++)
			if (info.equals(((Alarm) a.listView.getAdapter().getItem(i)).info))
				return i;
		return -1;
	}

	private static Alarm alarmNamed(AlarmActivity a, String info) {
		int i = alarmRow(a, info);
		return i < 0 ? null : (Alarm) a.listView.getAdapter().getItem(i);
	}

	@Test
	public void addedAlarmListsByRoomAndDaysAndAnEditMovesIt() throws Exception {
		AlarmActivity alarms = (AlarmActivity) open(AlarmActivity.class);
		// The sample home's alarms: the bedroom timer scene's daily record and its weekly "Alarm clock".
		assertEquals(2, alarms.listView.getAdapter().getCount());
		assertEquals("07:00", alarmNamed(alarms, "Alarm clock").time);
		alarms.btnAdd.performClick();
		host.runUntil(() -> host.current() instanceof AlarmEditActivity, T);
		AlarmEditActivity edit = (AlarmEditActivity) host.current();
		// A new alarm starts with Bedroom as its room.
		assertEquals("Bedroom", edit.txtViewRoom.getText().toString());
		edit.txtViewInfo.setText("Gym");
		edit.timePicker.setCurrentHour(6);
		edit.timePicker.setCurrentMinute(30);
		// Day1 and Day6 become days 00 and 05 in the gateway records.
		edit.togBtnDay1.performClick();
		edit.togBtnDay6.performClick();
		edit.btnSure.performClick();
		host.runUntil(() -> host.current() == alarms && alarmNamed(alarms, "Gym") != null, T);
		Alarm gym = alarmNamed(alarms, "Gym");
		assertEquals("06:30", gym.time);
		assertEquals("周一 周六 ", gym.getDaysString().toString());
		assertEquals("Bedroom", gym.roomName);
		assertEquals(3, alarms.listView.getAdapter().getCount());
		// The expected order follows ExcuteTime as text: 00063000, 01070000, 05063000, then the
		// daily 073000.
		waitForTimers("SC05", "2/00063000/1/Gym", "2/01070000/1/Alarm clock", "2/05063000/1/Gym", "1/073000/1/");

		alarms.listView.performItemClick(null, alarmRow(alarms, "Gym"), 0);
		host.runUntil(() -> host.current() instanceof AlarmEditActivity, T);
		AlarmEditActivity change = (AlarmEditActivity) host.current();
		assertEquals("Bedroom", change.txtViewRoom.getText().toString());
		change.timePicker.setCurrentMinute(45);
		// Away and back, as when the screen turns off: the edit stays.
		change.onPause();
		change.onResume();
		assertEquals(Integer.valueOf(45), change.timePicker.getCurrentMinute());
		change.btnSure.performClick();
		host.runUntil(() -> host.current() == alarms && alarmNamed(alarms, "Gym") != null, T);
		assertEquals("06:45", alarmNamed(alarms, "Gym").time);
		// The count stays at three and the records move, so the edit replaced the alarm rather
		// than adding one.
		assertEquals(3, alarms.listView.getAdapter().getCount());
		waitForTimers("SC05", "2/00064500/1/Gym", "2/01070000/1/Alarm clock", "2/05064500/1/Gym", "1/073000/1/");
	}

	private static int shown(ImageButton b) {
		// The resource id the drawable was made from tells the on and off images apart.
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void armSwitchArmsAndDisarmsThroughTheGatewayAndIsReadBack() {
		AlarmDevice ad = HomeService.homeControlEngine.ad;
		SettingSecurityActivity security = (SettingSecurityActivity) open(SettingSecurityActivity.class);
		ImageButton sw = security.findViewById(R.id.imgBtnSecuritySwitch);
		// The screen gets a short run to read the state before the off image is checked.
		host.runFor(300);
		assertEquals(R.drawable.settings_radio_close, shown(sw));
		sw.performClick();
		host.runUntil(() -> shown(sw) == R.drawable.settings_radio_open, T);

		// A fresh screen asks the gateway: armed, whatever the engine last held.
		security.finish();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		// With the engine's flag cleared, the reopened screen can show armed only from the
		// gateway's answer, and that answer also sets the flag back to true.
		ad.setFlag(false);
		SettingSecurityActivity again = (SettingSecurityActivity) open(SettingSecurityActivity.class);
		ImageButton sw2 = again.findViewById(R.id.imgBtnSecuritySwitch);
		host.runUntil(() -> shown(sw2) == R.drawable.settings_radio_open && ad.isFlag(), T);
		sw2.performClick();
		host.runUntil(() -> shown(sw2) == R.drawable.settings_radio_close, T);
	}

	private void setTime(int id, int hour, int minute) {
		host.current().findViewById(id).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
	}

	private SettingSubAlramsetActivity openSchedule() {
		clickRow((ListActivity) open(SettingSecurityActivity.class), 0);
		host.runUntil(() -> host.current() instanceof SettingSubAlramsetActivity, T);
		return (SettingSubAlramsetActivity) host.current();
	}

	@Test
	public void armAndDisarmTimesAndDaysAreStoredAndReadBack() throws Exception {
		SettingSubAlramsetActivity s = openSchedule();
		assertEquals("08:00", s.txtViewSetTime.getText().toString());
		s.imgBtnSecurityAutoSwitch.performClick();
		setTime(R.id.relSetTime, 22, 0);
		setTime(R.id.relRemoveTime, 7, 30);
		s.txtViewDaysRel.performClick();
		// After clicks on items 5 and 6, days 0 to 4 remain, giving five arm and five disarm
		// records.
		choose(5, 6);
		ok();
		s.imgBtnRight.performClick();
		String[] arm = new String[5], disarm = new String[5];
		for (int d = 0; d < 5; d++) {
			// Arm times go to scene SG03 and disarm times to SG04, one record per day with info
			// Alarm; day 0 at 22:00 is 2/00220000/1/Alarm.
			arm[d] = "2/0" + d + "220000/1/Alarm";
			disarm[d] = "2/0" + d + "073000/1/Alarm";
		}
		waitForTimers("SG03", arm);
		waitForTimers("SG04", disarm);
		// Confirms the latest alert dialog, then closes both screens back to home so the schedule
		// is read fresh.
		ok();
		s.finish();
		host.runUntil(() -> host.current() instanceof SettingSecurityActivity, T);
		host.current().finish();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);

		SettingSubAlramsetActivity again = openSchedule();
		assertEquals("22:00", again.txtViewSetTime.getText().toString());
		assertEquals("07:30", again.txtViewRemoveTime.getText().toString());
		// Each day is followed by a space, including the last.
		assertEquals("Day0 Day1 Day2 Day3 Day4 ", again.txtViewDays.getText().toString());
		assertEquals(R.drawable.settings_radio_open, shown(again.imgBtnSecurityAutoSwitch));
	}

	private void typeNumber(int row, String number) {
		host.current().findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(number);
		ok();
	}

	@Test
	public void alarmNumbersAreStoredInTheGatewayAndReadBack() {
		clickRow((ListActivity) open(SettingSecurityActivity.class), 1);
		host.runUntil(() -> host.current() instanceof SettingSubAlramPhoneActivity, T);
		typeNumber(R.id.Layout1, "13800000001");
		typeNumber(R.id.Layout2, "13800000002");
		// The right button saves both numbers to the gateway.
		host.current().findViewById(R.id.imgBtnRight).performClick();
		host.runFor(300);
		host.current().finish();
		host.runUntil(() -> host.current() instanceof SettingSecurityActivity, T);
		// The engine forgets them; the screen reads them back from the gateway.
		HomeService.homeControlEngine.alarmPhone.setemail1("");
		HomeService.homeControlEngine.alarmPhone.setemail2("");
		clickRow((ListActivity) host.current(), 1);
		host.runUntil(() -> host.current() instanceof SettingSubAlramPhoneActivity, T);
		SettingSubAlramPhoneActivity phones = (SettingSubAlramPhoneActivity) host.current();
		// Once the second number arrives, the gateway has answered, so the first is checked only
		// once.
		host.runUntil(() -> "13800000002".equals(phones.txtViewPhone2.getText().toString()), T);
		assertEquals("13800000001", phones.txtViewPhone1.getText().toString());
	}

	@Test
	public void phoneNumberRegisteredWithTheGatewayComesBackAtLogin() {
		// Registers the number with the gateway and gives it time to store it.
		HomeService.homeControlEngine.RegisterMobilePhoneNumUpdateReq("13912345678", "");
		host.runFor(300);
		// What the home screen sends at login.
		HomeService.homeControlEngine.RegisterMobilePhoneNumReq("");
		// The gateway's answer is written to a static field of Constants, which the wait polls.
		host.runUntil(() -> "13912345678".equals(Constants.EzvizRegisterNum), T);
	}
}
