/*
 * Holds one server entry as plain mutable fields, each stored by its setter exactly as given with
 * no checks, so a field stays null, 0 or false until its setter runs.
 */
package com.tordavia.gpzmovieengine.model;

/**
 * A movie or group entry from the movie server: list paging values, then the details a prgInfo
 * reply fills in (request is set once they have been asked for).
 */
public class Program {
	private int count;
	/**
	 * Nothing here checks pageIndex or cur_page_size against count or against each other, so
	 * callers must keep them consistent.
	 */
	private int pageIndex;
	private int cur_page_size;
	private String pid;
	private String title;
	private String APic;
	private String casts;
	private String director;
	private String origin;
	private String summary;
	private String type;
	private String location;
	/**
	 * Year and rate stay as text and are never parsed, so an empty or non-numeric value passes
	 * through unchanged.
	 */
	private String year;
	private String rate;
	private String genre;
	/**
	 * A boolean field starts false, so a new entry counts as not yet asked for until
	 * setRequest(true) is called.
	 */
	private boolean request;

	public void setCount(int count) {
		this.count = count;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getCur_page_size() {
		return cur_page_size;
	}
	public void setCur_page_size(int cur_page_size) {
		this.cur_page_size = cur_page_size;
	}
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
	public String getAPic() {
		return APic;
	}
	public void setAPic(String aPic) {
		// The parameter aPic differs from the field APic only in case, so these are two distinct
		// identifiers and this. is not needed.
		APic = aPic;
	}
	public String getCasts() {
		return casts;
	}
	public void setCasts(String casts) {
		this.casts = casts;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public boolean isRequest() {
		return request;
	}
	public void setRequest(boolean request) {
		this.request = request;
	}
}
