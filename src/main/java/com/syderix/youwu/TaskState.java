package com.syderix.youwu;

// 枚举,任务的状态
public enum TaskState {
	/**
	 * Declaration order sets ordinal(). Append new states at the end.
	 */
	SHOW_FAV, // 显示收藏
	LIST_FAV, // 列出收藏
	DEL_MUSIC_FROM_COLLECT, // 从收藏里删除歌曲任务
	RENAME_COLLECT, // 重命名收藏
	SET_ALARM // 设置闹钟
};
