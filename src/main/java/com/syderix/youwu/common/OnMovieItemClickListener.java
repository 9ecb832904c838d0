/*
 * A single callback that hands a MovieProgram to the implementer through callDetail.
 */
package com.syderix.youwu.common;

import com.tordavia.media.model.MovieProgram;

public interface OnMovieItemClickListener
{
	void callDetail(MovieProgram program);
}
