/*
 * Paging remote mediator that fetches a chat's messages page by page from the server and writes
 * them to the local store. It keeps two cursors, nextPage and prevPage, between loads. APPEND and
 * PREPEND report end of pagination without a request when their cursor is null, and REFRESH
 * reloads near the current position. Each response is transformed on the given executor, saved
 * through the repository's transaction runner, and turned into a MediatorResult.
 */
package obbefen.com.textmagicmessenger.chat;

import androidx.paging.ListenableFutureRemoteMediator;
import androidx.paging.LoadType;
import androidx.paging.PagingConfig;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;
import retrofit2.HttpException;

class MyRemoteMediator extends ListenableFutureRemoteMediator<Integer, MyChatMessage> {

    private static final String TAG = "MyRemoteMediator";

    private final int chatId;
    private final AuthRepository authRepository;
    private final ChatRepository chatRepository;
    private final Executor executor;

    /**
     * Both start as null, so an APPEND or PREPEND before any REFRESH ends pagination without
     * contacting the server.
     */
    private Integer nextPage = null;
    private Integer prevPage = null;

    @Override
    public ListenableFuture<RemoteMediator.MediatorResult> loadFuture(LoadType loadType,
                                                                      PagingState<Integer, MyChatMessage> state) {
        Integer pageToLoad = 1;
        switch (loadType) {
            case APPEND:
                if (nextPage == null) {
                    RemoteMediator.MediatorResult result = new RemoteMediator.MediatorResult.Success(true);
                    return Futures.immediateFuture(result);
                }
                pageToLoad = nextPage;
                break;
            case PREPEND:
                if (prevPage == null) {
                    RemoteMediator.MediatorResult result = new RemoteMediator.MediatorResult.Success(true);
                    return Futures.immediateFuture(result);
                }
                pageToLoad = prevPage;
                break;
            case REFRESH:
                // REFRESH resumes one page behind the next page, clamped to 1. With nextPage 4 it
                // loads page 3; with nextPage 1 or null it loads page 1.
                pageToLoad = nextPage != null ? Math.max(nextPage - 1, 1) : 1;
                break;
        }

        // The token and username are read on every load, on the calling thread, before the request
        // is built.
        AuthToken t = AppUtil.getAuthTokenHack(authRepository);
        String token = t.token;
        String username = t.username;

        PagingConfig config = state.getConfig();
        // Requests 40 messages per page. IOException and HttpException failures turn into
        // MediatorResult.Error; other failures leave the future failed.
        ListenableFuture<RemoteMediator.MediatorResult> fut = Futures.catching(Futures.catching(Futures.transform(
                chatRepository.getChatMessages(token, username, chatId, pageToLoad, 40),
                resp -> {
                    // Page 3 of 3 ends pagination; page 3 of 5 does not.
                    boolean endOfPaginationReached = resp.page >= resp.pageCount;

                    // Saving runs before the cursors move, so if it throws, the cursors keep their
                    // old values and the future fails.
                    chatRepository.runInDbTransaction(() -> saveChatMessagePage(loadType, resp));

                    // Page 1 has no previous page.
                    // A load moves only the cursor of its own direction; REFRESH sets both.
                    if (loadType != LoadType.APPEND) {
                        // A REFRESH that loads page 2 of 5 sets prevPage to 1 and nextPage to 3.
                        prevPage = resp.page == 1 ? null : resp.page - 1;
                    }
                    if (loadType != LoadType.PREPEND) {
                        nextPage = endOfPaginationReached ? null : resp.page + 1;
                    }
                    RemoteMediator.MediatorResult result = new RemoteMediator.MediatorResult.Success(endOfPaginationReached);
                    return result;

                }, executor),
                IOException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor),
                HttpException.class, e -> new RemoteMediator.MediatorResult.Error(e), executor);

        return fut;
    }

    /**
     * The executor runs the response transform and both error mappers.
     */
    public MyRemoteMediator(int chatId, AuthRepository authRepository, ChatRepository chatRepository, Executor executor) {
        super();
        this.chatId = chatId;
        this.authRepository = authRepository;
        this.chatRepository = chatRepository;
        this.executor = executor;
    }

    private void saveChatMessagePage(LoadType loadType, PagingDataResp<MyChatMessage> resp) {
        // REFRESH deletes the chat's stored messages before inserting, so only the refreshed page
        // remains; APPEND and PREPEND add to what is already stored.
        if (loadType == LoadType.REFRESH) {
            chatRepository.deleteLocalChatMessages(chatId);
        }

        chatRepository.insertChatMessages(chatId, resp.resources);
    }
}
