/*
 * Coroutine body that takes a CoreMessage and hands it to the fragment's handleSearchEvent. invoke
 * casts the first argument, and create stores it in item on a new instance tied to the given
 * continuation. invokeSuspend then reads item back, so the message travels through the field
 * rather than the resumed result.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import com.obbefen.app.core.entity.CoreMessage;

import kotlin.Unit;

public final class SearchItemLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SearchItemLambda(SearchPagerFragment searchpagerfragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        return ((SearchItemLambda) create((CoreMessage)obj, (kotlin.coroutines.Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation)
    {
        SearchItemLambda lambda = new SearchItemLambda(fragment, continuation);
        // Without this assignment invokeSuspend would read the default null and pass it to
        // handleSearchEvent.
        lambda.item = obj;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // A failure carried in the resumed result is rethrown before the message is delivered.
        kotlin.ResultKt.throwOnFailure(obj);
        obj = (CoreMessage)item;
        fragment.handleSearchEvent(((CoreMessage) (obj)));
        return Unit.INSTANCE;
    }

    /**
     * Written only by create; invokeSuspend casts it back to CoreMessage.
     */
    public Object item;
    public final SearchPagerFragment fragment;
}
