/*
 * Plain holder tying a program list and its type to an array of article programs.
 */
package com.syderix.youwu.model;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;

import java.util.List;

public class ArticlePair {
	public List<Program> programs;
	public ProgramType type;
	public ArticleProgram[] pair;
}
