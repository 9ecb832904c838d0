/*
 * Walks the user through adding an RGB light to a group by switching layouts within one activity:
 * a guide screen, a tips dialog, a QR scan in CaptureActivity, then a code-entry screen. The group
 * name, location and id arrive as intent extras in onCreate and are handed on unchanged, with the
 * entered code, to SettingSubRgbLightAdd2. Scan and add results come back through
 * onActivityResult. Depending on the request code and on whether code entry has been shown, it
 * shows the code-entry screen, restarts the scanner or closes the activity.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syderix.youwu.util.Utils;

public class SettingSubRgbLightAdd1 extends Activity {

    /**
     * Request code for CaptureActivity; onActivityResult turns an OK result with it into the
     * code-entry screen.
     */
    private static final int SCANQRCODE_REQUEST_CODE = 100;
    /**
     * Request code for SettingSubRgbLightAdd2; an OK result with it reopens the scanner so another
     * light can be added.
     */
    private static final int CSCANQRCODE_REQUEST_CODE = 101;
    ImageButton imgBtnBack;
    TextView txtViewcenter;
    TextView txtwithback;
    TextView bg_title, bg_dialog;
    String groupname, location;
    int groupid;
    /**
     * Set true once the code-entry screen is shown and never reset; onActivityResult reads it to
     * decide whether a scan without a result closes the activity.
     */
    boolean inputCodeShown;

    /**
     * Shared back handler; initStep2 and initInputCodeStep bind it again to the views of each new
     * layout.
     */
    OnClickListener onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBtnBack:
                case R.id.txtwithback:
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivitys.getInstance().addActivity(this);

        setContentView(R.layout.activity_setting_sub_rgblight_add1);

        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);

        imgBtnBack.setOnClickListener(onclick);
        txtwithback.setOnClickListener(onclick);

        txtwithback.setText(R.string.back);
        txtwithback.setVisibility(View.VISIBLE);
        txtwithback.setTextColor(Color.WHITE);

        txtViewcenter.setText(R.string.rgblight_add_guide);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setTextColor(Color.WHITE);

        Intent i=getIntent();
        groupname=i.getStringExtra("name");
        location=i.getStringExtra("location");
        // A missing groupid becomes 0 and is passed on to the add step as is.
        groupid=i.getIntExtra("groupid",0);
        initStep1();
    }

    private void initStep1() {


        Button add = (Button) findViewById(R.id.add);
        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replacing the content view drops the old views, so initStep2 has to look up and
                // bind the title views again.
                setContentView(R.layout.activity_setting_sub_rgblight_add2);

                initStep2();


            }
        });
    }

    private void initStep2(){

        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        txtwithback.setOnClickListener(onclick);

        txtwithback.setText(R.string.back);
        txtwithback.setVisibility(View.VISIBLE);

        txtViewcenter.setText(R.string.rgblight_add_guide);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setTextColor(Color.WHITE);

        txtViewcenter.setText(R.string.rgblight_add_guide);

        bg_title = (TextView) findViewById(R.id.bg_title);
        bg_dialog = (TextView) findViewById(R.id.bg_dialog);

        // The tips dialog uses its own inflated layout, and its button is found in that layout,
        // not in the activity.
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater
                .inflate(R.layout.rgbtips_dialog, null);

        Button ikonw = (Button) layout.findViewById(R.id.ikonw);
        Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(true);

        final AlertDialog mAlertDialog = builder.create();
        // The window content and size are set after show(); the size is computed by Utils.dip2px
        // from 300 by 200.
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(layout);
        mAlertDialog.getWindow().setLayout(Utils.dip2px(getApplicationContext(),300), Utils.dip2px(getApplicationContext(),200));
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);

        // Cancelling the tips dialog closes the whole guide. Because the dialog is cancelable, the
        // back key does this.
        mAlertDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();

            }
        });


        ikonw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                Intent launchIntent = new Intent(SettingSubRgbLightAdd1.this,
                        CaptureActivity.class);
                // Only this first launch passes a title; the rescans from the code-entry screen
                // and from onActivityResult send none.
                launchIntent.putExtra("title", getString(R.string.rgblight_add_guide));
                startActivityForResult(launchIntent,
                        SCANQRCODE_REQUEST_CODE);
            }
        });
    }

    /**
     * Shows the code-entry screen prefilled with qrcode, so the user can check or type the code
     * before going on. The code is empty when the user picked manual entry in the scanner.
     */
    private void initInputCodeStep(String qrcode) {
        setContentView(R.layout.activity_setting_sub_rgblight_add5);
        inputCodeShown = true;

        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        txtwithback.setOnClickListener(onclick);

        txtwithback.setText(R.string.back);
        txtwithback.setVisibility(View.VISIBLE);

        txtViewcenter.setText(R.string.rgblight_add_guide);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setTextColor(Color.WHITE);

        final EditText edit = (EditText) findViewById(R.id.edit);
        edit.setText(qrcode);

        TextView switch_scan_qr = (TextView) findViewById(R.id.switch_scan_qr);
        Button next = (Button) findViewById(R.id.next);

        switch_scan_qr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(SettingSubRgbLightAdd1.this,
                        CaptureActivity.class);
                startActivityForResult(launchIntent,
                        SCANQRCODE_REQUEST_CODE);
            }
        });

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A code must be exactly 16 characters: a 15- or 17-character entry only shows the
                // toast and stays on this screen.
                if (edit.getText().toString().toString().length() != 16) {
                    Toast.makeText(getApplicationContext(),R.string.code_length_incorrect,Toast.LENGTH_SHORT).show();
                } else {
                    // The group extras received in onCreate are forwarded with the code as
                    // deviceaddr for SettingSubRgbLightAdd2.
                    Intent i=new Intent(SettingSubRgbLightAdd1.this,SettingSubRgbLightAdd2.class);
                    i.putExtra("name",groupname);
                    i.putExtra("location",location);
                    i.putExtra("deviceaddr", edit.getText().toString());
                    i.putExtra("groupid",groupid);
                    startActivityForResult(i,CSCANQRCODE_REQUEST_CODE);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner answers "input_qrcode" when the user chose manual entry. Any other result is
        // taken as the decoded code. A scan cancelled from the code-entry screen keeps that screen;
        // any other step left without a result closes the guide.
        if (requestCode == SCANQRCODE_REQUEST_CODE && resultCode == RESULT_OK) {
            if ("input_qrcode".equals(data.getStringExtra("result"))) {
                initInputCodeStep("");
            } else {
                String result = data.getStringExtra("result"); // 当前二维码解析的值
                initInputCodeStep(result);
            }

        }else if(requestCode==CSCANQRCODE_REQUEST_CODE&&resultCode==RESULT_OK){
            // The add step returned OK, which SettingSubRgbLightAdd2 sends when the user chooses
            // to add another light, so the scanner is opened again for the next code.
            Intent launchIntent = new Intent(SettingSubRgbLightAdd1.this,
                    CaptureActivity.class);
            startActivityForResult(launchIntent,
                    SCANQRCODE_REQUEST_CODE);
        }else if(requestCode==CSCANQRCODE_REQUEST_CODE||!inputCodeShown){
            finish();
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that no child view consumes acts like the back key, which by default
        // finishes the activity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onBackPressed();
                return true;
        }

        return super.onTouchEvent(event);
    }
}
