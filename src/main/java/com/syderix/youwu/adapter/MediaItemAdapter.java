/*
 * Drives an expandable list of article groups, with one group row per ArticleGroup, sorted by the
 * groups' natural order. Expansion depends on the static MusicActivity.curCategory: only the
 * collect category gives each group one child. That child is a tool bar whose delete and edit
 * buttons pass the group's first program to OnMusicItemClickListener. In that category the group
 * row also carries an arrow button that reports its group position on click, and the button's
 * visibility follows MusicActivity.showimgBtnShowTools.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavia.media.model.ArticleProgram;
import com.syderix.youwu.MusicActivity;
import com.syderix.youwu.MusicCategory;
import com.syderix.youwu.R;
import com.syderix.youwu.common.OnMusicItemClickListener;
import com.syderix.youwu.model.ArticleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaItemAdapter extends BaseExpandableListAdapter {
	
	Context context ;
	Map<String,ArticleGroup> agMap ;
	LayoutInflater mInflater;
	List<ArticleGroup> agList;
	OnMusicItemClickListener onMusicItemClickListener ;
	String TAG = getClass().getName() ;
	
	/**
	 * Builds agList from the map's values and sorts it, so group positions follow ArticleGroup's
	 * compareTo rather than map order. With this constructor no listener is set, so the tool bar
	 * buttons do nothing.
	 */
	public MediaItemAdapter(Context context,Map<String,ArticleGroup> agMap){
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		this.agMap = agMap ;
		agList = new ArrayList<ArticleGroup>() ;
		Set<String> keys = agMap.keySet() ;
		for(String k : keys){
			agList.add(agMap.get(k)) ;
		}
		Collections.sort(agList);
	}
	
	public MediaItemAdapter(Context context,Map<String,ArticleGroup> agMap,OnMusicItemClickListener onMusicItemClickListener) {
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		this.agMap = agMap ;
		agList = new ArrayList<ArticleGroup>() ;
		Set<String> keys = agMap.keySet() ;
		for(String k : keys){
			agList.add(agMap.get(k)) ;
		}
		Collections.sort(agList);
		this.onMusicItemClickListener = onMusicItemClickListener ;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
		ViewHolder holder;
        if (contentView == null) {
            // The tool bar layout reuses the collect and alarm button ids, so their images are
            // replaced here to show delete and edit instead.
            contentView = mInflater.inflate(R.layout.music_item_tools, parent, false);
            holder = new ViewHolder();
            holder.imgBtnDelete = (ImageButton) contentView.findViewById(R.id.imgBtnSetCollect);
            holder.imgBtnDelete.setImageResource(R.drawable.music_delete_selector);
            holder.imgBtnEdit = (ImageButton)contentView.findViewById(R.id.imgBtnSetAlarm);
            holder.imgBtnEdit.setImageResource(R.drawable.music_edit_selector);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Each group needs at least one program, since get(0) throws on an empty list. Only the
        // first program is handed to the callbacks.
        final ArticleProgram ap = agList.get(groupPosition).programs.get(0) ;
        holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onMusicItemClickListener!=null){
					onMusicItemClickListener.onDelCollectClick( ap);
				}
			}
		});
        holder.imgBtnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onMusicItemClickListener!=null){
					// Edit also receives the whole sorted group list, not just this program.
					onMusicItemClickListener.onEditCollectClick( agList,ap);
				}
			}
		});
        return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		//只有在收藏页面中才会展开子项目。此时只有一个子项目：工具条
		return (MusicActivity.curCategory==MusicCategory.COLLECT ? 1 : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return agList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return agList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup parent) {
		// gp is a final copy of the position so the click handler can report it.
		final int gp = groupPosition ;
		ViewHolder holder ;
		if(contentView==null){
			holder = new ViewHolder() ;
			//在"收藏"页面中，显示的group item是 收藏页面list item，类型文件夹，组item实例包括下拉按钮
			if(MusicActivity.curCategory==MusicCategory.COLLECT){
				contentView = mInflater.inflate(R.layout.movie_collect_list_item, null) ;
				// imgBtnToolShow is filled only when the collect layout is inflated. The null
				// check below therefore tells which layout a recycled row was built with, not
				// which category is current.
				holder.imgBtnToolShow = (ImageButton) contentView.findViewById(R.id.imgBtnToolShow);
			}else{
				contentView = mInflater.inflate(R.layout.movie_list_item, null) ;
			}
			holder.imgViewIcon = (ImageView)contentView.findViewById(R.id.imgViewIcon) ;
			holder.btnCount = (Button)contentView.findViewById(R.id.btnCount) ;
			holder.txtViewText = (TextView)contentView.findViewById(R.id.txtViewText) ;
			contentView.setTag(holder) ;
		}else{
			holder = (ViewHolder)contentView.getTag() ;
		}
		
		holder.txtViewText.setTextColor(context.getResources().getColor(R.color.black));
		ArticleGroup ag = agList.get(groupPosition) ;
		holder.btnCount.setText( String.valueOf(ag.totalCount)) ;
		holder.txtViewText.setText(ag.title);
		if(holder.imgBtnToolShow != null){
			
			if(MusicActivity.showimgBtnShowTools){
				holder.imgBtnToolShow.setVisibility(View.VISIBLE);
			}else {
				holder.imgBtnToolShow.setVisibility(View.INVISIBLE);
			}
			
			// The arrow points up while the group is expanded and down while it is collapsed, and
			// it is recomputed from isExpanded on every bind.
			if(isExpanded){
				holder.imgBtnToolShow.setImageResource(R.drawable.music_up_selector);
			}else{
				holder.imgBtnToolShow.setImageResource(R.drawable.music_down_selector);
			}
			holder.imgBtnToolShow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onMusicItemClickListener.onExpandIconClick(gp);
				}
			});
		}
		return contentView;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	final class ViewHolder{
		public ImageView imgViewIcon;
        public Button btnCount;
        public TextView txtViewText;
        public ImageButton imgBtnDelete;
        public ImageButton imgBtnEdit;
        public ImageButton imgBtnToolShow;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
