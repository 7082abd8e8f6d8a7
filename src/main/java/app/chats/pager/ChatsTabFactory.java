/*
 * No-argument lambda whose action depends on a tab type captured with the fragment. Type 1 pins
 * chats on the fragment's current tab model and type 2 navigates to the new chat screen through a
 * deep link, both returning Unit; any other type builds a chats view model through createTab and
 * returns it.
 */
package app.chats.pager;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.chat.ChatsViewModel;

import com.obbefen.app.chats.main.ChatsPagerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class ChatsTabFactory extends Lambda implements Function0 {

    public final int tabType;
    public final ChatsPagerFragment fragment;

    public ChatsTabFactory(ChatsPagerFragment chatsPagerFragment, int tabType) {
        super(0);
        this.tabType = tabType;
        this.fragment = chatsPagerFragment;
    }

    /**
     * Type 0 gets a view model for the type_closed list and every other type one for type_active;
     * e.g. type 4 reaches invoke's default branch and ends here with type_active.
     */
    public final ChatsViewModel createTab() {
        Fragment chatsPagerFragment = fragment;
        switch (tabType) {
            case 0:
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so the factory must run while the fragment has a context.
                Context requireContext = chatsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return AppHelper.createChatsViewModel(requireContext, chatsPagerFragment, "type_closed");
            default:
                Context requireContext2 = chatsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                return AppHelper.createChatsViewModel(requireContext2, chatsPagerFragment, "type_active");
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ChatsPagerFragment chatsPagerFragment = fragment;
        switch (tabType) {
            case 0:
                return createTab();
            case 1:
                switch (tabType) {
                    case 1:
                        int res = ChatsPagerFragment.PAGE_ACTIVE;
                        // Reached only for type 1, since the inner switch tests the same tab type
                        // as the outer one.
                        chatsPagerFragment.getCurrentTabModel().pinChats();
                        break;
                    default:
                        NavHostFragment.findNavController(chatsPagerFragment).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment")).build());
                        break;
                }
                return unit;
            case 2:
                switch (tabType) {
                    case 1:
                        int res = ChatsPagerFragment.PAGE_ACTIVE;
                        chatsPagerFragment.getCurrentTabModel().pinChats();
                        break;
                    default:
                        // Reached for type 2; findNavController throws IllegalStateException if
                        // the fragment is not inside a navigation host.
                        NavHostFragment.findNavController(chatsPagerFragment).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment")).build());
                        break;
                }
                return unit;
            default:
                return createTab();
        }
    }
}
