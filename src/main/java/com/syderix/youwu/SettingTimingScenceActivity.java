/*
 * Shows the stored timed scenes as a list. Each time the screen resumes, it rebuilds the rows from
 * TimerSceneInfoDao. Weekly timers that share the same hour, minute and scene are merged into one
 * entry whose weektime bit mask collects their weekdays. The merged list, TimerSceneInfo_listnew,
 * backs both the rows and the click handling: tapping a row sends that entry to
 * SettingTimmingSubEditActivity, and the add button sends the whole list. The DAO is opened in
 * onCreate and closed in onDestroy.
 */
package com.syderix.youwu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordavia.home.db.dao.TimerSceneInfoDao;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.ImgAddCollectButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时场景页面
 */
public class SettingTimingScenceActivity extends ListActivity implements
		OnClickListener {
	TimerSceneInfoDao m_TimerSceneInfoDao;
	List<TimerSceneInfo> TimerSceneInfo_list;
	/**
	 * This is rebuilt by every getData() call. Row positions match its indexes one to one, and
	 * onListItemClick depends on that.
	 */
	List<TimerSceneInfo> TimerSceneInfo_listnew;
	ImgAddCollectButton add_timmingscence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_timing_scence);
		m_TimerSceneInfoDao = new TimerSceneInfoDao(this);
		add_timmingscence = (ImgAddCollectButton) findViewById(R.id.add_timmingscence);
		add_timmingscence.setText(getString(R.string.add_timming_scence));
		add_timmingscence.setImageResources(R.drawable.add_favorites);
		add_timmingscence.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingTimingScenceActivity.this,
						SettingTimmingSubEditActivity.class);
				 // The whole merged list is passed to the edit screen. The cast works only because
				 // getData() always assigns an ArrayList, and it is null if onResume has not run
				 // yet.
				 intent.putExtra("PASS_DATE_TO_TIMING_EDIT_ACTIVITY2",(Serializable) TimerSceneInfo_listnew);
				startActivity(intent);

			}
		});
		// 标题栏初始化
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.setting));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(
				R.string.timming_scence));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here rather than in onCreate means changes made on the edit screen show up
		// when the user returns.
		initSettingsMenus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			SettingTimingScenceActivity.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化菜单
	 */
	private void initSettingsMenus() {
		// The "time" text is bound to a view whose id suggests an image. SimpleAdapter accepts a
		// String there only if that view is a TextView or an ImageView.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.system_setting_timming_row, new String[] { "title","time" },
				new int[] { R.id.textViewForTitle, R.id.imageViewForRightIcon });
		setListAdapter(simpleAdapter);
	}

	/**
	 * Gets the data for the list.
	 * 
	 * The keys in the map: title time
	 * 
	 * @return List<Map<String, Object>> The data for the list
	 */
	private List<Map<String, Object>> getData() {
		Integer infoweek;
		// Each record's weektime field is changed in place below, so the objects returned here are
		// the ones that end up being shown.
		TimerSceneInfo_list = m_TimerSceneInfoDao.findAllwithScenceInfor();
		//合并周定时情景
		TimerSceneInfo_listnew=new ArrayList<TimerSceneInfo>();
		for(TimerSceneInfo  temp_Timer:TimerSceneInfo_list){	
			if (temp_Timer.getTimerSceneType()==Constants.TIMER_TYPE_WEEK)
				{
				// For weekly timers, the first two characters hold a weekday index from 0 to 6,
				// which becomes bit 1<<index. Any other value leaves weektime as it was.
				infoweek=Integer.parseInt((temp_Timer.getExcuteTime().substring(0,2)));
				switch (infoweek){
				case 0:
					temp_Timer.weektime=1;
					break;
				case 1:
					temp_Timer.weektime=2;
					break;
				case 2:
					temp_Timer.weektime=4;
					break;
				case 3:
					temp_Timer.weektime=8;
					break;
				case 4:
					temp_Timer.weektime=16;
					break;
				case 5:
					temp_Timer.weektime=32;
					break;
				case 6:
					temp_Timer.weektime=64;
					break;
				default:
					break;
				}
				
				boolean isfindthesame=false;
					if (TimerSceneInfo_listnew.size()>0  )
					{
						for(TimerSceneInfo temp_Timernew:TimerSceneInfo_listnew ){
							// Two records match when their HHmm characters (positions 2 to 6) and
							// scene id are equal. The first record keeps its place and ORs in the
							// other's bit. For example, 010830 and 030830 for the same scene give
							// 2|8 = 10.
							if (temp_Timernew.getTimerSceneType()==Constants.TIMER_TYPE_WEEK &&
								temp_Timernew.getExcuteTime().substring(2,4).equals(temp_Timer.getExcuteTime().substring(2,4)) &&
								temp_Timernew.getExcuteTime().substring(4,6).equals(temp_Timer.getExcuteTime().substring(4,6)) &&
								temp_Timernew.getSenceID().equals(temp_Timer.getSenceID())){
								temp_Timernew.weektime=temp_Timer.weektime | temp_Timernew.weektime;
								isfindthesame=true;
								break;
							}
						}
					}
					// Records without a match, and every record that is not weekly, are kept in
					// their original order.
					if(!isfindthesame){
						TimerSceneInfo_listnew.add(temp_Timer);
					}
					
				}else{
					TimerSceneInfo_listnew.add(temp_Timer);
				}
		}
		
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String datahour;
		String datamin;
		String datayear;
		String datasmounth;
		String datasday;
		
		for (TimerSceneInfo temp_Timer : TimerSceneInfo_listnew) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", temp_Timer.ScenceName);
			String time=temp_Timer.getExcuteTime();
			//当天定时情景
			if (temp_Timer.getTimerSceneType()==1) {
				String str = "";
				for (int i = 0; i < 7; i++) {
				  // 星期名称字符串资源按顺序排列，从起始ID依次取
				  str = str + getResources().getString(R.string.day0 + i) + " ";
				}
				datahour=time.substring(0,2);
				datamin=time.substring(2,4);
				String reslut = String.format("%S:%S\n%S", datahour,datamin, str);
				map.put("time", reslut);
			}
			//周定时情景
			else if(temp_Timer.getTimerSceneType()==Constants.TIMER_TYPE_WEEK)
			{
				// Weekly times skip the two weekday characters, so hour and minute come from
				// positions 2 to 6.
				datahour=time.substring(2,4);
				datamin=time.substring(4,6);
				String str = "";
				for (int i = 0; i < 7; i++) {
						int weeknumbewr=0x0001;
						weeknumbewr=weeknumbewr << i;
					  // Bit i selects the string resource day0 + i. For example, weektime 10 sets
					  // bits 1 and 3, which gives day0+1 and day0+3.
					  if ((temp_Timer.weektime & weeknumbewr) == weeknumbewr) {
						  str = str + getResources().getString(R.string.day0 + i) + " ";
					  }	
					}
				String reslut = String.format("%S:%S\n%S 执行", datahour,datamin, str);
				map.put("time", reslut);
			}
			//一次性定时情景
			else if(temp_Timer.getTimerSceneType()==Constants.TIMER_TYPE_TIME)
			{	
				// One-time timers are stored as yyyyMMddHHmm, so 202401051230 prints year 2024,
				// month 01, day 05 at 12:30.
				datahour=time.substring(8,10);
				datamin=time.substring(10,12);
				datayear=time.substring(0,4);
				datasmounth=time.substring(4,6);
				datasday=time.substring(6,8);
				String reslut = String.format("%S年%S月%S日  %S:%S\n执行 一次", datayear,datasmounth,datasday,datahour,datamin);
				map.put("time", reslut);
			}
			// Records of any other type still get a row, titled but without a "time" value.
			list.add(map);
		}
		return list;
	}

	/**
	 * 列表监听
	 * 
	 * @param position
	 *            列表项条
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(position>-1){
			Intent intent = new Intent(SettingTimingScenceActivity.this,SettingTimmingSubEditActivity.class);
			intent.putExtra("PASS_DATE_TO_TIMING_EDIT_ACTIVITY1",TimerSceneInfo_listnew.get(position));
			startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		// The DAO is closed before super.onDestroy(), and no list data is loaded after this point.
		m_TimerSceneInfoDao.closeDB();
		super.onDestroy();
	}
	

}
