/*
 * A no-argument callback for the chat messages fragment whose behaviour is picked by an integer
 * code set at construction. performAction holds the three side-effect codes. Code 1 sends the
 * fragment's selected message through SendMessageJob. Code 3 deletes the view model's selected
 * messages through DeleteMessagesCoroutine. Code 4 shows a confirmation dialog whose positive
 * button runs a new instance with code 3. Both jobs launch in the view model's scope after loading
 * is switched on and selection mode is turned off.
 */
package app.chat.messages;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.auth2.SelectionMode;
import dialogs.DialogClickListener;
import helper.AppHelper;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;
import com.obbefen.app.core.entity.ChatMessage;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;

/**
 * One class covers several actions. invoke() returns the adapter for 0, a menu handler for 2, and the
 * view model for any code above 4. For 1, 3 and 4 it runs performAction and returns unit.
 */
public final class ChatMessagesActions extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    /**
     * Fixed for the life of the instance; invoke and performAction both branch on it.
     */
    public final int action;
    public final ChatMessagesFragment fragment;

    public ChatMessagesActions(ChatMessagesFragment chatMessagesFragment, int action) {
        super(0);
        this.action = action;
        this.fragment = chatMessagesFragment;
    }

    public final void performAction() {
        int action = this.action;
        ChatMessagesFragment fragment = this.fragment;
        switch (action) {
            case 1: {
                ChatMessagesViewModel viewModel = fragment.getViewModel();
                ItemState selected = fragment.getMessageItem();
                // The fragment must have a selected message item here; if it is null, checkNotNull
                // throws.
                kotlin.jvm.internal.Intrinsics.checkNotNull(selected);
                viewModel.getClass();
                ChatMessage message = selected.item;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
                // Loading is switched on and selection mode turned off before the launch, so the
                // UI leaves selection mode while the send runs.
                viewModel.setLoading(true);
                viewModel.setSelectionMode(SelectionMode.OFF);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendMessageJob(viewModel, message, null, null));
                return;
            }
            case 3: {
                ChatMessagesViewModel viewModel = fragment.getViewModel();
                viewModel.setLoading(true);
                // The all-selected flag and the selection list are read before selection mode is
                // turned off, so the job receives the selection as it stood when the user
                // confirmed.
                boolean allSelected = viewModel.allSelected;
                java.util.List selectedItems = viewModel.getSelectedItems();
                viewModel.setSelectionMode(SelectionMode.OFF);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteMessagesCoroutine(viewModel, allSelected, selectedItems, null, null));
                return;
            }
            default: {
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                // The count picks the plural form of the confirmation text, so one message and
                // five messages get different wording.
                int count = fragment.getViewModel().getSelectedItems().size();
                ChatMessagesActions confirmDelete = new ChatMessagesActions(fragment, 3);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, 0);
                builder.setTitle(R.string.delete_confirmation);
                builder.setMessage(context.getResources().getQuantityString(R.plurals.delete_message_confirmation, count));
                builder.setNegativeButton(R.string.cancel, null);
                // Confirming runs a new instance with code 3; Cancel has a null listener and only
                // closes the dialog.
                builder.setPositiveButton(R.string.delete, new DialogClickListener(confirmDelete, 0));
                builder.create().show();
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int action = this.action;
        ChatMessagesFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The adapter's long-press handler is a MessageMenuHandler with code 0, while code
                // 2 returns one with code 2.
                return new ChatMessagesAdapter(fragment.getViewModel(), new MessageMenuHandler(fragment, 0));
            case 1:
                this.performAction();
                return unit;
            case 2:
                return new MessageMenuHandler(fragment, 2);
            case 3:
                this.performAction();
                return unit;
            case 4:
                this.performAction();
                return unit;
            default: {
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                Fragment parentFragment = fragment.requireParentFragment();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parentFragment, "requireParentFragment(...)");
                // The view model is built against the parent fragment. Its dismiss callback is an
                // instance with code 4, so a dismiss opens the delete confirmation.
                ChatMessagesViewModel viewModel = AppHelper.createChatMessagesViewModel(-1, context, parentFragment);
                viewModel.setOnDismiss(new ChatMessagesActions(fragment, 4));
                return viewModel;
            }
        }
    }
}
