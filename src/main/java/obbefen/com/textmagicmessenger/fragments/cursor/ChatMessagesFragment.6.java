package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMSchedule;
import java.util.LinkedHashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.FileWorkingManager;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.common.controllers.MessageAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MmsAttachmentLoader;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

public class ChatMessagesFragment extends CursorViewPagerFragment
        implements IDownloadLinkListener {

    private ScrollPaginationLinearRecyclerView uploadRecyclerView;

    private boolean isUpdatedAfterPushNotification;

    private AttachmentPopupController popupController;

    private FileWorkingManager fileManager;

    private AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback;

    private AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback;

    private View.OnClickListener clickListenerTitle;

    private FileDialog fileDialog;

    private CroppedImage croppedImage;

    private ResultCallback<NetworkState> emptyViewResultCallback;

    private View emptyChatMessageView;

    /**
     * Messages keyed by message id; entries are replaced when a row is refreshed from the
     * database.
     */
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap;

    private final SendMessageViewModel messageViewModel;

    private String tag;

    private SendMessageSection sendMessageSection;

    private Integer chatId;

    private TMChat chat;

    private BlockedState contactBlockedState;

    private BlockedState chatBlockedState;

    private TypicalServerCallback<Boolean> markAsReadCallback;

    private ChatIconCallback chatIconCallback;

    private TypicalServerCallback<Boolean> unblockCallback;

    //represent message price and scheduled date
    private TMMessagePrice messagePrice;
    /**
     * Volatile so a read here sees the latest write from another thread.
     */
    private volatile boolean isPriceLoading;

    private TMSchedule schedule;

    private ChatMessagesPageAdapter messagesAdapter;
    private boolean isMarkAsReadUpdating;


    /**
     * Non-cancelable unblock prompt. The positive button unblocks and continues; any other button
     * drops the pending schedule so a declined send is not kept scheduled.
     */
    private void showUnblockDialog(final int titleStringId, final int msgStringId, final int btnTextStringId) {
        hideProgressDialog();
        Activity activity = getActiveActivity();

        if (activity != null) {
            Resources resources = activity.getResources();
            Dialogs.showUppercaseNonCancelableAlertDialog(activity,
                    resources.getString(titleStringId),
                    resources.getString(msgStringId),
                    resources.getString(btnTextStringId),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int buttonWhich) {
                            if (buttonWhich == DialogInterface.BUTTON_POSITIVE) {
                                unblockAndPerformAction();
                            } else {
                                schedule = null;
                            }
                        }
                    });
        }
    }

    /**
     * show messages by type blocked entity
     */
    private void showUnblockedPhoneToastByContact(boolean byContact) {
        int phoneUnblockedMessageId = byContact ? R.string.contact_unblocked_notification : R.string.phone_unblocked_notification;
        App.showToast(phoneUnblockedMessageId);
    }

    /**
     * Negative positions are ignored. The scroll is posted so it runs after pending layout, and
     * the bounds are checked again at run time because the item count may have changed by then.
     * Nothing happens if that position is already the last visible one.
     */
    private void smoothScrollToPosition(final int lastVisiblePosition) {
        if (lastVisiblePosition < 0) {
            return;
        }

        uploadRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = uploadRecyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == lastVisiblePosition) {
                    return;
                }
                if (lastVisiblePosition < getAdapterCount()) {
                    uploadRecyclerView.smoothScrollToPosition(lastVisiblePosition);
                }
            }
        });
    }

    private void startSearchPage() {
        Intent intent = new Intent(getActivity(), SearchChatMessagesActivity.class);
        intent.putExtra("id_key", chatId);
        startActivity(intent);
    }


    /**
     * Reloads only when a price was already loaded and no load is in flight. Clearing the price
     * first makes updateCounterView show default info until the new price arrives.
     */
    private void tryReloadMessagePrice() {
        if (messagePrice != null && !isPriceLoading) {
            messagePrice = null;
            loadChatMessagePrice();
        }
    }

    /**
     * The message type is reset only when there is no text, no MMS attachment and a type has
     * already been chosen, so the user can pick again.
     */
    private void tryResetMessageType(String text) {
        if ((text == null || text.isEmpty())
                && messageViewModel.getMmsAttachmentsCount() == 0
                && messageViewModel.isDefinedMessageType()) {
            messageViewModel.resetMessageType();
        }
    }

    /**
     * The unread count from the broadcast is applied only when it is positive and no mark-as-read
     * update is running. Otherwise a late notification count would overwrite the result of marking
     * the chat read.
     */
    private void tryUpdateChatUnreadCountManually(Intent intent) {
        if (chat != null) {
            Integer chatUnreadCount = Broadcaster.getUnreadCountForChat(intent, chatId);

            if (chatUnreadCount > 0 && !isMarkAsReadUpdating) {
                chat.setUnread(chatUnreadCount);
                Log.w("ChatMessagesFragment", "updated manually chat unread counter from notification data for chat: " + chatId);
            }
        }
    }

    /**
     * A blocked contact is unblocked on the server and the rest happens in unblockCallback; an
     * unblocked contact goes straight to the unblocked action. The state is reset to Undefined
     * afterwards in every case, including after a session failure.
     */
    private void unblockAndPerformAction() {
        try {
            switch (contactBlockedState) {
                case Blocked:
                    //unblock contact
                    ContactApi.unBlockContact(getParentId(), getBundleId(), InstancesManager.getChatPhone(chat), SessionModule.getSession().getRestClientByCredentials(), unblockCallback);
                    break;
                case UnBlocked:
                    //proceed phone unblocked scenario
                    performUnblockedAction(true, false);
                    break;
                default:
                    break;
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }

        contactBlockedState = BlockedState.Undefined;
    }

    /**
     * On success the chat is closed as a best effort, and a session failure there is ignored. The
     * screen finishes only when the server returned true; false or null shows an error toast.
     */
    private void unsubscribeChat(final boolean forceUnsubscrible, final TMChat chat) {
        try {
            ChatApi.unsubscribe(getParentId(), getBundleId(), chat, forceUnsubscrible,
                    SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<Boolean>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, Boolean data) {
                            try {
                                ChatApi.closeChat(getParentId(), getBundleId(),
                                        chat.getId(), SessionModule.getSession().getRestClientByCredentials(), null);
                            } catch (InvalidUserSessionException ignore) {
                            }

                            hideProgressDialog();

                            if (Boolean.TRUE.equals(data)) {
                                finishActivity();
                            } else {
                                App.showErrorToast();
                            }
                        }

                        @Override
                        public void onError(AbstractBgTask task, String message, int code) {
                            hideProgressDialog();
                            App.showNewToast(message);
                        }
                    });
        } catch (InvalidUserSessionException e) {
            finishActivity();
        }
    }

    private void updateAttachButton(boolean isEnabled) {
        sendMessageSection.changeAttachmentButtonState(isEnabled);
    }

    /**
     * A Closed chat counts as blocked, a missing status as undefined, and any other status as
     * unblocked.
     */
    private void updateChatBlockStatByChat(TMChat chat) {
        TMChat.STATUS status = chat.getStatus();

        if (status == null) {
            chatBlockedState = BlockedState.Undefined;
            return;
        }

        switch (status) {
            case Closed:
                chatBlockedState = BlockedState.Blocked;
                break;
            default:
                chatBlockedState = BlockedState.UnBlocked;
                break;
        }
    }

    /**
     * Empty text hides the info line unless the type is MMS, which shows cost even without text.
     * Without a loaded price the default info is drawn and a price load starts. text must not be
     * null.
     */
    private void updateCounterView(String text) {
        if (text.isEmpty() && (messageViewModel.getMessageType() != SendMessageType.MMS)) {
            sendMessageSection.hideMessageInfo();
        } else if (messagePrice != null) {
            sendMessageSection.showMessageInfo();

            TMNewMessageInfo infoCounter = buildNewMessageInfo(messagePrice, text);

            sendMessageSection.drawSendMessageInfo(
                    infoCounter.isUnicode(),
                    infoCounter.getChars(),
                    infoCounter.getParts(),
                    infoCounter.getMaxParts(),
                    infoCounter.getCost());

        } else {
            loadChatMessagePrice();
            sendMessageSection.drawDefaultMessageInfo();
        }
    }

    /**
     * When nothing is loaded, the empty or missing-connection view is chosen in the network-state
     * callback; when items exist, both views are hidden at once.
     */
    private void updateEmptyViewByLoadedCount() {
        Activity activity = getActiveActivity();

        if (activity != null) {
            if (getAdapterCount() > 0) {
                emptyChatMessageView.setVisibility(View.GONE);
                missingConnectionView.setVisibility(View.GONE);
            } else {
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            }
        }
    }

    /**
     * Reloads the message at this adapter position from the database by id, then replaces it in
     * both messagesMap and the adapter list before notifying only that row. It returns false when
     * the position holds no item or the database has no such message. The raw casts are needed
     * because the helper returns TMBaseMessage while the collections are typed for chat messages.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean updateMessageInAdapterByPosition(int position) {
        boolean foundAndUpdated = false;
        TMBaseMessage tempMessage = messagesAdapter.getAdapterItem(position);

        if (tempMessage != null) {
            TMBaseMessage foundAndUpdated1 = new ChatMessagesHelper(chatId).getChatMessage(tempMessage.getId());

            if (foundAndUpdated1 != null) {
                Log.e(tag, "found message with id" + foundAndUpdated1.getId() + " and status:" + foundAndUpdated1.getMessageStatus().name());
                ((LinkedHashMap) messagesMap).put(foundAndUpdated1.getId(), foundAndUpdated1);
                ((List) messagesAdapter.getAdapterList()).set(position, foundAndUpdated1);

                Log.e(tag, "found message: " + foundAndUpdated1.getText() + " and has position:" + position);
                messagesAdapter.notifyItemChanged(position);
                foundAndUpdated = true;
            }
        }

        return foundAndUpdated;
    }

    /**
     * Activities implementing IChangeFragment refresh the menu themselves; other activities have
     * their options menu invalidated directly.
     */
    private void updateOptionsMenu() {
        Activity activity = getActiveActivity();

        if (activity instanceof IChangeFragment) {
            ((IChangeFragment) activity).onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        } else if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * The send button is enabled only when the chat is not blocked and the input is not too long
     * to send.
     */
    private void updateSendMessageButton(boolean blockedScenario) {
        sendMessageSection.paintSendButton(!blockedScenario &&
                !Util.isTextSoLongForSend(sendMessageSection.getInputText()) ?
                SendMessageSection.ButtonPaintState.ENABLED : SendMessageSection.ButtonPaintState.DISABLE);
    }

    /**
     * The toolbar title is clickable only in NORMAL mode; passing null removes the listener in
     * selection and search modes.
     */
    private void updateToolBarTitleClickListeners() {
        View.OnClickListener listener = mode == DisplayMode.NORMAL ? clickListenerTitle : null;

        if (getActivity() instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) getActivity()).setToolbarContentClickListener(listener);
        }
    }

    /**
     * The chat icon is loaded only for toolbar activities that implement
     * UpdateIconToolBarActivity.
     */
    private void updateToolByChat() {
        if (chat != null) {
            FragmentActivity activity = getActivity();

            if (activity instanceof IChangeFragment) {
                ((IChangeFragment) activity).onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
            }

            if (activity instanceof UpdateIconToolBarActivity) {
                InstancesManager.loadChatIcon(chat, chatIconCallback);
            }
        }
    }

    /**
     * With an undefined message type, the user is asked to choose a type and this uri is not
     * uploaded.
     */
    private void uploadAttachmentUri(Uri imgUri) {
        Activity activity = getActiveActivity();

        if (activity != null) {
            switch (messageViewModel.getMessageType()) {
                case Simple:
                    uploadAttachment(imgUri, new MessageAttachmentLoader(activity), attachmentLoaderCallback);
                    break;
                case MMS:
                    uploadAttachment(imgUri, new MmsAttachmentLoader(activity), mmsAttachmentLoaderCallback);
                    break;
                case Undefined:
                    messageViewModel.requestMessageTypeDialog();
                    break;
            }
        }
    }

    /**
     * A missing chat ends the screen with an error toast.
     */
    private void validateChatBehavior() {
        if (chat == null) {
            App.showErrorToast();
            getActivity().finish();
        }
    }

    public void addContact() {
        if (chat != null) {
            Intent intent = new Intent(getContext(), EditContactActivity.class);
            intent.putExtra("phone_key", chat.getPhone());
            intent.putExtra("show_contact_details_key", false);
            startActivity(intent);
        } else {
            App.showToast(getString(R.string.cannot_add_contact_of_missing_chat));
        }
    }

    public boolean closeAttachPopupWindow(MotionEvent event) {
        boolean wasDismissed = false;

        if (popupController.isPopupShowing() && !popupController.isMotionEventOnPopup(event)) {
            popupController.dismissPopup();
            wasDismissed = true;
        }

        return wasDismissed;
    }

    /**
     * In select-all mode Integer.MAX_VALUE stands for "all" instead of a real selected count.
     */
    public void fillToolbarContent() {
        switch (mode) {
            case SELECTION:
            case SEARCH:
                int itemsCount = 0;

                if (messagesAdapter.isSelectAllMode()) {
                    itemsCount = Integer.MAX_VALUE;
                } else {
                    itemsCount = messagesAdapter.getSelectedCount();
                }

                if (getActivity() instanceof IChangeFragment) {
                    ((IChangeFragment) getActivity()).onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
                }

                changeSelectedMenuItemsState(itemsCount);
                break;
            default:
                updateToolByChat();
                break;
        }

        updateToolBarTitleClickListeners();
    }


    /**
     * Returns -1 while no chat id is set.
     */
    @Override
    public int getBundleId() {
        return chatId != null ? chatId : -1;
    }

    public BlockedState getChatBlockedState() {
        return chatBlockedState;
    }

    public BlockedState getContactBlockedState() {
        return contactBlockedState;
    }

    public CroppedImage getCroppedImage() {
        return croppedImage;
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getToolBarTitles()[0];
    }

    public FileDialog getFileDialog() {
        return fileDialog;
    }

    public FileWorkingManager getFileManager() {
        return fileManager;
    }

    @Override
    public int getItemsCount() {
        return messagesAdapter != null ? messagesAdapter.getItemCount() : 0;
    }

    /**
     * The instance hash code identifies this fragment in API calls.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public SelectableAdapter getSelectableAdapter() {
        return messagesAdapter;
    }

    /**
     * @return the number of items selected in the adapter
     */
    public int getSelectedItemsCount() {
        // Integer.MAX_VALUE is returned for select-all only when the list has items; otherwise the
        // real selected count is used.
        int itemsCount = getItemsCount() > 0 && isSelectAllMode() ? Integer.MAX_VALUE : getSelectedCount();
        return itemsCount;
    }

    /**
     * Index 0 is the title and index 1 the subtitle. When the contact's full name is just its
     * phone number, the phone and country are shown instead of repeating the number. Without a
     * chat only the app name is set, and in selection mode only the "Selected N" title; the
     * subtitle stays null in both cases.
     */
    public String[] getToolBarTitles() {
        String[] title = new String[2];

        if (mode != DisplayMode.SELECTION && chat != null) {
            TMContact contact = chat.getContact();

            if (contact != null) {
                String fullName = contact.getFullName();

                if (AppUtil.isContainsOnlyNumbersAndEqual(fullName, contact.getPhone())) {
                    title[0] = contact.getPhone();
                    title[1] = chat.getCountry().getCountryName();
                } else {
                    title[0] = contact.getFullName();
                    title[1] = contact.getPhone();
                }
            } else {
                title[0] = chat.getPhone();
                title[1] = chat.getCountry().getCountryName();
            }
        } else if (mode != DisplayMode.SELECTION) {
            title[0] = CachedValues.getAppName();
        } else {
            title[0] = CachedValues.getSelected() + " " + getSelectedCount();
        }
        return title;
    }

    @Override
    public void invalidateContent() {
    }


    public boolean isChatHasContact() {
        TMContact contact = null;

        if (chat != null && (contact = chat.getContact()) != null) {
            return true;
        }

        return false;
    }

    public boolean isChatLoaded() {
        return chat != null;
    }


    public boolean isSelectAllMode() {
        return messagesAdapter != null && messagesAdapter.isSelectAllMode();
    }

    public boolean isUnsubscribed() {
        return chat != null && chat.isUnsubscribed();
    }

    /**
     * The file manager is created on first use.
     */
    @Override
    public void linkSelected(String path) {
        if (fileManager == null) {
            fileManager = new FileWorkingManager(getActivity());
        }
        fileManager.openMmsAttachment(path);
    }

    /**
     * The chat is marked read when it has unread messages, or once when the activity was started
     * with the "recreate_task" extra. isUpdatedAfterPushNotification is set on every call that
     * marks read, so that extra can trigger at most one mark-as-read per fragment instance.
     */
    public void markAsReadChat() {
        Activity activity = getActiveActivity();
        boolean isReadScenario = activity != null && activity.getIntent().hasExtra("recreate_task");
        boolean isRead = !isUpdatedAfterPushNotification && isReadScenario;

        if ((chat != null && chat.getUnread() > 0) || isRead) {
            isUpdatedAfterPushNotification = true;
            markAsReadManually();
        } else {
            Log.w("ChatMessagesFragment", "markAsReadChat canceled by check" +
                    "\nchat is null " + (chat == null) +
                    ",\n unreadCount: " + (chat == null ? 0 : chat.getUnread()));
        }
    }

    public void markAsReadManually() {
        try {
            Log.w("ChatMessagesFragment", "markAsReadManually");
            ChatApi.markAsReadChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), markAsReadCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * A returned data uri is passed to the file dialog and then uploaded. Without one, only an OK
     * result for request 1002 uploads the cropped image uri. Request 144 is handled separately and
     * sends the current input text when it returns OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imgUri = null;

        if (data != null && data.getData() != null) {
            if (fileDialog != null) {
                fileDialog.onActivityResult(requestCode, resultCode, data);
            }
            imgUri = data.getData();
            uploadAttachmentUri(imgUri);
        } else {
            //uri preparation from crop image
            if (resultCode == Activity.RESULT_OK && 1002 == requestCode) {
                if (croppedImage == null || croppedImage.getImageUri() == null) {
                    Log.w("ChatMessagesFragment", "croppedImage is null");
                } else {
                    imgUri = croppedImage.getImageUri();
                    uploadAttachmentUri(imgUri);
                }
            }
        }

        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            sendMessage(getInputText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_layout, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        releaseData();

        super.onDestroyView();
    }
}
