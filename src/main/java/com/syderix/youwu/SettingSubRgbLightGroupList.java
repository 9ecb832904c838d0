/*
 * Lists the stored RGB light groups in a swipeable list, opens a detail screen when a row is
 * tapped and offers a swipe-to-delete action. onResume rebuilds the rows from GroupInfoTableDao
 * and registers this activity as the engine's group-update listener, and onPause unregisters it. A
 * delete is refused while the group still has devices. Otherwise the code records the row, sends a
 * group update request with control id 1, and shows a progress dialog with a 5-second timeout. The
 * engine's reply comes in through onGroupUpdateRsp and is posted to mHandler, which removes the
 * row, deletes the local group record and cancels the timeout.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.DeviceUpdateRsp;
import com.tordavia.home.comm.msg.GroupAssociateDeviceRsp;
import com.tordavia.home.comm.msg.GroupUpdateRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.GroupInfoTableDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.GroupInfo;
import com.tordavia.home.homeengine.model.event.OnGroupUpdateRspListener;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;
import com.syderix.youwu.view.SwipeMenu;
import com.syderix.youwu.view.SwipeMenuCreator;
import com.syderix.youwu.view.SwipeMenuItem;
import com.syderix.youwu.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubRgbLightGroupList extends Activity implements
		View.OnClickListener,OnGroupUpdateRspListener {

	ImageButton imgBtnBack;// 返回按钮
	TextView txtViewcenter;// 标题名称
	TextView txtwithback;// 返回文字
	SwipeMenuListView list;// 可以滑动的列表
	Button imgBtnRight;// 编辑
	Button next;// 下一步按钮
	private SimpleAdapter mGroupListAdapter;
	ArrayList<Map<String, Object>> lightlist;// 分组的列表
	ProgressDialog mPdialog;
	/**
	 * Row position of the group whose delete request is in flight; -1 means none is.
	 */
	private int mDelColumeIndex = -1;
	/**
	 * Message codes for mHandler: a relayed group update response, or the delete timeout posted
	 * when the request is sent.
	 */
	private final static int UPDATE_GROUPUPDATERSP = 0;
	private final static int REQUEST_TIMEOUT = 1;
	/**
	 * Built without an explicit Looper, so it runs on the thread that creates the activity; every
	 * change to the list, adapter and dialog goes through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_GROUPUPDATERSP:
				GroupUpdateRsp rsp = (GroupUpdateRsp) msg.obj;
				// Control id 1 is the id the swipe menu sends for a delete, so responses with
				// other ids change nothing here.
				if(rsp.getControlID() == 1){
					// A response is applied only while a delete from this screen is pending. The
					// timeout does not clear the index, so a reply that arrives after the timeout
					// still removes the row.
					if(mDelColumeIndex != -1){
						lightlist.remove(mDelColumeIndex);
						mDelColumeIndex = -1;
						GroupInfoTableDao gitdao = new GroupInfoTableDao();
						gitdao.delete(rsp.getGroupID());
						mGroupListAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), R.string.del_success, Toast.LENGTH_SHORT).show();
						// Cancels the pending timeout; otherwise it would later dismiss the dialog
						// again and show a timeout toast after a successful delete.
						mHandler.removeMessages(REQUEST_TIMEOUT);
						mPdialog.dismiss();
					}
				}
				break;
			case REQUEST_TIMEOUT:
				// Only closes the dialog and informs the user; the list and the local group record
				// stay unchanged.
				mPdialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.requset_timeout, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_rgblight);
		init();
	}

	private void init() {
		this.imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		this.txtwithback = (TextView) this.findViewById(R.id.txtwithback);
		this.txtViewcenter = (TextView) this.findViewById(R.id.txtViewcenter);
		this.imgBtnRight = (Button) this.findViewById(R.id.imgBtnRight);// 编辑
		this.next = (Button) this.findViewById(R.id.next);
		this.list = (SwipeMenuListView) findViewById(R.id.list);
		this.imgBtnBack.setOnClickListener(this);
		this.txtwithback.setOnClickListener(this);
		this.next.setOnClickListener(this);
		this.txtViewcenter.setVisibility(View.VISIBLE);// 标题
		this.txtViewcenter.setText(R.string.setting_rgblight);
		this.txtViewcenter.setTextColor(Color.WHITE);
		this.imgBtnRight.setVisibility(View.INVISIBLE);
		this.imgBtnRight.setText(R.string.edit_sence);
		this.txtwithback.setText(R.string.back);
		this.txtwithback.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered on every resume and cleared in onPause, so responses reach this screen only
		// while it is in the foreground.
		HomeService.homeControlEngine.setOnGroupUpdateRspListener(this);
		
		new GroupInfoTableDao();
		// The rows are rebuilt from the database on each resume, so groups added or edited on
		// other screens appear when the user comes back.
		lightlist = new ArrayList<Map<String, Object>>();
		List<GroupInfo> grouplist = GroupInfoTableDao.getGroupInfoTable();
		for (int i = 0; i < grouplist.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Every value is stored as a String because the adapter and the intent extras read
			// Strings. Group id and role become text through +"" and are turned back into numbers
			// with Integer.parseInt when deleting, for example 7 -> "7" -> 7.
			map.put("groupname", new String(grouplist.get(i).getGroupName()));
			map.put("location", new String(grouplist.get(i).getLocation()));
			map.put("groupid", new String(grouplist.get(i).getGroupId()+""));
			map.put("grouprole", new String(grouplist.get(i).getGroupRole()+""));
			map.put("showlocationname", new String(grouplist.get(i).getShowLocationName()));
			lightlist.add(map);
		}
		
		// The adapter reads lightlist directly, so any removal from the list must be followed by
		// notifyDataSetChanged.
		mGroupListAdapter = new mAdapter(getApplicationContext(), lightlist);
		list.setAdapter(mGroupListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(getApplicationContext(),SettingSubRgbLightDetail.class);
				intent.putExtra("GroupId", (String) lightlist.get(arg2).get("groupid"));
				intent.putExtra("GroupName",(String) lightlist.get(arg2).get("groupname"));
				intent.putExtra("Location", (String) lightlist.get(arg2).get("location"));
				intent.putExtra("Grouprole", (String)lightlist.get(arg2).get("grouprole"));
				intent.putExtra("Showlocationname", (String)lightlist.get(arg2).get("showlocationname"));
				startActivity(intent);
			}
		});

		// Only one menu item is added, which is why the click listener handles index 0 alone.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(Utils.dip2px(getApplicationContext(),
						90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		list.setMenuCreator(creator);

		// listener item click event
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// delete, only when no device is left in the group
					DeviceDao ddao = new DeviceDao();
					int groupid = Integer.parseInt((String) lightlist.get(position).get("groupid"));
					List<Device> devicelist = ddao.getRgblightParameter(groupid);
					// Any device still returned for the group blocks the delete, and only a toast
					// is shown.
					if (devicelist.size() > 0) {
						Toast.makeText(getApplicationContext(), R.string.group_include_device,Toast.LENGTH_SHORT).show();
					} else {
						// Recorded before the request goes out so the handler knows which row to
						// remove when the response arrives.
						mDelColumeIndex = position;
						HomeService.homeControlEngine.GroupUpdateReq(1, 
								 groupid,
								 (String)lightlist.get(position).get("groupname"),
								 Integer.parseInt((String)lightlist.get(position).get("grouprole")),
								 (String)lightlist.get(position).get("location"));
						
						mPdialog = new ProgressDialog(SettingSubRgbLightGroupList.this,
								ProgressDialog.THEME_HOLO_LIGHT);
						mPdialog.setMessage(getString(R.string.del_inprogress));
						mPdialog.show();
						Message msg = mHandler.obtainMessage();
						msg.what = REQUEST_TIMEOUT;
						// 5*1000 = 5000 ms, which gives the engine five seconds to reply before
						// the timeout toast appears.
						mHandler.sendMessageDelayed(msg, 5*1000);
					}
					break;
				default:
					break;
				}
			}
		});

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setOnGroupUpdateRspListener(null);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending timeout so it cannot fire and touch the dialog after the activity is
		// gone.
		mHandler.removeMessages(REQUEST_TIMEOUT);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.next:
			Intent intent = new Intent(SettingSubRgbLightGroupList.this,
					SettingSubRgbLightGroupAddTips.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Binds each row's group name and location display name to the two text views of the list item
	 * layout.
	 */
	private class mAdapter extends SimpleAdapter {
		public mAdapter(Context context, List<? extends Map<String, ?>> data) {
			super(context, data, R.layout.list_item_rgblight, new String[] {
					 "groupname", "showlocationname" }, new int[] {
					 R.id.texvview1, R.id.texvview2});
		}
	}

	@Override
	public void onGroupUpdateRsp(GroupUpdateRsp rsp) {
		// Relays the response to mHandler so the list and dialog are only changed on the handler's
		// thread.
		Message msg = mHandler.obtainMessage();
		msg.what = UPDATE_GROUPUPDATERSP;
		msg.obj = rsp;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDeviceUpdateRsp(DeviceUpdateRsp rsp) {
	}

	@Override
	public void onGroupAssociateDeviceRsp(GroupAssociateDeviceRsp rsp) {
		
	}
}
