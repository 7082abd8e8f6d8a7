package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMSchedule;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.NumberGenerator;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.ChatMessagesComparator;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap;
    private final SendMessageViewModel messageViewModel;
    private final Handler animationHandler;
    private ChatMessagesPageAdapter messagesAdapter;
    private ScrollPaginationLinearRecyclerView uploadRecyclerView;
    private AttachmentPopupController popupController;
    private SendMessageSection sendMessageSection;
    private Integer chatId;
    private TMChat chat;
    private boolean isEnableSelectionItems;
    private long defaultChangeAnimation;
    private BlockedState chatBlockedState;
    private BlockedState contactBlockedState;
    private UnblockedAction unblockedAction;
    private String searchText;
    private boolean isKeyboardVisible;
    private TMSchedule schedule;
    private View unsubscribedSectionView;
    private TypicalServerCallback<TMChat> checkChatStateCallback;
    private TypicalServerCallback<Boolean> blockedStateServerCallback;
    private DbCallback<BlockedState> blockedStateDbCallback;
    private Handler handlerScrollList;

    /**
     * A repeated id replaces the stored message and is only logged, so each id appears once in the
     * map.
     */
    private void addChatMessagesToMap(List<TMChatMessage> tmMessages) {
        for (TMChatMessage value : tmMessages) {
            TMChatMessage prevMessage = messagesMap.put(value.getId(), value);
            if (prevMessage != null && prevMessage.getId().equals(value.getId())) {
                Log.e("ChatMessagesFragment", "added same item to map");
            }
        }
    }

    /**
     * adapterCount is read before the map changes, so it is the row count that the RecyclerView
     * currently shows.
     */
    private void addNewMessagesAndNotify(List<TMChatMessage> tmMessages, boolean isFirstPage) {
        int adapterCount = messagesAdapter.getItemCount();
        addChatMessagesToMap(tmMessages);
        int countMessages = tmMessages.size();
        if (isFirstPage) {
            if (adapterCount != 0) {
                // A first page with no messages reports every previously shown row as removed.
                if (countMessages == 0) {
                    messagesAdapter.setAdapterMessages(getAdapterList());
                    messagesAdapter.notifyItemRangeRemoved(0, adapterCount);
                } else {
                    compareTwoMessageLists();
                }
            } else {
                messagesAdapter.setAdapterMessages(getAdapterList());
                if (countMessages != 0) {
                    messagesAdapter.notifyItemRangeInserted(0, countMessages);
                } else {
                    messagesAdapter.notifyDataSetChanged();
                }
            }
        } else {
            messagesAdapter.setAdapterMessages(getAdapterList());
            // For later pages the page size is compared with the old row count. For example, a
            // page of 30 with 20 rows shown gives diff 10: rows 0 to 9 are reported inserted at
            // the top and row 10 is redrawn.
            int diff = countMessages - adapterCount;
            if (diff > 0) {
                messagesAdapter.notifyItemRangeInserted(0, diff);
                messagesAdapter.notifyItemChanged(diff);
            } else {
                messagesAdapter.notifyDataSetChanged();
            }
        }

        // Reached on every branch, so pagination is re-armed even when nothing was added.
        uploadRecyclerView.setDataPrepared(true);
    }

    /**
     * Appends at the end without sorting, which relies on a new message being the latest.
     */
    private void addSentMessageAndNotify(TMChatMessage message) {
        messagesMap.put(message.getId(), message);
        messagesAdapter.addMessage(message);
        int position = messagesAdapter.getItemCount() - 1;
        messagesAdapter.notifyItemInserted(position);
        smoothScrollToPosition(position);
    }

    /**
     * Cancels any pending restore so only one is queued. It fires after half the change animation,
     * for example 150 ms for 300.
     */
    private void applyDefaultRecyclerAnimationWithDelay() {
        animationHandler.removeCallbacksAndMessages(null);
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureDefaultRecyclerAnimations();
            }
        }, defaultChangeAnimation / 2);
    }

    /**
     * Recipients are the contact id when the chat has a contact, otherwise the raw chat phone.
     * Without a chat no recipient or sender is set.
     */
    private TMNewMessage buildNewMessage(String inputStr, SessionModule sessionModule) {
        TMNewMessage newMessage = new TMNewMessage(sessionModule.getRestClientByCredentials());
        newMessage.setText(inputStr);

        if (chat != null) {
            TMContact chatContact = chat.getContact();
            if (chatContact != null) {
                newMessage.setContacts(new ArrayList<>(Collections.singletonList(chatContact.getId())));
            } else {
                newMessage.setPhones(new ArrayList<>(Collections.singletonList(chat.getPhone())));
            }

            // The sender number is set only when non-empty, and it is trimmed first.
            if (!TextUtils.isEmpty(chat.getFromNumber())) {
                newMessage.setFrom(chat.getFromNumber().trim());
            }
        }

        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            newMessage.applyMms(messageViewModel.listMmsAttachments());
        } else {
            newMessage.applySimple();
        }

        // A schedule makes the message go out at its first occurrence in the schedule's time zone.
        if (schedule != null) {
            newMessage.setSendingDateTime(schedule.getFirstOccurrence());
            newMessage.setSendingTimezone(schedule.getTimeZone());
        }

        return newMessage;
    }

    /**
     * MMS pricing needs the chat's country code. The set stays empty when the code is unknown, and
     * without a chat the simple price is used even for MMS.
     */
    private TMNewMessageInfo buildNewMessageInfo(TMMessagePrice tmPrice, String inputStr) {
        TMNewMessageInfo info;
        if (messageViewModel.getMessageType() == SendMessageType.MMS && chat != null) {
            HashSet<String> set = new HashSet<>();
            final String cCode = InstancesManager.getCountryCode(chat);
            if (cCode != null) {
                set.add(cCode);
            }
            info = tmPrice.getMmsMessagePrice(inputStr, set);
        } else {
            info = tmPrice.getSimpleMessagePrice(inputStr);
        }

        return info;
    }

    /**
     * The field is assigned first so that fillToolbarContent and the helpers below see the new
     * mode.
     */
    private void changeDisplayMode(DisplayMode mode) {
        this.mode = mode;

        if (mode == DisplayMode.NORMAL) {
            searchText = null;
            AppUtil.hideKeyBoard(getActivity());
            manageBottomViewsVisibility(View.VISIBLE);
            // Passing true marks the input as empty for the send button.
            updateSendMessageButton(getTrimmedInputText().length() == 0);
        } else {
            manageBottomViewsVisibility(View.GONE);
            if (mode == DisplayMode.SELECTION) {
                AppUtil.hideKeyBoard(getActivity());
                sendMessageSection.getInputView().setEnabled(true);
                sendMessageSection.changeAttachmentButtonState(false);
            } else {
                if (!isKeyboardVisible) {
                    AppUtil.showKeyboardWithDelay(getActivity());
                } else {
                    // With the keyboard already open, only the latest scroll request survives. It
                    // runs 500 ms later, and only if the activity is still alive and has rows.
                    handlerScrollList.removeCallbacksAndMessages(null);
                    handlerScrollList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                final int adapterCount = messagesAdapter.getAdapterCount();
                                if (adapterCount > 0) {
                                    smoothScrollToPosition(adapterCount);
                                }
                            }
                        }
                    }, 500);
                }
            }
        }

        fillToolbarContent();

        switch (mode) {
            case SELECTION:
                setMode(DisplayMode.SELECTION);
                break;
            case SEARCH:
                setMode(DisplayMode.SEARCH);
                break;
            default:
                setMode(DisplayMode.NORMAL);
                break;
        }
    }

    /**
     * The options menu is invalidated only when the enabled flag flips. Integer.MAX_VALUE turns
     * selection items off while they are on.
     */
    private void changeSelectedMenuItemsState(int selectCount) {
        Activity activity = getActiveActivity();
        if (selectCount > 0) {
            if (!isEnableSelectionItems) {
                isEnableSelectionItems = true;
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            } else if (selectCount == Integer.MAX_VALUE) {
                isEnableSelectionItems = false;
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }
        } else if (isEnableSelectionItems) {
            isEnableSelectionItems = false;
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * If either blocked state is still Undefined, an error is shown instead of a decision.
     * Otherwise each combination of chat and contact state picks its own confirmation, and the
     * action runs directly only when nothing is blocked.
     */
    private void checkBlockedDialogOrPerformAction() {
        if (contactBlockedState == BlockedState.Undefined || chatBlockedState == BlockedState.Undefined) {
            Dialogs.showDefaultErrorDialog(getActivity(), null);
        } else if (unblockedAction == UnblockedAction.SendMessage) {
            if (contactBlockedState == BlockedState.Blocked) {
                if (chatBlockedState == BlockedState.Blocked) {
                    showUnblockDialog(R.string.reopen_confirmation, R.string.chat_will_be_reopened_and_contact_unblocked, R.string.send);
                } else {
                    showUnblockDialog(R.string.while_unblock_contact_title, R.string.contact_will_be_unblocked, R.string.send);
                }
            } else {
                if (chatBlockedState == BlockedState.Blocked) {
                    showUnblockDialog(R.string.reopen_confirmation, R.string.chat_will_be_reopened, R.string.send);
                } else {
                    performUnblockedAction(true, false);
                }
            }
        } else if (unblockedAction == UnblockedAction.OpenContact) {
            if (contactBlockedState == BlockedState.Blocked) {
                showUnblockDialog(R.string.while_unblock_contact_title, R.string.while_unblock_contact_message, R.string.unblock);
            } else {
                performUnblockedAction(true, false);
            }
        } else {
            Dialogs.showDefaultErrorDialog(getActivity(), null);
        }
    }

    private boolean checkChatUnsubscribed(TMChat chat) {
        if (chat.isUnsubscribed()) {
            unsubscribedSectionView.setVisibility(View.VISIBLE);
            return true;
        } else {
            unsubscribedSectionView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * An invalid session ends the check by clearing session data and returning to login.
     */
    private void checkForBlockedStates() {
        try {
            checkIfChatBlocked();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * A cached chat with a known state skips the server round trip; the contact state then comes
     * from the database when unknown. Otherwise the chat is fetched and checkChatStateCallback
     * continues the check.
     */
    private void checkIfChatBlocked() {
        if (chat != null) {
            updateChatBlockStatByChat(chat);
            if (chatBlockedState != BlockedState.Undefined) {
                if (contactBlockedState == BlockedState.Undefined) {
                    checkIfPhoneBlockedByDb();
                } else {
                    processActionsByContactBlockedState();
                }
                return;
            }
        }

        ChatApi.getChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(),
                checkChatStateCallback);
    }

    private void checkIfPhoneBlockedByDb() {
        final String chatPhone = InstancesManager.getChatPhone(chat);
        ContactHelper.getBlocked(chatPhone, blockedStateDbCallback);
    }

    /**
     * The contact's phone is preferred over the chat's own phone.
     */
    private void checkIfPhoneBlockedByServer() {
        String chatPhone;
        TMContact contact = chat.getContact();
        if (contact != null) {
            chatPhone = contact.getPhone();
        } else {
            chatPhone = chat.getPhone();
        }

        ContactApi.isBlockedPhone(getParentId(), getBundleId(), chatPhone, SessionModule.getSession().getRestClientByCredentials(),
                blockedStateServerCallback);
    }

    private void clearTextInMessageBox() {
        sendMessageSection.clearTextInMessageBox();
    }

    private void clearTextInMessageBoxAndUpdateCounterView() {
        clearTextInMessageBox();
        updateCounterView("");
    }

    /**
     * Reconciles the shown rows with the sorted map in two passes: first drop rows whose id is no
     * longer present, then insert or refresh by position. Ids are compared with intValue() because
     * == on two Integer objects compares references, not values. Both passes scan nested lists, so
     * the cost grows with the square of the row count.
     */
    private void compareTwoMessageLists() {
        List<TMChatMessage> copyAdapterList = getAdapterList();
        final int copySize = copyAdapterList.size();

        Iterator<TMChatMessage> iterator = messagesAdapter.getAdapterList().iterator();
        while (iterator.hasNext()) {
            TMChatMessage oldMessage = iterator.next();
            boolean hasMessage = false;
            for (TMChatMessage newMessage : copyAdapterList) {
                if (oldMessage.getId().intValue() == newMessage.getId().intValue()) {
                    hasMessage = true;
                    break;
                }
            }
            if (!hasMessage) {
                // The index is taken before iterator.remove(), so the removal notice names the
                // row's old position.
                int position = messagesAdapter.getAdapterList().indexOf(oldMessage);
                iterator.remove();
                messagesAdapter.notifyItemRemoved(position);
            }
        }

        for (int i = 0; i < copySize; i++) {
            List<TMChatMessage> tempList = messagesAdapter.getAdapterList();
            int tempSize = tempList.size();
            TMChatMessage newMessage = copyAdapterList.get(i);
            if (i < tempSize) {
                TMChatMessage oldMessage = tempList.get(i);
                // A different id at index i means the new message belongs here, so it is inserted
                // and the old row shifts down to be checked against later entries.
                if (oldMessage.getId().intValue() != newMessage.getId().intValue()) {
                    messagesAdapter.addMessage(newMessage, i);
                } else if (!oldMessage.getStatus().equals(newMessage.getStatus())) {
                    messagesAdapter.updateMessage(newMessage, i);
                } else if (!oldMessage.getMessageTime().equals(newMessage.getMessageTime())
                        || oldMessage.getSessionId().intValue() != newMessage.getSessionId().intValue()) {
                    messagesAdapter.updateMessageWithoutNotify(newMessage, i);
                }
            } else {
                messagesAdapter.addMessage(newMessage, tempSize);
            }
        }
    }

    private void copySelectedMessagesTextToBuffer() {
        if (messagesAdapter.getSelectedCount() > 0) {
            TextPrinter printer = new TextPrinter();
            String value = printer.getTextSelectedMessagesForBuffer(messagesAdapter.getSelected());
            if (!TextUtils.isEmpty(value)) {
                AppUtil.saveTextToBuffer(getActivity(), value);
                App.showToast(messagesAdapter.getSelectedCount() > 1 ? R.string.messages_copied_notification
                        : R.string.message_copied_notification);
            }
            // Selection mode ends even when the copied text turned out empty.
            changeDisplayMode(DisplayMode.NORMAL);
        }
    }

    /**
     * Builds the local placeholder shown while sending. It has SENDING status and a random
     * negative id, so it can sit in the map until it is replaced or removed by id.
     */
    private TMChatMessage createTMChatMessageBySendingMessage(String messageStr) {
        TMChatMessage msg = new TMChatMessage(null);
        msg.setOutComingDirection();
        msg.setMessageTime(Calendar.getInstance().getTime());
        msg.applyTextAsIs(messageStr);
        msg.setMessageStatus(TMBaseMessage.STATUS.SENDING_STATUS);
        msg.setId(new NumberGenerator().generateRandomMinusId());
        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            msg.setMmsDefault(true);
            msg.applyMms(messageViewModel.listMmsAttachments());
        } else {
            msg.applySimple();
        }

        return msg;
    }

    private void deleteSelectedMessages() {
        int selectedCount = messagesAdapter.getSelectedCount();
        if (selectedCount > 0) {
            Dialogs.showDeleteMessagesDialog(getActivity(), selectedCount, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    processDeleteMessagesOnServer(null);
                }
            });
        }
    }

    /**
     * The just-sent row is checked first at the end of the list, with a search by id as the
     * fallback. This path expects at least one row in the adapter.
     */
    private void deleteSentMessageAndNotify(TMChatMessage message) {
        Integer messageId = message.getId();
        messagesMap.remove(messageId);

        int lastMessagePosition = messagesAdapter.getAdapterCount() - 1;
        TMChatMessage lastMessageAdapter = messagesAdapter.getAdapterItem(lastMessagePosition);
        if (lastMessageAdapter.getId().equals(messageId)) {
            messagesAdapter.removeMessage(lastMessageAdapter);
            messagesAdapter.notifyItemRemoved(lastMessagePosition);
        } else {
            int tmpPosition = messagesAdapter.removeMessageByMessageId(messageId);
            if (tmpPosition != -1) {
                messagesAdapter.notifyItemRemoved(tmpPosition);
            }
        }
    }

    private void finishActivity() {
        Activity activity = getActiveActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void finishWithUpdateBroadcast() {
        App.triggerUpdateUnreadTotalCount();
        Broadcaster.sendLocalBroadCast("ch_reload_from_db");
        finishActivity();
    }

    /**
     * A muted chat with a remaining time of 0 or null counts as disabled. Up to 3600 maps to one
     * hour, up to 28800 to eight hours, and anything longer to two days. The ordinal is returned,
     * so the ChatNotifications declaration order is part of this contract.
     */
    private Integer getActiveNotificationSettings() {
        ChatNotifications result;

        if (chat == null || !chat.isMute()) {
            result = ChatNotifications.ENABLE;
        } else {
            int timeLeft = 0;
            if (chat.getTimeLeftMute() != null) {
                timeLeft = chat.getTimeLeftMute();
            }
            if (timeLeft == 0) {
                result = ChatNotifications.DISABLE;
            } else if (timeLeft <= 3600) {
                result = ChatNotifications.MUTE_1_HOUR;
            } else if (timeLeft <= 28800) {
                result = ChatNotifications.MUTE_8_HOURS;
            } else {
                result = ChatNotifications.MUTE_2_DAYS;
            }
        }

        return result.ordinal();
    }

    /**
     * Returns a fresh sorted copy each time, because the map keeps insertion order and not display
     * order.
     */
    private List<TMChatMessage> getAdapterList() {
        final ArrayList<TMChatMessage> messages = new ArrayList<>(messagesMap.values());
        Collections.sort(messages, new ChatMessagesComparator());
        return messages;
    }

    private TMContact getChatContact() {
        return chat != null ? chat.getContact() : null;
    }

    /**
     * Every '+' in the name is removed, not just the leading one. A null phone yields an empty
     * name.
     */
    private String getChatName(TMChat tmChat) {
        String name;
        TMContact contact = tmChat.getContact();
        if (contact != null) {
            name = contact.getFullName();
        } else {
            name = Util.nullToEmpty(tmChat.getPhone()).trim();
        }

        if (name.startsWith("+")) {
            name = name.replace("+", "");
        }
        return name;
    }

    private String getInputText() {
        return sendMessageSection.getInputText();
    }

    /**
     * Returns -1 when the id is not shown or the adapter does not exist yet.
     */
    private int getMessagePositionByMessageId(Integer messageId) {
        if (messagesAdapter != null) {
            List<TMChatMessage> adapterList = messagesAdapter.getAdapterList();
            final int size = adapterList.size();
            for (int i = 0; i < size; i++) {
                TMChatMessage localTask = adapterList.get(i);
                if (localTask.getId().equals(messageId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Null until the send section is created.
     */
    private String getTrimmedInputText() {
        return sendMessageSection == null ? null : sendMessageSection.getTrimmedInputText();
    }

    private void hidePopupController() {
        if (popupController.isPopupShowing()) {
            popupController.dismissPopup();
        }
    }

    /**
     * The progress dialog closes once rows exist or loading has finished.
     */
    private void hideProgressDialogByAdapterCount() {
        if (getAdapterCount() > 0 || !isDataLoading()) {
            hideProgressDialog();
        }
    }
}
