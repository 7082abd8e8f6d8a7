package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import java.util.List;

import kotlin.Unit;

/**
 * Any list emitted, including an empty one, ends in the same selection refresh.
 */
public final class SearchClearLambda extends ud.i_2 implements ae.p_2 {
    public SearchClearLambda(SearchPagerFragment searchpagerfragment, sd.e_2 continuation) {
        super(2, continuation);
        fragment = searchpagerfragment;
    }

    @Override
    public final Object k(Object obj, Object obj1)
    {
        // The first argument must be a List; n drops it, so the list's contents never affect what
        // r does.
        return ((SearchClearLambda)n((List)obj, (sd.e_2)obj1)).r(Unit.INSTANCE);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation)
    {
        return new SearchClearLambda(fragment, continuation);
    }

    @Override
    public final Object r(Object obj)
    {
        td.a_2 coroutinesingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // Runs on every emission, whatever the list holds.
        SearchPagerFragment.refreshSelection(fragment);
        return Unit.INSTANCE;
    }

    public final SearchPagerFragment fragment;
}
