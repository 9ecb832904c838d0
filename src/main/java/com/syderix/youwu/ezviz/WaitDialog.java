/*
 * Builds a horizontal row of an indeterminate ProgressBar and a TextView that stays hidden until
 * setWaitText gives it text. The dialog is not cancelable, so back or an outside tap does not
 * close it, and its owner must dismiss it.
 */
package com.syderix.youwu.ezviz;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal spinner with an optional line of text.
 */
public class WaitDialog extends Dialog {
	private final TextView text;

	public WaitDialog(Context context) {
		super(context);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels, e.g. 32 px at density 2.0.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		body.setPadding(pad, pad, pad, pad);
		body.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		text.setVisibility(View.GONE);
		body.addView(text);
		setContentView(body);
		setCancelable(false);
	}

	/** Shows text beside the spinner; null hides the text. */
	public void setWaitText(String waitText) {
		text.setText(waitText);
		text.setVisibility(waitText == null ? View.GONE : View.VISIBLE);
	}
}
