package obbefen.com.textmagicmessenger.chat;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.List;

import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.net.ServerCallback;

/**
 * Callback for one server page of messages. The page number is fixed when the callback is
 * constructed.
 */
class MessagesPageCallback implements ServerCallback<List<TMChatMessage>> {

    public final int val$page;
    public final MyChatMessagesFragment this$0;

    public MessagesPageCallback(MyChatMessagesFragment fragment, int page) {
        this.this$0 = fragment;
        this.val$page = page;
    }


    @Override
    public void onStartLoading() {

    }

    @Override
    public void onSuccess(final List<TMChatMessage> messages) {
        this.this$0.applyDataLoaded();
        // The callback is stored on the fragment. Refresh stop, empty view and progress dialog are
        // updated only after the database save for this page (size 20) reports back.
        this.this$0.dbPageMessageCallback = (DbTransactionState state) -> {
            this.this$0.updateEmptyViewByLoadedCount();
            this.this$0.notifyStopRefresh();
            this.this$0.hideProgressDialog();
        };
        (new ChatMessagesHelper(this.this$0.chatId))
                .saveRecordsOnPage(this.val$page, 20, messages, this.this$0.dbPageMessageCallback);
    }

    @Override
    public void onError(final String message, final int code) {
        // The loading state and the UI are cleared before the error is reported, so a failed load
        // never leaves the spinner running.
        MyChatMessagesFragment fragment = this.this$0;
        fragment.applyDataLoaded();
        fragment.hideProgressDialog();
        fragment.updateEmptyViewByLoadedCount();
        fragment.notifyStopRefresh();
        fragment.manageServerResponseError(message, code);
    }
}
