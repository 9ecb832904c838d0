package com.tordavia.gpzmovieengine.model;

/**
 * One entry of the movie server's listsub reply: the label shown for it.
 */
public class Subtitle {
	private String language;

	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
}
