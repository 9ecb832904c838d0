/*
 * Shows a room's frequently used scenes as a three-column grid of buttons, plus fixed open-light
 * and close-light buttons. A caller hands in the room's scene list through setcontext. Each time
 * the fragment resumes or becomes the visible page, showSceneList rebuilds the grid from that
 * list, picks out the two light scenes by their attribute values and keeps only preset entries.
 * Tapping a single scene runs it through excuteScene and tapping a scene set opens
 * SenceSetActivity. A long press opens a dialog to run, edit or remove the entry, and removal
 * clears the preset flag before redrawing through showSceneList.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.homeengine.comm.SceneManagerUtil;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SenceSetAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.syderix.youwu.common.ButtonforSenceAndDevice;
import com.syderix.youwu.common.ButtonforSenceLightClose;
import com.syderix.youwu.common.ButtonforSenceLightOpen;
import com.syderix.youwu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//实现功能  : 房间内部分项 — 常用
public class RoomSubItemCommentFragment extends RoomSubItemBaseFragment
{

	/** 布局组件 **/
	protected TableLayout SubItemTabTable;	
	protected LayoutInflater flater;
	protected ButtonforSenceLightOpen sub_item_comment_light_open;
	protected ButtonforSenceLightClose sub_item_comment_light_close;
	/** 判断是否初始化完成**/
	protected static boolean isInit = false;
	/** 场景集合 **/
	protected List<SuperSence> listofSenceandset;
	/** 上下文对象 **/
	private Context mContext;
	
	/**
	 * Set by showSceneList from the scene whose attribute is 49 and read by the open-light button;
	 * while it is null that button only shows a not-exist toast.
	 */
	SenceAdvance openLightScene=null;
	/**
	 * Set by showSceneList from the scene whose attribute is 50 and read by the close-light
	 * button, with the same null handling as the open-light scene.
	 */
	SenceAdvance CloseLightScene=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Kept for the screen-size lookups that size the long-press dialogs.
		mContext = getActivity();
		flater = inflater;
		View view = inflater.inflate(R.layout.fragment_sub_comment_use_item,
				container, false);
		
		sub_item_comment_light_open = (ButtonforSenceLightOpen) view
				.findViewById(R.id.sub_item_comment_light_open);
		sub_item_comment_light_open.setImageResources(R.drawable.scene_on_light);
		sub_item_comment_light_open.setText(getResources().getString(R.string.open_light));
		sub_item_comment_light_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The light scenes are only known after showSceneList has run, so a tap before
				// that, or in a room without such a scene, ends here.
				if(openLightScene==null){

					Toast m_RoomSceneFragment_toast = Toast.makeText(getActivity(), getResources().getString(R.string.open_light)+getResources().getString(R.string.scence_not_exit),
							Toast.LENGTH_SHORT);
					m_RoomSceneFragment_toast.setGravity(Gravity.CENTER, 0, 0);
					m_RoomSceneFragment_toast.show();
					return;
				}
				excuteScene(openLightScene);
			}
		});
		sub_item_comment_light_close = (ButtonforSenceLightClose) view
				.findViewById(R.id.sub_item_comment_light_close);
		sub_item_comment_light_close.setImageResources(R.drawable.scene_off_light);
		sub_item_comment_light_close.setText(getResources().getString(R.string.close_light));
		sub_item_comment_light_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(CloseLightScene==null){

					Toast m_RoomSceneFragment_toast = Toast.makeText(getActivity(), getResources().getString(R.string.close_light)+getResources().getString(R.string.scence_not_exit),
							Toast.LENGTH_SHORT);
					m_RoomSceneFragment_toast.setGravity(Gravity.CENTER, 0, 0);
					m_RoomSceneFragment_toast.show();
					return;
				}
				excuteScene(CloseLightScene);
			}
		});
		// showSceneList fills this table row by row, and it does nothing while the table is still
		// null.
		SubItemTabTable = (TableLayout) view
				.findViewById(R.id.sub_item_comment_use_table);

		SubItemTabTable.setShrinkAllColumns(false);
		SubItemTabTable.setStretchAllColumns(true);
		// Set only after the table has been found, so showData can rely on the view existing; the
		// field is static, so it is shared by every instance of this class.
		isInit = true;
		return view;
	}

	/**
	 * Only stores the list reference and redraws nothing; the grid changes on the next onResume or
	 * visibility change, or when showSceneList is called directly.
	 */
	public void setcontext(List<SuperSence> listofSenceandset)
	{
		this.listofSenceandset = listofSenceandset;
	}

	public void showSceneList()
	{
		if(SubItemTabTable!=null){
			
			// Rows from the previous pass are cleared, so repeated calls rebuild the grid rather
			// than append to it.
			SubItemTabTable.removeAllViews();
			SubItemTabTable.removeAllViewsInLayout();

			List<SuperSence> listofSenceandsetshow = new ArrayList<SuperSence>();
			// Both light scenes are reset before scanning, so a light scene that has left the list
			// makes its button fall back to the not-exist toast.
			openLightScene = null;
			CloseLightScene = null;
			if (listofSenceandset != null)
			{
				for (SuperSence s : listofSenceandset)
				{
					//场景集
					if (s instanceof SenceSetAdvance)
					{
						if (s.preset)
						{
							listofSenceandsetshow.add(s);
						}

					}
					//单场景
					else if (s instanceof SenceAdvance)
					{
						SenceAdvance temp=((SenceAdvance)s);
						// Scenes with attribute 49 or 50 feed the two fixed buttons, and their
						// preset flag is not checked; if several match, the last one in the list
						// wins.
						if(temp.m_sence.getSceneAttribute()==49
								|| temp.m_sence.getSceneAttribute()==50){
							
							if(temp.m_sence.getSceneAttribute()==49){
								openLightScene=temp;
							}else if(temp.m_sence.getSceneAttribute()==50){

								CloseLightScene=temp;
							}
							// Light scenes never appear in the grid, even when they are preset.
							continue;
						}else{
							if (s.preset)
							{
								listofSenceandsetshow.add(s);
							}
						}
					}
				}
				
				int countInRow=3;
				//场景行数
				int count = listofSenceandsetshow.size() / countInRow;
				count += (listofSenceandsetshow.size() % countInRow > 0) ? 1 : 0;

				if (count > 0)
				{// 如果有常用场景

					for (int i = 0; i < count; i++)
					{
						TableRow line = new TableRow(getActivity());
						line.setGravity(Gravity.CENTER);
						line.removeAllViews();
						// Row i covers list indexes i*3 through i*3+2, so row 1 holds entries 3, 4
						// and 5.
						for (int j = i * countInRow; j < (i + 1) * countInRow; j++)
						{// 行首位置

							if (j < listofSenceandsetshow.size())
							{
								final SuperSence scene = listofSenceandsetshow
										.get(j);
								if (scene instanceof SenceAdvance)
								{// 单场景
									final SenceAdvance sceneadvance = (SenceAdvance) scene;
									ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(getActivity(), null);
									// The icon resource id is offset from scence_00 by twice the
									// scene's icon ID; for example, icon ID 3 gives scence_00 plus
									// 6.
									btn.setImageResources(R.drawable.scence_00 + sceneadvance.m_sence.getSceneAssociateIconID()*2);
									btn.setText(sceneadvance.m_sence.getCtrlOrLnglnkDevName());
									btn.setTextSize(10);
									btn.setOnClickListener(new android.view.View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													excuteScene(sceneadvance);
												}
											});
									
									btn.setOnLongClickListener(new android.view.View.OnLongClickListener()
									{
													
										@Override
										public boolean onLongClick(View arg0) {
											showComfirmDialog(sceneadvance);
											// Returning true consumes the long press, so releasing
											// the touch does not reach the click listener.
											return true;
										}
									});
									
									
									line.addView(btn);
								} else if (scene instanceof SenceSetAdvance)
								{// 场景集
									final SenceSetAdvance sencesetadvance = (SenceSetAdvance) scene;
									ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(
											getActivity(), null);
									btn.setImageResources(R.drawable.scence_00 + sencesetadvance.m_senceset.getSceneAssociateIconID()*2);
									btn.setText(sencesetadvance.m_senceset.getCtrlOrLnglnkDevName());
									btn.setTextSize(10);
									// A scene set is not run from here; its scene ID goes to
									// SenceSetActivity under the extra key SENCE_SET_PASS_DATE.
									btn.setOnClickListener(new android.view.View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													Intent intent = new Intent(
															getActivity(),
															SenceSetActivity.class);
													Log.d("",""+sencesetadvance.m_senceset.getCtrlOrLnglnkDevName());
													intent.putExtra(
															"SENCE_SET_PASS_DATE",
															sencesetadvance.m_senceset.getSceneID());
													startActivity(intent);
												}
											});
									btn.setOnLongClickListener(new android.view.View.OnLongClickListener()
									{
													
											@Override
											public boolean onLongClick(View arg0) {
												showComfirmDialog(sencesetadvance);
												return true;
											}
										});
									line.addView(btn);
								}

							} else
							{
								// Slots past the end of the list get an invisible placeholder so
								// the last row still has three equal stretched columns; with 7
								// entries, slots 7 and 8 are placeholders.
								ButtonforSenceAndDevice btn = new ButtonforSenceAndDevice(
										getActivity(), null);
								btn.setImageResources(R.drawable.scence_00);
								btn.setVisibility(View.INVISIBLE);
								line.addView(btn);
							}
						}

						SubItemTabTable.addView(line, new TableLayout.LayoutParams());
					}
				}
			}
		}
		
	}

	/**
	 * Shared by the grid buttons, the two light buttons and the dialog: it toasts the scene name,
	 * runs the scene, then passes it to the inherited intentDispatcher.
	 */
	protected void excuteScene(final SenceAdvance scene){
		Toast m_RoomSceneFragment_toast = Toast.makeText(getActivity(), getText(R.string.execute)
				+ " "
				+ scene.m_sence.getCtrlOrLnglnkDevName()
				+ " "
				+ getText(R.string.scene),
				Toast.LENGTH_SHORT);
		m_RoomSceneFragment_toast.setGravity(Gravity.CENTER, 0, 0);
		m_RoomSceneFragment_toast.show();
		scene.excuteScene();
		intentDispatcher(scene);
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes only when this fragment is the page the user sees, so pages hidden in a pager
		// do not rebuild on resume.
		if (this.getUserVisibleHint())
		{
			// 显示时调用
			showData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView, which is why showData checks isInit first.
		if (isVisibleToUser)
		{
			// 显示时调用
			showData();
		}
	}

	private void showData()
	{
		if (isInit)
		{
			showSceneList();
		}

	}
	
	/** 显示场景编辑对话框 **/
	public void showComfirmDialog(SenceAdvance _scene)
	{
		final SenceAdvance scene=_scene;
		String[] names;

		// Only scenes with extended type 17 get the third edit entry, and the dialog height below
		// depends on how many entries there are.
		if (scene.m_sence.getSceneExtType()==17)
		{
			names = new String[]
			{ 
				(String) getText(R.string.execute_sence), 
				(String) getText(R.string.confirm_remove_from_preset), 
				(String) getText(R.string.edit_sence)
			};
		} else
		{
			names = new String[]
					{
						(String) getText(R.string.execute_sence),
						(String) getText(R.string.confirm_remove_from_preset)
					};
		}

		// Each entry becomes a map with the single key title, which SimpleAdapter binds to
		// textViewForTitle in the row layout.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			list.add(map);
		}
		ListAdapter mAdapter = new SimpleAdapter(getActivity(), list,R.layout.comfirmbuilder_view_item, new String[]
		{ "title" }, new int[]
		{ R.id.textViewForTitle });
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.comfirmbuilder_view, null);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		String title = scene.m_sence.getLocation() + "-" + scene.m_sence.getCtrlOrLnglnkDevName(); 
		titleView.setText(title);
		ListView listview = (ListView) view.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);

		AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(getActivity());

		final AlertDialog mAlertDialog = comfirmBuilder.create();
		mAlertDialog.show();
		// The custom view is set after show, because AlertDialog installs its own layout when it
		// is first shown and would replace content set earlier.
		mAlertDialog.getWindow().setContentView(view);

		if (list.size() > 2)
		{
			// Width is three quarters of the value from Utils.getScreenWidth; if that returns
			// 1080, the width is 1080/4*3 = 810, and a height of 1920 gives 1920/4*3/3 = 480.
			mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(mContext)/4*3, Utils.getScreenHeight(mContext)/4*3/3);
		} else
		{
			mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(mContext)/4*3, Utils.getScreenHeight(mContext)/4);
		}

		mAlertDialog.getWindow().setGravity(Gravity.CENTER);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// SimpleAdapter reports an item's position as its id, so the cases follow the
				// order of names: 0 run, 1 remove, 2 edit.
				switch ((int) arg3)
				{
				case 0:// 执行
				{
					excuteScene(scene);
				}
				break;
				case 1:
					// remove from preset
				{
					// The flag is cleared before showSceneList so the redraw filters this scene
					// out; the change is also passed to SceneManagerUtil.
					scene.preset = false;
					SceneManagerUtil.deleteSceneFromPreset(getActivity(), scene);
					
					showSceneList();
					
					Toast addScene_toast = Toast
							.makeText(
									getActivity(),
									getText(R.string.del_sence_ok),
									Toast.LENGTH_LONG);
					addScene_toast.setGravity(Gravity.CENTER, 0, 0);
					addScene_toast.show();
				}
				break;
				case 2:
					// edit sence
				{
					//--执行场景
					excuteScene(scene);
					
					// The edit screen receives the scene's ID, number and name, after the scene
					// has been run above.
					Intent intent = new Intent(getActivity(),EditSenceActivity.class);
					intent.putExtra("QUERY_SINGLE_SCENE_ID",scene.m_sence.getSceneID());
					intent.putExtra("QUERY_SINGLE_SCENE_NUMBER",scene.m_sence.getNumber());
					intent.putExtra("QUERY_SINGLE_SCENE_NAME",scene.m_sence.getCtrlOrLnglnkDevName());
					startActivity(intent);
				}
				break;
				default:
					
					break;
				}
				// The dialog closes after every choice, including ids that match no case.
				mAlertDialog.dismiss();
			}
		});
	}
	
	/** 显示场景集编辑对话框 **/
	public void showComfirmDialog(SenceSetAdvance sencesetadvance)
	{
		final SenceSetAdvance ssetadvance=sencesetadvance;
		String[] names;
		names = new String[]
		{ 
			(String) getText(R.string.open_senceset), 
			(String) getText(R.string.confirm_remove_from_preset), 
		};
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			list.add(map);
		}
		ListAdapter mAdapter = new SimpleAdapter(getActivity(), list,R.layout.comfirmbuilder_view_item, new String[]
		{ "title" }, new int[]
		{ R.id.textViewForTitle });
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.comfirmbuilder_view, null);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		// Location and name are joined with no separator here, unlike the single-scene dialog.
		String title = ssetadvance.m_senceset.getLocation() + ssetadvance.m_senceset.getCtrlOrLnglnkDevName(); 
		titleView.setText(title);
		ListView listview = (ListView) view.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);

		AlertDialog.Builder comfirmBuilder = new AlertDialog.Builder(getActivity());

		final AlertDialog mAlertDialog = comfirmBuilder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);

		// The scene-set dialog always has two entries, so it always uses the shorter
		// quarter-screen height.
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(mContext)/4*3, Utils.getScreenHeight(mContext)/4);
		
		mAlertDialog.getWindow().setGravity(Gravity.CENTER);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// As in the single-scene dialog, the id is the position: 0 opens the set and 1
				// removes it.
				switch ((int) arg3)
				{
				case 0:// 执行
				{
					Intent intent = new Intent(
							getActivity(),
							SenceSetActivity.class);
					Log.d("",""+ssetadvance.m_senceset.getCtrlOrLnglnkDevName());
					intent.putExtra(
							"SENCE_SET_PASS_DATE",
							ssetadvance.m_senceset.getSceneID());
					startActivity(intent);
				}
				break;
				case 1:// 从常用场景面板中移除
				{
					// Clearing the flag first is what makes the following showSceneList drop this
					// set from the grid.
					ssetadvance.preset = false;
					SceneManagerUtil.deleteSceneFromPreset(getActivity(), ssetadvance);
					
					showSceneList();
					
					Toast addScene_toast = Toast
							.makeText(
									getActivity(),
									getText(R.string.del_sence_ok),
									Toast.LENGTH_LONG);
					addScene_toast.setGravity(Gravity.CENTER, 0, 0);
					addScene_toast.show();
				}
				break;
				
				default:
					break;
				}
				mAlertDialog.dismiss();
			}
		});
	}
}
