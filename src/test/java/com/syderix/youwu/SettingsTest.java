package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screens, from the home screen's settings button, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GatewayTest {
	/** Starts the gateway, logs in as admin and opens the settings menu from the home screen. */
	private void openSettings() throws Exception {
		if (gateway == null)
			startGateway();
		login("admin", "admin123");
		await(HomeActivity.class);
		host.current().findViewById(R.id.layout_menu_setting).performClick();
		await(SystemSettingActivity.class);
	}

	private void await(Class<? extends Activity> screen) {
		host.runUntil(() -> screen.isInstance(host.current()), T);
	}

	private void awaitToast(int text) {
		String s = RuntimeEnvironment.getApplication().getString(text);
		host.runUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), T);
	}

	/** Taps a row of the current list screen and waits for the screen it opens. */
	private void row(int position, Class<? extends Activity> opens) {
		ListView list = ((ListActivity) host.current()).getListView();
		View v = list.getAdapter().getView(position, null, list);
		list.performItemClick(v, position, position);
		if (opens != null)
			await(opens);
	}

	private void back(Class<? extends Activity> to) {
		host.current().onBackPressed();
		await(to);
	}

	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.textViewForTitle)).getText().toString();
	}

	private List<String> homeMenuRooms() {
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
			mgr.closeDB();
		}
	}

	private void changeLocal(String room, Consumer<UserandRoom> change) {
		LocalDBManager mgr = new LocalDBManager(RuntimeEnvironment.getApplication());
		UserandRoom r = mgr.querybyuserandroom("admin", room);
		change.accept(r);
		mgr.updateshowsate(r);
		mgr.closeDB();
	}

	private String gatewaySql(String sql, String... args) throws Exception {
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + gateway.dbFile(), new Properties());
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				st.setString(i + 1, args[i]);
			if (!st.execute())
				return null;
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void eachSettingsRowOpensItsScreen() throws Exception {
		openSettings();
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
		save.performClick();
		awaitToast(R.string.password_not_equle);
		form.edittext_original_password.setText("wrong");
		form.edittext_new_password_again.setText("new123");
		save.performClick();
		awaitToast(R.string.password_or_username_not_right);
		assertTrue(gateway.checkPassword("admin", "admin123"));

		form.edittext_original_password.setText("admin123");
		save.performClick();
		await(SmartHomeHAS2.class);
		assertTrue(gateway.checkPassword("admin", "new123"));
		host.shutdown();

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
		row(2, null);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(SmartHomeHAS2.class);
		host.runFor(200);
		assertNull(host.service(HomeService.class));
		assertTrue(host.current().findViewById(R.id.login_Lgbtn).isShown());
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
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0147");
		assertEquals(host.current().getString(R.string.lockpattern_error),
				((TextView) host.current().findViewById(R.id.txttitle)).getText().toString());
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), PATTERN);
		await(LockSetupActivity.class);
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0367");
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0367");
		await(SettingLoginActivity.class);
		awaitToast(R.string.graphical_password_set_ok);
		assertEquals(pattern("0367"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("LOCK", Context.MODE_PRIVATE).getString("LOCK_KEY", null));
	}

	@Test
	public void databaseIsDownloadedAgainFromAwayThroughTheRelay() throws Exception {
		config.discovery = false;
		startGateway();
		openSettings();
		row(0, SettingLoginActivity.class);
		// The gateway's home changed since the login, and an interrupted download left a TEMP.db.
		gatewaySql("UPDATE FloorLocationParameterTable SET ShowLocationName=? WHERE Location=?", "Pantry", "Kitchen");
		try (FileOutputStream out = new FileOutputStream(new File(host.current().getFilesDir(), "TEMP.db"))) {
			out.write(new byte[333]);
		}
		assertEquals(4, ((ListActivity) host.current()).getListView().getAdapter().getCount());
		row(0, null);
		awaitToast(R.string.update_database_success);
		await(HomeActivity.class);
		assertTrue(homeMenuRooms().contains("Pantry"));
	}

	@Test
	public void systemInfoShowsTheGatewayVersionsAndUpgrades() throws Exception {
		openSettings();
		row(5, SettingInfoActivity.class);
		SettingInfoActivity info = (SettingInfoActivity) host.current();
		host.runUntil(() -> "V1.0.0".equals(info.system_infor_system_soft_version4.getText().toString()), T);
		assertEquals("00:1A:2B:3C:4D:5E", info.system_infor_system_soft_version6.getText().toString());

		info.system_infor_update.performClick();
		String ask = info.getString(R.string.system_update);
		host.runUntil(() -> shownDialog() instanceof AlertDialog
				&& ask.equals(String.valueOf(shadowOf((AlertDialog) shownDialog()).getMessage())), T);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
		Dialog progress = shownDialog();
		assertTrue(progress instanceof android.app.ProgressDialog);
		// The gateway restarts after installing: the link drops, the progress closes, the app reconnects.
		host.runUntil(() -> !progress.isShowing(), T);
		host.runUntil(() -> HomeService.homeControlEngine.isConnected(), T);
		back(SystemSettingActivity.class);
		row(5, SettingInfoActivity.class);
		SettingInfoActivity again = (SettingInfoActivity) host.current();
		host.runUntil(() -> "V1.1.0".equals(again.system_infor_system_soft_version4.getText().toString()), T);
	}

	@Test
	public void factoryResetClearsTheLocalTablesAndResetsTheGateway() throws Exception {
		openSettings();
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
		for (UserandRoom r : localRooms()) {
			assertEquals(1, r.isshow);
			assertTrue(r.picPath == null || r.picPath.isEmpty());
		}
		assertEquals("Kitchen", gatewaySql("SELECT ShowLocationName FROM FloorLocationParameterTable WHERE Location=?", "Kitchen"));
		back(SystemSettingActivity.class);
		back(HomeActivity.class);
		host.runUntil(() -> host.current() instanceof HomeActivity && homeMenuRooms().contains("Kitchen"), T);
	}

	@Test
	public void aHiddenRoomLeavesTheHomeMenu() throws Exception {
		openSettings();
		changeLocal("Kitchen", r -> r.isShowRealScence = 1);
		row(4, SettingRoomActivity.class);
		ListView rooms = ((ListActivity) host.current()).getListView();
		assertEquals("Kitchen", title(rooms.getAdapter().getView(2, null, rooms)));
		row(2, SettingSubRoomActivity.class);
		host.current().findViewById(R.id.show_room_button).performClick();
		assertEquals(-1, stored("Kitchen").isshow);
		assertEquals(1, stored("Kitchen").isShowRealScence);
		back(SettingRoomActivity.class);
		back(SystemSettingActivity.class);
		back(HomeActivity.class);
		host.runFor(200);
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

		pickBackground(sub, 1);
		ShadowActivity.IntentForResult gallery = outside(sub);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(sub).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		String galleryPhoto = crop(sub, 216);
		host.runUntil(() -> shows(image, 216), T);
		assertEquals(galleryPhoto, stored("LivingRoom").picPath);

		pickBackground(sub, 2);
		ShadowActivity.IntentForResult camera = outside(sub);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writePhoto(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 400);
		shadowOf(sub).receiveResult(camera.intent, Activity.RESULT_OK, null);
		String cameraPhoto = crop(sub, 108);
		host.runUntil(() -> shows(image, 108), T);
		assertEquals(cameraPhoto, stored("LivingRoom").picPath);

		pickBackground(sub, 0);
		assertFalse(shows(image, 108));
		assertNull(stored("LivingRoom").picPath);
	}

	private void pickBackground(Activity sub, int which) {
		sub.findViewById(R.id.show_room_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** Takes the request the app made to another app (gallery, camera, crop), which the test plays. */
	private static ShadowActivity.IntentForResult outside(Activity sub) {
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return shadowOf(sub).getNextStartedActivityForResult();
	}

	/** Plays the crop screen: writes a picture of the given width where the app asked, and returns. */
	private String crop(Activity sub, int width) throws Exception {
		ShadowActivity.IntentForResult crop = outside(sub);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePhoto(out, width);
		shadowOf(sub).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return out.getPath();
	}

	private static void writePhoto(Uri uri, int width) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(width, width * 486 / 1080, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xffcc3300);
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static boolean shows(ImageView image, int width) {
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width;
	}

	private UserandRoom stored(String room) {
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

		row(1, null);
		host.runFor(100);
		assertTrue(host.current() instanceof SettingSubRoomRealScenceLoginActivity);
		assertEquals(1, rooms.get(1).isShowRealScence);
		assertEquals(0, rooms.get(0).isShowRealScence);
		assertEquals(1, stored("Bedroom").isShowRealScence);

		// A recycled row serves the room it is bound to.
		View bedroomRow = list.getAdapter().getView(1, null, list);
		View reused = list.getAdapter().getView(0, bedroomRow, list);
		assertEquals("LivingRoom", title(reused));
		reused.findViewById(R.id.imageViewForRightIcon).performClick();
		assertEquals(1, stored("LivingRoom").isShowRealScence);
		assertEquals(1, stored("Bedroom").isShowRealScence);
	}
}
