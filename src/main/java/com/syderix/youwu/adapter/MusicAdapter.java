/*
 * Binds an expandable list in which each group row is one MusicProgram from the ArticlePair's
 * programs list and each group has exactly one child row holding collect and alarm buttons. Group
 * rows show the program title and an expand button whose tap is forwarded to the listener with the
 * group position. Child buttons forward collect, uncollect and alarm actions for that group's
 * program. Binding and click handling read the static MusicActivity fields curCategory and
 * showimgBtnShowTools each time. A null pair gives zero groups.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.media.model.MusicProgram;
import com.syderix.youwu.MusicActivity;
import com.syderix.youwu.MusicCategory;
import com.syderix.youwu.R;
import com.syderix.youwu.common.OnMusicItemClickListener;
import com.syderix.youwu.model.ArticlePair;

public class MusicAdapter extends BaseExpandableListAdapter {

	String TAG = getClass().getName();
	Context context;
	ArticlePair pair;
	OnMusicItemClickListener msl;

	LayoutInflater mInflater;

	/**
	 * pair may be null, in which case the adapter reports no groups; the inflater is created once
	 * here and reused for every row.
	 */
	public MusicAdapter(Context context, ArticlePair pair,
			OnMusicItemClickListener msl) {
		this.context = context;
		this.pair = pair;
		mInflater = LayoutInflater.from(context);
		this.msl = msl;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * childPosition is ignored because each group has a single tools child, so the program is
	 * looked up by groupPosition alone.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (pair == null)
			return null;
		final ViewHolder holder;
		// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a row
		// is first inflated; child rows fill only the collect and alarm fields of the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.music_item_tools, parent,
					false);
			holder = new ViewHolder();
			holder.imgBtnSetCollect = (ImageButton) convertView
					.findViewById(R.id.imgBtnSetCollect);
			holder.imgBtnSetAlarm = (ImageButton) convertView
					.findViewById(R.id.imgBtnSetAlarm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MusicProgram mp = (MusicProgram) pair.programs.get(groupPosition);
		// In the COLLECT category the collect button shows the cancel-favorite icon.
		if(MusicActivity.curCategory == MusicCategory.COLLECT){
			holder.imgBtnSetCollect.setImageResource(R.drawable.cancel_favorite);
		}
		holder.imgBtnSetCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The category is read again at tap time, so the action follows the category
				// current when the button is pressed; removal from the collection also passes
				// pair.pair[0].
				if(MusicActivity.curCategory == MusicCategory.COLLECT){
					msl.onDelCollectClick(pair.pair[0],mp);
				}else{
					msl.onSetCollectClick(mp);
				}
			}
		});
		holder.imgBtnSetAlarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The program is removed from the shared list and the list is refreshed before the
				// listener is told; for example, with three programs, tapping alarm under group 1
				// leaves two groups, and the listener still receives the removed program.
				pair.programs.remove(mp);
				notifyDataSetChanged();
				msl.onSetAlarmClick(mp);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the tools row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the program at that position, or null when pair is null.
		return pair==null?null:(MusicProgram) pair.programs.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return pair==null?0:pair.programs.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All ids are 0, matching hasStableIds returning false.
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (pair == null)
			return null;
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.music_item, parent, false);
			holder = new ViewHolder();
			holder.txtViewMuiscTitle = (TextView) convertView
					.findViewById(R.id.txtViewMuiscTitle);
			holder.imgBtnShowTools = (ImageButton) convertView
					.findViewById(R.id.imgBtnShowTools);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MusicProgram mp = (MusicProgram) pair.programs.get(groupPosition);
		holder.txtViewMuiscTitle.setText(mp.getTitle());
		holder.txtViewMuiscTitle.setTextColor(context.getResources().getColor(
				R.color.black));
		// The listener is set again on every bind so the captured groupPosition matches the row
		// currently shown, even for a recycled view.
		holder.imgBtnShowTools.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msl.onExpandIconClick(groupPosition);
			}
		});
		// INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift
		// when the flag changes.
		if (MusicActivity.showimgBtnShowTools) {
			holder.imgBtnShowTools.setVisibility(View.VISIBLE);
		} else {
			holder.imgBtnShowTools.setVisibility(View.INVISIBLE);
		}
		// The arrow icon follows the expanded state passed in by the list: up when expanded, down
		// when collapsed.
		if (isExpanded) {
			holder.imgBtnShowTools
					.setImageResource(R.drawable.music_up_selector);
		} else {
			holder.imgBtnShowTools
					.setImageResource(R.drawable.music_down_selector);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	final class ViewHolder {
		TextView txtViewMuiscTitle;
		ImageButton imgBtnShowTools;
		ImageButton imgBtnSetCollect;
		ImageButton imgBtnSetAlarm;
		RelativeLayout relLayoutTools;
	}
}
