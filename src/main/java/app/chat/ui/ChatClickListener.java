/*
 * One click listener class serves three chat fragment actions, chosen by the index fixed at
 * construction: 0 may launch a contact-state collector, 1 opens the date picker with true, and any
 * other value opens it with false. Each view that needs a different action needs its own listener
 * instance.
 */
package app.chat.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;

import app.chat.contact.ChatLoadState;
import app.chat.contact.ContactState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class ChatClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value, negatives included, takes the
     * default branch.
     */
    public final int index;
    public final ChatFragment fragment;

    public ChatClickListener(ChatFragment fragment, int index){
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        ChatFragment fragment = this.fragment;
        switch(index){
            case 0:{
                int index2 = ChatFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                ChatLoadState chat = ((ContactState)fragment.createViewModel().getState().getValue()).status;
                Chat current = chat.chat;
                // This test passes when the chat is null, its contact is null, or its unsubscribed
                // contact id is null; only a chat with both a contact and an unsubscribed id stops
                // here.
                if ((current != null ? current.getContact() : null) == null || current.getUnsubscribedContactId() == null) {
                    // Only goes on when the chat has no unsubscribed contact id and no search is active
                    Chat latest = chat.chat;
                    // The launch also needs a contact or no unsubscribed id, plus no active
                    // search; for a chat with no contact but an unsubscribed id, the outer test
                    // passes on the null contact, this one fails, and nothing is launched.
                    if (((latest != null ? latest.getContact() : null) != null
                            || (latest != null ? latest.getUnsubscribedContactId() : null) == null)
                            && !fragment.getMessagesViewModel().isSearchActive()) {
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        // The collector runs in the view's lifecycle scope, so it is cancelled
                        // when the fragment's view is destroyed, even if the fragment itself lives
                        // on.
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ContactStateCollector(fragment, null));
                    }
                }
                return;
            }
            case 1:{
                int index3 = ChatFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                // This branch and the default branch call the same picker method and differ only
                // in the boolean they pass.
                fragment.showDatePicker(true);
                return;
            }
            default: {
                int index4 = ChatFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                fragment.showDatePicker(false);
            }
        }
    }
}
