/*
 * Kinds of program that a pid can be classified as.
 */
package com.tordavia.media.model;

public enum ProgramType {
	Music, Movie, Picture, HDMovie;
}
