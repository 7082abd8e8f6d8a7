/*
 * Coroutine body that forwards a CoreMessage to the fragment's handleSearchEvent. invoke casts its
 * first argument, and create copies it into item on a new instance bound to the continuation.
 * invokeSuspend rethrows any failure in the resumed result, then casts item back and delivers it,
 * so the message passes through the field.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import com.obbefen.app.core.entity.CoreMessage;

import kotlin.Unit;

public final class SearchQueryLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchQueryLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        return ((SearchQueryLambda) create((CoreMessage)obj, (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        SearchQueryLambda lambda = new SearchQueryLambda(fragment, continuation);
        // invokeSuspend reads only this field, so leaving it unset would deliver null.
        lambda.item = obj;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        kotlin.ResultKt.throwOnFailure(obj);
        obj = (CoreMessage)item;
        fragment.handleSearchEvent(((CoreMessage) (obj)));
        return Unit.INSTANCE;
    }

    /**
     * Written only in create and read once in invokeSuspend.
     */
    public Object item;
    public final SearchPagerFragment fragment;
}
