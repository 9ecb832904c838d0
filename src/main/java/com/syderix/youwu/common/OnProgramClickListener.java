/*
 * Click callbacks for programs and articles. onProgramClick is overloaded with a variant that adds
 * an ArticlePair, and onArticleClick takes varargs.
 */
package com.syderix.youwu.common;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.model.ArticlePair;

public interface OnProgramClickListener
{
	void onProgramClick(Program program);

	void onArticleClick(ArticleProgram...programs);
	
	void onProgramClick(ArticlePair article, Program program);
}
