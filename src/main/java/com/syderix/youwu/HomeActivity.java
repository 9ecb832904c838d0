/*
 * Runs the main home screen: rooms shown on two paired pagers with a sliding room menu, playback
 * state and volume for the room's media device, and a live-camera button fed by the Ezviz cloud.
 * onCreate sets up the media server first, then starts the Ezviz chain (log out, register the
 * phone number, get a token, fetch the camera list), then builds the rooms. Room pages and menu
 * rows share one index, so picking a room in either place moves the other. Media server messages,
 * the camera-list thread and device-role changes reach the screen by posting codes to mHandler,
 * which applies them on the main thread. Shared state sits in Constants.CURRENT_ROOM,
 * Constants.EzvizCameraList and currentUPNPDevice, which binds the current room to a device role
 * or address matched against the device list polled every three seconds.
 */
package com.syderix.youwu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvabex.socket.OnMsgToHomeControlEngine;
import com.melvabex.socket.Server;
import com.tordavia.ezvizcloud.EzvizcloudEngine;
import com.tordavia.ezvizcloud.event.OnGetTokenRspListener;
import com.tordavia.home.comm.msg.CameraLocationUpdateRsp;
import com.tordavia.home.comm.msg.GetTokenRsp;
import com.tordavia.home.comm.msg.RegisterMobilePhoneNumRsp;
import com.tordavia.home.db.dao.CameraDeviceLocationAssociateTableDao;
import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.event.DeviceRoleListener;
import com.tordavia.home.homeengine.model.event.OnDispatchMsg;
import com.tordavia.home.homeengine.model.event.OnRegisterMobilePhoneNumRspListener;
import com.tordavia.media.MediaServerEngine;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.UPNPDevice;
import com.syderix.youwu.adapter.LayoutListAdapter;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.MysubViewPagerHome;
import com.syderix.youwu.common.MysubViewPagerRoom;
import com.syderix.youwu.ezviz.EZRealPlayActivity;
import com.syderix.youwu.model.MediaPlayState;
import com.syderix.youwu.model.MediaPlayStateChangeListener;
import com.syderix.youwu.model.RoomItemInfor;
import com.syderix.youwu.model.SlidingMenu;
import com.syderix.youwu.service.HomeService;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Home Activity
 */
public class HomeActivity extends BaseMediaActivity implements
		MediaPlayStateChangeListener, DeviceRoleListener,OnMsgToHomeControlEngine
		,OnDispatchMsg{
	private static final String TAG = "HomeActivity";

	@ViewInject(id = R.id.home_main)
	RelativeLayout home_main;

	@ViewInject(id = R.id.room_bk_pager)
	MysubViewPagerRoom room_bk_pager;

	@ViewInject(id = R.id.room_pager)
	MysubViewPagerHome pager;

	@ViewInject(id = R.id.id_menu)
	private SlidingMenu mMenu;

	@ViewInject(id = R.id.layout_menu_list)
	ListView layout_menu_list;

	@ViewInject(id = R.id.layout_menu_setting)
	Button layout_menu_setting;

	@ViewInject(id = R.id.home_activity_real_view)
	Button home_activity_real_view;

	@ViewInject(id = R.id.home_activity_room_name)
	Button home_activity_room_name;
	
	@ViewInject(id = R.id.title)
	TextView title;
	
	@ViewInject(id = R.id.layout_menu_username_text)
	TextView layout_menu_username_text;

	private List<RoomItemInfor> RoomItemInforList;
	private LayoutListAdapter LayoutListAdapter;
	
	/**
	 * Background fragments of the visible rooms, rebuilt by showRooms. Entry i is the page at
	 * position i of room_bk_pager, and mHandler, programChange and playStateChange reach the
	 * current room's fragment through getCurrentItem.
	 */
	protected static RoomBackGroundFragment[] roomFragmentBkArray;
	/**
	 * Foreground fragments, index-aligned with roomFragmentBkArray; each is linked to its
	 * background twin through setFragmentBK.
	 */
	private RoomFragment[] roomFragmentArray;
	/**
	 * Counts showRooms calls that built pagers; it forms the upper 32 bits of every page id so ids
	 * never repeat between rebuilds.
	 */
	private int roomPagerGeneration;
	private LocalDBManager mgr;
	//当前房间的upnp设备信息
	private Device currentUPNPDevice;
	//实现多次点击返回键退出应用
	private long lastBackPressTime;
	/**
	 * Codes for mHandler messages. The media codes come from onMessageReceive,
	 * MSG_UPDATE_RELEALPLAYBTN from the camera-list thread and HOME_ACTIVITY_RESTART from
	 * onDeviceRoleInfochange.
	 */
	private static final int MEDIA_STATE_CONTINUE = 12;
	private static final int MEDIA_STATE_STOP_PLAYLIST = 14;
	private static final int MEDIA_STATE_STOP_PLAY = 15;
	private static final int MEDIA_STATE_PREV = 20;
	private static final int MEDIA_STATE_NEXT = 23;
	private static final int MEDIA_STATE_PAUSE = 22;
	private static final int MEDIA_STATE_SET_PROGRAM = 27;
	private static final int MEDIA_STATE_LOAD_DEVICE_STATE = 28;
	private static final int MEDIA_STATE_LOAD_DEVICE_LIST = 29;
	private static final int MSG_UPDATE_RELEALPLAYBTN = 30;
	
	private static final int HOME_ACTIVITY_RESTART = 50;
	private Context mContext;
	private MediaServerEngine engine;
	// 萤石服务的变量定义
	private EZOpenSDK mEzopensdk;

	/**
	 * Last state given to playStateChange; programChange only writes a song title while this is
	 * Playing or Paused.
	 */
	private com.tordavia.media.model.State playState = com.tordavia.media.model.State.No_Media;
	
	/**
	 * Holds the volume and program state fed by mHandler; initAvserver makes this activity its
	 * change listener, and onKeyDown reads its volume to compute the next step.
	 */
	private MediaPlayState mediaPlayState = new MediaPlayState();
	/**
	 * Menu rows are 0-based while setCurrentRoom counts visible rooms from 1, so tapping the third
	 * row (position 2) selects room 3 and moves both pagers to page 2 before closing the menu.
	 */
	android.widget.AdapterView.OnItemClickListener mLeftListOnItemClick = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			setCurrentRoom(position + 1);
			pager.setCurrentItem(position);
			room_bk_pager.setCurrentItem(position);
			mMenu.toggle();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: currentUPNPDevice and RoomItemInforList must exist before showRooms,
		// because it clears the list and calls setCurrentRoom(1), which writes the room's location
		// into the device.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mContext = this;
		initAvserver();
		//初始化萤石的引擎
		initEzviz();
		currentUPNPDevice = new Device();
		mgr = new LocalDBManager(this);
		RoomItemInforList = new ArrayList<RoomItemInfor>();
		layout_menu_username_text.setText(EngineConstants.currentUserName);
		//显示房间
		Constants.isvisableset = false;
		showRooms();
	}
	/*
	 * 处理左菜单点击事件
	 */
	@Override
	public void onClick(View v) {
		// The room-name button opens or closes the sliding menu; the settings button opens
		// SystemSettingActivity.
		super.onClick(v);
		switch (v.getId()) { 
		case R.id.home_activity_room_name:
			mMenu.toggle();
			break;
		case R.id.layout_menu_setting:
			Intent intent = new Intent(this,SystemSettingActivity.class);
			startActivity(intent);
		break;

		default:
			break;
		}		
	}
	@Override
	protected void onResume() {
		// Runs only once a room has been selected. It registers for device-role changes again,
		// since onPause cleared that, then restarts after a database restore or rebuilds the pages
		// after a visibility change and clears that flag.
		super.onResume();
		if (Constants.CURRENT_ROOM!=null) {
			setRealPlayBtnVisible(Constants.CURRENT_ROOM.name);
			HomeService.homeControlEngine.setDeviceRoleListener(this);
			if (com.tordavia.home.comm.Constants.isrestoreDB) {//数据库恢复需要重新启动当前的界面
				DBrestart();
			}
			if (Constants.isvisableset) {//需要重新更新房间的显示或隐藏
				showRooms();
				Constants.isvisableset = false;
			}
		}
	}
	//数据进行恢复之后，要重新启动是此界面
	protected void DBrestart() {
		// The flag is cleared before finishing so the new instance does not restart again in its
		// own onResume. The same intent is reused, and the pending transitions and
		// FLAG_ACTIVITY_NO_ANIMATION drop the swap animation on both the finish and the start.
		restoreDb();//恢复数据
		com.tordavia.home.comm.Constants.isrestoreDB = false;
		Intent intent = getIntent();
		overridePendingTransition(0, 0); //覆盖当前的界的切换动画
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		// Detaches both listeners so media and role callbacks stop arriving while the screen is
		// paused; onResume and initmedia attach them again.
		mediaServerEngine.setMsListener(null);
		HomeService.homeControlEngine.setDeviceRoleListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database that onCreate opened.
		if (mgr!=null) {
			mgr.closeDB();
		}
	}
	/**
	 * Reloads the rooms and alarm devices from the engine, then merges in the current user's
	 * per-room settings, matched by room name. A matched room takes isshow, the background picture
	 * path and isShowRealScence from its row. An unmatched room keeps isshow 1 and
	 * isShowRealScence 0, and a default row is written for it. Example: rooms A, B and C with rows
	 * for A (isshow 0) and C: A is hidden, C takes its saved values, B is shown and gets a new
	 * row. If the query returns null, every room is treated as new.
	 */
	protected void restoreDb() {
		HomeService.homeControlEngine.initRoomsAndScene(this);
		HomeService.homeControlEngine.initAlarmDevices(this);
		List<UserandRoom> UserandRoomlist = mgr.querybyuser(EngineConstants.currentUserName);
		//如果有新的房间或者新的设待加入，先加入到表中
		List<UserandRoom> UserandRoomlistnotexit = new ArrayList<UserandRoom>();
		for(Room temproom : HomeService.homeControlEngine.rooms){
			UserandRoom tempUserandRoom = new UserandRoom();
			tempUserandRoom.username = EngineConstants.currentUserName;
			tempUserandRoom.roomname = temproom.name;
			tempUserandRoom.isshow = 1;
			tempUserandRoom.picPath = null;
			tempUserandRoom.isShowRealScence = 0;
			temproom.isshow = 1;
			temproom.isShowRealScence = 0;
			boolean isfind = false;//是否找到
			if (UserandRoomlist!=null) {
				for (UserandRoom tempuser: UserandRoomlist) {				
					if (tempuser.roomname.equals(temproom.name)) {//根据房间的名字来查找数据库
						temproom.isshow = tempuser.isshow;
						//如果是自定义背景页，需要改变背景的路径
						temproom.CustomBackgroundPath = tempuser.picPath;
						temproom.isShowRealScence = tempuser.isShowRealScence;
						isfind = true;
						break;
					}			
				}
			}

			if (!isfind) {
				UserandRoomlistnotexit.add(tempUserandRoom);
			}			
		}
		// All new rows are written in one call after the loop.
		mgr.add(UserandRoomlistnotexit);
	}

	// 显示room
	private void showRooms() {
		// Visible rooms are counted first so both fragment arrays can be sized exactly; hidden
		// rooms get no page and no menu row.
		RoomItemInforList.clear();

		RoomItemInfor temp_RoomItemInfor = new RoomItemInfor(0,
				getString(R.string.start_quickly),
				R.drawable.room_pic_ql1);

		int indexvisable = 0;//显示的房间数
		List<Room> visable_rooms= HomeService.homeControlEngine.rooms;
		for(Room room:visable_rooms){
			if (room.isshow == 1) {
				indexvisable++;
			}
		}
		if (indexvisable>0) {
			roomFragmentArray = new RoomFragment[indexvisable];
			roomFragmentBkArray = new RoomBackGroundFragment[indexvisable];
			int index = 0;
			for(Room room:visable_rooms){

				if (room.isshow == 1) {
					// Each visible room gets a foreground fragment, a background fragment and a
					// menu row, all at the same index, and the row's id index+1 is the 1-based
					// number setCurrentRoom expects.
					String roomName = room.showname;				
					roomFragmentArray[index] = new RoomFragment();
					roomFragmentBkArray[index] = new RoomBackGroundFragment();
					roomFragmentBkArray[index].AssociateBackgroundImageID = room.AssociateBackgroundImageID;
					roomFragmentBkArray[index].setRoomInfo(room);
					roomFragmentArray[index].setRoomScene(room);
					roomFragmentArray[index].setFragmentBK(roomFragmentBkArray[index]);
					// 房间图标资源ID的基址加上图标偏移
					temp_RoomItemInfor = new RoomItemInfor(index + 1,
							roomName,
							R.drawable.room_pic01 + room.AssociateIconID
							* 2);
					RoomItemInforList.add(temp_RoomItemInfor);
					index++;
				}
			}

			LayoutListAdapter = new LayoutListAdapter(this, RoomItemInforList);
			layout_menu_list.setAdapter(LayoutListAdapter);
			layout_menu_list.setOnItemClickListener(mLeftListOnItemClick);
			// Page ids change with each call, so the pagers add this call's fragments instead of
			// re-attaching the previous call's, which stay under the old tags.
			final long itemIdBase = ((long) (++roomPagerGeneration)) << 32;

			// Both adapters hand out fragments already built above instead of creating them in
			// getItem.
			pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

				@Override
				public int getCount() {
					return roomFragmentArray.length;
				}

				@Override
				public Fragment getItem(int position) {

					return roomFragmentArray[position];
				}

				@Override
				public long getItemId(int position) {
					return itemIdBase + position;
				}

			});

			// The limit is the count of all rooms, hidden ones included, which is never below the
			// page count, so every room page stays attached.
			pager.setOffscreenPageLimit(visable_rooms.size());

			// Only the background pager has a page listener: a swipe there selects the matching
			// room, moves the foreground pager to the same page and refreshes the camera button.
			room_bk_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}			
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {							
				}			
				@Override
				public void onPageSelected(int position) {
					setCurrentRoom(position+1);
					pager.setCurrentItem(position);
					//刷新是否显示萤石实时视频按钮
					setRealPlayBtnVisible(Constants.CURRENT_ROOM.name);
				}
			});

			room_bk_pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

				@Override
				public int getCount() {
					return roomFragmentBkArray.length;
				}

				@Override
				public Fragment getItem(int position) {
					return roomFragmentBkArray[position];
				}

				@Override
				public long getItemId(int position) {
					return itemIdBase + position;
				}

			});

			// Opens on the first visible room, which also marks its menu row as selected.
			setCurrentRoom(1);
			pager.setVisibility(View.VISIBLE);
			room_bk_pager.setVisibility(View.VISIBLE);
			layout_menu_list.setVisibility(View.VISIBLE);
		}else{
			// With no visible room, the pagers and menu are hidden; the arrays and adapters from
			// the last build are left in place.
			pager.setVisibility(View.INVISIBLE);
			room_bk_pager.setVisibility(View.INVISIBLE);
			layout_menu_list.setVisibility(View.INVISIBLE);
		}
		
	}
	
    /**
     * Looks up the camera serial linked to the room name and shows the live-view button only if
     * some camera in EzvizCameraList has that serial. The list is null from initEzviz until the
     * camera-list thread fills it, so the button stays hidden until then and
     * MSG_UPDATE_RELEALPLAYBTN refreshes it.
     */
    private void setRealPlayBtnVisible(String location){
    	//判断当前房间有摄像头关联
    	if (Constants.EzvizCameraList!=null) {
			
			String serialsNum = CameraDeviceLocationAssociateTableDao.findSerialNumberByLocation(location);
			home_activity_real_view.setVisibility(View.GONE);
			for (int i=0;i<Constants.EzvizCameraList.size();i++) {
				if (Constants.EzvizCameraList.get(i).getDeviceSerial().equals(serialsNum)) {
					home_activity_real_view.setVisibility(View.VISIBLE);
					return;
				}
			}
		}else {
			//没有获取到萤石资源信息
			home_activity_real_view.setVisibility(View.GONE);
		}
    }



	/**
	 * After the given delay on a worker thread, asks the engine for the status of the current
	 * room's air-quality detector, or of its air cleaner if the room has no detector. CURRENT_ROOM
	 * is read after the sleep, so the query goes to whichever room is current by then. The work is
	 * serialised on the RoomBackGroundFragment class monitor.
	 */
	public void query(int delaytime) {
		if (Constants.CURRENT_ROOM!=null) {
			final int Delay = delaytime;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(Delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (RoomBackGroundFragment.class) {
						if (Constants.CURRENT_ROOM.m_airquality_detector!=null) {
							HomeService.homeControlEngine.statusQuery(Constants.CURRENT_ROOM.m_airquality_detector);
						}else{
							if (Constants.CURRENT_ROOM.m_air_cleaner!=null) {
								HomeService.homeControlEngine.statusQuery(Constants.CURRENT_ROOM.m_air_cleaner);
							}
						}
					}
				}
			}).start();
		}
	}
	/**
	 * index counts visible rooms from 1. Example: rooms [A shown, B hidden, C shown] with index 2
	 * picks C, because B is skipped when counting. The chosen room sets the title, the device
	 * location, and a control name made of the room name plus the music string. For index 0 or
	 * below, no room is picked but the menu selection and button listener are still set.
	 */
	public void setCurrentRoom(int index){
		if (index>0) {
			int roomnumber = 0;
			for (Room temproom : HomeService.homeControlEngine.rooms) {
				if (temproom.isshow ==1) {
					if (roomnumber ==index-1) {
						Constants.CURRENT_ROOM = temproom;
						title.setText(temproom.showname);
						currentUPNPDevice.setLocation(temproom.name);
						currentUPNPDevice.setCtrlOrLnglnkDevName(temproom.name+getResources().getString(R.string.music));
						setRealPlayBtnVisible(temproom.name);
					}
					roomnumber ++;
				}	
			}
		}		
		LayoutListAdapter.setSelectItem(index-1);
		LayoutListAdapter.notifyDataSetInvalidated();
		// The listener is replaced on each call. It reads CURRENT_ROOM when tapped, finds the
		// camera whose serial is linked to that room and opens EZRealPlayActivity with it; without
		// a match nothing starts.
		home_activity_real_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EZCameraInfo cameraInfo = null;
				String serialNumber = CameraDeviceLocationAssociateTableDao.findSerialNumberByLocation(Constants.CURRENT_ROOM.name);
				if (Constants.EzvizCameraList!=null) {
					for (int i = 0;i<Constants.EzvizCameraList.size();i++) {
						if (Constants.EzvizCameraList.get(i).getDeviceSerial().equals(serialNumber)) {
							cameraInfo = Constants.EzvizCameraList.get(i);
							break;
						}
					}
					if (cameraInfo!=null) {
						//加载萤石视频预览activity
						Intent intent = new Intent(HomeActivity.this,EZRealPlayActivity.class);
						intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	
	@Override
	public void programChange(Program program) {
		// Updates the song title only for music programs, and only in the background fragment of
		// the page now shown.
		TextView room_bk_music_song_name = roomFragmentBkArray[room_bk_pager.getCurrentItem()].room_bk_music_song_name;
		if (program instanceof MusicProgram) {				
			if (room_bk_music_song_name!=null) {
				if (playState == com.tordavia.media.model.State.Playing||playState ==com.tordavia.media.model.State.Paused ) {					
					room_bk_music_song_name.setText(program.getTitle());
				}
			}
		}		
	}

	@Override
	public void totalTimeChange(String totalTimeString) {
		
	}

	@Override
	public void curTimeChange(String curTimeString) {
		
	}
	

	@Override
	public void muteChange(boolean mute) {
		
	}

	@Override
	public void volChange(int vol) {
		
	}

	@Override
	public void curSubtitleChange(int curSubtitle) {
		
	}

	@Override
	public void playStateChange(com.tordavia.media.model.State playState) {
		// The state is kept for programChange's check and passed to the fragment on the current
		// page.
		this.playState = playState;
		if (roomFragmentBkArray != null) {
			roomFragmentBkArray[room_bk_pager.getCurrentItem()].setPlaystate(playState);
		}
	}

	@Override
	public void curTrackChange(int curTrack) {
		
	}

	@Override
	public void programInfoUpdate(Program obj) {
		
	}

	@Override
	protected void onConnected() {
		// Starts the device-list load and registers this activity as the media listener, so
		// replies arrive in onMessageReceive.
		initmedia();
	}
	private void initmedia() {
		mediaServerEngine.startToLoadDeviceList();
		mediaServerEngine.setMsListener(this);		
	}
	@Override
	public void onMessageReceive(MessageEventArg arg) {
		// Called off the main thread: each message type becomes an mHandler code with its payload
		// in obj, so all state changes happen on the main thread. Types not listed are ignored.
		Message msg = Message.obtain();
		msg.obj = arg.messageBound.getObject();
		switch (arg.messageBound.getMessageType()) {
		case continuePlay:
			mHandler.sendEmptyMessage(MEDIA_STATE_CONTINUE);
			break;	
		case loadCurrentPlay:
			msg.what = MEDIA_STATE_SET_PROGRAM;
			mHandler.sendMessage(msg);
			break;
		case loadDeviceList:
			msg.what = MEDIA_STATE_LOAD_DEVICE_LIST;
			mHandler.sendMessage(msg);
			break; 
		case loadDeviceState:
			msg.what = MEDIA_STATE_LOAD_DEVICE_STATE;
			mHandler.sendMessage(msg);
			break;
		case pausePlay:
			msg.what = MEDIA_STATE_PAUSE;
			mHandler.sendMessage(msg);
			break;
		case next:
			msg.what = MEDIA_STATE_NEXT;
			mHandler.sendMessage(msg);
			break;
		case prev:
			msg.what = MEDIA_STATE_PREV;
			mHandler.sendMessage(msg);
			break;	
		case stopPlay:
			msg.what = MEDIA_STATE_STOP_PLAY;
			mHandler.sendMessage(msg);
			break;
		case stopPlayList:
			msg.what = MEDIA_STATE_STOP_PLAYLIST;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The target is the bound device's address if it is non-empty, otherwise its role as text
		// when the role is not -1, otherwise null.
		boolean handled = true;
		String tempcurrentUPNPDeviceRoleordeviceAdress = null;
		if (currentUPNPDevice.getDeviceAddr()!=null&&!currentUPNPDevice.getDeviceAddr().isEmpty()) {
			tempcurrentUPNPDeviceRoleordeviceAdress = currentUPNPDevice.getDeviceAddr();
		}else {
			if (currentUPNPDevice.getDeviceRole()!=-1) {
				tempcurrentUPNPDeviceRoleordeviceAdress = ""+currentUPNPDevice.getDeviceRole();
			}
		}
		switch (keyCode) {
		// if volume has change, send control command to avserver.
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Steps of 3 clamped to 1..100. Example: volume 98 goes to 100, and volume 3 goes down
			// to max(1, 0) = 1. Volume keys always count as handled, even at a limit, so they
			// never reach the default handling.
			if (mediaPlayState.getVol()<100) {				
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress,
						Math.min(100, mediaPlayState.getVol() + 3));
			}			
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (mediaPlayState.getVol()>1) {				
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress,
						Math.max(1, mediaPlayState.getVol() - 3));
			}			
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}	
	// handle message from avserver.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {
			case MEDIA_STATE_CONTINUE:
				mediaPlayState.setPlayState(com.tordavia.media.model.State.Playing);
				break;
			case MEDIA_STATE_STOP_PLAYLIST:
				mediaPlayState.setPlayState(com.tordavia.media.model.State.Stopped);
				break;				
			case MEDIA_STATE_PAUSE:
				mediaPlayState.setPlayState(com.tordavia.media.model.State.Paused);
				break;
			case MEDIA_STATE_STOP_PLAY:
				mediaPlayState.setPlayState(com.tordavia.media.model.State.Stopped);
				// Stop, previous and next all reload the current program from the bound device,
				// addressed by role when no address is set.
				if (currentUPNPDevice.getDeviceAddr()==null) {
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceRole()+"");
				}else{
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceAddr());
				}
				break;		
			case MEDIA_STATE_PREV:
				if (currentUPNPDevice.getDeviceAddr()==null) {
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceRole()+"");
				}else{
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceAddr());
				}
				break;				
				
			case MEDIA_STATE_NEXT:
				if (currentUPNPDevice.getDeviceAddr()==null) {
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceRole()+"");
				}else{
					mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceAddr());
				}
				break;				
			case MEDIA_STATE_SET_PROGRAM:
				// A null program means nothing is loaded, so the current page shows the ready text
				// instead.
				if (msg.obj==null) {
					TextView room_bk_music_song_name =roomFragmentBkArray[room_bk_pager.getCurrentItem()].room_bk_music_song_name;
					if (room_bk_music_song_name!=null) {
						room_bk_music_song_name.setText(getText(R.string.music_play_is_ready));
					}									
				}else{
					mediaPlayState.setCurProgram((Program) msg.obj);
				}
				break;

			case MEDIA_STATE_LOAD_DEVICE_STATE:
				mediaPlayState.updateState((DeviceState)msg.obj);
				break;

			case MEDIA_STATE_LOAD_DEVICE_LIST:
				//和当前房间绑定的设备进行匹配
				boolean isfindDeviceRole = false;
				if (msg.obj instanceof ArrayList<?>) {
					ArrayList<Object> UPNPDevicearry = (ArrayList<Object>) msg.obj;	
					if (Constants.CURRENT_ROOM!=null) {
						for (DeviceAdvance temp : Constants.CURRENT_ROOM.UpnpDeviceList) {
							for(Object tempupnp:UPNPDevicearry){
								if (temp.m_device.getDeviceRole()>0) {
									try {
										if (temp.m_device.getDeviceRole()==(int) Long.parseLong(((UPNPDevice)tempupnp).getId())) {
											currentUPNPDevice.setDeviceAddr(null);//有虚拟设备就不用添加地址了
											currentUPNPDevice.setDeviceRole(temp.m_device.getDeviceRole());
											isfindDeviceRole = true;
											break;
										}
									} catch (NumberFormatException e) {
									}								
								}else {
									if (temp.m_device.getDeviceAddr()!=null&&!temp.m_device.getDeviceAddr().isEmpty()) {
										if (temp.m_device.getDeviceAddr().equals(((UPNPDevice)tempupnp).getId())) {
											currentUPNPDevice.setDeviceAddr(temp.m_device.getDeviceAddr());
											isfindDeviceRole = true;
											break;
										}
									}
								}
							}
							if (isfindDeviceRole) {
								break;
							}
						}
						if (isfindDeviceRole) {//找到了绑定设备道岔信息
							if (currentUPNPDevice.getDeviceAddr()==null) {
								mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceRole()+"");
								mediaServerEngine.loadDeviceState(currentUPNPDevice.getDeviceRole()+"");
							}else{
								mediaServerEngine.loadCurrentPlay(currentUPNPDevice.getDeviceAddr());
								mediaServerEngine.loadDeviceState(currentUPNPDevice.getDeviceAddr());
							}	
							roomFragmentBkArray[room_bk_pager.getCurrentItem()].setDeviceRole(currentUPNPDevice);
						}else{
							// No match unbinds the device: address null, role -1 (so onKeyDown
							// sends a null target) and the current page gets no device.
							currentUPNPDevice.setDeviceAddr(null);
							currentUPNPDevice.setDeviceRole(-1);
							roomFragmentBkArray[room_bk_pager.getCurrentItem()].setDeviceRole(null);
						}
					}
					
				}
				break;
			case MSG_UPDATE_RELEALPLAYBTN:
				// Posted by the camera-list thread once the list is stored.
				setRealPlayBtnVisible(Constants.CURRENT_ROOM.name);
				break;
			case HOME_ACTIVITY_RESTART:
				DBrestart();
				break;
			default:
				break;
			}
		};
	};

	//初始化萤石引擎
	private void initEzviz(){
		// Clearing the camera list hides the live-view button until a new list arrives. Steps: log
		// out of the SDK, take engine messages through OnMsgReceived, connect to the cloud
		// service, then register the phone number; a successful reply leads to the token request
		// and then the camera-list fetch.
		Constants.EzvizCameraList = null;
		//初始化萤石引擎
		  mEzopensdk=EZOpenSDK.getInstance();
		  mEzvizLogoutThread.start();//先注销
		  HomeService.homeControlEngine.setOnDispathMsg(this);	
	      final EzvizcloudEngine ezvizengine = EzvizcloudEngine.getInstance();
	      ezvizengine.connect();//连接萤石server	
	      HomeService.homeControlEngine.setOnRegisterMobilePhoneNumRspListener(new OnRegisterMobilePhoneNumRspListener() {			
				@Override
				public void OnMobilePhoneNumRsp(final RegisterMobilePhoneNumRsp rrsp) {
					Log.i(TAG, "ezviz"+rrsp.getResultCode());
					// Result code 0 means the phone number was registered; the token request then
					// goes out on the cloud link, now or once it is up.
					if (rrsp.getResultCode()==0) {
						Constants.EzvizRegisterNum = rrsp.getRegisterMobilePhoneNum();
							    ezvizengine.setOnGetTokenRspListener(new OnGetTokenRspListener() {
								
								@Override
								public void OnGetTokenRsp(GetTokenRsp rsp) {
									Log.i(TAG, "resultcode:"+rsp.getResultCode()+"--token:"+rsp.getToken());
									// A token result of 200 hands the token to the SDK before the
									// camera list is fetched; a Thread can be started only once,
									// hence the NEW check.
									if (rsp.getResultCode()==200) {
									    Constants.EzvizToken = rsp.getToken();
									    mEzopensdk.setAccessToken(Constants.EzvizToken);
									    // the request may go out both on connect and at once
									    if (mEzgetCameraListThread.getState() == Thread.State.NEW)
									        mEzgetCameraListThread.start();
									}else{
										Log.w(TAG, "get token fail");
									}	
								}
								
								@Override
								public void OnConnectEzviz(boolean isConnect) {
									// A link that comes up after registration sends the token
									// request here; a link already up is handled just below.
									if (isConnect) {
										Log.i(TAG, "connect to ezvizserver suc -->"+rrsp.getRegisterMobilePhoneNum());
										ezvizengine.GetTokenReq(rrsp.getRegisterMobilePhoneNum());
									}else{
										Log.w(TAG, "connect to ezvizserver fail");
									}
								}
							});
							if (ezvizengine.isConnect())
								ezvizengine.GetTokenReq(rrsp.getRegisterMobilePhoneNum());
					}
				}
			});
	      HomeService.homeControlEngine.RegisterMobilePhoneNumReq("");
	}
	/**
	 * One-shot thread, started by initEzviz before the cloud connection begins.
	 */
	private Thread mEzvizLogoutThread=new Thread(new Runnable() {
		@Override
		public void run() {
		    mEzopensdk.logout();
		}
	});
	
	/**
	 * Fetches one page of cameras (page 0, size 10) and posts the button refresh to mHandler. On a
	 * BaseException the list stays null, so the button stays hidden.
	 */
	private Thread mEzgetCameraListThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
				Log.e(TAG, "start mEzgetCameraList");
				Constants.EzvizCameraList = mEzopensdk.getCameraList(0, 10);
				mHandler.sendEmptyMessage(MSG_UPDATE_RELEALPLAYBTN);
			} catch (BaseException e) {
				e.printStackTrace();
			}
		}
	});

	@Override
	public void onDeviceRoleInfochange() {
		// Posted so that DBrestart runs on the main thread.
		mHandler.sendEmptyMessage(HOME_ACTIVITY_RESTART);
	}
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms stop HomeService and end the process; otherwise a toast asks
		// for another press. The time is stored either way. Example: presses at 0 and 1500 ms
		// exit, but presses at 0 and 2500 ms show the toast again and 2500 becomes the new
		// reference.
		long currentTime=System.currentTimeMillis(); 
		if((currentTime-lastBackPressTime)<2000){
            Intent intent = new Intent(this,HomeService.class);
            stopService(intent);
			System.exit(0);
        }else {  
            Toast.makeText(mContext, getText(R.string.logout_confirm), Toast.LENGTH_SHORT).show();  
        }  
        lastBackPressTime = currentTime;	
	}

	@Override
	public void OnTransferMediaMsg(String msg) {
		//转发avserver的消息到home引擎
		HomeService.homeControlEngine.SendAVServerMsg(msg);
	}	
	//初始化avserver
	private void initAvserver(){
		// Three setups: at home, the default server address and port; away with IpFlag set, no
		// direct server, and the engine hands its messages to OnTransferMediaMsg for the home
		// engine; away otherwise, the remote IP with the default port. The polling thread starts
		// in every case.
		engine = MediaServerEngine.getInstance();
		mediaPlayState.setStateChangeListener(this);
		if (EngineConstants.isInHome) {
			Server Avserver = new Server();
			Avserver.setIp(Constants.AVServerIPDefault);
			Avserver.setPort(Integer.parseInt(Constants.AVServerPortDefault));
			engine.init(Avserver);
		}else {
			if (EngineConstants.IpFlag) {
				engine.setMsgTCE(this);
				engine.setMsListener(this);	
			}else {
				Server Avserver = new Server();
				Avserver.setIp(EngineConstants.remoteIP);
				Avserver.setPort(Integer.parseInt(Constants.AVServerPortDefault));
				engine.init(Avserver);
			}	
		}
		new LoadeAvserDevice(engine).start();	
	}
	@Override
	public void OnMsgReceived(int msgId, byte[] msg) {
	    // Only message 8531 is handled: when its result code is 0, the camera serial's location
	    // link is deleted from the association table. Other ids are ignored.
	    switch (msgId) {		    
        case 8531://摄像头位置更新响应
			CameraLocationUpdateRsp crsp = new CameraLocationUpdateRsp(msg);
			if (crsp.getResultCode()==0) {
				CameraDeviceLocationAssociateTableDao.delete(crsp.getSerialNum());
			}
			break;
		default:
			break;
		}		
	}
	/**
	 * Polling thread: each loadDeviceList reply comes back as loadDeviceList in onMessageReceive,
	 * which rematches the current room's device.
	 */
	private class  LoadeAvserDevice extends Thread{
		MediaServerEngine engine;

		public LoadeAvserDevice(MediaServerEngine engine){
			this.engine = engine;
		}
      @Override
      public void run() {
      	super.run();
      	// Polls every 3 seconds until this screen is destroyed; an interrupt only prints the trace
      	// and the loop goes on.
      	while (!isDestroyed()) {
      		engine.loadDeviceList();
      		try {
      			Thread.sleep(3000);
      		} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
      }
	}
}
