/*
 * Zero-argument factory tied to the search pager fragment. Type 0 builds a ChatsViewModel through
 * AppHelper.createChatsViewModel with the key "type_search_messages", type 1 refreshes the
 * fragment's selection, and any other type builds one with "type_search_chats". buildTab needs the
 * fragment attached, since requireContext throws otherwise, and passes both the context and the
 * fragment to the helper.
 */
package search.actions;

import android.content.Context;

import app.chat.ChatsViewModel;

import helper.AppHelper;

import com.obbefen.app.chats.search.SearchPagerFragment;

import kotlin.Unit;

public final class SearchTabFactory extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final SearchPagerFragment fragment;
    public SearchTabFactory(SearchPagerFragment searchpagerfragment, int i)
    {
        super(0);
        this.type = i;
        this.fragment = searchpagerfragment;
    }

    public final ChatsViewModel buildTab()
    {
        // Only 0 picks the messages key; every other value, including 1 if buildTab is called
        // directly, yields the chats key.
        switch(type){
            case 0:
            {
                Context context = fragment.requireContext();
                // Fails with the quoted expression text if the context is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                return AppHelper.createChatsViewModel(context, fragment, "type_search_messages");
            }
            default:
            {
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                return AppHelper.createChatsViewModel(context, fragment, "type_search_chats");
            }
        }
    }

    // Type 1 refreshes the current page; every other type builds a view model
    @Override
    public final Object invoke() {
        switch(type){
            case 0: return buildTab();

            case 1: {
                int page = SearchPagerFragment.DEFAULT_PAGE;
                // Returns Unit.INSTANCE rather than a view model, so a caller expecting a tab must not use
                // type 1.
                SearchPagerFragment.refreshSelection(fragment);
                return Unit.INSTANCE;
            }
            // Types 2 and above, and negative values, reach here and get the chats view model.
            default: return buildTab();
        }
    }
}
