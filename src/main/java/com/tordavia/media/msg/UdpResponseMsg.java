/*
 * Static helpers that pull the host and the port out of the LOCATION line of an SSDP-style NOTIFY
 * message. The ms field holds a message in that format.
 */
package com.tordavia.media.msg;

import java.util.regex.Pattern;

public class UdpResponseMsg {
	String ms = "NOTIFY * HTTP/1.1\r\n HOST: 255.255.255.255:1900\r\n CACHE-CONTROL: max-age=1800\r\n LOCATION: AVC://192.168.11.100:5015 \r\n NT: upnp:rootdevice\r\n NTS: ssdp:alive\r\n SERVER: Win/8.0 UPnP/1.1 AVCenter/1.0\r\n USN: uuid:883af2ff-4f41-4eee-99b6-fb4ef92e54d7::upnp:rootdevice\r\nNAME:jane\u2019s AVServer\r\n\r\n";
	
	/**
	 * Returns the text from "LOCATION" up to, but not including, the next CRLF or the end of
	 * the message.
	 */
	public static String getParseMsg(String msg){
		// The message must contain "LOCATION"; otherwise index is -1 and substring throws.
		int index = msg.indexOf("LOCATION");
		int end =  msg.indexOf("\r\n", index);
		if(end < 0){
			end = msg.length();
		}
		return msg.substring(index, end);
	}
	
	public static String getAddr(String msg){
		String str = getParseMsg(msg);
		int xgIndex = str.indexOf("//");
		int mhIndex = str.lastIndexOf(":");
		return str.substring(xgIndex+2, mhIndex);
	}
	
	public static int getPort(String msg){
		int port = -1;
		String str = getParseMsg(msg);
		int mhIndex = str.lastIndexOf(":");
		// Trimming drops a trailing space before the CRLF; non-digit text after the colon leaves
		// port at -1.
		String strPort = str.substring(mhIndex+1).trim();
		if(isNumeric(strPort)){
			port = Integer.parseInt(strPort);
		}
		return port;
	}
	
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	} 
}
