/*
 * Drives a media server over one Communicate socket connection. Each request is built by a Dao as
 * a MessageBound, recorded in msgBoundMap under its id and sent. onReceiveMessage later matches
 * the reply by id, removes the entry, resolves replies to load requests and hands the bound to the
 * listener. Connecting goes through init, which starts a thread that connects and reports
 * Connecting, Connected or CannotFindServer through setConnectState. ThreadTracker threads repeat
 * a request once per delay while tracking is on and the state is Connected. connectState,
 * playState and the pending map are shared by caller, receive and tracker threads.
 */
package com.tordavia.media;

import android.util.Log;

import com.melvabex.socket.Communicate;
import com.melvabex.socket.ConnectState;
import com.melvabex.socket.OnConnectStateChangeListener;
import com.melvabex.socket.OnMsgToHomeControlEngine;
import com.melvabex.socket.OnReceiveMessageListenner;
import com.melvabex.socket.Server;
import com.tordavia.media.dao.DeviceDao;
import com.tordavia.media.dao.ProgramDao;
import com.tordavia.media.dao.SubTitleDao;
import com.tordavia.media.dao.TrackDao;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;
import com.tordavia.media.model.ResponseMessage;
import com.tordavia.media.model.UPNPDevice;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class MediaServerEngine implements IMediaServerEngine,
        OnConnectStateChangeListener, OnReceiveMessageListenner {
    private static final String TAG = "MediaServerEngine";
    /**
     * Static, so every instance shares it; setDevice and getDevice only store and return it.
     */
    public static UPNPDevice curDevice;
    /**
     * Instance returned by getInstance; the constructor is public as well, and each instance keeps
     * its own connection fields and pending map.
     */
    public static final MediaServerEngine mediaServerEngine = new MediaServerEngine();
    Server mediaServer;
    Runnable initMediaServerRun;
    /**
     * Gets every connect-state change and every matched reply; while null, notifications are
     * simply skipped.
     */
    IMediaServerEngineListener msListener;
    /**
     * Changed only by device-state replies through refreshPlayState; starts at No_Media.
     */
    public com.tordavia.media.model.State playState = com.tordavia.media.model.State.No_Media;
    /**
     * Read by tracker threads on every loop pass, and by init to refuse a second attempt while
     * Connecting or Connected.
     */
    public MediaServerConnectState connectState = MediaServerConnectState.DisConnect;
    /**
     * Created lazily by getCommunicate and never set back to null in this class, so once any
     * connect has been tried sendMessage always uses it rather than the home-control fallback,
     * even after disConnect closes its socket.
     */
    Communicate communicate = null;
    /**
     * Nothing in this class assigns it, so startToLoadDeviceState and stopToLoadDeviceState do
     * nothing while it is null.
     */
    DeviceStateTracker deviceStateTracker;
    /**
     * Replaced on each successful connect; the previous tracker is cancelled first.
     */
    DeviceListTracker deviceListTracker;
    /**
     * Last thread started by init or initMVServer; disConnect interrupts only this one.
     */
    Thread initThread;
    /**
     * Server from the last init call with a non-null argument, kept so reconnect can dial it
     * again.
     */
    Server m_Avserver;

    /**
     * Tracker periods in milliseconds, passed to Thread.sleep; each tracker copies its delay when
     * constructed, so a setter call only affects trackers built later.
     */
    int deviceTrackerDelay = 3000;

    int deviceListTrackerrDelay = 3000;
    /**
     * Only stored and returned here; no tracker in this class reads it.
     */
    int curPlayTrackerDelay = 3000;

    /**
     * Requests still waiting for a reply, keyed by message id string. onReceiveMessage removes an
     * entry when its reply arrives; entries whose reply never comes stay in the map. Pollers, the
     * screens and the receiving thread use it at once.
     */
    Map<String, MessageBound> msgBoundMap = new ConcurrentHashMap<String, MessageBound>();

    public Communicate getCommunicate() {
        if (communicate == null)
            communicate = new Communicate();
        return communicate;
    }

    public MediaServerEngine() {
    }

    /**
     * Synchronized, and the field is set to Connecting before returning, so a second caller lands
     * in the else branch instead of starting another connect thread. That branch just re-sends the
     * current state to the listener.
     */
    @Override
    public synchronized void init(Server Avserver) {
        if ((connectState != MediaServerConnectState.Connected)
                && (connectState != MediaServerConnectState.Connecting)) {
            // A null argument keeps the previously stored server; reconnect depends on this.
            if (Avserver != null)
                m_Avserver = Avserver;
            connectState = MediaServerConnectState.Connecting;
            // The runnable keeps its own server reference, so a later init cannot change which
            // server a running attempt dials.
            initMediaServerRun = new initMediaServerRunnable(m_Avserver);
            initThread = new Thread(initMediaServerRun);
            initThread.start();
        } else {
            setConnectState(connectState);
        }
    }

    class initMediaServerRunnable implements Runnable {

        public Server m_Avserver;

        initMediaServerRunnable(Server Avserver) {
            m_Avserver = Avserver;
        }

        @Override
        public void run() {
            // init changed the field without notifying; this call makes the listener hear
            // Connecting from the connect thread.
            setConnectState(MediaServerConnectState.Connecting);
            getCommunicate();
            // Listeners and the message combiner are set before connect, so they are in place
            // before any traffic can arrive.
            communicate.setOnReceiveMessageListener(MediaServerEngine.this);
            communicate.setOnStateChangeListener(MediaServerEngine.this);
            communicate.setMessageCombin(MediaMessageCombin.getInstance());
            if (m_Avserver!= null){
                // On a true result a fresh DeviceListTracker is built before Connected is
                // announced; its thread starts idle until startToLoadDeviceList.
                if(communicate.connect(m_Avserver.getIp(),m_Avserver.getPort())){
                    if (deviceListTracker != null)
                        deviceListTracker.cancel();
                    deviceListTracker = new DeviceListTracker();
                    setConnectState(MediaServerConnectState.Connected);
                }else {
                    setConnectState(MediaServerConnectState.CannotFindServer);
                }
            } else {
                // No server was ever stored (for example reconnect before any init with a server),
                // so nothing is dialled.
                setConnectState(MediaServerConnectState.CannotFindServer);
            }

        }

    }

    /**
     * Connects the shared Communicate on a new thread without changing connectState or building a
     * tracker, so isConnected and the trackers do not reflect this connection. The server must be
     * non-null, since the runnable calls its getters directly.
     */
    public void initMVServer(Server Avserver) {
        initThread = new Thread(new initMovieServerRunnable(Avserver));
        initThread.start();
    }

    class initMovieServerRunnable implements Runnable {
        Server server;

        public initMovieServerRunnable(Server Avserver) {
            this.server = Avserver;
        }

        @Override
        public void run() {
            getCommunicate();
            communicate.setOnReceiveMessageListener(MediaServerEngine.this);
            communicate.setOnStateChangeListener(MediaServerEngine.this);
            communicate.setMessageCombin(MediaMessageCombin.getInstance());
            if (communicate.connect(server.getIp(), server.getPort())) {

            }
        }

    }

    /**
     * Tagged loadProgramInfo, so the reply goes to ProgramDao.resolveProgramInfo with the program
     * in mb.object. Nothing is sent for a null article or a pid with a non-digit: pid 42 is sent,
     * a42 is not.
     */
    public void loadMovieArticel(Program article) {
        if ((article != null) && (isNumeric(article.getPid()))) {
            MessageBound mb = new MessageBound();
            mb.messageType = MessageType.loadProgramInfo;
            mb.sendMessage = ProgramDao.getLoadMovieArticleCommand(
                    mb.getMessageId(), article.getPid());
            mb.object = article;
            sendMessage(mb);
        }
    }

    /**
     * Because the star allows zero digits, an empty string also counts as numeric: empty gives
     * true, 007 gives true, -1 gives false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * The bound is mapped before sending, so a fast reply can already be matched. Without a
     * Communicate the text goes to the home-control callback; with neither, the request is only
     * recorded and waits in the map.
     */
    private void sendMessage(MessageBound mb) {
        msgBoundMap.put(mb.getMessageIdCommand(), mb);
        if (communicate != null) {
            communicate.sendMsg(mb.getSendMessage().getMessage());
        } else {
            if (mMsgToHomeCtorlEngine != null) {
                mMsgToHomeCtorlEngine.OnTransferMediaMsg(mb.getSendMessage()
                        .getMessage());
            }
        }
    }

    @Override
    public void reconnect() {
        init(null);
    }

    @Override
    public void disConnect() {
        // The state changes first, so a tracker that is tracking sees a non-Connected state on its
        // next pass and ends; idle trackers keep sleeping.
        setConnectState(MediaServerConnectState.DisConnect);
        if (initThread != null) {
            initThread.interrupt();
        }
        if (communicate != null) {
            communicate.closeSocket();
        }

    }

    @Override
    public boolean isConnected() {
        return connectState == MediaServerConnectState.Connected;
    }

    /**
     * Like the simple senders below, it sends the Dao-built bound unchanged; the bound's type
     * decides how onReceiveMessage resolves the reply.
     */
    @Override
    public void loadDeviceList() {
        sendMessage(DeviceDao.getDeviceList());
    }

    @Override
    public void loadDeviceState(String deviceRole) {
        sendMessage(DeviceDao.getDeviceState(deviceRole));
    }

    @Override
    public void setDevice(UPNPDevice device) {
        curDevice = device;
    }

    @Override
    public UPNPDevice getDevice() {
        return curDevice;
    }

    @Override
    public void loadArticel(ArticleProgram article, int page) {
        // The page goes into the command with the article's pid and program type; the article
        // travels in mb.object to ProgramDao.resolveArticle.
        if (article != null) {
            MessageBound mb = new MessageBound();
            mb.messageType = MessageType.loadArticel;
            mb.sendMessage = ProgramDao.getLoadArticleCommand(
                    mb.getMessageId(), article.getPid(),page,article.getPrgType());
            mb.object = article;
            sendMessage(mb);
        }
    }
    @Override
    public void loadArticel(ArticleProgram article) {
        loadArticel(article,0);
    }
    @Override
    public void loadRootArticel() {
        // The root listing is requested with pid 0, and no object is attached to the bound.
        MessageBound mb = new MessageBound();
        mb.messageType = MessageType.loadRootArticel;
        mb.sendMessage = ProgramDao.getLoadArticleCommand(
                mb.getMessageId(), "0",mb.getPrgType());
        sendMessage(mb);
    }

    @Override
    public void playArticle(String programID) {
        sendMessage(DeviceDao.getPlayArticle(programID));
    }

    @Override
    public void continuePlay(String deviceRole) {
        sendMessage(DeviceDao.getPlay(deviceRole));
    }

    @Override
    public void pausePlay(String deviceRole) {
        sendMessage(DeviceDao.getPause(deviceRole));
    }

    @Override
    public void stopPlay(String deviceRole) {
        sendMessage(DeviceDao.getStop(deviceRole));
    }

    @Override
    public void deviceMute(String deviceRole, boolean mute) {
        sendMessage(DeviceDao.getMute(deviceRole, mute));
    }

    @Override
    public void setVol(String deviceRole, int vol) {
        sendMessage(DeviceDao.getVol(deviceRole, vol));
    }

    @Override
    public void prev(String deviceRole) {
        sendMessage(DeviceDao.getPre(deviceRole));
    }

    @Override
    public void next(String deviceRole) {
        sendMessage(DeviceDao.getNext(deviceRole));
    }

    @Override
    public void repeatCurrent() {
        sendMessage(DeviceDao.getRepeatCurrent());
    }

    @Override
    public void seek(String deviceRole, String pos) {
        sendMessage(DeviceDao.getSeek(deviceRole, pos));
    }

    /**
     * 请求上传文件
     */
    @Override
    public void uploadreq(String islocal,Long size) {
        sendMessage(DeviceDao.getuploadreq(islocal,size));
    }

    /**
     * 存储空间检查
     */
    @Override
    public void storecheck() {
        sendMessage(DeviceDao.getstorecheck());
    }

    /**
     * 存储设置
     */
    @Override
    public void storeset(boolean issave) {
        sendMessage(DeviceDao.getstoreset(issave));
    }

    /**
     * 上传文件成功后的回执
     */
    @Override
    public void uploadfinish(String islocal) {
        sendMessage(DeviceDao.getuploadfinish(islocal));
    }

    /**
     * 上传文件成功后的回执
     */
    @Override
    public void uploadfinish(String islocal,int len,String deviceString,String filename) {
        sendMessage(DeviceDao.getuploadfinish(islocal,len,deviceString,filename));
    }

    @Override
    public void makeList(String[] listID, String listName,ProgramType type) {
        sendMessage(DeviceDao.getMKlist(listID, listName,type));
    }

    @Override
    public void delList(String listID) {
        sendMessage(DeviceDao.getDelList(listID));
    }

    @Override
    public void prgRemove(String prg) {
        sendMessage(DeviceDao.getPrgRemove(prg));
    }

    @Override
    public void playList(String[] listID,boolean isRepeat) {
        sendMessage(DeviceDao.getPlaylist(listID,isRepeat));
    }
    @Override
    public void playList(String[] listID,String deviceRole,boolean isRepeat) {
        sendMessage(DeviceDao.getPlaylist(listID,deviceRole,isRepeat));
    }
    @Override
    public void stopPlayList(String DeviceRole) {
        sendMessage(DeviceDao.getStopPlayList(DeviceRole));
    }

    @Override
    public void loadProgramInfo(String programID) {
        sendMessage(DeviceDao.getProgramInfo(programID));
    }

    @Override
    public void loadProgramInfoWithProgram(Program program) {
        // A null program is only logged; nothing is sent or recorded.
        if (program == null) {
            Log.i(TAG, "program == null");
        } else {
            MessageBound mb = new MessageBound();
            // Tagged so that ProgramDao.resolveProgramInfoWithObject gets the bound with the
            // program in mb.object.
            mb.messageType = MessageType.loadProgramInfoWithProgram;
            mb.sendMessage = DeviceDao.getLoadProgramInfoCommand(
                    mb.getMessageId(), program.getPid());
            mb.object = program;
            sendMessage(mb);
        }
    }

    @Override
    public void loadCurrentPlay(String deviceRole) {
        sendMessage(DeviceDao.getCurrentPlay(deviceRole));
    }

    @Override
    public void loadSubTitle() {
        sendMessage(DeviceDao.getSubtitle());
    }

    @Override
    public void setSubTitle(String subtitleID, String name) {
        sendMessage(DeviceDao.getSetSubtitle(subtitleID, name));
    }

    @Override
    public void loadTrack() {
        sendMessage(DeviceDao.getTrack());
    }

    @Override
    public void setTrack(String trackID, String name) {
        sendMessage(DeviceDao.getSetTrack(trackID, name));
    }

    @Override
    public void clrlist() {
        sendMessage(DeviceDao.getClrlist());
    }


    /**
     * Called on the thread that delivers data; the listener callbacks below run on that same
     * thread.
     */
    @Override
    public void onReceiveMessage(byte[] b) {
        if (b != null) {
            ResponseMessage rm;
            String msg = new String(b, Charset.forName("UTF-8"));
            Log.i(TAG, "receive message:\n" + msg);
            rm = new ResponseMessage(msg);
            // A reply without an id, or whose id has no pending bound because it was never sent or
            // was already answered, is dropped without notifying anyone.
            if (!rm.getMessageID().equals("")) {
                MessageBound mb = msgBoundMap.get(rm.getMessageID());
                if (mb != null) {
                    // Removed before processing, so a duplicate reply with the same id finds
                    // nothing and is ignored.
                    msgBoundMap.remove(mb.getMessageIdCommand());
                    // Message(String) appends two CRLF pairs to the stored reply text.
                    mb.receiveMessage = new Message(msg);
                    mb.transferState = rm.getTransferState();
                    // Any state other than OK skips resolving; the listener gets the bound and has
                    // to check transferState itself.
                    if (mb.transferState != TransferState.OK) {
                        if (msListener != null) {
                            MessageEventArg mea = new MessageEventArg();
                            mea.messageBound = mb;
                            msListener.onMessageReceive(mea);
                        }
                    } else {
                        // Only the types below are resolved; any other type falls to default and
                        // reaches the listener unresolved.
                        switch (mb.messageType) {
                            case loadArticel:
                                ProgramDao.resolveArticle(mb, rm);
                                break;
                            case loadCurrentPlay:
                                DeviceDao.resolveCurrentPlay(mb, rm);
                                break;
                            case loadDeviceList:
                                DeviceDao.resolveDeviceList(mb, rm);
                                break;
                            case loadDeviceState:
                                DeviceDao.resolveDeviceState(mb, rm);
                                // Device-state replies also update playState from the DeviceState
                                // left in mb.object; if none was left, playState keeps its old
                                // value.
                                if (mb.getObject() != null) {
                                    DeviceState ds = (DeviceState) mb
                                            .getObject();
                                    refreshPlayState(ds);
                                }
                                break;
                            case loadProgramInfo:
                                ProgramDao.resolveProgramInfo(mb, rm);
                                break;
                            case loadProgramInfoWithProgram:
                                ProgramDao.resolveProgramInfoWithObject(mb, rm);
                                break;
                            case loadRootArticel:
                                ProgramDao.resolveRootArticle(mb, rm);
                                break;
                            case loadSubTitle:
                                SubTitleDao.resolveSubTitle(mb, rm);
                                break;
                            case loadTrack:
                                TrackDao.resolveTrack(mb, rm);
                                break;
                            default:
                                break;
                        }
                        if (msListener != null) {
                            MessageEventArg mea = new MessageEventArg();
                            mea.messageBound = mb;
                            msListener.onMessageReceive(mea);
                        }
                    }
                }
            }
        }

    }

    /**
     * The match is exact and case-sensitive, so text such as PLAYING or no_media gives No_Media.
     */
    private void refreshPlayState(DeviceState ds) {
        if (ds.getState().equals("playing")) {
            playState = com.tordavia.media.model.State.Playing;
        } else if (ds.getState().equals("paused")) {
            playState = com.tordavia.media.model.State.Paused;
        } else if (ds.getState().equals("stopped")) {
            playState = com.tordavia.media.model.State.Stopped;
        } else if (ds.getState().equals("transitioning")) {
            playState = com.tordavia.media.model.State.Transitioning;
        } else {
            playState = com.tordavia.media.model.State.No_Media;
        }
    }


    /**
     * Only a socket drop is forwarded; Connected is reported by the init thread after connect
     * returns, so other socket states are ignored here.
     */
    @Override
    public void onStateChange(ConnectState cs) {
        if(cs==ConnectState.DisConnect){
            setConnectState(MediaServerConnectState.DisConnect);
        }
    }

    /**
     * Stores the state and calls the listener on the caller's thread, which may be the init thread
     * or the socket's thread; trackers are not touched.
     */
    public void setConnectState(MediaServerConnectState cs) {
        this.connectState = cs;
        Log.i("ConnectState change:", cs.toString());
        if (msListener != null)
            msListener.onConnectStateChange(cs);
    }

    public void setMsListener(IMediaServerEngineListener msListener) {
        this.msListener = msListener;
    }

    public int getDeviceTrackerDelay() {
        return deviceTrackerDelay;
    }

    @Override
    public void setDeviceTrackerDelay(int deviceTrackerDelay) {
        this.deviceTrackerDelay = deviceTrackerDelay;
    }

    @Override
    public int getDeviceListTrackerrDelay() {
        return deviceListTrackerrDelay;
    }

    @Override
    public void setDeviceListTrackerrDelay(int deviceListTrackerrDelay) {
        this.deviceListTrackerrDelay = deviceListTrackerrDelay;
    }

    @Override
    public int getCurPlayTrackerDelay() {
        return curPlayTrackerDelay;
    }

    @Override
    public void setCurPlayTrackerDelay(int curPlayTrackerDelay) {
        this.curPlayTrackerDelay = curPlayTrackerDelay;
    }

    @Override
    public void startToLoadDeviceState() {
        if (deviceStateTracker != null)
            deviceStateTracker.startToTrack();
    }

    @Override
    public void stopToLoadDeviceState() {
        if (deviceStateTracker != null)
            deviceStateTracker.stopToTrack();
    }

    /**
     * Only works after a successful connect has built the tracker. Once that tracker has ended on
     * a lost connection, this sets isRun on a finished thread and nothing is polled until the next
     * connect.
     */
    @Override
    public void startToLoadDeviceList() {
        if (deviceListTracker != null)
            deviceListTracker.startToTrack();
    }

    @Override
    public void stopToLoadDeviceList() {
        if (deviceListTracker != null)
            deviceListTracker.stopToTrack();
    }

    /**
     * Its thread starts in the constructor and idles, sleeping delay per pass, until startToTrack
     * sets isRun. It then calls methodToDo once per delay while connected; stopToTrack pauses it
     * and cancel ends it.
     */
    class ThreadTracker extends Thread {

        boolean isRun = false;
        boolean isStop = true;
        String name;
        int delay = 1000;
        /**
         * Set only by startToTrack(int); the run loop does not read it.
         */
        protected int deviceRole = -1;

        /**
         * Hook called once per period while tracking; this base version does nothing.
         */
        void methodToDo() {

        }

        public ThreadTracker(String name, int delay) {
            this.isStop = false;
            this.isRun = false;
            this.name = name;
            this.delay = delay;
            super.start();
        }

        /**
         * Calling again while already running only logs, but the new role is still stored.
         */
        public void startToTrack(int deviceRole) {
            this.deviceRole = deviceRole;
            if (!isRun) {
                Log.i(TAG, name + " startToTrack");
                isRun = true;
            } else
                Log.i(TAG, name + " tracker is already start");
        }

        public void startToTrack() {
            if (!isRun) {
                Log.i(TAG, name + " startToTrack");
                isRun = true;
            } else
                Log.i(TAG, name + " tracker is already start");
        }

        /**
         * Pauses without ending the thread; the loop keeps sleeping and startToTrack resumes it.
         */
        public void stopToTrack() {
            isRun = false;
            Log.i(TAG, name + " stopToTrack");
        }

        /**
         * Takes effect at the next loop check, up to one delay later, since a sleep already under
         * way is not cut short.
         */
        public void cancel() {
            isStop = true;
            Log.i(TAG, name + " cancel");
        }

        @Override
        public void run() {
            Log.i(TAG, "Start to run " + name);
            while (true) {
                if (isStop)
                    break;
                try {

                    if (!isRun) {
                        Thread.sleep(delay);
                    } else {
                        // A tracker that is tracking ends once the state is not Connected, so a
                        // lost connection needs a new tracker; idle trackers never reach this
                        // check.
                        if (connectState == MediaServerConnectState.Connected) {
                            methodToDo();
                            Thread.sleep(delay);
                        } else {
                            Log.i(TAG, "Connection is lost, stop to run " + name);
                            isStop = true;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop goes on, so interrupting does not
                    // stop a tracker; cancel does.
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "The end of " + name);
        }
    }

    class DeviceStateTracker extends ThreadTracker {

        /**
         * Hides the int deviceRole of ThreadTracker, so startToTrack(int) does not change the role
         * sent here; it stays null unless assigned directly.
         */
        String deviceRole;

        public DeviceStateTracker() {
            super("DeviceStateTracker", deviceTrackerDelay);
        }

        @Override
        public void methodToDo() {
            // Each period sends a device-state request, and its reply updates playState.
            loadDeviceState(deviceRole);
        }
    }

    class DeviceListTracker extends ThreadTracker {

        public DeviceListTracker() {
            super("DeviceListTracker", deviceListTrackerrDelay);
        }

        @Override
        public void methodToDo() {
            // Each period sends a device-list request.
            loadDeviceList();
        }
    }

    public static MediaServerEngine getInstance() {
        return mediaServerEngine;
    }

    /**
     * Fallback target, used by sendMessage only while communicate is null.
     */
    OnMsgToHomeControlEngine mMsgToHomeCtorlEngine;

    public void setMsgTCE(OnMsgToHomeControlEngine callback) {
        mMsgToHomeCtorlEngine = callback;
    }

}
