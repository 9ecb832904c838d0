/*
 * Drives the screen shown while the home service logs in. connectionStateChange maps engine state
 * codes to status text and update dialogs, and on success decides whether to reuse the local
 * database, fetch it by FTP, or pull it shard by shard over the remote link. Status text goes
 * through log(), which posts to LoginProcess_Handler, so logintxt is written from the handler's
 * thread. onCreate runs initFile first, which deletes a stale TEMP.db, sets mExistDB and opens the
 * append stream that OnRemoteReceive fills. Both download paths rename TEMP.db to GBIH.db and call
 * gotoStartHomeActivity; failures go through onBackFun back to the login screen.
 */
package com.syderix.youwu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DevTableDownloadFinishReq;
import com.tordavia.home.comm.msg.FileShard;
import com.tordavia.home.comm.msg.RemoteDeviceTableDownloadRsp;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.OnClientDBUrlBack;
import com.tordavia.home.homeengine.OnServerTypeBack;
import com.tordavia.home.homeengine.ServerType;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.comm.SceneManagerUtil;
import com.tordavia.home.homeengine.ftp.FTPDownload;
import com.tordavia.home.homeengine.ftp.FtpDownloadState;
import com.tordavia.home.homeengine.ftp.OnDownloadStateChange;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.OnRemoteDeviceTableDownloadRspListener;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.ChecksumCRC32;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginProcessActivity extends BaseActivity implements OnRemoteDeviceTableDownloadRspListener {
	@ViewInject(id = R.id.logintxt)
	TextView logintxt;
	BitmapDrawable bitmapDrawable;
	int width;
	int height;
	/**
	 * Created during field initialisation, so its messages run on the thread that constructs the
	 * activity; it keeps a strong reference to this activity.
	 */
	LoginProcess_Handler handler = new LoginProcess_Handler(this);

	public static final int MESSAGE_WHAT_LOG = 0x00;

	public static final int MESSAGE_WHAT_BACK_TO_LOGIN = 0x01;
	public static final int MESSAGE_FALSH_TIMER = 0x02;
	public static final int MESSAGE_CHEACK_DB_DOWNLOAD = 0x03;
	/**
	 * Delay before the login screen reopens, so the failure text in logintxt stays readable for
	 * about 1.5 seconds.
	 */
	public static final int BACK_TO_LOGIN_DELAYMILLIS = 1500;
	private static final String TAG = "LoginProcessActivity";
	/**
	 * Append stream to TEMP.db, opened in initFile only when GBIH.db is missing and stays null
	 * otherwise; OnRemoteReceive writes shards into it and onDestroy closes it.
	 */
	private FileOutputStream out;
	private Context mContext;
	private Toast mToast;
	/**
	 * Stays -1 until a RemoteDeviceTableDownloadRsp with result code 0 stores the server's CRC;
	 * OnDevTableDownloadFinishReq compares the local checksum against it.
	 */
	private int CRCResult = -1;

	/**
	 * Set by initFile when GBIH.db already exists; on a remote login it decides between reusing
	 * that file and requesting a new one.
	 */
	private boolean mExistDB = false;
	private LocalDBManager mgr;

	@Override
	protected void connectionStateChange(int state) {
		super.connectionStateChange(state);
		switch (state) {
		case 0:
			log("连接中");
			break;
		case 1:
			log("连接成功");
			break;
		case 3:
			log("宅内登录用户名或者密码");
			break;
		case 4:
			log("远程登录用户名或者密码不正确");
			stopHomeService();
			handler.sendEmptyMessageDelayed(MESSAGE_WHAT_BACK_TO_LOGIN, BACK_TO_LOGIN_DELAYMILLIS);
			break;
		case 5:
			log("登录成功");
			// A manual login saves the credentials and clears local scene info first. In home, the
			// server type and database URL are always fetched again. Remotely with IpFlag set, an
			// existing database goes straight to HomeActivity and a missing one is requested as a
			// remote table transfer; without IpFlag the URL and FTP path is used.
			if (!Constants.isAtuologin) {
				initUserInfoBean();
				userInfoBean.m_save_user_name = EngineConstants.currentUserName;
				userInfoBean.m_save_user_passwd = EngineConstants.currentUserpasswd;
				saveUserInfoBean(userInfoBean);
				SceneManagerUtil.clearAllSceneLocalInfo(mContext);
				if (EngineConstants.isInHome) {
					findoutServerType();
					findoutClientDBUrl();
				} else {
					if (mExistDB) {

						if (EngineConstants.IpFlag) {
							gotoStartHomeActivity();
						} else {
							findoutServerType();
							findoutClientDBUrl();
						}
					} else {
						if (EngineConstants.IpFlag) {
							RemoteDeviceTableDownloadReq();

						} else {
							findoutServerType();
							findoutClientDBUrl();
						}
					}
				}

			} else {
				// An automatic remote login must pass LockActivity first; onActivityResult then
				// makes the same database choice as a manual remote login.
				if (EngineConstants.isInHome) {
					findoutServerType();
					findoutClientDBUrl();

				} else {
					Intent intent = new Intent(LoginProcessActivity.this, LockActivity.class);
					intent.putExtra("PASS_DATE_TO_LOCK_SETP", LockActivity.FROM_LOGIN);
					startActivityForResult(intent, 0);
				}

			}
			break;
		case 6:
			log("无法广播到设备");
			break;
		case 7:
			log("无法找到远程服务器IP");
			stopHomeService();
			handler.sendEmptyMessageDelayed(MESSAGE_WHAT_BACK_TO_LOGIN, BACK_TO_LOGIN_DELAYMILLIS);
			break;

		case 8:
			// 有新版本显示新版本,可以忽略
			String[] all_has_new_version_items = getResources().getStringArray(
					R.array.all_has_new_version_items);
			// The item at index 0 leads to the store prompt and any other to the update-page
			// prompt. Every route out of these dialogs calls connectionStateChange(5), so an
			// optional update never blocks login.
			new AlertDialog.Builder(LoginProcessActivity.this).setCancelable(true)
					.setTitle(R.string.all_has_new_version).
					setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							connectionStateChange(5);
						}
					}).
					// Back or a tap outside cancels the prompt, and login continues as on the button.
					setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							connectionStateChange(5);
						}
					}).
					setItems(all_has_new_version_items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								new AlertDialog.Builder(LoginProcessActivity.this).setCancelable(false)
										.setTitle(R.string.please_goto_the_store).setMessage(R.string.please_goto_the_store).
										setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												connectionStateChange(5);
											}
										}).
										show();
							} else {
								new AlertDialog.Builder(LoginProcessActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
										.setTitle(R.string.find_new_update).setMessage(R.string.please_goto_update_page).
										setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												connectionStateChange(5);
											}
										}).
										show();
							}
						}
					}).show();
			break;
		case 9:
			// 必须跳转到应用市场更新
			new AlertDialog.Builder(LoginProcessActivity.this).setCancelable(false)
					.setTitle(R.string.please_goto_the_store).setMessage(R.string.please_goto_the_store).
					setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							connectionStateChange(5);
						}
					}).
					show();
			break;
		case 10:
			// 可以跳转到官方网站更新
			new AlertDialog.Builder(LoginProcessActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
					.setTitle(R.string.find_new_update).setMessage(R.string.please_goto_update_page).
					setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							connectionStateChange(5);
						}
					}).
					show();

			break;
		case 11:
			// 版本号：必须强制下载更新
			new AlertDialog.Builder(LoginProcessActivity.this).setCancelable(false)
					.setTitle(R.string.please_update_the_software_compulsory).setMessage(R.string.please_update_the_software_compulsory).
					setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						// A compulsory update has no way to continue; confirming stops the service
						// and schedules the return to login.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							stopHomeService();
							handler.sendEmptyMessageDelayed(MESSAGE_WHAT_BACK_TO_LOGIN, BACK_TO_LOGIN_DELAYMILLIS);
						}
					}).
					show();
			break;
		}
	}

	private void stopHomeService() {
		Intent homeServiceintent = new Intent(LoginProcessActivity.this, HomeService.class);
		stopService(homeServiceintent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as leaving the lock screen, finishes this activity
		// without logging in.
		if (resultCode == RESULT_OK) {
			if (EngineConstants.IpFlag) {
				if (mExistDB) {
					gotoStartHomeActivity();
				} else {
					RemoteDeviceTableDownloadReq();
				}
			} else {
				findoutServerType();
				findoutClientDBUrl();
			}

		} else {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查找数据库的地址
	 */
	private void findoutClientDBUrl() {
		// The URL arrives later through the callback; a return value of -1 means the request
		// failed at once.
		int error = HomeService.homeControlEngine.requestClientDBUrl(new OnClientDBUrlBack() {
			@Override
			public void onError() {
				showTip("数据库地址查找失败");
				onBackFun();
			}

			@Override
			public void onClientDBUrlBack(String DBUrl) {
				Pattern p = Pattern.compile("([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])");

				Matcher m = p.matcher(DBUrl);
				if (EngineConstants.isInHome) {
					if (!DBUrl.contains(EngineConstants.serverIP)) {
						// Only the in-home branch updates AVServerIPDefault, and only when the
						// reported URL holds a different address.
						Constants.AVServerIPDefault = EngineConstants.serverIP;
						// The break makes this loop act as an if, so only the first address found
						// is used; String.replace still swaps every occurrence of that exact text.
						while (m.find()) {
							String strip = m.group();
							DBUrl = DBUrl.replace(strip, EngineConstants.serverIP);
							break;
						}
					}
				} else {
					if (!DBUrl.contains(EngineConstants.remoteIP)) {
						while (m.find()) {
							String strip = m.group();
							DBUrl = DBUrl.replace(strip, EngineConstants.remoteIP);
							break;
						}
					}
				}

				startToDownloadDB(DBUrl);
			}
		});

		// One second after each request the handler checks whether a URL reply arrived and, if
		// not, calls this method again. This repeats every second until the engine reports a reply
		// or onStop clears the queue, and it is posted even when the request fails at once.
		handler.sendEmptyMessageDelayed(MESSAGE_CHEACK_DB_DOWNLOAD, 1000);

		if (-1 == error) {
			showTip("网络断线");
			onBackFun();
		}
	}

	protected void startToDownloadDB(String DBUrl) {
		// Sets the engine's database path before the download, so the engine uses GBIH.db once
		// TEMP.db is renamed.
		HomeService.homeControlEngine.setDBName(getFilesDir().getPath() + "/GBIH.db");

		FTPDownload ftpdownload = new FTPDownload();
		if (ftpdownload.parselStrElem(DBUrl)) {
			String localFile = getFilesDir().getPath() + "/TEMP.db";
			// Downloads into TEMP.db and renames it only on DOWNLOAD_END, so GBIH.db receives only
			// a finished file. Connect, login and download failures show a tip and return to
			// login; any other state is just logged.
			ftpdownload.downloadFile(localFile, 2, new OnDownloadStateChange() {
				@Override
				public void onDownloadStateChange(FtpDownloadState ftpdownloadstate) {
					if (ftpdownloadstate == FtpDownloadState.DOWNLOAD_END) {
						log("初始化数据中");
						File file = new File(getFilesDir().getPath() + "/TEMP.db");
						file.renameTo(new File(getFilesDir().getPath() + "/GBIH.db"));
						gotoStartHomeActivity();
					} else if (ftpdownloadstate == FtpDownloadState.CONNECT_FAILD ||
							ftpdownloadstate == FtpDownloadState.DOWNLOAD_FAILD ||
							ftpdownloadstate == FtpDownloadState.LOG_FAILD) {
						showTip("数据库下载错误");
						onBackFun();
					} else {
						log("数据库下载" + ftpdownloadstate);
					}
				}
			});
		}
	}

	/**
	 * 进入HomeActivity
	 */
	private void gotoStartHomeActivity() {
		// 更新房间信息
		HomeService.homeControlEngine.initRoomsAndScene(this);
		// 更新感应设备信息
		HomeService.homeControlEngine.initAlarmDevices(this);
		// 判断房间在数据库中是否存在如果不存在则添加
		List<UserandRoom> UserandRoomlist = mgr.querybyuser(EngineConstants.currentUserName);
		// Collects the engine rooms that have no saved row for the current user; they are inserted
		// together after the loop.
		List<UserandRoom> UserandRoomlistnotexit = new ArrayList<UserandRoom>();
		// A room takes isshow, background path and real-scene flag from the first saved row whose
		// roomname equals its name. An unmatched room is shown and gets a default row. Example:
		// rooms Kitchen and Hall with one saved Kitchen row where isshow is 0 leave Kitchen
		// hidden, show Hall, and add a Hall row.
		for (Room temproom : HomeService.homeControlEngine.rooms) {
			UserandRoom tempUserandRoom = new UserandRoom();
			tempUserandRoom.username = EngineConstants.currentUserName;
			tempUserandRoom.roomname = temproom.name;
			tempUserandRoom.picPath = null;
			tempUserandRoom.isshow = 1;
			tempUserandRoom.isShowRealScence = 0;

			boolean isfind = false;
			if (UserandRoomlist != null) {
				Iterator<UserandRoom> iterator = UserandRoomlist.iterator();
				while (iterator.hasNext()) {
					UserandRoom tempuser = iterator.next();
					if (tempuser.roomname.equals(temproom.name)) {
						temproom.isshow = tempuser.isshow;
						temproom.CustomBackgroundPath = tempuser.picPath;
						temproom.isShowRealScence = tempuser.isShowRealScence;
						isfind = true;
						break;
					}
				}
			}
			if (!isfind) {
				temproom.isshow = 1;
				UserandRoomlistnotexit.add(tempUserandRoom);
			}
		}
		// mgr.add is called even when every room was found and the list is empty.
		mgr.add(UserandRoomlistnotexit);
		Intent intent = new Intent(LoginProcessActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 查找服务器的类型
	 */
	private void findoutServerType() {
		HomeService.homeControlEngine.requestServerType(new OnServerTypeBack() {
			@Override
			public void onServerTypeBack(ServerType servertype) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A static nested class, so it holds the activity only through this explicit field.
	 */
	static class LoginProcess_Handler extends Handler {
		private LoginProcessActivity m_LoginProcessActivity;

		LoginProcess_Handler(LoginProcessActivity loginprocessactivity) {
			m_LoginProcessActivity = loginprocessactivity;
		}

		public void handleMessage(android.os.Message msg) {
			if (msg.what == MESSAGE_WHAT_LOG) {
				// setText replaces the previous status, so only the latest message is shown.
				m_LoginProcessActivity.logintxt.setText(msg.obj.toString() + "\r\n");
			} else if (msg.what == MESSAGE_WHAT_BACK_TO_LOGIN) {
				Intent intent = new Intent(m_LoginProcessActivity, SmartHomeHAS2.class);
				Bundle b = new Bundle();
				b.putInt("BACK_METHOD", Constants.BACK_METHOD_LOGINPROCESS);
				intent.putExtras(b);
				m_LoginProcessActivity.startActivity(intent);
				m_LoginProcessActivity.finish();
			} else if (msg.what == MESSAGE_FALSH_TIMER) {

			} else if (msg.what == MESSAGE_CHEACK_DB_DOWNLOAD) {
				// A value of 0 is taken to mean no URL reply has come yet, which triggers another
				// request and another one-second check.
				if (HomeService.homeControlEngine.intonClientDBUrlBack == 0) {
					m_LoginProcessActivity.log("数据库查找失败 重试");
					m_LoginProcessActivity.findoutClientDBUrl();
				}
			}
		}

	}

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_process);
		mContext = this;
		// A single Toast is reused, so a new tip replaces the current text instead of queuing
		// behind it.
		mToast = Toast.makeText( getApplicationContext(),"",Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);

		mgr =
			new LocalDBManager(this);
		// Registers before initFile runs; the shard and finish callbacks depend on the stream and
		// file it prepares.
		HomeService.homeControlEngine.setOnRemoteDeviceTableDownloadRspListener( this);
		initFile();
	}

	private void initFile() {
		HomeService.homeControlEngine.setDBName(getFilesDir().getPath() + "/GBIH.db");

		File file = new File(getFilesDir().getPath() + "/GBIH.db");
		File tempfile = new File(getFilesDir().getPath() + "/TEMP.db");
		// Deletes a TEMP.db left over from an interrupted download, so appended shards and the CRC
		// start from an empty file.
		if (tempfile.exists()) {
			tempfile.delete();
			Log.i(TAG, "delete temp file");
		}

		if (!file.exists()) {
			Log.e(TAG, "file not exists");
			try {
				// MODE_APPEND makes shards from OnRemoteReceive accumulate in arrival order; an
				// exception here is only printed and leaves out null.
				out = openFileOutput("TEMP.db", Context.MODE_APPEND);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "file exists");
			mExistDB = true;
		}
	}

	@Override
	protected void onStop() {
		// Dropping every pending message ends the one-second database URL retry loop and any
		// delayed return to login.
		this.handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler's branch for this message has an empty body.
		handler.sendEmptyMessage(MESSAGE_FALSH_TIMER);
	}

	@Override
	public void onBackPressed() {
		onBackFun();
	}

	/**
	 * Stops HomeService and clears the task, so the login screen becomes the only activity, opened
	 * with BACK_METHOD_LOGINPROCESS.
	 */
	private void onBackFun() {
		stopHomeService();
		Intent intent = new Intent(LoginProcessActivity.this, SmartHomeHAS2.class);
		Bundle b = new Bundle();
		b.putInt("BACK_METHOD", Constants.BACK_METHOD_LOGINPROCESS);
		intent.putExtras(b);
		// NEW_TASK with CLEAR_TASK removes this activity and everything below it before the login
		// screen starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

	}

	public void log(String text) {
		Message msg = Message.obtain();
		msg.what = MESSAGE_WHAT_LOG;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	private void showTip(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}

    private void RemoteDeviceTableDownloadReq(){
    	// Starts the remote device table transfer; the CRC, the file shards and the finish notice
    	// come back through the listener methods below.
    	HomeService.homeControlEngine.DefaultReq(5889);
    }
	@Override
	public void OnRemoteDeviceTableDownloadRsp(
			RemoteDeviceTableDownloadRsp response) {
		// A non-zero result code leaves CRCResult at -1.
		if (response.getResultCode() == 0) {
			CRCResult = response.getCRC();
			 }
	}
    
	@Override
	public void OnRemoteReceive(byte[] data) {
		try {
			// Each payload is parsed as a FileShard and its message bytes are appended to TEMP.db.
			// An exception is only printed, so a lost shard shows up later as a CRC mismatch.
			FileShard shard = new FileShard(data);
			out.write(shard.getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void OnDevTableDownloadFinishReq(
			DevTableDownloadFinishReq response) {
		if (response.getResultCode() == 0) {
			// Checksums the whole TEMP.db and casts it to int to compare with CRCResult. A match
			// renames the file to GBIH.db and opens HomeActivity; a mismatch or a non-zero result
			// code shows an error and returns to login.
			int crc = (int) ChecksumCRC32.doChecksum(getFilesDir()
					.getPath() + "/TEMP.db");
			Log.i(TAG, "CRC Check Result" + crc);
			if (crc == CRCResult) {
				File file = new File(getFilesDir().getPath() + "/TEMP.db");
				file.renameTo(new File(getFilesDir().getPath() + "/GBIH.db"));
				gotoStartHomeActivity();
			}else{
				showTip("数据库下载错误");
				onBackFun();
			}
		}else{
			showTip("数据库下载错误");
			onBackFun();
		}
	}
}
