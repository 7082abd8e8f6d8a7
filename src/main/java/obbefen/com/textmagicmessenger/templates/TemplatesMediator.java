/*
 * Fetches templates page by page from the template repository and stores them locally, serving
 * Paging's remote loads with Integer page keys. loadFuture picks a page from the nextPage and
 * prevPage fields that it keeps between calls and requests 40 items with the user's token and
 * username. It writes the response in one database transaction and then moves the page keys. The
 * returned future reports either success, with whether the end of pagination was reached, or an
 * Error for IO and HTTP failures.
 */
package obbefen.com.textmagicmessenger.templates;

import androidx.paging.ListenableFutureRemoteMediator;
import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import com.google.common.util.concurrent.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

import retrofit2.HttpException;

class TemplatesMediator extends ListenableFutureRemoteMediator<Integer, Template> {

    private static final String TAG = "TemplatesMediator";

    private final AuthRepository authRepository;
    private final TemplateRepository templateRepository;
    private final Executor executor;

    /**
     * Page numbers to load next in each direction. Null means there are no more pages that way,
     * and a null nextPage also sends REFRESH back to page 1.
     */
    private Integer nextPage = null;
    private Integer prevPage = null;

    public TemplatesMediator(
            AuthRepository authRepository,
            TemplateRepository templateRepository,
            Executor executor
    ) {
        this.authRepository = authRepository;
        this.templateRepository = templateRepository;
        this.executor = executor;
    }

    @Override
    public ListenableFuture<RemoteMediator.MediatorResult> loadFuture(LoadType loadState, PagingState<Integer, Template> state) {
        int page = 1;

        switch (loadState) {
            case REFRESH:
                // REFRESH reloads the page before nextPage, but never below 1: nextPage 5 gives
                // page 4, and nextPage 1 or null gives page 1.
                page = nextPage != null ? Math.max(nextPage - 1, 1) : 1;
                break;
            case PREPEND:
                if (prevPage == null) {
                    // With no earlier page known, prepend reports the end at once without making a
                    // request.
                    return Futures.immediateFuture(new RemoteMediator.MediatorResult.Success(true));
                }
                page = prevPage;
                break;
            case APPEND:
                if (nextPage == null) {
                    return Futures.immediateFuture(new RemoteMediator.MediatorResult.Success(true));
                }
                page = nextPage;
                break;
        }

        // The token and username come from the returned AuthToken; the username also scopes the
        // local deletes and inserts.
        AuthToken authToken = AppUtil.getAuthTokenHack(authRepository);
        String apiToken = authToken.token;
        String userName = authToken.username;

        // IOException and HttpException failures become MediatorResult.Error instead of failing the
        // future. Any other exception still fails it.
        return Futures.catching(
                Futures.catching(
                        Futures.transform(templateRepository.getTemplates(apiToken, userName, page, 40), resp -> {
                                    // For example, page 3 with pageCount 3 ends pagination, while
                                    // page 2 of 3 does not.
                                    boolean endOfPaginationReached = resp.page >= resp.pageCount;
                                    // On REFRESH, deleting the user's stored templates and
                                    // inserting the new page run in one transaction, so both are
                                    // applied together.
                                    templateRepository.runInDbTransaction(() -> {
                                        if (loadState == LoadType.REFRESH) {
                                            templateRepository.deleteLocalTemplates(userName);
                                        }
                                        templateRepository.insertTemplates(userName, resp.resources);
                                    });

                                    // REFRESH sets both keys, PREPEND sets only prevPage and
                                    // APPEND sets only nextPage. For example, a refresh that
                                    // returns page 4 of 10 sets prevPage to 3 and nextPage to 5,
                                    // and a response for page 1 sets prevPage to null.
                                    if (loadState != LoadType.APPEND) {
                                        prevPage = resp.page == 1 ? null : resp.page - 1;
                                    }
                                    if (loadState != LoadType.PREPEND) {
                                        nextPage = endOfPaginationReached ? null : resp.page + 1;
                                    }

                                    return new RemoteMediator.MediatorResult.Success(endOfPaginationReached);
                                },
                                executor
                        ),
                        IOException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor),
                HttpException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor);
    }
}
