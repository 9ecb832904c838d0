/*
 * Walks the device settings screens in Robolectric after login. Results are checked both on screen
 * and in the gateway's SQLite file, which is read directly over JDBC. open() starts a screen from
 * the current activity. click, type, pick and answer act on the current activity or the latest
 * dialog, and the clicking ones then run the loop for 100 ms. waitFor, waitForText, waitForToast,
 * waitShown and waitServed wait through host.runUntil. Key presses and lock notices are injected
 * with SetupDesk. Tests rely on the gateway's seeded rows, such as users Alice and Bob, scenes
 * Sleep and Party, and the group "RGB group", and some of them delete or rename those rows.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;



import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SetupDesk;

/** The device settings hub's screens, each run against the gateway stand-in after logging in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest extends LoggedInHome {
	/**
	 * After 100 ms it returns whatever host reports current, which may be a later screen;
	 * SettingSubDoorLockActivity, for one, is followed by a waitFor on
	 * SettingSubDoorLock2Activity.
	 */
	@Override
	Activity open(Class<? extends Activity> cls) {
		host.start(new Intent(host.current(), cls), host.current());
		host.runFor(100);
		return host.current();
	}

	void waitFor(Class<? extends Activity> cls) {
		host.runUntil(() -> cls.isInstance(host.current()), T);
	}

	void waitForText(String text) {
		host.runUntil(() -> host.visibleText().contains(text), T);
	}

	void click(int id) {
		View v = host.current().findViewById(id);
		// Asserting the view exists makes a missing id fail with its number instead of a null
		// pointer.
		assertTrue("no view " + id, v != null);
		v.performClick();
		host.runFor(100);
	}

	/**
	 * Only sets the text and runs nothing; the click that submits it comes after.
	 */
	void type(int id, String text) {
		((EditText) host.current().findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks an item of the list dialog shown last. */
	void pick(int index) {
		// Fails unless the last AlertDialog is still showing; clickOnItem picks by position in the
		// shown order.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		shadowOf(d).clickOnItem(index);
		host.runFor(100);
	}

	void waitForToast(String text) {
		host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), T);
	}

	/** The first column of the first row the gateway's DB gives, as text; null if none. */
	String served(String sql, Object... args) throws Exception {
		// Each call opens a new connection through org.sqlite.JDBC directly; args bind to the ?
		// marks in order from 1, and only the first row's first column is read as text, e.g.
		// "GroupRole & 255" gives "3".
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + gateway.dbFile(), new Properties());
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				st.setObject(i + 1, args[i]);
			try (ResultSet rs = st.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Waits until the gateway's DB gives the expected value (null: no row). */
	void waitServed(String expected, String sql, Object... args) {
		// A query error becomes an AssertionError so the wait stops instead of counting it as a
		// mismatch; Objects.equals lets a null expected value mean no row.
		host.runUntil(() -> {
			try {
				return java.util.Objects.equals(expected, served(sql, args));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, T);
	}

	@Test
	public void hubRowsOpenTheirScreens() throws Exception {
		open(SettingDeviceActivity.class);
		// Each row pairs a hub layout id with the screen it opens; finishing that screen and
		// awaiting the hub again makes the next click land on the hub.
		Object[][] rows = { { R.id.setting_device_linearLayout1, SettingSubDeviceSetpActivity.class },
				{ R.id.setting_device_linearLayout2, SettingSubDoorLock2Activity.class },
				{ R.id.setting_device_linearLayout4, SettingSubWifi1SetActivity.class },
				{ R.id.setting_device_linearLayout5, SettingSubRgbLightGroupList.class },
				{ R.id.setting_device_linearLayout6, SettingSubBluetoothSetActivity.class },
				{ R.id.setting_device_linearLayout7, SettingSubFourKeyZigbeeRCEActivity.class } };
		for (Object[] row : rows) {
			click((Integer) row[0]);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
			waitFor(screen);
			host.current().finish();
			waitFor(SettingDeviceActivity.class);
		}
	}

	@Test
	public void bluetoothPinIsQueriedAndSet() throws Exception {
		Activity a = open(SettingSubBluetoothSetActivity.class);
		String label = a.getString(R.string.bluetooth_pwd);
		waitForText(label + "1234");
		// "567" is refused with the bluetooth_tips toast at once, checked without waiting, while
		// "5678" is accepted.
		type(R.id.pwd, "567");
		click(R.id.modify);
		assertEquals(a.getString(R.string.bluetooth_tips), ShadowToast.getTextOfLatestToast());
		type(R.id.pwd, "5678");
		click(R.id.modify);
		waitForToast(a.getString(R.string.pwd_set_success));
		assertEquals(label + "5678", text(a, R.id.bluetooth_pwd));
		// refresh must bring back the label with 5678, so the new PIN was kept, not just typed.
		click(R.id.refresh);
		waitForText(label + "5678");
	}

	@Test
	public void wifiIsSentToTheOnlineAvDevices() throws Exception {
		Activity a = open(SettingSubWifi1SetActivity.class);
		// The next button is checked only after the online text appears.
		host.runUntil(() -> a.getString(R.string.online).equals(text(a, R.id.music_state)), T);
		assertTrue(a.findViewById(R.id.next).isEnabled());
		click(R.id.next);
		waitFor(SettingSubWifi2SetActivity.class);
		ListView renders = host.current().findViewById(R.id.poweramplifierlist);
		// Exactly one renderer is listed, and the visible text includes its room, "Living room".
		assertEquals(1, renders.getAdapter().getCount());
		assertTrue(host.visibleText(), host.visibleText().contains("Living room"));
		click(R.id.next);
		waitFor(SettingSubWifi3SetActivity.class);
		type(R.id.edit_name, "HomeNet");
		type(R.id.edit_psd1, "short");
		type(R.id.edit_psd2, "short");
		click(R.id.next);
		waitFor(SettingSubWifi5SetActivity.class);
		assertTrue(host.visibleText(), host.visibleText().contains("Living room"));
		host.current().finish();
		waitFor(SettingSubWifi3SetActivity.class);
		// Back on step 3, different passwords give the two_passwd_not_equl toast without leaving,
		// and equal ones reach step 4.
		type(R.id.edit_psd1, "secret123");
		type(R.id.edit_psd2, "secret124");
		click(R.id.next);
		assertEquals(host.current().getString(R.string.two_passwd_not_equl), ShadowToast.getTextOfLatestToast());
		type(R.id.edit_psd2, "secret123");
		click(R.id.next);
		waitFor(SettingSubWifi4SetActivity.class);
	}

	/** Clicks the delete item of a swipe-menu list's row. */
	void swipeDelete(int listId, int position) {
		ListView list = host.current().findViewById(listId);
		// Builds the row from the adapter rather than the list's children; child 1 of the row, and
		// its first child, are taken as the delete item.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		host.runFor(100);
	}

	void clickRow(int listId, String title) {
		ListView list = host.current().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter and matched on texts(); the click
			// passes the adapter's own item id.
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(title)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				host.runFor(100);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/**
	 * Collects every TextView's text depth-first, each followed by "|", so a Button counts too; a
	 * row with "Bob" and "Sleep" gives "Bob|Sleep|".
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Types into the text field of the dialog shown last and presses its OK button. */
	void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
	}

	@Test
	public void rgbGroupIsAddedWithALightByTypedCodeAndRenamed() throws Exception {
		open(SettingSubRgbLightGroupList.class);
		assertTrue(host.visibleText(), host.visibleText().contains("RGB group"));
		click(R.id.next);
		waitFor(SettingSubRgbLightGroupAddTips.class);
		click(R.id.next);
		waitFor(SettingSubRgbLightGroupAdd1.class);
		click(R.id.rgblight_type);
		// Type item 2 and location item 1; the next screen's name joins group name, location and
		// type with "-".
		pick(2);
		click(R.id.rgblight_location);
		pick(1);
		type(R.id.groupname, "Hall");
		click(R.id.next);
		waitFor(SettingSubRgbLightGroupAdd2.class);
		assertTrue(host.visibleText(), host.visibleText().contains("Hall-Bedroom-\u5c04\u706f"));
		// The low byte of GroupRole is the type index plus one: index 2 gives 3 here, and index 4
		// gives 5 in the other group test.
		assertEquals("3", served("SELECT GroupRole & 255 FROM GroupInfoTable WHERE GroupName = 'Hall'"));
		String id = served("SELECT GroupId FROM GroupInfoTable WHERE GroupName = 'Hall'");

		open(SettingSubRgbLightGroupList.class);
		clickRow(R.id.list, "Hall");
		waitFor(SettingSubRgbLightDetail.class);
		Activity detail = host.current();
		assertEquals("\u5c04\u706f", text(detail, R.id.rgblight_type));
		// The scanned 16-character code fills the edit field; the light is then stored under that
		// code plus ":10" and linked to the new group's GroupId.
		scanCode("00124B0001A2B3C4");
		assertEquals("00124B0001A2B3C4", ((EditText) host.current().findViewById(R.id.edit)).getText().toString());
		click(R.id.next);
		waitFor(SettingSubRgbLightAdd2.class);
		click(R.id.next);
		host.runUntil(() -> host.current().findViewById(R.id.tips4) != null, T);
		String device = served("SELECT DeviceID FROM DeviceTable WHERE DeviceAddr = '00124B0001A2B3C4:10'");
		assertEquals(device, served("SELECT DeviceId FROM GroupDeviceAssociateTable WHERE GroupId = ?", id));
		host.current().finish();
		waitFor(SettingSubRgbLightDetail.class);
		assertTrue(host.visibleText(), host.visibleText().contains("00124B0001A2B3C4:10"));

		// column1 renames through a text dialog and column3 relocates through a list; the location
		// shows "Living room" while the DB keeps "LivingRoom".
		click(R.id.column1);
		answer("Hallway");
		waitForToast(detail.getString(R.string.update_success));
		assertEquals("Hallway", text(detail, R.id.rgblight_name));
		click(R.id.column3);
		pick(0);
		host.runUntil(() -> "Living room".equals(text(detail, R.id.rgblight_location)), T);
		assertEquals("Hallway", served("SELECT GroupName FROM GroupInfoTable WHERE GroupId = ?", id));
		assertEquals("LivingRoom", served("SELECT Location FROM GroupInfoTable WHERE GroupId = ?", id));
	}

	@Test
	public void lockUserIsEnrolledGivenAnotherSceneAndDeleted() throws Exception {
		open(SettingSubDoorLockActivity.class);
		// Opening the lock settings goes on by itself to the user list.
		waitFor(SettingSubDoorLock2Activity.class);
		assertTrue(host.visibleText(), host.visibleText().contains("Alice"));
		click(R.id.lock_load_button);
		waitFor(SettingSubDoorLockLoad1Activity.class);
		click(R.id.lock_load_button_next);
		waitFor(SettingSubDoorLockLoad2Activity.class);
		// The notice carries 35 under 4098 and 7 under 4097; the enrol step then shows unlock
		// method item 2, and Carol is stored with AssociateType 35 and DeviceInfoID 7.
		SetupDesk.notice(gateway, "0A010010", 1, 4386, 4098, 35, 4097, 7);
		waitFor(SettingSubDoorLockLoad3Activity.class);
		Activity a = host.current();
		assertEquals(a.getResources().getStringArray(R.array.unlock_method_arry)[2], text(a, R.id.text2));
		type(R.id.EditText1, "Carol");
		click(R.id.lock_load_next);
		waitFor(SettingSubDoorLockLoad4Activity.class);
		click(R.id.setting_layout1);
		pick(0);
		String scene = text(host.current(), R.id.text1);
		click(R.id.lock_load_next);
		waitFor(SettingSubDoorLockLoad5Activity.class);
		waitServed("Carol", "SELECT OwnerName FROM DeviceInfoAssociateSceneTable WHERE DeviceID = 16 AND DeviceInfoID = 7 AND AssociateType = 35");
		// The chosen scene's label must end with "--" plus the name stored for DeviceInfoID 7's
		// scene.
		assertTrue(scene, scene.endsWith("--" + served("SELECT s.CtrlOrLnglnkDevName FROM SceneTable s, DeviceInfoAssociateSceneTable d"
				+ " WHERE d.DeviceInfoID = 7 AND s.SceneID = d.SceneID")));

		open(SettingSubDoorLockActivity.class);
		waitFor(SettingSubDoorLock2Activity.class);
		clickRow(android.R.id.list, "Bob");
		waitFor(SettingSubDoorLock3Activity.class);
		click(R.id.system_setting_door_lock);
		waitFor(SettingSubDoorLock4Activity.class);
		clickRow(android.R.id.list, "Sleep");
		waitFor(SettingSubDoorLock3Activity.class);
		// Picking Sleep for Bob must store SceneID SC06 in his row.
		waitServed("SC06", "SELECT SceneID FROM DeviceInfoAssociateSceneTable WHERE OwnerName = 'Bob'");
		host.current().finish();
		waitFor(SettingSubDoorLock2Activity.class);
		clickRow(android.R.id.list, "Carol");
		waitFor(SettingSubDoorLock3Activity.class);
		// button1 deletes Carol: her row with DeviceInfoID 7 goes, while Alice's row with
		// DeviceInfoID 1 stays.
		click(R.id.button1);
		waitFor(SettingSubDoorLock2Activity.class);
		assertFalse(host.visibleText(), host.visibleText().contains("Carol"));
		waitServed(null, "SELECT OwnerName FROM DeviceInfoAssociateSceneTable WHERE DeviceInfoID = 7");
		assertEquals("Alice", served("SELECT OwnerName FROM DeviceInfoAssociateSceneTable WHERE DeviceInfoID = 1"));
	}

	/** Picks the item of the list dialog shown last whose label ends with the given text. */
	void pick(String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Matches on the end of each item's text, so "--Sleep" finds a label ending so; the first
		// match wins.
		for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
			if (String.valueOf(d.getListView().getAdapter().getItem(i)).endsWith(label)) {
				pick(i);
				return;
			}
		throw new AssertionError("no item " + label);
	}

	void waitShown(int id) {
		// The null check comes first because the view may not exist yet in whichever activity is
		// current.
		host.runUntil(() -> host.current().findViewById(id) != null && host.current().findViewById(id).isShown(), T);
	}

	@Test
	public void panelKeyIsBoundToAScene() throws Exception {
		Activity a = open(SettingSubDeviceSetpActivity.class);
		click(R.id.setting_button);
		// A press of 0x21 from the panel shows ShortPress with no scene, and the binding is then
		// stored with AssociateType 33, which is 0x21.
		SetupDesk.keyPress(gateway, "0A010020", 1, 4104, 0x21);
		waitShown(R.id.setting_layout1);
		assertEquals(a.getString(R.string.ShortPress), text(a, R.id.temperature));
		assertEquals(a.getString(R.string.scene_null), text(a, R.id.temperature_model));
		click(R.id.setting_layout1);
		pick("--Sleep");
		click(R.id.setting_button);
		waitServed("SC06", "SELECT SceneID FROM SceneDeviceAssociateTable WHERE DeviceID = 40 AND AssociateType = 33");
		host.runUntil(() -> text(a, R.id.setting_text).contains("Sleep"), T);
	}

	@Test
	public void panelKeyGetsALightRole() throws Exception {
		Activity a = open(SettingSubDeviceSetpActivity.class);
		click(R.id.setting_button);
		// A notice with no codes after 4104 makes the screen show the key's current room.
		SetupDesk.notice(gateway, "0A010021", 1, 4104);
		waitShown(R.id.setting_layout1);
		// room code 0x51 is the first entry after the 24 low codes
		assertEquals("\u5f71\u97f3\u5ba4", text(a, R.id.temperature_model));
		click(R.id.setting_layout1);
		pick("\u4e3b\u4eba\u623f");
		click(R.id.RelativeLayout2);
		pick("\u5e8a\u5934\u706f");
		click(R.id.setting_button);
		// After picking a room and a light type, DeviceRole must become 0x07000B12 and the summary
		// text joins the two picks with "-".
		waitServed(String.valueOf(0x07000B12), "SELECT DeviceRole FROM DeviceTable WHERE DeviceID = 41");
		host.runUntil(() -> text(a, R.id.setting_text).contains("\u4e3b\u4eba\u623f-\u5e8a\u5934\u706f"), T);
	}

	@Test
	public void fourKeyRemoteKeyIsBoundToAScene() throws Exception {
		open(SettingSubFourKeyZigbeeRCEActivity.class);
		click(R.id.next1);
		// The press code 0x22 is 34, the AssociateType checked after binding, and the screen shows
		// LongPress.
		SetupDesk.keyPress(gateway, "0A010012", 1, 4106, 0x22);
		waitShown(R.id.step2_next);
		assertEquals(host.current().getString(R.string.LongPress), text(host.current(), R.id.operation_type));
		click(R.id.setting_layout1_step2);
		pick("Party");
		click(R.id.step2_next);
		waitShown(R.id.finish);
		assertEquals("SC09", served("SELECT SceneID FROM SceneDeviceAssociateTable WHERE DeviceID = 18 AND AssociateType = 34"));
		// Pressed again, the key shows its binding, and a new scene replaces it in the one row.
		click(R.id.setting_layout1_step3);
		SetupDesk.keyPress(gateway, "0A010012", 1, 4106, 0x22);
		waitShown(R.id.step2_next);
		assertEquals("Party", text(host.current(), R.id.scence_name));
		click(R.id.setting_layout1_step2);
		pick("Reading");
		click(R.id.step2_next);
		waitShown(R.id.finish);
		// The rebinding is read from the app's own GBIH.db: exactly one row must exist for
		// DeviceID 18 with DeviceRole 0xFFFFFFFF, now SC08, so "Reading" replaced "Party".
		try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(host.current().getFilesDir() + "/GBIH.db", null);
				android.database.Cursor c = db.rawQuery("SELECT SceneID FROM SceneDeviceAssociateTable WHERE DeviceID = 18 AND DeviceRole = 4294967295", null)) {
			assertEquals(1, c.getCount());
			c.moveToNext();
			assertEquals("SC08", c.getString(0));
		}
	}

	@Test
	public void rgbGroupTypeAndLightsAreEditedAndTheEmptyGroupDeleted() throws Exception {
		open(SettingSubRgbLightGroupList.class);
		// A group that still holds a device is refused with the group_include_device toast and
		// stays listed.
		swipeDelete(R.id.list, 0);
		assertEquals(host.current().getString(R.string.group_include_device), ShadowToast.getTextOfLatestToast());
		clickRow(R.id.list, "RGB group");
		waitFor(SettingSubRgbLightDetail.class);
		Activity detail = host.current();
		assertEquals("\u4e3b\u706f", text(detail, R.id.rgblight_type));
		click(R.id.column2);
		pick(4);
		host.runUntil(() -> "\u706f\u5e26B".equals(text(detail, R.id.rgblight_type)), T);
		assertEquals("5", served("SELECT GroupRole & 255 FROM GroupInfoTable WHERE GroupId = 1"));

		// An empty scan leaves the field blank; a 15-character code is then refused with
		// code_length_incorrect.
		scanCode("");
		type(R.id.edit, "00124B0001A2B3C");
		click(R.id.next);
		assertEquals(host.current().getString(R.string.code_length_incorrect), ShadowToast.getTextOfLatestToast());
		host.current().finish();
		waitFor(SettingSubRgbLightDetail.class);

		// Clicking the Bulb row opens a rename dialog, and the new name must reach DeviceTable for
		// DeviceID 7.
		clickRow(R.id.list, "Bulb");
		answer("Desk bulb");
		waitServed("Desk bulb", "SELECT CtrlOrLnglnkDevName FROM DeviceTable WHERE DeviceID = 7");
		host.runUntil(() -> host.visibleText().contains("Desk bulb"), T);
		// Deleting the only light removes both its device row and its group link, which leaves the
		// group empty so the list can delete it.
		swipeDelete(R.id.list, 0);
		waitServed(null, "SELECT DeviceID FROM DeviceTable WHERE DeviceID = 7");
		host.runUntil(() -> !host.visibleText().contains("Desk bulb"), T);
		assertEquals(null, served("SELECT GroupId FROM GroupDeviceAssociateTable WHERE DeviceId = 7"));
		detail.finish();
		waitFor(SettingSubRgbLightGroupList.class);
		swipeDelete(R.id.list, 0);
		waitServed(null, "SELECT GroupId FROM GroupInfoTable WHERE GroupId = 1");
		host.runUntil(() -> !host.visibleText().contains("RGB group"), T);
	}

	/** From the group's detail screen: add a light, and read the code (empty: type it later) in the scanner. */
	void scanCode(String code) {
		// The detail's add opens SettingSubRgbLightAdd1, whose add shows a dialog; its ikonw
		// button opens CaptureActivity, where the first EditText that find() returns takes the
		// code and the first Button submits it.
		click(R.id.add);
		waitFor(SettingSubRgbLightAdd1.class);
		click(R.id.add);
		ShadowDialog.getLatestDialog().findViewById(R.id.ikonw).performClick();
		waitFor(CaptureActivity.class);
		((EditText) find(host.current().getWindow().getDecorView(), EditText.class::isInstance)).setText(code);
		find(host.current().getWindow().getDecorView(), Button.class::isInstance).performClick();
		waitFor(SettingSubRgbLightAdd1.class);
		host.runFor(100);
	}
}
