/*
 * Shows one central air conditioner's state and sends it commands. The device arrives as a
 * DeviceAdvance intent extra. onResume registers the activity as the engine's state listener and
 * starts a background status query, and onPause unregisters it. Each status report, pushed or
 * queried, is posted to a main-thread Handler and filtered by device address and port.
 * setDakinStatus then decodes its ID/value pairs and updates the power buttons, fan speed, mode
 * and temperature. Button presses and the mode and speed dialogs send control codes through the
 * engine and update the controls they touch at once, without waiting for a report.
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
 * Receives device state through GetDeviceStateListener only between onResume and onPause. Clicks
 * are handled by view id in onClick, after BaseActivity's onClick has run.
 */
public class DeviceHaierCenterAirConditionActivity extends BaseActivity
		implements GetDeviceStateListener{

	private static final String TAG = "DeviceHaierCenterAirConditionActivity";

	/**
	 * Message codes for m_Handler: UPDATE_UI_STATE_UP carries a StatusNoticeRsp and
	 * UPDATE_UI_STATE_QUREY a StatusQueryRsp, and handleMessage casts msg.obj to match.
	 */
	public static final int UPDATE_UI_STATE_UP = 0;// 状态通知
	public static final int UPDATE_UI_STATE_QUREY = 1;// 状态查询结果
	@ViewInject(id = R.id.imgBtnBack)
	ImageButton imgBtnBack;

	@ViewInject(id = R.id.txtwithback)
	TextView txtwithback;

	@ViewInject(id = R.id.txtViewcenter)
	TextView txtViewcenter;
	
	@ViewInject(id = R.id.type_right)
	TextView type_right;
	
	@ViewInject(id = R.id.set_temperature)
	TextView set_temperature;
	
	@ViewInject(id = R.id.cur_temperature)
	TextView cur_temperature;

	@ViewInject(id = R.id.wind_speed_right)
	TextView wind_speed_right;


	@ViewInject(id = R.id.wind_derection_right)
	TextView wind_derection_right;
	
	@ViewInject(id = R.id.relativeLayoutTop)
	RelativeLayout relativeLayoutTop;
	
	@ViewInject(id = R.id.wind_speed_bg)
	RelativeLayout wind_speed_bg;
	
	@ViewInject(id = R.id.operation_mode_bg)
	RelativeLayout operation_mode_bg;
	
	@ViewInject(id = R.id.wind_derection_bg)
	RelativeLayout wind_derection_bg;
	
	@ViewInject(id = R.id.open)
	Button open;
	
	@ViewInject(id = R.id.close)
	Button close;
	
	@ViewInject(id = R.id.increase)
	ImageView increase;
	
	@ViewInject(id = R.id.decrease)
	ImageView decrease;
	
	/**
	 * Created in onCreate, so it is bound to the main thread's Looper. The listener callbacks go
	 * through it so that view updates run on that thread.
	 */
	private DeviceDakin_Handler m_Handler;

	private DeviceAdvance  m_device;
	
	/**
	 * Last known setpoint in °C. It stays 0 until an 8202 report arrives, and increase and
	 * decrease send nothing while it is 0.
	 */
	private int mSetTemperature = 0;
	/**
	 * Selectors passed to mShowDialog; they choose the mode or fan-speed layout and what each icon
	 * click sends.
	 */
	private static final int MODE = 1;
	private static final int DERECTION = 2;
	private static final int SPEED = 3;

	/**
	 * Runs handleMessage on the thread that created it, and passes each matching report's pairs to
	 * the activity's setDakinStatus.
	 */
	private static class DeviceDakin_Handler extends Handler {
		public DeviceHaierCenterAirConditionActivity m_DeviceDakinActivity;

		DeviceDakin_Handler(DeviceHaierCenterAirConditionActivity m_DeviceAirCActivity) {
			this.m_DeviceDakinActivity = m_DeviceAirCActivity;

		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_UI_STATE_UP: {
				StatusNoticeRsp m_noticeRsp= (StatusNoticeRsp)msg.obj;
				Integer[] noticeRspresult=m_noticeRsp.getAttachCode();
				
				// Reports for other devices are dropped: both address and port must equal those of
				// the device shown here.
				if(m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_noticeRsp.getDeviceAddr())&&
						m_DeviceDakinActivity.m_device.m_device.getDevicePort()==m_noticeRsp.getDevicePort())
				{
					// attach codes come as (IDCode, OperateCode) pairs starting at index 1
					for(int i=1;i<noticeRspresult.length-1;i++)
					{
						 // Trace for an array of length 5: at i=1 elements 1 and 2 are passed, the
						 // argument i++ leaves i at 2 and the loop step makes it 3. Elements 3 and
						 // 4 are passed next, and i=5 ends the loop. Element 0 is never read, and
						 // with an even length the last element is skipped.
						 m_DeviceDakinActivity.setDakinStatus(noticeRspresult[i++], noticeRspresult[i]);
					}
				}
			}
			break;
			case UPDATE_UI_STATE_QUREY: {
				StatusQueryRsp m_queryRsp= (StatusQueryRsp)msg.obj;
				Integer[] result=m_queryRsp.getAttachCode();
				
				if(m_DeviceDakinActivity.m_device.m_device.getDeviceAddr().equals(m_queryRsp.getDeviceAddr())&&
						m_DeviceDakinActivity.m_device.m_device.getDevicePort()==m_queryRsp.getDevicePort())
				{
					// Query replies are decoded exactly like notices, so the same pairs give the
					// same screen whichever path brought them.
					for(int i=1;i<result.length-1;i++)
					{
						 m_DeviceDakinActivity.setDakinStatus(result[i++], result[i]);
					}
				}
			}
			break;
			
			default:
				break;
			}
		}
	}

	/**
	 * init runs before the handler exists. This holds up because nothing reaches the handler until
	 * onResume registers the listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dakin_center_air_condition);
		// init and every command dereference m_device.m_device, so this extra must be present;
		// query is the only method that checks for null.
		m_device =(DeviceAdvance)this.getIntent().getSerializableExtra("CENTRAL_AIR_CONDITION");
		init();
		m_Handler = new DeviceDakin_Handler(this);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

	}

	private void init() {

		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		// The back arrow and its label both lead to onBackPressed through onClick.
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
		wind_derection_bg.setVisibility(View.INVISIBLE);

	}

	/**
	 * Touches no views. It wraps the notice in a message so that the view updates happen in
	 * m_Handler on the main thread.
	 */
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_UP;
		msg.obj = m_statusnoticersp;
		m_Handler.sendMessage(msg);
	}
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
		// Registering here and clearing in onPause means reports are handled only while the screen
		// is in the foreground. The query that follows refreshes the display each time the screen
		// returns.
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
		query();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setgetDeviceStateListener(null);
	}

	/**
	 * Maps one reported ID and value to the UI: 8193 drives the on/off buttons, 8196 the speed,
	 * 8197 the mode and 8202 the setpoint. These report IDs differ from the command IDs sent in
	 * onClick and the dialogs (4097, 4098, 4099, 4101). Unknown IDs, and values outside the
	 * handled ones, leave the screen unchanged.
	 */
	public void setDakinStatus(int IDCode,int OperateCode) {
		switch (IDCode) {
		// Value 1 greys close and clears open, the same look a click on open gives. Value 0 does
		// the reverse.
		case 8193:
			if (OperateCode == 1) {
				close.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY,
								PorterDuff.Mode.MULTIPLY));
				open.getBackground().clearColorFilter();
			} else if (OperateCode == 0) {
				open.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY,
								PorterDuff.Mode.MULTIPLY));
				close.getBackground().clearColorFilter();
			}
			break;
		// Value n shows speed_arry[n] for n from 0 to 3. mShowDialog later compares this label
		// text to highlight the current speed icon.
		case 8196: {
			String[] speed_arry = getResources().getStringArray(R.array.haier_speed);
			if (OperateCode == 1) {
				wind_speed_right.setText(speed_arry[1]);
				wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed1_bg);
			} else if (OperateCode == 2) {
				wind_speed_right.setText(speed_arry[2]);
				wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed3_bg);
			} else if (OperateCode == 3) {
				wind_speed_right.setText(speed_arry[3]);
				wind_speed_bg.setBackgroundResource(R.drawable.dakin_wind_speed5_bg);
			} else if (OperateCode == 0) {
				wind_speed_right.setText(speed_arry[0]);
				wind_speed_bg.setBackgroundResource(R.drawable.dakin_operate_auto_bg);
			}
			break;
		}
		case 8197: {
			String[] mode_arry = getResources().getStringArray(R.array.haier_mode);
			// Mode values do not index mode_arry directly: 1 shows entry 3, 2 entry 1, 3 entry 4,
			// 4 entry 0 and 0 entry 2. For example, a report of 4 shows mode_arry[0]; mShowDialog
			// highlights that as img1, and an img1 click sends 4099 with value 4.
			if (OperateCode == 1) {
				type_right.setText(mode_arry[3]);
				operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_fan_bg);
			} else if (OperateCode == 2) {
				type_right.setText(mode_arry[1]);
				operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_cool_bg);
			} else if (OperateCode == 3) {
				type_right.setText(mode_arry[4]);
				operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_dry_bg);
			} else if (OperateCode == 4) {
				type_right.setText(mode_arry[0]);
				operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_heat_bg);
			} else if (OperateCode == 0) {
				type_right.setText(mode_arry[2]);
				operation_mode_bg.setBackgroundResource(R.drawable.dakin_operate_auto_bg);
			}
			break;
		}
		// Stores the reported setpoint so the step buttons start from it; for example, after a
		// report of 24 the next increase sends 25.
		case 8202:
			mSetTemperature = OperateCode;
			set_temperature.setText(OperateCode+"°C");
			// Both labels get the reported value here, while the step buttons rewrite only
			// cur_temperature.
			cur_temperature.setText("/"+OperateCode+"°C");
			break;

		default:
			break;
		}
	}
	/**
	 * Runs statusQuery on a new thread, and the reply comes back through onGetDeviceStateByQuery.
	 * Nothing is sent when m_device is null.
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		// Sends 4097 with value 0 and greys open right away rather than waiting for the 8193
		// report, which would set the same colours. Like the other commands here, it is sent
		// directly on the main thread.
		case R.id.close:
			//关机：4097-0
			HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4097, 0);
			open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY));
			close.getBackground().clearColorFilter();
			break;
		case R.id.open:
			//打开：4097-1
			HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4097, 1);
			close.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY));
			open.getBackground().clearColorFilter();
			break;
		case R.id.increase:
			// Commands go out only while the value is from 19 to below 30, so the highest setpoint
			// sent is 30. At 30, or before a setpoint has been reported, a press sends nothing.
			if(mSetTemperature>=19 && mSetTemperature<30){
				mSetTemperature++;
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4098, mSetTemperature);
				cur_temperature.setText("/"+mSetTemperature+"°C");
			}
			break;
		case R.id.decrease:
			// The lowest setpoint sent is 19: from 20 a press sends 19, and at 19 or at the
			// initial 0 nothing is sent.
			if(mSetTemperature>19){
				mSetTemperature--;
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4098, mSetTemperature);
				cur_temperature.setText("/"+mSetTemperature+"°C");
			}
			break;
		// Only the mode and speed rows open a dialog; other clicks fall through to default.
		case R.id.operation_mode_bg:
			mShowDialog(MODE);
			break;
		case R.id.wind_speed_bg:
			mShowDialog(SPEED);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Builds and shows a picker for MODE or SPEED. The icons are first highlighted from the text
	 * now shown on the main screen. After that, each icon click sends its command and moves the
	 * highlight. The main screen labels change only when a status report arrives.
	 */
	private void mShowDialog(final int dialog) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view=null;
		if(MODE==dialog){
			view = inflater.inflate(R.layout.activity_dakin_mode_dialog, null);
		}else if(SPEED==dialog){
			view = inflater.inflate(R.layout.activity_dakin_windspe_dialog, null);
		}
		final ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		final ImageView img2 = (ImageView) view.findViewById(R.id.img2);
		final ImageView img3 = (ImageView) view.findViewById(R.id.img3);
		final ImageView img4 = (ImageView) view.findViewById(R.id.img4);
		final ImageView img5 = (ImageView) view.findViewById(R.id.img5);
		
		// Mode index order matches icon order: index 0 highlights img1 and index 4 highlights
		// img5. Speed index 0 (auto) highlights img4, and speed index n highlights img n.
		if(MODE==dialog){
			// The current mode is found by comparing the label with each haier_mode entry. If none
			// matches, as before any report, the icons keep their layout images.
			String[] mode_arry = getResources().getStringArray(R.array.haier_mode);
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
			// Uses the same text comparison as the mode branch, so a speed label that matches no
			// entry leaves the icons as inflated.
			String[] speed_arry = getResources().getStringArray(R.array.haier_speed);
			if(wind_speed_right.getText().equals(speed_arry[0])){
				//自动
				img1.setImageResource(R.drawable.central_ac_small_s1);
				img2.setImageResource(R.drawable.central_ac_small_s3);
				img3.setImageResource(R.drawable.central_ac_small_s5);
				img4.setImageResource(R.drawable.central_ac_small_auto_pre);
			}else if(wind_speed_right.getText().equals(speed_arry[1])){
				//一档
				img1.setImageResource(R.drawable.central_ac_small_s_pre);
				img2.setImageResource(R.drawable.central_ac_small_s3);
				img3.setImageResource(R.drawable.central_ac_small_s5);
				img4.setImageResource(R.drawable.central_ac_small_auto);
			}else if(wind_speed_right.getText().equals(speed_arry[2])){
				//三档
				img1.setImageResource(R.drawable.central_ac_small_s1);
				img2.setImageResource(R.drawable.central_ac_small_s_pre);
				img3.setImageResource(R.drawable.central_ac_small_s5);
				img4.setImageResource(R.drawable.central_ac_small_auto);
			}else if(wind_speed_right.getText().equals(speed_arry[3])){
				//五档
				img1.setImageResource(R.drawable.central_ac_small_s1);
				img2.setImageResource(R.drawable.central_ac_small_s3);
				img3.setImageResource(R.drawable.central_ac_small_s_pre);
				img4.setImageResource(R.drawable.central_ac_small_auto);
			}
		}
		// Each listener checks dialog when clicked, because the same five icon variables serve
		// both layouts. In SPEED, img1 to img4 send 4101 with values 1, 2, 3 and 0. In MODE, img1
		// to img5 send 4099 with 4, 2, 0, 1 and 3.
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MODE==dialog){
					//制热:4099-4
					img1.setImageResource(R.drawable.central_ac_small_hot_pre);
					img2.setImageResource(R.drawable.central_ac_small_cold);
					img3.setImageResource(R.drawable.central_ac_small_auto);
					img4.setImageResource(R.drawable.central_ac_small_wind);
					img5.setImageResource(R.drawable.central_ac_small_dry);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4099,4);
				}else if(SPEED==dialog){
					//一档:4101-1
					img1.setImageResource(R.drawable.central_ac_small_s_pre);
					img2.setImageResource(R.drawable.central_ac_small_s3);
					img3.setImageResource(R.drawable.central_ac_small_s5);
					img4.setImageResource(R.drawable.central_ac_small_auto);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4101,1);
				}
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MODE==dialog){
					//制冷:4099-2
					img1.setImageResource(R.drawable.central_ac_small_hot);
					img2.setImageResource(R.drawable.central_ac_small_cold_pre);
					img3.setImageResource(R.drawable.central_ac_small_auto);
					img4.setImageResource(R.drawable.central_ac_small_wind);
					img5.setImageResource(R.drawable.central_ac_small_dry);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4099,2);
				}else if(SPEED==dialog){
					//三档:4101-2
					img1.setImageResource(R.drawable.central_ac_small_s1);
					img2.setImageResource(R.drawable.central_ac_small_s_pre);
					img3.setImageResource(R.drawable.central_ac_small_s5);
					img4.setImageResource(R.drawable.central_ac_small_auto);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4101,2);
				}
				
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MODE==dialog){
					//自动:4099-0
					img1.setImageResource(R.drawable.central_ac_small_hot);
					img2.setImageResource(R.drawable.central_ac_small_cold);
					img3.setImageResource(R.drawable.central_ac_small_auto_pre);
					img4.setImageResource(R.drawable.central_ac_small_wind);
					img5.setImageResource(R.drawable.central_ac_small_dry);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4099,0);
				}else if(SPEED==dialog){
					//五档:4101-3
					img1.setImageResource(R.drawable.central_ac_small_s1);
					img2.setImageResource(R.drawable.central_ac_small_s3);
					img3.setImageResource(R.drawable.central_ac_small_s_pre);
					img4.setImageResource(R.drawable.central_ac_small_auto);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4101,3);
				}
			}
		});
		img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MODE==dialog){
					//送风:4099-1
					img1.setImageResource(R.drawable.central_ac_small_hot);
					img2.setImageResource(R.drawable.central_ac_small_cold);
					img3.setImageResource(R.drawable.central_ac_small_auto);
					img4.setImageResource(R.drawable.central_ac_small_wind_pre);
					img5.setImageResource(R.drawable.central_ac_small_dry);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4099,1);
				}else if(SPEED==dialog){
					//自动:4101-0
					img1.setImageResource(R.drawable.central_ac_small_s1);
					img2.setImageResource(R.drawable.central_ac_small_s3);
					img3.setImageResource(R.drawable.central_ac_small_s5);
					img4.setImageResource(R.drawable.central_ac_small_auto_pre);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4101,0);
				}
			}
		});
		// Has no SPEED branch, so in the speed dialog a click on img5 does nothing.
		img5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MODE==dialog){
					//除湿:4099-3
					img1.setImageResource(R.drawable.central_ac_small_hot);
					img2.setImageResource(R.drawable.central_ac_small_cold);
					img3.setImageResource(R.drawable.central_ac_small_auto);
					img4.setImageResource(R.drawable.central_ac_small_wind);
					img5.setImageResource(R.drawable.central_ac_small_dry_pre);
					HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,4099,3);
				}
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog mdialog = builder.create();
		// Icon clicks never dismiss the dialog, so a touch outside it is how the user leaves the
		// picker.
		mdialog.setCanceledOnTouchOutside(true);
		mdialog.show();
		// The content view is set after show() because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		mdialog.getWindow().setContentView(view);

	}
	
}
