/*
 * Program entry for a track, adding its language.
 */
package com.tordavia.media.model;

public class Track extends Program{
	String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	
}
