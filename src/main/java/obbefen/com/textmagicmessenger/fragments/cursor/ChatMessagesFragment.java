/*
 * Shows one chat's messages and sends new ones to it. Pages are read from the local database
 * first; server pages are saved to the database and then merged into an id-keyed map, which is
 * sorted into the adapter. Chat info comes from the database and is then refreshed from the
 * server. Cached contact and chat block states decide whether a send or contact open goes ahead or
 * needs an unblock dialog. A foreground receiver is registered from onStart to onStop and a
 * background receiver from onStop to onStart, so broadcasts keep reaching the fragment. Drafts are
 * restored on view creation and saved on stop.
 */
package obbefen.com.textmagicmessenger.fragments.cursor;

import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.FileWorkingManager;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.ScheduleController;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ContactBlockStateCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.FixHandlerLinearLayoutManager;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.views.EmptyRecyclerView;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import obbefen.com.textmagicmessenger.activities.settings.ChooseNumberActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import android.content.DialogInterface;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import obbefen.com.textmagicmessenger.common.NumberGenerator;
import obbefen.com.textmagicmessenger.common.comparators.ChatMessagesComparator;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.messages.MessagePreviewActivity;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMUser;
import java.util.Date;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCustomFieldDialog;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseTemplateDialog;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.net.api.ChatMessageApi;
import obbefen.com.textmagicmessenger.net.socket.MessageEventProcessor;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;
import obbefen.com.textmagicmessenger.views.ScheduleDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesActivity;
import obbefen.com.textmagicmessenger.common.controllers.MessageAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MmsAttachmentLoader;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import java.io.IOException;
import obbefen.com.textmagicmessenger.common.TemplateLoader;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;


/**
 * Page fragment for one chat's message list with its send section below it. The message list
 * itself is paged through ScrollPaginationLinearRecyclerView.
 * Chat screen fragment. It shows one chat's messages page by page and keeps the chat info and
 * block state in step with the local database and the server. It also reacts to local broadcasts
 * through a foreground receiver and a background receiver.
 * Shows the messages of a single chat and lets the user send new ones.
 */
// Fragment that shows a chat's messages, with its menu, lifecycle, draft, send and attachment handling.
@SuppressWarnings({"ConstantConditions", "TryFinallyCanBeTryWithResources"})
public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {

    // -1 when the arguments carry no chat id.
    //Common fields
    private Integer chatId;
    // Text passed to the search results view when the list is empty in SEARCH mode;
    // changeDisplayMode resets it to null when the mode returns to NORMAL.
    private String searchText;
    // Mute flag chosen in the notification settings dialog; muteChatCallback writes it into the
    // cached chat when no socket is connected.
    private Boolean mute;
    // Whether the menu currently shows selection items as enabled; changeSelectedMenuItemsState
    // invalidates the options menu only when this flag flips, not on every selection change.
    private boolean isEnableSelectionItems;
    // Page size for the pagination math in the scroll listener and after local deletion; it
    // matches the 20 records per page requested from the database and the server.
    private final int countOnPage = 20;
    // Reused by the global layout listener on every layout pass instead of allocating a new Rect
    // each time.
    private Rect globalLayoutListenerRect = new Rect();


    //Types id
    private List<Integer> outBoundMessagesIds = new ArrayList<>();
    // Ids of the selected messages split into inbound, outbound and call messages.
    // processDeleteMessagesOnServer fills them and the deletion callbacks read them again to count
    // removed messages and delete them locally.
    private List<Integer> inBoundMessagesIds = new ArrayList<>();
    private List<Integer> callMessagesIds = new ArrayList<>();
    // Template ids taken from the arguments' TemplateWrapper; when any exist, their contents are
    // loaded and inserted into the input field.
    private List<Integer> templatesIds = new ArrayList<>();
    //Message view model
    private final SendMessageViewModel messageViewModel = new SendMessageViewModel();

    // Whether the chat's phone or contact is blocked. Undefined means not yet known, which makes
    // checkBlockedDialogOrPerformAction show an error dialog instead of acting.
    private BlockedState contactBlockedState = BlockedState.Undefined;
    // Derived from the chat status by updateChatBlockStatByChat: Closed maps to Blocked, any other
    // status to UnBlocked, and a null status to Undefined.
    private BlockedState chatBlockedState = BlockedState.Undefined;

    // Action to continue with once the block checks pass: sending the prepared message or opening
    // the contact screen.
    private UnblockedAction unblockedAction = UnblockedAction.SendMessage;

    // Posts the 500 ms retries of manageMarkAsRead; onStop clears its queue so no retry runs while
    // stopped.
    private final Handler markAsReadHandler = new Handler();

    /**
     * Chat messages by message id.
     */
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap = new LinkedHashMap<>();
    // Loader built by initLoader; any previous loader is released before a new one replaces it.
    // Page loads in loadMessagesFromServer create their own loaders.
    private ResourcesLoader<TMChatMessage, RestClient> messagesLoader;
    // Send callbacks still waiting for a server answer; each callback removes itself on success or
    // error, and releaseData clears the list.
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList = new ArrayList<>();

    // Makes the "recreate_task" read scenario in markAsReadChat fire only once per fragment
    // instance.
    private boolean isUpdatedAfterPushNotification = false;

    // Set before a price request and cleared by its callbacks, so loadChatMessagePrice never
    // starts a second request while one is running.
    private volatile boolean isPriceLoading = false;

    // Mute length in hours sent with muteChat: 0, 1, 8 or 48 depending on the chosen notification
    // option.
    private int forHours = 0;


    // Log tag for the database reload traces in processReloadChatMessagesFromDb and
    // updateMessageInAdapterByPosition.
    private String tag = "MAYBE_INCOMING";

    //Animation
    private RecyclerView.ItemAnimator itemAnimator;

    // Change duration read from the list's animator in prepareViews before it is set to zero. It
    // is restored while a sent message animates in, and half of it is the delay before the default
    // animations return.
    private long defaultChangeAnimation = 0;
    // Runs the delayed switch back to the default list animations; pending runs are removed before
    // each new post.
    private final Handler animationHandler = new Handler();

    //Keyboard
    private Handler handlerScrollList = new Handler();
    // Updated by the global layout listener; changeDisplayMode reads it to decide whether to show
    // the keyboard or only scroll.
    private boolean isKeyboardVisible;
    // Attached to the window's root view in onViewCreated and detached in releaseData.
    private KeyboardTreeObserver keyboardTreeObserver;

    //Handlers
    private String[] notificationSettings = ChatNotifications.getChatNotificationTitles(App.getContext());

    // Actions the foreground receiver listens for between onStart and onStop.
    private final String[] foregroundFiltersArray = Broadcaster.getForegroundChatFilterArray();

    // Actions the background receiver listens for while the fragment is stopped; onStop registers
    // it with these filters and onStart unregisters it.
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


    // True while a getChat request is in flight. loadChatFromServer starts no new request while it
    // is set, and manageMarkAsRead waits on it when the chat shows no unread messages.
    private boolean isChatInfoDataChecking = false;
    // True while a mark-as-read request runs; it defers manageMarkAsRead and blocks
    // tryUpdateChatUnreadCountManually from overwriting the unread count.
    private boolean isMarkAsReadUpdating = false;

    // Foreground handlers run reloads queued by the foreground receiver with the minimal delay.
    // Background handlers use the long delay. releaseData clears the queues of all seven.
    private ScheduleHandler foregroundScheduleUpdateMessagesHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundScheduleUpdateChatInfoHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundReloadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler foregroundLoadChatInfoFromServerHandler = ScheduleHandler.withMinimalDelay();
    // Background counterparts queue the same kinds of reloads while the fragment is stopped.
    private ScheduleHandler backgroundScheduleUpdateMessagesHandler = ScheduleHandler.withLongDelay();
    private ScheduleHandler backgroundScheduleUpdateChatInfoHandler = ScheduleHandler.withLongDelay();

    // Queues the first-page server reload for "chat_mes_upd" broadcasts received in the
    // background.
    private ScheduleHandler backgroundReloadChatMessagesHandler = ScheduleHandler.withLongDelay();

    //Message
    private TMNewMessage sendingMessage;
    // Attach menu popup, created in prepareViews; its item positions 0 to 5 pick template, tag,
    // file, image, schedule and preview.
    private AttachmentPopupController popupController;
    // Non-null only while a scheduled send is being prepared. sendMessage() then inserts no
    // temporary message and resets it to null; dialog cancellation also resets it.
    private TMSchedule schedule;
    // Created lazily on the first schedule dialog and reused afterwards.
    private ScheduleController scheduleController;
    //represent message price and scheduled date
    private TMMessagePrice messagePrice;

    // Shows custom-field suggestions under the input when the tag watcher triggers; many touch and
    // keyboard events hide it.
    private TagsPopupPresenter tagsPopupPresenter;

    //Views
    private View emptyChatMessageView;
    private View unsubscribedSectionView;
    private SendMessageSection sendMessageSection;
    private ChatMessagesPageAdapter messagesAdapter;
    private SearchResultsView searchResultsView;
    private SwipeRefreshLayout swipeRefreshLayout;
    // Paginated message list. Its data-prepared flag is cleared while a database page loads and
    // set again after new messages are applied; chatDbCallback checks it before loading the first
    // page.
    private ScrollPaginationLinearRecyclerView uploadRecyclerView;

    //Cursor callbacks
    private DbCallback<Cursor> dbMessagesCallback;
    // Each load replaces these callback objects, so the fields hold only the callback of the
    // latest database or server load.
    private DbCallback<DbTransactionState> dbPageMessageCallback;
    private ServerCallback<List<TMChatMessage>> serverMessagesCallback;

    // Result of the price requests. On success it stores the price and redraws the counter; on
    // error it redraws only when checkErrorOnWrongToken returns false.
    private TypicalServerCallback<TMMessagePrice> priceServerCallback = new TypicalServerCallback<TMMessagePrice>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            if (!AppUtil.checkErrorOnWrongToken(response, getActivity())) {
                updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            }
            // Cleared after the redraw. With the price still null, updateCounterView calls
            // loadChatMessagePrice, which returns at once because this flag is still true, and the
            // default info is drawn.
            isPriceLoading = false;
        }


        @Override
        public void onStarted(AbstractBgTask task) {
            isPriceLoading = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMMessagePrice result) {
            // The stored price feeds buildNewMessageInfo for the counter and the balance check in
            // sendMessage(String).
            messagePrice = result;
            updateCounterView(InstancesManager.getTextForCounterView(getInputText()));
            isPriceLoading = false;
        }
    };


    // Result of ChatsDbHelper.getChatById from loadChatInfo. It applies the cached chat, may start
    // the first database page, and always finishes by asking the server for fresh chat info.
    private DbCallback<TMChat> chatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat result) {
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            // An empty adapter means this is the first fill of the list.
            boolean isInitMessages = messagesAdapter.getItemCount() == 0;

            // On a first fill while a load is running, the progress stays visible until messages
            // arrive.
            if (!(isInitMessages && isDataLoading())) {
                hideProgressDialog();
            }

            if (result != null) {
                chat = result;

                updateChatBlockStatByChat(chat);

                checkChatUnsubscribed(result);

                loadedChatBehavior();
                InstancesManager.validateChatsMute(chat, true, null);
                // The first database page is loaded here only if the list is empty, the list
                // reports its data prepared and no load is running, so it does not race an ongoing
                // page load.
                if (isInitMessages && uploadRecyclerView.isDataPrepared() && !isDataLoading()) {
                    loadChatMessagesPageFromDb(1, true, true);
                }

                loadPhoneBlocked();
            }
            // Runs even when the database has no chat: the attach button is disabled, the menu
            // refreshed and the server is asked for the chat.
            updateAttachButton(chat != null);
            updateOptionsMenu();
            // loadChatFromServer ignores this call while another chat request is in flight.
            loadChatFromServer(chatInfoServerCallback);
        }

    };

    // Lighter database path used by loadOnlyChatInfo on chat-change broadcasts. It refreshes
    // toolbar, menu, block state and unsubscribe banner without touching messages, then asks the
    // server through loadOnlyChatInfoServerCallback.
    private DbCallback<TMChat> onlyChatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat chats) {
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            // Hidden unconditionally, unlike chatDbCallback, because this path never starts a
            // message load.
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

    // Server result of loadChatFromServer on the light path. It replaces the cached chat and
    // refreshes the toolbar only when something visible changed.
    private TypicalServerCallback<TMChat> loadOnlyChatInfoServerCallback = new TypicalServerCallback<TMChat>() {

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            // The in-flight flag is cleared on error as well, or loadChatFromServer would skip
            // every later request.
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

            // The chat counts as changed when there was no cached chat, when contact presence
            // differs, when the status differs, or when both contacts exist with different hash
            // codes. For example, a contact renamed on the server with a new hash code redraws the
            // title.
            boolean isChanged = false;

            if (chat != null) {
                if (ChatMessagesFragment.this.chat == null) {
                    isChanged = true;
                } else if ((ChatMessagesFragment.this.chat.getContact() == null && chat.getContact() != null)
                        || (ChatMessagesFragment.this.chat.getContact() != null && chat.getContact() == null)
                        || ChatMessagesFragment.this.chat.getStatus() != chat.getStatus()
                        || (ChatMessagesFragment.this.chat.getContact() != null && chat.getContact() != null && ChatMessagesFragment.this.chat.getContact().hashCode() != chat.getContact().hashCode())) {
                    isChanged = true;
                }
                // The server copy replaces the cached chat even when nothing counted as changed,
                // so later reads see its unread count and mute state.
                ChatMessagesFragment.this.chat = chat;

                if (isChanged && getActiveActivity() != null) {
                    updateToolByChat();
                    updateOptionsMenu();
                }

                updateChatBlockStatByChat(chat);

                loadPhoneBlocked();

                InstancesManager.validateChatsMute(ChatMessagesFragment.this.chat, true, null);

                // Marking as read only while resumed keeps a background refresh from clearing
                // unread counts the user has not seen.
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

    // Server result for loadChatInfo's path. A first chat sets up messages and price; later
    // results refresh the toolbar on change, and a null result with no cached chat closes the
    // screen.
    private TypicalServerCallback<TMChat> chatInfoServerCallback = new TypicalServerCallback<TMChat>() {

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            hideProgressDialog();
            isChatInfoDataChecking = false;
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, getActiveActivity());
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            isChatInfoDataChecking = true;

            // The spinner appears only when there is neither a chat nor any message to show.
            if (chat == null && (messagesAdapter == null || messagesAdapter.getItemCount() == 0)) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMChat chat) {

            // Cleared before the activity check so an early return still lets the next chat
            // request start.
            isChatInfoDataChecking = false;

            if (getActiveActivity() == null) {
                return;
            }

            if (chat != null) {

                boolean isFirstInit = false;
                boolean isChanged = false;

                // No cached chat means this is the first load: loadedChatBehavior sets the
                // toolbar, read state and price below.
                if (ChatMessagesFragment.this.chat == null) {
                    isFirstInit = true;
                    isChanged = true;
                } else {
                    if (ChatMessagesFragment.this.chat.getContact() == null && chat.getContact() != null ||
                            ChatMessagesFragment.this.chat.getStatus() != chat.getStatus()) {
                        isChanged = true;
                    }

                    // A chat that just became unsubscribed on the server is written to the
                    // database right away.
                    if ((!ChatMessagesFragment.this.chat.isUnsubscribed()) && (chat.isUnsubscribed())) {
                        ChatsDbHelper.updateChat(chat, null);
                    }
                }
                // The cached chat is replaced before the block state and banner are computed from
                // it.
                ChatMessagesFragment.this.chat = chat;

                updateChatBlockStatByChat(ChatMessagesFragment.this.chat);

                if (isFirstInit) {
                    loadedChatBehavior();
                    // As in chatDbCallback, the first database page loads only for an empty list
                    // whose data is prepared.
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
                // A null server chat finishes the activity only when no cached chat exists;
                // otherwise the cached one stays.
                validateChatBehavior();
            }

            // The progress stays up while a message load runs, so the list does not flash empty.
            if (!isDataLoading()) {
                hideProgressDialog();
            }

        }
    };


    // Restores a saved draft only when the input is still empty, so text typed before the database
    // answers is kept. The text is set past the tag watcher and tags are then checked once
    // explicitly.
    private DbCallback<MessageDraft> draftDbCallback = new DbCallback<MessageDraft>() {
        @Override
        public void onResult(MessageDraft result) {
            if (!isAdded()) return;
            if (TextUtils.isEmpty(getTrimmedInputText()) && result != null) {
                setTextIgnoreTagWatcher(result.getDraft());
                tagTextWatcher.checkTagsForCurrentTextByEditable();
            }
        }
    };

    // Request ResultObject Callbacks.
    private ServerCallback<Vector<TMTemplate>> templateLoaderCallback = new ServerCallback<Vector<TMTemplate>>() {
        @Override
        public void onStartLoading() {
        }

        // Template contents are joined in the order returned with no separator; "Hi " and "there"
        // become "Hi there". The joined text is inserted with an Integer.MAX_VALUE limit and tags
        // are checked afterwards.
        @Override
        public void onSuccess(Vector<TMTemplate> result) {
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

    // Handles broadcasts while the fragment is started. Chat-info actions reload from the database
    // or server, message actions reload the first server page, and "messageWipeEnd" closes the
    // screen.
    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("ChatMessagesFragment", "foregroundReceiver action:" + action);
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            // Broadcasts arriving after the activity went away are dropped.
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }

            switch (action) {
                // Database and contact changes are queued through the schedule handler;
                // "c_changed" below reloads immediately.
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
                // "chat_mes_upd" queues a chat info reload and then shares the reload of the first
                // server page with "chat_messages_cleared".
                case "chat_mes_upd":
                    foregroundLoadChatInfoFromServerHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadChatInfo();
                        }
                    });
                    // falls through: the messages are reloaded as well
                case "chat_messages_cleared":
                    // The reload is skipped when a load is already running, so two first-page
                    // requests never overlap.
                    if (isDataLoading()) return;
                    resetSelectionAndUpdateBar();
                    loadMessagesFromServer(1, true);
                    break;
                // After the network comes back, or on retry, the chat is marked read and the first
                // server page is reloaded.
                case "net_restored":
                case "retry_load":
                    markAsReadManually();
                    if (isDataLoading()) return;
                    resetSelectionAndUpdateBar();
                    loadMessagesFromServer(1, true);
                    break;
                // With an id list present, the broadcast applies only if this chat's id is in it;
                // [5, 7] with chat 7 reloads, [5] returns. A missing or empty list applies to
                // every chat.
                case "chats_cleared": {
                    Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                    if (ids != null && ids.length > 0) {
                        boolean isChatDeleted = false;
                        for (Integer id : ids) {
                            // Integer.equals compares the values, so boxed ids above the Integer
                            // cache still match.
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
                // Chat changes queue a server refresh of the chat info through the minimal-delay
                // handler.
                case "ch_changed":
                    foregroundReloadChatInfoFromServerHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadChatFromServer(loadOnlyChatInfoServerCallback);
                        }
                    });
                    break;
                // Copies the unread count carried by the notification broadcast into the cached
                // chat.
                case "changed_unread_chat_count_from_notif":
                    tryUpdateChatUnreadCountManually(intent);
                    break;
                // The intent is captured so the queued run can read its "m_id" extra and update
                // one row instead of reloading.
                case "l_chat_messages":
                    foregroundScheduleUpdateMessagesHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            processReloadChatMessagesFromDb(intent);
                        }
                    });
                    break;
                // A finished message wipe closes the whole activity.
                case "messageWipeEnd":
                    finishActivity();
                    break;
                default:
                    break;


            }
        }
    };

    // Handles broadcasts while the fragment is stopped, mostly through long-delay handlers, so
    // reloads wait until the burst of events settles.
    private BroadcastReceiver backGroundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Unlike the foreground receiver, an intent without an action throws here.
            Objects.requireNonNull(action);

            switch (action) {

                // Every chat-level change queues a database reload of the chat info.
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
                // The first server page is reloaded right away unless a load is running.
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
                // Checked again when the queued run fires, since the state may have changed during
                // the long delay.
                case "chat_mes_upd":
                    backgroundReloadChatMessagesHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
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
                // A cleared chat list triggers a server refresh of this chat's info without
                // checking the ids.
                case "chats_cleared":
                    loadChatFromServer(loadOnlyChatInfoServerCallback);
                    break;
                case "changed_unread_chat_count_from_notif":
                    tryUpdateChatUnreadCountManually(intent);
                    break;
            }
        }
    };

    //Listeners
    private View.OnTouchListener hideTagPopupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger-up event hides the tag popup.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tagsPopupPresenter.hidePopupView(true);
            }
            // Returning false leaves the touch unconsumed, so scrolling and typing still work.
            return false;
        }
    };

    //Common
    private TMChat chat;

    // Forwards the watcher's tag events to the popup: a detected tag shows matching custom fields
    // at the cursor and other text hides them.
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

    //Message view
    private final ISendMessageView messageView = new ISendMessageView() {
        @Override
        public Context getContext() {
            return getActiveActivity();
        }

        // The price depends on the message type, so it is dropped and requested again; switching
        // to a non-MMS type also removes the drawn attachments.
        @Override
        public void onMessageTypeChanged(SendMessageType messageType) {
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
            // Removing the last MMS attachment returns the message type to undefined, so the next
            // attachment asks for a type again.
            if (messageViewModel.getMmsAttachmentsCount() == 0 && messageViewModel.isDefinedMessageType()) {
                messageViewModel.resetMessageType();
            }
        }

        // A new FileDialog is created each time and kept in the field so onActivityResult can
        // forward the picker result to it.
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

        // Kept in the field so onActivityResult can read its image uri after a crop result.
        @Override
        public void showChoosePictureDialog() {
            croppedImage = new CroppedImage(getActivity(), croppedImageListener);
            croppedImage.showChoosePictureDialog();
        }

        // Without a loaded chat no country code is available, so null is returned.
        @Override
        public String getRecipientCountryCode() {
            return (chat != null) ? InstancesManager.getCountryCode(chat) : null;
        }


    };
    //Permission controllers
    private CroppedImage croppedImage;
    // At most one attachment upload is tracked; uploadAttachment releases the previous loader
    // before storing the new one.
    private IAttachmentLoader attachmentLoader;

    //Dialogs
    private FileDialog fileDialog;
    private FileWorkingManager fileManager;

    //Pagination
    private ScrollPaginationLinearRecyclerView.ScrollPaginationListener scrollPaginationListener = new ScrollPaginationLinearRecyclerView.ScrollPaginationListener() {
        @Override
        public void onStartLoad() {
            swipeRefreshLayout.setRefreshing(true);
            int page = AppUtil.getNextPage(messagesAdapter.getItemCount(), countOnPage);
            loadChatMessagesPageFromDb(page, false, true);
        }
    };


    //Listeners
    private OnTextChanged textListener = new OnTextChanged() {
        @Override
        public void onChanged(String text) {
            // The counter is computed from a prepared form of the text, while the type reset uses
            // the raw text.
            String inputText = InstancesManager.getTextForCounterView(text);
            updateCounterView(inputText);
            tryResetMessageType(text);
        }
    };


    // Any keyboard show or hide closes both the attach popup and the tag popup so they do not
    // float over a moved layout.
    private KeyboardTreeObserver.KeyboardListener listener = new KeyboardTreeObserver.KeyboardListener() {
        @Override
        public void onKeyboardShowed() {
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }

        @Override
        public void onKeyboardHidden() {
            hidePopupController();
            tagsPopupPresenter.hidePopupView(true);
        }
    };

    // With an empty list, shows the empty-chat view when connected and the missing-connection view
    // otherwise.
    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {
            if (getActivity() != null) {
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

    // A picked or cropped image is uploaded according to the current message type; removal needs
    // no action here.
    private CroppedImage.CroppedImageResultListener croppedImageListener = new CroppedImage.CroppedImageResultListener() {
        @Override
        public void imageSet(Uri imageUri) {
            uploadAttachmentUri(imageUri);
        }

        @Override
        public void imageRemove() {
        }
    };

    // Picked files do not arrive here: onActivityResult forwards the result to the file dialog and
    // uploads the returned uri itself.
    private FileDialog.FileDialogListener fileDialogListener = new FileDialog.FileDialogListener() {
        @Override
        public void fileSet(Uri uri) {
        }
    };

    // Adds the uploaded attachment to the MMS model only while the activity is alive, so a late
    // upload does not touch a finishing screen.
    private AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback = new AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo>() {
        @Override
        public void onDataLoaded(TMMmsAttachmentInfo resultData) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                messageViewModel.addMmsMessageAttachment(resultData);
            }
        }
    };

    // For simple messages the upload returns a string, which is appended to the input past the tag
    // watcher after a toast.
    private AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback = new AttachmentLoader.LoaderCallback<String>() {
        @Override
        public void onDataLoaded(String resultData) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                App.showToast(R.string.download_link_message);
                TagUtil.addTextIgnoreTagWatcher(sendMessageSection.getInputView(), tagTextWatcher, resultData);
            }
        }
    };

    //Callbacks
    private TypicalServerCallback<Boolean> unblockCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String response, int errorCode) {
            hideProgressDialog();
            manageServerResponseError(response, errorCode);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            // Only the open-contact flow shows progress here; the send flow already has the
            // message on screen.
            if (unblockedAction == UnblockedAction.OpenContact) {
                showProgressDialog();
            }
        }

        // The looked-up phone is passed through AppUtil.clearNumber, as in the other phone
        // requests.
        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            try {
                ContactApi.getContactByPhone(getParentId(), getBundleId(),
                        AppUtil.clearNumber(InstancesManager.getChatPhone(chat)),
                        SessionModule.getSession().getRestClientByCredentials(),
                        checkContactServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    };

    // Finishes the unblock flow. Found or not, the pending action goes ahead, with hasContact true
    // only when a contact came back. Without a connected socket, "ch_changed" is broadcast so chat
    // info reloads locally.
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
                // performUnblockedAction runs before the progress is hidden, so a send or screen
                // change starts first.
                parent.performUnblockedAction(contact != null, true);
                parent.hideProgressDialog();
            }

            if (!SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("ch_changed");
            }

        }
    };

    // Server chat used when no block state could be derived from the cached chat. Either way the
    // phone's blocked state is then read from the database to finish the check.
    private TypicalServerCallback<TMChat> checkChatStateCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int code) {
            // On error the chat state is first marked unknown and then derived again from the
            // cached chat.
            chatBlockedState = BlockedState.Undefined;
            updateChatBlockStatByChat(chat);
            checkIfPhoneBlockedByDb();
            manageServerResponseError(errorMessage, code);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {

        }

        // The state comes from the server chat, which is not stored as the cached chat.
        @Override
        public void onSuccess(AbstractBgTask bgTask, TMChat result) {
            updateChatBlockStatByChat(result);
            checkIfPhoneBlockedByDb();
        }
    };

    // Server answer for the phone's blocked state: null maps to Undefined, true to Blocked and
    // false to UnBlocked; then the dialog or the pending action follows.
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
            contactBlockedState = blocked == null ? BlockedState.Undefined : blocked.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;

            checkBlockedDialogOrPerformAction();

        }
    };


    // Blocked state read from the database. An Undefined result makes
    // processActionsByContactBlockedState ask the server; any other result decides at once.
    private DbCallback<BlockedState> blockedStateDbCallback = new DbCallback<BlockedState>() {
        @Override
        public void onResult(BlockedState result) {

            contactBlockedState = result;

            processActionsByContactBlockedState();
        }
    };

    // With a connected socket only the confirmation toast is shown. Otherwise the chat's mute flag
    // is written to the database, the unread total is refreshed and "ch_reload_from_db" is
    // broadcast.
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
            // A false result or a failed database write shows the default error dialog.
            if (result) {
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


    // Picks a sender number when the chat has none. The chat's country selects the list: the user
    // list for the user's own country, the special list for US, CA and FR, and the other list for
    // every other country.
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

            // A from number already set on the chat skips the lookup and is passed on as it is.
            String number = chat.getFromNumber();
            String country = chat.getCountry().getCountryId();

            if (number == null && country != null) {
                try {
                    // Country codes are compared ignoring case. A user in "DE" chatting with "FR"
                    // reads the special list; a chat in "DE" reads the user list.
                    if (country.equalsIgnoreCase(SessionModule.getSession().getUser().getCountry().getCountryId())) {
                        if (senderSettingsList.getUserList().containsKey(country)) {
                            number = senderSettingsList.getUserList().get(country);
                        }
                    } else {
                        if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA") || country.equalsIgnoreCase("FR")) {
                            if (senderSettingsList.getSpecialList().containsKey(country)) {
                                number = senderSettingsList.getSpecialList().get(country);
                            }
                        } else {
                            if (senderSettingsList.getOtherList().containsKey(country)) {
                                number = senderSettingsList.getOtherList().get(country);
                            }
                        }
                    }
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                    App.showErrorToast();
                }
            }
            // Without both a number and a country nothing opens and an error toast is shown.
            if (number != null && country != null) {

                SenderSettings settings = new SenderSettings(country, number);
                // The section id follows the same split: 2 for US, CA and FR, 3 for the rest.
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
                    // Opens the number chooser with the prepared settings for the chat.
                    startActivityForResult(intent, 101);
                }
            } else {
                App.showToast(R.string.sender_settings_server_error);
            }


        }
    };

    // With a connected socket the chat is considered deleted at once and the screen closes.
    // Otherwise the chat is removed from the database and the close also broadcasts a reload.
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
                if (SocketManager.getSocketManager().isConnected()) {
                    App.showToast(R.string.chat_deleted_notification);
                    finishActivity();
                } else {
                    // The database delete runs only offline; its result decides between closing
                    // with a broadcast and the error dialog.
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

    // Reopens the chat. Offline, the cached chat is set Active and written to the database before
    // the toast.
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
                // With a connected socket only the toast is shown and the local chat is left
                // unchanged.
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
    };


    // Result of unblocking from the menu. Online it only hides progress and toasts. Offline it
    // writes the contact to the database, re-fetches it by phone and broadcasts "ch_changed" once
    // that succeeds.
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
                if (SocketManager.getSocketManager().isConnected()) {
                    hideProgressDialog();
                    showUnblockedPhoneToastByContact(contact != null);
                } else {
                    // The cached contact was already flagged unblocked by showBlockableDialog, so
                    // the database gets that state.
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
                                            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, parent.getActiveActivity());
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
                                            parent.showUnblockedPhoneToastByContact(contact != null);
                                            // The nested success forces UnBlocked even if the
                                            // outer result set another state meanwhile.
                                            parent.contactBlockedState = BlockedState.UnBlocked;
                                        }

                                        Broadcaster.sendLocalBroadCast("ch_changed");
                                    }
                                });
                    } catch (InvalidUserSessionException e) {
                        e.printStackTrace();
                    }
                }

                // Set right after the request is queued: true maps to UnBlocked, false to Blocked
                // and null to Undefined.
                contactBlockedState = unblocked == null ? BlockedState.Undefined : unblocked.booleanValue() ? BlockedState.UnBlocked : BlockedState.Blocked;

                // Any cached price is dropped and requested again once the block state changes.
                tryReloadMessagePrice();
            }
        }
    };

    // Blocking from the menu also closes the chat. The toast text depends on whether the chat has
    // a contact, and the close request follows.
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
                // Offline, the contact, already flagged blocked, is written to the database before
                // closing.
                if (!SocketManager.getSocketManager().isConnected() && chat != null) {
                    TMContact contact = chat.getContact();
                    if (contact != null) {
                        ContactHelper.updateContact(contact);
                    }
                }

                // Unlike the unblock callback, true maps to Blocked here.
                contactBlockedState = result == null ? BlockedState.Undefined : result.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;
                // The callback's message text must be set before closeChat, since
                // closeChatCallback shows it on success.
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

    // Closes the chat. Online it toasts messageText and finishes. Offline it sets the cached chat
    // Closed, zeroes its unread count, writes it to the database and finishes in
    // updateChatsDbCallback.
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
                // messageText was set by whichever caller started closeChat: the block flow or the
                // close menu item.
                if (SocketManager.getSocketManager().isConnected()) {
                    Toast.makeText(App.getContext(), messageText, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    if (chat != null) {
                        // Clearing unread locally also refreshes the total unread count, which
                        // would otherwise still include this chat.
                        chat.setStatus(TMChat.STATUS.Closed);
                        if (chat.getUnread() != 0) {
                            chat.setUnread(0);
                            App.triggerUpdateUnreadTotalCount();
                        }
                        ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(chat)), updateChatsDbCallback);
                    }
                    // Chat block state is set here only on the offline path.
                    chatBlockedState = BlockedState.Blocked;
                }
            } else {
                Dialogs.showDefaultErrorDialog(activity, null);
            }

        }
    };


    // Completes the offline close: toasts and finishes on success, shows the error dialog
    // otherwise.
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

    // Background check of the chat phone's blocked state; the result only updates the menu, which
    // shows block or unblock accordingly.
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
            // Null maps to Undefined, true to Blocked, false to UnBlocked.
            contactBlockedState = result == null ? BlockedState.Undefined : result.booleanValue() ? BlockedState.Blocked : BlockedState.UnBlocked;
            updateOptionsMenu();
        }
    };

    // After the server deletes the selection, the saved id lists give the count; online only the
    // toast is shown, offline the ids are deleted from the database first.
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
                // The three lists are merged into one id list for the local delete.
                ArrayList<Integer> deletionMessageIds = new ArrayList<>(outBoundMessagesIds);
                deletionMessageIds.addAll(inBoundMessagesIds);
                deletionMessageIds.addAll(callMessagesIds);
                // The toast uses the plural text for more than one message: 2 inbound plus 1
                // outbound gives 3.
                if (SocketManager.getSocketManager().isConnected()) {
                    int removedCount = inBoundMessagesIds.size() + outBoundMessagesIds.size();
                    removedCount += callMessagesIds.size();

                    App.showToast(removedCount > 1 ? R.string.messages_deleted_notification : R.string.message_deleted_notification);
                } else {
                    ChatMessagesHelper.deleteMessagesByIds(chatId.intValue(), deletionMessageIds, dbDeletionCallback);
                }

            }

        }
    };

    // After the local delete, the pages covering the current item count are reloaded from the
    // database with server fallback, and the same count toast is shown.
    private DbCallback<Boolean> dbDeletionCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (result) {
                messagesAdapter.resetSelection();
                // The broadcast carries this fragment's hash code.
                Broadcaster.sendLocalBroadCastHasCode("ch_changed", ChatMessagesFragment.this.hashCode());
                int page = AppUtil.getPage(messagesAdapter.getAdapterCount(), countOnPage);
                loadChatMessagesPageFromDb(page, true, true);
                int removedCount = inBoundMessagesIds.size() + outBoundMessagesIds.size();
                removedCount += callMessagesIds.size();

                App.showToast(removedCount > 1 ? R.string.messages_deleted_notification : R.string.message_deleted_notification);
            }
        }
    };

    // On success clears the cached unread count only if it is above zero, writes the chat to the
    // database and refreshes the total; offline it also broadcasts "ch_changed".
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
            isMarkAsReadUpdating = false;
            Log.w("ChatMessagesFragment", "markAsReadManually onSuccess");
            if (chat == null) {
                Log.w("ChatMessagesFragment", "markAsReadManually chat == null");
                return;
            }
            // With no unread messages cached there is nothing to write.
            if (chat.getUnread() == 0) {
                Log.w("ChatMessagesFragment", "markAsReadManually chat getUnread() == 0");
                return;
            }
            chat.setUnread(0);
            ChatsDbHelper.updateChat(chat, new DbCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    Log.w("ChatMessagesFragment", "markAsReadManually updateChat: " + result);
                    // The broadcast is sent only without a socket connection.
                    if (!SocketManager.getSocketManager().isConnected()) {
                        Broadcaster.sendLocalBroadCast("ch_changed");
                    }
                }
            });
            App.triggerUpdateUnreadTotalCount();
        }
    };

    // Detects the soft keyboard from the window's visible frame. When it opens, the list scrolls
    // to the last message once.
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            View view = getView();
            if (view == null) {
                return;
            }
            // The visible frame is written into the shared Rect.
            view.getWindowVisibleDisplayFrame(globalLayoutListenerRect);
            int screenHeight = view.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - (globalLayoutListenerRect.bottom - globalLayoutListenerRect.top);

            // A difference above 250 pixels counts as an open keyboard. A 1920 px root with a
            // visible frame from 0 to 1100 gives 820 and counts as open.
            if (keypadHeight > 250) {

                // The scroll happens only on the change to visible, not on every layout while the
                // keyboard stays open.
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true;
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
    // Set from the input text before a preview request and passed to the preview screen; reset on
    // request error.
    public boolean isTagsInMessage;


    // Draws the toolbar icon from a loaded bitmap or from text. Text icons of closed chats use the
    // grey text and the closed-chat background colour.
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
            if (!(getActivity() instanceof UpdateIconToolBarActivity)) {
                return;
            }

            int textColor;
            int backgroundColor;

            // The closed-chat colours override the phone-based colour.
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                textColor = CachedValues.getDefaultGreyColor();
                backgroundColor = ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
            } else {
                // Open chats use a text colour of -1 and a background colour derived from the chat
                // phone.
                textColor = -1;
                backgroundColor = ColorUtility.getColorByPhoneNumber(chat.getPhone());
            }

            ((UpdateIconToolBarActivity) getActivity())
                    .updateIconByText(clearedPhone.toString(), textColor, backgroundColor);
        }
    };
    // Attached to the toolbar only in NORMAL mode by updateToolBarTitleClickListeners.
    private View.OnClickListener clickListenerTitle;
    private DialogResultCallback<Template> dialogResultCallback;
    private DialogResultCallback<CustomField> customFieldDialogResultCallback;
    private final static String TAG = "ChatMessagesFragment";
    // Passed to the close, reopen and delete chat dialogs.
    private static final int CLOSE_CHAT_DURATION = 1;

    // Creates listeners that need the instance: toolbar title click and the template and custom
    // field dialog results.
    public ChatMessagesFragment() {
        clickListenerTitle = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title tap opens the contact: with a contact the blocked state is checked in
                // the database first; without one the action runs directly.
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

        // Inserts the chosen template's content into the input and checks tags; a template that
        // cannot be created shows a server error toast.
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
                // The progress is hidden whatever the dialog returned.
                hideOnlyProgressDialog();
            }
        };

        // Inserts the chosen custom field's name as a tag at the cursor and rechecks tags.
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


    // Turns change animations off: a zero change duration and, for a SimpleItemAnimator, no change
    // animation support.
    private void configureDefaultRecyclerAnimations() {
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    // Restores the captured change duration and change animations while a sent message is
    // inserted.
    private void configureSendMessageRecyclerAnimations() {
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(defaultChangeAnimation);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
            }
        }
    }


    // Finds and wires the views. It must run before any load, since the callbacks use the adapter,
    // list, swipe layout and send section set up here.
    private void prepareViews(View view) {
        unsubscribedSectionView = view.findViewById(R.id.unsubscribed_section_view);

        sendMessageSection = view.findViewById(R.id.sendMessageSection);
        sendMessageSection.setSimpleChatMode();
        sendMessageSection.setTextListener(textListener);

        // The close button only hides the unsubscribed banner; the next check of the chat shows it
        // again.
        unsubscribedSectionView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribedSectionView.setVisibility(View.GONE);
            }
        });
        emptyChatMessageView = view.findViewById(R.id.emptyChatMessageView);

        progressView = view.findViewById(R.id.progressView);
        ProgressBar circleProgressBar = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(circleProgressBar);
        // Progress is shown before the list exists, covering the time until the first page
        // arrives.
        showProgressDialog();

        uploadRecyclerView = view.findViewById(R.id.uploadRecyclerView);
        // Only the bottom padding changes, to 25 dp.
        uploadRecyclerView.setPadding(uploadRecyclerView.getPaddingLeft(), uploadRecyclerView.getPaddingTop(), uploadRecyclerView.getPaddingRight(), AppUtil.dpToPx(25.0F));
        uploadRecyclerView.setScrollPaginationListener(scrollPaginationListener);

        // The default change duration must be read before configureDefaultRecyclerAnimations sets
        // it to zero.
        itemAnimator = uploadRecyclerView.getItemAnimator();

        if (itemAnimator != null) {
            defaultChangeAnimation = itemAnimator.getChangeDuration();
        }
        sendMessageSection.applyCharsHeaderInfoTypeface(StyleAppearance.getHelveticaNeueLight(view.getContext()));

        // The list starts with change animations off; they are switched on only while sending.
        configureDefaultRecyclerAnimations();

        LinearLayoutManager linearLayoutManager = new FixHandlerLinearLayoutManager(getContext());
        // Stacking from the end keeps short lists at the bottom, next to the input.
        linearLayoutManager.setStackFromEnd(true);
        uploadRecyclerView.setLayoutManager(linearLayoutManager);

        messagesAdapter = new ChatMessagesPageAdapter(this);
        // Stable ids are off.
        messagesAdapter.setHasStableIds(false);
        uploadRecyclerView.setAdapter(messagesAdapter);

        missingConnectionView = view.findViewById(R.id.missingConnectionView);

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // The keyboard listener is added on the root view's tree observer.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);

        searchResultsView = view.findViewById(R.id.searchResultsView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh reloads, in one request, as many server pages as the list holds; during
        // a running load it only shows a toast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isDataLoading()) {
                    int page = AppUtil.getPage(getAdapterCount(), 20);

                    reloadedMessagesFromServer(page);
                } else {
                    App.showToast("Please, wait. Data already loading.");
                }
            }
        });

        // The popup anchors to the input; a picked field is inserted as a tag and tags are checked
        // again.
        tagsPopupPresenter = new TagsPopupPresenter(sendMessageSection.getInputView(), view);
        tagsPopupPresenter.setPopupWindowClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                tagsPopupPresenter.hidePopupView(true);
                TMCustomField customField = tagsPopupPresenter.getItemByPosition(position);
                if (customField != null) {
                    TagUtil.insertTagText(customField.getName(), sendMessageSection.getInputView(), tagTextWatcher);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                }
            }
        });
        // The watcher is bound to the input before it is added as a listener.
        tagTextWatcher.setEditText(sendMessageSection.getInputView());
        sendMessageSection.getInputView().addTextChangedListener(tagTextWatcher);

        // Sending needs a loaded chat; an unsubscribed chat shows its banner instead of sending.
        sendMessageSection.setSendMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsPopupPresenter.hidePopupView(true);
                if (chat == null) {
                    return;
                }
                if (!checkChatUnsubscribed(chat)) {
                    sendMessage(sendMessageSection.getInputText());
                }
            }
        });

        // In SEARCH mode an empty list shows the search results view with the searched text; other
        // modes hide it.
        uploadRecyclerView.setEmptyListener(new EmptyRecyclerView.EmptyListener() {
            @Override
            public void onStateChanged(boolean empty) {
                if (empty && mode == DisplayMode.SEARCH) {
                    searchResultsView.setVisibility(View.VISIBLE);
                    searchResultsView.setSearchedText(searchText);
                } else {
                    searchResultsView.setVisibility(View.GONE);
                }
            }
        });
        initAdapterSettings();

        // Opening the attach popup resets the message type. Whether text exists decides the popup
        // contents, and contact presence is passed too.
        sendMessageSection.setOnAttachButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsPopupPresenter.hidePopupView(true);
                if (chat == null) {
                    return;
                }

                boolean hasMessageText = getTrimmedInputText().length() > 0;
                boolean hasContact = chat.getContact() != null;

                // The reset means each attachment flow starts again from the type choice.
                messageViewModel.resetMessageType();

                popupController.showAttachPopupWindow(hasMessageText, hasContact, hasMessageText);
            }
        });


        // Created after the click listener above, which reads it only when tapped.
        popupController = new AttachmentPopupController(sendMessageSection);
        popupController.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                tagsPopupPresenter.hidePopupView(true);

                // Menu positions: 0 template, 1 tag (needs a contact), 2 file, 3 image, 4
                // schedule, 5 preview; schedule and preview need non-empty text.
                switch (position) {
                    case 0: {
                        showInsertTemplateDialog();
                        break;
                    }
                    case 1: {
                        if (chat == null) {
                            return;
                        }
                        if (chat.getContact() != null) {
                            showInsertTagDialog();
                        } else {
                            App.showToast(R.string.empty_contacts_with_use_tag_error);
                        }
                        break;
                    }
                    case 2: {
                        messageViewModel.onAttachFileOptionSelected();

                        break;
                    }
                    case 3: {
                        messageViewModel.onAttachImageOptionSelected();

                        break;
                    }
                    case 4: {
                        if (getTrimmedInputText().length() > 0) {
                            showScheduleDialog();
                        } else {
                            Dialogs.showToastForEmptyMessage();
                        }
                        break;
                    }
                    // A preview request with an expired session goes to the login screen.
                    case 5: {
                        String text = getTrimmedInputText();
                        if (text.length() > 0) {
                            try {
                                loadMessagePreviewData(text);
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                            }
                        } else {
                            Dialogs.showToastForEmptyMessage();
                        }
                        break;
                    }
                }
            }

        });

        // The same listener on the root, list, input and adapter items hides the tag popup on any
        // finger-up.
        view.setOnTouchListener(hideTagPopupTouchListener);
        uploadRecyclerView.setOnTouchListener(hideTagPopupTouchListener);
        sendMessageSection.getInputView().setOnTouchListener(hideTagPopupTouchListener);

        messagesAdapter.setTouchListener(hideTagPopupTouchListener);
    }

    // Puts messages into the id-keyed map; a message whose id is already present replaces the old
    // one and is logged. Order comes from sorting in getAdapterList, not from the map.
    private void addChatMessagesToMap(List<TMChatMessage> tmMessages) {
        for (TMChatMessage value : tmMessages) {
            // put returns the replaced value, so a non-null result means the id was already
            // present.
            TMChatMessage prevMessage = messagesMap.put(value.getId(), value);
            if (prevMessage != null && prevMessage.getId().equals(value.getId())) {
                Log.e("ChatMessagesFragment", "added same item to map");
            }
        }
    }

    // Merges loaded messages into the map and tells the adapter what changed. First pages replace
    // or diff the list; later pages are assumed to add older messages at the top.
    private void addNewMessagesAndNotify(List<TMChatMessage> tmMessages, boolean isFirstPage) {
        int adapterCount = messagesAdapter.getItemCount();
        addChatMessagesToMap(tmMessages);
        int countMessages = tmMessages.size();
        // On a first page, an empty list is filled with one range insert, zero new messages remove
        // everything, and otherwise compareTwoMessageLists diffs old and new.
        if (isFirstPage) {
            if (adapterCount != 0) {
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
            // Later page counts are cumulative. With 20 shown and 40 loaded, diff 20 inserts
            // positions 0 to 19 and refreshes position 20, the old first row.
            int diff = countMessages - adapterCount;
            if (diff > 0) {
                messagesAdapter.notifyItemRangeInserted(0, diff);
                messagesAdapter.notifyItemChanged(diff);
            } else {
                messagesAdapter.notifyDataSetChanged();
            }
        }

        // Marked prepared only after the adapter holds the new data, so the scroll listener and
        // chatDbCallback see a finished state.
        uploadRecyclerView.setDataPrepared(true);
    }

    // Adds the temporary sent message to the map and the end of the adapter, then scrolls to it.
    private void addSentMessageAndNotify(TMChatMessage message) {
        messagesMap.put(message.getId(), message);
        messagesAdapter.addMessage(message);
        int position = messagesAdapter.getItemCount() - 1;
        messagesAdapter.notifyItemInserted(position);
        smoothScrollToPosition(position);
    }

    // Switches back to the default animations after half the default change duration; an earlier
    // pending switch is removed first.
    private void applyDefaultRecyclerAnimationWithDelay() {
        animationHandler.removeCallbacksAndMessages(null);
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureDefaultRecyclerAnimations();
            }
        }, defaultChangeAnimation / 2);
    }

    // Builds the request for the input text: one contact id if the chat has a contact, else the
    // chat phone. A non-empty sender is trimmed, attachments are added for MMS and a schedule sets
    // the time and timezone.
    private TMNewMessage buildNewMessage(String inputStr, SessionModule sessionModule) {
        TMNewMessage newMessage = new TMNewMessage(sessionModule.getRestClientByCredentials());
        newMessage.setText(inputStr);

        if (chat != null) {
            TMContact chatContact = chat.getContact();
            // Sending to the contact id lets the server resolve the contact's own number.
            if (chatContact != null) {
                newMessage.setContacts(new ArrayList<>(Collections.singletonList(chatContact.getId())));
            } else {
                newMessage.setPhones(new ArrayList<>(Collections.singletonList(chat.getPhone())));
            }

            if (!TextUtils.isEmpty(chat.getFromNumber())) {
                newMessage.setFrom(chat.getFromNumber().trim());
            }
        }

        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            newMessage.applyMms(messageViewModel.listMmsAttachments());
        } else {
            newMessage.applySimple();
        }

        if (schedule != null) {
            newMessage.setSendingDateTime(schedule.getFirstOccurrence());
            newMessage.setSendingTimezone(schedule.getTimeZone());
        }

        return newMessage;
    }

    // Computes characters, parts and cost. MMS pricing needs the recipient's country code, which
    // is left out when unknown.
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

    // Switches the mode. NORMAL shows the input, SELECTION hides it and the keyboard, SEARCH shows
    // the keyboard or, if it is already up, scrolls after 500 ms.
    private void changeDisplayMode(DisplayMode mode) {
        this.mode = mode;

        // Leaving search or selection clears the search text and repaints the send button from the
        // input.
        if (mode == DisplayMode.NORMAL) {
            searchText = null;
            AppUtil.hideKeyBoard(getActivity());
            manageBottomViewsVisibility(View.VISIBLE);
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

        // setMode is called in every case and also refreshes toolbar, adapter mode and menu.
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

    // Integer.MAX_VALUE stands for select-all. The menu is invalidated only when
    // isEnableSelectionItems flips: on the first selection, on a MAX_VALUE count while enabled, or
    // when the count drops to zero.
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

    // Decides after both states are known. Sending to a blocked contact or a closed chat asks to
    // unblock or reopen, with wording by case; opening a blocked contact asks to unblock;
    // otherwise the action runs.
    private void checkBlockedDialogOrPerformAction() {
        // If either state is still unknown nothing proceeds and the default error is shown.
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

    // Shows the unsubscribed banner and returns true when the chat is unsubscribed; otherwise
    // hides it and returns false.
    private boolean checkChatUnsubscribed(TMChat chat) {
        if (chat.isUnsubscribed()) {
            unsubscribedSectionView.setVisibility(View.VISIBLE);
            return true;
        } else {
            unsubscribedSectionView.setVisibility(View.GONE);
            return false;
        }
    }

    // An expired session during the checks goes to the login screen.
    private void checkForBlockedStates() {
        try {
            checkIfChatBlocked();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    // Starts the block checks. A cached chat with a known status goes to the database, or straight
    // to the decision if the contact state is known. Otherwise the chat is fetched from the
    // server.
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

    // Reads the phone's blocked state from the database; blockedStateDbCallback continues.
    private void checkIfPhoneBlockedByDb() {
        final String chatPhone = InstancesManager.getChatPhone(chat);
        ContactHelper.getBlocked(chatPhone, blockedStateDbCallback);
    }

    // The contact's phone is preferred over the chat phone when a contact exists.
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

    // The counter is redrawn with empty text, which hides it for non-MMS messages.
    private void clearTextInMessageBoxAndUpdateCounterView() {
        clearTextInMessageBox();
        updateCounterView("");
    }

    // Diffs the adapter list against the sorted map in two passes. It removes rows whose ids
    // vanished, then inserts, updates or appends row by row. Old [1, 2, 3] and new [1, 3, 4]: 2 is
    // removed and 4 appended.
    private void compareTwoMessageLists() {
        List<TMChatMessage> copyAdapterList = getAdapterList();
        final int copySize = copyAdapterList.size();

        // Rows are removed through the adapter list's own iterator, so the loop is not broken by
        // the removal.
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
                // The index is taken before removal, so the removal is notified at the row's old
                // position.
                int position = messagesAdapter.getAdapterList().indexOf(oldMessage);
                iterator.remove();
                messagesAdapter.notifyItemRemoved(position);
            }
        }

        // The list is read again each round, as insertions during the loop change its size.
        for (int i = 0; i < copySize; i++) {
            List<TMChatMessage> tempList = messagesAdapter.getAdapterList();
            int tempSize = tempList.size();
            TMChatMessage newMessage = copyAdapterList.get(i);
            if (i < tempSize) {
                TMChatMessage oldMessage = tempList.get(i);
                // A different id at the same index means a new message is inserted there; a
                // changed status updates the row with a notify.
                if (oldMessage.getId().intValue() != newMessage.getId().intValue()) {
                    messagesAdapter.addMessage(newMessage, i);
                } else if (!oldMessage.getStatus().equals(newMessage.getStatus())) {
                    messagesAdapter.updateMessage(newMessage, i);
                } else if (!oldMessage.getMessageTime().equals(newMessage.getMessageTime())
                        || oldMessage.getSessionId().intValue() != newMessage.getSessionId().intValue()) {
                    // Time or session changes are stored without a redraw.
                    messagesAdapter.updateMessageWithoutNotify(newMessage, i);
                }
            } else {
                // Rows past the end of the old list are appended.
                messagesAdapter.addMessage(newMessage, tempSize);
            }
        }
    }

    // Copies the selected messages' text; the toast is plural for more than one message and the
    // screen leaves selection either way.
    private void copySelectedMessagesTextToBuffer() {
        if (messagesAdapter.getSelectedCount() > 0) {
            TextPrinter printer = new TextPrinter();
            String value = printer.getTextSelectedMessagesForBuffer(messagesAdapter.getSelected());
            if (!TextUtils.isEmpty(value)) {
                AppUtil.saveTextToBuffer(getActivity(), value);
                App.showToast(messagesAdapter.getSelectedCount() > 1 ? R.string.messages_copied_notification
                        : R.string.message_copied_notification);
            }
            changeDisplayMode(DisplayMode.NORMAL);
        }
    }

    // Builds the temporary outgoing message shown while sending. It gets the current time and a
    // SENDING status. Its id comes from generateRandomMinusId; the send callback replaces it with
    // the server id.
    private TMChatMessage createTMChatMessageBySendingMessage(String messageStr) {
        TMChatMessage msg = new TMChatMessage(null);
        msg.setOutComingDirection();
        msg.setMessageTime(Calendar.getInstance().getTime());
        msg.applyTextAsIs(messageStr);
        msg.setMessageStatus(TMBaseMessage.STATUS.SENDING_STATUS);
        // The temporary id keys the map entry until the server answers.
        msg.setId(new NumberGenerator().generateRandomMinusId());
        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            msg.setMmsDefault(true);
            msg.applyMms(messageViewModel.listMmsAttachments());
        } else {
            msg.applySimple();
        }

        return msg;
    }

    // After the confirmation dialog the selection is deleted on the server with a null page.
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

    // Removes a temporary message that failed to send. The last row is checked first, as sent
    // messages are appended; otherwise it is searched by id. This expects a non-empty adapter.
    private void deleteSentMessageAndNotify(TMChatMessage message) {
        Integer messageId = message.getId();
        messagesMap.remove(messageId);

        // The last row is read without a size check.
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

    // The total unread count and the chat list are refreshed before the screen closes.
    private void finishWithUpdateBroadcast() {
        App.triggerUpdateUnreadTotalCount();
        Broadcaster.sendLocalBroadCast("ch_reload_from_db");
        finishActivity();
    }

    // Maps the chat's mute state to the dialog's preselected index. Unmuted is ENABLE; muted with
    // 0 left is DISABLE; up to 3600 is MUTE_1_HOUR; up to 28800 is MUTE_8_HOURS; above that
    // MUTE_2_DAYS. For example, 5000 left gives MUTE_8_HOURS.
    private Integer getActiveNotificationSettings() {
        ChatNotifications result;

        if (chat == null || !chat.isMute()) {
            result = ChatNotifications.ENABLE;
        } else {
            int timeLeft = 0;
            if (chat.getTimeLeftMute() != null) {
                timeLeft = chat.getTimeLeftMute();
            }
            // A missing time left counts as 0, so a muted chat without it shows DISABLE.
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

    // Returns a new list, sorted by ChatMessagesComparator, each time; changes to it do not touch
    // the map.
    private List<TMChatMessage> getAdapterList() {
        final ArrayList<TMChatMessage> messages = new ArrayList<>(messagesMap.values());
        Collections.sort(messages, new ChatMessagesComparator());
        return messages;
    }

    private TMContact getChatContact() {
        return chat != null ? chat.getContact() : null;
    }

    // The contact's full name, or the trimmed chat phone when there is no contact.
    private String getChatName(TMChat tmChat) {
        String name;
        TMContact contact = tmChat.getContact();
        if (contact != null) {
            name = contact.getFullName();
        } else {
            name = Util.nullToEmpty(tmChat.getPhone()).trim();
        }

        // replace removes every "+" in the name, not only the leading one: "+44 20" becomes "44
        // 20".
        if (name.startsWith("+")) {
            name = name.replace("+", "");
        }
        return name;
    }

    private String getInputText() {
        return sendMessageSection.getInputText();
    }

    // Linear search by id over the adapter list; -1 when not found or before the adapter exists.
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

    // Returns null before the send section exists; callers that take its length assume views are
    // ready.
    private String getTrimmedInputText() {
        return sendMessageSection == null ? null : sendMessageSection.getTrimmedInputText();
    }

    private void hidePopupController() {
        if (popupController.isPopupShowing()) {
            popupController.dismissPopup();
        }
    }

    // Keeps the progress while the list is empty and a load runs.
    private void hideProgressDialogByAdapterCount() {
        if (getAdapterCount() > 0 || !isDataLoading()) {
            hideProgressDialog();
        }
    }

    // Item taps toggle selection only in SELECTION mode. A long press starts selection with that
    // item or toggles it. The alert icon explains a rejected or an undelivered message.
    private void initAdapterSettings() {
        final PositionClickListener itemClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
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
        // Entering selection resets any previous selection before marking the pressed item.
        final PositionClickListener longClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (position == -1) {
                    return;
                }
                if (mode != DisplayMode.SELECTION) {
                    messagesAdapter.resetSelection();
                    processClick(position);
                    messagesAdapter.updateAdapterMode(DisplayMode.SELECTION);
                    changeDisplayMode(DisplayMode.SELECTION);
                } else {
                    processClick(position);
                    messagesAdapter.notifyItemChanged(position);
                    fillToolbarContent();
                    manageBottomViewsVisibility(mode == DisplayMode.NORMAL ? View.VISIBLE : View.GONE);
                }
            }
        };

        // A rejected status picks the rejected texts; any other status picks the not-delivered
        // texts.
        final PositionClickListener alertClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                @StringRes final int titleRes;
                @StringRes final int messageRes;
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

    // Replaces the message loader with a new one for this chat, 20 per page, with voice call
    // messages included.
    private void initLoader() {
        if(messagesLoader != null){
            messagesLoader.releaseData();
        }
        final TMChatMessageList messageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
        messageList.enableVoiceCallMessages();
        this.messagesLoader = new ResourcesLoader<>(messageList);
    }

    // Requests the chat only while the activity is alive and no chat request is in flight. The
    // flag is set here and again in onStarted, and only the callbacks clear it.
    private void loadChatFromServer(@NonNull final TypicalServerCallback<TMChat> callback) {
        if(isAliveActivity()){
            try {
                // Callers passing different callbacks share this guard, so a second request is
                // dropped rather than queued.
                if(!isChatInfoDataChecking) {
                    ChatApi.getChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), callback);
                    isChatInfoDataChecking = true;
                }

            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    // Database chat info is read only for a positive chat id; with an empty list the
    // missing-connection view is hidden and, without a chat, progress appears.
    private void loadChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, chatDbCallback);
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
        // Requests the price for the current type. MMS sends an empty model. Other types send a
        // fixed text string and the contact id or chat phone. The flag is cleared again only on a
        // session error, since no callback will run.
        if(chat != null && !isPriceLoading) {
            isPriceLoading = true;
            try {
                final RestClient session = SessionModule.getSession().getRestClientByCredentials();
                final TMNewMessage messageModel = new TMNewMessage(session);

                if(messageViewModel.getMessageType() == SendMessageType.MMS){
                    MessageApi.getMmsMessagePrice(getParentId(), getBundleId(), messageModel, session, priceServerCallback);
                }else {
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

    // Loads the database page and decides whether the server must fill in. Page counts are
    // cumulative: page 2 expects 40 rows. Fewer rows with server checking on load that page from
    // the server, and are shown first only for page 1.
    private void loadChatMessagesPageFromDb(final int page, final boolean isEraseOldData, final boolean checkOnServerByNeeds) {
        // Cleared until the result is applied, so scroll pagination and chatDbCallback wait.
        uploadRecyclerView.setDataPrepared(false);
        dbMessagesCallback = new DbCallback<Cursor>() {
            @Override
            public void onResult(Cursor result) {
                int recordsCount = 0;
                try {
                    final List<TMChatMessage> messagesList = ChatMessagesHelper.listFromCursor(result);
                    recordsCount = messagesList.size();
                    // For page 2 with 30 rows and server checking, the rows are not shown; the
                    // server page is saved and shown instead.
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
                    // The cursor is closed in every case; progress hides once rows exist or no
                    // other load runs.
                    DataBaseHelper.closeCursor(result);
                    if (recordsCount > 0 || !isDataLoading()) {
                        hideProgressDialog();
                    }
                }
            }
        };

        new ChatMessagesHelper(chatId).getPaginationCursor(page, 20, dbMessagesCallback);
    }

    // Requests a server preview of the message built from the input and opens the preview screen
    // with it. Whether the text contains tags known to the popup is stored first.
    private void loadMessagePreviewData(@NonNull final String text) {

        // Without the popup presenter an empty list is used, so no tags are found.
        isTagsInMessage = TagUtil.isContainsTags(text, tagsPopupPresenter != null ? tagsPopupPresenter.getLoadedCustomFields() : new ArrayList<>());

        final SessionModule session = SessionModule.getSession();
        final TMNewMessage messageModel = buildNewMessage(text, session);

        MessageApi.getMessagePreview(getParentId(), getBundleId(), messageModel, session.getRestClientByCredentials(), new TypicalServerCallback<TMMessagePreviewResult>() {
            @Override
            public void onError(AbstractBgTask task, String errorReason, int responseCode) {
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
                if (result.getMessagePreviews() != null) {
                    MessagePreviewActivity.startMessagePreviewForResult(getActivity(), result, isTagsInMessage);
                }
            }
        });
    }

    // Loads one server page in descending order. On success the page is saved to the database, and
    // only after that are the messages applied, the empty view updated and the refresh stopped.
    private void loadMessagesFromServer(final int page, final boolean isEraseOldData) {
        try {
            applyDataLoading();
            final TMChatMessageList messageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
            // Descending order, with voice call messages included, as in
            // reloadedMessagesFromServer.
            messageList.setSortDirection(OrderDirection.DESCENDING);
            messageList.enableVoiceCallMessages();

            final ResourcesLoader<TMChatMessage, RestClient> loader = new ResourcesLoader<>(messageList);
            // The loading state is marked before the request, so receivers and refresh skip a
            // second load.
            loader.loadSomePage(page);
            serverMessagesCallback = new ServerCallback<List<TMChatMessage>>() {
                @Override
                public void onStartLoading() {
                    applyDataLoading();
                    if (messagesAdapter.getItemCount() == 0 && !swipeRefreshLayout.isRefreshing()) {
                        showProgressDialog();
                    } else if (chat != null) {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onError(final String errorMessage, int code) {
                    applyDataLoaded();
                    uploadRecyclerView.setDataPrepared(true);
                    hideProgressDialog();
                    updateEmptyViewByLoadedCount();
                    notifyStopRefresh();
                    manageServerResponseError(errorMessage, code);
                }

                @Override
                public void onSuccess(@NonNull final List<TMChatMessage> messages) {
                    applyDataLoaded();
                    // Messages are applied from the database callback, after they are stored.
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
            applyDataLoaded();
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    // Reloads only chat info from the database, for a positive chat id while the activity is
    // alive.
    private void loadOnlyChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            ChatsDbHelper.getChatById(chatId, onlyChatDbCallback);
        }
    }

    // Checks the cleaned chat phone on the server; phoneBlockedCallback updates the state and the
    // menu.
    private void loadPhoneBlocked() {
        String phone = AppUtil.clearNumber(AppUtil.nullToEmpty(chat.getPhone()));
        try {
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), phone, SessionModule.getSession().getRestClientByCredentials(), phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
    }

    // First-load steps for a chat: toolbar, loaded state, read marking when resumed, and the
    // message price.
    private void loadedChatBehavior() {
        updateToolByChat();
        applyDataLoaded();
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
        // The attach button needs both a visible section and a loaded chat.
        final boolean attachButtonShow = isEnable && chat != null;
        updateAttachButton(attachButtonShow);
        updateSendMessageButton(true);

        sendMessageSection.setVisibility(visible);
    }

    // Marks the chat read once possible, otherwise retries every 500 ms. It proceeds when no mark
    // request runs, the chat is loaded, and either no chat request runs or unread is above zero. A
    // missing chat keeps retrying until onStop clears the handler.
    private void manageMarkAsRead() {
        Log.w("ChatMessagesFragment", "manageMarkAsRead");
        // markAsReadChat still returns early when nothing is unread.
        if(!isMarkAsReadUpdating && chat != null && (!isChatInfoDataChecking || chat.getUnread() > 0)){
            Log.w("ChatMessagesFragment", "markAsReadChat try");
            markAsReadChat();
        }else {
            Log.w("ChatMessagesFragment", "manageMarkAsRead try launch runnable");
            markAsReadHandler.removeCallbacksAndMessages(null);
            markAsReadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manageMarkAsRead();
                }
            }, 500L);
        }
    }

    // Delegates to the send section.
    private void manageSendButtonClickableWithDelay() {
        sendMessageSection.setSendButtonClickableWithDelay();
    }

    /**
     * Refreshes the list row holding the given message and scrolls to it.
     *
     * @param message message to look up by id
     */
    private void notifyItemByMessage(@NonNull TMChatMessage message) {
        // Stops at the first matching row; a message not in the list changes nothing.
        List<TMChatMessage> adapterList = messagesAdapter.getAdapterList();
        Integer messageId = message.getId();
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

    // Stops the pull to refresh animation only when it is running.
    private void notifyStopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    // Runs the pending action once nothing blocks it. A send reopens a closed chat locally and
    // sends the prepared message, to the phone when no contact was found. Opening shows contact
    // details or, without a contact, the new contact screen.
    private void performUnblockedAction(final boolean hasContact, final boolean showToast) {
        if (unblockedAction == UnblockedAction.SendMessage) {
            // Only the cached status changes here; the server reopens the chat while handling the
            // send.
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                chat.setStatus(TMChat.STATUS.Active);
                App.showToast(showToast ? (hasContact ? R.string.chat_reopened_contact_unblocked_notification : R.string.chat_reopened_phone_unblocked_notification) : R.string.chat_reopened_notification);
            } else {
                if(showToast) {
                    showUnblockedPhoneToastByContact(getChatContact() != null);
                }
            }
            updateToolByChat();
            // Without a contact the prepared message targets the chat phone instead of the contact
            // id.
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

    // Toggles selection of the record at the position and remembers it as the last clicked
    // position.
    private void processClick(final int position) {
        final Integer selectedKey = messagesAdapter.getRecordIdByPosition(position);
        if (messagesAdapter.isSelectedId(selectedKey)) {
            messagesAdapter.removeSelected(selectedKey);
        } else {
            messagesAdapter.setSelected(selectedKey, messagesAdapter.getAdapterItem(position));
        }
        messagesAdapter.setClickedPosition(position);
    }

    // Send callback holding the temporary message; the holder is null for scheduled sends.
    public static abstract class SendMessageCallback extends TypicalServerCallback<TMSentChatMessage> {
        private final TMChatMessage tempChatMessage;

        public SendMessageCallback(TMChatMessage tempChatMessage) {
            this.tempChatMessage = tempChatMessage;
        }

        public TMChatMessage getTempChatMessage() {
            return tempChatMessage;
        }
    }

    // Second stage of sending, after block checks. It deletes the draft. An immediate send clears
    // the input and shows a temporary message; a scheduled one only drops the schedule. It then
    // sends and handles the result.
    private void sendMessage() {
        try {
            Integer userSessionId = SessionModule.getSession().getUserSessionId();

            //mark chat draft as deleted
            if (chatId != -1)
                DraftsDbHelper.deleteChatDraft(userSessionId, chatId, null);

            //reset schedule and save message in db if required
            TMChatMessage tempChatMessage;

            // Scheduled messages get no temporary row, as they are not sent yet.
            if (schedule == null) {
                clearTextInMessageBoxAndUpdateCounterView();
                applyDefaultRecyclerAnimationWithDelay();

                String sendMessageText = sendingMessage.getText();

                // MMS bodies are spaced on the request and the temporary row shows a single space.
                if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                    sendingMessage.applySpacedText();
                    sendMessageText = " ";
                }

                tempChatMessage = createTMChatMessageBySendingMessage(sendMessageText);

                // Sent events for this chat are ignored from here until
                // processMessageSentEventForChat runs in either callback.
                MessageEventProcessor.setIsIgnoreMessageSentEventsForChat(chatId);

                configureSendMessageRecyclerAnimations();
                addSentMessageAndNotify(tempChatMessage);
            } else {
                tempChatMessage = null;
                schedule = null;
            }

            // Each send gets its own callback holding its temporary message.
            SendMessageCallback sendMessageCallback = new SendMessageCallback(tempChatMessage) {
                @Override
                public void onStarted(AbstractBgTask sender) {
                }

                @Override
                public void onSuccess(AbstractBgTask sender, TMSentChatMessage result) {
                    // Removed first so the list only holds unanswered sends.
                    sendMessageCallbacksList.remove(this);

                    if (result != null) {
                        switch (result.getMessageType()) {
                            // A scheduled result opens the scheduled screen and closes this one;
                            // nothing else below runs.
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

                                    // Rekeyed only if the temporary entry is still there; a full
                                    // reload may have cleared the map meanwhile.
                                    if (messagesMap.remove(tempMessageId) != null)
                                        messagesMap.put(result.getId(), tmChatMessage);

                                    tmChatMessage.setMessageStatus(TMBaseMessage.STATUS.ACCEPTED_STATUS);

                                    // The row is redrawn and the server text refreshed only while
                                    // visible.
                                    if (isVisible() && getActiveActivity() != null) {
                                        notifyItemByMessage(tmChatMessage);
                                        reloadTextMessageInfo(tmChatMessage.getId());
                                    }

                                    // The sent message is stored locally, then the ignored sent
                                    // events are processed on a PriorityThread.
                                    ChatMessagesHelper chatMessagesHelper = new ChatMessagesHelper(chatId);
                                    chatMessagesHelper.tryCreateTempMessageAfterSend(
                                            tmChatMessage, new DbCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean result) {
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

                    // A successful send means the chat is not blocked, so the next send skips the
                    // chat lookup.
                    chatBlockedState = BlockedState.UnBlocked;
                }

                @Override
                public void onError(AbstractBgTask sender, String error, int errorCode) {
                    // The sent events ignored for this chat are processed before the error dialog.
                    sendMessageCallbacksList.remove(this);
                    MessageEventProcessor.processMessageSentEventForChat(chatId);
                    AppUtil.defaultDialogBehaviorOnServerError(error, errorCode, getActivity());

                    // The next send checks the chat state again.
                    chatBlockedState = BlockedState.Undefined;

                    TMChatMessage tempChatMessage = getTempChatMessage();
                    // The temporary message is removed from the map, list and database.
                    if (tempChatMessage != null) {
                        deleteSentMessageAndNotify(tempChatMessage);

                        ChatMessagesHelper chatMessagesHelper = new ChatMessagesHelper(chatId);
                        chatMessagesHelper.deleteMessageById(tempChatMessage.getId(), null);
                    }
                }
            };

            // Kept in the list until either callback removes it.
            sendMessageCallbacksList.add(sendMessageCallback);

            MessageApi.sendMessage(getParentId(), getBundleId(),
                    sendingMessage, SessionModule.getSession().getRestClientByCredentials(), sendMessageCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    // First stage of sending. Text must be non-empty unless MMS and within the length limit. The
    // price must be known and the balance must cover the cost. Then the message is built and block
    // checks start.
    private synchronized void sendMessage(String message) {
        // MMS may be sent with empty text because its attachments carry the content.
        if (!TextUtils.isEmpty(message.trim()) || messageViewModel.getMessageType() == SendMessageType.MMS) {//we send message
            TMMessagePrice.TextInfo textInfoForSend = TMMessagePrice.getTextInfoForSend(message);
            // Too-long text shows a toast whose text depends on unicode.
            if (Util.isTextSoLongForSend(textInfoForSend)) {
                Dialogs.showToastForLongMessageText(textInfoForSend.isUnicode);
                return;
            }

            if (chat != null) {
                // Without a price the price is requested and nothing is sent; the user must send
                // again.
                if (messagePrice == null) {
                    loadChatMessagePrice();
                } else {
                    try {
                        SessionModule session = SessionModule.getSession();
                        TMUser user = session.getUser();

                        TMNewMessageInfo newMessageInfo = buildNewMessageInfo(messagePrice, message);

                        // A balance equal to the cost still sends.
                        if (user.getBalance() >= newMessageInfo.getCost()) {
                            sendingMessage = buildNewMessage(message, session);

                            // The prepared message waits in sendingMessage until the block checks
                            // finish and call sendMessage().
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

    // Shows the schedule dialog, starting from a default schedule when none is pending. An
    // accepted future time sends the input through the normal send flow; a past time or cancel
    // clears the schedule.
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
                // The time is checked in the chosen timezone.
                if (!AppUtil.isFutureTime(time, timezone)) {
                    App.showToast(R.string.past_time_schedule_message_validation_error);
                    schedule = null;
                } else {
                    schedule.setFirstOccurrence(new Date(time));
                    schedule.setTimeZone(timezone);
                    sendMessage(getInputText());
                }
            }

            @Override
            public void onCancel() {
                schedule = null;
            }
        });
    }

    // Handles "l_chat_messages" in the foreground. An "m_id" extra naming a row in the list
    // updates only that row from the database; otherwise page 1 is reloaded with server fallback.
    private void processReloadChatMessagesFromDb(Intent intent) {
        Log.e(tag, "------------ triggered event --------");

        if (messagesAdapter != null) {
            Integer messageId = intent.getIntExtra("m_id", -1);

            // A found row returns here even if its database read fails.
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

    // Background version: always reloads page 1, and reloads chat info for an incoming message
    // when the record id is missing or matches this chat.
    private void processReloadChatMessagesFromDbInBg(Intent intent) {
        if (getActiveActivity() != null) {
            loadChatMessagesPageFromDb(1, true, true);

            // The local chatId shadows the field; the comparison uses this.chatId.
            if (intent.getBooleanExtra("incoming_received", false)) {
                Integer chatId = intent.getIntExtra("record_id", -1);
                if (chatId == -1 || chatId.equals(this.chatId)) {
                    loadOnlyChatInfo();
                }
            }
        }
    }

    // Replaces the list and scrolls when needed.
    private void setMessagesAndNotify(List<TMChatMessage> messages) {
        setMessagesAndNotify(messages, true);
    }

    // Clears the map first so addNewMessagesAndNotify sees only the new messages, then scrolls to
    // the last row only if the count changed: 20 to 21 rows scrolls to position 20.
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

    // Opens the template chooser with no preselected item; dialogResultCallback inserts the
    // result.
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

    // Places the tag popup at the input cursor, with the x coordinate negated as offset, then
    // looks up fields for the tag.
    private void showPopupByTag(String tag) {
        float[] cursorCoordinates = AppUtil.getCursorCoordinates(sendMessageSection.getInputView());

        tagsPopupPresenter.applyAdditionOffset(((int) cursorCoordinates[0]) * (-1), ((int) cursorCoordinates[1]));
        tagsPopupPresenter.startProcessForShowPopupByTag(tag);
    }

    // Confirms blocking or unblocking the chat phone. The cached contact's flag is flipped before
    // the request, and the cleaned phone is sent to the server.
    private void showBlockableDialog(final boolean blocked) {
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (chat != null) {
                    final TMContact contact = chat.getContact();
                    String number = AppUtil.clearNumber(AppUtil.nullToEmpty(chat.getPhone()));

                    try {
                        // blocked true means the phone is blocked now, so the action is unblock.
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

    // Releases the current attachment loader and forgets it.
    private void releaseActiveAttachmentLoader() {
        if (attachmentLoader != null) {
            attachmentLoader.releaseData();
            attachmentLoader = null;
        }
    }

    // Fetches the sent message from the server and copies its text and status into the matching
    // row. The request is quiet on error, and a session error is swallowed too.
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

    // Reloads all pages up to the given number in one request. The result is saved to the database
    // without a callback and replaces the list without scrolling.
    private void reloadedMessagesFromServer(final int pages) {
        applyDataLoading();

        try {
            TMChatMessageList chatMessageList = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(), chatId, 20);
            chatMessageList.enableVoiceCallMessages();
            chatMessageList.setSortDirection(OrderDirection.DESCENDING);
            ResourcesLoader resourcesLoader = new ResourcesLoader<>(chatMessageList);
            // loadSomePages loads pages 1 up to the count, unlike loadSomePage in
            // loadMessagesFromServer.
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

                    // No scroll, so a refresh keeps the user's position.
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

    // Clears the selection and redraws the toolbar for the new count.
    private void resetSelectionAndUpdateBar() {
        messagesAdapter.resetSelection();
        fillToolbarContent();
    }

    // Splits the selection by kind and sends one delete request with the three id lists; nothing
    // is sent for an empty selection.
    private void processDeleteMessagesOnServer(final String newSelectedPage) {
        outBoundMessagesIds.clear();
        inBoundMessagesIds.clear();
        callMessagesIds.clear();

        List<TMChatMessage> selectedMessages = messagesAdapter.getSelected();
        for (TMChatMessage message : selectedMessages) {
            // Call messages are checked first, so a call is never counted as inbound or outbound.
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

    // The flag means erase: true replaces the list, false merges as an older page.
    private void processNewMessagesByEraseState(List<TMChatMessage> loadedMessages, boolean firstPageLoaded) {
        if (firstPageLoaded)
            setMessagesAndNotify(loadedMessages);
        else
            addNewMessagesAndNotify(loadedMessages, firstPageLoaded);
    }


    // Shows a non-cancelable confirmation with the given texts; the positive button unblocks and
    // continues, any other button only drops the schedule.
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
                            // Dropping the schedule means the next send is immediate.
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

    // Posted so it runs after the pending layout. It does nothing if the position is already the
    // last visible row or out of range.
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
                // The range check covers items removed between posting and running.
                if (lastVisiblePosition < getAdapterCount()) {
                    uploadRecyclerView.smoothScrollToPosition(lastVisiblePosition);
                }
            }
        });
    }

    // Opens message search for this chat.
    private void startSearchPage() {
        Intent intent = new Intent(getActivity(), SearchChatMessagesActivity.class);
        intent.putExtra("id_key", chatId);
        startActivity(intent);
    }


    // Drops a known price and requests it again; nothing happens without a price or while one
    // loads.
    private void tryReloadMessagePrice() {
        if (messagePrice != null && !isPriceLoading) {
            messagePrice = null;
            loadChatMessagePrice();
        }
    }

    // Empty text with no MMS attachments returns a chosen message type to undefined.
    private void tryResetMessageType(String text) {
        if ((text == null || text.isEmpty())
                && messageViewModel.getMmsAttachmentsCount() == 0
                && messageViewModel.isDefinedMessageType()) {
            messageViewModel.resetMessageType();
        }
    }

    // Takes the unread count for this chat from the intent. Only positive counts are applied, and
    // only while no mark-as-read request runs, so a fresh read is not undone.
    private void tryUpdateChatUnreadCountManually(Intent intent) {
        if (chat != null) {
            Integer chatUnreadCount = Broadcaster.getUnreadCountForChat(intent, chatId);

            if (chatUnreadCount > 0 && !isMarkAsReadUpdating) {
                chat.setUnread(chatUnreadCount);
                Log.w("ChatMessagesFragment", "updated manually chat unread counter from notification data for chat: " + chatId);
            }
        }
    }

    // Unblocks a blocked phone on the server, where unblockCallback continues, or runs the action
    // directly when unblocked. The contact state is then reset to unknown, so the next action
    // checks again.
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

    // Unsubscribes the chat, then closes it with no callback. A true result closes the screen; any
    // other shows an error toast.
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
                            // The close runs before the result is checked, even if unsubscribing
                            // returned false.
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

    // Computes chat block state from the status only; the contact state is kept separately.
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

    // Empty non-MMS text hides the info. A known price draws characters, parts and cost. Otherwise
    // the price is requested and a default info is drawn.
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

    // Hides both empty views when messages exist; otherwise the network state decides which one
    // shows.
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

    // Reloads one row from the database and puts it into the map and the adapter list. Raw casts
    // allow storing the base message type. Returns false when the row or the database record is
    // missing.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean updateMessageInAdapterByPosition(int position) {
        boolean foundAndUpdated = false;
        TMBaseMessage tempMessage = messagesAdapter.getAdapterItem(position);

        if (tempMessage != null) {
            // The database read returns the message directly, not through a callback.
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

    // Activities that take fragment events get a menu notification; others invalidate their menu.
    private void updateOptionsMenu() {
        Activity activity = getActiveActivity();

        if (activity instanceof IChangeFragment) {
            ((IChangeFragment) activity).onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        } else if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    // Enabled only when not in a blocked state and the input is not too long.
    private void updateSendMessageButton(boolean blockedScenario) {
        sendMessageSection.paintSendButton(!blockedScenario &&
                !Util.isTextSoLongForSend(sendMessageSection.getInputText()) ?
                SendMessageSection.ButtonPaintState.ENABLED : SendMessageSection.ButtonPaintState.DISABLE);
    }

    // Only NORMAL mode makes the toolbar title clickable.
    private void updateToolBarTitleClickListeners() {
        View.OnClickListener listener = mode == DisplayMode.NORMAL ? clickListenerTitle : null;

        if (getActivity() instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) getActivity()).setToolbarContentClickListener(listener);
        }
    }

    // Notifies the activity to redraw the title and loads the chat icon when the activity can show
    // one; nothing happens without a chat.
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

    // Uploads a picked image for the current message type. Undefined asks the user for the type,
    // and no upload starts.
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

    // Closes the screen with an error toast when no chat exists.
    private void validateChatBehavior() {
        if (chat == null) {
            App.showErrorToast();
            getActivity().finish();
        }
    }

    // Opens the new contact screen prefilled with the chat phone and without showing details.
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

    // Dismisses the attach popup for a touch outside it; returns true when it did.
    public boolean closeAttachPopupWindow(MotionEvent event) {
        boolean wasDismissed = false;

        if (popupController.isPopupShowing() && !popupController.isMotionEventOnPopup(event)) {
            popupController.dismissPopup();
            wasDismissed = true;
        }

        return wasDismissed;
    }

    // Selection and search show the selected count in the title. Select-all passes
    // Integer.MAX_VALUE to the menu logic. NORMAL shows the chat toolbar.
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


    // -1 when no chat id is set; it joins getParentId in identifying requests.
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

    // The fragment's hash code tags requests, and releaseData cancels queued tasks with it.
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
        // Integer.MAX_VALUE stands for select-all when the list is not empty.
        int itemsCount = getItemsCount() > 0 && isSelectAllMode() ? Integer.MAX_VALUE : getSelectedCount();
        return itemsCount;
    }

    // NORMAL titles: a contact's phone and country when its name is just that phone number,
    // otherwise name and phone; without a contact, phone and country; without a chat, the app
    // name. SELECTION shows the selected count.
    public String[] getToolBarTitles() {
        String[] title = new String[2];

        if (mode != DisplayMode.SELECTION && chat != null) {
            TMContact contact = chat.getContact();

            if (contact != null) {
                String fullName = contact.getFullName();

                // Used when the contact's name holds only its phone digits.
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

    // The file manager is created on first use and reused.
    @Override
    public void linkSelected(String path) {
        if (fileManager == null) {
            fileManager = new FileWorkingManager(getActivity());
        }
        fileManager.openMmsAttachment(path);
    }

    // Marks the chat read when it has unread messages or, once per fragment, when the activity was
    // started with "recreate_task".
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

    // Sends the mark-as-read request; markAsReadCallback updates the cached chat and database.
    public void markAsReadManually() {
        try {
            Log.w("ChatMessagesFragment", "markAsReadManually");
            ChatApi.markAsReadChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), markAsReadCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    // Any result carrying a data uri goes to the file dialog and is uploaded. Otherwise a
    // successful 1002 result uploads the cropped image. A successful 144 result sends the input.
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

        // This check runs after the upload branches, so one result can do both.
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

    // releaseData runs before the super call, while views and receivers still exist.
    @Override
    public void onDestroyView() {
        releaseData();

        super.onDestroyView();
    }


    // Dispatches menu items; every branch returns false.
    @Override
    public boolean onMenuItemClicked(MenuItem item) {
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
                                // Resets then sets mute and hours: DISABLE mutes with 0 hours, the
                                // timed options use 1, 8 or 48, and ENABLE unmutes.
                                mute = false;
                                forHours = 0;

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
                        // The client is fetched before the dialog and used in its click handlers.
                        RestClient client = SessionModule.getSession().getRestClientByCredentials();
                        // Any status other than Active offers reopening; Active offers closing.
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

                // Toggles select-all.
                case R.id.selectAll:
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

                // The chat is captured so the dialog's answer uses the chat shown when it opened.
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
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        manageMarkAsRead();
    }

    // Sets up in order: arguments and templates, views, chat info, loader and draft. Then database
    // page 1 without server fallback for a quick display, the server page 1, the keyboard observer
    // and the message model.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress appears after the medium delay.
        applyMediumProgressDialogDelay();
        Bundle bundle = getArguments();

        if (bundle != null) {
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

        try {
            initLoader();
            Integer sessionId = SessionModule.getSession().getUserSessionId();
            // A draft is read only for a real chat id.
            if (!chatId.equals(-1)) {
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

        // The database page shows stored messages while the server page loads.
        loadChatMessagesPageFromDb(1, true, false);
        updateSendMessageButton(true);
        loadMessagesFromServer(1, true);
        // The keyboard observer watches the decor view's root.
        keyboardTreeObserver = KeyboardTreeObserver.attachObserver(getActivity().getWindow().getDecorView().getRootView(), listener);
        messageViewModel.attach(messageView);
        sendMessageSection.setAttachmentCloseCallback(messageViewModel.getAttachmentCloseCallback());
        // Resets the message type when the text empties.
        sendMessageSection.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tryResetMessageType(s == null ? null : s.toString());
            }
        });
    }

    // While started, the foreground receiver replaces the background one.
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

    // While stopped, the background receiver takes over; pending read retries stop and the draft
    // is saved.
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

    // Detaches the model, unregisters both receivers for good, and stops handlers, observers and
    // popups. Queued API tasks with this fragment's ids are cancelled.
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
        // Tasks are matched by getParentId and getBundleId, the same ids passed to each request.
        QueueThread.getApiCallQueue().cancelTasks(getParentId(), getBundleId());
    }

    // Saves the trimmed input as the chat draft, or deletes the draft when empty; nothing is saved
    // without a real chat id.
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

    // Selects or clears all, redraws every row and updates toolbar and menu.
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

    // Applies the mode to the adapter and toolbar. NORMAL resets selection and shows input; other
    // modes hide it. Then the activity gets mode and menu events or invalidates its menu.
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

        if (mode == DisplayMode.NORMAL) {
            messagesAdapter.resetSelection();
            manageBottomViewsVisibility(View.VISIBLE);
            updateSendMessageButton(getTrimmedInputText().length() == 0);
        } else {
            manageBottomViewsVisibility(View.GONE);
        }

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


    // Opens the contact when a contact with a positive id exists. A blocked contact goes through
    // the unblock dialog; an unknown state does nothing.
    public void showContactDetails() {
        if (chat != null && chat.getContact() != null) {
            Integer contactId = chat.getContact().getId();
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

    // Starts uploading the uri with the loader, which replaces any previous loader. An IO error
    // releases it and shows a toast, as does a missing uri or activity.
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
    }}
