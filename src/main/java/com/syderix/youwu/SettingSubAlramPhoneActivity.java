/*
 * Lets the user view, edit and save two alarm contact values held by the engine's alarmPhone.
 * Tapping a row or its text opens a prefilled input dialog. Confirming the dialog writes into that
 * text view and sets edited, which stops incoming refreshes from overwriting unsaved input. Save
 * sends both trimmed values through changePhone, clears edited and shows a confirmation. Change
 * callbacks are forwarded to the handler only between onResume and onPause, and any queued refresh
 * is dropped on pause.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.homeengine.model.AlarmPhone;
import com.tordavia.home.homeengine.model.event.OnPhoneChangeListener;
import com.syderix.youwu.common.AlwaysMarqueeTextView;
import com.syderix.youwu.service.HomeService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingSubAlramPhoneActivity extends BaseActivity {

	protected static final int ALARM_PHONE_CHANGE = 0;

	@ViewInject(id=R.id.Layout1)
	RelativeLayout relPhone1;
	@ViewInject(id=R.id.Layout2)
	RelativeLayout relPhone2;

	@ViewInject(id=R.id.txtViewPhone1)
	AlwaysMarqueeTextView txtViewPhone1;
	@ViewInject(id=R.id.txtViewPhone2)
	AlwaysMarqueeTextView txtViewPhone2;

	@ViewInject(id=R.id.imgBtnRight)
	Button imgBtnRight;
	
	/**
	 * The text view that the open edit dialog writes into. It is set just before each
	 * showPhoneEdit call.
	 */
	TextView curTextView;
	/**
	 * Set when an edit dialog is confirmed and cleared only by applyChanges.
	 */
	boolean edited;
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case ALARM_PHONE_CHANGE:
				 alarmPhoneRefresh();
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_phone_set);
		findView();
		setListener();
		// Runs before onResume, which calls refresh and setOnPhoneChangeListener on alarmPhone.
		HomeService.homeControlEngine.initAlarmPhone();
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton)relativeLayoutTop.findViewById(R.id.imgBtnBack);
        imgBtnBack.setOnClickListener(this);
        TextView txtwithback = (TextView)relativeLayoutTop.findViewById(R.id.txtwithback);
        txtwithback.setText(getResources().getString(R.string.back));
        txtwithback.setOnClickListener(this);
        TextView txtViewcenter = (TextView)relativeLayoutTop.findViewById(R.id.txtViewcenter);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setText(getResources().getString(R.string.phone_number_set));
	}
	protected void alarmPhoneRefresh() {
		// For example, if the user has typed a new first value but not saved it, a refresh
		// arriving now is ignored and both views keep the user's text.
		if (edited) {
			return;
		}
		txtViewPhone1.setText(HomeService.homeControlEngine.alarmPhone.getemail1());
		txtViewPhone2.setText(HomeService.homeControlEngine.alarmPhone.getemail2());
	}
	@Override
	protected void onResume() {
		super.onResume();
		HomeService.homeControlEngine.alarmPhone.refresh();
		// Each callback becomes a message, so the text views are updated on the handler's thread.
		HomeService.homeControlEngine.alarmPhone.setOnPhoneChangeListener(new OnPhoneChangeListener(){

			@Override
			public void onChange(AlarmPhone ap) {
				handler.sendEmptyMessage(ALARM_PHONE_CHANGE);
			}});
	}
	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.alarmPhone.setOnPhoneChangeListener(null);
		// Drops refreshes queued before the pause, so none of them runs while the screen is
		// paused.
		handler.removeMessages(ALARM_PHONE_CHANGE);
	}
	@Override
	protected void setListener() {
		super.setListener();
		txtViewPhone1.setOnClickListener(this);
		txtViewPhone2.setOnClickListener(this);
		imgBtnRight.setVisibility(View.VISIBLE);
		imgBtnRight.setText(getResources().getString(R.string.save));
		imgBtnRight.setOnClickListener(this);
		relPhone1.setOnClickListener(this);
		relPhone2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.Layout1:
		case R.id.txtViewPhone1: {
			curTextView = txtViewPhone1;
			showPhoneEdit();
			break;
		}
		case R.id.Layout2:
		case R.id.txtViewPhone2: {
			curTextView = txtViewPhone2;
			showPhoneEdit();
			break;
		}
		// This is the last case, so the missing break lets nothing fall through.
		case R.id.imgBtnRight: {
			applyChanges();
		}
		}
	}
	private void applyChanges() {
		String email1 = txtViewPhone1.getText().toString().trim();
		String email2 = txtViewPhone2.getText().toString().trim();
		// The two first arguments are sent empty, and only the two text view values go out.
		HomeService.homeControlEngine.alarmPhone.changePhone("","",email1,email2);
		// Clearing edited lets later onChange refreshes overwrite the views again.
		edited = false;
		new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle(R.string.security)
		.setMessage(R.string.security_set_suc)
		.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
/**
 * Must match the whole string, and that string is eleven digits long. For example, 13812345678
 * passes as 138 plus eight digits, while 15412345678 fails because 4 is excluded after 15. The
 * result is also printed to standard output before it is returned.
 */
public static boolean isMobileNO(String mobiles){
        
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); 
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches()+"---");
        return m.matches();
    }
	protected void showPhoneEdit() {
		final EditText editTextTitle = new EditText(this);
		editTextTitle.setInputType(InputType.TYPE_CLASS_TEXT);
		// Prefilled with the current text, so the user edits the shown value in place.
		editTextTitle.setText(curTextView.getText());
		AlertDialog editDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle(R.string.please_enter_alarm_phone).setView(editTextTitle).setPositiveButton(R.string.yes,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming changes only the screen, and nothing reaches the engine until save is
				// pressed.
				curTextView.setText(editTextTitle.getText());
				edited = true;
				}}).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		editDialog.show();
	}
}
