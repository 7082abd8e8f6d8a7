/*
 * Keeps the local contact-list table filled from the server page by page, so that Paging can show
 * the database copy while new pages arrive. The paging framework calls loadFuture with REFRESH,
 * PREPEND or APPEND, and the prevPage and nextPage fields remember the neighbouring server pages
 * between those calls. Each response is written to the database in one transaction, then the page
 * cursors are moved on. Network and HTTP failures come back as Error results, not as failed
 * futures.
 */
package obbefen.com.textmagicmessenger.contactlist;

import androidx.paging.ListenableFutureRemoteMediator;
import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import retrofit2.HttpException;

class ContactListMediator extends ListenableFutureRemoteMediator<Integer, ContactList>
{
    private static final String TAG = "ContactListMediator";

    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final Executor executor;

    /**
     * Null means there is no further page in that direction, or that nothing has loaded yet; both
     * fields are changed only after a successful response.
     */
    private Integer nextPage = null;
    private Integer prevPage = null;

    public ContactListMediator(AuthRepository authRepository, ContactRepository contactRepository, Executor executor)
    {
        this.authRepository = authRepository;
        this.contactRepository = contactRepository;
        this.executor = executor;
    }

    @Override
    public ListenableFuture<RemoteMediator.MediatorResult> loadFuture(LoadType loadType, PagingState<Integer, ContactList> state)
    {
        int pageToLoad;
        switch (loadType) {
            case PREPEND:
                // With no known previous page the mediator reports the end right away and makes no
                // request.
                if (prevPage == null) return Futures.immediateFuture(new RemoteMediator.MediatorResult.Success(true));
                pageToLoad = prevPage;
                break;
            case APPEND:
                if (nextPage == null) return Futures.immediateFuture(new RemoteMediator.MediatorResult.Success(true));
                pageToLoad = nextPage;
                break;
            case REFRESH:
            default:
                // A refresh reloads the page before the next one, or page 1 if none is known:
                // nextPage 5 gives 4, and nextPage 1 gives max(0, 1) = 1.
                pageToLoad = (nextPage != null) ? Math.max(nextPage - 1, 1) : 1;
        }

        AuthToken auth = AppUtil.getAuthTokenHack(authRepository);
        String token = auth.token;
        String username = auth.username;

        return Futures.catching(Futures.catching(Futures.transform(contactRepository.getMyContactLists(token, username, pageToLoad, 40), resp -> {
            // For example, page 3 of 3 is the last page, so nextPage becomes null and prevPage
            // becomes 2.
            boolean isLastPage = resp.page >= resp.pageCount;

            contactRepository.runInDbTransaction(() -> {
                // On a refresh the user's stored lists are deleted and the new page is inserted in
                // the same transaction, so a reader never sees an empty table in between.
                if (loadType == LoadType.REFRESH) contactRepository.deleteContactLists(username);

                contactRepository.insertContactLists(username, resp.resources);
            });

            prevPage = resp.page == 1 ? null : resp.page - 1;
            nextPage = !isLastPage ? resp.page + 1 : null;

            return (RemoteMediator.MediatorResult) new RemoteMediator.MediatorResult.Success(isLastPage);
        }, executor), IOException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor), HttpException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor);
    }
}
