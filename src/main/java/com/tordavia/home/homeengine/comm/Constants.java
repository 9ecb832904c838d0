/*
 * Holds shared keys for intents and preferences, numeric request, message and state codes, and a
 * few mutable static fields that any part of the process can read or change. The mutable fields
 * are flags, the current Room, room wallpapers and an AV server default. SceneManagerUtil uses
 * STORE and STORE_SCENE_LOCAL_INFO_LIST to persist scene data, and raises
 * SCENE_LOCAL_INFO_HAS_CHANGED after writing.
 */
package com.tordavia.home.homeengine.comm;

import android.graphics.drawable.BitmapDrawable;

import com.tordavia.home.homeengine.model.Room;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static boolean HAS_MONITOR = false;
    /**
     * Not final: SceneManagerUtil sets it to true after clearing the stored scene list and after
     * each save that had a cached list. Nothing in this class sets it back to false.
     */
    public static boolean SCENE_LOCAL_INFO_HAS_CHANGED = false;
    /**
     * Typed Object though it holds a String, so code that needs a String must cast it or call
     * toString().
     */
    public static final Object INPUT_PORT_AVSERVER = "AVServer";
    public static final String LOCK_KEY = "LOCK_KEY";
    // 监控视频流服务器的链接
    public static final String MONITOR_URL = "MONITOR_URL";

    /*************** 根据场景KEY查询单个场景 ***************************/
    public static final String QUERY_SINGLE_SCENE_NUMBER = "QUERY_SINGLE_SCENE_NUMBER";
    public static final String QUERY_SINGLE_SCENE_NAME = "QUERY_SINGLE_SCENE_NAME";
    public static final String EXTRA_ALARM = "EXTRA_ALARM";

    /*************** 时间功能设置 *********************/
    public static final int TIMER_TYPE_EVERY_TIME = 1;// 每次有效
    /**
     * Timer types run 1 to 3, separate from the on/off flags 0 and 1 below.
     */
    public static final int TIMER_TYPE_WEEK = 2;// 每周
    public static final int TIMER_TYPE_TIME = 3;// 单次
    public static final int TIME_FLAG_OFF = 0;
    public static final int TIME_FLAG_ON = 1;
    // 登入url请求失败
    public static final String ACTION_LGIN_FAIL = "ACTION_LGIN_FAIL";
    /**
     * Distinct from MESSAGE_WHAT_HEARTBREAK (0x1001); keeping such codes unique lets one handler
     * tell them apart.
     */
    public static final int MESSAGE_LOGIN_FAIL = 0x1003;

    /***************** 场景设置 ***********************/
    public static final String SPEECH_LISTENER_ACTIVITY_RESULTCODE = "speech_listener_activity_resultcode";

    /**
     * Values 0 to 4 are distinct result codes passed under SPEECH_LISTENER_ACTIVITY_RESULTCODE.
     */
    public static final int SPEECH_LISTENER_ACTIVITY_WITH_DEFAULT = 0;
    public static final int SPEECH_LISTENER_ACTIVITY_WITH_MONITOR = 1;
    public static final int SPEECH_LISTENER_ACTIVITY_WITH_VIDEO = 2;
    public static final int SPEECH_LISTENER_ACTIVITY_WITH_BG_MUSIC = 3;
    public static final int SPEECH_LISTENER_ACTIVITY_WITH_HD_MOVIE = 4;// 高清影视处理

    public static final int REQUEST_CODE_FOR_SPEECH_LISTENER = 0;

    /************************* 约定点击返回的时候调用哪个界面 *****************************/
    public static final String BACK_METHOD = "BACK_METHOD";
    /** 启动手势设置界面 */
    public static final int BACK_METHOD_LOCK_SETUP_ACTIVITY = 0;
    /** 启动系统设置界面 */
    public static final int BACK_METHOD_SYSTEMSETTING_HOME = 1;
    /** 登录失败时回到登录页面 */
    public static final int BACK_METHOD_LOGIN_FAIL = 2;
    /** 登录流程 */
    public static final int BACK_METHOD_LOGINPROCESS = 3;
    /** 正常状态下 */
    public static final int BACK_METHOD_NORMAL = -1;
    // 实时数据
    public static final long INTERVAL_HEARTBREAK = 3 * 1000;
    /**
     * Paired with INTERVAL_HEARTBREAK above, which evaluates to 3 * 1000 = 3000.
     */
    public static final int MESSAGE_WHAT_HEARTBREAK = 0x1001;
    /**
     * Float literals, so dividing a real pixel size by them gives a fractional ratio, e.g. 720 /
     * 1080.f ≈ 0.667 instead of the integer 0.
     */
    public static final float SCREEN_WIDTH = 1080.f;
    public static final float SCREEN_HEIGHT = 1920.f;
    /************************* 设备 *****************************/
    public static final int DEVICE_TYPE_MONITOR = 0x88;

    /* 页面跳转传递数据 */

    public static final String EXTRA_SCENE = "EXTRA_SCENE";

    public static final String EXTRA_SCENE_KEY = "EXTRA_SCENE_KEY";

    public static final String EXTRA_ROOM_NAME = "EXTRA_ROOM_NAME";

    /**
     * Name of the SharedPreferences file that SceneManagerUtil opens for its scene list.
     */
    public static final String STORE = "INFO_STORE";
    // 用户信息存储
    public static final String USER_INFO_BEAN = "USER_INFO_BEAN";
    public static final String STORE_ROOM_LOCAL_INFO = "STORE_ROOM_LOCAL_INFO";
    /**
     * Preference key whose value is the Gson JSON of the whole SceneLocalInfo list.
     */
    public static final String STORE_SCENE_LOCAL_INFO_LIST = "STORE_SCENE_LOCAL_INFO_LIST";
    // 三态界面存储
    public static final String DEVICE_THREE_STATE_PASS_DATE = "DEVICE_THREE_STATE_PASS_DATE";
    // 场景组设置界面存储
    public static final String SENCE_SET_PASS_DATE = "SENCE_SET_PASS_DATE";
    // 空调界面存储
    public static final String DEVICE_AIR_CONDITIONER_PASS_DATE = "DEVICE_AIR_CONDITIONER_PASS_DATE";
    // 红外转发设置界面存储
    public static final String DEVICE_REMOTE_PASS_DATE = "DEVICE_REMOTE_PASS_DATE";
    // 调光界面
    public static final String DEMMING_STATE_PASS_DATE = "DEMMING_STATE_PASS_DATE";
    // 遥控界面
    public static final String REMOTE_ACTIVITY_PASS_DATE = "REMOTE_ACTIVITY_PASS_DATE";

    public static final String STORE_SCENE_LOCAL_INFO_LIST_HAS_CHANGE = "STORE_SCENE_LOCAL_INFO_LIST_HAS_CHANGE";

    public static final int RESULT_LOAD_IMAGE = 1;

    public static final String ACTION_CONNECTION = "ACTION_CONNECTION";

    /**
     * Same string as ACTION_CONNECTION, so an intent sent with either constant matches a filter
     * built from the other.
     */
    public static final String ACTION_CONNECTION_CONNECT = "ACTION_CONNECTION";

    public static final String ACTION_CONNECTION_DISCONNECT = "ACTION_CONNECTION_DISCONNECT";

    public static final String ACTION_END_SERVICED = "ACTION_END_SERVICED";

    public static final String CONNECT_STATE = "CONNECT_STATE";

    public static final String ACTION_ALARM_EDIT = "ACTION_ALARM_EDIT";

    public static final String ACTION_ALARM_ADD = "ACTION_ALARM_ADD";

    /**
     * Connection states 0 to 7 are all distinct, so one int field can hold any of them.
     */
    public static final int CONNECT_STATE_CONNECTING = 0;

    public static final int CONNECT_STATE_CONNECTED = 1;

    public static final int CONNECT_STATE_DISCONNECT = 2;
    public static final int CONNECT_STATE_BRODCAST_LGIN_FAIL = 3;
    public static final int CONNECT_STATE_REMOTE_LOGIN_END = 4;
    public static final int CONNECT_STATE_LOGIN_OK = 5;
    public static final int CONNECT_STATE_BRODCAST_FIND_IP_FAIL = 6;
    public static final int CONNECT_STATE_REMOTE_FIND_IP_FAIL = 7;
    /** 重连最小的间隔时间 */
    public static final long INTERVAL_RECONNECT = 1000;

    // 音乐模式切换
    public static final int PUSHMODE_ONE_PLAY = 0;
    /**
     * Play modes run 0 to 4, with PUSHMODE_ONE_PLAY as 0.
     */
    public static final int PUSHMODE_ONE_LOOP_PLAY = 1;
    public static final int PUSHMODE_ORDER_PLAY = 2;
    public static final int PUSHMODE_RANDOM_PLAY = 3;
    public static final int PUSHMODE_LOOP_PLAY = 4;

    // 闹钟音乐
    public static final String ALARM_MUSIC = "闹钟音乐";

    public static final String AVServerIP = "AVSERVER_IP";
    public static final String AVServerPort = "AVSERVE_RPORT";
    /**
     * Not final, unlike the port default, so it can be replaced at runtime. The port default is
     * the String "5015" and must be parsed before it is used as a number.
     */
    public static String AVServerIPDefault = "192.168.10.5";
    public static final String AVServerPortDefault = "5015";
    public static final String AVServerInfor = "AVSERVER_INFOR";

    /***********************************************
     * 美媒服务器对应的曲谱分页记录最大条数
     **********************************************/
    public static final int MEDIA_PAGE_RECORD_MAX_COUNT = 100;

    /**
     * Mutable process-wide flag that starts false.
     */
    public static boolean isAtuologin = false;
    public static final String LOCK = "LOCK";
    /**
     * These ids are Strings, so compare them with equals, not ==.
     */
    public static final String MEDIA_MUSIC_ALL_AID = "99999"; // 所有歌曲
    public static final String MEDIA_MUSIC_COLLECT_AID = "96000"; // 收藏歌曲
    public static final String MEDIA_MUSIC_ALBUM_AID = "10000"; // MEDIA_LIST_TYPE_ALBUM
    public static final String MEDIA_MUSIC_SINGER_AID = "50000"; // (歌手专辑抓取)-->艺人抓取
    /**
     * Mutable, and null until some code assigns it.
     */
    public static String EzvizCloudToken;

    /** 记录最新的页面 **/
    public static Room CURRENT_ROOM;

    /** 美媒专用id **/
    public static final String MEDIA_AGE_AID = "100000";
    public static final String MEDIA_MOVIE_AID = "199999"; // 所有电影
    public static final String MEDIA_DIRECTOR_AID = "102000"; // (导演专辑抓取)-->导演
    public static final String MEDIA_ACTOR_AID = "120000"; // 演员
    public static final String MEDIA_HD_DIRECTOR_AID = "302000"; // 高清导演
    public static final String MEDIA_HD_ACTOR_AID = "330000"; // 高清演员
    public static final String MEDIA_HD_MOVIE_AID = "499999"; // 高清所有电影
    public static final String MEDIA_HD_AGE_AID = "300000";
    /**
     * Both start with '/', so appending one to a directory path that has no trailing separator
     * yields a file path.
     */
    public static final String DB_CLIENT_FILEPATH = "/GBIH.db";
    public static final String DB_MONITOR_FILEPATH = "/GBSS.db";
    /**
     * A plain HashMap shared through a static field, so use from several threads needs outside
     * synchronization.
     */
    public static Map<String, BitmapDrawable> roomWallpapers = new HashMap<String, BitmapDrawable>();

}
