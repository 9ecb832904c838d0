/*
 * Tests music control end to end: log in through GatewayTest's helpers, then drive the room's
 * player from the home bar, MusicActivity, MediaPlayStateActivity, MusicArrangementActivity, the
 * scene editor and the device settings. Results are checked in the app's views and in the
 * AvCentre's per-player values, read through av.player(PLAYER) and waitFor. otherPhone sends raw
 * requests to the AV centre's socket, to change the player the way a second client would, and the
 * tests then wait for the app to follow. home() must come first in every test, because it starts
 * both servers before logging in.
 */
package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import avcentre.AvCentre;

import com.syderix.youwu.adapter.MediaItemAdapter;
import com.syderix.youwu.adapter.MusicAdapter;
import com.syderix.youwu.model.ArticleGroup;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.media.model.Program;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.SeekBar;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Music on the room's player, against the gateway and AV centre stand-ins, from the home screen on. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends GatewayTest {
	/** The living room's player: its role in the sample home. */
	private static final String PLAYER = "201";

	/** Logs in and waits for the living room's music bar. */
	private HomeActivity home() throws Exception {
		// The gateway and the AV centre both have to be running before the login, so the home
		// screen can find the room's player.
		startGateway();
		startAvCentre();
		login("admin", "admin123");
		// The song-name view is shown only when the current room fragment has its music bar up;
		// this is the point from which every test starts.
		host.runUntil(() -> host.current() instanceof HomeActivity && bar().room_bk_music_song_name.isShown(), T);
		return (HomeActivity) host.current();
	}

	private RoomBackGroundFragment bar() {
		// Reads the fragment for the pager's current page from HomeActivity's static array; the
		// cast needs HomeActivity to be the current activity.
		return HomeActivity.roomFragmentBkArray[((HomeActivity) host.current()).room_bk_pager.getCurrentItem()];
	}

	/** Another phone's request to the media server, straight to the AV centre. */
	private void otherPhone(String command, String... lines) throws Exception {
		// The request line is the command with "9000000001 AVCenter/1.0" appended, then one
		// CRLF-ended line per argument and a blank line. For example, ("volumn", "DEV:201",
		// "VOL:100") sends "volumn9000000001 AVCenter/1.0\r\nDEV:201\r\nVOL:100\r\n\r\n".
		StringBuilder sb = new StringBuilder(command + "9000000001 AVCenter/1.0\r\n");
		for (String l : lines)
			sb.append(l).append("\r\n");
		try (Socket s = new Socket("127.0.0.1", 5015); OutputStream out = s.getOutputStream()) {
			out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
			// Reads one reply before the socket closes, so the AV centre has answered the request
			// by the time this returns.
			AvCentre.readMessage(s.getInputStream());
		}
	}

	private void waitFor(String key, String value) {
		// Polls the AV centre's record for the room's player until the key holds the value; a
		// missing key never matches.
		host.runUntil(() -> value.equals(av.player(PLAYER).get(key)), T);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void homeMusicBarAndVolumeKeysDriveTheRoomPlayer() throws Exception {
		HomeActivity home = home();
		// Before any play list arrives, the bar shows the "ready" text instead of a song name.
		host.runUntil(() -> home.getString(R.string.music_play_is_ready).equals(text(bar().room_bk_music_song_name)), T);
		// Song ids are separated by ';', and DEV sends the list to the living room's player.
		otherPhone("playlist", "LIST:1000001;1000002;", "DEV:" + PLAYER, "REP:false");
		host.runUntil(() -> "Morning Tide".equals(text(bar().room_bk_music_song_name)), T);

		bar().room_bk_music_pause.performClick();
		waitFor("state", "paused");
		host.runUntil(() -> bar().playState == com.tordavia.media.model.State.Paused, T);
		bar().room_bk_music_pause.performClick();
		waitFor("state", "playing");
		bar().room_bk_music_forward.performClick();
		waitFor("title", "Paper Boats");
		host.runUntil(() -> "Paper Boats".equals(text(bar().room_bk_music_song_name)), T);

		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The volume keys move in steps of 3: up from 40 gives 43 here, and down gives 40 again.
		waitFor("vol", "43");
		host.runFor(3500);
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitFor("vol", "40");
	}

	@Test
	public void awayFromHomeTheBarWorksThroughTheGatewayRelay() throws Exception {
		// With discovery off, the login takes the route away from home, and that sets
		// EngineConstants.IpFlag, which the line after home() checks.
		config.discovery = false;
		home();
		assertTrue(EngineConstants.IpFlag);
		otherPhone("playlist", "LIST:1000003;", "DEV:" + PLAYER, "REP:false");
		host.runUntil(() -> "Slow River".equals(text(bar().room_bk_music_song_name)), T);
		bar().room_bk_music_pause.performClick();
		waitFor("state", "paused");
	}

	/** Opens the room's music screen from the bar and waits for all songs. */
	private MusicActivity music() throws Exception {
		home();
		bar().room_bk_music_song_name.performClick();
		host.runUntil(() -> host.current() instanceof MusicActivity, T);
		MusicActivity m = (MusicActivity) host.current();
		// 16 is the size of the full song list; waiting on the MusicAdapter type as well keeps an
		// earlier adapter from matching.
		host.runUntil(() -> m.mediaFragment.adapter instanceof MusicAdapter && m.mediaFragment.adapter.getGroupCount() == 16, T);
		return m;
	}

	private static List<String> rows(ExpandableListAdapter a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getGroupCount(); i++) {
			Object g = a.getGroup(i);
			// Collects and singers are ArticleGroup rows, while songs are Program rows, so one
			// helper reads the titles of both kinds of list.
			out.add(g instanceof ArticleGroup ? ((ArticleGroup) g).title : ((Program) g).getTitle());
		}
		return out;
	}

	private void pick(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getListView().performItemClick(null, item, item);
		host.runFor(100);
	}

	private void answer(String typed) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Passing null leaves the dialog's view untouched; that is for confirmation dialogs, which
		// have no text to type.
		if (typed != null)
			((EditText) shadowOf(d).getView()).setText(typed);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runFor(100);
	}

	@Test
	public void songsAndSingersListAndAPlayListGoesToTheRoomPlayerInTheChosenMode() throws Exception {
		MusicActivity m = music();
		MediaFragment f = m.mediaFragment;
		assertEquals("Morning Tide", rows(f.adapter).get(0));
		assertEquals("Home Port", rows(f.adapter).get(15));

		// Order play from the third song: it and the rest of the list.
		f.imgBtnMode.performClick();
		// Item 2 of the mode dialog is the order-play mode used for the play list sent below.
		pick(2);
		f.onGroupClick(f.listView, null, 2, 0);
		waitFor("title", "Slow River");
		// Playing from position 2 of the 16 songs queues that song and every song after it:
		// positions 2 to 15, which is 14.
		assertEquals("14", av.player(PLAYER).get("queue"));
		host.runUntil(() -> "Slow River".equals(text(m.room_bk_music_song_name)), T);

		m.findViewById(R.id.imgBtnSinger).performClick();
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && f.adapter.getGroupCount() == 4, T);
		// The singer's row is found by name, so the test does not rely on where Leo Marsh sits
		// among the four singers.
		int leo = rows(f.adapter).indexOf("Leo Marsh");
		f.onGroupClick(f.listView, null, leo, 0);
		host.runUntil(() -> f.adapter instanceof MusicAdapter && f.adapter.getGroupCount() == 4, T);
		assertEquals(List.of("Highway Song", "Rust and Gold", "Thunder Bay", "Last Exit"), rows(f.adapter));
		assertEquals("Leo Marsh", text(f.txtTitle));

		// The bar below: pause, play, next, and the volume keys.
		host.runUntil(() -> m.playState == com.tordavia.media.model.State.Playing, T);
		m.room_bk_music_pause.performClick();
		waitFor("state", "paused");
		host.runUntil(() -> m.playState == com.tordavia.media.model.State.Paused, T);
		m.room_bk_music_pause.performClick();
		waitFor("state", "playing");
		m.room_bk_music_forward.performClick();
		waitFor("title", "City at Night");
		// Setting 100 from outside first means the key press below has to start from the polled
		// value: 100 minus 3 is 97.
		otherPhone("volumn", "DEV:" + PLAYER, "VOL:100");
		host.runUntil(() -> m.mediaPlayState.getVol() == 100, T);
		m.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitFor("vol", "97");
	}

	@Test
	public void aCollectIsMadeFilledRenamedAndDeleted() throws Exception {
		MusicActivity m = music();
		MediaFragment f = m.mediaFragment;
		m.findViewById(R.id.imgBtnCollect).performClick();
		// A single collect exists before anything is added; the add button shows only on the
		// collect tab.
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && f.adapter.getGroupCount() == 1, T);
		assertEquals(View.VISIBLE, f.btnAddCollect.getVisibility());
		f.btnAddCollect.performClick();
		answer("Evening");
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && f.adapter.getGroupCount() == 2, T);
		// A new collect exists on the AV centre as an empty list; a second add with the same name
		// is refused with the toast below.
		assertEquals(List.of(), av.collect("Evening"));
		f.btnAddCollect.performClick();
		answer("Evening");
		assertEquals(m.getString(R.string.collect_name_already_exist), ShadowToast.getTextOfLatestToast());

		// A song goes into the new collect from its tool row.
		m.findViewById(R.id.imgBtnAll).performClick();
		host.runUntil(() -> f.adapter instanceof MusicAdapter && f.adapter.getGroupCount() == 16, T);
		// Opening the tool row of song 15 (Home Port) makes child 0 of that group exist for
		// getChildView.
		f.onExpandIconClick(15);
		f.adapter.getChildView(15, 0, true, null, f.listView).findViewById(R.id.imgBtnSetCollect).performClick();
		// The list of collects is fetched before the dialog appears, so the test waits for it to
		// show before it picks an item.
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), T);
		pick(indexOfCollect("Evening"));
		host.runUntil(() -> List.of("Home Port").equals(av.collect("Evening")), T);

		m.findViewById(R.id.imgBtnCollect).performClick();
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && f.adapter.getGroupCount() == 2, T);
		int evening = rows(f.adapter).indexOf("Evening");
		// The imgBtnSetAlarm button on a collect's tool row opens the rename dialog; after the
		// rename the songs sit under "Night" and "Evening" is gone.
		f.adapter.getChildView(evening, 0, true, null, f.listView).findViewById(R.id.imgBtnSetAlarm).performClick();
		answer("Night");
		host.runUntil(() -> List.of("Home Port").equals(av.collect("Night")), T);
		assertNull(av.collect("Evening"));

		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && rows(f.adapter).contains("Night"), T);
		// On a collect's row, imgBtnSetCollect deletes it after a confirmation; once that is done,
		// only Favourites is left.
		f.adapter.getChildView(rows(f.adapter).indexOf("Night"), 0, true, null, f.listView).findViewById(R.id.imgBtnSetCollect).performClick();
		answer(null);
		host.runUntil(() -> av.collect("Night") == null, T);
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && rows(f.adapter).equals(List.of("Favourites")), T);
	}

	private int indexOfCollect(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Items are compared through String.valueOf, so the match depends on how the adapter's
		// items print; a missing name fails the test.
		for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
			if (name.equals(String.valueOf(d.getListView().getAdapter().getItem(i))))
				return i;
		throw new AssertionError("no collect " + name);
	}

	@Test
	public void nowPlayingShowsTheSongAndSeeksSetsTheVolumeAndSkips() throws Exception {
		MusicActivity m = music();
		// onModeSelect(2) chooses the same order-play mode as picking item 2 from the mode dialog.
		m.onModeSelect(2);
		m.mediaFragment.onGroupClick(m.mediaFragment.listView, null, 5, 0);
		waitFor("title", "Highway Song");
		host.runUntil(() -> m.playState == com.tordavia.media.model.State.Playing, T);
		m.room_bk_music_song_name.performClick();
		host.runUntil(() -> host.current() instanceof MediaPlayStateActivity, T);
		MediaPlayStateActivity now = (MediaPlayStateActivity) host.current();
		host.runUntil(() -> "Highway Song".equals(text(now.txtViewPlayTitle)) && text(now.txtViewPlayInfo).contains("Open Roads"), T);
		assertTrue(text(now.txtViewPlayInfo), text(now.txtViewPlayInfo).contains("Leo Marsh"));

		// Waits for the song's length to be known; otherwise setProgress(120) would be clamped to
		// a smaller maximum.
		host.runUntil(() -> now.seekBarPlayProcess.getMax() > 120, T);
		now.seekBarPlayProcess.setProgress(120);
		shadowOf(now.seekBarPlayProcess).getOnSeekBarChangeListener().onStopTrackingTouch(now.seekBarPlayProcess);
		// Progress is in seconds: 120 moves the player to 00:02:00 or later.
		host.runUntil(() -> av.player(PLAYER).get("pos").compareTo("00:02:00") >= 0, T);
		host.runUntil(() -> text(now.txtViewPlayTime).startsWith("00:02"), T);

		now.imgBtnVolPlus.performClick();
		// The plus button adds 1 (40 to 41), while the volume seek bar is offset by one: progress
		// 59 sets the volume to 60.
		waitFor("vol", "41");
		now.seekBarVol.setProgress(59);
		shadowOf(now.seekBarVol).getOnSeekBarChangeListener().onStopTrackingTouch(now.seekBarVol);
		waitFor("vol", "60");
		host.runUntil(() -> now.mediaPlayState.getVol() == 60, T);
		now.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitFor("vol", "57");

		now.imgBtnPlayNext.performClick();
		waitFor("title", "Rust and Gold");
		host.runUntil(() -> "Rust and Gold".equals(text(now.txtViewPlayTitle)), T);
		now.imgBtnPause.performClick();
		waitFor("state", "paused");
		now.imgBtnStop.performClick();
		waitFor("state", "stopped");
		host.runUntil(() -> host.current() instanceof MusicActivity, T);
	}

	@Test
	public void awayFromHomeArrangementDeletesServerSongsAndUploadsALocalOneThatThenLists() throws Exception {
		config.discovery = false;
		// 900 KiB filled with i * 31 gives a byte pattern that is not constant, so the
		// byte-for-byte compare after the upload means something.
		byte[] bytes = new byte[900 * 1024];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i * 31);
		// on the phone's memory card, with a ringtone too small to be offered
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		Files.write(new File(music, "Sunrise Walk.mp3").toPath(), bytes);
		Files.write(new File(music, "Ringtone.mp3").toPath(), new byte[40000]);

		MusicActivity m = music();
		m.mediaFragment.imgBtnarrangement.performClick();
		host.runUntil(() -> host.current() instanceof MusicArrangementActivity, T);
		MusicArrangementActivity a = (MusicArrangementActivity) host.current();
		ListView list = a.findViewById(R.id.expandableListView);
		// The arrangement list shows the 16 server songs; rows 1 and 2 (Paper Boats and Slow
		// River) are selected and then deleted together, leaving 14.
		host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16, T);
		list.getAdapter().getView(1, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		a.findViewById(R.id.arrangement_botom_button).performClick();
		host.runUntil(() -> list.getAdapter().getCount() == 14, T);
		assertEquals(-1, rowsOf(list).indexOf("Paper Boats"));
		assertEquals(-1, rowsOf(list).indexOf("Slow River"));

		a.findViewById(R.id.img_up_load_music).performClick();
		// The upload tab lists the local files offered for upload, and here only Sunrise Walk is
		// one.
		host.runUntil(() -> list.getAdapter().getCount() == 1, T);
		assertEquals(List.of("Sunrise Walk"), rowsOf(list));
		list.getAdapter().getView(0, null, list).performClick();
		a.findViewById(R.id.arrangement_botom_button).performClick();
		String done = a.getString(R.string.upload_complete);
		host.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), T);
		host.runUntil(() -> !av.uploads().isEmpty() && av.uploads().get(0).finished, T);
		AvCentre.Upload up = av.uploads().get(0);
		assertEquals("Sunrise Walk.mp3", up.name);
		assertEquals("local", up.type);
		assertTrue(java.util.Arrays.equals(bytes, up.data));

		a.findViewById(R.id.img_on_line_music).performClick();
		// The online list then holds the 14 remaining songs plus the uploaded one, 15 in all.
		host.runUntil(() -> list.getAdapter().getCount() == 15 && rowsOf(list).contains("Sunrise Walk"), T);
	}

	private static List<String> rowsOf(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) ((android.view.ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1)).getText().toString());
		return out;
	}

	/** The sample "Party" scene's editor, and its row for the living room's player. */
	private com.syderix.youwu.common.SceneEditSublItem partyPlayerRow() {
		// Starts the editor for scene SC09 named "Party" with number 6, then returns the first row
		// whose entry is a UPnP device row.
		EditSenceActivity e = (EditSenceActivity) host.start(new Intent(host.current(), EditSenceActivity.class)
				.putExtra("QUERY_SINGLE_SCENE_ID", "SC09").putExtra("QUERY_SINGLE_SCENE_NAME", "Party").putExtra("QUERY_SINGLE_SCENE_NUMBER", 6), host.current());
		host.runUntil(() -> e.m_RelativeLayoutList != null && !e.m_RelativeLayoutList.isEmpty(), T);
		for (com.syderix.youwu.common.BaseEditSenceItem item : e.m_RelativeLayoutList)
			if (item.m_SingleSceneQueryRspAnalyze.AnalyzeTyepe == SingleSceneQueryRspAnalyze.UPNP_EQUIPMENT)
				return (com.syderix.youwu.common.SceneEditSublItem) item;
		throw new AssertionError("no player row");
	}

	@Test
	public void aSceneGetsTheSongPickedForItsPlayer() throws Exception {
		home();
		com.syderix.youwu.common.SceneEditSublItem row = partyPlayerRow();
		EditSenceActivity editor = (EditSenceActivity) host.current();
		assertEquals("Highway Song", row.valuetext.getText().toString());
		SingleSceneQueryRspAnalyze entry = row.m_SingleSceneQueryRspAnalyze;
		row.performClick();
		// Item 0 of the row's dialog opens AssociateMusicActivity to choose the scene's audio.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // associate audio
		host.runUntil(() -> host.current() instanceof AssociateMusicActivity, T);
		AssociateMusicActivity pick = (AssociateMusicActivity) host.current();
		MediaFragment f = pick.mediaFragment;
		host.runUntil(() -> f.adapter instanceof MusicAdapter && f.adapter.getGroupCount() == 16, T);

		// Its own collect tab shows the collects with their add button.
		pick.findViewById(R.id.imgBtnCollect).performClick();
		host.runUntil(() -> f.adapter instanceof MediaItemAdapter && rows(f.adapter).equals(List.of("Favourites")), T);
		assertEquals(View.VISIBLE, f.btnAddCollect.getVisibility());
		// A collect is the scene's play list: picking it hands it back.
		f.onGroupClick(f.listView, null, 0, 0);
		// Clicking a collect here does not open it: the activity finishes with RESULT_OK, and both
		// the result intent and the row's entry carry the collect's name.
		assertTrue(pick.isFinishing());
		assertEquals(RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("Favourites", shadowOf(pick).getResultIntent().getStringExtra("associateAudio"));
		assertEquals("Favourites", entry.associateAudio);

		// The editor shows it, saves the player's line with it and reads it back.
		host.runUntil(() -> host.current() == editor && "Favourites".equals(row.valuetext.getText().toString()), T);
		editor.findViewById(R.id.imgBtnRight).performClick();
		// The saved line addresses the player by role 201 (PLAYER) and ends with the collect's
		// name after "5+0+".
		host.runUntil(() -> gateway.desk(standin.DeviceDesk.class).sceneText("SC09").contains("0XFF07(<DeviceRole>==201)[5+0+Favourites];"), T);
		String done = editor.getString(R.string.sence_save_done);
		host.runUntil(() -> done.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), T);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
		// Opening the editor again reads the scene back from the gateway, so the value shown comes
		// from the saved text.
		assertEquals("Favourites", partyPlayerRow().valuetext.getText().toString());
	}

	@Test
	public void theHomeScreensPlayerListPollEndsWithTheScreen() throws Exception {
		home();
		// The AV centre is stopped first, so the home screen's player-list poll is left running
		// against a server that is gone when the host shuts down.
		av.stop();
		host.runFor(500);
		host.shutdown();
		long end = System.currentTimeMillis() + 10000;
		// Matches the class of each live thread, checking every 200 for at most 10000 ms; the test
		// fails if a LoadeAvserDevice thread is still alive when time runs out.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith("HomeActivity$LoadeAvserDevice"))) {
			assertTrue("the poll outlives its home screen", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	@Test
	public void theDeviceHubsStoreSwitchShowsTheAvCentresFlagAndSetsIt() throws Exception {
		HomeActivity home = home();
		host.start(new Intent(home, SettingDeviceActivity.class), home);
		SettingDeviceActivity hub = (SettingDeviceActivity) host.current();
		// savemSwitch turns true once the AV centre's store flag has been read; at that point the
		// switch must show the open image.
		host.runUntil(() -> hub.savemSwitch, T);
		assertEquals(R.drawable.settings_radio_open, shadowOf(hub.imgBtnsetting_device3.getDrawable()).getCreatedFromResId());
		// Turning the switch off has to reach the AV centre, clearing its store flag, and the
		// image then shows the closed state.
		hub.imgBtnsetting_device3.performClick();
		host.runUntil(() -> !av.store(), T);
		assertEquals(R.drawable.settings_radio_close, shadowOf(hub.imgBtnsetting_device3.getDrawable()).getCreatedFromResId());
	}

	private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}
