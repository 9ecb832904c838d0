/*
 * Collects a name, a room and a light type for a new RGB light group, sends a group-add request
 * through HomeService.homeControlEngine and waits up to five seconds for the reply. The room and
 * type choices are written into bytes 2 and 3 of mGroupRole, which goes out as an int with the
 * request. The activity registers itself as the group-add listener in onResume and clears it in
 * onPause. Each response passes through mHandler, which on success stores the group in the local
 * table and opens SettingSubRgbLightGroupAdd2.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.comm.msg.GroupAddRsp;
import com.tordavia.home.db.dao.GroupInfoTableDao;
import com.tordavia.home.db.model.GroupInfo;
import com.tordavia.home.homeengine.model.event.OnGroupAddRspListener;
import com.syderix.youwu.service.HomeService;

import java.util.List;

public class SettingSubRgbLightGroupAdd1 extends Activity implements
		View.OnClickListener, OnGroupAddRspListener { 
	/**
	 * Message codes for mHandler: a group-add response, or the timeout posted 5000 ms after each
	 * request.
	 */
	private static final int UPDATE_UI_STATE_BY_NOTICE = 0;
	private static final int REQUEST_TIME_OUT = 1;
	TextView txtViewcenter, txtwithback,rgblight_type,rgblight_location;
	EditText groupname;
	ImageButton imgBtnBack;
	Button next;
	/**
	 * mDeviceType doubles as the "type chosen" flag checked before sending, and onResume resets it
	 * to null.
	 */
	String mDeviceType,mLocation,mGroupName;
	String[] room ;
	private InputMethodManager imm;
	// byte 2 holds the room code, byte 3 the light type index
	byte[] mGroupRole = DataConvUtil.intToByteArray(201327617);
	/**
	 * Starting id. When the group table has rows, the next button replaces it with the last row's
	 * id plus one.
	 */
	int mGroupId = 1001;
	private ProgressDialog mPDialog;
	String[] mLightlist = {"主灯"," 筒灯", "射灯", "灯带A", "灯带B", "壁灯A", "壁灯B",
			"电视背景墙灯A", "电视背景墙灯B", "台灯A", "台灯B", "鞋柜灯", "玄关灯A", "玄关灯B", "玄关灯C", "装饰灯A"," 装饰灯B",
			"床头灯", "床头背景墙灯A","床头背景墙灯B","镜前灯","起夜灯","读书灯","书柜灯"," 橱柜灯","吧台灯"};
	// room name followed by its hex room code
	String[] mRoomlist = {"入户花园--0x01","玄关--0x02","客厅--0x03","餐厅--0x04","厨房（中厨）--0x05",
			"西式厨房--0x06","生活阳台--0x07","休闲阳台--0x08","公共走廊--0x09","公共卫生间--0x0A",
			"主人房--0x0B","主人房衣帽间--0x0C","主人房卫生间--0x0D","书房--0x0E","老人房--0x0F",
			"老人房衣帽间--0x10","老人房卫生间--0x11","小孩房--0x12","小孩房衣帽间--0x13","小孩房卫生间--0x14",
			"客房--0x15","客房2--0x16","洗衣房--0x17","保姆房--0x18","影音室--0x51","棋牌室--0x52",
			"酒吧区--0x53","酒窖--0x54","车库--0x55","健身房--0x56","雪茄室--0x57","花园1--0x58",
			"花园2--0x59","阳台1--0x5A","阳台2--0x5B","阳台3--0x5C","画室--0x5D","舞蹈室--0x5E",
			"会客室--0x5F","外部区域1--0x60","外部区域2--0x61","外部区域3--0x62"};
	/**
	 * Runs on the thread that created the activity, so the dialog, the toast and navigation touch
	 * views there. A response with result code 0 saves the group with the id, name, role, floor
	 * and room sent in the request and opens step two. Any other code only stops the timer and
	 * closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_BY_NOTICE:
				GroupAddRsp rsp = (GroupAddRsp) msg.obj;
				if (rsp.getResultCode() == 0x00) {
					GroupInfoTableDao groupinfo = new GroupInfoTableDao();
					groupinfo.addGroupInfo(mGroupId, mGroupName, 0x1098,
							DataConvUtil.byteArrayToInt(mGroupRole), 0,"楼层1", mLocation, "0", 0, 0x02, 0);

					Intent intent = new Intent(getApplicationContext(),SettingSubRgbLightGroupAdd2.class);
					// mGroupRole[3] holds the 1-based light type. For example, picking "射灯" stores 3.
					intent.putExtra("GroupInfo", mGroupName+"-"+mLocation+"-"+mLightlist[mGroupRole[3] - 1]);
					startActivity(intent);
				}
				// Cancelling the pending timeout stops it from showing a timeout toast after the
				// response has already been handled.
				mHandler.removeMessages(REQUEST_TIME_OUT);
				mPDialog.dismiss();
				break;
			// Fires only if no response removed it first. It informs the user and closes the
			// dialog, and leaves the form as it was so the user can retry.
			case REQUEST_TIME_OUT:
				Toast.makeText(getApplicationContext(), R.string.requset_timeout, Toast.LENGTH_SHORT).show();
				mPDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitActivitys.getInstance().addActivity(this);
		setContentView(R.layout.activity_setting_sub_rgblight_group_add1);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}
	
	
	private void init() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);
		txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		rgblight_type = (TextView) findViewById(R.id.rgblight_type);
		rgblight_location = (TextView) findViewById(R.id.rgblight_location);
		next = (Button) findViewById(R.id.next);
		groupname = (EditText) findViewById(R.id.groupname);
		
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		next.setOnClickListener(this);
		rgblight_type.setOnClickListener(this);
		rgblight_location.setOnClickListener(this);
		
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setTextColor(Color.WHITE);
		txtViewcenter.setText(R.string.setting_rgblight_addtitle);
		txtwithback.setText(R.string.back);
		txtwithback.setVisibility(View.VISIBLE);
		
		// Room names are read from the engine once, at creation. The location dialog lists them in
		// this order, and its click index points back into this array.
		room = new String[HomeService.homeControlEngine.rooms.size()];
		for (int i = 0; i < HomeService.homeControlEngine.rooms.size(); i++) {
			room[i] = HomeService.homeControlEngine.rooms.get(i).name;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set here and cleared in onPause, so responses reach this screen only
		// while it is in the foreground.
		HomeService.homeControlEngine.setOnGroupAddRspListener(this);
		// Clearing the form on each resume means that coming back from step two by back or "add
		// again" starts a new, empty entry.
		rgblight_location.setText(R.string.setting_rgblight_add1_location);
		rgblight_type.setText(R.string.setting_rgblight_add1_type);
		mDeviceType = null;
		groupname.setText("");
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.next:
			// Location is the label text with its prompt prefix removed, so an untouched label
			// gives an empty string. For example, the prompt followed by 客厅 gives 客厅.
			mLocation = rgblight_location.getText().toString().replace(getString(R.string.setting_rgblight_add1_location), "").trim();
			mGroupName = groupname.getText().toString();
			if(mLocation!=null && !mLocation.isEmpty() && mGroupName!=null && !mGroupName.isEmpty() && mDeviceType!=null && !mDeviceType.isEmpty()){
				GroupInfoTableDao groupinfo = new GroupInfoTableDao();
				List<GroupInfo> list = groupinfo.getGroupInfoTable();
				// Ids follow on from the last row returned: if that row has id 1005, the new group
				// gets 1006.
				if(list.size()>0){
					mGroupId = list.get(list.size()-1).getGroupId()+1;
				}
				HomeService.homeControlEngine.GroupAddReq(mGroupId, mGroupName, 0x1098, DataConvUtil.byteArrayToInt(mGroupRole), 0, "楼层1", mLocation, "0", 0xFF, 2, 0);
				mPDialog = new ProgressDialog(SettingSubRgbLightGroupAdd1.this, ProgressDialog.THEME_HOLO_LIGHT);
				mPDialog.setMessage(getString(R.string.add_inprogress));
				mPDialog.show();
				// The timeout is queued only after the dialog is shown. A response that arrives
				// first removes it.
				Message msg = mHandler.obtainMessage();
				msg.what = REQUEST_TIME_OUT;
				mHandler.sendMessageDelayed(msg, 5000);
			}else{
				Toast.makeText(getApplicationContext(), "请补充完整灯具信息", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.rgblight_type:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.setting_rgblight_add1_type)
					.setItems(mLightlist,new DialogInterface.OnClickListener() {
								@Override
							    public void onClick(DialogInterface arg0,int arg1) {
									// arg1 is the position in mLightlist, so the name shown and
									// the type byte always refer to the same entry.
									mDeviceType = mLightlist[arg1];
									rgblight_type.setText(getString(R.string.setting_rgblight_add1_type)+ mDeviceType);
									mGroupRole[3] = (byte)(arg1 + 1);
								}
							}).create().show();
			break;
		case R.id.rgblight_location:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.setting_rgblight_add1_location)
					.setItems(room,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									rgblight_location.setText(getString(R.string.setting_rgblight_add1_location)+ room[arg1]);
									// The split keeps the text after "0x" as the hex code, so
									// "客厅--0x03" yields "03", stored as 3. The first entry whose
									// text contains the chosen name is the one used.
									String[] role = new String[2];
									for(int i=0;i<mRoomlist.length;i++){
										if(mRoomlist[i].contains(room[arg1])){
											role = mRoomlist[i].split("0x");
											break;
										}
									}
									// a room the list doesn't name keeps the default room code
									if (role[1] != null)
										mGroupRole[2] = (byte)Integer.parseInt(role[1], 16);
								}
							}).create().show();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// With the listener dropped while paused, a response that arrives now is not delivered
		// here. A timeout that is already queued still fires.
		HomeService.homeControlEngine.setOnGroupAddRspListener(null);
	}

	@Override
	public void onGroupAddRsp(GroupAddRsp rsp) {
		// Hands the response to mHandler rather than acting on it here, so the database write and
		// the screen change run on the handler's thread.
		Message msg = mHandler.obtainMessage();
		msg.what = UPDATE_UI_STATE_BY_NOTICE;
		msg.obj = rsp;
		mHandler.sendMessage(msg);
	}
}
