/*
 * Builds outgoing media-device requests and parses their replies. Each get* builder creates a
 * MessageBound and reads its message ID to form the command line. It tags the bound with a
 * MessageType, often stores a request argument with setObject, and attaches a Message of header
 * lines. Builders that go through genMessage also pick up the static current device from
 * MediaServerEngine; those that construct Message directly do not. The resolve* methods take a
 * bound and its ResponseMessage, parse the XML body with dom4j, and store the result back into the
 * same bound with setObject.
 */
package com.tordavia.media.dao;

import android.annotation.SuppressLint;

import com.tordavia.media.MediaServerEngine;
import com.tordavia.media.Message;
import com.tordavia.media.MessageBound;
import com.tordavia.media.MessageType;
import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;
import com.tordavia.media.model.ResponseMessage;
import com.tordavia.media.model.UPNPDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeviceDao extends BaseDao {

	public static MessageBound getDeviceList() {
		// The bound is created first because its message ID goes into the command line: an ID of 7
		// would give "listdev7 AVCenter/1.0". Message is built directly here, so no current-device
		// line is added.
		MessageBound mb = new MessageBound();
		mb.setSendMessage(new Message(genCommandWithCommandID("listdev",
				mb.getMessageId())));
		mb.setMessageType(MessageType.loadDeviceList);
		return mb;
	}

	public static MessageBound getDeviceState(String deviceRole) {
		MessageBound mb = new MessageBound();
		// genMessage appends a DEV line for MediaServerEngine.curDevice when one is set, so the
		// request can then carry two DEV lines: this role and the current device's ID.
		mb.setSendMessage(genMessage(genCommandWithCommandID("state",
				mb.getMessageId()), "DEV:" + deviceRole));
		mb.setMessageType(MessageType.loadDeviceState);
		return mb;
	}

	public static MessageBound getPlayArticle(String articleProgramID) {
		MessageBound mb = new MessageBound();
		// The program ID travels on the bound as well as in the PRG line.
		mb.setObject(articleProgramID);
		mb.setMessageType(MessageType.playArticle);
		mb.setSendMessage(genMessage(genCommandWithCommandID("playprg",
				mb.getMessageId()), "PRG:" + articleProgramID));
		return mb;
	}

	public static MessageBound getPlay(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"play", mb.getMessageId()), "DEV:"+deviceRole));
		mb.setMessageType(MessageType.continuePlay);
		return mb;
	}

	public static MessageBound getPause(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"pause", mb.getMessageId()), "DEV:"+deviceRole));
		mb.setMessageType(MessageType.pausePlay);
		return mb;
	}

	public static MessageBound getStop(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"stop", mb.getMessageId()), "DEV:"+deviceRole));
		mb.setMessageType(MessageType.stopPlay);
		return mb;
	}

	public static MessageBound getMute(String deviceRole, boolean mute) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.deviceMute);
		// The requested value is stored on the bound, and MUTE is sent as Java's boolean text,
		// "true" or "false".
		mb.setObject(mute);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"mute", mb.getMessageId()), "DEV:"+deviceRole, "MUTE:"+mute));
		return mb;
	}

	public static MessageBound getVol(String deviceRole, int vol) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.setVol);
		// VOL carries the integer as decimal text, so 35 gives "VOL:35".
		mb.setObject(vol);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"volumn", mb.getMessageId()), "DEV:"+deviceRole, "VOL:"+vol));
		return mb;
	}

	public static MessageBound getSeek(String deviceRole, String pos) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.seek);
		// The position string goes into POS unchanged and is also stored on the bound.
		mb.setObject(pos);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"seek", mb.getMessageId()), "DEV:"+deviceRole, "POS:"+pos));
		return mb;
	}
	
	public static MessageBound getMKlist(String [] listID, String listName, ProgramType type){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.makeList);
		mb.setObject(listName);
		// Each ID is followed by a semicolon, so {"a","b"} gives "LIST:a;b;" and an empty array
		// gives just "LIST:".
		StringBuilder idListBuilder = new StringBuilder();
		idListBuilder.append("LIST:");
		for(String id : listID){
			idListBuilder.append(id);
			idListBuilder.append(";");
		}
        int pt=0;
		// Every branch sets 2, so TYPE:2 is sent for any program type; a null type throws
		// NullPointerException at the switch.
		switch(type){
		case Picture:
			pt = 2;
			break;
		case Movie:
			pt = 2;
			break;
		case HDMovie:
			pt = 2;
			break;
		case Music:
			pt = 2;
			break;
		default:
			pt = 2;
			break;
		}
		// Built with Message directly, so unlike genMessage callers no current-device line is
		// appended; the bound holds the list name.
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"mklist", mb.getMessageId()), idListBuilder.toString(), "TYPE:" + pt, "NAME:" +listName));
		return mb;
	}
	
	public static MessageBound getDelList(Object pid){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.delList);
		mb.setObject(pid);
		// Sends the same clrlist command as getStopPlayList and getClrlist, but with an ID line
		// and the delList type, so the MessageType is what tells these requests apart on the
		// bound.
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"clrlist", mb.getMessageId()), "ID:" + pid));
		return mb;
	}
	
	public static MessageBound getPrgRemove(Object pid){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.prgRemove);
		mb.setObject(pid);
		// Also built directly with Message, so only the command line and the PRG line are sent.
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"prgRemove", mb.getMessageId()), "PRG:" + pid));
		return mb;
	}
	
	public static MessageBound getuploadreq(String islocal, Long size){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.uploadreq);
		mb.setObject(islocal);
		String s = String.valueOf(size);
		// TYPE and SIZE are joined with CRLF inside one argument, so SIZE sits on its own line
		// within a single Message element; a size of 1024 ends that argument with "SIZE:1024".
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"uploadreq", mb.getMessageId()),
				"TYPE:" + islocal + "\r\n" +
				"SIZE:" + s
				));
		return mb;
	}
	public static MessageBound getstorecheck(){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.storecheck);
		// Only the command line is passed, plus whatever current-device line genMessage adds.
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"storecheck", mb.getMessageId())
				));
		return mb;
	}
	public static MessageBound getstoreset(boolean issave){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.storeset);
		mb.setObject(issave);
		// The body is an XML fragment rather than a KEY:value line: "<FLAG>on</FLAG>" when saving
		// and "<FLAG>off</FLAG>" otherwise.
		StringBuilder idListBuilder = new StringBuilder();
		idListBuilder.append("<FLAG>");
		if(issave){
			idListBuilder.append("on");
		}else {
			idListBuilder.append("off");
		}
		idListBuilder.append("</FLAG>");
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"storeset", mb.getMessageId()),idListBuilder.toString()));
		return mb;
	}
	public static MessageBound getuploadfinish(String islocal){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.uploadfinish);
		mb.setObject(islocal);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"uploadfinish", mb.getMessageId()),"TYPE:" + islocal));
		return mb;
	}
	
	public static MessageBound getuploadfinish(String islocal,int len,
			String device, String filename){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.uploadfinish);
		// This overload stores the device, not islocal, on the bound, and packs TYPE, SIZE and DEV
		// into one CRLF-joined argument followed by a separate FILE line.
		mb.setObject(device);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"uploadfinish", mb.getMessageId()),
				
				"TYPE:" + islocal + "\r\n" + 
				"SIZE:"+len + "\r\n" +
				"DEV:"+device
				,"FILE:" + filename
				));
		return mb;
	}
	

    public static MessageBound getPlaylist(String []listID, boolean repeat) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.playList);
		// The whole ID array is stored on the bound, and the repeat flag is sent as "REP:true" or
		// "REP:false".
		mb.setObject(listID);
		StringBuilder idListBuilder = new StringBuilder();
		idListBuilder.append("LIST:");
		for(String id : listID){
			idListBuilder.append(id);
			idListBuilder.append(";");
		}
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"playlist", mb.getMessageId()), idListBuilder.toString(), 
				"REP:"+repeat
				));
		return mb;
	}
	
	
	public static MessageBound getPlaylist(String []listID, String DeviceRole,
			boolean repeat) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.playList);
		mb.setObject(listID);
		StringBuilder idListBuilder = new StringBuilder();
		idListBuilder.append("LIST:");
		for(String id : listID){
			idListBuilder.append(id);
			idListBuilder.append(";");
		}
		// The role's DEV line is appended after a CRLF inside the LIST argument, so with curDevice
		// set the message also ends with genMessage's own DEV line.
		idListBuilder.append("\r\n");
		idListBuilder.append("DEV:");
		idListBuilder.append(DeviceRole);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"playlist", mb.getMessageId()), idListBuilder.toString(), 
				"REP:"+repeat
				));
		return mb;
	}
	
	public static MessageBound getStopPlayList(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"clrlist", mb.getMessageId()), "DEV:"+deviceRole));
		mb.setMessageType(MessageType.stopPlayList);
		return mb;
	}

	public static MessageBound getCurrentPlay(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.loadCurrentPlay);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"curprg", mb.getMessageId()), "DEV:"+deviceRole));
		return mb;
	}

	public static MessageBound getRepeatCurrent() {
		MessageBound mb = new MessageBound();
		// No role is taken, so the only DEV line is the one genMessage adds when a current device
		// is set.
		mb.setMessageType(MessageType.repeatCurrent);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"replay", mb.getMessageId())));
		return mb;
	}

	public static MessageBound getPre(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.prev);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"prev", mb.getMessageId()), "DEV:"+deviceRole));
		return mb;
	}

	public static MessageBound getNext(String deviceRole) {
		MessageBound mb = new MessageBound();
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"next", mb.getMessageId()), "DEV:"+deviceRole));
		mb.setMessageType(MessageType.next);
		return mb;
	}

	public static MessageBound getSubtitle() {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.loadSubTitle);
		// No arguments and direct Message construction, so the request is only the listsub command
		// line.
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"listsub", mb.getMessageId())));
		return mb;
	}

	public static MessageBound getTrack() {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.loadTrack);
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"listrack", mb.getMessageId())));
		return mb;
	}

	public static MessageBound getSetSubtitle(String pid, String name) {
		MessageBound mb = new MessageBound();
		mb.setObject(pid);
		mb.setMessageType(MessageType.setSubTitle);
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"setsub", mb.getMessageId()), "ID:" + pid, "NAME:" + name));
		return mb;
	}

	public static MessageBound getSetTrack(String pid, String name) {
		MessageBound mb = new MessageBound();
		mb.setObject(pid);
		mb.setMessageType(MessageType.setTrack);
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"setrack", mb.getMessageId()), "ID:" + pid, "NAME:" + name));
		return mb;
	}

	public static MessageBound getProgramInfo(String programID) {
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.loadProgramInfo);
		mb.setObject(programID);
		mb.setSendMessage(new Message(genCommandWithCommandID(
				"prgInfo", mb.getMessageId()), "PRG:" + programID));
		return mb;
	}

	/**
	 * Returns just the Message with a caller-supplied ID, so no MessageBound or MessageType is
	 * created and the command line carries msgID as given.
	 */
	public static Message getLoadProgramInfoCommand(String msgID, String programID) {
		return new Message(genCommandWithCommandID("prgInfo", msgID), "PRG:" + programID);
	}
	
	public static MessageBound getClrlist(){
		MessageBound mb = new MessageBound();
		mb.setMessageType(MessageType.clrlist);
		mb.setSendMessage(genMessage(genCommandWithCommandID(
				"clrlist", mb.getMessageId())));
		return mb;
	}
	public static Message getMediaCtrlReqCommand() {
		return null;
	}
	/**
	 * Builds a message from the given lines, appending the current device
	 * as a "DEV:" line when one is selected.
	 * @param strings
	 * @return
	 */
	public static Message genMessage(String ... strings) {
		Message msg = null;
		// Reads the shared static curDevice at call time, so the same builder yields different
		// messages depending on which device is selected.
		if(MediaServerEngine.curDevice == null){
			msg = new Message(strings);
		}else{
			String [] ss = new String[strings.length+1];
			int i;
			// Lines are copied in order; after the loop i equals strings.length, the extra last
			// slot. Two lines plus a current device with ID d1 give three lines ending "DEV:d1".
			for(i = 0; i < strings.length; i++){
				ss[i] = strings[i];
			}
			ss[i] = "DEV:"+MediaServerEngine.curDevice.getId();
			msg = new Message(ss);
		}
		return msg;
	}

	public static void resolveDeviceList(MessageBound mb,
			ResponseMessage rm) {
		try {
			List<UPNPDevice> devList = new ArrayList<UPNPDevice>();
			// The empty list is set on the bound before parsing, so a blank body or a
			// DocumentException from parseText still leaves an empty list there.
			mb.setObject(devList);
			if (rm.getXmlbody().trim().length() != 0) {
				Document document = DocumentHelper.parseText(rm.getXmlbody());
				Element rootElement = document.getRootElement();
				// Every child of the root becomes one device, in document order, whatever its tag
				// name.
				for (@SuppressWarnings("unchecked")
				Iterator<Element> it = rootElement.elementIterator(); it
						.hasNext();) {
					Element el = it.next();
					devList.add(parseDeviceFromElement(el));
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	private static UPNPDevice parseDeviceFromElement(Element el) {
		UPNPDevice d = new UPNPDevice();
		// The device ID comes from the did attribute, which dom4j returns as null when absent, and
		// the name from the element's text.
		d.setId(el.attributeValue("did"));
		d.setName(el.getText());
		return d;
	}

	public static void resolveCurrentPlay(MessageBound mb, ResponseMessage rm) {

		try {
			// Unlike resolveDeviceList, nothing is stored when the body is blank or fails to
			// parse, so the bound keeps whatever object it already had.
			if(rm.getXmlbody().trim().length() != 0){
				Document document = DocumentHelper.parseText(rm.getXmlbody());
				Element rootElement = document.getRootElement();
	
				Program p = ProgramDao.parseProgram(rootElement);
				mb.setObject(p);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public static void resolveDeviceState(MessageBound mb, ResponseMessage rm) {
		try {
			if(rm.getXmlbody().trim().length() != 0){//解析device xml数据
				Document document = DocumentHelper.parseText(rm.getXmlbody());
				Element rootElement = document.getRootElement();

				// Only DocumentException is caught; a NumberFormatException thrown while parsing
				// VOL or the track fields propagates to the caller.
				DeviceState ds = parseDeviceState(rootElement);
				mb.setObject(ds);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi") 
	private static DeviceState parseDeviceState(Element rootElement) {
		DeviceState ds = new DeviceState();//解析device xml数据
		ds.setState(getElementText(rootElement, "STATE"));
		ds.setDuration(getElementText(rootElement, "DURATION"));
		ds.setPos(getElementText(rootElement, "POS"));
		// parseBoolean is true only for "true", ignoring case, so a missing MUTE element reads as
		// not muted.
		ds.setMute(Boolean.parseBoolean(getElementText(rootElement, "MUTE")));
		// A missing or empty VOL becomes 0; non-numeric text throws NumberFormatException.
		if(getElementText(rootElement, "VOL").isEmpty()){
			ds.setVol(0);
		}else{
			ds.setVol(Integer.parseInt(getElementText(rootElement, "VOL")));
		}
		// When CUR_TRACK or CUR_SUBTITLE is absent its setter is skipped, leaving DeviceState's
		// own default.
		if(!getElementText(rootElement, "CUR_TRACK").equals("")){
			ds.setCurTrack(Integer.parseInt(getElementText(rootElement, "CUR_TRACK")));
		}
		if(!getElementText(rootElement, "CUR_SUBTITLE").equals("")){
			ds.setCurSubtitle(Integer.parseInt(getElementText(rootElement, "CUR_SUBTITLE")));
		}
		return ds;
	}

}
