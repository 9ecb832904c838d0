/*
 * Settings screen for one room, picked by an index passed in the intent. It lets the user toggle
 * whether the room is shown and change its background image. Each change is written to the
 * in-memory room in HomeService.homeControlEngine.rooms and to the current user's row through
 * LocalDBManager.updateshowsate, and Constants.isvisableset is set to true. A gallery pick or
 * camera shot is sent to a crop request that writes to a newly named temp file on external
 * storage; the cropped file is loaded through ProcessProfilePhotoTask and its path is saved.
 * photo_file_name is kept in the instance state so the temp file can still be found if the
 * activity is recreated while another app is in front.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.ProcessProfilePhotoTask;
import com.syderix.youwu.service.HomeService;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingSubRoomActivity extends BaseActivity {

	@ViewInject(id = R.id.show_room_button)
	ImageButton show_room_button;

	@ViewInject(id = R.id.show_room_image)
	ImageView show_room_image;

	@ViewInject(id = R.id.show_room_restore_default_text)
	TextView show_room_restore_default_text;

	private TextView txtViewcenter;

	private LocalDBManager mgr;

	/**
	 * Index into HomeService.homeControlEngine.rooms; -1 when the intent lacks it.
	 */
	private int room_number;
	/**
	 * Custom background file path, or null when the room uses its default drawable.
	 */
	private String path;

	/**
	 * Request codes for the image flow. NONE is compared against resultCode, and 0 equals
	 * Activity.RESULT_CANCELED, so cancelled results are ignored.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Name of the most recently created temp file; getTempFile(false) rebuilds that path from it.
	 */
	private String photo_file_name;
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the temp file name so a camera or crop result can still be located after the
		// activity is recreated.
		if (savedInstanceState != null) {
			photo_file_name = savedInstanceState.getString("photo_file_name");
		}
		setContentView(R.layout.activity_setting_sub_room);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);// 居中的标题
		room_number = getIntent().getIntExtra("PASS_DATE_TO_SUB_ROOM_ACTIVITY",
				-1);
		// Finishes before any rooms lookup or database use, which also leaves mgr null.
		if (-1 == room_number) {
			finish();
			return;
		}
		mgr = new LocalDBManager(this);
		txtViewcenter
				.setText(HomeService.homeControlEngine.rooms.get(room_number).name);

		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(this.getResources().getString(R.string.room_setting));
		txtwithback.setOnClickListener(this);
		
		path = HomeService.homeControlEngine.rooms.get(room_number).CustomBackgroundPath;
		UserandRoom userandroominf = mgr.querybyuserandroom(
				EngineConstants.currentUserName, HomeService.homeControlEngine.rooms
						.get((room_number)).name);
		// isshow 1 means the room is shown; the toggle below stores 1 or -1.
		if (1 == userandroominf.isshow) {
			show_room_button
					.setImageDrawable(getResources().getDrawable(
							R.drawable.settings_radio_open));
		} else {
			show_room_button
					.setImageDrawable(getResources().getDrawable(
							R.drawable.settings_radio_close));
		}

		show_room_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The row is re-read on each click, so the toggle always flips the last saved
				// value.
				UserandRoom userandroominf = mgr.querybyuserandroom(
						EngineConstants.currentUserName,
						HomeService.homeControlEngine.rooms.get(room_number).name);
				if (1 == userandroominf.isshow) {
					show_room_button
							.setImageDrawable(getResources().getDrawable(
									R.drawable.settings_radio_close));
					userandroominf.isshow = -1;
					HomeService.homeControlEngine.rooms.get(room_number).isshow = -1;
				} else {
					show_room_button
							.setImageDrawable(getResources().getDrawable(
									R.drawable.settings_radio_open));
					userandroominf.isshow = 1;
					HomeService.homeControlEngine.rooms.get(room_number).isshow = 1;
				}
				Constants.isvisableset = true;
				mgr.updateshowsate(userandroominf);
			}
		});
		show_room_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String[] setting_back_ground_pic_sel =getResources().getStringArray(R.array.setting_back_ground_pic_sel);
				AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(
						SettingSubRoomActivity.this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle(getResources().getString(R.string.sel_title))
						.setItems(setting_back_ground_pic_sel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Item 0 clears the custom image, item 1 picks from the
										// gallery and item 2 takes a photo; the items' order in
										// the string array must match these indexes.
										switch (which) {
										case 0:
											UserandRoom userandroominf = mgr
													.querybyuserandroom(
															EngineConstants.currentUserName,
															HomeService.homeControlEngine.rooms
																	.get(room_number).name);
											path = null;
											userandroominf.picPath = null;
											HomeService.homeControlEngine.rooms
											.get((room_number)).CustomBackgroundPath = null;
											RefreshBitmap();
											mgr.updateshowsate(userandroominf);
											break;
										case 1:
											Intent intent = new Intent(
													Intent.ACTION_PICK, null);
											intent.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													IMAGE_UNSPECIFIED);
											// The gallery result comes back with the image URI in
											// data, and onActivityResult sends it on to crop.
											startActivityForResult(intent,
													PHOTOZOOM);
											break;
										case 2:
											Intent intent1 = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// getTempUri(true) creates a freshly named file for
											// the camera to write its photo into.
											intent1.putExtra(
													MediaStore.EXTRA_OUTPUT,
													getTempUri(true));
											startActivityForResult(intent1,
													PHOTOHRAPH);
											break;
										default:
											break;
										}
									}
								});
						
				AlertDialog comfirmDialog = comfirmBuilder.create();
				comfirmDialog.setCanceledOnTouchOutside(true);
				comfirmDialog.show();
				// Set as soon as the dialog opens, even if the user then cancels it.
				Constants.isvisableset = true;
			}
		});
		show_room_restore_default_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserandRoom userandroominf = mgr.querybyuserandroom(
						EngineConstants.currentUserName,
						HomeService.homeControlEngine.rooms.get(room_number).name);
				path = null;
				userandroominf.picPath = null;
				HomeService.homeControlEngine.rooms
				.get((room_number)).CustomBackgroundPath = null;
				RefreshBitmap();
				Constants.isvisableset = true;
				mgr.updateshowsate(userandroominf);
			}
		});
		RefreshBitmap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	private void RefreshBitmap() {
		int sele = HomeService.homeControlEngine.rooms.get(room_number).AssociateBackgroundImageID;
		// default backgrounds are consecutive drawables starting at this id
		if (null != path) {
			File file = new File(path);
			// A stored path whose file no longer exists falls back to the default drawable.
			if (file.exists()) {
				processPhotoUpdate(file);
			} else
				show_room_image.setImageDrawable(getResources().getDrawable(
						R.drawable.homebackground_1 + sele));
		} else {
			show_room_image.setImageDrawable(getResources().getDrawable(
					R.drawable.homebackground_1 + sele));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mgr stays null when onCreate finished early because no room index was given.
		if (mgr != null) {
			mgr.closeDB();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_file_name", photo_file_name);
	}

	private Uri getTempUri(boolean isnew) {
		if (isnew) {
			Random random = new Random(System.currentTimeMillis());
			// For example, a random value of 123456 gives "123456tempPhoto.jpg" in the external
			// storage root.
			photo_file_name = Math.abs(random.nextLong()) + TEMP_PHOTO_FILE;
		}
		return Uri.fromFile(getTempFile(isnew));
	}

	private File getTempFile(boolean isnew) {
		File file = null;
		// Returns null when external storage is not mounted.
		if (isSDCARDMounted()) {
			if (isnew) {
				file = new File(Environment.getExternalStorageDirectory(),
						photo_file_name);
				try {
					// A failed create only shows a toast; the File object is still returned.
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(this, R.string.fileIOIssue,
							Toast.LENGTH_LONG).show();
				}
			} else {
				file = new File(Environment.getExternalStorageDirectory(),
						photo_file_name);
			}
		}
		return file;
	}

	private boolean isSDCARDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result (0) skips everything, including the super call.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				// The camera wrote to the file named by photo_file_name, so that file is passed to
				// crop without creating a new name. This must happen before the null-data check,
				// because this case does not rely on data.
				startPhotoZoom(getTempUri(false));
			}
			if (data == null)
				return;
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			// The crop wrote to the name chosen in startPhotoZoom, which getTempFile(false)
			// resolves again. That same path is then stored for both the room and the user's row.
			if (requestCode == PHOTORESOULT) {
				processPhotoUpdate(getTempFile(false));
				UserandRoom userandroominf = mgr.querybyuserandroom(
						EngineConstants.currentUserName,
						HomeService.homeControlEngine.rooms.get(room_number).name);
				userandroominf.picPath = new String(Environment.getExternalStorageDirectory() + "/"
						+ photo_file_name);
				HomeService.homeControlEngine.rooms
				.get((room_number)).CustomBackgroundPath = new String(Environment.getExternalStorageDirectory() + "/"
						+ photo_file_name);
				mgr.updateshowsate(userandroominf);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 可以设置的
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1080);
		// Asks for a 1080 by 486 crop at the same aspect ratio, so the crop frame and the output
		// size match.
		intent.putExtra("aspectY", 486);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 1080);
		intent.putExtra("outputY", 486);
		intent.putExtra("return-data", false);
		// Replaces photo_file_name with a new name for the crop output, so later lookups find the
		// cropped file rather than the source photo.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(true));
		startActivityForResult(intent, PHOTORESOULT);
		}
	private void processPhotoUpdate(File tempFile) {
		ProcessProfilePhotoTask task = new ProcessProfilePhotoTask() {
			@Override
			protected void onPostExecute(Bitmap result) {
				// Shows the bitmap the task produced from the file.
				show_room_image.setImageBitmap(result);
			}
		};
		task.execute(tempFile);
	}
}
