/*
 * Connects the app to a home control server, logs in, and routes every server message to the
 * matching listener. connect() finds the server address either by a LAN lookup or by a remote
 * lookup that uses the stored user info, then opens a socket through Communicate. When the socket
 * reports Connected, onStateChange sends the login, and the bind reply sets homeConnectState
 * through setHomeConnectState, which also notifies onHomeConnectStateChange. Each later frame goes
 * to onReceiveMessage, which reads its command ID and hands a parsed response to whichever
 * listener field is set, or updates local tables and alarm state. Outbound requests pass through
 * commonPortal and are dropped while it is null, that is before connect() or after disConnect() or
 * endConnect(). initRoomsAndScene builds the in-memory rooms and scene lists from the local
 * database, and the room and device lookups search those lists.
 */
package com.tordavia.home.homeengine;

import android.app.Activity;
import android.util.Log;

import com.melvabex.socket.Communicate;
import com.melvabex.socket.ConnectState;
import com.melvabex.socket.OnConnectStateChangeListener;
import com.melvabex.socket.OnReceiveMessageListenner;
import com.tordavia.home.comm.CommonPortal;
import com.tordavia.home.comm.Constants;
import com.tordavia.home.comm.HomeMessageCombin;
import com.tordavia.home.comm.msg.BindRsp;
import com.tordavia.home.comm.msg.ControlMessageTranReq;
import com.tordavia.home.comm.msg.CurrentVersionQueryRsp;
import com.tordavia.home.comm.msg.DevTableDownloadFinishReq;
import com.tordavia.home.comm.msg.DeviceAddRsp;
import com.tordavia.home.comm.msg.DeviceInfoAssociateSceneSetRsp;
import com.tordavia.home.comm.msg.DeviceParameterSetRsp;
import com.tordavia.home.comm.msg.DeviceRoleInfoAddReq;
import com.tordavia.home.comm.msg.DeviceRoleInfoUpdateReq;
import com.tordavia.home.comm.msg.DeviceRoleQueryRsp;
import com.tordavia.home.comm.msg.DeviceUpdateRsp;
import com.tordavia.home.comm.msg.FactoryResetRsp;
import com.tordavia.home.comm.msg.GetNetAmpBtCodeRsp;
import com.tordavia.home.comm.msg.GetUserLocalInfoRsp;
import com.tordavia.home.comm.msg.GroupAddRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.GroupUpdateRsp;
import com.tordavia.home.comm.msg.InfraRedCodeLearnRsp;
import com.tordavia.home.comm.msg.LowPowerCancelRsp;
import com.tordavia.home.comm.msg.MediaCtrRsp;
import com.tordavia.home.comm.msg.MsgHeadReq;
import com.tordavia.home.comm.msg.NewVersionUpdateRsp;
import com.tordavia.home.comm.msg.NormResponse;
import com.tordavia.home.comm.msg.OnLineStatusQueryRsp;
import com.tordavia.home.comm.msg.OnOffSwitchControlNoticeReq;
import com.tordavia.home.comm.msg.RegisterMobilePhoneNumRsp;
import com.tordavia.home.comm.msg.RemoteDeviceTableDownloadRsp;
import com.tordavia.home.comm.msg.SceneDeviceAssociateSetRsp;
import com.tordavia.home.comm.msg.SceneUpdateRsp;
import com.tordavia.home.comm.msg.SetNetAmpBtCodeRsp;
import com.tordavia.home.comm.msg.SetUserLocalInfoReq;
import com.tordavia.home.comm.msg.SingleSceneQueryRsp;
import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.comm.msg.SystemQueryRsp;
import com.tordavia.home.comm.msg.TransTableRsp;
import com.tordavia.home.comm.msg.UserPasswordUpdateRsp;
import com.tordavia.home.comm.msg.UserRegisterRsp;
import com.tordavia.home.comm.msg.VariableValueQueryRsp;
import com.tordavia.home.comm.msg.WifiDevStatusRsp;
import com.tordavia.home.comm.msg.ZgDevJoinNwkSuccessNotifySyntax;
import com.tordavia.home.db.dao.BaseDao;
import com.tordavia.home.db.dao.ControlDao;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceParameterDao;
import com.tordavia.home.db.dao.GroupInfoTableDao;
import com.tordavia.home.db.dao.MulStateDeviceInfoTableDao;
import com.tordavia.home.db.dao.RoomInforDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.dao.SenceSetDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceParameter;
import com.tordavia.home.db.model.GroupInfo;
import com.tordavia.home.db.model.MulStateDeviceInfo;
import com.tordavia.home.db.model.RoomInfor;
import com.tordavia.home.db.model.Sence;
import com.tordavia.home.db.model.SenceSet;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.comm.SceneManagerUtil;
import com.tordavia.home.homeengine.model.AlarmDevice;
import com.tordavia.home.homeengine.model.AlarmPhone;
import com.tordavia.home.homeengine.model.BaseHomeDevice;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.DeviceAppAttr;
import com.tordavia.home.homeengine.model.PortInfo;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.SceneLocalInfo;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SenceSetAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.tordavia.home.homeengine.model.UserInfoBean;
import com.tordavia.home.homeengine.model.event.DeviceRoleListener;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.tordavia.home.homeengine.model.event.GetEditSenceListener;
import com.tordavia.home.homeengine.model.event.OnActionListener;
import com.tordavia.home.homeengine.model.event.OnDataNoticeListener;
import com.tordavia.home.homeengine.model.event.OnDeviceAddRspListener;
import com.tordavia.home.homeengine.model.event.OnDispatchMsg;
import com.tordavia.home.homeengine.model.event.OnExcuteListener;
import com.tordavia.home.homeengine.model.event.OnGetNetAmpBtCodeRspListener;
import com.tordavia.home.homeengine.model.event.OnGroupAddRspListener;
import com.tordavia.home.homeengine.model.event.OnGroupUpdateRspListener;
import com.tordavia.home.homeengine.model.event.OnInforActivityRspListener;
import com.tordavia.home.homeengine.model.event.OnInfraRedCodeLearnRspListener;
import com.tordavia.home.homeengine.model.event.OnLowPowerCancelRspListener;
import com.tordavia.home.homeengine.model.event.OnPhoneActionListener;
import com.tordavia.home.homeengine.model.event.OnPhoneChangeListener;
import com.tordavia.home.homeengine.model.event.OnRegisterMobilePhoneNumRspListener;
import com.tordavia.home.homeengine.model.event.OnRemoteDeviceTableDownloadRspListener;
import com.tordavia.home.homeengine.model.event.OnUserPasswdUpdateRspListener;
import com.tordavia.home.homeengine.model.event.OnUserRegisterRspListener;
import com.tordavia.home.homeengine.model.event.OnWifiDevStatusRspListener;
import com.tordavia.home.homeengine.model.event.SceneDeviceAssociateListener;
import com.tordavia.media.MediaServerEngine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both socket callbacks itself, so each Communicate it creates registers this one
 * instance as its receive listener and its state listener. Every listener field holds a single
 * listener: a setter replaces the previous one, and while a field is null the responses meant for
 * it are dropped or parsed and discarded.
 */
public class HomeControlEngine implements IHomeControlEngine, OnReceiveMessageListenner, OnConnectStateChangeListener {
    /**
     * Null until connect() runs, and null again after disConnect() or endConnect(). commonPortal
     * wraps it and is created and cleared at the same moments, so the sending methods test
     * commonPortal for null before they send.
     */
    public Communicate clientCommunicate;
    public GetDeviceStateListener getDeviceStateListener;
    public GetEditSenceListener getEditSenceListener;
    public DeviceRoleListener deviceRoleListener;
    public OnLowPowerCancelRspListener m_OnLowPowerCancelRspListener;
    public OnDataNoticeListener m_OnDataNoticeListener;
    public OnWifiDevStatusRspListener m_OnWifiDevStatusRspListener;
    public OnGroupAddRspListener m_OnGroupAddRspListener;
    public OnGroupUpdateRspListener m_OnGroupUpdateRspListener;
    public OnDeviceAddRspListener m_OnDeviceAddRspListener;
    public OnGetNetAmpBtCodeRspListener m_OnGetNetAmpBtCodeRspListener;
    public OnRegisterMobilePhoneNumRspListener m_OnRegisterMobilePhoneNumRspListener;
    public OnRemoteDeviceTableDownloadRspListener m_OnRemoteDeviceTableDownloadRspListener;
    public OnInforActivityRspListener onInforActivityRspListener;
    public OnInfraRedCodeLearnRspListener onInfraRedCodeLearnRspListener;
    public OnUserRegisterRspListener onUserRegisterRspListener;
    public OnUserPasswdUpdateRspListener onUserPasswdUpdateRspListener;
    public OnHomeConnectStateChange onHomeConnectStateChange;
    /**
     * Starts at Disconnect so that the first connect() passes its state check. After construction,
     * setHomeConnectState is the only code that assigns this field, and it also reports each
     * change to onHomeConnectStateChange.
     */
    public HomeConnectState homeConnectState = HomeConnectState.Disconnect;
    public CommonPortal commonPortal;

    public LanServerInfoReceiverListener onLanServerInfoReceiverListener;
    public OnDispatchMsg m_OnDispathcMsg;
    public SceneDeviceAssociateListener sceneDeviceAssociateListener;

    /**
     * Filled by initAlarmDevices. alarmSet and alarmRemove are filled by initRoomsAndScene from
     * global scenes whose CtrlOrLnglnkDevType is 140 and 141. All three stay null until those
     * methods run.
     */
    public AlarmDevice ad;
    public SenceAdvance alarmSet;
    public SenceAdvance alarmRemove;

    /**
     * Passed to the remote lookup in connect(). That lookup's callback then replaces it with the
     * bean it returns, so the next connect() sends the returned bean.
     */
    public UserInfoBean uib;
    public OnServerTypeBack onServerTypeBack;
    /**
     * Set only when a 0x2004 reply is handled in onReceiveMessage, and null before the first one
     * arrives.
     */
    public ServerType serverType;
    public OnClientDBUrlBack onClientDBUrlBack;
    /**
     * Set to 0 when requestClientDBUrl sends its request, and to 1 whenever a 0x2005 frame
     * arrives, even if no callback is registered.
     */
    public int intonClientDBUrlBack;

    public List<Room> rooms;
    public Map<String, BaseHomeDevice> deviceMap = new HashMap<String, BaseHomeDevice>();
    public List<SenceAdvance> QuickstartSence = new ArrayList<SenceAdvance>();
    public List<SenceAdvance> GolabListSencie = new ArrayList<SenceAdvance>();
    public AlarmPhone alarmPhone = new AlarmPhone();
    int deviceType = 2;
    Map<String, PortInfo> portInfoMap = new HashMap<String, PortInfo>();

    /**
     * Built once from fixed arguments, so each syncMatrixInfo call resends the same message.
     */
    ControlMessageTranReq cmtrs = new ControlMessageTranReq("I2C", 4010000, 0x3000, "bc \r\n");

    /**
     * Stores the callback before anything else, so a connect() call made in any state replaces the
     * listener. A new Communicate and portal are built only when none exists, and the lock stops
     * two concurrent calls from creating two sockets. The lookup runs only from the states listed
     * below. In any other state, such as Connecting, loginOK or Remoteloginfail, the call only
     * records the callback.
     */
    @Override
    public void connect(OnHomeConnectStateChange onHomeConnectStateChange) {
        this.onHomeConnectStateChange = onHomeConnectStateChange;
        synchronized (this) {
            if (clientCommunicate == null) {
                clientCommunicate = new Communicate();
                commonPortal = new CommonPortal(clientCommunicate);
                clientCommunicate.setMessageCombin(new HomeMessageCombin());
                clientCommunicate.setOnReceiveMessageListener(this);
                clientCommunicate.setOnStateChangeListener(this);
            }
        }

        if (homeConnectState == HomeConnectState.Disconnect || homeConnectState == HomeConnectState.startapp || homeConnectState == HomeConnectState.brodcastfindIPfail || homeConnectState == HomeConnectState.remotefindIPfail || homeConnectState == HomeConnectState.exitapp || homeConnectState == HomeConnectState.brodcastloginfail) {
            // Switching to Connecting first means a second connect() made while a lookup is
            // running fails the state check above, so it does not start another lookup.
            setHomeConnectState(HomeConnectState.Connecting);
            // EngineConstants.isInHome picks the path: the LAN lookup connects to serverIP and
            // serverPort, and the remote lookup sends uib and then connects to remoteIP.
            if (EngineConstants.isInHome) {
                LanServerInfoReceiver rir = new LanServerInfoReceiver();
                rir.requestServerInfo(new LanServerInfoReceiverListener() {
                    @Override
                    public void onReceive() {
                        // The lookup is expected to fill EngineConstants.serverIP. If serverIP is
                        // still null, nothing connects and the state stays Connecting.
                        // clientCommunicate is checked again because disConnect() or endConnect()
                        // may have cleared it while the lookup ran.
                        if (EngineConstants.serverIP != null) {
                            if (clientCommunicate != null) {
                                clientCommunicate.connect(EngineConstants.serverIP, EngineConstants.serverPort);
                            }
                        }
                    }

                    @Override
                    public void onError(LanServerInfoReceiveError error) {
                        setHomeConnectState(HomeConnectState.brodcastfindIPfail);
                    }
                });
            } else {
                RemoteServerInfoReceiver rir = new RemoteServerInfoReceiver();
                rir.requestServerInfo(uib, new RemoteServerInfoReceiverListener() {
                    @Override
                    public void onReceive(UserInfoBean uib) {

                        if (EngineConstants.remoteIP != null) {
                            if (clientCommunicate != null) {

                                try {
                                    // IpFlag records whether remoteIP equals the address that
                                    // udpServerIP resolves to. getByName may perform a name
                                    // lookup, and when it fails with UnknownHostException the
                                    // result counts as no match.
                                    InetAddress inetHost = InetAddress.getByName(EngineConstants.udpServerIP);

                                    if (EngineConstants.remoteIP.equals(inetHost.getHostAddress())) {
                                        EngineConstants.IpFlag = true;
                                    } else {
                                        EngineConstants.IpFlag = false;
                                    }

                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                    EngineConstants.IpFlag = false;
                                }

                                // The bean from the lookup replaces uib before the socket opens,
                                // so later connect() calls send this bean.
                                HomeControlEngine.this.uib = uib;

                                // A match connects on remotePort, and any other address connects
                                // on serverPort. For example, when remoteIP equals the resolved
                                // udpServerIP address, IpFlag is true and remotePort is used.
                                if (EngineConstants.IpFlag) {
                                    clientCommunicate.connect(EngineConstants.remoteIP, EngineConstants.remotePort);
                                } else {
                                    clientCommunicate.connect(EngineConstants.remoteIP, EngineConstants.serverPort);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(RemoteServerInfoReceiveError error) {
                        // Only these two errors change the state. Any other error leaves the state
                        // at Connecting, and connect() does not start a new lookup from
                        // Connecting.
                        if (error == RemoteServerInfoReceiveError.UNKNOWN_SERVER) {
                            setHomeConnectState(HomeConnectState.remotefindIPfail);
                        } else if (error == RemoteServerInfoReceiveError.WRONG_USERNAME_OR_PASSWORD) {
                            setHomeConnectState(HomeConnectState.Remoteloginfail);
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes the socket and drops both handles, so every sending method does nothing until
     * connect() builds new ones. onHomeConnectStateChange is kept. homeConnectState is not changed
     * here, and connect() proceeds only from the states it lists.
     */
    public void disConnect() {
        synchronized (this) {
            if (clientCommunicate != null) {
                Log.d("zl", "disConnect");
                clientCommunicate.closeSocket();
                commonPortal = null;
                clientCommunicate = null;
            }
        }
    }

    /**
     * Works like disConnect() but calls endSocket() and also clears onHomeConnectStateChange.
     * After this, state changes are stored but reported to nobody until connect() supplies a
     * callback again.
     */
    public void endConnect() {
        synchronized (this) {
            if (clientCommunicate != null) {
                Log.d("zl", "disConnect");
                clientCommunicate.endSocket();
                commonPortal = null;
                clientCommunicate = null;
                onHomeConnectStateChange = null;
            }
        }
    }

    /**
     * Loaded by initControl and passed as is to commonPortal.processCommand. It is null until
     * initControl or initRoomsAndScene has run.
     */
    Map<String, Integer[]> controlMap;

    public void initControl() {
        controlMap = ControlDao.getControl();
    }

    /**
     * Wires alarmPhone in two directions. Setting numbers sends a SetUserLocalInfoReq under the
     * keys AlarmMsgNum1 and AlarmMsgNum2. A 0x2122 reply, handled in onReceiveMessage, reads the
     * same two keys back into alarmPhone.
     */
    public void initAlarmPhone() {
        alarmPhone.setOnPhoneActionListener(new OnPhoneActionListener() {
            @Override
            public void setPhone(AlarmPhone ap) {
                SetUserLocalInfoReq req = new SetUserLocalInfoReq("AlarmMsgNum1", ap.getemail1(), "", "AlarmMsgNum2", ap.getemail2(), "");
                if (commonPortal != null) {
                    commonPortal.SendMsg(req.getMsg());
                }
            }

            @Override
            public void refreshStatus() {
                MsgHeadReq generaHeadReq = new MsgHeadReq();
                // Sends only a default header with command ID 0x1122 and no body.
                generaHeadReq.setDefault(0x1122);
                if (commonPortal != null) {
                    commonPortal.SendMsg(generaHeadReq.getMsgHead());
                }
            }
        });

        alarmPhone.setOnPhoneChangeListener(new OnPhoneChangeListener() {
            @Override
            public void onChange(AlarmPhone ap) {

            }
        });
    }

    /**
     * Reads the global alarm scenes once and closes the DAO before creating the device. The
     * listener keeps that list, so database changes are not seen until this method runs again.
     * flag true runs the first scene and flag false runs the second. Each call is skipped when the
     * list is too short or no portal exists; for example, with a single alarm scene,
     * onExcute(false) sends nothing.
     */
    public void initAlarmDevices(Activity m_activity) {

        SenceDao sencedao = new SenceDao(m_activity);

        final List<Sence> Alarmsence = sencedao.getAllGolableAlarmSence();
        sencedao.closeDB();
        ad = new AlarmDevice();
        ad.setOnActionListener(new OnActionListener() {

            @Override
            public void onExcute(boolean flag) {
                if (flag) {

                    if (Alarmsence.size() > 0 && commonPortal != null) {
                        commonPortal.DeviceControl(Alarmsence.get(0).getSceneID(), 0, Alarmsence.get(0).getSceneType(), 0xff05, 0, 0, 0);
                    }
                } else {
                    if (Alarmsence.size() > 1 && commonPortal != null) {
                        commonPortal.DeviceControl(Alarmsence.get(1).getSceneID(), 0, Alarmsence.get(1).getSceneType(), 0xff05, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onRefreshState(BaseHomeDevice bhd) {
                if (commonPortal != null) {
                    // Only sends the query. ad changes when a 0x211D reply with variable number 1
                    // and type 1 is handled in onReceiveMessage.
                    commonPortal.SensorAlarmConditionQuery();
                }
            }

        });
    }

    /**
     * Clears monitorList first so that repeated calls do not duplicate entries, then keeps only
     * direct devices of type 0x7003 or 0x7004. initRoomsAndScene uses the same two types to pick
     * each room's hm device.
     */
    public void initMonitorDevice() {
        List<Device> ds = DeviceDao.findDirectDevice();
        monitorList.clear();
        for (Device d : ds) {
            if (d.getDeviceType() == 0x7003 || d.getDeviceType() == 0x7004) {
                monitorList.add(d);
            }
        }
    }

    /**
     * Sends the 0xff05 control that scenes also use, but addressed by the device's address, port
     * and type. A null device or a missing portal sends nothing.
     */
    public void expushmusic(Device ds) {
        if (ds != null) {
            if (commonPortal != null) {
                commonPortal.DeviceControl(ds.getDeviceAddr(), ds.getDevicePort(), ds.getDeviceType(), 0xff05, 0, 0, 0);
            }
        }
    }

    /**
     * Rebuilds rooms from the room table, fills each room's scene, scene-set and device lists,
     * then rebuilds the global scene lists. Each call replaces rooms with new Room objects, so
     * references to the old rooms are no longer updated. It also reloads monitorList and
     * controlMap. The SenceDao opened here is closed only at the end.
     */
    public void initRoomsAndScene(final Activity LoginProcessActivity) {
        SenceDao sencedao = new SenceDao(LoginProcessActivity);
        initMonitorDevice();
        initControl();
        rooms = new ArrayList<Room>();

        // A null list means no local preset record exists. In that case each scene's preset flag
        // is decided from its own fields below, and preset scenes are saved through
        // addSceneToPreset.
        List<SceneLocalInfo> SceneLocalInfolist = SceneManagerUtil.getSceneLocalInfo(LoginProcessActivity.getApplicationContext());

        rs = RoomInforDao.getRoomInfor();

        for (RoomInfor s : rs) {
            // Rows with an empty location are skipped. A null location would throw on length().
            if (s.getLocation().length() != 0) {

                Room room = new Room();
                room.name = s.getLocation();
                // showname falls back to the location when no display name is stored.
                room.showname = s.getShowLocationName() == null ? s.getLocation() : s.getShowLocationName();
                room.floor = s.getFloor();
                room.AssociateIconID = s.getAssociateIconID();
                room.AssociateBackgroundImageID = s.getAssociateBackgroundImageID();

                List<SenceSetAdvance> lightSceneSetList = new ArrayList<SenceSetAdvance>();
                List<DeviceAdvance> lightDeviceList = new ArrayList<DeviceAdvance>();
                List<DeviceAdvance> UpnpDeviceList = new ArrayList<DeviceAdvance>();
                List<SenceSetAdvance> environmentSceneSetList = new ArrayList<SenceSetAdvance>();
                List<DeviceAdvance> environmentDeviceList = new ArrayList<DeviceAdvance>();
                List<SenceSetAdvance> funSceneSetList = new ArrayList<SenceSetAdvance>();
                List<DeviceAdvance> funDeviceList = new ArrayList<DeviceAdvance>();
                room.sceneandSetList = new ArrayList<SuperSence>();
                room.sceneandSetList = new ArrayList<SuperSence>();
                room.DeviceList = new ArrayList<DeviceAdvance>();
                // Scene sets are read before single scenes so that the loop further down can
                // attach each scene to a set of the same type.
                List<SenceSet> tempscenesetList = SenceSetDao.getAllLocScenesSet(s.getLocation());
                if (tempscenesetList != null) {
                    for (SenceSet sceneset : tempscenesetList) {
                        SenceSetAdvance sencesencesetadvance = new SenceSetAdvance();
                        sencesencesetadvance.sceneList = new ArrayList<SenceAdvance>();
                        sencesencesetadvance.m_senceset = sceneset;
                        sencesencesetadvance.sceneType = SuperSence.checkSceneType(sceneset.getAppAttr());
                        SuperSence tempSupersence = sencesencesetadvance;

                        // With local info, preset comes from the entry whose key equals the set's
                        // scene ID, and stays false when no key matches. Without local info, a set
                        // whose CtrlOrLnglnkDevType is 1 is not preset, and any other set is
                        // preset and saved.
                        if (SceneLocalInfolist != null) {
                            sencesencesetadvance.preset = false;
                            for (SceneLocalInfo sli : SceneLocalInfolist) {
                                if (sli.key.equals(sencesencesetadvance.m_senceset.getSceneID())) {
                                    sencesencesetadvance.preset = sli.preset;
                                    break;
                                }
                            }
                        } else {
                            if (sencesencesetadvance.m_senceset.getCtrlOrLnglnkDevType() == 1) {
                                sencesencesetadvance.preset = false;
                            } else {
                                sencesencesetadvance.preset = true;
                                SceneManagerUtil.addSceneToPreset(LoginProcessActivity.getApplicationContext(), tempSupersence);
                            }
                        }
                        // Every set goes into sceneandSetList. Only Light, Environment and Fun
                        // sets also go into a per-type list, so sets of other types appear in
                        // sceneandSetList alone.
                        room.sceneandSetList.add(tempSupersence);
                        switch (sencesencesetadvance.sceneType) {
                            case Light:
                                lightSceneSetList.add(sencesencesetadvance);
                                break;
                            case Environment:
                                environmentSceneSetList.add(sencesencesetadvance);
                                break;
                            case Fun:
                                funSceneSetList.add(sencesencesetadvance);
                                break;
                        }
                    }
                }

                room.lightSceneandSetList = new ArrayList<SuperSence>();
                room.lightSceneandSetList.addAll(lightSceneSetList);
                room.environmentSceneandSetList = new ArrayList<SuperSence>();
                room.environmentSceneandSetList.addAll(environmentSceneSetList);
                room.funSceneandSetList = new ArrayList<SuperSence>();
                {
                    SenceAdvance lebo = new SenceAdvance();
                    lebo.m_sence = new Sence();
                    lebo.m_sence.setSceneID("0");
                    lebo.m_sence.setSceneAssociateIconID(0x2E);
                    lebo.m_sence.setCtrlOrLnglnkDevName("乐播投屏");
                    room.funSceneandSetList.add(lebo);
                }
                room.funSceneandSetList.addAll(funSceneSetList);

                List<Sence> tempsceneList = sencedao.getAllLocScenes(s.getLocation());
                for (Sence scene : tempsceneList) {

                    SenceAdvance senceadvance = new SenceAdvance();
                    senceadvance.m_sence = scene;
                    senceadvance.sceneType = SuperSence.checkSceneType(scene.getAppAttr());
                    SuperSence tempSupersence = senceadvance;
                    // Without local info, attribute 1 means not preset, and attributes 2, 0x31 and
                    // 0x32 mean preset and are saved. Any other attribute leaves preset at the
                    // SenceAdvance default.
                    if (SceneLocalInfolist != null) {
                        senceadvance.preset = false;
                        for (SceneLocalInfo sli : SceneLocalInfolist) {
                            if (sli.key.equals(senceadvance.m_sence.getSceneID())) {
                                senceadvance.preset = sli.preset;
                                break;
                            }
                        }
                    } else {
                        if (senceadvance.m_sence.getSceneAttribute() == 1) {
                            senceadvance.preset = false;
                        } else if (senceadvance.m_sence.getSceneAttribute() == 2 || senceadvance.m_sence.getSceneAttribute() == 0x31 || senceadvance.m_sence.getSceneAttribute() == 0x32) {
                            senceadvance.preset = true;
                            SceneManagerUtil.addSceneToPreset(LoginProcessActivity.getApplicationContext(), tempSupersence);
                        }
                    }
                    room.sceneandSetList.add(tempSupersence);
                    // A scene whose CtrlOrLnglnkDevType is 126 becomes the room's timerScene. When
                    // there are several, the last one read is kept.
                    if (scene.getCtrlOrLnglnkDevType() == 126) {
                        room.timerScene = senceadvance;
                    }
                    // A scene joins the first set of its type whose SceneSetAttribute equals the
                    // scene's SceneAttribute. Otherwise it is listed directly beside the sets. For
                    // example, a Light scene with attribute 5 goes under a Light set with
                    // attribute 5; without such a set it is added to lightSceneandSetList.
                    boolean isinthesenceSet = false;
                    switch (senceadvance.sceneType) {
                        case Light:
                            for (SenceSetAdvance lightsenceset : lightSceneSetList) {
                                if (lightsenceset.m_senceset.getSceneSetAttribute() == senceadvance.m_sence.getSceneAttribute()) {
                                    lightsenceset.sceneList.add(senceadvance);
                                    isinthesenceSet = true;
                                    break;
                                }
                            }
                            if (!isinthesenceSet) {
                                room.lightSceneandSetList.add(senceadvance);
                            }
                            break;
                        case Environment:
                            for (SenceSetAdvance environmentsenceset : environmentSceneSetList) {
                                if (environmentsenceset.m_senceset.getSceneSetAttribute() == senceadvance.m_sence.getSceneAttribute()) {
                                    environmentsenceset.sceneList.add(senceadvance);
                                    isinthesenceSet = true;
                                    break;
                                }
                            }
                            if (!isinthesenceSet) {
                                room.environmentSceneandSetList.add(senceadvance);
                            }
                            break;
                        case Fun:
                            for (SenceSetAdvance funsenceset : funSceneSetList) {
                                if (funsenceset.m_senceset.getSceneSetAttribute() == senceadvance.m_sence.getSceneAttribute()) {
                                    funsenceset.sceneList.add(senceadvance);
                                    isinthesenceSet = true;
                                    break;
                                }
                            }
                            if (!isinthesenceSet) {
                                room.funSceneandSetList.add(senceadvance);
                            }
                            break;
                    }

                    // The listener reads commonPortal when it runs, not when it is built, so
                    // scenes still run after a reconnect creates a new portal.
                    senceadvance.setOnExcuteListener(new OnExcuteListener() {
                        @Override
                        public void onExcute(SenceAdvance s) {
                            if (commonPortal != null) {
                                commonPortal.DeviceControl(s.m_sence.getSceneID(), 0, s.m_sence.getSceneType(), 0xff05, 0, 0, 0);
                            }
                        }
                    });
                }

                // Devices are matched by room.name, which is the raw location, not showname.
                List<Device> LocDevice = DeviceDao.getAllLocDevice(room.name);

                for (int i = 0; i < LocDevice.size(); i++) {
                    DeviceAdvance deviceadvance = new DeviceAdvance();
                    deviceadvance.m_device = LocDevice.get(i);
                    DeviceAppAttr deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(LocDevice.get(i));
                    deviceadvance.deviceAppAttr = deviceAppAttr;
                    deviceadvance.controlList = ControlDao.getControlByCtrlId(deviceadvance.m_device.getCtrlID());
                    // Types 0x7003 and 0x7004 set hm only for the first device found. Types 0x7100
                    // to 0x7102 go to UpnpDeviceList. Types 0x8011 and 0x1130 set
                    // m_airquality_detector and m_air_cleaner, and the last such device wins. None
                    // of these checks stops the device from also being sorted by app attribute
                    // below.
                    if (deviceadvance.m_device.getDeviceType() == 0x7003 || deviceadvance.m_device.getDeviceType() == 0x7004) {
                        if (room.hm == null)
                            room.hm = deviceadvance.m_device;
                    } else if (deviceadvance.m_device.getDeviceType() == 0x7100 || deviceadvance.m_device.getDeviceType() == 0x7101 || deviceadvance.m_device.getDeviceType() == 0x7102) {
                        UpnpDeviceList.add(deviceadvance);
                    } else if (deviceadvance.m_device.getDeviceType() == 0x8011) {//空气质量检测仪

                        room.m_airquality_detector = deviceadvance.m_device;

                    } else if (deviceadvance.m_device.getDeviceType() == 0x1130) {//空气净化器

                        room.m_air_cleaner = deviceadvance.m_device;

                    }
                    // LIGHT devices of types 12802, 33282, 4610 and 4105 are kept out of
                    // lightDeviceList. SUITABLE and SAFE devices share environmentDeviceList,
                    // except the twelve listed types. VIDEO devices go to funDeviceList. An
                    // excluded device appears only in hm, UpnpDeviceList or the single-device
                    // fields, if at all.
                    switch (deviceAppAttr) {
                        case LIGHT:
                            if (deviceadvance.m_device.getDeviceType() != 12802 && deviceadvance.m_device.getDeviceType() != 33282 && deviceadvance.m_device.getDeviceType() != 4610 && deviceadvance.m_device.getDeviceType() != 4105)
                                lightDeviceList.add(deviceadvance);
                            break;
                        case SUITABLE:
                        case SAFE:
                            if (deviceadvance.m_device.getDeviceType() != 4368 && deviceadvance.m_device.getDeviceType() != 12560 && deviceadvance.m_device.getDeviceType() != 33040 && deviceadvance.m_device.getDeviceType() != 4369 && deviceadvance.m_device.getDeviceType() != 12561 && deviceadvance.m_device.getDeviceType() != 33041 && deviceadvance.m_device.getDeviceType() != 4372 && deviceadvance.m_device.getDeviceType() != 12564 && deviceadvance.m_device.getDeviceType() != 33044 && deviceadvance.m_device.getDeviceType() != 4371 && deviceadvance.m_device.getDeviceType() != 12563 && deviceadvance.m_device.getDeviceType() != 33043) {
                                environmentDeviceList.add(deviceadvance);
                            }
                            break;
                        case VIDEO:

                            funDeviceList.add(deviceadvance);
                            break;
                        default:
                            break;
                    }
                }

                room.lightDeciceList = lightDeviceList;
                room.environmentDeviceList = environmentDeviceList;
                room.funDeviceList = funDeviceList;
                // DeviceList joins the three lists in light, environment, fun order.
                // UpnpDeviceList and hm are included only when their attribute also put them in
                // one of the three lists.
                room.DeviceList.addAll(lightDeviceList);
                room.DeviceList.addAll(environmentDeviceList);
                room.DeviceList.addAll(funDeviceList);
                room.UpnpDeviceList = UpnpDeviceList;
                rooms.add(room);
            }
        }
        // Global scenes: every one goes into GolabListSencie, but only those with attribute 2 also
        // go into QuickstartSence, and only those get an execute listener.
        QuickstartSence.clear();
        GolabListSencie.clear();
        List<Sence> tempsceneGolabList = sencedao.getAllGolableScenes();
        if (tempsceneGolabList != null) {
            for (Sence scene : tempsceneGolabList) {
                SenceAdvance senceadvance = new SenceAdvance();
                senceadvance.m_sence = scene;
                senceadvance.sceneType = SuperSence.checkSceneType(scene.getAppAttr());
                // When several global scenes have type 141 or 140, the last one read is kept in
                // alarmRemove or alarmSet.
                if (scene.getCtrlOrLnglnkDevType() == 141) {
                    alarmRemove = senceadvance;
                } else if (scene.getCtrlOrLnglnkDevType() == 140) {
                    alarmSet = senceadvance;
                }
                if (scene.getSceneAttribute() == 2) {
                    senceadvance.setOnExcuteListener(new OnExcuteListener() {

                        @Override
                        public void onExcute(SenceAdvance s) {
                            if (commonPortal != null) {
                                commonPortal.DeviceControl(s.m_sence.getSceneID(), 0, s.m_sence.getSceneType(), 0xff05, 0, 0, 0);
                            }
                        }

                    });
                    QuickstartSence.add(senceadvance);
                }
                // QuickstartSence and GolabListSencie are cleared above, so each call rebuilds
                // them once.
                GolabListSencie.add(senceadvance);

            }
        }
        sencedao.closeDB();
    }


    /**
     * Only sends the query. A 0x200E reply is handled by SyncSceneSingleScene, which resolves each
     * line against local tables and passes the list to getEditSenceListener.
     */
    public void QuerySingleScene(String SceneID) {

        if (commonPortal != null) {

            commonPortal.SingleSceneQuery(SceneID);

        }

    }

    /**
     * Turns edited entries back into scene text, one CRLF-ended line per entry, and sends the text
     * with sceneupdate. An entry with a device uses AnalyzeTyepe to choose the line form. A device
     * entry is addressed by role when deviceRole is not -1, and by address and port otherwise. An
     * entry with only a group produces text only for type 6. Entries with neither are copied from
     * othertypeinfor.
     */
    public void SaveSingleScene(String SenceID, List<SingleSceneQueryRspAnalyze> m_SceneQueryRspAnalyzeList) {

        String Sencecontex = new String();

        for (SingleSceneQueryRspAnalyze temp : m_SceneQueryRspAnalyzeList) {

            if (temp.m_device != null) {
                switch (temp.AnalyzeTyepe) {

                    // Type 0 writes 0XFF01 when SwitchType is 1 and 0XFF00 for any other value.
                    // For example, role 7 with SwitchType 1 gives "0XFF01(<DeviceRole>==7);".
                    case 0:
                        if (-1 != temp.deviceRole) {
                            if (temp.SwitchType == 1) {
                                Sencecontex += "0XFF01(<DeviceRole>==" + temp.deviceRole + ");" + "\r\n";
                            } else {
                                Sencecontex += "0XFF00(<DeviceRole>==" + temp.deviceRole + ");" + "\r\n";
                            }
                        } else {
                            if (temp.SwitchType == 1) {
                                Sencecontex += "0XFF01(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ");" + "\r\n";
                            } else {
                                Sencecontex += "0XFF00(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ");" + "\r\n";
                            }
                        }
                        break;
                    // Type 1 always writes 0XFF02, with DimmingParameters in the brackets,
                    // whatever SwitchType is.
                    case 1:
                        if (-1 != temp.deviceRole) {
                            Sencecontex += "0XFF02(<DeviceRole>==" + temp.deviceRole + ")[" + temp.DimmingParameters + "];" + "\r\n";
                        } else {
                            Sencecontex += "0XFF02(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ")[" + temp.DimmingParameters + "];" + "\r\n";
                        }
                        break;
                    // Type 2 writes 0XFF09 with IDCode+RGBVaule. When SwitchType is not 1, the
                    // line starts with // but is still added and sent as part of the scene text.
                    case 2:
                        if (-1 != temp.deviceRole) {
                            if (temp.SwitchType == 1) {
                                Sencecontex += "0XFF09(<DeviceRole>==" + temp.deviceRole + ")[" + temp.IDCode + "+" + temp.RGBVaule + "];" + "\r\n";
                            } else {
                                Sencecontex += "//0XFF09(<DeviceRole>==" + temp.deviceRole + ")[" + temp.IDCode + "+" + temp.RGBVaule + "];" + "\r\n";
                            }
                        } else {
                            if (temp.SwitchType == 1) {
                                Sencecontex += "0XFF09(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ")[" + temp.IDCode + "+" + temp.RGBVaule + "];" + "\r\n";
                            } else {
                                Sencecontex += "//0XFF09(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ")[" + temp.IDCode + "+" + temp.RGBVaule + "];" + "\r\n";
                            }
                        }
                        break;
                    // Type 5 uses 0XFF07 and adds associateAudio. Without a role, it addresses by
                    // floor and location when deviceFloor is set, and by address and port
                    // otherwise.
                    case 5:
                        if (-1 != temp.deviceRole) {
                            if (temp.SwitchType == 1) {
                                Sencecontex += "0XFF07(<DeviceRole>==" + temp.deviceRole + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                            } else {
                                Sencecontex += "//0XFF07(<DeviceRole>==" + temp.deviceRole + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                            }
                        } else {
                            if (temp.deviceFloor != null) {
                                if (temp.SwitchType == 1) {
                                    Sencecontex += "0XFF07(<Floor>==" + temp.deviceFloor + ",<Location>==" + temp.deviceLocation + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                                } else {
                                    Sencecontex += "//0XFF07(<Floor>==" + temp.deviceFloor + ",<Location>==" + temp.deviceLocation + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                                }
                            } else {
                                if (temp.SwitchType == 1) {
                                    Sencecontex += "0XFF07(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                                } else {
                                    Sencecontex += "//0XFF07(<DeviceAddr>==" + temp.deviceAddress + ",<DevicePort>==" + temp.devicePort + ")[" + temp.IDCode + "+" + temp.RGBVaule + "+" + temp.associateAudio + "];" + "\r\n";
                                }
                            }
                        }
                        break;
                    // Type 7 chooses the bracket value from the fourth character of
                    // deviceCtrlPort's decimal text: "1" uses SwitchType, and anything else uses
                    // DimmingParameters. For example, 1001 gives "1", so the brackets hold
                    // IDCode+SwitchType. The text needs at least four characters, or substring
                    // throws. Floor is always written as 1F.
                    case 7:
                        if ("1".equals((temp.deviceCtrlPort + "").substring(3, 4))) {
                            Sencecontex += "0XFF20(<DeviceID>==" + (temp.deviceId) + ",<Floor>==" + "1F" + ",<Location>==" + (temp.deviceLocation) + ",<DeviceCtrlPort>==" + temp.deviceCtrlPort + ")" + "[" + temp.IDCode + "+" + temp.SwitchType + "]";
                            Log.e("tag", temp.SwitchType + "s");
                        } else {
                            Sencecontex += "0XFF20(<DeviceID>==" + (temp.deviceId) + ",<Floor>==" + "1F" + ",<Location>==" + (temp.deviceLocation) + ",<DeviceCtrlPort>==" + temp.deviceCtrlPort + ")" + "[" + temp.IDCode + "+" + temp.DimmingParameters + "]";
                        }

                        Sencecontex += "\r\n";

                        break;
                    default:
                        break;
                }
                // A device entry never reaches the group or fallback branches, even when its type
                // wrote no line.
                continue;
            }

            if (temp.m_groupinfo != null) {
                if (temp.AnalyzeTyepe == 6) {
                    if (-1 != temp.grouprole) {
                        // Group lines join three fixed ID codes, 4098, 16385 and 16386, with ##
                        // and pair them with bulbrgborwhite, bulbrgbvalue and bulbrgbbrightness.
                        // The group is addressed by role when grouprole is not -1, and by group ID
                        // otherwise.
                        Sencecontex += "0XFF19(<GroupRole>==" + temp.grouprole + ")[4098+" + temp.bulbrgborwhite + "##16385+" + temp.bulbrgbvalue + "##16386+" + temp.bulbrgbbrightness + "];" + "\r\n";
                    } else {
                        Sencecontex += "0XFF19(<GroupID>==" + temp.groupid + ")[4098+" + temp.bulbrgborwhite + "##16385+" + temp.bulbrgbvalue + "##16386+" + temp.bulbrgbbrightness + "];" + "\r\n";
                    }
                }
                continue;
            }

            // Reached when the entry has neither a device nor a group, including entries whose
            // lookup found nothing, so their stored text is written unchanged.
            Sencecontex += temp.othertypeinfor + "\r\n";
        }

        // Removes the CRLF after the last line. Nothing is removed when no line was written.
        if (Sencecontex.length() >= 2) {
            Sencecontex = Sencecontex.substring(0, Sencecontex.length() - 2);
        }

        // With no portal, the text is built and then discarded.
        if (commonPortal != null) {
            commonPortal.sceneupdate(SenceID, Sencecontex);
        }
    }

    /**
     * Returns the first room whose raw name matches, or null. rooms is null until
     * initRoomsAndScene has run, and the loop throws in that case.
     */
    public Room findRoomByName(String name) {
        for (Room room : rooms) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }

    /**
     * Compares DeviceID only and returns the first match. It returns null for an empty list or
     * when nothing matches.
     */
    public DeviceAdvance findDeviceAvanceByDeviceID(List<DeviceAdvance> listDeviceAvance, int DeviceID) {
        for (DeviceAdvance deviceAdvance : listDeviceAvance) {
            if (deviceAdvance.m_device.getDeviceID() == DeviceID) {
                return deviceAdvance;
            }
        }
        return null;
    }

    public void setDBName(String db) {
        BaseDao.setDBName(db);
    }

    /**
     * Returns 0 when the query was sent, and -1 with no portal, in which case the callback is not
     * stored. The callback is never cleared, so every later 0x2004 reply calls it again.
     */
    @Override
    public int requestServerType(OnServerTypeBack onServerTypeBack) {
        if (commonPortal != null){
            commonPortal.systemQuery();
            this.onServerTypeBack = onServerTypeBack;
            return 0;
        }
        return -1;
    }

    @Override
    public int requestClientDBUrl(OnClientDBUrlBack onClientDBUrlBack) {
        // Returns 0 after sending the table-download request and -1 with no portal.
        // intonClientDBUrlBack is reset to 0 so that a later 0x2005 frame can be seen by its
        // change to 1.
        if (commonPortal != null){
            commonPortal.deviceTableDownload();
            this.onClientDBUrlBack = onClientDBUrlBack;
            intonClientDBUrlBack = 0;
            return 0;
        }
        return -1;
    }

    public void DefaultReq(int commandid) {
        if (commonPortal != null) {
            commonPortal.DefaultReq(commandid);
        }
    }

    /**
     * Does exactly what DefaultReq does.
     */
    public void DefualtReq(int commdid) {
        if (commonPortal != null) {
            commonPortal.DefaultReq(commdid);
        }
    }

    @Override
    public HomeConnectState getHomeConnectState() {
        return homeConnectState;
    }

    /**
     * Stores the state, then calls the matching callback. Some callback names differ from the
     * state names: Remoteloginfail calls loginend and brodcastloginfail calls logininRemoteMethod.
     * The four version states all call Versionupgrade with the state so the receiver can tell them
     * apart. States with no branch, such as Connecting, are stored without notice.
     */
    public void setHomeConnectState(HomeConnectState homeConnectState) {
        this.homeConnectState = homeConnectState;
        if (onHomeConnectStateChange != null) {
            if (this.homeConnectState == HomeConnectState.Connected) {
                onHomeConnectStateChange.connected();
            } else if (this.homeConnectState == HomeConnectState.brodcastfindIPfail) {
                onHomeConnectStateChange.brodcastfindIPfail();
            } else if (this.homeConnectState == HomeConnectState.remotefindIPfail) {
                onHomeConnectStateChange.remotefindIPfail();
            } else if (this.homeConnectState == HomeConnectState.Remoteloginfail) {
                onHomeConnectStateChange.loginend();
            } else if (this.homeConnectState == HomeConnectState.brodcastloginfail) {
                onHomeConnectStateChange.logininRemoteMethod();
            } else if (this.homeConnectState == HomeConnectState.Disconnect) {
                onHomeConnectStateChange.disConnect();
            } else if (this.homeConnectState == HomeConnectState.loginOK) {
                onHomeConnectStateChange.Loginsucced();
            } else if (this.homeConnectState == HomeConnectState.allhasnewversion || this.homeConnectState == HomeConnectState.clienthasnewversion || this.homeConnectState == HomeConnectState.serverhasnewversion || this.homeConnectState == HomeConnectState.allhasnewversionCompulsory) {
                onHomeConnectStateChange.Versionupgrade(homeConnectState);
            }
        }
    }

    /**
     * True only in loginOK. The version states, which follow a successful bind, count as not
     * connected.
     */
    @Override
    public boolean isConnected() {
        return getHomeConnectState() == HomeConnectState.loginOK;
    }

    public List<Device> monitorList = new ArrayList<Device>();
    public List<RoomInfor> rs;

    /**
     * Ignored in the exitapp state. A socket DisConnect becomes Disconnect, which also reaches the
     * listener's disConnect callback. A socket Connected sends the login at once. homeConnectState
     * does not change then; it keeps its earlier value until the 0x2001 bind reply arrives.
     */
    @Override
    public void onStateChange(ConnectState connectState) {
        Log.d(this.getClass().toString(), "onStateChange: " + connectState);
        if (homeConnectState != HomeConnectState.exitapp) {
            if (connectState == ConnectState.DisConnect) {
                setHomeConnectState(HomeConnectState.Disconnect);
            } else if (connectState == ConnectState.Connected) {

                if (EngineConstants.isInHome) {
                    if (commonPortal != null) {
                        // The LAN path overwrites EngineConstants.Key with a fixed value before
                        // each login. The remote path uses EngineConstants.Keybye as it is.
                        EngineConstants.Key = "1234567890ABCDEF";
                        commonPortal.connectLink(EngineConstants.currentUserName, EngineConstants.currentUserpasswd, EngineConstants.Key, Constants.VERSION_NAME);
                    }
                } else {
                    if (commonPortal != null) {
                        commonPortal.connectLink(EngineConstants.currentUserName, EngineConstants.currentUserpasswd, EngineConstants.Keybye, Constants.VERSION_NAME);
                    }
                }
            }
        }
    }

    /**
     * Ignores a null frame and switches on the command ID read from the frame header. Most cases
     * parse the frame only when their listener is set. IDs without a case go to m_OnDispathcMsg,
     * if one is set, with the raw bytes.
     */
    @Override
    public void onReceiveMessage(byte[] msg) {
        if (msg != null) {
            int commId = NormResponse.getCommandID(msg);
            switch (commId) {
                // One parsed status notice is passed to up to three listeners, and each receives
                // the same object.
                case 0x1104:
                    StatusNoticeRsp rsp = new StatusNoticeRsp(msg);
                    if (getEditSenceListener != null) {
                        getEditSenceListener.onGetStateBack(rsp);
                    }
                    if (getDeviceStateListener != null) {
                        getDeviceStateListener.onGetDeviceState(rsp);
                    }
                    if (m_OnDataNoticeListener != null) {
                        m_OnDataNoticeListener.onGetDeviceState(rsp);
                    }
                    break;
                // These are consumed here and not dispatched further
                case 0x111A:
                case 0x211B:
                case 0x2135:
                case 0x2139:
                case 0x2503:
                    break;
                // The frame is parsed only when sceneDeviceAssociateListener is set, and the
                // parsed address and port are logged before the callback.
                case 0x112B:
                    if (sceneDeviceAssociateListener != null) {
                        OnOffSwitchControlNoticeReq m_onOffSwitchControlNoticeReq = new OnOffSwitchControlNoticeReq(msg);
                        Log.d("zl", "ID_OnOffSwitchControlNoticeReq->>getDeviceAddr" + m_onOffSwitchControlNoticeReq.getDeviceAddr() + "  getDevicePort" + m_onOffSwitchControlNoticeReq.getDevicePort());
                        sceneDeviceAssociateListener.onOnOffSwitchControlNoticeReq(m_onOffSwitchControlNoticeReq);
                    }
                    break;
                case 0x113F:
                    if (m_OnDeviceAddRspListener != null) {
                        ZgDevJoinNwkSuccessNotifySyntax rsp1 = new ZgDevJoinNwkSuccessNotifySyntax(msg);
                        m_OnDeviceAddRspListener.onZgDevJoinNwkSuccessNotifySyntax(rsp1);
                    }
                    break;
                case 0x1702:
                    if (m_OnRemoteDeviceTableDownloadRspListener != null) {
                        m_OnRemoteDeviceTableDownloadRspListener.OnRemoteReceive(msg);
                    }
                    break;
                case 0x1703:
                    if (m_OnRemoteDeviceTableDownloadRspListener != null) {
                        DevTableDownloadFinishReq rsp2 = new DevTableDownloadFinishReq(msg);
                        m_OnRemoteDeviceTableDownloadRspListener.OnDevTableDownloadFinishReq(rsp2);
                    }
                    break;
                case 0x2133:
                    if (m_OnWifiDevStatusRspListener != null) {
                        WifiDevStatusRsp m_WifiDevStatusRsp = new WifiDevStatusRsp(msg);
                        m_OnWifiDevStatusRspListener.onGetDeviceState(m_WifiDevStatusRsp);
                    }
                    break;
                // 0x2133 and 0x2134 are parsed the same way and reach the same listener method, so
                // the listener cannot tell them apart by type.
                case 0x2134:
                    if (m_OnWifiDevStatusRspListener != null) {
                        WifiDevStatusRsp m_WifiDevStatusRsp = new WifiDevStatusRsp(msg);
                        m_OnWifiDevStatusRspListener.onGetDeviceState(m_WifiDevStatusRsp);
                    }
                    break;
                case 0x213B:
                    if (m_OnGroupAddRspListener != null) {
                        GroupAddRsp m_GroupAddRsp = new GroupAddRsp(msg);
                        m_OnGroupAddRspListener.onGroupAddRsp(m_GroupAddRsp);
                    }
                    break;
                case 0x213C:
                    if (m_OnGroupUpdateRspListener != null) {
                        GroupUpdateRsp m_GroupUpdateRsp = new GroupUpdateRsp(msg);
                        m_OnGroupUpdateRspListener.onGroupUpdateRsp(m_GroupUpdateRsp);
                    }
                    break;
                case 0x213D:
                    if (m_OnDeviceAddRspListener != null) {
                        DeviceAddRsp rsp1 = new DeviceAddRsp(msg);
                        m_OnDeviceAddRspListener.onDeviceAddRsp(rsp1);
                    }
                    break;
                case 0x213E:
                    if (m_OnGroupUpdateRspListener != null) {
                        DeviceUpdateRsp rsp2 = new DeviceUpdateRsp(msg);
                        m_OnGroupUpdateRspListener.onDeviceUpdateRsp(rsp2);
                    }
                    break;
                case 0x2140:
                    if (m_OnDeviceAddRspListener != null) {
                        OnLineStatusQueryRsp rsp2 = new OnLineStatusQueryRsp(msg);
                        m_OnDeviceAddRspListener.onLineStatusQueryRsp(rsp2);
                    }
                    break;
                // Goes to the device-add listener when one is set, otherwise to the group-update
                // listener, and never to both.
                case 0x2141:
                    if (m_OnDeviceAddRspListener != null) {
                        GroupAssociateDeviceRsp rsp2 = new GroupAssociateDeviceRsp(msg);
                        m_OnDeviceAddRspListener.onGroupAssociateDeviceRsp(rsp2);
                        break;
                    } else if (m_OnGroupUpdateRspListener != null) {
                        GroupAssociateDeviceRsp rsp2 = new GroupAssociateDeviceRsp(msg);
                        m_OnGroupUpdateRspListener.onGroupAssociateDeviceRsp(rsp2);
                    }
                    break;
                case 0x2142:
                    if (m_OnLowPowerCancelRspListener != null) {
                        LowPowerCancelRsp m_LowPowerCancelRsp = new LowPowerCancelRsp(msg);
                        m_OnLowPowerCancelRspListener.onLowPowerState(m_LowPowerCancelRsp);
                    }
                    break;
                case 0x2143:
                    if (m_OnGetNetAmpBtCodeRspListener != null) {
                        GetNetAmpBtCodeRsp rsp2 = new GetNetAmpBtCodeRsp(msg);
                        m_OnGetNetAmpBtCodeRspListener.onGetNetAmpBtCodeRsp(rsp2);
                    }
                    break;
                case 0x2144:
                    if (m_OnGetNetAmpBtCodeRspListener != null) {
                        SetNetAmpBtCodeRsp rsp2 = new SetNetAmpBtCodeRsp(msg);
                        m_OnGetNetAmpBtCodeRspListener.onSetNetAmpBtCodeRsp(rsp2);
                    }
                    break;
                case 0x2151:
                    Log.e("TAG", "ID_RegisterMobilePhoneNumRsp-->0x2151");
                    if (m_OnRegisterMobilePhoneNumRspListener != null) {
                        RegisterMobilePhoneNumRsp rsp2 = new RegisterMobilePhoneNumRsp(msg);
                        m_OnRegisterMobilePhoneNumRspListener.OnMobilePhoneNumRsp(rsp2);
                    }
                    break;
                case 0x2701:
                    if (m_OnRemoteDeviceTableDownloadRspListener != null) {
                        RemoteDeviceTableDownloadRsp m_RemoteDeviceTableDownloadRsp = new RemoteDeviceTableDownloadRsp(msg);
                        m_OnRemoteDeviceTableDownloadRspListener.OnRemoteDeviceTableDownloadRsp(m_RemoteDeviceTableDownloadRsp);
                    }
                    break;
                // Results 0 and 100 mean loginOK. 110, 120 and 122, 130 to 134, and 140, 150 and
                // 152 map to the four version states. Each of these results also sets
                // isLogInokonce. Any other code is a failed login, reported as Remoteloginfail or
                // brodcastloginfail depending on the path. For example, 131 gives
                // serverhasnewversion, which isConnected() treats as not connected.
                case 0x2001:
                    BindRsp bindRsp = new BindRsp(msg);
                    int result_int = bindRsp.getResultCode();
                    switch (result_int) {
                        case 0:
                        case 100:
                            setHomeConnectState(HomeConnectState.loginOK);
                            EngineConstants.isLogInokonce = true;
                            break;
                        case 110:
                            setHomeConnectState(HomeConnectState.allhasnewversion);
                            EngineConstants.isLogInokonce = true;
                            break;
                        case 120:
                        case 122:
                            setHomeConnectState(HomeConnectState.clienthasnewversion);
                            EngineConstants.isLogInokonce = true;
                            break;
                        case 130:
                        case 131:
                        case 132:
                        case 133:
                        case 134:
                            setHomeConnectState(HomeConnectState.serverhasnewversion);
                            EngineConstants.isLogInokonce = true;
                            break;
                        case 150:
                        case 152:
                        case 140:
                            setHomeConnectState(HomeConnectState.allhasnewversionCompulsory);
                            EngineConstants.isLogInokonce = true;
                            break;
                        default:
                            if (!EngineConstants.isInHome) {
                                Log.d("zl", "Remoteloginfail");
                                setHomeConnectState(HomeConnectState.Remoteloginfail);
                            } else {
                                Log.d("zl", "brodcastloginfail");
                                setHomeConnectState(HomeConnectState.brodcastloginfail);
                            }
                            break;
                    }
                    break;
                // On success, serverType changes only when the attach code has exactly three
                // entries; with another length the previous value is kept, which may be null. The
                // callback fires either way. For example, entries [x, 0x1001, 2] give
                // MEDIA_SERVER.
                case 0x2004:
                    SystemQueryRsp queryRsp = new SystemQueryRsp(msg);
                    if (queryRsp.getResultCode() == 0) {
                        Integer[] attachCode = queryRsp.getAttachCode();
                        if (attachCode.length == 3) {
                            if (attachCode[1].intValue() == 0x1001 && attachCode[2].intValue() == 1) {
                                serverType = ServerType.HOME_SERVER;
                            } else if (attachCode[1].intValue() == 0x1001 && attachCode[2].intValue() == 2) {
                                serverType = ServerType.MEDIA_SERVER;
                            } else if (attachCode[1].intValue() == 0x1002 && attachCode[2].intValue() == 3) {
                                serverType = ServerType.RAS_SERVER;
                            } else {
                                serverType = ServerType.UNKNOWN_SERVER;
                            }
                        }
                    } else {
                        serverType = ServerType.UNKNOWN_SERVER;
                    }
                    if (onServerTypeBack != null) {
                        onServerTypeBack.onServerTypeBack(serverType);
                    }
                    break;
                case 0x212D:
                    Log.d("temp", "ID_DeviceInfoAssociateSceneSetRsp   ");
                    if (sceneDeviceAssociateListener != null) {
                        DeviceInfoAssociateSceneSetRsp m_onDeviceInfoAssoicateSceneSetRsp = new DeviceInfoAssociateSceneSetRsp(msg);
                        Log.d("temp", "ID_DeviceInfoAssociateSceneSetRsp   " + m_onDeviceInfoAssoicateSceneSetRsp.getDeviceAddr());
                        sceneDeviceAssociateListener.onDeviceInfoAssoicateSceneSetRsp(m_onDeviceInfoAssoicateSceneSetRsp);
                    }
                    break;
                case 0x212C:
                    Log.d("temp", "ID_SceneDeviceAssociateSetRsp   ");
                    if (sceneDeviceAssociateListener != null) {
                        SceneDeviceAssociateSetRsp m_sceneDeviceAssociateSetRsp = new SceneDeviceAssociateSetRsp(msg);
                        Log.d("temp", "ID_SceneDeviceAssociateSetRsp   " + m_sceneDeviceAssociateSetRsp.getDeviceAddr());
                        sceneDeviceAssociateListener.onSceneDeviceAssociateSetRsp(m_sceneDeviceAssociateSetRsp);
                    }
                    break;
                case 0x2124:
                    if (sceneDeviceAssociateListener != null) {
                        DeviceRoleQueryRsp m_deviceRoleRsp = new DeviceRoleQueryRsp(msg);
                        Log.d("temp", "ID_DeviceRoleSetRsp   " + m_deviceRoleRsp.getDeviceAddr());
                        sceneDeviceAssociateListener.onDeviceRoleSetRsp(m_deviceRoleRsp);
                    }
                    break;
                case 0x210B:
                    if (sceneDeviceAssociateListener != null) {
                        DeviceParameterSetRsp m_DeviceParameterSetRsp = new DeviceParameterSetRsp(msg);
                        sceneDeviceAssociateListener.onDeviceParameterSetRsp(m_DeviceParameterSetRsp);
                    }
                    break;
                case 0x2103:
                    if (getDeviceStateListener != null) {
                        StatusQueryRsp deviceReq = new StatusQueryRsp(msg);
                        getDeviceStateListener.onGetDeviceStateByQuery(deviceReq);
                    }
                    break;
                case 0x210F:
                    InfraRedCodeLearnRsp infraRedCodeLearnRsp = new InfraRedCodeLearnRsp(msg);
                    if (onInfraRedCodeLearnRspListener != null) {
                        onInfraRedCodeLearnRspListener.onInfraRedCodeLearnRsp(infraRedCodeLearnRsp);
                    }
                    break;
                // A device-role add pushed by the server is written to the local database and
                // acknowledged with result 0, and Constants.isrestoreDB is set. No listener is
                // told, and rooms is not rebuilt.
                case 0x1126:
                    DeviceRoleInfoAddReq m_deviceRoleInfoAddReq = new DeviceRoleInfoAddReq(msg);
                    addDeviceRole(m_deviceRoleInfoAddReq);
                    DeviceRoleInfoAddRsp(0, m_deviceRoleInfoAddReq.getControlID(), m_deviceRoleInfoAddReq.getDeviceID());
                    Constants.isrestoreDB = true;
                    break;
                // The update is applied to the database and acknowledged, and then
                // deviceRoleListener is notified. The in-memory rooms are left as they were.
                case 0x1127:
                    DeviceRoleInfoUpdateReq m_deviceRoleInfoUpdateReq = new DeviceRoleInfoUpdateReq(msg);
                    updateDeviceRole(m_deviceRoleInfoUpdateReq);
                    DeviceRoleInfoUpdateRsp(0, m_deviceRoleInfoUpdateReq.getControlID(), m_deviceRoleInfoUpdateReq.getDeviceID(), m_deviceRoleInfoUpdateReq.getDelDeviceID());
                    Constants.isrestoreDB = true;
                    if (deviceRoleListener != null) {
                        deviceRoleListener.onDeviceRoleInfochange();
                    }
                    break;
                case 0x2824:
                    NewVersionUpdateRsp rsp4 = new NewVersionUpdateRsp(msg);
                    if (onInforActivityRspListener != null) {
                        onInforActivityRspListener.onUpgradeRsp(rsp4.getResultCode());
                    }
                    break;
                // The result code is read from the raw frame first, and a non-zero code drops the
                // reply without any callback.
                case 0x2821:
                    if (NormResponse.getResultCode(msg) == 0) {
                        CurrentVersionQueryRsp rsp6 = new CurrentVersionQueryRsp(msg);
                        if (onInforActivityRspListener != null) {
                            onInforActivityRspListener.CurrentVersionQuery(rsp6);
                        }
                    }
                    break;
                case 0x200F:
                    FactoryResetRsp rsp5 = new FactoryResetRsp(msg);
                    if (onInforActivityRspListener != null) {
                        onInforActivityRspListener.onResetRsp(rsp5.getResultCode());
                    }
                    break;
                // A successful query is resolved against local tables. A failure calls the edit
                // listener with a null list and code 1.
                case 0x200E:
                    SingleSceneQueryRsp SceneQueryRsp = new SingleSceneQueryRsp(msg);
                    if (SceneQueryRsp.ResultCode == 0) {
                        SyncSceneSingleScene(SceneQueryRsp);
                    } else {
                        if (getEditSenceListener != null) {
                            getEditSenceListener.onEditSenceRecvice(null, 1);
                        }
                    }
                    break;
                case 0x2008:
                    SceneUpdateRsp scene_update_rsp = new SceneUpdateRsp(msg);
                    if (getEditSenceListener != null) {
                        getEditSenceListener.onGetResultCode(scene_update_rsp.ResultCode);
                    }
                    break;
                // Result 0 fills alarmPhone from the AlarmMsgNum1 and AlarmMsgNum2 entries. A
                // missing key keeps the value already stored.
                case 0x2122:
                    if (NormResponse.getResultCode(msg) == 0) {
                        GetUserLocalInfoRsp rsp3 = new GetUserLocalInfoRsp(msg);
                        Map<String, String> phoneMap = rsp3.resolvePhone();
                        if (phoneMap != null) {
                            String phone1 = phoneMap.get("AlarmMsgNum1");
                            if (phone1 != null) {
                                alarmPhone.setemail1(phone1);
                            }
                            String phone2 = phoneMap.get("AlarmMsgNum2");
                            if (phone2 != null) {
                                alarmPhone.setemail2(phone2);
                            }
                        }
                    }
                    break;
                case 0x2129:
                    UserRegisterRsp userRegisterRsp = new UserRegisterRsp(msg);
                    if (onUserRegisterRspListener != null) {
                        onUserRegisterRspListener.onUserRegisterRs(userRegisterRsp.getResultCode());
                    }
                    break;
                case 0x212A:
                    UserPasswordUpdateRsp passwordUpdateRsp = new UserPasswordUpdateRsp(msg);
                    if (onUserPasswdUpdateRspListener != null) {
                        onUserPasswdUpdateRspListener.onPasswdUpdateRsp(passwordUpdateRsp);
                    }
                    break;
                // Only variable number 1 of type 1 changes ad. The text "true" maps to true, and
                // any other value, null included, maps to false.
                case 0x211D:
                    if (NormResponse.getResultCode(msg) == 0) {
                        VariableValueQueryRsp rsp2 = new VariableValueQueryRsp(msg);
                        if (ad != null && rsp2.getVariableSN() == 1 && rsp2.getVariableType() == 1) {
                            if ("true".equals(rsp2.getVariableValue())) {
                                ad.updateStatusByStatusQureyRsp(true);
                            } else {
                                ad.updateStatusByStatusQureyRsp(false);
                            }
                        }
                    }

                    break;
                // Media-control replies always go to the MediaServerEngine singleton, whatever
                // listeners are set.
                case 0x2501:
                    MediaCtrRsp rsp7 = new MediaCtrRsp(msg);
                    MediaServerEngine.getInstance().onReceiveMessage(rsp7.getMsgBody());
                    break;
                // The flag changes before the callback check, so it records the arrival even with
                // no callback. With a callback, result 0 passes the content as the URL, and any
                // other result calls onError.
                case 0x2005:
                    intonClientDBUrlBack = 1;
                    TransTableRsp transTableRsp = new TransTableRsp(msg);
                    final String remoteUrl = transTableRsp.getContent();
                    if (onClientDBUrlBack == null) {
                        break;
                    }
                    if (transTableRsp.getResultCode() == 0) {
                        onClientDBUrlBack.onClientDBUrlBack(remoteUrl);
                    } else {
                        onClientDBUrlBack.onError();
                    }
                    break;
                default:
                    if (m_OnDispathcMsg != null)
                        m_OnDispathcMsg.OnMsgReceived(commId, msg);
                    break;
            }
        }
    }

    /**
     * ControlID 2 updates the device row, 3 deletes the row named by DelDeviceID, and 4 does both,
     * update first. Other IDs change nothing, and onReceiveMessage still acknowledges them with
     * result 0.
     */
    public void updateDeviceRole(DeviceRoleInfoUpdateReq m_deviceRoleInfoUpdateReq) {
        switch (m_deviceRoleInfoUpdateReq.getControlID()) {
            case 2:
                updateDevice(m_deviceRoleInfoUpdateReq);
                break;
            case 3:
                deleteDeviceAssociateInfo(m_deviceRoleInfoUpdateReq);
                break;
            case 4:
                updateDevice(m_deviceRoleInfoUpdateReq);
                deleteDeviceAssociateInfo(m_deviceRoleInfoUpdateReq);
                break;
            default:
                break;
        }
    }

    public void updateDevice(DeviceRoleInfoUpdateReq m_deviceRoleInfoUpdateReq) {
        DeviceDao.updateDeviceInfo(m_deviceRoleInfoUpdateReq.getDeviceAddr(), m_deviceRoleInfoUpdateReq.getDevicePort(), m_deviceRoleInfoUpdateReq.getFloor(), m_deviceRoleInfoUpdateReq.getLocation(), m_deviceRoleInfoUpdateReq.getDeviceRole(), m_deviceRoleInfoUpdateReq.getDeviceType(), m_deviceRoleInfoUpdateReq.getDeviceID());
    }

    /**
     * Deletes by DelDeviceID, not by DeviceID. For device type 4101 it also removes that ID's
     * multi-state rows, the same rows addDeviceRole adds for 4101.
     */
    public void deleteDeviceAssociateInfo(DeviceRoleInfoUpdateReq m_deviceRoleInfoUpdateReq) {
        DeviceDao.deleteDeviceInfo(m_deviceRoleInfoUpdateReq.getDelDeviceID());
        if (4101 == m_deviceRoleInfoUpdateReq.getDeviceType()) {
            MulStateDeviceInfoTableDao.deleteMulStateDeviceInfo(m_deviceRoleInfoUpdateReq.getDelDeviceID());
        }
    }

    /**
     * Only ControlID 1 writes anything. Each device-info entry is an ArrayList whose items 0 to 9
     * are cast to String and passed in order, so a shorter entry or a non-String item throws.
     * After all rows are written, type 4101 copies multi-state info and type 4104 copies
     * parameters.
     */
    public void addDeviceRole(DeviceRoleInfoAddReq m_deviceRoleInfoAddReq) {
        if (1 == m_deviceRoleInfoAddReq.getControlID()) {
            for (int i = 0; i < m_deviceRoleInfoAddReq.getDeviceInfos().size(); i++) {
                ArrayList deviceInfo = (ArrayList) m_deviceRoleInfoAddReq.getDeviceInfos().get(i);
                DeviceDao.addDeviceInfo("" + m_deviceRoleInfoAddReq.getDeviceID(), m_deviceRoleInfoAddReq.getDeviceAddr(), "" + m_deviceRoleInfoAddReq.getDevicePort(), "" + m_deviceRoleInfoAddReq.getDeviceRole(), (String) deviceInfo.get(0), "" + m_deviceRoleInfoAddReq.getDeviceType(), (String) deviceInfo.get(1), (String) deviceInfo.get(2), (String) deviceInfo.get(3), (String) deviceInfo.get(4), (String) deviceInfo.get(5), (String) deviceInfo.get(6), (String) deviceInfo.get(7), (String) deviceInfo.get(8), (String) deviceInfo.get(9));
            }
            if (4101 == m_deviceRoleInfoAddReq.getDeviceType()) {
                addMulStateDeviceInfo(m_deviceRoleInfoAddReq);
            } else if (4104 == m_deviceRoleInfoAddReq.getDeviceType()) {
                addDeviceParameter(m_deviceRoleInfoAddReq);
            }
        }
    }

    public void addDeviceParameter(DeviceRoleInfoAddReq m_deviceRoleInfoAddReq) {
        // Runs only when some device already holds the request's role. The rows read are those
        // stored under the request's own DeviceID, and each is added again with that ID and the
        // request's type. The database is opened after the read and closed after the loop.
        Device device = DeviceDao.getDevicebyFristDeviceRole(m_deviceRoleInfoAddReq.getDeviceRole());
        if (device != null) {
            List<DeviceParameter> listDevParameter = DeviceParameterDao.getDeviceParameterByDeviceID(m_deviceRoleInfoAddReq.getDeviceID());
            DeviceParameterDao.openDatabase();
            for (int i = 0; i < listDevParameter.size(); i++) {
                DeviceParameterDao.addDeviceParameter(m_deviceRoleInfoAddReq.getDeviceID(), m_deviceRoleInfoAddReq.getDeviceType(), listDevParameter.get(i).getIDCode(), listDevParameter.get(i).getParameterCode());
            }
            DeviceParameterDao.closeDatabase();
        }
    }

    /**
     * Runs only when a device with the request's role exists. Each multi-state row stored for that
     * device's ID is copied under the request's device ID and type. The read opens and closes the
     * database itself, so it is opened again after the read and closed after the loop.
     */
    public void addMulStateDeviceInfo(DeviceRoleInfoAddReq m_deviceRoleInfoAddReq) {
        Device device = DeviceDao.getDevicebyFristDeviceRole(m_deviceRoleInfoAddReq.getDeviceRole());
        if (device != null) {
            List<MulStateDeviceInfo> listDevParameter = MulStateDeviceInfoTableDao.getListMulDeviceInfos(device.getDeviceID());
            BaseDao.openDatabase();
            for (int i = 0; i < listDevParameter.size(); i++) {
                MulStateDeviceInfoTableDao.addMulStateDeviceInfo(m_deviceRoleInfoAddReq.getDeviceID(), m_deviceRoleInfoAddReq.getDeviceType(), listDevParameter.get(i).getDevicestatectrlType(), listDevParameter.get(i).getDevicestatectrlPort());
            }
            BaseDao.closeDatabase();
        }
    }

    public void addDeviceToRooms(DeviceRoleInfoAddReq m_deviceRoleInfoAddReq) {
        // The room name is item 3 of the first device-info entry. The method throws when no room
        // or no stored device matches. Only LIGHT, SUITABLE and VIDEO are sorted into sub-lists;
        // SAFE and other attributes land in DeviceList alone.
        Room room = findRoomByName((String) ((ArrayList) m_deviceRoleInfoAddReq.getDeviceInfos().get(0)).get(3));
        Device device = DeviceDao.getDevicebyID(m_deviceRoleInfoAddReq.getDeviceID());
        DeviceAdvance deviceAdvance = new DeviceAdvance();
        deviceAdvance.m_device = device;
        DeviceAppAttr deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(device);
        deviceAdvance.deviceAppAttr = deviceAppAttr;
        deviceAdvance.controlList = ControlDao.getControlByCtrlId(device.getCtrlID());
        room.DeviceList.add(deviceAdvance);
        switch (deviceAppAttr) {
            case LIGHT:
                room.lightDeciceList.add(deviceAdvance);
                break;
            case SUITABLE:
                room.environmentDeviceList.add(deviceAdvance);
                break;
            case VIDEO:
                room.funDeviceList.add(deviceAdvance);
                break;
            default:
                break;
        }
    }

    public void updateDeviceFromRooms(DeviceRoleInfoUpdateReq m_deviceRoleInfoUpdateReq) {
        // Looks up the room by the update's location and the device's current row, then moves the
        // matching entry to the end of the list for its attribute with fresh data. The search uses
        // that attribute's list, so the entry must already be in it; otherwise the found value is
        // null and the assignment throws.
        Room room = findRoomByName(m_deviceRoleInfoUpdateReq.getLocation());
        Device device = DeviceDao.getDevicebyID(m_deviceRoleInfoUpdateReq.getDeviceID());
        DeviceAppAttr deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(device);
        switch (deviceAppAttr) {
            case LIGHT: {
                List<DeviceAdvance> deviceList = room.lightDeciceList;
                DeviceAdvance deviceAdvance = findDeviceAvanceByDeviceID(deviceList, m_deviceRoleInfoUpdateReq.getDeviceID());
                deviceList.remove(deviceAdvance);
                deviceAdvance.m_device = device;
                deviceAdvance.deviceAppAttr = deviceAppAttr;
                deviceAdvance.controlList = ControlDao.getControlByCtrlId(device.getCtrlID());
                deviceList.add(deviceAdvance);
                room.lightDeciceList = deviceList;
                break;
            }
            case SUITABLE: {
                List<DeviceAdvance> deviceList = room.environmentDeviceList;
                DeviceAdvance deviceAdvance = findDeviceAvanceByDeviceID(deviceList, m_deviceRoleInfoUpdateReq.getDeviceID());
                deviceList.remove(deviceAdvance);
                deviceAdvance.m_device = device;
                deviceAdvance.deviceAppAttr = deviceAppAttr;
                deviceAdvance.controlList = ControlDao.getControlByCtrlId(device.getCtrlID());
                deviceList.add(deviceAdvance);
                room.environmentDeviceList = deviceList;
                break;
            }
            case VIDEO: {
                List<DeviceAdvance> deviceList = room.funDeviceList;
                DeviceAdvance deviceAdvance = findDeviceAvanceByDeviceID(deviceList, m_deviceRoleInfoUpdateReq.getDeviceID());
                deviceList.remove(deviceAdvance);
                deviceAdvance.m_device = device;
                deviceAdvance.deviceAppAttr = deviceAppAttr;
                deviceAdvance.controlList = ControlDao.getControlByCtrlId(device.getCtrlID());
                deviceList.add(deviceAdvance);
                room.funDeviceList = deviceList;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Parses each content line into an analyzer object, attaches the matching device or group from
     * local tables, and passes the whole list to getEditSenceListener with code 0. SaveSingleScene
     * later turns such a list back into text.
     */
    private void SyncSceneSingleScene(SingleSceneQueryRsp SceneQueryRsp) {
        List<SingleSceneQueryRspAnalyze> SceneQueryRspAnalyzeList = new ArrayList<SingleSceneQueryRspAnalyze>();

        for (String tempString : SceneQueryRsp.Contentarray) {
            SingleSceneQueryRspAnalyze temp = new SingleSceneQueryRspAnalyze(tempString);
            // 04 is an octal literal equal to 4. Entries of that type, and keyed-command entries
            // (type 3), skip every lookup and keep m_device and m_groupinfo as the analyzer left
            // them, so SaveSingleScene copies their lines back.
            if (temp.AnalyzeTyepe != 04 && temp.AnalyzeTyepe != SingleSceneQueryRspAnalyze.INSTRUCTIONS_EQUIPMENT) {
                Device ds = null;
                // Without a role, an address selects the device. Port 0 looks up by address alone
                // and then overwrites the found device's port and name with the control port and
                // name from the line. Any other port looks up by address and port.
                if (-1 == temp.deviceRole) {
                    if (temp.deviceAddress != null) {
                        if (temp.devicePort == 0) {
                            ds = DeviceDao.findDeviceByAddr(temp.deviceAddress);
                            if (ds != null) {
                                ds.setDevicePort(temp.deviceCtrlPort);
                                ds.setCtrlOrLnglnkDevName(temp.deviceCtrlName);
                            }
                        } else {
                            ds = DeviceDao.findByAddrAndPort(temp.deviceAddress, temp.devicePort + "");
                        }
                    } else {
                        // A line with no address, no group role and group ID 0 is left out of the
                        // list entirely, so SaveSingleScene never writes it back.
                        if (-1 == temp.grouprole && temp.groupid == 0) {
                            continue;
                        }

                        // Groups are found by ID when grouprole is -1, and by role otherwise.
                        if (-1 == temp.grouprole) {
                            if (temp.groupid != 0) {
                                GroupInfo groupinfo = GroupInfoTableDao.getGroupByID(String.valueOf(temp.groupid));
                                temp.m_groupinfo = groupinfo;
                            }
                        } else {
                            GroupInfo groupinfo = GroupInfoTableDao.getGroupByGroupRole(String.valueOf(temp.grouprole));
                            temp.m_groupinfo = groupinfo;
                        }
                    }
                } else {
                    ds = DeviceDao.getDevicebyFristDeviceRole(temp.deviceRole);
                    temp.m_device = ds;
                }

                // On the group path ds is still null, so group entries end with m_device null, and
                // SaveSingleScene takes its group branch for them.
                temp.m_device = ds;
            }

            SceneQueryRspAnalyzeList.add(temp);
        }
        if (getEditSenceListener != null) {
            getEditSenceListener.onEditSenceRecvice(SceneQueryRspAnalyzeList, 0);
        }
    }

    /**
     * Each setter from here down replaces the single listener of its kind, and passing null stops
     * that kind of callback.
     */
    public void setgetEditSenceListener(GetEditSenceListener onGetEditSenceListener) {
        this.getEditSenceListener = onGetEditSenceListener;
    }

    /**
     * Stored for getServerIp only; connect() builds its own listener instead.
     */
    public void setgetLanServerInfoReceiverListener(LanServerInfoReceiverListener onLanServerInfoReceiverListener) {
        this.onLanServerInfoReceiverListener = onLanServerInfoReceiverListener;
    }

    public void setOnInforActivityRspListener(OnInforActivityRspListener onInforActivityRspListener) {
        this.onInforActivityRspListener = onInforActivityRspListener;
    }

    public void setOnInfraRedCodeLearnRspListener(OnInfraRedCodeLearnRspListener onInfraRedCodeLearnRspListener) {
        this.onInfraRedCodeLearnRspListener = onInfraRedCodeLearnRspListener;
    }

    public void setOnNoticeListener(OnDataNoticeListener m_OnDataNoticeListener) {
        this.m_OnDataNoticeListener = m_OnDataNoticeListener;
    }

    public void setonUserRegisterRspListener(OnUserRegisterRspListener onUserRegisterRspListener) {
        this.onUserRegisterRspListener = onUserRegisterRspListener;
    }

    public void setPasswdUpdateRspListener(OnUserPasswdUpdateRspListener onUserPasswdUpdateRspListener) {
        this.onUserPasswdUpdateRspListener = onUserPasswdUpdateRspListener;
    }

    public void setSceneDeviceAssociateListener(SceneDeviceAssociateListener sceneDeviceAssociateListener) {
        this.sceneDeviceAssociateListener = sceneDeviceAssociateListener;
    }

    public void setDeviceRoleListener(DeviceRoleListener deviceRoleListener) {
        this.deviceRoleListener = deviceRoleListener;
    }

    public void setgetDeviceStateListener(GetDeviceStateListener getDeviceStateListener) {
        this.getDeviceStateListener = getDeviceStateListener;
    }

    public void setOnWifiDevStatusRsp(OnWifiDevStatusRspListener OnWifiDevStatusRspListener) {
        this.m_OnWifiDevStatusRspListener = OnWifiDevStatusRspListener;
    }

    public void setOnLowPowerCancelRsp(OnLowPowerCancelRspListener m_OnLowPowerCancelRspListener) {
        this.m_OnLowPowerCancelRspListener = m_OnLowPowerCancelRspListener;
    }

    public void setOnGroupAddRspListener(OnGroupAddRspListener m_OnGroupAddRspListener) {
        this.m_OnGroupAddRspListener = m_OnGroupAddRspListener;
    }

    public void setOnGroupUpdateRspListener(OnGroupUpdateRspListener m_OnGroupUpdateRspListener) {
        this.m_OnGroupUpdateRspListener = m_OnGroupUpdateRspListener;

    }

    public void setOnDeviceAddRspListener(OnDeviceAddRspListener m_OnDeviceAddRspListener) {
        this.m_OnDeviceAddRspListener = m_OnDeviceAddRspListener;
    }

    public void setOnGetNetAmpBtCodeRspListener(OnGetNetAmpBtCodeRspListener m_OnGetNetAmpBtCodeRspListener) {
        this.m_OnGetNetAmpBtCodeRspListener = m_OnGetNetAmpBtCodeRspListener;
    }

    public void setOnRegisterMobilePhoneNumRspListener(OnRegisterMobilePhoneNumRspListener m_OnRegisterMobilePhoneNumRspListener) {
        this.m_OnRegisterMobilePhoneNumRspListener = m_OnRegisterMobilePhoneNumRspListener;

    }

    public void setOnRemoteDeviceTableDownloadRspListener(OnRemoteDeviceTableDownloadRspListener m_OnRemoteDeviceTableDownloadRspListener) {

        this.m_OnRemoteDeviceTableDownloadRspListener = m_OnRemoteDeviceTableDownloadRspListener;
    }

    public void setOnDispathMsg(OnDispatchMsg m_OnDidpatchMsg) {
        this.m_OnDispathcMsg = m_OnDidpatchMsg;
    }

    public void statusQuery(String addr, int port, int type) {
        if (commonPortal != null) {
            commonPortal.statusQuery(addr, port, type);
        }
    }

    /**
     * Unlike the address form, this one needs a non-null device, since its fields are read inside
     * the portal check.
     */
    public void statusQuery(Device device) {
        if (commonPortal != null) {
            commonPortal.statusQuery(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType());
        }
    }

    public void version_upgrade() {

        if (commonPortal != null) {
            commonPortal.version_upgrade();
        }
    }

    public void FactoryResetReq() {
        if (commonPortal != null) {
            commonPortal.FactoryResetReq();
        }
    }

    public void CurrentVersionQueryReq() {
        if (commonPortal != null) {
            commonPortal.CurrentVersionQueryReq();
        }
    }

    @Override
    public int sendHeartBreak() {
        // Returns EnquireLink's result, or -1 when there is no portal.
        if (commonPortal != null) {
            return commonPortal.EnquireLink();
        }
        return -1;
    }

    @Override
    public void executeScene(Sence scene) {
        // Sends the same 0xff05 control the SenceAdvance listeners use, for a plain Sence.
        if (commonPortal != null) {
            commonPortal.DeviceControl(scene.getSceneID(), 0, scene.getSceneType(), 0xff05, 0, 0, 0);
        }
    }

    @Override
    public void syncTimeSceneInfo(String senceID, int type, List<TimerSceneInfo> list) {
        if (commonPortal != null) {
            commonPortal.TimerSceneSend2(senceID, type, list);
        }
    }

    // 开关灯
    public void SwitchEquipmentlControl(Device device, boolean openorclose) {
        // openorclose true sends 0xff01 and false sends 0xff00, both with no annex codes.
        if (!openorclose) {
            if (commonPortal != null) {
                commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 0xff00, 0, 0, 0);
            }
        } else {
            if (commonPortal != null) {
                commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 0xff01, 0, 0, 0);
            }
        }
    }

    public void threeStateControl(Device device, int state) {
        // Sends 0xff03 with one annex pair, ID code 0x3001 and the given state as its value.
        if (commonPortal != null) {
            commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 0xff03, 1, 0x3001, state);
        }
    }

    public void SwitchEquipmentlControl2(Device device, boolean openorclose) {
        // Unlike SwitchEquipmentlControl, this goes through processCommand with the key TurnOn or
        // TurnOff. controlMap is passed as it is, so it is null if initControl has not run.
        String keyValue = "TurnOff";
        if (!openorclose) {
            keyValue = "TurnOff";
        } else {
            keyValue = "TurnOn";
        }

        if (commonPortal != null) {
            commonPortal.processCommand(controlMap, device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), device.getCtrlID(), device.getCtrlOrLnglnkDevType(), keyValue);
        }

    }

    public void processCommand(Device device, String keyValue) {
        if (commonPortal != null) {
            commonPortal.processCommand(controlMap, device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), device.getCtrlID(), device.getCtrlOrLnglnkDevType(), keyValue);
        }
    }

    public void DimmingEquipmentlControl(Device device, int currentValue) {
        if (commonPortal != null) {
            // The default is 0xff02 with ID code 0x1103. Types 0x1114, 0x3114 and 0x8114 switch to
            // 0xff03 with 0x1002. For example, a 0x3114 device at level 40 sends 0xff03, 1,
            // 0x1002, 40.
            int operaCode = 0xff02;
            int idCode = 0x1103;
            if (device.getDeviceType() == 0x1114 || device.getDeviceType() == 0x3114 || device.getDeviceType() == 0x8114) {
                operaCode = 0xff03;
                idCode = 0x1002;
            }
            commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), operaCode, 1, idCode, currentValue);
        }

    }

    public void Air_clean_Control(Device device, int IDCode, int OperateCode) {
        // The control code is fixed at 0xff03. OperateCode is sent as the value of the single
        // annex pair, not as the control code.
        if (commonPortal != null) {
            commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 0xff03, 1, IDCode, OperateCode);
        }
    }

    public void DeviceParameterControl(Device device, int IDCode, int parameter) {
        // Sends one ID and parameter pair. onReceiveMessage passes DeviceParameterSetRsp frames
        // (0x210B) to sceneDeviceAssociateListener.
        if (commonPortal != null) {
            commonPortal.DeviceParameterSetReq(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 1, IDCode, parameter);
        }
    }

    public void Infrared_study(Device device, String keyValue, String keyname, final int IRCtrlType) {
        // onReceiveMessage parses InfraRedCodeLearnRsp frames (0x210F) even when no learn listener
        // is set.
        if (commonPortal != null) {
            commonPortal.Infrared_study(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), device.getCtrlID(), keyValue, keyname, IRCtrlType);
        }
    }

    // 灯泡控制
    public void RGBDimmingControl(Device device, int currentValue) {
        if (commonPortal != null) {
            // Fixed control 0xff03 with one annex pair, ID code 0x4001, carrying the value.
            commonPortal.DeviceControl(device.getDeviceAddr(), device.getDevicePort(), device.getDeviceType(), 0xff03, 1, 0x4001, currentValue);
        }
    }

    // 更复杂的灯泡控制
    public void BulbControl(String DeviceAddr, int DevicePort, int DeviceType, int ControlCode, int AnnexCodeTotal, int IDCode1, int OperateCode1, int IDCode2, int OperateCode2, int IDCode3, int OperateCode3, int IDCode4, int OperateCode4) {
        if (commonPortal != null) {
            commonPortal.RgbControlReq(DeviceAddr, DevicePort, DeviceType, ControlCode, AnnexCodeTotal, IDCode1, OperateCode1, IDCode2, OperateCode2, IDCode3, OperateCode3, IDCode4, OperateCode4);
        }
    }

    /**
     * 密码修改请求
     *
     * @param (用户名UserName，旧密码OldPassword，新密码NewPassword)
     */
    public void UserPasswordUpdateReq(String UserName, String OldPassword, String NewPassword) {
        // UserPasswordUpdateRsp frames (0x212A) reach onUserPasswdUpdateRspListener.
        if (commonPortal != null) {
            commonPortal.UserPasswordUpdateReq(UserName, OldPassword, NewPassword);
        }
    }

    /**
     * 设备信息关联情景设置
     *
     * @param (地址，端口，设备id，情景id，类别值[0x00语音,0x01本地])
     */
    public void DeviceInfoAssociateSceneSet(String addr, int port, int devInfoID, String sceneID, byte associateType) {
        // DeviceInfoAssociateSceneSetRsp frames (0x212D) reach sceneDeviceAssociateListener.
        if (commonPortal != null) {
            commonPortal.DeviceInfoAssociateSceneSet(addr, port, devInfoID, sceneID, associateType);
        }
    }

    /**
     * 情景设备信息关联设置
     */
    public void SceneDeviceAssociateSet(String addr, int port, String sceneID, byte associateType) {
        // SceneDeviceAssociateSetRsp frames (0x212C) reach sceneDeviceAssociateListener.
        if (commonPortal != null) {
            commonPortal.SceneDeviceAssociateSet(addr, port, sceneID, associateType);
        }
    }

    /**
     * 设备角色设置
     */
    public void DeviceRoleSet(String addr, int type, int role, byte annexCodeTotal, int[] ports) {
        // DeviceRoleQueryRsp frames (0x2124) reach sceneDeviceAssociateListener through
        // onDeviceRoleSetRsp.
        if (commonPortal != null) {
            commonPortal.DeviceRoleSet(addr, type, role, annexCodeTotal, ports);
        }
    }

    /**
     * Acknowledges a pushed 0x1126 add, and onReceiveMessage always passes result 0. With no
     * portal, no acknowledgement is sent, though the database has already changed.
     */
    public void DeviceRoleInfoAddRsp(int result, int controlID, int deviceID) {
        // 反馈设置完成
        if (commonPortal != null) {
            commonPortal.DeviceInfoAddRsp(result, controlID, deviceID);
        }
    }

    /**
     * Acknowledges a pushed 0x1127 update with the deleted ID included, and onReceiveMessage
     * always passes result 0.
     */
    public void DeviceRoleInfoUpdateRsp(int result, int controlID, int deviceID, int delDeviceID) {
        // 反馈设置完成
        if (commonPortal != null) {
            commonPortal.DeviceInfoUpdateRsp(result, controlID, deviceID, delDeviceID);
        }
    }

    /**
     * Runs a LAN lookup that reports to onLanServerInfoReceiverListener. It neither connects nor
     * changes homeConnectState.
     */
    public void getServerIp() {
        LanServerInfoReceiver rir = new LanServerInfoReceiver();
        rir.requestServerInfo(onLanServerInfoReceiverListener);

    }

    /**
     * 用户注册
     *
     * @param (UserName,
     *                Password,
     *                UserealName,
     *                phoneNumber)
     */
    public void RegisteredUser(String UserName, String Password, String UserealName, String phoneNumber) {
        // UserRegisterRsp frames (0x2129) pass only their result code to
        // onUserRegisterRspListener.
        if (commonPortal != null) {
            commonPortal.RegisteredUser(UserName, Password, UserealName, phoneNumber);
        }
    }

    @Override
    public void syncMatrixInfo() {
        if (commonPortal != null) {
            commonPortal.SendMsg(cmtrs.getMsg());
        }
    }

    /**
     * 电子锁：业主场景关联信息的更新
     *
     * @param DeviceAddr
     * @param DevicePort
     * @param DeviceType
     * @param OwnerName
     * @param SceneID
     */
    public void OwnerSceneInfoUpdate(String DeviceAddr, int DevicePort, int DeviceType, String OwnerName, String SceneID) {
        if (commonPortal != null) {
            commonPortal.OwnerSceneInfoUpdate(DeviceAddr, DevicePort, DeviceType, OwnerName, SceneID);
        }
    }

    /**
     * 电子锁：业主开锁任务下发请求
     *
     * @param ControlID
     * @param DeviceAddr
     * @param DevicePort
     * @param DeviceType
     * @param SceneID
     * @param DeviceInfoID
     * @param AssociateType
     * @param OwnerName
     */
    public void HLSOpenLockInfoAssociateSceneSet(int ControlID, String DeviceAddr, int DevicePort, int DeviceType, String SceneID, int DeviceInfoID, int AssociateType, String OwnerName) {
        if (commonPortal != null) {
            commonPortal.HLSOpenLockInfoAssociateSceneSetReq(ControlID, DeviceAddr, DevicePort, DeviceType, SceneID, DeviceInfoID, AssociateType, OwnerName);
        }
    }

    /**
     * 电子锁：低电量取消
     *
     * @param DeviceAdd
     * @param DevicePort
     * @param DeviceType
     */
    public void HLSLowPowerCancelset(String DeviceAdd, int DevicePort, int DeviceType) {
        // LowPowerCancelRsp frames (0x2142) reach m_OnLowPowerCancelRspListener.
        if (commonPortal != null) {
            commonPortal.HLSLowPowerCancelReq(DeviceAdd, DevicePort, DeviceType);
        }
    }

    /**
     * WIFI查询模块状态信息
     */
    public void WifiDevStatusReq() {
        // onReceiveMessage handles 0x2133 and 0x2134 frames as WifiDevStatusRsp for
        // m_OnWifiDevStatusRspListener.
        if (commonPortal != null) {
            commonPortal.WifiDevStatusReq();
        }
    }

    /**
     * 设置无线通讯模块所有参数信息
     *
     * @param ItemTotal
     * @param SSID
     * @param Password
     */
    public void SetAllWifiParamReq(int ItemTotal, String SSID, String Password) {
        if (commonPortal != null) {
            commonPortal.SetAllWifiParamReq(ItemTotal, SSID, Password);
        }
    }

    /**
     * 添加组信息请求
     *
     * @param GroupID
     * @param GroupName
     * @param GroupType
     * @param GroupRole
     * @param AppAttr
     * @param Floor
     * @param Location
     * @param Number
     * @param CtrlOrLnglnkDevType
     * @param ShowType
     * @param GroupAssociateIconID
     */
    public void GroupAddReq(int GroupID, String GroupName, int GroupType, int GroupRole, int AppAttr, String Floor, String Location, String Number, int CtrlOrLnglnkDevType, int ShowType, int GroupAssociateIconID) {
        // GroupAddRsp frames (0x213B) reach m_OnGroupAddRspListener.
        if (commonPortal != null) {
            commonPortal.GroupAddReq(GroupID, GroupName, GroupType, GroupRole, AppAttr, Floor, Location, Number, CtrlOrLnglnkDevType, ShowType, GroupAssociateIconID);
        }
    }

    /**
     * 组信息修改请求
     *
     * @param ControlID
     * @param GroupID
     * @param GroupName
     * @param GroupRole
     * @param Location
     */
    public void GroupUpdateReq(int ControlID, int GroupID, String GroupName, int GroupRole, String Location) {
        // GroupUpdateRsp frames (0x213C) reach m_OnGroupUpdateRspListener.
        if (commonPortal != null) {
            commonPortal.GroupUpdateReq(ControlID, GroupID, GroupName, GroupRole, Location);
        }
    }

    /**
     * 设备信息更新
     *
     * @param ControlID
     * @param DeviceID
     * @param CtrlOrLnglnkDevName
     */
    public void DeviceUpdateReq(int ControlID, int DeviceID, String CtrlOrLnglnkDevName) {
        // DeviceUpdateRsp frames (0x213E) go to m_OnGroupUpdateRspListener, not to the device-add
        // listener.
        if (commonPortal != null) {
            commonPortal.DeviceUpdateReq(ControlID, DeviceID, CtrlOrLnglnkDevName);
        }
    }

    /**
     * 添加设备信息到数据库中
     *
     * @param DeviceID
     * @param DeviceAddr
     * @param DevicePort
     * @param DeviceRole
     * @param DeviceName
     * @param DeviceType
     * @param AppAttr
     * @param Floor
     * @param Location
     * @param Number
     * @param IsIRLearn
     * @param CtrlOrLnglnkDevName
     * @param CtrlOrLnglnkDevType
     * @param CtrlID
     */
    public void DeviceAddReq(int DeviceID, String DeviceAddr, int DevicePort, int DeviceRole, String DeviceName, int DeviceType, int AppAttr, String Floor, String Location, String Number, int IsIRLearn, String CtrlOrLnglnkDevName, int CtrlOrLnglnkDevType, String CtrlID, int ShowType) {
        // DeviceAddRsp frames (0x213D) reach m_OnDeviceAddRspListener.
        if (commonPortal != null) {
            commonPortal.DeviceAddReq(DeviceID, DeviceAddr, DevicePort, DeviceRole, DeviceName, DeviceType, AppAttr, Floor, Location, Number, IsIRLearn, CtrlOrLnglnkDevName, CtrlOrLnglnkDevType, CtrlID, ShowType);
        }
    }

    /**
     * Zigbee添加设备
     *
     * @param DeviceAddr
     */
    public void ZgDevLongAddrJoinNwkReq(String DeviceAddr) {
        // Join notices (0x113F) reach m_OnDeviceAddRspListener through
        // onZgDevJoinNwkSuccessNotifySyntax.
        if (commonPortal != null) {
            commonPortal.ZgDevLongAddrJoinNwkReq(DeviceAddr);
        }
    }

    /**
     * 组关联设备
     *
     * @param ControlID
     * @param GroupID
     * @param DeviceID
     * @param AssociateCount
     */
    public void GroupAssociateDeviceReq(int ControlID, int GroupID, int DeviceID, int AssociateCount) {
        // GroupAssociateDeviceRsp frames (0x2141) go to the device-add listener first and
        // otherwise to the group-update listener.
        if (commonPortal != null) {
            commonPortal.GroupAssociateDeviceReq(ControlID, GroupID, DeviceID, AssociateCount);
        }
    }

    /**
     * 在线状态查询请求
     *
     * @param DeviceAddr
     * @param DevicePort
     * @param DeviceType
     */
    public void OnLineStatusQueryReq(String DeviceAddr, int DevicePort, int DeviceType) {
        // OnLineStatusQueryRsp frames (0x2140) reach m_OnDeviceAddRspListener.
        if (commonPortal != null) {
            commonPortal.OnLineStatusQueryReq(DeviceAddr, DevicePort, DeviceType);
        }
    }

    /**
     * Wifi－Amp模块-Wifi名称设置
     */
    public void SetNetAmpBtCodeReq(String pwd) {
        // SetNetAmpBtCodeRsp frames (0x2144) reach m_OnGetNetAmpBtCodeRspListener.
        if (commonPortal != null) {
            commonPortal.SetNetAmpBtCodeReq(pwd);
        }
    }

    /**
     * 透传信息到语音
     *
     * @param msg
     */
    public void SendAVServerMsg(String msg) {
        if (commonPortal != null) {
            commonPortal.SendAVServerMsg(msg);
        }
    }

    /**
     * 上传语音
     *
     * @param voice
     */
    public void uploadvoice(byte[] voice) {
        if (commonPortal != null) {
            commonPortal.uploadvoice(voice);
        }
    }

    /**
     * 上传完成语音
     *
     * @param CRC
     * @param url
     * @param cmd
     */
    public void uploadvoicefinish(int CRC, String url, String cmd) {
        if (commonPortal != null) {
            commonPortal.uploadvoicefinish(CRC, url, cmd);
        }
    }

    public void RegisterMobilePhoneNumReq(String MacAddr) {
        // RegisterMobilePhoneNumRsp frames (0x2151) are logged and then passed to
        // m_OnRegisterMobilePhoneNumRspListener.
        if (commonPortal != null) {
            commonPortal.RegisterMobilePhoneNumReq(MacAddr);
        }
    }

    public void CameraLocationUpdateReq(int CtrolID, String SerialNum, String Floor, String Location) {
        if (commonPortal != null) {
            commonPortal.CameraLocationUpdateReq(CtrolID, SerialNum, Floor, Location);
        }
    }

    public void RegisterMobilePhoneNumUpdateReq(String RegisterMobilePhoneNum, String DeviceMacAddr) {
        if (commonPortal != null) {
            commonPortal.RegisterMobilePhoneNumUpdateReq(RegisterMobilePhoneNum, DeviceMacAddr);
        }
    }

}
