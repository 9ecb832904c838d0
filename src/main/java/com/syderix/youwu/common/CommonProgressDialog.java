package com.syderix.youwu.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog whose number line shows a caller's text (e.g. "3/10" files) instead of
 * progress/max.
 */
public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
	}

	/** Shows text in place of the progress number. */
	public void SetProgressNumber(String text) {
		setProgressNumberFormat(text == null ? null : text.replace("%", "%%"));
	}
}
