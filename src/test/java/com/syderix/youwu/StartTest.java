/*
 * Checks the first run. With no stored lock key the app goes from the launch screen to pattern
 * set-up, and only after the same pattern is drawn twice does it store the key and show the login
 * form. Each test gets its own AppHost, and lockKey reads the stored pattern from the LOCK
 * preferences.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import apphost.AppHost;
import apphost.StartApp;

import com.syderix.youwu.model.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: pattern set-up on a fresh start, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppHost host = new AppHost();

	private String lockKey() {
		// Returns null while no pattern has been saved.
		return host.current().getSharedPreferences("LOCK", Context.MODE_PRIVATE).getString("LOCK_KEY", null);
	}

	@Test
	public void freshStartSetsUpPatternThenShowsLogin() {
		Activity first = host.launch();
		assertTrue(first instanceof SmartHomeHAS2);
		// With no key stored, the launch screen hands over to set-up within 100 ms.
		host.runFor(100);
		assertTrue(host.current() instanceof LockSetupActivity);

		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "03678");
		host.runFor(100);
		assertEquals(host.current().getString(R.string.lockpattern_confirm),
				((TextView) host.current().findViewById(R.id.lock_pattern_title)).getText().toString());
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "03678");
		host.runFor(200);

		assertTrue(host.current() instanceof SmartHomeHAS2);
		// "03678" names five cells, so the decoded key holds five.
		assertEquals(5, LockPatternView.stringToPattern(lockKey()).size());
		for (int id : new int[] { R.id.login_username, R.id.password, R.id.login_Lgbtn, R.id.login_regest_passwd })
			assertTrue(host.current().findViewById(id).isShown());
	}

	@Test
	public void shortOrDifferentPatternIsRefused() {
		host.launch();
		host.runFor(100);
		TextView title = host.current().findViewById(R.id.lock_pattern_title);
		// Three cells are too few; the four-cell drawings below are accepted for recording.
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "012");
		host.runFor(100);
		assertEquals(host.current().getString(R.string.lockpattern_recording_incorrect_too_short), title.getText().toString());

		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "0125");
		// The same cells in reverse order count as a different pattern, so nothing is saved.
		StartApp.draw(host.current().findViewById(R.id.lock_pattern), "5210");
		host.runFor(100);
		assertTrue(host.current() instanceof LockSetupActivity);
		assertEquals(host.current().getString(R.string.lockpattern_error), title.getText().toString());
		assertNull(lockKey());
	}
}
