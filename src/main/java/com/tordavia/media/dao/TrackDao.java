/*
 * Converts an XML reply listing tracks into a List of Track objects and stores it on the
 * MessageBound through setObject. Each child of the root element becomes one Track through
 * parseTrackElement, in document order.
 */
package com.tordavia.media.dao;

import com.tordavia.media.MessageBound;
import com.tordavia.media.model.ResponseMessage;
import com.tordavia.media.model.Track;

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

public class TrackDao extends BaseDao {

	public static void resolveTrack(MessageBound mb, ResponseMessage rm) {
		try {
			Document document = parseXml(rm.getXmlbody());
			Element rootElement = document.getRootElement();

			List<Track> sbList = new ArrayList<Track>();

			Iterator it = rootElement.elementIterator();
			while (it.hasNext()) {
				Element el = (Element) it.next();
				sbList.add(parseTrackElement(el));
			}
			// The list is empty, not null, when the root has no children. A DocumentException is
			// only printed, leaving mb's earlier object in place.
			mb.setObject(sbList);

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private static Track parseTrackElement(Element el) {
		Track tk = new Track();
		// The "language" and "id" attributes become the language and pid, and the element text the
		// title; absent attributes are stored as null.
		tk.setLanguage(el.attributeValue("language"));
		tk.setPid(el.attributeValue("id"));
		tk.setTitle(el.getText());
		return tk;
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
