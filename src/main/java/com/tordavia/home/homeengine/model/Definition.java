/*
 * Two levels, HIGH and LOW.
 */
package com.tordavia.home.homeengine.model;

public enum Definition {

	HIGH,LOW;
}
