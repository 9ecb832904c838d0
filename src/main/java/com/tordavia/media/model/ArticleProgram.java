/*
 * A Program that also carries child programs, an item count and a media category worked out lazily
 * from its numeric pid.
 */
package com.tordavia.media.model;

import com.tordavia.media.Constants;

import java.util.List;

public class ArticleProgram extends Program {
	int count;
	List<Program> subProgram;
	ArticleType type = ArticleType.Unknow;
	
	public ArticleProgram() {
	
	}
	
	public ArticleProgram(String pid, String prgType) {
		this.pid = pid;
		this.prgType = prgType;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Program> getSubProgram() {
		return subProgram;
	}
	public void setSubProgram(List<Program> subProgram) {
		this.subProgram = subProgram;
	}
	
	/**
	 * The category comes from the configured pid range that holds the id, checked in the order HD
	 * movie, movie, music, picture, and is then cached; if no range matches it stays Unknow and is
	 * worked out again on the next call. The pid must parse as an integer.
	 */
	public ArticleType getArticleType() {
		if(type == ArticleType.Unknow) {
			int id = Integer.parseInt(pid);
			if(id >= Constants.ARTICLE_TYPE_HDMOVIE_START && id<= Constants.ARTICLE_TYPE_HDMOVIE_END) {
				type = ArticleType.HDVideo;
			} else if(id >= Constants.ARTICLE_TYPE_MOVIE_START && id<= Constants.ARTICLE_TYPE_MOVIE_END) {
				type = ArticleType.Video;
			} else if(id >= Constants.ARTICLE_TYPE_MUSIC_START && id<= Constants.ARTICLE_TYPE_MUSIC_END) {
				type = ArticleType.Music;
			} else if(id >= Constants.ARTICLE_TYPE_PICTURE_START && id<= Constants.ARTICLE_TYPE_PICTURE_END) {
				type = ArticleType.Picture;
			}
		}
		return type;
	}
	
	@Override
	public int getPidInt() {
		return Integer.parseInt(pid);
	}
}
