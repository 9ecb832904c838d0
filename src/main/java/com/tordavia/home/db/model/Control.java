/*
 * Serializable bean of eight fields, with plain getters and setters and no checks, so values are
 * stored as given and start at 0 or null.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * 控制设备关联控制
 *
 */
public class Control implements Serializable{
	/**
	 * Kept fixed so that serialized instances still read back after compatible field changes;
	 * changing it makes older data unreadable.
	 */
	private static final long serialVersionUID = 4496349056204473852L;
	private int idCode;
	private String keyValue;
	private int operateCode;
	private String ctrolID;
	private String keyName;
	private String executeCode;
	/**
	 * Spelled ctrolOrLngLnkDevType here, unlike the CtrlOrLnglnkDevType fields of Device,
	 * GroupInfo and Sence, so any mapping by name must use this spelling.
	 */
	private int ctrolOrLngLnkDevType;
	private int frequence;
	
	public String getCtrolID() {
		return ctrolID;
	}
	public int getCtrolOrLngLnkDevType() {
		return ctrolOrLngLnkDevType;
	}
	public String getExecuteCode() {
		return executeCode;
	}
	public int getFrequence() {
		return frequence;
	}
	public int getIdCode() {
		return idCode;
	}
	public String getKeyName() {
		return keyName;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public int getOperateCode() {
		return operateCode;
	}
	public void setCtrolID(String ctrolID) {
		this.ctrolID = ctrolID;
	}
	public void setCtrolOrLngLnkDevType(int ctrolOrLngLnkDevType) {
		this.ctrolOrLngLnkDevType = ctrolOrLngLnkDevType;
	}
	public void setExecuteCode(String executeCode) {
		this.executeCode = executeCode;
	}
	public void setFrequence(int frequence) {
		this.frequence = frequence;
	}
	public void setIdCode(int idCode) {
		this.idCode = idCode;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public void setOperateCode(int operateCode) {
		this.operateCode = operateCode;
	}
	
	
}
