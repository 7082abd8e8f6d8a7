package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.auth2.SearchEvent;

import kotlin.Unit;

/**
 * Each emitted SearchEvent gets its own instance, which carries that event in item.
 */
public final class SearchItemLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchItemLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        return ((SearchItemLambda)n((SearchEvent)obj, (kotlin.coroutines.Continuation)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation n(Object obj, kotlin.coroutines.Continuation continuation)
    {
        SearchItemLambda lambda = new SearchItemLambda(fragment, continuation);
        // item is only set here, so an instance made with the constructor alone reaches r with
        // item still null.
        lambda.item = obj;
        return lambda;
    }

    @Override
    public final Object r(Object obj)
    {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The cast fails if something other than a SearchEvent was stored in item.
        obj = (SearchEvent)item;
        fragment.handleSearchEvent(((SearchEvent) (obj)));
        return Unit.INSTANCE;
    }

    public Object item;
    public final SearchPagerFragment fragment;
}
