/*
 * Converts an XML reply listing subtitles into a List of Subtitle objects and leaves it on the
 * MessageBound through setObject. Each child of the root element becomes one Subtitle through
 * parseSubtitleElement, kept in document order.
 */
package com.tordavia.media.dao;

import com.tordavia.media.MessageBound;
import com.tordavia.media.model.ResponseMessage;
import com.tordavia.media.model.Subtitle;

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

public class SubTitleDao extends BaseDao {

	public static void resolveSubTitle(MessageBound mb, ResponseMessage rm) {
		try {
			Document document = parseXml(rm.getXmlbody());
			Element rootElement = document.getRootElement();

			List<Subtitle> sbList = new ArrayList<Subtitle>();

			Iterator it = rootElement.elementIterator();
			while (it.hasNext()) {
				Element el = (Element) it.next();
				sbList.add(parseSubtitleElement(el));
			}
			// A root with no children yields an empty list rather than null. On a
			// DocumentException the trace is printed and mb keeps its previous object.
			mb.setObject(sbList);

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private static Subtitle parseSubtitleElement(Element el) {
		Subtitle sb = new Subtitle();
		// The "id" attribute becomes the pid and the element text the title; missing attributes
		// are stored as null.
		sb.setLanguage(el.attributeValue("language"));
		sb.setPid(el.attributeValue("id"));
		sb.setTitle(el.getText());
		return sb;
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
		return reader.read(new StringReader(text));
	}
}
