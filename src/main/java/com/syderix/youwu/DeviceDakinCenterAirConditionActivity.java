/*
 * Shows and controls one central air-conditioning unit passed in through the intent. Status
 * reports from the home control engine update the on/off buttons, the temperatures and the mode,
 * fan speed and air direction labels. Taps send control codes back through
 * HomeService.homeControlEngine. Engine callbacks only post their response to DeviceDakin_Handler,
 * which runs on the UI thread, keeps responses for this device's address and port, and feeds each
 * (id, value) pair to setDakinStatus. onResume registers the activity as listener and starts a
 * status query, and onPause hands the engine null. The setpoint buttons wait for a setpoint
 * status, and the three pickers mark their current choice by matching the labels that
 * setDakinStatus wrote.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as the engine's GetDeviceStateListener. Both callbacks wrap the response in a Message and
 * leave all parsing and view work to m_Handler.
 */
public class DeviceDakinCenterAirConditionActivity extends BaseActivity implements GetDeviceStateListener {

    private static final String TAG = "DeviceDakinCenterAirConditionActivity";

    /**
     * The views below are bound by the ViewInject annotation to ids in the content layout. init
     * and setDakinStatus use them, so they must be bound before init runs.
     */
    @ViewInject(id=R.id.relativeLayoutTop)
    RelativeLayout relativeLayoutTop;

    @ViewInject(id= R.id.imgBtnBack)
    TextView imgBtnBack;

    @ViewInject(id= R.id.txtwithback)
    TextView txtwithback;

    @ViewInject(id= R.id.txtViewcenter )
    TextView txtViewcenter;

    @ViewInject(id= R.id.open )
    Button open;

    @ViewInject(id= R.id.close )
    Button close;

    @ViewInject(id= R.id.cur_temperature )
    TextView cur_temperature;

    @ViewInject(id= R.id.set_temperature )
    TextView set_temperature;

    @ViewInject(id= R.id.increase )
    ImageView increase;

    @ViewInject(id= R.id.decrease )
    ImageView decrease;

    @ViewInject(id= R.id.operation_mode_bg )
    RelativeLayout operation_mode_bg;

    @ViewInject(id= R.id.type_right)
    TextView type_right;

    @ViewInject(id= R.id.wind_speed_bg)
    RelativeLayout wind_speed_bg;
    @ViewInject(id= R.id.wind_speed_right)
    TextView wind_speed_right;

    @ViewInject(id= R.id.wind_derection_bg)
    RelativeLayout wind_derection_bg;

    @ViewInject(id= R.id.wind_derection_right)
    TextView wind_derection_right;


    /**
     * The device shown here, read from the DAIKIN_CENTRAL_AIR_CONDITIONING extra. Its inner
     * m_device supplies the title name, the address and port that incoming status must match, and
     * the target of every control call.
     */
    private DeviceAdvance m_device;
    /**
     * Created in onCreate after init and before onResume registers the listener, so the callbacks
     * always find it set.
     */
    private DeviceDakin_Handler m_Handler;

    /**
     * Message codes for m_Handler: push notices use UPDATE_UI_STATE_UP and query responses use
     * UPDATE_UI_STATE_QUREY, and both are parsed the same way.
     */
    public static final int UPDATE_UI_STATE_UP = 0;
    public static final int UPDATE_UI_STATE_QUREY = 1;

    /**
     * The setpoint belongs to this instance. It holds 0 until a setpoint status arrives for this
     * device, and the increase and decrease buttons send nothing until then.
     */
    private int mSetTemperature= 0;
    /**
     * Set to true on the first setpoint status and never reset, so later statuses only refresh the
     * value.
     */
    private boolean mSetTemperatureKnown = false;
    /**
     * Dialog kinds for mShowDialog. The value picks the layout, which label marks the current
     * choice, and which control code each image sends.
     */
    private static final int MODE=1;
    private static final int DERECTION=2;
    private static final int SPEED=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dakin_center_air_condition);

        // A missing extra leaves m_device null, and init then throws on m_device.m_device, so
        // callers must supply it.
        m_device = (DeviceAdvance) getIntent().getSerializableExtra("DAIKIN_CENTRAL_AIR_CONDITIONING");
        // init must come after setContentView, since it looks up views inside relativeLayoutTop
        // and sets listeners on the annotated fields.
        init();
        m_Handler = new DeviceDakin_Handler(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）

    }

    /**
     * Puts the device name in the title and wires every control to this activity's onClick. The
     * back image and the back text both lead to onBackPressed.
     */
    private void init(){

        TextView txtViewcenter= (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
        ImageButton imgBtnBack = (ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
        TextView txtwithback= (TextView) relativeLayoutTop.findViewById(R.id.txtwithback);

        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);

        txtViewcenter.setText(this.m_device.m_device.getDeviceName());
        txtwithback.setText(R.string.back);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtwithback.setVisibility(View.VISIBLE);

        // Tapping any of the three setting rows opens its picker through onClick and mShowDialog.
        operation_mode_bg.setOnClickListener(this);
        wind_speed_bg.setOnClickListener(this);
        wind_derection_bg.setOnClickListener(this);

        close.setOnClickListener(this);
        open.setOnClickListener(this);

        increase.setOnClickListener(this);
        decrease.setOnClickListener(this);

        }

    /**
     * Push-notice path: the response goes to m_Handler unchanged, so this method does no view
     * work, whichever thread calls it.
     */
    @Override
    public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
        Message msg = m_Handler.obtainMessage();
        msg.what = UPDATE_UI_STATE_UP;
        msg.obj = m_statusnoticersp;
        m_Handler.sendMessage(msg);
    }

    /**
     * Query path: the same hand-off as onGetDeviceState, with the query message code.
     */
    @Override
    public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
        Message msg = m_Handler.obtainMessage();
        msg.what = UPDATE_UI_STATE_QUREY;
        msg.obj = m_statusqueryrsp;
        m_Handler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before query(), so the activity is already the listener when a
        // response arrives.
        HomeService.homeControlEngine.setgetDeviceStateListener(this);
        query();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        HomeService.homeControlEngine.setgetDeviceStateListener(null);

    }

    /**
     * Static nested handler that holds the activity in a plain field. It is bound to the Looper of
     * the thread that built it, which is onCreate's UI thread, so setDakinStatus runs where views
     * may be changed.
     */
    private static class DeviceDakin_Handler extends Handler {

        public DeviceDakinCenterAirConditionActivity m_DeviceDakinActivity;

        DeviceDakin_Handler(DeviceDakinCenterAirConditionActivity m_DeviceAirCActivity) {
            m_DeviceDakinActivity = m_DeviceAirCActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Each case casts msg.obj to the type that matches msg.what, so a message must
                // pair the two fields exactly as the listener methods do.
                case UPDATE_UI_STATE_UP:
                    StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
                    Integer[] noticeRspresult = m_noticeRsp.getAttachCode();
                    // Only responses whose address and port match this device are applied; all
                    // others are dropped with no effect.
                    if (this.m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_noticeRsp.getDeviceAddr()) && this.m_DeviceDakinActivity.m_device.m_device.getDevicePort() == m_noticeRsp.getDevicePort()) {
                        // attach codes come as (id, value) pairs
                        for (int i = 1; i < noticeRspresult.length - 1; i++) {
                            // Because i starts at 1, index 0 is skipped. Each pass reads a[i] as
                            // the id and a[i+1] as the value, and the loop's own i++ then moves to
                            // the next pair. For length 5 the pairs are (1,2) and (3,4). For
                            // length 4 only (1,2) is read, and a[3] is ignored. A null element
                            // throws when it is unboxed to int.
                            m_DeviceDakinActivity.setDakinStatus(noticeRspresult[i++], noticeRspresult[i]);
                        }
                    }
                    break;
                case UPDATE_UI_STATE_QUREY:
                    StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
                    Integer[] result = m_queryRsp.getAttachCode();
                    // Same address and port filter and the same pair walk as the notice case; only
                    // the response type differs.
                    if (this.m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_queryRsp.getDeviceAddr()) && this.m_DeviceDakinActivity.m_device.m_device.getDevicePort() == m_queryRsp.getDevicePort()) {
                        for (int i = 1; i < result.length - 1; i++) {
                            m_DeviceDakinActivity.setDakinStatus(result[i++], result[i]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies one status pair to the screen: the id picks the control and the value picks its
     * look. Unknown ids, and values with no branch, leave the screen unchanged. Each text array is
     * read from resources only in its own case. Its entries must keep the order used here, because
     * mShowDialog matches labels against the same indexes.
     */
    public void setDakinStatus(int IDCode, int OperateCode ) {
        Resources mRes =getResources();
        String[] mode_arry=null;
        String[] derection_arry=null;
        String[] speed_arry=null;
        switch (IDCode) {
            case 8193:
                // Value 0 greys the open button's background and clears the close button's tint,
                // and 1 does the reverse. These match what the close and open taps in onClick do
                // locally.
                if (OperateCode == 0) {
                    open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                    close.getBackground().clearColorFilter();
                } else if (OperateCode == 1) {
                    close.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                    open.getBackground().clearColorFilter();
                }
                break;
            case 8202:
                // The value is in tenths and integer division drops the remainder, so 253 shows as
                // /25 and -15 as /-1.
                cur_temperature.setText("/"+OperateCode/10);
                break;
            case 8201:
                // Stores the whole-degree setpoint that increase and decrease step from; 265
                // becomes 26. This path writes the bare number to the label, while a button press
                // writes it with C°.
                mSetTemperature=OperateCode/10;
                mSetTemperatureKnown = true;
                set_temperature.setText(mSetTemperature+"");
                break;
            case 8195:
                derection_arry=mRes.getStringArray(R.array.dakin_derection);
                // Direction values 0 to 4 map to entries 0 to 4, and value 7 maps to entry 5. The
                // same six positions are img1 to img6 in the direction dialog, which sends these
                // values back.
                if (OperateCode == 0) {
                    wind_derection_right.setText(derection_arry[0]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_1_bg);
                } else if (OperateCode == 1) {
                    wind_derection_right.setText(derection_arry[1]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_2_bg);
                } else if (OperateCode == 2) {
                    wind_derection_right.setText(derection_arry[2]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_3_bg);
                } else if (OperateCode == 3) {
                    wind_derection_right.setText(derection_arry[3]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_4_bg);
                } else if (OperateCode == 4) {
                    wind_derection_right.setText(derection_arry[4]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_5_bg);
                }else if (OperateCode == 7) {
                    wind_derection_right.setText(derection_arry[5]);
                    wind_derection_bg.setBackgroundResource(R.drawable.dakin_wind_derection_6_bg);
                }
                break;
            case 8197:
                mode_arry=mRes.getStringArray(R.array.dakin_mode);
                // Mode values 1, 2, 3, 0 and 7 map to entries 0 to 4 in that order. The mode
                // dialog sends the same values from img1 to img5, so both lists must change
                // together.
                if (OperateCode ==  1) {
                    type_right.setText( mode_arry[0]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_heat_bg);
                } else if (OperateCode ==  2) {
                    type_right.setText(mode_arry[1]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_cool_bg);
                } else if (OperateCode ==  3) {
                    type_right.setText(mode_arry[2]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_auto_bg);
                } else if (OperateCode ==  0) {
                    type_right.setText(mode_arry[3]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_fan_bg);
                }else if (OperateCode ==  7) {
                    type_right.setText(mode_arry[4]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_dry_bg);
                }
                break;
            case 8196:
                speed_arry=mRes.getStringArray(R.array.dakin_speed);
                // Speed values 1 to 5 map to entries 0 to 4, and to img1 to img5 in the speed
                // dialog.
                if (OperateCode == 1) {
                    wind_speed_right.setText(speed_arry[0] );
                     wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed1_bg);
                } else if (OperateCode ==  2) {
                    wind_speed_right.setText(speed_arry[1]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed2_bg);
                } else if (OperateCode ==  3) {
                    wind_speed_right.setText(speed_arry[2]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed3_bg);
                } else if (OperateCode ==  4) {
                    wind_speed_right.setText(speed_arry[3]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed4_bg);
                } else if (OperateCode ==  5) {
                    wind_speed_right.setText(speed_arry[4]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed5_bg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs statusQuery on a new thread so the UI thread does not wait on it. Nothing is sent when
     * m_device is null. No result is returned here; labels change only when a status response
     * reaches the listener.
     */
    public void query() {
        if (m_device != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HomeService.homeControlEngine.statusQuery(m_device.m_device);
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first for every view, and the switch then acts on this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.imgBtnBack:
        case R.id.txtwithback:
            onBackPressed();
              break;
        case R.id.close:

            // Control calls here run on the UI thread, unlike statusQuery. Close sends 0 and at
            // once greys the open button, the same look a status of 0 produces, without waiting
            // for confirmation.
            HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1001, 0 );
            open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            close.getBackground().clearColorFilter();
            break;
        case R.id.open:
            // Open sends 1 and applies the look that a status value of 1 gives.
            HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1001, 1 );
            close.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            open.getBackground().clearColorFilter();
            break;
        case R.id.increase:
            // The setpoint stays within -127 to 127; at 127, or before any setpoint status, the
            // press is ignored. Otherwise the new value is sent in tenths, so 26 goes out as 260.
            // The label changes before any status confirms it.
            if(mSetTemperatureKnown && mSetTemperature<127){
                mSetTemperature++;
                set_temperature.setText(mSetTemperature + "C°");
                HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1002, mSetTemperature*10 );
            }
            break;
        case R.id.decrease:
            // Mirrors increase with the lower bound: at -127 the press is ignored, and otherwise
            // 20 becomes 19 and goes out as 190.
            if(mSetTemperatureKnown && mSetTemperature>-127){
                mSetTemperature--;
                set_temperature.setText(mSetTemperature + "C°");
                HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1002, mSetTemperature*10 );
            }
            break;
        case R.id.operation_mode_bg:


            // The pickers send control codes themselves; the labels on this screen change only
            // when a status comes back.
            mShowDialog(MODE);

            break;
        case R.id.wind_speed_bg:

             mShowDialog(SPEED);

            break;

         case R.id.wind_derection_bg:

            mShowDialog(DERECTION);

            break;
          default:
            break;
        }
    }
    private int width,height;
    /**
     * Builds and shows a picker for one setting. The layout is chosen by kind, and the current
     * choice is marked by matching the on-screen label against the resource array. Each image
     * sends its value and marks itself locally. The dialog stays open after a tap.
     */
    private void mShowDialog(final int dialog) {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Callers must pass MODE, DERECTION or SPEED; for any other value, view stays null and the
        // lookups below throw.
        View view = null;
        if(MODE==dialog){
            view = inflater.inflate(R.layout.activity_dakin_mode_dialog, null);
        }else if(DERECTION==dialog){
            view = inflater.inflate(R.layout.activity_dakin_windd_dialog, null);
        }else if(SPEED==dialog){
            view = inflater.inflate(R.layout.activity_dakin_windspe_dialog, null);
        }

        // All six images are looked up for every kind, but img6's handler acts only for DERECTION.
        final ImageView img1 =(ImageView) view.findViewById(R.id.img1);
        final ImageView img2 =(ImageView) view.findViewById(R.id.img2);
        final ImageView img3 =(ImageView) view.findViewById(R.id.img3);
        final ImageView img4 =(ImageView) view.findViewById(R.id.img4);
        final ImageView img5 =(ImageView) view.findViewById(R.id.img5);
        final ImageView img6 =(ImageView) view.findViewById(R.id.img6);


        String[] mode_arry=null,speed_arry=null;
        Resources mRes =getResources();
        if(MODE==dialog){
             mode_arry=mRes.getStringArray(R.array.dakin_mode);
            // The marked image follows the label text, not a stored value. If the label matches no
            // entry, no branch runs and the images keep the drawables the layout gives them.
            if(type_right.getText().equals(mode_arry[0])){
                img1.setImageResource(R.drawable.central_ac_small_hot_pre);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_auto);
                img4.setImageResource(R.drawable.central_ac_small_wind);
                img5.setImageResource(R.drawable.central_ac_small_dry);
            }else if(type_right.getText().equals(mode_arry[1])){
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold_pre);
                img3.setImageResource(R.drawable.central_ac_small_auto);
                img4.setImageResource(R.drawable.central_ac_small_wind);
                img5.setImageResource(R.drawable.central_ac_small_dry);
            }else if(type_right.getText().equals(mode_arry[2])){
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_auto_pre);
                img4.setImageResource(R.drawable.central_ac_small_wind);
                img5.setImageResource(R.drawable.central_ac_small_dry);
            }else if(type_right.getText().equals(mode_arry[3])){
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_auto);
                img4.setImageResource(R.drawable.central_ac_small_wind_pre);
                img5.setImageResource(R.drawable.central_ac_small_dry);
            }else if(type_right.getText().equals(mode_arry[4])){
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_auto);
                img4.setImageResource(R.drawable.central_ac_small_wind);
                img5.setImageResource(R.drawable.central_ac_small_dry_pre);
            }
        }else if(SPEED==dialog){
            // Speed labels are matched the same way as modes, and a label outside the array marks
            // nothing.
            speed_arry=mRes.getStringArray(R.array.dakin_speed);
            if(wind_speed_right.getText().equals(speed_arry[0])){
                img1.setImageResource(R.drawable.central_ac_small_s_pre);
                img2.setImageResource(R.drawable.central_ac_small_s2);
                img3.setImageResource(R.drawable.central_ac_small_s3);
                img4.setImageResource(R.drawable.central_ac_small_s4);
                img5.setImageResource(R.drawable.central_ac_small_s5);
            }else if(wind_speed_right.getText().equals(speed_arry[1])){
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s_pre);
                img3.setImageResource(R.drawable.central_ac_small_s3);
                img4.setImageResource(R.drawable.central_ac_small_s4);
                img5.setImageResource(R.drawable.central_ac_small_s5);
            }else if(wind_speed_right.getText().equals(speed_arry[2])){
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s2);
                img3.setImageResource(R.drawable.central_ac_small_s_pre);
                img4.setImageResource(R.drawable.central_ac_small_s4);
                img5.setImageResource(R.drawable.central_ac_small_s5);
            }else if(wind_speed_right.getText().equals(speed_arry[3])){
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s2);
                img3.setImageResource(R.drawable.central_ac_small_s3);
                img4.setImageResource(R.drawable.central_ac_small_s_pre);
                img5.setImageResource(R.drawable.central_ac_small_s5);
            }else if(wind_speed_right.getText().equals(speed_arry[4])){
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s2);
                img3.setImageResource(R.drawable.central_ac_small_s3);
                img4.setImageResource(R.drawable.central_ac_small_s4);
                img5.setImageResource(R.drawable.central_ac_small_s_pre);
            }
        }else if(DERECTION==dialog){
            // The direction array is held in speed_arry, and its six entries line up with img1 to
            // img6.
            speed_arry=mRes.getStringArray(R.array.dakin_derection);
            if(wind_derection_right.getText().equals(speed_arry[0])){
                img1.setImageResource(R.drawable.central_ac_small_wind1_pre);
                img2.setImageResource(R.drawable.central_ac_small_wind2);
                img3.setImageResource(R.drawable.central_ac_small_wind3);
                img4.setImageResource(R.drawable.central_ac_small_wind4);
                img5.setImageResource(R.drawable.central_ac_small_wind5);
                img6.setImageResource(R.drawable.central_ac_small_wind6);
            }else if(wind_derection_right.getText().equals(speed_arry[1])){
                img1.setImageResource(R.drawable.central_ac_small_wind1);
                img2.setImageResource(R.drawable.central_ac_small_wind2_pre);
                img3.setImageResource(R.drawable.central_ac_small_wind3);
                img4.setImageResource(R.drawable.central_ac_small_wind4);
                img5.setImageResource(R.drawable.central_ac_small_wind5);
                 img6.setImageResource(R.drawable.central_ac_small_wind6);
            }else if(wind_derection_right.getText().equals(speed_arry[2])){
                img1.setImageResource(R.drawable.central_ac_small_wind1);
                img2.setImageResource(R.drawable.central_ac_small_wind2);
                img3.setImageResource(R.drawable.central_ac_small_wind3_pre);
                img4.setImageResource(R.drawable.central_ac_small_wind4);
                img5.setImageResource(R.drawable.central_ac_small_wind5);
                img6.setImageResource(R.drawable.central_ac_small_wind6);
            }else if(wind_derection_right.getText().equals(speed_arry[3])){
                img1.setImageResource(R.drawable.central_ac_small_wind1);
                img2.setImageResource(R.drawable.central_ac_small_wind2);
                img3.setImageResource(R.drawable.central_ac_small_wind3);
                img4.setImageResource(R.drawable.central_ac_small_wind4_pre);
                img5.setImageResource(R.drawable.central_ac_small_wind5);
                img6.setImageResource(R.drawable.central_ac_small_wind6);
            }else if(wind_derection_right.getText().equals(speed_arry[4])){
                img1.setImageResource(R.drawable.central_ac_small_wind1);
                img2.setImageResource(R.drawable.central_ac_small_wind2);
                img3.setImageResource(R.drawable.central_ac_small_wind3);
                img4.setImageResource(R.drawable.central_ac_small_wind4);
                img5.setImageResource(R.drawable.central_ac_small_wind5_pre);
                img6.setImageResource(R.drawable.central_ac_small_wind6);
            }else if(wind_derection_right.getText().equals(speed_arry[5])){
                img1.setImageResource(R.drawable.central_ac_small_wind1);
                img2.setImageResource(R.drawable.central_ac_small_wind2);
                img3.setImageResource(R.drawable.central_ac_small_wind3);
                img4.setImageResource(R.drawable.central_ac_small_wind4);
                img5.setImageResource(R.drawable.central_ac_small_wind5);
                img6.setImageResource(R.drawable.central_ac_small_wind6_pre);
            }
        }



       // Each image handler sends the value for its position under the current kind, then marks
       // itself with the _pre drawable and unmarks the rest. For img1 that is 1 with code 0x1003
       // for MODE, 1 with 0x1005 for SPEED, and 0 with 0x1004 for DERECTION.
       img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
             {
                 if(MODE==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1003, 1 );
                     img1.setImageResource(R.drawable.central_ac_small_hot_pre);
                     img2.setImageResource(R.drawable.central_ac_small_cold);
                     img3.setImageResource(R.drawable.central_ac_small_auto);
                     img4.setImageResource(R.drawable.central_ac_small_wind);
                     img5.setImageResource(R.drawable.central_ac_small_dry);
                 }else if(SPEED==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1005, 1 );
                     img1.setImageResource(R.drawable.central_ac_small_s_pre);
                     img2.setImageResource(R.drawable.central_ac_small_s2);
                     img3.setImageResource(R.drawable.central_ac_small_s3);
                     img4.setImageResource(R.drawable.central_ac_small_s4);
                     img5.setImageResource(R.drawable.central_ac_small_s5);
                 }else if(DERECTION==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 0 );
                     img1.setImageResource(R.drawable.central_ac_small_wind1_pre);
                     img2.setImageResource(R.drawable.central_ac_small_wind2);
                     img3.setImageResource(R.drawable.central_ac_small_wind3);
                     img4.setImageResource(R.drawable.central_ac_small_wind4);
                     img5.setImageResource(R.drawable.central_ac_small_wind5);
                     img6.setImageResource(R.drawable.central_ac_small_wind6);
                 }

            }
        });
       // The second image sends 2 for mode and speed but 1 for direction, because direction values
       // start at 0.
       img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
             {

                 if(MODE==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1003, 2 );
                     img1.setImageResource(R.drawable.central_ac_small_hot);
                     img2.setImageResource(R.drawable.central_ac_small_cold_pre);
                     img3.setImageResource(R.drawable.central_ac_small_auto);
                     img4.setImageResource(R.drawable.central_ac_small_wind);
                     img5.setImageResource(R.drawable.central_ac_small_dry);
                 }else if(SPEED==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1005, 2 );
                     img1.setImageResource(R.drawable.central_ac_small_s1);
                     img2.setImageResource(R.drawable.central_ac_small_s_pre);
                     img3.setImageResource(R.drawable.central_ac_small_s3);
                     img4.setImageResource(R.drawable.central_ac_small_s4);
                     img5.setImageResource(R.drawable.central_ac_small_s5);
                 }else if(DERECTION==dialog){
                     HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 1 );
                     img1.setImageResource(R.drawable.central_ac_small_wind1);
                     img2.setImageResource(R.drawable.central_ac_small_wind2_pre);
                     img3.setImageResource(R.drawable.central_ac_small_wind3);
                     img4.setImageResource(R.drawable.central_ac_small_wind4);
                     img5.setImageResource(R.drawable.central_ac_small_wind5);
                     img6.setImageResource(R.drawable.central_ac_small_wind6);
                 }
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 if(MODE==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1003, 3 );
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_auto_pre);
                    img4.setImageResource(R.drawable.central_ac_small_wind);
                    img5.setImageResource(R.drawable.central_ac_small_dry);
                }else if(SPEED==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1005, 3 );
                    img1.setImageResource(R.drawable.central_ac_small_s1);
                    img2.setImageResource(R.drawable.central_ac_small_s2);
                    img3.setImageResource(R.drawable.central_ac_small_s_pre);
                    img4.setImageResource(R.drawable.central_ac_small_s4);
                    img5.setImageResource(R.drawable.central_ac_small_s5);
                }else if(DERECTION==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 2);
                    img1.setImageResource(R.drawable.central_ac_small_wind1);
                    img2.setImageResource(R.drawable.central_ac_small_wind2);
                    img3.setImageResource(R.drawable.central_ac_small_wind3_pre);
                    img4.setImageResource(R.drawable.central_ac_small_wind4);
                    img5.setImageResource(R.drawable.central_ac_small_wind5);
                    img6.setImageResource(R.drawable.central_ac_small_wind6);
                }

            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 if(MODE==dialog){
                    // The fourth mode sends 0, which setDakinStatus maps to mode entry 3, so the
                    // next time the dialog opens, a later status keeps this image marked.
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1003, 0);
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_auto);
                    img4.setImageResource(R.drawable.central_ac_small_wind_pre);
                    img5.setImageResource(R.drawable.central_ac_small_dry);
                }else if(SPEED==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1005, 4 );

                    img1.setImageResource(R.drawable.central_ac_small_s1);
                    img2.setImageResource(R.drawable.central_ac_small_s2);
                    img3.setImageResource(R.drawable.central_ac_small_s3);
                    img4.setImageResource(R.drawable.central_ac_small_s_pre);
                    img5.setImageResource(R.drawable.central_ac_small_s5);
                }else if(DERECTION==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 3 );

                    img1.setImageResource(R.drawable.central_ac_small_wind1);
                    img2.setImageResource(R.drawable.central_ac_small_wind2);
                    img3.setImageResource(R.drawable.central_ac_small_wind3);
                    img4.setImageResource(R.drawable.central_ac_small_wind4_pre);
                    img5.setImageResource(R.drawable.central_ac_small_wind5);
                    img6.setImageResource(R.drawable.central_ac_small_wind6);
                }
            }
        });

       img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 if(MODE==dialog){
                    // The fifth mode sends 7 rather than 4, and the sixth direction below does the
                    // same; status value 7 maps back to the last entry in each array.
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1003, 7);
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_auto);
                    img4.setImageResource(R.drawable.central_ac_small_wind);
                    img5.setImageResource(R.drawable.central_ac_small_dry_pre);
                }else if(SPEED==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1005, 5 );

                    img1.setImageResource(R.drawable.central_ac_small_s1);
                    img2.setImageResource(R.drawable.central_ac_small_s2);
                    img3.setImageResource(R.drawable.central_ac_small_s3);
                    img4.setImageResource(R.drawable.central_ac_small_s4);
                    img5.setImageResource(R.drawable.central_ac_small_s_pre);
                }else if(DERECTION==dialog){
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 4 );
                    img1.setImageResource(R.drawable.central_ac_small_wind1);
                    img2.setImageResource(R.drawable.central_ac_small_wind2);
                    img3.setImageResource(R.drawable.central_ac_small_wind3);
                    img4.setImageResource(R.drawable.central_ac_small_wind4);
                    img5.setImageResource(R.drawable.central_ac_small_wind5_pre);
                    img6.setImageResource(R.drawable.central_ac_small_wind6);
                }

            }
        });
       img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 if(DERECTION==dialog){
                    // Only the direction picker has a sixth choice; in the other dialogs this tap
                    // does nothing.
                    HomeService.homeControlEngine.Air_clean_Control( m_device.m_device, 0x1004, 7 );
                    img1.setImageResource(R.drawable.central_ac_small_wind1);
                    img2.setImageResource(R.drawable.central_ac_small_wind2);
                    img3.setImageResource(R.drawable.central_ac_small_wind3);
                    img4.setImageResource(R.drawable.central_ac_small_wind4);
                    img5.setImageResource(R.drawable.central_ac_small_wind5);
                    img6.setImageResource(R.drawable.central_ac_small_wind6_pre);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog mdialog = builder.create();
        // A tap outside cancels the dialog; choosing an image does not close it.
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.show();
        // This must stay after show(), because AlertDialog installs its own layout when it is
        // first shown and would replace a view set earlier.
        mdialog.getWindow().setContentView(view);

    }
}
