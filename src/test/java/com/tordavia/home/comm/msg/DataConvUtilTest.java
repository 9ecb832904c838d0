package com.tordavia.home.comm.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataConvUtilTest {

	@Test
	public void bigEndianUnsignedAndZeroPastTheEnd() {
		byte[] b = DataConvUtil.intToByteArray(0x1234ABCD);
		assertArrayEquals(new byte[] { 0x12, 0x34, (byte) 0xAB, (byte) 0xCD }, b);
		assertEquals(0x1234ABCD, DataConvUtil.byteArrayToInt(b));
		assertEquals(-2, DataConvUtil.byteArrayToInt(DataConvUtil.intToByteArray(-2)));
		assertArrayEquals(new byte[] { 0x01, (byte) 0xF4 }, DataConvUtil.shortToByteArray((short) 500));

		// one and two bytes read unsigned; [3] is the low byte
		assertEquals(0xCD, DataConvUtil.extractByte(1, 3, b));
		assertEquals(0xABCD, DataConvUtil.extractByte(2, 2, b));
		assertEquals(0x1234ABCD, DataConvUtil.extractByte(4, 0, b));

		// a field that does not fit reads 0 instead of throwing
		assertEquals(0, DataConvUtil.extractByte(4, 2, b));
		assertEquals(0, DataConvUtil.extractByte(1, 4, b));
		assertEquals(0, DataConvUtil.byteArrayToInt(new byte[3]));
	}
}
