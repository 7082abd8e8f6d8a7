/*
 * Handles back on the new-message screen. It reads the typed text from the form view model's state
 * and the chosen recipients from the recipient view model. With neither, it disables itself and
 * pops the screen. Otherwise it shows a draft dialog whose buttons decide what happens next.
 */
package app.newchat;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import app.message_input.internal.MessageInputUiState;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obbefen.app.newchat.NewChatFragment;

import obbefen.com.textmagicmessenger.R;

/**
 * Back on the new-message screen: with text typed or recipients chosen, asks whether to keep them
 * as a draft (NewChatDialogClickListener 1 saves, 0 discards); with nothing to keep it just leaves.
 */
public final class NewChatBackCallback extends OnBackPressedCallback {
    public final NewChatFragment fragment;

    public NewChatBackCallback(NewChatFragment fragment) {
        // Enabled from the start, so it intercepts back as soon as it is registered.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        // A null text is treated like an empty one below.
        CharSequence text = (CharSequence) ((MessageInputUiState) fragment.getFormViewModel().state.getValue()).textFlow.getValue();
        boolean hasRecipients = !((OrderSuspendState) fragment.getRecipientViewModel().selections.getValue()).entries.isEmpty();
        if ((text == null || text.length() == 0) && !hasRecipients) {
            // Disabling first keeps this callback from catching back presses once the screen is
            // leaving.
            setEnabled(false);
            NavHostFragment.findNavController(fragment).popBackStack();
            return;
        }
        // Nothing is popped or disabled here, so leaving the screen depends on the dialog's
        // listeners.
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.newchat_draft_title)
                .setMessage(R.string.newchat_draft_message)
                .setPositiveButton(R.string.newchat_draft_save, new NewChatDialogClickListener(fragment, 1))
                .setNegativeButton(R.string.newchat_draft_discard, new NewChatDialogClickListener(fragment, 0))
                .show();
    }
}
