/*
 * Base screen that wires the back button, tracks connection-state broadcasts and stores user and
 * room data as JSON. Subclasses call findView and then setListener, because setListener only
 * attaches a click listener to a back button that findView has already found. Between onResume and
 * onPause, one lazily built receiver takes "CONNECT_STATE" broadcasts and passes their int extra
 * to the connectionStateChange hook. The storage helpers open the same "INFO_STORE" preferences
 * file in multi-process mode and commit each write.
 */
package com.syderix.youwu;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.tordavia.home.homeengine.model.RoomLocalInfo;
import com.tordavia.home.homeengine.model.UserInfoBean;
import com.syderix.youwu.common.Constants;

import java.util.List;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity
		implements
			View.OnClickListener
{
	/**
	 * Built from the runtime class, so each subclass logs under its own full class name.
	 */
	protected String TAG = getClass().getName();

	ImageButton imgBtnBack;

	public UserInfoBean userInfoBean;

	public String roomName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the starter sent no room extra; onResume then falls back to the current room.
		roomName = getIntent().getStringExtra("EXTRA_ROOM_NAME");
	}

	/**
	 * Layouts without this id leave imgBtnBack null, and setListener then skips it.
	 */
	protected void findView() {
		if (findViewById(R.id.imgBtnBack) != null)
			imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
	}

	protected void setListener() {
		Log.d(TAG, "baseSetListener");

		if (imgBtnBack != null)
			imgBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// setListener here only registers imgBtnBack, so txtwithback reaches this case only if a
		// subclass sets this activity as its listener.
		switch (v.getId()) {
			case R.id.imgBtnBack :
			case R.id.txtwithback :
				onBackPressed();
				break;
		}
	}

	/**
	 * Empty hook called from the receiver; the state is -1 when the broadcast has no int extra.
	 */
	protected void connectionStateChange(int state) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the receiver is created once and reused, so the
		// same instance is registered and unregistered.
		unregisterReceiver(connectStateReceive);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (connectStateReceive == null) {
			connectStateReceive = new ConnectStateReceive();
		}
		if (connectIntentFilter == null) {
			connectIntentFilter = new IntentFilter("CONNECT_STATE");
		}
		
		registerReceiver(connectStateReceive, connectIntentFilter);
		
		// Fills roomName only while it is null, so a name from the intent or an earlier resume is
		// kept.
		if(roomName == null){
			if( Constants.CURRENT_ROOM != null)
				roomName = Constants.CURRENT_ROOM.name;
		}
	}

	private ConnectStateReceive connectStateReceive;
	private IntentFilter connectIntentFilter;

	class ConnectStateReceive extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CONNECT_STATE")) {
				// The extra key matches the action name; -1 is the default when the extra is
				// missing.
				int state = intent.getIntExtra("CONNECT_STATE", -1);
				connectionStateChange(state);
			}
		}

	}

		public SharedPreferences.Editor getEditor(){
			return getEditor("INFO_STORE");
		}
	
		public SharedPreferences.Editor getEditor(String name){
		// Every accessor here uses multi-process mode, so all helpers read and write one shared
		// file.
		SharedPreferences shared = getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
		if(shared != null)
			return shared.edit();
		else
			return null;
	}
	
	public SharedPreferences getSharedPreferences( String name)
	{
		return getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
		
	}

	public SharedPreferences getSharedPreferences()
	{
		return getSharedPreferences("INFO_STORE");
		
	}
	
	/**
	 * Parses on each call and does not touch the userInfoBean field; a missing key passes "" to
	 * fromJson.
	 */
	public UserInfoBean getUserInfoBean() {
		String str = getSharedPreferences("INFO_STORE").getString(
				"USER_INFO_BEAN", "");
		return UserInfoBean.fromJson(str);
	}

	/**
	 * Same read as getUserInfoBean, but the result is kept in the public field.
	 */
	protected void initUserInfoBean() {
		String str = getSharedPreferences("INFO_STORE").getString(
				"USER_INFO_BEAN", "");
		userInfoBean = UserInfoBean.fromJson(str);
	}

	public void saveUserInfoBean(UserInfoBean uib) {
		// A null bean writes nothing; commit writes synchronously before returning.
		if (uib != null) {
			getEditor().putString("USER_INFO_BEAN", uib.toJson())
					.commit();
		}

	}

	/**
	 * 方法描述:判断服务是否开启
	 * 
	 * @param mContext
	 * @param className
	 * @return boolean
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService("activity");
		// At most 30 running services are asked for, and each is compared by its full class name;
		// an empty list returns false at once.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	protected void saveRoomLocalInfo(RoomLocalInfo rli){
		Gson g = new Gson();
		String str = g.toJson(rli);
		// The key is the prefix plus the room name, so each room has one entry and a second save
		// for the same name replaces it.
		getEditor().putString("STORE_ROOM_LOCAL_INFO" + rli.name, str).commit();
	}
	
	protected RoomLocalInfo loadRoomLocalInfo(String name){
		String str = getSharedPreferences().getString("STORE_ROOM_LOCAL_INFO" + name, "");
		RoomLocalInfo rli;
		// With nothing stored, a fresh object is returned with only its name set.
		if(str.length() != 0){
			Gson g = new Gson();
			rli = g.fromJson(str, RoomLocalInfo.class);
		}else{
			rli = new RoomLocalInfo();
			rli.name = name;
		}
		
		return rli;
	}
	
	public Bitmap loadBitmapFromPath(String path, float desWidth, float desHeight, boolean scale){
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// A file that cannot be decoded gives null, and nothing is scaled.
		if(bmp == null){
			return null;
		}
		
		
		Bitmap bitmap ;
		if(scale){
			//按比例缩放到指定区域大小
			float orgWidth = bmp.getWidth();
			float orgHeight = bmp.getHeight();
			int exWidth, exHeight;
			
			float wScale = desWidth / orgWidth;
			float hScale = desHeight / orgHeight;
			
			// Uses the larger of the two factors, so one side matches the box and the other may
			// exceed it: 200x100 into 100x100 gives wScale 0.5 and hScale 1.0, so height 100 and
			// width 200.
			if(wScale > hScale){
				exWidth = (int) desWidth;
				exHeight = (int) (desWidth / orgWidth * orgHeight);
			}else{
				exHeight = (int) desHeight;
				exWidth = (int) (desHeight / orgHeight * orgWidth);
			}
			
			bitmap = Bitmap.createScaledBitmap(bmp, exWidth, exHeight, true);
		}else{
			// Stretches to the exact size without keeping the ratio; fractional sizes are
			// truncated.
			bitmap = Bitmap.createScaledBitmap(bmp, (int) desWidth, (int) desHeight, true);
		}
		
		return bitmap;
	}
	
}
