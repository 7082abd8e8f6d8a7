/*
 * Tracks which pages of a paged list are loaded, as set bits in a BitSet, with a fixed page size
 * of 20. The next page to request is one past the highest loaded page, and page 0 counts as loaded
 * after init.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import java.util.BitSet;

public class PagesManager {
    private BitSet loadedPages = new BitSet();
    private final int countOnPage;

    public PagesManager() {
        this.countOnPage = 20;
    }

    public final void clearLoadedStack() {
        initLoadedPagesStack();
    }

    public int getCountOnPage() {
        return this.countOnPage;
    }

    public final int getLastLoadedPage() {
        // The highest set bit is found by searching back from length()-1. For example, with bits
        // {0,1,2}, length is 3 and previousSetBit(2) returns 2, so the next page is 3. An empty
        // set yields -1, which marks page 0 and returns 0.
        int lastLoadedPage = this.loadedPages.previousSetBit(this.loadedPages.length() - 1);
        if (lastLoadedPage == -1) {
            this.loadedPages.set(0, true);
            return 0;
        }
        return lastLoadedPage;
    }

    public final int getNextLoadPage() {
        return getLastLoadedPage() + 1;
    }

    public final void initLoadedPagesStack() {
        this.loadedPages.clear();
        this.loadedPages.set(0, true);
    }

    public final void setLoadedPage(int pageNumber) {
        this.loadedPages.set(pageNumber, true);
    }

    public final void setUnloadedPage(int pageNumber) {
        this.loadedPages.set(pageNumber, false);
    }
}
