/*
 * Shows the hub's software details and offers a firmware upgrade and a factory reset. On creation
 * it registers itself as the engine's info listener and asks for the current version. The engine's
 * answers come back through the OnInforActivityRspListener callbacks, which only post messages to
 * SettingInfo_Handler, so all dialogs, toasts and label updates run on the main thread. An upgrade
 * goes in this order: click, engine request, confirmation prompt, progress dialog, then a close on
 * connection change or a two-minute timeout. A reset clears the local database and room flags
 * before the request is sent.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.Constants;
import com.tordavia.home.comm.msg.CurrentVersionQueryRsp;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.OnInforActivityRspListener;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Takes engine responses through OnInforActivityRspListener and turns each into a handler message,
 * never touching views directly from the callback.
 */
public class SettingInfoActivity extends BaseActivity implements OnInforActivityRspListener {

	public static final int MESSAGE_UPGRADE_START = 0;

	public static final int MESSAGE_UPGRADE_END = 1;

	public static final int MESSAGE_RESET_END = 2;

	public static final int MESSAGE_UPDATE_TEXT = 3;

	public static final int MESSAGE_UPDATE_TIMER = 4;

	/**
	 * 1000 * 120 = 120000 ms, so the upgrade progress dialog is closed with a timeout toast two
	 * minutes after OK is pressed, unless something closes it first.
	 */
	public static final int TIMER = 1000 * 120;

	/**
	 * Non-null only while an upgrade progress dialog is open. MESSAGE_UPGRADE_END and
	 * MESSAGE_UPDATE_TIMER both dismiss it and set it back to null, so whichever arrives first
	 * acts and the other finds null and does nothing.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Static nested handler holding an explicit activity reference; handleMessage branches on
	 * msg.what using the MESSAGE_ constants above.
	 */
	static class SettingInfo_Handler extends Handler {
		private SettingInfoActivity m_SettingInfoActivity;

		SettingInfo_Handler(SettingInfoActivity m_SettingInfoActivity) {
			this.m_SettingInfoActivity = m_SettingInfoActivity;
		}

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == MESSAGE_UPGRADE_START) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						m_SettingInfoActivity, AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage(R.string.system_update);
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								isShow = false;
							}
						});
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								m_SettingInfoActivity.progressDialog = ProgressDialog
										.show(
												m_SettingInfoActivity,
												m_SettingInfoActivity
														.getResources()
														.getString(
																R.string.system_upgrade),
												m_SettingInfoActivity
														.getResources()
														.getString(
																R.string.system_upgradeing),
												true);
								// Queued on this same handler, so onDestroy's
								// removeCallbacksAndMessages also drops a pending timeout.
								sendEmptyMessageDelayed(MESSAGE_UPDATE_TIMER,
										TIMER);
								isShow = false;
							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						isShow = false;
					}
				});
				builder.create();
				// isShow is static, so this guard holds across all instances. A second
				// MESSAGE_UPGRADE_START while the prompt is open shows nothing; either button,
				// cancelling the prompt or destroying the activity clears the flag.
				if (!isShow) {
					isShow = true;
					builder.show();
				}
			} else if (msg.what == MESSAGE_UPGRADE_END) {
				if (m_SettingInfoActivity.progressDialog != null) {
					m_SettingInfoActivity.progressDialog.dismiss();
					m_SettingInfoActivity.progressDialog = null;
				}
			} else if (msg.what == MESSAGE_RESET_END) {
				Toast.makeText(
						m_SettingInfoActivity,
						m_SettingInfoActivity.getResources().getString(
								R.string.system_reset_ok), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == MESSAGE_UPDATE_TEXT) {
				// obj is the response placed on the message by CurrentVersionQuery.
				CurrentVersionQueryRsp result = (CurrentVersionQueryRsp) msg.obj;
				// The version file name is split on underscores and only the fifth field is shown.
				// For "a_b_c_d_e" that is "e"; a name with four or fewer fields leaves the label
				// as it was.
				String[] strarray = result.getSoftwareVersionFileNam()
						.split("_");
				if (strarray.length > 4)
					m_SettingInfoActivity.system_infor_system_soft_version4
							.setText(strarray[4]);
				m_SettingInfoActivity.system_infor_system_soft_version6
						.setText(result.getDeviceMACAddr());
			} else if (msg.what == MESSAGE_UPDATE_TIMER) {
				if (m_SettingInfoActivity.progressDialog != null) {
					m_SettingInfoActivity.progressDialog.dismiss();
					m_SettingInfoActivity.progressDialog = null;
					Toast
							.makeText(
									m_SettingInfoActivity,
									m_SettingInfoActivity
											.getResources()
											.getString(
													R.string.system_upgrade_time_out),
									Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Created in onCreate before the listener is registered, so engine callbacks always find a
	 * handler.
	 */
	SettingInfo_Handler handler;

	private LocalDBManager mgr;
	@ViewInject(id = R.id.system_infor_update)
	TextView system_infor_update;
	@ViewInject(id = R.id.system_infor_rebackup)
	Button system_infor_rebackup;
	@ViewInject(id = R.id.system_infor_system_soft_version2)
	TextView system_infor_system_soft_version2;
	@ViewInject(id = R.id.system_infor_system_soft_version4)
	TextView system_infor_system_soft_version4;
	@ViewInject(id = R.id.system_infor_system_soft_version6)
	TextView system_infor_system_soft_version6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_info);

		// 创建数据库对象
		mgr = new LocalDBManager(this);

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
		txtViewcenter.setText(getResources().getString(R.string.system_info));

		// Must exist before the engine listener is set and before CurrentVersionQueryReq, since
		// responses post through it.
		handler = new SettingInfo_Handler(this);
		findView();
		setListener();
		HomeService.homeControlEngine.setOnInforActivityRspListener(this);
		system_infor_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only sends the request; the confirmation prompt appears later, and only if
				// onUpgradeRsp reports 0.
				HomeService.homeControlEngine.version_upgrade();
			}
		});
		system_infor_system_soft_version6.setFocusableInTouchMode(true);
		system_infor_rebackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SettingInfoActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);
				builder.setCancelable(true)
						.setMessage(R.string.system_rebackup_or_not)
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Deletes every local row first, then resets each
										// in-memory room to shown with the real-scene view off, so
										// the rooms no longer carry user settings.
										mgr.deleteALL();
										for (Room temproom : HomeService.homeControlEngine.rooms) {
											UserandRoom tempUserandRoom = new UserandRoom();
											tempUserandRoom.picPath = null;
											temproom.isshow = 1;
											temproom.isShowRealScence = 0;

										}
										// Both flags, from two different Constants classes, are
										// set before FactoryResetReq so they already hold when the
										// reset response comes back.
										Constants.isrestoreDB = true;
										com.syderix.youwu.common.Constants.isvisableset = true;
										HomeService.homeControlEngine.FactoryResetReq();
										dialog.dismiss();
									}
								}).show();
			}

		});

		system_infor_system_soft_version2
				.setText(R.string.version_name);
		// Sent last, after the listener is registered, so its answer reaches CurrentVersionQuery.
		HomeService.homeControlEngine.CurrentVersionQueryReq();
	}

	/**
	 * Reads this app's own versionName from PackageManager; getPackageInfo throws if the package
	 * cannot be found, hence the throws clause.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager
				.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	protected void onDestroy() {
		// 关闭数据库
		mgr.closeDB();
		// Unregistering and purging queued messages stops later engine callbacks and the pending
		// timeout from reaching a destroyed activity. isShow is cleared because it is static and
		// would otherwise block the prompt in the next instance.
		HomeService.homeControlEngine.setOnInforActivityRspListener(null);
		handler.removeCallbacksAndMessages(null);
		isShow = false;
		super.onDestroy();
	}

	@Override
	public void onUpgradeRsp(int result) {
		// Any non-zero result is ignored, so no prompt appears.
		if (result == 0)
			handler.sendEmptyMessage(MESSAGE_UPGRADE_START);
	}

	@Override
	protected void connectionStateChange(int state) {
		super.connectionStateChange(state);
		// 连接断开或异常时关闭升级进度框
		switch (state) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			handler.sendEmptyMessage(MESSAGE_UPGRADE_END);
		default:

			break;
		}
	}

	@Override
	public void onResetRsp(int result) {
		if (result == 0)
			handler.sendEmptyMessage(MESSAGE_RESET_END);

	}

	@Override
	public void CurrentVersionQuery(CurrentVersionQueryRsp result) {
		// With a total of zero or less nothing is posted and the version and MAC labels keep their
		// initial text.
		if (result.getCurrentVersionTotal() > 0) {
			Message CurrentVersionQuerymsg = handler.obtainMessage();
			CurrentVersionQuerymsg.what = MESSAGE_UPDATE_TEXT;
			CurrentVersionQuerymsg.obj = result;
			handler.sendMessage(CurrentVersionQuerymsg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}

	/**
	 * Static, so one upgrade prompt at a time across every instance of this activity.
	 */
	private static boolean isShow = false;
}
