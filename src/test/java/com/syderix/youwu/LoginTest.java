package com.syderix.youwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import apphost.AppHost;
import apphost.StartApp;

import com.syderix.youwu.service.HomeService;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.UserInfoBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the app's start, through SmartHomeHAS2 and HomeService, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GatewayTest {
	/**
	 * Waits up to T for HomeActivity. It then requires the engine's rooms to be exactly Living
	 * room, Bedroom and Kitchen, in the order served, with each name shown on screen.
	 */
	private void assertHomeWithServedRooms() throws Exception {
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		String text = host.visibleText();
		String[] names = HomeService.homeControlEngine.rooms.stream().map((Room r) -> r.showname).toArray(String[]::new);
		assertArrayEquals(new String[] { "Living room", "Bedroom", "Kitchen" }, names);
		for (String name : names)
			assertTrue(text, text.contains(name));
	}

	@Test
	public void logsInAtHome() throws Exception {
		startGateway();
		login("admin", "admin123");
		assertHomeWithServedRooms();
		assertTrue(EngineConstants.isInHome);
		assertEquals("127.0.0.1", EngineConstants.serverIP);
	}

	@Test
	public void logsInFromAwayThroughRelayWithShardsAndCrc() throws Exception {
		config.discovery = false;
		startGateway();
		login("admin", "admin123");
		assertHomeWithServedRooms();
		assertFalse(EngineConstants.isInHome);
		assertTrue(EngineConstants.IpFlag);
	}

	@Test
	public void logsInFromAwayDirectlyWithPassiveFtp() throws Exception {
		config.discovery = false;
		// A WAN answer address lets the away login connect directly. IpFlag stays false, as setUp
		// left it, and remoteIP takes the answered address.
		config.wanAnswerIp = "127.0.0.3";
		startGateway();
		login("admin", "admin123");
		assertHomeWithServedRooms();
		assertFalse(EngineConstants.IpFlag);
		assertEquals("127.0.0.3", EngineConstants.remoteIP);
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyFieldsAreCaught() throws Exception {
		startGateway();
		// Two empty fields put the error on the username first. The second click, with a user but
		// no password, puts the error on the password. After 200 ms of running, no HomeService has
		// been started.
		login("", "");
		EditText user = host.current().findViewById(R.id.login_username);
		EditText password = host.current().findViewById(R.id.password);
		assertEquals(host.current().getText(R.string.username_null_error).toString(), String.valueOf(user.getError()));
		user.setText("admin");
		host.current().findViewById(R.id.login_Lgbtn).performClick();
		assertEquals(host.current().getText(R.string.password_null_error).toString(), String.valueOf(password.getError()));
		host.runFor(200);
		assertNull(host.service(HomeService.class));

		password.setText("wrong");
		host.current().findViewById(R.id.login_Lgbtn).performClick();
		String refused = host.current().getString(R.string.connecting_server_fail);
		// A refused password shows only a toast. The app stays on SmartHomeHAS2 and the engine
		// stays unconnected.
		host.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), T);
		assertTrue(host.current() instanceof SmartHomeHAS2);
		assertFalse(HomeService.homeControlEngine.isConnected());
	}

	@Test
	public void autoLoginAwayAsksForThePattern() throws Exception {
		config.discovery = false;
		startGateway();
		// Credentials stored under INFO_STORE, with the password hashed by Utils.MD5, make launch
		// log in without the form. Away from home that login first asks for the lock pattern,
		// which setUp stored from PATTERN.
		UserInfoBean stored = new UserInfoBean();
		stored.m_save_user_name = "admin";
		stored.m_save_user_passwd = com.syderix.youwu.util.Utils.MD5("admin123");
		RuntimeEnvironment.getApplication().getSharedPreferences("INFO_STORE", Context.MODE_MULTI_PROCESS).edit()
				.putString("USER_INFO_BEAN", stored.toJson()).commit();
		host.launch();
		host.runUntil(() -> host.current() instanceof LockActivity, T);
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), PATTERN);
		assertHomeWithServedRooms();
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		startGateway();
		host.launch();
		host.runFor(100);
		host.current().findViewById(R.id.login_regest_passwd).performClick();
		host.runUntil(() -> host.current() instanceof RegisteredUserActivity, T);
		RegisteredUserActivity form = (RegisteredUserActivity) host.current();
		form.registered_username.setText("carol");
		form.registered_password.setText("carol123");
		form.registered_make_sure_password.setText("carol123");
		form.registered_real_name.setText("Carol");
		form.registered_phone_number.setText("13800000000");
		form.registered_button_submit.performClick();
		host.runUntil(() -> host.current() instanceof SmartHomeHAS2, T);
		assertTrue(gateway.checkPassword("carol", "carol123"));
		host.shutdown();

		// A fresh host follows the shutdown, so the second login starts from a new launch.
		host = new AppHost();
		login("carol", "carol123");
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
	}

	@Test
	public void versionPromptsShowTheirChoicesAndCompulsoryStopsTheService() throws Exception {
		startGateway();
		// Each case pairs the bind result the gateway will answer with the title string of the
		// prompt expected for it.
		int[][] cases = { { 110, R.string.all_has_new_version }, { 120, R.string.please_goto_the_store },
				{ 130, R.string.find_new_update }, { 140, R.string.please_update_the_software_compulsory } };
		for (int[] c : cases) {
			gateway.setBindResult(c[0]);
			// Each case needs a new host, because the previous one is shut down at the end of the
			// loop.
			host = new AppHost();
			login("admin", "admin123");
			String title = RuntimeEnvironment.getApplication().getString(c[1]);
			host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& title.equals(String.valueOf(shadowTitle())), T);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Code 110 is the optional prompt: its list must match the item array, and cancelling
			// it lets the login go on to HomeActivity.
			if (c[0] == 110) {
				ListView items = dialog.getListView();
				assertEquals(Arrays.asList(host.current().getResources().getStringArray(R.array.all_has_new_version_items)),
						Arrays.asList(itemsOf(items)));
				// Back on the optional prompt goes on with the login.
				dialog.cancel();
				host.runUntil(() -> host.current() instanceof HomeActivity, T);
			}
			// Code 140 is compulsory: HomeService runs while the prompt shows, and its positive
			// button stops the service.
			if (c[0] == 140) {
				assertTrue(host.service(HomeService.class) != null);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				host.runFor(200);
				assertNull(host.service(HomeService.class));
			}
			host.shutdown();
		}
	}

	private static CharSequence shadowTitle() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	/**
	 * Reads each adapter item through String.valueOf, so a list whose items are plain strings
	 * compares directly with the resource array.
	 */
	private static String[] itemsOf(ListView list) {
		String[] out = new String[list.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = String.valueOf(list.getAdapter().getItem(i));
		return out;
	}

	@Test
	public void homeServiceReconnectsWhenTheLinkDrops() throws Exception {
		startGateway();
		login("admin", "admin123");
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		assertTrue(HomeService.homeControlEngine.isConnected());
		gateway.dropLinks();
		host.runUntil(() -> !HomeService.homeControlEngine.isConnected(), T);
		host.runUntil(() -> HomeService.homeControlEngine.isConnected(), T);
	}
}
