/*
 * Single-argument callback that takes a ChatItemState and opens that chat on the search pager
 * fragment, with the boolean flag fixed by the type chosen at construction.
 */
package search.actions;

import com.obbefen.app.chats.search.SearchPagerFragment;

import app.chat.ChatItemState;

import kotlin.Unit;

/**
 * type 0 opens the chat with false and every other type with true; the result is Unit.INSTANCE in both.
 */
public final class SearchResultConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1{
	/**
	 * Any value other than 0 behaves the same, so only zero versus non-zero matters.
	 */
	public final int type;
	public final SearchPagerFragment fragment;

	public SearchResultConsumer(SearchPagerFragment searchpagerfragment, int i)
	{
		super(1);
		type = i;
		fragment = searchpagerfragment;
	}

	@Override
	public final Object invoke(Object obj)
	{
		obj = (ChatItemState)obj;
		// Throws for a null argument before openChat is reached; an argument of another class has
		// already failed the cast on the line above.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "it");
		SearchPagerFragment searchpagerfragment = fragment;
		int i = SearchPagerFragment.DEFAULT_PAGE;
		switch(type){
			case 0:
				searchpagerfragment.openChat(((ChatItemState) (obj)), false);
				return Unit.INSTANCE;

			default:
				searchpagerfragment.openChat(((ChatItemState) (obj)), true);
				break;
		}
		return Unit.INSTANCE;
	}
}
