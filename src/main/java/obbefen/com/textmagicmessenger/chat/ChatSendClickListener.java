/*
 * Sends the composed text when the send control is clicked, then clears the input, resets the
 * message type and attachment, and scrolls the list back to the first position.
 */
package obbefen.com.textmagicmessenger.chat;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {

    public final MyChatMessagesFragment fragment;

    public ChatSendClickListener(MyChatMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tags popup is hidden before the null-chat check, so a click closes it even when
        // there is no chat to send to.
        fragment.tagsPopupPresenter.hidePopupView(true);
        if (fragment.chat == null) {
            return;
        }

        fragment.sendMessage(fragment.sendMessageSection.getInputText());
        fragment.sendMessageSection.clearMessageText();
        fragment.messageViewModel.resetMessageType();
        fragment.viewModel.setAttachment(null);
        // Posting defers the scroll to the view's message queue, after the current click handling
        // finishes.
        fragment.recyclerView.post(() -> fragment.recyclerView.scrollToPosition(0));
    }
}
