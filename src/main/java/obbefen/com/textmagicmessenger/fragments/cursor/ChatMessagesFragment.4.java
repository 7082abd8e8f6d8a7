package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.messages.MessagePreviewActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

/**
 * Shows the messages of a single chat and lets the user send new ones.
 */
public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {

    private DbCallback<TMChat> chatDbCallback;
    private DbCallback<TMChat> onlyChatDbCallback;

    private TMChat chat;

    private final Handler markAsReadHandler;

    private BlockedState contactBlockedState;

    private TMNewMessage sendingMessage;

    private Integer chatId;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ScrollPaginationLinearRecyclerView uploadRecyclerView;

    private ChatMessagesPageAdapter messagesAdapter;
    private ResourcesLoader<TMChatMessage, RestClient> messagesLoader;
    private DbCallback<DbTransactionState> dbPageMessageCallback;
    private DbCallback<Cursor> dbMessagesCallback;

    private ServerCallback<List<TMChatMessage>> serverMessagesCallback;

    private SendMessageSection sendMessageSection;

    private UnblockedAction unblockedAction;
    private final SendMessageViewModel messageViewModel;
    private TagsPopupPresenter tagsPopupPresenter;

    private volatile boolean isPriceLoading;

    private boolean isChatInfoDataChecking;
    private boolean isMarkAsReadUpdating;
    public boolean isTagsInMessage;

    private TypicalServerCallback<TMMessagePrice> priceServerCallback;
    private TypicalServerCallback<Boolean> phoneBlockedCallback;

    private void initAdapterSettings() {
        final PositionClickListener itemClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // -1 means the row has no valid adapter position, so the click is ignored.
                if (position == -1) {
                    return;
                }
                switch (mode) {
                    case SELECTION:
                        processClick(position);
                        messagesAdapter.notifyItemChanged(position);
                        fillToolbarContent();
                        break;
                    default:
                        break;
                }
            }
        };
        final PositionClickListener longClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (position == -1) {
                    return;
                }
                // A long click outside selection mode clears any old selection, selects this row,
                // and switches both the adapter and the fragment into selection mode. Inside
                // selection mode it toggles the row like a normal click.
                if (mode != DisplayMode.SELECTION) {
                    messagesAdapter.resetSelection();
                    processClick(position);
                    messagesAdapter.updateAdapterMode(DisplayMode.SELECTION);
                    changeDisplayMode(DisplayMode.SELECTION);
                } else {
                    processClick(position);
                    messagesAdapter.notifyItemChanged(position);
                    fillToolbarContent();
                    // The input section is shown only when the mode is NORMAL.
                    manageBottomViewsVisibility(mode == DisplayMode.NORMAL ? View.VISIBLE : View.GONE);
                }
            }
        };

        final PositionClickListener alertClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                @StringRes final int titleRes;
                @StringRes final int messageRes;
                // Only REJECTED status gets the rejection text. Every other status that raises an
                // alert is reported as not delivered.
                if (messagesAdapter.getAdapterItem(position).getMessageStatus() == TMBaseMessage.STATUS.REJECTED_STATUS) {
                    titleRes = R.string.message_was_rejected;
                    messageRes = R.string.rejected_sending_message;
                } else {
                    titleRes = R.string.message_was_not_delivered;
                    messageRes = R.string.failed_sending_message;
                }
                Dialogs.showNotDeliveredMessageDialog(getActivity(), titleRes, messageRes, null);
            }
        };

        messagesAdapter.setItemClickListener(itemClickListener);
        messagesAdapter.setOnLongClickListener(longClickListener);
        messagesAdapter.setAlertClickListener(alertClickListener);

    }

    private void initLoader() {
        // Releases the previous loader's data before it is replaced.
        if(messagesLoader != null){
            messagesLoader.releaseData();
        }
        // The page size of 20 matches the 20 used for the database pagination cursor and for
        // saving server pages.
        final TMChatMessageList messageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
        messageList.enableVoiceCallMessages();
        this.messagesLoader = new ResourcesLoader<>(messageList);
    }

    private void loadChatFromServer(@NonNull final TypicalServerCallback<TMChat> callback) {
        if(isAliveActivity()){
            try {
                // At most one server chat request is started. The flag is set only after getChat
                // returns without throwing, so a session failure leaves it false. Nothing in this
                // method clears it.
                if(!isChatInfoDataChecking) {
                    ChatApi.getChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), callback);
                    isChatInfoDataChecking = true;
                }

            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    private void loadChatInfo() {
        // chatId must be set. Unboxing a null chatId throws NullPointerException.
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, chatDbCallback);
            // A blocking progress dialog is shown only when nothing is on screen yet and the chat
            // itself has not been loaded.
            if(messagesAdapter.getItemCount() == 0) {
                missingConnectionView.setVisibility(View.GONE);
                if(chat == null) {
                    showProgressDialog();
                }
            }
        }
    }

    /**
     * Requests the price of a message sent to this chat.
     */
    private void loadChatMessagePrice() {
        // The price flag stops a second price request while one is running. It is reset here only
        // on a session failure; otherwise the same chat gets no further price request until it is
        // cleared.
        if(chat != null && !isPriceLoading) {
            isPriceLoading = true;
            try {
                final RestClient session = SessionModule.getSession().getRestClientByCredentials();
                final TMNewMessage messageModel = new TMNewMessage(session);

                // The MMS price is requested with no text and no recipients.
                if(messageViewModel.getMessageType() == SendMessageType.MMS){
                    MessageApi.getMmsMessagePrice(getParentId(), getBundleId(), messageModel, session, priceServerCallback);
                }else {
                    // The SMS price uses a fixed text from resources and a single recipient: the
                    // contact id when the chat has a contact, otherwise the chat phone.
                    messageModel.setText(getString(R.string.app_name_for_server));
                    final TMContact contact = chat.getContact();
                    if (contact != null) {
                        messageModel.setContacts(Collections.singletonList(contact.getId()));
                    } else {
                        messageModel.setPhones(Collections.singletonList(chat.getPhone()));
                    }
                    MessageApi.getMessagePrice(getParentId(), getBundleId(), messageModel, session, priceServerCallback);
                }
            } catch (InvalidUserSessionException e) {
                isPriceLoading = false;
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    private void loadChatMessagesPageFromDb(final int page, final boolean isEraseOldData, final boolean checkOnServerByNeeds) {
        uploadRecyclerView.setDataPrepared(false);
        dbMessagesCallback = new DbCallback<Cursor>() {
            @Override
            public void onResult(Cursor result) {
                int recordsCount = 0;
                try {
                    final List<TMChatMessage> messagesList = ChatMessagesHelper.listFromCursor(result);
                    recordsCount = messagesList.size();
                    // The cursor count is compared with page * 20, so page 3 needs at least 60
                    // rows. With 45 rows the page is short and the server may be asked for it.
                    if (recordsCount < page * 20) {
                        // not enough records for this page or 0 records
                        if (page == 1 || !checkOnServerByNeeds) {
                            processNewMessagesByEraseState(messagesList, isEraseOldData);
                        }
                        if (checkOnServerByNeeds) {
                            loadMessagesFromServer(page, isEraseOldData);
                        } else {
                            notifyStopRefresh();
                        }
                    } else {
                        // satisfied quantity of records in db was found
                        processNewMessagesByEraseState(messagesList, isEraseOldData);
                        notifyStopRefresh();
                    }
                } catch (Exception e) {
                    Log.e("ChatMessagesFragment", "loadChatMessagesPageFromDb", e);
                    final SelectableAdapter adapter = getSelectableAdapter();
                    if (adapter != null) {
                        adapter.notifyAdapter();
                    }
                } finally {
                    // The cursor is closed even when parsing fails.
                    DataBaseHelper.closeCursor(result);
                    // The progress dialog stays up while a server load runs and nothing was found
                    // locally, so an empty list does not flash before server data arrives.
                    if (recordsCount > 0 || !isDataLoading()) {
                        hideProgressDialog();
                    }
                }
            }
        };

        new ChatMessagesHelper(chatId).getPaginationCursor(page, 20, dbMessagesCallback);
    }

    private void loadMessagePreviewData(@NonNull final String text) {

        // With no tags presenter the text is checked against an empty custom field list.
        isTagsInMessage = TagUtil.isContainsTags(text, tagsPopupPresenter != null ? tagsPopupPresenter.getLoadedCustomFields() : new ArrayList<>());

        final SessionModule session = SessionModule.getSession();
        final TMNewMessage messageModel = buildNewMessage(text, session);

        MessageApi.getMessagePreview(getParentId(), getBundleId(), messageModel, session.getRestClientByCredentials(), new TypicalServerCallback<TMMessagePreviewResult>() {
            @Override
            public void onError(AbstractBgTask task, String errorReason, int responseCode) {
                // The tag flag is cleared on failure so it does not carry over to the next
                // preview.
                isTagsInMessage = false;
                hideProgressDialog();
                manageServerResponseError(errorReason, responseCode);
            }

            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, TMMessagePreviewResult result) {
                hideProgressDialog();
                // The preview screen opens only when previews were returned. The dialog is hidden
                // either way.
                if (result.getMessagePreviews() != null) {
                    MessagePreviewActivity.startMessagePreviewForResult(getActivity(), result, isTagsInMessage);
                }
            }
        });
    }

    private void loadMessagesFromServer(final int page, final boolean isEraseOldData) {
        try {
            applyDataLoading();
            // This loader is created per request and asks for newest messages first. Its page
            // numbers and the size of 20 must line up with the database pages that the results are
            // saved into.
            final TMChatMessageList messageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
            messageList.setSortDirection(OrderDirection.DESCENDING);
            messageList.enableVoiceCallMessages();

            final ResourcesLoader<TMChatMessage, RestClient> loader = new ResourcesLoader<>(messageList);
            loader.loadSomePage(page);
            serverMessagesCallback = new ServerCallback<List<TMChatMessage>>() {
                @Override
                public void onStartLoading() {
                    applyDataLoading();
                    // The progress dialog is shown only for an empty list with no swipe-refresh
                    // indicator, so two loading indicators never show at once.
                    if (messagesAdapter.getItemCount() == 0 && !swipeRefreshLayout.isRefreshing()) {
                        showProgressDialog();
                    } else if (chat != null) {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onError(final String errorMessage, int code) {
                    applyDataLoaded();
                    // Marks the list ready again so pagination can request pages after a failed
                    // load. It was set to not ready when the database load started.
                    uploadRecyclerView.setDataPrepared(true);
                    hideProgressDialog();
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    manageServerResponseError(errorMessage, code);
                }

                @Override
                public void onSuccess(@NonNull final List<TMChatMessage> messages) {
                    applyDataLoaded();
                    // Server messages are written to the database page first. The list is updated
                    // only after that transaction reports back.
                    dbPageMessageCallback = new DbCallback<DbTransactionState>() {
                        @Override
                        public void onResult(DbTransactionState result) {
                            processNewMessagesByEraseState(messages, isEraseOldData);
                            updateEmptyViewByLoadedCount();
                            notifyStopRefresh();
                            hideProgressDialog();
                        }
                    };
                    new ChatMessagesHelper(chatId).saveRecordsOnPage(page, 20, messages, dbPageMessageCallback);
                }
            };
            loader.setServerCallback(serverMessagesCallback);
        } catch (InvalidUserSessionException e) {
            // Clears the loading state set above, because no server callback will run after a
            // session failure.
            applyDataLoaded();
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    private void loadOnlyChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, onlyChatDbCallback);
        }
    }

    private void loadPhoneBlocked() {
        // Requires a loaded chat. A null phone becomes an empty string before cleaning. On a
        // session failure the error is only logged and phoneBlockedCallback is never called.
        String phone = AppUtil.clearNumber(AppUtil.nullToEmpty(chat.getPhone()));
        try {
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), phone, SessionModule.getSession().getRestClientByCredentials(), phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
    }

    private void loadedChatBehavior() {
        updateToolByChat();
        applyDataLoaded();
        // The chat is marked as read only while the fragment is resumed.
        if(isResumed()) {
            markAsReadChat();
        }
        loadChatMessagePrice();
    }

    /**
     * Shows or hides the message input section.
     *
     * @param visible visibility value for the input section
     */
    private void manageBottomViewsVisibility(final int visible) {
        final EditText edit = sendMessageSection.getInputView();
        final boolean isEnable = visible == View.VISIBLE;
        if (isEnable) {
            edit.setEnabled(true);
        } else {
            edit.setEnabled(false);
            sendMessageSection.getInputView().clearFocus();
        }
        // Attaching is offered only when input is enabled and the chat is loaded. The send button
        // is updated the same way in both states.
        final boolean attachButtonShow = isEnable && chat != null;
        updateAttachButton(attachButtonShow);
        updateSendMessageButton(true);

        sendMessageSection.setVisibility(visible);
    }

    private void manageMarkAsRead() {
        Log.w("ChatMessagesFragment", "manageMarkAsRead");
        // Marks the chat as read only when no mark-as-read update is running, the chat is loaded,
        // and either no server chat check is pending or the chat still has unread messages.
        // Otherwise it retries itself every 500 ms until those hold.
        if(!isMarkAsReadUpdating && chat != null && (!isChatInfoDataChecking || chat.getUnread() > 0)){
            Log.w("ChatMessagesFragment", "markAsReadChat try");
            markAsReadChat();
        }else {
            Log.w("ChatMessagesFragment", "manageMarkAsRead try launch runnable");
            // Clears every pending callback on this handler, so at most one retry is queued
            // however often this method is called.
            markAsReadHandler.removeCallbacksAndMessages(null);
            markAsReadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manageMarkAsRead();
                }
            }, 500L);
        }
    }

    private void manageSendButtonClickableWithDelay() {
        sendMessageSection.setSendButtonClickableWithDelay();
    }

    /**
     * Refreshes the list row holding the given message and scrolls to it.
     *
     * @param message message to look up by id
     */
    private void notifyItemByMessage(@NonNull TMChatMessage message) {
        List<TMChatMessage> adapterList = messagesAdapter.getAdapterList();
        Integer messageId = message.getId();
        // Matches by message id. Rows with a null id are skipped, and only the first match is
        // refreshed and scrolled to.
        for (int position = 0; position < adapterList.size(); position++) {
            final TMChatMessage srcMessage = adapterList.get(position);
            final Integer messageItemId = srcMessage.getId();
            if (messageItemId != null && messageItemId.equals(messageId)) {
                messagesAdapter.notifyItemChanged(position);
                smoothScrollToPosition(position);
                updateEmptyViewByLoadedCount();
                break;
            }
        }
    }

    private void notifyStopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void performUnblockedAction(final boolean hasContact, final boolean showToast) {
        if (unblockedAction == UnblockedAction.SendMessage) {
            // A closed chat is reopened locally before sending. The toast tells whether the
            // contact or phone was also unblocked, or only that the chat was reopened.
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                chat.setStatus(TMChat.STATUS.Active);
                App.showToast(showToast ? (hasContact ? R.string.chat_reopened_contact_unblocked_notification : R.string.chat_reopened_phone_unblocked_notification) : R.string.chat_reopened_notification);
            } else {
                if(showToast) {
                    showUnblockedPhoneToastByContact(getChatContact() != null);
                }
            }
            updateToolByChat();
            // Without a contact, the pending message's recipients are replaced by the chat phone
            // alone. sendingMessage must already be set.
            if (!hasContact) {
                sendingMessage.clearContacts();
                sendingMessage.setPhones(Collections.singletonList(chat.getPhone()));
            }
            sendMessage();
        } else if (unblockedAction == UnblockedAction.OpenContact) {
            updateToolByChat();
            if(showToast) {
                showUnblockedPhoneToastByContact(getChatContact() != null);
            }
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                final Intent intent;
                if (hasContact) {
                    intent = new Intent(activity, ContactDetailsActivity.class);
                    // When hasContact is true the chat contact must be non-null.
                    intent.putExtra("id_key", chat.getContact().getId());
                } else {
                    intent = new Intent(activity, EditContactActivity.class);
                    intent.putExtra("phone_key", chat.getPhone());
                }
                startActivity(intent);
            }
        } else {
            Log.e("ChatMessagesFragment", "performUnblockedAction unblockedAction is Undefined");
            Dialogs.showDefaultErrorDialog(getActivity(), null);
        }
    }
    /**
     * Checks whether the chat phone is blocked, then continues the pending action.
     */
    private void processActionsByContactBlockedState() {
        // An undefined blocked state is resolved by asking the server. A known state goes straight
        // to the dialog or the pending action.
        if (contactBlockedState == BlockedState.Undefined) {
            try {
                checkIfPhoneBlockedByServer();
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        } else {
            checkBlockedDialogOrPerformAction();
        }
    }

    private void processClick(final int position) {
        // Toggles selection by record id, not position. The clicked position is recorded in both
        // cases.
        final Integer selectedKey = messagesAdapter.getRecordIdByPosition(position);
        if (messagesAdapter.isSelectedId(selectedKey)) {
            messagesAdapter.removeSelected(selectedKey);
        } else {
            messagesAdapter.setSelected(selectedKey, messagesAdapter.getAdapterItem(position));
        }
        messagesAdapter.setClickedPosition(position);
    }

}
