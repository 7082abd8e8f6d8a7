/*
 * Awaits each future to turn future-returning mediator loads into suspending RemoteMediator calls;
 * initialization defaults to an immediate initial refresh.
 */
package androidx.paging;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.guava.ListenableFutureKt;

/**
 * Stands in for androidx.paging:paging-guava's ListenableFutureRemoteMediator (no version of that
 * artifact is served): a RemoteMediator whose loads are ListenableFutures.
 */
public abstract class ListenableFutureRemoteMediator<Key, Value> extends RemoteMediator<Key, Value> {

    public abstract ListenableFuture<MediatorResult> loadFuture(LoadType loadType, PagingState<Key, Value> state);

    public ListenableFuture<InitializeAction> initializeFuture() {
        return Futures.immediateFuture(InitializeAction.LAUNCH_INITIAL_REFRESH);
    }

    @Override
    public Object load(LoadType loadType, PagingState<Key, Value> state, Continuation<? super MediatorResult> continuation) {
        return ListenableFutureKt.await(loadFuture(loadType, state), continuation);
    }

    @Override
    public Object initialize(Continuation<? super InitializeAction> continuation) {
        return ListenableFutureKt.await(initializeFuture(), continuation);
    }
}
