/*
 * Binds a scene to a press reported by a device, in a stepped flow that swaps layouts inside one
 * activity. After the intro screen, step 1 waits for hardware. HomeService.homeControlEngine
 * delivers onOnOffSwitchControlNoticeReq while the activity is resumed, and the notice is
 * forwarded to mHandler only during step 1. The handler looks up the device and any existing
 * association for that control code, then shows step 2 with the current scene and press type. The
 * user picks from scenes loaded in initData and sends SceneDeviceAssociateSet. A successful reply
 * updates or inserts the local association row and moves to step 3, which can restart at step 1 or
 * finish.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DeviceInfoAssociateSceneSetRsp;
import com.tordavia.home.comm.msg.DeviceParameterSetRsp;
import com.tordavia.home.comm.msg.DeviceRoleQueryRsp;
import com.tordavia.home.comm.msg.OnOffSwitchControlNoticeReq;
import com.tordavia.home.comm.msg.SceneDeviceAssociateSetRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.SceneDeviceAssociateDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.db.model.Sence;
import com.tordavia.home.homeengine.model.event.SceneDeviceAssociateListener;
import com.syderix.youwu.service.HomeService;

import java.util.List;

public class SettingSubFourKeyZigbeeRCEActivity extends Activity implements View.OnClickListener, SceneDeviceAssociateListener {
    private static final String TAG = "SettingSubFourKeyZigbeeRCEActivity";

 	/**
 	 * Only devices of this type advance to step 2. Notices from other device types leave the
 	 * screen on step 1.
 	 */
 	private final static int DEVICE_TYPE_FORKEY_ZIGBEERCE = 4106;

    private Context mContext;
    // 待操作设备address
    private String mDeviceAddr;
    // 待操作设备port
    private String mDevicePort;
    private List<Sence> mScenceList;
    /**
     * 0 is the intro, 1 waits for a press, 2 chooses a scene and 3 confirms. Press notices are
     * accepted only at 1.
     */
    private int mCurrentStep = 0;
    private Button next1;
    private RelativeLayout setting_layout1_step2;
    private TextView mSceneName;
    private Button step2_next;
    // 待绑定设备
    private Device mDevice;
    private String mstrSceneName;
    private String mSceneID;
    /**
     * Control code of the press being bound. A value equal to SHORT_PRESS is labelled short press
     * and any other value long press. It is also sent as the association type byte.
     */
    private int mAssociateType;
    /**
     * Parallel to mScenceList: index i in each refers to the same scene, which the picker dialog
     * relies on.
     */
    private String[] mListSceneName;

    /**
     * Values for the what field of messages posted to mHandler, which moves engine callbacks onto
     * the main thread.
     */
    private final static int MSG_OnOffSwitchControlNoticeReq = 0;
    private final static int SHORT_PRESS = 0x21;
    private final static int MSG_ERROR = 1;
    private final static int MSG_UPDATE_SceneDeviceAssociate = 2;

    @Override    
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_setting_sub_fourkeyzigbeerec);
         mContext = getApplicationContext();
         initBackAndTitle();
         next1 = (Button) findViewById(R.id.next1);
         next1.setOnClickListener(this);
         initData();
    }

    /**
     * Scenes are loaded once in onCreate. An empty list gives an empty picker, and mSceneID then
     * stays unset unless an association already exists.
     */
    private void initData(){
        SenceDao senceDao = new SenceDao(mContext);
        mScenceList = senceDao.getAllSence();
        mListSceneName = new String[mScenceList.size()];
        for(int i=0; i<mScenceList.size(); i++){
        	mListSceneName[i] = mScenceList.get(i).getCtrlOrLnglnkDevName();
        }
    }

    private void initBackAndTitle(){
        ImageView imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        TextView txtwithback = (TextView) findViewById(R.id.txtwithback);
        TextView txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        imgBtnBack.setVisibility(View.VISIBLE);
        txtwithback.setVisibility(View.VISIBLE);
        txtViewcenter.setVisibility(View.VISIBLE);
        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);
        txtwithback.setText(R.string.back);
        txtwithback.setTextColor(getResources().getColor(R.color.white));
        txtViewcenter.setTextColor(getResources().getColor(R.color.white));
        txtViewcenter.setText(R.string.setting_zigbee_rce_set);
    }

    private void toStep1(){
        mCurrentStep = 1;
        setContentView(R.layout.activity_setting_sub_fourkeyzigbeerec_step1);
        initBackAndTitle();
    }

    /**
     * The step 2 views are kept in fields so the scene picker can update mSceneName after the
     * layout is shown.
     */
    private void toStep2(String scenename, boolean isShortPress){
        mCurrentStep = 2;
        setContentView(R.layout.activity_setting_sub_fourkeyzigbeerec_step2);
        initBackAndTitle();
        step2_next = (Button)findViewById(R.id.step2_next);
        mSceneName = (TextView)findViewById(R.id.scence_name);
        TextView operation_type = (TextView)findViewById(R.id.operation_type);
        setting_layout1_step2 = (RelativeLayout)findViewById(R.id.setting_layout1_step2);
        setting_layout1_step2.setOnClickListener(this);
        step2_next.setOnClickListener(this);
        mstrSceneName = scenename;
        mSceneName.setText(mstrSceneName);
        operation_type.setText(isShortPress ? R.string.ShortPress : R.string.LongPress);
    }

    private void toStep3(){
        mCurrentStep = 3;
        Toast.makeText(mContext, getString(R.string.device_setting_ok), Toast.LENGTH_SHORT).show();
        setContentView(R.layout.activity_setting_sub_fourkeyzigbeerec_step3);
        initBackAndTitle();
        RelativeLayout setting_layout1_step3 = (RelativeLayout)findViewById(R.id.setting_layout1_step3);
        TextView tips = (TextView)findViewById(R.id.tips);
        Button finish = (Button)findViewById(R.id.finish);
        // The tip reads text1, then the scene name, "_", the press label and text2. For example, a
        // short press bound to a scene shows text1 + name + "_" + short label + text2.
        String s = mAssociateType == SHORT_PRESS ? getString(R.string.ShortPress) : getString(R.string.LongPress)+",";
        tips.setText(mContext.getString(R.string.scene_association_panel_step3_text1) + mstrSceneName + "_" + s
                + mContext.getString(R.string.scene_association_panel_step3_text2));
        setting_layout1_step3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Returning to step 1 accepts press notices again, so another press can be bound.
                toStep1();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.imgBtnBack:
        case R.id.txtwithback:
            finish();
            break;
        case R.id.next1:
            toStep1();
            break;
        case R.id.setting_layout1_step2:
            mShowScenPanlDialog();
            break;
        case R.id.step2_next:
            // Nothing is sent until a scene is chosen or already associated. mDevicePort was
            // stored as text and is parsed back to int here.
            if(!TextUtils.isEmpty(mSceneID)){
                HomeService.homeControlEngine.SceneDeviceAssociateSet(mDeviceAddr,
                        Integer.parseInt(mDevicePort), mSceneID, (byte) mAssociateType);
            }
            else{
                Toast.makeText(mContext, R.string.related_scene_empty, Toast.LENGTH_SHORT).show();
            }

            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so notices and replies
        // reach this activity only while it is in the foreground.
        HomeService.homeControlEngine.setSceneDeviceAssociateListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeService.homeControlEngine.setSceneDeviceAssociateListener(null);
    }

    private void mShowScenPanlDialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(mListSceneName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both parallel lists. Setting mSceneID is what lets step2_next send
                // the request.
                mSceneID = mScenceList.get(which).getSceneID();
                mstrSceneName = mListSceneName[which];
                mSceneName.setText(mstrSceneName);
            }
        }).create().show();
    }

    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_OnOffSwitchControlNoticeReq: {
                    OnOffSwitchControlNoticeReq m_onOffSwitchControlNoticeReq = (OnOffSwitchControlNoticeReq) msg.obj;
                    mDeviceAddr = m_onOffSwitchControlNoticeReq.getDeviceAddr();
                    mDevicePort = m_onOffSwitchControlNoticeReq.getDevicePort() + "";
                    // The device found here is reused when the success reply updates the
                    // association table.
                    mDevice = DeviceDao.findByAddrAndPort(mDeviceAddr, mDevicePort);

                    // 判断该设备是否已经有关联情况
                    SceneDeviceAssociate sceneDeviceAssociate = SceneDeviceAssociateDao.findByDeviceID(mDevice.getDeviceID(), m_onOffSwitchControlNoticeReq.getControlCode()) ;
                    // Taken from the same notice used for the lookup, so the association row and
                    // the later request use the same control code.
                    mAssociateType = m_onOffSwitchControlNoticeReq.getControlCode();

                    SenceDao senceDao = new SenceDao(mContext);

                    if (sceneDeviceAssociate != null) {
                        mSceneID = sceneDeviceAssociate.getSceneID();
                        Sence scene = senceDao.findSceneBySceneID(mSceneID);
                        // A missing scene row shows an empty name, just as when there is no
                        // association.
                        String AssSceneName = scene != null ? scene.getCtrlOrLnglnkDevName() : "";
                        if (mDevice.getDeviceType() == DEVICE_TYPE_FORKEY_ZIGBEERCE) {
                            if (mAssociateType == SHORT_PRESS) {
                                toStep2(AssSceneName, true);
                            }else{
                                toStep2(AssSceneName,false);
                            }
                        }
                    }else{
                        // Cleared so a scene chosen for an earlier press is not sent for this one.
                        // The user must pick again.
                        mSceneID = null;
                        if (mDevice.getDeviceType() == DEVICE_TYPE_FORKEY_ZIGBEERCE) {
                            if (mAssociateType == SHORT_PRESS) {
                                toStep2("",true);
                            }else{
                                toStep2("",false);
                            }
                        }
                    }
                    break;
                }

                case MSG_ERROR:
                    // A failed reply leaves the screen on step 2, so the user can press next
                    // again.
                    break;
                case MSG_UPDATE_SceneDeviceAssociate:
                    //更新本地数据库——联动关联表
                    if (SceneDeviceAssociateDao.findByDeviceID(mDevice.getDeviceID(), mAssociateType) != null)
                        SceneDeviceAssociateDao.updateSceneDeviceAssociateTable(mSceneID, mDevice.getDeviceID()+"", mAssociateType);
                    else
                        SceneDeviceAssociateDao.addSceneDeviceAssociateTable(mSceneID, mDevice.getDeviceID()+"", 4294967295L, mAssociateType);
                    toStep3();

                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onOnOffSwitchControlNoticeReq(OnOffSwitchControlNoticeReq m_onOffSwitchControlNoticeReq) {
        // Notices outside step 1 are dropped, so a press during step 2 or 3 cannot replace the
        // device being bound.
        if(mCurrentStep == 1){
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_OnOffSwitchControlNoticeReq;
            msg.obj = m_onOffSwitchControlNoticeReq;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceRoleSetRsp(DeviceRoleQueryRsp m_deviceRoleRsp) {
    }

    @Override
    public void onDeviceInfoAssoicateSceneSetRsp(DeviceInfoAssociateSceneSetRsp m_deviceInfoAssociateSceneSetRsp) {
    }

    @Override
    public void onSceneDeviceAssociateSetRsp(SceneDeviceAssociateSetRsp m_sceneDeviceAssociateSetRsp) {
        // Any non-zero result code is treated as failure.
        if (m_sceneDeviceAssociateSetRsp.getResultCode() != 0) {
            mHandler.sendEmptyMessage(MSG_ERROR);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_UPDATE_SceneDeviceAssociate;
            msg.obj = m_sceneDeviceAssociateSetRsp;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceParameterSetRsp(DeviceParameterSetRsp m_deviceParameterSetRsp) {
    }
}
