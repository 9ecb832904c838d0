package com.syderix.youwu.ezviz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syderix.youwu.R;

/**
 * Asks the user to open the camera-cloud service. The listener gets 0 when the user agrees, -1
 * when the user cancels.
 */
public class OpenYSService {

	public interface OpenYSServiceListener {
		void onOpenYSService(int result);
	}

	public static void openYSServiceDialog(Activity activity, final OpenYSServiceListener listener) {
		new AlertDialog.Builder(activity).setMessage(R.string.open_ys_service)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOpenYSService(0);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOpenYSService(-1);
					}
				}).setCancelable(false).show();
	}
}
