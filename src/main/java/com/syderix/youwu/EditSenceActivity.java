/*
 * Loads one scene's entries from HomeService.homeControlEngine, shows each entry as an editable
 * table row, and sends the edited list back to be saved. onCreate registers this activity as the
 * engine's edit-scene and device-state listener, then calls QuerySingleScene with the scene ID
 * from the intent. onEditSenceRecvice keeps the returned list and posts UPDATE_UI, so the nested
 * handler's inittable builds the rows and sends status queries. Status replies and notices come
 * back through the listener methods and are posted to the handler, which updates the matching
 * rows. Row clicks open a dialog or a child screen; onActivityResult writes the child screen's
 * result into the entry clicked last, and saving sends m_SceneQueryRspAnalyzeList with those
 * edits.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.tordavia.home.homeengine.model.event.GetEditSenceListener;
import com.syderix.youwu.common.BaseEditSenceItem;
import com.syderix.youwu.common.SceneEditSublItem;
import com.syderix.youwu.common.SwitchEquipmentlItem;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both engine listener interfaces. The callbacks do no row work themselves: they store
 * what they receive and post a message, and EditSenceActivity_Handler does the table and dialog
 * work when it handles that message.
 */
public class EditSenceActivity extends BaseActivity implements GetEditSenceListener, GetDeviceStateListener {
    EditSenceActivity_Handler m_EditSenceActivity_Handler;
    /**
     * Values of Message.what that the callbacks post and handleMessage switches on, so each value
     * must be distinct.
     */
    protected static final int UPDATE_UI = 0;
    protected static final int UPDATE_RESULT = 1;
    protected static final int UPDATE_UI_STATE_BY_NOTICE = 2;
    protected static final int UPDATE_UI_STATE_BY_QUERY = 3;
    protected static final int UPDATE_FAIL = 4;
    /**
     * Null until a query reply with result code 0 arrives. Edits from dialogs and child screens
     * are written into these elements, and this list is what SaveSingleScene sends.
     */
    List<SingleSceneQueryRspAnalyze> m_SceneQueryRspAnalyzeList = null; // 场景信息
    /**
     * Row items in table order, rebuilt by each inittable run. It stays null until the first
     * build, so the state-update cases check it before matching.
     */
    List<BaseEditSenceItem> m_RelativeLayoutList = null; // 画面条目列表
    TableLayout devicetable;
    Button btn_saveSence;

    /**
     * Scene number from the intent extra, or 0 when the extra is absent.
     */
    int SencePort;
    // 标题
    TextView title_name;
    ImageButton imgBtnBack;
    Button imgBtnRight;
    TextView txtwithback, txtViewcenter;
    ProgressDialog dataLoadingDialog, datasaveingDialog;
    /**
     * Save result stored by onGetResultCode and read by UPDATE_RESULT. A value of 0 shows the done
     * dialog, and any other value shows the failure dialog.
     */
    int ResultCode;
    AlertDialog m_Dialog;
    String senceName, senceID;
    /**
     * Static, so one value is shared by every instance. onCreate resets it. Row clicks, dialog
     * choices and state notices set it, and the title save button clears it. onBackPressed reads
     * it to decide whether to ask about saving.
     */
    static boolean ischange = false;// 判断是否改变
    /**
     * The row and the entry from the most recent click. A result from onActivityResult is applied
     * to whichever row was clicked last.
     */
    SceneEditSublItem sceneEdit_equipment;// 情景下设备控制编辑选项
    SingleSceneQueryRspAnalyze editSceneRsp;// 单个情景详情

    // ------------------生命周期部分--------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sence);
        ischange = false;// 初始化状态
        // The dialog can be cancelled. onEditSenceRecvice dismisses it whatever the result code,
        // but it posts UPDATE_UI only on code 0, so on any other code the table stays empty.
        dataLoadingDialog = ProgressDialog.show(EditSenceActivity.this,
                getString(R.string.sence_date_download), getString(R.string.sence_date_downloading),
                true, true, null);

        devicetable = (TableLayout) findViewById(R.id.table);
        // Shrinking and stretching every column lets each single-cell row take the table's full
        // width.
        devicetable.setShrinkAllColumns(true);
        devicetable.setStretchAllColumns(true);

        // Created in onCreate on the main thread, so handleMessage runs where views can be
        // touched. Callbacks post through this handler, so it exists before they are registered.
        m_EditSenceActivity_Handler = new EditSenceActivity_Handler(this);

        // 设置编辑情景 回调函数
        HomeService.homeControlEngine.setgetEditSenceListener(this);

        // onDestroy clears this listener only if it still points here; the edit-scene listener is
        // cleared every time.
        HomeService.homeControlEngine.setgetDeviceStateListener(this);

        // 标题栏的控件初始化
        imgBtnBack = (ImageButton) this.findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) this.findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) this.findViewById(R.id.txtViewcenter);
        imgBtnRight = (Button) this.findViewById(R.id.imgBtnRight);
        // All three title views share the onClick method below, which picks the action by view ID.
        imgBtnBack.setOnClickListener(this);
        imgBtnRight.setOnClickListener(this);
        txtwithback.setOnClickListener(this);

        txtwithback.setText(R.string.back);
        txtwithback.setTextColor(Color.WHITE);
        txtViewcenter.setTextColor(Color.WHITE);
        txtViewcenter.setVisibility(View.VISIBLE);
        imgBtnRight.setText(R.string.save);
        imgBtnRight.setTextColor(Color.WHITE);
        imgBtnRight.setVisibility(View.VISIBLE);

        // 获取传递给我的参数
        Intent intent = getIntent();
        // These extras come from the launching screen. The scene ID drives both the query and
        // every save.
        SencePort = intent.getIntExtra("QUERY_SINGLE_SCENE_NUMBER", 0);
        senceName = intent.getStringExtra("QUERY_SINGLE_SCENE_NAME");
        senceID = intent.getStringExtra("QUERY_SINGLE_SCENE_ID");
        // If the name extra is absent, string concatenation puts the text null into the title.
        txtViewcenter.setText("编辑——" + senceName);
        // 请求情景
        HomeService.homeControlEngine.QuerySingleScene(senceID);

    }

    /**
     * @Description: 创建画面,用于显示查询指定的情景返回对象,以列表展示
     */
    static class EditSenceActivity_Handler extends Handler {
        /**
         * The handler holds the activity directly. It uses it for dialogs, for the table view and
         * for the fields that the callbacks and the click listeners share.
         */
        public EditSenceActivity m_EditSenceActivity;

        // 传入Activity对象，用于弹窗等操作
        EditSenceActivity_Handler(EditSenceActivity m_EditSenceActivity) {
            this.m_EditSenceActivity = m_EditSenceActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    this.inittable();
                    break;
                // Shows the download error dialog; confirming it dismisses the dialog and closes
                // the screen.
                case UPDATE_FAIL:
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_EditSenceActivity);
                    alertDialog.setMessage(m_EditSenceActivity.getText(R.string.sence_download_fail));
                    alertDialog.setTitle(m_EditSenceActivity.getText(R.string.error));
                    alertDialog.setPositiveButton(m_EditSenceActivity.getText(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    m_EditSenceActivity.finish();
                                }
                            });
                    AlertDialog aD = alertDialog.create();
                    aD.show();
                    break;
                case UPDATE_RESULT:
                    // 回调中返回情景保存的结果
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_EditSenceActivity, AlertDialog.THEME_HOLO_LIGHT);
                    if (m_EditSenceActivity.ResultCode != 0) {
                        builder.setMessage(m_EditSenceActivity.getText(R.string.sence_save_fail));
                        builder.setTitle(m_EditSenceActivity.getText(R.string.error));
                        builder.setPositiveButton(m_EditSenceActivity.getText(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        m_EditSenceActivity.finish();
                                    }
                                });
                    } else {
                        builder.setMessage(m_EditSenceActivity.getText(R.string.sence_save_done));
                        builder.setTitle(m_EditSenceActivity.getText(R.string.hint));
                        builder.setPositiveButton(m_EditSenceActivity.getText(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        m_EditSenceActivity.finish();
                                    }
                                });
                    }
                    builder.create().show();

                    break;
                case UPDATE_UI_STATE_BY_QUERY:
                    StatusQueryRsp m_statusqueryrQueryRsp = (StatusQueryRsp) msg.obj;
                    // A reply to another screen's query can come before inittable builds the list.
                    if (m_EditSenceActivity.m_RelativeLayoutList == null)
                        break;
                    // Rows are matched on device address and port. Group rows have no device and
                    // are skipped, as are devices with app attribute 5. Every matching row is
                    // updated, not only the first.
                    for (BaseEditSenceItem temp : m_EditSenceActivity.m_RelativeLayoutList) {
                        if (temp.m_SingleSceneQueryRspAnalyze.m_device != null && 5 != temp.m_SingleSceneQueryRspAnalyze.m_device.getAppAttr()
                                && temp.m_SingleSceneQueryRspAnalyze.m_device.getDeviceAddr().equals(m_statusqueryrQueryRsp.getDeviceAddr())
                                && temp.m_SingleSceneQueryRspAnalyze.m_device.getDevicePort() == m_statusqueryrQueryRsp.getDevicePort()) {
                            // For each type, the new value is the third element of the attach
                            // code, so the array needs at least three elements. For example,
                            // attach code {x, y, 80} on a dimming row sets DimmingParameters to
                            // 80.
                            switch (temp.m_SingleSceneQueryRspAnalyze.AnalyzeTyepe) {
                                case SingleSceneQueryRspAnalyze.ZIGBEE_DIMMING_EQUIPMENT: { // 调光

                                    SceneEditSublItem re_dimming_equipment = (SceneEditSublItem) temp;
                                    Integer[] dimmingcodearry = m_statusqueryrQueryRsp.getAttachCode();
                                    temp.m_SingleSceneQueryRspAnalyze.DimmingParameters = dimmingcodearry[2];
                                    re_dimming_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                }

                                break;
                                case SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT: // RGB
                                    // RGB rows whose device has app attribute 3 keep their value,
                                    // because they are edited through showUPNPAlertDialog instead.
                                    if (3 != temp.m_SingleSceneQueryRspAnalyze.m_device.getAppAttr()) {
                                        SceneEditSublItem re_sceneEdit_equipment = (SceneEditSublItem) temp;
                                        Integer[] sceneEditcodearry = m_statusqueryrQueryRsp.getAttachCode();
                                        temp.m_SingleSceneQueryRspAnalyze.RGBVaule = sceneEditcodearry[2];
                                        re_sceneEdit_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                    }
                                    break;
                                case SingleSceneQueryRspAnalyze.ZIGBEE_SWITCHING_EQUIPMENT:

                                    // 表明是一个开关类型的设备

                                    SwitchEquipmentlItem re_switching_equipment = (SwitchEquipmentlItem) temp;
                                    // Switch rows are the ones addSwitchEquipmentlItem built in
                                    // inittable, and their state is held in SwitchType.
                                    Integer[] swtichcodearry = m_statusqueryrQueryRsp.getAttachCode();
                                    temp.m_SingleSceneQueryRspAnalyze.SwitchType = swtichcodearry[2];
                                    re_switching_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                    break;
                            }
                        }
                    }
                    break;

                // The matching and the updates are the same as in the query case. A notice also
                // sets ischange, so a device change reported while editing makes back prompt for a
                // save.
                case UPDATE_UI_STATE_BY_NOTICE:
                    // 如果不为空的情况下才执行
                    if (m_EditSenceActivity != null && m_EditSenceActivity.m_RelativeLayoutList != null) {
                        ischange = true;
                        StatusNoticeRsp m_StatusNoticeRsp = (StatusNoticeRsp) msg.obj;
                        for (BaseEditSenceItem temp : m_EditSenceActivity.m_RelativeLayoutList) {
                            if (temp.m_SingleSceneQueryRspAnalyze.m_device != null && 5 != temp.m_SingleSceneQueryRspAnalyze.m_device.getAppAttr()
                                    && temp.m_SingleSceneQueryRspAnalyze.m_device.getDeviceAddr().equals(m_StatusNoticeRsp.getDeviceAddr())
                                    && temp.m_SingleSceneQueryRspAnalyze.m_device.getDevicePort() == m_StatusNoticeRsp.getDevicePort()) {
                                switch (temp.m_SingleSceneQueryRspAnalyze.AnalyzeTyepe) {
                                    case SingleSceneQueryRspAnalyze.ZIGBEE_DIMMING_EQUIPMENT: { // 调光

                                        SceneEditSublItem re_dimming_equipment = (SceneEditSublItem) temp;
                                        Integer[] dimmingcodearry = m_StatusNoticeRsp.getAttachCode();
                                        temp.m_SingleSceneQueryRspAnalyze.DimmingParameters = dimmingcodearry[2];
                                        re_dimming_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                    }

                                    break;
                                    case SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT: // RGB
                                        if (3 != temp.m_SingleSceneQueryRspAnalyze.m_device.getAppAttr()) {
                                            SceneEditSublItem re_sceneEdit_equipment = (SceneEditSublItem) temp;
                                            Integer[] sceneEditcodearry = m_StatusNoticeRsp.getAttachCode();
                                            temp.m_SingleSceneQueryRspAnalyze.RGBVaule = sceneEditcodearry[2];
                                            re_sceneEdit_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                        }
                                        break;

                                    case SingleSceneQueryRspAnalyze.ZIGBEE_SWITCHING_EQUIPMENT:

                                        // 表明是一个开关类型的设备
                                        SwitchEquipmentlItem re_switching_equipment = (SwitchEquipmentlItem) temp;
                                        Integer[] swtichcodearry = m_StatusNoticeRsp.getAttachCode();
                                        temp.m_SingleSceneQueryRspAnalyze.SwitchType = swtichcodearry[2];
                                        re_switching_equipment.setSingleSceneQueryRspAnalyze(temp.m_SingleSceneQueryRspAnalyze);
                                        break;

                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 初始化执行的操作.
         */
        private void inittable() {
            // The table is cleared before rebuilding, so a repeated UPDATE_UI replaces the rows
            // instead of adding them twice.
            m_EditSenceActivity.devicetable.removeAllViews();
            m_EditSenceActivity.devicetable.removeAllViewsInLayout();
            Context mContext = m_EditSenceActivity.getApplicationContext();
            // Each build replaces the list with a new synchronized one, so state updates only
            // match rows from the latest build.
            m_EditSenceActivity.m_RelativeLayoutList = Collections.synchronizedList(new ArrayList<BaseEditSenceItem>());
            // An entry with a device always adds an item row and a delimiter row. An entry with
            // group info and the group analyze type adds rows unless an earlier copy exists. Any
            // other entry adds nothing.
            for (int i = 0; i < m_EditSenceActivity.m_SceneQueryRspAnalyzeList.size(); i++) {
                SingleSceneQueryRspAnalyze temp = m_EditSenceActivity.m_SceneQueryRspAnalyzeList.get(i);
                boolean isrepeat = false;
                if (temp.m_device != null) {    // 如果是设备就添加设备 与控制方式无关
                    // 判断下地址列表中是不是有这个设备的地址
                    if (temp.m_device.getDeviceAddr() == null || temp.m_device.getDeviceAddr().isEmpty()) {
                        if (temp.m_groupinfo != null) {
                        }
                    }
                    // 判断标志量是否匹配
                    for (int j = 0; j < m_EditSenceActivity.m_SceneQueryRspAnalyzeList.size(); j++) {
                        SingleSceneQueryRspAnalyze temp1 = m_EditSenceActivity.m_SceneQueryRspAnalyzeList.get(j);
                        if (temp1.m_device != null) {
                            if (-1 != temp1.m_device.getDeviceRole()) {
                                // 标志量优先
                                if (temp1.m_device.getDeviceRole() == temp.m_device.getDeviceRole() && i != j) {
                                    isrepeat = true;
                                    break;
                                }
                            } else {
                                // 索引重叠
                                if (temp1.m_device.getDeviceAddr() != null && temp.m_device.getDeviceAddr() != null) {
                                    if (temp1.m_device.getDeviceAddr().equals(temp.m_device.getDeviceAddr())
                                            && temp1.m_device.getDevicePort() == temp.m_device.getDevicePort() && i != j) {
                                        isrepeat = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Each shown entry takes two table rows: its item row, and a delimiter row
                    // inflated from edit_sence_delimiter.
                    TableRow lineLocation = new TableRow(mContext);
                    TableRow line_delimiter = new TableRow(mContext);
                    // Devices with app attribute 3 or 5 always get the generic item, whatever
                    // their analyze type.
                    if (3 == temp.m_device.getAppAttr()) {
                        addOtherEquipmentlItem(lineLocation, mContext, temp);
                    } else if (5 == temp.m_device.getAppAttr()) {
                        addOtherEquipmentlItem(lineLocation, mContext, temp);
                    } else {
                        switch (temp.AnalyzeTyepe) {
                            case SingleSceneQueryRspAnalyze.ZIGBEE_SWITCHING_EQUIPMENT: // 开关
                                addSwitchEquipmentlItem(lineLocation, mContext, temp);
                                break;
                            case SingleSceneQueryRspAnalyze.ZIGBEE_DIMMING_EQUIPMENT: // 调光
                            case SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT: // RGB
                            case SingleSceneQueryRspAnalyze.UPNP_EQUIPMENT:// 网络广播
                                addOtherEquipmentlItem(lineLocation, mContext, temp);
                                break;
                            case SingleSceneQueryRspAnalyze.ZIGBEE_SWITCHINGANDDIMMING_EQUIPMENT: //调光组
                                // The fourth decimal digit of deviceCtrlPort decides the item, so
                                // the value needs at least four digits. For example, 1231 gives
                                // the string "1231", whose character at index 3 is "1", so the
                                // entry becomes a switch row; 1232 gives a generic row.
                                if ("1".equals(("" + temp.deviceCtrlPort).substring(3, 4))) {
                                    addSwitchEquipmentlItem(lineLocation, mContext, temp);
                                } else {
                                    addOtherEquipmentlItem(lineLocation, mContext, temp);
                                }
                                break;
                            default:
                                // For any other analyze type, only device type 0x1008 gets a
                                // switch item. Otherwise the item row is added empty.
                                if (0x1008 == temp.m_device.getDeviceType()) {
                                    addSwitchEquipmentlItem(lineLocation, mContext, temp);
                                }
                                break;
                        }
                    }
                    if ((5 != temp.m_device.getAppAttr()) && (3 != temp.m_device.getAppAttr())) {
                        // The item is already in m_RelativeLayoutList when this query goes out, so
                        // its reply, delivered through onGetDeviceStateByQuery, can find the row.
                        // Devices with app attribute 3 or 5 are not queried here.
                        HomeService.homeControlEngine.statusQuery(temp.m_device.getDeviceAddr(), temp.m_device.getDevicePort(), temp.m_device.getDeviceType());
                    }
                    lineLocation.setPadding(0, 0, 0, 0);
                    lineLocation.setBackgroundResource(R.color.white);
                    m_EditSenceActivity.devicetable.addView(lineLocation, new TableLayout.LayoutParams());
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    RelativeLayout edit_sence_delimiter = (RelativeLayout) inflater.inflate(R.layout.edit_sence_delimiter, null);
                    line_delimiter.setPadding(0, 0, 0, 0);
                    line_delimiter.addView(edit_sence_delimiter);
                    m_EditSenceActivity.devicetable.addView(line_delimiter, new TableLayout.LayoutParams());
                } else if (temp.m_groupinfo != null && temp.AnalyzeTyepe == SingleSceneQueryRspAnalyze.ZIGBEE_GROUP_EQUIPMENT) {   // 单火二次普调组
                    // Only groups whose role or ID matches an entry at a lower index are skipped.
                    isrepeat = false;
                    // Group duplicates use the same rule, with group ID in place of address and
                    // port. Only later copies are dropped; the first one is kept.
                    for (int j = 0; j < m_EditSenceActivity.m_SceneQueryRspAnalyzeList.size(); j++) {
                        SingleSceneQueryRspAnalyze temp1 = m_EditSenceActivity.m_SceneQueryRspAnalyzeList.get(j);
                        if (temp1.m_groupinfo != null) {
                            // 判断标志量是否匹配
                            if (-1 != temp1.m_groupinfo.getGroupRole()) {
                                // 标志量优先
                                if (temp1.m_groupinfo.getGroupRole() == temp.m_groupinfo.getGroupRole() && j < i) {
                                    isrepeat = true;
                                    break;
                                }
                            } else {
                                // 索引重叠
                                if (temp1.m_groupinfo.getGroupId() == temp.m_groupinfo.getGroupId() && j < i) {
                                    isrepeat = true;
                                    break;
                                }
                            }
                        }
                    }
                    // 重复的组不再添加
                    if (!isrepeat) {
                        // Group rows are built like device rows, but always with the generic item.
                        TableRow lineLocation = new TableRow(mContext);
                        TableRow line_delimiter = new TableRow(mContext);
                        addOtherEquipmentlItem(lineLocation, mContext, temp);
                        lineLocation.setPadding(0, 0, 0, 0);
                        lineLocation.setBackgroundResource(R.color.white);
                        m_EditSenceActivity.devicetable.addView(lineLocation, new TableLayout.LayoutParams());
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        RelativeLayout edit_sence_delimiter = (RelativeLayout) inflater.inflate(R.layout.edit_sence_delimiter, null);
                        line_delimiter.setPadding(0, 0, 0, 0);
                        line_delimiter.addView(edit_sence_delimiter);
                        m_EditSenceActivity.devicetable.addView(line_delimiter, new TableLayout.LayoutParams());
                    }

                }
            }

        }

        /**
         * Builds a switch row, registers it in m_RelativeLayoutList and queries the device's
         * state. Both callers are in inittable's device branch, so temp.m_device is set here.
         */
        public void addSwitchEquipmentlItem(TableRow lineLocation, Context mContext, SingleSceneQueryRspAnalyze temp) {
            SwitchEquipmentlItem re_switching_equipment = new SwitchEquipmentlItem(mContext, null);
            re_switching_equipment.setSingleSceneQueryRspAnalyze(temp);
            lineLocation.addView(re_switching_equipment);
            m_EditSenceActivity.m_RelativeLayoutList.add(re_switching_equipment);
            HomeService.homeControlEngine.statusQuery(temp.m_device);
        }

        /**
         * Builds the generic row used for device and group entries alike, which is why the status
         * query at the end checks m_device. The click listener first records the row and the entry
         * in the activity, because showUPNPAlertDialog and onActivityResult write into them.
         */
        public void addOtherEquipmentlItem(final TableRow lineLocation, Context mContext, final SingleSceneQueryRspAnalyze temp) {
            final SceneEditSublItem re_sceneEdit = new SceneEditSublItem(mContext.getApplicationContext());
            re_sceneEdit.setSingleSceneQueryRspAnalyze(temp);

            //为该控件设置有关UPNP点击相关的监听机制
            re_sceneEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ischange = true; //改变状态
                    m_EditSenceActivity.sceneEdit_equipment = (SceneEditSublItem) arg0;
                    m_EditSenceActivity.editSceneRsp = temp;
                    // RGB entries open RingcolorActivity, or the choice dialog when their app
                    // attribute is 3. Dimming and dimming-group entries open
                    // DeviceDimmingActivity. Broadcast entries open the dialog, and group entries
                    // open DeviceBulbActivity. Each screen is started under its own request code.
                    switch (temp.AnalyzeTyepe) {
                        case SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT:  //跳转到RGB设置页面
                            if (3 == temp.m_device.getAppAttr()) {//UPP
                                m_EditSenceActivity.showUPNPAlertDialog(m_EditSenceActivity.sceneEdit_equipment, temp);
                            } else {//非UPP
                                Intent RGBintent = new Intent(m_EditSenceActivity, RingcolorActivity.class);
                                RGBintent.putExtra("DEVICE_THREE_STATE_PASS_DATE", temp.m_device);
                                m_EditSenceActivity.startActivityForResult(RGBintent, RGB);
                            }
                            break;
                        case SingleSceneQueryRspAnalyze.ZIGBEE_DIMMING_EQUIPMENT: //跳转到调光设置页面
                        case SingleSceneQueryRspAnalyze.ZIGBEE_SWITCHINGANDDIMMING_EQUIPMENT://调光组
                            Intent diammingintent = new Intent(m_EditSenceActivity, DeviceDimmingActivity.class);
                            diammingintent.putExtra("DEMMING_STATE_PASS_DATE", temp.m_device);
                            // Type 7 entries are built only in the device branch of inittable, so
                            // m_device is set here.
                            m_EditSenceActivity.startActivityForResult(diammingintent, DIMMING);
                            break;
                        case SingleSceneQueryRspAnalyze.UPNP_EQUIPMENT://网络广播
                            //跳转到选择音频页面
                            m_EditSenceActivity.showUPNPAlertDialog(m_EditSenceActivity.sceneEdit_equipment, temp);
                            break;
                        case SingleSceneQueryRspAnalyze.ZIGBEE_GROUP_EQUIPMENT:                  //单火二次普调组
                            Intent bulbIntent = new Intent(m_EditSenceActivity, DeviceBulbActivity.class);
                            // The bulb screen takes a DeviceAdvance, so the group's ID and type
                            // are copied into a new Device inside one.
                            DeviceAdvance m_bulb = new DeviceAdvance();
                            Device device = new Device();
                            device.setDeviceID(temp.m_groupinfo.getGroupId());
                            device.setDeviceType(temp.m_groupinfo.getGroupType());
                            m_bulb.m_device = device;
                            bulbIntent.putExtra("DEVICE_BULB", m_bulb);
                            m_EditSenceActivity.startActivityForResult(bulbIntent, BULB);
                            break;
                        default:
                            break;
                    }
                }
            });
            lineLocation.addView(re_sceneEdit);
            m_EditSenceActivity.m_RelativeLayoutList.add(re_sceneEdit);
            if (temp.m_device != null) {
                HomeService.homeControlEngine.statusQuery(temp.m_device);
            }
        }
    }

    /**
     * The state listener is cleared only if it is still this activity, so a screen that registered
     * later keeps its own listener.
     */
    @Override
    protected void onDestroy() {
        HomeService.homeControlEngine.setgetEditSenceListener(null);
        if (HomeService.homeControlEngine.getDeviceStateListener == this) {
            HomeService.homeControlEngine.setgetDeviceStateListener(null);
        }
        super.onDestroy();
    }


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int ASSOICATEMUSIC = 0;
    public static final int DIMMING = 1;
    public static final int RGB = 2;
    public static final int BULB = 3;

    /**
     * @Description: 对UPNP类的条目, 显示控制方式选择
     */
    public void showUPNPAlertDialog(SceneEditSublItem item, final SingleSceneQueryRspAnalyze temp) {
        String[] cmdStr = new String[2];
        if (temp.AnalyzeTyepe == SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT) {
            cmdStr[0] = (String) this.getText(R.string.execute_sence);
        } else {
            cmdStr[0] = (String) this.getText(R.string.associate_audio);
        }

        cmdStr[1] = (String) this.getText(R.string.overlook);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditSenceActivity.this).setTitle(temp.m_device
                .getCtrlOrLnglnkDevName()).setItems(cmdStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                /*-- 点击了选择项将控制方式写入编辑的值 --*/
                ischange = true;
                switch (which) {
                    // 网络广播系列或者没有控制方式的设备:关联音频
                    case 0: // 关联音频
                        // Execute and ignore set SwitchType and the row text immediately.
                        // Associate audio opens AssociateMusicActivity under ASSOICATEMUSIC, and
                        // onActivityResult writes the chosen audio into editSceneRsp, which the
                        // row click set to this same entry.
                        if (temp.AnalyzeTyepe == SingleSceneQueryRspAnalyze.RGB_DIMMING_EQUIPMENT) {//执行场景也即时开关效果
                            item.valuetext.setText(R.string.execute);//执行
                            temp.SwitchType = SingleSceneQueryRspAnalyze.SWTICH_OPEN;//开为1
                        } else {
                            Intent intent = new Intent(EditSenceActivity.this, AssociateMusicActivity.class);
                            intent.putExtra("UPNP_PASS_DATE", temp);
                            startActivityForResult(intent, ASSOICATEMUSIC);
                        }
                        break;
                    case 1: // 忽略
                        item.valuetext.setText(R.string.overlook);//忽略
                        temp.SwitchType = SingleSceneQueryRspAnalyze.SWTICH_CLOSE;//关为0
                        break;
                }
            }
        });
        AlertDialog comfirmDialog = alertDialog.create();
        // Touching outside the dialog closes it without changing the entry.
        comfirmDialog.setCanceledOnTouchOutside(true);
        comfirmDialog.show();
    }

    /**
     * @Description: 标题栏按钮点击
     */
    @Override
    public void onClick(View v) {
        // Title button clicks: back and its text label ask about saving through onBackPressed, and
        // the right button saves.
        switch (v.getId()) {
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                onBackPressed();
                break;
            case R.id.imgBtnRight: {
                // 保存情景, 结果由回调返回
                if (m_RelativeLayoutList != null && m_SceneQueryRspAnalyzeList.size() > 0) {
                    HomeService.homeControlEngine.SaveSingleScene(senceID, m_SceneQueryRspAnalyzeList);
                    ischange = false;//更改状态
                } else {
                    Toast.makeText(this, R.string.sence_save_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * @Description: 查询单个情景的详细信息(回调方法)
     */
    @Override
    public void onEditSenceRecvice(List<SingleSceneQueryRspAnalyze> SceneQueryRspAnalyzeList, int ResultCode) {
        // The loading dialog is dismissed on every result, including a failure.
        dataLoadingDialog.dismiss();
        if (ResultCode == 0) {
            // 查询指定的端口中情景
            m_SceneQueryRspAnalyzeList = Collections.synchronizedList(SceneQueryRspAnalyzeList);
            m_EditSenceActivity_Handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    /**
     * @Description: 保存情景的返回结果信息处理(回调方法)
     */
    @Override
    public void onGetResultCode(int ResultCode) {
        // datasaveingDialog is only dismissed here when it is non-null.
        if (datasaveingDialog != null) {
            datasaveingDialog.dismiss();
        }
        // UPDATE_RESULT carries no payload, so the code is stored in a field before the message is
        // posted.
        this.ResultCode = ResultCode;
        m_EditSenceActivity_Handler.sendEmptyMessage(UPDATE_RESULT);
    }

    @Override
    public void onGetStateBack(StatusNoticeRsp m_statusnoticersp) {
        // A status notice is posted as UPDATE_UI_STATE_BY_NOTICE with the response as msg.obj, and
        // the handler updates the matching rows.
        Message msg = m_EditSenceActivity_Handler.obtainMessage();
        msg.what = UPDATE_UI_STATE_BY_NOTICE;
        msg.obj = m_statusnoticersp;
        m_EditSenceActivity_Handler.sendMessage(msg);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intentData) {
        // -- 数据不为空 --
        if (intentData == null) {
            return;
        }
        switch (requestCode) {
            // -- result 调光界面返回 --
            case DIMMING:
                // -- 设定 --
                sceneEdit_equipment.valuetext.setText(intentData.getIntExtra("dimmingParameter", 0) * 100 / 255 + "%");
                editSceneRsp.DimmingParameters = intentData.getIntExtra("dimmingParameter", 0);
                break;
            // -- result 关联音频界面返回 --
            case ASSOICATEMUSIC:
                if (intentData != null) {
                    sceneEdit_equipment.valuetext.setText(intentData.getStringExtra("associateAudio"));
                    editSceneRsp.associateAudio = intentData.getStringExtra("associateAudio");
                    editSceneRsp.SwitchType = SingleSceneQueryRspAnalyze.SWTICH_OPEN;
                }
                break;

            // -- result 彩灯界面返回 --
            case RGB:
                // Only the entry is updated here; the row's text is left as it was.
                editSceneRsp.RGBVaule = intentData.getIntExtra("rgbValue", 0);
                break;

            case BULB :
                // All three bulb values are stored on the entry, and any missing extra becomes 0.
                editSceneRsp.bulbrgborwhite = intentData.getIntExtra("rgborwhite", 0);
                editSceneRsp.bulbrgbvalue = intentData.getIntExtra("rgbValue", 0);
                editSceneRsp.bulbrgbbrightness = intentData.getIntExtra("rgbbrightness", 0);
                Toast.makeText(getApplicationContext(),""+editSceneRsp.bulbrgborwhite,Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With changes pending, cancel finishes without saving. Sure sends the save and finishes
        // at once, without waiting for onGetResultCode. With no changes, the screen finishes
        // straight away.
        if (ischange) {
            m_Dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(true).setMessage(
                    R.string.save_scence_or_not).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    finish();

                }
            }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    HomeService.homeControlEngine.SaveSingleScene(senceID, m_SceneQueryRspAnalyzeList);
                    arg0.dismiss();
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
        // This callback posts the same message type as onGetStateBack, so both kinds of notice
        // update the rows and set ischange.
        Message msg = m_EditSenceActivity_Handler.obtainMessage();
        msg.what = UPDATE_UI_STATE_BY_NOTICE;
        msg.obj = m_statusnoticersp;
        m_EditSenceActivity_Handler.sendMessage(msg);
    }

    @Override
    public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
        // Replies to the statusQuery calls made in inittable are posted as
        // UPDATE_UI_STATE_BY_QUERY. Unlike notices, they update the rows without setting ischange.
        Message msg = m_EditSenceActivity_Handler.obtainMessage();
        msg.what = UPDATE_UI_STATE_BY_QUERY;
        msg.obj = m_statusqueryrsp;
        m_EditSenceActivity_Handler.sendMessage(msg);
    }
}
