package com.tordavia.gpzmovieengine.model;

/**
 * The program a curprg reply names as now playing.
 */
public class CurentPlayProgram {
	private String pid;
	private String title;

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
