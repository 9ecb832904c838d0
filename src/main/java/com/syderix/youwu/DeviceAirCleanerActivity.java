/*
 * Shows one air cleaner's controls and the room's air readings, sending commands through
 * HomeService.homeControlEngine and redrawing the screen from status replies. onResume registers
 * the activity as the state listener and calls query, which asks the room's air-quality detector
 * (if there is one) and then the cleaner for status on a background thread. Replies arrive through
 * onGetDeviceState and onGetDeviceStateByQuery, are posted to DeviceAirCleaner_Handler, and are
 * decoded there as ID/value pairs into the shared fields and views. When the room has a detector,
 * its readings fill the temperature, PM2.5 and bottom buttons, and the cleaner's own values for
 * those are ignored. The list rows pick the mode or wind speed, and the top button switches the
 * cleaner on or off.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.Imagebuttonforairclean;
import com.syderix.youwu.model.DeviceAirCleanItem;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceAirCleanerActivity extends ListActivity implements
		View.OnClickListener,GetDeviceStateListener{
	/**
	 * Device passed in the intent under AIR_CLEANER; its inner m_device is the target of every
	 * command and query on this screen.
	 */
	private DeviceAdvance m_device;
	/**
	 * Values of msg.what for the handler: 0 for pushed notices, 1 for query replies.
	 */
	public static final int UPDATE_UI_STATE_UP = 0;
	public static final int UPDATE_UI_STATE_QUREY = 1;
	public static final int UPDATE_UI_DEVICE = 2;
	public static final int AIR_CLEANER = 1;
	public static final int AIR_QUALITY_DETECTOR = 0;
	/**
	 * Three rows built by intData; index 2 is the wind-speed row, whose windspeed and isenablewind
	 * fields are changed by replies and by the speed dialog.
	 */
	List<DeviceAirCleanItem> m_DeviceAirCleanItem;
	ListAdapter simpleAdapter;
	/**
	 * True when the current room has an air-quality detector; while set, the cleaner's own
	 * temperature, PM2.5 and humidity values are not shown. The handler clears it when a detector
	 * query fails.
	 */
	boolean is_air_quality_detector_enable;
	private RelativeLayout device_air_clean_rela;
	/**
	 * Last mode value received for attribute 0x1003; it holds -1 until such a reply arrives.
	 */
	int mode;
	ImageButton enbale_button;
	/**
	 * Local on/off state, flipped by the enable button and overwritten by attribute 4097 in
	 * replies.
	 */
	boolean isopen;
	TextView textvalue_temp;
	TextView value_pm;
	TextView value_condtion_pm;
	Imagebuttonforairclean device_clean_bottom1;
	Imagebuttonforairclean device_clean_bottom2;
	Imagebuttonforairclean device_clean_bottom3;
	/**
	 * Entry chosen in the wind-speed dialog, 0-based.
	 */
	protected int whichone;
	/**
	 * Value and condition halves of the bottom buttons, joined as value|condition whenever either
	 * half changes; button1 is written by both the cleaner's and the detector's humidity.
	 */
	String button1_part1;
	String button1_part2;
	String button2_part1;
	String button2_part2;
	String button3_part1;
	String button3_part2;
	private RelativeLayout relativeLayoutTop;

	/**
	 * Time in ms of the last tap on the refresh area, used to throttle queries.
	 */
	private long lastPressTime;
	DeviceAirCleaner_Handler m_Handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_air_clean);
		m_device = (DeviceAdvance) getIntent().getSerializableExtra(
				"AIR_CLEANER");
		// Without the intent extra, no view is looked up and no listener is wired.
		if (m_device != null) {
			if (Constants.CURRENT_ROOM.m_airquality_detector != null) {
				is_air_quality_detector_enable = true;
			} else {

				is_air_quality_detector_enable = false;
			}
			mode = -1;
			// Created on the main thread, so its messages are handled on that thread.
			m_Handler = new DeviceAirCleaner_Handler(this);
			device_air_clean_rela = (RelativeLayout) findViewById(R.id.device_air_clean_rela);
			device_air_clean_rela.setOnClickListener(this);

			enbale_button = (ImageButton) findViewById(R.id.enbale_button);
			enbale_button.setOnClickListener(this);

			textvalue_temp = (TextView) findViewById(R.id.textvalue_temp);
			value_pm = (TextView) findViewById(R.id.value_pm);
			value_condtion_pm = (TextView) findViewById(R.id.value_condtion_pm);

			device_clean_bottom1 = (Imagebuttonforairclean) findViewById(R.id.device_clean_bottom1);
			device_clean_bottom2 = (Imagebuttonforairclean) findViewById(R.id.device_clean_bottom2);
			device_clean_bottom3 = (Imagebuttonforairclean) findViewById(R.id.device_clean_bottom3);

			// 设置各个图标初始值；

			device_clean_bottom1
					.setImageResources(R.drawable.air_clean_humidity_1);
			// Each reading shows NA|NA until a reply fills its value and condition halves.
			device_clean_bottom1.setText("NA|NA");
			device_clean_bottom2.setImageResources(R.drawable.air_clean_co2_1);
			device_clean_bottom2.setText("NA|NA");
			device_clean_bottom3.setImageResources(R.drawable.air_clean_voc_1);
			device_clean_bottom3.setText("NA|NA");

			relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
			ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
					.findViewById(R.id.imgBtnBack);
			relativeLayoutTop.setBackgroundColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
			imgBtnBack.setOnClickListener(this);
			TextView txtwithback = (TextView) relativeLayoutTop
					.findViewById(R.id.txtwithback);
			txtwithback.setOnClickListener(this);
			txtwithback.setText(getResources().getString(R.string.back));
			txtwithback.setVisibility(TextView.VISIBLE);
			TextView txtViewcenter = (TextView) relativeLayoutTop
					.findViewById(R.id.txtViewcenter);
			txtViewcenter.setText(m_device.m_device.getCtrlOrLnglnkDevName());
			txtViewcenter.setVisibility(TextView.VISIBLE);
			this.initSettingsMenus();
		}
	}

	/**
	 * Blanks the readings only when no detector is present; otherwise the fields keep the
	 * detector's values.
	 */
	private void setAircleanStateclose(DeviceAirCleanerActivity m_DeviceAirCleanerActivity) {
		if(!is_air_quality_detector_enable){
			m_DeviceAirCleanerActivity.device_clean_bottom1.setText("NA|NA");
			m_DeviceAirCleanerActivity.device_clean_bottom2.setText("NA|NA");
			m_DeviceAirCleanerActivity.device_clean_bottom3.setText("NA|NA");
			m_DeviceAirCleanerActivity.textvalue_temp.setText("NA");
			m_DeviceAirCleanerActivity.value_pm.setText("NA");
			m_DeviceAirCleanerActivity.value_condtion_pm.setText("NA");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Highlights the tapped row at once; a later 0x1003 reply can move the highlight.
		simpleAdapter.setSelectItem(position);
		simpleAdapter.notifyDataSetInvalidated();

		// Rows 0 and 1 send mode 0 or 1 with attribute 0x1003; row 2 sends no mode and only opens
		// the speed picker.
		if (position == 0) {
			HomeService.homeControlEngine.Air_clean_Control(
					m_device.m_device, 0x1003, 0);

		} else if (1 == position) {
			HomeService.homeControlEngine.Air_clean_Control(
					m_device.m_device, 0x1003, 1);
		} else if (2 == position) {
			// Preselects the current speed: windspeed 3 gives entry 2, and a speed of 0 or below
			// gives entry 0.
			whichone = Math.max(0, m_DeviceAirCleanItem.get(2).windspeed - 1);
			new AlertDialog.Builder(DeviceAirCleanerActivity.this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResources().getString(R.string.wed_speed_sel))
					.setPositiveButton(
							getResources().getString(R.string.sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Dialog entries are 0-based and speeds 1-based, so picking
									// the third entry sends speed 3. If sure is pressed without
									// tapping an entry, whichone holds the preselected entry,
									// or 0 when no speed is known.
									m_DeviceAirCleanItem.get(2).windspeed = (whichone + 1);
									HomeService.homeControlEngine
											.Air_clean_Control(
													m_device.m_device,
													0x1002,
													m_DeviceAirCleanItem.get(2).windspeed);
									simpleAdapter.notifyDataSetChanged();
									dialog.dismiss();

								}

							})
					.setNegativeButton(
							getResources().getString(R.string.cancel), null)
					.setSingleChoiceItems(
							getResources()
									.getStringArray(R.array.wed_speed),
							m_DeviceAirCleanItem.get(2).windspeed - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									whichone = which;
								}
							}).show();
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set only while the screen is visible; onPause removes it so replies stop
		// reaching the handler.
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
		query();
	}

	@Override
	protected void onPause() {
		HomeService.homeControlEngine
				.setgetDeviceStateListener(null);
		super.onPause();
	}
	private void initSettingsMenus() {
		// The list must exist before the adapter is built, since the adapter holds the same list.
		intData();
		simpleAdapter = new ListAdapter(this, m_DeviceAirCleanItem);
		this.setListAdapter(simpleAdapter);
	}

	private void intData() {
		String[] device_air_mode = getResources().getStringArray(
				R.array.device_air_mode);
		m_DeviceAirCleanItem = new ArrayList<DeviceAirCleanItem>();
		// Exactly three rows, matching getCount; row i takes its title from device_air_mode and
		// the drawable id that is i past device_air_1.
		for (int i = 0; i < 3; i++) {
			DeviceAirCleanItem DeviceAirCleanItem = new DeviceAirCleanItem(
					device_air_mode[i],  R.drawable.device_air_1 + i,-1);
			m_DeviceAirCleanItem.add(DeviceAirCleanItem);
		}

	}

	/**
	 * Adapter over the three fixed rows; selectItem picks the row painted in the selected color,
	 * and only row 2 shows extra text, the speed name.
	 */
	public class ListAdapter extends BaseAdapter {
		/**
		 * -1 leaves every row unhighlighted until a row is tapped or a mode reply arrives.
		 */
		private int selectItem = -1;
		Context context;
		List<DeviceAirCleanItem> m_DeviceAirCleanItem;
		LayoutInflater flater;

		public ListAdapter(Context context,
				List<DeviceAirCleanItem> m_DeviceAirCleanItem) {
			this.context = context;
			this.m_DeviceAirCleanItem = m_DeviceAirCleanItem;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Fixed at three to match the rows built in intData.
			return 3;
		}

		@Override
		public Object getItem(int arg0) {
			return m_DeviceAirCleanItem.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DeviceAirCleanItem tem_DeviceAirCleanItem = (DeviceAirCleanItem) getItem(position);
			ViewHolder viewHolder = null;
			// Icon and title are set only when a row view is inflated; a reused view keeps the
			// ones it already has.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.device_air_clean_row, null);
				viewHolder.imageViewLefttIcon = (ImageView) convertView
						.findViewById(R.id.imageViewForRightIcon);

				viewHolder.textViewForRighttext = (TextView) convertView
						.findViewById(R.id.textViewForRighttext);
				viewHolder.imageViewLefttIcon
						.setImageResource(tem_DeviceAirCleanItem.photo);

				viewHolder.textViewForTitle = (TextView) convertView
						.findViewById(R.id.textViewForTitle);
				viewHolder.textViewForTitle
						.setText(tem_DeviceAirCleanItem.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == selectItem) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.device_air_clean_sel));
				// On the selected speed row the speed name is shown for speeds 1 to 5: windspeed 3
				// shows wed_speed[2]. Outside that range the text is left as it was.
				if (position == 2) {
					String[] wed_speed = context.getResources()
							.getStringArray(R.array.wed_speed);
					if (tem_DeviceAirCleanItem.windspeed >= 1
							&& tem_DeviceAirCleanItem.windspeed <= 5) {
						viewHolder.textViewForRighttext
								.setText(wed_speed[tem_DeviceAirCleanItem.windspeed - 1]);
						viewHolder.textViewForRighttext
								.setVisibility(TextView.VISIBLE);
					}
				}
			} else {
				// An unselected speed row hides its speed text.
				if (position == 2) {
					viewHolder.textViewForRighttext
							.setVisibility(TextView.GONE);
				}
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			}

			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		final class ViewHolder {
			ImageView imageViewLefttIcon;
			TextView textViewForTitle;
			TextView textViewForRighttext;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		// Refreshes at most once per 5000 ms. lastPressTime is updated even on a rejected tap, so
		// taps at 0 s, 3 s and 7 s query only at 0 s, because 7 − 3 is under 5. The first tap
		// always queries, since lastPressTime starts at 0.
		case R.id.device_air_clean_rela:
			long currentTime = new Date().getTime();
			if (currentTime - lastPressTime < 5000) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.click_button_5), Toast.LENGTH_SHORT)
						.show();
			} else {
				query();
			}
			lastPressTime = currentTime;

			break;
		case R.id.enbale_button:
			// State is flipped locally before any reply confirms it; a later 4097 attribute
			// overwrites it.
			isopen = !isopen;
			if (isopen) {
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,
						0x1001, 1);
				enbale_button.setImageResource(R.drawable.settings_radio_open);
			} else {
				HomeService.homeControlEngine.Air_clean_Control(m_device.m_device,
						0x1001, 0);
				enbale_button.setImageResource(R.drawable.settings_radio_close);
				// Switching off blanks every reading, including the ones fed by a detector.
				textvalue_temp.setText("NA");
				value_pm.setText("NA");
				value_condtion_pm.setText("NA");
				device_clean_bottom1.setText("NA|NA");
				device_clean_bottom2.setText("NA|NA");
				device_clean_bottom3.setText("NA|NA");
			}

			break;

		default:
			break;
		}
	}
	/**
	 * Each call starts a new thread, so these queries run off the main thread. The lock on
	 * RoomBackGroundFragment.class serializes them with other code holding that lock, and the
	 * detector is asked before the cleaner.
	 */
	public void query() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (RoomBackGroundFragment.class) {
					if (Constants.CURRENT_ROOM.m_airquality_detector != null) {

						HomeService.homeControlEngine.statusQuery(Constants.CURRENT_ROOM.m_airquality_detector);
					}
					HomeService.homeControlEngine.statusQuery(m_device.m_device);
				}
			}
		}).start();
	}
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusnoticersp) {
		// Replies may arrive on another thread. The handler, created on the main thread in
		// onCreate, carries them there before any view is touched.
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

	/**
	 * Static nested handler holding the activity in a field; it applies decoded replies to the
	 * activity's views and fields on the main thread.
	 */
	static class DeviceAirCleaner_Handler extends Handler {
		public DeviceAirCleanerActivity m_DeviceAirCleanerActivity;

		DeviceAirCleaner_Handler(DeviceAirCleanerActivity m_DeviceAirCleanerActivity) {
			this.m_DeviceAirCleanerActivity = m_DeviceAirCleanerActivity;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_UP:
				StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp) msg.obj;
				// Attach codes are read as ID/value pairs from index 1, and index 0 is skipped.
				// For [x, 0x1002, 3, 0x1003, 2] the pairs are (0x1002, 3) and (0x1003, 2). With an
				// even length, the last element is not read.
				Integer[] noticeRspresult = m_noticeRsp.getAttachCode();
				Device device = DeviceDao.findByAddrAndPort(
						m_noticeRsp.getDeviceAddr(), m_noticeRsp
								.getDevicePort() + "");

				// Only notices from a device at the same location as this cleaner are applied;
				// type 4400 is parsed with setAircleanState and type 32785 with setAirRadioState.
				if (device.getLocation().equals(
						m_DeviceAirCleanerActivity.m_device.m_device.getLocation())) {
					if (m_noticeRsp.getDeviceType() == 4400) {
						for (int i = 1; i < noticeRspresult.length - 1; i++) {
							setAircleanState(noticeRspresult[i++],
									noticeRspresult[i]);
						}
						// Redraws the rows, since speed or mode may have changed.
						m_DeviceAirCleanerActivity.simpleAdapter
								.notifyDataSetChanged();
					} else if (m_noticeRsp.getDeviceType() == 32785) {
						for (int i = 1; i < noticeRspresult.length - 1; i++) {
							setAirRadioState(noticeRspresult[i++],
									noticeRspresult[i]);
						}
					}
				}

				break;
			case UPDATE_UI_STATE_QUREY:
				StatusQueryRsp m_queryRsp = (StatusQueryRsp) msg.obj;
				// Any nonzero result code takes the else branch below.
				if (m_queryRsp.getResultCode() == 0) {
					Integer[] result = m_queryRsp.getAttachCode();
					if (m_queryRsp.getDeviceType() == 4400) {
						// The first pass checks every index for 0x1001 followed by 0. When found,
						// the readings are blanked and the reply is dropped, including its other
						// pairs and the row redraw.
						for (int i = 1; i < result.length - 1; i++) {
							if (result[i] == 0x1001) {
								if (result[++i] == 0) {// 设备已关机
									m_DeviceAirCleanerActivity.setAircleanStateclose(m_DeviceAirCleanerActivity);
									return;
								}
							}
						}
						// The second pass applies the pairs in the same way as the notice case.
						for (int i = 1; i < result.length - 1; i++) {
							setAircleanState(result[i++], result[i]);
						}
						m_DeviceAirCleanerActivity.simpleAdapter
								.notifyDataSetChanged();
					} else if (m_queryRsp.getDeviceType() == 32785) {
						for (int i = 1; i < result.length - 1; i++) {
							setAirRadioState(result[i++], result[i]);
						}
					}
				} else {
					// A failed detector query clears the detector flag and asks the cleaner again,
					// so the cleaner's own readings are shown instead. The flag is set only in
					// onCreate, so this fallback happens at most once per activity instance.
					if (m_queryRsp.getDeviceType() == 32785) {
						if (m_DeviceAirCleanerActivity.is_air_quality_detector_enable == true) {
							m_DeviceAirCleanerActivity.is_air_quality_detector_enable = false;
							HomeService.homeControlEngine.statusQuery(m_DeviceAirCleanerActivity.m_device.m_device);
							break;
						}
					}
				}
				break;
			}
		}

		/**
		 * Applies one cleaner attribute. PM2.5, temperature and humidity values apply only when
		 * there is no detector; power, speed and mode always apply.
		 */
		private void setAircleanState(int IDCode, int OperateCode) {

			switch (IDCode) {
			// 4097 equals 0x1001, the attribute the enable button sends; 0 means off and any other
			// value means on.
			case 4097:// 开关
				if (OperateCode == 0) {
					m_DeviceAirCleanerActivity.isopen = false;
					m_DeviceAirCleanerActivity.enbale_button
							.setImageResource(R.drawable.settings_radio_close);
					break;
				} else {
					m_DeviceAirCleanerActivity.isopen = true;
					m_DeviceAirCleanerActivity.enbale_button
							.setImageResource(R.drawable.settings_radio_open);
				}
				break;

			case 0x1002:// 风速
				// Stored without a range check; getView shows it only when it is between 1 and 5.
				m_DeviceAirCleanerActivity.m_DeviceAirCleanItem.get(2).windspeed = OperateCode;
				break;

			case 0x1003:// 模式
				// Modes 0 and 1 select rows 0 and 1 and clear isenablewind; mode 2 selects the
				// speed row and sets it; any other value only updates mode. The caller redraws the
				// adapter.
				m_DeviceAirCleanerActivity.mode = OperateCode;
				if (m_DeviceAirCleanerActivity.mode == 0
						|| 1 == m_DeviceAirCleanerActivity.mode) {
					m_DeviceAirCleanerActivity.simpleAdapter
							.setSelectItem(m_DeviceAirCleanerActivity.mode);

					m_DeviceAirCleanerActivity.m_DeviceAirCleanItem.get(2).isenablewind = false;
				} else if (2 == m_DeviceAirCleanerActivity.mode) {
					m_DeviceAirCleanerActivity.simpleAdapter
							.setSelectItem(m_DeviceAirCleanerActivity.mode);

					m_DeviceAirCleanerActivity.m_DeviceAirCleanItem.get(2).isenablewind = true;
				}
				break;
			case 0x1007:// pm2.5;
				if (!m_DeviceAirCleanerActivity.is_air_quality_detector_enable) {
					m_DeviceAirCleanerActivity.value_pm.setText(OperateCode + "");
				}
				break;

			case 0x1008:// pm2.5条件
				if (!m_DeviceAirCleanerActivity.is_air_quality_detector_enable) {
					String[] device_air_condtion = m_DeviceAirCleanerActivity
							.getResources().getStringArray(
									R.array.device_air_condtion);
					// Condition values 1 to 4 map to entries 0 to 3 of device_air_condtion: 2
					// shows entry 1. Other values leave the text as it was.
					if (--OperateCode >= 0 && OperateCode <= 3) {
						m_DeviceAirCleanerActivity.value_condtion_pm
								.setText(device_air_condtion[OperateCode]);
					}
				}
				break;
			case 0x1009:// 温度
				if (!m_DeviceAirCleanerActivity.is_air_quality_detector_enable) {
					// The cleaner sends temperature offset by 128, so 153 shows 25℃.
					m_DeviceAirCleanerActivity.textvalue_temp
							.setText((OperateCode - 128) + "℃");
				}
				break;

			case 0x100B:// 湿度

				if (!m_DeviceAirCleanerActivity.is_air_quality_detector_enable) {
					// Only the value half changes; the condition half set by 0x100C stays.
					m_DeviceAirCleanerActivity.button1_part1 = OperateCode
							+ "%";
					m_DeviceAirCleanerActivity.device_clean_bottom1
							.setText(m_DeviceAirCleanerActivity.button1_part1
									+ "|"
									+ m_DeviceAirCleanerActivity.button1_part2);
				}
				break;
			case 0x100C:// 湿度条件

				if (!m_DeviceAirCleanerActivity.is_air_quality_detector_enable) {
					// Conditions 1 to 3 pick entries 0 to 2 of wet_condtion; other values leave
					// the button as it was.
					if (OperateCode >= 1 && OperateCode <= 3) {
						String[] wet_condtion = m_DeviceAirCleanerActivity
								.getResources().getStringArray(
										R.array.wet_condtion);
						m_DeviceAirCleanerActivity.button1_part2 = wet_condtion[OperateCode - 1];
						m_DeviceAirCleanerActivity.device_clean_bottom1
								.setText(m_DeviceAirCleanerActivity.button1_part1
										+ "|"
										+ m_DeviceAirCleanerActivity.button1_part2);
					}
				}
				break;
			}
		}

		/**
		 * 空气检测仪信息解析
		 * 
		 * @param IDCode
		 * @param OperateCode
		 */
		private void setAirRadioState(int IDCode, int OperateCode) {
			// Detector attribute IDs differ from the cleaner's: here 0x1002 and 0x1003 are
			// readings, not speed and mode, and temperature comes without the 128 offset.
			switch (IDCode) {
			case 0x1002:// 二氧化碳含量
				m_DeviceAirCleanerActivity.button2_part1 = OperateCode + "";
				m_DeviceAirCleanerActivity.device_clean_bottom2
						.setText(m_DeviceAirCleanerActivity.button2_part1
								+ "|"
								+ m_DeviceAirCleanerActivity.button2_part2);
				break;
			case 0x1003:// 二氧化碳含量条件
				// CO2 conditions 1 to 4 pick entries 0 to 3, so 4 shows the last entry.
				if (OperateCode >= 1 && OperateCode <= 4) {
					String[] c02_condtion = m_DeviceAirCleanerActivity
							.getResources().getStringArray(
									R.array.carbon_dioxide_condtion);
					m_DeviceAirCleanerActivity.button2_part2 = c02_condtion[OperateCode - 1];
					m_DeviceAirCleanerActivity.device_clean_bottom2
							.setText(m_DeviceAirCleanerActivity.button2_part1
									+ "|"
									+ m_DeviceAirCleanerActivity.button2_part2);
				}
				break;
			case 0x1005:// 温度

				m_DeviceAirCleanerActivity.textvalue_temp.setText(OperateCode
						+ "℃");
				break;
			case 0x1008:// 湿度
				// Writes the same humidity half that the cleaner's 0x100B case uses.
				m_DeviceAirCleanerActivity.button1_part1 = OperateCode + "%";
				m_DeviceAirCleanerActivity.device_clean_bottom1
						.setText(m_DeviceAirCleanerActivity.button1_part1
								+ "|"
								+ m_DeviceAirCleanerActivity.button1_part2);
				break;
			case 0x1009:// 湿度条件
				if (OperateCode >= 1 && OperateCode <= 3) {
					String[] wet_condtion = m_DeviceAirCleanerActivity
							.getResources().getStringArray(
									R.array.wet_condtion);
					m_DeviceAirCleanerActivity.button1_part2 = wet_condtion[OperateCode - 1];
					m_DeviceAirCleanerActivity.device_clean_bottom1
							.setText(m_DeviceAirCleanerActivity.button1_part1
									+ "|"
									+ m_DeviceAirCleanerActivity.button1_part2);
				}
				break;
			case 0x100B:// PM2.5
				m_DeviceAirCleanerActivity.value_pm.setText(OperateCode + "");
				break;

			case 0x100C:// PM2.5条件
				String[] device_air_condtion = m_DeviceAirCleanerActivity
						.getResources().getStringArray(
								R.array.device_air_condtion);
				// Uses the same 1-to-4 decrement mapping as the cleaner's PM2.5 condition.
				if (--OperateCode >= 0 && OperateCode <= 3) {
					m_DeviceAirCleanerActivity.value_condtion_pm
							.setText(device_air_condtion[OperateCode]);
				}
				break;
			case 0x100E:// VOC含量
				m_DeviceAirCleanerActivity.button3_part1 = OperateCode + "";
				m_DeviceAirCleanerActivity.device_clean_bottom3
						.setText(m_DeviceAirCleanerActivity.button3_part1
								+ "|"
								+ m_DeviceAirCleanerActivity.button3_part2);
				break;
			case 0x100F:// VOC含量的条件
				// VOC conditions 1 to 3 pick entries 0 to 2; other values leave the button as it
				// was.
				if (OperateCode >= 1 && OperateCode <= 3) {
					String[] voc_condtion = m_DeviceAirCleanerActivity
							.getResources().getStringArray(
									R.array.voc_condtion);
					m_DeviceAirCleanerActivity.button3_part2 = voc_condtion[OperateCode - 1];
					m_DeviceAirCleanerActivity.device_clean_bottom3
							.setText(m_DeviceAirCleanerActivity.button3_part1
									+ "|"
									+ m_DeviceAirCleanerActivity.button3_part2);
				}
				break;
			}
		}

	}

}
