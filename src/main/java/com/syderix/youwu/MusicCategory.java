/*
 * Music list categories; MusicArrangementActivity sets MUSIC when showing server music.
 */
package com.syderix.youwu;

public enum MusicCategory {
	MUSIC,
	SINGER,
	ALBUM,
	COLLECT,
	SYSTEM,
	OTHER
}
