/*
 * Plays live video from a camera picked from a shared camera list, and adds swipe-driven pan/tilt,
 * quality switching, local recording and push-to-talk voice clips sent to a media-server device in
 * the current room. onCreate runs initView, initData and initSpeek in that order, because
 * initSpeek needs the recorder from initData and the talk button from initView. The SDK player,
 * worker threads, the one-second timer and the media engine all report back through mHandler, and
 * handleMessage applies their results on the main thread. mStatus gates startRealPlay and
 * stopRealPlay, and the lifecycle callbacks move it between states. A voice clip goes from the
 * touch listener to the recorder, then to an upload request, then to onMessageReceive, which
 * parses the reply, and finally to handleMessage, which sends the file over HTTP or through the
 * home control engine.
 */
package com.syderix.youwu.ezviz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hik.streamconvert.StreamConvertCB;
import com.tordavia.home.db.dao.CameraDeviceLocationAssociateTableDao;
import com.tordavia.home.db.dao.RoomInforDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.tordavia.media.IMediaServerEngineListener;
import com.tordavia.media.MediaServerConnectState;
import com.tordavia.media.MediaServerEngine;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.dao.DeviceDao;
import com.tordavia.media.model.UPNPDevice;
import com.syderix.youwu.R;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.http.HttpVoiceMultipartPut;
import com.syderix.youwu.model.MP3Recorder;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.ChecksumCRC32;
import com.syderix.youwu.util.FileUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameramgt.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The screen serves as its own surface callback, click listener, handler callback, gesture
 * listener, media-engine listener and dialog listener, so all of these callbacks share the fields
 * below.
 */
public class EZRealPlayActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, Handler.Callback, SecureValidate.SecureValidateListener,
        OpenYSService.OpenYSServiceListener, GestureDetector.OnGestureListener, IMediaServerEngineListener {

    private static final String TAG = "RealPlayerActivity";

    public static final float BIG_SCREEN_RATIO = 1.6f;

    /**
     * Read from the launching intent. It is used to build the player only when mCameraInfo is
     * null. Its presence also makes setRealPlaySound use mSoundType instead of the global sound
     * flag.
     */
    private String mRtspUrl = null;
    
    /**
     * Its mSoundType is read only for URL-based playback, where 0 closes the sound and any other
     * value opens it.
     */
    private RealPlaySquareInfo mRealPlaySquareInfo = null;
    /**
     * Starts as the intent's parcelable extra and is replaced when a room button is clicked. An
     * online status other than 1 makes onResume show the failure state instead of playing.
     */
    private EZCameraInfo mCameraInfo = null;
    private LocalInfo mLocalInfo = null;
    private Context mContext;
    /** 消息常量定义 */
    public static final int MSG_PLAY_UI_UPDATE = 200; // 播放界面更新消息
	
    public static final int MSG_AUTO_START_PLAY = 202; // 自动开启播放

    public static final int MSG_CLOSE_PTZ_PROMPT = 203; // 关闭云台提示

    public static final int MSG_HIDE_PTZ_DIRECTION = 204; // 隐藏云台操作图标

    public static final int MSG_HIDE_PAGE_ANIM = 205; // 隐藏页面过渡动画图标

    public static final int MSG_PLAY_UI_REFRESH = 206; // 更新播放界面

    public static final int MSG_PREVIEW_START_PLAY = 207; // 开启预览消息

    public static final int MSG_SET_VEDIOMODE_SUCCESS = 105;

    public static final int MSG_SET_VEDIOMODE_FAIL = 106;

    public static final int MSG_HIDE_LL_LISTITEM = 18;

    public static final int MUSIC_UPLOAD_FILE_STATE_OK = 12;

    public static final int MUSIC_UPLOAD_FILE_STATE_FAIL = 13;

    public static final int MUSIC_UPLOAD_FILE_STATE_OK_OUT = 17;

    /**
     * Private message id used to carry the media engine's device list from its callback thread
     * onto the main thread.
     */
    private static final int MEDIA_STATE_LOAD_DEVICE_LIST = 29;

    /**
     * Holds the URL from the last "ok" upload reply after its IPv4 host has been rewritten for
     * in-home or remote access.
     */
    public String uploadreqURL;

    private Handler mHandler = null;
    /** 播放状态 */
    private int mStatus = RealPlayStatus.STATUS_INIT;

    private SurfaceView mRealPlaySv = null;
    private SurfaceHolder mRealPlaySh = null;

    /**
     * Filled synchronously by startRealPlay. The quality popup reads the current video level and
     * capability string from it, so it is only meaningful after a camera-based start.
     */
    private StubPlayer mStub = new StubPlayer();
    /** 页面过渡动画 */
    private AnimationDrawable mPageAnimDrawable = null;

    /** 页面控制条显示秒数(根据该变量进行累加1秒进行计时) */
    private int mControlDisplaySec = 0;

    /** 录像播放界面录像状态 */
    private LinearLayout mRealPlayRecordLy = null;
    private ImageView mRealPlayRecordIv = null;
    private TextView mRealPlayRecordTv = null;
    
    private String mRecordFilePath = null;
    /** 记录录像显示时间 */
    private String mRecordTime = null;

    /**
     * Counts recorded seconds. It is reset when recording starts and advanced by the timer task
     * only when the player's on-screen time string changes.
     */
    private int mRecordSecond = 0;
    /** 清晰度pop */
    private PopupWindow mQualityPopupWindow = null;
    /** 云台控制pop */
    private PopupWindow mPtzPopupWindow = null;
    /** 开启对讲pop */
    private PopupWindow mTalkPopupWindow = null;

    private WaitDialog mWaitDialog = null;

    /**
     * Created on play success and cancelled by stopUpdateTimer. stopUpdateTimer runs before every
     * new start, so at most one timer is live.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    private TextView mRealPlayPreviewTv = null;

    private EZPlayer mEZPlayer = null;

    private EZOpenSDK mEZOpenSDK = EZOpenSDK.getInstance();

    /**
     * Static, so it is shared by every instance of this screen. It is true from the moment a swipe
     * starts a pan/tilt move until ACTION_UP sends the matching stop, and it blocks further start
     * commands during the same gesture.
     */
    private static boolean stopScroll = false;

    /**
     * Drives the label on item1 and is overwritten from the worker thread in setQualityMode. A
     * failed change records the fluent level.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private HorizontalScrollView hsv_top;
    private HorizontalScrollView hsv_btm;
    private LinearLayout ll_btnlist;
    private LoadingView loadingview;
    private Button item1;
    private Button item2;
    private Button item3;
    private Button item4;
    private Button monitor_misc;
    /**
     * The room buttons, in the order of Constants.EzvizCameraList. Each button's tag is its
     * camera's device serial, which the click handler uses to find both the button and the camera.
     */
    private List<Button> mBtnlist = new ArrayList<Button>();
    /**
     * The room whose preset scenes fill the bottom bar. It starts as Constants.CURRENT_ROOM and is
     * replaced when a room button's text equals a room's showname.
     */
    private Room mCurRoom;
    private DisplayMetrics metric;
    /**
     * Written by each slide thread just before it sends its command. onTouchEvent reads it so the
     * stop command names the direction that was started.
     */
    private EZConstants.EZPTZCommand mCurentScrollDirection;
    /**
     * Passed unchanged as the speed argument of every pan/tilt command.
     */
    private final int speed = 3;
    private GestureDetector mGestureDetector;
    /**
     * Press time of the talk button. A release less than 900 ms later counts as too short.
     */
    private long mStart_Recorder_Time;
    /**
     * Checked by the delayed start thread. A too-short press clears it for two seconds, so a
     * thread that is still sleeping wakes up and does not start recording.
     */
    private boolean mRecoderStart = true;

    private MP3Recorder recorder = null;
    protected MediaServerEngine mediaServerEngine;
    
    /**
     * Stays null until the media engine delivers its device list. Both the upload request and
     * findUPNPDevice depend on it being set.
     */
    public List<Object> UPNPDevicearry = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates the views and room buttons, initData creates mHandler
        // and the recorder, and initSpeek wires the recorder and the talk button.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initSpeek();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRealPlaySv.setVisibility(View.VISIBLE);
        LogUtil.infoLog(TAG, "onResume real play status:" + mStatus);
        // An offline camera stops any playback and shows the not-exist message. mStatus is left at
        // STOP, so later resumes do not retry.
        if (null != mCameraInfo && mCameraInfo.getOnlineStatus() != 1) {
            if (mStatus != RealPlayStatus.STATUS_STOP) {
                stopRealPlay();
            }
            setRealPlayFailUI(getString(R.string.realplay_fail_device_not_exist));
        } else {
            // Only INIT and the two paused states restart playback. START and PLAY are already
            // running, and STOP, set after a failure, is left for the user to change.
            if (mStatus == RealPlayStatus.STATUS_INIT || mStatus == RealPlayStatus.STATUS_PAUSE
                    || mStatus == RealPlayStatus.STATUS_RECORD_PAUSE) {
                startRealPlay();
            }
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeMessages(MSG_AUTO_START_PLAY);
        hidePageAnim();
        // The stop and pause logic runs only when something could have been playing. Setting PAUSE
        // after stopRealPlay has set STOP is what lets onResume restart the stream.
        if (null != mCameraInfo || null != mRtspUrl) {
            if (mStatus != RealPlayStatus.STATUS_STOP) {
                stopRealPlay();
                mStatus = RealPlayStatus.STATUS_PAUSE;
                setRealPlayStopUI();
            }
            // Detaches the player from the surface before the surface becomes invisible and may be
            // destroyed.
            mEZPlayer.setSurfaceHold(null);
            mRealPlaySv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears delayed messages that would otherwise fire after the screen is gone. Once
        // mHandler is null, the timer task and onMessageReceive skip their posts.
        super.onDestroy();
        mHandler.removeMessages(MSG_AUTO_START_PLAY);
        mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
        mHandler.removeMessages(MSG_CLOSE_PTZ_PROMPT);
        mHandler.removeMessages(MSG_HIDE_PAGE_ANIM);
        mHandler = null;

    }

    /** 数据初始化 */
    private void initData() {
        Application mapp = this.getApplication();
        mAudioPlayUtil = AudioPlayUtil.getInstance(mapp);
        mGestureDetector = new GestureDetector(this, this);
        mLocalInfo = LocalInfo.getInstance();
        mContext = this;
        // Every clip overwrites the same file in external storage, and both upload paths read it
        // back from that fixed path.
        recorder = new MP3Recorder(Environment.getExternalStorageDirectory()
                .getPath() + "/recorder.mp3", 16000);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;
        int heightPixels = metric.heightPixels;
        mLocalInfo.setScreenWidthHeight(widthPixels, heightPixels);
        // Reports a 25 dp navigation bar height in pixels, rounded up. For example, a density of
        // 2.75 gives 68.75, which becomes 69.
        mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));
        mHandler = new Handler(this);
        // 2s后自动隐藏按钮
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_LL_LISTITEM, 2000);
        mRealPlaySquareInfo = new RealPlaySquareInfo();
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent. startRealPlay then creates no player and only shows the
            // loading view.
            mCameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            mRtspUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
            LogUtil.debugLog(TAG, "rtspUrl:" + mRtspUrl);
        }
    }

    /** 控件初始化 */
    private void initView() {
        setContentView(R.layout.ez_realplay_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingview = (LoadingView) findViewById(R.id.loadingview);
        hsv_top = (HorizontalScrollView) findViewById(R.id.hsv_top);
        hsv_btm = (HorizontalScrollView) findViewById(R.id.hsv_btm);
        mRealPlaySv = (SurfaceView) findViewById(R.id.realplay_sv);
        monitor_misc = (Button) findViewById(R.id.monitor_misc);

        ll_btnlist = (LinearLayout) findViewById(R.id.ll_btnlist);

        mRealPlayRecordLy = (LinearLayout) findViewById(R.id.realplay_record_ly);
        mRealPlayRecordTv = (TextView) findViewById(R.id.realplay_record_tv);
        mRealPlayRecordIv = (ImageView) findViewById(R.id.realplay_record_iv);

        item1 = (Button) findViewById(R.id.item1);
        item2 = (Button) findViewById(R.id.item2);
        item3 = (Button) findViewById(R.id.item3);
        item4 = (Button) findViewById(R.id.item4);

        item4.setVisibility(View.INVISIBLE);

        // surfaceCreated stores the holder in mRealPlaySh, which startRealPlay hands to each new
        // player.
        mRealPlaySv.getHolder().addCallback(this);

        mCurRoom = Constants.CURRENT_ROOM;

        // One horizontal row holds every room button. Its width is fixed at 200 px, overriding the
        // MATCH_PARENT passed to the constructor.
        final LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.width = 200;
        ll.setLayoutParams(param);

        if (null != Constants.EzvizCameraList) {
            for (int i = 0; i < Constants.EzvizCameraList.size(); i++) {
                final Button btn = new Button(this);
                btn.setBackground(getResources().getDrawable(R.drawable.monitor_room_bk));
                btn.setGravity(Gravity.CENTER);
                btn.setPadding(0, 5, 0, 0);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setTextSize(10f);
                btn.setTag(Constants.EzvizCameraList.get(i).getDeviceSerial());

                String location = CameraDeviceLocationAssociateTableDao.getCameraLocation(Constants.EzvizCameraList.get(i)
                        .getDeviceSerial());
                String showlocation = RoomInforDao.getShowLoactionName(location);
                // A camera with no display location still gets a hidden button in mBtnlist, so the
                // indexes of mBtnlist still line up with the camera list.
                if (showlocation.isEmpty()) {
                    btn.setVisibility(View.GONE);
                }
                btn.setText(showlocation);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the clicked button as selected and not clickable, so tapping the
                        // current room again does nothing. Every other button goes back to normal
                        // and clickable.
                        for (int j = 0; j < mBtnlist.size(); j++) {
                            if (v.getTag().equals(mBtnlist.get(j).getTag())) {
                                v.setBackgroundResource(R.drawable.monitor_room_pre);
                                v.setClickable(false);
                            } else {
                                mBtnlist.get(j).setBackgroundResource(
                                        R.drawable.monitor_room_bk);
                                mBtnlist.get(j).setClickable(true);
                            }
                        }
                        stopRealPlay();
                        setRealPlayStopUI();
                        for (int j = 0; j < Constants.EzvizCameraList.size(); j++) {
                            if (v.getTag().equals(
                                    Constants.EzvizCameraList.get(j).getDeviceSerial())) {
                                mCameraInfo = Constants.EzvizCameraList.get(j);
                                // Setting PLAY here is what makes handleSetVedioModeSuccess take
                                // its restart branch, which stops the old stream and starts one
                                // for the newly chosen camera.
                                EZRealPlayActivity.this.mStatus = EZRealPlayActivity.RealPlayStatus.STATUS_PLAY;

                                handleSetVedioModeSuccess();

                                break;
                            }
                        }
                        // Finds the room whose showname equals the button text and rebuilds the
                        // scene bar for it. If nothing matches, the previous room is kept.
                        for (int k = 0; k < HomeService.homeControlEngine.rooms.size(); k++) {
                            if (HomeService.homeControlEngine.rooms.get(k).showname.equals(btn.getText()
                                    .toString())) {
                                mCurRoom = HomeService.homeControlEngine.rooms.get(k);
                                break;
                            }
                        }
                        initScenceBtn();
                    }
                });
                ll.addView(btn);

                // On first build, the button whose location name equals the current room's name is
                // shown as selected and made not clickable.
                if (mCurRoom.showname.equals(showlocation)) {
                    btn.setBackgroundResource(R.drawable.monitor_room_pre);
                    btn.setClickable(false);
                }
                mBtnlist.add(btn);
            }
        }
        hsv_top.addView(ll);

        initScenceBtn();
    }

    /**
     * Rebuilds the bottom bar with one button for each scene in mCurRoom that is a SenceAdvance
     * with preset set. Clicking a button runs that scene. The old row must be removed first,
     * because a HorizontalScrollView accepts only one direct child.
     */
    private void initScenceBtn() {

        LinearLayout ll2 = new LinearLayout(this);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param2.width = 200;
        ll2.setLayoutParams(param2);
        for (final SuperSence tempsuperSence : mCurRoom.sceneandSetList) {
            if (tempsuperSence instanceof SenceAdvance) {
                if (tempsuperSence.preset == true) {
                    final SenceAdvance temp_sence = (SenceAdvance) tempsuperSence;
                    Button tempsencebutton = new Button(this);
                    tempsencebutton.setBackground(getResources().getDrawable(R.drawable.monitor_sence_bk));
                    tempsencebutton.setGravity(Gravity.CENTER);
                    tempsencebutton.setTextColor(getResources().getColor(R.color.white));
                    tempsencebutton.setTextSize(10f);
                    tempsencebutton.setText(temp_sence.m_sence.getCtrlOrLnglnkDevName());
                    tempsencebutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            temp_sence.excuteScene();
                        }
                    });
                    ll2.addView(tempsencebutton);
                }
            }
        }
        hsv_btm.removeAllViews();
        hsv_btm.addView(ll2);
    }
    
    /**
     * Registers this screen with the media engine and attaches a main-thread handler to the
     * recorder, so recorder events arrive on the UI thread.
     */
    private void initSpeek() {
        mediaServerEngine = MediaServerEngine.getInstance();
        mediaServerEngine.setMsListener(this);

        recorder.setHandle(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // MSG_DONE marks the end of a recording. An upload is requested only once the
                    // media server device list has arrived.
                    case MP3Recorder.MSG_DONE:
                        // 录音结束，请求上传语音文件
                        if (UPNPDevicearry != null) {
                            // Reads the clip's size with available(). If the open fails, the size
                            // stays 0. Only clips over 3000 bytes are offered to the server: a
                            // 2500-byte clip sends no request.
                            File dF = new File(Environment
                                    .getExternalStorageDirectory().getPath()
                                    + "/recorder.mp3");
                            int fileLen = 0;
                            try {
                                FileInputStream fis = new FileInputStream(dF);
                                fileLen = fis.available();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (fileLen > 3000) {

                                mediaServerEngine.uploadreq("voice", (long) fileLen);
                            }
                        }
                        break;
                    case MP3Recorder.MSG_NO_RECORD:
                        // 无录音权限
                        Toast.makeText(mContext, R.string.pls_check_recodepermission,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Push-to-talk: the press starts a thread that waits 900 ms and then starts recording if
        // it is still allowed. The release either stops the recorder or, when too early, cancels
        // the pending start. Returning false leaves the button's own touch handling in place.
        monitor_misc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStart_Recorder_Time = System.currentTimeMillis();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(900);
                                    if (mRecoderStart) {
                                        recorder.start();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, a release 600 ms after the press clears mRecoderStart, so
                        // the thread that wakes at 900 ms skips recorder.start. The button stays
                        // disabled for two seconds.
                        if (System.currentTimeMillis() - mStart_Recorder_Time < 900) {
                            mRecoderStart = false;
                            monitor_misc.setEnabled(false);
                            monitor_misc.setPressed(false);
                            Toast.makeText(mContext, R.string.speak_too_short, Toast.LENGTH_SHORT)
                                    .show();
                            // Created inside a touch callback, so it posts to the main thread and
                            // can re-enable the view after two seconds.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    monitor_misc.setEnabled(true);
                                    mRecoderStart = true;
                                }
                            }, 2 * 1000);
                            break;
                        }
                        recorder.stop();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player may exist before the surface. It gets the holder here, and the holder is also
        // kept for players created later.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Stops the stream even when the base class has already begun finishing the screen.
        if (mStatus != RealPlayStatus.STATUS_STOP) {
            stopRealPlay();
            setRealPlayStopUI();
        }
        finish();
    }

    /** 设置预览声音 */
    private void setRealPlaySound() {
        if (null != mEZPlayer) {
            if (null == mRtspUrl) { // 萤石设备开启关闭声音
                if (mLocalInfo.isSoundOpen()) {
                    mEZPlayer.openSound();
                    item3.setText(R.string.close_sound);
                } else {
                    mEZPlayer.closeSound();
                    item3.setText(R.string.open_sound);
                }
            } else {// rtsp设备开启关闭声音
                if (mRealPlaySquareInfo.mSoundType == 0) {
                    mEZPlayer.closeSound();
                } else {
                    mEZPlayer.openSound();
                }
            }
        }
    }

    /** 设置清晰度 */
    private void setQualityMode(final EZConstants.EZVideoLevel mode) {

        // With no network, the screen shows a toast and makes no change, and the current mode and
        // label stay as they were.
        if (!ConnectionDetector.isNetworkAvailable(EZRealPlayActivity.this)) {
            Utils.showToast(EZRealPlayActivity.this, R.string.realplay_set_fail_network);
            return;
        }
        if (null != mEZPlayer) {
            // setVideoLevel runs on a worker thread because it can block and throw BaseException.
            // The outcome comes back as MSG_SET_VEDIOMODE_SUCCESS or MSG_SET_VEDIOMODE_FAIL on
            // mHandler.
            Thread thr = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mEZPlayer.setVideoLevel(mode);
                        mCurrentQulityMode = mode;
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_SUCCESS;
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "setQualityMode success");
                    } catch (BaseException e) {
                        mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_FAIL;
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "setQualityMode fail");
                    }
                }
            }) {
            };
            thr.start();
        }

    }

    /** 关闭画质pop */
    private void closeQualityPopupWindow() {
        if (null != mQualityPopupWindow) {

            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }

    /** 开始播放 */
    private void startRealPlay() {
    	//加载loading图标
    	loadingview.setVisibility(View.VISIBLE);
        // The loading view is shown before this check, so a second call while starting or playing
        // keeps it visible and returns.
        if (mStatus == RealPlayStatus.STATUS_START || mStatus == RealPlayStatus.STATUS_PLAY) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(EZRealPlayActivity.this)) {
            setRealPlayFailUI(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        // Setting START before the player is built blocks re-entry from resume, retry or button
        // paths while the blocking lookup below runs.
        mStatus = RealPlayStatus.STATUS_START;
        if (null != mCameraInfo) {
            String cameraId = Utils.getCameraId(mCameraInfo.getCameraId());
                mEZPlayer = mEZOpenSDK.createPlayer(EZRealPlayActivity.this, cameraId);
                // Blocks this thread until the worker has fetched the camera and device info that
                // the quality popup later reads.
                mStub.setCameraId(cameraId);
                if (null != mEZPlayer) {
                    mEZPlayer.setHandler(mHandler);
                    // mRealPlaySh is null until surfaceCreated has run. The player then receives
                    // its holder from that callback instead.
                    mEZPlayer.setSurfaceHold(mRealPlaySh);
                    mEZPlayer.startRealPlay();
                }


        } else if (null != mRtspUrl) {
            mEZPlayer = mEZOpenSDK.createPlayerWithUrl(EZRealPlayActivity.this, mRtspUrl);
            if (null != mEZPlayer) {
                mEZPlayer.setHandler(mHandler);
                mEZPlayer.setSurfaceHold(mRealPlaySh);
                mEZPlayer.startRealPlay();
            }
        }
        
    }

    /** 停止播放 */
    private void stopRealPlay() {
        LogUtil.debugLog(TAG, "stopRealPlay");

        // The status becomes STOP even without a player, so a later startRealPlay can proceed.
        mStatus = RealPlayStatus.STATUS_STOP;

        stopUpdateTimer();

        if (null != mEZPlayer) {
            mEZPlayer.stopRealPlay();
        }
    }

    /** 停止播放时，界面状态 */
    private void setRealPlayStopUI() {

        stopUpdateTimer();

    }

    /** 播放失败时，界面状态 */
    private void setRealPlayFailUI(String errorStr) {

        stopUpdateTimer();

    }

    /** 播放成功时，界面状态 */
    private void setRealPlaySuccessUI() {
        // Applies the sound setting to the new player and starts the one-second UI timer.
        setRealPlaySound();
        startUpdateTimer();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Drops every message once the screen is finishing, so no view is touched during teardown.
        if (isFinishing()) {
            return false;
        }
        String uploadreqState = null;
        switch (msg.what){
        case MUSIC_UPLOAD_FILE_STATE_OK:
             uploadreqURL = (String) msg.obj;
             if (uploadreqURL != null){
                 
                   Device currentUPNPDevice = findUPNPDevice();
                    if (currentUPNPDevice != null){
                     String regex = "([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])";
                      Pattern p = Pattern.compile(regex);
                      Matcher m = p.matcher(uploadreqURL);
                      if (EngineConstants. isInHome){
                          if (m.find()){
                           uploadreqURL  = uploadreqURL.replace(m.group(), Constants.AVServerIPDefault);
                          
                          }  
                      }
                      else{
                       if (m.find()){
                           uploadreqURL  = uploadreqURL.replace(m.group(), EngineConstants.remoteIP);
                          }  
                      }
                      // Uploads the recorded clip to the rewritten URL, passing the matched room
                      // device so the task knows which player to target.
                      HttpVoiceMultipartPut uploadSpeekTask = new HttpVoiceMultipartPut(mContext,   uploadreqURL
                               ,Environment.getExternalStorageDirectory() + "/recorder.mp3" , "recorder.mp3" ,
                               currentUPNPDevice
                          );
                           uploadSpeekTask.execute() ; 
                }
                   else{
                       Toast.makeText(mContext,  getResources().getString(R.string.file_not_exit), Toast.LENGTH_SHORT).show() ;
                   }
            }
           break;
        
        case MUSIC_UPLOAD_FILE_STATE_FAIL:
        // Shows the raw state first, then a specific message for "oversize" or "busy". A null
        // state, sent when the reply had no STATE tag, shows only the raw toast.
        uploadreqState = (String) msg.obj;
        Toast.makeText(mContext,  "--" + uploadreqState, Toast.LENGTH_LONG).show() ;
        if (uploadreqState != null){
            if (uploadreqState.equals("oversize")){
                Toast.makeText(mContext,  getResources().getString(R.string.oversize), Toast.LENGTH_SHORT).show() ;
            }
            else if (uploadreqState.equals( "busy"))
            {
                Toast.makeText(mContext,  getResources().getString(R.string.busy), Toast.LENGTH_SHORT).show() ;
                
            }
        }
           break;
        
        case MUSIC_UPLOAD_FILE_STATE_OK_OUT:
            // Outside the home network, the clip's bytes go through the home control engine
            // instead of HTTP. The finish call carries the file's CRC32, the reply URL in msg.obj,
            // and a finish message built for the device address, or for its role as text when the
            // address is null.
            Device currentUPNPDevice2 = findUPNPDevice();
            if (currentUPNPDevice2 != null){
              byte[] data = FileUtil.File2byte(Environment.getExternalStorageDirectory() + "/recorder.mp3");
              HomeService.homeControlEngine.uploadvoice(data);
              int crc = (int) ChecksumCRC32.doChecksum(Environment.getExternalStorageDirectory() + "/recorder.mp3");
              HomeService.homeControlEngine.uploadvoicefinish(crc, (String) msg.obj,DeviceDao.getuploadfinish("voice", data.length, currentUPNPDevice2.getDeviceAddr() == null ? currentUPNPDevice2.getDeviceRole() + "" : currentUPNPDevice2.getDeviceAddr(),"recorder.mp3").getSendMessage().getMessage());
            }
            break;
        case MSG_HIDE_LL_LISTITEM:
            ll_btnlist.setVisibility(View.INVISIBLE);
            break;
        case MEDIA_STATE_LOAD_DEVICE_LIST:
        	// Stores the list only when the engine sent an ArrayList. Any other payload leaves the
        	// previous list, or null, in place.
        	if(msg.obj instanceof ArrayList){
        		this.UPNPDevicearry = (ArrayList)msg.obj;
        	}
        	break;
        case MSG_PLAY_UI_UPDATE:
            updateRealPlayUI();
            break;
        case 100: // 获取设备信息成功
            handleGetCameraInfoSuccess();
            break;
        case MSG_AUTO_START_PLAY:
            startRealPlay();
            break;
        case 102: // 播放成功
            handlePlaySuccess(msg);
            break;
        case 103: // 播放失败
            handlePlayFail(msg.arg1, msg.arg2);
            break;
        case 107: // 录像开启成功
            handleRecordSuccess((String) msg.obj);
            break;
        case 108: // 录像开启失败
            handleRecordFail(msg.arg1);
            break;
        case MSG_SET_VEDIOMODE_SUCCESS:
            handleSetVedioModeSuccess();
            break;
        case MSG_SET_VEDIOMODE_FAIL:
            handleSetVedioModeFail(msg.arg1);
            break;
        case 124: // 云台操作失败
            handlePtzControlFail(msg);
            break;
        case 111: // 密码错误
            // For shared cameras (share status 1), the share-password path and a toast are used
            // instead of the owner's password handling.
            if (null != mCameraInfo && mCameraInfo.getShareStatus() == 1) {
                showSharePasswordError();
                Toast.makeText(mContext,  R.string.realplay_password_error_message3, Toast.LENGTH_SHORT).show() ;
            } else {
                handlePasswordError(R.string.realplay_password_error_title,
                        R.string.realplay_password_error_message3,
                        R.string.realplay_password_error_message1);
            }
            break;
        case 112: // 加密密码错误
            if (null != mCameraInfo && mCameraInfo.getShareStatus() == 1) {
                showSharePasswordError();
            } else {
                handlePasswordError(R.string.realplay_encrypt_password_error_title,
                        R.string.realplay_encrypt_password_error_message, 0);
            }
            break;
        case MSG_HIDE_PTZ_DIRECTION:
            handleHidePtzDirection(msg);
            break;
        case MSG_HIDE_PAGE_ANIM:
            hidePageAnim();
            // Only acts when a player exists. It stops playback and switches to the failure state.
            if (mEZPlayer != null) {

                if (mStatus != RealPlayStatus.STATUS_STOP) {
                    stopRealPlay();
                }
                setRealPlayFailUI(null);
            }
            break;
        case MSG_PREVIEW_START_PLAY:
            mRealPlayPreviewTv.setVisibility(View.GONE);
            // Resets the status to INIT so startRealPlay does not return early when a previous
            // attempt left START or PLAY.
            mStatus = EZRealPlayActivity.RealPlayStatus.STATUS_INIT;
            startRealPlay();
            break;
        default:
            break;
        }
        return false;
    }
    
    /** 处理隐藏云台消息 */
    private void handleHidePtzDirection(Message msg) {
        // Removes any pending hide message, then posts a new one 500 ms later with arg1 increased
        // by 1 until arg1 passes 2. Starting from 0, it posts with 1, 2 and 3, then stops,
        // covering 1.5 s.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            if (msg.arg1 <= 2) {
                Message message = new Message();
                message.what = MSG_HIDE_PTZ_DIRECTION;
                message.arg1 = msg.arg1 + 1;
                mHandler.sendMessageDelayed(message, 500);
            }
        }
    }

    /** 处理云台操作失败消息 */
    private void handlePtzControlFail(Message msg) {
        LogUtil.debugLog(TAG, "handlePtzControlFail:" + msg.arg1);

        // Maps the SDK's error code to a toast text. The grouped codes with an empty branch show
        // nothing, and unlisted codes fall back to the generic operation-failed text with the
        // code.
        switch (msg.arg1) {
            case 380500:
                Utils.showToast(this, R.string.camera_lens_too_busy, msg.arg1);
                break;
            case 380501:
            case 380509:
            case 380513:
            case 380515:
            case 380516:
            case 380517:
            case 380518:
                break;
            case 380502:
                Utils.showToast(this, R.string.ptz_control_timeout_cruise_track_failed, msg.arg1);
                break;
            case 380503:
                Utils.showToast(this, R.string.ptz_preset_invalid_position_failed, msg.arg1);
                break;
            case 380504:
                Utils.showToast(this, R.string.ptz_preset_current_position_failed, msg.arg1);
                break;
            case 380505:
                Utils.showToast(this, R.string.ptz_preset_sound_localization_failed, msg.arg1);
                break;
            case 380506:
                Utils.showToast(this, R.string.ptz_is_preseting, msg.arg1);
                break;
            case 380507:
                Utils.showToast(this, R.string.ptz_operation_too_frequently, msg.arg1);
                break;
            case 380508:
                Utils.showToast(this, R.string.ptz_operation_too_frequently, msg.arg1);
                break;
            case 380512:
                Utils.showToast(this, R.string.ptz_operation_too_frequently, msg.arg1);
                break;
            case 380510:
                Utils.showToast(this, R.string.ptz_preset_exceed_maxnum_failed, msg.arg1);
                break;
            case 380511:
                Utils.showToast(this, R.string.ptz_privacying_failed, msg.arg1);
                break;
            case 380514:
                Utils.showToast(this, R.string.ptz_mirroring_failed, msg.arg1);
                break;
            default:
                Utils.showToast(this, R.string.ptz_operation_failed, msg.arg1);
                break;
        }

    }

    /** 隐藏页面过渡动画 */
    private void hidePageAnim() {
        // Cancels a queued MSG_HIDE_PAGE_ANIM so it cannot later stop playback. This happens even
        // when no animation exists.
        mHandler.removeMessages(MSG_HIDE_PAGE_ANIM);
        if (null != mPageAnimDrawable) {

            if (mPageAnimDrawable.isRunning()) {
                mPageAnimDrawable.stop();
            }
            mPageAnimDrawable = null;
        }

    }

    private void handleGetCameraInfoSuccess() {
        LogUtil.infoLog(TAG, "handleGetCameraInfoSuccess");
        // Without a player, this message has no effect.
        if (null != mEZPlayer) {
            if (mStatus != RealPlayStatus.STATUS_STOP) {
                stopRealPlay();
            }
            setRealPlayFailUI(null);
        }

    }

    /** 处理清晰度设置成功消息 */
    private void handleSetVedioModeSuccess() {
        closeQualityPopupWindow();
        // Relabels item1 from the current mode. A mode that is none of the three leaves the label
        // unchanged.
        if (mCurrentQulityMode.equals(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD))
            item1.setText(R.string.quality_hd);
        else if (mCurrentQulityMode.equals(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED))
            item1.setText(R.string.quality_balanced);
        else if (mCurrentQulityMode.equals(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET))
            item1.setText(R.string.quality_flunet);

        // The dialog is dismissed inside try, so a missing or detached dialog cannot stop the
        // restart below.
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new level takes effect by restarting the stream. This runs only while playing, or when
        // a room click has forced PLAY.
        if (mStatus == RealPlayStatus.STATUS_PLAY) {
            stopRealPlay();
            startRealPlay();
        }

    }

    /** 处理清晰度设置失败消息 */
    private void handleSetVedioModeFail(int errorCode) {
        closeQualityPopupWindow();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showToast(EZRealPlayActivity.this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /** 处理录像开启成功消息 */
    private void handleRecordSuccess(String recordFilePath) {
        // Only camera-based playback records. The timer then counts and shows elapsed time
        // starting from 00:00.
        if (null != mCameraInfo) {
            mRecordFilePath = recordFilePath;
            mRealPlayRecordLy.setVisibility(View.VISIBLE);
            mRealPlayRecordTv.setText("00:00");
            mRecordSecond = 0;
            mIsRecording = true;

        }

    }

    /** 处理录像开启失败消息 */
    private void handleRecordFail(int errorCode) {
        Utils.showToast(EZRealPlayActivity.this, R.string.remoteplayback_record_fail, errorCode);
        if (null != mRecordFilePath) {
        }
    }

    /** 更新播放界面，每隔一秒执行 */
    private void updateRealPlayUI() {
        // Wraps the control-bar counter back to 0 when it reaches 5.
        if (mControlDisplaySec == 5) {
            mControlDisplaySec = 0;
        }

        if (null != mRecordFilePath) {
            updateRecordTime();
        }

    }

    /** 更新录像时间 */
    private void updateRecordTime() {
        // Toggling the icon on each one-second tick makes it blink while recording.
        if (mRealPlayRecordIv.getVisibility() == View.VISIBLE) {
            mRealPlayRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mRealPlayRecordIv.setVisibility(View.VISIBLE);
        }
        String recordTime;
        // Drops whole hours before formatting minutes and seconds. For example, 3725 s leaves 125
        // s, which gives minute 2 and second 5, shown as "02:05".
        int leftSecond = mRecordSecond % (60 * 60);
        int minitue = leftSecond / 60;
        int second = leftSecond % 60;
        recordTime = String.format("%02d:%02d", minitue, second);
        mRealPlayRecordTv.setText(recordTime);
    }

    /** 处理密码错误消息 */
    private void handlePasswordError(int title_resid, int msg1_resid, int msg2_resid) {
        // After stopRealPlay, the status is STOP, so with a camera set and the network up the
        // status moves to START. A later startRealPlay then returns at its first check until
        // something resets the status.
        stopRealPlay();
        setRealPlayStopUI();
        LogUtil.debugLog(TAG, "startRealPlay");
        if (null != mCameraInfo && mStatus != RealPlayStatus.STATUS_START && mStatus != RealPlayStatus.STATUS_PLAY) {
            // 判断当前网络状态是否可用
            if (!ConnectionDetector.isNetworkAvailable(EZRealPlayActivity.this)) {
                setRealPlayFailUI(getString(R.string.realplay_play_fail_becauseof_network));
                return;
            }
            mStatus = RealPlayStatus.STATUS_START;
        }
    }

    /** 处理播放成功信息 */
    private void handlePlaySuccess(Message msg){

        // Hides the loading view and records PLAY, which the room-button restart and the quality
        // restart both rely on.
        loadingview.setVisibility(View.GONE);
        mStatus = EZRealPlayActivity.RealPlayStatus.STATUS_PLAY;
        setRealPlaySuccessUI();
        return;

    }

    /** 处理播放失败消息 */
    private void handlePlayFail(int errorCode, int retryCount) {
        LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);
        hidePageAnim();
        // Stops the player and timer before choosing the failure text for the SDK code.
        stopRealPlay();
        updateRealPlayFailUI(errorCode);
    }

    /** 播放失败界面更新 */
    private void updateRealPlayFailUI(int errorCode) {
        String txt = null;
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        // Picks a message for the SDK's error code. The login group opens the SDK login page, and
        // the password group runs the password handlers; both return without touching the fail UI.
        // An empty text, as for 400011, leads to the stop UI instead.
        switch (errorCode) {
            case 2003:
            case 340404:
            case 380121:
            case 400003:
                txt = getString(R.string.realplay_fail_device_not_exist);
                if (null != mCameraInfo) {
                    // Resets the camera's share status to 0, which changes how later permission
                    // and password errors are worded.
                    mCameraInfo.setShareStatus(0);
                }
                break;
            case 2009:
                txt = getString(R.string.realplay_fail_connect_device);
                break;
            case 330005:
            case 330426:
            case 340005:
            case 340410:
            case 380045:
                txt = getString(R.string.remoteplayback_over_link);
                break;
            case 340454:
                txt = getString(R.string.realplay_share_time_over);
                break;
            case 340411:
                if (null != mCameraInfo && mCameraInfo.getShareStatus() == 1) {
                    txt = getString(R.string.realplay_share_no_permission);
                } else {
                    txt = getString(R.string.realplay_no_permission);
                }
                break;
            case 400011:
                txt = null;
                break;
            case 400028:
                txt = getString(R.string.device_password_is_null);
                break;
            case 330409:
            case 340409:
                txt = getString(R.string.realplay_set_fail_status);
                break;
            case 340544:
                txt = getString(R.string.realplay_play_no_video_source);
                break;
            case 120031:
                txt = "请在萤石客户端关闭终端绑定";
                break;
            case 10002:
            case 20004:
            case 10003:
            case 340412:
            case 380253:
            case 380128:
            {
                mEZOpenSDK.openLoginPage();
                return;
            }

            case 20005:
                SecureValidate.secureValidateDialog(EZRealPlayActivity.this,
                        EZRealPlayActivity.this);
                break;
            case 10011:
                // 提示用户启动萤石服务
                OpenYSService.openYSServiceDialog(EZRealPlayActivity.this,
                        EZRealPlayActivity.this);
                break;
            case 330001:
            case 330002:
                if (mCameraInfo != null && mCameraInfo.getShareStatus() == 1) {
                    showSharePasswordError();
                    return;
                } else {
                    handlePasswordError(R.string.realplay_password_error_title,
                            R.string.realplay_password_error_message3,
                            R.string.realplay_password_error_message1);
                    return;
                }
            default:
                // Unlisted codes get a generic play-failed tip built by the SDK utility, with the
                // code included.
                txt = Utils
                        .getErrorTip(EZRealPlayActivity.this, R.string.realplay_play_fail, errorCode);
                break;
        }
        if (!TextUtils.isEmpty(txt)) {
            setRealPlayFailUI(txt);
        } else {
            setRealPlayStopUI();
        }
    }

    /** 开始播放管理 */
    private void startUpdateTimer() {
        // Clears any earlier timer first, so repeated play successes never leave two timers
        // posting updates.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread. The record counter advances only when the
                // on-screen time string changes, so it follows the camera's time stamps rather
                // than the timer's ticks.
                if (null != mEZPlayer && null != mRecordFilePath) {
                    Calendar OSDTime = mEZPlayer.getOSDTime();
                    if (OSDTime != null) {
                        String playtime = Utils.OSD2Time(OSDTime);
                        if (!TextUtils.equals(playtime, mRecordTime)) {
                            mRecordSecond++;
                            mRecordTime = playtime;
                        }
                    }
                }
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        // Runs at once and then every 1000 ms. Each run posts one MSG_PLAY_UI_UPDATE for the main
        // thread.
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /** 停止更新播放界面管理 */
    private void stopUpdateTimer() {
        // Also drops updates that are already queued, so none run after the timer is cancelled.
        mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (null != mUpdateTimer) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if (null != mUpdateTimerTask) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /** 关闭pop */
    private void dismissPopWindow(PopupWindow popupWindow) {
        // Skips the dismiss while the screen is finishing and ignores any exception it throws.
        if (null != popupWindow && !isFinishing()) {

            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void showSharePasswordError() {
        // Shared cameras reuse the encrypt-password title with the share message and no second
        // message.
        handlePasswordError(R.string.realplay_encrypt_password_error_title,
                R.string.realplay_password_error_message4, 0);
    }

    /**
     * Holds the camera and device details found for the current camera id. The getters that read
     * mCameraInfoEx or mDeviceInfoEx need setCameraId to have stored them first, and the remaining
     * getters return fixed zeros.
     */
    private class StubPlayer {
        private DeviceInfoEx mDeviceInfoEx = null;
        private CameraInfoEx mCameraInfoEx = null;

        /**
         * Blocks the calling thread, which is the UI thread when reached from startRealPlay, until
         * the worker below has looked up and stored the camera and device info, or given up.
         */
        public void setCameraId(
                final String cameId) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Tries the SDK's cached camera first, then fetches the detail from the server
                    // and reads the cache again. If the fetch fails, the worker returns and the
                    // previous info stays stored.
                    String cameraId = Utils.getCameraId(cameId);
                    CameraInfoEx cameraInfoEx = CameraManager.getInstance()
                            .getAddedCameraById(cameraId);
                    if (cameraInfoEx == null) {
                        try {
                            CameraMgtCtrl.getCameraDetail(cameraId);
                            cameraInfoEx = CameraManager.getInstance().getAddedCameraById(
                                    cameraId);
                        } catch (BaseException e) {
                            e.printStackTrace();
                            LogUtil.infoLog(TAG, "startRealPlayTask:  Thread exist!");
                            return;
                        }
                    }
                    setCameraInfo(cameraInfoEx);
                    DeviceInfoEx deviceInfoEx = null;
                    try {
                        // A failed device lookup stores null device info. The camera info has
                        // already been set by then.
                        deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(
                                cameraInfoEx.getDeviceID());
                    } catch (InnerException e) {
                        e.printStackTrace();
                    }
                    setDeviceInfo(deviceInfoEx);
                }
            };

            Thread thread = new Thread(run);
            thread.start();// 启动线程

            // Waits for the worker to end, whichever way it ends. An interrupt ends the wait early
            // and is only logged.
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void setCameraInfo(
                CameraInfoEx cameraInfo) {
            mCameraInfoEx = cameraInfo;
        }

        public void setDeviceInfo(
                DeviceInfoEx deviceInfo) {
            mDeviceInfoEx = deviceInfo;
        }

        public void switchOperateTask(
                Handler handler, int status, int enType) {
        }

        public int getSupportSsl() {
            return 0;
        }

        public int getPrivacyStatus() {
            return 0;
        }

        public String getCapability() {
            return mCameraInfoEx.getCapability();
        }

        public int getSupportTalk() {
            return mDeviceInfoEx.getSupportTalk();
        }

        public long getStreamFlow() {
            return 0;
        }

        public int getSupportPtzLeftRight() {
            return mDeviceInfoEx.getSupportPtzLeftRight();
        }

        public int getVideoLevel() {
            return mCameraInfoEx.getVideoLevel();
        }

        public int getSupportPtzTopBottom() {
            return mDeviceInfoEx.getSupportPtzTopBottom();
        }

        public int getSupportPtzZoom() {
            return mDeviceInfoEx.getSupportPtzZoom();
        }
    }

    /**
     * Integer states for mStatus. STOP marks an explicit or failed stop, while PAUSE and
     * RECORD_PAUSE mark states that onResume restarts.
     */
    private class RealPlayStatus {

        private static final int STATUS_INIT = 0;

        private static final int STATUS_START = 1;

        private static final int STATUS_STOP = 2;

        private static final int STATUS_PLAY = 3;

        private static final int STATUS_PAUSE = 4;

        private static final int STATUS_RECORD_PAUSE = 5;
    }

    /** 获取播放状态 */
    public int getPlayStatus() {
        return mStatus;
    }

    @Override
    public void onSecureValidate(int result) {
        // A result of 0 from the validation dialog restarts playback. Any other result leaves the
        // screen stopped.
        if (result == 0) {
            startRealPlay();
        }
    }

    @Override
    public void onOpenYSService(int result) {
        if (result == 0) {
            startRealPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.item1:
            openQualityPopupWindow(v);
            break;
        case R.id.item2:
            // Resets the label first. onRecordBtnClick sets the stop label again only when
            // recording actually starts.
            item2.setText(R.string.record);
            onRecordBtnClick();
            break;
        case R.id.back:
            onBackPressed();
            break;
        case R.id.item3:
            // Flips the global sound flag, then applies it to the player and relabels item3.
            if (mLocalInfo.isSoundOpen()) {
                mLocalInfo.setSoundOpen(false);
            } else {
                mLocalInfo.setSoundOpen(true);
            }
            setRealPlaySound();
            break;
        
        default:
            break;
        }
    }

    /** 打开清晰度选项pop */
    private void openQualityPopupWindow(View anchor) {
        // Without a player, the popup does not open.
        if (mEZPlayer != null) {
            closeQualityPopupWindow();

            ViewGroup layoutView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.realplay_quality_items, null, true);

            // 高清
            Button qualityHdBtn = (Button) layoutView.findViewById(R.id.quality_hd_btn);
            qualityHdBtn.setOnClickListener(mOnPopWndClickListener);

            // 均衡
            Button qualityBalancedBtn = (Button) layoutView.findViewById(R.id.quality_balanced_btn);
            qualityBalancedBtn.setOnClickListener(mOnPopWndClickListener);

            // 流畅
            Button qualityFlunetBtn = (Button) layoutView.findViewById(R.id.quality_flunet_btn);
            qualityFlunetBtn.setOnClickListener(mOnPopWndClickListener);

            // Disables the button for the level the camera reports, so the current level cannot be
            // chosen again.
            if (mStub.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                qualityFlunetBtn.setEnabled(false);
            } else if (mStub.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED
                    .getVideoLevel()) {
                qualityBalancedBtn.setEnabled(false);
            } else if (mStub.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD
                    .getVideoLevel()) {
                qualityHdBtn.setEnabled(false);
            }
			String capability = mStub.getCapability();
			LogUtil.debugLog(TAG, "capability="+capability);
			// The capability string is read as dash-separated flags for fluent, balanced and HD,
			// in that order. A "0" hides that option: for example, "1-0-1" hides only the balanced
			// button. A non-numeric part leaves the remaining buttons as they are.
			String[] quality = capability.split("-");
			try {
				if(Integer.parseInt(quality[0]) == Integer.parseInt("0")){
					qualityFlunetBtn.setVisibility(View.GONE);
				}else{
					qualityFlunetBtn.setVisibility(View.VISIBLE);
				}
				if(Integer.parseInt(quality[1]) == Integer.parseInt("0")){
					qualityBalancedBtn.setVisibility(View.GONE);
				}else{
					qualityBalancedBtn.setVisibility(View.VISIBLE);
				}
				if(Integer.parseInt(quality[2]) == Integer.parseInt("0")){
					qualityHdBtn.setVisibility(View.GONE);
				}else{
					qualityHdBtn.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// A focusable popup sized to its content. Giving it a background drawable lets outside
			// touches and the back key dismiss it.
			mQualityPopupWindow = new PopupWindow(layoutView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LogUtil.infoLog(TAG, "KEYCODE_BACK DOWN");
                    // Nulls the field before calling close, so the dismiss callback does not try
                    // to dismiss the same popup a second time.
                    mQualityPopupWindow = null;
                    closeQualityPopupWindow();
                }
            });

            try {
                // Placed at the right edge of the window, shifted 90 dp horizontally and -18 dp
                // vertically. If showing fails, the field is cleared through
                // closeQualityPopupWindow.
                mQualityPopupWindow.showAtLocation(anchor, Gravity.RIGHT,Utils.dip2px(mContext, 90.0f), Utils.dip2px(mContext, -18.0f));
            } catch (Exception e) {
                e.printStackTrace();
                closeQualityPopupWindow();
            }
        }
    }

    /**
     * 清晰度选项pop消息响应
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_hd_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                    break;
                case R.id.quality_balanced_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;
                case R.id.quality_flunet_btn:
                    setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch sequence that reaches the detector toggles the bar of control buttons.
        if (ll_btnlist.getVisibility() == View.VISIBLE)
            ll_btnlist.setVisibility(View.INVISIBLE);
        else
            ll_btnlist.setVisibility(View.VISIBLE);

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        try {
            // Measures the total drag from the press point. A move starts once the dominant axis
            // passes a quarter of the screen: on a 1080 px wide screen the limit is 270, so a drag
            // 300 px right and 50 px down starts a right move.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            float x_limit = metric.widthPixels / 4;
            float y_limit = metric.heightPixels / 4;
            float x_abs = Math.abs(x);
            float y_abs = Math.abs(y);
            // Only one start command is sent per gesture. The flag is cleared, and the stop
            // command sent, on ACTION_UP in onTouchEvent.
            if (!stopScroll) {
                if (x_abs >= y_abs) {
                    if (x > x_limit || x < -x_limit) {
                        if (x > 0) {

                            // start right
                            stopScroll = true;
                            new mSlideThread(mCameraInfo.getCameraId(), EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART).start();

                        } else if (x <= 0) {
                            // start left
                            stopScroll = true;
                            new mSlideThread(mCameraInfo.getCameraId(), EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART).start();

                        }
                    }

                } else {
                    if (y > y_limit || y < -y_limit) {
                        if (y > 0) {
                            // start down
                            stopScroll = true;
                            new mSlideThread(mCameraInfo.getCameraId(), EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART).start();

                        } else if (y <= 0) {
                            // start up
                            stopScroll = true;
                            new mSlideThread(mCameraInfo.getCameraId(), EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART).start();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sends the stop for the direction the last slide thread recorded before the detector sees
        // the up event.
        if (event.getAction() == MotionEvent.ACTION_UP && stopScroll) {
            stopScroll = false;
            new mSlideThread(mCameraInfo.getCameraId(), mCurentScrollDirection, EZConstants.EZPTZAction.EZPTZActionSTOP).start();
        }
        return this.mGestureDetector.onTouchEvent(event);
    }

    /**
     * Sends one pan/tilt command off the main thread, because the SDK call goes over the network.
     * It records the command as the current direction before sending it.
     */
    private class mSlideThread extends Thread {
        String cameraid;
        EZConstants.EZPTZCommand cmd;
        EZConstants.EZPTZAction action;

        public mSlideThread(String cameraid, EZConstants.EZPTZCommand cmd, EZConstants.EZPTZAction action) {
            super();
            this.cameraid = cameraid;
            this.cmd = cmd;
            this.action = action;
        }

        @Override
        public void run() {
            super.run();
            mCurentScrollDirection = cmd;
            mEZOpenSDK.controlPTZ(cameraid, cmd, action, speed);
        }
    }
    
    /**
     * Searches the rooms' UPnP devices in Constants.CURRENT_ROOM against the media engine's list
     * and returns a new Device for the first match, or null when none matches. A device with a
     * role is matched by its role against the numeric id, and one with role -1 is matched by its
     * address. UPNPDevicearry must already be set.
     */
    private Device findUPNPDevice(){
        
        Device currentUPNPDevice = new Device();
       boolean isfindDeviceRole = false;
        for (DeviceAdvance temp : Constants.CURRENT_ROOM.UpnpDeviceList){

            for (Object tempupnp : UPNPDevicearry){
          
                UPNPDevice upnudevice = (UPNPDevice) tempupnp;
                if (temp.m_device.getDeviceRole()!=-1){
                    try {
                        // For example, role 5 matches an entry with id "5". Ids that do not parse
                        // as numbers are skipped, and the search moves to the next entry.
                        if (temp.m_device.getDeviceRole() == (int) Long.parseLong(upnudevice.getId())){
                            currentUPNPDevice.setDeviceAddr(null);
                            currentUPNPDevice.setDeviceRole(temp.m_device.getDeviceRole());
                          isfindDeviceRole = true;
                       break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    if (temp.m_device.getDeviceAddr() != null && !temp.m_device.getDeviceAddr().isEmpty()){
                        if (temp.m_device.getDeviceAddr().equals(upnudevice.getId()) ){
                            currentUPNPDevice.setDeviceAddr(temp.m_device.getDeviceAddr());
                       isfindDeviceRole = true;  
                      break;
                       }
                    }
                }
            }
            if (isfindDeviceRole){
                break;
            }
        }
        if ( isfindDeviceRole == false)
        {
            currentUPNPDevice = null;
        }
        return currentUPNPDevice;
    }
    
    @Override
    public void onConnectStateChange(MediaServerConnectState state) {
        
    }

    @Override
    public void onMessageReceive(MessageEventArg eventArg) {
        String uploadreqMessage;
        // This screen stays the media engine's listener after onDestroy has dropped mHandler; a
        // late reply is left alone there, or it would end the engine's receiving thread.
        if (mHandler == null)
            return;
        // Called on the engine's thread. Each reply is repackaged as a handler message, and its
        // payload object is the default msg.obj.
        Message msg = mHandler.obtainMessage();
        msg.obj = eventArg.messageBound.getObject();
        switch (eventArg.messageBound.getMessageType())
        {
            case loadDeviceList:

                msg.what = MEDIA_STATE_LOAD_DEVICE_LIST;
                mHandler.sendMessage(msg); 
                break;
                        case uploadreq:
                            uploadreqMessage = eventArg.messageBound.getReceiveMessage().getMessage();
                            String uploadreqState = null;
                            String uploadreqURL = null;
                            // 匹配状态：ok|busy|oversize
                            String regex = "<STATE>(\\w+)</STATE>";
                            Pattern pState = Pattern.compile(regex);
                            Matcher mState = pState.matcher(uploadreqMessage);
                            // If the reply has several STATE tags, the last one wins. With no tag,
                            // the state stays null and the request is reported as failed.
                            while (mState.find()) {
                                uploadreqState = mState.group(1);
                            }

                            if (uploadreqState == null) {
                                msg.what = MUSIC_UPLOAD_FILE_STATE_FAIL ;
                                msg.obj = null ;
                                
                            } else if (uploadreqState.equals("ok")) {

                                msg.what = MUSIC_UPLOAD_FILE_STATE_OK ;
                                // The greedy pattern captures everything from the first <URL> to
                                // the last </URL>. With a single tag, that is just the URL text.
                                regex = "<URL>([\\s\\S]+)</URL>";
                                Pattern pURL = Pattern.compile(regex);
                                Matcher mURL = pURL.matcher(uploadreqMessage);
  
                                 
                                while (mURL.find()) {
                                    
                                    uploadreqURL = mURL.group(1);
                                  
                                }
                                // Outside the home network, with IpFlag set, the success is routed
                                // to the control-engine upload path instead of the HTTP upload.
                                if (!EngineConstants.isInHome){
                                    if (EngineConstants.IpFlag) {
                                        msg.what = MUSIC_UPLOAD_FILE_STATE_OK_OUT ;
                                    }
                                    }
                                msg.obj = uploadreqURL ;
                            } else {
                                msg.what = MUSIC_UPLOAD_FILE_STATE_FAIL ;
                                msg.obj = uploadreqState ;

                            }
                            mHandler.sendMessage(msg); 
                            break;
    
        
        default:
            
            break;
        }
    }
    
    /**
     * 录像 */
    private void onRecordBtnClick() {
        mControlDisplaySec = 0;
        if (mIsRecording) {// 录像，则停止录像
            stopRealPlayRecord();

        } else {// 不在录像，则开启录像
            if (!SDCardUtil.isSDCardUseable()) {
                Utils.showToast(this, R.string.remoteplayback_SDCard_disable_use);
                return;
            }
            if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
                Utils.showToast(this, R.string.remoteplayback_record_fail_for_memory);
                return;
            }
            if (null != mEZPlayer) {
                Thread thr = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Grabs the current frame, saves it as a thumbnail, and asks the media
                        // scanner to index the thumbnail and capture paths. The bitmap is recycled
                        // whatever happens.
                        Bitmap bmp = mEZPlayer.capturePicture();
                        if (null != bmp) {
                            try {
                                String path = EZUtils.generateCaptureFilePath(
                                        mLocalInfo.getFilePath(), mCameraInfo.getCameraId(),
                                        mCameraInfo.getDeviceSerial());
                                String thumnailPath = EZUtils.generateThumbnailFilePath(path);

                                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(thumnailPath)) {
                                    return;
                                }
                                path = path + ".jpg";
                                thumnailPath = thumnailPath + ".jpg";
                                EZUtils.saveCapturePictrue(null, thumnailPath, bmp);
                                MediaScanner mMediaScanner = new MediaScanner(EZRealPlayActivity.this);
                                mMediaScanner.scanFile(thumnailPath, "jpg");
                                mMediaScanner.scanFile(path, "jpg");
                                mMediaScanner.scanFile(path, "mp4");
                            } catch (InnerException e) {
                                e.printStackTrace();
                            } finally {
                                bmp.recycle();
                            }

                        }
                    }
                };

                thr.start();

                mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                mEZPlayer.startLocalRecord(mLocalRecordCb);
                item2.setText(R.string.stop_record);
            }
        }
    }

    private void stopRealPlayRecord() {
        // Does nothing unless a player exists and a recording is active, so repeated stop calls
        // are harmless.
        if (null != mEZPlayer && mIsRecording) {
            Toast.makeText(this,getResources().getString(R.string.already_saved_to_volume), Toast.LENGTH_SHORT).show() ;
            mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
            mEZPlayer.stopLocalRecord();
            // the next recording starts a file of its own
            if (mOs != null) {
                try {
                    mOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOs = null;
            }

            // Hides the recording indicator and clears the flag. After that, the timer's tick no
            // longer counts through mIsRecording.
            mRealPlayRecordLy.setVisibility(View.GONE);
            mIsRecording = false;
        }
    }

	/**
	 * Set by handleRecordSuccess and cleared by stopRealPlayRecord. It decides whether the record
	 * button starts or stops.
	 */
	private boolean mIsRecording = false;
	/**
	 * Opened lazily by the first data callback of a recording and closed and nulled on stop.
	 */
	FileOutputStream mOs;
	/** 本地录像数据写入文件 */
	private StreamConvertCB.OutputDataCB mLocalRecordCb = new StreamConvertCB.OutputDataCB() {
		@Override
		public void onOutputData(byte[] arg0, int arg1, int arg2, byte[] arg3) {
			// The first chunk of a recording creates the directory and a file named from the year,
			// month, day, 12-hour-clock hour, minute and second joined without padding.
			if (mOs == null) {
				Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
				int year = ca.get(Calendar.YEAR); // 获取年份
				int month = ca.get(Calendar.MONTH) + 1; // 获取月份
				int day = ca.get(Calendar.DATE); // 获取日
				int minute = ca.get(Calendar.MINUTE); // 分
				int hour = ca.get(Calendar.HOUR);
				int second = ca.get(Calendar.SECOND); // 秒
				File file =new File(android.os.Environment.getExternalStorageDirectory().getPath()+Constants.EzvizVideoPath);
				if(!file.exists()){
					file.mkdirs();
				}
				String time = "" + year + month + day + hour + minute
						+ second + ".mp4";
				File f = new File(android.os.Environment.getExternalStorageDirectory().getPath()+Constants.EzvizVideoPath+time);
				try {
					mOs = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			try {
				// Writes arg1 bytes of arg0 starting at offset 0. The other two arguments are not
				// read.
				mOs.write(arg0, 0, arg1);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created in initData from the application context. It plays the record sound when recording
	 * starts and stops.
	 */
	private AudioPlayUtil mAudioPlayUtil = null;
}
