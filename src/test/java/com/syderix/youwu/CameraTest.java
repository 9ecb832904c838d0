package com.syderix.youwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.syderix.youwu.common.Constants;
import com.syderix.youwu.ezviz.AutoWifiNetConfigActivity;
import com.syderix.youwu.ezviz.AutoWifiResetActivity;
import com.syderix.youwu.ezviz.EZRealPlayActivity;
import com.tordavia.ezvizcloud.EzvizcloudEngine;
import com.tordavia.home.db.dao.CameraDeviceLocationAssociateTableDao;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.LocalInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import apphost.StartApp;
import avcentre.AvCentre;
import standin.CameraCloud;

/** The cameras: cloud token, list and details, adding one, live view; against the gateway, token and SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest extends GatewayTest {
	/**
	 * This is the token Constants.EzvizToken must hold after login; the register number checked
	 * with it, 13800000000, is the part of the token after its "at.home" prefix.
	 */
	private static final String TOKEN = "at.home13800000000";

	private CameraCloud cloud;

	/**
	 * Gives setUp the name of the running test, which decides between local discovery and the
	 * relay.
	 */
	@Rule
	public TestName test = new TestName();

	@Before
	@Override
	public void setUp() {
		super.setUp();
		// a test named "away…" logs in from away, through the gateway's relay
		config.discovery = !test.getMethodName().startsWith("away");
		try {
			// a fresh process: no cloud link, SDK state or token from an earlier test
			clearStatic(EzvizcloudEngine.class, "ezvizcloudEngine");
			// EZOpenSDK keeps its object in the static field instance; nulling that field leaves
			// no SDK object from an earlier test reachable through it.
			clearStatic(EZOpenSDK.class, "instance");
			// These Constants fields are static and would otherwise keep an earlier test's values;
			// the tests wait for them to turn non-null again.
			Constants.EzvizToken = null;
			Constants.EzvizCameraList = null;
			Constants.EzvizRegisterNum = null;
			startGateway();
			cloud = new CameraCloud("127.0.0.1", CameraCloud.PORT);
			startAvCentre();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Every test therefore begins logged in as admin with the home screen current.
		login("admin", "admin123");
		host.runUntil(() -> host.current() instanceof HomeActivity, T);
	}

	@After
	@Override
	public void tearDown() {
		try {
			super.tearDown();
		} finally {
			try {
				cloud.close();
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Field.set with a null receiver works only because the field is static, and setAccessible
	 * lets it reach a private field.
	 */
	private static void clearStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Starts the screen directly over the current activity, as its caller, instead of through the
	 * button that would open it, then lets 200 ms pass so the screen can come up.
	 */
	private void open(Class<? extends Activity> screen) {
		host.start(new Intent(host.current(), screen), host.current());
		host.runFor(200);
	}

	/**
	 * Reads the list's laid-out child views rather than its adapter, so only rows that have views
	 * are counted. Each row becomes "title1/title2", for example "Living room camera/Living room".
	 */
	private List<String> rows() {
		ListView list = host.current().findViewById(R.id.listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title1)).getText() + "/"
					+ ((TextView) list.getChildAt(i).findViewById(R.id.title2)).getText());
		return rows;
	}

	/**
	 * List.equals compares both the size and the order, so an extra row, a missing row or rows in
	 * a different order keep the wait going until it times out.
	 */
	private void awaitRows(String... expected) {
		List<String> want = java.util.Arrays.asList(expected);
		host.runUntil(() -> host.current() instanceof SettingSubCameraListActivity && rows().equals(want), T);
	}

	/**
	 * Walks depth-first with the parent before its children, so get(0) is the first matching view
	 * in layout order; the guide test picks its buttons and fields by that position.
	 */
	private static <V extends View> List<V> views(View root, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	private static View content(Activity a) {
		return a.findViewById(android.R.id.content);
	}

	/** Answers the latest dialog: types text into its field and confirms, or picks a row. */
	private void answer(String text, int row) {
		// The latest dialog is null until one opens, and isShowing rules out a dialog that exists
		// but is not on screen.
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), T);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Non-null text means a dialog whose view is an EditText; otherwise row picks a list item,
		// so answer(null, 1) picks the second entry.
		if (text != null) {
			((EditText) shadowOf(d).getView()).setText(text);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			shadowOf(d).clickOnItem(row);
		}
		// Gives the dialog's listener, and whatever it starts, 200 ms to run before the caller
		// checks the screen.
		host.runFor(200);
	}

	@Test
	public void homeScreenFetchesTheTokenAndOffersTheRoomsCamera() {
		// Waits for both the visible camera tile and the fetched camera list; the asserts below
		// expect the token and the register number to be set by then.
		host.runUntil(() -> host.current().findViewById(R.id.home_activity_real_view).getVisibility() == View.VISIBLE
				&& Constants.EzvizCameraList != null, T);
		assertEquals(TOKEN, Constants.EzvizToken);
		assertEquals("13800000000", Constants.EzvizRegisterNum);
		assertEquals(2, Constants.EzvizCameraList.size());
	}

	@Test
	public void registerOpensTheServiceStoresTheTokenAndListsTheCameras() {
		// Waits for the first login's cloud exchange to finish before logging out and clearing the
		// token and list, so the register flow has to fetch them again.
		host.runUntil(() -> Constants.EzvizRegisterNum != null, T);
		EZOpenSDK.getInstance().logout();
		Constants.EzvizToken = null;
		Constants.EzvizCameraList = null;
		open(SettingSubEzvizRegisterActivity.class);
		assertEquals("13800000000", ((EditText) host.current().findViewById(R.id.edt_phonenum)).getText().toString());
		host.current().findViewById(R.id.btn_next).performClick();
		host.runUntil(() -> host.current().findViewById(R.id.edt_vc) != null, T);
		((EditText) host.current().findViewById(R.id.edt_vc)).setText("1234");
		host.current().findViewById(R.id.bt_next).performClick();
		// Reaching the list with both rows shows that the flow ended with a new token. The door
		// camera has no room, so its second part is the not_ass_location text.
		awaitRows("Living room camera/Living room", "Door camera/" + host.current().getString(R.string.not_ass_location));
		assertEquals(TOKEN, Constants.EzvizToken);
	}

	@Test
	public void registerScreenChangesTheHomesRegisteredNumber() {
		host.runUntil(() -> Constants.EzvizRegisterNum != null, T);
		open(SettingSubEzvizRegisterActivity.class);
		host.current().findViewById(R.id.modify).performClick();
		// 1200000000 has ten digits and is rejected with the phone_num_error toast; the
		// eleven-digit 15000000000 entered next is accepted.
		answer("1200000000", 0);
		assertEquals(host.current().getString(R.string.phone_num_error), ShadowToast.getTextOfLatestToast());
		host.current().findViewById(R.id.modify).performClick();
		answer("15000000000", 0);
		EditText number = host.current().findViewById(R.id.edt_phonenum);
		// The field changes only once the change has gone through, so the test waits for it before
		// checking the static copy.
		host.runUntil(() -> "15000000000".equals(number.getText().toString()), T);
		assertEquals("15000000000", Constants.EzvizRegisterNum);
	}

	@Test
	public void detailRenamesTheCameraAndGivesItARoom() throws Exception {
		host.runUntil(() -> Constants.EzvizToken != null, T);
		open(SettingSubCameraListActivity.class);
		String none = host.current().getString(R.string.not_ass_location);
		awaitRows("Living room camera/Living room", "Door camera/" + none);
		ListView list = host.current().findViewById(R.id.listview);
		// Position 1 with id 1 is the second row, the door camera, whose serial the detail screen
		// shows as CAM000002.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Waiting for the version text makes sure the detail fetch has finished before the rows
		// are clicked.
		host.runUntil(() -> host.current() instanceof SettingSubCameraDetailActivity
				&& "V1.0.0".equals(((TextView) host.current().findViewById(R.id.currentversion)).getText().toString()), T);
		assertEquals("CAM000002", ((TextView) host.current().findViewById(R.id.serialnumber)).getText().toString());
		host.current().findViewById(R.id.rl1).performClick();
		answer("Porch camera", 0);
		host.current().findViewById(R.id.rl2).performClick();
		// Entry 1 of the room list must be Bedroom, which the wait below expects.
		answer(null, 1);
		TextView room = host.current().findViewById(R.id.devicelocation);
		host.runUntil(() -> "Bedroom".equals(room.getText().toString()), T);
		assertEquals("Porch camera", ((TextView) host.current().findViewById(R.id.devicename)).getText().toString());
		assertEquals("Bedroom", CameraDeviceLocationAssociateTableDao.getCameraLocation("CAM000002"));
		// Finishing the detail screen goes back to the list, which must then show the new name and
		// room.
		host.current().finish();
		awaitRows("Living room camera/Living room", "Porch camera/Bedroom");
	}

	@Test
	public void guideAddsACameraThatThenListsAndSwipeDeletesIt() {
		host.runUntil(() -> Constants.EzvizToken != null, T);
		open(SettingSubCameraListActivity.class);
		host.current().findViewById(R.id.imgBtnRight).performClick();
		host.runUntil(() -> host.current() instanceof SettingSubCameraAddGuide, T);
		// Button 0 leads to CaptureActivity, where the serial typed into the first field and sent
		// by the first button has to come back to the guide's first field.
		views(content(host.current()), Button.class).get(0).performClick();
		host.runUntil(() -> host.current() instanceof CaptureActivity, T);
		views(content(host.current()), EditText.class).get(0).setText("CAM000003");
		views(content(host.current()), Button.class).get(0).performClick();
		host.runUntil(() -> host.current() instanceof SettingSubCameraAddGuide
				&& "CAM000003".equals(views(content(host.current()), EditText.class).get(0).getText().toString()), T);
		views(content(host.current()), Button.class).get(1).performClick();
		host.runUntil(() -> host.current() instanceof AutoWifiResetActivity, T);
		host.current().findViewById(R.id.btnNext).performClick();
		host.runUntil(() -> host.current() instanceof AutoWifiNetConfigActivity, T);
		// The Wi-Fi name goes into the first field; the next screen is expected to label the new
		// camera with its serial.
		views(content(host.current()), EditText.class).get(0).setText("HomeWifi");
		views(content(host.current()), Button.class).get(0).performClick();
		host.runUntil(() -> host.current() instanceof SettingSubSetCameraLocation
				&& "CAM000003".equals(((TextView) host.current().findViewById(R.id.name)).getText().toString()), T);
		host.current().findViewById(R.id.rl2).performClick();
		// Entry 2 of the room list must be Kitchen, which matches the third row expected below.
		answer(null, 2);
		host.current().findViewById(R.id.next).performClick();
		host.runUntil(() -> host.current().findViewById(R.id.finish) != null, T);
		host.current().findViewById(R.id.finish).performClick();
		String none = host.current().getString(R.string.not_ass_location);
		awaitRows("Living room camera/Living room", "Door camera/" + none, "CAM000003/Kitchen");

		// The third row's delete control is the first child of the row's second child, and it is
		// clicked directly.
		ListView list = host.current().findViewById(R.id.listview);
		((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick();
		awaitRows("Living room camera/Living room", "Door camera/" + none);
		// Deleting the camera also clears its stored room, which then reads as an empty string.
		assertEquals("", CameraDeviceLocationAssociateTableDao.getCameraLocation("CAM000003"));
	}

	/** Opens the living room's camera from the home screen, with a memory card, and waits until it plays. */
	private EZRealPlayActivity liveView() {
		// The live view writes its captures and records to the card, so the card is mounted with
		// free blocks before the view opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		View camera = host.current().findViewById(R.id.home_activity_real_view);
		host.runUntil(() -> camera.getVisibility() == View.VISIBLE && Constants.EzvizCameraList != null, T);
		camera.performClick();
		// Checks both conditions, because the activity becomes current before its play status
		// changes.
		host.runUntil(() -> host.current() instanceof EZRealPlayActivity
				&& ((EZRealPlayActivity) host.current()).getPlayStatus() == 3, T);
		return (EZRealPlayActivity) host.current();
	}

	/** Push to talk, held for two seconds: the clip, an MP3 big enough to be sent, reaches the AV centre. */
	private void talk(EZRealPlayActivity live) throws Exception {
		// a clip is only sent once the live view has the media server's device list (polled every 3 s)
		host.runUntil(() -> live.UPNPDevicearry != null, T);
		StartApp.hold(host, live.findViewById(R.id.monitor_misc), 2500);
		File clip = new File(Environment.getExternalStorageDirectory(), "recorder.mp3");
		// The clip grows as it is encoded; the test waits for more than 3000 bytes before it looks
		// for the upload.
		host.runUntil(() -> clip.length() > 3000, T);
		host.runUntil(() -> !av.uploads().isEmpty() && av.uploads().get(0).finished, T);
		AvCentre.Upload up = av.uploads().get(0);
		assertEquals("recorder.mp3", up.name);
		assertEquals("voice", up.type);
		// Worked bound: 2.5 s × 32,000 bit/s ÷ 8 is 10,000 bytes, so the 20,000-byte limit allows
		// twice that.
		assertTrue("2.5 s at 32 kbit/s is about 10 KB: " + up.data.length, up.data.length < 20000);
		// The upload must carry exactly the bytes of the file on the card.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(clip.toPath()), up.data));
	}

	@Test
	public void liveViewPlaysSetsQualityCapturesRecordsAndRecordsATalkClip() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		EZRealPlayActivity live = liveView();

		live.findViewById(R.id.item1).performClick();
		PopupWindow quality = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(!quality.getContentView().findViewById(R.id.quality_hd_btn).isEnabled());
		quality.getContentView().findViewById(R.id.quality_balanced_btn).performClick();
		// Waits both for the new button label and for the stream to play again after the quality
		// changes.
		host.runUntil(() -> live.getString(R.string.quality_balanced).equals(((Button) live.findViewById(R.id.item1)).getText().toString())
				&& live.getPlayStatus() == 3, T);

		// capture and local record, twice: each record gets its own file
		File pictures = new File(LocalInfo.getInstance().getFilePath(), "CapturePicture/CAM000001/Thumbnail");
		File records = new File(sd.getPath() + Constants.EzvizVideoPath);
		// Each pass clicks item2 to start, waits for the record indicator, records for over a
		// second, then clicks again to stop. After pass n both folders must hold n non-empty
		// files, for example 2 and 2 after the second pass, so a record that overwrote the first
		// file fails the test.
		for (int i = 1; i <= 2; i++) {
			live.findViewById(R.id.item2).performClick();
			host.runUntil(() -> live.findViewById(R.id.realplay_record_ly).getVisibility() == View.VISIBLE, T);
			host.runFor(1100);
			live.findViewById(R.id.item2).performClick();
			host.runFor(200);
			final int n = i;
			host.runUntil(() -> count(pictures) == n, T);
			assertEquals(i, count(records));
		}

		talk(live);
	}

	@Test
	public void awayTheTalkClipGoesOverTheGatewayLink() throws Exception {
		// Because of this test's name, setUp turned discovery off, so login has to have set
		// IpFlag.
		assertTrue(EngineConstants.IpFlag);
		talk(liveView());
	}

	/**
	 * The JUnit limit is twice the bound used for the waits inside the test.
	 */
	@Test(timeout = 2 * T)
	public void liveViewOfACameraGoneFromTheAccountFailsInsteadOfFreezing() {
		host.runUntil(() -> Constants.EzvizToken != null, T);
		Intent intent = new Intent(host.current(), EZRealPlayActivity.class);
		// CAM000009 is not among the account's cameras, so the live view is started directly with
		// a camera-info extra.
		intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", new EZCameraInfo("cam-CAM000009", "Gone", "CAM000009", 1));
		long start = System.currentTimeMillis();
		host.start(intent, host.current());
		host.runUntil(() -> ((EZRealPlayActivity) host.current()).getPlayStatus() == 2, T);
		// the timeout interrupts a frozen main thread, which then goes on late
		assertTrue(System.currentTimeMillis() - start < T);
	}

	/**
	 * Counts only non-empty files, so a file that exists but has not been written yet is not
	 * counted; a missing folder gives 0, because list returns null.
	 */
	private static int count(File folder) {
		String[] names = folder.list();
		int n = 0;
		if (names != null)
			for (String name : names)
				if (new File(folder, name).length() > 0)
					n++;
		return n;
	}
}
