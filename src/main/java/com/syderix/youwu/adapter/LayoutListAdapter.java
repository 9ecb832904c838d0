/*
 * Lists rooms in a menu, each row with the room's icon, its name and a next arrow, and highlights
 * at most one row as selected. setSelectItem stores the chosen position, and getView compares each
 * row against it to choose the highlighted or the normal arrow, background and icon.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderix.youwu.R;
import com.syderix.youwu.model.RoomItemInfor;

import java.util.List;

public class LayoutListAdapter extends BaseAdapter {

	Context context;
	List<RoomItemInfor> RoomItemInforList;
	LayoutInflater flater;

	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public LayoutListAdapter(Context context, List<RoomItemInfor> RoomItemInforList) {
		this.context = context;
		this.RoomItemInforList = RoomItemInforList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return this.RoomItemInforList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.RoomItemInforList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		RoomItemInfor tempRoomItemInfor = (RoomItemInfor)getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_list_item, null);

			viewHolder.imgRoomIcon = (ImageView) convertView.findViewById(R.id.layout_menu_item_room_ioc);
			viewHolder.imgnextIcon = (ImageView) convertView.findViewById(R.id.layout_menu_item_room_next_ico);
			viewHolder.txtRoomName = (TextView) convertView.findViewById(R.id.layout_menu_item_room_name);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.imgRoomIcon.setBackground(context.getResources().getDrawable(tempRoomItemInfor.photo));
		viewHolder.txtRoomName.setText(tempRoomItemInfor.name);

		// Both branches set the arrow, the background and the icon, so a recycled row never keeps
		// the highlight from the position it showed before. setSelectItem does not redraw
		// anything; the new selection shows on the next getView, for example after
		// notifyDataSetChanged.
		if (position == selectItem) {
			viewHolder.imgnextIcon.setBackground(context.getResources().getDrawable(R.drawable.layout_menu_next_pre));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.layout_menu_item_line));
			// The highlighted icon is the drawable whose resource id is one above photo, so photo
			// must name a resource that has such a neighbour.
			viewHolder.imgRoomIcon.setBackground(context.getResources().getDrawable(tempRoomItemInfor.photo+1));
		} else {
			viewHolder.imgnextIcon.setBackground(context.getResources().getDrawable(R.drawable.layout_menu_next));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.layout_menu_bottom_color));
			viewHolder.imgRoomIcon.setBackground(context.getResources().getDrawable(tempRoomItemInfor.photo));
		}

		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	final class ViewHolder {
		ImageView imgRoomIcon;
		TextView txtRoomName;
		ImageView imgnextIcon;
	}
}
