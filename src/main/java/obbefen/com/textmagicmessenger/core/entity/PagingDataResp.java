/*
 * Immutable page of results of type T, holding the page, limit and pageCount values and the
 * resource list, stored as given.
 */
package obbefen.com.textmagicmessenger.core.entity;

import java.util.List;

public class PagingDataResp<T> {

    public final int page;
    public final int limit;
    public final int pageCount;
    public final List<T> resources;

    public PagingDataResp(int page, int limit, int pageCount, List<T> resources) {
        this.page = page;
        this.limit = limit;
        this.pageCount = pageCount;
        this.resources = resources;
    }
}
