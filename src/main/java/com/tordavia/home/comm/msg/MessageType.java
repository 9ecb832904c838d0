/*
 * Collects the integer command IDs and status codes that are written into the header's command
 * field and compared against incoming messages. Most request IDs have the form 0x1xxx, and the
 * matching reply adds 0x1000, for example 0x1142 and 0x2142. The class holds only static constants
 * and is used by name. Several names share a value, which matters for case labels, since a Java
 * switch rejects two equal constant labels.
 */
package com.tordavia.home.comm.msg;

public class MessageType {

	public final static int headCode = 0xfd;
	/**
	 * 0xffff is the largest two-byte value, and no other constant here uses it.
	 */
	public final static int WaitCode = 0xffff;// 无数据
	/** 业务请求 **/
	/** 指令请求 **/
	public final static int RGB_DEMMING_ID = 0x4001;// 彩色调光
	/**
	 * Same value as UnBindReq, so a switch cannot use both as labels.
	 */
	public final static int DEMMING_LIGHT_ID1 = 0x1002;// 幻彩调光
	/**
	 * Same value as StatusQueryReq.
	 */
	public final static int DEMMING_LIGHT_ID2 = 0x1103;// 调光
	public final static int InfraRedCodeLearnReq = 0x110F;// 红外码学习
	public final static int ID_InfraRedCodeLearnReq = 0x110F;// 红外码学习
	/**
	 * Written into the header by LongDisBindReq; no reply constant at 0x2601 is defined here.
	 */
	public final static int lonBindReq = 0x1601;// 远程绑定
	public final static int ControlMessageTranReq = 0x110D;// 控制消息透传
	/**
	 * Same value as ControlMessageTranReq, so either name yields the same header bytes.
	 */
	public final static int ID_ControlMessageTranReq = 0x110D;// 控制消息透传
	public final static int SceneCode = 0xff05;
	/**
	 * Used by MediaCtrReq; DELETE has the same value, and ID_MediaCtrRsp is this plus 0x1000.
	 */
	public final static int ID_MediaCtrReq = 0x1501;//媒体控制
	/**
	 * Equal to refresh, so code checking for 0x1502 cannot tell these two apart by value.
	 */
	public final static int ID_VoiceBlock = 0x1502;//语音分片
	public final static int DELETEASK = 0x1500;
	/**
	 * Equal to ID_MediaCtrReq.
	 */
	public final static int DELETE = 0x1501;
	/**指令应答 **/
	public final static int InfraRedCodeLearnRsp = 0x210F;// 红外码学习
	/**
	 * Alias of InfraRedCodeLearnRsp, which is 0x110F plus 0x1000.
	 */
	public final static int ID_InfraRedCodeLearnRsp = 0x210F;// 红外码学习
	/**
	 * Reply counterpart of ID_MediaCtrReq: 0x1501 plus 0x1000.
	 */
	public final static int ID_MediaCtrRsp = 0x2501;//媒体控制
	/** 查询请求 */
	/** 查询应答 **/
	public final static int multiControlReq = 0x3001;// 多控制
	/** 通知请求 */
	public final static int noticeExcuteReq = 0x111A;// 定时场景
	/**
	 * No reply constant at 0x2201 is defined.
	 */
	public final static int FunctionNotifyReq = 0x1201;
	public final static int recordExcuteReq = 0x111B;// 操作记录
	/**
	 * Reply to recordExcuteReq: 0x111B plus 0x1000.
	 */
	public final static int recordExcuteRsp = 0x211B;// 操作记录应答
	public final static int ID_FileShard = 0x1702;//文件分片
	/**
	 * Same value as refresh2; its reply, ID_VoiceUploadFinishRsp, is 0x2503.
	 */
	public final static int ID_VoiceUploadFinishReq = 0x1503;//文件分片结束
	/**
	 * Shares the 0x15xx range with the media and voice codes; no reply constant at 0x2504 is
	 * defined.
	 */
	public final static int QuryReq = 0x1504;//查询请求
	/** 通知应答 */
	public final static int ID_VoiceUploadFinishRsp = 0x2503;//文件分片结束应答

	/** END业务请求 **/
	/********************** 设备消息 ********************/
	public final static int DeviceControlReq = 0x1101;// 设备控制请求
	/**
	 * Same value as ID_DeviceParameterSetRsp.
	 */
	public final static int DeviceParameterSetRsp = 0x210B;// 设备参数配置应答
	/**
	 * Equal to DEMMING_LIGHT_ID2; its reply, StatusQueryRsp, is 0x2103.
	 */
	public final static int StatusQueryReq = 0x1103;
	public final static int StatusQueryRsp = 0x2103;
	public final static int StatusChangeNoticeReq = 0x1104;
	public final static int BindReq = 0x1001;
	/**
	 * Equal to DEMMING_LIGHT_ID1.
	 */
	public final static int UnBindReq = 0x1002;
	public final static int EnquireLinkReq = 0x1003;
	public final static int SystemQueryReq = 0x1004;
	/**
	 * Equal to SOCKETERROR, so a reply with this ID and that error code are the same int.
	 */
	public final static int DeviceTableDownloadRsp = 0x2005;
	public final static int DeviceTableUploadReq = 0x1006;
	public final static int BindRsp = 0x2001;
	public final static int UnBindRsp = 0x2002;
	public final static int EnquireLinkRsp = 0x2003;
	public final static int SystemQueryRsp = 0x2004;
	/**
	 * Request for DeviceTableDownloadRsp (0x2005), and equal to CM_STATUS.
	 */
	public final static int DeviceTableDownloadReq = 0x1005;// 设备表下载请求消息
	/**
	 * LOGINSUCCESS, NOAVAIDEVICE and TIMEOUT sit at 0x3002 to 0x3004, outside the request and
	 * reply ranges, next to multiControlReq at 0x3001.
	 */
	public final static int LOGINSUCCESS = 0x3003;// 请求平台登录成功
	public final static int NOAVAIDEVICE = 0x3002;// 没有可用设备
	public final static int DeviceTableUploadRsp = 0x2006;// 设备表上传应答
	public final static int TIMEOUT = 0x3004;// 请求平台登录超时
	public final static int RegutCode = 0xff03;
	public final static int SetCode = 0xff02;
	/**
	 * OpenCode, SetCode, RegutCode, AlarmCode and SceneCode run from 0xff01 to 0xff05, with
	 * CloseCode at 0xff00.
	 */
	public final static int OpenCode = 0xff01;
	// 关闭
	public final static int CloseCode = 0xff00;
	public final static int AlarmCode = 0xff04;
	/**
	 * StatusClose, StatusOpen and StatusFull are byte-sized values: 0, 1 and 255.
	 */
	public final static int StatusClose = 0x00;
	public final static int StatusOpen = 0x01;
	// 阀值
	public final static int StatusFull = 0xff;
	/** 设备交换消息 **/
	public final static int CM_STATUS = 0x1005;
	/**
	 * The CM_ codes reuse request ID values: CM_MODE equals BindReq, CM_SPEED equals
	 * EnquireLinkReq, CM_SWING_DIR equals DeviceTableUploadReq, CM_TEM equals SceneQueryReq,
	 * CM_TEM_PLUS equals SceneUpdateReq and CM_TEM_DIS equals SceneDeleteReq, so they cannot be
	 * told apart by value alone.
	 */
	public final static int CM_MODE = 0x1001;
	public final static int CM_TEM_DIS = 0x1009;
	public final static int CM_TEM_PLUS = 0x1008;
	public final static int CM_TEM = 0X1007;
	public final static int CM_SWING_DIR = 0x1006;
	public final static int CM_SPEED = 0x1003;

	// 刷新
	public final static int refresh = 0x1502;
	/**
	 * Equal to ID_VoiceUploadFinishReq.
	 */
	public final static int refresh2 = 0x1503;

	// 场景查询请求
	public final static int SceneQueryReq = 0x1007;
	// 场景查询相应
	public final static int SceneQueryRsp = 0x2007;
	// 场景更新请求
	public final static int SceneUpdateReq = 0x1008;
	// 场景更新响应
	public final static int SceneUpdateRsp = 0x2008;
	// 场景删除请求
	public final static int SceneDeleteReq = 0x1009;
	// 场景删除响应
	public final static int SceneDeleteRsp = 0x2009;

	/**
	 * These four error codes reuse reply IDs: SOCKETERROR equals DeviceTableDownloadRsp, LINKERROR
	 * equals SceneQueryRsp, DOWNDBERROR equals SceneUpdateRsp and DAOERROR equals SceneDeleteRsp.
	 */
	public final static int SOCKETERROR = 0x2005;
	public final static int DOWNDBERROR = 0x2008;
	public final static int LINKERROR = 0x2007;
	public final static int DAOERROR = 0x2009;
	
	/**
	 * The Upnp, power and timer-scene codes fall between 0x1115 and 0x1121, interleaved with other
	 * 0x111x request IDs.
	 */
	public final static int ID_UpnpDeviceQueryReq = 0x1115;  //Upnp设备查询命令
	public final static int ID_UpnpDeviceQueryRsp = 0x2115;  //Upnp设备查询应答
	public final static int PowerQueryReq = 0x1118; //功耗查询请求
	public final static int PowerQueryRsp = 0x2118; //功耗查询应答  
	public final static int ID_TimerSceneInfoUpdateReq = 0x1117; //本地定时场景信息更新
	/**
	 * A second ID with its own value, 0x1121; no reply constant at 0x2121 is defined.
	 */
	public final static int ID_TimerSceneInfoUpdateReq2 = 0x1121; //本地定时场景信息更新
	
	//代理请求
	public static final int ID_UserRegisterReq = 0x1129; //注册请求
	/**
	 * The codes from 0x1122 to 0x1153 below keep the request-plus-0x1000 pairing wherever a reply
	 * is defined.
	 */
	public static final int ID_UserRegisterRsp = 0x2129;     //注册应答
	public static final int ID_UserPasswordUpdateReq = 0x112A; //用户密码修改请求
	public static final int ID_UserPasswordUpdateRsp = 0x212A; //用户密码修改应答
	public static final int ID_OnOffSwitchControlNoticeReq = 0x112B;//开关控制通知
	public static final int ID_SceneDeviceAssociateSetReq = 0x112C; //场景设备关联设置
	public static final int ID_SceneDeviceAssociateSetRsp = 0x212C; //场景设备关联反馈
	public static final int ID_DeviceInfoAssociateSceneSetReq = 0x112D; //属性场景关联设置
	public static final int ID_DeviceInfoAssociateSceneSetRsp = 0x212D; //属性场景关联反馈
	public static final int ID_SetUserLocalInfoReq = 0x1123; //网关本地信息发布
	public static final int ID_GetUserLocalInfoReq = 0x1122; //网关本地信息拉取
	public static final int ID_SetUserLocalInfoRsp = 0x2123; //网关本地信息发布应答
	public static final int ID_GetUserLocalInfoRsp = 0x2122; //网关本地信息拉取应答
	public static final int ID_SetAllWifiParamReq = 0x1134; //WIFI网关配置
	public static final int ID_SetAllWifiParamRsp = 0x2134; //WIFI网关配置回复		
	
	public static final int ID_WifiDevStatusReq = 0x1133; //WIFI通断设备属性通知
	public static final int ID_WifiDevStatusRsp = 0x2133; //WIFI设备属性回复
	
	/**
	 * No reply constant at 0x2119 is defined.
	 */
	public static final int ID_SerialDataNoticeReq = 0x1119;//透传消息通知
	
	public static final int ID_HLSOpenLockInfoAssociateSceneUpdateReq = 0x1135; //门锁开门场景绑定
	public static final int ID_HLSOpenLockInfoAssociateSceneUpdateRsp = 0x2135; //门锁开门场景绑定回复
	
	
	//角色信息
	public static final int ID_DeviceRoleSetReq = 0x1124; //角色信息设置
	public static final int ID_DeviceRoleSetRsp = 0x2124; //角色信息设置回复
	/**
	 * No request constant at 0x1125 is defined for this reply.
	 */
	public static final int ID_DeviceRoleQueryRsp = 0x2125; //角色信息查询回复
	
	public static final int ID_DeviceRoleInfoAddReq = 0x1126;//角色添加
	public static final int ID_DeviceRoleInfoAddRsp = 0x2126; //角色添加回复
	public static final int ID_DeviceRoleInfoUpdateReq = 0x1127;//角色信息更新
	public static final int ID_DeviceRoleInfoUpdateRsp = 0x2127; //角色信息更新回复
	
	public static final int ID_ZgDevLongAddrJoinNwkReq = 0x113A;//Zg设备长地址入网
	public static final int ID_ZgDevLongAddrJoinNwkRsp = 0x213A; //Zg设备长地址入网回复
	
	public static final int ID_OwnerSceneInfoUpdateReq= 0x1139;//场景更新通知
	public static final int ID_OwnerSceneInfoUpdateRsp= 0x2139;//场景更新通知回复
	
	/**
	 * A notice with no reply constant at 0x213F.
	 */
	public static final int ID_ZgDevJoinNwkSuccessNotifyReq= 0x113F;//Zg child入网成功通知
	
	public static final int ID_GroupAddReq = 0x113B;//设备分组添加
	public static final int ID_GroupAddRsp = 0x213B; //设备分组添加回复
	
	public static final int ID_GroupUpdateReq = 0x113C; //设备分组更新
	public static final int ID_GroupUpdateRsp = 0x213C;  //设备分组更新回复
	
	public static final int ID_DeviceAddReq  = 0x113D;//设备添加
	public static final int ID_DeviceAddRsp = 0x213D;  //设备添加回复
	
	public static final int ID_DeviceUpdateReq = 0x113E; //设备信息更新
	public static final int ID_DeviceUpdateRsp = 0x213E; //设备信息回复
	
	public static final int ID_OnLineStatusQueryReq = 0x1140; //在线状态查询
	public static final int ID_OnLineStatusQueryRsp = 0x2140; //在线状态查询回复
	
	/**
	 * The 0x17xx range also holds ID_FileShard (0x1702) and ID_DevTableDownloadFinishReq (0x1703).
	 */
	public static final int ID_RemoteDeviceTableDownloadReq = 0x1701;//设备表远程下载
	public static final int ID_RemoteDeviceTableDownloadRsp = 0x2701; //设备表远程下载回复
	
	public static final int ID_CameraLocationUpdateReq = 0x1153; //发布用户摄像头位置
	public static final int ID_CameraLocationUpdateRsp = 0x2153; // 发布用户摄像头位置回复
	
	public static final int ID_GroupAssociateDeviceReq = 0x1141; //设备分组关联
	public static final int ID_GroupAssociateDeviceRsp = 0x2141; //设备分组关联回复
	
	/**
	 * Written into the header by LowPowerCancelReq.
	 */
	public static final int ID_LowPowerCancelReq = 0x1142; //低功耗设备取消低功耗模式
	public static final int ID_LowPowerCancelRsp = 0x2142; // 低功耗设备取消低功耗模式回复
	
	public static final int ID_GetNetAmpBtCodeReq = 0x1143; //获取手机APP零火线端编号
	public static final int ID_GetNetAmpBtCodeRsp = 0x2143; // 获取手机APP零火线端编号回复
	
	public static final int ID_SetNetAmpBtCodeReq = 0x1144; //设置手机APP零火线端编号
	public static final int ID_SetNetAmpBtCodeRsp = 0x2144; // 设置手机APP零火线端编号回复
	
	/**
	 * The phone-number and variable codes keep the same plus-0x1000 pairing.
	 */
	public static final int ID_RegisterMobilePhoneNumReq = 0x1151;//记入手机号码
	public static final int ID_RegisterMobilePhoneNumRsp = 0x2151;//计入手机号码回复
	public static final int ID_RegisterMobilePhoneNumUpdateReq = 0x1152;//更新手机号码
	public static final int ID_RegisterMobilePhoneNumUpdateRsp = 0x2152;//更新手机号码回复
	public static final int ID_VariableValueSetReq = 0x111E;//变量设置请求
	public static final int ID_VariableValueSetRsp = 0x211E;//变量设置回复
	public static final int ID_VariableValueQueryReq = 0x111D;//变量查询请求
	public static final int ID_VariableValueQueryRsp = 0x211D;//变量查询回复	
	
	/**
	 * The version query and firmware update use 0x18xx, with replies at 0x28xx.
	 */
	public static final int ID_CurrentVersionQueryReq = 0x1821;//系统版本号查询
	public static final int ID_CurrentVersionQueryRsp = 0x2821;//系统版本号查询回复
	
	public static final int ID_NewVersionUpdateReq = 0x1824;//系统固件升级
	public static final int ID_NewVersionUpdateRsp = 0x2824;//系统固件升级回复

	/**
	 * No reply constant at 0x2703 is defined.
	 */
	public static final int ID_DevTableDownloadFinishReq = 0x1703;//设备表下载完成请求
	
	/**
	 * The codes from 0x100A to 0x100F continue the 0x1001 to 0x1009 series, each paired with a
	 * 0x200x reply.
	 */
	public static final int ID_SingleSceneQueryReq=0x100E;//本地场景信息查询请求
	public static final int ID_SingleSceneQueryRsp=0x200E;//本地场景信息查询应答
	public static final int ID_FactoryResetReq = 0x100F; // 恢复出厂设置请求
	public static final int ID_FactoryResetRsp = 0x200F; // 恢复出厂设置应答
	public static final int InfraRedCodeTableReq = 0x100D; //红外码库查询请求
	public static final int InfraRedCodeTableRsp = 0x200D; //红外码库查询应答
	public static final int SensorHandleQueryReq=0x100A;//传感探头查询请求
	public static final int SensorHandleQueryRsp=0x200A;//传感探头查询应答
	public static final int SensorHandleUpdateReq=0x100B;//传感探头更新请求
	public static final int SensorHandleUpdateRsp=0x200B;//传感探头更新应答
	public static final int SensorHandleDeleteReq=0x100C;//传感探头删除请求
	public static final int SensorHandleDeleteRsp=0x200C;//传感探头删除应答
	/**
	 * Version and code-library operations use 0x14xx and 0x13xx, with replies at 0x24xx and
	 * 0x23xx, numbered 1, 2 and 3 for take-effect, update and revert.
	 */
	public static final int VersionTakeEffectReq = 0x1401; // 版本生效请求
	public static final int VersionTakeEffectRsp = 0x2401; // 版本生效应答
	public static final int VersionUpdateReq = 0x1402; // 版本更新请求
	public static final int VersionUpdateRsp = 0x2402; // 版本更新应答
	public static final int VersionRevertReq = 0x1403; // 版本回退请求
	public static final int VersionRevertRsp = 0x2403; // 版本回退应答
	public static final int InfraRedCodeTakeEffectReq = 0x1301; // 码库生效请求
	public static final int InfraRedCodeTakeEffectRsp = 0x2301; // 码库生效应答
	public static final int InfraRedCodeUpdateReq = 0x1302; // 码库更新请求
	public static final int InfraRedCodeUpdateRsp = 0x2302; // 码库更新应答
	public static final int InfraRedCodeRevertReq = 0x1303; // 码库回退请求
    public static final int InfraRedCodeRevertRsp = 0x2303; // 码库回退应答
    
    /**
     * Its reply appears twice, as DeviceParameterSetRsp and ID_DeviceParameterSetRsp, both 0x210B.
     */
    public static final int DeviceParameterSetReq = 0x110B; //设备参数配置请求
	public static final int ID_DeviceParameterSetRsp = 0x210B;//设备参数配置应答
	/**
	 * GetTokenRsp is 0x1901 plus 0x1000.
	 */
	public static final int GetTokenReq=0x1901;
	public static final int GetTokenRsp=0x2901;

}
