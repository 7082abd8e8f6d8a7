package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.auth2.SearchEvent;

import kotlin.Unit;

/**
 * One instance per SearchEvent; n stores the event in item before r reads it.
 */
public final class SearchQueryLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchQueryLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        return ((SearchQueryLambda)n((SearchEvent)obj, (kotlin.coroutines.Continuation)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation n(Object obj, kotlin.coroutines.Continuation continuation)
    {
        SearchQueryLambda lambda = new SearchQueryLambda(fragment, continuation);
        // Set only here; r relies on it, so a directly constructed instance has no event to hand
        // on.
        lambda.item = obj;
        return lambda;
    }

    @Override
    public final Object r(Object obj)
    {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A stored value that is not a SearchEvent throws here.
        obj = (SearchEvent)item;
        fragment.handleSearchEvent(((SearchEvent) (obj)));
        return Unit.INSTANCE;
    }

    public Object item;
    public final SearchPagerFragment fragment;
}
