/*
 * A screen that shows and controls one central air-conditioning unit, which is passed in through
 * the launching intent. Device state arrives as status objects through the GetDeviceStateListener
 * callbacks, which hand them to a Handler on the main thread. The handler drops reports whose
 * address and port differ from this device, and feeds the (code, value) pairs of the rest to
 * setDakinStatus, which redraws the power buttons, temperature text, mode label and speed label.
 * User actions go the other way: button clicks and picks in the mode and speed dialogs call
 * Air_clean_Control on the HomeService engine with a command code and a value. The listener is
 * registered in onResume, followed by a status query on a worker thread, and cleared in onPause,
 * so callbacks stop between a pause and the next resume.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * The Class DeviceRiliCenterAirConditionActivity
 * desc  : 日立中央空调
 */
public class DeviceRiliCenterAirConditionActivity extends BaseActivity implements
        GetDeviceStateListener {
    /**
     * View fields injected by id through ViewInject; init attaches click listeners to them, and
     * setDakinStatus and the click handlers write to them.
     */
    @ViewInject(id = R.id.relativeLayoutTop)
    RelativeLayout relativeLayoutTop;
    @ViewInject(id = R.id.txtViewcenter)
    TextView txtViewcenter;
    @ViewInject(id = R.id.imgBtnBack)
    ImageButton imgBtnBack;
    @ViewInject(id = R.id.txtwithback)
    TextView txtwithback;
    @ViewInject(id = R.id.operation_mode_bg)
    RelativeLayout operation_mode_bg;
    @ViewInject(id = R.id.wind_speed_bg)
    RelativeLayout wind_speed_bg;
    @ViewInject(id = R.id.wind_derection_bg)
    RelativeLayout wind_derection_bg;
    @ViewInject(id = R.id.type_right)
    TextView type_right;
    @ViewInject(id = R.id.wind_speed_right)
    TextView wind_speed_right;
    @ViewInject(id = R.id.wind_derection_right)
    TextView wind_derection_right;
    @ViewInject(id = R.id.set_temperature)
    TextView set_temperature;
    @ViewInject(id = R.id.cur_temperature)
    TextView cur_temperature;
    @ViewInject(id = R.id.open)
    Button open;
    @ViewInject(id = R.id.close)
    Button close;
    @ViewInject(id = R.id.decrease)
    ImageView decrease;
    @ViewInject(id = R.id.increase)
    ImageView increase;

    /**
     * Setpoint that the +/- buttons step from. It stays 0 until a status pair with code 8201
     * arrives, and both buttons ignore presses while it is below 19, so temperature control does
     * nothing before the first such report.
     */
    private int mSetTemperature = 0;
    /**
     * Device shown and controlled by this screen, read once from the intent in onCreate; its inner
     * m_device supplies the name, address and port, and is the target of every command and query.
     */
    private DeviceAdvance m_device;

    private static final String TAG = "DeviceDakinCenterAirConditionActivity";
    /**
     * Message kinds for DeviceDakin_Handler: pushed status notices use 0 and replies to query()
     * use 1, which tells handleMessage which response type to cast msg.obj to.
     */
    public static final int UPDATE_UI_STATE_UP = 0;
    public static final int UPDATE_UI_STATE_QUREY = 1;
    /**
     * Created on the main thread in onCreate, so the messages it receives are handled on that
     * thread whichever thread the listener callbacks run on.
     */
    private DeviceDakin_Handler m_Handler;

    /**
     * Dialog kinds passed to mShowDialog; the kind selects the layout that is inflated and the
     * command code that a pick sends.
     */
    private static final int MODE = 1;

    private static final int DERECTION = 2;

    private static final int SPEED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dakin_center_air_condition);
        // The intent must carry this extra, because init dereferences m_device straight away to
        // read the device name.
        m_device = (DeviceAdvance) getIntent().getSerializableExtra("RILI_CENTRAL_AIR_CONDITIONING");
        // init runs before the handler exists, but no callback can use the handler yet because the
        // listener is registered only in onResume.
        init();
        m_Handler = new DeviceDakin_Handler(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
    }

    private void init() {
        // Header views are looked up again inside relativeLayoutTop; for the rest of init these
        // locals hide the injected fields of the same names.
        TextView txtViewcenter = (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
        ImageButton imgBtnBack = (ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
        TextView txtwithback = (TextView) relativeLayoutTop.findViewById(R.id.txtwithback);
        // The back image and the back text both go to onClick, which calls onBackPressed for
        // either id.
        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);
        txtViewcenter.setText(m_device.m_device.getDeviceName());
        txtwithback.setText(R.string.back);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtwithback.setVisibility(View.VISIBLE);

        operation_mode_bg.setOnClickListener(this);
        wind_speed_bg.setOnClickListener(this);
        wind_derection_bg.setOnClickListener(this);
        close.setOnClickListener(this);
        open.setOnClickListener(this);
        increase.setOnClickListener(this);
        decrease.setOnClickListener(this);

        // The wind-direction row is hidden, so taps never reach its onClick case; only the mode
        // and speed rows open dialogs.
        wind_derection_bg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
        // Only passes the notice on to the handler; all view work happens later in handleMessage
        // on the main thread.
        Message msg = m_Handler.obtainMessage();
        msg.what = DeviceRiliCenterAirConditionActivity.UPDATE_UI_STATE_UP;
        msg.obj = m_statusnoticersp;
        m_Handler.sendMessage(msg);

    }

    @Override
    public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
        // Same hand-off as onGetDeviceState, but tagged 1 so the handler casts msg.obj to
        // StatusQueryRsp.
        Message msg = m_Handler.obtainMessage();
        msg.what = DeviceRiliCenterAirConditionActivity.UPDATE_UI_STATE_QUREY;
        msg.obj = m_statusqueryrsp;
        m_Handler.sendMessage(msg);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered before query() runs, so a reply that arrives through the
        // listener callbacks finds this activity set; each resume also re-reads state that may
        // have changed while the screen was paused.
        HomeService.homeControlEngine.setgetDeviceStateListener(this);
        query();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops callbacks while the activity is paused, so the handler is
        // not fed updates for a screen that is out of view.
        HomeService.homeControlEngine.setgetDeviceStateListener(null);
    }


    /**
     * Applies one reported status pair (attribute code, value) to the UI.
     */
    public void setDakinStatus(int IDCode, int OperateCode) {
        // Unknown codes fall to default and are ignored, and so are values that a case does not
        // list; for example, a mode value of 3 leaves both the label and the background unchanged.
        switch (IDCode) {
            case 8193:
                // Power state: 1 greys the close button and clears open, and 2 does the reverse,
                // which matches what the open and close clicks draw locally.
                if (OperateCode == 1) {
                    close.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                    open.getBackground().clearColorFilter();
                } else if (OperateCode == 2) {
                    open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                    close.getBackground().clearColorFilter();
                }
                break;
            case 8201:
                // A reported setpoint resets the value that the +/- buttons step from and writes
                // both labels, while the buttons later update only cur_temperature. Example: value
                // 24 shows "24°C" and "/24°C".
                mSetTemperature = OperateCode;
                set_temperature.setText(OperateCode + "°C");
                cur_temperature.setText("/" + OperateCode + "°C");
                break;
            case 8197:
                // Mode values are single bits mapped to array slots out of order: 8 goes to slot
                // 0, 1 to slot 1, 2 to slot 2 and 4 to slot 3. mShowDialog later finds the current
                // mode by comparing type_right's text with these slots, and the mode dialog sends
                // 8, 1, 2 and 4 with code 4099 for img1 to img4.
                String[] mode_arry = getResources().getStringArray(R.array.rili_mode);
                if (OperateCode == 1) {
                    type_right.setText(mode_arry[1]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_cool_bg);
                } else if (OperateCode == 2) {
                    type_right.setText(mode_arry[2]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_dry_bg);
                } else if (OperateCode == 4) {
                    type_right.setText(mode_arry[3]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_fan_bg);
                } else if (OperateCode == 8) {
                    type_right.setText(mode_arry[0]);
                    operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_heat_bg);
                }
                break;
            case 8196:
                // Speed values map in reverse: 4 goes to slot 2, 2 to slot 1 and 1 to slot 0. The
                // speed dialog's img1, img2 and img3 send 4, 2 and 1 with code 4101, so img1 lines
                // up with slot 2.
                String[] speed_arry = getResources().getStringArray(R.array.rili_speed);
                if (OperateCode == 4) {
                    wind_speed_right.setText(speed_arry[2]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed1_bg);
                } else if (OperateCode == 2) {
                    wind_speed_right.setText(speed_arry[1]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed3_bg);
                } else if (OperateCode == 1) {
                    wind_speed_right.setText(speed_arry[0]);
                    wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed5_bg);
                }
                break;
            default:
                break;
        }
    }

    public void query() {
        // Without a device nothing is queried; the statusQuery call runs on a new thread so it
        // stays off the main thread.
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
        // The base class sees every click first; the switch then handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                onBackPressed();
                break;
            /**日立空调关*/
            case R.id.close:
                // Sends code 4097 with value 2 and draws the result at once (open greyed, close
                // cleared) without waiting for a status report; a later 8193 pair redraws the
                // buttons from the device's own answer.
                HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4097, 2);
                open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                close.getBackground().clearColorFilter();
                break;
            /**日立空调开*/
            case R.id.open:
                // Mirror of the close case: it sends value 1, greys close and clears open.
                HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4097, 1);
                close.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
                open.getBackground().clearColorFilter();
                break;
            /**日立调温度选择 +*/
            case R.id.increase:
                // Steps only from 19 up to 29, so the highest value sent is 30. Example: at 29 a
                // press sends 30 and shows "/30°C"; at 30, or below 19, nothing is sent.
                if (mSetTemperature >= 19 && mSetTemperature < 30) {
                    mSetTemperature += 1;
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4098, mSetTemperature);
                    cur_temperature.setText("/" + mSetTemperature + "°C");
                }
                break;
            /**日立调温度选择 -*/
            case R.id.decrease:
                // The floor is 19: from 20 a press sends 19, and from 19 nothing happens. With no
                // status yet (value 0) the press is ignored.
                if (mSetTemperature >  19) {
                    mSetTemperature -= 1;
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4098, mSetTemperature);
                    cur_temperature.setText("/" + mSetTemperature + "°C");
                }
                break;
            /**运行模式选择*/
            case R.id.operation_mode_bg:
                mShowDialog(MODE);
                break;
            /**风速调节*/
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

    /**
     * Static nested class that keeps an explicit reference to the activity, and through it reaches
     * m_device and setDakinStatus.
     */
    private static class DeviceDakin_Handler extends Handler {
        public DeviceRiliCenterAirConditionActivity m_DeviceDakinActivity;

        DeviceDakin_Handler(DeviceRiliCenterAirConditionActivity m_DeviceAirCActivity) {
            this.m_DeviceDakinActivity = m_DeviceAirCActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DeviceRiliCenterAirConditionActivity.UPDATE_UI_STATE_UP:
                    StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
                    // Reports are matched to this screen by device address and port; any report
                    // that does not match is dropped without touching the UI.
                    Integer[] noticeRspresult = m_noticeRsp.getAttachCode();
                    if (m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_noticeRsp.getDeviceAddr())
                            && m_DeviceDakinActivity.m_device.m_device.getDevicePort() == m_noticeRsp.getDevicePort()) {

                        // attach codes hold (attribute code, value) pairs starting at index 1
                        for (int i = 1; i < noticeRspresult.length - 1; i++) {
                            // The i++ in the first argument moves i to the value index, and the
                            // loop's own i++ then moves it to the next pair. With 5 codes: i=1
                            // reads [1],[2]; i=3 reads [3],[4]; i=5 fails 5 < 4 and the loop ends.
                            m_DeviceDakinActivity.setDakinStatus(noticeRspresult[i++], noticeRspresult[i]);
                        }
                        break;
                    }
                    break;
                case DeviceRiliCenterAirConditionActivity.UPDATE_UI_STATE_QUREY:
                    StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
                    Integer[] result = m_queryRsp.getAttachCode();
                    if (m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_queryRsp.getDeviceAddr())
                            && m_DeviceDakinActivity.m_device.m_device.getDevicePort() == m_queryRsp.getDevicePort()) {

                        // Same pair walk as for notices, applied here to a query reply.
                        for (int i = 1; i < result.length - 1; i++) {
                            m_DeviceDakinActivity.setDakinStatus(result[i++], result[i]);
                        }
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the picker layout for the given kind, highlights the current choice, wires each
     * pick to a command, then shows the picker as a dialog.
     */
    private void mShowDialog(final int dialog) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = null;
        if (MODE == dialog) {
            view = inflater.inflate(R.layout.activity_rili_mode_dialog, null);
        } else if (SPEED == dialog) {
            view = inflater.inflate(R.layout.activity_rili_windspe_dialog, null);
        }
        final ImageView img1 = (ImageView) view.findViewById(R.id.img1);
        final ImageView img2 = (ImageView) view.findViewById(R.id.img2);
        final ImageView img3 = (ImageView) view.findViewById(R.id.img3);
        final ImageView img4 = (ImageView) view.findViewById(R.id.img4);
        if (MODE == dialog) {
            String[] mode_arry = getResources().getStringArray(R.array.rili_mode);
            // The current choice is found from the label text that setDakinStatus wrote, not from
            // a stored value. If no mode status has arrived yet, the text matches no slot and this
            // code highlights no image.
            if (type_right.getText().equals(mode_arry[0])) {
                img1.setImageResource(R.drawable.central_ac_small_hot_pre);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_dry);
                img4.setImageResource(R.drawable.central_ac_small_wind);
            } else if (type_right.getText().equals(mode_arry[1])) {
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold_pre);
                img3.setImageResource(R.drawable.central_ac_small_dry);
                img4.setImageResource(R.drawable.central_ac_small_wind);
            } else if (type_right.getText().equals(mode_arry[2])) {
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_dry_pre);
                img4.setImageResource(R.drawable.central_ac_small_wind);
            } else if (type_right.getText().equals(mode_arry[3])) {
                img1.setImageResource(R.drawable.central_ac_small_hot);
                img2.setImageResource(R.drawable.central_ac_small_cold);
                img3.setImageResource(R.drawable.central_ac_small_dry);
                img4.setImageResource(R.drawable.central_ac_small_wind_pre);
            }
        } else if (SPEED == dialog) {
            String[] speed_arry = getResources().getStringArray(R.array.rili_speed);
            // The speed highlight uses the same text match; speed_arry[2] is the slot for status
            // value 4, which is also the value img1 sends.
            if (wind_speed_right.getText().equals(speed_arry[2])) {
                img1.setImageResource(R.drawable.central_ac_small_s_pre);
                img2.setImageResource(R.drawable.central_ac_small_s3);
                img3.setImageResource(R.drawable.central_ac_small_s5);
            } else if (wind_speed_right.getText().equals(speed_arry[1])) {
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s_pre);
                img3.setImageResource(R.drawable.central_ac_small_s5);
            } else if (wind_speed_right.getText().equals(speed_arry[0])) {
                img1.setImageResource(R.drawable.central_ac_small_s1);
                img2.setImageResource(R.drawable.central_ac_small_s3);
                img3.setImageResource(R.drawable.central_ac_small_s_pre);
            }
        }

        // Each pick redraws the highlight itself and sends the command, while type_right and
        // wind_speed_right change only when a status report comes back. The dialog stays open
        // after a pick, and touching outside it closes it.
        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MODE == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_hot_pre);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_dry);
                    img4.setImageResource(R.drawable.central_ac_small_wind);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4099, 8);
                } else if (SPEED == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_s_pre);
                    img2.setImageResource(R.drawable.central_ac_small_s3);
                    img3.setImageResource(R.drawable.central_ac_small_s5);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4101, 4);
                }
            }
        });


        img2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MODE == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold_pre);
                    img3.setImageResource(R.drawable.central_ac_small_dry);
                    img4.setImageResource(R.drawable.central_ac_small_wind);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4099, 1);
                } else if (SPEED == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_s1);
                    img2.setImageResource(R.drawable.central_ac_small_s_pre);
                    img3.setImageResource(R.drawable.central_ac_small_s5);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4101, 2);
                }
            }
        });

        img3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MODE == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_dry_pre);
                    img4.setImageResource(R.drawable.central_ac_small_wind);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4099, 2);
                } else if (SPEED == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_s1);
                    img2.setImageResource(R.drawable.central_ac_small_s3);
                    img3.setImageResource(R.drawable.central_ac_small_s_pre);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4101, 1);
                }
            }
        });

        // img4 acts only in the mode dialog; the speed picker offers three choices.
        img4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MODE == dialog) {
                    img1.setImageResource(R.drawable.central_ac_small_hot);
                    img2.setImageResource(R.drawable.central_ac_small_cold);
                    img3.setImageResource(R.drawable.central_ac_small_dry);
                    img4.setImageResource(R.drawable.central_ac_small_wind_pre);
                    HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 4099, 4);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog mdialog = builder.create();
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.show();
        // The content view is set on the window after show(), so the inflated picker replaces the
        // dialog's built-in content.
        mdialog.getWindow().setContentView(view);
    }
}
