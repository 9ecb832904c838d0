/*
 * Shared constants for the media client: base numbers for program ids, article type ranges used as
 * filters, favorite list identifiers, the discovery port, the UDP header size, the message id key
 * and response state words.
 */
package com.tordavia.media;

public class Constants {

	/**
	 * 样式id起始数字
	 */
	public static final int PROGRAM_ID_MEDIA = 500000;
	public static final int PROGRAM_ID_PICTURE = 300000000;
	public static final int PROGRAM_ID_MOVIE = 800000000;
	public static final int PROGRAM_ID_MUSIC = 500000;

	/**
	 *   过滤器
	 *   类型范围
	 */
	public static final int ARTICLE_TYPE_MUSIC_START = 0;
	/**
	 * The type ranges are inclusive and contiguous: music 0–99999, movie 100000–199999, picture
	 * 200000–299999, so a type of 150000 falls in movie.
	 */
	public static final int ARTICLE_TYPE_MUSIC_END = 99999;
	public static final int ARTICLE_TYPE_MOVIE_START = 100000;
	public static final int ARTICLE_TYPE_MOVIE_END = 199999;
	public static final int ARTICLE_TYPE_PICTURE_START = 200000;
	public static final int ARTICLE_TYPE_PICTURE_END = 299999;
	/**
	 * The HD movie range spans 200000 values, twice as wide as each of the other ranges.
	 */
	public static final int ARTICLE_TYPE_HDMOVIE_START  = 300000;
	public static final int ARTICLE_TYPE_HDMOVIE_END  = 499999;

	/**
	 *   收藏
	 */
	public static final String MUSIC_FAVORITE_ID = "96000";
	public static final String MUSIC_FAVORITE_TITLE = "-收藏";

	/**
	 *   服务器查找器 尝试端口
	 */
	public static final int UDP_MEDIA_SERVER_FINDER_PORT = 1900;
	
	
	/**
	 *   UDP 数据头长度
	 */
	public static final int HEADSIZE = 24;
	
	
	/**
	 *  key string
	 */
	public static final String MESSAGE_ID_KEY = "MessageBoundID";
	
	
	/**
	 *   return state constants
	 */
	public static final Object RESPONSE_MESSAGE_STATE_OK = "ok";
	/**
	 * These are typed Object but hold String literals, so equals against a received String
	 * compares the text.
	 */
	public static final Object RESPONSE_MESSAGE_STATE_ERROR = "error";
	public static final Object RESPONSE_MESSAGE_STATE_ILLEGAL = "illegal";
	public static final Object RESPONSE_MESSAGE_STATE_BUSY = "busy";
	public static final Object RESPONSE_MESSAGE_STATE_MISS = "miss";

}
