/*
 * Builds outgoing list and info request messages, and turns the XML bodies of their responses into
 * Program objects. Each resolve method takes a MessageBound and a ResponseMessage and parses the
 * body with the local parseXml. Most of them leave a new result on the MessageBound through
 * setObject, but resolveArticle and resolveProgramInfoWithObject expect an object to be stored
 * there already and fill it in. The small factory methods build four top-level categories: music,
 * video, photo and HD. getRootProgram caches a root holding all four in a static field. A
 * DocumentException is printed and swallowed, so callers see an unchanged MessageBound rather than
 * an exception.
 */
package com.tordavia.media.dao;

import com.tordavia.media.Constants;
import com.tordavia.media.Message;
import com.tordavia.media.MessageBound;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MovieProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.PictureProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ResponseMessage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ProgramDao extends BaseDao {
	/**
	 * Lazily built by getRootProgram and shared by every caller in the process, so changes made to
	 * it are seen by all later calls.
	 */
	static ArticleProgram rootArticleProgram = null;

	/**
	 * The tree is built only on the first call; every later call returns that same instance, whose
	 * four children are in the order music, video, photo, HD.
	 */
	public static ArticleProgram getRootProgram() {
		if (rootArticleProgram == null) {
			rootArticleProgram = new ArticleProgram();
			rootArticleProgram.setCount(4);
			rootArticleProgram.setPid("0");
			rootArticleProgram.setTitle("音视频中心");
			List<Program> list = new ArrayList<Program>();
			list.add(getMusicProgram());
			list.add(getMovieProgram());
			list.add(getPictureProgram());
			list.add(getHDMovieProgram());
			rootArticleProgram.setSubProgram(list);
		}
		return rootArticleProgram;
	}

	/**
	 * Each factory returns a new instance carrying only a pid string and a title, with no
	 * sub-program list set here, so callers can attach their own lists without affecting other
	 * callers.
	 */
	public static ArticleProgram getMusicProgram() {
		ArticleProgram program = new ArticleProgram();
		program.setPid("99999");
		program.setTitle("音乐");
		return program;

	}

	public static ArticleProgram getMovieProgram() {
		ArticleProgram program = new ArticleProgram();
		program.setPid("199999");
		program.setTitle("视频");
		return program;

	}

	public static ArticleProgram getPictureProgram() {
		ArticleProgram program = new ArticleProgram();
		program.setPid("299999");
		program.setTitle("照片");
		return program;

	}

	public static ArticleProgram getHDMovieProgram() {
		ArticleProgram program = new ArticleProgram();
		program.setPid("499999");
		program.setTitle("高清");
		return program;

	}

	/**
	 * Asks for the first page by delegating with page 0.
	 */
	public static Message getLoadArticleCommand(String msgID, String pid,
			String prgType) {
		return getLoadArticleCommand(msgID, pid, 0, prgType);
	}

	/**
	 * The parameters are formed by concatenation; for example page 2 and pid "99999" give "PAGE:2"
	 * and "AT:99999", followed by "PRGTYPE:" plus the given type.
	 */
	public static Message getLoadArticleCommand(String msgID, String pid,
			int page, String prgType) {
		return new Message(genCommandWithCommandID("listprg", msgID), "PAGE:"
				+ page, "AT:" + pid, "PRGTYPE:" + prgType);

	}

	/**
	 * Carries only the program id, as "PRG:" followed by the pid.
	 */
	public static Message getLoadMovieArticleCommand(String msgID, String pid) {
		return new Message(genCommandWithCommandID("prgInfo", msgID), "PRG:"
				+ pid);

	}

	/**
	 * Does not read the response. It places a freshly built tree on mb: a root with pid 0 and
	 * count 4 that holds only the music and photo categories, each with fixed sub-categories and
	 * counts. New objects are created on every call, so the cached root from getRootProgram is not
	 * touched.
	 */
	public static void resolveRootArticle(MessageBound mb, ResponseMessage rm) {
		try {
			ArticleProgram rootProgram = new ArticleProgram();
			rootProgram.setCount(4);
			rootProgram.setPid("0");
			rootProgram.setTitle("音视频中心");
			List<Program> subRootPrograms = new ArrayList<Program>();

			ArticleProgram musicProgram = getMusicProgram();
			List<Program> subMusicPrograms = new ArrayList<Program>();
			musicProgram.setSubProgram(subMusicPrograms);

			ArticleProgram pictureProgram = getPictureProgram();
			List<Program> subPicturePrograms = new ArrayList<Program>();
			pictureProgram.setSubProgram(subPicturePrograms);

			subRootPrograms.add(musicProgram);
			subRootPrograms.add(pictureProgram);
			rootProgram.setSubProgram(subRootPrograms);

			// Both the first and the last music child use pid 99999, the same id as the music
			// category itself.
			ArticleProgram musicmp1 = new ArticleProgram();
			musicmp1.setCount(180);
			musicmp1.setPid(99999);
			musicmp1.setTitle("所有的音乐");
			ArticleProgram musicmp2 = new ArticleProgram();
			musicmp2.setCount(54);
			musicmp2.setPid(50000);
			musicmp2.setTitle("-歌手");
			ArticleProgram musicmp3 = new ArticleProgram();
			musicmp3.setCount(48);
			musicmp3.setPid(10000);
			musicmp3.setTitle("-专辑");
			ArticleProgram musicmp4 = new ArticleProgram();
			musicmp4.setCount(11);
			musicmp4.setPid(90000);
			musicmp4.setTitle("-年代");
			ArticleProgram musicmp5 = new ArticleProgram();
			musicmp5.setCount(7);
			musicmp5.setPid(95000);
			musicmp5.setTitle("-风格");
			ArticleProgram musicmp6 = new ArticleProgram();
			musicmp6.setCount(3);
			musicmp6.setPid(96000);
			musicmp6.setTitle("-收藏");

			ArticleProgram musicmp7 = new ArticleProgram();
			musicmp7.setCount(180);
			musicmp7.setPid(99999);
			musicmp7.setTitle("-系统音乐");

			subMusicPrograms.add(musicmp1);
			subMusicPrograms.add(musicmp2);
			subMusicPrograms.add(musicmp3);
			subMusicPrograms.add(musicmp4);
			subMusicPrograms.add(musicmp5);
			subMusicPrograms.add(musicmp6);
			subMusicPrograms.add(musicmp7);

			// The "all photos" entry reuses the photo category's pid 299999.
			ArticleProgram picture1 = new ArticleProgram();
			picture1.setCount(41);
			picture1.setPid(299999);
			picture1.setTitle("所有的照片");

			ArticleProgram picture2 = new ArticleProgram();
			picture2.setCount(2);
			picture2.setPid(210000);
			picture2.setTitle("-相册");

			ArticleProgram picture3 = new ArticleProgram();
			picture3.setCount(6);
			picture3.setPid(200000);
			picture3.setTitle("-时间");

			subPicturePrograms.add(picture1);
			subPicturePrograms.add(picture2);
			subPicturePrograms.add(picture3);

			mb.setObject(rootProgram);
		} catch (Exception ex) {
			// Any exception is only printed, and mb then keeps whatever object it held before.
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the ArticleProgram already stored on mb. Its count comes from the root's "count"
	 * attribute, and each child element becomes one sub-program through parseProgram. Only
	 * DocumentException is caught, so if mb holds another type the ClassCastException escapes to
	 * the caller.
	 */
	public static void resolveArticle(MessageBound mb, ResponseMessage rm) {
		try {
			ArticleProgram ap = (ArticleProgram) mb.getObject();
			Document document = parseXml(rm.getXmlbody());
			Element rootElement = document.getRootElement();

			// A missing or non-numeric count throws NumberFormatException, which propagates out of
			// this method.
			ap.setCount(Integer.parseInt(rootElement.attributeValue("count")));
			List<Program> subProgram = ap.getSubProgram();
			// A new list is made only when none is set yet, and setSubProgram attaches it below.
			// Repeated calls therefore append to the same list; loading page 0 and then page 1
			// leaves both pages' children in order.
			if (subProgram == null)
				subProgram = new ArrayList<Program>();

			Iterator it = rootElement.elementIterator();
			while (it.hasNext()) {
				Element el = (Element) it.next();
				subProgram.add(parseProgram(el));

			}
			ap.setSubProgram(subProgram);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the subclass from the numeric pid alone. A pid below Constants.PROGRAM_ID_MUSIC
	 * gives a category with a count, one below PROGRAM_ID_PICTURE gives a music item, and anything
	 * else a picture item. The checks run in that order, and the element text is the title in
	 * every branch.
	 */
	public static Program parseProgram(Element element) {
		int pid = Integer.parseInt(element.attributeValue("pid"));
		Program program;
		if (pid < Constants.PROGRAM_ID_MUSIC) {
			ArticleProgram p = new ArticleProgram();
			program = p;

			p.setPid(pid);
			// Only the category branch reads "count"; a missing attribute throws
			// NumberFormatException.
			int count = Integer.parseInt(element.attributeValue("count"));
			String title = element.getText();
			p.setCount(count);
			p.setTitle(title);
		} else if (pid < Constants.PROGRAM_ID_PICTURE) {
			MusicProgram mp = new MusicProgram();
			mp.setPid(pid);

			String title = element.getText();
			// Attributes that are absent come back as null from dom4j and are stored as null.
			String artist = element.attributeValue("artist");
			String apic = element.attributeValue("apic");
			String track = element.attributeValue("track");
			String genre = element.attributeValue("genre");
			String year = element.attributeValue("year");

			mp.setTitle(title);
			mp.setApic(apic);
			mp.setArtist(artist);
			mp.setGenre(genre);
			mp.setTitle(title);
			mp.setTrack(track);
			mp.setYear(year);
			// Items built from a list reply always start unselected.
			mp.setselect(false);
			program = mp;
		} else {
			PictureProgram pp = new PictureProgram();
			pp.setPid(pid);

			String title = element.getText();
			String album = element.attributeValue("album");
			String time = element.attributeValue("time");
			String apic = element.attributeValue("apic");

			pp.setAlbum(album);
			pp.setApic(apic);
			pp.setTime(time);
			pp.setTitle(title);
			program = pp;
		}
		return program;
	}

	/**
	 * Parses a program-info body into a new object for mb. The pid is set to the fixed string
	 * "800000000" before getProgramType is read, so the branch taken is decided before the
	 * response is examined. In the Movie case the parsed movie is appended to the shared static
	 * list MovieProgram.movieprogram and p is not reassigned, so mb receives the plain Program.
	 */
	public static void resolveProgramInfo(MessageBound mb,
			ResponseMessage rm) {
		try {
			Document document = parseXml(rm.getXmlbody());
			Element rootElement = document.getRootElement();
			Program p = new Program();

			p.setPid("800000000");
			switch (p.getProgramType()) {
			case Music:
				p = parseMusicInfo(rootElement, p.getPid());
				break;
			case Picture:
				p = parsePictureInfo(rootElement, p.getPid());
				break;
			case Movie:
					MovieProgram m = new MovieProgram();
					m = parseMovieInfo(rootElement, p.getPid());
					if(p==null)
						break;
					MovieProgram.movieprogram.add(m);
				break;
			default:
				break;
			}

			mb.setObject(p);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the Program already on mb in place and never replaces it. Music and picture objects
	 * get their fields from child elements; any other type is left unchanged.
	 */
	public static void resolveProgramInfoWithObject(MessageBound mb,
			ResponseMessage rm) {
		try {
			Document document = parseXml(rm.getXmlbody());
			Element rootElement = document.getRootElement();
			Program p = (Program) mb.getObject();
			if (p instanceof MusicProgram) {
				setMusicInfo(rootElement, (MusicProgram) p);
			} else if (p instanceof PictureProgram) {
				setPictureInfo(rootElement, (PictureProgram) p);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates a picture item with the given pid and fills it through setPictureInfo.
	 */
	private static Program parsePictureInfo(Element rootElement, String pid) {
		PictureProgram pp = new PictureProgram();
		pp.setPid(pid);
		setPictureInfo(rootElement, pp);
		return pp;
	}

	/**
	 * Each field comes from the text of the named child element, read through the inherited
	 * getElementText.
	 */
	private static void setPictureInfo(Element rootElement, PictureProgram pp) {
		pp.setAlbum(getElementText(rootElement, "Album"));
		pp.setApic(getElementText(rootElement, "Apic"));
		pp.setTime(getElementText(rootElement, "Time"));
		pp.setTitle(getElementText(rootElement, "Title"));
	}
	
	private static MovieProgram parseMovieInfo(Element rootElement, String pid) {
		MovieProgram pp = new MovieProgram();
		pp.setPid(pid);
		setMovieInfo(rootElement, pp);
		return pp;
	}
	

	/**
	 * The cover is read from "APic" here, while the music and picture readers use "Apic".
	 */
	private static void setMovieInfo(Element rootElement, MovieProgram pp) {
		pp.setMaintype(getElementText(rootElement, "MainType"));
		pp.setTitle(getElementText(rootElement, "Title"));
		pp.setOrigin(getElementText(rootElement, "Origin"));
		pp.setRate(getElementText(rootElement, "Rate"));
		pp.setYear(getElementText(rootElement, "Year"));
		pp.setType(getElementText(rootElement, "Type"));
		pp.setGenre(getElementText(rootElement, "Genre"));	
		pp.setSummary(getElementText(rootElement, "Summary"));	
		pp.setDirector(getElementText(rootElement, "Director"));	
		pp.setCasts(getElementText(rootElement, "Casts"));	
		pp.setCountry(getElementText(rootElement, "Country"));	
		pp.setApic(getElementText(rootElement, "APic"));
		pp.setUrl(getElementText(rootElement, "Url"));
	}

	private static Program parseMusicInfo(Element rootElement, String pid) {
		MusicProgram mm = new MusicProgram();
		mm.setPid(pid);
		setMusicInfo(rootElement, mm);
		return mm;
	}

	/**
	 * Fills Url and Album, which the list parse in parseProgram never sets; artist is not read
	 * from an info reply.
	 */
	private static void setMusicInfo(Element rootElement, MusicProgram mm) {
		mm.setUrl(getElementText(rootElement, "Url"));
		mm.setAlbum(getElementText(rootElement, "Album"));
		mm.setApic(getElementText(rootElement, "Apic"));
		mm.setGenre(getElementText(rootElement, "Genre"));
		mm.setTitle(getElementText(rootElement,"Title"));
		mm.setTrack(getElementText(rootElement, "Track"));
		mm.setYear(getElementText(rootElement, "Year"));
	}

	// Parses the response body without resolving external entities.
	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The body must be non-null, because StringReader throws NullPointerException on null and
		// the callers catch only DocumentException.
		return reader.read(new StringReader(text));
	}

}
