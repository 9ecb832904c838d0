/*
 * Holds one video's name, path, size and thumbnail Bitmap.
 */
package com.tordavia.home.db.model;

import android.graphics.Bitmap;

public class VideoInfo {
	public String name;
	public String path;
	public long size;
	public Bitmap thumbnail;

}
