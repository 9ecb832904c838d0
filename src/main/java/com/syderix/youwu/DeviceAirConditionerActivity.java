/*
 * Shows eight air-conditioner keys for one device: open, close and six others. A tap on a key
 * sends its command, and the title-bar button switches the screen into a learning mode. Each
 * button's tag is a key value, and a button is labelled and enabled when the device's control list
 * holds a control with that key value. In learn mode a tap opens a learning screen for that key,
 * and onActivityResult takes back the updated device and repaints the buttons. The second tap of
 * the title-bar button copies the updated control list into the current room, saves it and reloads
 * the engine before closing.
 */
package com.syderix.youwu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.db.dao.ControlDao;
import com.tordavia.home.db.model.Control;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @描述：总体无风，制热，制冷的学习
 */
public class DeviceAirConditionerActivity extends BaseActivity {
    @ViewInject(id = R.id.activity_device_air_conditioner_close)
    private Button activity_device_air_conditioner_close;
    @ViewInject(id = R.id.activity_device_air_conditioner_open)
    private Button activity_device_air_conditioner_open;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp1)
    private Button activity_device_air_conditioner_temp1;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp2)
    private Button activity_device_air_conditioner_temp2;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp3)
    private Button activity_device_air_conditioner_temp3;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp4)
    private Button activity_device_air_conditioner_temp4;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp5)
    private Button activity_device_air_conditioner_temp5;
    @ViewInject(id = R.id.activity_device_air_conditioner_temp6)
    private Button activity_device_air_conditioner_temp6;
    @ViewInject(id = R.id.relativeLayoutTop)
    private RelativeLayout relativeLayoutTop;
    /**
     * All eight key buttons in the order open, close, temp1 to temp6. onCreate fills it, and both
     * the learn switch and onActivityResult walk it, so it is only set when the device extra was
     * present.
     */
    private List<View> vs;

    /**
     * 0 while keys send commands, 1 once the title-bar button has switched the screen into learn
     * mode; the next tap in state 1 saves and closes.
     */
    private int step;
    /**
     * Device passed in by the caller. Its control list is swapped for the room's copy at start,
     * and the whole object is replaced by each learning result.
     */
    private DeviceAdvance m_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_air_conditioner);
        // Without this extra nothing below runs: no listeners are set and vs stays null.
        m_device = (DeviceAdvance) getIntent().getSerializableExtra("DEVICE_AIR_CONDITIONER_PASS_DATE");
        if (m_device != null) {
            // Devices are matched by ID, and the room's control list replaces the one that came
            // with the extra, so the buttons reflect the list held in Constants.CURRENT_ROOM
            // rather than the serialized copy.
            for (DeviceAdvance temp_device : Constants.CURRENT_ROOM.DeviceList) {
                if (temp_device.m_device.getDeviceID() == m_device.m_device.getDeviceID()) {
                    m_device.controlList = temp_device.controlList;
                    break;
                }
            }
            step = 0;
            final Button imgBtnRight = (Button) relativeLayoutTop.findViewById(R.id.imgBtnRight);
            imgBtnRight.setVisibility(View.VISIBLE);
            imgBtnRight.setText(R.string.learn);
            imgBtnRight.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (step == 0) {
                        step = 1;
                        imgBtnRight.setText(R.string.done);
                        // Every key, learned or not, gets a learn listener that replaces its
                        // send-command listener. The background is device_button_pre for buttons
                        // already enabled and device_button_dis2 for disabled ones;
                        // setEnabled(true) comes after, so the check still sees the earlier state.
                        for (View v : vs) {
                            final Button temp = (Button) v;
                            temp.setTextColor(Color.WHITE);
                            if (temp.isEnabled()) {
                                temp.setBackground(getResources().getDrawable(R.drawable.device_button_pre));
                            } else {
                                temp.setBackground(getResources().getDrawable(R.drawable.device_button_dis2));
                            }

                            temp.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent;
                                    // Open and close are recognised by tag and go to one learning
                                    // screen; the six other keys go to another. Both receive the
                                    // device, the key's tag and the value 1, and request code 0 is
                                    // what onActivityResult checks for.
                                    if (temp.getTag().toString().equals(activity_device_air_conditioner_open.getTag().toString())
                                            || temp.getTag().toString().equals(activity_device_air_conditioner_close.getTag().toString())) {
                                        intent = new Intent(DeviceAirConditionerActivity.this, DevcierLearnSubnormalSetpActivity.class);
                                    } else {
                                        intent = new Intent(DeviceAirConditionerActivity.this, DevcieAirConditionerLearnSubOtherSetpActivity.class);
                                    }
                                    intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE", m_device);
                                    intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE2", temp.getTag().toString());
                                    intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE3", 1);
                                    startActivityForResult(intent, 0);
                                }
                            });
                            temp.setEnabled(true);
                        }
                    } else if (step == 1) {

                        // Only this step writes the control list back into the room's device list
                        // and the stored keys the engine sends. Leaving through the back button
                        // skips this write-back.
                        for (DeviceAdvance temp_device : Constants.CURRENT_ROOM.DeviceList) {
                            if (temp_device.m_device.getDeviceID() == m_device.m_device.getDeviceID()) {
                                temp_device.controlList = m_device.controlList;
                                ControlDao.updateControllist(temp_device.controlList);
                                HomeService.homeControlEngine.initControl();
                                break;
                            }
                        }
                        finish();
                    }

                }
            });

            TextView txtwithback = (TextView) relativeLayoutTop.findViewById(R.id.txtwithback);
            txtwithback.setText(getString(R.string.back));

            TextView txtViewcenter = (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
            txtViewcenter.setText(getString(R.string.title_aircon));
            txtViewcenter.setVisibility(View.VISIBLE);

            ImageButton imgBtnBack = (ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
            imgBtnBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            // The order of adding sets the order of the walks below; it does not affect which
            // control matches a button, since matching is by tag.
            vs = new ArrayList<View>();
            vs.add(activity_device_air_conditioner_open);
            vs.add(activity_device_air_conditioner_close);
            vs.add(activity_device_air_conditioner_temp1);
            vs.add(activity_device_air_conditioner_temp2);
            vs.add(activity_device_air_conditioner_temp3);
            vs.add(activity_device_air_conditioner_temp4);
            vs.add(activity_device_air_conditioner_temp5);
            vs.add(activity_device_air_conditioner_temp6);

            // Each button whose tag equals a control's key value is enabled and takes that
            // control's key name as its label; the first match wins. Example: if the list holds
            // one control whose key value equals temp2's tag, only temp2 is relabelled, and the
            // other seven keep their layout text and enabled state.
            for (View v : vs) {
                final String tag = v.getTag().toString();
                if (m_device.controlList != null) {
                    for (Control sc : m_device.controlList) {
                        if (sc.getKeyValue().equals(tag)) {
                            v.setEnabled(true);
                            Button temv = (Button) v;
                            temv.setText(sc.getKeyName());
                            break;
                        }
                    }
                }
                // The tag is captured once per button, so a tap sends the device and that key
                // value to the engine whether or not a control was found for it.
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HomeService.homeControlEngine.processCommand(m_device.m_device, tag);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results from the learn screens (request 0) that came back with RESULT_OK are used;
        // a cancelled learning leaves m_device and the buttons as they were.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Replacing m_device here is what lets the later title-bar tap write the newly learned
            // controls back into the room.
            m_device = (DeviceAdvance) intent.getSerializableExtra("DEVICE_AIR_CONDITIONER_PASS_RESULT");
            if (m_device != null) {
                for (View v : vs) {
                    boolean isfind = false;
                    final String tag = v.getTag().toString();
                    // Every button is repainted against the returned list. A match gets the
                    // control's name, black text and device_button_pre; anything else gets
                    // device_button_dis2 with its text unchanged. If the returned list is null, no
                    // button changes.
                    if (m_device.controlList != null) {
                        for (Control sc : m_device.controlList) {
                            if (sc.getKeyValue().equals(tag)) {
                                isfind = true;
                                Button temv = (Button) v;
                                temv.setText(sc.getKeyName());
                                temv.setTextColor(Color.BLACK);
                                break;
                            }
                        }
                        if (isfind) {
                            v.setBackground(getResources().getDrawable(R.drawable.device_button_pre));
                        } else {
                            v.setBackground(getResources().getDrawable(R.drawable.device_button_dis2));
                        }
                    }
                }
            }
        }
    }
}
