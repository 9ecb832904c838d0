/*
 * Holds static values shared by the messaging code: a header size of 24, matching the value
 * CommonPortal passes to setDefault, and server type codes. It also holds matrix connection
 * settings, scene, action and device type codes, a key file name and the names of alarm numbers.
 * VERSION_NAME and isrestoreDB are the only fields that are not final, so they act as global state
 * that any class can read or overwrite.
 */
package com.tordavia.home.comm;

/**
 * 程序常量
 */
public class Constants {
	/**
	 * 0x1001 主控终端请求二进制结果转达
	 */
	public static final int ID_CODE_SERVER_FOR_HOUSE = 4097;
	/**
	 * Not final and with no initializer, so it is null until some code assigns it.
	 */
	public static String VERSION_NAME;

	
	//带控制的HDIP服务器编码
	public static final int ID_CODE_SERVER_FOR_HDIP_WITH_CONTROL = 0x1002;
	//与服务器连接的端口
	public static final int MATRIX_PORT = 4010000;
	//矩阵的服务器类型
	public static final int MATRIX_TYPE = 0x3000;
	//矩阵的地址
	public static final String MATRIX_ADDR = "I2C";
	//查询矩阵状态的字符串
	public static final String MATRIX_QUERY_STR = "bc \r\n";
	//矩阵输入端口编码
	public static final int MATRIX_PORT_TYPE_INPUT = 1;
	//矩阵输出端口编码
	public static final int MATRIX_PORT_TYPE_OUTPUT = 2;
	/**
	 * 通用服务器
	 */
	public static final int OPERATE_CODE_SERVER_TYPE_HOUSE = 1;
	/**
	 * 影院服务器
	 */
	public static final int OPERATE_CODE_SERVER_TYPE_CINEMA = 2;
	/**
	 * 家居精灵服务器
	 */
	public static final int OPERATE_CODE_SERVER_TYPE_RAS = 3;
	//系统定义的包头的大小
	public static final int HEADSIZE = 24;
	//系统所有的场景在线类型
	public static final int SENCE_TYPE_LOCAL = 24576;
	//全局类型
	public static final int SENCE_TYPE_GLOBAL = 24577;
	//烟雾分析仪快捷反馈
	public static final int AIR_QUALITY_DETECTOR = 0x8011;
	//智能空气净化器快捷反馈
	public static final int AIR_CLEANER = 4400;
	//环境参数快捷反馈
	public static final int AIR_RILI_CONDITION = 4369;

	//openRange的开始
	public static final int ACTION_TYPE_OPEN_RANGE_START = 100;

	//openRange的结束
	public static final int ACTION_TYPE_OPEN_RANGE_END = 110;
	
	//全屋背景音乐控制
	public static final int ACTION_TYPE_BG_MUSIC = 0x7f;
	
	//电影高清播放
	public static final int ACTION_TYPE_HD_MOVIE = 0x80;
	//直控类型-屏幕
	public static final int DIRECT_UPNP_TV = 0x7100;
	//直控类型-音源
	public static final int DIRECT_UPNP_AUDIO = 0x7101;
	//直控类型-网络功放
	public static final int DIRECT_UPNP_NETWORK_POWER_AMPLIFIER = 0x7102;
	//直控类型-本地录音报警铃声
	public static final int DIRECT_MONITOR_HIGH = 0x7003;
	//直控类型-录像录音报警铃声
	public static final int DIRECT_MONITOR_LOW = 0x7004;
	//定时多媒体定时的媒体类型
	public static final int DEVICE_TYPE_TIMER_MEDIA = 0x7e;
	//设备添加关联情景设备
	public static final int DEVICE_TYPE_SECURITY_SET = 0x8c;
		//设备取消关联情景设备
	public static final int DEVICE_TYPE_SECURITY_REMOVE = 0x8d;
	//InputSource中AVServer的类型
	public static final String INPUT_SOURCE_AVSERVER = "AVServer";
	//密钥名称
	public static final String SKEY_NAME = "key.des";
	//数据库是否有恢复标准
	public static boolean isrestoreDB = false;
	//sip中设置的MobilePhone
	public static final String ALARM_PHONE_NAME1 = "AlarmMsgNum1";
	/**
	 * Pairs with ALARM_PHONE_NAME1; the two names differ only in their trailing digit, one per
	 * alarm number.
	 */
	public static final String ALARM_PHONE_NAME2 = "AlarmMsgNum2";
}
