/*
 * Static constants for media handling: device type codes 120 to 122, mode and program name strings
 * with their string ids, a favourites id, and play-mode codes. The class holds no state or logic.
 */
package com.tordavia.home.homeengine;

public class MediaContent {
	public static final String MediaDeviceAddr = "00000000";
	public static final int MovieOrPictureDevice = 120;// 全屏机器
	public static final int MusicDevice = 121;// 音乐机器
	public static final int HDMovieDevice = 122;// 影院机器
	public static final String MusicMode = "MusicMode";// 音乐模式
	public static final String MovieMode = "MovieMode";// 电影模式
	public static final String HDMovieMode = "HDMovieMode";// 影院模式

	public static final String MusicProgram = "MusicProgram";// 音乐节目
	public static final String MusicProgramID = "99999";// 音乐节目id
	public static final String MusicFavoId = "96000";// 音乐收藏夹id
	public static final String MovieProgram = "MovieProgram";// 电影节目
	public static final String MovieProgramID = "199999";// 电影节目id
	public static final String PictureProgram = "PictureProgram";// 图片节目
	public static final String PictureProgramID = "299999";// 图片节目id
	public static final String HDMovieProgram = "HDMovieProgram";// 影院节目
	public static final String HDMovieProgramID = "499999";// 影院节目id

	/**
	 * Play-mode codes run from 0 to 4 with no gaps: list, list loop, single, single loop and
	 * random.
	 */
	public static final int PUSHMODE_LIST_SELECTOR = 0;// 列表选播
	public static final int PUSHMODE_LIST_LOOP_SELECTOR = 1;// 列表循环
	public static final int PUSHMODE_SINGLE_SELECTOR = 2;// 单曲点播
	public static final int PUSHMODE_SINGLE_LIST_SELECTOR = 3;// 单曲循环
	public static final int PUSHMODE_RANDOM_SELECTOR = 4;// 随机播放

}
