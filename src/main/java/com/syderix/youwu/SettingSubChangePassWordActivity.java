/*
 * Lets the signed-in user change the account password. The save button checks the three fields. It
 * then registers this screen as the engine's password-update listener, sends the request with
 * Utils.MD5 of the old and new passwords, shows a spinner that cannot be cancelled and posts a
 * timeout message. Either the engine reply, posted as its result code, or the timeout reaches
 * UIHandler, which closes the spinner and shows the matching message. On success it stops
 * HomeService and restarts SmartHomeHAS2 in a fresh task, and onDestroy drops pending messages and
 * the listener.
 */
package com.syderix.youwu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.UserPasswordUpdateRsp;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.event.OnUserPasswdUpdateRspListener;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;

import java.util.Timer;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingSubChangePassWordActivity extends BaseActivity implements OnUserPasswdUpdateRspListener {

	/**
	 * Result codes read by UIHandler: 0 and 100 to 110 come from the engine reply and -1 is the
	 * local timeout. Any code without its own case, 199 included, shows the unknown-error message.
	 */
	public static final int RELSULT_ERROR5 = 199;
	public static final int RELSULT_ERROR4 = 110;
	public static final int RELSULT_ERROR3 = 102;
	public static final int RELSULT_ERROR2 = 101;
	public static final int RELSULT_ERROR1 = 100;
	public static final int RELSULT_OK = 0;
	public static final int RELSULT_TIME_OUT = -1;
	/**
	 * Delay in milliseconds passed to sendEmptyMessageDelayed, so with no reply the spinner closes
	 * after 6 seconds.
	 */
	public static final int TIME_OUT = 6000;

	private Button imgBtnRight;
	Timer timer;
	ProgressDialog pdialog;
	/**
	 * Static, so it keeps no hidden outer reference; the activity is passed in and held in
	 * m_activity. It is created in onCreate without a Looper argument, so it runs its messages on
	 * the main thread.
	 */
	private static class UIHandler extends Handler {
		private SettingSubChangePassWordActivity m_activity;

		public UIHandler(SettingSubChangePassWordActivity activity) {
			m_activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message, reply or timeout, closes the spinner first.
			m_activity.pdialog.dismiss();
			switch (msg.what) {
			case RELSULT_OK:
				Toast.makeText(m_activity, R.string.password_set_ok,
						Toast.LENGTH_SHORT).show();
				// On success the service is stopped and SmartHomeHAS2 is started with NEW_TASK and
				// CLEAR_TASK, so the back stack is wiped and this screen finishes. The BACK_METHOD
				// extra tells that screen it was reached from the system settings.
				Intent intent1 = new Intent(m_activity, HomeService.class);
				m_activity.stopService(intent1);
				Intent intent = new Intent(m_activity, SmartHomeHAS2.class);
				Bundle bundle = new Bundle();
				bundle.putInt("BACK_METHOD", Constants.BACK_METHOD_SYSTEMSETTING_HOME);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				m_activity.startActivity(intent);
				m_activity.finish();
				break;
			case RELSULT_TIME_OUT:
				Toast.makeText(m_activity, R.string.password_set_timeout,
						Toast.LENGTH_SHORT).show();
				break;
			// Codes 100 and 101 share one message about a wrong user name or password.
			case RELSULT_ERROR1:
			case RELSULT_ERROR2:
				Toast.makeText(m_activity, R.string.password_or_username_not_right,
						Toast.LENGTH_SHORT).show();
				break;
			case RELSULT_ERROR3:
				Toast.makeText(m_activity, R.string.device_not_exit,
						Toast.LENGTH_SHORT).show();
				break;
			case RELSULT_ERROR4:
				Toast.makeText(m_activity, R.string.datebase_update_faile,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(m_activity, R.string.unknow_error,
						Toast.LENGTH_SHORT).show();
				break;
				
			}
			// A real reply removes the queued timeout, so it cannot fire later and show a second
			// message; when the timeout message itself is handled this does nothing.
			m_activity.m_UIHandler.removeMessages(RELSULT_TIME_OUT);
			super.handleMessage(msg);
		}
	}

	UIHandler m_UIHandler;

	@ViewInject(id = R.id.edittext_original_password)
	EditText edittext_original_password;

	@ViewInject(id = R.id.edittext_new_password)
	EditText edittext_new_password;

	@ViewInject(id = R.id.edittext_new_password_again)
	EditText edittext_new_password_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_change_passwd);

		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);

		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);

		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback
				.setText(getResources().getString(R.string.settinglogin));

		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtwithback.setOnClickListener(this);

		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter
				.setText(getResources().getString(R.string.password_setting));

		imgBtnRight = (Button) relativeLayoutTop.findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.VISIBLE);
		imgBtnRight.setText(getResources().getString(R.string.save));
		timer = new Timer();

		pdialog = new ProgressDialog(
				SettingSubChangePassWordActivity.this, 0);
		m_UIHandler = new UIHandler(this);
		pdialog.setCancelable(false);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		imgBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String original_password = edittext_original_password.getText()
						.toString();
				String new_password = edittext_new_password.getText()
						.toString();
				String new_password_again = edittext_new_password_again
						.getText().toString();
				// Checks run in order and only the first failure is shown: empty old password,
				// then empty new password, then a mismatch between the two new fields. An empty
				// repeat field next to a non-empty new password counts as a mismatch.
				if (original_password.isEmpty()) {

					Toast.makeText(SettingSubChangePassWordActivity.this,
							R.string.original_password_cannot_empty,
							Toast.LENGTH_SHORT).show();

				} else if (new_password.isEmpty()) {
					Toast.makeText(SettingSubChangePassWordActivity.this,
							R.string.new_password_cannot_empty,
							Toast.LENGTH_SHORT).show();
				} else if (!new_password.equals(new_password_again)) {
					Toast.makeText(SettingSubChangePassWordActivity.this,
							R.string.password_not_equle, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The listener is set before the request goes out, so a quick reply is not
					// missed.
					HomeService.homeControlEngine
							.setPasswdUpdateRspListener(SettingSubChangePassWordActivity.this);
					// Both passwords go through Utils.MD5 before the request; the user name comes
					// from the static EngineConstants.currentUserName.
					HomeService.homeControlEngine.UserPasswordUpdateReq(
							EngineConstants.currentUserName,
							Utils.MD5(original_password),
							Utils.MD5(new_password));
					pdialog.show();
					// Posted after the request; if no reply arrives within TIME_OUT, the handler
					// receives RELSULT_TIME_OUT.
					m_UIHandler.sendEmptyMessageDelayed(RELSULT_TIME_OUT,
							TIME_OUT);
				}

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int onPasswdUpdateRsp(UserPasswordUpdateRsp rsp) {
		// Unregisters at once, so later replies no longer reach this screen.
		HomeService.homeControlEngine.setPasswdUpdateRspListener(null);
		// The engine's result code becomes the message code unchanged; for example, a reply of 102
		// shows the device_not_exit message. Because the handler was made on the main thread, the
		// dialog and toast work runs there whichever thread calls this.
		m_UIHandler.sendEmptyMessage(rsp.getResultCode());
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Pending messages, the timeout among them, go only with the screen, so a screen stopped
		// while waiting still closes its dialog.
		m_UIHandler.removeCallbacksAndMessages(null);
		// Clears the listener only while it is still this screen, so a listener set by another
		// screen stays in place.
		if (HomeService.homeControlEngine.onUserPasswdUpdateRspListener == this)
			HomeService.homeControlEngine.setPasswdUpdateRspListener(null);
		timer.cancel();
		super.onDestroy();
	}
}
