/*
 * Fragment-based base screen that finds the back button during onCreate and sends its clicks to
 * onBackPressed.
 */
package com.syderix.youwu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

public class BaseFragmentActivity extends FragmentActivity
		implements
			View.OnClickListener
{
	ImageButton imgBtnPlay;

	ImageButton imgBtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup runs right after super.onCreate, so the button is only found if the content
		// view already exists by then.
		findView();
		setListener();
	}

	private void setListener() {
		if (imgBtnPlay != null)
			imgBtnPlay.setOnClickListener(this);
		if (imgBtnBack != null)
			imgBtnBack.setOnClickListener(this);
	}

	private void findView() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtnBack :
				onBackPressed();
				break;
		}
	}

}
