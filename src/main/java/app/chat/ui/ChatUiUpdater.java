/*
 * Collects flow values for the chat fragment, with type choosing what each value means. Type 0
 * takes a ContactState to refresh the toolbar and the input's enabled flag. Type 1 takes a
 * ChatMenuState and refreshes the menu. Type 2 takes a Boolean to show or hide the send container.
 * Any other type takes a nullable Recipient for the message input. Each emit updates the UI
 * synchronously and returns Unit without suspending.
 */
package app.chat.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentContainerView;

import app.databinding.chat.ChatFragmentBinding;
import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;

import chatstate.ChatMenuState;
import app.chat.contact.ContactState;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Recipient;

import java.util.List;

public final class ChatUiUpdater implements kotlinx.coroutines.flow.FlowCollector {
    /**
     * The value passed to emit must have the type its branch casts to, or a ClassCastException is
     * thrown.
     */
    public final int type;
    public final ChatFragment fragment;

    public ChatUiUpdater(ChatFragment chatFragment, int i) {
        this.type = i;
        this.fragment = chatFragment;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = 0;
        int i2 = this.type;
        ChatFragment chatFragment = this.fragment;
        switch (i2) {
            case 0:
                ContactState contactState = (ContactState) obj;
                int i3 = ChatFragment.stableFlags;
                chatFragment.updateToolbar(contactState);
                MessageInputViewModel listState = chatFragment.getMessageInputViewModel();
                Chat chat = contactState.chat;
                // z is true when the chat is null or has no unsubscribed contact id. Only a
                // non-null unsubscribed id makes it false.
                boolean z = !((chat != null ? chat.getUnsubscribedContactId() : null) != null);
                kotlinx.coroutines.flow.MutableStateFlow state = listState.mutableState;
                Object value;
                // This compare-and-set loop reads the current state and writes a copy that differs
                // only in the last argument, z. If another writer changed the state in between, it
                // retries, so that writer's change is not overwritten.
                while (!state.compareAndSet(value = state.getValue(), MessageInputUiState.copy$default((MessageInputUiState) value, 0, false, false, null, null, null, null, null, false, null, 0.0f, null, false, false, z, 32767))) {
                }
                break;
            case 1:
                ChatMenuState chatMenuState = (ChatMenuState) obj;
                int i4 = ChatFragment.stableFlags;
                // The menu is rebuilt only while search is collapsed. The ChatMenuState value
                // itself is not read.
                if (!chatFragment.isSearchExpanded()) {
                    ComponentActivity activity = chatFragment.getActivity();
                    if (activity != null) {
                        activity.invalidateMenu();
                    }
                }
                break;
            case 2:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                int i5 = ChatFragment.stableFlags;
                // Nothing happens if the fragment is not added, because its binding may not exist.
                if (chatFragment.isAdded()) {
                    // For an unsubscribed contact, the send container is hidden at once (made
                    // View.GONE) with no animation.
                    if (((ContactState) chatFragment.createViewModel().getState().getValue()).isUnsubscribed()) {
                        ChatFragmentBinding fragmentChatBinding = chatFragment.binding;
                        FragmentContainerView frameLayout = fragmentChatBinding != null ? fragmentChatBinding.sendMessageContainer : null;
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ChatFragmentBinding fragmentChatBinding2 = chatFragment.binding;
                        // This branch requires a binding and throws if it is null, whereas the
                        // unsubscribed branch above tolerates null.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentChatBinding2);
                        // Example: true gives translationY 0 and alpha 1, so the container slides
                        // in. False with a measured height of 120 gives translationY 120 and alpha
                        // 0, so it slides down by its own height while fading out.
                        int measuredHeight = fragmentChatBinding2.sendMessageContainer.getMeasuredHeight();
                        float f = zBooleanValue ? 0.0f : measuredHeight;
                        float f2 = zBooleanValue ? 1.0f : 0.0f;
                        ChatFragmentBinding fragmentChatBinding3 = chatFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentChatBinding3);
                        FragmentContainerView frameLayout2 = fragmentChatBinding3.sendMessageContainer;
                        // The animation runs for 150 ms. The start runnable gets mode 0 and the
                        // end runnable mode 1, each with the show flag, and the margin listener
                        // gets the target offset f.
                        frameLayout2.animate().setDuration(150L).translationY(f).alpha(f2).setUpdateListener(new ChatMarginListener(chatFragment, f)).withStartAction(new ChatVisibilityRunnable(chatFragment, zBooleanValue, i)).withEndAction(new ChatVisibilityRunnable(chatFragment, zBooleanValue, 1));
                    }
                }
                break;
            default:
                Recipient recipient = (Recipient) obj;
                // A null recipient yields kotlin.collections.EmptyList.INSTANCE instead of a one-element list.
                List<Recipient> listH = recipient != null ? kotlin.collections.CollectionsKt.listOf(recipient) : kotlin.collections.EmptyList.INSTANCE;
                int i6 = ChatFragment.stableFlags;
                // The input's recipient list is replaced, not appended to.
                chatFragment.getMessageInputViewModel().setRecipients(listH);
                break;
        }
        return unit;
    }
}
