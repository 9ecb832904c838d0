package com.tordavia.media.model;

/**
 * A picture from the media server's library.
 */
public class PictureProgram extends Program {
	String album;
	String apic;
	String time;

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setApic(String apic) {
		this.apic = apic;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
