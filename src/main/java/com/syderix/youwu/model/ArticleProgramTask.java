/*
 * Tracks paging and item-by-item reading of one ArticleProgram's sub-program list. getNextPage
 * tells which page to fetch, and getNextProgram hands out loaded items in order by advancing
 * currentLoadingIndex.
 */
package com.syderix.youwu.model;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.common.Constants;

/**
 * <p/>
 * 文集加载器<br/>
 * 用于文集中歌曲的延迟加载
 */
public class ArticleProgramTask {
    ArticleProgram program;
    int currentLoadingIndex;

    public boolean checkIsLoadAllInfo() {
        // True once every item up to the declared count has been handed out.
        return program.getSubProgram() != null && currentLoadingIndex >= program.getCount();
    }

    public Program getNextProgram() {
        if (program.getSubProgram() != null) {
            // No bounds check: calling past the loaded list size throws, so callers check loading
            // state first.
            Program p = program.getSubProgram().get(currentLoadingIndex);
            currentLoadingIndex += 1;
            return p;
        } else {
            return null;
        }
    }

    public boolean checkIsLoadAll() {
        return program.getSubProgram() != null && program.getCount() <= program.getSubProgram().size();
    }

    public int getNextPage() {
        // An unloaded list or a count of -1 both ask for the first page.
        if (program.getSubProgram() == null || program.getCount() == -1) {
            return 0;
        }
        int curCount = program.getSubProgram().size();
        int totalCount = program.getCount();
        // Zero-based index of the next page: with a page size of 20 and 45 items loaded, this is
        // 2.
        int page = curCount / Constants.MEDIA_PAGE_RECORD_MAX_COUNT;

        // -1 signals that nothing is left to fetch.
        if (curCount >= totalCount) {
            return -1;
        }
        return page;
    }

    public ArticleProgram getProgram() {
        return program;
    }

    public void setProgram(ArticleProgram program) {
        this.program = program;
    }

    public int getCurrentLoadingIndex() {
        return currentLoadingIndex;
    }

    public void setCurrentLoadingIndex(int currentLoadingIndex) {
        this.currentLoadingIndex = currentLoadingIndex;
    }
}
