/*
 * Checks that frames built by BindReq and DeviceControlReq, joined into one stream and fed to
 * HomeMessageCombin in three uneven reads, come back whole and in order, then reads fields of each
 * at fixed offsets. The second test builds a role-added notice byte by byte with the put and text
 * helpers and expects DeviceRoleInfoAddReq to parse it into one list of entry strings.
 */
package com.tordavia.home.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tordavia.home.comm.msg.BindReq;
import com.tordavia.home.comm.msg.ControlExecuteNoticeReq;
import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.comm.msg.DeviceControlReq;
import com.tordavia.home.comm.msg.DeviceRoleInfoAddReq;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HomeMessageCombinTest {

	@Test
	public void framesSplitAcrossReadsAreCutAndRead() throws Exception {
		// built as CommonPortal.connectLink and CommonPortal.DeviceControl build them
		BindReq bind = new BindReq("alice", "0123456789abcdef0123456789abcdef", "1.0");
		bind.setKey("1234567890ABCDEF");
		byte[] f1 = bind.getMsg();
		DeviceControlReq ctl = new DeviceControlReq("00124B0001");
		ctl.setDevicePort(3);
		ctl.setDeviceType(0x3300);
		ctl.setControlCode(0xff03);
		ctl.setCodeTotal((byte) 1);
		ctl.setIdCode(0x4001);
		ctl.setOperateCode(0x00FF8001);
		byte[] f2 = ctl.getMsg();

		byte[] stream = new byte[f1.length + f2.length];
		System.arraycopy(f1, 0, stream, 0, f1.length);
		System.arraycopy(f2, 0, stream, f1.length, f2.length);

		// the receive loop of Communicate: add each read, pop every whole frame
		HomeMessageCombin combin = new HomeMessageCombin();
		List<byte[]> frames = new ArrayList<byte[]>();
		// The reads cover bytes 0–3, then up to seven bytes into f2, then the rest, so no read
		// boundary falls on a frame boundary and the first read is shorter than a header.
		int[] cuts = { 0, 3, f1.length + 7, stream.length };
		for (int i = 0; i + 1 < cuts.length; i++) {
			combin.addData(Arrays.copyOfRange(stream, cuts[i], cuts[i + 1]));
			// One read can complete more than one frame, so frames are popped until none is whole;
			// after the second read only f1 is.
			while (combin.hasMessage() > 0) {
				frames.add(combin.popAMessage());
			}
		}

		assertEquals(2, frames.size());
		assertArrayEquals(f1, frames.get(0));
		assertArrayEquals(f2, frames.get(1));

		byte[] b = frames.get(0);
		assertEquals(0x1001, DataConvUtil.extractByte(4, 4, b));
		assertEquals(5 + 4, DataConvUtil.extractByte(4, 24, b));
		assertEquals("alice", new String(b, 28, 5));
		// u and p are the username and password lengths, which shift every later field; for
		// example, the key starts at 49 + 5 + 32 = 86.
		int u = 5, p = 32;
		assertEquals("GMT", new String(b, 32 + u + p + 14, 3));
		assertEquals("1234567890ABCDEF", new String(b, 49 + u + p, 16));
		assertEquals(1, DataConvUtil.extractByte(1, 65 + u + p, b));
		assertEquals(4097, DataConvUtil.extractByte(4, 66 + u + p, b));
		// The version length field counts its own four bytes, so 7 − 4 = 3 characters give "1.0".
		assertEquals("1.0", new String(b, 74 + u + p, DataConvUtil.extractByte(4, 70 + u + p, b) - 4));

		ControlExecuteNoticeReq c = new ControlExecuteNoticeReq(frames.get(1));
		assertEquals("00124B0001", c.getAddr());
		assertEquals(3, c.getPort());
		assertEquals(0x3300, c.getDeviceType());
		assertEquals(0xff03, c.getControlCode());
		// The attach codes come back in the order they were set: code total, id code, operate
		// code.
		assertArrayEquals(new Integer[] { 1, 0x4001, 0x00FF8001 }, c.getAttachCode());
	}

	/**
	 * Writes the low len bytes of the big-endian four-byte form; for example, len 1 with value 2
	 * writes only 0x02.
	 */
	private static void put(ByteArrayOutputStream out, int len, int value) {
		out.write(DataConvUtil.intToByteArray(value), 4 - len, len);
	}

	/** A text field: its length, which counts its own four bytes, then the text. */
	private static void text(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		put(out, 4, b.length + 4);
		out.write(b, 0, b.length);
	}

	@Test
	public void aRoleAddedNoticeIsReadEntryByEntry() {
		// 0x1126: header, control id, device id, address, port, role, type, entry count, entries
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		// The 24-byte header is left zeroed, and nothing in it is checked.
		f.write(new byte[24], 0, 24);
		put(f, 4, 1);
		put(f, 4, 21);
		text(f, "0A010015");
		put(f, 4, 1);
		put(f, 4, 7);
		put(f, 4, 0x1202);
		put(f, 1, 1);
		text(f, "Hall light");
		put(f, 1, 2);
		text(f, "1F");
		text(f, "Hall");
		text(f, "05");
		put(f, 1, 0);
		text(f, "Hall panel");
		put(f, 1, 3);
		text(f, "C1");
		put(f, 1, 1);
		DeviceRoleInfoAddReq req = new DeviceRoleInfoAddReq(f.toByteArray());
		assertEquals(0x1202, req.getDeviceType());
		// One entry of ten strings is expected, with each one-byte field turned into decimal text
		// such as "2" or "0".
		assertEquals(Arrays.asList(Arrays.asList("Hall light", "2", "1F", "Hall", "05", "0", "Hall panel", "3", "C1", "1")),
				req.getDeviceInfos());
	}
}
