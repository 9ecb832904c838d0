/*
 * Shows one RGB light group (its name, light type and room, plus the devices linked to it) and
 * lets the user rename the group, change its type or room, rename a device, open the add screen,
 * or unlink a device by swiping. Each edit sends a request through HomeService.homeControlEngine,
 * opens a progress dialog and posts a 5 second timeout. The engine's replies come in through the
 * OnGroupUpdateRspListener callbacks and are forwarded to mHandler, and only there are the
 * database and views changed. Pending values wait in the mTemp fields and in the static
 * mUpdateColumn and mCurDeleteColumn until the reply arrives.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.comm.msg.DeviceUpdateRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.GroupUpdateRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.GroupDeviceAssociateTableDao;
import com.tordavia.home.db.dao.GroupInfoTableDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.event.OnGroupUpdateRspListener;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;
import com.syderix.youwu.view.SwipeMenu;
import com.syderix.youwu.view.SwipeMenuCreator;
import com.syderix.youwu.view.SwipeMenuItem;
import com.syderix.youwu.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements all three listener roles itself: list taps rename a device, view clicks drive the
 * header rows and buttons, and the engine callbacks deliver group, device and association replies.
 */
public class SettingSubRgbLightDetail extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, OnGroupUpdateRspListener {
    private static final String TAG = "SettingSubRgbLightDetail";

    TextView rgblight_name, rgblight_type, rgblight_location, txtwithback;
    RelativeLayout cloumn1, cloumn2, cloumn3;
    ImageButton imgBtnBack;
    /**
     * mRgblightType holds the group role as the decimal string from the intent. mRgblightLocation
     * is the room name sent to the engine, while mRgblightShowLName is that room's display name.
     */
    String mRgblightName, mRgblightType, mRgblightLocation, mRgblightShowLName;
    SwipeMenuListView list;
    Button add;
    /**
     * mGroupRole is the parsed role. Its byte at index 3 selects the light type, and its other
     * bytes are carried unchanged into type updates.
     */
    int mGroupId, mGroupRole;

    /**
     * These are message codes for mHandler, except UPDATE_CONTROLID, which is the control ID sent
     * with every group update request and expected back in its reply.
     */
    private static final int UPDATE_UI_STATE_BY_NOTICE = 0;
    private static final int UPDATE_UI_TIMEOUT = 1;
    private static final int UPDATE_CONTROLID = 2;
    private static final int UPDATE_GROUPASSOCIATEDEVICERSP = 3;
    private static final int UPDATE_UI_DEVICE = 4;
    private static final int UPDATE_UI_DEL_TIMEOUT = 5;

    /**
     * Records which edit awaits a reply: -1 delete, 1 name, 2 type, 3 room, 4 device rename.
     * mShowProgressDialog sets it, and the timeout case and mUPdateDatabaseAndUI read it. Being
     * static, it is shared by all instances.
     */
    private static int mUpdateColumn;

    /**
     * This field is static, so all instances share it. A value of -1 means no delete is
     * pending.
     */
    private static int mCurDeleteColumn = -1;

    /**
     * Each call to mShowProgressDialog replaces this, and the handler dismisses whichever dialog
     * is current.
     */
    ProgressDialog mPdialog;

    /**
     * Cleared when the stored role has no valid type byte, which turns the type row into a no-op.
     */
    private boolean mCouldEdit = true;

    /**
     * The pending device rename: the new name and the list row it applies to, used once the device
     * reply with control ID 2 arrives.
     */
    private String mTempCtrlOrLnglnkDevName;
    private int mTempCtrlOrLnglnkDevNameIndex;

    /**
     * The pending delete target, kept so that timeouts can resend the request and the final reply
     * can remove the database rows.
     */
    private String mDelDeviceID;
    private int mDelGroupID;

    /**
     * Values chosen in the dialogs. They are written to the database and views only after the
     * group reply succeeds.
     */
    private String mTempLocation;
    private String mTempGroupName;
    private int mTempGroupRole;
    private SimpleAdapter mDeviceAdapter;
    /**
     * Parallel arrays filled from the engine's room list. room holds the names sent in requests
     * and mShowRoomName the names shown in the picker, so one picker index selects both.
     */
    String[] room, mShowRoomName;
    /**
     * Light type names. Position i matches type byte i + 1.
     */
    String[] mLightlist = {"主灯", " 筒灯", "射灯", "灯带A", "灯带B", "壁灯A", "壁灯B", "电视背景墙灯A", "电视背景墙灯B", "台灯A", "台灯B", "鞋柜灯", "玄关灯A",
            "玄关灯B", "玄关灯C", "装饰灯A", " 装饰灯B", "床头灯", "床头背景墙灯A", "床头背景墙灯B", "镜前灯", "起夜灯", "读书灯",
            "书柜灯", " 橱柜灯", "吧台灯"};

    /**
     * Holds one map per listed device, with keys name, addr and deviceid (deviceid is stored as a
     * string). It backs mDeviceAdapter, and its order matches the positions used by taps and
     * swipes.
     */
    ArrayList<Map<String, Object>> mRgblightList = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivitys.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting_sub_rgblight_detail);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the list matches the database again after returning from the
        // add screen. Devices whose controller name is null are left out.
        HomeService.homeControlEngine.setOnGroupUpdateRspListener(this);
        mRgblightList.clear();
        DeviceDao da = new DeviceDao();
        List<Device> devicelist = da.getRgblightParameter(mGroupId);
        for (int i = 0; i < devicelist.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if(devicelist.get(i).getCtrlOrLnglnkDevName()!=null) {
            	map.put("name", devicelist.get(i).getCtrlOrLnglnkDevName());
                map.put("addr", devicelist.get(i).getDeviceAddr());
                map.put("deviceid", "" + devicelist.get(i).getDeviceID());
                mRgblightList.add(map);
            }
        }
        mDeviceAdapter = new mAdapter(this, mRgblightList);
        list.setAdapter(mDeviceAdapter);
    }

    private void init() {
        imgBtnBack = (ImageButton) this.findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) this.findViewById(R.id.txtwithback);
        rgblight_name = (TextView) this.findViewById(R.id.rgblight_name);
        rgblight_type = (TextView) this.findViewById(R.id.rgblight_type);
        rgblight_location = (TextView) this.findViewById(R.id.rgblight_location);
        cloumn1 = (RelativeLayout) this.findViewById(R.id.column1);
        cloumn2 = (RelativeLayout) this.findViewById(R.id.column2);
        cloumn3 = (RelativeLayout) this.findViewById(R.id.column3);
        list = (SwipeMenuListView) this.findViewById(R.id.list);
        add = (Button) this.findViewById(R.id.add);
        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);
        cloumn1.setOnClickListener(this);
        cloumn2.setOnClickListener(this);
        cloumn3.setOnClickListener(this);
        list.setOnItemClickListener(this);
        add.setOnClickListener(this);
        txtwithback.setText(R.string.back);

        txtwithback.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        mRgblightName = intent.getStringExtra("GroupName");
        mRgblightType = intent.getStringExtra("Grouprole");
        mRgblightLocation = intent.getStringExtra("Location");
        // GroupId and Grouprole arrive as decimal strings. A missing or non-numeric value makes
        // Integer.parseInt throw, so the screen needs both extras.
        mGroupId = Integer.parseInt(intent.getStringExtra("GroupId"));
        mRgblightShowLName = intent.getStringExtra("Showlocationname");

        mGroupRole = Integer.parseInt(mRgblightType);
        // the lowest byte of the group role holds the 1-based light type
        int rgblight_type_index = DataConvUtil.intToByteArray(mGroupRole)[3] - 1;
        // A type byte of 0 gives -1. Java bytes are signed, so a byte above 127 is negative here
        // as well. Example: byte 3 gives index 2, the third entry of mLightlist.
        if (rgblight_type_index < 0) {
            mCouldEdit = false;
            rgblight_type.setText(R.string.role_isnull);
        } else {
            rgblight_type.setText(mLightlist[rgblight_type_index]);
        }
        rgblight_location.setText(mRgblightShowLName);
        rgblight_name.setText(mRgblightName);


        room = new String[HomeService.homeControlEngine.rooms.size()];
        mShowRoomName = new String[room.length];
        for (int i = 0; i < HomeService.homeControlEngine.rooms.size(); i++) {
            room[i] = HomeService.homeControlEngine.rooms.get(i).name;
            mShowRoomName[i] = HomeService.homeControlEngine.rooms.get(i).showname;
        }

        // The swipe menu holds a single delete item, so index 0 in the click handler below is that
        // item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(Utils.dip2px(getApplicationContext(), 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        list.setMenuCreator(creator);

        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Resetting mAssociateCount starts a fresh retry count for this delete.
                        // The final argument of the request is that count, and each timeout resend
                        // passes the current count.
                        mCurDeleteColumn = position;
                        mAssociateCount = 0;
                        mDelDeviceID = (String) mRgblightList.get(position).get("deviceid");
                        // The group ID is taken from mGroupId, the group this screen shows.
                        mDelGroupID = mGroupId;
                        HomeService.homeControlEngine.GroupAssociateDeviceReq(2, mDelGroupID, Integer.parseInt(mDelDeviceID), 0);
                        // -1 marks the pending action as a delete, which picks the delete message
                        // and enables retries on timeout.
                        mShowProgressDialog(-1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume sets it again when this screen comes back.
        HomeService.homeControlEngine.setOnGroupUpdateRspListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                finish();
                break;
            case R.id.add:
                // Passes the group's name, room name and integer ID. On return, onResume reloads
                // the list.
                Intent intent = new Intent(this, SettingSubRgbLightAdd1.class);
                intent.putExtra("name", mRgblightName);
                intent.putExtra("location", mRgblightLocation);
                intent.putExtra("groupid", mGroupId);
                startActivity(intent);
                break;
            case R.id.column1:
                final EditText edit = new EditText(this);
                new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.input_rgblight_name).setView(edit)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty name is refused before any request is sent.
                                if (edit.getText().toString().isEmpty() || edit.getText().toString() == null) {
                                    Toast.makeText(getApplicationContext(), R.string.name_notnull, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Sends the new name with the current role and room. Setting
                                // mTempGroupName after the request still works, because the reply
                                // is only handled by a later message on this thread.
                                HomeService.homeControlEngine.GroupUpdateReq(UPDATE_CONTROLID, mGroupId, edit.getText().toString(), mGroupRole, mRgblightLocation);
                                mShowProgressDialog(1);
                                mTempGroupName = edit.getText().toString();
                            }
                        }).setNegativeButton(android.R.string.cancel, null).create().show();
                break;
            case R.id.column2:
                // When the role had no valid type, taps on the type row do nothing.
                if (mCouldEdit) {
                    new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.select_rgblight_type)
                            .setItems(mLightlist, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mShowProgressDialog(2);
                                    // Only byte 3 is replaced, by the 1-based choice. Example:
                                    // picking the fifth entry (which = 4) writes 5, and
                                    // mUPdateDatabaseAndUI maps that back to index 4.
                                    byte[] b = DataConvUtil.intToByteArray(mGroupRole);
                                    b[3] = (byte) (which + 1);
                                    mTempGroupRole = DataConvUtil.byteArrayToInt(b);
                                    HomeService.homeControlEngine.GroupUpdateReq(UPDATE_CONTROLID, mGroupId, mRgblightName, mTempGroupRole, mRgblightLocation);
                                }
                            }).create().show();
                }
                break;
            case R.id.column3:
                new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.select_rgblight_location)
                        .setItems(mShowRoomName, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mShowProgressDialog(3);
                                // The internal room name goes into the request and into
                                // mTempLocation. The display name is stored now and shown once the
                                // reply succeeds.
                                HomeService.homeControlEngine.GroupUpdateReq(UPDATE_CONTROLID, mGroupId, mRgblightName, mGroupRole, room[which]);
                                mTempLocation = room[which];
                                mRgblightShowLName = mShowRoomName[which];
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * delete and update progress
     */
    private void mShowProgressDialog(int column) {
        // Each call builds a new non-cancelable dialog, posts one UPDATE_UI_TIMEOUT 5000 ms later
        // and records column in the static mUpdateColumn. A column of -1 shows the delete text,
        // and any other value shows the update text.
        mPdialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (column == -1)
            mPdialog.setMessage(getString(R.string.del_inprogress));
        else
            mPdialog.setMessage(getString(R.string.update_inprogress));
        mPdialog.setCancelable(false);
        mPdialog.show();
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI_TIMEOUT;
        mHandler.sendMessageDelayed(msg, 1000 * 5);
        mUpdateColumn = column;
    }

    /**
     * 根据反馈更新数据库和界面信息
     */
    private void mUPdateDatabaseAndUI(int GroupId) {
        // Applies the mTemp value for the pending edit: 1 means name, 2 means role, and any other
        // value is treated as a room change. It is called only after a successful group reply
        // carrying UPDATE_CONTROLID.
        GroupInfoTableDao groupinfo = new GroupInfoTableDao();
        if (mUpdateColumn == 1) {
            groupinfo.updateGroupInfo(GroupId, "GroupName", mTempGroupName);
            mRgblightName = mTempGroupName;
            rgblight_name.setText(mTempGroupName);
        } else if (mUpdateColumn == 2) {
            groupinfo.updateGroupInfo(GroupId, "GroupRole", "" + mTempGroupRole);
            mGroupRole = mTempGroupRole;
            byte[] b = DataConvUtil.intToByteArray(mTempGroupRole);
            // b[3] - 1 recovers the mLightlist index that the type picker wrote.
            rgblight_type.setText(mLightlist[b[3] - 1]);
        } else {
            groupinfo.updateGroupInfo(GroupId, "Location", mTempLocation);
            mRgblightLocation = mTempLocation;
            rgblight_location.setText(mRgblightShowLName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final EditText edit = new EditText(this);
        // position is copied into a final local so the dialog callback can use it.
        final int index = position;
        new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.input_smart_rgblight_name).setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (edit.getText().toString().isEmpty() || edit.getText().toString() == null) {
                            Toast.makeText(getApplicationContext(), R.string.name_notnull, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Compares against every listed device, including the tapped one, so
                        // re-entering its current name is refused too.
                        boolean isRepeat = false;
                        for (int i = 0; i < mRgblightList.size(); i++) {
                            if (mRgblightList.get(i).get("name").equals(edit.getText().toString())) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            Toast.makeText(getApplicationContext(), R.string.name_repeat, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 4 marks a device rename. On timeout this just dismisses the dialog and
                        // shows the timeout text.
                        mShowProgressDialog(4);
                        mTempCtrlOrLnglnkDevName = edit.getText().toString();
                        mTempCtrlOrLnglnkDevNameIndex = index;
                        int deviceid = Integer.parseInt((String) mRgblightList.get(index).get("deviceid"));
                        // Control ID 2 tells this rename reply apart from the control ID 1 request
                        // sent during a delete. The new name is stored only when the reply
                        // succeeds.
                        HomeService.homeControlEngine.DeviceUpdateReq(2, deviceid, mTempCtrlOrLnglnkDevName);
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private class mAdapter extends SimpleAdapter {
        public mAdapter(Context context, List<? extends Map<String, ?>> data) {
            // Binds name and addr to the two text views of each row. deviceid stays in the map for
            // requests only.
            super(context, data, R.layout.simple_list_2_column, new String[]{
                    "name", "addr"}, new int[]{R.id.texvview1, R.id.texvview2});
        }

    }

    /**
     * Created on the activity's thread, so all replies and timeouts are processed there one at a
     * time, in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI_STATE_BY_NOTICE:
                    GroupUpdateRsp rsp = (GroupUpdateRsp) msg.obj;
                    // A non-zero result code does nothing here, leaving the dialog open until the
                    // 5 second timeout closes it. A success with another control ID shows the
                    // timeout text and leaves the dialog and timer in place.
                    if (rsp.getResultCode() == 0) {
                        if (rsp.getControlID() == UPDATE_CONTROLID) {
                            Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
                            mUPdateDatabaseAndUI(rsp.getGroupID());
                            // Removing the pending timeout stops it from later dismissing the
                            // dialog and showing a timeout toast.
                            mHandler.removeMessages(UPDATE_UI_TIMEOUT);

                            mPdialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.requset_timeout, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case UPDATE_UI_TIMEOUT:
                    // a timed-out delete is retried a few times before giving up
                    if (mUpdateColumn == -1 && mAssociateCount <= 3) {
                        Log.i(TAG, "delete device abnormal");
                        HomeService.homeControlEngine.GroupAssociateDeviceReq(2, mDelGroupID, Integer.parseInt(mDelDeviceID), mAssociateCount);
                        Message dmsg = mHandler.obtainMessage();
                        dmsg.what = UPDATE_UI_DEL_TIMEOUT;
                        mHandler.sendMessageDelayed(dmsg, 2000);
                    } else {
                        mAssociateCount = 0;
                        mPdialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.requset_timeout, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_UI_DEL_TIMEOUT:
                    // Raises the retry count, then re-enters UPDATE_UI_TIMEOUT at once, which
                    // decides whether to resend.
                    mAssociateCount++;
                    Log.i(TAG, "delete device abnormal ---- del count" + mAssociateCount);
                    Message dmsg = mHandler.obtainMessage();
                    dmsg.what = UPDATE_UI_TIMEOUT;
                    mHandler.sendMessage(dmsg);
                    break;
                case UPDATE_GROUPASSOCIATEDEVICERSP:
                    GroupAssociateDeviceRsp gadrsp = (GroupAssociateDeviceRsp) msg.obj;
                    // A repeated reply that arrives once no delete is pending is ignored.
                    if (gadrsp.getResultCode() == 0 && gadrsp.getControlID() == 2 && mCurDeleteColumn != -1) {
                        // There are two delete paths. If OneDeviceOnMulGroup returns true, only
                        // this group's link row is removed and the list row is dropped at once.
                        // Otherwise a control ID 1 device update is sent, and the removal finishes
                        // in UPDATE_UI_DEVICE.
                        GroupDeviceAssociateTableDao gdatdao = new GroupDeviceAssociateTableDao();

                        boolean onmulgroup = gdatdao.OneDeviceOnMulGroup("" + gadrsp.getDeviceID());
                        Log.i(TAG, "onmulgroup-" + onmulgroup);

                        if (onmulgroup) {
                            gdatdao.delete("" + gadrsp.getGroupID(), "" + gadrsp.getDeviceID());
                            // mCurDeleteColumn is the list position saved at swipe time.
                            mRgblightList.remove(mCurDeleteColumn);
                            mCurDeleteColumn = -1;
                            mDeviceAdapter.notifyDataSetChanged();

                            mPdialog.dismiss();
                            mHandler.removeMessages(UPDATE_UI_TIMEOUT);
                            mHandler.removeMessages(UPDATE_UI_DEL_TIMEOUT);
                            Toast.makeText(getApplicationContext(), R.string.del_success, Toast.LENGTH_SHORT).show();
                        } else {
                            DeviceDao gdevdao = new DeviceDao();
                            Device ddevice = gdevdao.getDevicebyID(gadrsp.getDeviceID());

                            // Sends the device's current controller name with control ID 1. The
                            // dialog and any pending retry messages stay active until that reply
                            // is handled.
                            HomeService.homeControlEngine.DeviceUpdateReq(1, gadrsp.getDeviceID(), ddevice.getCtrlOrLnglnkDevName());
                        }
                    }
                    break;
                case UPDATE_UI_DEVICE:
                    DeviceUpdateRsp drsp = (DeviceUpdateRsp) msg.obj;
                    DeviceDao device = new DeviceDao();
                    // Control ID 2 is the reply to a rename from onItemClick. The saved name and
                    // row index are applied to the database and the list.
                    if (drsp.getResultCode() == 0 && drsp.getControlID() == 2) {
                        mHandler.removeMessages(UPDATE_UI_TIMEOUT);
                        Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
                        device.updateCtrlOrLnglnkDevName(mTempCtrlOrLnglnkDevName, drsp.getDeviceID());
                        mRgblightList.get(mTempCtrlOrLnglnkDevNameIndex).put("name", mTempCtrlOrLnglnkDevName);
                        mDeviceAdapter.notifyDataSetChanged();
                    } else if (drsp.getResultCode() == 0 && drsp.getControlID() == 1) {
                        Log.i(TAG, "设备删除响应" + mCurDeleteColumn);
                        // mCurDeleteColumn is static and is reset to -1 after a delete, so a
                        // repeated reply is ignored. The check also covers an empty list.
                        if (mCurDeleteColumn != -1 && mRgblightList.size() > 0) {
                            mHandler.removeMessages(UPDATE_UI_DEL_TIMEOUT);
                            // Removes both the device record and its link to this group, using the
                            // IDs saved at swipe time rather than those in the reply.
                            DeviceDao.deleteDeviceInfo(Integer.parseInt(mDelDeviceID));
                            new GroupDeviceAssociateTableDao().delete("" + mDelGroupID, mDelDeviceID);
                            mRgblightList.remove(mCurDeleteColumn);
                            mCurDeleteColumn = -1;
                            mDeviceAdapter.notifyDataSetChanged();
                            mHandler.removeMessages(UPDATE_UI_TIMEOUT);
                            Toast.makeText(getApplicationContext(), R.string.del_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for every device reply, whatever its result or control ID, so any open
                    // dialog closes here.
                    if (mPdialog != null)
                        mPdialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onGroupUpdateRsp(GroupUpdateRsp rsp) {
        // Hands the group reply to mHandler, so it is processed on the handler's thread in order
        // with the timeout messages.
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI_STATE_BY_NOTICE;
        msg.obj = rsp;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDeviceUpdateRsp(DeviceUpdateRsp rsp) {
        // Device replies take the same route, under UPDATE_UI_DEVICE, which covers both renames
        // and delete completions.
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI_DEVICE;
        msg.obj = rsp;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onGroupAssociateDeviceRsp(GroupAssociateDeviceRsp rsp) {
        // Association replies are queued under UPDATE_GROUPASSOCIATEDEVICERSP, where the delete
        // begins to resolve.
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_GROUPASSOCIATEDEVICERSP;
        msg.obj = rsp;
        mHandler.sendMessage(msg);
    }

    /**
     * Counts the delete retries already sent for the current delete. It is reset on each swipe and
     * when retries give up.
     */
    private int mAssociateCount = 0;

}
