package obbefen.com.textmagicmessenger.chat;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {

    public final MyChatMessagesFragment this$0;

    public ChatSendClickListener(MyChatMessagesFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tags popup is hidden even when there is no chat to send to.
        this.this$0.tagsPopupPresenter.hidePopupView(true);
        if (this.this$0.chat == null) {
            return;
        }

        MyChatMessagesFragment fragment = this.this$0;
        fragment.sendMessage(fragment.sendMessageSection.getInputText());
        this.this$0.sendMessageSection.clearMessageText();
        this.this$0.messageViewModel.resetMessageType();
        this.this$0.viewModel.setAttachment(null);
        // Posting defers the scroll to a later pass of the view's queue, after this click has been
        // handled.
        this.this$0.recyclerView.post(() -> this.this$0.recyclerView.scrollToPosition(0));
    }
}
