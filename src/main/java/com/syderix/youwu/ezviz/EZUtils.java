/*
 * Builds the path of a captured picture under a root folder and a path with the same file name in
 * a Thumbnail folder beside it, then writes a bitmap to both as JPEG, creating folders as needed.
 * generateThumbnailFilePath takes the output of generateCaptureFilePath, and saveCapturePictrue
 * writes both. Every write failure is thrown as InnerException.
 */
package com.syderix.youwu.ezviz;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and writes the live view's captured pictures.
 */
public class EZUtils {
	private static final int THUMBNAIL_WIDTH = 320;

	/** rootPath/CapturePicture/serial/yyyyMMddHHmmssSSS (no extension); null without a root path. */
	public static String generateCaptureFilePath(String rootPath, String cameraId, String deviceSerial) {
		if (TextUtils.isEmpty(rootPath))
			return null;
		// The serial names the folder; the camera id is used only when the serial is empty.
		String folder = TextUtils.isEmpty(deviceSerial) ? cameraId : deviceSerial;
		return rootPath + "/CapturePicture/" + folder + "/"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/** The same name in a Thumbnail folder beside the picture. */
	public static String generateThumbnailFilePath(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		File f = new File(path);
		// For example "/r/CapturePicture/S/x" gives "/r/CapturePicture/S/Thumbnail/x".
		return f.getParent() + "/Thumbnail/" + f.getName();
	}

	/** Writes the picture (full size) and its thumbnail as JPEG; a null path is skipped. */
	public static void saveCapturePictrue(String filePath, String thumbnailPath, Bitmap bmp) throws InnerException {
		if (bmp == null)
			throw new InnerException("no picture");
		if (filePath != null)
			writeJpeg(filePath, bmp);
		if (thumbnailPath != null) {
			// Keeps the aspect ratio at 320 px wide in integer arithmetic: 1920x1080 gives
			// 1080*320/1920 = 180. The two max calls keep the divisor and the result at least 1.
			int h = Math.max(1, bmp.getHeight() * THUMBNAIL_WIDTH / Math.max(1, bmp.getWidth()));
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMBNAIL_WIDTH, h, true);
			writeJpeg(thumbnailPath, thumb);
			// createScaledBitmap can return the source itself when the size already matches;
			// recycling it then would destroy the caller's bitmap.
			if (thumb != bmp)
				thumb.recycle();
		}
	}

	private static void writeJpeg(String path, Bitmap bmp) throws InnerException {
		File f = new File(path);
		File dir = f.getParentFile();
		// mkdirs returns false when it fails, and also when another writer created the folder
		// first.
		if (dir != null && !dir.exists() && !dir.mkdirs())
			throw new InnerException("cannot create " + dir);
		// try-with-resources closes the file even when encoding fails or an exception is thrown.
		try (OutputStream out = new FileOutputStream(f)) {
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out))
				throw new InnerException("cannot encode " + path);
		} catch (IOException e) {
			throw new InnerException("cannot write " + path + ": " + e.getMessage());
		}
	}
}
