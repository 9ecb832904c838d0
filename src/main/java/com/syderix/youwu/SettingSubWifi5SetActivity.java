/*
 * Failure screen of the Wi-Fi setup: it lists the amplifier and camera locations that step three
 * recorded as failed, using the same location-row adapter as step two. Back, the title text and
 * "exit" call ExitActivitys.exit() five times, while "next" replaces this screen with the success
 * screen of step four.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SettingSubWifi5SetActivity extends Activity implements OnClickListener {
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView txtViewcenter;
	Button next;
	Button exit;
	ListView poweramplifierlist;// 功放列表
	ListView cameralist;// 摄像头列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_wifi5);
		ExitActivitys.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// 标题栏初始化
		this.imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		this.txtwithback = (TextView) findViewById(R.id.txtwithback);
		this.txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		this.poweramplifierlist = (ListView) findViewById(R.id.poweramplifierlist);
		this.cameralist = (ListView) findViewById(R.id.cameralist);
		this.next = (Button) findViewById(R.id.next);
		this.exit = (Button) findViewById(R.id.exit);
		this.imgBtnBack.setOnClickListener(this);
		this.txtwithback.setOnClickListener(this);
		this.next.setOnClickListener(this);
		this.exit.setOnClickListener(this);
		
		this.txtViewcenter.setText(R.string.setting_wifi);
		this.txtViewcenter.setTextColor(getResources().getColor(R.color.white));
		this.txtViewcenter.setVisibility(View.VISIBLE);
		// 动态生成设置失败的功放列表
		if (SettingSubWifi3SetActivity.poweramplifierlist_fail != null)
		this.poweramplifierlist.setAdapter(new mAdapter(this,
				SettingSubWifi3SetActivity.poweramplifierlist_fail));
		// 动态摄像头列表
		if (SettingSubWifi3SetActivity.cameralist_fail != null)
		this.cameralist.setAdapter(new mAdapter(this,
				SettingSubWifi3SetActivity.cameralist_fail));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		// This calls exit() five times, one more than SettingSubWifi4SetActivity does, and it does
		// so from the back button as well.
		case R.id.exit:
		case R.id.txtwithback:
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			break;
		case R.id.next:
			// finish() runs right after startActivity, so this screen is not left behind step
			// four. Leaving step four with "last" then returns to step three instead of here.
			Intent intent = new Intent(this, SettingSubWifi4SetActivity.class);
			this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示设备位置的列表Adapter
	 */
	private class mAdapter extends SimpleAdapter {

		public mAdapter(Context context, List<? extends Map<String, ?>> data) {
			// Each row binds the "location" value of a failed-device map into the platform text1
			// view. This relies on the report's location lists using that key.
			super(context, data,android.R.layout.simple_list_item_activated_1, new String[] { "location" },
					new int[] { android.R.id.text1 });
		}

	}
}
