/*
 * Receives the server result for one page of a chat's messages. On success it saves the page to
 * the local database through ChatMessagesHelper. Once the save reports its transaction state, it
 * refreshes the fragment's empty view, stops the refresh indicator and hides the progress dialog.
 * On error it does the same cleanup at once and passes the message and code to the fragment.
 */
package obbefen.com.textmagicmessenger.chat;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.List;

import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.net.ServerCallback;

class MessagesPageCallback implements ServerCallback<List<TMChatMessage>> {

    public final int page;
    public final MyChatMessagesFragment fragment;

    public MessagesPageCallback(MyChatMessagesFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }


    @Override
    public void onStartLoading() {

    }

    @Override
    public void onSuccess(final List<TMChatMessage> messages) {
        fragment.applyDataLoaded();
        // The cleanup is kept on the fragment and also handed to the save, so it runs only after
        // the database work reports back, not when the response arrives.
        fragment.dbPageMessageCallback = (DbTransactionState state) -> {
            fragment.updateEmptyViewByLoadedCount();
            fragment.notifyStopRefresh();
            fragment.hideProgressDialog();
        };
        (new ChatMessagesHelper(fragment.chatId))
                .saveRecordsOnPage(page, 20, messages, fragment.dbPageMessageCallback);
    }

    @Override
    public void onError(final String message, final int code) {
        // The loaded state is applied and the UI reset before the error is handled, so the spinner
        // and refresh indicator stop even if error handling shows a dialog.
        fragment.applyDataLoaded();
        fragment.hideProgressDialog();
        fragment.updateEmptyViewByLoadedCount();
        fragment.notifyStopRefresh();
        fragment.manageServerResponseError(message, code);
    }
}
