/*
 * Shows one room tab as a three-column grid of tiles, either scenes or controllable devices,
 * chosen by showSenceOrDevice. setcontext supplies the lists, and onCreateView, setUserVisibleHint
 * and the two set*show methods redraw the grid through showData, showSceneList or showDeviceList.
 * In device mode the fragment registers itself as the engine's device-state listener and sends a
 * status query for each on/off tile from a background thread. Each reply is passed through
 * RoomSubItemNormal_Handler, which switches the matching tile on the handler's thread. Scene tiles
 * run or open their scene, and a long press opens a dialog for running, presetting or editing it.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.comm.msg.StatusQueryRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceParameterDao;
import com.tordavia.home.db.dao.DevicePortControlInfoTableDao;
import com.tordavia.home.db.dao.GroupInfoTableDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceParameter;
import com.tordavia.home.db.model.DevicePortControlInfoTable;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.comm.SceneManagerUtil;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SenceSetAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.tordavia.home.homeengine.model.event.GetDeviceStateListener;
import com.syderix.youwu.common.ButtonforDevicelightSwitch;
import com.syderix.youwu.common.ButtonforSenceAndDevice;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoomSubItemNormalFragment extends RoomSubItemBaseFragment implements GetDeviceStateListener{
	/**
	 * Tab index used by showDeviceList: central air-conditioning entries match when their app
	 * attribute equals subItemtype + 1, and panels and group switches match when it equals
	 * subItemtype - 1.
	 */
	private int subItemtype;
	/**
	 * Grid that both list methods redraw. While it is null, showSceneList draws nothing and
	 * showDeviceList looks it up again from view.
	 */
	private TableLayout SubItemTabTable; 
	private boolean isInit;
	/**
	 * Message codes for m_Handler: 0 carries a StatusNoticeRsp, 1 a StatusQueryRsp, and 2 only
	 * asks for showDeviceList.
	 */
	public static final int UPDATE_UI_STATE_UP = 0;
	public static final int UPDATE_UI_STATE_QUREY = 1;
	public static final int UPDATE_UI_DEVICE = 2;
	/**
	 * Root inflated in onCreateView; showDeviceList falls back to it to find the table.
	 */
	View view;
	/**
	 * Mixed scenes and scene sets from setcontext; showSceneList tells them apart with instanceof
	 * SenceAdvance.
	 */
	private List<SuperSence> listofSuperSence;
	private List<DeviceAdvance> listofDevice;
	/**
	 * Rebuilt from scratch on every showDeviceList call from three sources: filtered entries of
	 * listofDevice, central air-conditioning entries built for this tab, and group switches for
	 * this tab.
	 */
	private List<DeviceAdvance> listofDeviceVisable;
	private LayoutInflater flater;
	/**
	 * true shows scenes and false shows devices; onCreate starts it at true.
	 */
	public boolean showSenceOrDevice;
	/**
	 * Set only by setUserVisibleHint. onResume and showSceneList read it so that only the page the
	 * user is on changes the engine listener.
	 */
	private boolean isOnView = false;
	/**
	 * On/off tiles, the only tiles that state replies update. The list is created in onCreate,
	 * cleared and refilled on each device redraw, and copied by query before the copy leaves the
	 * UI thread.
	 */
	List<ButtonforDevicelightSwitch>switch_btn_list;


	
	/**
	 * Built in onCreateView on the UI thread. A Handler made without a Looper argument binds to
	 * that thread's Looper, so handleMessage runs there.
	 */
	private RoomSubItemNormal_Handler m_Handler;


	/**
	 * Applies engine state replies to tiles. Both state cases look for the first tile whose device
	 * address and port equal the reply's. Attach code index 2 equal to 1 turns that tile on, any
	 * other value turns it off, and a code with two or fewer entries leaves it as it is. Example:
	 * a matching reply with attach code {a, b, 1} turns the tile on, while {a, b} changes nothing.
	 */
	static class RoomSubItemNormal_Handler extends Handler {

		public RoomSubItemNormalFragment m_RoomSubItemNormalFragment;

		RoomSubItemNormal_Handler(RoomSubItemNormalFragment RoomSubItemNormalFragment) {
			this.m_RoomSubItemNormalFragment = RoomSubItemNormalFragment;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case UPDATE_UI_STATE_UP:{
				//更新灯状态
				StatusNoticeRsp noticeRsp =  (StatusNoticeRsp) msg.obj;
					// Because of the break below, only the first matching tile changes; later
					// tiles with the same address and port keep their state.
					for(ButtonforDevicelightSwitch tempbutton : m_RoomSubItemNormalFragment.switch_btn_list ){
					if(tempbutton.m_DeviceAdvance.m_device.getDeviceAddr()
							.equals(noticeRsp.getDeviceAddr())&&(tempbutton.m_DeviceAdvance.m_device.getDevicePort()==noticeRsp.getDevicePort())){
						Integer[] swtichcodearry = noticeRsp.getAttachCode();
						// Index 2 is read only when it exists, so a short attach code cannot throw
						// here.
						if (swtichcodearry.length>2){
						if(swtichcodearry[2] ==1){
							tempbutton.isonoroff=true;
							tempbutton.setOpenorclose();
						}else{
							tempbutton.isonoroff=false;
							tempbutton.setOpenorclose();
						}
						}
						break;
					}
				}
			}
				break;
			// Same matching and update as case 0, for the replies to the statusQuery calls that
			// query sends.
			case UPDATE_UI_STATE_QUREY:{
				//更新灯状态
				StatusQueryRsp queryRsp =  (StatusQueryRsp) msg.obj;
					for(ButtonforDevicelightSwitch tempbutton : m_RoomSubItemNormalFragment.switch_btn_list ){
					if(tempbutton.m_DeviceAdvance.m_device.getDeviceAddr()
							.equals(queryRsp.getDeviceAddr())&&(tempbutton.m_DeviceAdvance.m_device.getDevicePort()==queryRsp.getDevicePort())){
						Integer[] swtichcodearry = queryRsp.getAttachCode();
						if (swtichcodearry.length>2){
						if(swtichcodearry[2] ==1){
							tempbutton.isonoroff=true;
							tempbutton.setOpenorclose();
						}else{
							tempbutton.isonoroff=false;
							tempbutton.setOpenorclose();
						}
						}
						break;
					}
				}
			}
			break;
			// Rebuilds the whole device grid on the handler's thread.
			case UPDATE_UI_DEVICE:
				m_RoomSubItemNormalFragment.showDeviceList();
				break;
			default:
				break;
			}
		}


	}
	
	/**
	 * Keeps the inflater and root, and lets all columns stretch so that three tiles share a row
	 * evenly. The handler is built before showData because the device path registers this fragment
	 * as a listener, and its callbacks post to m_Handler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		flater  = inflater;
		view = inflater.inflate(R.layout.fragment_sub_normal_item, container, false);
		SubItemTabTable  = (TableLayout) view.findViewById(R.id.sub_item_normal_table); 
		// 收缩
		SubItemTabTable.setShrinkAllColumns(false);
		// 伸展
		SubItemTabTable.setStretchAllColumns(true);
		m_Handler = new RoomSubItemNormal_Handler(RoomSubItemNormalFragment.this);
		showData();
		return view;
	}
	/**
	 * Stores the tab index and both lists by reference without redrawing. The next showData,
	 * set*show call or visibility change uses them, and showSceneList draws nothing while the
	 * scene list is null.
	 */
	public void setcontext(int subItemtype,List<SuperSence> m_listofSenceSetAdvance,List<DeviceAdvance> m_listofDevice){
		this.subItemtype = subItemtype;
		listofSuperSence = m_listofSenceSetAdvance;
		listofDevice = m_listofDevice;
	}
	/**
	 * Switches to scenes and clears both the engine's state and role listeners before drawing.
	 */
	public void setSceneListshow(){
		showSenceOrDevice  =true;
		HomeService.homeControlEngine.setgetDeviceStateListener(null);
		HomeService.homeControlEngine.setDeviceRoleListener(null);
		showSceneList();		
	}
	/**
	 * Registers for state replies first, then redraws. showDeviceList registers again and sends
	 * queries once the grid holds tiles.
	 */
	public void setDeviceshow(){
		showSenceOrDevice = false;
		HomeService.homeControlEngine.setgetDeviceStateListener(this);
		showDeviceList();
	}
	/**
	 * Lays scenes out three per row. The row count is size / 3 rounded up, and cells past the end
	 * become invisible placeholders. Example: 7 scenes give 7 / 3 = 2 rows plus 1 for the
	 * remainder of 1, so 3 rows and 9 cells with the last 2 hidden.
	 */
	public void showSceneList(){
		// A page built off screen leaves the listener to the visible one (the room's air panel).
		if(isOnView)HomeService.homeControlEngine.setgetDeviceStateListener(null);
		if(listofSuperSence ==null||SubItemTabTable ==null){
			return;
		}
		SubItemTabTable.removeAllViews();
		SubItemTabTable.removeAllViewsInLayout();
		int countInRow = 3;
		int count =  listofSuperSence.size() / countInRow;;
		count+= (listofSuperSence.size()%countInRow)>0?1:0;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				TableRow line = new TableRow(getActivity());
				line.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				line.removeAllViews();
				for (int j = i * countInRow; j < ((i + 1) * countInRow); j++) {
					if (j >= listofSuperSence.size()) {
						// INVISIBLE, unlike GONE, keeps the placeholder's space in the row, so the
						// real tiles in a short last row stay in their columns.
						ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(getActivity(), null);
						btn.setImageResources(R.drawable.scence_00);
						btn.setVisibility(View.INVISIBLE);
						line.addView(btn);
					} else {
						ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(getActivity(), null);
						SuperSence temp  = listofSuperSence.get(j);
						// Anything that is not a SenceAdvance is cast to SenceSetAdvance, so the
						// list must hold only these two kinds.
						if(temp instanceof SenceAdvance){
							// The icon is the base drawable plus twice the scene's icon ID; for
							// example, icon ID 3 gives scence_00 + 6. A tap runs the scene through
							// excuteScene and a long press opens the three- or two-option dialog.
							final SenceAdvance scene = (SenceAdvance)listofSuperSence.get(j);
							// base drawable id of the scene icons
							btn.setImageResources(R.drawable.scence_00
									+ scene.m_sence.getSceneAssociateIconID()*2);
							btn.setText(scene.m_sence.getCtrlOrLnglnkDevName());
							btn.setTextSize(10);
							btn.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View v) {					
									excuteScene(scene);			
								}
							});
							btn.setOnLongClickListener(new OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View arg0) {
									showComfirmDialog(scene);
									return true;
								}
							});
						}else{
							// A scene set opens SenceSetActivity with its scene ID on a tap
							// instead of running, and uses the two-option dialog on a long press.
							final SenceSetAdvance sceneset  = (SenceSetAdvance)listofSuperSence.get(j);
							// base drawable id of the scene icons
							btn.setImageResources(R.drawable.scence_00
									+ sceneset.m_senceset.getSceneAssociateIconID()*2);
							btn.setText(sceneset.m_senceset.getCtrlOrLnglnkDevName());
							btn.setTextSize(10);
							btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),SenceSetActivity.class);
									intent.putExtra("SENCE_SET_PASS_DATE", sceneset.m_senceset.getSceneID());
									startActivity(intent);
									
								}
							});
							btn.setOnLongClickListener(new OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View arg0) {
									showComfirmDialog(sceneset);
									return true;
								}
							});
						}
						line.addView(btn);
					}
				}
				SubItemTabTable.addView(line, new TableLayout.LayoutParams());
			}

		}
	}
	/**
	 * After a pause, onResume registers for state replies again only when this page is on screen
	 * and in device mode.
	 */
	public void onResume() {
		super.onResume();		
		if(isOnView&&!showSenceOrDevice)HomeService.homeControlEngine.setgetDeviceStateListener(this);
	}
	
	/**
	 * Pager visibility drives registration. Showing the page redraws the current mode, which in
	 * device mode registers again and sends new queries; hiding it clears the engine's state
	 * listener.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			isOnView = true;
			showData();
		}else{
			HomeService.homeControlEngine.setgetDeviceStateListener(null);
			isOnView = false;
		}
			
	};
	/**
	 * Copies switch_btn_list on the calling thread, so the background loop walks a fixed list even
	 * while a later redraw clears the original. It sends one statusQuery per on/off tile, and the
	 * replies come back through onGetDeviceStateByQuery.
	 */
	public void query(){
		final List<ButtonforDevicelightSwitch> buttons = new ArrayList<ButtonforDevicelightSwitch>(switch_btn_list);
		if(buttons.size()>0)
			new Thread(new Runnable() {
			@Override
			public void run() {
				// Locking on the class object makes query threads from every instance of this
				// fragment run one after another instead of interleaving their queries.
				synchronized(RoomSubItemNormalFragment.class){
			for(ButtonforDevicelightSwitch tempbutton : buttons ){
				HomeService.homeControlEngine.statusQuery(tempbutton.m_DeviceAdvance.m_device);
			}
			}
			}
			}).start();
	}
	/**
	 * Builds listofDeviceVisable in three passes: filtered room devices, central air-conditioning
	 * ports for this tab, then group switches for this tab. It then redraws the grid three tiles
	 * per row. If at least one row was drawn, it registers for state replies and queries the
	 * on/off tiles. When listofDevice is null, none of this runs and the table keeps what it
	 * showed.
	 */
	public void showDeviceList(){
		listofDeviceVisable = new ArrayList<DeviceAdvance>();
		if(listofDevice !=null){
			for(DeviceAdvance devcice:listofDevice){
				// Devices with an empty address are dropped first. The rest are kept only if their
				// type falls in one of the groups below, so a type not listed here gets no tile.
				if(!devcice.m_device.getDeviceAddr().isEmpty()){
					if(devcice.m_device.getDeviceType()==0x2||
							devcice.m_device.getDeviceType()==0x9||
							devcice.m_device.getDeviceType()==0x100){//开关
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x3300 //24灯新
							||devcice.m_device.getDeviceType()==0x8003
							||devcice.m_device.getDeviceType()==0x1300
							||devcice.m_device.getDeviceType()==0x8300){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()>=0x3200 &&devcice.m_device.getDeviceType()<=0x3249//调光灯
					||devcice.m_device.getDeviceType()>=0x1200 &&devcice.m_device.getDeviceType()<=0x1249
					||devcice.m_device.getDeviceType()>=0x8200 &&devcice.m_device.getDeviceType()<=0x8249
					||devcice.m_device.getDeviceType()>=0x3600 &&devcice.m_device.getDeviceType()<=0x3699
					||devcice.m_device.getDeviceType()>=0x1600 &&devcice.m_device.getDeviceType()<=0x1699
					||devcice.m_device.getDeviceType()>=0x8600 &&devcice.m_device.getDeviceType()<=0x8699
					||devcice.m_device.getDeviceType()==0x1008){
						// These ranges, plus 0x1008, need a stored parameter record for the device
						// with IDCode 0x1001 and ParameterCode 1. Without such a record, or with
						// other codes, the device is hidden.
						DeviceParameter tempDeviceParameter =  DeviceParameterDao.findByDeviceID(devcice.m_device.getDeviceID());
						if(tempDeviceParameter!=null&&tempDeviceParameter.getIDCode()==0x1001&&tempDeviceParameter.getParameterCode()==1){
							if(!devcice.m_device.getDeviceAddr().isEmpty()||devcice.m_device.getDevicePort()!=0)
							listofDeviceVisable.add(devcice);
						}						
					}else if(devcice.m_device.getDeviceType()==0x3||
							devcice.m_device.getDeviceType()==0x101||
							devcice.m_device.getDeviceType()==0x3350 ||
							devcice.m_device.getDeviceType()==0x1350 ||
							devcice.m_device.getDeviceType()==0x8350 ||
							devcice.m_device.getDeviceType()>=0x3250 &&devcice.m_device.getDeviceType()<=0x3299){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x1005||
							devcice.m_device.getDeviceType()==0x5001||
							devcice.m_device.getDeviceType()==0x8004|| 
							devcice.m_device.getDeviceType()==0x100B){//窗帘
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x1001||
							devcice.m_device.getDeviceType()==0x8001){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x1251||
							devcice.m_device.getDeviceType()==0x3251||
							devcice.m_device.getDeviceType()==0x1009||
							devcice.m_device.getDeviceType()==0x1098||
							devcice.m_device.getDeviceType()==0x8251){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x7101||
							devcice.m_device.getDeviceType()==0x7102){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x7103){
						// This type is listed only while EngineConstants.isInHome is true.
						if(EngineConstants.isInHome){
						listofDeviceVisable.add(devcice);
						}
					}else if(devcice.m_device.getDeviceType()==0x1130){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x1122){
						listofDeviceVisable.add(devcice);
					}else if(devcice.m_device.getDeviceType()==0x1009
							||devcice.m_device.getDeviceType()==0x1098 ){
						listofDeviceVisable.add(devcice);
					}
				}
			}
			//中央空调
			final List<Device>devicelist = DeviceDao.getCentralAirConditioning();
			// Pairs every central air-conditioning device with every control row of the current
			// room that has the same device ID. One device with three such rows therefore yields
			// three tiles.
			final List<DevicePortControlInfoTable> list = DevicePortControlInfoTableDao.getAllDevice(Constants.CURRENT_ROOM.name);
			for(int j = 0;j<devicelist.size();j++){ 
				for(int i = 0;i<list.size();i++){
					// Example: with subItemtype 3, air-conditioning types with app attribute 4 are
					// added here, and types 0x1202, 0x3202 and 0x8202 with app attribute 2 are
					// added in the branch below.
					if(subItemtype+1==devicelist.get(j).getAppAttr()){
						if(devicelist.get(j).getDeviceID()==list.get(i).getDeviceID()){
							if(devicelist.get(j).getDeviceType()==0x1110
									||devicelist.get(j).getDeviceType()==0x3110
									||devicelist.get(j).getDeviceType()==0x8110
									||devicelist.get(j).getDeviceType()==0x1111
									||devicelist.get(j).getDeviceType()==0x3111
									||devicelist.get(j).getDeviceType()==0x8111
									||devicelist.get(j).getDeviceType()==0x1114
									||devicelist.get(j).getDeviceType()==0x3114
									||devicelist.get(j).getDeviceType()==0x8114
									||devicelist.get(j).getDeviceType()==0x1113
									||devicelist.get(j).getDeviceType()==0x3113
									||devicelist.get(j).getDeviceType()==0x8113){
								// A new Device is built so that each tile carries its own port,
								// location and device name from the control row. Type, address,
								// app attribute, controller ID, role, floor and display name are
								// copied from the stored device.
								Device device = new Device();
								DeviceAdvance advance = new DeviceAdvance();
								advance.m_device=device;
								advance.m_device.setDeviceType(devicelist.get(j).getDeviceType());
								advance.m_device.setDeviceAddr(devicelist.get(j).getDeviceAddr());
								advance.m_device.setAppAttr(devicelist.get(j).getAppAttr());
								advance.m_device.setCtrlID(devicelist.get(j).getCtrlID());
								advance.m_device.setDeviceRole(devicelist.get(j).getDeviceRole());
								advance.m_device.setFloor(devicelist.get(j).getFloor());
								advance.m_device.setCtrlOrLnglnkDevName(devicelist.get(j).getCtrlOrLnglnkDevName());
								advance.m_device.setDevicePort(list.get(i).getDeviceCtrlPort());
								advance.m_device.setLocation(list.get(i).getLocation());
								advance.m_device.setDeviceName(list.get(i).getDeviceCtrlName());
								listofDeviceVisable.add(advance);								
							}
						}
					}else if(subItemtype-1==devicelist.get(j).getAppAttr()){
						if(devicelist.get(j).getDeviceID()==list.get(i).getDeviceID()){
							if(devicelist.get(j).getDeviceType()==0x1202
									||devicelist.get(j).getDeviceType()==0x3202
									||devicelist.get(j).getDeviceType()==0x8202){
								Device device = new Device();					
								DeviceAdvance advance = new DeviceAdvance();
								advance.m_device=device;
								advance.m_device.setDeviceType(devicelist.get(j).getDeviceType());
								advance.m_device.setDeviceAddr(devicelist.get(j).getDeviceAddr());
								advance.m_device.setAppAttr(devicelist.get(j).getAppAttr());
								advance.m_device.setCtrlID(devicelist.get(j).getCtrlID());
								advance.m_device.setDeviceRole(devicelist.get(j).getDeviceRole());
								advance.m_device.setFloor(devicelist.get(j).getFloor());
								advance.m_device.setDevicePort(list.get(i).getDeviceCtrlPort());
								advance.m_device.setLocation(list.get(i).getLocation());
								advance.m_device.setDeviceName(list.get(i).getDeviceCtrlName());
								// Unlike the air-conditioning entries above, these panels take
								// their display name from the control row as well.
								advance.m_device.setCtrlOrLnglnkDevName(list.get(i).getDeviceCtrlName());
								listofDeviceVisable.add(advance);								
							}
						}
					}
				}
			}
			//群组开关
			List<Device> groupDeviceList = GroupInfoTableDao.getGroupDevice(Constants.CURRENT_ROOM.name);
			// Group switches are added as stored, without copying, when their app attribute equals
			// subItemtype - 1.
			for(int i = 0;i<groupDeviceList.size();i++){
				if(subItemtype-1==groupDeviceList.get(i).getAppAttr()){
					DeviceAdvance deviceadvance =new DeviceAdvance();
					deviceadvance.m_device = groupDeviceList.get(i);
					listofDeviceVisable.add(deviceadvance);
				}
			}
			
			// Old tiles leave the state-update list before new ones are added, so replies never
			// reach buttons from an earlier grid.
			if(switch_btn_list!=null){
				switch_btn_list.clear();
			}
			// Looks the table up in view if it was never set; otherwise empties it before
			// refilling.
			if(SubItemTabTable ==null){
				SubItemTabTable  = (TableLayout) view.findViewById(R.id.sub_item_normal_table); 
				// 收缩
				SubItemTabTable.setShrinkAllColumns(false);
				// 伸展
				SubItemTabTable.setStretchAllColumns(true);
			}else{
				SubItemTabTable.removeAllViews();
				SubItemTabTable.removeAllViewsInLayout();
			}
			
			// Same row arithmetic as the scene grid: 5 devices give 1 + 1 = 2 rows, with one
			// invisible placeholder.
			int countInRow = 3;
			int count  = listofDeviceVisable.size() / countInRow;
			count += (listofDeviceVisable.size()%countInRow)>0? 1:0;
			if(count>0){
				for (int i = 0; i < count; i++) {
					TableRow line = new TableRow(getActivity());
					line.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					line.removeAllViews();
					for (int j = i * countInRow; j < ((i + 1) * countInRow); j++) {
						if (j >= listofDeviceVisable.size()) {
							ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(getActivity(), null);
							btn.setImageResources(R.drawable.scence_00);
							btn.setVisibility(View.INVISIBLE);
							line.addView(btn);
						} else {
							// Each device gets one cell. Its type picks either an on/off tile,
							// which joins switch_btn_list, or a plain tile that opens a detail
							// activity with the device. A type matching no branch still fills a
							// cell as a bare button with no text or click action.
							final DeviceAdvance devcice = listofDeviceVisable.get(j);
							ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(getActivity(), null);
							if (devcice.m_device.getDeviceType()==0x2||
									devcice.m_device.getDeviceType()==0x9||
									devcice.m_device.getDeviceType()==0x100){//开关
								// Plain switch types become on/off tiles with road 0, so they
								// receive state updates.
								ButtonforDevicelightSwitch btnfordevice = new ButtonforDevicelightSwitch(getActivity(), null);
								LoadOnOffLight(btnfordevice, devcice,0);
									this.switch_btn_list.add(btnfordevice);
									btn=btnfordevice;
							}else if(devcice.m_device.getDeviceType()==0x1008){
								// Type 0x1008 becomes an on/off tile with road 3, which sends
								// commands the same way as road 0.
								ButtonforDevicelightSwitch btnfordevice = new ButtonforDevicelightSwitch(getActivity(), null);
								LoadOnOffLight(btnfordevice, devcice, 3);
								this.switch_btn_list.add(btnfordevice);
									btn=btnfordevice;
							}else if (devcice.m_device.getDeviceType()==0x3300 //24灯新
									||devcice.m_device.getDeviceType()==0x8003
									||devcice.m_device.getDeviceType()==0x1300
									||devcice.m_device.getDeviceType()==0x8300){
								ButtonforDevicelightSwitch btnfordevice = new ButtonforDevicelightSwitch(getActivity(), null);
								LoadOnOffLight(btnfordevice, devcice,1);
									this.switch_btn_list.add(btnfordevice);
									btn=btnfordevice;
							}else if(	(devcice.m_device.getDeviceType()&0xfff)!=0x202 &&(devcice.m_device.getDeviceType()>=0x3200 &&devcice.m_device.getDeviceType()<=0x3249//调光灯, less the panels below
										||devcice.m_device.getDeviceType()>=0x1200 &&devcice.m_device.getDeviceType()<=0x1249
										||devcice.m_device.getDeviceType()>=0x8200 &&devcice.m_device.getDeviceType()<=0x8249
										||devcice.m_device.getDeviceType()>=0x3600 &&devcice.m_device.getDeviceType()<=0x3699
										||devcice.m_device.getDeviceType()>=0x1600 &&devcice.m_device.getDeviceType()<=0x1699
										||devcice.m_device.getDeviceType()>=0x8600 &&devcice.m_device.getDeviceType()<=0x8699
										)){
								// Dimming-range types become on/off tiles with road 2. The & 0xfff
								// test above drops types whose low twelve bits are 0x202; for
								// example, 0x3202 & 0xfff = 0x202. So 0x1202, 0x3202 and 0x8202
								// fall through to their own branch further down.
								ButtonforDevicelightSwitch btnfordevice = new ButtonforDevicelightSwitch(getActivity(), null);
								LoadOnOffLight(btnfordevice, devcice,2);
									this.switch_btn_list.add(btnfordevice);
									btn=btnfordevice;
							}else if(devcice.m_device.getDeviceType()==0x3
									||devcice.m_device.getDeviceType()==0x101
									||devcice.m_device.getDeviceType()==0x3350
									||devcice.m_device.getDeviceType()==0x1350
									||devcice.m_device.getDeviceType()==0x8350
									||devcice.m_device.getDeviceType()>=0x3250 &&devcice.m_device.getDeviceType()<=0x3299){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device02);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceDimmingActivity.class);
										intent.putExtra("DEMMING_STATE_PASS_DATE", devcice.m_device);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x1005||
									devcice.m_device.getDeviceType()==0x5001||
									devcice.m_device.getDeviceType()==0x8004||
									devcice.m_device.getDeviceType()==0x100B){//窗帘
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								// The icon depends on the linked device type: 151 or 156 picks
								// device08, and any other value picks device06.
								if(devcice.m_device.getCtrlOrLnglnkDevType()==151||devcice.m_device.getCtrlOrLnglnkDevType()==156){
									btn.setImageResources(R.drawable.device08);
								}else{
									btn.setImageResources(R.drawable.device06);
								}
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceThreeStateActivity.class);
										intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x1001||
									devcice.m_device.getDeviceType()==0x8001){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								// Linked device type 0 gives a remote-control tile and 1 an
								// air-conditioner tile. Any other value gets no icon set here and
								// a click that does nothing.
								if(devcice.m_device.getCtrlOrLnglnkDevType()==0){
									btn.setImageResources(R.drawable.device14);
								}else if(devcice.m_device.getCtrlOrLnglnkDevType()==1){
									btn.setImageResources(R.drawable.device10);
								}
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										if(devcice.m_device.getCtrlOrLnglnkDevType()==0){
											Intent intent = new Intent(getActivity(),RemoteActivity.class);
											intent.putExtra("DEVICE_REMOTE_PASS_DATE", devcice);
											startActivity(intent);			
										}else if(devcice.m_device.getCtrlOrLnglnkDevType()==1){
											Intent intent = new Intent(getActivity(),DeviceAirConditionerActivity.class);
											intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE", devcice);
											startActivity(intent);
										}	
										}
								});
							}else if(devcice.m_device.getDeviceType()==0x1251||
									devcice.m_device.getDeviceType()==0x3251||
									devcice.m_device.getDeviceType()==0x8251){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device04);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),RingcolorActivity.class);
										intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice.m_device);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x7101||
									 devcice.m_device.getDeviceType()==0x7102){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device16);
								btn.setOnClickListener(new OnClickListener() {				
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),MusicActivity.class);
										intent.putExtra("UPNP_PASS_DATE", devcice.m_device);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x3110||
									devcice.m_device.getDeviceType()==0x8110||
									devcice.m_device.getDeviceType()==0x1110){//大金中央空调
								// Central air-conditioning tiles show the per-port device name set
								// in the second pass, not the shared display name.
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device12);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceDakinCenterAirConditionActivity.class);
										intent.putExtra("DAIKIN_CENTRAL_AIR_CONDITIONING", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x1130){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device18);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceAirCleanerActivity.class);
										intent.putExtra("AIR_CLEANER", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x3111||
									devcice.m_device.getDeviceType()==0x8111||
									devcice.m_device.getDeviceType()==0x1111){//日立中央空调
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device12);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceRiliCenterAirConditionActivity.class);
										intent.putExtra("RILI_CENTRAL_AIR_CONDITIONING", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x1122){//门锁							
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device20);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceHLSDoorLockActivity.class);
										intent.putExtra("DEVICE_HLS_LOCKDOOR", devcice);
										startActivity(intent);									
									}
								});
								
							}else if(devcice.m_device.getDeviceType()==0x1009||
									devcice.m_device.getDeviceType()==0x1098){
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device22);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceBulbActivity.class);
										intent.putExtra("DEVICE_BULB", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x1202
								 ||devcice.m_device.getDeviceType()==0x3202
								 ||devcice.m_device.getDeviceType()==0x8202
									){
								// The fourth character of the decimal port picks the tile: a 1
								// there gives an on/off tile with road 2, and any other digit
								// gives a dimming tile. Example: port 10012 gives
								// "10012".substring(3, 4) = "1", so it is an on/off tile; port
								// 12345 gives "4", so it is a dimming tile.
								String port=""+devcice.m_device.getDevicePort();
								if("1".equals(port.substring(3, 4))){
									ButtonforDevicelightSwitch btnfordevice = new ButtonforDevicelightSwitch(getActivity(), null);
									LoadOnOffLight(btnfordevice, devcice,2);
									this.switch_btn_list.add(btnfordevice);
										btn=btnfordevice;
									
								}else{
									btn.setText(devcice.m_device.getDeviceName());
									btn.setTextSize(10);
									btn.setImageResources(R.drawable.device02);
									btn.setOnClickListener(new View.OnClickListener() {							
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(getActivity(),DeviceDimmingActivity.class);
											intent.putExtra("DEMMING_STATE_PASS_DATE", devcice.m_device);
											startActivity(intent);									
										}
									});
								}
							}else if(devcice.m_device.getDeviceType()==0x7103){
								btn.setText(devcice.m_device.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device16);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),MovieActivity2.class);
										intent.putExtra("UPNP_PASS_DATE", devcice.m_device);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x3114||
									devcice.m_device.getDeviceType()==0x8114||
									devcice.m_device.getDeviceType()==0x1114){//海尔中央空调
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device16);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceHaierCenterAirConditionActivity.class);
										intent.putExtra("CENTRAL_AIR_CONDITION", devcice);
										startActivity(intent);									
									}
								});
							}else if(devcice.m_device.getDeviceType()==0x3113||
									devcice.m_device.getDeviceType()==0x8113||
									devcice.m_device.getDeviceType()==0x1113){//动之源中央空调
								btn.setText(devcice.m_device.getDeviceName());
								btn.setTextSize(10);
								btn.setImageResources(R.drawable.device16);
								btn.setOnClickListener(new View.OnClickListener() {							
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(getActivity(),DeviceDongzhiCenterAirConditionActivity.class);
										intent.putExtra("CENTRAL_AIR_CONDITION", devcice);
										startActivity(intent);									
									}
								});
							}
							line.addView(btn);
						}
					}
					SubItemTabTable.addView(line, new TableLayout.LayoutParams());
				}
				// Registers before calling query, so replies to the queries just sent reach this
				// fragment; an empty device list skips both steps.
				HomeService.homeControlEngine.setgetDeviceStateListener(RoomSubItemNormalFragment.this);
				query();
			}
			
		}
	}

	/**
	 * Sets up an on/off tile. The DeviceAdvance stored in m_DeviceAdvance is what the handler
	 * matches replies against and what query polls. A tap flips isonoroff and redraws at once,
	 * then sends the new state: road 1 sends through SwitchEquipmentlControl2 and every other road
	 * value through SwitchEquipmentlControl. A later state reply overwrites the local flag either
	 * way.
	 */
	private void LoadOnOffLight(final ButtonforDevicelightSwitch btnfordevice, final DeviceAdvance devcice, final int road) {
		btnfordevice.setText(devcice.m_device.getCtrlOrLnglnkDevName());
		btnfordevice.setTextSize(10);
		btnfordevice.setImageResources(R.drawable.device00);
		btnfordevice.m_DeviceAdvance = devcice;
		btnfordevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnfordevice.isonoroff=!btnfordevice.isonoroff;
				btnfordevice.setOpenorclose();
				if(road != 1){
					HomeService.homeControlEngine.SwitchEquipmentlControl(devcice.m_device,
							btnfordevice.isonoroff);
				}else{
					HomeService.homeControlEngine.SwitchEquipmentlControl2(devcice.m_device, btnfordevice.isonoroff);
				}				
		}});
	}
	/**
	 * IntentFilter runs first and can stop the tap here. Otherwise a centred long toast names the
	 * scene, the scene runs, and intentDispatcher receives it afterwards.
	 */
	protected void excuteScene(SenceAdvance scene){
		if(IntentFilter(scene)){
			return;
		}else{
			Toast m_RoomSceneFragment_toast = Toast.makeText(getActivity(),
					getText(R.string.execute)+" "+scene.m_sence.getCtrlOrLnglnkDevName()+" "+getText(R.string.scene), Toast.LENGTH_LONG);
			m_RoomSceneFragment_toast.setGravity(Gravity.CENTER, 0, 0);
			m_RoomSceneFragment_toast.show();
			scene.excuteScene();
			intentDispatcher(scene);
		}
	}
	/**
	 * Only a scene with one particular name is handled here; every other scene returns false
	 * untouched. If the matching package is installed, its app is launched and consume stays
	 * false, so the scene still runs. If the package is missing, a download dialog is shown and
	 * true stops the scene.
	 */
	private boolean IntentFilter(SenceAdvance scene) {
		boolean consume = false;
		if(scene.m_sence.getCtrlOrLnglnkDevName().equals("乐播投屏")){
			if(Utils.isPkgInstalled(getActivity(),"com.hpplay.happycast")){
			// Below API level 20 only a warning toast is shown, and the launch still goes ahead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) { 
			     Toast.makeText(getActivity(), R.string.sdk_version_low, Toast.LENGTH_SHORT).show(); 
			} 
				RunApp("com.hpplay.happycast");
			}else{
				new  AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)  
				.setTitle(R.string.software_download)
				.setMessage(R.string.lebotouping_download)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					Uri uri = Uri.parse("https://www.hpplay.com.cn/update/happycast_mobile.apk");  
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(it); 					
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
				consume = true;
			}
		}
		return consume;
	}
	/**
	 * Sets scene mode and creates switch_btn_list before the base onCreate, so the list exists
	 * before any device redraw adds tiles to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		showSenceOrDevice = true;
		switch_btn_list = new  ArrayList<ButtonforDevicelightSwitch>();
		super.onCreate(savedInstanceState);
	}
	/**
	 * Redraws whichever mode showSenceOrDevice selects.
	 */
	private void showData() {
		if (showSenceOrDevice) {
			showSceneList();
		} else {
			showDeviceList();
		}
	}
	/**
	 * Builds a custom option list for a scene. A scene whose extended type is 17 gets a third,
	 * edit, entry after execute and add-to-preset.
	 */
	public void showComfirmDialog(final SenceAdvance scene){

		final String[] names;	
			if(scene.m_sence.getSceneExtType()==17){
				names= new String[] { (String) getText(R.string.execute_sence),
						(String) getText(R.string.confirm_add_to_preset) ,
						(String) getText(R.string.edit_sence)
				};
			}else{
				names= new String[] { (String) getText(R.string.execute_sence),
						(String) getText(R.string.confirm_add_to_preset)
				};
			}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			list.add(map);
		}
		ListAdapter mAdapter = new SimpleAdapter(getActivity(), list, R.layout.comfirmbuilder_view_item,
					new String[] { "title" }, new int[] { R.id.textViewForTitle });	
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.comfirmbuilder_view,null);
		TextView titleView =	(TextView) view.findViewById(R.id.titleView);
		String title = scene.m_sence.getLocation()+"-"+scene.m_sence.getCtrlOrLnglnkDevName();
		titleView.setText(title);
		ListView listview = (ListView) view.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);
		
		AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(getActivity());
		
		final AlertDialog mAlertDialog = comfirmBuilder.create();
		
	    
		// show comes before setContentView and setLayout because AlertDialog installs its own
		// content when first shown, which would replace a view set earlier.
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		// Three options get a third of the screen height and two options a quarter; the width is
		// three quarters either way. Example: a 1080 by 1920 screen gives 1080 / 4 * 3 = 810 wide
		// and 640 or 480 high.
		if(list.size()>2){
			mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(getActivity())/4*3,Utils.getScreenHeight(getActivity())/3);
		}else{
			mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(getActivity())/4*3,Utils.getScreenHeight(getActivity())/4);
		}
		mAlertDialog.getWindow().setGravity(Gravity.CENTER);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {				
				// SimpleAdapter uses the row position as the item id, so the cases follow the
				// order of names.
				switch ((int)arg3) {
				case 0:
					excuteScene(scene);
					break;
				case 1:
					// The preset flag is set before adding. A non-zero return from
					// addSceneToPreset shows the already-exists message, and zero shows the
					// success message.
					scene.preset = true;
					int addScenereturn = SceneManagerUtil.addSceneToPreset(getActivity(),scene);
					String addSceneStr = null;
					if (addScenereturn !=0){
						addSceneStr = (String) getText(R.string.add_sence_exist);}
					else{
						addSceneStr = (String) getText(R.string.add_sence_ok);}
					Toast addScene_toast = Toast.makeText(getActivity(), addSceneStr,
							Toast.LENGTH_LONG);
					addScene_toast.setGravity(Gravity.CENTER, 0, 0);
					addScene_toast.show();
					break;
				case 2:
					// Edit runs the scene first, then opens EditSenceActivity with the scene's ID,
					// number and name.
					excuteScene(scene);
					Intent intent = new Intent(getActivity(),EditSenceActivity.class);
					intent.putExtra("QUERY_SINGLE_SCENE_ID", scene.m_sence.getSceneID());
					intent.putExtra("QUERY_SINGLE_SCENE_NUMBER", scene.m_sence.getNumber());
					intent.putExtra("QUERY_SINGLE_SCENE_NAME", scene.m_sence.getCtrlOrLnglnkDevName());
					startActivity(intent);
					break;
				default:
					break;
				}
					// Every choice, including an unexpected id, closes the dialog.
					mAlertDialog.dismiss();
			}
			
		});
	}
	/**
	 * Same custom dialog for a scene set, with two options: open SenceSetActivity, or add to
	 * presets. The title joins location and name with no separator, and the height is always a
	 * quarter of the screen.
	 */
	public void showComfirmDialog(final SenceSetAdvance scene) {
		
		final String[] names = { (String) getText(R.string.open_senceset),
				(String) getText(R.string.confirm_add_to_preset)
		};
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			list.add(map);
		}
		ListAdapter mAdapter = new SimpleAdapter(getActivity(), list, R.layout.comfirmbuilder_view_item,
					new String[] { "title" }, new int[] { R.id.textViewForTitle });	
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.comfirmbuilder_view,null);
		TextView titleView =	(TextView) view.findViewById(R.id.titleView);
		String title = scene.m_senceset.getLocation()+scene.m_senceset.getCtrlOrLnglnkDevName();
		titleView.setText(title);
		ListView listview = (ListView) view.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);
		
		AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(getActivity());
		
		final AlertDialog mAlertDialog = comfirmBuilder.create();
		
	    
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);		
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(getActivity())/4*3,Utils.getScreenHeight(getActivity())/4);
		mAlertDialog.getWindow().setGravity(Gravity.CENTER);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {				
				switch ((int)arg3) {
				case 0:					
					Intent intent = new Intent(getActivity(),SenceSetActivity.class);
					intent.putExtra("SENCE_SET_PASS_DATE", scene.m_senceset.getSceneID());
					startActivity(intent);				
					break;
				case 1:
					scene.preset = true;
					int addScenereturn = SceneManagerUtil.addSceneToPreset(getActivity(),scene);
					String addSceneStr = null;
					if (addScenereturn !=0){
						addSceneStr = (String) getText(R.string.add_sence_exist);}
					else{
						addSceneStr = (String) getText(R.string.add_sence_ok);}
					Toast addScene_toast = Toast.makeText(getActivity(), addSceneStr,
							Toast.LENGTH_LONG);
					addScene_toast.setGravity(Gravity.CENTER, 0, 0);
					addScene_toast.show();
					break;
				default:
					break;
				}					mAlertDialog.dismiss();
			}
			
			
		});
	}
	/**
	 * Engine callbacks can arrive on any thread. They only wrap the reply in a message, so the
	 * tile update runs on m_Handler's thread.
	 */
	@Override
	public void onGetDeviceState(StatusNoticeRsp m_statusqueryrsp) {
		Message msg = m_Handler.obtainMessage();
		msg.what = RoomSubItemNormalFragment.UPDATE_UI_STATE_UP;
		msg.obj = m_statusqueryrsp;
		m_Handler.sendMessage(msg);	
	}
	@Override
	public void onGetDeviceStateByQuery(StatusQueryRsp m_statusqueryrsp) {
		Message msg = m_Handler.obtainMessage();
		msg.what = RoomSubItemNormalFragment.UPDATE_UI_STATE_QUREY;
		msg.obj = m_statusqueryrsp;
		m_Handler.sendMessage(msg);		
	}
	/**
	 * Launches an installed app by its main entry. It reads the package's PackageInfo, asks for
	 * ACTION_MAIN activities in that package, and starts the first one returned through an
	 * explicit ComponentName. A package that is not installed only prints the
	 * NameNotFoundException.
	 */
	private void RunApp(String packageName){
		try {
            PackageInfo pi=getActivity().getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
            resolveIntent.setPackage(pi.packageName);  
            List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null ) {    
            	String packageName1 = ri.activityInfo.packageName;   
            	String className = ri.activityInfo.name;
            	Intent intent1 = new Intent(Intent.ACTION_MAIN);
            	ComponentName cn = new ComponentName(packageName1, className);  
            	intent1.setComponent(cn);  
            	startActivity(intent1);  
            }  
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();  
        } 
	}
}
