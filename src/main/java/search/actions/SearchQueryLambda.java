package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.auth2.SearchEvent;

import kotlin.Unit;

/**
 * One instance per SearchEvent; n stores the event in item before r reads it.
 */
public final class SearchQueryLambda extends ud.i_2 implements ae.p_2 {
    public SearchQueryLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        return ((SearchQueryLambda)n((SearchEvent)obj, (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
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
        td.a_2 coroutinesingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // A stored value that is not a SearchEvent throws here.
        obj = (SearchEvent)item;
        fragment.handleSearchEvent(((SearchEvent) (obj)));
        return Unit.INSTANCE;
    }

    public Object item;
    public final SearchPagerFragment fragment;
}
