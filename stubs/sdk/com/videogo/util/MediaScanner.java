// Stand-in for the camera SDK's media-scanner helper (com.videogo.util.MediaScanner), which is not
// served: hands a saved file to the system media scanner.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {

	private final Context context;

	public MediaScanner(Context context) {
		this.context = context;
	}

	/** type: file kind as the caller names it ("jpg", "mp4") */
	public void scanFile(String path, String type) {
		String mime = "mp4".equals(type) ? "video/mp4" : "image/jpeg";
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { mime }, null);
	}
}
