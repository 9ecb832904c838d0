/*
 * Splits a raw reply into a status line and an XML body, which the ProgramDao parsers take through
 * getXmlbody.
 */
package com.tordavia.gpzmovieengine.model;

import java.util.Map;

/**
 * 通用消息返回实体类，负责解析返回消息
 */
/*
 * 格式：
 * 首行按空格分为三段，第一段为响应状态，第二段为消息ID
 * 首行之后的内容作为 xml 数据
 * */
public class ResponseMsg {
	String responseState="";
	String version="";
	String xmlbody="";
	Map<String,String> kvo;
	String msg="";
	String messageID="";
	/**
	 * msg keeps the text exactly as received, and only the local copy has its leading CRLFs
	 * removed before parsing.
	 */
	public ResponseMsg(String msg) {
		this.msg=msg;
		/*
		 * 去掉开头多余的换行
		 * */
		while(msg.startsWith("\r\n")){
			msg=msg.substring(2);
		}
		parseMessage(msg);
		
	}
	/**
	 * The head is taken only when it has exactly three space-separated parts. Otherwise
	 * responseState stays "" and isOK returns false. The third part is not stored. For example,
	 * "OK 12 v1\r\n<r/>" gives state "OK", ID "12" and body "\r\n<r/>", which keeps its leading
	 * CRLF.
	 */
	private  void parseMessage(String msg){
		String[] s=msg.split("\r\n");	
		String msgHead=s[0];
		String[] ss=msgHead.split(" ");
		if(ss.length==3){
			this.responseState=ss[0];
			this.messageID=ss[1];
		}
		xmlbody=msg.substring(msgHead.length());
	}
	/**
	 * The match ignores case, so both "ok" and "OK" pass.
	 */
	public boolean isOK(){
		return this.responseState.toLowerCase().equals("ok");
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getXmlbody() {
		return xmlbody;
	}
	public void setXmlbody(String xmlbody) {
		this.xmlbody = xmlbody;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Map<String, String> getKvo() {
		return kvo;
	}
	public void setKvo(Map<String, String> kvo) {
		this.kvo = kvo;
	}
	public String getMessageID() {
		return messageID;
	}
	
}
