package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TemplateLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ContactBlockStateCallback;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

// Fragment that shows a chat's messages, with its menu, lifecycle, draft, send and attachment handling.
@SuppressWarnings({"ConstantConditions", "TryFinallyCanBeTryWithResources"})
public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {
    private final static String TAG = "ChatMessagesFragment";
    // Passed to the close, reopen and delete dialogs.
    private static final int CLOSE_CHAT_DURATION = 1;

    // -1 when the arguments carry no chat id.
    private Integer chatId;
    private Handler handlerScrollList;
    private final Handler markAsReadHandler;

    private ChatMessagesPageAdapter messagesAdapter;
    private TMChat chat;

    private List<Integer> templatesIds;
    private Boolean mute;
    // Hours the mute lasts as sent to muteChat; 0 when the chosen option sets none.
    private int forHours;

    // Request ResultObject Callbacks.
    private ServerCallback<Vector<TMTemplate>> templateLoaderCallback;
    // Cleared in releaseData.
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList;
    private TypicalServerCallback<Boolean> deleteChatCallback;
    private ContactBlockStateCallback<Boolean> closeChatCallback;
    private TypicalServerCallback<Boolean> reopenChatCallback;
    private TypicalServerCallback<TMSenderSettingsList> senderSettingsCallback;
    private TypicalServerCallback<Boolean> muteChatCallback;
    private BlockedState contactBlockedState;
    private UnblockedAction unblockedAction;
    private String[] notificationSettings;
    private IAttachmentLoader attachmentLoader;

    private DbCallback<MessageDraft> draftDbCallback;
    private final ISendMessageView messageView;
    private final SendMessageViewModel messageViewModel;
    private TagsPopupPresenter tagsPopupPresenter;

    private ScheduleHandler foregroundScheduleUpdateMessagesHandler;
    private ScheduleHandler foregroundScheduleUpdateChatInfoHandler;
    private ScheduleHandler foregroundReloadChatInfoFromServerHandler;
    private ScheduleHandler foregroundLoadChatInfoFromServerHandler;
    private ScheduleHandler backgroundScheduleUpdateMessagesHandler;
    private ScheduleHandler backgroundScheduleUpdateChatInfoHandler;
    private ScheduleHandler backgroundReloadChatMessagesHandler;
    private TagTextWatcher tagTextWatcher;
    private BroadcastReceiver backGroundReceiver;
    private BroadcastReceiver foregroundReceiver;
    private KeyboardTreeObserver keyboardTreeObserver;
    private SendMessageSection sendMessageSection;

    private KeyboardTreeObserver.KeyboardListener listener;
    private final String[] foregroundFiltersArray;
    private final String[] backGroundFiltersArray;


    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // Any menu action closes the tags popup first.
        tagsPopupPresenter.hidePopupView(true);

        try {
            switch (item.getItemId()) {
                case R.id.notifications:
                    Activity activity = getActiveActivity();
                    if (activity != null) {
                        Integer currentNotificationIndex = getActiveNotificationSettings();
                        Dialogs.showNotificationSettingsDialog(activity, notificationSettings, currentNotificationIndex, new NotificationDialogListener() {
                            @Override
                            public void onAccepted(int selectedIndex) {
                                // Reset first so each choice starts from unmuted. For example,
                                // MUTE_2_DAYS gives mute true with forHours 48, and DISABLE gives
                                // mute true with forHours 0.
                                mute = false;
                                forHours = 0;

                                // selectedIndex indexes ChatNotifications.values() directly, so
                                // the entries in notificationSettings must keep the enum's order.
                                // Any value not listed here keeps the reset above: mute false, 0
                                // hours.
                                switch (ChatNotifications.values()[selectedIndex]) {
                                    case DISABLE:
                                        mute = true;
                                        break;
                                    case MUTE_1_HOUR:
                                        mute = true;
                                        forHours = 1;
                                        break;
                                    case MUTE_8_HOURS:
                                        mute = true;
                                        forHours = 8;
                                        break;
                                    case MUTE_2_DAYS:
                                        mute = true;
                                        forHours = 48;
                                        break;
                                }

                                try {
                                    // The mute request needs the loaded chat object, not just
                                    // chatId. Until the chat arrives, the user gets a toast
                                    // instead.
                                    if (chat != null) {
                                        ChatApi.muteChat(getParentId(), getBundleId(), chat, mute, forHours, SessionModule.getSession().getRestClientByCredentials(), muteChatCallback);
                                    } else {
                                        App.showToast(R.string.chat_data_not_fully_loaded);
                                    }
                                } catch (InvalidUserSessionException e) {
                                    Log.e(TAG, "muteChat", e);
                                }
                            }

                            @Override
                            public void onCanceled() {

                            }
                        });
                    }
                    break;

                case R.id.reopenChat:
                case R.id.closeChat:
                    if (chat != null) {
                        // The client is fetched before the dialog opens, so an invalid session
                        // fails here and is caught below, rather than inside the click handler.
                        RestClient client = SessionModule.getSession().getRestClientByCredentials();
                        // Any status other than Active offers reopen. Both menu ids reach this
                        // branch, and the chat status, not the id, picks the dialog.
                        if (chat.getStatus() != TMChat.STATUS.Active) {
                            Dialogs.showReopenChatDialog(getActiveActivity(), CLOSE_CHAT_DURATION, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChatApi.reopenChat(getParentId(), getBundleId(), chatId, client, reopenChatCallback);
                                }
                            });
                        } else {
                            Dialogs.showCloseChatDialog(getActiveActivity(), CLOSE_CHAT_DURATION, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The notification text is set on the shared callback just
                                    // before each close request.
                                    closeChatCallback.messageText = getString(R.string.chat_closed_notification);
                                    ChatApi.closeChat(getParentId(), getBundleId(), chatId, client, closeChatCallback);
                                }
                            });
                        }
                    }
                    break;

                case R.id.copy:
                    copySelectedMessagesTextToBuffer();
                    break;

                case R.id.viewContact:
                    showContactDetails();
                    break;

                case R.id.unblockContact:
                    if (chat != null) {
                        showBlockableDialog(true);
                    }
                    break;

                case R.id.blockContact:
                    if (chat != null) {
                        showBlockableDialog(false);
                    }
                    break;

                case R.id.searchMenuItem:
                    startSearchPage();
                    break;

                case R.id.addContact:
                    addContact();
                    break;

                case R.id.remove:
                    deleteSelectedMessages();
                    break;

                case R.id.deleteChat:
                    final Activity dialogActivity = getActiveActivity();
                    if (dialogActivity != null) {
                        Dialogs.showDeleteChatDialog(dialogActivity, CLOSE_CHAT_DURATION, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ChatApi.deleteChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), deleteChatCallback);
                                } catch (InvalidUserSessionException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;

                case R.id.selectAll:
                    // Toggles: passes the opposite of the current select-all mode.
                    selectAllContent(!messagesAdapter.isSelectAllMode());
                    break;

                case R.id.senderSettings:
                    if (chat != null) {
                        UserApi.getSenderSettings(getParentId(), getBundleId(), chat.getCountry().getCountryId(), SessionModule.getSession().getRestClientByCredentials(), senderSettingsCallback);
                    }
                    break;

                case R.id.selectMessages:
                    changeDisplayMode(DisplayMode.SELECTION);
                    break;

                case R.id.unsubscribe:
                    final Activity unSubscribeActivity = getActiveActivity();
                    final TMChat unsubscribeChat = chat;
                    if (unsubscribeChat != null && unSubscribeActivity != null) {
                        Dialogs.showUnsubscribeChatDialog(unSubscribeActivity, isChatHasContact(), getChatName(unsubscribeChat), unsubscribeChat.getPhone(), new Dialogs.UnsubscribeChatDialogClickListener() {
                            @Override
                            public void onResult(boolean result, boolean removeContact) {
                                if (result) {
                                    unsubscribeChat(removeContact, unsubscribeChat);
                                }
                            }
                        });
                    }
                    break;
            }
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
        // Always false, whatever item was handled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        manageMarkAsRead();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyMediumProgressDialogDelay();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // getInt never yields null, so chatId is -1 whenever the key is absent. -1 stands for
            // "no chat" and is checked below and in saveDraftMessage.
            chatId = bundle.getInt("id_key", -1);
            if (chatId == null) {
                chatId = -1;
            }
            if (bundle.containsKey("obj_key")) {
                TemplateWrapper wrapper = (TemplateWrapper) bundle.getSerializable("obj_key");
                if (wrapper != null) {
                    templatesIds.addAll(wrapper.getTemplateItemList());
                    if (templatesIds.size() > 0) {
                        TemplateLoader templateLoader = new TemplateLoader(templatesIds);
                        templateLoader.prepareTemplates(templateLoaderCallback);
                    }
                } else {
                    Log.e(TAG, "wrong template wrapper");
                }
            }
        }

        prepareViews(view);
        showProgressDialog();
        loadChatInfo();

        // If the session is invalid, the user is sent to login and the method returns. Messages
        // are not loaded and the keyboard observer and view model are not attached.
        try {
            initLoader();
            Integer sessionId = SessionModule.getSession().getUserSessionId();
            if (!chatId.equals(-1)) {
                // A stored draft is loaded only for a real chat id.
                DraftsDbHelper.getChatDraft(sessionId, chatId, draftDbCallback);
            }
        } catch (InvalidUserSessionException e) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                SessionModule.clearSessionDataAndNavigateToLogin(activity);
            }

            Log.e(TAG, e.getMessage());
            return;
        }

        // Page 1 comes from the local database first so something shows at once, then the same
        // page is requested from the server.
        loadChatMessagesPageFromDb(1, true, false);
        updateSendMessageButton(true);
        loadMessagesFromServer(1, true);
        keyboardTreeObserver = KeyboardTreeObserver.attachObserver(getActivity().getWindow().getDecorView().getRootView(), listener);
        messageViewModel.attach(messageView);
        sendMessageSection.setAttachmentCloseCallback(messageViewModel.getAttachmentCloseCallback());
        sendMessageSection.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change can reset the message type, and a null Editable is passed on
                // as null.
                tryResetMessageType(s == null ? null : s.toString());
            }
        });
    }

    // The two receivers take turns: the foreground one is registered only between onStart and
    // onStop, the background one only while stopped, so exactly one of them gets broadcasts at a
    // time.
    @Override
    public void onStart() {
        super.onStart();
        if (backGroundReceiver != null) {
            Broadcaster.unregisterReceiver(backGroundReceiver);
        }
        if (foregroundReceiver != null) {
            Broadcaster.registerReceiver(foregroundReceiver, foregroundFiltersArray);
        }
    }

    // Mirror of onStart. Pending mark-as-read callbacks are dropped so none fires while stopped,
    // and onResume starts them again through manageMarkAsRead. The draft is saved on every stop,
    // not only on destroy.
    @Override
    public void onStop() {
        if (foregroundReceiver != null) {
            Broadcaster.unregisterReceiver(foregroundReceiver);
        }
        if (backGroundReceiver != null) {
            Broadcaster.registerReceiver(backGroundReceiver, backGroundFiltersArray);
        }
        markAsReadHandler.removeCallbacksAndMessages(null);
        saveDraftMessage();
        super.onStop();
    }

    // Final teardown. Both receivers are unregistered and set to null, so a later onStart or
    // onStop finds null and registers neither again. It also cancels every queued API task for
    // this fragment's parent and bundle ids and drops pending send callbacks.
    public void releaseData() {
        messageViewModel.detach();

        if (backGroundReceiver != null) {
            Broadcaster.unregisterReceiver(backGroundReceiver);
            backGroundReceiver = null;
        }
        if (foregroundReceiver != null) {
            Broadcaster.unregisterReceiver(foregroundReceiver);
            foregroundReceiver = null;
        }
        handlerScrollList.removeCallbacksAndMessages(null);
        if (attachmentLoader != null) {
            attachmentLoader.releaseData();
        }
        sendMessageCallbacksList.clear();
        if (keyboardTreeObserver != null) {
            keyboardTreeObserver.detachObserver();
        }
        foregroundScheduleUpdateMessagesHandler.clearHandlerQuery();
        backgroundScheduleUpdateMessagesHandler.clearHandlerQuery();
        foregroundScheduleUpdateChatInfoHandler.clearHandlerQuery();
        backgroundScheduleUpdateChatInfoHandler.clearHandlerQuery();
        foregroundReloadChatInfoFromServerHandler.clearHandlerQuery();
        foregroundLoadChatInfoFromServerHandler.clearHandlerQuery();
        backgroundReloadChatMessagesHandler.clearHandlerQuery();
        tagTextWatcher.destroy();
        if (tagsPopupPresenter != null) {
            tagsPopupPresenter.onDestroy();
        }
        QueueThread.getApiCallQueue().cancelTasks(getParentId(), getBundleId());
    }

    // The draft holds the trimmed input. Empty text deletes any stored draft instead of saving an
    // empty one, and nothing is stored when chatId is null or -1. Both calls run without a
    // callback.
    public void saveDraftMessage() {
        try {
            Integer sessionId = SessionModule.getSession().getUserSessionId();
            MessageDraft draft = new MessageDraft();
            draft.setDraft(getTrimmedInputText());
            if (chatId != null && chatId != -1) {
                if (TextUtils.isEmpty(draft.getDraft())) {
                    DraftsDbHelper.deleteChatDraft(sessionId, chatId, null);
                } else {
                    DraftsDbHelper.saveChatDraft(sessionId, chatId, draft, null);
                }
            }
        } catch (InvalidUserSessionException e) {
            Log.e("CursorViewPagerFragment", "updateDraft", e);
        }
    }

    @Override
    public void selectAllContent(boolean isSelectAll) {
        messagesAdapter.selectAll(isSelectAll);
        messagesAdapter.notifyDataSetChanged();
        fillToolbarContent();
    }

    @Override
    public void selectedBehavior() {
        // do nothing
    }

    // Toolbar and adapter switch mode even when detached. The keyboard and menu steps below need a
    // live activity.
    @Override
    public void setMode(DisplayMode mode) {
        super.setMode(mode);
        fillToolbarContent();
        messagesAdapter.updateAdapterMode(mode);

        Activity activity = getActiveActivity();
        if (activity == null) {
            return;
        }

        AppUtil.hideKeyBoard(activity);

        // Back in normal mode the selection is cleared and the send button state follows whether
        // the trimmed input is empty.
        if (mode == DisplayMode.NORMAL) {
            messagesAdapter.resetSelection();
            manageBottomViewsVisibility(View.VISIBLE);
            updateSendMessageButton(getTrimmedInputText().length() == 0);
        } else {
            manageBottomViewsVisibility(View.GONE);
        }

        // An activity implementing IChangeFragment gets both events and rebuilds its menu itself.
        // Any other activity has its options menu invalidated.
        if (activity instanceof IChangeFragment) {
            IChangeFragment changeable = (IChangeFragment) activity;
            changeable.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
            changeable.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        } else {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void updateScrollFlags() {
        //Do Nothing
    }

    @Override
    public void triggerLoadContent() {
        //Do Nothing
    }


    public void showContactDetails() {
        if (chat != null && chat.getContact() != null) {
            Integer contactId = chat.getContact().getId();
            // Only positive contact ids open details. A blocked contact first records OpenContact
            // as the pending action and goes through the blocked dialog. If the state is neither
            // Blocked nor UnBlocked, nothing happens.
            if (contactId > 0) {
                if (contactBlockedState == BlockedState.Blocked) {
                    unblockedAction = UnblockedAction.OpenContact;
                    checkBlockedDialogOrPerformAction();
                } else if (contactBlockedState == BlockedState.UnBlocked) {
                    Intent showContactIntent = new Intent(getContext(), ContactDetailsActivity.class);
                    showContactIntent.putExtra("id_key", contactId);
                    startActivity(showContactIntent);
                }
            }
        }
    }

    // Only one attachment loader is active at a time: the previous one is released before the new
    // one is stored. If the upload throws, the new loader is released too. A null uri or a
    // detached activity only shows the error toast.
    public <K> void uploadAttachment(Uri uri, AttachmentLoader<K> loader, AttachmentLoader.LoaderCallback<K> callback) {
        FragmentActivity activity = getActivity();
        if (uri != null && activity != null) {
            releaseActiveAttachmentLoader();
            attachmentLoader = loader;
            loader.setFileUri(uri);
            loader.setCallback(callback);
            try {
                loader.tryUpload();
            } catch (IOException e) {
                e.printStackTrace();
                releaseActiveAttachmentLoader();
                App.showServerErrorToast();
            }
        } else {
            App.showServerErrorToast();
        }
    }

    // Send callback that keeps the TMChatMessage it was created with, so the handler can reach
    // that message when the response arrives.
    public abstract static class SendMessageCallback extends TypicalServerCallback<TMSentChatMessage> {
        private final TMChatMessage tempChatMessage;

        public SendMessageCallback(TMChatMessage tempChatMessage) {
            this.tempChatMessage = tempChatMessage;
        }

        public TMChatMessage getTempChatMessage() {
            return tempChatMessage;
        }
    }
}
