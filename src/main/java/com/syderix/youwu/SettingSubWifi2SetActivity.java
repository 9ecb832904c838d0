/*
 * Second step of the Wi-Fi setup flow: it shows two read-only lists, power amplifiers and cameras,
 * taken from the static lists on SettingSubWifi1SetActivity, and passes the user on to step three.
 * Back, the title text and "last" all finish this screen and return to the previous step. The
 * screen registers with the ExitActivitys singleton so that later steps can call exit() on it.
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

public class SettingSubWifi2SetActivity extends Activity implements OnClickListener {
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView txtViewcenter;
	Button next;
	Button last;
	ListView poweramplifierlist;// 功放列表
	ListView cameralist;// 摄像头列表
	 List<Map<String,Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_wifi2);
		ExitActivitys.getInstance().addActivity(this);
		// init() must run before the adapters are set, because it fills the ListView fields. When
		// a static list from step one is null, that ListView gets no adapter and stays empty.
		init();
		//动态生成功放列表
		if(SettingSubWifi1SetActivity.poweramplifierlist!=null)
		this.poweramplifierlist.setAdapter(new mAdapter(this,
				SettingSubWifi1SetActivity.poweramplifierlist));
		//动态摄像头列表
		if(SettingSubWifi1SetActivity.cameralist!=null)
		this.cameralist.setAdapter(new mAdapter(this,
				SettingSubWifi1SetActivity.cameralist));

	}

	private void init() {
		// 标题栏初始化
		this.imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		this.txtwithback = (TextView) findViewById(R.id.txtwithback);
		this.txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		this.poweramplifierlist = (ListView) findViewById(R.id.poweramplifierlist);
		this.cameralist = (ListView) findViewById(R.id.cameralist);
		this.next = (Button) findViewById(R.id.next);
		this.last = (Button) findViewById(R.id.last);
		this.imgBtnBack.setOnClickListener(this);
		this.txtwithback.setOnClickListener(this);
		this.next.setOnClickListener(this);
		this.last.setOnClickListener(this);
		
		this.txtwithback.setText(R.string.back);
		this.txtViewcenter.setText(R.string.setting_wifi);
		this.txtViewcenter.setTextColor(getResources().getColor(R.color.white));
		this.txtViewcenter.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
		case R.id.last:
			this.finish();
			break;
		case R.id.next:
			// The next screen is started on top of this one, which stays open. Coming back from
			// step three therefore returns here.
			Intent intent = new Intent(this, SettingSubWifi3SetActivity.class);
			 this.startActivity(intent);
			break;
		default:
			break;
		}

	}
	/**
	 * 显示设备位置的列表Adapter
	 */
	private class mAdapter extends SimpleAdapter{

		public mAdapter(Context context,  List<? extends Map<String,?>> data) {
			// Each row uses the platform single-line "activated" layout and binds the map's
			// "location" value into text1. SimpleAdapter shows an empty string when a map has no
			// "location" entry.
			super(context, data,android.R.layout.simple_list_item_activated_1, new String[] { "location" },
					new int[] { android.R.id.text1 });
		}

	

	}
}
