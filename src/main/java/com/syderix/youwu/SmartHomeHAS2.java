/*
 * Runs the login screen: it checks or reuses saved credentials, starts HomeService and reacts to
 * the connection states that the service reports through connectionStateChange. After a successful
 * login it gets the device database in one of two ways: a URL fetched by FTP, or shards pushed by
 * the engine into TEMP.db, whose CRC32 must match the value from the table download response.
 * Either way TEMP.db is then renamed to GBIH.db. The engine and FTP callbacks report progress by
 * posting message codes to SmartHomeHAS_Handler, which updates the wait dialog, merges per-user
 * room settings and opens HomeActivity. The fields mLoginCancle, mExistDB, out and CRCResult carry
 * state between these steps, and initFile must run before shards arrive so that out is open.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tordavia.home.comm.Constants;
import com.tordavia.home.comm.msg.DevTableDownloadFinishReq;
import com.tordavia.home.comm.msg.FileShard;
import com.tordavia.home.comm.msg.RemoteDeviceTableDownloadRsp;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.LanServerInfoReceiveError;
import com.tordavia.home.homeengine.LanServerInfoReceiverListener;
import com.tordavia.home.homeengine.OnClientDBUrlBack;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.comm.SceneManagerUtil;
import com.tordavia.home.homeengine.ftp.FTPDownload;
import com.tordavia.home.homeengine.ftp.FtpDownloadState;
import com.tordavia.home.homeengine.ftp.OnDownloadStateChange;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.OnRemoteDeviceTableDownloadRspListener;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.ChecksumCRC32;
import com.syderix.youwu.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.tsz.afinal.annotation.view.ViewInject;

public class SmartHomeHAS2 extends BaseActivity implements View.OnClickListener,LanServerInfoReceiverListener,OnRemoteDeviceTableDownloadRspListener
{
	/**
	 * Wait dialog for the server IP search started by the register button; it is separate from
	 * mProgressDialog, which covers login and database download.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Message codes handled by SmartHomeHAS_Handler; the first three answer the server IP search,
	 * the rest drive the login and database steps.
	 */
	public static final int MESSAGE_FIND_SERVER_IP_START=0;
	public static final int MESSAGE_FIND_SERVER_IP_FAIL=1;
	public static final int MESSAGE_FIND_SERVER_IP_OK=2;
	private static final int MSG_INIT_DATA = 3;
	private static final int MSG_INIT_SUCCESS = 4;
	private static final int MSG_DOWNLOAD_DB = 5;
	private static final int MSG_DOWNLOAD_DB_ERROR = 6;
	@ViewInject(id = R.id.login_Lgbtn)
	Button btnlogin_Lgbtn;
	@ViewInject(id = R.id.login_username)
	EditText username;
	@ViewInject(id = R.id.password)
	EditText password;
	@ViewInject(id=R.id.login_forget_passwd)
	Button login_forget_passwd;
	@ViewInject(id=R.id.login_regest_passwd)
	Button login_regest_passwd;
	private ProgressDialog mProgressDialog;
	protected ListView modeListView;
	SmartHomeHAS_Handler handler;
	
	private Context mContext;
	private Intent serviceintent;
	/**
	 * Set true when the user cancels the login dialog, so that late MSG_INIT_DATA or
	 * CONNECT_LOG_SUCCESS events do not carry the login on.
	 */
	private boolean mLoginCancle;
	/**
	 * Append stream to TEMP.db, opened by initFile only when GBIH.db is absent; OnRemoteReceive
	 * writes each received shard into it.
	 */
	private FileOutputStream out;
	
	/**
	 * Holds -1 until a table download response with result code 0 stores the server's CRC, which
	 * OnDevTableDownloadFinishReq compares against.
	 */
	private int CRCResult = -1;
	private LocalDBManager mgr;
	/**
	 * True when GBIH.db already existed at initFile time, which lets the login path go straight to
	 * MSG_INIT_DATA instead of downloading.
	 */
	private boolean mExistDB = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_home);
		
		initUI();
			
		// initUI must run first because it assigns mContext, which this call reads.
		Constants.VERSION_NAME=(Utils.getVersionName(mContext));
		
		// With no stored lock pattern the lock setup screen is opened instead, and none of the
		// login start-up below runs.
		String lockPattenString = getSharedPreferences("LOCK", Context.MODE_PRIVATE).getString("LOCK_KEY", null);
		if(lockPattenString==null){
			Intent intent = new Intent(this, LockSetupActivity.class);
			startActivity(intent);
		}else{//init data
			initUserInfoBean();
			serviceintent=new Intent(this,HomeService.class);
			
			// The BACK_METHOD extra says how the user reached this screen and defaults to a normal
			// start.
			int backMethod = getIntent().getIntExtra("BACK_METHOD", com.syderix.youwu.common.Constants.BACK_METHOD_NORMAL);
			EngineConstants.isInHome=true;
			EngineConstants.isLogInokonce=false;
			switch (backMethod) {
			case com.syderix.youwu.common.Constants.BACK_METHOD_LOGINPROCESS:
			{
			}
			break;
			case com.syderix.youwu.common.Constants.BACK_METHOD_NORMAL:
			{
				EngineConstants.currentUserName=userInfoBean.m_save_user_name;
				EngineConstants.currentUserpasswd=userInfoBean.m_save_user_passwd;
				// Auto login runs only when both saved values are non-empty; the saved password is
				// already the MD5 hash written after an earlier manual login, so login(true) uses
				// it without hashing again.
				if(EngineConstants.currentUserName!=null && EngineConstants.currentUserpasswd!=null
						&& !EngineConstants.currentUserName.isEmpty() && !EngineConstants.currentUserpasswd.isEmpty())
				{
					login(true);
				}
			}
			break;
			case com.syderix.youwu.common.Constants.BACK_METHOD_LOCK_SETUP_ACTIVITY:
			{
			}
			break;
			case com.syderix.youwu.common.Constants.BACK_METHOD_SYSTEMSETTING_HOME:
			{
				// Blanking the saved credentials stops the next normal start from logging in
				// automatically.
				userInfoBean.m_save_user_name="";
				userInfoBean.m_save_user_passwd="";
				saveUserInfoBean(userInfoBean);
			}
			break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// HomeService is stopped only when no login is in progress, that is, when the wait dialog
		// is not showing.
		if(!mProgressDialog.isShowing())
		{
			if(serviceintent!=null)
			{
				stopService(serviceintent);
			}
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the LockActivity started after an automatic remote login. OK with IpFlag set
		// either goes to MSG_INIT_DATA for an existing database or requests the table download; OK
		// without IpFlag fetches the database URL; any other result closes the screen.
		if(resultCode == RESULT_OK)
		{
			if(EngineConstants.IpFlag)
			{
				if(mExistDB)
				{
					handler.sendEmptyMessage(MSG_INIT_DATA);
				}else{
					handler.sendEmptyMessage(MSG_DOWNLOAD_DB);
					HomeService.homeControlEngine.DefaultReq(0x1701);
				}
			}else{
				findoutClientDBUrl();
			}
		}else{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	private void initUI() {
		// mContext and mgr are assigned before any listener below can use them.
		mContext=this;
		mgr = new LocalDBManager(this);
		// Registers this activity for the server IP lookup results (onReceive/onError) and the
		// table download callbacks.
		HomeService.homeControlEngine.setgetLanServerInfoReceiverListener(this);
		handler= new SmartHomeHAS_Handler(this);  //接受服务器IP返回消息
		login_regest_passwd.setOnClickListener(this);
		/*
		 * 弹出等待框
		 */
		mProgressDialog = new ProgressDialog(mContext,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		HomeService.homeControlEngine.setOnRemoteDeviceTableDownloadRspListener(this);
		
		btnlogin_Lgbtn.setOnClickListener(this);
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Removes every character outside ASCII letters and digits and trims the rest, showing
			// a toast once if anything was removed; for example, "ab_c 1" becomes "abc1".
			public String stringFilter(String str)throws PatternSyntaxException {       
					String regEx = "[^a-zA-Z0-9]";                    
					Pattern p = Pattern.compile(regEx);     
					// 这里把想要替换的字符串传进来就可以了     
					Matcher m = p.matcher(str);     
					// 这里str就是要替换的字符串   
					if(m.find())
					{
						Toast toast= Toast.makeText(mContext, "用户名仅接受英文或者数字", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					return m.replaceAll("").trim();
			}	

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText re-enters onTextChanged, but the second pass finds nothing to strip, so
				// the equality check ends the loop; the cursor is moved to the end of the filtered
				// text.
				String editable = username.getText().toString();
				String str = stringFilter(editable.toString());
				if(!editable.equals(str)){
					username.setText(str);
					username.setSelection(str.length());
				}			
			}
		}); 	
		
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the login wait clears the password, blocks later login steps through
				// mLoginCancle and stops HomeService.
				password.setText("");
				mLoginCancle = true;
				if(serviceintent!=null)
				{
					stopService(serviceintent);
				}
			}
		});
	}	
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_Lgbtn:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(password.getWindowToken(), 0); 
			
			login(false);
			break;
			
		case R.id.login_regest_passwd:
			// Registration first looks up the server IP; RegisteredUserActivity opens only after
			// onReceive reports success.
			handler.sendEmptyMessage(MESSAGE_FIND_SERVER_IP_START);
			break;
			
		default:
			break;
		}
	}
	/*
	 * 登陆操作：手动登陆时先进行不为空的判断，自动登陆时使用保存的用户信息，
	 * 然后显示等待框并启动HomeService
	 */
	private void login(boolean isAtun) 
	{
		// mLoginCancle is reset so that a cancel from an earlier attempt does not block this one.
		mLoginCancle = false;
		if(!isAtun){
			String name = username.getText().toString().trim();
			String pwd = password.getText().toString().trim();

			if (name == null || name.equals("")) {
				username.setError(getText(R.string.username_null_error));
				return;
			}

			if (pwd == null || pwd.equals("")) {
				password.setError(getText(R.string.password_null_error));
				return;
			}
			// Only the MD5 hash is kept, and that hash is what CONNECT_LOG_SUCCESS later saves as
			// the user's password.
			EngineConstants.currentUserpasswd = Utils.MD5(pwd);
			EngineConstants.currentUserName = name;
			com.syderix.youwu.common.Constants.isAtuologin = false;
		}else{
			username.setText(EngineConstants.currentUserName);
			// Auto login shows placeholder asterisks because only the hash is held.
			password.setText("******");
			com.syderix.youwu.common.Constants.isAtuologin = true;
		}
		
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.login_inprogress));		
		mProgressDialog.show();
		mProgressDialog.setCanceledOnTouchOutside(false);
		mLoginCancle = false;
		saveUserInfoBean(userInfoBean);

		Intent service = new Intent(this, HomeService.class);
		startService(service);
		// Prepares TEMP.db after HomeService starts, so a shard download that follows login has a
		// fresh file to append to.
		initFile();
	}

	
	/**
	 * Static handler holding the activity explicitly; it is created in initUI on the main thread,
	 * so every message code runs there and may update the dialogs and views.
	 */
	static class SmartHomeHAS_Handler extends Handler 
	{
		private SmartHomeHAS2 m_SmartHomeHASActivity;
		SmartHomeHAS_Handler(SmartHomeHAS2 activity)
		{
        	m_SmartHomeHASActivity=activity;
        }
		
		@Override
		public void handleMessage(Message msg)
		{					
            if(msg.what==MESSAGE_FIND_SERVER_IP_START)
            {         	
            	// getServerIp runs on its own thread; its outcome comes back through onReceive or
            	// onError, which post the OK or FAIL codes.
            	Thread timerurl = new Thread(new Runnable()  
    			{
    				@Override  
    				public void run() 
    				{  
    					HomeService.homeControlEngine.getServerIp();
    				}  
    			});  
            	timerurl.start();
            	m_SmartHomeHASActivity.progressDialog = new ProgressDialog(m_SmartHomeHASActivity,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            	m_SmartHomeHASActivity.progressDialog.setMessage(m_SmartHomeHASActivity.getResources().getString(R.string.find_ip));
        		m_SmartHomeHASActivity.progressDialog.show(); 
            }else if(msg.what==MESSAGE_FIND_SERVER_IP_OK)
            {
            	if(m_SmartHomeHASActivity.progressDialog!=null)
        		{
            		m_SmartHomeHASActivity.progressDialog.dismiss();
        		}
            	Intent intent = new Intent(m_SmartHomeHASActivity,RegisteredUserActivity.class);
            	m_SmartHomeHASActivity.startActivity(intent);
            }else if(msg.what==MESSAGE_FIND_SERVER_IP_FAIL)
            {
            	if(m_SmartHomeHASActivity.progressDialog!=null)
        		{
            		m_SmartHomeHASActivity.progressDialog.dismiss();
        		}
            	 Toast.makeText(m_SmartHomeHASActivity, m_SmartHomeHASActivity.getResources().getString(R.string.find_ip_fail), Toast.LENGTH_SHORT).show();
            }else if(msg.what==MSG_INIT_DATA)
            {
            	// A cancelled login skips room set-up entirely.
            	if(!m_SmartHomeHASActivity.mLoginCancle)
            	{
            		m_SmartHomeHASActivity.mProgressDialog.setMessage(m_SmartHomeHASActivity.getString(R.string.init_data));
            		m_SmartHomeHASActivity.gotoStartHomeActivity();
            	}
            	
            }else if(msg.what == MSG_INIT_SUCCESS)
            {
            	m_SmartHomeHASActivity.mProgressDialog.dismiss();
            	Intent intent = new Intent(m_SmartHomeHASActivity,HomeActivity.class);
            	m_SmartHomeHASActivity.startActivity(intent);
            	// Finishing removes the login screen, so Back from HomeActivity does not return to
            	// it.
            	m_SmartHomeHASActivity.finish();
            }else if(msg.what == MSG_DOWNLOAD_DB)
            {
            	m_SmartHomeHASActivity.mProgressDialog.setMessage(m_SmartHomeHASActivity.getString(R.string.download_db));	           	
            }else if(msg.what == MSG_DOWNLOAD_DB_ERROR)
            {
            	m_SmartHomeHASActivity.mProgressDialog.dismiss();
            	// A failed download also clears the password, the same as a cancelled login.
            	m_SmartHomeHASActivity.password.setText("");
            	 Toast.makeText(m_SmartHomeHASActivity, m_SmartHomeHASActivity.getResources().getString(R.string.db_down_error), Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	@Override
	public void onReceive() 
	{
		handler.sendEmptyMessage(MESSAGE_FIND_SERVER_IP_OK);
	}

	@Override
	public void onError(LanServerInfoReceiveError errorCode) {
		handler.sendEmptyMessage(MESSAGE_FIND_SERVER_IP_FAIL);
	}

	private void initFile()
	{
		// Closes a stream left over from an earlier login attempt before a new one is opened.
		if(out != null)
		{
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			out = null;
		}
		HomeService.homeControlEngine.setDBName(getFilesDir().getPath()+"/GBIH.db");
		
		File file = new File(getFilesDir().getPath()+"/GBIH.db");
		File tempfile = new File(getFilesDir().getPath()+"/TEMP.db");
		// A leftover TEMP.db is deleted so that the append stream below starts from an empty file.
		if(tempfile.exists())
		{
			tempfile.delete();
			Log.i(TAG, "delete temp file");
		}
		
		if(!file.exists())
		{
			Log.e(TAG, "file not exists");
			try {
				// Append mode keeps the shards in the order they arrive.
				out = this.openFileOutput("TEMP.db", Context.MODE_APPEND);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.i(TAG, "file exists");
			mExistDB = true;
		}
	}
	
	/**
	 * Handles connection states from HomeService. After a manual login it saves the credentials,
	 * clears local scene data and picks the next step: in home it fetches the URL; away with
	 * IpFlag it starts room set-up for an existing database or requests the table download for a
	 * missing one; away without IpFlag it fetches the URL. After an auto login away from home it
	 * requires the lock screen first.
	 */
	protected void connectionStateChange(int state) 
	{
		super.connectionStateChange(state);
		switch (state) {
			case HomeService.CONNECT_LOG_SUCCESS:
			{
				if(!mLoginCancle)
				{
					mProgressDialog.setMessage(getString(R.string.login_suc));
					if(!com.syderix.youwu.common.Constants.isAtuologin)
					{
						initUserInfoBean();
						userInfoBean.m_save_user_name=EngineConstants.currentUserName;
						userInfoBean.m_save_user_passwd=EngineConstants.currentUserpasswd;
						saveUserInfoBean(userInfoBean);
						SceneManagerUtil.clearAllSceneLocalInfo(mContext);
						if(EngineConstants.isInHome)
						{
							findoutClientDBUrl();
						}else{
							if(mExistDB)
							{
								if(EngineConstants.IpFlag)
								{
									handler.sendEmptyMessage(MSG_INIT_DATA);
								}else{
									findoutClientDBUrl();
								}
							}else{
								if(EngineConstants.IpFlag)
								{
									HomeService.homeControlEngine.DefaultReq(0x1701);
								}else{
									findoutClientDBUrl();
								}
							}
						}						
					}
					else				
					{
						if(EngineConstants.isInHome){
							findoutClientDBUrl();
						}else{
							Intent intent = new Intent(SmartHomeHAS2.this, LockActivity.class);
							intent.putExtra("PASS_DATE_TO_LOCK_SETP", LockActivity.FROM_LOGIN);
							startActivityForResult(intent,0);
						}
					}
				}
			}
			break;
			case HomeService.CONNECT_FAIL_REMOTE:
			{	
				// cancel, unlike dismiss, fires the dialog's OnCancelListener, so a remote failure
				// also clears the password, sets mLoginCancle and stops HomeService.
				mProgressDialog.cancel();
				Toast.makeText(mContext, R.string.connecting_server_fail, Toast.LENGTH_SHORT).show();
			}
			break;
			case HomeService.FORCE_CLIENT_SERVER_UPDATE:
			{
				 // Every update prompt here ends by calling this method again with
				 // CONNECT_LOG_SUCCESS, so acknowledging it resumes the normal login path.
				 final String[] all_has_new_version_items = getResources().getStringArray(R.array.all_has_new_version_items);
				 new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				    .setCancelable(true).setTitle(R.string.all_has_new_version)
				     .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
						}
					})
				     // Back or a tap outside cancels the prompt, and login continues as on the button.
				     .setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
						}
					})
				     .setItems(all_has_new_version_items,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 leads to the store prompt and every other item to the update
							// page prompt; both resume login once confirmed.
							if(which==0)
							{
								new AlertDialog.Builder(mContext)
								.setCancelable(false).setTitle(R.string.please_goto_the_store)
							     .setMessage(R.string.please_goto_the_store)
							     .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
									}
								})
							     .show();
							}else{
								new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
								.setCancelable(false).setTitle(R.string.find_new_update)
							     .setMessage(R.string.please_goto_update_page)
							     .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
									}
								})
							     .show();
							}
						}
					})
				     .show();
			}
			break;
			case HomeService.CLIENT_NEED_UPDATE:
			{
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			    .setCancelable(false).setTitle(R.string.please_goto_the_store)
			     .setMessage(R.string.please_goto_the_store)
			     .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
					}
				})
			     .show();
			}
			break;
			case HomeService.SERVER_NEED_UPDATE:
			{
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			    .setCancelable(false).setTitle(R.string.find_new_update)
			     .setMessage(R.string.please_goto_update_page)
			     .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						connectionStateChange(HomeService.CONNECT_LOG_SUCCESS);
					}
				})
			     .show();
			}
			break;
			case HomeService.Compulsory_ALL_UPDATE:
			{
				// Unlike the other prompts, confirming this one does not resume login; it only
				// stops HomeService.
				new AlertDialog.Builder(this)
			    .setCancelable(false).setTitle(R.string.please_update_the_software_compulsory)
			     .setMessage(R.string.please_update_the_software_compulsory)
			     .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(serviceintent!=null)
						{
							stopService(serviceintent);
						}
					}
				})
			     .show();
			}
			break;
		}
	}
	/**
	 * A download starts only when parselStrElem accepts the URL; the file goes to TEMP.db and
	 * becomes GBIH.db on success.
	 */
	protected void startToDownloadDB(String strurl) 
	{
		HomeService.homeControlEngine.setDBName(getFilesDir().getPath()+"/GBIH.db");
		
		FTPDownload ftpdownload = new FTPDownload();
		if(ftpdownload.parselStrElem(strurl))
		{
			String localDirPath =getFilesDir().getPath()+"/TEMP.db";
			int download_style = 2;
			ftpdownload.downloadFile(localDirPath, download_style, new OnDownloadStateChange() {
				
				@Override
				public void onDownloadStateChange(FtpDownloadState state_id) 
				{
					// DOWNLOAD_END renames the file and starts room set-up, the three failure
					// states report an error, and any other state reposts MSG_DOWNLOAD_DB so the
					// dialog keeps its download text.
					if(state_id == FtpDownloadState.DOWNLOAD_END)
					{
						File file = new File(getFilesDir().getPath()+"/TEMP.db");
						file.renameTo(new File(getFilesDir().getPath()+"/GBIH.db"));
						handler.sendEmptyMessage(MSG_INIT_DATA);
					}else if(state_id == FtpDownloadState.CONNECT_FAILD || state_id == FtpDownloadState.DOWNLOAD_FAILD || state_id == FtpDownloadState.LOG_FAILD)
					{
						handler.sendEmptyMessage(MSG_DOWNLOAD_DB_ERROR);
					}else 
					{
						handler.sendEmptyMessage(MSG_DOWNLOAD_DB);
					}
				}
			});
		}
	}
	@Override
	public void OnRemoteDeviceTableDownloadRsp(RemoteDeviceTableDownloadRsp rsp) {
		// A non-zero result leaves CRCResult at its previous value, -1 at first.
		if(rsp.getResultCode()==0){
			CRCResult = rsp.getCRC();
		}
	}

	@Override
	public void OnRemoteReceive(byte[] msg) {
		try
		{
			// Each message is parsed as a shard and its payload is appended to TEMP.db through
			// out.
			FileShard file = new FileShard(msg);
			out.write(file.getMsg());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnDevTableDownloadFinishReq(DevTableDownloadFinishReq rsp) {
		if(rsp.getResultCode()==0)
		{
			// The checksum of the whole TEMP.db is narrowed to int so it can be compared with
			// CRCResult; a match promotes the file, while a mismatch or a non-zero result code
			// reports a download error.
			int crc= (int)ChecksumCRC32.doChecksum(getFilesDir().getPath()+"/TEMP.db");
			Log.i(TAG, "CRC Check Result" + crc );
			if(crc==CRCResult)
			{
				File file = new File(getFilesDir().getPath()+"/TEMP.db");
				file.renameTo(new File(getFilesDir().getPath()+"/GBIH.db"));
				handler.sendEmptyMessage(MSG_INIT_DATA);
			}else
			{
				handler.sendEmptyMessage(MSG_DOWNLOAD_DB_ERROR);
			}
		}else
		{
			handler.sendEmptyMessage(MSG_DOWNLOAD_DB_ERROR);
		}
	}
	
	/**
	 * Loads rooms and alarm devices, then matches each room by name against the user's saved rows.
	 * A match copies its visibility, background path and real-scene flag into the room; a room
	 * with no saved row is shown by default and gets a new default row. For example, with rooms A
	 * and B and a saved row only for A, A takes its saved settings and one row for B is added.
	 * MSG_INIT_SUCCESS is sent afterwards.
	 */
	private void gotoStartHomeActivity()
	{
		HomeService.homeControlEngine.initRoomsAndScene(this);
		HomeService.homeControlEngine.initAlarmDevices(this);
		List<UserandRoom> UserandRoomlist = mgr.querybyuser(EngineConstants.currentUserName);
		List<UserandRoom> UserandRoomlistnotexit = new ArrayList<UserandRoom>();
		for(Room temproom:HomeService.homeControlEngine.rooms)
		{
			UserandRoom tempUserandRoom = new UserandRoom();
			tempUserandRoom.username = EngineConstants.currentUserName;
			tempUserandRoom.roomname = temproom.name;
			tempUserandRoom.picPath = null;
			tempUserandRoom.isshow = 1;
			tempUserandRoom.isShowRealScence = 0;
			boolean isfind = false;
			if(UserandRoomlist!=null)
			{
				for(UserandRoom tempuser:UserandRoomlist)
				{
					if(tempuser.roomname.equals(temproom.name))
					{
						temproom.isshow = tempuser.isshow;
						temproom.CustomBackgroundPath = tempuser.picPath;
						temproom.isShowRealScence = tempuser.isShowRealScence;
						isfind = true;
						break;
					}
				}
			}
			if(!isfind)
			{
				temproom.isshow = 1;
				UserandRoomlistnotexit.add(tempUserandRoom);
			}
		}
		// The new rows are added in one batch after the loop.
		mgr.add(UserandRoomlistnotexit);
		handler.sendEmptyMessage(MSG_INIT_SUCCESS);
	}
	/**
	 * Asks the engine for the database URL. When that URL does not contain the expected address
	 * (serverIP in home, remoteIP away), the first dotted IPv4 literal in it, each octet 0 to 255,
	 * is replaced with that address. If it has no such literal, the address is inserted after the
	 * "@". The adjusted URL is then downloaded by FTP.
	 */
	private void findoutClientDBUrl()
	{
		HomeService.homeControlEngine.requestClientDBUrl(new OnClientDBUrlBack() {
			@Override
			public void onClientDBUrlBack(String strurl) {
				String Regex = "([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])";
				Pattern p = Pattern.compile(Regex);
				Matcher m = p.matcher(strurl);
				if(EngineConstants.isInHome){
					if(!strurl.contains(EngineConstants.serverIP)){
						// In home the server IP is also recorded as AVServerIPDefault, but only
						// when the URL had to be rewritten.
						com.syderix.youwu.common.Constants.AVServerIPDefault = EngineConstants.serverIP;
						if(m.find())
						{
							String ip = m.group();
							strurl = strurl.replace(ip, EngineConstants.serverIP);
						}else
						{
							strurl = strurl.replace("@", "@"+EngineConstants.serverIP);
						}
					}
				}else{
					if(!strurl.contains(EngineConstants.remoteIP)){
						if(m.find())
						{
							
							String ip = m.group();
							strurl = strurl.replace(ip, EngineConstants.remoteIP);
						}else
						{
							strurl = strurl.replace("@", "@"+EngineConstants.remoteIP);
						}
					}
				}
				
				startToDownloadDB(strurl);
			}

			@Override
			public void onError() {
				// Failure to obtain a URL is shown the same way as a failed download.
				handler.sendEmptyMessage(MSG_DOWNLOAD_DB_ERROR);
			}
		});
	}
}
