package com.tordavia.home.comm.msg;

/**
 * Byte order helpers for the gateway messages: big-endian, so index 3 of a 4-byte int is its low
 * byte. Reads past the end of the source give 0 instead of throwing, so a short frame cannot kill
 * the receive thread.
 */
public class DataConvUtil {

	public static byte[] intToByteArray(int value) {
		byte[] b = new byte[4];
		b[0] = (byte) (value >>> 24);
		b[1] = (byte) (value >>> 16);
		b[2] = (byte) (value >>> 8);
		b[3] = (byte) value;
		return b;
	}

	public static byte[] shortToByteArray(short value) {
		byte[] b = new byte[2];
		b[0] = (byte) (value >>> 8);
		b[1] = (byte) value;
		return b;
	}

	public static int byteArrayToInt(byte[] b) {
		return extractByte(4, 0, b);
	}

	/**
	 * Reads len (1, 2 or 4) bytes at off. One and two bytes are unsigned; four bytes give the
	 * signed int. Returns 0 when src is null or the field does not fit.
	 */
	public static int extractByte(int len, int off, byte[] src) {
		if (src == null || off < 0 || len < 1 || len > 4 || off + len > src.length) {
			return 0;
		}
		int value = 0;
		for (int i = 0; i < len; i++) {
			value = (value << 8) | (src[off + i] & 0xff);
		}
		return value;
	}
}
