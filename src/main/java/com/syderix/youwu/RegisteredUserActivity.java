/*
 * Collects a new account's username, password, real name and phone number, checks them, and
 * registers the account through the shared home control engine. Submitting posts a start message
 * that shows a progress dialog, arms a 15-second timeout, sets the engine's current credentials to
 * fixed service values and starts a background thread that connects the engine with this activity
 * as its connection-state listener. When the engine reports a usable connection through one of
 * several callbacks, the form fields are sent with an MD5 of the password. The engine's register
 * response, or a failed broadcast lookup, becomes a result message. The static handler shows the
 * outcome on the UI thread and finishes the activity on success.
 */
package com.syderix.youwu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavia.home.homeengine.HomeConnectState;
import com.tordavia.home.homeengine.OnHomeConnectStateChange;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.event.OnUserRegisterRspListener;
import com.syderix.youwu.common.ImgTextButtonleft;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as both the engine's connection-state listener and its register-response listener; the
 * callbacks only call the engine or post messages, and the handler does every dialog and toast
 * change.
 */
public class RegisteredUserActivity  extends BaseActivity implements View.OnClickListener,OnHomeConnectStateChange, OnUserRegisterRspListener{

	@ViewInject(id = R.id.regest_already_has_passwd)
	ImgTextButtonleft regest_already_has_passwd;
	@ViewInject(id = R.id.registered_username)
	EditText registered_username;
	@ViewInject(id = R.id.registered_password)
	EditText registered_password;
	@ViewInject(id = R.id.registered_real_name)
	EditText registered_real_name;
	@ViewInject(id = R.id.registered_make_sure_password)
	EditText registered_make_sure_password;
	@ViewInject(id = R.id.registered_phone_number)
	EditText registered_phone_number;
	@ViewInject(id = R.id.registered_button_submit)
	Button registered_button_submit;

	/**
	 * Delay in milliseconds before MESSAGE_TIME_OUT fires, so 15 seconds after submit.
	 */
	public static final int TIME = 15000;

	/**
	 * Handler message codes in the what field: START shows the dialog, RESULT carries a result
	 * code in arg1, and TIME_OUT ends the wait. The result constants below are compared with that
	 * arg1, so they must equal the codes the engine reports.
	 */
	public static final int MESSAGE_REGISTERED_USER_START = 0;

	public static final int MESSAGE_REGISTERED_USER_RESULT = 1;
	/**
	 * 操作成功
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_OK = 0;
	/**
	 * 硬件已经存在
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_HOST_EXIST = 100;
	/**
	 * 硬件不存在
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_EQUIPMENT_NOT_EXIST = 102;
	/**
	 * 帐号已经存在
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_USER_EXIST = 101;
	/**
	 * 数据库更新失败
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_DATABASE_UPDATE_FAIL = 110;

	/**
	 * Any arg1 value not listed in the handler's switch closes the dialog but shows no toast.
	 */
	public static final int MESSAGE_REGISTERED_USER_RESULT_UNKNOW_ERROR = 199;
	/**
	 * 操作超时
	 */
	public static final int MESSAGE_TIME_OUT = 2;

	/**
	 * Non-null only while a registration is waiting; the handler tests it for null, so a timeout
	 * that arrives after a result does nothing.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * A new thread is created on each submit, while the one runnable is reused.
	 */
	Thread m_connetctThread;
	ConnectRunable m_connetctThreadRunable;

	RegisteredUserActivity_Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_user);
		m_connetctThreadRunable = new ConnectRunable();
		handler = new RegisteredUserActivity_Handler(this);
		// Cleared again in onDestroy, so the engine stops calling back into a destroyed activity.
		HomeService.homeControlEngine.setonUserRegisterRspListener(this);
		regest_already_has_passwd.setText(getString(R.string.alreadly_has_a_user));
		regest_already_has_passwd.setImageResources(R.drawable.login_regist_passwd_button_bk);
		regest_already_has_passwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		registered_button_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(check()){
					handler.sendEmptyMessage(MESSAGE_REGISTERED_USER_START);
					// 15秒超时
					handler.removeMessages(MESSAGE_TIME_OUT);
					handler.sendEmptyMessageDelayed(MESSAGE_TIME_OUT, TIME);
					// The engine connects with these fixed service credentials, password hashed
					// with MD5, not with the account being registered.
					EngineConstants.currentUserName = "YOUR_SERVICE_USER";
					EngineConstants.currentUserpasswd = Utils.MD5("YOUR_SERVICE_PASSWORD");
					m_connetctThread = new Thread(m_connetctThreadRunable);
					m_connetctThread.start();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		HomeService.homeControlEngine.setonUserRegisterRspListener(null);
		super.onDestroy();
	}

	/**
	 * Returns true only when every rule passes. It stops at the first failure and shows that
	 * rule's toast, in this order: username or password empty, real name empty, passwords differ,
	 * phone format.
	 */
	private boolean check() {
		// 用户帐号和密码不能为空
		// 两次密码必须一样
		// 手机号码必须合法（11位）
		// 真实姓名不能为空
		boolean result = false;
		String Username = registered_username.getText().toString();
		String Password1 = registered_password.getText().toString();
		String Password2 = registered_make_sure_password.getText().toString();
		String real_name = registered_real_name.getText().toString();
		String registered_phone_text = registered_phone_number.getText()
				.toString();
		if (Username.isEmpty() || Password1.isEmpty()) {
			Toast.makeText(this,
					getResources().getString(R.string.username_passwd_not_empty),
					Toast.LENGTH_SHORT).show();
		} else if (real_name.isEmpty()) {
			Toast.makeText(this,
					getResources().getString(R.string.real_name_not_empty), Toast.LENGTH_SHORT)
					.show();
		} else if (!Password1.equals(Password2)) {
			Toast.makeText(this,
					getResources().getString(R.string.two_passwd_not_equl), Toast.LENGTH_SHORT)
					.show();
		} else {
			// 非法格式电话号码弹出提示
			Pattern p = Pattern.compile("^[1-9]\\d{10}$");
			// The pattern needs exactly eleven digits with a first digit from 1 to 9; a leading 0,
			// ten digits or any space fails.
			Matcher m = p.matcher(registered_phone_text);
			if (m.matches() == false) {
				Toast.makeText(this,
						getResources().getString(R.string.phone_no_is_not_right),
						Toast.LENGTH_SHORT).show();
			}else{
				result = true;
			}
		}
		return result;
	}

	@Override
	public void disConnect() {
		
	}

	@Override
	public void connected() {
		
	}

	/**
	 * The fields are read again here, so edits made while the engine was connecting are what gets
	 * sent.
	 */
	@Override
	public void Loginsucced() {
		// check之前已经验证
		HomeService.homeControlEngine.RegisteredUser(registered_username.getText().toString(), 
				Utils.MD5(registered_password.getText().toString()), registered_real_name.getText().toString(), 
				registered_phone_number.getText().toString());
	}

	@Override
	public void brodcastfindIPfail() {
		// A failed broadcast IP lookup is reported as result code 102, so the user sees the
		// equipment-not-exist message.
		Message brodcastfindIPfailMessage = handler.obtainMessage();
		brodcastfindIPfailMessage.what = MESSAGE_REGISTERED_USER_RESULT;
		brodcastfindIPfailMessage.arg1 = MESSAGE_REGISTERED_USER_RESULT_EQUIPMENT_NOT_EXIST;
		handler.sendMessage(brodcastfindIPfailMessage);
	}

	@Override
	public void remotefindIPfail() {
		
	}

	@Override
	public void loginend() {
		
	}

	@Override
	public void logininRemoteMethod() {
		// The remote login path sends the same registration request as Loginsucced.
		HomeService.homeControlEngine.RegisteredUser(registered_username.getText().toString(), 
				Utils.MD5(registered_password.getText().toString()), registered_real_name.getText().toString(), 
				registered_phone_number.getText().toString());
	}

	@Override
	public int onUserRegisterRs(int resultcode) {
		// Posts the engine's code to the handler, then ends the engine connection and interrupts
		// the connect thread; it returns 0 in every case.
		Message resultMessage = handler.obtainMessage();
		resultMessage.what = MESSAGE_REGISTERED_USER_RESULT;
		resultMessage.arg1 = resultcode;
		handler.sendMessage(resultMessage);
		HomeService.homeControlEngine.endConnect();
		m_connetctThread.interrupt();
		return 0;
	}

	@Override
	public void Versionupgrade(HomeConnectState state) {
		// A version-upgrade state also goes on to registration; the state value is not read.
		HomeService.homeControlEngine.RegisteredUser(registered_username.getText().toString(), 
				Utils.MD5(registered_password.getText().toString()), registered_real_name.getText().toString(), 
				registered_phone_number.getText().toString());
	}
	
	/**
	 * A static nested class that holds the activity reference itself. Created in onCreate, it
	 * handles messages on the UI thread's looper.
	 */
	static class RegisteredUserActivity_Handler extends Handler {
		private RegisteredUserActivity m_RegisteredUserActivityActivity;

		RegisteredUserActivity_Handler(
				RegisteredUserActivity activity) {
			m_RegisteredUserActivityActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// process incoming messages here
			if (msg.what == RegisteredUserActivity.MESSAGE_REGISTERED_USER_START) {
				m_RegisteredUserActivityActivity.progressDialog = ProgressDialog
						.show(m_RegisteredUserActivityActivity,
								m_RegisteredUserActivityActivity.getResources().getString(
										R.string.registered),
								m_RegisteredUserActivityActivity.getResources().getString(
										R.string.registereding),
								true);
			}

			// Acts only while the dialog is still shown; it interrupts the connect thread, closes
			// the dialog and reports the timeout.
			if (msg.what == RegisteredUserActivity.MESSAGE_TIME_OUT) {
				if (m_RegisteredUserActivityActivity.progressDialog != null) {
					m_RegisteredUserActivityActivity.m_connetctThread
							.interrupt();
					m_RegisteredUserActivityActivity.progressDialog.dismiss();
					m_RegisteredUserActivityActivity.progressDialog = null;
					Toast.makeText(
							m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(
									R.string.registered_user_time_out),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == RegisteredUserActivity.MESSAGE_REGISTERED_USER_RESULT) {
				// Clearing the dialog here makes a later timeout message find null and do nothing.
				if (m_RegisteredUserActivityActivity.progressDialog != null) {
					m_RegisteredUserActivityActivity.progressDialog.dismiss();
					m_RegisteredUserActivityActivity.progressDialog = null;
				}
				switch (msg.arg1) {
				case MESSAGE_REGISTERED_USER_RESULT_OK:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.registered_ok),
							Toast.LENGTH_SHORT).show();
					// Only success closes the screen; every other code leaves the form open for
					// correction.
					m_RegisteredUserActivityActivity.finish();
					break;
				case MESSAGE_REGISTERED_USER_RESULT_HOST_EXIST:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.host_exist),
							Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_REGISTERED_USER_RESULT_USER_EXIST:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.username_exist),
							Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_REGISTERED_USER_RESULT_EQUIPMENT_NOT_EXIST:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.equipment_not_exist),
							Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_REGISTERED_USER_RESULT_DATABASE_UPDATE_FAIL:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.database_update_fail),
							Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_REGISTERED_USER_RESULT_UNKNOW_ERROR:
					Toast.makeText(m_RegisteredUserActivityActivity,
							m_RegisteredUserActivityActivity.getResources().getString(R.string.unknow_error),
							Toast.LENGTH_SHORT).show();
				default:
					break;
				}

			}
		}
	}
	/**
	 * An inner, non-static class, so it can pass the outer activity to connect() as the state
	 * listener. The call runs on the background thread.
	 */
	class ConnectRunable implements Runnable {
		@Override
		public void run() {
			HomeService.homeControlEngine
					.connect(RegisteredUserActivity.this);

		}
	}

}
