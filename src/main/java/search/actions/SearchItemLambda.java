package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.auth2.SearchEvent;

import kotlin.Unit;

/**
 * Each emitted SearchEvent gets its own instance, which carries that event in item.
 */
public final class SearchItemLambda extends ud.i_2 implements ae.p_2 {
    public SearchItemLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        return ((SearchItemLambda)n((SearchEvent)obj, (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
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
        td.a_2 coroutinesingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // The cast fails if something other than a SearchEvent was stored in item.
        obj = (SearchEvent)item;
        fragment.handleSearchEvent(((SearchEvent) (obj)));
        return Unit.INSTANCE;
    }

    public Object item;
    public final SearchPagerFragment fragment;
}
