/*
 * Coroutine body invoked with a number; invoke unboxes it to int and passes it to create, which
 * discards it, then runs invokeSuspend with Unit. After rethrowing any failure held in the resumed
 * result, it completes with Unit and does not call the fragment.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import kotlin.Unit;

public final class SearchRefreshLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchRefreshLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // A first argument that is not a Number fails the cast, and a null one throws
        // NullPointerException when unboxed.
        return ((SearchRefreshLambda) create(((Number) (obj)).intValue(), (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        return new SearchRefreshLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // Any failure in the resumed result surfaces here as an exception rather than a return
        // value.
        kotlin.ResultKt.throwOnFailure(obj);
        obj = SearchPagerFragment.DEFAULT_PAGE;
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
