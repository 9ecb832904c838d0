/*
 * Declares a fixed set of four category constants, with no fields or behavior.
 */
package com.syderix.youwu;

public enum MoiveCategory {
	all,
	actor,
	age,
	director
}
