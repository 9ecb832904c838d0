/*
 * Lists account settings and carries out the one the user picks: downloading the device database,
 * changing the password, setting a pattern lock, or logging out. The download runs as an exchange
 * of engine callbacks. First the expected CRC arrives, then file shards are appended to TEMP.db in
 * the app's files directory, and finally a finish message triggers a CRC32 check. A matching file
 * is renamed to GBIH.db, rooms and alarm devices are rebuilt, stored per-user room preferences are
 * merged in, and HomeActivity is opened. Results reach the UI through mHandler, which closes the
 * progress dialog and shows a toast.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DevTableDownloadFinishReq;
import com.tordavia.home.comm.msg.FileShard;
import com.tordavia.home.comm.msg.RemoteDeviceTableDownloadRsp;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.OnRemoteDeviceTableDownloadRspListener;
import com.tordavia.media.MediaServerEngine;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.ChecksumCRC32;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingLoginActivity extends ListActivity implements
		View.OnClickListener, OnRemoteDeviceTableDownloadRspListener {
	private String[] settingsItem;
	private List<Map<String, Object>> list;
	private SimpleAdapter simpleAdapter;
	private Context mContext;
	private ProgressDialog mDialog;
	/**
	 * -1 until a download response with result code 0 gives the expected CRC; the finish handler
	 * compares the file checksum against whatever value is here.
	 */
	private int CRCResult = -1;
	/**
	 * UPDATE_DATABASE_ values are message codes for mHandler. SET_PASSWORD_ values are compared
	 * with the intent extra read in onResume.
	 */
	private static final int UPDATE_DATABASE_SUC = 2;
	public final static int SET_PASSWORD_CANCLE = 0;
	public final static int SET_PASSWORD_OK = 1;
	public final static int UPDATE_DATABASE_FAILED = 3;
	private LocalDBManager mgr;
	/**
	 * Append stream on TEMP.db. initFile opens it, OnRemoteReceive writes each shard to it, and it
	 * is closed by the next initFile or in onDestroy.
	 */
	private FileOutputStream out;
	/**
	 * Both cases dismiss mDialog, which onListItemClick creates before any download request is
	 * sent, so it is set whenever these messages arrive.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATABASE_SUC:
				mDialog.dismiss();
				Toast.makeText(mContext, R.string.update_database_success,
						Toast.LENGTH_SHORT).show();
				gotoStartHomeActivity();
				break;
			case UPDATE_DATABASE_FAILED:
				mDialog.dismiss();
				Toast.makeText(mContext, R.string.update_database_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login);
		// Application context, used for the toasts that mHandler shows.
		mContext = getApplicationContext();
		initSettingsMenus();

		/** 头部Title */
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.setting));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter
				.setText(getResources().getString(R.string.settinglogin));

		// 用户名显示
		RelativeLayout rel_layout_room_name_and_icon = (RelativeLayout) findViewById(R.id.rel_layout_room_name_and_icon);
		TextView textViewForTitle = (TextView) rel_layout_room_name_and_icon
				.findViewById(R.id.textViewForTitle);
		ImageView imageViewForIcon = (ImageView) rel_layout_room_name_and_icon
				.findViewById(R.id.imageViewForIcon);
		ImageView imageViewForRightIcon = (ImageView) rel_layout_room_name_and_icon
				.findViewById(R.id.imageViewForRightIcon);
		// setText
		textViewForTitle.setText(EngineConstants.currentUserName);
		// setVisibility
		imageViewForIcon.setVisibility(View.VISIBLE);
		imageViewForRightIcon.setVisibility(View.INVISIBLE);
		
	}

	/** 返回图标处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		// The extra returns the result of the password screen. After its toast is shown it is
		// overwritten with -1 on the same intent, so a later resume does not show it again.
		int mode = intent.getIntExtra("PASS_DATE_TO_STTING_LOGINACTIVITY", -1);
		if (mode == SET_PASSWORD_OK) {
			Toast.makeText(this, R.string.graphical_password_set_ok,
					Toast.LENGTH_SHORT).show();
		} else if (mode == SET_PASSWORD_CANCLE) {
			Toast.makeText(this, R.string.graphical_password_set_cancle,
					Toast.LENGTH_SHORT).show();
		}
		intent.putExtra("PASS_DATE_TO_STTING_LOGINACTIVITY", -1);
		super.onResume();
	}

	private void initSettingsMenus() {
		simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.system_setting_login_row,
				new String[] { "title" },
				new int[] { R.id.textViewForTitle });

		setListAdapter(simpleAdapter);

	}

	/**
	 * Item 0 (database download) is listed only when not in home and IpFlag is true. For example,
	 * with isInHome true and four items, the list holds items 1 to 3 only.
	 */
	private List<Map<String, Object>> getData() {
		Map<String, Object> map;
		settingsItem = this.getResources().getStringArray(
				R.array.setting_longin_items);

		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < settingsItem.length; i++) {
			map = new HashMap<String, Object>();
			map.put("title", settingsItem[i]);
			if (EngineConstants.isInHome) {
				if (i != 0) {
					list.add(map);
				}
			} else {
				if (!EngineConstants.IpFlag) {
					if (i != 0) {
						list.add(map);
					}
				} else {
					list.add(map);
				}
			}

		}

		return list;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The title is matched against settingsItem rather than using the position, because when
		// item 0 is hidden the positions shift: position 0 is then settingsItem[1].
		String item = (String) (list.get(position).get("title"));

		/* 启动数据库 */
		if (item.equals(settingsItem[0])) {
			// 创建对话框
			mDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(getString(R.string.update_database_inprogress));
			mDialog.show();
			// 创建数据库对象
			if (mgr == null)
				mgr = new LocalDBManager(this);
			// 初始化文件操作流
			initFile();
			// 添加监听
			HomeService.homeControlEngine.setOnRemoteDeviceTableDownloadRspListener(this);
			// 下载数据库
			HomeService.homeControlEngine.DefaultReq(5889);

		} else if (item.equals(settingsItem[1])) {
			Intent intent = new Intent(this, SettingSubChangePassWordActivity.class);
			startActivity(intent);
		} else if (item.equals(settingsItem[2])) {
			// 创建要转移的数据
			Intent intent = new Intent(SettingLoginActivity.this,
					LockActivity.class);
			// 携带添加图案的参数类型（开锁/加锁）
			intent.putExtra("PASS_DATE_TO_LOCK_SETP", LockActivity.FROM_SETTING);
			startActivity(intent);
		} else if (item.equals(settingsItem[3])) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage(getString(R.string.logout));
			builder.setTitle(getString(R.string.hint));
			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							// Logout stops HomeService, disconnects the media engine, then
							// restarts at SmartHomeHAS2 and finishes this screen.
							Intent intent = new Intent(SettingLoginActivity.this, HomeService.class);
							stopService(intent);
							MediaServerEngine mediaServerEngine = MediaServerEngine.getInstance();
							mediaServerEngine.disConnect();
							intent = new Intent(
									SettingLoginActivity.this,
									SmartHomeHAS2.class);
							Bundle bundle = new Bundle();
							bundle.putInt("BACK_METHOD", Constants.BACK_METHOD_SYSTEMSETTING_HOME);
							intent.putExtras(bundle);
							// Starts a new task with the old one cleared, so the back stack
							// holding this screen is dropped. BACK_METHOD travels in the extras.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							SettingLoginActivity.this.finish();
						}
					});

			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});

			builder.create().show();

		}

	}

	@Override
	public void OnRemoteDeviceTableDownloadRsp(RemoteDeviceTableDownloadRsp rsp) {
		// A non-zero result code leaves CRCResult unchanged.
		if (rsp.getResultCode() == 0) {
			CRCResult = rsp.getCRC();
		}

	}

	@Override
	public void OnRemoteReceive(byte[] msg) {
		try {
			// Shards are appended in the order they arrive. If parsing or writing throws, the
			// stack trace is printed and that shard's bytes are not written.
			FileShard file = new FileShard(msg);
			out.write(file.getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void OnDevTableDownloadFinishReq(DevTableDownloadFinishReq rsp) {
		if (rsp.getResultCode() == 0) {
			// 比对CRC
			int crc = (int) ChecksumCRC32.doChecksum(getFilesDir().getPath()
					+ "/TEMP.db");
			if (crc == CRCResult) {
				// CRC比对成功
				// 修改名字
				File file = new File(getFilesDir().getPath() + "/TEMP.db");
				// GBIH.db is the path initFile gave the engine through setDBName before the
				// download started.
				file.renameTo(new File(getFilesDir().getPath() + "/GBIH.db"));
				mHandler.sendEmptyMessage(UPDATE_DATABASE_SUC);

			} else {
				// 删除无效文件
				File file = new File(getFilesDir().getPath() + "/TEMP.db");
				// On a mismatch the partial file is removed so the next attempt starts from an
				// empty file.
				if (file.exists())
					file.delete();
				mHandler.sendEmptyMessage(UPDATE_DATABASE_FAILED);
			}

		} else {
			mHandler.sendEmptyMessage(UPDATE_DATABASE_FAILED);
		}

	}

	/* 初始化文件 */
	private void initFile() {
		// Tells the engine where the finished database will live before any data arrives.
		HomeService.homeControlEngine.setDBName(getFilesDir().getPath() + "/GBIH.db");
		try {
			// openFileOutput writes into getFilesDir(), the same directory where the finish
			// handler reads TEMP.db. A leftover from an interrupted download is dropped first.
			if (out != null)
				out.close();
			// openFileOutput writes into the same getFilesDir() directory, and MODE_APPEND would
			// otherwise add to an old file.
			deleteFile("TEMP.db");
			out = openFileOutput("TEMP.db", Context.MODE_APPEND);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs only after a verified download. It rebuilds rooms and alarm devices from the new
	 * database, then merges each room with the current user's stored row, matched by room name.
	 */
	private void gotoStartHomeActivity() {
		// 初始化本地区域（房间/场景）
		HomeService.homeControlEngine.initRoomsAndScene(this);
		// 初始化本地防区（报警设备）
		HomeService.homeControlEngine.initAlarmDevices(this);
		// 查询本地历史数据
		List<UserandRoom> UserandRoomlist = mgr
				.querybyuser(EngineConstants.currentUserName);
		// Collects default rows for rooms that have no stored row, so they can be written in one
		// add call.
		List<UserandRoom> UserandRoomlistnotexit = new ArrayList<UserandRoom>();
		for (Room temproom : HomeService.homeControlEngine.rooms) {
			UserandRoom tempUserandRoom = new UserandRoom();
			tempUserandRoom.username = EngineConstants.currentUserName;
			tempUserandRoom.roomname = temproom.name;
			tempUserandRoom.picPath = null;
			tempUserandRoom.isshow = 1;
			tempUserandRoom.isShowRealScence = 0;

			boolean isfind = false;
			// A null query result is treated like an empty one, so every room counts as not found.
			if (UserandRoomlist != null) {
				for (UserandRoom tempuser : UserandRoomlist) {
					// The first row whose roomname matches wins and supplies isshow, the custom
					// background path and isShowRealScence.
					if (tempuser.roomname.equals(temproom.name)) {
						temproom.isshow = tempuser.isshow;
						temproom.CustomBackgroundPath = tempuser.picPath;
						temproom.isShowRealScence = tempuser.isShowRealScence;
						isfind = true;
						break;
					}
				}
			}
			// A room with no stored row is shown (isshow 1), and its default row with picPath null
			// and real-scene 0 is queued for insertion.
			if (isfind == false) {
				temproom.isshow = 1;
				UserandRoomlistnotexit.add(tempUserandRoom);
			}
		}
		//将不存在的写入数据库
		mgr.add(UserandRoomlistnotexit);
		Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TOP reuses an existing HomeActivity in the stack and closes the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭文件流
		try {
			// Each resource is checked for null, since a download may never have started.
			if (out != null)
				out.close();
			// 关闭数据库对象
			if (mgr != null)
				mgr.closeDB();

			// 移除事件回调
			HomeService.homeControlEngine.setOnRemoteDeviceTableDownloadRspListener(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
