package apphost;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordavia.home.homeengine.comm.EngineConstants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.CameraCloud;
import standin.HomeGateway;
import standin.SetupDesk;

/**
 * The start: starts the home gateway, AV centre and camera-cloud stand-ins on loopback and runs the app's LAUNCHER activity
 * under Robolectric for run.seconds (default 20),
 * following the screens and services it starts, printing each screen's text and saving a
 * screenshot under target/screens. run.do lists what a person does, in turn, each once its view
 * is on screen: "draw:0125" (pattern cells 0-8, row by row, on lock_pattern), "type:id=text",
 * "click:id", "swipe:id" or "swipe:id=to" (a finger leftwards across it, or to that fraction of its width: a slider), "tap:Label_text" (the shown view labelled so,
 * '_' for a space), "hold:id=ms" or "hold:Label_text=ms" (a finger held); "press:addr,port,type,code"
 * and "notice:addr,port,type,code,value..." play a panel key or a lock (SetupDesk.keyPress, notice); "back" is the Back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void run() throws Exception {
		// The fixed addresses the code names point at the stand-ins on this machine.
		EngineConstants.udpServerIP = "127.0.0.1";
		com.tordavia.ezvizcloud.Constants.ezvizcloudAddr = "127.0.0.1";
		com.tordavia.gpzmovieengine.MovieServerEngine.address = "127.0.0.2";
		com.syderix.youwu.common.Constants.AVServerIPDefault = "127.0.0.1";
		// a phone with a memory card that has room, for the live view's captures and records; the card
		// is target/card, kept between runs, so songs put there are in the media store
		ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target/card")).toAbsolutePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		try (HomeGateway gateway = HomeGateway.start(Paths.get("target/gateway"));
				avcentre.AvCentre av = avcentre.AvCentre.start(gateway.dbFile());
				CameraCloud cloud = new CameraCloud("127.0.0.1", CameraCloud.PORT)) {
			run(new AppHost(), gateway);
		}
	}

	private void run(AppHost host, HomeGateway gateway) {
		host.print = true;
		host.launch();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 20);
		for (String act : System.getProperty("run.do", "").trim().split("\\s+")) {
			if (act.isEmpty())
				continue;
			String[] kv = act.split(":", 2);
			if (act.equals("back")) { // the phone's Back key
				System.out.println("-- back");
				host.current().onBackPressed();
				host.runFor(300);
				continue;
			}
			if (kv[0].equals("press") || kv[0].equals("notice")) {
				// what a panel key or a lock does: the gateway tells the app
				String[] f = kv[1].split(",");
				int[] n = java.util.Arrays.stream(f, 1, f.length).mapToInt(Integer::decode).toArray();
				System.out.println("-- " + act);
				if (kv[0].equals("press"))
					SetupDesk.keyPress(gateway, f[0], n[0], n[1], n[2]);
				else
					SetupDesk.notice(gateway, f[0], n[0], n[1], java.util.Arrays.copyOfRange(n, 2, n.length));
				host.runFor(300);
				continue;
			}
			String id = kv[0].equals("draw") ? "lock_pattern" : kv[1].split("=", 2)[0];
			boolean tap = kv[0].equals("tap");
			// hold: takes a view id, or else a label (a long press on a tile)
			Supplier<View> target = () -> tap || kv[0].equals("hold") && find(host.current(), id) == null
					? labelled(host, id.replace('_', ' ')) : find(host.current(), id);
			host.runUntil(() -> target.get() != null, Math.max(1, end - System.currentTimeMillis()));
			View v = target.get();
			System.out.println("-- " + act);
			if (tap)
				tap(v);
			else if (kv[0].equals("draw"))
				draw(v, kv[1]);
			else if (kv[0].equals("swipe"))
				swipe(v, kv[1].contains("=") ? Float.parseFloat(kv[1].split("=", 2)[1]) : 0.1f);
			else if (kv[0].equals("type"))
				((TextView) v).setText(kv[1].split("=", 2)[1]);
			else if (kv[0].equals("hold"))
				hold(host, v, Long.parseLong(kv[1].split("=", 2)[1]));
			else
				v.performClick();
			host.runFor(300);
		}
		host.runFor(Math.max(0, end - System.currentTimeMillis()));
		host.show();
	}

	private static View find(Activity a, String name) {
		if (a == null)
			return null;
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		View v = id == 0 ? null : a.findViewById(id);
		return v != null && v.isShown() ? v : null;
	}

	/** The first shown text view that reads text: in a dialog that shows, else on the screen. */
	private static View labelled(AppHost host, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? labelled(d.getWindow().getDecorView(), text) : null;
		return v != null ? v : labelled(host.current().getWindow().getDecorView(), text);
	}

	/** One within the window's bounds (not on a pager's page beside it, nor in a closed menu) before any other. */
	private static View labelled(View root, String text) {
		settle(root);
		View v = labelled(root, text, true);
		return v != null ? v : labelled(root, text, false);
	}

	/** Moves scroll animations (a pager turning) on, as a drawn frame would: Robolectric draws none. */
	private static void settle(View v) {
		v.computeScroll();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			settle(((ViewGroup) v).getChildAt(i));
	}

	/** The first shown text view that reads text; if seen, only one within the window's bounds. */
	private static View labelled(View v, String text, boolean seen) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (!seen || v.getGlobalVisibleRect(new Rect())))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = labelled(((ViewGroup) v).getChildAt(i), text, seen);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps a label: a list row picks its item (unless it handles clicks itself), anything else clicks the nearest view that handles clicks. */
	private static void tap(View v) {
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView && !row.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
	}

	/** Holds a finger on the view for ms, as on a push-to-talk button. */
	public static void hold(AppHost host, View v, long ms) {
		while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.runFor(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Drags a finger from 0.9 of the view's width leftwards to the fraction to, through its window as a touch comes. */
	public static void swipe(View v, float to) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++)
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (0.9f - (0.9f - to) * i / 10), at[1] + v.getHeight() / 2f, 0));
	}

	/** Drags a finger across the given cells of a 3x3 pattern view. */
	public static void draw(View v, String cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length(); i++) {
			int c = cells.charAt(i) - '0';
			float x = (c % 3 + 0.5f) * v.getWidth() / 3, y = (c / 3 + 0.5f) * v.getHeight() / 3;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length() - 1)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i + 5, MotionEvent.ACTION_UP, x, y, 0));
		}
	}
}
