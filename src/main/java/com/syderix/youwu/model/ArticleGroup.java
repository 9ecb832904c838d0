/*
 * A titled group of article programs that keeps a running total of their counts and sorts by
 * title.
 */
package com.syderix.youwu.model;

import com.tordavia.media.model.ArticleProgram;

import java.util.ArrayList;
import java.util.List;

public class ArticleGroup implements Comparable<ArticleGroup> {
	public String title;
	public int totalCount;
	public List<ArticleProgram> programs;

	public ArticleGroup() {
		programs = new ArrayList<ArticleProgram>();
	}

	public void addProgram(ArticleProgram g) {
		programs.add(g);
		totalCount += g.getCount();
	}

	@Override
	public int compareTo(ArticleGroup other) {
		// A null sorts after any group.
		if (other == null)
			return -1;
		if (this == other)
			return 0;
		// A null title here throws NullPointerException.
		return this.title.compareTo(other.title);
	}
}
