package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import apphost.StartApp;

import com.syderix.youwu.common.ButtonforDevicelightSwitch;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DeviceDesk;

/** The home screen after a login at home: rooms, room pages, device tiles, scenes and voice control. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends GatewayTest {
	private DeviceDesk devices;

	@Before
	@Override
	public void setUp() {
		super.setUp();
		try {
			startGateway();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		devices = gateway.desk(DeviceDesk.class);
	}

	private void login() {
		login("admin", "admin123");
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		host.runFor(500);
	}

	/** The first shown view on screen that fits. */
	private View find(Predicate<View> fits) {
		return find(host.current().getWindow().getDecorView(), fits);
	}

	/** The clickable view around the first shown text that is the given one. */
	private View find(String text) {
		View v = find(x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		return v;
	}

	/** The first shown view with this id (each room page has its own). */
	private View shown(int id) {
		return find(v -> v.getId() == id);
	}

	private void tap(String text) {
		host.runUntil(() -> find(text) != null, T);
		find(text).performClick();
		host.runFor(200);
	}

	private Integer code(String addr, int code) {
		Map<Integer, Integer> c = devices.codes(addr, 1);
		return c == null ? null : c.get(code);
	}

	@Test
	public void roomsAreListedAndChosenWithTheirAirPanel() {
		login();
		ListView menu = (ListView) host.current().findViewById(R.id.layout_menu_list);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals(R.drawable.homebackground_1, background());
		host.runUntil(() -> host.visibleText().contains("24℃"), T);
		String text = host.visibleText();
		assertTrue(text, text.contains("45%") && text.contains("35") && text.contains("Living room"));
		host.current().findViewById(R.id.home_activity_room_name).performClick();
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		host.runFor(300);
		assertEquals("Bedroom", Constants.CURRENT_ROOM.name);
		assertEquals(1, ((ViewPager) host.current().findViewById(R.id.room_pager)).getCurrentItem());
		assertEquals(1, ((ViewPager) host.current().findViewById(R.id.room_bk_pager)).getCurrentItem());
		assertEquals("Bedroom", ((TextView) host.current().findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.homebackground_2, background());
		// A finger swiped leftwards across the background turns both pagers to the next room.
		StartApp.swipe(host.current().findViewById(R.id.room_bk_pager), 0.1f);
		host.runFor(300);
		assertEquals(R.drawable.homebackground_3, background());
		assertEquals("Kitchen", Constants.CURRENT_ROOM.name);
		assertEquals(2, ((ViewPager) host.current().findViewById(R.id.room_pager)).getCurrentItem());
	}

	@Test
	public void hiddenRoomsAreLeftOutOfTheMenuAndBothPagers() {
		LocalDBManager mgr = new LocalDBManager(RuntimeEnvironment.getApplication());
		mgr.add(Arrays.asList(new UserandRoom("admin", "Bedroom", 0, null, 0)));
		mgr.closeDB();
		login();
		ListView menu = (ListView) host.current().findViewById(R.id.layout_menu_list);
		assertEquals(2, menu.getAdapter().getCount());
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		host.runFor(300);
		assertEquals("Kitchen", Constants.CURRENT_ROOM.name);
		assertEquals(R.drawable.homebackground_3, background());
	}

	/** The resource the current room background page's image was made from. */
	private int background() {
		int page = ((ViewPager) host.current().findViewById(R.id.room_bk_pager)).getCurrentItem();
		View bk = HomeActivity.roomFragmentBkArray[page].getView().findViewById(R.id.image_view_bk);
		return shadowOf(((ImageView) bk).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aTappedLightTileFollowsTheGatewayAndOtherTilesOpenTheirScreens() {
		login();
		tap("Lights");
		tap("Light device");
		tap("Ceiling light");
		ButtonforDevicelightSwitch tile = (ButtonforDevicelightSwitch) find("Ceiling light");
		host.runUntil(() -> Integer.valueOf(1).equals(code("0A010001", 0x1001)) && tile.isonoroff, T);
		// Switched off elsewhere: the gateway's push turns the tile off.
		HomeService.homeControlEngine.SwitchEquipmentlControl(tile.m_DeviceAdvance.m_device, false);
		host.runUntil(() -> !tile.isonoroff, T);
		assertEquals(Integer.valueOf(0), code("0A010001", 0x1001));
		// Tiles of other kinds open their device's screen.
		tap("Dimmer");
		host.runUntil(() -> host.current() instanceof DeviceDimmingActivity, T);
	}

	@Test
	public void scenesRunFromTheGridAndTheLightButtons() {
		login();
		// A long press opens the tile's menu and takes the touch, so its release runs no scene.
		host.runUntil(() -> find("All on") != null, T);
		assertTrue(find("All on").performLongClick());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The four global scenes are listed once, though the login and the home screen both load them.
		assertEquals(4, HomeService.homeControlEngine.GolabListSencie.size());
		tap("All on");
		host.runUntil(() -> Integer.valueOf(100).equals(code("0A010005", 0x1103)), T);
		assertEquals(Integer.valueOf(1), code("0A010001", 0x1001));
		// Close light runs the room's scene of attribute 50 (ceiling light off), Open light its 49 (on).
		shown(R.id.sub_item_comment_light_close).performClick();
		host.runUntil(() -> Integer.valueOf(20).equals(code("0A010005", 0x1103)), T);
		assertEquals(Integer.valueOf(0), code("0A010001", 0x1001));
		shown(R.id.sub_item_comment_light_open).performClick();
		host.runUntil(() -> Integer.valueOf(60).equals(code("0A010005", 0x1103)), T);
		assertEquals(Integer.valueOf(1), code("0A010001", 0x1001));
	}

	@Test
	public void theSceneSetPopupRunsItsScenes() {
		login();
		tap("Lighting");
		host.runUntil(() -> host.current() instanceof SenceSetActivity, T);
		tap("Reading");
		host.runUntil(() -> Integer.valueOf(60).equals(code("0A010005", 0x1103)), T);
		// Its long-press menu offers the editor for a scene of ext type 17.
		assertTrue(find("Reading").performLongClick());
		ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
		assertEquals(2, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 1);
		host.runUntil(() -> host.current() instanceof EditSenceActivity, T);
	}

	@Test
	public void aSpokenSceneNameRunsTheSceneAndOpensItsDevice() {
		login();
		// Cancelled while it waits to listen again after hearing nothing, it stays quiet.
		shown(R.id.fragment_room_micro).performClick();
		host.runUntil(() -> host.current() instanceof SpeechListenerActivity, T);
		Activity voice = host.current();
		TextView tip = voice.findViewById(R.id.speech_listener_activity_text1);
		String nothing = voice.getString(R.string.speeker_no_data);
		host.runUntil(() -> nothing.equals(String.valueOf(tip.getText())), T);
		voice.findViewById(R.id.speech_listener_activity_cancle).performClick();
		host.runFor(3000);
		assertEquals(nothing, String.valueOf(tip.getText()));
		System.setProperty("speech.phrase", "Cool down");
		try {
			shown(R.id.fragment_room_micro).performClick();
			host.runUntil(() -> host.current() instanceof DeviceAirConditionerActivity, T);
			host.runUntil(() -> Integer.valueOf(4).equals(code("0A01000A", 0x1001)), T);
			// Back, once the voice screen has closed under it, is the home screen, and no scene runs again.
			host.runFor(2500);
			host.current().onBackPressed();
			host.runUntil(() -> host.current() instanceof HomeActivity, T);
			host.runFor(2500);
			assertTrue(host.current() instanceof HomeActivity);
		} finally {
			System.clearProperty("speech.phrase");
		}
	}
}
