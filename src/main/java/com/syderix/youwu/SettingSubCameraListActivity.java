/*
 * Lists the cameras on the EZOpenSDK account and lets the user delete one with a swipe, open its
 * detail page with a tap, or start adding a camera. Every onResume refetches the list into the
 * shared static Constants.EzvizCameraList and then rebuilds the rows. Each row takes its room name
 * from the local association and room tables. A delete runs on a plain thread that calls the SDK,
 * refreshes the list, sends a location update request with control ID 2 and removes the local
 * association. It then posts the serial to mHandler, which drops the matching row on the UI
 * thread.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.CameraLocationUpdateRsp;
import com.tordavia.home.db.dao.CameraDeviceLocationAssociateTableDao;
import com.tordavia.home.db.dao.RoomInforDao;
import com.tordavia.home.homeengine.model.event.OnDispatchMsg;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.syderix.youwu.util.Utils;
import com.syderix.youwu.view.SwipeMenu;
import com.syderix.youwu.view.SwipeMenuCreator;
import com.syderix.youwu.view.SwipeMenuItem;
import com.syderix.youwu.view.SwipeMenuListView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSubCameraListActivity extends Activity implements View.OnClickListener ,OnDispatchMsg {

	private Button imgBtnRight;
	private Context mContext;
	private SwipeMenuListView listview;
	private List<Map<String, Object>> list;
	private SimpleAdapter mAdapter;
	private static final String TAG = "SettingSubCameraListActivity";
	
	/**
	 * Static, so other screens can set it to make this activity open the add guide once on its
	 * next resume; onResume clears it before acting.
	 */
	public static boolean CALLADDBTN = false;
	
	private static final int MSG_DELETE_DEVICE_SUC = 0;
	private static final int MSG_DELETE_DEVICE_FAIL = 1;
	
	private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case MSG_DELETE_DEVICE_SUC:
            	// The row is found by serial, since list may have been rebuilt since the delete started.
            	for (int i = 0; i < list.size(); i++) {
            		if (msg.obj.equals(list.get(i).get("sn"))) {
            			list.remove(i);
            			break;
            		}
            	}
        		// If no row has that serial, the list is left unchanged and the adapter is still
        		// notified.
        		mAdapter.notifyDataSetChanged();
                break;
                
            case MSG_DELETE_DEVICE_FAIL:
            	
            	Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();
            	break;
            default:
                break; 
            }

        };
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_cameralist);
		mContext = this;

		initView();
		HomeService.homeControlEngine.setOnDispathMsg(this);
	}

	private void initView() {
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		TextView txtwithback = (TextView) findViewById(R.id.txtwithback);
		TextView txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		imgBtnRight = (Button) findViewById(R.id.imgBtnRight);
		listview = (SwipeMenuListView) findViewById(R.id.listview);

		imgBtnBack.setVisibility(View.VISIBLE);
		txtwithback.setVisibility(View.VISIBLE);
		txtViewcenter.setVisibility(View.VISIBLE);
		imgBtnRight.setVisibility(View.VISIBLE);

		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		imgBtnRight.setOnClickListener(this);

		txtwithback.setText(R.string.back);
		txtViewcenter.setText(R.string.camera);
		imgBtnRight.setText(R.string.add);
		txtViewcenter.setTextColor(Color.WHITE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Cleared before the click, so starting the add guide and returning here does not trigger
		// it again.
		if(CALLADDBTN){
			CALLADDBTN = false; 
			imgBtnRight.callOnClick();
		}
		
		// Runs on every resume, so cameras added or renamed on other screens appear when the user
		// comes back.
		new getCameraListAsync().execute("");
	}
	private void initData() {

		// Every call builds a fresh list and a new adapter rather than updating the old one. Row i
		// is always built from Constants.EzvizCameraList entry i, which the item-click handler
		// relies on.
		list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < Constants.EzvizCameraList.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title1", Constants.EzvizCameraList.get(i).getCameraName());
			
			String SerialNo = Constants.EzvizCameraList.get(i).getDeviceSerial();
			
			String location = CameraDeviceLocationAssociateTableDao.getCameraLocation(SerialNo);
			
			String locationshowname = RoomInforDao.getShowLoactionName(location);
			
			if(TextUtils.isEmpty(locationshowname)){
				locationshowname = mContext.getResources().getString(R.string.not_ass_location);
			}
			
			map.put("title2", locationshowname);
			// The "sn" key is not bound to any view; the delete paths use it to find the row's
			// camera.
			map.put("sn", SerialNo);
			list.add(map);
		}
		mAdapter = new mCameraAdapter(getApplicationContext(), list);
		listview.setAdapter(mAdapter);
		// Each row gets one swipe action, a delete button 90dp wide converted to pixels.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(Utils.dip2px(getApplicationContext(), 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);

			}
		};

		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,int index) {

				// The serial is read on the UI thread before the background thread starts, because
				// list may be replaced by a refresh while the delete runs.
				final String curserialno = list.get(position).get("sn").toString();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// This runs on a plain thread because the SDK call blocks. A false
							// result and a BaseException both end in the failure toast.
							boolean isdel = EZOpenSDK.getInstance().deleteDevice(curserialno);
							if (isdel) {
								// the list task shows a dialog, so it has to start on the UI thread
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										new getCameraListAsync().execute("");
									}
								});
								// Control ID 2 with an empty floor and room asks the engine to
								// drop this camera's location. The local row is also deleted right
								// away rather than waiting for the response.
								HomeService.homeControlEngine.CameraLocationUpdateReq(2, curserialno, "", "");
								CameraDeviceLocationAssociateTableDao.delete(curserialno);
								// The serial travels as msg.obj so the handler can find the row by
								// value.
								mHandler.obtainMessage(MSG_DELETE_DEVICE_SUC, curserialno).sendToTarget();
							}else{
								mHandler.sendEmptyMessage(MSG_DELETE_DEVICE_FAIL);
							}
						} catch (BaseException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(MSG_DELETE_DEVICE_FAIL);
						}
					}
				}).start();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid only while the rows were built from the current static list in the same
				// order.
				EZCameraInfo cameraInfo = Constants.EzvizCameraList.get(position);
				Intent intent = new Intent(SettingSubCameraListActivity.this, SettingSubCameraDetailActivity.class);
				intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.imgBtnRight:
			Intent intent = new Intent(this,SettingSubCameraAddGuide.class);
			startActivity(intent);
			break;
		default:
			break;

		}

	}
	
	/**
	 * Binds "title1" (camera name) to R.id.title1 and "title2" (room name) to R.id.title2 in each
	 * row.
	 */
	private class mCameraAdapter extends SimpleAdapter {

		public mCameraAdapter(Context context, List<? extends Map<String, ?>> data) {
			super(context, data, R.layout.camera_list_item, new String[] { "title1", "title2" }, new int[] { R.id.title1,
					R.id.title2 });
		}
	}
	
	/**
	 * Shows a spinner while it fetches, then rebuilds the rows from the static list.
	 */
	private class getCameraListAsync extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(getString(R.string.inprogress_get_cameralist));
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Called with arguments 0 and 10. On a BaseException the static list keeps its
				// previous value, which onPostExecute then renders again.
				Constants.EzvizCameraList = EZOpenSDK.getInstance().getCameraList(0, 10);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null list skips the rebuild, but the dialog below is still dismissed.
			if (Constants.EzvizCameraList != null) {
				initData();
			}
			dialog.dismiss();
		}
	}

	@Override
	public void OnMsgReceived(int msgId, byte[] msg) {
		// camera location update response
		if(msgId == 8531){
			// On success the association for the serial carried in the response is removed from
			// the local table.
			CameraLocationUpdateRsp rsp = new CameraLocationUpdateRsp(msg);
			if(rsp.getResultCode()==0){
				CameraDeviceLocationAssociateTableDao.delete(rsp.getSerialNum());
			}
		}
		
	}

}
