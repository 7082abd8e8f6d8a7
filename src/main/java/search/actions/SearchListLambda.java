package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import java.util.List;

import kotlin.Unit;

/**
 * The selection is refreshed the same way for every list, empty or not.
 */
public final class SearchListLambda extends ud.i_2 implements ae.p_2 {
    public SearchListLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        // The list is cast and passed to n, which does not keep it.
        return ((SearchListLambda)n((List)obj, (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
    {
        return new SearchListLambda(fragment, continuation);
    }

    @Override
    public final Object r(Object obj)
    {
        td.a_2 coroutinesingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        SearchPagerFragment.refreshSelection(fragment);
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
