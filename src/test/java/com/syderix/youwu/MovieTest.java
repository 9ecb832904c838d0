/*
 * Drives MovieActivity2 and MoviePlayCtrlActivity under Robolectric against an AvCentre server,
 * then checks the app's views and the screen state that AvCentre reports through av.screen(). Each
 * test starts with open(), which launches the movie list in the AppHost and waits for five
 * programs. Later steps click rows or buttons and use runUntil to poll until the adapter changes
 * type and count, or until a screen value matches. The AvCentre and the engine address are static
 * and shared by both tests. The AppHost belongs to each test instance and is shut down after each
 * test.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import apphost.AppHost;
import avcentre.AvCentre;

import com.syderix.youwu.adapter.MovieAdapter2;
import com.syderix.youwu.adapter.MovieAdapter3;
import com.tordavia.gpzmovieengine.MovieServerEngine;
import com.tordavia.gpzmovieengine.model.Program;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Movies against the AV centre stand-in: MovieActivity2's lists and groups, MoviePlayCtrlActivity's controls. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
	/**
	 * Upper bound for every runUntil wait in this class, in the same units runFor takes.
	 */
	private static final long T = 20000;
	/** The movie engine connects once per process, so one movie server serves the whole class. */
	private static AvCentre av;
	/**
	 * JUnit builds a new instance for each test, so each test gets its own AppHost, which tearDown
	 * shuts down.
	 */
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void startAvCentre() throws Exception {
		// Set before the server starts and before any activity runs, so the engine's single
		// connection goes to this loopback address.
		MovieServerEngine.address = "127.0.0.2";
		av = AvCentre.start(new AvCentre.Config());
	}

	@AfterClass
	public static void stopAvCentre() {
		av.stop();
	}

	@After
	public void tearDown() {
		// Closes the activities this test started, so the next test opens its list from a fresh
		// host.
		host.shutdown();
	}

	/**
	 * The wait needs both the adapter type and a count of 5, so callers see the complete top-level
	 * list and not an empty adapter or one left from a grouped view.
	 */
	private MovieActivity2 open() {
		MovieActivity2 movies = (MovieActivity2) host.start(new Intent(RuntimeEnvironment.getApplication(), MovieActivity2.class), null);
		host.runUntil(() -> list(movies).getAdapter() instanceof MovieAdapter2 && list(movies).getAdapter().getCount() == 5, T);
		return movies;
	}

	private static ListView list(MovieActivity2 a) {
		return a.findViewById(R.id.listview);
	}

	/**
	 * Casts every item to Program; the grouped MovieAdapter3 rows are Programs too, with the actor
	 * or year in the title, as the asserts below show.
	 */
	private static List<String> titles(ListAdapter a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			out.add(((Program) a.getItem(i)).getTitle());
		return out;
	}

	/**
	 * Passes a null view and uses the position as the row id, then gives the click handler 100 to
	 * post and run its work.
	 */
	private void click(ListView l, int position) {
		l.performItemClick(null, position, position);
		host.runFor(100);
	}

	@Test
	public void listsHdThenNormalMoviesWithDetailsAndOpensActorAndYearGroups() {
		MovieActivity2 movies = open();
		ListView l = list(movies);
		assertEquals(List.of("Harbour Lights", "Red Canyon", "Glass City", "Paper Moon Road", "The Quiet Shore"), titles(l.getAdapter()));
		// The first rows ask for their details; the actor line is labelled as the actor.
		host.runUntil(() -> text(l, 1, R.id.actor).endsWith("Lia Park"), T);
		assertEquals(movies.getString(R.string.movie_actor) + "Lia Park", text(l, 1, R.id.actor));
		assertEquals(movies.getString(R.string.movie_director) + "Ben Ford", text(l, 1, R.id.director));

		movies.findViewById(R.id.imgBtnActor).performClick();
		// The actor list keeps duplicates: Tom Reed appears twice among four rows, so row 1 is Lia
		// Park, and she has two movies.
		host.runUntil(() -> l.getAdapter() instanceof MovieAdapter3 && l.getAdapter().getCount() == 4, T);
		assertEquals(List.of("Tom Reed", "Lia Park", "Tom Reed", "Mia Chen"), titles(l.getAdapter()));
		click(l, 1);
		host.runUntil(() -> l.getAdapter() instanceof MovieAdapter2 && l.getAdapter().getCount() == 2, T);
		assertEquals(List.of("Red Canyon", "Glass City"), titles(l.getAdapter()));
		// Inside a group, the back button is labelled with the group's name rather than a fixed
		// caption.
		assertEquals("Lia Park", ((TextView) movies.findViewById(R.id.back)).getText().toString());
		click(l, 1);
		// Playing goes to the AV centre: the second movie in Lia Park's group shows up on its
		// screen with the state "playing".
		host.runUntil(() -> "Glass City".equals(av.screen().get("title")), T);
		assertEquals("playing", av.screen().get("state"));

		movies.findViewById(R.id.imgBtnTime).performClick();
		host.runUntil(() -> l.getAdapter() instanceof MovieAdapter3 && l.getAdapter().getCount() == 3, T);
		assertEquals(List.of("2019", "2021", "2008"), titles(l.getAdapter()));
		// Row 2 of the year list is "2008", which opens the two movies of that year.
		click(l, 2);
		host.runUntil(() -> l.getAdapter() instanceof MovieAdapter2 && l.getAdapter().getCount() == 2, T);
		assertEquals(List.of("Paper Moon Road", "The Quiet Shore"), titles(l.getAdapter()));

		// Back to all: a short list is loaded again, not appended to itself.
		movies.findViewById(R.id.imgBtnAll).performClick();
		// A fixed wait, not runUntil, so the count is read as it stands after 500; anything other
		// than the full 5 fails.
		host.runFor(500);
		assertEquals(5, l.getAdapter().getCount());
	}

	private static String text(ListView l, int position, int id) {
		// A null convertView makes the adapter build a new row, so the text reflects the adapter's
		// current data and not a recycled on-screen view.
		View row = l.getAdapter().getView(position, null, l);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void playControlShowsThePlayingMovieAndDrivesTheScreen() {
		MovieActivity2 movies = open();
		click(list(movies), 0);
		host.runUntil(() -> "Harbour Lights".equals(((TextView) movies.findViewById(R.id.curplay_title)).getText().toString()), T);
		// The control button appears once the current-play title is set, and it opens
		// MoviePlayCtrlActivity on top of the list.
		movies.findViewById(R.id.moviectrl).performClick();
		host.runUntil(() -> host.current() instanceof MoviePlayCtrlActivity, T);
		MoviePlayCtrlActivity ctrl = (MoviePlayCtrlActivity) host.current();
		host.runUntil(() -> "Harbour Lights".equals(((TextView) ctrl.findViewById(R.id.title)).getText().toString()), T);
		assertEquals(ctrl.getString(R.string.movie_director) + "Ada Stone", ((TextView) ctrl.findViewById(R.id.director)).getText().toString());

		// Another movie starts elsewhere: the details follow it.
		click(list(movies), 3);
		host.runUntil(() -> "Paper Moon Road".equals(((TextView) ctrl.findViewById(R.id.title)).getText().toString()), T);
		assertEquals(ctrl.getString(R.string.movie_actor) + "Tom Reed", ((TextView) ctrl.findViewById(R.id.actor)).getText().toString());

		// Pause and play need the polled state first.
		host.runUntil(() -> "Stereo".equals(((TextView) ctrl.findViewById(R.id.track)).getText().toString()), T);
		// The same button pauses and resumes; the first press is expected to move the screen from
		// playing to paused.
		ctrl.findViewById(R.id.pauseorstar).performClick();
		host.runUntil(() -> "paused".equals(av.screen().get("state")), T);
		host.runFor(5500);
		ctrl.findViewById(R.id.pauseorstar).performClick();
		host.runUntil(() -> "playing".equals(av.screen().get("state")), T);

		ctrl.findViewById(R.id.track).performClick();
		// Dialog items are zero-based: the second entry sets the screen's track to "1"; the
		// subtitle choice below works the same way.
		pick(1);
		host.runUntil(() -> "1".equals(av.screen().get("track")), T);
		ctrl.findViewById(R.id.subtitle).performClick();
		pick(1);
		host.runUntil(() -> "1".equals(av.screen().get("subtitle")), T);
		host.runUntil(() -> "Chinese".equals(((TextView) ctrl.findViewById(R.id.subtitle)).getText().toString()), T);

		SeekBar seek = ctrl.findViewById(R.id.seek_movie);
		seek.setProgress(50);
		// Under Robolectric, setProgress does not fire onStopTrackingTouch, and the activity sends
		// the seek when tracking stops, so the listener is called by hand.
		org.robolectric.Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// Positions are zero-padded "HH:MM:SS" strings, so comparing them as strings orders them
		// as times.
		host.runUntil(() -> av.screen().get("pos").compareTo("00:45:00") >= 0, T);
		SeekBar vol = ctrl.findViewById(R.id.seek_vol);
		vol.setProgress(20);
		org.robolectric.Shadows.shadowOf(vol).getOnSeekBarChangeListener().onStopTrackingTouch(vol);
		host.runUntil(() -> "20".equals(av.screen().get("vol")), T);

		// After the stop, the control screen closes and the movie list is the current activity
		// again.
		ctrl.findViewById(R.id.stop).performClick();
		host.runUntil(() -> "stopped".equals(av.screen().get("state")), T);
		host.runUntil(() -> host.current() instanceof MovieActivity2, T);
	}

	private void pick(int item) {
		// Fails unless the most recent AlertDialog is still showing, then clicks its list row by
		// position, using the position as the id as well.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getListView().performItemClick(null, item, item);
		host.runFor(100);
	}
}
