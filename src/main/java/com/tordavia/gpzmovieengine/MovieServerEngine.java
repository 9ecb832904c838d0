/*
 * Client for a media server's line-based text protocol. connect starts a thread that opens the
 * socket and reports the outcome to the Handler; the load and set methods build CRLF-terminated
 * requests through Message and send them. onReceiveMessage gathers reply chunks until a blank
 * line, parses the response and dispatches it by message id. Parsed lists are written into the
 * lists supplied by setList, and each result is announced to the Handler with a Constants.MSG_
 * code, some with the parsed object attached. setHandler and setList must come before connect and
 * before replies arrive, and every send needs connect to have run.
 */
package com.tordavia.gpzmovieengine;

import android.os.Handler;
import android.util.Log;

import com.melvabex.socket.Communicate;
import com.melvabex.socket.OnReceiveMessageListenner;
import com.tordavia.gpzmovieengine.dao.ProgramDao;
import com.tordavia.gpzmovieengine.model.CurentPlayProgram;
import com.tordavia.gpzmovieengine.model.DeviceState;
import com.tordavia.gpzmovieengine.model.Program;
import com.tordavia.gpzmovieengine.model.ResponseMsg;
import com.tordavia.gpzmovieengine.model.Subtitle;
import com.tordavia.gpzmovieengine.model.Track;
import com.tordavia.home.comm.CommonPortal;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MovieServerEngine implements IMovieServerEngine, OnReceiveMessageListenner {
    private static final String TAG = "MovieServerEngine";
    /**
     * Created lazily by getInstance on its first call.
     */
    private static MovieServerEngine engine = null;
    /**
     * Read by the connect thread when it starts, so changes only take effect if made before
     * connect.
     */
    public static String address = "192.168.10.4";
    private static final int port = 5015;
    /**
     * These five lists belong to the caller and arrive through setList; replies fill them, and
     * prgInfo replies patch entries in alllist or grouplist.
     */
    private List<Program> actorlist;
    private List<Program> alllist;
    private Thread connectThread;
    private List<Program> directorlist;
    private List<Program> grouplist;
    /**
     * Written by the connect thread and read through isConnect, hence volatile.
     */
    private volatile boolean isConnect;
    private CommonPortal mCommonPortal;
    private Communicate mCommunicate;
    private int mCountItem;
    private Handler mHandler;
    /**
     * Holds received text that has not yet reached the blank-line terminator; static, so it is
     * shared by every use of the class, and emptied each time a full reply is parsed.
     */
    private static String msgCache = "";
    /**
     * The pid last passed to loadCurPlayMovieInfo, used when its reply comes back.
     */
    private String curPlayPid = "";
    private List<Program> yearslist;
    public List<Program> templist = new ArrayList<>();

    private MovieServerEngine() {
    }

    public static MovieServerEngine getInstance() {
        if (engine == null) {
            engine = new MovieServerEngine();
        }
        return engine;
    }

    /**
     * Every result and the connect outcome are posted here, so this must be set before connect or
     * the connect thread fails on a null Handler.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Stores the references as given, so the caller's own lists are filled; HD and standard
     * replies of the same kind share one list, told apart only by the Handler code.
     */
    public void setList(List<Program> alllist, List<Program> actorlist, List<Program> yearslist, List<Program> directorlist, List<Program> grouplist) {
        this.alllist = alllist;
        this.actorlist = actorlist;
        this.yearslist = yearslist;
        this.directorlist = directorlist;
        this.grouplist = grouplist;
    }

    @Override // com.tordavia.gpzmovieengine.IMovieServerEngine
    public void connect() {
        // The null check makes connect one-shot: later calls do nothing, including after a failed
        // connection.
        if (this.mCommunicate == null) {
            Log.i(TAG, "MovieServerEngine is connect");
            this.mCommunicate = new Communicate();
            this.mCommonPortal = new CommonPortal(this.mCommunicate);
            this.mCommunicate.setOnReceiveMessageListener(this);
            this.mCommunicate.setMessageCombin(new com.tordavia.media.MediaMessageCombin());
            // The thread starts last, after the listener is registered, so a reply sent right
            // after connecting still reaches onReceiveMessage.
            this.connectThread = new connectThread();
            this.connectThread.start();
        }
    }

    @Override // com.tordavia.gpzmovieengine.IMovieServerEngine
    public boolean isConnect() {
        return this.isConnect;
    }

    public int getListCount() {
        return this.mCountItem;
    }

    @Override // com.melvabex.socket.OnReceiveMessageListenner
    public void onReceiveMessage(byte[] msg) {
        if (msg != null) {
            // Each chunk is decoded on its own as UTF-8.
            String retmsg = new String(msg, Charset.forName("UTF-8"));
            Log.i(TAG, retmsg);
            // Testing cache plus chunk, not the chunk alone, catches a terminator split across
            // reads, e.g. one chunk ending in "\r\n" and the next starting with "\r\n".
            if ((msgCache + retmsg).contains("\r\n\r\n")) {
                msgCache += retmsg;
                ResponseMsg rspmsg = new ResponseMsg(msgCache);
                // Cleared before dispatch so the next chunk starts a new reply whatever happens
                // below.
                msgCache = "";
                // Replies that are not OK are dropped, as is any OK reply whose id matches no
                // branch below.
                if (rspmsg.isOK()) {
                    // The ids matched here are the command words the load methods build, "listprg"
                    // plus a type: loadActorList's "actor" gives listprgactor.
                    if (rspmsg.getMessageID().contains("listprgmovie")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.alllist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_ALLLIST_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprghdmovie")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.alllist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_HDALLLIST_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprggroupmovie")) {
                        // Reply to the group overload of loadMovieList, which fills grouplist
                        // rather than alllist.
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.grouplist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_GOURLIST_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprgactor")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.actorlist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_ACTORLIST_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprghdactor")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.actorlist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_HDACTORLIST_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprgdirector")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.directorlist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_DIRECTOR_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprghddirector")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.directorlist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_HDDIRECTOR_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprgyears")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.yearslist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_YEARS_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("listprghdyears")) {
                        ProgramDao.parseProgramList(rspmsg.getXmlbody(), this.yearslist);
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_HDYEARS_COMPLETE);
                    } else if (rspmsg.getMessageID().equals("state")) {
                        // A null DeviceState produces no Handler message at all.
                        DeviceState dstate = ProgramDao.parDeviceState(rspmsg.getXmlbody());
                        if (dstate != null) {
                            // obtainMessage takes a Message from Android's pool; the parsed object
                            // travels in obj.
                            android.os.Message m = this.mHandler.obtainMessage();
                            m.what = Constants.MSG_PARSE_DEVICESTATE_COMPLETE;
                            m.obj = dstate;
                            this.mHandler.sendMessage(m);
                        }
                    } else if (rspmsg.getMessageID().equals("prgInfocurplay")) {
                        // This branch must stay ahead of the generic prgInfo test below, because
                        // "prgInfocurplay" also contains "prgInfo". The reply names no pid, so the
                        // one last asked for is kept.
                        Program mProgram = new Program();
                        // Details are parsed into a fresh Program that is handed to the Handler;
                        // no list is touched.
                        ProgramDao.parseProgramInfo(rspmsg.getXmlbody(), curPlayPid, mProgram);
                        android.os.Message m2 = this.mHandler.obtainMessage();
                        m2.what = Constants.MSG_PARSE_CURPLAYPROGRAMINFO;
                        m2.obj = mProgram;
                        this.mHandler.sendMessage(m2);
                    } else if (rspmsg.getMessageID().equals("curprg")) {
                        // As with state, a null result sends nothing.
                        CurentPlayProgram curp = ProgramDao.parCurplayProgram(rspmsg.getXmlbody());
                        if (curp != null) {
                            android.os.Message m3 = this.mHandler.obtainMessage();
                            m3.what = Constants.MSG_PARSE_CURPLAYPROGRAM;
                            m3.obj = curp;
                            this.mHandler.sendMessage(m3);
                        }
                    } else if (rspmsg.getMessageID().equals("listsub")) {
                        // Whatever parSubtitle returns is posted as is, with no null check.
                        List<Subtitle> subtitle = ProgramDao.parSubtitle(rspmsg.getXmlbody());
                        android.os.Message m4 = this.mHandler.obtainMessage();
                        m4.what = Constants.MSG_PARSE_SUBTITL;
                        m4.obj = subtitle;
                        this.mHandler.sendMessage(m4);
                    } else if (rspmsg.getMessageID().equals("listrack")) {
                        List<Track> track = ProgramDao.parTrack(rspmsg.getXmlbody());
                        android.os.Message m5 = this.mHandler.obtainMessage();
                        m5.what = Constants.MSG_PARSE_TRACK;
                        m5.obj = track;
                        this.mHandler.sendMessage(m5);
                    } else if (rspmsg.getMessageID().contains("prgInfo")) {
                        // loadMovieInfo sends "prgInfo" plus the pid as its command word, so
                        // removing "prgInfo" recovers the pid: "prgInfo42" gives "42".
                        String msgid = rspmsg.getMessageID().replace("prgInfo", "");
                        Program mProgram2 = new Program();
                        ProgramDao.parseProgramInfo(rspmsg.getXmlbody(), msgid, mProgram2);
                        // mCurindex picks the target list: INDEX_ALL updates alllist, INDEX_ACTOR,
                        // INDEX_TIME and INDEX_DIRECTOR update grouplist, and any other value
                        // updates neither.
                        if (Constants.mCurindex == Constants.INDEX_ALL) {
                            if (this.alllist.size() > 0) {
                                // Linear scan by pid; only the first matching entry is updated,
                                // then the loop stops.
                                for (int i = 0; i < this.alllist.size(); i++) {
                                    if (this.alllist.get(i).getPid().equals(msgid)) {
                                        this.alllist.get(i).setAPic(mProgram2.getAPic());
                                        this.alllist.get(i).setCasts(mProgram2.getCasts());
                                        this.alllist.get(i).setDirector(mProgram2.getDirector());
                                        this.alllist.get(i).setOrigin(mProgram2.getOrigin());
                                        // Marks the entry as having its details loaded.
                                        this.alllist.get(i).setRequest(true);
                                        this.alllist.get(i).setSummary(mProgram2.getSummary());
                                        this.alllist.get(i).setType(mProgram2.getType());
                                        break;
                                    }
                                }
                            }
                        } else if (Constants.mCurindex == Constants.INDEX_ACTOR || Constants.mCurindex == Constants.INDEX_TIME || Constants.mCurindex == Constants.INDEX_DIRECTOR) {
                            if (this.grouplist.size() > 0) {
                                for (int i2 = 0; i2 < this.grouplist.size(); i2++) {
                                    if (this.grouplist.get(i2).getPid().equals(msgid)) {
                                        this.grouplist.get(i2).setAPic(mProgram2.getAPic());
                                        this.grouplist.get(i2).setCasts(mProgram2.getCasts());
                                        this.grouplist.get(i2).setDirector(mProgram2.getDirector());
                                        this.grouplist.get(i2).setOrigin(mProgram2.getOrigin());
                                        this.grouplist.get(i2).setRequest(true);
                                        this.grouplist.get(i2).setSummary(mProgram2.getSummary());
                                        this.grouplist.get(i2).setType(mProgram2.getType());
                                        break;
                                    }
                                }
                            }
                        }
                        // Posted whether or not any entry matched the pid.
                        this.mHandler.sendEmptyMessage(Constants.MSG_PARSE_PROGRAMINFO_COMPLETE);
                    }
                }
            } else {
                // incomplete response, wait for the terminating blank line
                msgCache += retmsg;
            }
        }
    }

    /**
     * Requests a page of the full standard list; the reply arrives under listprgmovie and fills
     * alllist.
     */
    public void loadMovieList(int pageIndex) {
        Message bf = getLoadArticleCommand("movie", Constants.AVC_PRGID_V_ALL, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    /**
     * Group variant: the pid becomes the AT id and the reply, under listprggroupmovie, fills
     * grouplist.
     */
    public void loadMovieList(int pageIndex, String pid) {
        Message bf = getLoadArticleCommand("groupmovie", pid, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    /**
     * HD loaders send the B_ ids, and their replies go to the same lists as the standard ones but
     * with the HD Handler codes.
     */
    public void loadHDMovieList(int pageIndex) {
        Message bf = getLoadArticleCommand("hdmovie", Constants.AVC_PRGID_B_ALL, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    /**
     * Actor list; the reply comes back under listprgactor and fills actorlist.
     */
    public void loadActorList(int pageIndex) {
        Message bf = getLoadArticleCommand("actor", Constants.AVC_PRGID_V_CAST, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    public void loadHDActorList(int pageIndex) {
        Message bf = getLoadArticleCommand("hdactor", Constants.AVC_PRGID_B_CAST, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    public void loadDirectorList(int pageIndex) {
        Message bf = getLoadArticleCommand("director", Constants.AVC_PRGID_V_DIRECTOR, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    public void loadHDDirectorList(int pageIndex) {
        Message bf = getLoadArticleCommand("hddirector", Constants.AVC_PRGID_B_DIRECTOR, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    public void loadYearsList(int pageIndex) {
        Message bf = getLoadArticleCommand("years", Constants.AVC_PRGID_V_YEAR, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    public void loadHDYearsList(int pageIndex) {
        Message bf = getLoadArticleCommand("hdyears", Constants.AVC_PRGID_B_YEAR, pageIndex, "");
        this.mCommunicate.sendMsg(bf.getMessage());
    }

    /**
     * For pid "42" this sends "prgInfo42 AVCenter/1.0", then "PRG:42", then a blank line.
     */
    public void loadMovieInfo(String pid) {
        Message msg = new Message(genCommandWithCommandID("prgInfo", pid), "PRG:" + pid);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    public void loadCurPlayMovieInfo(String pid) {
        // Set before sending so the value is in place when the receive thread handles the reply.
        curPlayPid = pid;
        // The command word becomes prgInfocurplay, while the PRG line still carries the real pid.
        Message msg = new Message(genCommandWithCommandID("prgInfo", "curplay"), "PRG:" + pid);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * No body lines: the request is just the command line and the closing blank line.
     */
    public void loadListSubtitle() {
        Message msg = new Message(genCommandWithCommandID("listsub", ""));
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    public void loadListTrack() {
        Message msg = new Message(genCommandWithCommandID("listrack", ""));
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * No branch in onReceiveMessage handles a reply to this command, so any reply is discarded.
     */
    public void playMovie(String pid) {
        Message msg = new Message(genCommandWithCommandID("playprg", ""), "PRG:" + pid);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    public void loadCurplay() {
        Message msg = new Message(genCommandWithCommandID("curprg", ""));
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * The id goes in an ID line; setSubtitle below builds the same shape with a different command.
     */
    public void setTrack(String id) {
        Message msg = new Message(genCommandWithCommandID("setrack", ""), "ID:" + id);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    public void setSubtitle(String id) {
        Message msg = new Message(genCommandWithCommandID("setsub", ""), "ID:" + id);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * The volume string is sent unchanged; its format is up to the caller.
     */
    public void setVol(String vol) {
        Message msg = new Message(genCommandWithCommandID("volumn", ""), "VOL:" + vol);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * The position string goes in a POS line as given.
     */
    public void setMovieProgress(String time) {
        Message msg = new Message(genCommandWithCommandID("seek", ""), "POS:" + time);
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * The reply comes back under "state" and is posted as MSG_PARSE_DEVICESTATE_COMPLETE.
     */
    public void loadDeivieState() {
        Message msg = new Message(genCommandWithCommandID("state", ""));
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    /**
     * cmd becomes the whole command word, so it must not contain '%'.
     */
    public void setplaystate(String cmd) {
        Message msg = new Message(genCommandWithCommandID(cmd, ""));
        this.mCommunicate.sendMsg(msg.getMessage());
    }

    public static Message getLoadArticleCommand(String movietype, String id, int pageIndex, String query) {
        // Example: ("actor", "120000", 2, "") gives "listprgactor AVCenter/1.0", "PAGE:2",
        // "AT:120000", "PRGTYPE:", then a blank line.
        return new Message(genCommandWithCommandID("listprg", movietype), "PAGE:" + pageIndex, "AT:" + id, "PRGTYPE:" + query);
    }

    /**
     * commandID is part of the format pattern, so it must not contain '%'. messageId is inserted
     * as plain text: ("state", "") gives "state AVCenter/1.0".
     */
    public static String genCommandWithCommandID(String commandID, String messageId) {
        return String.format(commandID + "%s AVCenter/1.0", messageId);
    }

    /**
     * Connects off the caller's thread and posts MSG_CONNECTED_STATE with the Boolean result; it
     * needs mHandler to be set before it runs.
     */
    private class connectThread extends Thread {
        private connectThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            super.run();
            MovieServerEngine.this.isConnect = MovieServerEngine.this.mCommunicate.connect(MovieServerEngine.address, MovieServerEngine.port);
            android.os.Message m = MovieServerEngine.this.mHandler.obtainMessage();
            m.what = Constants.MSG_CONNECTED_STATE;
            m.obj = Boolean.valueOf(MovieServerEngine.this.isConnect);
            MovieServerEngine.this.mHandler.sendMessage(m);
        }
    }
}
