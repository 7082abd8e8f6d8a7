package obbefen.com.textmagicmessenger.net;

/**
 * A server callback for one page of a list: it remembers which page it asked for and whether the
 * request was a search.
 */
public abstract class PageServerCallback<T> implements ServerCallback<T> {

    private int page;

    private final boolean search;

    /**
     * Set when the caller no longer wants the result.
     */
    public volatile boolean isCanceled;

    public PageServerCallback() {
        this(1, false);
    }

    public PageServerCallback(int page, boolean isSearch) {
        this.page = page;
        this.search = isSearch;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isSearch() {
        return search;
    }

    public Boolean isCanceled() {
        return isCanceled;
    }
}
