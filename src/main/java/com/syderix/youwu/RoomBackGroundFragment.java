/*
 * Shows one room's page as a background image with overlays: a music control bar and an
 * air-quality panel on the common page, or a scene/device tab switcher on the light, environment
 * and entertainment pages. setRoomInfo must be called before the view is created, because
 * onCreateView and setUserVisibleHint read the room's name and its air devices. Each time the page
 * becomes visible, it reloads the stored background path from the local database, redraws the
 * overlays, registers itself as the device-state listener and starts a status query. Device
 * reports come in through the listener methods and are posted to a Handler made on the UI thread,
 * which decodes them into temperature, humidity, PM2.5 and air-quality text.
 */
package com.syderix.youwu;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.tordavia.media.MediaServerEngine;
import com.tordavia.media.model.State;
import com.syderix.youwu.model.BackGroundButtoncCickListener;
import com.syderix.youwu.service.HomeService;

import java.io.File;

public class RoomBackGroundFragment  extends Fragment implements
												View.OnClickListener,GetDeviceStateListener{
	
	/**
	 * Message codes for the Handler: 0 carries a StatusNoticeRsp pushed by a device, and 1 carries
	 * a StatusQueryRsp that answers a query.
	 */
	public static final int UPDATE_UI_STATE_UP =0;
	public static final int UPDATE_UI_STATE_QUREY =1;
	public static final int UPDATE_UI_DEVICE =2;
	
	LayoutInflater flater;
	View view;
	/**
	 * Zero-based offset added to R.drawable.homebackground_1 to pick the default background, so 0
	 * gives homebackground_1 itself.
	 */
	public int AssociateBackgroundImageID;
	private ImageView image_view_bk;
	
	private LinearLayout room_bk_swith_device_sence;
	private LinearLayout room_bk_music;
	private RelativeLayout room_bk_air;
	
	private Button sub_item_with_table_button1;
	private Button sub_item_with_table_button2;
	
	public ImageButton room_bk_music_pause;
	public ImageButton room_bk_music_forward;
	public ImageButton room_bk_music_stop;
	public TextView room_bk_music_song_name;
	
	TextView text_temp;
	TextView text_humidity;
	TextView text_pm25;
	TextView text_clean;

	BackGroundButtoncCickListener m_BackGroundButtoncCickListener;
	private MediaServerEngine engine;
	//音乐播放状态
	State playState = State.No_Media;
	//0 音乐与空气质量
	//1 灯光场景、设备
	//2 环境场景、设备
	//3 娱乐场景、设备
	private int subItemtype = RoomFragment.COMMON_USE_ITEM;
	//房间信息
	private Room m_room;
	//房间背景图片，是否有相对应的路径
	public String path = null;
	
	static final public int AIR_QUALITY_DETECTOR = 0;
	static final public int AIR_CLEANER = 1;
	
	//设备角色或者地址
	Device DeviceRoleoradress;
	/**
	 * True highlights the first tab and false the second; showscenceordevice reads it, and the two
	 * tab buttons set it.
	 */
	public boolean showSenceOrDevice = true;
	/**
	 * 数据库管理器
	 */
	private LocalDBManager mgr;
	
	private RoomBackGround_Handler m_Handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        engine = MediaServerEngine.getInstance();
        mgr = new LocalDBManager(this.getActivity()); 
	}

	
	/**
	 * Must be set before either tab button is clicked, because the click handlers call this
	 * listener without a null check, passing 1 for the first tab and 2 for the second.
	 */
	public void setRoomFragmentListener(BackGroundButtoncCickListener listener){
		m_BackGroundButtoncCickListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		flater = inflater;
		view = inflater.inflate(R.layout.fragment_room_bk, container, false);
		image_view_bk = (ImageView)view.findViewById(R.id.image_view_bk);
		room_bk_swith_device_sence = (LinearLayout)view.findViewById(R.id.room_bk_swith_device_sence);
		
		room_bk_music = (LinearLayout)view.findViewById(R.id.room_bk_music);
		room_bk_air  = (RelativeLayout)view.findViewById(R.id.room_bk_air);
		
		sub_item_with_table_button1 = (Button)view.findViewById(R.id.sub_item_normal_table_button1);
		sub_item_with_table_button2 = (Button)view.findViewById(R.id.sub_item_normal_table_button2);
		sub_item_with_table_button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showSenceOrDevice = true;
				showscenceordevice();
				m_BackGroundButtoncCickListener.ButtoncCick(1);
			}
			
		});
		sub_item_with_table_button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showSenceOrDevice = false;
				showscenceordevice();
				m_BackGroundButtoncCickListener.ButtoncCick(2);
			}
			
		});
        
        room_bk_music_song_name = (TextView)view.findViewById(R.id.room_bk_music_song_name);
        room_bk_music_pause = (ImageButton)view.findViewById(R.id.room_bk_music_pause);
        room_bk_music_forward = (ImageButton)view.findViewById(R.id.room_bk_music_forward);
        room_bk_music_stop = (ImageButton)view.findViewById(R.id.room_bk_music_stop);	
        
        text_temp = (TextView)view.findViewById(R.id.text_temp);
        text_humidity = (TextView)view.findViewById(R.id.text_humidity);
        text_pm25 = (TextView)view.findViewById(R.id.text_pm25);
        text_clean = (TextView)view.findViewById(R.id.text_clean);

        room_bk_music_song_name.setOnClickListener(this);
        room_bk_music_pause.setOnClickListener(this);
        room_bk_music_forward.setOnClickListener(this);
        room_bk_music_stop.setOnClickListener(this);
        
        room_bk_music_song_name.setSingleLine(true);
        
        // The current user and room name select the stored background picture path; if it is null,
        // RefreshBitmap falls back to the default drawable.
        UserandRoom userandroominf = mgr.querybyuserandroom(EngineConstants.currentUserName, m_room.name);
        path = userandroominf.picPath;

        showButton();
        
        // The handler is created here, on the UI thread, so its messages are handled on that
        // thread; until it exists, both listener callbacks drop incoming reports.
        m_Handler = new RoomBackGround_Handler(this);
        
        RefreshBitmap();
        return view;
	}
	

	private class RoomBackGround_Handler extends Handler{
		
		//主要用于更新UI页面
	
		public RoomBackGroundFragment m_RoomBackGroundFragment;
		
		RoomBackGround_Handler(RoomBackGroundFragment mRoomBackGroundFragment){
			m_RoomBackGroundFragment = mRoomBackGroundFragment;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				//主动上报
				case UPDATE_UI_STATE_UP:{
					// A notice is skipped only when its device is known and placed in another
					// room; an unknown device, or one with no location, still updates this page.
					StatusNoticeRsp m_noticeRsp = (StatusNoticeRsp)msg.obj;
					Integer attachCode[] = m_noticeRsp.getAttachCode();
					
					Device device = DeviceDao.findByAddrAndPort(
							m_noticeRsp.getDeviceAddr(), m_noticeRsp.getDevicePort() + "");
					
					if(device!=null && !TextUtils.isEmpty(device.getLocation()) && 
							!device.getLocation().equals(m_room.name))
					{
						return;
					}
					
					//空气净化器
					if(m_noticeRsp.getDeviceType() == 0x1130){
						// Attach codes are read as id/value pairs starting at index 1; i advances
						// once inside the call and once in the loop, so a length-5 array gives
						// pairs (1,2) and (3,4), and the bound keeps i+1 in range.
						for(int i=1;i<attachCode.length-1;i++){
							setAircleanState(attachCode[i], attachCode[++i]);
						}	
					}else if(m_noticeRsp.getDeviceType() == 0x8011){
						for(int i=1;i<attachCode.length-1;i++){
							setAirRadioState(attachCode[i], attachCode[++i]);
						}		
					}
					
					break;
				}
				//响应
				case UPDATE_UI_STATE_QUREY:{
					StatusQueryRsp m_queryRsp = (StatusQueryRsp)msg.obj;
					
					Device device = DeviceDao.findByAddrAndPort(
							m_queryRsp.getDeviceAddr(), m_queryRsp.getDevicePort() + "");
					
					//只处理属于本房间的设备
					if(device==null || TextUtils.isEmpty(device.getLocation()) || 
							!device.getLocation().equals(m_room.name))
					{
						return;
					}
					
					// A failed response leaves the panel unchanged; when the failure comes from a
					// 0x8011 device, the room's air cleaner is queried instead, if the room has
					// one.
					if(m_queryRsp.getResultCode()!=0){
						if(m_queryRsp.getDeviceType() == 0x8011){
							if(m_room.m_air_cleaner!=null){
								HomeService.homeControlEngine.statusQuery(m_room.m_air_cleaner);
							}
						}
						return;
					}	
					
					Integer attachCode[] = m_queryRsp.getAttachCode();	

					//空气净化器
					if(m_queryRsp.getDeviceType() == 0x1130){
						// This first pass checks every index, not pairs: when id 0x1001 is found,
						// its following value is read, and zero sets all four readings to N/A and
						// stops before any pair is applied.
						for(int i=1;i<attachCode.length-1;i++){
							if(attachCode[i]==0x1001){
								i++;
								if(attachCode[i]==0){
									text_temp.setText("N/A");
									text_humidity.setText("N/A");
									text_pm25.setText("N/A");
									text_clean.setText("N/A");
									return;
								}
							
							}
						}
						for(int i=1;i<attachCode.length-1;i++){
							setAircleanState(attachCode[i], attachCode[++i]);
						}	
					}else if(m_queryRsp.getDeviceType() == 0x8011){
						for(int i=1;i<attachCode.length-1;i++){
							setAirRadioState(attachCode[i], attachCode[++i]);
						}		
					}
					
					break;
				}
			}
		}
		
		/**
		 * Maps one id/value pair from a 0x1130 device onto a text view; ids not listed are
		 * ignored.
		 */
		private void setAircleanState(int IDCode, int OperateCode)
		{
			String device_air_condtion[] = null;
			
			switch(IDCode)
			{
				case 0x1007:
					//PM2.5
						text_pm25.setText(OperateCode + "");
					break;
				case 0x1008:
					//空气质量指数
					device_air_condtion = text_clean.getResources().getStringArray(R.array.device_air_condtion);
					// The quality value is one-based: it is decremented and used only if it falls
					// in 0..3, so 2 shows entry 1 of device_air_condtion, while 0 or 5 leaves the
					// text unchanged.
					if(--OperateCode >= 0 && OperateCode <= 3)
					{
						text_clean.setText(device_air_condtion[OperateCode]);
					}
					break;
				case 0x1009:
					//温度
					text_temp.setText((OperateCode - 0x80) + "℃");
					break;
				case 0x100b:
					//湿度
					text_humidity.setText(OperateCode + "%");
					break;
			}
			
		}
		
		/**
		 * Decodes pairs from 0x8011 devices in the same way, but with a different id layout and
		 * with the temperature shown as sent, without an offset.
		 */
		private void setAirRadioState(int IDCode, int OperateCode)
		{
			String device_air_condtion[] = null;
			
			switch(IDCode)
			{
				
				case 0x1005:
					//温度
					text_temp.setText(OperateCode + "℃");
					break;
				case 0x1008:
					//湿度
					text_humidity.setText(OperateCode + "%");
					break;
				case 0x100b:
					//PM2.5
						text_pm25.setText(OperateCode + "");
					break;
				case 0x100c:
					//空气质量指数
					device_air_condtion = text_clean.getResources().getStringArray(R.array.device_air_condtion);
					if(--OperateCode >= 0 && OperateCode <= 3)
					{
						text_clean.setText(device_air_condtion[OperateCode]);
					}
					break;
			}
			
		}
		
	}

	
	/**
	 * 空气检测仪
	 */
	public void query(){
		// Runs on a worker thread, and locking on the class object serializes queries from every
		// instance. Only one device is queried: the air-quality detector when present, otherwise
		// the air cleaner, and nothing is sent when the room has neither.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				synchronized (RoomBackGroundFragment.class) {
								
					if(m_room.m_airquality_detector!=null){
						HomeService.homeControlEngine.statusQuery(m_room.m_airquality_detector);
					}else if(m_room.m_air_cleaner!=null){
						HomeService.homeControlEngine.statusQuery(m_room.m_air_cleaner);
					}
				}
			}
		}).start();
	
	}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The picture path is reread on every show, so a background changed elsewhere is picked
        // up, and this page is registered as the listener before its query goes out.
        if (isVisibleToUser) {
        	
			UserandRoom userandroominf = mgr.querybyuserandroom(EngineConstants.currentUserName, m_room.name);
			path = userandroominf.picPath;
			showButton();
			RefreshBitmap();
			
			HomeService.homeControlEngine.setgetDeviceStateListener(this);
			
			query();
			
        }
    }
	
	
	public  void showscenceordevice(){
		// Returns only when both buttons are missing, as before onCreateView; the selected tab
		// gets the pressed color and the other gets the menu-bar color.
		if(sub_item_with_table_button1==null && sub_item_with_table_button2==null){
			return;
		}
		if(showSenceOrDevice){
			sub_item_with_table_button1.setBackgroundColor(this.getResources().getColor(R.color.scene_device_press));
			sub_item_with_table_button2.setBackgroundColor(this.getResources().getColor(R.color.layout_menu_bottom_color));
		}else{
			sub_item_with_table_button2.setBackgroundColor(this.getResources().getColor(R.color.scene_device_press));
			sub_item_with_table_button1.setBackgroundColor(this.getResources().getColor(R.color.layout_menu_bottom_color));
			
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Falls back to the room's default background when there is no stored path or the file at that
	 * path does not exist.
	 */
	private void RefreshBitmap(){
		// The default is picked by adding resId to the first homebackground drawable, which
		// requires those drawables to have consecutive resource ids in order.
		int resId = AssociateBackgroundImageID;
		if(image_view_bk != null){
			if(path !=null){
				File file = new File(path);
				if(file.exists()){
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					image_view_bk.setImageBitmap(bitmap);
				}else{
					image_view_bk.setImageDrawable(this.getResources().
									getDrawable(R.drawable.homebackground_1 + resId));
				}
			}else{
				image_view_bk.setImageDrawable(this.getResources().
						getDrawable(R.drawable.homebackground_1 + resId));
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * 
	 * @param subItemtype
	 * 类型
	 */
	public void setsubItemtype(int subItemtype){
		// May run before the view exists; showButton null-checks the overlay views, but its
		// common-page case still reads m_room, so the room must already be set.
		this.subItemtype = subItemtype;
		showButton();
	}
	
	private void showButton(){
		switch(subItemtype){
			//显示音乐与空气质量
			case RoomFragment.COMMON_USE_ITEM:{
				// The music bar is shown only when a playback device is set with an address or a
				// role other than -1; onClick reads that device directly, and a GONE bar receives
				// no clicks.
				if(DeviceRoleoradress == null 
						|| (DeviceRoleoradress.getDeviceAddr() == null && DeviceRoleoradress.getDeviceRole()==-1))
				{
					if(room_bk_music!=null){
						room_bk_music.setVisibility(View.GONE);
					}
				}else{
					if(room_bk_music!=null){
						room_bk_music.setVisibility(View.VISIBLE);
					}
				}
				
				//如果存在空气检测仪或空气净化器就显示空气质量

				if(m_room.m_airquality_detector!=null || m_room.m_air_cleaner!=null){
					if(room_bk_air!=null){
						// The background is dimmed to 0.7 alpha while the air panel covers it and
						// is restored to 1.0 wherever the panel is hidden.
						image_view_bk.setAlpha((float) 0.7);
						room_bk_air.setVisibility(View.VISIBLE);
					}
				}else{
					if(room_bk_air!=null){
						room_bk_air.setVisibility(View.GONE);
						image_view_bk.setAlpha((float) 1.0);
					}
				}
				//隐藏场景、设备切换
				if(room_bk_swith_device_sence!=null)
				{
					room_bk_swith_device_sence.setVisibility(View.GONE);
				}
				
				break;
			}
			//灯光
			case RoomFragment.lIGHT_ITEM:{
				//空气
				if(room_bk_air!=null){
					room_bk_air.setVisibility(View.GONE);
					image_view_bk.setAlpha((float) 1.0);
				}
				//音乐
				if(room_bk_music!=null){
					room_bk_music.setVisibility(View.GONE);
				}
				// The three non-common pages share one switcher: the two tab buttons are
				// relabelled for the page type, and the current highlight is reapplied.
				if(room_bk_swith_device_sence!=null){
					room_bk_swith_device_sence.setVisibility(View.VISIBLE);
					sub_item_with_table_button1.setText(getResources().getString(R.string.light_scence));
					sub_item_with_table_button2.setText(getResources().getString(R.string.light_device));
					showscenceordevice();
				}
				break;
			}
			//环境
			case RoomFragment.ENVIRONMENT_ITEM:{
				//空气
				if(room_bk_air!=null){
					room_bk_air.setVisibility(View.GONE);
					image_view_bk.setAlpha((float) 1.0);
				}
				//音乐
				if(room_bk_music!=null){
					room_bk_music.setVisibility(View.GONE);
				}
				if(room_bk_swith_device_sence!=null){
					room_bk_swith_device_sence.setVisibility(View.VISIBLE);
					sub_item_with_table_button1.setText(R.string.environment_scence);
					sub_item_with_table_button2.setText(R.string.environment_device);
					showscenceordevice();
				}
				break;
			}
			//娱乐
			case RoomFragment.FUN_ITEM:{
				//空气
				if(room_bk_air!=null){
					room_bk_air.setVisibility(View.GONE);
					image_view_bk.setAlpha((float) 1.0);
				}
				//音乐
				if(room_bk_music!=null){
					room_bk_music.setVisibility(View.GONE);
				}
				if(room_bk_swith_device_sence!=null){
					room_bk_swith_device_sence.setVisibility(View.VISIBLE);
					sub_item_with_table_button1.setText(R.string.fun_scence);
					sub_item_with_table_button2.setText(R.string.fun_device);
					showscenceordevice();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The target is the device address when present, otherwise the role number as text; with
		// neither, it stays null and is passed to the engine that way.
		String deviceAddr = null;
		//获取设备地址
		if(DeviceRoleoradress.getDeviceAddr() != null){
			deviceAddr = DeviceRoleoradress.getDeviceAddr();
		}else if(DeviceRoleoradress.getDeviceRole()!=-1){
			deviceAddr = DeviceRoleoradress.getDeviceRole() +"";			
		}
		
		switch(v.getId()){	
			case R.id.room_bk_music_song_name:
				// Opens the full player, handing it the playback Device as an extra.
				Intent intent = new Intent(getActivity(),MusicActivity.class);
				intent.putExtra("UPNP_PASS_DATE", DeviceRoleoradress);
				startActivity(intent);
				break;
			case R.id.room_bk_music_forward:
				engine.next(deviceAddr);
				break;
			case R.id.room_bk_music_stop:
				engine.stopPlayList(deviceAddr);
				break;
			case R.id.room_bk_music_pause:
				// Pause toggles on the cached playState, which only setPlaystate changes; in any
				// other state the press does nothing.
				if( playState == State.Playing ){
					engine.pausePlay(deviceAddr);
				}else if( playState == State.Paused ){
					engine.continuePlay(deviceAddr);	
				}
			
				break;
		}
	}
	
	public void setDeviceRole(Device DeviceRoleoradress){
		this.DeviceRoleoradress  = DeviceRoleoradress;
		// A page the pager has not handed its room yet shows the bar when its view is made.
		if (m_room != null)
			showButton();
	}
	
	/**
	 * Stores the state that the pause button toggles on, then redraws its icon.
	 */
	public void setPlaystate(State playState) {
		this.playState = playState;
		showPlaysate();
	}
	
	/**
	 * 显示播放状态
	 */
	public void showPlaysate()
	{
		// Paused shows the play icon and Playing shows the pause icon; any other state shows the
		// pause icon and replaces the song name with the ready text.
		if(room_bk_music_pause!=null){
			if( playState == State.Paused){ 
				if(room_bk_music_pause!=null){
					room_bk_music_pause.setImageResource(R.drawable.media_board_play_bk);
				}
			}  else if( playState == State.Playing){
				if(room_bk_music_pause!=null){
					room_bk_music_pause.setImageResource(R.drawable.media_board_pause_bk);
				}
			}else{
				if(room_bk_music_pause!=null){
					room_bk_music_pause.setImageResource(R.drawable.media_board_pause_bk);
				}
				room_bk_music_song_name.setText(R.string.music_play_is_ready);

			}
		}
	}
	

	
	
	/**
	 * Must be called before onCreateView and before the page becomes visible, since both paths
	 * read the room's name and air devices without a null check.
	 */
	public void setRoomInfo(Room room){
		m_room = room;
	}
	
	/**
	 * 设备状态上报事件监听
	 */
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusqueryrsp) {
		// Forwards the report to the handler so views change only on the UI thread; before
		// onCreateView creates the handler, the report is dropped.
		if(m_Handler!=null){	
			Message msg = m_Handler.obtainMessage();
			msg.what = UPDATE_UI_STATE_UP;
			msg.obj = m_statusqueryrsp;
			m_Handler.sendMessage(msg);
		}
	}

	/**
	 * 设备查询响应事件监听
	 */
	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		// Uses the same hand-off as for notices, tagged so that the handler applies the stricter
		// room check and the failure handling.
		if(m_Handler!=null){	
			Message msg = m_Handler.obtainMessage();
			msg.what = UPDATE_UI_STATE_QUREY;
			msg.obj = m_statusqueryrsp;
			m_Handler.sendMessage(msg);
		}
	}

}
