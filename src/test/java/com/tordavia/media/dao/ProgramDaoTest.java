/*
 * Builds a "listprg" reply for the music root's message id with three child items. It checks that
 * ResponseMessage parses the status line, then that ProgramDao.resolveArticle fills the root's
 * count and sub-programs, yielding a folder, a song and a picture with their attributes.
 */
package com.tordavia.media.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordavia.media.MessageBound;
import com.tordavia.media.TransferState;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.PictureProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ResponseMessage;

import java.util.List;

import org.junit.Test;

public class ProgramDaoTest {

	@Test
	public void listReplyGivesFoldersSongsAndPictures() {
		MessageBound mb = new MessageBound();
		ArticleProgram music = ProgramDao.getMusicProgram();
		mb.setObject(music);
		// The message id follows "listprg" with no space, yet the parsed keyword and id come back
		// separately.
		String reply = "OK listprg" + mb.getMessageId() + " AVCenter/1.0\r\n"
				+ "<root count=\"3\">\r\n"
				+ "  <x pid=\"50000\" count=\"12\">Singers</x>\r\n"
				+ "  <x pid=\"1000123\" artist=\"Ann\" apic=\"a.jpg\" track=\"2\" genre=\"Pop\" year=\"1999\">Song</x>\r\n"
				+ "  <x pid=\"300000005\" album=\"Trip\" time=\"2014\" apic=\"p.jpg\">Beach</x>\r\n"
				+ "</root>\r\n\r\n";

		ResponseMessage rm = new ResponseMessage(reply);
		assertTrue(rm.isOK());
		assertEquals(TransferState.OK, rm.getTransferState());
		assertEquals("listprg", rm.getKeyWord());
		assertEquals(mb.getMessageId(), rm.getMessageID());

		// Resolution is driven by the MessageBound, whose bound object is the music root, so the
		// children land in music.
		ProgramDao.resolveArticle(mb, rm);

		assertEquals(3, music.getCount());
		List<Program> sub = music.getSubProgram();
		assertEquals(3, sub.size());
		// The three items differ in pid size and attributes; they are expected to be a folder, a
		// song and a picture, in that order.
		ArticleProgram folder = (ArticleProgram) sub.get(0);
		assertEquals("50000", folder.getPid());
		assertEquals(12, folder.getCount());
		assertEquals("Singers", folder.getTitle());
		MusicProgram song = (MusicProgram) sub.get(1);
		assertEquals("Song", song.getTitle());
		assertEquals("Ann", song.getArtist());
		assertEquals("Pop", song.getGenre());
		assertEquals("1999", song.getYear());
		// A newly parsed song starts unselected.
		assertFalse(song.getselect());
		assertTrue(sub.get(2) instanceof PictureProgram);
		assertEquals("Beach", sub.get(2).getTitle());
	}
}
