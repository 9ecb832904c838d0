/*
 * Base media item holding a type string, a title and a string pid, with helpers that read the pid
 * as a number and map it to a ProgramType by comparing it with id thresholds.
 */
package com.tordavia.media.model;

import com.tordavia.media.Constants;

public class Program {
	String prgType;
	String title;
	String pid;

	public String getPrgType() {
		return prgType;
	}

	public void setPrgType(String prgType) {
		this.prgType = prgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPid(int pid) {
		this.pid = Integer.toString(pid);
	}

	/**
	 * Returns 0 for any pid that is not all digits or does not fit an int, e.g. "12a" or
	 * "99999999999"; an empty pid passes the pattern and lands in the catch.
	 */
	public int getPidInt() {
		int id = 0;
		if(pid.matches("[0-9]*")) {
			try {
				id = Integer.parseInt(pid);
			} catch (NumberFormatException e) {
				id = 0;
			}
		}
		return id;
	}
	
	public ProgramType getProgramType() {
		int id = getPidInt();
		return id >= Constants.PROGRAM_ID_MOVIE ? ProgramType.Movie
				: id >= Constants.PROGRAM_ID_PICTURE ? ProgramType.Picture : id >= Constants.PROGRAM_ID_MUSIC ? ProgramType.Music : ProgramType.Music;
	}

	/**
	 * Static form for a raw id string; it parses directly, so the string must be an integer.
	 */
	public static ProgramType getProgramType(String articleProgramID) {
		int id = Integer.parseInt(articleProgramID);
		return id >= Constants.PROGRAM_ID_MOVIE ? ProgramType.Movie
				: id >= Constants.PROGRAM_ID_PICTURE ? ProgramType.Picture : id >= Constants.PROGRAM_ID_MUSIC ? ProgramType.Music : ProgramType.Music;
	}
}
