package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import kotlin.Unit;

/**
 * A fresh instance is made per int value; the value itself is read and then dropped by n.
 */
public final class SearchRefreshLambda extends ud.i_2 implements ae.p_2 {
    public SearchRefreshLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        // A non-Number first argument fails the cast before n runs.
        return ((SearchRefreshLambda)n(((Number) (obj)).intValue(), (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
    {
        return new SearchRefreshLambda(fragment, continuation);
    }

    @Override
    public final Object r(Object obj)
    {
        td.a_2 coroutinesingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        obj = SearchPagerFragment.DEFAULT_PAGE;
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
