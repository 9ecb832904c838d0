/*
 * Drives the app's settings screens end to end under Robolectric. Every test logs in as admin and
 * opens the settings menu from the home screen, then walks rows with row and back, which tap a
 * list entry and wait for the expected activity. Results are checked in three places: views and
 * toasts, the local room table read through LocalDBManager, and the gateway's SQLite file queried
 * directly over JDBC with gatewaySql.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apphost.AppHost;
import apphost.StartApp;

import com.syderix.youwu.model.RoomItemInfor;
import com.syderix.youwu.service.HomeService;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.UserInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screens, from the home screen's settings button, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GatewayTest {
	/** Starts the gateway, logs in as admin and opens the settings menu from the home screen. */
	private void openSettings() throws Exception {
		// A test that has already started its own gateway, as the relay download test does after
		// turning discovery off, keeps that gateway.
		if (gateway == null)
			startGateway();
		login("admin", "admin123");
		await(HomeActivity.class);
		// The settings entry sits in the home screen's side menu, so the wait for HomeActivity has
		// to come first or the view would not be found.
		host.current().findViewById(R.id.layout_menu_setting).performClick();
		await(SystemSettingActivity.class);
	}

	private void await(Class<? extends Activity> screen) {
		// Polls until the current activity is an instance of the screen, so a subclass also
		// satisfies it; T is the shared limit passed to every wait.
		host.runUntil(() -> screen.isInstance(host.current()), T);
	}

	private void awaitToast(int text) {
		String s = RuntimeEnvironment.getApplication().getString(text);
		// Only the newest toast is compared, so a later toast with other text hides an earlier
		// match.
		host.runUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), T);
	}

	/** Taps a row of the current list screen and waits for the screen it opens. */
	private void row(int position, Class<? extends Activity> opens) {
		ListView list = ((ListActivity) host.current()).getListView();
		// The row view is built fresh from the adapter with no recycled view, and the position is
		// also passed as the id.
		View v = list.getAdapter().getView(position, null, list);
		list.performItemClick(v, position, position);
		// Rows that show a dialog or act in place pass null, and the caller then waits on its own
		// condition.
		if (opens != null)
			await(opens);
	}

	private void back(Class<? extends Activity> to) {
		host.current().onBackPressed();
		await(to);
	}

	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so it counts only while still showing; callers
		// cast the result and therefore expect a dialog to be up.
		return d != null && d.isShowing() ? d : null;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.textViewForTitle)).getText().toString();
	}

	private List<String> homeMenuRooms() {
		// Works only while HomeActivity is current, since the side menu list is looked up on the
		// current activity; each item's name is collected in menu order.
		ListView menu = host.current().findViewById(R.id.layout_menu_list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			names.add(((RoomItemInfor) menu.getAdapter().getItem(i)).name);
		return names;
	}

	private List<UserandRoom> localRooms() {
		LocalDBManager mgr = new LocalDBManager(RuntimeEnvironment.getApplication());
		try {
			return mgr.querybyuser("admin");
		} finally {
			// Closing in finally releases the database even when the query throws.
			mgr.closeDB();
		}
	}

	private void changeLocal(String room, Consumer<UserandRoom> change) {
		LocalDBManager mgr = new LocalDBManager(RuntimeEnvironment.getApplication());
		// Reads the admin's record for the room, lets the caller change its fields, then writes it
		// back with updateshowsate.
		UserandRoom r = mgr.querybyuserandroom("admin", room);
		change.accept(r);
		mgr.updateshowsate(r);
		mgr.closeDB();
	}

	private String gatewaySql(String sql, String... args) throws Exception {
		// Opens the gateway's database file with a new connection on each call, so the check sees
		// what the gateway wrote rather than what the app holds in memory.
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + gateway.dbFile(), new Properties());
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				st.setString(i + 1, args[i]);
			// execute returns false for an UPDATE, which yields null; a SELECT yields the first
			// column of its first row, or null when no row matches.
			if (!st.execute())
				return null;
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void eachSettingsRowOpensItsScreen() throws Exception {
		openSettings();
		// The settings list must keep this order: row 0 is login, then device, security, timing
		// scenes, rooms and info.
		List<Class<? extends Activity>> screens = Arrays.asList(SettingLoginActivity.class, SettingDeviceActivity.class,
				SettingSecurityActivity.class, SettingTimingScenceActivity.class, SettingRoomActivity.class,
				SettingInfoActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			row(i, screens.get(i));
			back(SystemSettingActivity.class);
		}
	}

	@Test
	public void passwordChangeTakesEffectAtTheNextLogin() throws Exception {
		openSettings();
		row(0, SettingLoginActivity.class);
		row(0, SettingSubChangePassWordActivity.class);
		SettingSubChangePassWordActivity form = (SettingSubChangePassWordActivity) host.current();
		View save = form.findViewById(R.id.imgBtnRight);
		form.edittext_original_password.setText("admin123");
		form.edittext_new_password.setText("new123");
		form.edittext_new_password_again.setText("new124");
		// New and repeated passwords differ, so the form refuses before the old password matters.
		save.performClick();
		awaitToast(R.string.password_not_equle);
		form.edittext_original_password.setText("wrong");
		form.edittext_new_password_again.setText("new123");
		save.performClick();
		awaitToast(R.string.password_or_username_not_right);
		// After a wrong old password the gateway still holds the old one.
		assertTrue(gateway.checkPassword("admin", "admin123"));

		form.edittext_original_password.setText("admin123");
		save.performClick();
		// A successful change sends the app back to the login screen, and the gateway now holds
		// the new password.
		await(SmartHomeHAS2.class);
		assertTrue(gateway.checkPassword("admin", "new123"));
		host.shutdown();

		// A new host is a fresh app against the same gateway: the old password now fails with the
		// connection failure toast, and the new one is typed into the same login form.
		host = new AppHost();
		login("admin", "admin123");
		awaitToast(R.string.connecting_server_fail);
		((EditText) host.current().findViewById(R.id.password)).setText("new123");
		host.current().findViewById(R.id.login_Lgbtn).performClick();
		await(HomeActivity.class);
	}

	@Test
	public void logoutReturnsToTheLoginScreenAndClearsSavedCredentials() throws Exception {
		openSettings();
		row(0, SettingLoginActivity.class);
		// Row 2 of the login settings asks for confirmation in a dialog instead of opening a
		// screen.
		row(2, null);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(SmartHomeHAS2.class);
		// The extra run gives the service time to stop before it is checked.
		host.runFor(200);
		assertNull(host.service(HomeService.class));
		assertTrue(host.current().findViewById(R.id.login_Lgbtn).isShown());
		// The saved user is kept as JSON in the INFO_STORE preferences; after logout its name and
		// password are empty strings.
		UserInfoBean saved = UserInfoBean.fromJson(RuntimeEnvironment.getApplication()
				.getSharedPreferences("INFO_STORE", Context.MODE_MULTI_PROCESS).getString("USER_INFO_BEAN", ""));
		assertEquals("", saved.m_save_user_name);
		assertEquals("", saved.m_save_user_passwd);
	}

	@Test
	public void patternLockIsChangedFromSettingsAfterTheOldOneIsDrawn() throws Exception {
		openSettings();
		row(0, SettingLoginActivity.class);
		row(1, LockActivity.class);
		// A drawing that is not the stored pattern sets the error title.
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0147");
		assertEquals(host.current().getString(R.string.lockpattern_error),
				((TextView) host.current().findViewById(R.id.txttitle)).getText().toString());
		// The set-up screen opens only after the stored PATTERN is drawn; the new pattern is then
		// drawn twice, once to record and once to confirm.
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), PATTERN);
		await(LockSetupActivity.class);
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0367");
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0367");
		await(SettingLoginActivity.class);
		awaitToast(R.string.graphical_password_set_ok);
		// The stored key must equal what pattern gives for the same cells.
		assertEquals(pattern("0367"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("LOCK", Context.MODE_PRIVATE).getString("LOCK_KEY", null));
	}

	@Test
	public void databaseIsDownloadedAgainFromAwayThroughTheRelay() throws Exception {
		// Discovery is turned off before this test's own gateway starts, and openSettings then
		// reuses that gateway.
		config.discovery = false;
		startGateway();
		openSettings();
		row(0, SettingLoginActivity.class);
		// The gateway's home changed since the login, and an interrupted download left a TEMP.db.
		gatewaySql("UPDATE FloorLocationParameterTable SET ShowLocationName=? WHERE Location=?", "Pantry", "Kitchen");
		try (FileOutputStream out = new FileOutputStream(new File(host.current().getFilesDir(), "TEMP.db"))) {
			// The leftover file holds 333 zero bytes, which is not a readable SQLite database.
			out.write(new byte[333]);
		}
		// The login settings list has four rows; row 0 starts the download in place.
		assertEquals(4, ((ListActivity) host.current()).getListView().getAdapter().getCount());
		row(0, null);
		awaitToast(R.string.update_database_success);
		await(HomeActivity.class);
		// The menu is rebuilt from the downloaded copy, so the gateway's new name shows.
		assertTrue(homeMenuRooms().contains("Pantry"));
	}

	@Test
	public void systemInfoShowsTheGatewayVersionsAndUpgrades() throws Exception {
		openSettings();
		row(5, SettingInfoActivity.class);
		SettingInfoActivity info = (SettingInfoActivity) host.current();
		// The version fields fill in only after the gateway answers, so the test waits on the
		// text; version4 holds the software version and version6 the colon-separated address.
		host.runUntil(() -> "V1.0.0".equals(info.system_infor_system_soft_version4.getText().toString()), T);
		assertEquals("00:1A:2B:3C:4D:5E", info.system_infor_system_soft_version6.getText().toString());

		info.system_infor_update.performClick();
		String ask = info.getString(R.string.system_update);
		// The confirmation is recognised by its system_update message, since another alert dialog
		// could be the latest.
		host.runUntil(() -> shownDialog() instanceof AlertDialog
				&& ask.equals(String.valueOf(shadowOf((AlertDialog) shownDialog()).getMessage())), T);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
		Dialog progress = shownDialog();
		// Within 100 ms of confirming, a progress dialog is the one showing.
		assertTrue(progress instanceof android.app.ProgressDialog);
		// The gateway restarts after installing: the link drops, the progress closes, the app reconnects.
		host.runUntil(() -> !progress.isShowing(), T);
		// The screen is reopened only after the engine reconnects, so it reads the version the
		// gateway reports after the upgrade.
		host.runUntil(() -> HomeService.homeControlEngine.isConnected(), T);
		back(SystemSettingActivity.class);
		row(5, SettingInfoActivity.class);
		SettingInfoActivity again = (SettingInfoActivity) host.current();
		host.runUntil(() -> "V1.1.0".equals(again.system_infor_system_soft_version4.getText().toString()), T);
	}

	@Test
	public void factoryResetClearsTheLocalTablesAndResetsTheGateway() throws Exception {
		openSettings();
		// Local state is changed first (Kitchen hidden and given a picture in the local table, the
		// engine's room at index 2 hidden, the gateway's name changed) so the reset has all three
		// to undo.
		changeLocal("Kitchen", r -> {
			r.isshow = -1;
			r.picPath = "/sdcard/kitchen.jpg";
		});
		HomeService.homeControlEngine.rooms.get(2).isshow = -1;
		gatewaySql("UPDATE FloorLocationParameterTable SET ShowLocationName=? WHERE Location=?", "Pantry", "Kitchen");

		row(5, SettingInfoActivity.class);
		((SettingInfoActivity) host.current()).system_infor_rebackup.performClick();
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast(R.string.system_reset_ok);
		// Every local room must be shown again with no picture; an empty path counts the same as
		// null.
		for (UserandRoom r : localRooms()) {
			assertEquals(1, r.isshow);
			assertTrue(r.picPath == null || r.picPath.isEmpty());
		}
		assertEquals("Kitchen", gatewaySql("SELECT ShowLocationName FROM FloorLocationParameterTable WHERE Location=?", "Kitchen"));
		back(SystemSettingActivity.class);
		back(HomeActivity.class);
		// The menu may be rebuilt after the home screen returns, so the test waits for Kitchen to
		// appear rather than checking once.
		host.runUntil(() -> host.current() instanceof HomeActivity && homeMenuRooms().contains("Kitchen"), T);
	}

	@Test
	public void aHiddenRoomLeavesTheHomeMenu() throws Exception {
		openSettings();
		// Real scene is turned on first, so the test can show that hiding the room leaves that
		// flag as it was.
		changeLocal("Kitchen", r -> r.isShowRealScence = 1);
		row(4, SettingRoomActivity.class);
		ListView rooms = ((ListActivity) host.current()).getListView();
		// The tap below relies on row 2 of the room list being Kitchen.
		assertEquals("Kitchen", title(rooms.getAdapter().getView(2, null, rooms)));
		row(2, SettingSubRoomActivity.class);
		host.current().findViewById(R.id.show_room_button).performClick();
		// The show button writes the hidden state to the local table at once, before the screen is
		// left.
		assertEquals(-1, stored("Kitchen").isshow);
		assertEquals(1, stored("Kitchen").isShowRealScence);
		back(SettingRoomActivity.class);
		back(SystemSettingActivity.class);
		back(HomeActivity.class);
		host.runFor(200);
		// The rebuilt pagers show their own new pages.
		assertNotNull(HomeActivity.roomFragmentBkArray[0].getView());
		List<String> menu = homeMenuRooms();
		assertTrue(menu.toString(), menu.contains("Bedroom"));
		assertFalse(menu.toString(), menu.contains("Kitchen"));
	}

	@Test
	public void aBackgroundFromTheGalleryOrTheCameraShowsAndDefaultRestores() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openSettings();
		row(4, SettingRoomActivity.class);
		row(0, SettingSubRoomActivity.class);
		Activity sub = host.current();
		ImageView image = sub.findViewById(R.id.show_room_image);

		// The phone's gallery gives its picture, which the crop makes the asked 1080 x 486.
		pickBackground(sub, 1);
		// Waits until a path is stored and the image shows a bitmap 1080 wide.
		host.runUntil(() -> stored("LivingRoom").picPath != null && shows(image, 1080), T);
		String galleryPhoto = stored("LivingRoom").picPath;
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();

		pickBackground(sub, 2);
		// Item 2 must store a new path and show a different bitmap object, so the picture left
		// from the gallery pick does not pass.
		host.runUntil(() -> !galleryPhoto.equals(stored("LivingRoom").picPath)
				&& shows(image, 1080) && ((BitmapDrawable) image.getDrawable()).getBitmap() != shown, T);

		pickBackground(sub, 0);
		// Item 0 restores the default drawable and clears the stored path at once, with no wait.
		assertEquals(R.drawable.homebackground_1, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertNull(stored("LivingRoom").picPath);
		// and so it is when the room is opened again
		back(SettingRoomActivity.class);
		row(0, SettingSubRoomActivity.class);
		// The reopened screen gets a full second to load before the default is checked again.
		host.runFor(1000);
		ImageView again = host.current().findViewById(R.id.show_room_image);
		assertEquals(R.drawable.homebackground_1, shadowOf(again.getDrawable()).getCreatedFromResId());
	}

	private void pickBackground(Activity sub, int which) {
		sub.findViewById(R.id.show_room_image).performClick();
		// Tapping the image opens a list dialog; the test uses item 0 for the default, 1 for the
		// gallery and 2 for the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private static boolean shows(ImageView image, int width) {
		// Matches only a bitmap of the given width; any drawable that is not a BitmapDrawable
		// fails.
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width;
	}

	private UserandRoom stored(String room) {
		// Reads the whole table again on each call, so it sees the latest write; returns null when
		// no room has that name.
		for (UserandRoom r : localRooms())
			if (r.roomname.equals(room))
				return r;
		return null;
	}

	@Test
	public void realSceneIsSwitchedPerRoomFromTheSecurityMenu() throws Exception {
		openSettings();
		List<Room> rooms = HomeService.homeControlEngine.rooms;
		// The bedroom gets the living room's monitor, so the list has two rooms.
		rooms.get(1).hm = rooms.get(0).hm;
		for (UserandRoom r : localRooms())
			assertEquals(r.roomname, 0, r.isShowRealScence);
		row(2, SettingSecurityActivity.class);
		row(2, SettingSubRoomRealScenceLoginActivity.class);
		ListView list = ((ListActivity) host.current()).getListView();
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 toggles Bedroom in place: the engine room and the local table change, while
		// LivingRoom stays at 0.
		row(1, null);
		host.runFor(100);
		assertTrue(host.current() instanceof SettingSubRoomRealScenceLoginActivity);
		assertEquals(1, rooms.get(1).isShowRealScence);
		assertEquals(0, rooms.get(0).isShowRealScence);
		assertEquals(1, stored("Bedroom").isShowRealScence);

		// A recycled row serves the room it is bound to.
		View bedroomRow = list.getAdapter().getView(1, null, list);
		// Passing the Bedroom row as the recycled view for position 0 must rebind it; the checks
		// below show the click changed LivingRoom and left Bedroom at 1.
		View reused = list.getAdapter().getView(0, bedroomRow, list);
		assertEquals("LivingRoom", title(reused));
		reused.findViewById(R.id.imageViewForRightIcon).performClick();
		assertEquals(1, stored("LivingRoom").isShowRealScence);
		assertEquals(1, stored("Bedroom").isShowRealScence);
	}
}
