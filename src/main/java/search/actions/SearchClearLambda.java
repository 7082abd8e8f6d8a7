/*
 * Coroutine body run with a List value that recomputes the fragment's selection through
 * SearchPagerFragment.refreshSelection, ignoring the list's contents. invoke builds a fresh
 * instance through create, which drops the list, then runs invokeSuspend with Unit as the resumed
 * result.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import java.util.List;

import kotlin.Unit;

public final class SearchClearLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchClearLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // A first argument that is not a List fails this cast before any coroutine state is built.
        return ((SearchClearLambda) create((List)obj, (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        return new SearchClearLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // Rethrows if the resumed result holds a failure, so the fragment is touched only on
        // success.
        kotlin.ResultKt.throwOnFailure(obj);
        SearchPagerFragment.refreshSelection(fragment);
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
