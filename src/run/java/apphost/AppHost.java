package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for the app under Robolectric: creates the activities and services the
 * app starts (Robolectric only records them), delivers activity results, answers what it asks of the
 * phone's own apps and media store ({@link Phone}), and lets real time pass
 * on the paused main looper while background threads talk to the stand-ins.
 */
public class AppHost {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private Activity shown;
	private String lastToast;
	private int screens;
	public boolean print;

	{
		// The phone's microphone: silence, but no faster than real time, as a phone's AudioRecord
		// blocks until the samples asked for have been heard (16-bit PCM).
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			private final long start = System.nanoTime();
			private long bytes;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				bytes += size;
				sleep(bytes * 1000 / (2L * record.getChannelCount() * record.getSampleRate())
						- (System.nanoTime() - start) / 1000000);
				return size;
			}
		});
		Robolectric.setupContentProvider(Phone.Songs.class, MediaStore.AUTHORITY);
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		if (found.isEmpty())
			throw new IllegalStateException("no LAUNCHER activity in the manifest");
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main, null);
	}

	public Activity start(Intent intent, Activity caller) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			int below = stack.size();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = 0; i < stack.size(); i++) {
					if (stack.get(i).get().getClass() == cls) {
						destroy(stack.remove(stack.size() - 1));
						while (stack.size() > i)
							stack.remove(stack.size() - 1).destroy();
						break;
					}
				}
			}
			// What CLEAR_TOP uncovers was stopped when the cleared ones were started over it.
			if (!stack.isEmpty() && stack.size() == below)
				top().pause().stop();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			c.setup();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity current() {
		return stack.isEmpty() ? null : top().get();
	}

	private void destroy(ActivityController<? extends Activity> c) {
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			System.out.println("host: " + c.get().getClass().getSimpleName() + " on destroy: " + e);
		}
	}

	/** One host step: hands on what the app started, stopped or finished. */
	private void step() {
		ShadowApplication sa = shadowOf(app);
		Intent next;
		while ((next = sa.getNextStartedService()) != null) {
			String name = next.getComponent().getClassName();
			ServiceController<? extends Service> sc = services.get(name);
			if (sc == null) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
					sc = Robolectric.buildService(cls, next).create();
					services.put(name, sc);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			sc.withIntent(next).startCommand(0, 1);
		}
		while ((next = sa.getNextStoppedService()) != null) {
			ServiceController<? extends Service> sc = services.remove(next.getComponent().getClassName());
			if (sc != null)
				sc.destroy();
		}
		Activity cur = current();
		// An activity that finished and started itself again (a restart) may leave no current one.
		if ((next = sa.getNextStartedActivity()) != null) {
			ShadowActivity.IntentForResult forResult = cur == null ? null : shadowOf(cur).peekNextStartedActivityForResult();
			if (forResult != null && forResult.intent.filterEquals(next))
				shadowOf(cur).getNextStartedActivityForResult();
			else
				forResult = null;
			if (next.getComponent() == null) {
				// for another app on the phone (gallery, camera, crop)
				if (forResult == null || !Phone.answer(cur, next))
					System.out.println("host: no app answers " + next);
			} else {
				Activity child = start(next, cur);
				if (forResult != null && forResult.requestCode >= 0)
					requestCodes.put(child, forResult.requestCode);
			}
		}
		while (!stack.isEmpty() && top().get().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Activity child = done.get();
			destroy(done);
			if (!stack.isEmpty()) {
				Integer code = requestCodes.remove(child);
				if (code != null)
					shadowOf(top().get()).receiveResult(new Intent().setComponent(new ComponentName(app, child.getClass())),
							shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
				// One that finished under the one now gone (a screen that opened another and closed) is not shown again.
				if (!top().get().isFinishing())
					top().restart().start().resume();
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (print && toast != null && !toast.equals(lastToast))
			System.out.println("   [toast] " + toast);
		lastToast = toast;
		if (print && current() != shown) {
			shown = current();
			if (shown != null) {
				show();
			}
		}
	}

	/** Lets about ms of real time pass, moving the main looper's clock with it. */
	public void runFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			step();
			sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds, or fails after timeoutMs. */
	public void runUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; screen: " + (current() == null ? "none" : current().getClass().getSimpleName())
						+ " " + visibleText());
			runFor(50);
		}
	}

	/** Ends every activity and service the host holds, as a process that is closed. */
	public void shutdown() {
		if (!stack.isEmpty())
			destroy(stack.remove(stack.size() - 1));
		while (!stack.isEmpty())
			stack.remove(stack.size() - 1).destroy();
		for (ServiceController<? extends Service> sc : services.values())
			sc.destroy();
		services.clear();
	}

	public ServiceController<? extends Service> service(Class<? extends Service> cls) {
		return services.get(cls.getName());
	}

	/** Visible text of the current screen and of a dialog shown over it. */
	public String visibleText() {
		StringBuilder sb = new StringBuilder();
		if (current() != null)
			collect(current().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("[dialog] ");
			collect(d.getWindow().getDecorView(), sb);
		}
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0)
				sb.append(s).append(" | ");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Prints the current screen's visible text and saves a screenshot under target/screens. */
	public void show() {
		Activity a = current();
		String name = String.format("%02d-%s", ++screens, a.getClass().getSimpleName());
		System.out.println("== " + name + ": " + visibleText());
		View decor = a.getWindow().getDecorView();
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0)
			return;
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("   screenshot: " + new File(dir, name + ".png"));
		} catch (Exception e) {
			System.out.println("   no screenshot: " + e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(Math.max(ms, 0));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
