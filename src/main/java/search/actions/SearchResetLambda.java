package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import kotlin.Unit;

/**
 * Each call of k builds a fresh instance through n, so no state carries over from one int value to
 * the next.
 */
public final class SearchResetLambda extends ud.i_2 implements ae.p_2 {
    public SearchResetLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        // The first argument must be a Number; its int value reaches n, which ignores it.
        return ((SearchResetLambda)n(((Number) (obj)).intValue(), (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
    {
        return new SearchResetLambda(fragment, continuation);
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
