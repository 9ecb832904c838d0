/*
 * Finishes adding one RGB light: it shows the light's name and its stored linked-device name, lets
 * the user rename it, and on 'next' drives a chain of requests through
 * HomeService.homeControlEngine. Engine callbacks arrive through OnDeviceAddRspListener while the
 * activity is resumed. They are posted to mHandler, so database writes and view changes run on the
 * thread that owns the handler. With no local record, the chain is network join, device add,
 * store, then group association. With a record, it is an online query, falling back to a join
 * after 5 s, then group association. A 40 s timeout or a successful association ends the wait
 * dialog, and success swaps to the finish screen.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DeviceAddRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.OnLineStatusQueryRsp;
import com.tordavia.home.comm.msg.ZgDevJoinNwkSuccessNotifySyntax;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.GroupDeviceAssociateTableDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.event.OnDeviceAddRspListener;
import com.syderix.youwu.service.HomeService;

public class SettingSubRgbLightAdd2 extends Activity implements
        View.OnClickListener,OnDeviceAddRspListener {
    private static final String TAG="SettingSubRgbLightAdd3";
    /**
     * Message codes for mHandler. The first four carry an engine response in msg.obj; the last two
     * are timeouts posted by the 'next' click.
     */
    private static final int UPDATE_UI_DEVICEADDRSP=0;
    private static final int UPDATE_UI_ZgDevJoinNwkSuccessNotifySyntax=1;
    private static final int UPDATE_UI_GROUPASSOCIATEDEVICERSP=2;
    private static final int UPDATE_UI_ONLINESTATUSQUERYRSP=3;
    private static final int ONLINE_REQUEST_TIMEOUT=4;
    private static final int REQUEST_TIMEOUT=5;
    TextView txtwithback,txtViewcenter;
    ImageButton imgBtnBack;
    Button next;
    TextView tips4,add_again,finish_add;
    TextView texvview2,texvview4;
    RelativeLayout column2;
    DeviceDao devicedao;
    String mDeviceName,mLocation,mDeviceAddr;
    int mGroupID;
    ProgressDialog mPDialog;
    private boolean flag=true;
    /**
     * Created during construction, so it dispatches on the main thread's looper; each engine
     * callback below only posts here, and all the work happens in handleMessage.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case UPDATE_UI_DEVICEADDRSP:
                    DeviceAddRsp rsp= (DeviceAddRsp) msg.obj;
                    // An existing record for this address under port 6010000 means the device is
                    // already stored, and then no association request is sent from this branch.
                    Device device=devicedao.findByAddrAndPort(rsp.getDeviceAddr(), "6010000");
                    if(device==null){
                        String devicerole;
                        // A role of -1 is stored as 4294967295, the same 32 bits read as unsigned.
                        if (rsp.getDeviceRole() == -1) {
                            devicerole = "4294967295";
                        } else {
                            devicerole = String.valueOf(rsp.getDeviceRole());
                        }
                        devicedao.addDeviceInfo("" + rsp.getDeviceID(),
                                rsp.getDeviceAddr(), ""
                                        + rsp.getDevicePort(), devicerole,
                                rsp.getDeviceName(), "" + rsp.getDeviceType(),
                                "" + rsp.getAppAttr(), rsp.getFloor(),
                                rsp.getLocation(), rsp.getNumber(), ""
                                        + rsp.getIsIRLearn(), rsp.getCtrlOrLnglnkDevName(),
                                "255", "1", "1");
                        Log.i(TAG, "设备添加响应- 执行 -发送分组关联设备请求");
                        // The stored record is what onCreate and the 'next' click find on a later
                        // attempt, sending that attempt down the online-status path.
                        HomeService.homeControlEngine.GroupAssociateDeviceReq(1, mGroupID, rsp.getDeviceID(), 0);
                    }
                    break;
                case UPDATE_UI_ZgDevJoinNwkSuccessNotifySyntax:
                    ZgDevJoinNwkSuccessNotifySyntax zrsp= (ZgDevJoinNwkSuccessNotifySyntax) msg.obj;
                    // The device add request is sent only while no record exists for the announced
                    // address and port.
                    Device device2=devicedao.findByAddrAndPort(zrsp.getDeviceAddr(),zrsp.getDevicePort()+"");
                    if(device2==null){
                        Log.i(TAG, "zigbee加网成功通知- 执行- 设备添加请求"+mDeviceName);
                        // The address gets the ':10' suffix and port 6010000, the same key that
                        // onCreate and the 'next' click look up. The possibly renamed mDeviceName
                        // is sent as the name.
                        HomeService.homeControlEngine.DeviceAddReq(0,
                                mDeviceAddr + ":10", 6010000, -1, mDeviceName, 0x1009, 0,
                                "楼层1", mLocation, "0", 0, mDeviceName, 0, "1", 1);
                    }
                    break;
                case UPDATE_UI_GROUPASSOCIATEDEVICERSP:
                    // Responses are posted with a 1 s delay. Removing the pending ones means that
                    // when several arrive within that second, only the first is handled.
                    mHandler.removeMessages(UPDATE_UI_GROUPASSOCIATEDEVICERSP);
                    GroupAssociateDeviceRsp grsp=(GroupAssociateDeviceRsp) msg.obj;
                    // Only result code 0 counts as success; any other code leaves the dialog up
                    // until REQUEST_TIMEOUT fires.
                    if(grsp.getResultCode()==0){
                        Log.i(TAG, "分组关联设备响应 - 添加设备成功");
                        GroupDeviceAssociateTableDao gdatable=new GroupDeviceAssociateTableDao();
                        gdatable.add(grsp.getGroupID(),grsp.getDeviceID());
                        mPDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "设备添加成功", Toast.LENGTH_SHORT).show();
                        nextStep(grsp.getGroupID(), grsp.getDeviceID());
                        // The 40 s timeout is cancelled only on success, so a failed association
                        // still ends with the timeout toast.
                        mHandler.removeMessages(REQUEST_TIMEOUT);
                    }
                    break;
                case UPDATE_UI_ONLINESTATUSQUERYRSP:
                    OnLineStatusQueryRsp orsp=(OnLineStatusQueryRsp) msg.obj;
                    if(orsp.getResultCode()==0){
                        Log.i(TAG,"在线状态查询响应 发送- 分组关联设备请求");
                        // Cancels the 5 s fallback so that no join request follows a successful
                        // status reply; a non-zero result leaves the fallback pending.
                        mHandler.removeMessages(ONLINE_REQUEST_TIMEOUT);
                        Device device3=devicedao.findByAddrAndPort(orsp.getDeviceAddr(),orsp.getDevicePort()+"");
                        HomeService.homeControlEngine.GroupAssociateDeviceReq(1, mGroupID, device3.getDeviceID(), 0);
                    }
                    break;
                // No online reply came within 5 s, so a join is requested instead, which leads
                // back through the join notice and the add path.
                case ONLINE_REQUEST_TIMEOUT:
                    Log.i(TAG,"在线状态请求超时 发送- zigbee长地址入网请求");
                    HomeService.homeControlEngine.ZgDevLongAddrJoinNwkReq(mDeviceAddr);
                    break;
                case REQUEST_TIMEOUT:
                    // The dialog is dismissed, but pending requests are not cancelled, and
                    // responses that still arrive are handled as usual.
                    mPDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.requset_timeout, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivitys.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting_sub_rgblight_add3);
        next = (Button) findViewById(R.id.next);
        texvview2 = (TextView) findViewById(R.id.texvview2);
        texvview4 = (TextView) findViewById(R.id.texvview4);
        column2 = (RelativeLayout) findViewById(R.id.column2);
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        devicedao=new DeviceDao();
        next.setOnClickListener(this);
        column2.setOnClickListener(this);
        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);
        txtViewcenter.setText(R.string.rgblight_add_guide);
        txtViewcenter.setTextColor(Color.WHITE);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtwithback.setText(R.string.back);
        txtwithback.setVisibility(View.VISIBLE);
        // Extras come from SettingSubRgbLightAdd1: its group name and location, the entered
        // 16-character code as deviceaddr, and the group id, which is 0 if missing.
        Intent i=getIntent();
        mDeviceName=i.getStringExtra("name");
        mLocation=i.getStringExtra("location");
        mDeviceAddr=i.getStringExtra("deviceaddr");
        mGroupID=i.getIntExtra("groupid",0);
        texvview2.setText(mDeviceName);
        // A light added before is found under the code plus ':10' and port 6010000, and its
        // linked-device name is then shown.
        Device device=devicedao.findByAddrAndPort(mDeviceAddr + ":10", 6010000 + "");
        if (device != null) {
            texvview4.setText(device.getCtrlOrLnglnkDevName());
        }
    }

    /**
     * Swaps to the finish screen, so views are looked up again. texvview2 and texvview4 still hold
     * the views of the old layout and supply their text.
     */
    private void nextStep(final int groupid, final int deviceid) {
        setContentView(R.layout.activity_setting_sub_rgblight_add4);
        tips4 = (TextView) findViewById(R.id.tips4);
        add_again = (TextView) findViewById(R.id.add_again);
        finish_add = (Button) findViewById(R.id.finish_add);
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        txtwithback.setOnClickListener(this);
        imgBtnBack.setOnClickListener(this);
        txtViewcenter.setText(R.string.rgblight_add_guide);
        txtViewcenter.setTextColor(Color.WHITE);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtwithback.setText(R.string.back);
        txtwithback.setVisibility(View.VISIBLE);
        add_again.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // RESULT_OK tells SettingSubRgbLightAdd1 to reopen the scanner for another light.
                setResult(RESULT_OK);
                finish();
            }
        });
        finish_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ExitActivitys.getInstance().exit();
                ExitActivitys.getInstance().exit();
                ExitActivitys.getInstance().exit();
            }
        });
        // The format argument joins the two old labels, e.g. 'A' and 'B' give 'A-B'.
        tips4.setText(getString(R.string.setting_rgblight_add2_title2,
                texvview2.getText() + "-" + texvview4.getText()));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set here and cleared in onPause.
        HomeService.homeControlEngine.setOnDeviceAddRspListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeService.homeControlEngine.setOnDeviceAddRspListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                finish();
                break;
            case R.id.next:
                // The local record decides the path: without one the device must join the network
                // first; with one only its online status and group link are needed.
                Device device=devicedao.findByAddrAndPort(mDeviceAddr + ":10", 6010000 + "");
                if (device==null) {
                    Log.i(TAG, "本地数据库不存在记录发送 - ZigBee设备长地址入网请求");
                    HomeService.homeControlEngine
                            .ZgDevLongAddrJoinNwkReq(mDeviceAddr);
                    flag=true;
                } else {
                    HomeService.homeControlEngine.OnLineStatusQueryReq(mDeviceAddr + ":10", 6010000, 0x1009);
                    Log.i(TAG, "本地数据库存在记录发送 - 在线状态查询请求");
                    // Fallback: if no online reply cancels this within 5 s, a join request is
                    // sent.
                    Message msg1=mHandler.obtainMessage();
                    msg1.what=ONLINE_REQUEST_TIMEOUT;
                    mHandler.sendMessageDelayed(msg1, 5*1000);
                }
                // Overall 40 s limit for either path. The progress dialog cannot be cancelled, so
                // only this timeout or success removes it.
                Message msg2=mHandler.obtainMessage();
                msg2.what=REQUEST_TIMEOUT;
                mHandler.sendMessageDelayed(msg2, 40*1000);
                mPDialog=new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
                mPDialog.setMessage(getString(R.string.inprogress_set));
                mPDialog.setCancelable(false);
                mPDialog.show();
                break;
            case R.id.column2:
                // The entered name replaces mDeviceName, which the device add request uses, and is
                // shown in texvview4; cancel leaves both as they were.
                final EditText edit = new EditText(this);
                new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(R.string.input_smart_rgblight_name)
                        .setView(edit)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDeviceName = edit
                                        .getText().toString();
                                texvview4
                                        .setText(mDeviceName);
                            }
                        }).setNegativeButton(android.R.string.cancel, null).create().show();
                break;
        }
    }
    @Override
    public void onDeviceAddRsp(DeviceAddRsp rsp) {
        Message msg=mHandler.obtainMessage();
        msg.what=UPDATE_UI_DEVICEADDRSP;
        msg.obj=rsp;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onLineStatusQueryRsp(OnLineStatusQueryRsp rsp) {
        Message msg=mHandler.obtainMessage();
        msg.what=UPDATE_UI_ONLINESTATUSQUERYRSP;
        msg.obj=rsp;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onGroupAssociateDeviceRsp(GroupAssociateDeviceRsp rsp) {
        Message msg=mHandler.obtainMessage();
        msg.what=UPDATE_UI_GROUPASSOCIATEDEVICERSP;
        msg.obj=rsp;
        // Delayed by 1 s, unlike the other callbacks; the handler then drops any duplicates still
        // queued.
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onZgDevJoinNwkSuccessNotifySyntax(ZgDevJoinNwkSuccessNotifySyntax rsp) {
        Message msg=mHandler.obtainMessage();
        msg.what=UPDATE_UI_ZgDevJoinNwkSuccessNotifySyntax;
        msg.obj=rsp;
        mHandler.sendMessage(msg);
    }
}
