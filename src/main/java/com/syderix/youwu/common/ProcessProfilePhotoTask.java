package com.syderix.youwu.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes a photo file off the UI thread, scaled down so that its longer side is at most
 * MAX_SIDE pixels. The bitmap (null if the file cannot be decoded) goes to onPostExecute.
 */
public class ProcessProfilePhotoTask extends AsyncTask<File, Void, Bitmap> {
	private static final int MAX_SIDE = 1080;

	@Override
	protected Bitmap doInBackground(File... files) {
		if (files.length == 0 || files[0] == null)
			return null;
		String path = files[0].getPath();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null)
			return null;
		int side = Math.max(bmp.getWidth(), bmp.getHeight());
		if (side <= MAX_SIDE)
			return bmp;
		float scale = (float) MAX_SIDE / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
				Math.round(bmp.getHeight() * scale), true);
		if (scaled != bmp)
			bmp.recycle();
		return scaled;
	}
}
