/*
 * Saves the state of a suspended ChatMessagesRemoteMediator.load call; on resume it keeps the
 * delivered value or failure in result and calls load again with null arguments and this object as
 * the continuation.
 */
package app.data;

import androidx.paging.LoadType;
import androidx.paging.PagingState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatSyncContinuation extends ContinuationImpl {
    public final ChatMessagesRemoteMediator syncService;
    public Object result;
    public int idx;
    /**
     * No field after idx is written in this class: policy, policy2, sync and page are typed as a
     * load type, the mediator, paging state and a page number.
     */
    public LoadType policy;
    public ChatMessagesRemoteMediator policy2;
    public PagingState sync;
    public int page;

    public ChatSyncContinuation(ChatMessagesRemoteMediator chatMessagesRemoteMediator, Continuation continuation) {
        super(continuation);
        this.syncService = chatMessagesRemoteMediator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets bit 31 and leaves the low bits intact, so 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.syncService.load(null, null, this);
    }
}
