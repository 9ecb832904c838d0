/*
 * Holds one song's tags as text, each stored unchecked by its setter, plus a select mark. The mark
 * starts false until a list toggles it with setselect.
 */
package com.tordavia.media.model;

/**
 * A song from the media server's library, with the select mark the song lists toggle.
 */
public class MusicProgram extends Program {
	String artist;
	String apic;
	String track;
	String genre;
	String year;
	String album;
	String url;
	/**
	 * The mark is per-object view state kept on the song itself, so every list that holds the same
	 * instance sees the same mark.
	 */
	boolean select;

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setApic(String apic) {
		this.apic = apic;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getselect() {
		return select;
	}

	public void setselect(boolean select) {
		this.select = select;
	}
}
