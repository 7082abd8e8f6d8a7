/*
 * Loads server search results for one fixed query as pages for the Paging library, without storing
 * them in the database. Each load asks the repository for 40 items of the next page, turns the
 * response into a Page with only a forward key, and maps failures to Error results. Because a new
 * instance is made per query, the page counter starts again at 1 for every search.
 */
package obbefen.com.textmagicmessenger.contactlist;

import androidx.paging.ListenableFuturePagingSource;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

class SearchDataSource extends ListenableFuturePagingSource<Integer, ContactList>
{
    private static final String TAG = "SearchDataSource";

    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final String query;
    private final Executor executor;

    /**
     * Null until the first successful load, which makes that load request page 1; after that it
     * holds the page after the last one fetched.
     */
    private Integer nextPageNumber = null;

    public SearchDataSource(AuthRepository authRepository, ContactRepository contactRepository, String query, Executor executor)
    {
        this.authRepository = authRepository;
        this.contactRepository = contactRepository;
        this.query = query;
        this.executor = executor;
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, ContactList> state)
    {
        Integer anchorPosition = state.getAnchorPosition();
        if (anchorPosition == null) return null;

        PagingSource.LoadResult.Page<Integer, ContactList> anchorPage = state.closestPageToPosition(anchorPosition);
        if (anchorPage == null) return null;

        // Pages from this source always have a null prevKey, so the nextKey branch is used:
        // nextKey 4 gives refresh key 3. A last page, whose nextKey is null, gives a null key.
        Integer refreshKey = anchorPage.getPrevKey() != null ? Integer.valueOf(anchorPage.getPrevKey() + 1) : (anchorPage.getNextKey() != null ? Integer.valueOf(anchorPage.getNextKey() - 1) : null);

        return refreshKey;
    }

    @Override
    public ListenableFuture<PagingSource.LoadResult<Integer, ContactList>> loadFuture(PagingSource.LoadParams<Integer> params)
    {
        // The page comes from this instance's own counter, not from params.getKey(), so the
        // counter decides which page each load fetches.
        final int pageNumber = (nextPageNumber == null) ? 1 : nextPageNumber;

        AuthToken auth = AppUtil.getAuthTokenHack(authRepository);
        String token = auth.token;
        String username = auth.username;

        return Futures.catching(Futures.catching(Futures.transform(contactRepository.searchMyContactLists(token, username, query, pageNumber, 40), resp -> {
            PagingSource.LoadResult<Integer, ContactList> result = toLoadResult(resp);
            // The counter moves on only after a successful response, so a failed load asks for the
            // same page again next time.
            nextPageNumber = pageNumber + 1;
            return result;
        }, executor), Exception.class, e -> new PagingSource.LoadResult.Error<>(e), executor), IOException.class, e -> new PagingSource.LoadResult.Error<>(e), executor);
    }

    private PagingSource.LoadResult<Integer, ContactList> toLoadResult(PagingDataResp<ContactList> resp)
    {
        // A nextKey of null tells Paging there is nothing more to append, e.g. page 5 of 5.
        Integer nextKey = (resp.pageCount == resp.page) ? null : resp.page + 1;
        Integer prevKey = null;

        // Integer.MIN_VALUE is the Paging value for an unknown count, given here for the items
        // both before and after the page.
        return new PagingSource.LoadResult.Page<Integer, ContactList>(resp.resources, prevKey, nextKey, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
