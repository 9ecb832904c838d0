/*
 * Drives each device control screen in a Robolectric run after login. Each screen is opened with
 * its device passed as the intent extra, then its views are touched or clicked. The effect is
 * checked either in the id codes DeviceDesk records per address and port, or in the texts and
 * backgrounds the screen shows. device() finds the device by name, open() starts the screen from
 * whichever activity host reports current, state() reads one recorded code, and awaitState and
 * awaitText wait through host.runUntil. Commands reach the gateway asynchronously, so every check
 * of a sent value either waits for it or follows a wait that proves the command went out.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.syderix.youwu.service.HomeService;
import com.tordavia.home.db.dao.ControlDao;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.Room;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceDesk;

/** Device screens opened with their tiles' extras after login: commands change the stand-in's state, and the screens show it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends LoggedInHome {
	/**
	 * Searches every room's DeviceList first and returns the first exact name match, so a name
	 * found in two rooms gives the first room's entry; a device with a null name never matches.
	 */
	private static DeviceAdvance device(String name) {
		for (Room r : HomeService.homeControlEngine.rooms)
			for (DeviceAdvance d : r.DeviceList)
				if (name.equals(d.m_device.getDeviceName()))
					return d;
		// Central air conditioners' tiles are built from the devices with control ports.
		for (Device d : DeviceDao.getCentralAirConditioning())
			if (name.equals(d.getDeviceName())) {
				// Reached only for names missing from every room; wrapping the DB Device in a
				// fresh DeviceAdvance lets callers read m_device the same way for both kinds.
				DeviceAdvance tile = new DeviceAdvance();
				tile.m_device = d;
				return tile;
			}
		// Fails the test at once for an unknown name instead of returning null, so a misspelt name
		// shows up here and not as a null inside a screen.
		throw new AssertionError("no device " + name);
	}

	/**
	 * Each screen reads its device under its own extra key (for example "DEVICE_BULB" or
	 * "DEMMING_STATE_PASS_DATE"); the activity host starts is cast to the requested class.
	 */
	private <A extends Activity> A open(Class<A> screen, String extra, java.io.Serializable device) {
		Intent intent = new Intent(host.current(), screen).putExtra(extra, device);
		return screen.cast(host.start(intent, host.current()));
	}

	/** The stand-in's value of one id code of a device, or null. */
	private Integer state(String addr, int port, int id) {
		// When codes(addr, port) gives null, state returns null instead of throwing, and
		// awaitState keeps waiting.
		Map<Integer, Integer> codes = gateway.desk(DeviceDesk.class).codes(addr, port);
		return codes == null ? null : codes.get(id);
	}

	private void awaitState(String addr, int port, int id, int value) {
		// Integer.valueOf(value).equals compares without unboxing, so a null state or a different
		// value keeps the wait going instead of throwing.
		host.runUntil(() -> Integer.valueOf(value).equals(state(addr, port, id)), T);
	}

	private void awaitText(Activity a, int viewId, String text) {
		// Uses contains, so "50%" matches inside a longer label; String.valueOf turns a null text
		// into "null" instead of throwing.
		host.runUntil(() -> String.valueOf(((TextView) a.findViewById(viewId)).getText()).contains(text), T);
	}

	/**
	 * Sends only an ACTION_DOWN at (x, y) in the view's own coordinates, with no matching
	 * ACTION_UP.
	 */
	private static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void clickInDialog(int viewId) {
		// Acts on whichever dialog was shown last, such as the central air conditioners' mode and
		// speed pickers, so it must follow the click that opens that dialog.
		ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
	}

	private static int background(View v) {
		// Gives the drawable resource id the background was created from, or 0 when there is none,
		// so tests can compare it with R.drawable ids.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void bulbAndColourRingSendColourAndBrightness() throws Exception {
		DeviceBulbActivity bulb = open(DeviceBulbActivity.class, "DEVICE_BULB", device("Bulb"));
		DisplayMetrics dm = bulb.getResources().getDisplayMetrics();
		// cx, cy is the screen centre, used as the wheel's hole; ring = heightPixels * 3 / 20 is
		// the offset that lands in the colour ring, e.g. 800 px high gives 120 px.
		float cx = dm.widthPixels / 2f, cy = dm.heightPixels / 2f, ring = dm.heightPixels * 3 / 20f;
		touch(bulb.color, cx, cy); // the hole switches the light on, white, at the bar's brightness
		// Waits for 0x4002 to reach 50 before reading 0x1001 directly, so both commands from the
		// one touch have arrived.
		awaitState("0A010007", 1, 0x4002, 50);
		assertEquals(Integer.valueOf(1), state("0A010007", 1, 0x1001));
		// Moving right by ring with the same y lands in wedge 0; 65281 is the value the served
		// colour table gives for it.
		touch(bulb.color, cx + ring, cy); // wedge 0: the first colour of the served table
		awaitState("0A010007", 1, 0x4001, 65281);
		bulb.seekbar.setProgress(80);
		// setProgress only moves the bar; calling the registered listener's onStopTrackingTouch
		// acts as the release of a drag, and 0x4002 follows the bar to 80.
		shadowOf(bulb.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(bulb.seekbar);
		awaitState("0A010007", 1, 0x4002, 80);

		// The ring screen receives the bare Device (m_device), not the DeviceAdvance the bulb
		// screen gets.
		RingcolorActivity strip = open(RingcolorActivity.class, "DEVICE_THREE_STATE_PASS_DATE", device("Colour strip").m_device);
		// The first child of the content frame is taken as the ring layout; the touch goes to its
		// own first child, at ring to the left of centre.
		View ringView = ((ViewGroup) strip.findViewById(android.R.id.content)).getChildAt(0);
		touch(((ViewGroup) ringView).getChildAt(0), cx - ring, cy); // wedge 6
		// rgbnow must be nonzero after the touch, and the gateway must then hold that same value
		// in 0x4001, so the check is that the sent and kept colours agree, not that the colour is
		// a fixed one.
		assertTrue(strip.rgbnow != 0);
		awaitState("0A010006", 1, 0x4001, strip.rgbnow);
	}

	/** Sets a level on the dimming screen, which then shows the gateway's pushed state, and shows it again when reopened. */
	private void dim(Device dev, int level, String shown) {
		// Each call opens a fresh dimming screen for dev, so the same helper serves both the
		// dimmer and the panel's dimming port.
		DeviceDimmingActivity dimmer = open(DeviceDimmingActivity.class, "DEMMING_STATE_PASS_DATE", dev);
		SeekBar bar = dimmer.findViewById(R.id.seekBar);
		// Waiting for 0x1103 at 0 first means the later wait for level can only pass once a new
		// command has gone out.
		awaitState(dev.getDeviceAddr(), dev.getDevicePort(), 0x1103, 0);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// The listener gets a fromUser progress change and a stop, while the bar itself is never
		// moved; bar.getProgress() can then only equal level if the screen set it from the
		// gateway's pushed state.
		drag.onProgressChanged(bar, level, true);
		drag.onStopTrackingTouch(bar);
		awaitState(dev.getDeviceAddr(), dev.getDevicePort(), 0x1103, level);
		awaitText(dimmer, R.id.textProgress, shown); // from the pushed state: the bar itself was never moved
		assertEquals(level, bar.getProgress());
		// Finishing and reopening checks that the shown level comes back from the gateway, not
		// from anything held by the old activity.
		dimmer.finish();
		DeviceDimmingActivity again = open(DeviceDimmingActivity.class, "DEMMING_STATE_PASS_DATE", dev);
		awaitText(again, R.id.textProgress, shown);
		// A touch that does not move the bar sends the level shown, not 0.
		SeekBar still = again.findViewById(R.id.seekBar);
		// Start and stop with no progress change in between; after runFor(1000) the recorded
		// 0x1103 is read once, directly, and must still equal level.
		shadowOf(still).getOnSeekBarChangeListener().onStartTrackingTouch(still);
		shadowOf(still).getOnSeekBarChangeListener().onStopTrackingTouch(still);
		host.runFor(1000);
		assertEquals(Integer.valueOf(level), state(dev.getDeviceAddr(), dev.getDevicePort(), 0x1103));
	}

	@Test
	public void dimmerAndCurtainShowTheGatewaysState() throws Exception {
		// Level 128 of 255 truncates to 50% and 200 of 255 to 78%, the texts the screen is
		// expected to show.
		dim(device("Dimmer").m_device, 128, "50%");
		Device panel = device("Light panel").m_device;
		// This mutates the Device held in the engine's room list, so any later lookup of "Light
		// panel" in this test also gets port 1002.
		panel.setDevicePort(1002); // as the room page's tile for the panel's dimming port (its switch port is 1001)
		dim(panel, 200, "78%");

		DeviceThreeStateActivity curtain = open(DeviceThreeStateActivity.class, "DEVICE_THREE_STATE_PASS_DATE", device("Curtain"));
		View stop = curtain.findViewById(R.id.activity_device_three_state_button3);
		// The stop button starts out in its pressed background; after button2 sends 2 on 0x3001 it
		// returns to the plain bg_threestate.
		host.runUntil(() -> background(stop) == R.drawable.bg_threestate_press, T);
		curtain.findViewById(R.id.activity_device_three_state_button2).performClick();
		awaitState("0A010009", 1, 0x3001, 2);
		assertEquals(R.drawable.bg_threestate, background(stop));
	}

	@Test
	public void airConditionerLearnsAKeyThenSendsIt() throws Exception {
		DeviceAirConditionerActivity ac = open(DeviceAirConditionerActivity.class, "DEVICE_AIR_CONDITIONER_PASS_DATE", device("Air conditioner"));
		// With imgBtnRight pressed first, the temp1 click opens the learn step instead of sending;
		// pressing imgBtnRight again later returns to HomeActivity.
		ac.findViewById(R.id.imgBtnRight).performClick();
		ac.findViewById(R.id.activity_device_air_conditioner_temp1).performClick();
		host.runUntil(() -> host.current() instanceof DevcieAirConditionerLearnSubOtherSetpActivity, T);
		Activity learn = host.current();
		learn.findViewById(R.id.setting_layout1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Heat
		learn.findViewById(R.id.setting_button).performClick();
		host.runUntil(() -> host.current() == ac, T);
		TextView temp1 = ac.findViewById(R.id.activity_device_air_conditioner_temp1);
		// The shown text is the assertion's message, so a failure prints what the key reads.
		assertTrue(String.valueOf(temp1.getText()), temp1.getText().toString().startsWith("Heat\n"));
		ac.findViewById(R.id.imgBtnRight).performClick(); // done
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		// The stored key name for ("IRAC", "Temp1") must equal the label shown, so the learnt key
		// was saved when learning was finished.
		assertEquals(temp1.getText().toString(), ControlDao.getControl("IRAC", "Temp1").getKeyName());

		// A freshly opened screen still shows "Heat\n…", and a plain click now sends 3 on 0x1001
		// of port 1.
		temp1 = open(DeviceAirConditionerActivity.class, "DEVICE_AIR_CONDITIONER_PASS_DATE", device("Air conditioner"))
				.findViewById(R.id.activity_device_air_conditioner_temp1);
		assertTrue(temp1.getText().toString().startsWith("Heat\n"));
		temp1.performClick();
		awaitState("0A01000A", 1, 0x1001, 3);
	}

	@Test
	public void remoteLearnsACustomKeyStoresItAndSendsIt() throws Exception {
		RemoteActivity remote = open(RemoteActivity.class, "DEVICE_REMOTE_PASS_DATE", device("TV"));
		// runFor(200) lets the screen build its key pages before customKey() reads the static
		// DummySectionFragment.vs list.
		host.runFor(200);
		remote.findViewById(R.id.imgBtnRight).performClick();
		RemoteLearnCustomActivity learn = learnCustomKey("Netflix");
		learn.findViewById(R.id.setting_button).performClick(); // the 5-second prompt starts
		host.runFor(300);
		learn.findViewById(R.id.imgBtnBack).performClick(); // back from the learn step, during the prompt
		// Leaving the learn step while its prompt runs must bring back the remote; the second
		// attempt is then left to finish.
		host.runUntil(() -> host.current() == remote, T);
		learnCustomKey("Netflix").findViewById(R.id.setting_button).performClick();
		host.runUntil(() -> host.current() == remote, T);
		assertEquals("Netflix", String.valueOf(((TextView) customKey()).getText()));
		// Keys are looked up anew after reopening the screen, so the label and the enabled state
		// must come from what was stored here.
		remote.findViewById(R.id.imgBtnRight).performClick(); // done: stored, and the engine's keys reloaded
		host.runUntil(() -> host.current() instanceof HomeActivity, T);

		open(RemoteActivity.class, "DEVICE_REMOTE_PASS_DATE", device("TV"));
		host.runFor(200);
		View key = customKey();
		assertTrue(key.isEnabled());
		assertEquals("Netflix", String.valueOf(((TextView) key).getText()));
		key.performClick();
		// The custom key goes out on port 2 of the same address as the air conditioner, with value
		// 19.
		awaitState("0A01000A", 2, 0x1001, 19);
	}

	/** Opens the custom key's learn screen from the remote in learn mode and names the key. */
	private RemoteLearnCustomActivity learnCustomKey(String name) {
		// The remote must already be in learn mode; setting_button here confirms the name, and
		// callers press setting_button again to start learning.
		customKey().performClick();
		host.runUntil(() -> host.current() instanceof RemoteLearnCustomActivity, T);
		RemoteLearnCustomActivity learn = (RemoteLearnCustomActivity) host.current();
		learn.button_name_edit.setText(name);
		learn.setting_button.performClick();
		return learn;
	}

	private static View customKey() {
		// Matches the "Custom1" tag across every view in the static list and fails if none has it.
		for (View v : RemoteActivity.DummySectionFragment.vs)
			if ("Custom1".equals(v.getTag()))
				return v;
		throw new AssertionError("no Custom1 key");
	}

	/** Power, set-point, mode, speed (and direction where shown) of each central air conditioner. */
	@Test
	public void centralAirConditionersSetAndShowTheirState() throws Exception {
		// Expected values differ per brand: Haier shows 25 where the others show 26, Daikin's step
		// is sent as 270, Rili's off value is 2 and Haier's speed index is 2.
		Object[][] acs = {
				// screen, extra, device, address, set-point shown, step sent, mode array, speed index, off value
				{ DeviceDakinCenterAirConditionActivity.class, "DAIKIN_CENTRAL_AIR_CONDITIONING", "Daikin AC", "0A010011", "26", 270, R.array.dakin_mode, 1, 0 },
				{ DeviceRiliCenterAirConditionActivity.class, "RILI_CENTRAL_AIR_CONDITIONING", "Hitachi AC", "0B010003", "26", 27, R.array.rili_mode, 1, 2 },
				{ DeviceHaierCenterAirConditionActivity.class, "CENTRAL_AIR_CONDITION", "Haier AC", "0C010002", "25", 26, R.array.haier_mode, 2, 0 },
				{ DeviceDongzhiCenterAirConditionActivity.class, "CENTRAL_AIR_CONDITION", "Dongzhi AC", "0C010003", "26", 27, R.array.dongzhi_mode, 1, 0 } };
		for (Object[] c : acs) {
			@SuppressWarnings("unchecked")
			Activity a = open((Class<Activity>) c[0], (String) c[1], device((String) c[2]));
			String addr = (String) c[3];
			// Haier keeps its set-point under 0x200a, the other brands under 0x2009.
			int setpointId = c[2].equals("Haier AC") ? 0x200a : 0x2009;
			// The shown set-point is awaited before increase is clicked, so the step starts from
			// the gateway's value, e.g. Haier's 25 goes out as 26.
			awaitText(a, R.id.set_temperature, (String) c[4]);
			a.findViewById(R.id.increase).performClick();
			awaitState(addr, 1, setpointId, (Integer) c[5]);

			a.findViewById(R.id.operation_mode_bg).performClick();
			clickInDialog(R.id.img1); // heat
			// Item 0 of each brand's mode array is the label expected after img1.
			String heat = a.getResources().getStringArray((Integer) c[6])[0];
			host.runUntil(() -> heat.equals(String.valueOf(((TextView) a.findViewById(R.id.type_right)).getText())), T);

			a.findViewById(R.id.wind_speed_bg).performClick();
			clickInDialog(R.id.img2);
			// All brands click img2, but the label expected is item 1 of the speed array for
			// Daikin, Rili and Dongzhi and item 2 for Haier.
			int speedArray = c[0] == DeviceDakinCenterAirConditionActivity.class ? R.array.dakin_speed
					: c[0] == DeviceRiliCenterAirConditionActivity.class ? R.array.rili_speed
							: c[0] == DeviceHaierCenterAirConditionActivity.class ? R.array.haier_speed : R.array.dongzhi_speed;
			String speed = a.getResources().getStringArray(speedArray)[(Integer) c[7]];
			host.runUntil(() -> speed.equals(String.valueOf(((TextView) a.findViewById(R.id.wind_speed_right)).getText())), T);

			a.findViewById(R.id.close).performClick();
			// close must bring 0x2001 to the brand's off value before the next brand's screen is
			// opened.
			awaitState(addr, 1, 0x2001, (Integer) c[8]);
		}

		// Only Daikin has a direction row here: img2 in its dialog must show item 1 of
		// dakin_derection.
		Activity dakin = open(DeviceDakinCenterAirConditionActivity.class, "DAIKIN_CENTRAL_AIR_CONDITIONING", device("Daikin AC"));
		dakin.findViewById(R.id.wind_derection_bg).performClick();
		clickInDialog(R.id.img2);
		String swing = dakin.getResources().getStringArray(R.array.dakin_derection)[1];
		host.runUntil(() -> swing.equals(String.valueOf(((TextView) dakin.findViewById(R.id.wind_derection_right)).getText())), T);
	}

	/** Haier shows each mode with its own background; Dongzhi's "off" mode icon sends a mode, not a direction. */
	@Test
	public void haierModeBackgroundsAndDongzhiOffMode() throws Exception {
		Activity haier = open(DeviceHaierCenterAirConditionActivity.class, "CENTRAL_AIR_CONDITION", device("Haier AC"));
		View mode = haier.findViewById(R.id.operation_mode_bg);
		// Each pair is an icon in the mode dialog and the background the mode view must take after
		// it is picked.
		int[][] icons = { { R.id.img4, R.drawable.dakin_operate_fan_bg }, { R.id.img2, R.drawable.dakin_operate_cool_bg },
				{ R.id.img5, R.drawable.dakin_operate_dry_bg } };
		for (int[] icon : icons) {
			haier.findViewById(R.id.operation_mode_bg).performClick();
			clickInDialog(icon[0]);
			// icon is a fresh variable each iteration, so the lambda waits on the current pair's
			// background.
			host.runUntil(() -> background(mode) == icon[1], T);
		}
		// The speed dialog lights the shown speed's icon: "Speed 3" is the second.
		haier.findViewById(R.id.wind_speed_bg).performClick();
		clickInDialog(R.id.img2);
		String speed3 = haier.getResources().getStringArray(R.array.haier_speed)[2];
		host.runUntil(() -> speed3.equals(String.valueOf(((TextView) haier.findViewById(R.id.wind_speed_right)).getText())), T);
		// Reopening the speed dialog checks that img2 now carries the pressed drawable, as the
		// speed shown.
		haier.findViewById(R.id.wind_speed_bg).performClick();
		ImageView lit = ShadowDialog.getLatestDialog().findViewById(R.id.img2);
		assertEquals(R.drawable.central_ac_small_s_pre, shadowOf(lit.getDrawable()).getCreatedFromResId());

		Activity dongzhi = open(DeviceDongzhiCenterAirConditionActivity.class, "CENTRAL_AIR_CONDITION", device("Dongzhi AC"));
		awaitText(dongzhi, R.id.set_temperature, "26");
		dongzhi.findViewById(R.id.operation_mode_bg).performClick();
		// For Dongzhi, img6 must bring 0x2005 to 6 while 0x2003 reads 0.
		clickInDialog(R.id.img6);
		awaitState("0C010003", 1, 0x2005, 6);
		assertEquals(Integer.valueOf(0), state("0C010003", 1, 0x2003));
	}

	@Test
	public void airCleanerSwitchesAndShowsTheRoomsAir() throws Exception {
		DeviceAirCleanerActivity cleaner = open(DeviceAirCleanerActivity.class, "AIR_CLEANER", device("Air cleaner"));
		awaitText(cleaner, R.id.value_pm, "35"); // the room's air-quality detector
		awaitText(cleaner, R.id.textvalue_temp, "24");
		// The first click comes only once isopen is set, so it switches off (0 on 0x1001) and the
		// second switches back on (1).
		host.runUntil(() -> cleaner.isopen, T);
		cleaner.findViewById(R.id.enbale_button).performClick();
		awaitState("0A01000E", 1, 0x1001, 0);
		cleaner.findViewById(R.id.enbale_button).performClick();
		awaitState("0A01000E", 1, 0x1001, 1);

		// Item 1 sets mode 1 on 0x1003; item 2 opens the speed dialog, whose item 2 plus OK sends
		// 3 on 0x1002, one more than the index.
		cleaner.getListView().performItemClick(null, 1, 1);
		awaitState("0A01000E", 1, 0x1003, 1);
		host.runUntil(() -> cleaner.mode == 1, T);
		cleaner.getListView().performItemClick(null, 2, 2);
		AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(speeds).clickOnItem(2);
		speeds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitState("0A01000E", 1, 0x1002, 3);
	}

	@Test
	public void doorLockShowsItsStateAndCancelsLowPower() throws Exception {
		DeviceHLSDoorLockActivity lock = open(DeviceHLSDoorLockActivity.class, "DEVICE_HLS_LOCKDOOR", device("Front door lock"));
		awaitText(lock, R.id.lock_state_description, lock.getString(R.string.hls_lock_locked));
		// The low-battery view is visible at open; confirming its dialog sends 1 on 0x1006 and
		// hides the view.
		assertEquals(View.VISIBLE, lock.lowbattery.getVisibility());
		lock.lowbattery.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitState("0A010010", 1, 0x1006, 1);
		host.runUntil(() -> lock.lowbattery.getVisibility() == View.INVISIBLE, T);
		// The lock's own notice that it was unlocked: the screen's next query reports it.
		standin.SetupDesk.notice(gateway, "0A010010", 1, 4386, 0x1003, 0);
		awaitText(lock, R.id.lock_state_description, lock.getString(R.string.hls_lock_close));
		// Back leaves the lock screen for HomeActivity.
		lock.findViewById(R.id.imgBtnBack).performClick();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
	}
}
