package com.syderix.youwu.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** The whole file as bytes; null when it cannot be read. */
	public static byte[] File2byte(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try (InputStream in = new FileInputStream(path)) {
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}
}
