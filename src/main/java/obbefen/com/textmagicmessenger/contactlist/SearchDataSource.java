package obbefen.com.textmagicmessenger.contactlist;

import g1.f0_2;
import g1.u1_2;
import g1.v1_2;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.chat.ChatFailureHandlers;
import obbefen.com.textmagicmessenger.chat.IOExceptionHandler;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

import z4.n_2;

class SearchDataSource extends f0_2<Integer, ContactList>
{
    private static final String TAG = "SearchDataSource";

    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final String query;
    private final Executor executor;

    /**
     * A counter, not the key in params, picks the page. The first load asks for page 1 and each
     * later load asks for the next. Only a new instance starts again from 1.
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
    public Integer getRefreshKey(v1_2<Integer, ContactList> state)
    {
        Integer anchorPosition = state.b;
        if (anchorPosition == null) return null;

        u1_2.b_2.b_3<Integer, ContactList> anchorPage = state.a(anchorPosition);
        if (anchorPage == null) return null;

        // The refresh key sits next to the anchor page. With prevKey 2 it is 3; with no prevKey
        // and nextKey 4 it is also 3; with neither it is null.
        Integer refreshKey = anchorPage.b != null ? Integer.valueOf(anchorPage.b + 1) : (anchorPage.c != null ? Integer.valueOf(anchorPage.c - 1) : null);

        return refreshKey;
    }

    @Override
    public n_2<u1_2.b_2<Integer, ContactList>> loadFuture(u1_2.a_2<Integer> params)
    {
        nextPageNumber = (nextPageNumber == null) ? 1 : nextPageNumber + 1;

        AuthToken auth = AppUtil.getAuthTokenHack(authRepository);
        String token = auth.token;
        String username = auth.username;

        return z4.j_2.a(z4.j_2.a(z4.j_2.d(contactRepository.searchMyContactLists(token, username, query, nextPageNumber, 40), resp -> {
            return toLoadResult(resp);
        }, executor), Exception.class, ChatFailureHandlers.INSTANCE, executor), IOException.class, IOExceptionHandler.INSTANCE, executor);
    }

    private u1_2.b_2<Integer, ContactList> toLoadResult(PagingDataResp<ContactList> resp)
    {
        // The last page is the one where page equals pageCount, so page 2 of 5 gives nextKey 3.
        // prevKey is always null, so search results only page forward.
        Integer nextKey = (resp.pageCount == resp.page) ? null : resp.page + 1;
        Integer prevKey = null;

        return new u1_2.b_2.b_3<Integer, ContactList>(resp.resources, prevKey, nextKey, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
