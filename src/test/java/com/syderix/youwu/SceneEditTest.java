/*
 * Edits scenes in EditSenceActivity after a login at home, then checks the text the gateway's
 * DeviceDesk stores, runs scenes through HomeService's engine, and reads device codes back from
 * the desk. JUnit runs LoggedInHome's logIn before listTheLights, so every test starts on the home
 * screen with the lights listed. openEditor runs a background thread that keeps sending detector
 * readings while the editor loads. It stops that thread once rows appear. Each test then edits
 * rows through their pickers, saves with imgBtnRight, and often opens the editor again to check
 * what was read back.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;


import com.syderix.youwu.common.BaseEditSenceItem;
import com.syderix.youwu.common.ButtonforDevicelightSwitch;
import com.syderix.youwu.common.SceneEditSublItem;
import com.syderix.youwu.service.HomeService;
import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SuperSence;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DeviceDesk;
import standin.SetupDesk;

/** Editing a scene in EditSenceActivity against the gateway stand-in: rows, pickers, save, read back, run. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest extends LoggedInHome {

	/** The home screen lists the living room's lights, so their tiles follow the gateway. */
	@Before
	public void listTheLights() {
		// The light button appears only after the home screen has loaded the room, so the test
		// waits for it before clicking.
		host.runUntil(() -> host.current().findViewById(R.id.room_fragment_light_button) != null, T);
		host.current().findViewById(R.id.room_fragment_light_button).performClick();
		host.current().findViewById(R.id.sub_item_normal_table_button2).performClick();
	}

	/** Opens the editor while the gateway keeps reporting the air detector's readings, as they are, until it lists its rows. */
	private EditSenceActivity openEditor(String id) {
		Intent i = new Intent(host.current(), EditSenceActivity.class).putExtra("QUERY_SINGLE_SCENE_ID", id)
				.putExtra("QUERY_SINGLE_SCENE_NAME", id).putExtra("QUERY_SINGLE_SCENE_NUMBER", 1);
		AtomicBoolean listed = new AtomicBoolean();
		// Sends the same reading every 20 µs until the editor has listed its rows, so readings
		// arrive while the scene loads.
		Thread reports = new Thread(() -> {
			while (!listed.get()) {
				SetupDesk.notice(gateway, "0A01000F", 1, 0x8011, 0x1005, 24, 0x1008, 45);
				LockSupport.parkNanos(20_000);
			}
		});
		reports.start();
		EditSenceActivity e = (EditSenceActivity) host.start(i, host.current());
		try {
			host.runUntil(() -> e.m_RelativeLayoutList != null && !e.m_RelativeLayoutList.isEmpty(), T);
		} finally {
			// In finally, so the reporting thread stops even when the wait for rows fails.
			listed.set(true);
		}
		// Gives the rows time to settle after the readings stop, before a test reads them.
		host.runFor(300);
		return e;
	}

	/** The shown switch tile of a device on the home screen. */
	private static ButtonforDevicelightSwitch tile(View root, String addr) {
		// Walks the view tree from root and returns the first switch tile whose device has this
		// address.
		return (ButtonforDevicelightSwitch) find(root, v -> v instanceof ButtonforDevicelightSwitch
				&& addr.equals(((ButtonforDevicelightSwitch) v).m_DeviceAdvance.m_device.getDeviceAddr()));
	}

	private static BaseEditSenceItem row(EditSenceActivity e, String addr) {
		// Rows without a device are skipped; a missing address fails the test.
		for (BaseEditSenceItem item : e.m_RelativeLayoutList)
			if (item.m_SingleSceneQueryRspAnalyze.m_device != null && addr.equals(item.m_SingleSceneQueryRspAnalyze.m_device.getDeviceAddr()))
				return item;
		throw new AssertionError("no row for " + addr);
	}

	private void runScene(String id) {
		// Executes every SenceAdvance with this id in every room, so a scene listed in two rooms
		// runs twice.
		for (Room r : HomeService.homeControlEngine.rooms)
			for (SuperSence s : r.sceneandSetList)
				if (s instanceof SenceAdvance && id.equals(((SenceAdvance) s).m_sence.getSceneID()))
					HomeService.homeControlEngine.executeScene(((SenceAdvance) s).m_sence);
	}

	private BooleanSupplier state(String addr, int code, int value) {
		return () -> {
			Map<Integer, Integer> c = gateway.desk(DeviceDesk.class).codes(addr, 1);
			// A device with no recorded codes gives false; comparing through Integer.valueOf keeps
			// a missing code from being unboxed.
			return c != null && Integer.valueOf(value).equals(c.get(code));
		};
	}

	@Test
	public void editedSceneSavesReadsBackAndRunsWithItsNewValues() {
		EditSenceActivity e = openEditor("SC01");
		assertEquals(4, e.m_RelativeLayoutList.size());
		// The rows show the devices' present states: everything is off.
		row(e, "0A010001").findViewById(R.id.SwitchEquipmentlItem).performClick();
		SceneEditSublItem dimmer = (SceneEditSublItem) row(e, "0A010005");
		assertEquals("Dimmer", ((android.widget.TextView) dimmer.findViewById(R.id.dimming_Item_text)).getText().toString());
		dimmer.performClick();
		host.runUntil(() -> host.current() instanceof DeviceDimmingActivity, T);
		SeekBar bar = host.current().findViewById(R.id.seekBar);
		bar.setProgress(128);
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		// setProgress does not report a user change, so the listener gets fromUser true and then
		// the stop event, as a real drag would send.
		l.onProgressChanged(bar, 128, true);
		l.onStopTrackingTouch(bar);
		host.current().onBackPressed();
		host.runUntil(() -> host.current() == e, T);
		// The picker's 128 shows as "50%" on the row and is saved as [128].
		assertEquals("50%", dimmer.valuetext.getText().toString());

		e.findViewById(R.id.imgBtnRight).performClick();
		String done = e.getString(R.string.sence_save_done);
		host.runUntil(() -> done.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), T);
		String text = gateway.desk(DeviceDesk.class).sceneText("SC01");
		// In the saved text, 0XFF01 is the switched-on ceiling light and 0XFF00 is the light left
		// off, in this order.
		assertTrue(text, text.contains("0XFF01(<DeviceAddr>==0A010001,<DevicePort>==1);\r\n0XFF00(<DeviceAddr>==0A010003,<DevicePort>==1);"));
		assertTrue(text, text.contains("0XFF02(<DeviceAddr>==0A010005,<DevicePort>==1)[128];"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		// The home screen still follows the gateway: the ceiling light switched elsewhere shows so
		// on its tile.
		ButtonforDevicelightSwitch ceiling = tile(host.current().getWindow().getDecorView(), "0A010001");
		for (boolean on : new boolean[] { true, false }) {
			// Switches the ceiling on and then off through the engine, and waits each time until
			// the tile's isonoroff matches.
			HomeService.homeControlEngine.SwitchEquipmentlControl(ceiling.m_DeviceAdvance.m_device, on);
			host.runUntil(() -> ceiling.isonoroff == on, T);
		}

		// SC02 runs first and drops the dimmer to 0, so reaching 128 afterwards shows that SC01
		// applied its saved value.
		runScene("SC02");
		host.runUntil(state("0A010005", 0x1103, 0), T);
		runScene("SC01");
		host.runUntil(state("0A010005", 0x1103, 128), T);
		host.runUntil(state("0A010001", 0x1001, 1), T);
		host.runUntil(state("0A010003", 0x1001, 0), T);

		EditSenceActivity again = openEditor("SC01");
		SingleSceneQueryRspAnalyze dim = row(again, "0A010005").m_SingleSceneQueryRspAnalyze;
		assertEquals(128, dim.DimmingParameters);
		assertEquals(1, row(again, "0A010001").m_SingleSceneQueryRspAnalyze.SwitchType);
	}

	@Test
	public void theColourRingsValueIsSavedIntoTheSceneAndReadBack() {
		EditSenceActivity e = openEditor("SC09");
		row(e, "0A010006").performClick();
		host.runUntil(() -> host.current() instanceof RingcolorActivity, T);
		RingcolorActivity ring = (RingcolorActivity) host.current();
		android.util.DisplayMetrics dm = ring.getResources().getDisplayMetrics();
		View wheel = ((ViewGroup) ((ViewGroup) ring.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Touches the wheel on the vertical centre, 3/20 of the screen height left of the
		// horizontal centre, a point the wheel turns into a colour.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dm.widthPixels / 2f - dm.heightPixels * 3 / 20f, dm.heightPixels / 2f, 0));
		int colour = ring.rgbnow;
		assertTrue(colour != 0 && colour != 1);
		ring.onBackPressed();
		host.runUntil(() -> host.current() == e, T);
		e.findViewById(R.id.imgBtnRight).performClick();
		host.runUntil(() -> gateway.desk(DeviceDesk.class).sceneText("SC09").contains("[16385+" + colour + "]"), T);
		// Setting the device to 16711680 first means that running SC09 must visibly change it to
		// the picked colour.
		HomeService.homeControlEngine.RGBDimmingControl(row(e, "0A010006").m_SingleSceneQueryRspAnalyze.m_device, 16711680);
		host.runUntil(state("0A010006", 0x4001, 16711680), T);
		runScene("SC09");
		host.runUntil(state("0A010006", 0x4001, colour), T);
		assertEquals(colour, row(openEditor("SC09"), "0A010006").m_SingleSceneQueryRspAnalyze.RGBVaule);
	}

	@Test
	public void keyedCommandLinesAreKeptWhenTheSceneIsSaved() {
		EditSenceActivity e = openEditor("SC04");
		assertEquals(2, e.m_RelativeLayoutList.size());
		e.findViewById(R.id.imgBtnRight).performClick();
		// Waits until "[20]" has gone from the saved text; the other device's line must still be
		// last, with its value unchanged.
		host.runUntil(() -> !gateway.desk(DeviceDesk.class).sceneText("SC04").contains("[20]"), T);
		String text = gateway.desk(DeviceDesk.class).sceneText("SC04");
		assertTrue(text, text.endsWith("\r\n0XFF03(<DeviceAddr>==0A010009,<DevicePort>==1)[12289+2];"));
	}

	@Test
	public void repeatedGroupShowsOnceAndTakesTheBulbPickersValues() {
		String group = "0XFF19(<GroupID>==1)[4098+1##16385+65280##16386+80];";
		// The same group line is stored twice, and the editor lists it as a single row.
		gateway.desk(DeviceDesk.class).setSceneText("SC09", group + "\r\n" + group);
		EditSenceActivity e = openEditor("SC09");
		assertEquals(1, e.m_RelativeLayoutList.size());
		SceneEditSublItem row = (SceneEditSublItem) e.m_RelativeLayoutList.get(0);
		assertEquals("RGB group", ((android.widget.TextView) row.findViewById(R.id.dimming_Item_text)).getText().toString());
		row.performClick();
		host.runUntil(() -> host.current() instanceof DeviceBulbActivity, T);
		((SeekBar) host.current().findViewById(R.id.seekbar)).setProgress(70);
		host.current().onBackPressed();
		host.runUntil(() -> host.current() == e, T);
		e.findViewById(R.id.imgBtnRight).performClick();
		host.runUntil(() -> gateway.desk(DeviceDesk.class).sceneText("SC09").contains("##16386+70]"), T);
		// After the save, the edited copy comes first, with 4098 changed from 1 to 2, any colour
		// and brightness 70; the second line keeps the original values.
		assertTrue(gateway.desk(DeviceDesk.class).sceneText("SC09"), gateway.desk(DeviceDesk.class).sceneText("SC09").matches("0XFF19\\(<GroupID>==1\\)\\[4098\\+2##16385\\+-?\\d+##16386\\+70\\];\r\n"
				+ "0XFF19\\(<GroupID>==1\\)\\[4098\\+1##16385\\+65280##16386\\+80\\];"));
	}
}

/** Starts the gateway stand-in in-process and logs in at home, as LoginTest does. */
abstract class LoggedInHome extends GatewayTest {
	@Before
	public void logIn() throws Exception {
		startGateway();
		login("admin", "admin123");
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
	}

	Activity open(Class<? extends Activity> cls) {
		// Starts the activity on top of the current one, which serves as its caller.
		return host.start(new Intent(host.current(), cls), host.current());
	}
}
