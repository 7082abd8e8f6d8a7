/*
 * Coroutine body taking a number that invoke unboxes to int before create builds a new instance
 * holding only the fragment. invokeSuspend rethrows a failed resumed result and otherwise finishes
 * with Unit, without reading the number or calling into the fragment.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import kotlin.Unit;

public final class SearchResetLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchResetLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // Unboxing throws NullPointerException for null and ClassCastException for a non-Number
        // before create runs.
        return ((SearchResetLambda) create(((Number) (obj)).intValue(), (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        // The int passed in is dropped here, so it never reaches invokeSuspend.
        return new SearchResetLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        kotlin.ResultKt.throwOnFailure(obj);
        obj = SearchPagerFragment.DEFAULT_PAGE;
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
