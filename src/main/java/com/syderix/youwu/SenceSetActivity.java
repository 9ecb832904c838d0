/*
 * Shows the scenes of one scene set as a grid of image buttons, three per row, after finding that
 * set by ID among the current room's scenes and scene sets. A tap runs the scene through
 * excuteScene, which shows a toast, executes it and then calls intentDispatcher to open a control
 * screen for the device linked to the scene, chosen by that device's type. A long press opens a
 * small list dialog offering execute, plus edit for scenes of extension type 17. The room data is
 * read from Constants.CURRENT_ROOM, so it must be set before this screen starts.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SenceSetAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.syderix.youwu.common.ButtonforSenceAndDevice;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SenceSetActivity extends BaseActivity{

	AlertDialog.Builder comfirmBuilder;
	
	@ViewInject(id=R.id.activity_sence_set_table)
	private TableLayout m_SenceSetTable;// 场景集table
	@ViewInject(id=R.id.activity_sence_set_name)
	private TextView m_sence_set_name;// 场景集名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_sence_set);
		setFinishOnTouchOutside(true); // 设置点击对话框外部结束对话框
						
		m_SenceSetTable.setShrinkAllColumns(false);
		m_SenceSetTable.setStretchAllColumns(true);
		showSceneList();
	}
	
	// 显示场景列表
	public void showSceneList(){
		// Clearing the table first lets showSceneList be called again without stacking a second
		// copy of the rows.
		m_SenceSetTable.removeAllViews();
		m_SenceSetTable.removeAllViewsInLayout();
		// The extra holds the scene set ID; if no set matches, the table stays empty and the name
		// is left unset. If several match, the last one in the list wins because the loop never
		// breaks.
		String index = getIntent().getStringExtra("SENCE_SET_PASS_DATE");
		List<SuperSence> sceneandSetList = Constants.CURRENT_ROOM.sceneandSetList;
		
		SenceSetAdvance currentsceneset = null;
		for(SuperSence temp:sceneandSetList){
			if(temp instanceof SenceSetAdvance){
				SenceSetAdvance tempSenceSet = (SenceSetAdvance) temp;
				if(tempSenceSet.m_senceset.getSceneID().equals(index)){
					currentsceneset = tempSenceSet;					
				}
			}
		}
		
		if (currentsceneset != null) {
			m_sence_set_name.setText(currentsceneset.m_senceset
					.getCtrlOrLnglnkDevName());
			List<SenceAdvance> listofSence = currentsceneset.sceneList;
			if (listofSence != null) {
				int countInRow = 3;
				// Rounds up to whole rows, e.g. 7 scenes give 7/3 = 2 plus 1 for the remainder, so
				// 3 rows with 1 real button in the last row.
				int count = listofSence.size() / countInRow
						+ (listofSence.size() % countInRow > 0 ? 1 : 0);
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						TableRow line = new TableRow(this);
						line.setGravity(Gravity.LEFT);
						line.removeAllViews();// 清除已经显示的TableRow
						for (int j = i * countInRow; j < (i + 1)
								* countInRow; j++) {
							// Slots past the last scene get an invisible placeholder so a short
							// last row still has three cells and, with all columns stretched, its
							// buttons keep the same width as those above.
							if (j >= listofSence.size()) {
								ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(
										this, null);
								btn.setImageResources(R.drawable.scence_00);// 设置图片
								// INVISIBLE keeps the placeholder's space, unlike GONE.
								btn.setVisibility(View.INVISIBLE);
								line.addView(btn);
							} else {
								// Declared final so the click and long-click listeners below can
								// capture this scene.
								final SenceAdvance scene = listofSence.get(j);
								ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(
										this, null);
								// Picks the drawable whose resource id is scence_00 plus twice the
								// scene's icon ID, e.g. icon ID 2 gives scence_00 + 4.
								btn.setImageResources(R.drawable.scence_00 + scene.m_sence
										.getSceneAssociateIconID() * 2);// 设置图片
								btn.setText(scene.m_sence.getCtrlOrLnglnkDevName());
								btn.setTextSize(10);
								btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										excuteScene(scene);
									}
	
								});
								// set onLongClickListener
								btn.setOnLongClickListener(new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View arg0) {
										showComfirmDialog(scene);
										// Returning true consumes the long press, so on release
										// the click does not also fire.
										return true;
									}
								});
								line.addView(btn);
							}
						}
						line.setPadding(3, 0, 0, 0);
						m_SenceSetTable.addView(line, new TableLayout.LayoutParams());
					}				
				}
			}
		}
	}
	
	// 执行场景
	protected void excuteScene(SenceAdvance scene) {
		Toast m_RoomSceneFragment_toast = Toast.makeText(this, getText(R.string.execute)+" "+
				scene.m_sence.getCtrlOrLnglnkDevName()+" "+getText(R.string.scene),
				Toast.LENGTH_LONG);// 提示消息持续一个长时间
		m_RoomSceneFragment_toast.setGravity(Gravity.CENTER, 0, 0); // 停靠位置在中间
		m_RoomSceneFragment_toast.show();
		// The scene runs before the dispatcher, so a control screen opens only after the command
		// has been issued.
		scene.excuteScene();
		intentDispatcher(scene);

	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
	}
	
	// Intent dispatcher
	protected void intentDispatcher(SenceAdvance scene) {
		// The DAO is closed right after the one association lookup, before the device queries that
		// follow.
		SenceDao senceDao = new SenceDao(this);
		SceneDeviceAssociate temp_SceneDeviceAssociate = senceDao
				.associateDev(scene.m_sence.getSceneID());
		senceDao.closeDB();
		DeviceAdvance devcice;
		if (temp_SceneDeviceAssociate != null) {

			// A role of -1 means the association names one device by ID; any other role selects
			// the first device with that role. Either way a missing device ends the method without
			// opening any screen.
			if (temp_SceneDeviceAssociate.getDeviceRole() == -1) {
				devcice = new DeviceAdvance();
				devcice.m_device = DeviceDao
						.getDevicebyID(temp_SceneDeviceAssociate
								.getDeviceID());
				if (devcice.m_device == null) {
					return;
				}
				devcice.deviceAppAttr = DeviceAdvance
						.checkDeviceAppAttr(devcice.m_device);
			} else {
				devcice = new DeviceAdvance();
				devcice.m_device = DeviceDao
						.getDevicebyFristDeviceRole(temp_SceneDeviceAssociate
								.getDeviceRole());
				if (devcice.m_device == null) {
					return;
				}
				devcice.deviceAppAttr = DeviceAdvance
						.checkDeviceAppAttr(devcice.m_device);
			}
			//按设备类型跳转
			
			if (devcice.m_device.getDeviceType() == 4689 || devcice.m_device.getDeviceType() == 12881
					|| devcice.m_device.getDeviceType() == 33361) {// 彩光灯控制界面
				// Some branches pass only m_device and others the whole DeviceAdvance, and the
				// colour and three-state screens share the same extra key with different value
				// types, so each target screen must read the type it is sent here.
				Intent intent = new Intent(SenceSetActivity.this,
						RingcolorActivity.class);
				intent.putExtra(
						"DEVICE_THREE_STATE_PASS_DATE",
						devcice.m_device);
				startActivity(intent);
			}
			// 调光灯控制
			else if (devcice.m_device.getDeviceType() == 3
					|| devcice.m_device.getDeviceType() == 257
					|| devcice.m_device.getDeviceType() == 13136
					|| devcice.m_device.getDeviceType() == 4944
					|| devcice.m_device.getDeviceType() == 33616
					|| (devcice.m_device.getDeviceType() >= 12880 && devcice.m_device.getDeviceType() <= 12953)
					|| (devcice.m_device.getDeviceType() >= 4688 && devcice.m_device.getDeviceType() <= 4761)
					|| (devcice.m_device.getDeviceType() >= 33360 && devcice.m_device.getDeviceType() <= 33433)) {
				// Types 4689, 12881 and 33361 also fall in these ranges, so the colour branch above
				// must stay first or they would open the dimming screen instead.
				Intent intent = new Intent(SenceSetActivity.this,
						DeviceDimmingActivity.class);
				intent.putExtra(
						"DEMMING_STATE_PASS_DATE",
						devcice.m_device);
				startActivity(intent);
			}
			else if (devcice.m_device.getDeviceType() == 4372
					|| devcice.m_device.getDeviceType() == 12564
					|| devcice.m_device.getDeviceType() == 33044) {// 海尔中央空调
				Intent intent = new Intent(SenceSetActivity.this,
						DeviceHaierCenterAirConditionActivity.class);
				intent.putExtra("CENTRAL_AIR_CONDITION", devcice);
				startActivity(intent);
			}
			// 三挡控制控制
			else if (devcice.m_device.getDeviceType() == 4101
					|| devcice.m_device.getDeviceType() == 20481
					|| devcice.m_device.getDeviceType() == 32772) {
				Intent intent = new Intent(SenceSetActivity.this,
						DeviceThreeStateActivity.class);
				intent.putExtra(
						"DEVICE_THREE_STATE_PASS_DATE",
						devcice);
				startActivity(intent);
			}
			// 红外转发和红外转发转发
			else if (devcice.m_device.getDeviceType() == 4097) {
				// For type 4097 the linked-device type decides the screen: 0 opens the remote
				// screen, 1 the air conditioner screen, and any other value opens nothing.
				if (devcice.m_device.getCtrlOrLnglnkDevType() == 0) {
					Intent intent = new Intent(SenceSetActivity.this,
							RemoteActivity.class);
					intent.putExtra(
							"DEVICE_REMOTE_PASS_DATE",
							devcice);
					startActivity(intent);
				} else if (devcice.m_device.getCtrlOrLnglnkDevType() == 1) {
					Intent intent = new Intent(SenceSetActivity.this,
							DeviceAirConditionerActivity.class);
					intent.putExtra(
							"DEVICE_AIR_CONDITIONER_PASS_DATE",
							devcice);
					startActivity(intent);
				}

			}
			// Upnp设备控制
			else if (devcice.m_device.getDeviceType() == 28929
					|| devcice.m_device.getDeviceType() == 28930) {
				// A device type matching none of the branches leaves the user on this screen.
				Intent intent = new Intent(SenceSetActivity.this,
						MusicActivity.class);
				intent.putExtra(
						"UPNP_PASS_DATE",
						devcice.m_device);
				startActivity(intent);
			}
			
		}
		
	}

	public void showComfirmDialog(final SenceAdvance scene) {
		String[] names;
		// Only extension type 17 gets the second "edit" entry, so index 1 below can only be chosen
		// for those scenes.
		if (scene.m_sence.getSceneExtType() == 17) {
			names = new String[] { (String) getText(R.string.execute_sence),
					(String) getText(R.string.edit_sence) };
		} else {
			names = new String[] { (String) getText(R.string.execute_sence) };
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			list.add(map);
		}
		
		ListAdapter mAdapter = new SimpleAdapter(this, list,
				R.layout.comfirmbuilder_view_item, new String[] { "title" },
				new int[] { R.id.textViewForTitle });
		View view = LayoutInflater.from(this).inflate(R.layout.comfirmbuilder_view, null);
		
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		// Location and name are joined with no separator.
		String title = scene.m_sence.getLocation() +scene.m_sence.getCtrlOrLnglnkDevName();
		titleView.setText(title);
		
		final ListView listview = (ListView) view.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);
		
		AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = comfirmBuilder.create();
		mAlertDialog.show();		
		// The custom view is set after show() so the layout the dialog installs when first shown
		// does not replace it.
		mAlertDialog.getWindow().setContentView(view);
		// Sizes are taken with integer division first, e.g. a 1080 by 1920 screen gives 1080/4*3 =
		// 810 wide and 1920/4 = 480 high.
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)/4*3, Utils.getScreenHeight(this)/4);
		mAlertDialog.getWindow().setGravity(Gravity.CENTER);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		    @Override  
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
		        // SimpleAdapter returns the position as the item ID, so 0 is execute and 1 is
		        // edit.
		        switch((int)arg3){
		        case 0:
		        	excuteScene(scene);
					break;
				case 1:
					// Editing also runs the scene first, then opens the editor with the scene's
					// ID, number and name.
					excuteScene(scene);
					final Intent intent = new Intent(SenceSetActivity.this,
							EditSenceActivity.class);
					intent.putExtra(
							"QUERY_SINGLE_SCENE_ID",
							scene.m_sence.getSceneID());
					intent.putExtra(
							"QUERY_SINGLE_SCENE_NUMBER",
							scene.m_sence.getNumber());
					intent.putExtra(
							"QUERY_SINGLE_SCENE_NAME",
							scene.m_sence.getCtrlOrLnglnkDevName());
					startActivity(intent);
					break;
		        }
		        // The dialog closes after any item is chosen.
		        mAlertDialog.dismiss();
		    }  
		});  
	}
}
