/*
 * Writes a GBIH.db with two colour rows into the files directory and expects
 * LightColorParameterDao to read it into a 12-slot array ordered by LightColorID. Then rooms for
 * two users go into LocalDBManager, one room is updated, and lookups by user and by user and room
 * are checked.
 */
package com.tordavia.home.db.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tordavia.home.db.model.UserandRoom;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDBManagerTest {

	@Test
	public void gbihHelperOpensDownloadedFileAndLocalDbKeepsRooms() {
		Context ctx = RuntimeEnvironment.getApplication();

		// the downloaded gateway DB in filesDir, as BaseDao opens it
		String path = ctx.getFilesDir() + "/GBIH.db";
		SQLiteDatabase gbih = SQLiteDatabase.openOrCreateDatabase(path, null);
		gbih.execSQL("CREATE TABLE LightColorParameterTable(LightColorID INTEGER, ParameterValue INTEGER)");
		// The rows are inserted with ID 2 first, so the checks on rgb[0] and rgb[1] show that
		// reading follows LightColorID, not insertion order.
		gbih.execSQL("INSERT INTO LightColorParameterTable VALUES(?,?)", new Object[] { 2, 0x00FF0001 });
		gbih.execSQL("INSERT INTO LightColorParameterTable VALUES(?,?)", new Object[] { 1, 0x0000FF01 });
		gbih.close();

		LightColorParameterDao colors = new LightColorParameterDao(ctx);
		int[] rgb = colors.getLightColorParameter();
		colors.closeDB();
		// The array has 12 slots even though only two rows exist.
		assertEquals(12, rgb.length);
		assertEquals(0x0000FF01, rgb[0]);
		assertEquals(0x00FF0001, rgb[1]);

		LocalDBManager mgr = new LocalDBManager(ctx);
		mgr.add(Arrays.asList(new UserandRoom("alice", "Kitchen", 1, "/k.png", 0),
				new UserandRoom("alice", "Hall", 0, "", 0),
				new UserandRoom("bob", "Kitchen", 1, "", 0)));
		UserandRoom hall = new UserandRoom("alice", "Hall", 1, "/h.png", 1);
		// Hall is sent with isshow 1 and a new picture path, and both changes are expected to
		// stick.
		mgr.updateshowsate(hall);

		List<UserandRoom> rooms = mgr.querybyuser("alice");
		assertEquals(2, rooms.size());
		UserandRoom r0 = rooms.get(0), r1 = rooms.get(1);
		assertEquals("Kitchen", r0.roomname);
		assertEquals("/k.png", r0.picPath);
		assertEquals("Hall", r1.roomname);
		assertEquals(1, r1.isshow);
		assertEquals("/h.png", r1.picPath);
		// bob's Kitchen keeps its own isshow value after alice's rows are added and updated.
		assertEquals(1, mgr.querybyuserandroom("bob", "Kitchen").isshow);
		mgr.closeDB();
	}
}
