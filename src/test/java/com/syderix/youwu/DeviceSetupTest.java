package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apphost.AppHost;

import com.syderix.youwu.model.LockPatternView;
import com.tordavia.home.homeengine.comm.EngineConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HomeGateway;

/** The device settings hub's screens, each run against the gateway stand-in after logging in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest {
	static final long T = 30000;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	HomeGateway gateway;
	final AppHost host = new AppHost();

	@Before
	public void setUp() throws Exception {
		EngineConstants.udpServerIP = "127.0.0.1";
		com.tordavia.ezvizcloud.Constants.ezvizcloudAddr = "127.0.0.1";
		EngineConstants.IpFlag = false;
		HomeGateway.Config config = new HomeGateway.Config();
		config.ftpPort = 0;
		RuntimeEnvironment.getApplication().getSharedPreferences("LOCK", Context.MODE_PRIVATE).edit()
				.putString("LOCK_KEY", LockPatternView.patternToString(LockPatternView.stringToPattern("0125"))).commit();
		gateway = HomeGateway.start(dir.getRoot().toPath(), config);
		host.launch();
		host.runFor(100);
		((EditText) host.current().findViewById(R.id.login_username)).setText("admin");
		((EditText) host.current().findViewById(R.id.password)).setText("admin123");
		host.current().findViewById(R.id.login_Lgbtn).performClick();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
	}

	@After
	public void tearDown() {
		host.shutdown();
		gateway.stop();
	}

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
		assertTrue("no view " + id, v != null);
		v.performClick();
		host.runFor(100);
	}

	void type(int id, String text) {
		((EditText) host.current().findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks an item of the list dialog shown last. */
	void pick(int index) {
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
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + gateway.dbFile(), new Properties());
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				st.setObject(i + 1, args[i]);
			try (ResultSet rs = st.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void bluetoothPinIsQueriedAndSet() throws Exception {
		Activity a = open(SettingSubBluetoothSetActivity.class);
		String label = a.getString(R.string.bluetooth_pwd);
		waitForText(label + "1234");
		type(R.id.pwd, "567");
		click(R.id.modify);
		assertEquals(a.getString(R.string.bluetooth_tips), ShadowToast.getTextOfLatestToast());
		type(R.id.pwd, "5678");
		click(R.id.modify);
		waitForToast(a.getString(R.string.pwd_set_success));
		assertEquals(label + "5678", text(a, R.id.bluetooth_pwd));
		click(R.id.refresh);
		waitForText(label + "5678");
	}

	@Test
	public void wifiIsSentToTheOnlineAvDevices() throws Exception {
		Activity a = open(SettingSubWifi1SetActivity.class);
		host.runUntil(() -> a.findViewById(R.id.next).isEnabled(), T);
		assertEquals(a.getString(R.string.online), text(a, R.id.music_state));
		click(R.id.next);
		waitFor(SettingSubWifi2SetActivity.class);
		ListView renders = host.current().findViewById(R.id.poweramplifierlist);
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
		type(R.id.edit_psd1, "secret123");
		type(R.id.edit_psd2, "secret124");
		click(R.id.next);
		assertEquals(host.current().getString(R.string.two_passwd_not_equl), ShadowToast.getTextOfLatestToast());
		type(R.id.edit_psd2, "secret123");
		click(R.id.next);
		waitFor(SettingSubWifi4SetActivity.class);
	}
}
