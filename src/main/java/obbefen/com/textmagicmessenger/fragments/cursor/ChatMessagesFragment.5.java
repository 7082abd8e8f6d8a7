package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMUser;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCustomFieldDialog;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseTemplateDialog;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.ScheduleController;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatMessageApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.socket.MessageEventProcessor;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;
import obbefen.com.textmagicmessenger.views.ScheduleDialog;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {
    private ScheduleController scheduleController;
    private IAttachmentLoader attachmentLoader;
    private DialogResultCallback<Template> dialogResultCallback;
    private DialogResultCallback<CustomField> customFieldDialogResultCallback;
    private ChatMessagesPageAdapter messagesAdapter;
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap;
    private SendMessageSection sendMessageSection;
    private final SendMessageViewModel messageViewModel;
    private TagTextWatcher tagTextWatcher;
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList;
    private TypicalServerCallback<Boolean> deletionMessagesServerCallback;
    private TypicalServerCallback<Boolean> updateContactBlockStateCallback;
    private TypicalServerCallback<Boolean> updateContactUnblockStateCallback;
    private BlockedState chatBlockedState;
    private TagsPopupPresenter tagsPopupPresenter;
    private TMNewMessage sendingMessage;
    private UnblockedAction unblockedAction;
    private TMChat chat;
    private Integer chatId;
    private TMSchedule schedule;
    private List<Integer> inBoundMessagesIds;
    private List<Integer> outBoundMessagesIds;
    private List<Integer> callMessagesIds;
    private String tag;
    private TMMessagePrice messagePrice;

    /**
     * Carries the temporary message shown before the server confirms the send. It is null for
     * scheduled sends, which add no temporary message.
     */
    public static abstract class SendMessageCallback extends TypicalServerCallback<TMSentChatMessage> {
        private final TMChatMessage tempChatMessage;

        public SendMessageCallback(TMChatMessage tempChatMessage) {
            this.tempChatMessage = tempChatMessage;
        }

        public TMChatMessage getTempChatMessage() {
            return tempChatMessage;
        }
    }

    /**
     * Expects sendingMessage to be built already by sendMessage(String). A set schedule is cleared
     * here, before the request, so the next send goes out unscheduled unless the schedule dialog
     * sets it again.
     */
    private void sendMessage() {
        try {
            Integer userSessionId = SessionModule.getSession().getUserSessionId();

            //mark chat draft as deleted
            if (chatId != -1)
                DraftsDbHelper.deleteChatDraft(userSessionId, chatId, null);

            //reset schedule and save message in db if required
            TMChatMessage tempChatMessage;

            // Only unscheduled sends show a temporary message and clear the input right away.
            // Scheduled sends leave the list untouched and leave this screen on success.
            if (schedule == null) {
                clearTextInMessageBoxAndUpdateCounterView();
                applyDefaultRecyclerAnimationWithDelay();

                String sendMessageText = sendingMessage.getText();

                if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                    sendingMessage.applySpacedText();
                    // For MMS the temporary message gets a single space as its text, while
                    // applySpacedText changes sendingMessage itself.
                    sendMessageText = " ";
                }

                tempChatMessage = createTMChatMessageBySendingMessage(sendMessageText);

                // Message-sent socket events for this chat are ignored while the temporary message
                // is on screen. They are processed again only after onSuccess has stored the
                // message in the db, or in onError, so nothing can overwrite the temporary item
                // halfway through.
                MessageEventProcessor.setIsIgnoreMessageSentEventsForChat(chatId);

                // Animations are configured before the item is added so the insertion uses them.
                configureSendMessageRecyclerAnimations();
                addSentMessageAndNotify(tempChatMessage);
            } else {
                tempChatMessage = null;
                schedule = null;
            }

            SendMessageCallback sendMessageCallback = new SendMessageCallback(tempChatMessage) {
                @Override
                public void onStarted(AbstractBgTask sender) {
                }

                @Override
                public void onSuccess(AbstractBgTask sender, TMSentChatMessage result) {
                    // Each callback removes itself from sendMessageCallbacksList whatever the
                    // outcome. The list holds only sends still in flight.
                    sendMessageCallbacksList.remove(this);

                    if (result != null) {
                        switch (result.getMessageType()) {
                            // A scheduled result opens the scheduled list and finishes this
                            // activity. The return skips the chatBlockedState update below.
                            case schedule:
                                Activity activity = getActiveActivity();
                                if (activity != null) {
                                    App.showToast(R.string.message_scheduled_notification);
                                    startActivity(new Intent(activity, ScheduledActivity.class));
                                    activity.finish();
                                }
                                return;
                            default:
                                messageViewModel.resetMessageType();
                                clearTextInMessageBoxAndUpdateCounterView();

                                final TMChatMessage tmChatMessage = getTempChatMessage();

                                if (tmChatMessage != null) {
                                    int tempMessageId = tmChatMessage.getId();

                                    tmChatMessage.setSessionId(result.getSessionId());
                                    tmChatMessage.setId(result.getMessageId());

                                    // The map entry moves from the temporary id to the server id
                                    // only if the temporary entry is still there. If a reload
                                    // cleared the map in the meantime, nothing is put back.
                                    if (messagesMap.remove(tempMessageId) != null)
                                        messagesMap.put(result.getId(), tmChatMessage);

                                    tmChatMessage.setMessageStatus(TMBaseMessage.STATUS.ACCEPTED_STATUS);

                                    // UI updates run only while the fragment is visible and
                                    // attached. The map and db updates run in any case.
                                    if (isVisible() && getActiveActivity() != null) {
                                        notifyItemByMessage(tmChatMessage);
                                        reloadTextMessageInfo(tmChatMessage.getId());
                                    }

                                    ChatMessagesHelper chatMessagesHelper = new ChatMessagesHelper(chatId);
                                    chatMessagesHelper.tryCreateTempMessageAfterSend(
                                            tmChatMessage, new DbCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean result) {
                                            // The buffered sent events run on a separate thread,
                                            // and only after tryCreateTempMessageAfterSend reports
                                            // back, so they always find the message already stored
                                            // under its server id.
                                            new PriorityThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MessageEventProcessor.processMessageSentEventForChat(chatId);
                                                }
                                            }).start();
                                        }

                                    });
                                }
                        }
                    } else {
                        App.showServerErrorToast();
                    }

                    chatBlockedState = BlockedState.UnBlocked;
                }

                @Override
                public void onError(AbstractBgTask sender, String error, int errorCode) {
                    sendMessageCallbacksList.remove(this);
                    // On error, sent events are processed again and the temporary message is
                    // removed from both the list and the db. The chat then shows only what the
                    // server holds.
                    MessageEventProcessor.processMessageSentEventForChat(chatId);
                    AppUtil.defaultDialogBehaviorOnServerError(error, errorCode, getActivity());

                    // The blocked state goes back to Undefined after a failed send, whereas a
                    // successful send sets it to UnBlocked.
                    chatBlockedState = BlockedState.Undefined;

                    TMChatMessage tempChatMessage = getTempChatMessage();
                    if (tempChatMessage != null) {
                        deleteSentMessageAndNotify(tempChatMessage);

                        ChatMessagesHelper chatMessagesHelper = new ChatMessagesHelper(chatId);
                        chatMessagesHelper.deleteMessageById(tempChatMessage.getId(), null);
                    }
                }
            };

            // Keeps the callback in the list until it completes.
            sendMessageCallbacksList.add(sendMessageCallback);

            MessageApi.sendMessage(getParentId(), getBundleId(),
                    sendingMessage, SessionModule.getSession().getRestClientByCredentials(), sendMessageCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Synchronized so two quick taps cannot build sendingMessage at the same time. message must
     * not be null. Blank text is rejected unless the type is MMS.
     */
    private synchronized void sendMessage(String message) {
        if (!TextUtils.isEmpty(message.trim()) || messageViewModel.getMessageType() == SendMessageType.MMS) {//we send message
            TMMessagePrice.TextInfo textInfoForSend = TMMessagePrice.getTextInfoForSend(message);
            // Text over the send limit only shows a toast, which differs for unicode and plain
            // text. Nothing is sent.
            if (Util.isTextSoLongForSend(textInfoForSend)) {
                Dialogs.showToastForLongMessageText(textInfoForSend.isUnicode);
                return;
            }

            if (chat != null) {
                // With no price loaded yet, this call only starts loading the price. The message
                // is not sent and has to be sent again.
                if (messagePrice == null) {
                    loadChatMessagePrice();
                } else {
                    try {
                        SessionModule session = SessionModule.getSession();
                        TMUser user = session.getUser();

                        TMNewMessageInfo newMessageInfo = buildNewMessageInfo(messagePrice, message);

                        // The balance must cover the cost computed from the current price and
                        // text, otherwise the not-enough-money dialog is shown.
                        if (user.getBalance() >= newMessageInfo.getCost()) {
                            sendingMessage = buildNewMessage(message, session);

                            // The send is recorded as the pending action, and
                            // checkForBlockedStates runs before any request goes out.
                            unblockedAction = UnblockedAction.SendMessage;
                            checkForBlockedStates();
                            manageSendButtonClickableWithDelay();
                        } else
                            Dialogs.showNotEnoughMoneyForMessageDialog(getActivity(), null);
                    } catch (InvalidUserSessionException e) {
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    }
                }
            } else {
                App.showToast(R.string.default_server_error_message);
            }
        } else
            Dialogs.showToastForEmptyMessage();
    }

    /**
     * A default schedule is created only when none is set. A time that is not in the future, or a
     * cancel, clears the schedule so the next send is unscheduled.
     */
    private void showScheduleDialog() {
        if (scheduleController == null)
            scheduleController = new ScheduleController();

        if (schedule == null) {
            try {
                schedule = InstancesManager.initDefaultSchedule();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                return;
            }
        }

        scheduleController.showScheduleDialog(getActivity(), schedule, new ScheduleDialog.OnAcceptedListener() {
            @Override
            public void onAccept(long time, String timezone) {
                if (!AppUtil.isFutureTime(time, timezone)) {
                    App.showToast(R.string.past_time_schedule_message_validation_error);
                    schedule = null;
                } else {
                    schedule.setFirstOccurrence(new Date(time));
                    schedule.setTimeZone(timezone);
                    // Calling sendMessage with schedule set takes the scheduled branch, which adds
                    // no temporary message.
                    sendMessage(getInputText());
                }
            }

            @Override
            public void onCancel() {
                schedule = null;
            }
        });
    }

    /**
     * An m_id extra of -1 means no single message. A known id updates only that row and returns.
     * An unknown id, or none, reloads the first page from the db.
     */
    private void processReloadChatMessagesFromDb(Intent intent) {
        Log.e(tag, "------------ triggered event --------");

        if (messagesAdapter != null) {
            Integer messageId = intent.getIntExtra("m_id", -1);

            if (messageId != -1) {
                int positionToUpdate = getMessagePositionByMessageId(messageId);

                if (positionToUpdate != -1) {
                    if (!updateMessageInAdapterByPosition(positionToUpdate)) {
                        Log.e(tag, "failure updateMessageInAdapterByPosition");
                        Log.e(tag, "message with id " + messageId + " is missing in db");
                    }
                    return;
                } else {
                    Log.e(tag, "not found incoming message by id");
                }
            }

            Log.e(tag, "loadChatMessagesPageFromDb");
            loadChatMessagesPageFromDb(1, true, true);
        } else
            Log.e(tag, "messagesAdapter == null");

        Log.e(tag, "------------ end triggered event --------");
    }

    /**
     * A record_id of -1 is treated as matching this chat, so the chat info is reloaded as well.
     */
    private void processReloadChatMessagesFromDbInBg(Intent intent) {
        if (getActiveActivity() != null) {
            loadChatMessagesPageFromDb(1, true, true);

            if (intent.getBooleanExtra("incoming_received", false)) {
                Integer chatId = intent.getIntExtra("record_id", -1);
                if (chatId == -1 || chatId.equals(this.chatId)) {
                    loadOnlyChatInfo();
                }
            }
        }
    }

    private void setMessagesAndNotify(List<TMChatMessage> messages) {
        setMessagesAndNotify(messages, true);
    }

    /**
     * Replaces all items and clears messagesMap first. It scrolls to the last item only when the
     * count changed and is non-zero. For example, 20 items becoming 25 scrolls to position 24,
     * while 25 staying 25 does not scroll.
     */
    private void setMessagesAndNotify(List<TMChatMessage> messages, boolean scrollByNeeds) {
        messagesMap.clear();
        int lastItemCount = messagesAdapter.getItemCount();
        addNewMessagesAndNotify(messages, true);
        int newItemCount = messagesAdapter.getItemCount();

        if (scrollByNeeds)
            if ((newItemCount > 0) && (lastItemCount != newItemCount)) {
                smoothScrollToPosition(newItemCount - 1);
            }
    }

    private void showInsertTemplateDialog() {
        ChooseTemplateDialog chooseTemplateDialog = new ChooseTemplateDialog();
        chooseTemplateDialog.setCallback(dialogResultCallback);
        chooseTemplateDialog.putSelectedItem(null);
        chooseTemplateDialog.show(getActivity().getFragmentManager(), "ChooseTemplateDialog");
    }

    private void showInsertTagDialog() {
        ChooseCustomFieldDialog chooseCustomFieldDialog = new ChooseCustomFieldDialog();
        chooseCustomFieldDialog.setCallback(customFieldDialogResultCallback);
        chooseCustomFieldDialog.show(getActivity().getFragmentManager(), "ChooseCustomFieldDialog");
    }

    private void showPopupByTag(String tag) {
        float[] cursorCoordinates = AppUtil.getCursorCoordinates(sendMessageSection.getInputView());

        // The x offset is negated and the y offset is used as is.
        tagsPopupPresenter.applyAdditionOffset(((int) cursorCoordinates[0]) * (-1), ((int) cursorCoordinates[1]));
        tagsPopupPresenter.startProcessForShowPopupByTag(tag);
    }

    /**
     * blocked is the current state, so the click sets the opposite. The contact flag is changed
     * locally before the request finishes. A session error is only printed here, with no
     * navigation to login.
     */
    private void showBlockableDialog(final boolean blocked) {
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (chat != null) {
                    final TMContact contact = chat.getContact();
                    String number = AppUtil.clearNumber(AppUtil.nullToEmpty(chat.getPhone()));

                    try {
                        if (blocked) {
                            if (contact != null) {
                                contact.setBlocked(false);
                            }

                            ContactApi.unBlockContact(getParentId(), getBundleId(), number,
                                    SessionModule.getSession().getRestClientByCredentials(),
                                    updateContactUnblockStateCallback
                            );
                        } else {
                            if (contact != null) {
                                contact.setBlocked(true);
                            }

                            ContactApi.blockContact(getParentId(), getBundleId(), number,
                                    SessionModule.getSession().getRestClientByCredentials(),
                                    updateContactBlockStateCallback);
                        }
                    } catch (InvalidUserSessionException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Dialogs.showBlockableDialog(blocked, 1, getActiveActivity(), clickListener);
    }

    private void releaseActiveAttachmentLoader() {
        if (attachmentLoader != null) {
            attachmentLoader.releaseData();
            attachmentLoader = null;
        }
    }

    /**
     * Errors are ignored. On success, the matching item's text and status are replaced, and the
     * list scrolls to it.
     */
    private void reloadTextMessageInfo(int messageId) {
        try {
            MessageApi.getMessage(getParentId(), getBundleId(), messageId,
                    SessionModule.getSession().getRestClientByCredentials(),
                    new TypicalServerCallback<TMMessage>() {

                        @Override
                        public void onStarted(AbstractBgTask sender) {
                        }

                        @Override
                        public void onError(AbstractBgTask sender, String error, int errorCode) {
                        }

                        @Override
                        public void onSuccess(AbstractBgTask sender, TMMessage result) {
                            if (isVisible() && getActiveActivity() != null) {
                                List<TMChatMessage> adapterList = messagesAdapter.getAdapterList();
                                Integer messageId = result.getId();
                                for (int i = 0; i < adapterList.size(); i++) {
                                    TMBaseMessage message = adapterList.get(i);
                                    if (message.getId().equals(messageId)) {
                                        message.setText(result.getText());
                                        message.setStatus(result.getStatus());

                                        messagesAdapter.notifyItemChanged(i);
                                        smoothScrollToPosition(i);
                                        updateEmptyViewByLoadedCount();
                                        break;
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void setTextIgnoreTagWatcher(CharSequence sequence) {
        TagUtil.setTextIgnoreTextWatcher(sendMessageSection.getInputView(), tagTextWatcher, sequence);
    }

    /**
     * Loads the given number of pages, newest first, with 20 items per page. They are stored in
     * the db with the same page size and replace the list without auto-scrolling.
     */
    private void reloadedMessagesFromServer(final int pages) {
        applyDataLoading();

        try {
            // The page size of 20 must match the size passed to saveRecordsOnPages below.
            TMChatMessageList chatMessageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
            chatMessageList.enableVoiceCallMessages();
            chatMessageList.setSortDirection(OrderDirection.DESCENDING);
            ResourcesLoader resourcesLoader = new ResourcesLoader<>(chatMessageList);
            resourcesLoader.loadSomePages(pages);

            resourcesLoader.setServerCallback(new ServerCallback<List<TMChatMessage>>() {
                @Override
                public void onStartLoading() {
                    applyDataLoading();
                }

                @Override
                public void onSuccess(List<TMChatMessage> result) {
                    applyDataLoaded();

                    new ChatMessagesHelper(chatId).saveRecordsOnPages(pages, 20, result, null);

                    setMessagesAndNotify(result, false);

                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }

                @Override
                public void onError(String error, int errorCode) {
                    applyDataLoaded();
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }
            });
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActiveActivity());
        }
    }

    private void resetSelectionAndUpdateBar() {
        messagesAdapter.resetSelection();
        fillToolbarContent();
    }

    /**
     * Selected messages are split into three id lists. Call messages are grouped apart whatever
     * their direction. With no selection, no request is made.
     */
    private void processDeleteMessagesOnServer(final String newSelectedPage) {
        outBoundMessagesIds.clear();
        inBoundMessagesIds.clear();
        callMessagesIds.clear();

        List<TMChatMessage> selectedMessages = messagesAdapter.getSelected();
        for (TMChatMessage message : selectedMessages) {
            List<Integer> selectedArrayList = (message.isCallMessage()) ? callMessagesIds :
                    (InstancesManager.isMessageIncoming(message.getDirection())) ?
                            inBoundMessagesIds : outBoundMessagesIds;
            selectedArrayList.add(message.getId());
        }

        if (outBoundMessagesIds.size() > 0 || inBoundMessagesIds.size() > 0 || callMessagesIds.size() > 0) {
            try {
                ChatMessageApi.deleteChatMessages(getParentId(), getBundleId(), inBoundMessagesIds,
                        outBoundMessagesIds, callMessagesIds, newSelectedPage, chatId,
                        SessionModule.getSession().getRestClientByCredentials(), deletionMessagesServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    /**
     * The first page replaces the list, while later pages are appended.
     */
    private void processNewMessagesByEraseState(List<TMChatMessage> loadedMessages, boolean firstPageLoaded) {
        if (firstPageLoaded)
            setMessagesAndNotify(loadedMessages);
        else
            addNewMessagesAndNotify(loadedMessages, firstPageLoaded);
    }
}
