package com.syderix.youwu.ezviz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.syderix.youwu.R;

/**
 * Asks for the SMS code with which the camera cloud confirms this phone. The listener gets 0 when
 * a code was entered, -1 when the user cancels.
 */
public class SecureValidate {

	public interface SecureValidateListener {
		void onSecureValidate(int result);
	}

	public static void secureValidateDialog(Activity activity, final SecureValidateListener listener) {
		final EditText code = new EditText(activity);
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(activity).setTitle(R.string.ez_please_input_sms_code).setView(code)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSecureValidate(code.getText().toString().trim().isEmpty() ? -1 : 0);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSecureValidate(-1);
					}
				}).setCancelable(false).show();
	}
}
