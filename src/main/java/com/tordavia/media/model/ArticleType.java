/*
 * Media categories for an ArticleProgram; Unknow is the unresolved default.
 */
package com.tordavia.media.model;

public enum ArticleType {
	Unknow, Music, Video, Picture, HDVideo;
}
