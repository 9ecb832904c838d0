/*
 * Holds a parsed movie's descriptive fields as text, each stored unchecked by its own setter, on
 * top of what Program carries. Parsed movies are gathered in one static list that every caller in
 * the process shares.
 */
package com.tordavia.media.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie's details from a prgInfo reply. movieprogram collects the parsed movies.
 */
public class MovieProgram extends Program {
	/**
	 * The list is static and mutable, and it is an unsynchronized ArrayList. It lasts as long as
	 * the class stays loaded, so entries remain until some caller clears them, and a thread that
	 * fills it must coordinate with the code that reads it.
	 */
	public static List<MovieProgram> movieprogram = new ArrayList<MovieProgram>();

	/**
	 * This class declares setters only; other classes in this package can read these
	 * package-private fields directly.
	 */
	String maintype;
	String origin;
	String rate;
	String year;
	String type;
	String genre;
	String summary;
	String director;
	String casts;
	String country;
	String apic;
	String url;

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setCasts(String casts) {
		this.casts = casts;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setApic(String apic) {
		this.apic = apic;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
