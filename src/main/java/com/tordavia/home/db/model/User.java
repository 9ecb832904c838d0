package com.tordavia.home.db.model;

/**
 * One row of the local user table: name and password.
 */
public class User {
	private String name;
	private String password;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
