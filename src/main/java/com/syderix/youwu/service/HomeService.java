/*
 * Android service that keeps the shared HomeControlEngine connected and turns its connection
 * events into app-wide broadcasts. onStart resets the engine to startapp and starts a
 * self-repeating S_CONNECT message on Service_Handler. Each tick sends a heartbeat while
 * connected, or otherwise calls connect(), which runs ConnectRunable on a worker thread that hands
 * this service to the engine as its callback. The engine's callbacks map to integer codes sent
 * under the "CONNECT_STATE" action. An incoming ACTION_CONNECTION broadcast also triggers
 * connect(), and user info is kept as JSON in shared preferences.
 */
package com.syderix.youwu.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.tordavia.home.homeengine.HomeConnectState;
import com.tordavia.home.homeengine.HomeControlEngine;
import com.tordavia.home.homeengine.OnHomeConnectStateChange;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.UserInfoBean;
import com.syderix.youwu.common.Constants;

public class HomeService extends Service implements OnHomeConnectStateChange {
	private static String TAG = "HomService";
	public static UserInfoBean userInfoBean = null;
	/**
	 * One engine for the whole process, reachable by any component; it outlives individual service
	 * instances, and onDestroy ends its connection.
	 */
	public static final HomeControlEngine homeControlEngine = new HomeControlEngine();
	Service_Handler m_service_handler;
	private ConnectReceiver connectReceiver;
	
	
	Thread m_connetctThread;
	ConnectRunable m_connetctThreadRunable;
	
	/**
	 * A new attempt is made only in Disconnect, startapp, brodcastfindIPfail or remotefindIPfail;
	 * every other state, including exitapp, returns without connecting.
	 */
	private void connect() {
		Log.d(TAG, "In connect() HomeConnectState="+homeControlEngine.getHomeConnectState());
		if(homeControlEngine.getHomeConnectState()==HomeConnectState.Disconnect||
							homeControlEngine.getHomeConnectState()==HomeConnectState.startapp||
							homeControlEngine.getHomeConnectState()==HomeConnectState.brodcastfindIPfail||
							homeControlEngine.getHomeConnectState()==HomeConnectState.remotefindIPfail){ 
			//断开连接和退出状态  需要自动连接
		}else if(homeControlEngine.getHomeConnectState()==HomeConnectState.Connecting
											||homeControlEngine.getHomeConnectState()==HomeConnectState.Connected
											||homeControlEngine.getHomeConnectState()==HomeConnectState.Remoteloginfail
											||homeControlEngine.getHomeConnectState()==HomeConnectState.brodcastfindIPfail
											){
			//已经连接  不需要自动重连
			return;
		}else{
			return;
		}
		try {
			// Starts a new worker only when the previous one has finished, so a handler tick and a
			// broadcast arriving together do not run two connects at once.
			if(!m_connetctThread.isAlive()){
				m_connetctThread = new Thread(m_connetctThreadRunable);
				m_connetctThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	@Override
	public void disConnect() {
		Log.d(TAG, "disConnect");
		sendConnectionBroardcast(CONNECT_FAIL);
		
		homeControlEngine.disConnect();
		
	}

	@Override
	public void connected() {
		Log.d(TAG, "connected");
		sendConnectionBroardcast(CONNECT_SUCCESS);
	}
	
	@Override
	public void brodcastfindIPfail() {
		// isLogInokonce false means no login has succeeded yet, so a failed LAN search on that
		// first attempt also clears the in-home flag.
		if(!EngineConstants.isLogInokonce){
			//第一次登陆 并且登陆失败
			EngineConstants.isInHome = false;
		}
		
		m_connetctThread.interrupt();
		sendConnectionBroardcast(CONNECT_FAIL_BRODCAST);
		
	}

	@Override
	public void remotefindIPfail() {
		sendConnectionBroardcast(CONNECT_FAIL_REMOTE);
	}

	@Override
	public void Loginsucced() {
		sendConnectionBroardcast(CONNECT_LOG_SUCCESS);
	}

	@Override
	public void Versionupgrade(HomeConnectState homeConnectState) {
		if(homeConnectState == HomeConnectState.allhasnewversion){
			//强制客户端和服务端升级
			sendConnectionBroardcast(FORCE_CLIENT_SERVER_UPDATE);
		}else if(homeConnectState == HomeConnectState.clienthasnewversion){
			//客户端需要更新
			sendConnectionBroardcast(CLIENT_NEED_UPDATE);
		}else if(homeConnectState == HomeConnectState.serverhasnewversion){
			//服务端需要升级
			sendConnectionBroardcast(SERVER_NEED_UPDATE);
			
		}else if(homeConnectState == HomeConnectState.allhasnewversionCompulsory){
			//强制升级
			sendConnectionBroardcast(Compulsory_ALL_UPDATE);
		}
		
	}

	@Override
	public void loginend() {
		sendConnectionBroardcast(CONNECT_LOGOUT);
	}

	@Override
	public void logininRemoteMethod() {
		homeControlEngine.disConnect();
		m_connetctThread.interrupt();
		EngineConstants.isInHome = false;
		Log.d("zl", "logininRemoteMethod");
	}
	
	/**
	 * Receivers filter on action "CONNECT_STATE" and read the int extra of the same name, which
	 * holds one of the codes below.
	 */
	private void sendConnectionBroardcast(int intValue){
		//发送广播
		Intent intent = new Intent();
		intent.setAction("CONNECT_STATE");
		intent.putExtra("CONNECT_STATE", intValue);
		this.sendBroadcast(intent);
	}
	
	public static final int CONNECT_SUCCESS = 1;	
	public static final int CONNECT_FAIL = 2;	
	public static final int CONNECT_LOGOUT = 4;	//注销登录
	public static final int CONNECT_LOG_SUCCESS = 5; //登录成功--即进入首页之后的广播
	public static final int CONNECT_FAIL_BRODCAST = 6; //登录失败--局域网中寻找IP地址失败
	public static final int CONNECT_FAIL_REMOTE = 7; //登录失败--远端寻找IP地址失败
	
	//版本升级 强制升级服务端和客户端
	public static final int FORCE_CLIENT_SERVER_UPDATE = 8;
	//客户端可选升级
	public static final int CLIENT_NEED_UPDATE = 9;
	//服务端可选升级。
	public static final int SERVER_NEED_UPDATE = 10;
	//强制升级
	public static final int Compulsory_ALL_UPDATE = 11;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		
		
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		
		// Pending messages from an earlier start are removed before a new handler is made, so only
		// one S_CONNECT loop runs at a time.
		super.onStart(intent, startId);
		homeControlEngine.setHomeConnectState(HomeConnectState.startapp);
		if(m_service_handler!=null){
			m_service_handler.removeCallbacksAndMessages(null);
		}
		m_service_handler = new Service_Handler(this);
		if(connectReceiver==null){
			connectReceiver = new ConnectReceiver();
		}
		// An unstarted thread, so connect() always has one to test with isAlive; because it
		// reports false, the first connect replaces it.
		m_connetctThread = new Thread(m_connetctThreadRunable);
		m_connetctThreadRunable = new ConnectRunable();
		// The first tick comes after one second. Every later tick is rescheduled by the handler
		// itself.
		m_service_handler.sendEmptyMessageDelayed(Service_Handler.S_CONNECT, 1000);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LGIN_FAIL");
		filter.addAction("ACTION_CONNECTION");
		filter.addAction("ACTION_CONNECTION_DISCONNECT");
		registerReceiver(connectReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Setting exitapp first means that any late tick or ACTION_CONNECTION broadcast falls
		// outside connect()'s allowed states and does not reconnect.
		homeControlEngine.setHomeConnectState(HomeConnectState.exitapp);
		unregisterReceiver(connectReceiver);
		m_service_handler.removeCallbacksAndMessages(null);
		homeControlEngine.endConnect();
		
		super.onDestroy();
		Log.d(TAG, "HomeService Destroy");
	}

	private class ConnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "Receive action:"+action);
			// Only ACTION_CONNECTION triggers work; the other registered actions are only logged.
			if(action.equals("ACTION_CONNECTION")){
				connect();
			}else if(action.equals(3)){
				
			}
			
		}
		
	}
	
	/**
	 * Static, with an explicit reference to the service, so it can call connect() on it.
	 */
	static class Service_Handler extends Handler{
		private static final int S_CONNECT = 0x1001;
		private HomeService m_homeService;
		Service_Handler(HomeService homeService){
			m_homeService = homeService;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The loop keeps running until onStart or onDestroy removes its messages: while
			// connected it sends a heartbeat every INTERVAL_HEARTBREAK, otherwise it retries
			// connect every INTERVAL_RECONNECT.
			case S_CONNECT:
				if(homeControlEngine.isConnected()){
					int back = homeControlEngine.sendHeartBreak();
					Log.d(TAG, "in heartbreak connect state="+homeControlEngine.isConnected()+" back="+back);
					sendEmptyMessageDelayed(S_CONNECT, Constants.INTERVAL_HEARTBREAK);
				}else{
					m_homeService.connect();
					sendEmptyMessageDelayed(S_CONNECT, Constants.INTERVAL_RECONNECT);
					Log.d(TAG, "in heartbreak connect state="+homeControlEngine.isConnected());
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	
	public SharedPreferences getSharedPreferences(String name){
		// Always opens with MODE_MULTI_PROCESS, so a preference file written in another process is
		// re-read here.
		return getSharedPreferences(name,Context.MODE_MULTI_PROCESS);
	}
	public UserInfoBean getUserInfoBean(){
		// User info is stored as JSON under key "USER_INFO_BEAN" in the "INFO_STORE" file, the
		// same place saveUserInfoBean writes.
		String userInfoString  = getSharedPreferences("INFO_STORE").getString("USER_INFO_BEAN", "");
		return UserInfoBean.fromJson(userInfoString);
	}
	
	public void saveUserInfoBean(UserInfoBean uib){
		SharedPreferences shared = getSharedPreferences("INFO_STORE");
		// commit writes synchronously on the calling thread.
		shared.edit().putString("USER_INFO_BEAN", uib.toJson()).commit();
	}
	
	
	class ConnectRunable implements Runnable{

		@Override
		public void run() {
			 // Blocks this worker thread for the connect attempt and passes the service as
			 // OnHomeConnectStateChange, so the engine's results reach the callbacks above.
			 homeControlEngine.connect(HomeService.this);
		}
		
	}
}
