/*
 * Shows and controls one central air conditioner. The device comes from the launching intent, and
 * the screen asks the home control engine for its status. Commands for power, set point, mode, fan
 * speed and direction go out through Air_clean_Control. Status notices and query replies arrive
 * through the GetDeviceStateListener callbacks and are posted to a Handler. The Handler filters
 * them by device address and port and splits them into (ID, value) pairs that setDakinStatus turns
 * into labels, backgrounds and button tints. The isClose flag, set by power status, decides
 * whether the labels show values and whether the selection dialogs open.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * State lives in the injected view fields plus mSetTemperature and isClose. In this class, status
 * reaches setDakinStatus only from DeviceDakin_Handler, and user input reaches the engine only
 * from onClick and the dialog button listeners built in mShowDialog.
 */
public class DeviceDongzhiCenterAirConditionActivity extends BaseActivity
		implements GetDeviceStateListener {
	
	private static final String TAG = "DeviceDakinCenterAirConditionActivity";
	
	/**
	 * Selectors passed to mShowDialog. They pick the layout to inflate and which branch each
	 * option button's listener takes. Only the fact that the three values differ matters to the
	 * code.
	 */
	private static final int DERECTION = 2;

	private static final int MODE = 1;

	private static final int SPEED = 3;

	/**
	 * Views bound by id through the afinal ViewInject annotation. init() dereferences them right
	 * after setContentView, so the binding must already be complete by then.
	 */
	@ViewInject(id = R.id.operation_mode_bg)
	RelativeLayout operation_mode_bg;
	@ViewInject(id = R.id.wind_speed_bg)
	RelativeLayout wind_speed_bg;
	@ViewInject(id = R.id.wind_derection_bg)
	RelativeLayout wind_derection_bg;
	@ViewInject(id = R.id.relativeLayoutTop)
	RelativeLayout relativeLayoutTop;
	@ViewInject(id = R.id.imgBtnBack)
	TextView imgBtnBack;
	@ViewInject(id = R.id.txtwithback)
	TextView txtwithback;
	@ViewInject(id = R.id.txtViewcenter)
	TextView txtViewcenter;
	/**
	 * A button is tinted gray with a MULTIPLY filter when it does not match the current power
	 * state. The untinted button is the one matching the last power status received or the last
	 * power tap.
	 */
	@ViewInject(id = R.id.open)
	Button open;
	@ViewInject(id = R.id.close)
	Button close;

	/**
	 * Shows the room temperature from status 0x200a with a leading slash, so a reading of 24
	 * becomes "/24℃".
	 */
	@ViewInject(id = R.id.cur_temperature)
	TextView cur_temperature;

	/**
	 * The mode label's text is state as well as display: mShowDialog compares it against the
	 * dongzhi_mode entries to decide which option to highlight, so the exact strings matter.
	 */
	@ViewInject(id = R.id.type_right)
	TextView type_right;

	/**
	 * Speed label, compared against dongzhi_speed entries by mShowDialog in the same way as the
	 * mode label.
	 */
	@ViewInject(id = R.id.wind_speed_right)
	TextView wind_speed_right;

	/**
	 * Direction label, compared against dongzhi_derection entries by mShowDialog.
	 */
	@ViewInject(id = R.id.wind_derection_right)
	TextView wind_derection_right;

	/**
	 * These step the set point by one degree within 16 to 31 (0x10 to 0x1f) in onClick.
	 */
	@ViewInject(id = R.id.increase)
	ImageView increase;
	@ViewInject(id = R.id.decrease)
	ImageView decrease;

	/**
	 * This field belongs to this instance, so each screen keeps the last set point of its own
	 * device. It stays 0 until a 0x2009 status arrives, and while it is 0 the increase and
	 * decrease buttons do nothing.
	 */
	private int mSetTemperature = 0;

	/**
	 * Message.what codes. UP carries the StatusNoticeRsp from onGetDeviceState, and QUREY carries
	 * the StatusQueryRsp from onGetDeviceStateByQuery. handleMessage casts msg.obj by this code,
	 * so each code must stay paired with its response type.
	 */
	public final static int UPDATE_UI_STATE_UP = 0;

	public final static int UPDATE_UI_STATE_QUREY = 1;

	/**
	 * Created in onCreate with the no-argument Handler constructor, so it binds to the main
	 * thread's looper. Every status-driven view update therefore runs on the main thread.
	 */
	private DeviceDakin_Handler m_Handler;

	/**
	 * Taken from the CENTRAL_AIR_CONDITION intent extra. Its inner m_device supplies the title,
	 * the address and port used to filter status messages, and the target of every command.
	 */
	private DeviceAdvance m_device;

    /**
     * False until setDakinStatus applies a power status. A 0 or an unrecognised value sets it
     * true, and 1 sets it false. Tapping the close button does not change it, so dialogs keep
     * opening until a power-off status actually arrives.
     */
    private boolean isClose;

	/**
	 * Shows mSetTemperature with a ℃ suffix. It is written when a 0x2009 status arrives and also
	 * at once when the user steps the set point.
	 */
	@ViewInject(id = R.id.set_temperature)
	TextView set_temperature;

	private int height;
	private int width;

	/**
	 * Order matters here. The layout must be set before init() touches the injected views, and
	 * m_device must be read before init() uses its name. The handler is created last, which is
	 * enough because the listener that posts to it is registered only in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dakin_center_air_condition);
		// The extra must be present, because init() dereferences m_device.m_device without
		// checking.
		m_device = (DeviceAdvance) getIntent().getSerializableExtra(
				"CENTRAL_AIR_CONDITION");
		init();
		m_Handler = new DeviceDakin_Handler(this);
	}

	private void init() {
		// These lookups search only inside the top bar and are held in locals that shadow the
		// fields of the same names, so the listeners and texts below apply to the views found
		// here.
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);

		// Both back controls route to onClick, where either id calls onBackPressed.
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);

		// The title is the device name from the intent, so every instance of this screen is
		// labelled with the device it controls.
		txtViewcenter.setText(m_device.m_device.getDeviceName());//设置标题
		txtwithback.setText(R.string.back);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtwithback.setVisibility(View.VISIBLE);

		// Both power buttons start gray because the power state is unknown until the first 0x2001
		// status. MULTIPLY with gray darkens the background drawable's colours.
		open.getBackground().setColorFilter(
				new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));

		close.getBackground().setColorFilter(
				new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));

		// 给运行模式，风速，风向设置点击监听
		operation_mode_bg.setOnClickListener(this);
		// Each row opens its selection dialog through onClick. mShowDialog ignores the tap while
		// isClose is true.
		wind_speed_bg.setOnClickListener(this);
		wind_derection_bg.setOnClickListener(this);

		// Power and set-point taps send commands directly from onClick, without waiting for a
		// status reply.
		close.setOnClickListener(this);
		open.setOnClickListener(this);

		increase.setOnClickListener(this);
		decrease.setOnClickListener(this);
	}

	/**
	 * Listener callback for a status notice. It only wraps the response in a message for
	 * m_Handler, so that parsing and every view change happen in handleMessage on the main thread.
	 */
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		// obtainMessage takes a pooled Message already targeted at m_Handler, so sendMessage
		// delivers it there.
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_UP;
		msg.obj = m_statusnoticersp;
		m_Handler.sendMessage(msg);
	}

	/**
	 * Same hand-off for a status query reply. Only the what code differs, which tells
	 * handleMessage to cast msg.obj to StatusQueryRsp.
	 */
	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_QUREY;
		msg.obj = m_statusqueryrsp;
		m_Handler.sendMessage(msg);
	}

	/**
	 * The listener is registered before query() runs, so the reply has somewhere to go. Every
	 * resume queries again, refreshing the screen after the user returns from another activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
		query();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the listener stops new status delivery while paused. Messages already queued on
		// m_Handler are still handled and still update the views.
		HomeService.homeControlEngine.setgetDeviceStateListener(null);
	}

	/**
	 * A static nested class holds the activity only through the field below. Both message cases
	 * check the device first, then walk the attach code in (ID, value) pairs.
	 */
	private static class DeviceDakin_Handler extends Handler {

		/**
		 * Set once in the constructor. handleMessage reaches the device and setDakinStatus through
		 * it.
		 */
		public DeviceDongzhiCenterAirConditionActivity m_DeviceDakinActivity;

		DeviceDakin_Handler(DeviceDongzhiCenterAirConditionActivity m_DeviceAirCActivity) {
			this.m_DeviceDakinActivity = m_DeviceAirCActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_UI_STATE_UP:
				StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
				// getAttachCode returns boxed Integers, and each one is unboxed when passed to
				// setDakinStatus's int parameters.
				Integer[] noticeRspresult = m_noticeRsp.getAttachCode();
				// Only responses whose address (compared with equals) and port match this screen's
				// device are applied. Any other response is dropped with no change to the screen.
				if (m_DeviceDakinActivity.m_device.m_device.getDeviceAddr()
						.equals(m_noticeRsp.getDeviceAddr())
						&& m_DeviceDakinActivity.m_device.m_device
								.getDevicePort() == m_noticeRsp
								.getDevicePort()) {
					// 附加码按 (ID, 值) 成对排列
					for (int i = 1; i < noticeRspresult.length - 1; i++) {
						// Arguments are evaluated left to right: the first reads element i and
						// then advances i, and the second reads element i+1. Together with the
						// loop's own i++, this gives the pairs (1,2), (3,4) and so on. For a
						// length-5 array, i=1 applies (1,2), i becomes 3, 3<4 applies (3,4), then
						// i becomes 5 and the loop ends. Element 0 is never read. An even length
						// leaves the last element unpaired, so length 4 applies only (1,2), and
						// arrays shorter than 3 apply nothing.
						m_DeviceDakinActivity.setDakinStatus(
								noticeRspresult[i++], noticeRspresult[i]);
					}
				}

				break;
			case UPDATE_UI_STATE_QUREY:

				StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
				Integer[] result = m_queryRsp.getAttachCode();
				// Parsing is identical to the notice case, so a query reply and a notice carrying
				// the same pairs produce the same screen.
				if (m_DeviceDakinActivity.m_device.m_device.getDeviceAddr()
						.equals(m_queryRsp.getDeviceAddr())
						&& m_DeviceDakinActivity.m_device.m_device
								.getDevicePort() == m_queryRsp.getDevicePort()) {
					for (int i = 1; i < result.length - 1; i++) {
						m_DeviceDakinActivity.setDakinStatus(result[i++],
								result[i]);
					}
				}
				break;

			}
		}
	}

	// 更新ui，那个按钮该被禁用，那个按钮该被选中
	public void setDakinStatus(int IDCode, int OperateCode) {

		// Dispatches on the status ID, and an ID not listed is ignored. Each pair is applied on
		// its own, so the outcome for mode, speed and direction depends on isClose as left by the
		// last 0x2001 pair already applied, including one earlier in the same array.
		switch (IDCode) {

		case 0x2009: // 设定温度
			// Only 16 to 31 (0x10 to 0x1f) is accepted. Any other value leaves both the label and
			// mSetTemperature unchanged, so the step buttons keep their last valid base.
			if (OperateCode >= 0x10 && OperateCode <= 0x1f) {
				mSetTemperature = OperateCode;
				set_temperature.setText(mSetTemperature + "℃");
			}
			break;
		case 0x200a: // 现在温度
			// Same 16 to 31 range as the set point. An out-of-range reading keeps the previous
			// text rather than clearing it.
			if (OperateCode >= 0x10 && OperateCode <= 0x1f) {
				cur_temperature.setText("/" + OperateCode + "℃");
			}
			break;
		case 0x2005: // 运行模式

			// While powered off, the label shows the unknown string and the background keeps
			// whatever it had. The break skips the code mapping below.
			if (isClose) {
				type_right.setText(R.string.unkonw);
				break;
			}
			// Mode codes map to array positions out of order: 0 to index 2, 1 to 0, 3 to 1, 5 to 4
			// and 9 to 3. mShowDialog uses the same indices when comparing labels, so the array
			// order and these indices must change together. Any other code, such as 6, leaves the
			// label and background unchanged.
			String[] mode_arry = getResources().getStringArray(
					R.array.dongzhi_mode);
			if (OperateCode == 0) { // 自动
				type_right.setText(mode_arry[2]);
				operation_mode_bg
						.setBackgroundResource(R.drawable.dakin_operate_auto_bg);
			} else if (OperateCode == 1) { // 制热
				type_right.setText(mode_arry[0]);
				operation_mode_bg
						.setBackgroundResource(R.drawable.dakin_operate_heat_bg);
			} else if (OperateCode == 3) { // 制冷
				type_right.setText(mode_arry[1]);
				operation_mode_bg
						.setBackgroundResource(R.drawable.dakin_operate_cool_bg);
			} else if (OperateCode == 5) { // 除湿
				type_right.setText(mode_arry[4]);
				operation_mode_bg
						.setBackgroundResource(R.drawable.dakin_operate_dry_bg);
			} else if (OperateCode == 9) { // 送风
				type_right.setText(mode_arry[3]);
				operation_mode_bg
						.setBackgroundResource(R.drawable.dakin_operate_fan_bg);
			}

			break;
		case 0x2004: // 风速

			// Unlike the mode and direction cases, the array is loaded before the isClose check.
			// The result is the same, because the powered-off branch does not use the array.
			String[] speed_arry = getResources().getStringArray(
					R.array.dongzhi_speed);
			if(isClose){
				wind_speed_right.setText(R.string.unkonw);
				break;
			}
			// Speed code 0 and the steps 0x19, 0x32, 0x4b and 0x64 map to array indices 0 to 4
			// with matching backgrounds. For example, 0x4b (75) shows speed_arry[3] over the
			// speed-3 background. Unlisted codes change nothing.
			if (OperateCode == 0) { // 自动
				wind_speed_right.setText(speed_arry[0]);
				wind_speed_bg
						.setBackgroundResource(R.drawable.dakin_operate_auto_bg);
			} else if (OperateCode == 0x19) {
				wind_speed_right.setText(speed_arry[1]);
				wind_speed_bg
						.setBackgroundResource(R.drawable.dakin_wind_speed1_bg);
			} else if (OperateCode == 0x32) {
				wind_speed_right.setText(speed_arry[2]);
				wind_speed_bg
						.setBackgroundResource(R.drawable.dakin_wind_speed2_bg);
			} else if (OperateCode == 0x4b) {
				wind_speed_right.setText(speed_arry[3]);
				wind_speed_bg
						.setBackgroundResource(R.drawable.dakin_wind_speed3_bg);
			} else if (OperateCode == 0x64) {
				wind_speed_right.setText(speed_arry[4]);
				wind_speed_bg
						.setBackgroundResource(R.drawable.dakin_wind_speed4_bg);
			} else if (OperateCode == 0xff) {
				wind_speed_right.setText(speed_arry[5]);
			}
			break;
		// Direction follows the same off-state rule as mode and speed: while isClose is true, only
		// the unknown text is shown.
		case 0x2003: // 风向
			if(isClose){
				wind_derection_right.setText(R.string.unkonw);
				break;
			}

			String[] derection_arry = getResources().getStringArray(
					R.array.dongzhi_derection);
			// Direction codes step by 20. 0 shows index 0 over the number-6 background, and 20,
			// 40, 60, 80 and 100 (0x14 to 0x64) show indices 1 to 5 over backgrounds 1 to 5. Any
			// other code changes nothing.
			if (OperateCode == 0) {
				wind_derection_right.setText(derection_arry[0]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_6_bg);
			} else if (OperateCode == 0x14) {
				wind_derection_right.setText(derection_arry[1]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_1_bg);
			} else if (OperateCode == 0x28) {
				wind_derection_right.setText(derection_arry[2]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_2_bg);
			} else if (OperateCode == 0x3c) {
				wind_derection_right.setText(derection_arry[3]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_3_bg);
			} else if (OperateCode == 0x50) {
				wind_derection_right.setText(derection_arry[4]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_4_bg);
			} else if (OperateCode == 0x64) {
				wind_derection_right.setText(derection_arry[5]);
				wind_derection_bg
						.setBackgroundResource(R.drawable.dakin_wind_derection_5_bg);
			}
			break;
		// Power status sets isClose and the button tints that later cases and mShowDialog read. It
		// does not relabel mode, speed or direction itself; those change only when their own pairs
		// arrive.
		case 0x2001: // 开关
			// 0 means off: the close button is left untinted to mark the active state.
			if (OperateCode == 0) {
				isClose = true;
				open.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
				close.getBackground().clearColorFilter();
			} else if (OperateCode == 1) {
				isClose = false;
				close.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
				open.getBackground().clearColorFilter();
			} else {
				isClose = true;
				open.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
				close.getBackground().setColorFilter(
						new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
			}
			break;
		}

	}

	// 状态查询
	public void query() {
		// m_device is null only if the launching intent lacked the extra, and then no query is
		// sent.
		if (m_device != null) {
			// statusQuery runs on a new thread each call, keeping it off the main thread. Its
			// result reaches this screen only through the listener registered in onResume, never
			// as a return value here.
			new Thread(new Runnable() {

				@Override
				public void run() {
					HomeService.homeControlEngine
							.statusQuery(m_device.m_device);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first. The switch then handles this screen's ids, and
		// unknown ids fall to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		case R.id.close:// 关
			// Power off is sent as command 0x1001 with 0. The buttons and the three labels change
			// at once, but isClose is not set here; it changes only when a 0x2001 status with 0
			// comes back.
			HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1001, 0);
			open.getBackground().setColorFilter(new PorterDuffColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY));
			close.getBackground().clearColorFilter(); 
			wind_derection_right.setText(R.string.unkonw);
			wind_speed_right.setText(R.string.unkonw);
			type_right.setText(R.string.unkonw);
			break;
		case R.id.open: // 开
			// Power on is 0x1001 with 1. Only the button tints change here; the labels are not
			// refreshed and change only when mode, speed and direction statuses arrive.
			HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1001, 1);
			close.getBackground().setColorFilter(
					new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
			open.getBackground().clearColorFilter(); 
			break;
		case R.id.increase: // 增加温度
			// Accepts 16 to 30, so the result never exceeds 31. For example, 30 becomes 31, the
			// label shows 31℃ and 0x1002 with 31 is sent, and at 31 later taps are ignored.
			if (mSetTemperature < 0x1f && mSetTemperature >= 0x10) {
				mSetTemperature++;
				set_temperature.setText(mSetTemperature + "℃");
				// The label is updated before the command is sent, and no reply is awaited. A
				// later 0x2009 status overwrites both mSetTemperature and the label with the
				// device's reported value.
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1002, mSetTemperature);
			}
			break;
		case R.id.decrease: // 减少温度
			// Mirror of increase: accepts 17 to 31, so the result never drops below 16. For
			// example, 17 becomes 16 and 0x1002 with 16 is sent, and at 16 further taps are
			// ignored.
			if (mSetTemperature <= 0x1f && mSetTemperature > 0x10) {
				mSetTemperature--;
				set_temperature.setText(mSetTemperature + "℃");
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1002, mSetTemperature);
			}
			break;
		// Each row passes its selector to mShowDialog. The command itself is sent only when an
		// option inside the dialog is tapped.
		case R.id.operation_mode_bg: // 运行模式
			mShowDialog(MODE);
			break;
		case R.id.wind_speed_bg: // 风速
			mShowDialog(SPEED);
			break;
		case R.id.wind_derection_bg:// 风向
			mShowDialog(DERECTION);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a six-button selection dialog for mode, speed or direction. It picks the layout by
	 * selector, highlights the option matching the current label, and wires each button to send
	 * its command and move the highlight, then shows the dialog. Nothing happens while isClose is
	 * true.
	 */
	private void mShowDialog(final int dialog) {
		if(!isClose){
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = null;
			// view is assigned only for MODE, DERECTION and SPEED, the only values onClick passes.
			// Each of those layouts must contain Buttons with ids img1 to img6, because all six
			// are looked up and cast below.
			if (MODE == dialog) {
				view = inflater.inflate(R.layout.dialog_airconditioner_mode,
						null);
			} else if (DERECTION == dialog) {
				view = inflater.inflate(R.layout.dialog_airconditioner_windd,
						null);
			} else if (SPEED == dialog) {
				view = inflater.inflate(R.layout.dialog_airconditioner_windspeed,
						null);
			}
			// Declared final so the click listeners below can capture them and repaint all six
			// icons when one option is chosen.
			final Button img1 = (Button) view.findViewById(R.id.img1);
			final Button img2 = (Button) view.findViewById(R.id.img2);
			final Button img3 = (Button) view.findViewById(R.id.img3);
			final Button img4 = (Button) view.findViewById(R.id.img4);
			final Button img5 = (Button) view.findViewById(R.id.img5);
			final Button img6 = (Button) view.findViewById(R.id.img6);
			
			// The initial highlight comes from comparing the row's label text with the string
			// array. If the label holds none of the entries, such as the unknown string, no branch
			// runs and the buttons keep the icons from the layout.
			if (MODE == dialog) {
				String[] mode_arry = getResources().getStringArray(R.array.dongzhi_mode);
				// Mode buttons are ordered img1 heat, img2 cool, img3 auto, img4 fan, img5 the
				// slot that sends 5, and img6 the slot that sends 6. The matched option gets its
				// _pre icon; this first branch, label index 2, highlights img3.
				if (type_right.getText().equals(mode_arry[2])) { // 自动
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto_pre), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_precooling), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
					
				} else if (type_right.getText().equals(mode_arry[0])) { // 制热
					// Label index 0, heat, highlights img1.
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot_pre), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_dry), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
					
				} else if (type_right.getText().equals(mode_arry[1])) { // 制冷
					// Label index 1, cool, highlights img2.
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold_pre), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_precooling), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
					
				} else if (type_right.getText().equals(mode_arry[3])) { // 送风
					// Label index 3, fan, highlights img4.
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind_pre), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_precooling), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
					
				} else if (type_right.getText().equals(mode_arry[4])) { // 除湿
					// Label index 4 highlights img5, the button that sends mode 5.
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_precooling_pre), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
					
				} else if (type_right.getText().equals(mode_arry[5])) { // none
					// Index 5 highlights img6. No mode code in setDakinStatus maps to index 5, so
					// the status path never selects this branch.
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_hot), null, null);
					
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_cold), null, null);
					
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind), null, null);
					
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_precooling), null, null);
					
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close_pre), null, null);
					
				}
			} else if (SPEED == dialog) {
				// Speed buttons are ordered img1 auto, img2 to img5 speeds 1 to 4, and img6 the
				// slot for index 5. The shared s_pre icon marks the current speed; for example,
				// label index 2 puts s_pre on img3.
				String[] speed_arry = getResources().getStringArray(R.array.dongzhi_speed);
				if (wind_speed_right.getText().equals(speed_arry[0])) { // 自动
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto_pre), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s1), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s2), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s3), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s4), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
				
				} else if (wind_speed_right.getText().equals(speed_arry[1])) { //1挡
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s2), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s3), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s4), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
				} else if (wind_speed_right.getText().equals(speed_arry[2])) { // 2档
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s1), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s3), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s4), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
				} else if (wind_speed_right.getText().equals(speed_arry[3])) { // 3档
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s1), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s2), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s4), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
				} else if (wind_speed_right.getText().equals(speed_arry[4])) { // 4档
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s1), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s2), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s3), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close), null, null);
				} else if (wind_speed_right.getText().equals(speed_arry[5])) { // none档
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_auto), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s1), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s2), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s3), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_s4), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_close_pre), null, null);
				}
			} else if (DERECTION == dialog) {
				// Direction buttons put positions 1 to 5 on img1 to img5 and auto on img6. Label
				// index 0 therefore highlights img6, and index k from 1 to 5 highlights img k.
				String[] derection_arry = getResources().getStringArray(
						R.array.dongzhi_derection);
				if (wind_derection_right.getText().equals(derection_arry[0])) { // 自动
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6_pre), null, null);
				} else if (wind_derection_right.getText().equals(derection_arry[1])) { // 上
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1_pre), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6), null, null);
				} else if (wind_derection_right.getText().equals(derection_arry[2])) { // 中上
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2_pre), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6), null, null);
				} else if (wind_derection_right.getText().equals(derection_arry[3])) { // 中
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3_pre), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6), null, null);
				} else if (wind_derection_right.getText().equals(derection_arry[4])) { // 中下
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4_pre), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6), null, null);
				} else if (wind_derection_right.getText().equals(derection_arry[5])) { // 下
					img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind1), null, null);
					img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind2), null, null);
					img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind3), null, null);
					img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind4), null, null);
					img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind5_pre), null, null);
					img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.central_ac_small_wind6), null, null);
				}
			}
			// Each option listener sends one command and repaints all six icons so that only the
			// chosen one is highlighted. It leaves the dialog open and does not touch the
			// activity's labels, which change only when the device reports its new state.
			img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MODE == dialog) { // 制热
						// Mode command 0x1003 with 1, the code setDakinStatus shows as heat, index
						// 0.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 1);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot_pre), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (SPEED == dialog) { // 自动
						// The SPEED values sent are img1 0, img2 25, img3 50, img4 75 and img5 100,
						// matching the speed codes in setDakinStatus.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1005, 0); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto_pre), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s1), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s2), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s3), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s4), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (DERECTION == dialog) { // 上
						// Direction command 0x1004 with 20, which the status side shows as 0x14,
						// index 1.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 20); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1_pre), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6), null, null);
					}
				}
			});
			
			img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MODE == dialog) { // 制冷
						// Mode 3, shown as index 1 (cool) when reported back.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 3); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold_pre), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (SPEED == dialog) { // 1挡
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1005, 0x19);
						// The same repaint the other branches spell out, in table form: icons[i]
						// goes on imgs[i], so s_pre lands on img2 for speed 1.
						Button[] imgs = { img1, img2, img3, img4, img5, img6 };
						int[] icons = { R.drawable.central_ac_small_auto, R.drawable.central_ac_small_s_pre, R.drawable.central_ac_small_s2,
								R.drawable.central_ac_small_s3, R.drawable.central_ac_small_s4, R.drawable.central_ac_small_close };
						for (int i = 0; i < imgs.length; i++)
							imgs[i].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(icons[i]), null, null);
					} else if (DERECTION == dialog) { // 中上
						// Direction 40 is reported back as 0x28, index 2.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 40); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2_pre), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6), null, null);
					}
				}
			});
			img3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MODE == dialog) { // 自动
						// Mode 0 is auto, shown as index 2 of the mode array on the status side.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 0); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto_pre), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (SPEED == dialog) { // 二挡
						// Speed 50 is reported back as 0x32, index 2.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1005, 50); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s1), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s3), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s4), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (DERECTION == dialog) { // 中
						// Direction 60 is reported back as 0x3c, index 3.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 60);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3_pre), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6), null, null);
					}
				}
			});
			
			img4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MODE == dialog) { // 送风
						// Mode 9 is fan, shown as index 3 on the status side.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 9); 
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind_pre), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (SPEED == dialog) { // 3挡
						// Speed 75 is reported back as 0x4b, index 3.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1005, 75);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s1), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s2), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s4), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (DERECTION == dialog) { // 中下
						// Direction 80 is reported back as 0x50, index 4.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 80);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4_pre), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6), null, null);
					}
				}
			});
			img5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MODE == dialog) { // 除湿
						// Mode 5 is dehumidify, shown as index 4 on the status side.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 5);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling_pre), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (SPEED == dialog) { // 4档
						// Speed 100 is reported back as 0x64, index 4.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1005, 100);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s1), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s2), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s3), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_s_pre), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close), null, null);
					} else if (DERECTION == dialog) { // 下
						// Direction 100 is reported back as 0x64, index 5. The same number means
						// the top speed under 0x1005, so only the command ID tells the two apart.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 100);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5_pre), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6), null, null);
					}
				}
			});
			// img6 handles only direction and mode. In the speed dialog no branch matches, so
			// tapping it sends nothing and repaints nothing.
			img6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (DERECTION == dialog) { // 自动
						// Direction 0 is auto. The status side shows 0 as index 0 over the
						// number-6 background, matching img6 here.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1004, 0);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind1), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind2), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind3), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind4), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind5), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind6_pre), null, null);
					} else if (MODE == dialog) { // 关
						// Mode 6 is sent for the off option. setDakinStatus has no mapping for
						// mode 6, so a report of it leaves the mode label as it was.
						HomeService.homeControlEngine.Air_clean_Control(m_device.m_device, 0x1003, 6);
						img1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_hot), null, null);
						img2.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_cold), null, null);
						img3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_auto), null, null);
						img4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_wind), null, null);
						img5.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_precooling), null, null);
						img6.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
								.getDrawable(R.drawable.central_ac_small_close_pre), null, null);
					}

				}
			});
			
			// The AlertDialog is created empty, only to host the custom view. It has no title or
			// buttons, so the user closes it by touching outside or pressing back.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog mdialog = builder.create();
			mdialog.setCanceledOnTouchOutside(true);
			mdialog.show();
			// The content view is set after show(), replacing the alert's own window content with
			// the inflated option layout.
			mdialog.getWindow().setContentView(view);
		}
		
	}

}
