package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.chat.ChatItemState;

import kotlin.Unit;

/**
 * type 0 opens the chat with false and every other type with true; the result is Unit.INSTANCE in both.
 */
public final class SearchResultConsumer extends be.j_2 implements ae.l_2{
	public final int type;
	public final SearchPagerFragment fragment;

	public SearchResultConsumer(SearchPagerFragment searchpagerfragment, int i)
	{
		super(1);
		type = i;
		fragment = searchpagerfragment;
	}

	@Override
	public final Object l(Object obj)
	{
		// The argument must be a ChatItemState; anything else fails this cast.
		obj = (ChatItemState)obj;
		u6.i_2.o("it", obj);
		SearchPagerFragment searchpagerfragment = fragment;
		int i = SearchPagerFragment.DEFAULT_PAGE;
		switch(type){
			case 0:
				searchpagerfragment.navigateToChat(((ChatItemState) (obj)), false);
				return Unit.INSTANCE;

			default:
				searchpagerfragment.navigateToChat(((ChatItemState) (obj)), true);
				break;
		}
		return Unit.INSTANCE;
	}
}
