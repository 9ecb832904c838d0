/*
 * Static helpers that append a message ID to a command name and read dom4j child text, returning
 * empty when absent.
 */
package com.tordavia.media.dao;

import org.dom4j.Element;

public class BaseDao {

	public static String genCommandWithCommandID(String command,
			String messageId) {
		return String.format(command + "%s AVCenter/1.0", messageId);
	}

	public static String getElementText(Element element, String elementTag){
		return element.element(elementTag)!=null?element.element(elementTag).getText():"";
	}
}
