package com.syderix.youwu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apphost.AppHost;

import com.syderix.youwu.model.LockPatternView;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.media.MediaServerEngine;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import avcentre.AvCentre;
import standin.HomeGateway;

/** What a test of the app against the gateway stand-in starts from: a stored pattern, a host and the login form. */
public abstract class GatewayTest {
	static final long T = 30000;
	static final String PATTERN = "0125";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	final HomeGateway.Config config = new HomeGateway.Config();
	HomeGateway gateway;
	AvCentre av;
	AppHost host = new AppHost();

	@Before
	public void setUp() {
		// The fixed addresses the code names point at the stand-ins; a fresh process has no relay
		// flag and no pending restore.
		EngineConstants.udpServerIP = "127.0.0.1";
		com.tordavia.ezvizcloud.Constants.ezvizcloudAddr = "127.0.0.1";
		com.syderix.youwu.common.Constants.AVServerIPDefault = "127.0.0.1";
		com.tordavia.gpzmovieengine.MovieServerEngine.address = "127.0.0.2";
		EngineConstants.IpFlag = false;
		com.tordavia.home.comm.Constants.isrestoreDB = false;
		config.ftpPort = 0;
		// nor a media link
		MediaServerEngine media = MediaServerEngine.getInstance();
		media.disConnect();
		media.setMsgTCE(null);
		try {
			java.lang.reflect.Field link = MediaServerEngine.class.getDeclaredField("communicate");
			link.setAccessible(true);
			link.set(media, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("LOCK", Context.MODE_PRIVATE).edit()
				.putString("LOCK_KEY", pattern(PATTERN)).commit();
	}

	@After
	public void tearDown() {
		try {
			host.shutdown();
		} finally {
			if (av != null)
				av.stop();
			if (gateway != null)
				gateway.stop();
		}
	}

	/** The first shown view in root's tree that fits. */
	static View find(View root, Predicate<View> fits) {
		if (!root.isShown())
			return null;
		if (fits.test(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), fits);
				if (v != null)
					return v;
			}
		return null;
	}

	static String pattern(String cells) {
		return LockPatternView.patternToString(LockPatternView.stringToPattern(cells));
	}

	void startGateway() throws Exception {
		gateway = HomeGateway.start(dir.getRoot().toPath(), config);
	}

	/** The AV centre, with a player for each of the served home's players. */
	void startAvCentre() throws Exception {
		av = AvCentre.start(gateway.dbFile());
	}

	void login(String user, String password) {
		host.launch();
		host.runFor(100);
		((EditText) host.current().findViewById(R.id.login_username)).setText(user);
		((EditText) host.current().findViewById(R.id.password)).setText(password);
		host.current().findViewById(R.id.login_Lgbtn).performClick();
	}
}
