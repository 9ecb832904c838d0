/*
 * Item-action callbacks: adding from a map of ArticleGroup keyed by String, editing and deleting
 * an ArticleProgram, expanding a position, and set-collect or set-alarm actions on a MusicProgram.
 * onDelCollectClick is overloaded, and one variant also takes a MusicProgram.
 */
package com.syderix.youwu.common;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.syderix.youwu.model.ArticleGroup;

import java.util.List;
import java.util.Map;

public interface OnMusicItemClickListener
{
	void onAddCollect(Map<String, ArticleGroup> selectGroup);

	void onEditCollectClick(List<ArticleGroup> collectGroup,
			ArticleProgram collect);

	void onDelCollectClick(ArticleProgram collect);

	void onExpandIconClick(int position);
	
	void onSetCollectClick(MusicProgram program);
	
	void onSetAlarmClick(MusicProgram program);

	void onDelCollectClick(ArticleProgram group, MusicProgram program);
}
