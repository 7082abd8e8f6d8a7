package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.settings.ChooseNumberActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ContactBlockStateCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

/**
 * Chat screen fragment. It shows one chat's messages page by page and keeps the chat info and
 * block state in step with the local database and the server. It also reacts to local broadcasts
 * through a foreground receiver and a background receiver.
 */
public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {

    private TMMessagePrice messagePrice;
    private ScrollPaginationLinearRecyclerView uploadRecyclerView;
    private View emptyChatMessageView;
    private SendMessageSection sendMessageSection;
    private ChatMessagesPageAdapter messagesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean mute;
    /**
     * Page size for reading messages from the database. Both the pagination listener and the
     * reload after deletion derive their page number from the adapter count and this value.
     */
    private final int countOnPage = 20;
    private AttachmentPopupController popupController;
    private TagsPopupPresenter tagsPopupPresenter;
    private boolean isKeyboardVisible;
    private Rect globalLayoutListenerRect = new Rect();

    private Handler handlerScrollList = new Handler();


    /**
     * Message ids grouped by kind. After a successful delete, the first three lists are merged
     * into one id list and their sizes are summed for the toast. templatesIds takes no part in
     * that.
     */
    private List<Integer> outBoundMessagesIds = new ArrayList<>();
    private List<Integer> inBoundMessagesIds = new ArrayList<>();
    private List<Integer> callMessagesIds = new ArrayList<>();
    private List<Integer> templatesIds = new ArrayList<>();

    private TMChat chat;
    private Integer chatId;
    private final SendMessageViewModel messageViewModel = new SendMessageViewModel();

    /**
     * Both states start as Undefined. contactBlockedState is set by the database and server
     * callbacks. chatBlockedState is set from the chat and from closing it.
     */
    private BlockedState contactBlockedState = BlockedState.Undefined;
    private BlockedState chatBlockedState = BlockedState.Undefined;

    /**
     * Decides what performUnblockedAction does once the block state is known. A click on the title
     * switches it to OpenContact.
     */
    private UnblockedAction unblockedAction = UnblockedAction.SendMessage;

    private final Handler markAsReadHandler = new Handler();

    /**
     * Chat messages by message id.
     */
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap = new LinkedHashMap<>();
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList = new ArrayList<>();

    private boolean isUpdatedAfterPushNotification = false;

    /**
     * Raised by the price request's onStarted and cleared on both success and error. It reads true
     * only while a price request is in flight.
     */
    private volatile boolean isPriceLoading = false;

    private int forHours = 0;


    private String tag = "MAYBE_INCOMING";

    private long defaultChangeAnimation = 0;
    private final Handler animationHandler = new Handler();
    private FileDialog fileDialog;
    private CroppedImage croppedImage;

    private String[] notificationSettings = ChatNotifications.getChatNotificationTitles(App.getContext());

    private final String[] foregroundFiltersArray = Broadcaster.getForegroundChatFilterArray();

    /**
     * Action names the background receiver is meant to get. Keep this list in step with the cases
     * in backGroundReceiver.
     */
    private final String[] backGroundFiltersArray = new String[]{
            "c_changed",
            "ch_reload_from_db",
            "l_contacts",
            "chat_mes_upd",
            "l_chat_messages",

            "chat_messages_cleared",
            "chats_cleared",
            "changed_unread_chat_count_from_notif",
            "messageWipeEnd"
    };


    /**
     * Raised by onStarted of the chat info callbacks and lowered on their success and error.
     * isMarkAsReadUpdating works the same way for markAsReadCallback.
     */
    private boolean isChatInfoDataChecking = false;
    private boolean isMarkAsReadUpdating = false;

    /**
     * Foreground work uses the minimal delay and background work the long one. Each handler queues
     * only one kind of reload.
     */
    private ScheduleHandler foregroundScheduleUpdateMessagesHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundScheduleUpdateChatInfoHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundReloadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundLoadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler backgroundScheduleUpdateMessagesHandler = ScheduleHandler.withLongDelay();
    private ScheduleHandler backgroundScheduleUpdateChatInfoHandler = ScheduleHandler.withLongDelay();

    private ScheduleHandler backgroundReloadChatMessagesHandler = ScheduleHandler.withLongDelay();

    private TypicalServerCallback<TMMessagePrice> priceServerCallback = new TypicalServerCallback<TMMessagePrice>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            // A wrong-token error is left to AppUtil. Any other error refreshes the counter with
            // whatever messagePrice still holds.
            if (!AppUtil.checkErrorOnWrongToken(response, getActivity())) {
                updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            }
            // Cleared on both paths, so a failed request does not leave the flag raised.
            isPriceLoading = false;
        }


        @Override
        public void onStarted(AbstractBgTask task) {
            isPriceLoading = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMMessagePrice result) {
            messagePrice = result;
            updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            isPriceLoading = false;
        }
    };


    /**
     * First answer for the chat, from the local database. It shows the cached chat and starts the
     * first message page if nothing is listed yet. It then always asks the server through
     * chatInfoServerCallback.
     */
    private DbCallback<TMChat> chatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat result) {
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            boolean isInitMessages = messagesAdapter.getItemCount() == 0;

            // The progress dialog stays up while the first page is still loading into an empty
            // list. Otherwise it is hidden here.
            if (!(isInitMessages && isDataLoading())) {
                hideProgressDialog();
            }

            if (result != null) {
                chat = result;

                updateChatBlockStatByChat(chat);

                checkChatUnsubscribed(result);

                loadedChatBehavior();
                InstancesManager.validateChatsMute(chat, true, null);
                // The first page is read from the database only when the list is empty, the
                // recycler is ready and no load is running.
                if (isInitMessages && uploadRecyclerView.isDataPrepared() && !isDataLoading()) {
                    loadChatMessagesPageFromDb(1, true, true);
                }

                loadPhoneBlocked();
            }
            // Attaching is enabled only once a chat is known, either from this result or from an
            // earlier load.
            updateAttachButton(chat != null);
            updateOptionsMenu();
            // Runs even when the database had no chat, so a chat missing locally is still fetched.
            loadChatFromServer(chatInfoServerCallback);
        }

    };

    /**
     * Lighter database answer used for broadcasts. It refreshes the toolbar, menu, block state and
     * unsubscribe state but never touches message pages. The server follow-up goes to
     * loadOnlyChatInfoServerCallback.
     */
    private DbCallback<TMChat> onlyChatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat chats) {
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            hideProgressDialog();
            if (chats != null) {
                chat = chats;

                updateChatBlockStatByChat(chat);

                updateToolByChat();

                updateOptionsMenu();
                checkChatUnsubscribed(chats);

            }
            updateOptionsMenu();
            loadChatFromServer(loadOnlyChatInfoServerCallback);

            updateAttachButton(chat != null);
        }
    };

    /**
     * Server answer for chat info only. It swaps in the new chat and refreshes the toolbar and
     * menu only when something shown there changed. It marks the chat read while the fragment is
     * resumed.
     */
    private TypicalServerCallback<TMChat> loadOnlyChatInfoServerCallback = new TypicalServerCallback<TMChat>() {

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            isChatInfoDataChecking = false;
            hideProgressDialogByAdapterCount();
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            isChatInfoDataChecking = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMChat chat) {
            if (getActiveActivity() == null) {
                return;
            }

            boolean isChanged = false;

            // A null chat from the server leaves the current one in place; only the flag and the
            // dialog are handled below.
            if (chat != null) {
                // The chat counts as changed in four cases: no chat was held yet, the contact
                // appeared or vanished, the status differs, or both contacts exist with different
                // hash codes.
                if (ChatMessagesFragment.this.chat == null) {
                    isChanged = true;
                } else if ((ChatMessagesFragment.this.chat.getContact() == null && chat.getContact() != null)
                        || (ChatMessagesFragment.this.chat.getContact() != null && chat.getContact() == null)
                        || ChatMessagesFragment.this.chat.getStatus() != chat.getStatus()
                        || (ChatMessagesFragment.this.chat.getContact() != null && chat.getContact() != null && ChatMessagesFragment.this.chat.getContact().hashCode() != chat.getContact().hashCode())) {
                    isChanged = true;
                }
                ChatMessagesFragment.this.chat = chat;

                if (isChanged && getActiveActivity() != null) {
                    updateToolByChat();
                    updateOptionsMenu();
                }

                updateChatBlockStatByChat(chat);

                loadPhoneBlocked();

                InstancesManager.validateChatsMute(ChatMessagesFragment.this.chat, true, null);

                // Only a resumed fragment marks the chat read, so updates arriving while the
                // screen is paused do not clear unread messages.
                if (isResumed()) {
                    markAsReadChat();
                }

                checkChatUnsubscribed(chat);
            }
            isChatInfoDataChecking = false;
            hideProgressDialogByAdapterCount();

            updateAttachButton(ChatMessagesFragment.this.chat != null);
        }
    };

    /**
     * Server answer for the full load started from chatDbCallback. For the first chat it does what
     * chatDbCallback does for a cached chat. Later it refreshes the toolbar and menu only when the
     * contact appeared or the status changed.
     */
    private TypicalServerCallback<TMChat> chatInfoServerCallback = new TypicalServerCallback<TMChat>() {

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            hideProgressDialog();
            isChatInfoDataChecking = false;
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, (Activity) getActiveActivity());
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            isChatInfoDataChecking = true;

            // The dialog appears only when nothing is on screen yet: no chat and no listed
            // messages.
            if (chat == null && (messagesAdapter == null || messagesAdapter.getItemCount() == 0)) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMChat chat) {

            // Cleared before the activity check, so the flag does not stay raised after the screen
            // has gone.
            isChatInfoDataChecking = false;

            if (getActiveActivity() == null) {
                return;
            }

            if (chat != null) {

                boolean isFirstInit = false;
                boolean isChanged = false;

                if (ChatMessagesFragment.this.chat == null) {
                    isFirstInit = true;
                    isChanged = true;
                } else {
                    if (ChatMessagesFragment.this.chat.getContact() == null && chat.getContact() != null ||
                            ChatMessagesFragment.this.chat.getStatus() != chat.getStatus()) {
                        isChanged = true;
                    }

                    // A chat that just became unsubscribed on the server is written to the
                    // database at once, with no callback.
                    if ((!ChatMessagesFragment.this.chat.isUnsubscribed()) && (chat.isUnsubscribed())) {
                        ChatsDbHelper.updateChat(chat, null);
                    }
                }
                ChatMessagesFragment.this.chat = chat;

                updateChatBlockStatByChat(ChatMessagesFragment.this.chat);

                if (isFirstInit) {
                    loadedChatBehavior();
                    // Same single first-page load as in chatDbCallback, for the case where the
                    // database had no chat.
                    if (messagesAdapter.getItemCount() == 0 && uploadRecyclerView.isDataPrepared()) {
                        loadChatMessagesPageFromDb(1, true, true);
                    }
                    updateOptionsMenu();
                } else {
                    if (isChanged) {
                        updateToolByChat();
                        updateOptionsMenu();
                    }
                }

                checkChatUnsubscribed(chat);
                loadPhoneBlocked();

                updateAttachButton(ChatMessagesFragment.this.chat != null);
            } else {
                // A null chat from the server is handed to validateChatBehavior.
                validateChatBehavior();
            }

            // The dialog stays up while a message load is still running.
            if (!isDataLoading()) {
                hideProgressDialog();
            }

        }
    };

    private TagTextWatcher tagTextWatcher = new TagTextWatcher() {
        @Override
        public void onShowPopupByTagTriggered(String tag) {
            showPopupByTag(tag);
        }

        @Override
        public void onHidePopupTriggered() {
            tagsPopupPresenter.hidePopupView(true);
        }

        @Override
        public void onTextChanged(String text) {

        }

    };

    private final ISendMessageView messageView = new ISendMessageView() {
        @Override
        public Context getContext() {
            return getActiveActivity();
        }

        @Override
        public void onMessageTypeChanged(SendMessageType messageType) {
            // A new message type makes the old price stale, so it is cleared before the reload.
            // Attachments are kept only for MMS.
            ChatMessagesFragment.this.messagePrice = null;
            if (messageType != SendMessageType.MMS) {
                sendMessageSection.clearAttachments();
            }
            loadChatMessagePrice();
        }

        @Override
        public void drawMmsAttachmentInfo(CharSequence name, CharSequence attachName, String attachSize,
                                          String attachTypeImageUrl, int position) {
            sendMessageSection.drawAttachment(name, attachName, attachSize, attachTypeImageUrl, position);
            loadChatMessagePrice();
        }

        @Override
        public void removeMmsAttachmentView(int position) {
            sendMessageSection.removeAttachment(position);
            loadChatMessagePrice();
            // Removing the last attachment drops back to the undefined type, but only if a type
            // had been set.
            if (messageViewModel.getMmsAttachmentsCount() == 0 && messageViewModel.isDefinedMessageType()) {
                messageViewModel.resetMessageType();
            }
        }

        @Override
        public void showAttachFileDialog() {
            Activity activity = getActiveActivity();
            if (activity != null) {
                fileDialog = new FileDialog(activity, fileDialogListener, messageViewModel.getMessageType());
                fileDialog.showChooseFileDialog();
            }
        }

        @Override
        public void showChooseAttachmentTypeDialog() {
            popupController.showChooseAttachmentTypeDialog(messageViewModel.getAttachmentTypeDialogListener());
        }

        @Override
        public void showChoosePictureDialog() {
            croppedImage = new CroppedImage(getActivity(), croppedImageListener);
            croppedImage.showChoosePictureDialog();
        }

        @Override
        public String getRecipientCountryCode() {
            return (chat != null) ? InstancesManager.getCountryCode(chat) : null;
        }


    };


    private DbCallback<MessageDraft> draftDbCallback = new DbCallback<MessageDraft>() {
        @Override
        public void onResult(MessageDraft result) {
            // The draft can arrive after the fragment was detached.
            if (!isAdded()) return;
            // A draft fills only an input that is empty after trimming, so anything typed in the
            // meantime is kept.
            if (TextUtils.isEmpty(getTrimmedInputText()) && result != null) {
                setTextIgnoreTagWatcher(result.getDraft());
                tagTextWatcher.checkTagsForCurrentTextByEditable();
            }
        }
    };

    private ServerCallback<Vector<TMTemplate>> templateLoaderCallback = new ServerCallback<Vector<TMTemplate>>() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onSuccess(Vector<TMTemplate> result) {
            // Template contents are joined with no separator. An empty vector inserts an empty
            // string.
            StringBuilder string = new StringBuilder("");
            for (int i = 0; i < result.size(); i++) {
                string.append(result.get(i).getContent());
            }

            TextFormatter.insertTemplateText(AppUtil.nullToEmpty(string.toString()), sendMessageSection.getInputView(), tagTextWatcher, Integer.MAX_VALUE);
            tagTextWatcher.checkTagsForCurrentTextByEditable();
        }

        @Override
        public void onError(String response, int errorCode) {
        }
    };

    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Logged for every action, including those skipped below.
            Log.e("ChatMessagesFragment", "foregroundReceiver action:" + action);
            if (action == null) {
                return;
            }
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }

            switch (action) {
                case "ch_reload_from_db":
                case "l_contacts":
                    foregroundScheduleUpdateChatInfoHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadOnlyChatInfo();
                        }
                    });
                    break;
                case "c_changed":
                    loadOnlyChatInfo();
                    break;
                case "chat_mes_upd":
                    foregroundLoadChatInfoFromServerHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadChatInfo();
                        }
                    });
                    // falls through: the messages are reloaded as well
                case "chat_messages_cleared":
                    if (isDataLoading()) return;
                    resetSelectionAndUpdateBar();
                    loadMessagesFromServer(1, true);
                    break;
                // Mark-as-read runs before the loading check, so it is not skipped while a load is
                // running.
                case "net_restored":
                case "retry_load":
                    markAsReadManually();
                    if (isDataLoading()) return;
                    resetSelectionAndUpdateBar();
                    loadMessagesFromServer(1, true);
                    break;
                case "chats_cleared": {
                    // With no ids in the intent, the reload below runs for any cleared chat. With
                    // ids, it runs only if this chatId is among them.
                    Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                    if (ids != null && ids.length > 0) {
                        boolean isChatDeleted = false;
                        for (Integer id : ids) {
                            // chatId is compared with equals, so a null chatId never matches.
                            if (id.equals(chatId)) {
                                isChatDeleted = true;
                            }
                        }
                        if (!isChatDeleted) return;
                    }
                }
                // falls through: this chat was cleared, so its info is reloaded
                case "ch_reload_from_server":
                    loadChatFromServer(loadOnlyChatInfoServerCallback);
                    break;
                case "ch_changed":
                    foregroundReloadChatInfoFromServerHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadChatFromServer(loadOnlyChatInfoServerCallback);
                        }
                    });
                    break;
                case "changed_unread_chat_count_from_notif":
                    tryUpdateChatUnreadCountManually(intent);
                    break;
                case "l_chat_messages":
                    foregroundScheduleUpdateMessagesHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            processReloadChatMessagesFromDb(intent);
                        }
                    });
                    break;
                case "messageWipeEnd":
                    finishActivity();
                    break;
                default:
                    break;


            }
        }
    };

    private BroadcastReceiver backGroundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Unlike the foreground receiver, this one throws NullPointerException on a null
            // action.
            Objects.requireNonNull(action);

            switch (action) {

                // All chat-info actions become one queued loadOnlyChatInfo call on the long-delay
                // handler.
                case "ch_reload_from_db":
                case "ch_changed":
                case "l_contacts":
                case "c_changed":
                    backgroundScheduleUpdateChatInfoHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadOnlyChatInfo();
                        }
                    });
                    break;
                case "chat_messages_cleared":
                    if (!isDataLoading()) {
                        loadMessagesFromServer(1, true);
                    }
                    break;
                case "l_chat_messages":
                    backgroundScheduleUpdateMessagesHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            processReloadChatMessagesFromDbInBg(intent);
                        }
                    });
                    break;
                case "chat_mes_upd":
                    backgroundReloadChatMessagesHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the queued task runs, since the loading state and the
                            // activity may have changed during the delay.
                            if (!isDataLoading() && isAliveActivity()) {
                                resetSelectionAndUpdateBar();
                                loadMessagesFromServer(1, true);
                            }

                        }
                    });
                    break;
                case "messageWipeEnd":
                    finishActivity();
                    break;
                // There is no id filtering here, unlike the foreground receiver. Any cleared chat
                // reloads this chat's info.
                case "chats_cleared":
                    loadChatFromServer(loadOnlyChatInfoServerCallback);
                    break;
                case "changed_unread_chat_count_from_notif":
                    tryUpdateChatUnreadCountManually(intent);
                    break;
            }
        }
    };

    private ScrollPaginationLinearRecyclerView.ScrollPaginationListener scrollPaginationListener = new ScrollPaginationLinearRecyclerView.ScrollPaginationListener() {
        @Override
        public void onStartLoad() {
            // The refresh indicator is turned on before the next page is read from the database.
            swipeRefreshLayout.setRefreshing(true);
            int page = AppUtil.getNextPage(messagesAdapter.getItemCount(), countOnPage);
            loadChatMessagesPageFromDb(page, false, true);
        }
    };

    private View.OnTouchListener hideTagPopupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Popups are hidden only on finger up. Returning false lets the view handle the touch
            // as usual.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tagsPopupPresenter.hidePopupView(true);
            }
            return false;
        }
    };


    private OnTextChanged textListener = new OnTextChanged() {
        @Override
        public void onChanged(String text) {
            String inputText = InstancesManager.getTextForCounterView(text);
            updateCounterView(inputText);
            tryResetMessageType(text);
        }
    };


    private KeyboardTreeObserver.KeyboardListener listener = new KeyboardTreeObserver.KeyboardListener() {
        @Override
        public void onKeyboardShowed() {
            // Both showing and hiding the keyboard close the attachment and tag popups.
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }

        @Override
        public void onKeyboardHidden() {
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }
    };

    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {
            if (getActivity() != null) {
                // When connected, an empty chat shows the empty view. Otherwise the
                // missing-connection view replaces it.
                if (result == NetworkState.Connected) {
                    emptyChatMessageView.setVisibility(View.VISIBLE);
                    missingConnectionView.setVisibility(View.GONE);
                } else {
                    emptyChatMessageView.setVisibility(View.GONE);
                    missingConnectionView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private CroppedImage.CroppedImageResultListener croppedImageListener = new CroppedImage.CroppedImageResultListener() {
        @Override
        public void imageSet(Uri imageUri) {
            uploadAttachmentUri(imageUri);
        }

        @Override
        public void imageRemove() {
        }
    };

    private FileDialog.FileDialogListener fileDialogListener = new FileDialog.FileDialogListener() {
        @Override
        public void fileSet(Uri uri) {
        }
    };

    private AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback = new AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo>() {
        @Override
        public void onDataLoaded(TMMmsAttachmentInfo resultData) {
            Activity activity = getActivity();
            // The load can finish after the activity began finishing; the result is dropped then.
            if (activity != null && !activity.isFinishing()) {
                messageViewModel.addMmsMessageAttachment(resultData);
            }
        }
    };

    private AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback = new AttachmentLoader.LoaderCallback<String>() {
        @Override
        public void onDataLoaded(String resultData) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                App.showToast(R.string.download_link_message);
                // The link is added without firing the tag watcher.
                TagUtil.addTextIgnoreTagWatcher(sendMessageSection.getInputView(), tagTextWatcher, resultData);
            }
        }
    };

    private TypicalServerCallback<Boolean> unblockCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            hideProgressDialog();
            manageServerResponseError(response, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            // The dialog is shown only when the unblock was started to open the contact.
            if (unblockedAction == UnblockedAction.OpenContact) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            try {
                // After an unblock, the contact is fetched again by the cleaned chat phone. An
                // invalid session clears the session data and navigates to login.
                ContactApi.getContactByPhone(getParentId(), getBundleId(),
                        AppUtil.clearNumber(InstancesManager.getChatPhone(chat)),
                        SessionModule.getSession().getRestClientByCredentials(),
                        checkContactServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    };

    /**
     * Reaches the fragment through getParent(), and each use checks it for null first.
     */
    private ParentalServerCallback<ChatMessagesFragment, TMContact> checkContactServerCallback = new ParentalServerCallback<ChatMessagesFragment, TMContact>(this) {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            ChatMessagesFragment parent = getParent();
            if (parent != null) {
                parent.hideProgressDialog();
                parent.manageServerResponseError(errorMessage, code);
            }
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {

        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMContact contact) {
            ChatMessagesFragment parent = getParent();
            if (parent != null) {
                // The first argument tells whether the server found a contact for the phone.
                parent.performUnblockedAction(contact != null, true);
                parent.hideProgressDialog();
            }

            if (!SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("ch_changed");
            }

        }
    };

    private TypicalServerCallback<TMChat> checkChatStateCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            // A failed check resets the chat state to Undefined before it is rebuilt from the chat
            // and the database.
            chatBlockedState = BlockedState.Undefined;
            updateChatBlockStatByChat(chat);
            checkIfPhoneBlockedByDb();
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {

        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMChat result) {
            updateChatBlockStatByChat(result);
            checkIfPhoneBlockedByDb();
        }
    };

    private TypicalServerCallback<Boolean> blockedStateServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            hideProgressDialog();
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean blocked) {

            hideProgressDialog();
            // null maps to Undefined, true to Blocked and false to UnBlocked.
            contactBlockedState = blocked == null ? BlockedState.Undefined : blocked.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;

            checkBlockedDialogOrPerformAction();

        }
    };


    private DbCallback<BlockedState> blockedStateDbCallback = new DbCallback<BlockedState>() {
        @Override
        public void onResult(BlockedState result) {

            contactBlockedState = result;

            processActionsByContactBlockedState();
        }
    };

    private TypicalServerCallback<Boolean> muteChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            final Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            hideProgressDialog();
            if (result) {
                // With the socket connected, only a toast is shown and the database is left alone.
                // Otherwise the mute is written to the database and ch_reload_from_db is
                // broadcast. The delete, reopen and close callbacks follow the same split.
                if (SocketManager.getSocketManager().isConnected()) {
                    App.showToast(R.string.notification_settings_notification);
                } else if (chat != null) {
                    chat.setMute(mute);
                    ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(chat)), new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                App.showToast(R.string.notification_settings_notification);
                                App.triggerUpdateUnreadTotalCount();
                                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                            } else {
                                Dialogs.showDefaultErrorDialog(activity, null);
                            }
                        }
                    });
                }
            } else {
                Dialogs.showDefaultErrorDialog(activity, null);
            }
        }
    };


    private TypicalServerCallback<TMSenderSettingsList> senderSettingsCallback = new TypicalServerCallback<TMSenderSettingsList>() {

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMSenderSettingsList senderSettingsList) {
            hideProgressDialog();

            // A number already set on the chat is used as is. The lookup below runs only when that
            // number is missing and a country is known.
            String number = chat.getFromNumber();
            String country = chat.getCountry().getCountryId();

            if (number == null && country != null) {
                try {
                    // The user's own country reads the user list. US, CA and FR read the special
                    // list, and any other country reads the other list. A country absent from its
                    // list leaves number null, which ends in the error toast.
                    if (country.equalsIgnoreCase(SessionModule.getSession().getUser().getCountry().getCountryId())) {
                        if (senderSettingsList.getUserList().containsKey(country)) {
                            number = (String) senderSettingsList.getUserList().get(country);
                        }
                    } else {
                        if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA") || country.equalsIgnoreCase("FR")) {
                            if (senderSettingsList.getSpecialList().containsKey(country)) {
                                number = (String) senderSettingsList.getSpecialList().get(country);
                            }
                        } else {
                            if (senderSettingsList.getOtherList().containsKey(country)) {
                                number = (String) senderSettingsList.getOtherList().get(country);
                            }
                        }
                    }
                } catch (InvalidUserSessionException e) {
                    // An invalid session shows an error toast and leaves number as it was.
                    e.printStackTrace();
                    App.showErrorToast();
                }
            }
            if (number != null && country != null) {

                SenderSettings settings = new SenderSettings(country, number);
                // Section 2 goes with US, CA and FR, section 3 with every other country, whichever
                // list supplied the number.
                if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA") || country.equalsIgnoreCase("FR")) {
                    settings.setIdSection(2);
                } else {
                    settings.setIdSection(3);
                }

                settings.setChatId(chatId);

                Activity activity = getActiveActivity();

                if (activity != null) {
                    Intent intent = new Intent(activity, ChooseNumberActivity.class);
                    intent.putExtra("obj_key", settings);
                    // The result comes back under request code 101.
                    startActivityForResult(intent, 101);
                }
            } else {
                App.showToast(R.string.sender_settings_server_error);
            }


        }
    };

    private TypicalServerCallback<Boolean> deleteChatCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean deleted) {

            hideProgressDialog();
            if (deleted) {
                // Connected: toast and finish. Otherwise the chat is deleted from the database
                // first and the screen finishes with an update broadcast.
                if (SocketManager.getSocketManager().isConnected()) {
                    App.showToast(R.string.chat_deleted_notification);
                    finishActivity();
                } else {
                    ChatsDbHelper.deleteChatsByChatsIds(new ArrayList<>(Collections.singletonList(chatId)), new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                App.showToast(R.string.chat_deleted_notification);
                                finishWithUpdateBroadcast();
                            } else {
                                Dialogs.showDefaultErrorDialog(getActiveActivity(), null);
                            }
                        }
                    });
                }
            } else {
                App.showErrorToast();
            }

        }
    };

    private TypicalServerCallback<Boolean> reopenChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean reopened) {

            final Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            hideProgressDialog();
            if (reopened) {
                if (SocketManager.getSocketManager().isConnected()) {
                    App.showToast(R.string.chat_reopened_notification);
                } else {
                    // Only when the socket is disconnected is the chat set Active locally and
                    // saved.
                    chat.setStatus(TMChat.STATUS.Active);
                    ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(chat)), new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                App.showToast(R.string.chat_reopened_notification);
                            } else {
                                Dialogs.showDefaultErrorDialog(activity, null);
                            }
                        }
                    });
                }
            } else {
                Dialogs.showDefaultErrorDialog(activity, null);
            }
        }
    };


    private TypicalServerCallback<Boolean> updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean unblocked) {
            if (getActiveActivity() != null) {
                final TMContact contact = getChatContact();
                // Connected: only a toast. Otherwise the cached contact is saved and fetched again
                // by phone.
                if (SocketManager.getSocketManager().isConnected()) {
                    showUnblockedPhoneToastByContact(contact != null);
                } else {
                    if (contact != null) {
                        ContactHelper.updateContact(contact);
                    }
                    try {
                        ContactApi.getContactByPhone(getParentId(), getBundleId(), AppUtil.clearNumber(chat.getPhone()),
                                SessionModule.getSession().getRestClientByCredentials(), new ParentalServerCallback<ChatMessagesFragment, TMContact>(ChatMessagesFragment.this) {
                                    @Override
                                    public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
                                        ChatMessagesFragment parent = getParent();
                                        if (parent != null && parent.getActiveActivity() != null) {
                                            parent.hideProgressDialog();
                                            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, (Activity) parent.getActiveActivity());
                                        }
                                    }

                                    @Override
                                    public void onStarted(AbstractBgTask bgTask) {
                                        ChatMessagesFragment parent = getParent();
                                        if (parent != null) {
                                            parent.showProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(AbstractBgTask bgTask, TMContact result) {
                                        ChatMessagesFragment parent = getParent();
                                        if (parent != null && parent.getActiveActivity() != null) {
                                            parent.hideProgressDialog();
                                            // contact was captured before the request, so the
                                            // toast reflects whether the chat had a contact at
                                            // unblock time.
                                            parent.showUnblockedPhoneToastByContact(contact != null);
                                            parent.contactBlockedState = BlockedState.UnBlocked;
                                        }

                                        // Sent even when the fragment is gone.
                                        Broadcaster.sendLocalBroadCast("ch_changed");
                                    }
                                });
                    } catch (InvalidUserSessionException e) {
                        e.printStackTrace();
                    }
                }

                // The mapping here is the inverse of the block callbacks: true means UnBlocked. It
                // runs on both socket paths, before the inner fetch answers, and that fetch's
                // success sets UnBlocked again.
                contactBlockedState = unblocked == null ? BlockedState.Undefined : unblocked.booleanValue() ? BlockedState.UnBlocked : BlockedState.Blocked;

                tryReloadMessagePrice();
            }
        }
    };

    private TypicalServerCallback<Boolean> updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            manageServerResponseError(response, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (getActiveActivity() != null) {
                if (!SocketManager.getSocketManager().isConnected() && chat != null) {
                    TMContact contact = chat.getContact();
                    if (contact != null) {
                        ContactHelper.updateContact(contact);
                    }
                }

                contactBlockedState = result == null ? BlockedState.Undefined : result.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;
                // messageText must be set before closeChat is called, because closeChatCallback's
                // onSuccess reads it. The wording depends on whether the chat has a contact.
                closeChatCallback.messageText = getString(getChatContact() != null ? R.string.chat_closed_contact_blocked_notification : R.string.chat_closed_phone_blocked_notification);

                try {
                    ChatApi.closeChat(getParentId(), getBundleId(), chatId,
                            SessionModule.getSession().getRestClientByCredentials(), closeChatCallback);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private ContactBlockStateCallback<Boolean> closeChatCallback = new ContactBlockStateCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            final Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            hideProgressDialog();

            if (result) {
                // Connected: toast and finish at once. Otherwise the closed state is saved locally
                // and updateChatsDbCallback finishes the screen.
                if (SocketManager.getSocketManager().isConnected()) {
                    Toast.makeText(App.getContext(), messageText, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    if (chat != null) {
                        chat.setStatus(TMChat.STATUS.Closed);
                        // Unread is reset and the total recounted only when something was unread.
                        if (chat.getUnread() != 0) {
                            chat.setUnread(0);
                            App.triggerUpdateUnreadTotalCount();
                        }
                        ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(chat)), updateChatsDbCallback);
                    }
                    // Set as soon as the database write is started, not when it completes.
                    chatBlockedState = BlockedState.Blocked;
                }
            } else {
                Dialogs.showDefaultErrorDialog(activity, null);
            }

        }
    };


    /**
     * Ends the close flow: a successful write shows the toast and finishes the activity.
     */
    private DbCallback<Boolean> updateChatsDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                if (result) {
                    Toast.makeText(App.getContext(), getString(R.string.chat_closed_notification), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Dialogs.showDefaultErrorDialog(activity, null);
                }
            }
        }
    };

    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            hideProgressDialog();
            contactBlockedState = result == null ? BlockedState.Undefined : result.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;
            updateOptionsMenu();
        }
    };

    private TypicalServerCallback<Boolean> deletionMessagesServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            hideProgressDialog();
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            hideProgressDialog();
            if (result) {
                resetSelectionAndUpdateBar();
                // Ids of all three kinds go into one list; templatesIds is left out.
                ArrayList<Integer> deletionMessageIds = new ArrayList<>(outBoundMessagesIds);
                deletionMessageIds.addAll(inBoundMessagesIds);
                deletionMessageIds.addAll(callMessagesIds);
                if (SocketManager.getSocketManager().isConnected()) {
                    // The sum picks singular or plural. For example, one inbound plus one outbound
                    // gives 2 and the plural text.
                    int removedCount = inBoundMessagesIds.size() + outBoundMessagesIds.size();
                    removedCount += callMessagesIds.size();

                    App.showToast(removedCount > 1 ? R.string.messages_deleted_notification : R.string.message_deleted_notification);
                } else {
                    // Only when the socket is disconnected are the rows removed locally.
                    // dbDeletionCallback then reloads the list and shows the toast.
                    ChatMessagesHelper.deleteMessagesByIds(chatId.intValue(), deletionMessageIds, dbDeletionCallback);
                }

            }

        }
    };

    private DbCallback<Boolean> dbDeletionCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (result) {
                messagesAdapter.resetSelection();
                // The broadcast is tagged with this fragment's hash code.
                Broadcaster.sendLocalBroadCastHasCode("ch_changed", ChatMessagesFragment.this.hashCode());
                // The page comes from the current adapter count, so the reload covers what was
                // listed before the removal.
                int page = AppUtil.getPage(messagesAdapter.getAdapterCount(), countOnPage);
                loadChatMessagesPageFromDb(page, true, true);
                int removedCount = inBoundMessagesIds.size() + outBoundMessagesIds.size();
                removedCount += callMessagesIds.size();

                App.showToast(removedCount > 1 ? R.string.messages_deleted_notification : R.string.message_deleted_notification);
            }
        }
    };

    private TypicalServerCallback<Boolean> markAsReadCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            isMarkAsReadUpdating = false;
            Log.w("ChatMessagesFragment", "markAsReadManually onError");
            manageServerResponseError(response, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            isMarkAsReadUpdating = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            // Cleared first, so the early returns below do not leave it raised.
            isMarkAsReadUpdating = false;
            Log.w("ChatMessagesFragment", "markAsReadManually onSuccess");
            if (chat == null) {
                Log.w("ChatMessagesFragment", "markAsReadManually chat == null");
                return;
            }
            // Nothing is written when the unread count is already zero.
            if (chat.getUnread() == 0) {
                Log.w("ChatMessagesFragment", "markAsReadManually chat getUnread() == 0");
                return;
            }
            chat.setUnread(0);
            ChatsDbHelper.updateChat(chat, new DbCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    Log.w("ChatMessagesFragment", "markAsReadManually updateChat: " + result);
                    if (!SocketManager.getSocketManager().isConnected()) {
                        Broadcaster.sendLocalBroadCast("ch_changed");
                    }
                }
            });
            // Triggered right after the database write is started, without waiting for its result.
            App.triggerUpdateUnreadTotalCount();
        }
    };

    /**
     * Detects the soft keyboard from layout changes. It scrolls to the last message once each time
     * the keyboard opens.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            View view = getView();
            if (view == null) {
                return;
            }
            view.getWindowVisibleDisplayFrame(globalLayoutListenerRect);
            int screenHeight = view.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - (globalLayoutListenerRect.bottom - globalLayoutListenerRect.top);

            // The keyboard counts as shown when more than 250 pixels of the root height lie
            // outside the visible frame. For example, a root of 1920 with a frame from 72 to 1848
            // gives 144, so not shown. A frame from 72 to 1100 gives 892, so shown.
            if (keypadHeight > 250) {

                // The scroll happens on the change to visible, not on every layout pass while the
                // keyboard stays open.
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true;
                    // The last index is the count minus 1; an empty list skips the scroll.
                    int lastPositionIndex = messagesAdapter.getItemCount();
                    if (lastPositionIndex > 0) {
                        lastPositionIndex--;
                        smoothScrollToPosition(lastPositionIndex);
                    }
                }

            } else {

                if (isKeyboardVisible) {
                    isKeyboardVisible = false;
                }
            }

        }
    };


    private ChatIconCallback chatIconCallback = new ChatIconCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            DrawUtil.updateChatIconByBitmap(getActivity(), bitmap, chat);
        }

        @Override
        public void onTextPrepared(CharSequence clearedPhone) {
            if (clearedPhone == null) {
                return;
            }
            // Only an activity implementing UpdateIconToolBarActivity gets the icon; any other is
            // skipped.
            if (!(getActivity() instanceof UpdateIconToolBarActivity)) {
                return;
            }

            int textColor;
            int backgroundColor;

            // Closed chats use grey text on a fixed color. Other chats get a background color
            // derived from the phone number and text color -1, which as an ARGB int is opaque
            // white.
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                textColor = CachedValues.getDefaultGreyColor();
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
            } else {
                textColor = -1;
                backgroundColor = ColorUtility.getColorByPhoneNumber(chat.getPhone());
            }

            ((UpdateIconToolBarActivity) getActivity())
                    .updateIconByText(clearedPhone.toString(), textColor, backgroundColor);
        }
    };

    /**
     * Sets listeners declared by the superclass. They read this fragment's fields when they fire.
     */
    public ChatMessagesFragment() {
        clickListenerTitle = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a contact, the block state is first read from the database and the action
                // follows from it. Without one, performUnblockedAction runs at once with no
                // contact.
                if (chat != null) {
                    unblockedAction = UnblockedAction.OpenContact;
                    if (chat.getContact() != null) {
                        checkIfPhoneBlockedByDb();
                    } else {
                        performUnblockedAction(false, false);
                    }
                }
            }
        };

        dialogResultCallback = new DialogResultCallback<Template>() {
            @Override
            public void onResult(int requestCode, int resultCode, Template result) {
                if (result != null && requestCode == Activity.RESULT_OK) {
                    TMTemplate template = result.createTMTemplete();
                    if (template != null) {
                        TextFormatter.insertTemplateText(AppUtil.nullToEmpty(template.getContent()),
                                sendMessageSection.getInputView(), tagTextWatcher, Integer.MAX_VALUE);
                        tagTextWatcher.checkTagsForCurrentTextByEditable();
                    } else {
                        App.showServerErrorToast();
                    }
                }
                // The dialog is hidden whatever the result.
                hideOnlyProgressDialog();
            }
        };

        customFieldDialogResultCallback = new DialogResultCallback<CustomField>() {
            @Override
            public void onResult(int requestCode, int resultCode, CustomField result) {
                if (result != null && requestCode == Activity.RESULT_OK) {
                    TagUtil.insertTagTextIgnoreContent(result.createTMCustomField().getName(),
                            sendMessageSection.getInputView(), Integer.MAX_VALUE, tagTextWatcher);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                }
            }
        };
    }


}
