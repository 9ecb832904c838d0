/*
 * Shows a set of alarms as list rows, each with days, time, title, room and an on/off switch. The
 * constructor copies the map's values into alarmList, which backs getCount, getItem and getView.
 * Tapping a row's switch flips that Alarm's flag in place, restyles the row through
 * changeViewState and then reports the alarm to the optional OnSwitchListener, so the listener
 * sees the already-toggled value.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderix.youwu.R;
import com.syderix.youwu.common.OnSwitchListener;
import com.syderix.youwu.model.Alarm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlarmAdapter extends BaseAdapter {
	Context context ;
	LayoutInflater inflater ;
	Map<String, Alarm> alarmMap ;
	List<Alarm> alarmList = new ArrayList<Alarm>() ; //用于存放当前list的适配使用
	OnSwitchListener onSwitchListener ;
	public AlarmAdapter( Map<String, Alarm> alarmMap,Context context,OnSwitchListener onSwitchListener){
		this.onSwitchListener = onSwitchListener ;
		this.context = context ;
		inflater = LayoutInflater.from(context) ;
		this.alarmMap = alarmMap ;
		// Row order is the map's key iteration order. In this class only the constructor fills
		// alarmList, so alarms put into the map later appear only in a new adapter.
		Set<String> ks = alarmMap.keySet() ;
		for(String k : ks) {
			alarmList.add(alarmMap.get(k)) ;
		}
	}
	@Override
	public int getCount() {
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View contentView, ViewGroup arg2) {
		ViewHolder holder ;
		if(contentView==null){
			contentView = inflater.inflate(R.layout.alarm_listitem, null) ;
			holder = new ViewHolder() ;
			holder.imgBtnSwitch =  (ImageButton)contentView.findViewById(R.id.imgBtnSwitch) ;
			holder.txtViewAlarmDays = (TextView)contentView.findViewById(R.id.txtViewAlarmDays) ;
			holder.txtViewAlarmTime = (TextView)contentView.findViewById(R.id.txtViewAlarmTime) ;
			holder.txtViewAlarmTitle = (TextView)contentView.findViewById(R.id.txtViewAlarmTitle) ;
			holder.txtViewAlarmRoom = (TextView)contentView.findViewById(R.id.txtViewAlarmRoom) ;
			holder.relMain = (RelativeLayout)contentView.findViewById(R.id.relMain) ;
			contentView.setTag(holder) ;
		}else{
			holder = (ViewHolder)contentView.getTag() ;
		}
		final Alarm alarm = alarmList.get(pos) ;
        holder.txtViewAlarmDays.setText(alarm.getDaysString()); 
        holder.txtViewAlarmTime.setText(alarm.time);
        holder.txtViewAlarmTitle.setText(alarm.info);
        holder.txtViewAlarmRoom.setText(alarm.roomName);
        // Styling is applied again on every bind because a recycled row may still carry the
        // colours of the alarm it showed before.
        changeViewState(holder, alarm.flag);
        
        // A final copy of the holder lets the click handler restyle this row. The handler is
        // replaced on each bind, so a recycled switch always toggles the alarm it currently shows.
        final ViewHolder boundHolder = holder ;
        holder.imgBtnSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The flag is flipped on the Alarm object itself, which is the same instance held
				// in alarmMap, before the listener runs.
				alarm.flag = !alarm.flag ;
                changeViewState(boundHolder, alarm.flag);
                if(onSwitchListener!=null){
                	onSwitchListener.onSwitch(alarm) ;
                }
			}
		});
        return contentView;
	}
	/**
	 * On gives the switch-on image, black days and time, and a littlegrey background. Off gives
	 * the switch-off image, littlemoregrey days and time, and a white background. Title and room
	 * colours are left as the layout sets them.
	 */
	private void changeViewState(ViewHolder holder,boolean flag){
		if(flag){
			holder.imgBtnSwitch.setImageResource(R.drawable.system_switch_on);
			holder.txtViewAlarmDays.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtViewAlarmTime.setTextColor(context.getResources().getColor(R.color.black));
            holder.relMain.setBackgroundColor(context.getResources().getColor(R.color.littlegrey)) ;
        }else{
        	holder.imgBtnSwitch.setImageResource(R.drawable.system_switch_off);
            holder.txtViewAlarmDays.setTextColor(context.getResources().getColor(R.color.littlemoregrey));
            holder.txtViewAlarmTime.setTextColor(context.getResources().getColor(R.color.littlemoregrey));
            holder.relMain.setBackgroundColor(context.getResources().getColor(R.color.white)) ;
        }
	}
	
    final class ViewHolder {
        ImageButton imgBtnSwitch;
        TextView txtViewAlarmDays ;
        TextView txtViewAlarmTime ;
        TextView txtViewAlarmTitle ;
        TextView txtViewAlarmRoom ;
        RelativeLayout relMain ;
    }

}
