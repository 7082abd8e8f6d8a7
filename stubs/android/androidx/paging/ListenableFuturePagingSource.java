package androidx.paging;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.guava.ListenableFutureKt;

/**
 * Stands in for androidx.paging:paging-guava's ListenableFuturePagingSource (no version of that
 * artifact is served): a PagingSource whose pages come from a ListenableFuture.
 */
public abstract class ListenableFuturePagingSource<Key, Value> extends PagingSource<Key, Value> {

    public abstract ListenableFuture<LoadResult<Key, Value>> loadFuture(LoadParams<Key> params);

    @Override
    public Object load(LoadParams<Key> params, Continuation<? super LoadResult<Key, Value>> continuation) {
        return ListenableFutureKt.await(loadFuture(params), continuation);
    }
}
