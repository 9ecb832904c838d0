/*
 * Turns XML reply bodies into the model objects for program lists, program details, the current
 * program, device state, subtitles and audio tracks. Every public method runs the text through
 * parseXml and then reads elements or attributes off the root element. On a DocumentException each
 * method prints the stack trace and returns whatever it has built so far: null for the current
 * program and device state, an empty list for subtitles and tracks, and the partly filled or
 * untouched caller object otherwise.
 */
package com.tordavia.gpzmovieengine.dao;

import com.tordavia.gpzmovieengine.model.CurentPlayProgram;
import com.tordavia.gpzmovieengine.model.DeviceState;
import com.tordavia.gpzmovieengine.model.Program;
import com.tordavia.gpzmovieengine.model.Subtitle;
import com.tordavia.gpzmovieengine.model.Track;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ProgramDao {
	/**
	 * 解析 XML 文本，关闭外部实体与外部 DTD 的加载
	 */
	private static Document parseXml(String body) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Each feature is set in its own try block, so a parser that rejects one feature still
		// gets the others and the read goes ahead.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		try {
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		try {
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		return reader.read(new StringReader(body));
	}

	/**
	 * 解析电视机下的电影剧集列表
	 * @param ProList 返回解析程序信息
	 * @param body
	 */
	 public static void parseProgramList(String body,List<Program> ProList) {
		 Document document;
		try {
			document = parseXml(body);
			Element rootElement = document.getRootElement();// 剧集
             List<Element> listElement = rootElement.elements();
             for (Element e:listElement) {
            	 Program p=new Program();
            	 // count and page_index come from the root, so every Program in one page carries
            	 // the same values. A missing attribute makes parseInt throw
            	 // NumberFormatException, which the DocumentException handler does not catch.
            	 p.setCount(Integer.parseInt(rootElement.attributeValue("count")));
            	 p.setPageIndex(Integer.parseInt(rootElement.attributeValue("page_index")));
            	 p.setPid((e.attributeValue("pid")));
            	 p.setTitle((e.getText()));
            	 ProList.add(p);
             }
             // Only the last Program of the page gets cur_page_size, and the guard skips this when
             // the list is empty.
             if(ProList.size()>0){
            	 ProList.get(ProList.size()-1).setCur_page_size(Integer.parseInt(rootElement.attributeValue("cur_page_size")));
             }
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * Fills the caller's Program in place and returns that same object. Each missing element is
	  * set to "", except APic, which keeps its old value. For example, a body with only a Title
	  * leaves APic unchanged and sets Casts, Director and the other fields to "".
	  */
	 public static Program parseProgramInfo(String body,String pid,Program p){
		  Document document;
		try {
			document = parseXml(body);
			 Element rootElement = document.getRootElement();
			 // pid is set only after the body parses, so on a parse error p comes back without
			 // this pid.
			 p.setPid(pid);
			if(rootElement.element("Title")!=null){
				p.setTitle(rootElement.element("Title").getText());
			}else{
				p.setTitle("");
			}
			if(rootElement.element("APic")!=null){
				p.setAPic(rootElement.element("APic").getText());
			}
			if(rootElement.element("Casts")!=null){
				p.setCasts(rootElement.element("Casts").getText());
			}else{
				p.setCasts("");
			}
			if(rootElement.element("Director")!=null){
				p.setDirector(rootElement.element("Director").getText());
			}else{
				p.setDirector("");
			}
			if(rootElement.element("Origin")!=null){
				p.setOrigin(rootElement.element("Origin").getText());
			}else{
				p.setOrigin("");
			}
			if(rootElement.element("Summary")!=null){
				p.setSummary(rootElement.element("Summary").getText());
			}else{
				p.setSummary("");
			}
			if(rootElement.element("Type")!=null){
				p.setType(rootElement.element("Type").getText());
			}else{
				p.setType("");
			}
			if(rootElement.element("Country")!=null){
				// The Country element is stored through setLocation.
				p.setLocation(rootElement.element("Country").getText());
			}else{
				p.setLocation("");
			}
			if(rootElement.element("Year")!=null){
				p.setYear(rootElement.element("Year").getText());
			}else{
				p.setYear("");
			}
			if(rootElement.element("Rate")!=null){
				p.setRate(rootElement.element("Rate").getText());
			}else{
				p.setRate("");
			}
			if(rootElement.element("Genre")!=null){
				p.setGenre(rootElement.element("Genre").getText());
			}else{
				p.setGenre("");
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			System.out.println("parse error"+body);
		}
		return p;
	 }
	 
	 /**
	  * Reads pid from the root attribute and the title from the root's own text. Returns null only
	  * if the body does not parse.
	  */
	 public static CurentPlayProgram parCurplayProgram(String body){
		 CurentPlayProgram p=null;
		 Document document;
		try {
			document = parseXml(body);
			 Element rootElement = document.getRootElement();
			 p=new CurentPlayProgram();
			 p.setPid(rootElement.attributeValue("pid"));
			 p.setTitle(rootElement.getText());
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return p;
		 
	 }
	 public static DeviceState parDeviceState(String body){
		 DeviceState d=null;
		 Document document;
		try {
			document = parseXml(body);
			 Element rootElement = document.getRootElement();
			 // Elements that are absent leave their fields at the DeviceState defaults: null for
			 // the strings and 0 for the track and subtitle.
			 d=new DeviceState();
			if(rootElement.element("STATE")!=null){
				d.setSTATE(rootElement.element("STATE").getText());
			}
			if(rootElement.element("DURATION")!=null){
				d.setDURATION(rootElement.element("DURATION").getText());
			}
			if(rootElement.element("POS")!=null){
				d.setPOS(rootElement.element("POS").getText());
			}
			if(rootElement.element("MUTE")!=null){
				d.setMUTE(rootElement.element("MUTE").getText());
			}
			if(rootElement.element("VOL")!=null){
				d.setVOL(rootElement.element("VOL").getText());
			}
			if(rootElement.element("CUR_TRACK")!=null){
				// The text must be a plain integer. Text such as "2 " throws
				// NumberFormatException, which escapes this method.
				d.setCUR_TRACK(Integer.parseInt(rootElement.element("CUR_TRACK").getText()));
			}
			if(rootElement.element("CUR_SUBTITLE")!=null){
				d.setCUR_SUBTITLE(Integer.parseInt(rootElement.element("CUR_SUBTITLE").getText()));
			}
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return d;
	 }
	 
	 /**
	  * Makes one Subtitle per child of the root, in order, using the child's text as the language.
	  * Tag names and attributes are ignored.
	  */
	 public static List<Subtitle> parSubtitle(String body){
		 List<Subtitle> list= new ArrayList<Subtitle>();
		 Document document;
		try {
			document = parseXml(body);
			 Element rootElement = document.getRootElement();
             List<Element> listElement = rootElement.elements();
             for (Element e:listElement) {
            	 Subtitle t=new Subtitle();
            	 t.setLanguage(e.getText());
            	 list.add(t);
             }
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
		 
	 }
	 
	 /**
	  * Works like parSubtitle but builds Track objects. An empty root or a parse failure gives an
	  * empty list, never null.
	  */
	 public static List<Track> parTrack(String body){
		 List<Track> list= new ArrayList<Track>();
		 Document document;
		try {
			document = parseXml(body);
			 Element rootElement = document.getRootElement();
             List<Element> listElement = rootElement.elements();
             for (Element e:listElement) {
            	 Track t=new Track();
            	 t.setLanguage(e.getText());
            	 list.add(t);
             }
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
		 
	 }
}
