/*
 * Builds smart-home protocol messages from method arguments and sends their bytes over one shared
 * Communicate connection. Most public methods create one message object, fill it through its
 * constructor and setters, and serialize it with getMsg (or getMsgHead for header-only requests).
 * They then hand the bytes to SendMsg, the only code that touches the connection. SendMsg sends
 * only while isConnect is true and returns 1 or -1; most methods declared int return that value,
 * while void ones discard it. processCommand looks up stored codes and routes through
 * DeviceControl, Infrared_study forwards to Devicelearn, and uploadvoice splits audio into blocks
 * that each go through SendMsg.
 */
package com.tordavia.home.comm;

import android.util.Log;

import com.melvabex.socket.Communicate;
import com.tordavia.home.comm.msg.BindReq;
import com.tordavia.home.comm.msg.CameraLocationUpdateReq;
import com.tordavia.home.comm.msg.CurrentVersionQueryReq;
import com.tordavia.home.comm.msg.DeviceAddReq;
import com.tordavia.home.comm.msg.DeviceControlReq;
import com.tordavia.home.comm.msg.DeviceInfoAssociateSceneSetReq;
import com.tordavia.home.comm.msg.DeviceParameterSetReq;
import com.tordavia.home.comm.msg.DeviceRoleInfoAddRsp;
import com.tordavia.home.comm.msg.DeviceRoleInfoUpdateRsp;
import com.tordavia.home.comm.msg.DeviceRoleSetReq;
import com.tordavia.home.comm.msg.DeviceUpdateReq;
import com.tordavia.home.comm.msg.FactoryResetReq;
import com.tordavia.home.comm.msg.GetTokenReq;
import com.tordavia.home.comm.msg.GroupAddReq;
import com.tordavia.home.comm.msg.GroupAssociateDeviceReq;
import com.tordavia.home.comm.msg.GroupUpdateReq;
import com.tordavia.home.comm.msg.HLSOpenLockInfoAssociateSceneSetReq;
import com.tordavia.home.comm.msg.InfraRedCodeLearnReq;
import com.tordavia.home.comm.msg.LowPowerCancelReq;
import com.tordavia.home.comm.msg.MediaCtrReq;
import com.tordavia.home.comm.msg.MsgHeadReq;
import com.tordavia.home.comm.msg.NewVersionUpdateReq;
import com.tordavia.home.comm.msg.NormQueryReq;
import com.tordavia.home.comm.msg.OnLineStatusQueryReq;
import com.tordavia.home.comm.msg.OwnerSceneInfoUpdateReq;
import com.tordavia.home.comm.msg.RecordQueryReq;
import com.tordavia.home.comm.msg.RegisterMobilePhoneNumReq;
import com.tordavia.home.comm.msg.RegisterMobilePhoneNumUpdateReq;
import com.tordavia.home.comm.msg.RgbControlReq;
import com.tordavia.home.comm.msg.SceneDeleteReq;
import com.tordavia.home.comm.msg.SceneDeviceAssociateSetReq;
import com.tordavia.home.comm.msg.SceneUpdateReq;
import com.tordavia.home.comm.msg.SetAllWifiParamReq;
import com.tordavia.home.comm.msg.SetNetAmpBtCodeReq;
import com.tordavia.home.comm.msg.SingleSceneQueryReq;
import com.tordavia.home.comm.msg.SystemQueryReq;
import com.tordavia.home.comm.msg.TVControlReq;
import com.tordavia.home.comm.msg.TimerSceneSendReq;
import com.tordavia.home.comm.msg.TimerSceneSendReq2;
import com.tordavia.home.comm.msg.UserPasswordUpdateReq;
import com.tordavia.home.comm.msg.UserRegisterReq;
import com.tordavia.home.comm.msg.VariableValueQueryReq;
import com.tordavia.home.comm.msg.VoiceBlock;
import com.tordavia.home.comm.msg.VoiceUploadFinishReq;
import com.tordavia.home.comm.msg.ZgDevLongAddrJoinNwkReq;
import com.tordavia.home.db.model.TimerSceneInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommonPortal {

	/**
	 * The one connection every send uses; it is set only by the constructor and read only in
	 * SendMsg, so all methods share its connected state.
	 */
	Communicate clientCommunicate;
	
	public CommonPortal(Communicate comm){
		// There is no null check here: a null comm only fails on the first send, when SendMsg
		// calls isConnect and throws a NullPointerException.
		clientCommunicate = comm;
	}
	/**
	 * 发送消息
	 * @param msg 要发送的消息
	 * @return 1为已发送，-1为未连接
	 */
	public int SendMsg(byte[] msg){
		int ret = -1;
		// The connection is checked once per message, and a message built while disconnected is
		// neither kept nor retried here; the caller only sees -1.
		if (clientCommunicate.isConnect()){
			clientCommunicate.sendMsg(msg);
			// 1 only means the bytes were handed to sendMsg; this method reports nothing about
			// whether they reached the other side.
			ret = 1;	
		}		
		return ret;
	}
	
	/** *
	 * 向设备发送群控指令
	 * @param deviceAddr 	设备地址
	 * @param devicePort	设备端口
	 * @param deviceType	设备类型
	 * @param operationCode 操作控制码
	 * @param annexCodeTotal 附加编码格数
	 * @param idCode1		ID编码1
	 * @param operateCode1	操作编码1
	 * @return 一个整型的错误代码，要了解返回代码意义，见错误代码定义
	 */
	public int DeviceControl(String deviceAddr, int devicePort, int deviceType, int operationCode, int annexCodeTotal, int idCode1, int operateCode1 ){
		DeviceControlReq reqMsg = new DeviceControlReq(deviceAddr);
		reqMsg.setDevicePort(devicePort);
		reqMsg.setDeviceType(deviceType);
		reqMsg.setControlCode(operationCode);
		// The count is narrowed to a byte, so only its low eight bits are kept, e.g. 300 becomes
		// 44.
		reqMsg.setCodeTotal((byte)annexCodeTotal);
		// Only a count of exactly 1 writes the ID and operate codes; any other count, such as 0,
		// sends without them and ignores idCode1 and operateCode1. processCommand always passes 1.
		if (annexCodeTotal == 1){
			reqMsg.setIdCode(idCode1);
			reqMsg.setOperateCode(operateCode1);
		}
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	/*
	 * 设置终端设备参数
	 * @param deviceAddr 	设备地址
	 * @param devicePort	设备端口
	 * @param deviceType	设备类型
	 * @param annexCodeTotal 附加编码格数
	 * @param ParameterType		ID编码
	 * @param Parametercode	参数编码
	 * @return Int  一个整型的错误代码，要了解返回代码意义，见错误代码定义
	 */
	public int DeviceParameterSetReq(String deviceAddr,int devicePort, int deviceType, int annexCodeTotal, int ParameterType, int Parametercode)
	{
		//创建参数设置指令
		DeviceParameterSetReq reqMsg = new DeviceParameterSetReq(deviceAddr);
		
		//设置端口
		reqMsg.setDevicePort(devicePort);
		
		//设置设备子类型
		reqMsg.setDeviceType(deviceType);
		
		//设置附加编码数
		reqMsg.setCodeTotal((byte)annexCodeTotal);
		
		//如果是单控，需要设置编码
		if (annexCodeTotal ==1)
		{
			//设置类型编码
			reqMsg.setIdCode(ParameterType);
			
			//设置控制编码
			reqMsg.setParameterCode(Parametercode);
		}
	
		// Same flow as DeviceControl, but the second code goes to setParameterCode instead of
		// setOperateCode; the result is SendMsg's 1 or -1.
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	/**
	 * 学习红外码
	 * @param deviceAddress 设备地址
	 * @param IRCtrlType 控制码类型
	 * @param CtrlID ID编码
	 * @param deviceport 设备端口
	 * @param KeyName
	 * @param KeyValue
	 */
	public int Devicelearn(String deviceAddress,int deviceport,int DeviceType, String CtrlID,int IRCtrlType,String KeyValue,String KeyName){

		// Every field goes through the constructor; its argument order puts IRCtrlType before
		// KeyValue and KeyName, which is why Infrared_study reorders its own arguments when
		// forwarding.
		InfraRedCodeLearnReq reqMsg = new InfraRedCodeLearnReq(deviceAddress,deviceport,DeviceType,CtrlID,IRCtrlType,KeyValue,KeyName);
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
}
	/**
	 * 控制电视机
	 * @param deviceAddr 设备地址
	 * @param deviceType 设备子类型
	 * @param messageHead 指令头
	 * @param messageData 数据体
	 */
	public int TVControl(String deviceAddr,int devicePort,int deviceType,int messageHead,String messageData){
		TVControlReq reqMsg = new TVControlReq(deviceAddr,messageData);
		reqMsg.setDevicePort(devicePort);
		reqMsg.setDeviceType(deviceType);
		// messageData is given to the constructor and, separately, to the length, data and
		// checksum setters, each receiving the same string, after the code and head are set.
		reqMsg.setMessageCode();
		reqMsg.setMessageHead(messageHead);
		reqMsg.setMessageLength(messageData);
		reqMsg.setMessageData(messageData);
		reqMsg.setMessageCheckSum(messageData);
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	/**
	 * 发送定时情景
	 * @param DeviceAddr  设备地址
	 * @param DevicePort  端口号
	 * @param DeviceType  设备子类型
	 * @param messageData   定时情景列表
	 */
	public int TimerSceneSend(String DeviceAddr,int DevicePort,int DeviceType,List<TimerSceneInfo> messageData){
		TimerSceneSendReq reqMsg = new TimerSceneSendReq(DeviceAddr,messageData);
		reqMsg.setDevicePort(DevicePort);
		reqMsg.setDeviceType(DeviceType);
		// The annex code count is taken from the list itself rather than passed in by the caller,
		// and the same list then becomes the payload.
		reqMsg.setAnnexCodeTotal(messageData);
		reqMsg.setMessageData(messageData);
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	/**
	 * 发送定时情景(情景定时)
	 */
	public int TimerSceneSend2(String ID,int DeviceType,List<TimerSceneInfo> messageData){
		TimerSceneSendReq2 reqMsg = new TimerSceneSendReq2(ID,messageData);
		// Unlike TimerSceneSend, the port is fixed at 0 and the constructor receives an ID string
		// instead of a device address.
		reqMsg.setDevicePort(0);
		reqMsg.setDeviceType(DeviceType);
		reqMsg.setAnnexCodeTotal(messageData);
		reqMsg.setMessageData(messageData);
		// getMsg is called twice, once to build the hex debug log line and once for the actual
		// send.
		Log.d("TimerSceneSend2",bytes2HexString(reqMsg.getMsg()));
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	public String bytes2HexString(byte[] b) { 
	      // Formats bytes as upper-case two-digit hex, each followed by a space, e.g. {0x0A, -1}
	      // gives "0A FF "; an empty array gives an empty string.
	      String ret = ""; 
	      for (int i = 0; i < b.length; i++) { 
	        // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
	        // "ffffffff".
	        String hex = Integer.toHexString(b[i] & 0xFF); 
	        if (hex.length() == 1) { 
	          // Pads single digits so every byte takes two characters, e.g. 10 gives "a", then
	          // "0a".
	          hex = '0' + hex; 
	        } 
	        ret += hex.toUpperCase()+" "; 
	      } 
	      return ret; 
	    } 

	/**
	 * 发送联络消息
	 */
	public int EnquireLink(){
		MsgHeadReq reqMsg = new MsgHeadReq();
		// 24 equals Constants.HEADSIZE; only the header is serialized with getMsgHead, so no body
		// is sent.
		reqMsg.setDefault(24, 0x1003);
		int ret = SendMsg(reqMsg.getMsgHead());
		return ret;
	}
	/**
	 * 发送状态普通查询指令
	 * @param addr 设备地址
	 * @param port 设备端口 -1为默认
	 * @param type 设备类型
	 */
	public int statusQuery(String addr,int port,int type){
		int ret = -1;
		// statusQuery and powerQuery differ only in the command code given to NormQueryReq; the
		// initial -1 is always replaced by SendMsg's result.
		NormQueryReq reqMsg = new NormQueryReq(addr,4355);
		reqMsg.setDevicePort(port);
		reqMsg.setDeviceType(type);
		ret = SendMsg(reqMsg.getMsg());

		return ret;
	}
	/**
	 * 发送能耗普通查询指令
	 * @param addr 设备地址
	 * @param port 设备端口 -1为默认
	 * @param type 设备类型
	 */
	public int powerQuery(String addr,int port,int type){
		int ret = -1;
		NormQueryReq reqMsg = new NormQueryReq(addr,4376);
		reqMsg.setDevicePort(port);
		reqMsg.setDeviceType(type);
		ret = SendMsg(reqMsg.getMsg());

		return ret;
	}
	/**
	 * 登录
	 * @param name 用户名
	 * @param pwd 密码
	 * @param key 密钥
	 */
	public void connectLink(String name,String pwd,String key,String MsgContent){
		BindReq reqMsg = new BindReq(name,pwd,MsgContent);
		reqMsg.setKey(key);
		// SendMsg's result is dropped, so the caller cannot tell a sent login from one skipped
		// while disconnected.
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 登录
	 * @param name 用户名
	 * @param pwd 密码
	 * @param key 密钥
	 */
	public void connectLink(String name,String pwd,byte[] key,String MsgContent){
		// Same as the String overload, except the key arrives as raw bytes and so reaches the
		// byte[] form of setKey.
		BindReq reqMsg = new BindReq(name,pwd,MsgContent);
		reqMsg.setKey(key);
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 向服务器请求服务器类型
	 */
	public void serverTypeQuery(){
		SystemQueryReq reqMsg = new SystemQueryReq();
		// Uses SystemQueryReq with code 4100, the same code systemQuery sends through a bare
		// MsgHeadReq header; this one returns nothing.
		reqMsg.setHeadMessae(4100);
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 主控设备请求设备列表
	 */
	public void deviceTableDownload(){
		MsgHeadReq reqMsg = new MsgHeadReq();
		// Uses the one-argument setDefault, unlike EnquireLink's two-argument form with header
		// size 24.
		reqMsg.setDefault(4101);
		SendMsg(reqMsg.getMsgHead());
	}
	/**
	 * 查询传感器报警条件命令
	 */
	public void SensorAlarmConditionQuery(){
		VariableValueQueryReq reqMsg = new VariableValueQueryReq(1,1,4381);
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 请求版本更新
	 */
	public void  version_upgrade(){
		NewVersionUpdateReq reqMsg = new NewVersionUpdateReq();
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 恢复出厂设置命令
	 */
	public void  FactoryResetReq(){
		FactoryResetReq  reqMsg = new FactoryResetReq();
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 当前版本查询请求命令
	 */
	public void  CurrentVersionQueryReq(){
		CurrentVersionQueryReq  reqMsg = new CurrentVersionQueryReq();
		SendMsg(reqMsg.getMsg());
	}
	/**
	 * 系统查询
	 */
	public int systemQuery(){
		MsgHeadReq reqMsg = new MsgHeadReq();
		// Returns SendMsg's 1 or -1, whereas serverTypeQuery sends the same code 4100 and returns
		// nothing.
		reqMsg.setDefault(4100);
		int ret = SendMsg(reqMsg.getMsgHead());
		return ret;
	}
	/**
	 * 主控终端请求下载情景表
	 */
	public int sceneQuery(){
		MsgHeadReq reqMsg = new MsgHeadReq();
		reqMsg.setDefault(4103);
		int ret = SendMsg(reqMsg.getMsgHead());
		return ret;
	}
	/**
	 * 查询情景
	 */
	public int SingleSceneQuery(String SceneNum){
		// Asks for one scene by its number string, unlike sceneQuery, which sends a header-only
		// 4103 request with no scene number.
		SingleSceneQueryReq QueryReq = new SingleSceneQueryReq(SceneNum);
		int ret = SendMsg(QueryReq.getMsg());
		return ret;
	}
	/**
	 * 更新情景
	 * @param SceneID 	情景ID
	 * @param context	情景内容
	 */
	public int sceneupdate(String SceneID,String context){
		SceneUpdateReq scenupdate = new SceneUpdateReq(SceneID,context);
		// The type byte is fixed at 0 for every update sent through this method.
		scenupdate.setType((byte)0x00);
		int ret = SendMsg(scenupdate.getMsg());
		return ret;
	}
	/**
	 * 删除情景
	 */
	public int sceneDelete(){
		SceneDeleteReq scenDel = new SceneDeleteReq();
		scenDel.setSceneNum((byte)0x01); //需修改此参数
		int ret = SendMsg(scenDel.getMsgHead());
		return ret;

	}
	/**
	 * 用户断开连接
	 */
	public int disconnectLink(){
		MsgHeadReq reqMsg = new MsgHeadReq();
		reqMsg.setDefault(4098);
		return SendMsg(reqMsg.getMsgHead());
	}
	/**
	 * 执行命令
	 * @param mapControl	控制列表
	 * @param addr	设备地址
	 * @param port	设备端口
	 * @param type	设备类型
	 * @param ctrlId 控制编码
	 * @param linkType 联动类型
	 * @param key 编码
	 * @return	返回状态 1为正常 -1为异常
	 */
	public int processCommand(Map<String,Integer []> mapControl,String addr,int port,int type,String ctrlId,int linkType,String key ){
		int ret = -1;
		
		// The lookup key is ctrlId, linkType and key joined as text, e.g. "12", 3 and "on" give
		// "123on".
		Integer []value = mapControl.get(ctrlId+linkType+key);
		if (value != null && value.length > 1){
			// Sends a single-code control with code 0xff03, using value[0] as the ID code and
			// value[1] as the operate code. A missing entry, or one with fewer than two elements,
			// returns -1 without sending.
			ret = DeviceControl(addr,port,type,0xff03,1,value[0],value[1]);
		}
		
		// -1 comes back both when no usable mapping exists and when DeviceControl found no
		// connection.
		return ret;
	}



	/**
	 * 学习红外命令
	 */
	public int Infrared_study(String deviceAddress,int deviceport,int DeviceType, String CtrlID,String KeyValue, String KeyName, int IRCtrlType)
	{
		// Only reorders the arguments for Devicelearn, which takes IRCtrlType before KeyValue and
		// KeyName.
		return Devicelearn(deviceAddress,deviceport,DeviceType,CtrlID,IRCtrlType,KeyValue,KeyName);
	}
	/**
	 * 发送是否用户有修改设备名的权限
	 * @param floor
	 * @param location
	 * @param controlCode    True or False(0x00:有权限修改，0x01:无权限修改)
	 */
	public int deviceRecordQuery(String floor,String location,int controlCode){
		RecordQueryReq reqMsg = new RecordQueryReq(floor,location);
		reqMsg.setControlCode(controlCode);
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
	}
	/*
	 * 修改用户名密码指令
	 */
	public int UserPasswordUpdateReq(String UserName,String OldPassword,String NewPassword)
	{
		UserPasswordUpdateReq  reqMsg = new UserPasswordUpdateReq(UserName,OldPassword,NewPassword);
		int ret = SendMsg(reqMsg.getMsg());
		return ret;
		
	}
	//配置设备关联功能
		public int DeviceRoleSet(String DevAddr,int DeviceType, int deviceRole, byte annexCodeTotal,int[] devicePorts)
		{
			DeviceRoleSetReq reqMsg = new DeviceRoleSetReq(DevAddr, annexCodeTotal);
			// devicePorts is handed over as given; this method does not compare its length with
			// annexCodeTotal, which goes to both the constructor and setAnnexCodeTotal.
			reqMsg.setDevicePorts(devicePorts);
			reqMsg.setDeviceType(DeviceType);
			reqMsg.setDeviceRole(deviceRole);
			reqMsg.setAnnexCodeTotal(annexCodeTotal);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		//配置设备关联情景功能
		public int SceneDeviceAssociateSet(String DevAddr,int DevPorts, String SceneID, byte associateType)
		{
			SceneDeviceAssociateSetReq reqMsg = new SceneDeviceAssociateSetReq(DevAddr, SceneID);
			reqMsg.setDevicePort(DevPorts);
			reqMsg.setAssociateType(associateType);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		//配置设备信息关联情景功能
		public int DeviceInfoAssociateSceneSet(String DevAddr,int DevPorts,int DevID, String SceneID, byte associateType)
		{
			DeviceInfoAssociateSceneSetReq reqMsg = new DeviceInfoAssociateSceneSetReq(DevAddr, SceneID);
			reqMsg.setDevicePort(DevPorts);
			reqMsg.setDeviceInfoID(DevID);
			reqMsg.setAssociateType(associateType);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		
		//设备关联情景添加回复
		public int DeviceInfoAddRsp(int Result,int ControlID, int DevID)
		{
			// A response rather than a request: the result and the two IDs come from the caller
			// through setters, then it is sent like any request.
			DeviceRoleInfoAddRsp reqMsg = new DeviceRoleInfoAddRsp();
			reqMsg.setResult(Result);
			reqMsg.setControlID(ControlID);
			reqMsg.setDeviceID(DevID);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		//设备关联情景更新回复
		public int DeviceInfoUpdateRsp(int Result,int ControlID, int DevID,int delDevID)
		{
			DeviceRoleInfoUpdateRsp reqMsg = new DeviceRoleInfoUpdateRsp();
			reqMsg.setResult(Result);
			reqMsg.setControlID(ControlID);
			reqMsg.setDeviceID(DevID);
			// Carries the same fields as DeviceInfoAddRsp plus delDevID.
			reqMsg.setDelDeviceID(delDevID);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		//用户注册命令
		public int RegisteredUser(String UserName,String Password,String UserealName,String phoneNumber)
		{
			UserRegisterReq reqMsg = new UserRegisterReq(UserName,Password,UserealName,phoneNumber);
			int ret = SendMsg(reqMsg.getMsg());
			return ret;
		}
		//修改设备拥有情景指令

		public void OwnerSceneInfoUpdate(String DeviceAddr, int DevicePort,int DeviceType, String AdminOwnerName,String SceneID)
		{
			// Every method from here on is void, so SendMsg's 1 or -1 never reaches its caller.
			OwnerSceneInfoUpdateReq reqMsg = new OwnerSceneInfoUpdateReq(DeviceAddr, DevicePort,DeviceType, AdminOwnerName,SceneID);
			SendMsg(reqMsg.getMsg());
		}
		//门锁关联情景设置
		public void HLSOpenLockInfoAssociateSceneSetReq(int ControlID, String DeviceAddr, int DevicePort, int DeviceType, String SceneID,int DeviceInfoID, int AssociateType, String AdminOwnerName)
		{
			
			HLSOpenLockInfoAssociateSceneSetReq reqMsg = new HLSOpenLockInfoAssociateSceneSetReq(ControlID, DeviceAddr, DevicePort, DeviceType, SceneID,DeviceInfoID, AssociateType, AdminOwnerName);
			SendMsg(reqMsg.getMsg());
		}
		//门锁取消低功耗层
		public void HLSLowPowerCancelReq(String DeviceAdrr, int DevicePort,int DeviceType)
		{
			LowPowerCancelReq reqMsg = new LowPowerCancelReq(DeviceAdrr,DevicePort,DeviceType);
			SendMsg(reqMsg.getMsg());
		}
		/**
		 * Wifi最小系统状态查询
		 */
		public void WifiDevStatusReq()
		{
			MsgHeadReq msg = new  MsgHeadReq();
			// Header-only request built with the two-argument setDefault and header size 24, as in
			// EnquireLink.
			msg.setDefault(24, 0x1133);
			SendMsg(msg.getMsgHead());		
		}

		/**
		 * Wifi最小系统参数配置
		 * @param ItemTotal  参数总项数量默认是0x02     SSID和密码
		 * @param SSID 路由器的SSID字符串
		 * @param Password 路由器Wifi网络的密码
		 * 
		 */
		public void SetAllWifiParamReq(int ItemTotal,String SSID,String Password)
		{
			SetAllWifiParamReq reqMsg = new SetAllWifiParamReq(ItemTotal,SSID,Password);
			SendMsg(reqMsg.getMsg());
		}
		//组操作命令
		/**
		 * 
		 * 
		 * @param GroupID    组ID编码
		 * @param GroupName  组名称
		 *  @param GroupType  组类型
		 *  @param GroupRole
		 *  @param AppAttr
		 *  @param Floor
		 *  @param Location
		 *  @param Number
		 *  @param CtrlOrLnglnkDevType
		 *  @param ShowType
		 *  @param GroupAssociateIconID
		 *  
		 */
		public void GroupAddReq(int GroupID,String GroupName, int GroupType, int GroupRole, int AppAttr, String Floor, String Location, String Number, int CtrlOrLnglnkDevType, int ShowType,int GroupAssociateIconID)
		{
			GroupAddReq reqMsg = new GroupAddReq(GroupID,GroupName,GroupType,GroupRole,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevType,ShowType,GroupAssociateIconID);
			SendMsg(reqMsg.getMsg());
		}
		
		

		//组更新
		/**
		 * 
		 * 
		 *  @param ControlID
		 *  @param GroupID   组ID编码
		 *  @param GroupName 组名称
		 *  @param GroupRole
		 *  @param Location
		 *  
		 */
		public void GroupUpdateReq(int ControlID,int GroupID, String GroupName, int GroupRole, String Location)
		{
			
			GroupUpdateReq reqMsg = new GroupUpdateReq(ControlID,GroupID,GroupName,GroupRole,Location);
			SendMsg(reqMsg.getMsg());
		}
		
		//控制设备命令

		/**
		 * 
		 * 
		 * @param ControlID  终端ID编码
		 * @param DeviceID   当前设备ID
		 * @param CtrlOrLnglnkDevName  设备名称
		 *  
		 */
		public void DeviceUpdateReq(int ControlID,int DeviceID, String CtrlOrLnglnkDevName)
		{
			DeviceUpdateReq reqMsg = new DeviceUpdateReq(ControlID,DeviceID,CtrlOrLnglnkDevName);
			SendMsg(reqMsg.getMsg());
		}

		/**
		 * 
		 * 
		 * @param DeviceID  设备ID
		 * @param DeviceAddr     设备地址
		 * @param DevicePort    设备端口
		 * @param DeviceRole
		 * @param DeviceName  设备名称
		 *  @param DeviceType
		 *  @param AppAttr
		 *  @param Floor
		 *  @param Location
		 *  @param Number
		 *  @param IsIRLearn
		 *  @param CtrlOrLnglnkDevName
		 *  @param CtrlOrLnglnkDevType
		 *  @param CtrlID
		 *  @param ShowType
		 *  
		 */
		public void DeviceAddReq(int DeviceID,String DeviceAddr, int DevicePort, int DeviceRole, String DeviceName, int DeviceType, int AppAttr, String Floor, String Location, String Number, int IsIRLearn, String CtrlOrLnglnkDevName, int CtrlOrLnglnkDevType, String CtrlID, int ShowType)
		{
			DeviceAddReq reqMsg = new DeviceAddReq(DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType);
			SendMsg(reqMsg.getMsg());
		}
		//zigbee网关添加设备入网

		public void ZgDevLongAddrJoinNwkReq(String DeviceAddr)
		{
			
			ZgDevLongAddrJoinNwkReq reqMsg = new ZgDevLongAddrJoinNwkReq(DeviceAddr);
			SendMsg(reqMsg.getMsg());
		}
		//搜寻设备操作，得到设备当前状态，并且完成组设备加入功能

		public void GroupAssociateDeviceReq(int ControlID, int GroupID, int DeviceID, int AssociateCount)
		{
			
			GroupAssociateDeviceReq reqMsg = new GroupAssociateDeviceReq(ControlID,GroupID, DeviceID,AssociateCount);
			SendMsg(reqMsg.getMsg());
		}
		//零火线设备在线状态查询
		public void OnLineStatusQueryReq(String DevAddr, int DevPort, int DeviceType)
		{
			
			OnLineStatusQueryReq reqMsg = new OnLineStatusQueryReq(DevAddr,DevPort,DeviceType);
			SendMsg(reqMsg.getMsg());
		}
		//RGB控制
		public void RgbControlReq(String DevAddr, int DevPort, int DeviceType,int ControlCode,int AnnexCodeTotal,int IDCode1,int OperateCode1,int IDCode2,int OperateCode2,int IDCode3,int OperateCode3,int IDCode4,int  OperateCode4)
		{
			
			// All four ID and operate pairs are passed whatever AnnexCodeTotal is; this method
			// neither clears nor checks the unused pairs.
			RgbControlReq reqMsg = new RgbControlReq(DevAddr, DevPort,DeviceType, ControlCode,AnnexCodeTotal,IDCode1,OperateCode1,IDCode2,OperateCode2,IDCode3,OperateCode3,IDCode4,OperateCode4);
			SendMsg(reqMsg.getMsg());
		}
		//设置网络功放蓝牙码
		public void SetNetAmpBtCodeReq(String BtCode)
		{
			SetNetAmpBtCodeReq reqMsg = new SetNetAmpBtCodeReq(BtCode);
			SendMsg(reqMsg.getMsg());	
		}
		//获取音视频通道命令
		public void GetTokenReq (String  MobilePhoneNum)
		{
			GetTokenReq msg = new GetTokenReq(MobilePhoneNum);
			SendMsg(msg.getMsg());
		}
		//通用音视频交互命令
		public void SendAVServerMsg(String json)
		{
			// The JSON text is handed to MediaCtrReq as given; nothing here parses or checks it.
			MediaCtrReq msg = new MediaCtrReq(json);
			SendMsg(msg.getMsg());
		}
		//注册设备推送消息命令
		public void RegisterMobilePhoneNumReq (String MacAddr)
		{
			RegisterMobilePhoneNumReq msg = new RegisterMobilePhoneNumReq(MacAddr);
			SendMsg(msg.getMsg());
		}
		//摄像头位置更新命令
		public void CameraLocationUpdateReq (int ControlID,String SerialNum,String Floor, String Location)
		{
			CameraLocationUpdateReq msg = new CameraLocationUpdateReq(ControlID,SerialNum,Floor,Location);
			SendMsg(msg.getMsg());
		}
		//注册设备推送消息命令更新
		public void RegisterMobilePhoneNumUpdateReq (String RegiMobilePhNum,String RegiDevID)
		{
			RegisterMobilePhoneNumUpdateReq msg = new RegisterMobilePhoneNumUpdateReq(RegiMobilePhNum,RegiDevID);
			SendMsg(msg.getMsg());
		}
		/**
		 * 无附加编码的查询指令（主控终端请求效果器设备表、主控终端请求环境设备表、性能参数设置）
		 */
		public void DefaultReq(int commdid)
		{
			MsgHeadReq msg = new  MsgHeadReq();
			// Generic header-only request: commdid is the command code, with the same header size
			// 24 used by EnquireLink and WifiDevStatusReq.
			msg.setDefault(24, commdid);
			SendMsg(msg.getMsgHead());		
		}
		/**
		 * 上传音频数据，按4000字节分块发送
		 * @param data 音频流
		 */
		public void uploadvoice(byte[] data){
			// Splits the data into full 4000-byte blocks plus one shorter tail. For example, 9500
			// bytes give blocks 0–3999 and 4000–7999 and a 1500-byte tail, while 8000 bytes give
			// two blocks and no tail. An empty array sends nothing.
			int count = data.length/4000;
			for(int i=0;i<count;i++){
				byte[] tmpdata = Arrays.copyOfRange(data, i*4000, (i+1)*4000);
				VoiceBlock vb = new VoiceBlock(tmpdata);
				// Each block goes through SendMsg on its own, so if the connection drops mid-way
				// the remaining blocks are skipped and no error is reported.
				SendMsg(vb.getMsg());
			}
			// Runs only when the length is not a multiple of 4000, so an empty block is never
			// sent.
			if(data.length%4000>0)
			{
				byte[] tmpdata = Arrays.copyOfRange(data, count*4000, data.length);
				VoiceBlock vb = new VoiceBlock(tmpdata);
				SendMsg(vb.getMsg());
			}
		}
		public void uploadvoicefinish(int CRC,String url,String cmd){
			// CRC, URL and command are taken as given; nothing here computes the CRC from the
			// uploaded data or checks that uploadvoice ran first.
			VoiceUploadFinishReq msg = new VoiceUploadFinishReq(CRC,url,cmd);
			SendMsg(msg.getMsg());
		}
}
