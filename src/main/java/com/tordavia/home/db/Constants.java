/*
 * Groups three fixed integer values as public static fields for other code.
 */
package com.tordavia.home.db;

public class Constants {
	public final static int GPIO_CONTACT = 0x00004000;
	public final static int Z_TO_GPIO_CONTACT = 0x00001002;
	public final static int IP_TO_GPIO_CONTACT = 0x00008002;
}
