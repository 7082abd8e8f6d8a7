/*
 * Coroutine body invoked with a List that refreshes the fragment's selection whenever it runs.
 * create keeps only the fragment, so invokeSuspend never sees the list, and it rethrows any
 * failure held in the resumed result before calling SearchPagerFragment.refreshSelection.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import java.util.List;

import kotlin.Unit;

public final class SearchListLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchListLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // Casting to List throws ClassCastException for any other first argument.
        return ((SearchListLambda) create((List)obj, (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        // The list argument is not kept, so each call only triggers a selection refresh.
        return new SearchListLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        kotlin.ResultKt.throwOnFailure(obj);
        SearchPagerFragment.refreshSelection(fragment);
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
