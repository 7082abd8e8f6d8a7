package obbefen.com.textmagicmessenger.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executor;

import kotlin.Unit;


import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCustomFieldDialog;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseTemplateDialog;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.messages.ImagePreviewActivity;
import obbefen.com.textmagicmessenger.activities.messages.MessagePreviewActivity;
import obbefen.com.textmagicmessenger.activities.messages.VideoActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesActivity;
import obbefen.com.textmagicmessenger.activities.settings.ChooseNumberActivity;
import obbefen.com.textmagicmessenger.common.BaseLoadStateAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.FileWorkingManager;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.TemplateLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MessageAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MmsAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.ScheduleController;
import obbefen.com.textmagicmessenger.core.entity.Attachment;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.SendChatMessage;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.core.util.DateTimeUtils;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.core.util.Utils;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.cursor.CursorViewPagerFragment;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ContactBlockStateCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.socket.MessageEventProcessor;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ChatMessageUtils;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.ScheduleDialog;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

public class MyChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {
    private static final String TAG = "MyChatMessagesFragment";
    /**
     * Page size passed to every TMChatMessageList built here and to saveRecordsOnPages, so the
     * pages that are requested and the pages that are stored use the same 20-message boundaries.
     */
    private final int countOnPage = 20;

    RecyclerView recyclerView;
    private ChatMessagesAdapter chatMessagesAdapter;
    private View noMessagesView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ResourcesLoader<TMChatMessage, RestClient> messagesLoader;
    private IAttachmentLoader attachmentLoader;
    private final Handler handlerScrollList = new Handler();
    private KeyboardTreeObserver keyboardTreeObserver;
    /**
     * Current chat, null until a database or server callback delivers it. Most actions check it
     * and either do nothing or show a toast while it is null. chatDbCallback, onlyChatDbCallback
     * and both chat server callbacks replace it as a whole.
     */
    TMChat chat;
    /**
     * Template ids passed in the arguments under obj_key. When the list is non-empty, their
     * contents are loaded once at view creation and inserted into the input.
     */
    private final List<Integer> templatesIds = new ArrayList<>();
    private boolean isEnableSelectionItems;
    private ServerCallback<List<TMChatMessage>> serverMessagesCallback;
    DbCallback<DbTransactionState> dbPageMessageCallback;
    /**
     * Non-null only while a scheduled send is being prepared. showScheduleDialog sets it. It is
     * cleared on cancel, on a past time, when the unblock dialog is declined, and by the private
     * sendMessage once a scheduled send goes out.
     */
    private TMSchedule schedule;
    /**
     * Holds the draft's message type (Simple, MMS or Undefined) and its MMS attachments. It is
     * attached to messageView in onViewCreated and detached in releaseData.
     */
    final SendMessageViewModel messageViewModel = new SendMessageViewModel();
    /**
     * Undefined means not yet known. checkBlockedDialogOrPerformAction refuses to act, showing the
     * generic error, until both this state and chatBlockedState are resolved.
     */
    private BlockedState contactBlockedState = BlockedState.Undefined;
    private BlockedState chatBlockedState = BlockedState.Undefined;
    /**
     * The action that resumes once the blocked states are checked: SendMessage after the send
     * path, OpenContact after the toolbar title or the view-contact item.
     */
    private UnblockedAction unblockedAction = UnblockedAction.SendMessage;
    private final Handler markAsReadHandler = new Handler();
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList = new ArrayList<>();
    /**
     * Read from the id_key argument, or -1 when absent. It keys drafts, API calls, database
     * lookups and the cancellation of queued tasks.
     */
    Integer chatId;
    private FileDialog fileDialog;
    private boolean isKeyboardVisible;
    /**
     * Lets a chat opened from a notification be marked read once even when it shows no unread
     * messages. After that first time, only a positive unread count triggers the request.
     */
    private boolean isUpdatedAfterPushNotification = false;

    /**
     * Set before a price request and cleared in priceServerCallback, or here on a session failure.
     * While it is true, loadChatMessagePrice and tryReloadMessagePrice do nothing.
     */
    private volatile boolean isPriceLoading = false;
    /**
     * Cached pricing from the server. Null means unknown: sendMessage then only requests a price,
     * and updateCounterView draws default info. It is reset to null whenever the message type
     * changes.
     */
    private TMMessagePrice messagePrice;
    /**
     * Set together with mute by the notifications dialog just before muteChat is called.
     * muteChatCallback reads mute again to update the local chat when the socket is offline.
     */
    private int forHours = 0;
    public boolean isTagsInMessage;
    private final String tag = "MAYBE_INCOMING";
    private Boolean mute;

    private SendChatMessage mySendChatMessage;

    /**
     * Titles for the notifications dialog. The chosen index is read back as a ChatNotifications
     * ordinal, so the order of the titles must match the order of the enum.
     */
    private final String[] notificationSettings = ChatNotifications.getChatNotificationTitles(App.getContext());
    private final String[] foregroundFiltersArray = Broadcaster.getForegroundChatFilterArray();
    /**
     * Actions the background receiver listens for while the fragment is stopped. They are
     * registered in onStop and unregistered again in onStart.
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
            "messageWipeEnd"};
    /**
     * True while a getChat request from loadChatFromServer is in flight. It blocks duplicate
     * requests and makes manageMarkAsRead wait unless the chat already shows unread messages.
     */
    private boolean isChatInfoDataChecking = false;
    /**
     * True between onStarted and the result of markAsReadCallback. It stops a second mark-as-read
     * request and keeps counts from notification broadcasts from overwriting the reset to zero.
     */
    private boolean isMarkAsReadUpdating = false;

    /**
     * Delayed-task handlers whose pending work releaseData clears, all seven of them, when the
     * view is destroyed.
     */
    final ScheduleHandler foregroundScheduleUpdateMessagesHandler = ScheduleHandler.withMinimalDelay();
    final ScheduleHandler foregroundScheduleUpdateChatInfoHandler = ScheduleHandler.withMinimalDelay();
    final ScheduleHandler foregroundReloadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    final ScheduleHandler foregroundLoadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    final ScheduleHandler backgroundScheduleUpdateMessagesHandler = ScheduleHandler.withLongDelay();
    final ScheduleHandler backgroundScheduleUpdateChatInfoHandler = ScheduleHandler.withLongDelay();
    final ScheduleHandler backgroundReloadChatMessagesHandler = ScheduleHandler.withLongDelay();

    private ScheduleController scheduleController;
    TagsPopupPresenter tagsPopupPresenter;
    private AttachmentPopupController popupController;
    /**
     * Scrolls to a single item inserted at position 0, through scrollMessageListToPosition, which
     * only moves the list when it is already at the start. Inserts of more than one item, or
     * inserts at any other position, are ignored.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            // Example: one incoming message inserted at 0 gives positionStart 0 and itemCount 1,
            // so it scrolls; a loaded page of 20 items does not.
            if (positionStart == 0 && itemCount == 1) {
                scrollMessageListToPosition(0);
            }
        }
    };
    /**
     * One-shot flag: only the first delayed call after a PagingData submission scrolls to position
     * 0, and every later call finds it false.
     */
    private boolean scrollToStart = true;
    SendMessageSection sendMessageSection;
    private TMNewMessage sendingMessage;
    private CroppedImage croppedImage;
    private FileWorkingManager fileManager;
    private Executor executor;
    private View unsubscribedSectionView;

    /**
     * Load-state listener on the paging adapter. With items already shown, only the append state
     * counts as loading; with none, the refresh state does. The full-screen progress is shown only
     * while an empty list loads and the swipe spinner is not already running, and the empty view
     * appears only once loading has stopped with no items. It returns null because the Kotlin
     * listener type returns Unit.
     */
    private Unit onAddLoadState(CombinedLoadStates loadStates) {
        boolean loading = (chatMessagesAdapter.getItemCount() > 0 ? loadStates.getAppend() : loadStates.getRefresh()) instanceof LoadState.Loading;

        if (!swipeRefreshLayout.isRefreshing())
            showHideProgress(loading && chatMessagesAdapter.getItemCount() < 1);

        // Swipe-to-refresh is offered only until the append side reports the end of pagination.
        // Once every older page is loaded, the gesture is disabled.
        swipeRefreshLayout.setEnabled(!loadStates.getAppend().getEndOfPaginationReached());
        if (!loading)
            swipeRefreshLayout.setRefreshing(false);

        noMessagesView.setVisibility(!loading && chatMessagesAdapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);

        // Any error text that Utils extracts from the combined load states is shown as a short
        // toast. The footer adapter offers the retry.
        String errorMsg = Utils.getLoadStateError(loadStates);
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    @Override
    public int getAdapterCount() {
        // Counts the adapter's current snapshot rather than calling getItemCount. The empty-view
        // and progress decisions use this count.
        return chatMessagesAdapter.snapshot().size();
    }

    ChatViewModel viewModel;
    private ChatRepository chatRepository;
    private AuthRepository authRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chat_messages, container, false);

        // The chat id is read here as well because the view model factory needs it before
        // onViewCreated sets the chatId field. Missing arguments give -1.
        Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        int mChatId = args.getInt("id_key", -1);
        // authRepository, chatRepository and executor come from onCreate, which the fragment
        // lifecycle always runs before onCreateView.
        ChatViewModelFactory viewModelFactory = new ChatViewModelFactory(mChatId, authRepository, chatRepository, executor);
        // Scoped to this fragment through ViewModelProvider, so the same ChatViewModel, with its
        // paging data and selection, comes back when the view is recreated.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ChatViewModel.class);

        chatMessagesAdapter =
                new ChatMessagesAdapter(viewModel, getViewLifecycleOwner());
        // onDestroyView unregisters this observer before it calls releaseData.
        chatMessagesAdapter.registerAdapterDataObserver(adapterDataObserver);

        chatMessagesAdapter.addLoadStateListener(this::onAddLoadState);

        // The RecyclerView gets the ConcatAdapter rather than chatMessagesAdapter itself, so a
        // loading or retry footer follows the messages. Its retry button calls onRetryClick.
        ConcatAdapter concatAdapter = chatMessagesAdapter.withLoadStateFooter(
                new BaseLoadStateAdapter(this::onRetryClick));

        // Selection changes in the adapter go to the view model. The fragment sees them again
        // through the onSelectedItems observer below.
        chatMessagesAdapter.setOnSelectedItemsListener(viewModel);

        recyclerView = view.findViewById(R.id.chatMessages);
        recyclerView.setAdapter(concatAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Observers are tied to the view lifecycle, so they stop with the view and are not added
        // twice when the view is recreated while the fragment instance survives.
        viewModel.onMedia.observe(getViewLifecycleOwner(), this::onMedia);
        viewModel.messages.observe(getViewLifecycleOwner(), this::onMessages);
        viewModel.onNewMessage.observe(getViewLifecycleOwner(), this::onNewMessage);

        viewModel.onScheduleMessage.observe(getViewLifecycleOwner(), this::onScheduleMessage);
        viewModel.onSelectMode.observe(getViewLifecycleOwner(), this::onSelectMode);
        viewModel.onDeliveryIssue.observe(getViewLifecycleOwner(), this::onDeliveryIssue);
        viewModel.onSelectedItems.observe(getViewLifecycleOwner(), this::onSelectedItems);
        viewModel.onDeleteMessages.observe(getViewLifecycleOwner(), this::onDeleteMessages);
        viewModel.onSelect.observe(getViewLifecycleOwner(), this::onSelectMessage);
        return view;
    }

    public int getSelectedItemsCount() {
        return getSelectedCount();
    }

    public FileDialog getFileDialog() {
        return fileDialog;
    }

    /**
     * Builds the SDK request used for previews and for the blocked-state send path. The recipient
     * is the chat's contact id when the chat has a contact, otherwise its phone, and the sender
     * number is set only when the chat has a non-empty one. MMS drafts carry the view model's
     * attachments and other drafts use simple mode. A pending schedule adds its first occurrence
     * and time zone. With chat null, the message has text and type but no recipient.
     */
    private TMNewMessage buildNewMessage(String messageText, SessionModule session) throws InvalidUserSessionException {
        TMNewMessage newMessage = new TMNewMessage(session.getRestClientByCredentials());
        newMessage.setText(messageText);
        if (chat != null) {
            TMContact contact = chat.getContact();
            if (contact != null) {
                // Wrapped in a new ArrayList so that the contact list is a growable copy rather
                // than the fixed singleton list.
                newMessage.setContacts(new ArrayList<>(Collections.singletonList(contact.getId())));
            } else {
                newMessage.setPhones(new ArrayList<>(Collections.singletonList(chat.getPhone())));
            }
            if (!TextUtils.isEmpty(chat.getFromNumber())) {
                newMessage.setFrom(chat.getFromNumber().trim());
            }

        }
        // The type comes from messageViewModel, so an MMS chosen through the attach popup carries
        // every attachment added so far.
        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            newMessage.applyMms(messageViewModel.listMmsAttachments());
        } else {
            newMessage.applySimple();
        }
        // The server-side request schedules by the schedule's own first occurrence and time zone,
        // as set in showScheduleDialog.
        if (schedule != null) {
            newMessage.setSendingDateTime(schedule.getFirstOccurrence());
            newMessage.setSendingTimezone(schedule.getTimeZone());
        }
        return newMessage;
    }

    /**
     * Computes counter and cost info from the cached price. MMS with a known chat is priced with a
     * country set holding the chat's country code, or an empty set when no code is found. Every
     * other case, including MMS with chat null, is priced as simple text.
     */
    private TMNewMessageInfo buildNewMessageInfo(TMMessagePrice messagePrice, String text) {
        if (messageViewModel.getMessageType() == SendMessageType.MMS && chat != null) {
            HashSet<String> countriesSet = new HashSet<>();
            String countryCode = InstancesManager.getCountryCode(chat);
            if (countryCode != null) {
                countriesSet.add(countryCode);
            }
            return messagePrice.getMmsMessagePrice(text, countriesSet);
        } else {
            return messagePrice.getSimpleMessagePrice(text);
        }
    }

    /**
     * Applies a display mode to the input area and keyboard, then refreshes the toolbar and passes
     * the mode on to setMode. NORMAL shows the input and repaints send from the current text.
     * SELECTION hides the input area and the keyboard. Any other mode, such as search, hides the
     * input area but shows the keyboard, or cancels pending list scrolls when the keyboard is
     * already up.
     */
    private void changeDisplayMode(DisplayMode newMode) {
        mode = newMode;
        if (mode == DisplayMode.NORMAL) {
            AppUtil.hideKeyBoard(getActivity());
            int visibility;
            visibility = View.VISIBLE;
            manageBottomViewsVisibility(visibility);
            updateSendMessageButton(getTrimmedInputText().length() == 0);
        } else {
            manageBottomViewsVisibility(View.GONE);
            if (mode == DisplayMode.SELECTION) {
                AppUtil.hideKeyBoard(getActivity());
                // The input view is enabled again after manageBottomViewsVisibility disabled it,
                // with the attach button turned off. The whole section stays hidden.
                sendMessageSection.getInputView().setEnabled(true);
                sendMessageSection.changeAttachmentButtonState(false);
            } else {
                if (!isKeyboardVisible) {
                    AppUtil.showKeyboardWithDelay(getActivity());
                } else {
                    handlerScrollList.removeCallbacksAndMessages(null);
                }
            }
        }
        fillToolbarContent();
        DisplayMode displayMode;
        // Maps the new mode one to one. Any value other than SELECTION or SEARCH is passed on as
        // NORMAL.
        switch (newMode) {
            case SELECTION:
                displayMode = DisplayMode.SELECTION;
                break;
            case SEARCH:
                displayMode = DisplayMode.SEARCH;
                break;
            case NORMAL:
            default:
                displayMode = DisplayMode.NORMAL;
                break;
        }
        setMode(displayMode);
    }

    /**
     * Invalidates the options menu only when the selection crosses between empty and non-empty, so
     * the menu is not rebuilt on every extra tap. Example: going from 0 to 3 selected enables and
     * invalidates, 3 to 5 returns early, and 5 to 0 disables and invalidates. With no activity,
     * the flag still changes but nothing is invalidated.
     */
    private void changeSelectedMenuItemsState(int selectedItems) {
        Activity activity = getActiveActivity();
        if (selectedItems > 0) {
            if (!isEnableSelectionItems) {
                isEnableSelectionItems = true;
                if (activity == null) return;
            } else if (selectedItems == Integer.MAX_VALUE) {
                isEnableSelectionItems = false;
                if (activity == null) return;
            } else {
                return;
            }
        } else if (isEnableSelectionItems) {
            isEnableSelectionItems = false;
            if (activity == null) return;
        } else {
            return;
        }
        activity.invalidateOptionsMenu();
    }

    /**
     * Decides from both blocked states whether a confirmation dialog is needed before the pending
     * unblockedAction. If either state is still Undefined, the generic error is shown. For
     * SendMessage, a closed chat with a blocked contact asks to reopen and unblock, only a blocked
     * contact asks to unblock, only a closed chat asks to reopen, and neither case sends directly.
     * For OpenContact, only the contact state matters.
     */
    private void checkBlockedDialogOrPerformAction() {
        if (contactBlockedState == BlockedState.Undefined || chatBlockedState == BlockedState.Undefined) {
            Dialogs.showDefaultErrorDialog(getActivity(), null);
            return;
        }
        if (unblockedAction == UnblockedAction.SendMessage) {
            if (contactBlockedState == BlockedState.Blocked) {
                if (chatBlockedState == BlockedState.Blocked) {
                    showUnblockDialog(R.string.reopen_confirmation, R.string.chat_will_be_reopened_and_contact_unblocked, R.string.send);
                } else {
                    showUnblockDialog(R.string.while_unblock_contact_title, R.string.contact_will_be_unblocked, R.string.send);
                }
            } else if (chatBlockedState == BlockedState.Blocked) {
                showUnblockDialog(R.string.reopen_confirmation, R.string.chat_will_be_reopened, R.string.send);
            } else {
                performUnblockedAction(true, false);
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

    /**
     * Shows the unsubscribed banner and returns true when the chat is unsubscribed; otherwise it
     * hides the banner and returns false. sendMessage uses the result to refuse sending.
     */
    private boolean checkChatUnsubscribed(TMChat chat) {
        if (chat.isUnsubscribed()) {
            unsubscribedSectionView.setVisibility(View.VISIBLE);
            return true;
        }
        unsubscribedSectionView.setVisibility(View.GONE);
        return false;
    }

    private void checkForBlockedStates() {
        try {
            checkIfChatBlocked();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Takes chatBlockedState from the loaded chat when the chat has a status. It fetches the chat
     * from the server only when there is no chat or no status. The contact state is then looked up
     * in the database if still unknown, or the action goes on directly.
     */
    private void checkIfChatBlocked() throws InvalidUserSessionException {
        if (chat != null) {
            updateChatBlockStatByChat(chat);
            // Undefined here only when the chat's status is null, and that case falls through to
            // the server request below.
            if (chatBlockedState != BlockedState.Undefined) {
                if (contactBlockedState == BlockedState.Undefined) {
                    checkIfPhoneBlockedByDb();
                } else {
                    processActionsByContactBlockedState();
                }
                return;
            }
        }
        ChatApi.getChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), checkChatStateCallback);
    }

    /**
     * Looks up the blocked flag for the chat's phone in the local contact table.
     * blockedStateDbCallback stores it and continues the chain, which asks the server when the
     * stored result is Undefined.
     */
    private void checkIfPhoneBlockedByDb() {
        ContactHelper.getBlocked(InstancesManager.getChatPhone(chat), blockedStateDbCallback);
    }

    /**
     * Asks the server whether the phone is blocked. It uses the contact's phone when the chat has
     * a contact and the chat's own phone otherwise. The answer arrives in
     * blockedStateServerCallback, which continues the pending action.
     */
    private void checkIfPhoneBlockedByServer() throws InvalidUserSessionException {
        TMContact contact = chat.getContact();
        String phone;
        if (contact != null) {
            phone = contact.getPhone();
        } else {
            phone = chat.getPhone();
        }
        ContactApi.isBlockedPhone(getParentId(), getBundleId(), phone, SessionModule.getSession().getRestClientByCredentials(), blockedStateServerCallback);
    }

    private void clearTextInMessageBox() {
        sendMessageSection.clearTextInMessageBox();
    }

    /**
     * Passing an empty string makes updateCounterView hide the counter, unless the draft is MMS.
     */
    private void clearTextInMessageBoxAndUpdateCounterView() {
        clearTextInMessageBox();
        updateCounterView("");
    }

    /**
     * Copies the view model's text for the selected messages to the clipboard. The toast is plural
     * when more than one item is selected.
     */
    private void copySelectedMessages() {
        String text = viewModel.copySelectedMessages();

        AppUtil.saveTextToBuffer(requireActivity(), text);
        App.showToast(viewModel.onSelectedItems.getValue().size() > 1
                ? R.string.messages_copied_notification
                : R.string.message_copied_notification);
    }

    /**
     * Asks for confirmation, showing the selected count. The deletion runs in
     * deleteMessagesConfirmed, and its progress arrives through onDeleteMessages.
     */
    private void deleteSelectedMessages() {
        Dialogs.showDeleteMessagesDialog(getActivity(), viewModel.onSelectedItems.getValue().size(),
                this::deleteMessagesConfirmed);
    }

    final void finishActivity() {
        Activity activity = getActiveActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Used after a local delete while the socket is offline. It recalculates the total unread
     * count and asks chat lists to reload from the database before closing the screen.
     */
    private void finishWithUpdateBroadcast() {
        App.triggerUpdateUnreadTotalCount();
        Broadcaster.sendLocalBroadCast("ch_reload_from_db");
        finishActivity();
    }

    @Override
    public int getSelectedCount() {
        return viewModel.onSelectedItems.getValue().size();
    }

    /**
     * Maps the chat's mute state to the dialog index that is preselected in the notifications
     * dialog. A chat that is not muted gives ENABLE, and a muted chat with no time left, or a null
     * time, gives DISABLE. Otherwise the remaining time picks a duration: 7200 is above 3600 but
     * not above 28800, so it gives MUTE_8_HOURS, while 3600 itself gives MUTE_1_HOUR. The ordinal
     * is returned, and onAccepted turns it back into an enum value.
     */
    private Integer getActiveNotificationSettings() {
        ChatNotifications notificationValue;
        if (chat != null && chat.isMute()) {
            int timeLeft = 0;
            if (chat.getTimeLeftMute() != null) {
                timeLeft = chat.getTimeLeftMute();
            }
            if (timeLeft == 0) {
                notificationValue = ChatNotifications.DISABLE;
            } else if (timeLeft > 3600) {
                if (timeLeft > 28800) {
                    notificationValue = ChatNotifications.MUTE_2_DAYS;
                } else {
                    notificationValue = ChatNotifications.MUTE_8_HOURS;
                }
            } else {
                notificationValue = ChatNotifications.MUTE_1_HOUR;
            }
        } else {
            notificationValue = ChatNotifications.ENABLE;
        }
        return notificationValue.ordinal();
    }

    private TMContact getChatContact() {
        return chat != null ? chat.getContact() : null;
    }

    /**
     * Name shown in the unsubscribe dialog: the contact's full name, or else the trimmed phone.
     */
    private String getChatName(TMChat chat) {
        String name;
        TMContact contact = chat.getContact();
        if (contact != null) {
            name = contact.getFullName();
        } else {
            name = Util.nullToEmpty(chat.getPhone()).trim();
        }
        // Only a leading plus triggers this, but replace then removes every plus sign, so "+123"
        // becomes "123".
        if (name.startsWith("+")) {
            name = name.replace("+", "");
        }
        return name;
    }

    private String getInputText() {
        return sendMessageSection.getInputText();
    }

    /**
     * Returns null before prepareViews has set sendMessageSection. Callers that call length() on
     * the result run only after the views exist.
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
     * Hides the progress once there is something listed or nothing is loading any more.
     */
    private void hideProgressDialogByAdapterCount() {
        if (getAdapterCount() > 0 || !isDataLoading()) {
            hideProgressDialog();
        }
    }

    /**
     * Releases any earlier loader before replacing it, so this fragment holds only one such
     * loader. It throws when the session has no valid credentials, and onViewCreated then stops
     * its setup.
     */
    private void initLoader() throws InvalidUserSessionException {
        if (messagesLoader != null) {
            messagesLoader.releaseData();
        }
        // Same page size as every other message list in this class, with voice-call messages
        // included.
        TMChatMessageList chatMessageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, countOnPage);
        chatMessageList.enableVoiceCallMessages();
        messagesLoader = new ResourcesLoader<>(chatMessageList);
    }

    /**
     * Restores a saved draft only while the fragment is attached and the input is still empty, so
     * text typed before the database answered is kept. The text is set with the tag watcher
     * bypassed, and tags are then checked once.
     */
    private void applyDraftText(MessageDraft draft) {
        if (isAdded() && TextUtils.isEmpty(getTrimmedInputText()) && draft != null) {
            setTextIgnoreTagWatcher(draft.getDraft());
            tagTextWatcher.checkTagsForCurrentTextByEditable();
        }
    }

    private void onRetryClick(View btn) {
        chatMessagesAdapter.retry();
    }

    /**
     * Runs one second after each PagingData submission. Because the flag is cleared on the first
     * run, later submissions leave the scroll position alone.
     */
    private void scrollToStartIfNeeded() {
        if (scrollToStart)
            recyclerView.scrollToPosition(0);

        scrollToStart = false;
    }

    private void hideUnsubscribedSection(View v) {
        unsubscribedSectionView.setVisibility(View.GONE);
    }

    private void onRetryLoading() {
        chatMessagesAdapter.retry();
    }

    /**
     * Starts at most one getChat request at a time. The flag is set after the request is queued
     * and cleared by whichever callback receives the result. Nothing happens when the activity is
     * not alive, and an invalid session leads to the login screen.
     */
    final void loadChatFromServer(TypicalServerCallback<TMChat> callback) {
        if (isAliveActivity()) {
            try {
                if (!isChatInfoDataChecking) {
                    ChatApi.getChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), callback);
                    // Set only after getChat returns without throwing, so a session failure leaves
                    // the flag clear.
                    isChatInfoDataChecking = true;
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    /**
     * Reads the chat from the database first. chatDbCallback then applies it and always asks the
     * server for a fresh copy. Full-screen progress is requested only while nothing is listed and
     * no chat is loaded yet.
     */
    final void loadChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, chatDbCallback);
            if (chatMessagesAdapter.getItemCount() == 0) {
                missingConnectionView.setVisibility(View.GONE);
                if (chat == null) {
                    showProgressDialog();
                }
            }
        }
    }

    /**
     * Requests pricing, one request at a time. MMS pricing is asked for with an empty message.
     * Simple pricing needs recipients, so a fixed text from resources and the chat's contact or
     * phone are sent. The result lands in priceServerCallback, which caches it and redraws the
     * counter.
     */
    private void loadChatMessagePrice() {
        if (chat != null && !isPriceLoading) {
            isPriceLoading = true;
            try {
                RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                TMNewMessage newMessage = new TMNewMessage(restClient);
                if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                    MessageApi.getMmsMessagePrice(getParentId(), getBundleId(), newMessage, restClient, priceServerCallback);
                } else {
                    // The text comes from a fixed string resource rather than from the input, so
                    // the price request does not depend on what is typed.
                    newMessage.setText(getString(R.string.app_name_for_server));
                    TMContact contact = chat.getContact();
                    if (contact != null) {
                        newMessage.setContacts(Collections.singletonList(contact.getId()));
                    } else {
                        newMessage.setPhones(Collections.singletonList(chat.getPhone()));
                    }
                    MessageApi.getMessagePrice(getParentId(), getBundleId(), newMessage, restClient, priceServerCallback);
                }
            } catch (InvalidUserSessionException e) {
                // Cleared here because the exception is thrown before any request is passed the
                // callback, so the callback will never clear it.
                isPriceLoading = false;
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    /**
     * -1 stands in for a missing chat id. Together with getParentId, this id tags queued API tasks
     * for cancellation.
     */
    @Override
    public int getBundleId() {
        return chatId != null ? chatId : -1;
    }

    /**
     * Builds the full message, including schedule and MMS attachments, and requests a server
     * preview. The preview screen opens only when the result contains previews.
     */
    private void loadMessagePreviewData(String text) throws InvalidUserSessionException {
        // Records whether the text uses any loaded custom-field tag, using an empty list before
        // the tag presenter exists. The flag is passed to the preview screen and reset on error.
        isTagsInMessage = TagUtil.isContainsTags(text, tagsPopupPresenter != null ? tagsPopupPresenter.getLoadedCustomFields() : new ArrayList<>());
        SessionModule session = SessionModule.getSession();

        TMNewMessage newMessage = buildNewMessage(text, session);
        MessageApi.getMessagePreview(getParentId(), getBundleId(), newMessage, session.getRestClientByCredentials(), new TypicalServerCallback<TMMessagePreviewResult>() {
            @Override
            public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
                isTagsInMessage = false;
                hideProgressDialog();
                manageServerResponseError(errorMsg, errorCode);
            }

            @Override
            public void onStarted(AbstractBgTask parent) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask parent, TMMessagePreviewResult preview) {
                hideProgressDialog();
                if (preview.getMessagePreviews() != null) {
                    MessagePreviewActivity.startMessagePreviewForResult(getActivity(), preview, isTagsInMessage);
                }
            }
        });
    }

    /**
     * Fetches one page of messages, newest first, and writes the result to the local message store
     * for that page. The adapter is not touched here and gets data only through
     * viewModel.messages. Both success and error end the loading state, refresh the empty view and
     * stop the swipe spinner.
     */
    final void loadMessagesFromServer(int page, boolean needToShowProgress) {
        try {
            applyDataLoading();
            TMChatMessageList chatMessageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, countOnPage);
            // Descending order puts the newest messages on page 1, which is the page onViewCreated
            // requests.
            chatMessageList.setSortDirection(OrderDirection.DESCENDING);
            chatMessageList.enableVoiceCallMessages();
            ResourcesLoader<TMChatMessage, RestClient> loader = new ResourcesLoader<>(chatMessageList);
            loader.loadSomePage(page);
            loader.setServerCallback(serverMessagesCallback = new ServerCallback<List<TMChatMessage>>() {
                @Override
                public void onStartLoading() {
                }

                @Override
                public void onError(final String errorMsg, int errorCode) {
                    applyDataLoaded();
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(List<TMChatMessage> result) {
                    applyDataLoaded();
                    // Stored with the same page number and page size used for the request. The
                    // null argument passes no completion callback.
                    new ChatMessagesHelper(chatId).saveRecordsOnPages(page, countOnPage, result, null);
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }
            });
        } catch (InvalidUserSessionException e) {
            applyDataLoaded();
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Lighter refresh used by broadcasts. It reads the chat from the database without starting
     * progress or price loading, and onlyChatDbCallback then refreshes the chat from the server.
     */
    final void loadOnlyChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, onlyChatDbCallback);
        }
    }

    /**
     * Queries the server for the blocked state of the chat phone, cleaned by AppUtil.clearNumber.
     * phoneBlockedCallback stores the answer and only refreshes the menu, without resuming any
     * pending action.
     */
    private void loadPhoneBlocked() {
        String phone = AppUtil.nullToEmpty(chat.getPhone());
        phone = AppUtil.clearNumber(phone);
        try {
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), phone, SessionModule.getSession().getRestClientByCredentials(), phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Shows or hides the input section. Visible enables the input, and enables attach only once a
     * chat is loaded. Hidden disables the input and clears its focus. The send button is always
     * painted disabled here, and NORMAL callers repaint it from the current text afterwards.
     */
    private void manageBottomViewsVisibility(int visibility) {
        boolean enableAttachButton = false;
        EditText inputView = sendMessageSection.getInputView();
        if (visibility == View.VISIBLE) {
            inputView.setEnabled(true);
            if (chat != null) {
                enableAttachButton = true;
            }
        } else {
            inputView.setEnabled(false);
            sendMessageSection.getInputView().clearFocus();
        }
        updateAttachButton(enableAttachButton);
        updateSendMessageButton(true);
        sendMessageSection.setVisibility(visibility);
    }

    /**
     * Marks the chat read once it is loaded and no mark-as-read request is running, as long as no
     * getChat request is in flight or the chat already shows unread messages. Otherwise it polls
     * again every 500 ms, and onStop removes the pending retry.
     */
    private void manageMarkAsRead() {
        Log.w(TAG, "manageMarkAsRead");
        if (!isMarkAsReadUpdating && chat != null && (!isChatInfoDataChecking || chat.getUnread() > 0)) {
            Log.w(TAG, "markAsReadChat try");
            markAsReadChat();
            return;
        }
        Log.w(TAG, "manageMarkAsRead try launch runnable");
        // retry later while the chat info or a previous mark-as-read request is still in progress
        markAsReadHandler.removeCallbacksAndMessages(null);
        markAsReadHandler.postDelayed(this::manageMarkAsRead, 500L);
    }

    private void manageSendButtonClickableWithDelay() {
        sendMessageSection.setSendButtonClickableWithDelay();
    }

    final void notifyStopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * LOADING shows progress. SUCCESS clears the selection toolbar, tells other screens that the
     * chat changed when the socket is not connected, and uses the plural toast when the deleted
     * count is above one. ERROR reports the message with code -1.
     */
    private void onDeleteMessages(obbefen.com.textmagicmessenger.core.entity.Result<Integer> result) {
        switch (result.status) {
            case LOADING:
                showProgressDialog();
                break;
            case SUCCESS:
                hideProgressDialog();
                resetSelectionAndUpdateBar();
                if (!SocketManager.getSocketManager().isConnected()) {
                    // The broadcast carries this fragment's hash code, the same value getParentId
                    // returns.
                    Broadcaster.sendLocalBroadCastHasCode("ch_changed", this.hashCode());
                }

                App.showToast(result.data > 1
                        ? R.string.messages_deleted_notification
                        : R.string.message_deleted_notification);

                break;
            case ERROR:
                hideProgressDialog();
                manageServerResponseError(result.error.getMessage(), -1);
                break;
        }
    }

    /**
     * A message status of "j" selects the rejected wording, and any other status gets the
     * not-delivered wording.
     */
    private void onDeliveryIssue(MyChatMessage chatMessage) {
        int title;
        int message;
        if ("j".equals(chatMessage.getStatus())) {
            title = R.string.message_was_rejected;
            message = R.string.rejected_sending_message;
        } else {
            title = R.string.message_was_not_delivered;
            message = R.string.failed_sending_message;
        }
        Dialogs.showNotDeliveredMessageDialog(getActivity(), title, message, null);
    }

    /**
     * A non-media attachment opens its download URL through linkSelected when one exists.
     * Otherwise, images open a preview when a preview link exists and videos open the player. Any
     * other type, or an image without a preview link, does nothing.
     */
    private void onMedia(MyChatMessage chatMessage) {
        MmsInfo mmsInfo = ChatMessageUtils.createMmsInfo(chatMessage);

        if (chatMessage.getMedia() != null && !ChatMessageUtils.isMedia(chatMessage)) {
            // open attachment or download link
            String attachmentOrDownloadLink = mmsInfo.getAttachmentDownloadUrl();

            if (attachmentOrDownloadLink != null) {
                linkSelected(attachmentOrDownloadLink);
                return;
            }
        }

        if (mmsInfo.isImage()) {
            if (mmsInfo.getImagePreviewLink() != null) {
                ImagePreviewActivity.start(mmsInfo, requireContext());
            }
        } else if (mmsInfo.isVideo()) {
            VideoActivity.start(mmsInfo, requireContext());
        }
    }

    /**
     * Submits the new page stream tied to the fragment lifecycle, then schedules the one-shot
     * scroll to the start after a 1000 ms delay.
     */
    private void onMessages(PagingData<MyChatMessage> pagingData) {
        chatMessagesAdapter.submitData(getLifecycle(), pagingData);
        // The delay gives the first page time to be laid out before scrollToPosition runs.
        recyclerView.postDelayed(this::scrollToStartIfNeeded, 1000L);
    }

    /**
     * LOADING and SUCCESS both clear the input, so it is emptied as soon as sending starts. On
     * ERROR, the message-sent event processing is run for this chat, after sendMessage had called
     * setIsIgnoreMessageSentEventsForChat for the same chat, and the standard server error dialog
     * is shown.
     */
    private void onNewMessage(obbefen.com.textmagicmessenger.core.entity.Result<Integer> result) {
        switch (result.status) {
            case LOADING:
            case SUCCESS:
                clearTextInMessageBoxAndUpdateCounterView();
                break;
            case ERROR:
                MessageEventProcessor.processMessageSentEventForChat(chatId);
                AppUtil.defaultDialogBehaviorOnServerError(result.error.getMessage(), -1, getActivity());
                break;

        }
    }

    /**
     * LOADING and SUCCESS both confirm, open the scheduled-messages screen and finish this one, so
     * the screen is left as soon as scheduling starts. ERROR only shows a toast.
     */
    private void onScheduleMessage(obbefen.com.textmagicmessenger.core.entity.Result<Integer> result) {
        switch (result.status) {
            case LOADING:
            case SUCCESS:
                App.showToast(R.string.message_scheduled_notification);
                startActivity(new Intent(requireContext(), ScheduledActivity.class));
                requireActivity().finish();
                break;
            case ERROR:
                Toast.makeText(requireContext(), result.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onSelectMessage(MyChatMessage chatMessage) {
        chatMessagesAdapter.select(chatMessage);
    }

    /**
     * Mirrors the view model's select mode into the adapter and the display mode. ALL selects
     * every item, while NONE clears them and returns to NORMAL. Any mode other than NONE then
     * means SELECTION, which goes through changeDisplayMode. NONE only refreshes the toolbar and
     * shows the input area again.
     */
    private void onSelectMode(SelectMode selectMode) {
        if (selectMode == SelectMode.ALL) {
            chatMessagesAdapter.selectAll(true);
        } else if (selectMode == SelectMode.NONE) {
            chatMessagesAdapter.selectAll(false);
            changeDisplayMode(DisplayMode.NORMAL);
        }

        DisplayMode displayMode = selectMode != SelectMode.NONE
                ? DisplayMode.SELECTION
                : DisplayMode.NORMAL;

        mode = displayMode;

        if (mode == DisplayMode.SELECTION) {
            changeDisplayMode(DisplayMode.SELECTION);
        } else {
            fillToolbarContent();
            manageBottomViewsVisibility(mode != DisplayMode.NORMAL
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * Refreshes the toolbar title and the selection menu while any selection mode is active. The
     * list passed in is not read.
     */
    private void onSelectedItems(List<MyChatMessage> messages) {
        if (viewModel.onSelectMode.getValue() != SelectMode.NONE) {
            fillToolbarContent();
        }
    }

    /**
     * Runs the pending action once the blocked states allow it. afterReopenOrUnblockContact
     * chooses the toast: a closed chat is set Active locally and the toast reports the reopen, or
     * the reopen plus the unblock of a contact or a phone. isValidContact false means no contact
     * was found, so a send goes to the chat phone only, and opening the contact goes to the
     * create-contact screen with that phone.
     */
    private void performUnblockedAction(boolean isValidContact, boolean afterReopenOrUnblockContact) {
        if (unblockedAction == UnblockedAction.SendMessage) { // send message
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                chat.setStatus(TMChat.STATUS.Active);
                App.showToast(afterReopenOrUnblockContact
                        ? isValidContact
                        ? R.string.chat_reopened_contact_unblocked_notification
                        : R.string.chat_reopened_phone_unblocked_notification
                        : R.string.chat_reopened_notification);
            } else {
                if (afterReopenOrUnblockContact) {
                    showUnblockedPhoneToastByContact(getChatContact() != null);
                }
            }
            updateToolByChat();

            // Retargets both copies of the message to the phone. The SDK request loses its
            // contacts, and the view model's SendChatMessage gets an empty contact list and the
            // single phone.
            if (!isValidContact) {
                sendingMessage.clearContacts();
                sendingMessage.setPhones(Collections.singletonList(chat.getPhone()));
                mySendChatMessage.setContacts(new ArrayList<>());
                mySendChatMessage.setPhones(new ArrayList<>(Collections.singletonList(chat.getPhone())));
            }

            sendMessage();
        } else if (unblockedAction == UnblockedAction.OpenContact) {
            updateToolByChat();
            if (afterReopenOrUnblockContact) {
                showUnblockedPhoneToastByContact(getChatContact() != null);
            }
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Intent intent;
                if (isValidContact) {
                    intent = new Intent(activity, ContactDetailsActivity.class);
                    intent.putExtra("id_key", chat.getContact().getId());
                } else {
                    intent = new Intent(activity, EditContactActivity.class);
                    intent.putExtra("phone_key", chat.getPhone());
                }
                startActivity(intent);
            }
        } else {
            Log.e(TAG, "performUnblockedAction unblockedAction is Undefined");
            Dialogs.showDefaultErrorDialog(getActivity(), null);
        }
    }

    /**
     * Finds and wires the views. It must run before anything that touches sendMessageSection,
     * popupController or tagsPopupPresenter, so onViewCreated calls it before loading chat info.
     */
    private void prepareViews(View view) {
        unsubscribedSectionView = view.findViewById(R.id.unsubscribed_section_view);
        sendMessageSection = view.findViewById(R.id.sendMessageSection);
        sendMessageSection.setSimpleChatMode();
        sendMessageSection.setTextListener(textListener);
        unsubscribedSectionView.findViewById(R.id.close_view).setOnClickListener(this::hideUnsubscribedSection);

        noMessagesView = view.findViewById(R.id.emptyChatMessageView);
        progressView = view.findViewById(R.id.progressView);
        ProgressBar progressBarView = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(progressBarView);

        showProgressDialog();
        sendMessageSection.applyCharsHeaderInfoTypeface(StyleAppearance.getHelveticaNeueLight(view.getContext()));

        missingConnectionView = view.findViewById(R.id.missingConnectionView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onRetryLoading);

        // The tag popup lists custom fields. Picking one hides the popup, inserts the field's tag
        // at the cursor and rechecks the tags.
        tagsPopupPresenter = new TagsPopupPresenter(sendMessageSection.getInputView(), view);
        tagsPopupPresenter.setPopupWindowClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                tagsPopupPresenter.hidePopupView(true);
                TMCustomField selectedCustomField = tagsPopupPresenter.getItemByPosition(position);
                if (selectedCustomField != null) {
                    TagUtil.insertTagText(selectedCustomField.getName(),
                            sendMessageSection.getInputView(),
                            tagTextWatcher);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                }
            }
        });
        // tagTextWatcher is a field built with the fragment. It is bound to the input here and
        // then added as a text listener, so every edit reaches tag detection.
        tagTextWatcher.setEditText(sendMessageSection.getInputView());
        sendMessageSection.getInputView().addTextChangedListener(tagTextWatcher);
        sendMessageSection.setSendMessageClickListener(v -> sendMessage(getInputText()));

        // Opens the attach popup only once the chat is loaded. The draft's message type is reset
        // before the popup is shown.
        sendMessageSection.setOnAttachButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsPopupPresenter.hidePopupView(true);
                if (chat != null) {
                    String msg = getTrimmedInputText();
                    boolean hasMessage = msg.length() > 0;
                    messageViewModel.resetMessageType();
                    popupController.showAttachPopupWindow(hasMessage, chat.getContact() != null, hasMessage);
                }
            }
        });

        popupController = new AttachmentPopupController(sendMessageSection);
        popupController.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                tagsPopupPresenter.hidePopupView(true);
                // Positions follow the order of the attach popup's items: 0 template, 1 tag (only
                // for a chat with a contact), 2 file, 3 image, 4 schedule, 5 preview.
                switch (position) {
                    case 0:
                        showInsertTemplateDialog();
                        break;
                    case 1:
                        if (chat != null) {
                            if (chat.getContact() != null) {
                                showInsertTagDialog();
                            } else {
                                App.showToast(R.string.empty_contacts_with_use_tag_error);
                            }
                        }
                        break;
                    case 2:
                        messageViewModel.onAttachFileOptionSelected();
                        break;
                    case 3:
                        messageViewModel.onAttachImageOptionSelected();
                        break;
                    // Scheduling needs text. With empty input, control falls through to case 5,
                    // which finds the same empty text and shows the empty-message toast.
                    case 4:
                        if (getTrimmedInputText().length() > 0) {
                            showScheduleDialog();
                            break;
                        }

                    case 5:
                        String message = getTrimmedInputText();
                        if (message.length() > 0) {
                            try {
                                loadMessagePreviewData(message);
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(MyChatMessagesFragment.this.getActivity());
                            }
                            break;
                        }
                        Dialogs.showToastForEmptyMessage();
                        break;

                    default:
                        break;
                }
            }
        });

        // Lifting a finger on the root view or on the input closes the tag popup. The listener
        // returns false, so the touch still reaches the view.
        view.setOnTouchListener(hideTagPopupTouchListener);
        sendMessageSection.getInputView().setOnTouchListener(hideTagPopupTouchListener);
    }

    /**
     * Continues the blocked check. An unknown contact state is fetched from the server, and a
     * known one goes straight to the dialog or the action.
     */
    private void processActionsByContactBlockedState() {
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

    /**
     * Inserts a message carried as JSON in the broadcast. Intents without the extra change nothing
     * here.
     */
    final void processReloadChatMessagesFromDb(Intent intent) {
        if (intent.hasExtra("extra_my_chat_message")) {
            MyChatMessage chatMessage = ChatMessageUtils.fromJson(intent.getStringExtra("extra_my_chat_message"));
            viewModel.insertChatMessage(chatMessage);
        }
    }

    /**
     * Handles every background broadcast except the unread-count one, but only while an activity
     * is attached and the intent flags an incoming message.
     */
    final void processReloadChatMessagesFromDbInBg(Intent intent) {
        Log.d(TAG, "processReloadChatMessagesFromDbInBg");
        if (getActiveActivity() != null && intent.getBooleanExtra("incoming_received", false)) {
            if (intent.hasExtra("extra_my_chat_message")) {
                MyChatMessage chatMessage = ChatMessageUtils.fromJson(intent.getStringExtra("extra_my_chat_message"));
                viewModel.insertChatMessage(chatMessage);
            }
            // A missing record_id gives -1, which, like this chat's own id, refreshes the chat
            // info. An id for another chat does not.
            Integer recordId = intent.getIntExtra("record_id", -1);
            if (recordId == -1 || recordId.equals(chatId)) {
                loadOnlyChatInfo();
            }
        }
    }

    /**
     * Releases and forgets the current upload so that uploadAttachment can start a new one.
     */
    private void releaseActiveAttachmentLoader() {
        if (attachmentLoader != null) {
            attachmentLoader.releaseData();
            attachmentLoader = null;
        }
    }

    /**
     * Like loadMessagesFromServer, but asks the loader for countPages pages and stores the result
     * with countPages as the page argument. It also marks loading again when the loader reports
     * that it started.
     */
    private void reloadedMessagesFromServer(final int countPages) {
        try {
            applyDataLoading();
            TMChatMessageList chatMessageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, countOnPage);
            chatMessageList.enableVoiceCallMessages();
            chatMessageList.setSortDirection(OrderDirection.DESCENDING);
            ResourcesLoader<TMChatMessage, RestClient> loader = new ResourcesLoader<>(chatMessageList);
            loader.loadSomePages(countPages);
            loader.setServerCallback(new ServerCallback<List<TMChatMessage>>() {
                @Override
                public void onStartLoading() {
                    applyDataLoading();
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    applyDataLoaded();
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(List<TMChatMessage> result) {
                    applyDataLoaded();
                    new ChatMessagesHelper(chatId).saveRecordsOnPages(countPages, countOnPage, result, null);
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    hideProgressDialog();
                }
            });
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActiveActivity());
        }
    }

    final void resetSelectionAndUpdateBar() {
        fillToolbarContent();
    }

    /**
     * Smooth-scrolls only when the first completely visible item is position 0, or none at all
     * (-1), so a user scrolled further into the history stays where they are.
     */
    private void scrollMessageListToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Example: with item 5 at the top, firstVisiblePosition is 5 and nothing moves; with item
        // 0 fully visible it is 0 and the list scrolls.
        if (firstVisiblePosition < 1) {
            Log.d(TAG, "scrollMessageListToPosition");
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Final step of a send once the blocked checks pass. The chat's draft is deleted and the chat
     * id is stamped before the view model sends. For an immediate send, the input is cleared
     * first. For a scheduled send, only the schedule field is cleared, since the input was sent as
     * already built.
     */
    private void sendMessage() {
        try {
            Integer userSessionId = SessionModule.getSession().getUserSessionId();
            if (chatId != -1) {
                DraftsDbHelper.deleteChatDraft(userSessionId, chatId, null);
            }

            if (schedule == null) {
                clearTextInMessageBoxAndUpdateCounterView();
                sendingMessage.getText();
                if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                    // MMS text is replaced by spaced text in the SDK message and by a single space
                    // in the view model's copy.
                    sendingMessage.applySpacedText();
                    mySendChatMessage.setText(" ");
                }

                // Message-sent socket events for this chat are marked to be ignored. onNewMessage
                // processes them for this chat again if the send fails.
                MessageEventProcessor.setIsIgnoreMessageSentEventsForChat(chatId);
            } else {
                schedule = null;
            }

            mySendChatMessage.setChatId(chatId);
            viewModel.sendMessage(mySendChatMessage);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Entry point from the send button, the schedule dialog and onActivityResult. The checks run
     * in order: an unsubscribed chat shows the banner and sends nothing, empty text is refused
     * unless the draft is MMS, then overlong text, then a chat that is not loaded. With a price
     * and enough balance, both copies of the message are built and the blocked-state check starts,
     * which ends in performUnblockedAction.
     */
    final synchronized void sendMessage(String text) {
        if (chat != null && checkChatUnsubscribed(chat)) return;

        if (TextUtils.isEmpty(text.trim())
                && messageViewModel.getMessageType() != SendMessageType.MMS) {
            Dialogs.showToastForEmptyMessage();
        } else {
            TMMessagePrice.TextInfo textInfo = TMMessagePrice.getTextInfoForSend(text);
            if (Util.isTextSoLongForSend(textInfo)) {
                Dialogs.showToastForLongMessageText(textInfo.isUnicode);
            } else if (chat != null) {
                // Without a cached price it only requests one; priceServerCallback redraws the
                // counter but does not resend, so the tap must be repeated.
                if (messagePrice == null) {
                    loadChatMessagePrice();
                } else {
                    try {
                        SessionModule session = SessionModule.getSession();
                        TMUser user = session.getUser();
                        TMNewMessageInfo newMessage = buildNewMessageInfo(messagePrice, text);
                        // The user's balance must cover the computed cost. Example: a balance of
                        // 1.00 against a cost of 0.05 goes on, while a balance of 0.04 shows the
                        // not-enough-money dialog.
                        if (user.getBalance() >= newMessage.getCost()) {
                            sendingMessage = buildNewMessage(text, session);
                            mySendChatMessage = myBuildNewMessage(Util.normalizeMessageText(text), session);
                            unblockedAction = UnblockedAction.SendMessage;
                            checkForBlockedStates();
                            manageSendButtonClickableWithDelay();
                        } else {
                            Dialogs.showNotEnoughMoneyForMessageDialog(getActivity(), null);
                        }
                    } catch (InvalidUserSessionException e) {
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    }
                }
            } else {
                App.showToast(R.string.default_server_error_message);
            }
        }
    }

    private void setTextIgnoreTagWatcher(CharSequence text) {
        TagUtil.setTextIgnoreTextWatcher(sendMessageSection.getInputView(), tagTextWatcher, text);
    }

    /**
     * Confirms blocking or unblocking the chat's phone, cleaned by AppUtil.clearNumber. Unblocking
     * continues in updateContactUnblockStateCallback. Blocking continues in
     * updateContactBlockStateCallback, which also closes the chat.
     */
    private void showBlockableDialog(final boolean isUnblocked) {
        Dialogs.showBlockableDialog(isUnblocked, 1, getActiveActivity(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (chat != null) {
                    TMContact currentContact = chat.getContact();
                    String phone = AppUtil.nullToEmpty(chat.getPhone());
                    phone = AppUtil.clearNumber(phone);
                    try {
                        RestClient client = SessionModule.getSession().getRestClientByCredentials();
                        if (isUnblocked) {
                            // The local contact's blocked flag is flipped before the server
                            // request is made.
                            if (currentContact != null) {
                                currentContact.setBlocked(false);
                            }
                            ContactApi.unBlockContact(getParentId(), getBundleId(), phone, client, updateContactUnblockStateCallback);
                        } else {
                            if (currentContact != null) {
                                currentContact.setBlocked(true);
                            }
                            ContactApi.blockContact(getParentId(), getBundleId(), phone, client, updateContactBlockStateCallback);
                        }
                    } catch (InvalidUserSessionException e) {
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    }
                }
            }
        });
    }

    private void showHideProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showInsertTagDialog() {
        ChooseCustomFieldDialog dialog = new ChooseCustomFieldDialog();
        dialog.setCallback(customFieldDialogResultCallback);
        dialog.show(getActivity().getFragmentManager(), ChooseCustomFieldDialog.class.getSimpleName());
    }

    private void showInsertTemplateDialog() {
        ChooseTemplateDialog dialog = new ChooseTemplateDialog();
        dialog.setCallback(dialogResultCallback);
        dialog.putSelectedItem(null);
        dialog.show(getActivity().getFragmentManager(), ChooseTemplateDialog.class.getSimpleName());
    }

    /**
     * Places the tag popup at the cursor by passing the negated cursor x and the cursor y as
     * offsets, then lets the presenter match fields against the typed tag fragment.
     */
    private void showPopupByTag(final String tag) {
        float[] sizes = AppUtil.getCursorCoordinates(sendMessageSection.getInputView());
        tagsPopupPresenter.applyAdditionOffset(-1 * (int) sizes[0], (int) sizes[1]);
        tagsPopupPresenter.startProcessForShowPopupByTag(tag);
    }

    /**
     * Creates a default schedule when none is pending and shows the dialog. On cancel the schedule
     * is cleared.
     */
    private void showScheduleDialog() {
        if (scheduleController == null) {
            scheduleController = new ScheduleController();
        }
        if (schedule == null) {
            try {
                schedule = InstancesManager.initDefaultSchedule();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                return;
            }
        }

        ScheduleDialog.OnAcceptedListener listener = new ScheduleDialog.OnAcceptedListener() {
            @Override
            public void onAccept(long timeStamp, String timeZone) {
                // A past time clears the schedule. A future time is stored both in the view model
                // and in schedule, then the input is sent through sendMessage(String), where
                // buildNewMessage picks up the schedule.
                if (!AppUtil.isFutureTime(timeStamp, timeZone)) {
                    App.showToast(R.string.past_time_schedule_message_validation_error);
                    schedule = null;
                } else {
                    viewModel.setScheduleTimestamp(timeStamp, timeZone);
                    schedule.setFirstOccurrence(new Date(timeStamp));
                    schedule.setTimeZone(timeZone);
                    sendMessage(getInputText());
                }

            }

            @Override
            public void onCancel() {
                schedule = null;
            }
        };

        scheduleController.showScheduleDialog(getActivity(), schedule, listener);
    }

    /**
     * Non-cancelable confirmation. The positive button unblocks and continues, and any other
     * button drops a pending schedule.
     */
    private void showUnblockDialog(int title, int message, int buttonKey) {
        hideProgressDialog();
        Activity activity = getActiveActivity();
        if (activity != null) {
            Resources res = activity.getResources();
            Dialogs.showUppercaseNonCancelableAlertDialog(activity, res.getString(title), res.getString(message), res.getString(buttonKey),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                unblockAndPerformAction();
                            } else {
                                schedule = null;
                            }
                        }
                    });
        }
    }

    private void showUnblockedPhoneToastByContact(boolean contactExist) {
        App.showToast(contactExist ? R.string.contact_unblocked_notification : R.string.phone_unblocked_notification);
    }

    private void startSearchPage() {
        Intent intent = new Intent(getActivity(), SearchChatMessagesActivity.class);
        intent.putExtra("id_key", chatId);
        startActivity(intent);
    }

    /**
     * Refetches the price only when one was already cached and no request is running; a missing
     * price is left to the next caller of loadChatMessagePrice.
     */
    private void tryReloadMessagePrice() {
        if (messagePrice != null && !isPriceLoading) {
            messagePrice = null;
            loadChatMessagePrice();
        }
    }

    /**
     * Returns the draft to an undefined type when the text is null or empty, no MMS attachment is
     * left, and a type had been chosen.
     */
    private void tryResetMessageType(String text) {
        if ((text == null || text.isEmpty()) && messageViewModel.getMmsAttachmentsCount() == 0 && messageViewModel.isDefinedMessageType()) {
            messageViewModel.resetMessageType();
        }
    }

    /**
     * Takes the unread count for this chat from a notification broadcast. Only positive counts are
     * applied, and none while a mark-as-read request is running, because its success sets the
     * count to 0.
     */
    final void tryUpdateChatUnreadCountManually(Intent intent) {
        if (chat != null) {
            final Integer newUnreadCount = Broadcaster.getUnreadCountForChat(intent, chatId);
            if (newUnreadCount > 0 && !isMarkAsReadUpdating) {
                chat.setUnread(newUnreadCount);
                Log.w(TAG, "updated manually chat unread counter from notification data for chat: " + chatId);
            }
        }
    }

    /**
     * Called from the unblock dialog. A blocked contact is unblocked on the server, and
     * unblockCallback then fetches the contact and resumes the action. An unblocked contact
     * resumes at once, including a closed chat, which performUnblockedAction reopens locally.
     */
    private void unblockAndPerformAction() {
        switch (contactBlockedState) {
            case Blocked:
                try {
                    ContactApi.unBlockContact(getParentId(), getBundleId(), InstancesManager.getChatPhone(chat), SessionModule.getSession().getRestClientByCredentials(), unblockCallback);
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                }
                break;
            case UnBlocked:
                performUnblockedAction(true, false);
                break;
            default:
                break;
        }
        // Reset after every call, so the next send or contact tap checks the contact state again.
        contactBlockedState = BlockedState.Undefined;
    }

    /**
     * Unsubscribes the chat on the server. On success it also requests closing the chat, without a
     * callback and without checking that result, then finishes the screen when the unsubscribe
     * result is true. An invalid session finishes the screen at once.
     */
    private void unsubscribeChat(final boolean andClose, final TMChat chat) {
        try {
            ChatApi.unsubscribe(
                    getParentId(),
                    getBundleId(),
                    chat,
                    andClose,
                    SessionModule.getSession().getRestClientByCredentials(),
                    new TypicalServerCallback<Boolean>() {
                        @Override
                        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
                            hideProgressDialog();
                            App.showNewToast(errorMsg);
                        }

                        @Override
                        public void onStarted(AbstractBgTask parent) {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(AbstractBgTask parent, Boolean result) {
                            // A session failure here is ignored, and the unsubscribe result still
                            // decides what happens to the screen.
                            try {
                                ChatApi.closeChat(
                                        getParentId(),
                                        getBundleId(),
                                        chat.getId(),
                                        SessionModule.getSession().getRestClientByCredentials(),
                                        null);
                            } catch (InvalidUserSessionException ignored) {
                            }

                            hideProgressDialog();
                            if (Boolean.TRUE.equals(result)) {
                                finishActivity();
                            } else {
                                App.showErrorToast();
                            }
                        }
                    });
        } catch (InvalidUserSessionException ignored) {
            finishActivity();
        }
    }

    private void updateAttachButton(boolean enableAttachButton) {
        sendMessageSection.changeAttachmentButtonState(enableAttachButton);
    }

    /**
     * A Closed status counts as Blocked and any other non-null status as UnBlocked. A null status
     * leaves Undefined, which makes checkIfChatBlocked fetch the chat from the server.
     */
    private void updateChatBlockStatByChat(TMChat chat) {
        TMChat.STATUS status = chat.getStatus();
        BlockedState result = BlockedState.Undefined;
        if (status != null) {
            switch (status) {
                case Closed:
                    result = BlockedState.Blocked;
                    break;
                default:
                    result = BlockedState.UnBlocked;
                    break;
            }
        }
        chatBlockedState = result;
    }

    /**
     * Hides the counter for empty text unless the draft is MMS. With a cached price, it draws the
     * unicode flag, characters, parts, maximum parts and cost from buildNewMessageInfo. Without a
     * price, it requests one and draws default info until priceServerCallback redraws.
     */
    private void updateCounterView(String currentText) {
        if (!currentText.isEmpty() || messageViewModel.getMessageType() == SendMessageType.MMS) {
            if (messagePrice != null) {
                sendMessageSection.showMessageInfo();
                TMNewMessageInfo newMessage = buildNewMessageInfo(messagePrice, currentText);
                sendMessageSection.drawSendMessageInfo(
                        newMessage.isUnicode(),
                        newMessage.getChars(),
                        newMessage.getParts(),
                        newMessage.getMaxParts(),
                        newMessage.getCost());
            } else {
                loadChatMessagePrice();
                sendMessageSection.drawDefaultMessageInfo();
            }
        } else {
            sendMessageSection.hideMessageInfo();
        }
    }

    /**
     * With items listed, both the empty view and the missing-connection view are hidden. Otherwise
     * the network state is queried, and emptyViewResultCallback shows the missing-connection view
     * when the device is not connected.
     */
    final void updateEmptyViewByLoadedCount() {
        if (getActiveActivity() != null) {
            if (getAdapterCount() > 0) {
                noMessagesView.setVisibility(View.GONE);
                missingConnectionView.setVisibility(View.GONE);
            } else {
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            }
        }
    }

    /**
     * Activities implementing IChangeFragment are notified so they rebuild their menu. Any other
     * activity just invalidates it.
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
     * The send button is disabled for empty text or for text that Util judges too long to send,
     * and enabled otherwise.
     */
    private void updateSendMessageButton(boolean isEmptyMessage) {
        sendMessageSection.paintSendButton(isEmptyMessage || Util.isTextSoLongForSend(sendMessageSection.getInputText()) ? SendMessageSection.ButtonPaintState.DISABLE : SendMessageSection.ButtonPaintState.ENABLED);
    }

    /**
     * The toolbar title is clickable only in NORMAL mode. Other modes clear the listener.
     */
    private void updateToolBarTitleClickListeners() {
        View.OnClickListener clickListener = mode == DisplayMode.NORMAL ? clickListenerTitle : null;
        if (getActivity() instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) getActivity()).setToolbarContentClickListener(clickListener);
        }
    }

    /**
     * Does nothing until the chat is loaded. The icon load starts only when the activity can show
     * an icon.
     */
    private void updateToolByChat() {
        if (chat != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IChangeFragment) {
                ((IChangeFragment) activity).onFragmentChanged(MyChatMessagesFragment.this, FragmentEvent.NOTIFY_TITLE);
            }
            if (activity instanceof UpdateIconToolBarActivity) {
                InstancesManager.loadChatIcon(chat, chatIconCallback);
            }
        }
    }

    /**
     * Picks the upload path from the draft's type. For Simple, the upload result is a link added
     * to the text. For MMS, the result is added as an attachment.
     */
    private void uploadAttachmentUri(Uri data) {
        Activity activity = getActiveActivity();
        if (activity != null) {
            switch (messageViewModel.getMessageType()) {
                case Simple:
                    uploadAttachment(data, new MessageAttachmentLoader(activity), attachmentLoaderCallback);
                    break;
                case MMS:
                    uploadAttachment(data, new MmsAttachmentLoader(activity), mmsAttachmentLoaderCallback);
                    break;
                // With no type chosen yet, the user is asked to pick one. The URI is not kept
                // here.
                case Undefined:
                    messageViewModel.requestMessageTypeDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes the screen with an error toast when the server returned no chat and none is loaded.
     */
    private void validateChatBehavior() {
        if (chat == null) {
            App.showErrorToast();
            getActivity().finish();
        }
    }

    /**
     * Opens the create-contact screen prefilled with the chat phone and with
     * show_contact_details_key set to false.
     */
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

    /**
     * Returns true only when a touch outside a visible attach popup dismissed it.
     */
    public boolean closeAttachPopupWindow(MotionEvent event) {
        if (popupController.isPopupShowing() && !popupController.isMotionEventOnPopup(event)) {
            popupController.dismissPopup();
            return true;
        }
        return false;
    }

    /**
     * Any result that carries a data URI is treated as an attachment: the file dialog is informed
     * and the URI is uploaded. Without data, an OK result for request 1002 uploads the cropped
     * image's URI, and a missing cropped image is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        if (data != null && data.getData() != null) {
            if (fileDialog != null) {
                fileDialog.onActivityResult(requestCode, resultCode, data);
            }
            uri = data.getData();
            uploadAttachmentUri(uri);
        } else if (resultCode == Activity.RESULT_OK && 1002 == requestCode) {
            if (croppedImage == null || croppedImage.getImageUri() == null) {
                Log.w(TAG, "croppedImage is null");
            } else {
                uri = croppedImage.getImageUri();
                uploadAttachmentUri(uri);
            }
        }

        // Checked separately from the branches above, so an OK result for request 144 sends the
        // current input.
        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            sendMessage(getInputText());
        }
    }

    /**
     * Outside selection, the toolbar shows the chat. In selection, it shows the selected count,
     * and the menu is refreshed only when the count crosses zero. In both cases, the title click
     * listener is set again for the current mode.
     */
    public void fillToolbarContent() {
        if (mode != DisplayMode.SELECTION) {
            updateToolByChat();
        } else {
            int itemsCount = getSelectedCount();
            if (getActivity() instanceof IChangeFragment) {
                ((IChangeFragment) getActivity()).onFragmentChanged(MyChatMessagesFragment.this, FragmentEvent.NOTIFY_TITLE);
            }
            changeSelectedMenuItemsState(itemsCount);
        }
        updateToolBarTitleClickListeners();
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

    public FileWorkingManager getFileManager() {
        return fileManager;
    }

    @Override
    public int getItemsCount() {
        return chatMessagesAdapter.getItemCount();
    }

    /**
     * The fragment's hash code identifies its requests in the API queue. releaseData cancels them
     * by this value together with getBundleId.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public SelectableAdapter getSelectableAdapter() {
        return null;
    }

    /**
     * Titles default to the app name with no subtitle. A contact whose name is not just its phone,
     * as judged by AppUtil.isContainsOnlyNumbersAndEqual, shows the name over the phone. Otherwise
     * the phone is shown over the country name.
     */
    public String[] getToolBarTitles() {
        String[] titles = {CachedValues.getAppName(), null};
        if (mode != DisplayMode.SELECTION) {
            if (chat != null) {
                TMContact contact = chat.getContact();
                if (contact != null) {
                    // Example: a contact named "+123" whose phone is also "+123" falls to the else
                    // branch, so the title is the phone and the subtitle is the chat's country
                    // name.
                    if (!AppUtil.isContainsOnlyNumbersAndEqual(contact.getFullName(), contact.getPhone())) {
                        titles[0] = contact.getFullName();
                        titles[1] = contact.getPhone();
                    } else {
                        titles[0] = contact.getPhone();
                        titles[1] = chat.getCountry().getCountryName();
                    }
                } else {
                    titles[0] = chat.getPhone();
                    titles[1] = chat.getCountry().getCountryName();
                }
            }
        } else {
            // Selection titles read the cached "selected" label followed by " All" in select-all
            // mode, or by the number of selected messages.
            if (isSelectAllMode()) {
                titles[0] = CachedValues.getSelected() + " All";
            } else {
                titles[0] = CachedValues.getSelected() + " " + getSelectedCount();
            }
            titles[1] = null;
        }
        return titles;
    }

    /**
     * Empty override, so calls on this fragment from its callbacks do nothing. The visible spinner
     * is driven by showHideProgress from the load-state listener.
     */
    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void invalidateContent() {
    }

    public boolean isChatHasContact() {
        return chat != null && chat.getContact() != null;
    }

    public boolean isChatLoaded() {
        return chat != null;
    }

    public boolean isSelectAllMode() {
        return viewModel.onSelectMode.getValue() == SelectMode.ALL;
    }

    public boolean isUnsubscribed() {
        return chat != null && chat.isUnsubscribed();
    }

    /**
     * Creates the file manager on first use and reuses it for later links.
     */
    @Override
    public void linkSelected(String link) {
        if (fileManager == null) {
            fileManager = new FileWorkingManager(getActivity());
        }
        fileManager.openMmsAttachment(link);
    }

    /**
     * Marks the chat read on the server when it has unread messages, or when it was opened from a
     * notification and has not yet been updated. Otherwise it only logs why nothing was sent.
     */
    public void markAsReadChat() {
        Activity activity = getActiveActivity();
        boolean isOpenFromNotification = activity != null && activity.getIntent().hasExtra("recreate_task") && !isUpdatedAfterPushNotification;
        // && binds before ||, so the condition means a loaded chat with unread messages, or a
        // first open from a notification even with none unread.
        if (chat != null && chat.getUnread() > 0 || isOpenFromNotification) {
            isUpdatedAfterPushNotification = true;
            markAsReadManually();
        } else {
            boolean isNullChat = chat == null;
            String text = "markAsReadChat canceled by check\n" +
                    "chat is null " + isNullChat + ",\n" +
                    " unreadCount: " + (isNullChat ? 0 : chat.getUnread());
            Log.w(TAG, text);
        }
    }

    public void markAsReadManually() {
        try {
            Log.w(TAG, "markAsReadManually");
            ChatApi.markAsReadChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), markAsReadCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * The repositories and the network executor are fetched here because onCreateView passes them
     * to the view model factory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authRepository = InjectorUtils.getAuthRepository(requireContext());
        chatRepository = InjectorUtils.getChatRepository(requireContext());
        executor = InjectorUtils.getExecutors().getNetworkIO();
    }

    /**
     * Every item is handled here, and false is returned for all of them. The tag popup is hidden
     * first. An invalid session in the blocks that need a client is only printed.
     */
    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        tagsPopupPresenter.hidePopupView(true);
        try {
            switch (item.getItemId()) {
                case R.id.addContact:
                    addContact();
                    return false;
                case R.id.blockContact:
                    if (chat != null) {
                        showBlockableDialog(false);
                    }
                    return false;
                case R.id.closeChat:
                case R.id.reopenChat:
                    if (chat != null) {
                        // The client is obtained before any dialog, and the dialog callbacks reuse
                        // it. An invalid session throws here and no dialog appears.
                        final RestClient client = SessionModule.getSession().getRestClientByCredentials();
                        if (chat.getStatus() != TMChat.STATUS.Active) {
                            Dialogs.showReopenChatDialog(getActiveActivity(), 1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ChatApi.reopenChat(getParentId(), getBundleId(), chatId, client, reopenChatCallback);
                                }
                            });
                        } else {
                            Dialogs.showCloseChatDialog(getActiveActivity(), 1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The close text is set on every close because the block path
                                    // sets a different text on the same callback.
                                    closeChatCallback.messageText = getString(R.string.chat_closed_notification);
                                    ChatApi.closeChat(getParentId(), getBundleId(), chatId, client, closeChatCallback);
                                }
                            });
                        }
                    }
                    return false;
                case R.id.copy:
                    copySelectedMessages();
                    return false;
                case R.id.deleteChat:
                    Activity activity = getActiveActivity();
                    if (activity != null) {
                        Dialogs.showDeleteChatDialog(activity, 1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    ChatApi.deleteChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), deleteChatCallback);
                                } catch (InvalidUserSessionException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    return false;
                case R.id.notifications:
                    activity = getActiveActivity();
                    if (activity != null) {
                        Integer selectedItem = getActiveNotificationSettings();
                        Dialogs.showNotificationSettingsDialog(activity, notificationSettings, selectedItem, new NotificationDialogListener() {
                            @Override
                            public void onAccepted(int id) {
                                mute = false;
                                forHours = 0;
                                // The dialog index is taken as an enum ordinal. MUTE_8_HOURS sends
                                // mute true for 8 hours. DISABLE sends the same 0 hours as ENABLE,
                                // but with mute true.
                                ChatNotifications value = ChatNotifications.values()[id];
                                switch (value) {
                                    case ENABLE:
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
                                    case DISABLE:
                                        mute = true;
                                        forHours = 0;
                                        break;
                                }
                                try {
                                    if (chat != null) {
                                        ChatApi.muteChat(getParentId(), getBundleId(), chat, mute, forHours, SessionModule.getSession().getRestClientByCredentials(), muteChatCallback);
                                    } else
                                        App.showToast(R.string.chat_data_not_fully_loaded);
                                } catch (InvalidUserSessionException e) {
                                    Log.e(TAG, "muteChat", e);
                                }
                            }

                            @Override
                            public void onCanceled() {
                            }
                        });
                    }
                    return false;
                case R.id.remove:
                    deleteSelectedMessages();
                    return false;
                case R.id.searchMenuItem:
                    startSearchPage();
                    return false;
                case R.id.selectAll: {
                    // Toggles select-all. From ALL it returns to SINGLE and clears the adapter's
                    // selection; from any other mode it switches to ALL.
                    boolean selectMode = viewModel.onSelectMode.getValue() == SelectMode.ALL;
                    viewModel.selectMode(selectMode ? SelectMode.SINGLE : SelectMode.ALL, null);

                    if (selectMode) {
                        chatMessagesAdapter.selectAll(false);
                    }

                    return false;
                }
                // Starts single selection with nothing selected.
                case R.id.selectMessages: {
                    viewModel.selectMode(SelectMode.SINGLE, null);
                    chatMessagesAdapter.selectAll(false);
                    return false;
                }
                case R.id.senderSettings:
                    if (chat != null) {
                        UserApi.getSenderSettings(
                                getParentId(),
                                getBundleId(),
                                chat.getCountry().getCountryId(),
                                SessionModule.getSession().getRestClientByCredentials(),
                                senderSettingsCallback);
                    }
                    return false;
                case R.id.unblockContact:
                    if (chat != null) {
                        showBlockableDialog(true);
                    }
                    return false;
                case R.id.unsubscribe: {
                    activity = getActiveActivity();
                    // The chat is captured so that the dialog acts on the chat that was shown,
                    // even if the field is replaced before the user answers.
                    TMChat c = this.chat;
                    if (c != null && activity != null) {
                        Dialogs.showUnsubscribeChatDialog(
                                activity,
                                isChatHasContact(),
                                getChatName(c),
                                c.getPhone(),
                                new Dialogs.UnsubscribeChatDialogClickListener() {
                                    @Override
                                    public void onResult(boolean unsubscribe, boolean andClose) {
                                        if (unsubscribe) {
                                            unsubscribeChat(andClose, c);
                                        }
                                    }
                                });
                    }
                    return false;
                }
                case R.id.viewContact:
                    showContactDetails();
                    return false;
                default:
                    return false;
            }
        } catch (
                InvalidUserSessionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mark-as-read is attempted on every resume, and manageMarkAsRead keeps retrying until the
     * chat is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        manageMarkAsRead();
    }

    /**
     * Swaps receivers: background handling stops and foreground handling starts. onStop does the
     * reverse. Both are null after releaseData, so nothing is registered then.
     */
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

    /**
     * Besides swapping receivers, this cancels pending mark-as-read retries and saves the input as
     * a draft before the fragment stops.
     */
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

    /**
     * Order matters here. chatId and templates are read from the arguments, the views are
     * prepared, chat info starts loading, and then the loader and the saved draft are requested.
     * An invalid session ends setup early, before the first page load, the keyboard observer and
     * the message view model are set up.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyMediumProgressDialogDelay();
        Bundle b = getArguments();
        if (b != null) {
            chatId = b.getInt("id_key", -1);
            if (b.containsKey("obj_key")) {
                TemplateWrapper wrapper = (TemplateWrapper) b.getSerializable("obj_key");
                if (wrapper != null) {
                    templatesIds.addAll(wrapper.getTemplateItemList());
                    if (templatesIds.size() > 0) {
                        // Templates load asynchronously, and templateLoaderCallback inserts their
                        // combined text into the input.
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

        try {
            initLoader();
            Integer userSessionId = SessionModule.getSession().getUserSessionId();
            if (chatId != -1) {
                DraftsDbHelper.getChatDraft(userSessionId, chatId, draftDbCallback);
            }
        } catch (InvalidUserSessionException e) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                SessionModule.clearSessionDataAndNavigateToLogin(activity);
            }
            Log.e(TAG, e.getMessage());
            return;
        }
        updateSendMessageButton(true);
        // Page 1, the newest messages, is fetched from the server and saved locally.
        loadMessagesFromServer(1, true);
        keyboardTreeObserver = KeyboardTreeObserver.attachObserver(
                getActivity()
                        .getWindow()
                        .getDecorView()
                        .getRootView(),
                listener);
        messageViewModel.attach(messageView);
        sendMessageSection.setAttachmentCloseCallback(messageViewModel.getAttachmentCloseCallback());
        // Resets the message type whenever the text becomes empty and no MMS attachment is left.
        sendMessageSection.setTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tryResetMessageType(s == null ? null : s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Undoes the fragment's setup: the view model link, both receivers (set to null so that
     * onStart and onStop skip them), pending scrolls, the attachment loader, the keyboard
     * observer, the delayed handlers, and the tag watcher and popup.
     */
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
        // Cancels every queued API task tagged with this fragment and chat id, so late results are
        // not delivered after the view is gone.
        QueueThread.getApiCallQueue().cancelTasks(getParentId(), getBundleId());
    }

    /**
     * Called from onStop. Empty or whitespace-only input deletes the chat's draft, and anything
     * else saves the trimmed text. A missing chat id, or -1, saves nothing.
     */
    public void saveDraftMessage() {
        try {
            Integer userSessionId = SessionModule.getSession().getUserSessionId();
            MessageDraft messageDraft = new MessageDraft();
            messageDraft.setDraft(getTrimmedInputText());
            if (chatId != null && chatId != -1) {
                if (TextUtils.isEmpty(messageDraft.getDraft())) {
                    DraftsDbHelper.deleteChatDraft(userSessionId, chatId, null);
                } else {
                    DraftsDbHelper.saveChatDraft(userSessionId, chatId, messageDraft, null);
                }
            }
        } catch (InvalidUserSessionException e) {
            Log.e("CursorViewPagerFragment", "updateDraft", e);
        }
    }

    @Override
    public void selectAllContent(boolean isSelectedAll) {
    }

    @Override
    public void selectedBehavior() {
    }

    /**
     * Keeps the view model's select mode in step with the display mode: SELECTION corresponds to
     * SINGLE, and every other mode to NONE. selectMode is called only when the two disagree, so a
     * change that started in the view model is not sent back. Then the toolbar, keyboard, input
     * area and activity menu are refreshed. With no active activity, it stops after the toolbar.
     */
    @Override
    public void setMode(DisplayMode mode) {
        super.setMode(mode);
        boolean isSelectionMode = mode == DisplayMode.SELECTION;
        // True when any selection mode is active in the view model.
        boolean isSelectedEmpty = viewModel.onSelectMode.getValue() != SelectMode.NONE;

        if (isSelectionMode != isSelectedEmpty) {
            viewModel.selectMode(isSelectionMode
                    ? SelectMode.SINGLE
                    : SelectMode.NONE, null);
        }

        fillToolbarContent();

        Activity activity = getActiveActivity();
        if (activity == null) return;

        AppUtil.hideKeyBoard(activity);
        if (mode == DisplayMode.NORMAL) {
            manageBottomViewsVisibility(View.VISIBLE);
            updateSendMessageButton(getTrimmedInputText().length() == 0);
        } else {
            manageBottomViewsVisibility(View.GONE);
        }

        if (activity instanceof IChangeFragment) {
            IChangeFragment changeFragment = (IChangeFragment) activity;
            changeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
            changeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        } else {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Acts only for a chat with a saved contact whose id is positive. A blocked contact goes
     * through the unblock dialog with OpenContact pending, an unblocked one opens its details
     * directly, and an Undefined state does nothing.
     */
    public void showContactDetails() {
        if (chat != null) {
            TMContact contact = chat.getContact();
            if (contact != null) {
                Integer contactId = contact.getId();
                if (contactId > 0) {
                    if (contactBlockedState == BlockedState.Blocked) {
                        unblockedAction = UnblockedAction.OpenContact;
                        checkBlockedDialogOrPerformAction();
                    } else if (contactBlockedState == BlockedState.UnBlocked) {
                        Intent intent = new Intent(getContext(), ContactDetailsActivity.class);
                        intent.putExtra("id_key", contactId);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void triggerLoadContent() {
    }

    @Override
    public void updateScrollFlags() {
    }

    /**
     * Keeps one attachment upload active at a time by releasing the previous loader first. A
     * missing URI or activity, or an IOException from tryUpload, ends in the server error toast. A
     * started upload returns here and reports through the callback.
     */
    public <K> void uploadAttachment(Uri dataUri, AttachmentLoader<K> loader, AttachmentLoader.LoaderCallback<K> callback) {
        FragmentActivity activity = getActivity();
        if (dataUri != null && activity != null) {
            releaseActiveAttachmentLoader();
            attachmentLoader = loader;
            loader.setFileUri(dataUri);
            loader.setCallback(callback);
            try {
                loader.tryUpload();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                releaseActiveAttachmentLoader();
            }
        }
        App.showServerErrorToast();
    }

    /**
     * Send callback that keeps the temporary message it was created for, readable again through
     * getTempChatMessage when the result arrives.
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
     * Result of closing the chat, used by the menu and by the block flow, each of which sets
     * messageText first. With the socket connected, the toast and finish happen at once. Otherwise
     * the chat is marked Closed locally, its unread count is zeroed and the totals are refreshed,
     * and updateChatsDbCallback finishes after the database write.
     */
    private final ContactBlockStateCallback<Boolean> closeChatCallback = new ContactBlockStateCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            final Activity activity = getActiveActivity();
            if (activity != null) {
                hideProgressDialog();
                if (result) {
                    if (SocketManager.getSocketManager().isConnected()) {
                        Toast.makeText(App.getContext(), messageText, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        if (chat != null) {
                            chat.setStatus(TMChat.STATUS.Closed);
                            if (chat.getUnread() != 0) {
                                chat.setUnread(0);
                                App.triggerUpdateUnreadTotalCount();
                            }
                            ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(chat)), updateChatsDbCallback);
                        }
                        // Set without waiting for the database write.
                        chatBlockedState = BlockedState.Blocked;
                    }
                } else {
                    Dialogs.showDefaultErrorDialog(activity, null);
                }
            }
        }
    };
    /**
     * Result of loadPhoneBlocked. Only the menu is refreshed, so the block or unblock items match
     * the state; no pending action is resumed.
     */
    private final TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean blocked) {
            hideProgressDialog();
            // Null leaves the state Undefined, true means Blocked and false means UnBlocked.
            contactBlockedState = blocked == null ? BlockedState.Undefined : blocked ? BlockedState.Blocked : BlockedState.UnBlocked;
            updateOptionsMenu();
        }
    };
    /**
     * Finishes after an offline chat close once the local row is saved, or shows the default error
     * when the save failed.
     */
    private final DbCallback<Boolean> updateChatsDbCallback = new DbCallback<Boolean>() {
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

    /**
     * Receives the saved draft from DraftsDbHelper.getChatDraft in onViewCreated.
     */
    private final DbCallback<MessageDraft> draftDbCallback = this::applyDraftText;

    /**
     * Joins all loaded template contents without a separator, so "Hi " and "there" become "Hi
     * there", and inserts the result at the cursor. Loading errors are ignored.
     */
    private final ServerCallback<Vector<TMTemplate>> templateLoaderCallback = new ServerCallback<Vector<TMTemplate>>() {

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onError(final String errorMsg, int errorCode) {
        }

        @Override
        public void onSuccess(final Vector<TMTemplate> result) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < result.size(); i++) {
                String source = result.get(i).getContent();
                builder.append(source);
            }

            TextFormatter.insertTemplateText(
                    AppUtil.nullToEmpty(builder.toString()),
                    sendMessageSection.getInputView(),
                    tagTextWatcher,
                    Integer.MAX_VALUE);
            tagTextWatcher.checkTagsForCurrentTextByEditable();
        }
    };
    /**
     * Marks the request as running from onStarted until a result arrives. Success zeroes the local
     * unread count.
     */
    private final TypicalServerCallback<Boolean> markAsReadCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            isMarkAsReadUpdating = false;
            Log.w(TAG, "markAsReadManually onError");
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            isMarkAsReadUpdating = true;
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            isMarkAsReadUpdating = false;
            Log.w(TAG, "markAsReadManually onSuccess");
            if (chat != null) {
                // The local row is updated only when the count actually changes. When the socket
                // is offline, other screens are told that the chat changed, and the total unread
                // count is recalculated.
                if (chat.getUnread() != 0) {
                    chat.setUnread(0);
                    ChatsDbHelper.updateChat(chat, new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            Log.w(TAG, "markAsReadManually updateChat: " + result);
                            if (!SocketManager.getSocketManager().isConnected()) {
                                Broadcaster.sendLocalBroadCast("ch_changed");
                            }
                        }
                    });
                    App.triggerUpdateUnreadTotalCount();
                } else {
                    Log.w(TAG, "markAsReadManually chat getUnread() == 0");
                }
            } else {
                Log.w(TAG, "markAsReadManually chat == null");
            }
        }
    };
    /**
     * Finds a sender number for the chat's country when the chat has none. If the chat's country
     * matches the user's, the user list is used; otherwise US, CA and FR use the special list and
     * other countries use the other list. Example: chat country CA with user country GB reads the
     * special list, while chat and user both in US read the user list.
     */
    private final TypicalServerCallback<TMSenderSettingsList> senderSettingsCallback = new TypicalServerCallback<TMSenderSettingsList>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMSenderSettingsList result) {
            hideProgressDialog();
            String fromNumber = chat.getFromNumber();
            String countryId = chat.getCountry().getCountryId();
            // A chat that already has a from number skips the lookup and opens the settings screen
            // with that number.
            if (fromNumber == null && countryId != null) {
                String userCountyId = null;
                try {
                    userCountyId = SessionModule.getSession().getUser().getCountry().getCountryId();
                    if (countryId.equalsIgnoreCase(userCountyId)) {
                        if (result.getUserList().containsKey(countryId)) {
                            fromNumber = result.getUserList().get(countryId);
                        }
                    } else if (countryId.equalsIgnoreCase("US") || countryId.equalsIgnoreCase("CA") || countryId.equalsIgnoreCase("FR")) {
                        if (result.getSpecialList().containsKey(countryId)) {
                            fromNumber = result.getSpecialList().get(countryId);
                        }
                    } else {
                        if (result.getOtherList().containsKey(countryId)) {
                            fromNumber = result.getOtherList().get(countryId);
                        }
                    }
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                    App.showErrorToast();
                }
            }
            if (fromNumber != null && countryId != null) {
                SenderSettings settings = new SenderSettings(countryId, fromNumber);
                // Section 3 by default, and 2 for US, CA and FR, matching the lists the number was
                // looked up in.
                int idSection = 3;
                if (countryId.equalsIgnoreCase("US") || countryId.equalsIgnoreCase("CA") || countryId.equalsIgnoreCase("FR")) {
                    idSection = 2;
                }
                settings.setIdSection(idSection);
                settings.setChatId(chatId);
                Activity activity = getActiveActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, ChooseNumberActivity.class);
                    intent.putExtra("obj_key", settings);
                    startActivityForResult(intent, 101);
                }
            } else {
                App.showToast(R.string.sender_settings_server_error);
            }
        }
    };

    /**
     * Confirmation handler for the delete dialog. The view model deletes the selected messages and
     * reports through onDeleteMessages.
     */
    private void deleteMessagesConfirmed(DialogInterface dialog, int id) {
        viewModel.deleteMessages();
    }

    /**
     * Result of muteChat. With the socket connected only a toast is shown; otherwise the local
     * chat's mute flag is saved before confirming.
     */
    private final TypicalServerCallback<Boolean> muteChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            final Activity activity = getActiveActivity();
            if (activity != null) {
                hideProgressDialog();
                if (result) {
                    if (SocketManager.getSocketManager().isConnected()) {
                        App.showToast(R.string.notification_settings_notification);
                    } else if (chat != null) {
                        // Uses the mute value chosen in the dialog. The hours are not stored
                        // locally.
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
        }
    };
    /**
     * Result of deleting the chat. With the socket connected the screen closes at once; otherwise
     * the chat is removed from the database first.
     */
    private final TypicalServerCallback<Boolean> deleteChatCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            hideProgressDialog();
            if (result) {
                if (SocketManager.getSocketManager().isConnected()) {
                    App.showToast(R.string.chat_deleted_notification);
                    finishActivity();
                } else {
                    // The local delete uses this chat id, and finishWithUpdateBroadcast then
                    // refreshes the unread totals and the chat lists.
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
    /**
     * When offline, the chat is set Active locally and saved. The screen stays open either way.
     */
    private final TypicalServerCallback<Boolean> reopenChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            final Activity activity = getActiveActivity();
            if (activity != null) {
                hideProgressDialog();
                if (result) {
                    if (SocketManager.getSocketManager().isConnected()) {
                        App.showToast(R.string.chat_reopened_notification);
                    } else {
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
        }
    };
    /**
     * Runs after an unblock from the menu. When connected, only a toast is shown. When offline,
     * the local contact is saved and the contact is fetched again by phone, and that nested
     * callback shows the toast and marks the contact unblocked.
     */
    private final TypicalServerCallback<Boolean> updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            if (getActiveActivity() != null) {
                final TMContact contact = getChatContact();
                if (SocketManager.getSocketManager().isConnected()) {
                    showUnblockedPhoneToastByContact(contact != null);
                } else {
                    if (contact != null) {
                        ContactHelper.updateContact(contact);
                    }
                    try {
                        ContactApi.getContactByPhone(
                                getParentId(),
                                getBundleId(),
                                AppUtil.clearNumber(chat.getPhone()),
                                SessionModule.getSession().getRestClientByCredentials(),
                                new ParentalServerCallback<MyChatMessagesFragment, TMContact>(MyChatMessagesFragment.this) {
                                    @Override
                                    public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
                                        // Nested callbacks reach the fragment through getParent
                                        // and check that it and its activity are still there
                                        // before touching the views.
                                        MyChatMessagesFragment fragment = getParent();
                                        if (fragment != null && fragment.getActiveActivity() != null) {
                                            fragment.hideProgressDialog();
                                            AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, fragment.getActiveActivity());
                                        }
                                    }

                                    @Override
                                    public void onStarted(AbstractBgTask parent) {
                                        MyChatMessagesFragment fragment = getParent();
                                        if (fragment != null) {
                                            fragment.showProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(AbstractBgTask parent, TMContact tmContact) {
                                        MyChatMessagesFragment fragment = getParent();
                                        if (fragment != null && fragment.getActiveActivity() != null) {
                                            fragment.hideProgressDialog();
                                            fragment.showUnblockedPhoneToastByContact(contact != null);
                                            fragment.contactBlockedState = BlockedState.UnBlocked;
                                        }
                                        Broadcaster.sendLocalBroadCast("ch_changed");
                                    }
                                });
                    } catch (InvalidUserSessionException e) {
                        e.printStackTrace();
                    }
                }
                // true sets UnBlocked, false sets Blocked and null sets Undefined. The price is
                // then reloaded, if one was cached.
                contactBlockedState = result == null ? BlockedState.Undefined : result ? BlockedState.UnBlocked : BlockedState.Blocked;
                tryReloadMessagePrice();
            }
        }
    };
    /**
     * Runs after a block from the menu. When offline, the local contact is saved. The state is
     * then set from the result, where true means Blocked, and the chat is closed with a toast text
     * naming either the contact or the phone.
     */
    private final TypicalServerCallback<Boolean> updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            if (getActiveActivity() != null) {
                if (!SocketManager.getSocketManager().isConnected() && chat != null) {
                    TMContact contact = chat.getContact();
                    if (contact != null) {
                        ContactHelper.updateContact(contact);
                    }
                }
                contactBlockedState = result == null ? BlockedState.Undefined : result ? BlockedState.Blocked : BlockedState.UnBlocked;
                closeChatCallback.messageText = getString(getChatContact() != null ? R.string.chat_closed_contact_blocked_notification : R.string.chat_closed_phone_blocked_notification);
                try {
                    ChatApi.closeChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), closeChatCallback);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Result of the getChat started by checkIfChatBlocked. On success, the state is taken from the
     * returned chat without storing that chat; on error, it falls back to the current chat's
     * status. Either way the contact state is looked up next.
     */
    private final TypicalServerCallback<TMChat> checkChatStateCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            chatBlockedState = BlockedState.Undefined;
            updateChatBlockStatByChat(chat);
            checkIfPhoneBlockedByDb();
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMChat result) {
            updateChatBlockStatByChat(result);
            checkIfPhoneBlockedByDb();
        }
    };
    /**
     * Final step of unblockAndPerformAction. A found contact lets the action go on with it, and a
     * null result lets it go on with the phone only. When the socket is offline, a chat-changed
     * broadcast follows.
     */
    private final ParentalServerCallback<MyChatMessagesFragment, TMContact> checkContactServerCallback = new ParentalServerCallback<MyChatMessagesFragment, TMContact>(this) {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            MyChatMessagesFragment fragment = getParent();
            if (fragment != null) {
                fragment.hideProgressDialog();
                fragment.manageServerResponseError(errorMsg, errorCode);
            }
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMContact result) {
            MyChatMessagesFragment fragment = getParent();
            if (fragment != null) {
                fragment.performUnblockedAction(result != null, true);
                fragment.hideProgressDialog();
            }
            if (!SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("ch_changed");
            }
        }
    };
    /**
     * After the unblock succeeds, the contact is fetched by the cleaned chat phone to learn
     * whether a contact exists.
     */
    private final TypicalServerCallback<Boolean> unblockCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            hideProgressDialog();
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            // Progress is requested only when the pending action is OpenContact.
            if (unblockedAction == UnblockedAction.OpenContact) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            try {
                ContactApi.getContactByPhone(getParentId(), getBundleId(), AppUtil.clearNumber(InstancesManager.getChatPhone(chat)),
                        SessionModule.getSession().getRestClientByCredentials(), checkContactServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    };
    /**
     * Stores the contact state read from the database, then continues. Undefined goes on to the
     * server and a known state goes on to the dialog or the action.
     */
    private final DbCallback<BlockedState> blockedStateDbCallback = new DbCallback<BlockedState>() {
        @Override
        public void onResult(BlockedState blockedState) {
            contactBlockedState = blockedState;
            processActionsByContactBlockedState();
        }
    };
    /**
     * Server answer for the blocked-state chain. Unlike phoneBlockedCallback, it resumes the
     * pending action through checkBlockedDialogOrPerformAction.
     */
    private final TypicalServerCallback<Boolean> blockedStateServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            hideProgressDialog();
            manageServerResponseError(errorMsg, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask parent, Boolean result) {
            hideProgressDialog();
            contactBlockedState = result == null ? BlockedState.Undefined : result ? BlockedState.Blocked : BlockedState.UnBlocked;
            checkBlockedDialogOrPerformAction();
        }
    };
    /**
     * Server refresh after loadChatInfo. On the first load it runs loadedChatBehavior; on later
     * loads, the toolbar and menu are refreshed only when the chat gained a contact or changed
     * status. A null chat closes the screen through validateChatBehavior.
     */
    private final TypicalServerCallback<TMChat> chatInfoServerCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            hideProgressDialog();
            isChatInfoDataChecking = false;
            AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, getActiveActivity());
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            isChatInfoDataChecking = true;
            if (chat == null && (chatMessagesAdapter == null || chatMessagesAdapter.getItemCount() == 0)) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMChat chat) {
            isChatInfoDataChecking = false;
            if (getActiveActivity() != null) {
                if (chat != null) {
                    boolean isFirstLoad = false;
                    boolean isUpdateToolBar = false;
                    // The parameter chat hides the field, so the previously loaded chat is read
                    // through MyChatMessagesFragment.this.
                    if (MyChatMessagesFragment.this.chat == null) {
                        isUpdateToolBar = true;
                        isFirstLoad = true;
                    } else {
                        boolean isBecomeContact =
                                MyChatMessagesFragment.this.chat.getContact() == null &&
                                        chat.getContact() != null;

                        boolean isStatusChanged =
                                MyChatMessagesFragment.this.chat.getStatus() != chat.getStatus();

                        if (isBecomeContact || isStatusChanged) {
                            isUpdateToolBar = true;
                        }
                        // A chat that has just become unsubscribed is written to the database
                        // without a callback.
                        if (!MyChatMessagesFragment.this.chat.isUnsubscribed() && chat.isUnsubscribed()) {
                            ChatsDbHelper.updateChat(chat, null);
                        }
                    }
                    MyChatMessagesFragment.this.chat = chat;
                    updateChatBlockStatByChat(MyChatMessagesFragment.this.chat);
                    if (isFirstLoad) {
                        loadedChatBehavior();
                        updateOptionsMenu();
                    } else if (isUpdateToolBar) {
                        updateToolByChat();
                        updateOptionsMenu();
                    }
                    checkChatUnsubscribed(chat);
                    loadPhoneBlocked();
                    updateAttachButton(MyChatMessagesFragment.this.chat != null);
                } else {
                    validateChatBehavior();
                }
                if (!isDataLoading()) {
                    hideProgressDialog();
                }
            }
        }
    };
    /**
     * Variant used by loadOnlyChatInfo. It also revalidates mute, marks the chat read when the
     * fragment is resumed, and hides progress based on the adapter count.
     */
    final TypicalServerCallback<TMChat> loadOnlyChatInfoServerCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            isChatInfoDataChecking = false;
            hideProgressDialogByAdapterCount();
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            isChatInfoDataChecking = true;
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMChat chat) {
            if (getActiveActivity() != null) {
                if (chat != null) {
                    boolean isFirstLoad = false;
                    boolean isUpdateToolBar = false;
                    if (MyChatMessagesFragment.this.chat == null) {
                        isUpdateToolBar = true;
                        isFirstLoad = true;
                    } else {
                        boolean isBecomeContact =
                                MyChatMessagesFragment.this.chat.getContact() == null &&
                                        chat.getContact() != null;
                        boolean isNotBecomeContact =
                                MyChatMessagesFragment.this.chat.getContact() != null &&
                                        chat.getContact() == null;

                        boolean isStatusChanged =
                                MyChatMessagesFragment.this.chat.getStatus() != chat.getStatus();
                        // Besides a gained contact and a status change, the toolbar also refreshes
                        // when the contact was removed or when its hash code differs from the
                        // stored one.
                        boolean isContactChanged =
                                MyChatMessagesFragment.this.chat.getContact() != null &&
                                        chat.getContact() != null &&
                                        MyChatMessagesFragment.this.chat.getContact().hashCode() != chat.getContact().hashCode();

                        if (isBecomeContact || isNotBecomeContact || isStatusChanged || isContactChanged) {
                            isUpdateToolBar = true;
                        }
                    }
                    MyChatMessagesFragment.this.chat = chat;
                    if ((isFirstLoad || isUpdateToolBar)) {
                        if (getActiveActivity() != null) {
                            updateToolByChat();
                            updateOptionsMenu();
                        }
                    }
                    updateChatBlockStatByChat(chat);
                    loadPhoneBlocked();
                    InstancesManager.validateChatsMute(chat, true, null);
                    if (isResumed()) {
                        markAsReadChat();
                    }
                    checkChatUnsubscribed(chat);
                }
                isChatInfoDataChecking = false;
                hideProgressDialogByAdapterCount();
                updateAttachButton(MyChatMessagesFragment.this.chat != null);
            }
        }
    };
    /**
     * Database result of loadChatInfo. A stored chat is applied at once, including the toolbar,
     * read marking and price. Whether or not one was found, the server copy is then requested
     * through chatInfoServerCallback, so a chat missing locally can still load.
     */
    private final DbCallback<TMChat> chatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat result) {
            if (getActiveActivity() != null) {
                if (chatMessagesAdapter.getItemCount() != 0 || !isDataLoading()) {
                    hideProgressDialog();
                }
                if (result != null) {
                    chat = result;
                    updateChatBlockStatByChat(chat);
                    checkChatUnsubscribed(result);
                    loadedChatBehavior();
                    InstancesManager.validateChatsMute(chat, true, null);
                    loadPhoneBlocked();
                }
                updateAttachButton(chat != null);
                updateOptionsMenu();
                loadChatFromServer(chatInfoServerCallback);
            }
        }
    };

    /**
     * Shared first-load steps: toolbar, ending the loading state, marking read when resumed, and
     * loading the price.
     */
    private void loadedChatBehavior() {
        updateToolByChat();
        applyDataLoaded();
        if (isResumed()) {
            markAsReadChat();
        }
        loadChatMessagePrice();
    }

    /**
     * Database result of loadOnlyChatInfo. It applies a stored chat to the toolbar and menu, then
     * always refreshes it from the server through loadOnlyChatInfoServerCallback.
     */
    private final DbCallback<TMChat> onlyChatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat result) {
            if (getActiveActivity() != null) {
                hideProgressDialog();

                if (result != null) {
                    chat = result;
                    updateChatBlockStatByChat(chat);
                    updateToolByChat();
                    updateOptionsMenu();
                    checkChatUnsubscribed(result);
                }
                updateOptionsMenu();
                loadChatFromServer(loadOnlyChatInfoServerCallback);
                updateAttachButton(chat != null);
            }
        }
    };
    /**
     * Caches the price and redraws the counter from the current input. On error, the counter is
     * redrawn only when AppUtil.checkErrorOnWrongToken returns false. The loading flag is cleared
     * in both cases, after the redraw.
     */
    private final TypicalServerCallback<TMMessagePrice> priceServerCallback = new TypicalServerCallback<TMMessagePrice>() {
        @Override
        public void onError(AbstractBgTask parent, String errorMsg, int errorCode) {
            if (!AppUtil.checkErrorOnWrongToken(errorMsg, getActivity())) {
                updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            }
            isPriceLoading = false;
        }

        @Override
        public void onStarted(AbstractBgTask parent) {
            isPriceLoading = true;
        }

        @Override
        public void onSuccess(AbstractBgTask parent, TMMessagePrice result) {
            messagePrice = result;
            updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            isPriceLoading = false;
        }
    };
    /**
     * Closes the tag popup when a finger lifts. Returning false leaves the touch to the view.
     */
    private final View.OnTouchListener hideTagPopupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tagsPopupPresenter.hidePopupView(true);
            }
            return false;
        }
    };

    // handles chat broadcasts while the screen is in the foreground
    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        // An unread-count broadcast updates the count. A message broadcast carrying JSON inserts
        // the message. A reload broadcast inserts any carried message and refreshes chat info.
        // Every other registered action, including l_chat_messages without the extra, reloads chat
        // info from the database and the server.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("changed_unread_chat_count_from_notif".equals(action)) {
                tryUpdateChatUnreadCountManually(intent);
            } else if ("l_chat_messages".equals(action) && intent.hasExtra("extra_my_chat_message")) {
                // A message the socket brought (MessageEventProcessor, Incoming) goes into the open conversation.
                processReloadChatMessagesFromDb(intent);
            } else if ("ch_reload_from_db".equals(action)) {
                processReloadChatMessagesFromDb(intent);
                loadOnlyChatInfo();
            } else {
                loadChatInfo();
            }
        }
    };

    // handles chat broadcasts while the screen is stopped
    private BroadcastReceiver backGroundReceiver = new BroadcastReceiver() {
        // While stopped, an unread-count broadcast still updates the count, and every other action
        // goes through processReloadChatMessagesFromDbInBg.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("changed_unread_chat_count_from_notif".equals(action)) {
                tryUpdateChatUnreadCountManually(intent);
            } else {
                processReloadChatMessagesFromDbInBg(intent);
            }
        }
    };
    /**
     * Callbacks from SendMessageViewModel into the screen: drawing and removing MMS attachments,
     * opening the file and picture choosers, and reacting to type changes. Each attachment change
     * requests a new price.
     */
    private final ISendMessageView messageView = new ISendMessageView() {

        @Override
        public void drawMmsAttachmentInfo(CharSequence shortName, CharSequence fullName, String description, String url, int position) {
            sendMessageSection.drawAttachment(shortName, fullName, description, url, position);
            loadChatMessagePrice();
        }

        @Override
        public Context getContext() {
            return getActiveActivity();
        }

        @Override
        public String getRecipientCountryCode() {
            String code = null;
            if (chat != null) {
                code = InstancesManager.getCountryCode(chat);
            }
            return code;
        }

        @Override
        public void onMessageTypeChanged(SendMessageType sendMessageType) {
            // The price depends on the type, so it is dropped and fetched again. Leaving MMS
            // clears the attachment views.
            messagePrice = null;
            if (sendMessageType != SendMessageType.MMS) {
                sendMessageSection.clearAttachments();
            }
            loadChatMessagePrice();

        }

        @Override
        public void removeMmsAttachmentView(int position) {
            viewModel.setAttachment(null);
            sendMessageSection.removeAttachment(position);
            loadChatMessagePrice();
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
    };

    /**
     * Builds the view model's copy of the message with the same recipient and sender rules as
     * buildNewMessage, but without MMS data. With a schedule pending, it stamps the current time
     * and the device's time zone; the chosen schedule time reaches the view model through
     * setScheduleTimestamp.
     */
    private SendChatMessage myBuildNewMessage(String text, SessionModule session) {
        SendChatMessage newMessage = new SendChatMessage();
        newMessage.setText(text);
        if (chat != null) {
            TMContact contact = chat.getContact();
            if (contact != null) {
                newMessage.setContacts(new ArrayList<>(Collections.singletonList(contact.getId())));
            } else {
                newMessage.setPhones(new ArrayList<>(Collections.singletonList(chat.getPhone())));
            }
            if (!TextUtils.isEmpty(chat.getFromNumber())) {
                newMessage.setFrom(chat.getFromNumber().trim());
            }

        }
        // schedule is still non-null here because the private sendMessage clears it only after
        // this message has been built.
        if (schedule != null) {
            newMessage.setSendingDateTime(DateTimeUtils.now());
            newMessage.setSendingTimezone(java.util.TimeZone.getDefault().getID());
        }
        return newMessage;
    }

    /**
     * On each change, redraws the counter from InstancesManager.getTextForCounterView and resets
     * the message type when the text is empty.
     */
    private final OnTextChanged textListener = new OnTextChanged() {
        @Override
        public void onChanged(String text) {
            String count = InstancesManager.getTextForCounterView(text);
            updateCounterView(count);
            tryResetMessageType(text);
        }
    };
    /**
     * Showing or hiding the keyboard closes both the attach popup and the tag popup.
     */
    private final KeyboardTreeObserver.KeyboardListener listener = new KeyboardTreeObserver.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }

        @Override
        public void onKeyboardShowed() {
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }
    };

    /**
     * Shows the missing-connection view for any state other than Connected, as long as the
     * fragment is still attached to an activity.
     */
    private final ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {
            if (getActivity() != null) {
                missingConnectionView.setVisibility(result == NetworkState.Connected ? View.GONE : View.VISIBLE);
            }
        }
    };
    /**
     * A cropped image goes through the same upload path as a picked file, chosen by message type.
     */
    private final CroppedImage.CroppedImageResultListener croppedImageListener = new CroppedImage.CroppedImageResultListener() {
        @Override
        public void imageRemove() {
        }

        @Override
        public void imageSet(Uri imageUri) {
            uploadAttachmentUri(imageUri);
        }
    };
    private final FileDialog.FileDialogListener fileDialogListener = new FileDialog.FileDialogListener() {
        @Override
        public void fileSet(Uri fileUri) {

        }
    };
    /**
     * Ignores results once the activity is gone or finishing. The uploaded file is stored both as
     * the view model's Attachment and in messageViewModel's MMS list, which buildNewMessage reads.
     */
    private final AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback = new AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo>() {

        @Override
        public void onDataLoaded(TMMmsAttachmentInfo result) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                viewModel.setAttachment(new Attachment(result.getChars(),
                        result.getHref(),
                        result.getName(),
                        result.getSize(),
                        10000,
                        10000,
                        result.getResource(),
                        result.getResourceDisplayUrl()));

                messageViewModel.addMmsMessageAttachment(result);
            }
        }
    };
    /**
     * For a simple message, the upload returns a link, which is appended to the input without
     * triggering tag detection.
     */
    private final AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback = new AttachmentLoader.LoaderCallback<String>() {

        @Override
        public void onDataLoaded(String result) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                App.showToast(R.string.download_link_message);
                TagUtil.addTextIgnoreTagWatcher(sendMessageSection.getInputView(), tagTextWatcher, result);
            }
        }
    };
    /**
     * Bridges tag detection in the input to the tag popup: a typed tag fragment opens the popup at
     * the cursor, and leaving the tag hides it.
     */
    private final TagTextWatcher tagTextWatcher = new TagTextWatcher() {

        @Override
        public void onHidePopupTriggered() {
            tagsPopupPresenter.hidePopupView(true);
        }

        @Override
        public void onShowPopupByTagTriggered(String part) {
            showPopupByTag(part);
        }

        @Override
        public void onTextChanged(String text) {

        }
    };

    /**
     * Closed chats use the closed color with the default grey text. Other chats get an icon color
     * derived from the phone number.
     */
    private final ChatIconCallback chatIconCallback = new ChatIconCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            DrawUtil.updateChatIconByBitmap(getActivity(), bitmap, chat);
        }

        @Override
        public void onTextPrepared(CharSequence text) {
            if (text != null && getActivity() instanceof UpdateIconToolBarActivity) {
                int iconColor;
                int textColor;
                if (chat.getStatus() == TMChat.STATUS.Closed) {
                    iconColor = ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
                    textColor = CachedValues.getDefaultGreyColor();
                } else {
                    iconColor = ColorUtility.getColorByPhoneNumber(chat.getPhone());
                    textColor = -1;
                }
                ((UpdateIconToolBarActivity) getActivity()).updateIconByText(text.toString(), textColor, iconColor);
            }
        }
    };

    /**
     * Tapping the title opens the contact. With a contact, its blocked state is read from the
     * database and the OpenContact flow decides; without one, the create-contact screen opens for
     * the phone.
     */
    private final View.OnClickListener clickListenerTitle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

    /**
     * Inserts the chosen template at the cursor and rechecks tags. A template that cannot be
     * converted shows the server error toast.
     */
    private final DialogResultCallback<Template> dialogResultCallback = new DialogResultCallback<Template>() {
        @Override
        public void onResult(int resultCode, int requestCode, Template template) {
            if (template != null && resultCode == Activity.RESULT_OK) {
                TMTemplate tmTemplate = template.createTMTemplete();
                if (tmTemplate != null) {
                    TextFormatter.insertTemplateText(
                            AppUtil.nullToEmpty(tmTemplate.getContent()),
                            sendMessageSection.getInputView(),
                            tagTextWatcher,
                            Integer.MAX_VALUE);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                } else {
                    App.showServerErrorToast();
                }
            }
            // Runs for every result, including a cancel.
            hideOnlyProgressDialog();
        }
    };

    /**
     * Inserts the chosen custom field's tag at the cursor, then rechecks tags so the popup state
     * matches the text.
     */
    private final DialogResultCallback<CustomField> customFieldDialogResultCallback = new DialogResultCallback<CustomField>() {
        @Override
        public void onResult(int resultCode, int requestCode, CustomField customField) {
            if (customField != null && resultCode == Activity.RESULT_OK) {
                TagUtil.insertTagTextIgnoreContent(customField.createTMCustomField().getName(),
                        sendMessageSection.getInputView(),
                        Integer.MAX_VALUE,
                        tagTextWatcher);
                tagTextWatcher.checkTagsForCurrentTextByEditable();
            }
        }
    };

    /**
     * The observer is removed first because it scrolls recyclerView, which belongs to the view
     * being destroyed. releaseData then runs before super.
     */
    @Override
    public void onDestroyView() {
        chatMessagesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        releaseData();
        super.onDestroyView();
    }
}
