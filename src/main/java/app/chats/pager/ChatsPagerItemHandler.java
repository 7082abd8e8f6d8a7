/*
 * Single-argument lambda that receives a chat item state and opens that chat through the chats
 * pager fragment. It keeps the fragment and a tab type captured at construction; the tab type
 * picks among nested switch branches, yet every branch runs the same null check and the same
 * openChat call, so the effect is identical for any tab type and the result is always Unit.
 */
package app.chats.pager;

import app.chat.ChatItemState;

import com.obbefen.app.chats.main.ChatsPagerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ChatsPagerItemHandler extends Lambda implements Function1 {

    public final int tabType;
    public final ChatsPagerFragment fragment;

    public ChatsPagerItemHandler(ChatsPagerFragment chatsPagerFragment, int tabType) {
        super(1);
        this.tabType = tabType;
        this.fragment = chatsPagerFragment;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        ChatsPagerFragment chatsPagerFragment = fragment;
        // A non-ChatItemState argument throws ClassCastException; a null passes the cast and is
        // then rejected by checkNotNullParameter.
        ChatItemState chatItemState = (ChatItemState) value;
        switch (tabType) {
            case 0:
                switch (tabType) {
                    case 0:
                        Intrinsics.checkNotNullParameter(chatItemState, "it");
                        ChatsPagerFragment.openChat(chatsPagerFragment, chatItemState);
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(chatItemState, "it");
                        ChatsPagerFragment.openChat(chatsPagerFragment, chatItemState);
                        break;
                }
                return unit;
            default:
                switch (tabType) {
                    case 0:
                        Intrinsics.checkNotNullParameter(chatItemState, "it");
                        ChatsPagerFragment.openChat(chatsPagerFragment, chatItemState);
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(chatItemState, "it");
                        ChatsPagerFragment.openChat(chatsPagerFragment, chatItemState);
                        break;
                }
                return unit;
        }
    }
}
