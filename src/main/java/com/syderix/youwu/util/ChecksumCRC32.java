package com.syderix.youwu.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class ChecksumCRC32 {

	/** CRC32 of the file's bytes; -1 when the file cannot be read. */
	public static long doChecksum(String path) {
		CRC32 crc = new CRC32();
		byte[] buf = new byte[8192];
		try (InputStream in = new FileInputStream(path)) {
			int n;
			while ((n = in.read(buf)) != -1)
				crc.update(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return crc.getValue();
	}
}
