/*
 * Adapts a list of Program to a list view: each row is a plain TextView showing the program's
 * title, created once and then reused through convertView. The list given to the constructor is
 * kept, not copied, so changes to it show after notifyDataSetChanged.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordavia.gpzmovieengine.model.Program;

import java.util.List;

/**
 * Group list of the movie screen (actors, directors or years): one row per entry, showing its
 * title. Row index = list index.
 */
public class MovieAdapter3 extends BaseAdapter {
	private final Context mContext;
	private final List<Program> list;

	public MovieAdapter3(Context context, List<Program> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The only rows are the TextViews made below, so a recycled view can be cast directly.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			// 12 dp converted to pixels for this screen, e.g. 24 px at density 2.0.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			row.setPadding(pad, pad, pad, pad);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Set on every call, because a recycled row still shows another position's title.
		row.setText(list.get(position).getTitle());
		return row;
	}
}
