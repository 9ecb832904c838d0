/*
 * Holds app-wide constants and mutable static fields that other classes read and write directly;
 * the class has no methods or setters. Most strings are intent actions, extra keys or
 * stored-setting keys, and several carry text that differs from their names, so callers must use
 * the constant rather than retype it. Integer groups encode connection states, back-navigation
 * modes, music play modes, timer types and speech-listener modes. Non-final fields start at 0,
 * false or null unless set here, and nothing orders writes before reads.
 */
package com.syderix.youwu.common;

import android.graphics.drawable.BitmapDrawable;

import com.tordavia.home.homeengine.model.Room;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so it is used through the class name and keeps no per-instance state.
 */
public class Constants {
	/**
	 * Stored as float so dividing an int by it gives a fraction, for example 720 / SCREEN_WIDTH is
	 * about 0.667 rather than 0.
	 */
	public static final float SCREEN_WIDTH = 1080;
	public static final float SCREEN_HEIGHT = 1920;
	/**
	 * Both start at 0 and are not assigned in this class, so a reader that runs before other code
	 * sets them sees 0.
	 */
	public static int width = 0;
	public static int height = 0;
	/******************************* timer ***********************************/
	public static final long INTERVAL_HEARTBREAK = 3 * 1000;// 心跳时间
	/**
	 * Both intervals are written as seconds times 1000, giving 3000 for the heartbeat and 1000 for
	 * the reconnect.
	 */
	public static final long INTERVAL_RECONNECT = 1 * 1000;// 掉线重连时间
	/**
	 * 0x1000 + 1 is 4097 and 0x1000 + 3 is 4099, so the two codes are distinct; 0x1000 + 2 is not
	 * defined here.
	 */
	public static final int MESSAGE_WHAT_HEARTBREAK = 0x1000 + 1;
	public static final int MESSAGE_LOGIN_FAIL = 0x1000 + 3;
	/******************************* spot ************************************/
	public static final String ACTION_LGIN_FAIL = "ACTION_LGIN_FAIL";
	public static final String ACTION_ALARM_ADD = "ACTION_ALARM_ADD";
	public static final String ACTION_ALARM_EDIT = "ACTION_ALARM_EDIT";
	public static final String ACTION_END_SERVICED = "ACTION_END_SERVICED";
	public static final String ACTION_CONNECTION = "ACTION_CONNECTION";
	public static final String ACTION_CONNECTION_DISCONNECT = "ACTION_CONNECTION_DISCONNECT";
	public static final String ACTION_CONNECTION_CONNECT = "ACTION_CONNECTION";
	/******************************* db ************************************/
	public static final String DB_CLIENT_FILEPATH = "/GBIH.db";// 获取APP数据库备份文件地址
	/**
	 * Each file name starts with a slash, so appending it to a directory path with no trailing
	 * separator yields a full file path.
	 */
	public static final String DB_MONITOR_FILEPATH = "/GBSS.db";// 获取MONITOR数据库备份文件地址
	public static final String DB_TEMP = "/TEMP.db";
	/********************************* CONNECT_STATE CURRENTLY **************************************/
	public static final String CONNECT_STATE = "CONNECT_STATE";
	public static final String MONITOR_URL = "MONITOR_URL";
	public static final String PASS_DATE_TO_STTING_LOGINACTIVITY = "PASS_DATE_TO_STTING_LOGINACTIVITY";
	public static final String PASS_DATE_TO_LOCK_SETP = "PASS_DATE_TO_LOCK_SETP";
	public static final String PASS_DATE_TO_TIMING_EDIT_ACTIVITY2 = "PASS_DATE_TO_TIMING_EDIT_ACTIVITY2";
	public static final String PASS_DATE_TO_TIMING_EDIT_ACTIVITY1 = "PASS_DATE_TO_TIMING_EDIT_ACTIVITY1";
	
	/** 连接中 */
	public static final int CONNECT_STATE_CONNECTING = 0x00;
	/** 已连接 */
	public static final int CONNECT_STATE_CONNECTED = 0x01;
	/** 未连接 */
	public static final int CONNECT_STATE_DISCONNECT = 0x02;
	/** 广播登陆失败 */
	public static final int CONNECT_STATE_BRODCAST_LGIN_FAIL = 0x03;
	/** 远程登陆结束 */
	public static final int CONNECT_STATE_REMOTE_LOGIN_END = 0x04;
	/** 登陆成功 */
	public static final int CONNECT_STATE_LOGIN_OK = 0x05;

	/** 广播模式下找不到IP */
	public static final int CONNECT_STATE_BRODCAST_FIND_IP_FAIL = 0x06;
	/**
	 * The connection-state codes run from 0x00 to 0x0b, which is 0 to 11 with no gaps or repeats,
	 * so each state has its own value.
	 */
	public static final int CONNECT_STATE_REMOTE_FIND_IP_FAIL = 0x07;
	public static final int CONNECT_STATE_ALLHASNEWVERSION = 0x08;
	public static final int CONNECT_STATE_CLIENTHASNEWVERSION = 0x09;
	public static final int CONNECT_STATE_SERVERHASNEWVERSION = 0x0a;
	public static final int CONNECT_STATE_ALLHASNEWVERSIONCOMPULSORY = 0x0b;
	/******************************** intent.extra **************************************/
	public static final String USER_INFO_BEAN = "USER_INFO_BEAN";
	public static final String EXTRA_ROOM_NAME = "EXTRA_ROOM_NAME";
	public static final String EXTRA_SCENE = "EXTRA_SCENE";
	public static final String EXTRA_SCENE_KEY = "EXTRA_SCENE_KEY";
	public static final String BACK_METHOD = "BACK_METHOD";

	public static final String DEVICE_REMOTE_PASS_DATE = "DEVICE_REMOTE_PASS_DATE";
	public static final String DEVICE_AIR_CONDITIONER_PASS_DATE = "DEVICE_AIR_CONDITIONER_PASS_DATE";
	public static final String MUSIC_PASS_DATE_TO_SATE = "MUSIC_PASS_DATE_TO_SATE";
	public static final String DEVICE_AIR_CONDITIONER_PASS_RESULT = "DEVICE_AIR_CONDITIONER_PASS_RESULT";
	public static final String SENCE_SET_PASS_DATE = "SENCE_SET_PASS_DATE";
	public static final String PASS_DATE_TO_SUB_ROOM_ACTIVITY = "PASS_DATE_TO_SUB_ROOM_ACTIVITY";
	public static final String DEVICE_BULB = "DEVICE_BULB";
	public static final String DEVICE_HLS_LOCKDOOR = "DEVICE_HLS_LOCKDOOR";
	public static final String DEVICE_THREE_STATE_PASS_DATE = "DEVICE_THREE_STATE_PASS_DATE";

	public static final String DEMMING_STATE_PASS_DATE = "DEMMING_STATE_PASS_DATE";
	/**
	 * The back-method codes are 0, 1, 3 and -1; 2 is not defined, so a value of 2 matches none of
	 * them.
	 */
	public static final int BACK_METHOD_LOCK_SETUP_ACTIVITY = 0;
	public static final int BACK_METHOD_SYSTEMSETTING_HOME = 1;
	public static final int BACK_METHOD_LOGINPROCESS = 3;
	public static final int BACK_METHOD_NORMAL = -1;

	/**
	 * STORE's text is INFO_STORE, not its own name, so stored data must be looked up through this
	 * constant.
	 */
	public static final String STORE = "INFO_STORE";
	public static final String LOCK_KEY = "LOCK_KEY";
	public static final String LOCK = "LOCK";

	/**
	 * RESULT_LOAD_IMAGE is 1 and REQUEST_CODE_FOR_SPEECH_LISTENER is 0, so the request codes from
	 * these two constants stay distinct.
	 */
	public static final int RESULT_LOAD_IMAGE = 1;
	public static boolean isAtuologin;

	/**
	 * The key texts drop the underscores of the names, as in SETTINGSUBDOORLOCK_PASS_DATE1, so
	 * keys must come from these constants.
	 */
	public static final String SETTING_SUB_DOORLOCK_PASS_DATE1 = "SETTINGSUBDOORLOCK_PASS_DATE1";
	public static final String SETTING_SUB_DOORLOCK_PASS_DATE2 = "SETTINGSUBDOORLOCK_PASS_DATE2";
	public static final String SETTING_SUB_DOORLOCK_PASS_DATE3 = "SETTINGSUBDOORLOCK_PASS_DATE3";
	public static final String SETTING_SUB_DOORLOCK_PASS_DATE4 = "SETTINGSUBDOORLOCK_PASS_DATE4";
	public static final String REMOTE_ACTIVITY_PASS_DATE = "REMOTE_ACTIVITY_PASS_DATE";
	public static final String DEVICE_AIR_CONDITIONER_PASS_DATE2 = "DEVICE_AIR_CONDITIONER_PASS_DATE2";
	public static final String DEVICE_AIR_CONDITIONER_PASS_DATE3 = "DEVICE_AIR_CONDITIONER_PASS_DATE3";
	public static String AVServerIPDefault = "192.168.10.5";
	public static final String AVServerIP = "AVSERVER_IP";
	public static final String AVServerPortDefault = "5015";
	public static final String AVServerInfor = "AVSERVER_INFOR";
	public static final String AVServerMVPortDefault = "5015";
	public static final String AVServerMVIPDefault = "192.168.10.4";
	/**
	 * The key text AVSERVE_RPORT differs from the constant name, so reads and writes must both use
	 * this constant.
	 */
	public static final String AVServerPort = "AVSERVE_RPORT";
	/**
	 * It is declared as Object though it holds a String, so a caller needs a cast to use string
	 * methods; equals still compares the text.
	 */
	public static final Object INPUT_PORT_AVSERVER = "AVServer";
	public static final String UPNP_PASS_DATE = "UPNP_PASS_DATE";
	public static final int MEDIA_PAGE_RECORD_MAX_COUNT = 15;
	/**
	 * These ids are strings, so they compare with equals and sort as text, not as numbers; for
	 * example "100000" sorts before "99999". All twelve values differ.
	 */
	public static final String MEDIA_MUSIC_SINGER_AID = "50000";
	public static final String MEDIA_MUSIC_ALBUM_AID = "10000";
	public static final String MEDIA_MUSIC_COLLECT_AID = "96000";
	public static final String MEDIA_AGE_AID = "100000";
	public static final String MEDIA_DIRECTOR_AID = "102000";
	public static final String MEDIA_ACTOR_AID = "120000";
	public static final String MEDIA_MUSIC_ALL_AID = "99999";
	public static final String MEDIA_MOVIE_AID = "199999";
	public static final String MEDIA_HD_AGE_AID = "300000";
	public static final String MEDIA_HD_DIRECTOR_AID = "302000";
	public static final String MEDIA_HD_ACTOR_AID = "330000";
	public static final String MEDIA_HD_MOVIE_AID = "499999";
	public static final String CENTRAL_AIR_CONDITION = "CENTRAL_AIR_CONDITION";
	public static final String RILI_CENTRAL_AIR_CONDITIONING = "RILI_CENTRAL_AIR_CONDITIONING";
	public static final String DAIKIN_CENTRAL_AIR_CONDITIONING = "DAIKIN_CENTRAL_AIR_CONDITIONING";
	public static final String QUERY_SINGLE_SCENE_ID = "QUERY_SINGLE_SCENE_ID";
	public static final String QUERY_SINGLE_SCENE_NUMBER = "QUERY_SINGLE_SCENE_NUMBER";
	public static final String QUERY_SINGLE_SCENE_NAME = "QUERY_SINGLE_SCENE_NAME";
	public static final String AIR_CLEANER = "AIR_CLEANER";
	

	// 音乐播放模式
	/** 单曲播放 */
	public static final int PUSHMODE_ONE_PLAY = 0;
	/** 单曲循环 */
	public static final int PUSHMODE_ONE_LOOP_PLAY = 1;
	/** 顺序播放 */
	public static final int PUSHMODE_ORDER_PLAY = 2;
	/** 随机播放 */
	public static final int PUSHMODE_RANDOM_PLAY = 3;
	/** 全碟循环播放 */
	public static final int PUSHMODE_LOOP_PLAY = 4;
	public static final int REQUEST_CODE_FOR_SPEECH_LISTENER = 0;
	public static final String SPEECH_LISTENER_ACTIVITY_RESULTCODE = "speech_listener_activity_resultcode";
	public static final int SPEECH_LISTENER_ACTIVITY_WITH_DEFAULT = 0;
	public static final int SPEECH_LISTENER_ACTIVITY_WITH_MONITOR = 1;
	public static final int SPEECH_LISTENER_ACTIVITY_WITH_VIDEO = 2;
	public static final int SPEECH_LISTENER_ACTIVITY_WITH_BG_MUSIC = 3;
	public static final int SPEECH_LISTENER_ACTIVITY_WITH_HD_MOVIE = 4;
	public static final String STORE_ROOM_LOCAL_INFO = "STORE_ROOM_LOCAL_INFO";
	public static final String STORE_SCENE_LOCAL_INFO_LIST = "STORE_SCENE_LOCAL_INFO_LIST";
	public static final String STORE_SCENE_LOCAL_INFO_LIST_HAS_CHANGE = "STORE_SCENE_LOCAL_INFO_LIST_HAS_CHANGE";
	
	public static final int TIMER_TYPE_EVERY_TIME = 1;
	public static final int TIMER_TYPE_WEEK = 2;
	public static final int TIMER_TYPE_TIME = 3;
	public static final int DEVICE_TYPE_MONITOR = 136;
	/**
	 * Both flags start false and are plain mutable statics that any class can change.
	 */
	public static boolean HAS_MONITOR = false;
	public static boolean SCENE_LOCAL_INFO_HAS_CHANGED = false;
	
	public static final String EXTRA_ALARM = "EXTRA_ALARM";
	public static final int TIME_FLAG_ON = 1; // 表示开启
	public static final int TIME_FLAG_OFF = 0; // 表示关闭
	public static final String VOL_MUSIC = "vol_music"; // 开关灯声音的配置Id
	public static final String ALARM_MUSIC = "闹钟音乐"; // 闹钟音乐
	public static final String HAS2_VOICE_ANDROID_NAME = "recorder.mp3"; // 音乐文件名

	/**
	 * Null until other code assigns a list, so readers must check for null before iterating.
	 */
	public static List<EZCameraInfo> EzvizCameraList;

	public static Room CURRENT_ROOM;
	public static String EzvizRegisterNum;
	public static String EzvizToken;
	/**
	 * The folder text has both a leading and a trailing slash, so a base path and a file name can
	 * be joined on either side without adding separators.
	 */
	public static String EzvizVideoPath = "/Smarthome/video/";

	/**
	 * A static HashMap keeps every drawable put into it until that entry is removed, and it has no
	 * synchronization of its own.
	 */
	public static Map<String, BitmapDrawable> roomWallpapers = new HashMap<String, BitmapDrawable>();

	/** Isvisiable */

	public static Boolean isvisableset;

}
