/*
 * Searches the messages of one chat, whose id comes from the launching intent, and lists the
 * matches page by page in a selectable list. A new query, and some broadcasts, start a fresh
 * search that resets the shared message list and loads page 1 into searchMessagesCallback. The
 * adapter asks for further pages, which arrive through paginationSearchMessagesCallback and are
 * merged in. messagesMap, keyed by message id, holds the loaded results, and its sorted values are
 * what the adapter shows. Selected messages can be copied, or deleted on the server and then
 * removed locally, and the chat is marked as read while the screen is visible and no search text
 * is set.
 */
package obbefen.com.textmagicmessenger.activities.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMChatMessageList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesSearchAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.ChatMessagesComparator;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PageLoader;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ChatMessageApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DebugLogger;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.ScrollLinearLayoutManager;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

/**
 * Expects an int extra "id_key" with the chat id and relies on SearchSelectActivity for the REST
 * client, the search field and the toolbar in selection mode.
 */
public class SearchChatMessagesActivity extends SearchSelectActivity {

    /**
     * Built once in onParentCreated for this chat with a page size of 100, descending order and
     * voice call messages included. Every loader wraps this same object, and its search query and
     * state are reset on each new search.
     */
    private TMChatMessageList chatMessageList;
    private ChatMessagesSearchAdapter messagesSearchAdapter;

    /**
     * Keyed by message id, so a page that repeats already loaded messages replaces them instead of
     * duplicating them. Its size decides whether the empty-results view shows.
     */
    private Map<Integer, TMChatMessage> messagesMap = new HashMap<>();

    /**
     * Replaced on every fresh search, while loadMessagesByPage keeps the current one and only
     * swaps its callback.
     */
    private ResourcesLoader<TMChatMessage, RestClient> messagesLoader;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String searchText;

    private RecyclerView recyclerView;
    private SearchResultsView searchResultsView;

    private int chatId;

    /**
     * Runs delayed mark-as-read retries. It is cleared in onStop and before each new attempt, so
     * at most one retry is ever pending.
     */
    private final Handler markAsReadHandler = new Handler();
    /**
     * True from markAsReadCallback.onStarted until its success or error, so that requests do not
     * overlap.
     */
    private boolean isMarkAsReadUpdating;

    public ProgressBarView progressView;

    /**
     * These three lists are refilled by processDeleteMessagesOnServer on each deletion and read
     * again by the deletion callbacks to count what was removed.
     */
    private List<Integer> outBoundMessagesIds = new ArrayList<>();
    private List<Integer> inBoundMessagesIds = new ArrayList<>();
    private List<Integer> callMessagesIds = new ArrayList<>();

    private TextPrinter textPrinter = new TextPrinter();

    /**
     * Search requests caused by message-update broadcasts are queued here instead of running at
     * once. The queue is cleared in onDestroy.
     */
    private ScheduleHandler scheduleHandler = ScheduleHandler.withMinimalDelay();

    private final String[] filterArray = Broadcaster.getForegroundChatFilterArray();

    @Override
    public void onParentCreated() {
        // A missing extra yields -1, and the activity closes before any view, loader or receiver
        // is set up.
        chatId = getIntent().getIntExtra("id_key", -1);

        if (chatId == -1) {
            finish();
            return;
        }

        messagesSearchAdapter = new ChatMessagesSearchAdapter(this);
        // The same limit of 100 goes to both the adapter and the SDK list, so both work with the
        // same page size.
        int pageLimit = 100;
        messagesSearchAdapter.setPageLimit(pageLimit);
        chatMessageList = new TMChatMessageList(client, chatId, pageLimit);
        chatMessageList.setSortDirection(OrderDirection.DESCENDING);
        chatMessageList.enableVoiceCallMessages();
        messagesLoader = new ResourcesLoader<>(chatMessageList);

        setContentView(R.layout.search_chat_messages);

        progressView = (ProgressBarView) findViewById(R.id.progressBarViewId);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh is switched off for the user. The layout is only used as the spinner
        // shown during pagination loads.
        swipeRefreshLayout.setEnabled(false);

        searchResultsView = findViewById(R.id.searchResultsView);

        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        // Fills the list from the bottom. smoothScrollToEnd later targets the last position.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messagesSearchAdapter);
        messagesSearchAdapter.setRecyclerView(recyclerView);

        // The first search runs with searchText still null. searchMessages does nothing while
        // isVisibleActivity() is false.
        searchMessages();

        messagesSearchAdapter.setPageLoader(new PageLoader() {
            @Override
            public void onLoadPage(int page) {
                loadMessagesByPage(page);
            }
        });

        messagesSearchAdapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                selectBehavior(position);
            }
        });

        // A long press only starts selection. Once in selection mode it is ignored, and ordinary
        // clicks toggle items.
        messagesSearchAdapter.setOnLongClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (messagesSearchAdapter.getMode() != DisplayMode.SELECTION) {
                    selectBehavior(position);
                }
            }
        });

        // Only REJECTED_STATUS picks the rejected-message texts. Any other status on a tapped icon
        // gets the not-delivered texts.
        PositionClickListener positionClickListener = new PositionClickListener() {
            @Override
            public void onClick(int position) {
                TMChatMessage message = messagesSearchAdapter.getAdapterItem(position);

                int title;
                int text;

                if (message.getMessageStatus() == TMBaseMessage.STATUS.REJECTED_STATUS) {
                    title = R.string.message_was_rejected;
                    text = R.string.rejected_sending_message;
                } else {
                    title = R.string.message_was_not_delivered;
                    text = R.string.failed_sending_message;
                }

                Dialogs.showNotDeliveredMessageDialog(SearchChatMessagesActivity.this, title, text, null);
            }
        };
        messagesSearchAdapter.setIconClickListener(positionClickListener);

        setSearchHint(R.string.search_messages_hint);

        // The receivers are registered last, after the adapter and views they use exist.
        Broadcaster.registerReceiver(broadcastReceiver, filterArray);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    /**
     * On a permission-state change, leaves for the main page when the chat rule is no longer
     * allowed. An invalid session clears session data and goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(SearchChatMessagesActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(SearchChatMessagesActivity.this);
            }
        }
    };

    /**
     * Four actions rerun the search at once, and the two message-update actions queue it on
     * scheduleHandler. Contact and chat changes are only logged. An unread-count change triggers
     * mark-as-read only when no request is running and the screen is visible.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {

                    case "messageWipeEnd":
                    case "chat_messages_cleared":
                    case "net_restored":
                    case "retry_load":
                        searchMessages();

                        break;

                    case "c_changed":
                        DebugLogger.w("SearchChatMessagesActivity", "some contact info was changed");
                        break;

                    case "ch_reload_from_db":
                    case "chats_cleared":
                    case "l_contacts":
                    case "ch_changed":
                    case "ch_reload_from_server":
                        DebugLogger.w("SearchChatMessagesActivity", "some chats info was changed");
                        break;

                    case "chat_mes_upd":
                    case "l_chat_messages":
                        scheduleHandler.addToRunQueue(new Runnable() {
                            @Override
                            public void run() {
                                searchMessages();
                            }
                        });
                        break;

                    case "changed_unread_chat_count_from_notif":
                        if (!isMarkAsReadUpdating && isVisibleActivity()) {
                            manageMarkAsRead();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Marks the chat as read each time the activity returns to the foreground, since onStop
        // cancels any pending retry.
        manageMarkAsRead();
    }

    private void manageMarkAsRead() {
        // Drops any queued retry first, so repeated calls never stack several retry chains.
        markAsReadHandler.removeCallbacksAndMessages(null);
        if (isVisibleActivity()) {
            // Retry later while a request is running or a search is active
            if (isMarkAsReadUpdating || !TextUtils.isEmpty(searchText)) {
                markAsReadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manageMarkAsRead();
                    }
                }, 500L);
                return;
            }

            try {
                // The parent id is this instance's hashCode and the bundle id is the chat id, as
                // returned by getParentId and getBundleId.
                ChatApi.markAsReadChat(getParentId(), getBundleId(), chatId, SessionModule.getSession().getRestClientByCredentials(), markAsReadCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        }
    }

    /**
     * Only drives isMarkAsReadUpdating. A failure is logged and not retried here.
     */
    private TypicalServerCallback<Boolean> markAsReadCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask loader) {
            isMarkAsReadUpdating = true;
        }

        @Override
        public void onSuccess(AbstractBgTask loader, Boolean resource) {
            isMarkAsReadUpdating = false;
        }

        @Override
        public void onError(AbstractBgTask loader, String message, int status) {
            isMarkAsReadUpdating = false;
            Log.w("ChatMessagesFragment", "markAsReadCallback onError");
        }
    };

    /**
     * Handles a full reload. Loading clears the adapter and hides the empty view, and success
     * rebuilds messagesMap from the result alone.
     */
    private ServerCallback<List<TMChatMessage>> searchMessagesCallback = new ServerCallback<List<TMChatMessage>>() {

        @Override
        public void onStartLoading() {
            // Cleared before the request returns, so stale matches from the previous query are not
            // shown meanwhile.
            messagesSearchAdapter.clearLoadedData();
            messagesSearchAdapter.notifyDataSetChanged();

            if (searchResultsView != null) {
                searchResultsView.setVisibility(View.GONE);
            }

            showProgressDialog();
        }

        @Override
        public void onSuccess(List<TMChatMessage> result) {
            hideProgressDialog();

            applyMessagesToList(result, true);

            messagesSearchAdapter.setSelectText(searchText);

            checkForEmptySearchResultsView();
        }

        @Override
        public void onError(String message, int status) {
            hideProgressDialog();

            AppUtil.defaultDialogBehaviorOnServerError(message, status, SearchChatMessagesActivity.this);
        }
    };

    /**
     * Handles additional pages. An empty page leaves the list unchanged and only rechecks the
     * empty view.
     */
    private ServerCallback<List<TMChatMessage>> paginationSearchMessagesCallback = new ServerCallback<List<TMChatMessage>>() {

        @Override
        public void onStartLoading() {
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onSuccess(List<TMChatMessage> messages) {
            swipeRefreshLayout.setRefreshing(false);

            int size = messages.size();

            if (size > 0) {
                messagesSearchAdapter.setSelectText(searchText);

                applyMessagesToList(messages, false);

                if (messagesSearchAdapter.getMode() == DisplayMode.SELECTION) {
                    updateBarInSelectMode();
                }

                if (chatMessageList != null) {
                    // AppUtil.getPage receives the adapter's item count and the list's page count.
                    // When it returns 1, the list scrolls to its last item.
                    int page = AppUtil.getPage(messagesSearchAdapter.getAdapterCount(), chatMessageList.getPageCount());

                    if (page == 1) {
                        smoothScrollToEnd();
                    }
                }
            }

            checkForEmptySearchResultsView();
        }

        @Override
        public void onError(String message, int status) {
            swipeRefreshLayout.setRefreshing(false);

            AppUtil.defaultDialogBehaviorOnServerError(message, status, SearchChatMessagesActivity.this);
        }
    };

    /**
     * Reuses the current loader with the pagination callback and sets the query again, so the page
     * is fetched for the same search text.
     */
    private void loadMessagesByPage(int page) {
        messagesLoader.setServerCallback(paginationSearchMessagesCallback);

        chatMessageList.addSearchQuery(searchText);
        messagesLoader.loadSomePage(page);
    }

    /**
     * With clearList the map is rebuilt from messages alone. Otherwise messages are merged and
     * only the growth is animated. For example, 100 items plus a new page of 100 unseen ids gives
     * diff 100, reported as 100 items inserted at position 0. A page made only of known ids gives
     * diff 0 and a full refresh.
     */
    private void applyMessagesToList(List<TMChatMessage> messages, boolean clearList) {
        if (clearList) {
            messagesMap.clear();

            addMessagesToMap(messages);

            messagesSearchAdapter.setMessagesList(getAdapterList());
            messagesSearchAdapter.notifyDataSetChanged();
        } else {
            addMessagesToMap(messages);

            int countBefore = messagesSearchAdapter.getItemCount();
            messagesSearchAdapter.setMessagesList(getAdapterList());
            int countAfter = messagesSearchAdapter.getItemCount();
            int diff = countAfter - countBefore;

            if (diff > 0) {
                messagesSearchAdapter.notifyItemRangeInserted(0, diff);
            } else {
                messagesSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * put overwrites an existing id, so a reloaded message replaces its older copy.
     */
    private void addMessagesToMap(List<TMChatMessage> messages) {
        for (TMBaseMessage message : messages) {
            messagesMap.put(message.getId(), (TMChatMessage) message);
        }
    }

    /**
     * Decides by the map rather than the adapter, and shows the current search text in the empty
     * view.
     */
    private void checkForEmptySearchResultsView() {
        int itemsCount = messagesMap.size();

        if (itemsCount > 0) {
            searchResultsView.setVisibility(View.GONE);
        } else {
            searchResultsView.setVisibility(View.VISIBLE);
            searchResultsView.setSearchedText(searchText);
        }
    }

    /**
     * Copies the map values into a new list each call, sorted by ChatMessagesComparator. The
     * adapter sees later map changes only after setMessagesList is called again.
     */
    private List<TMChatMessage> getAdapterList() {
        List<TMChatMessage> list = new ArrayList(messagesMap.values());

        Collections.sort(list, new ChatMessagesComparator());

        return list;
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.select_mode_conversation_menu;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Counts as zero selected when the adapter has not been created yet. Copy and remove are
        // then painted as unavailable.
        int selectedCount = messagesSearchAdapter != null ? messagesSearchAdapter.getSelectedCount() : 0;

        MenuItem copyMenuItem = menu.findItem(R.id.copy);
        if (copyMenuItem != null) {
            DrawUtil.paintMenuItem(selectedCount > 0, copyMenuItem, false);
        }

        MenuItem removeMenuItem = menu.findItem(R.id.remove);
        if (removeMenuItem != null) {
            DrawUtil.paintMenuItem(selectedCount > 0, removeMenuItem, false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.selectAll:
                // Toggles: passes the opposite of the current select-all mode.
                selectAll(!messagesSearchAdapter.isSelectAllMode());
                return true;

            case R.id.copy:
                copySelectedMessagesTextToBuffer();
                return true;

            case R.id.remove:
                deleteSelectedMessages();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSearchQueryChanged(String newText) {
        // Every change of the query starts over from page 1.
        searchText = newText;

        searchMessages();
    }

    /**
     * Does nothing while not visible. Otherwise releases the old loader and erases the list's
     * state so paging restarts, then loads page 1 into a new loader with the full-reload callback.
     */
    private void searchMessages() {
        if (!isVisibleActivity()) {
            return;
        }

        if (messagesLoader != null) {
            messagesLoader.releaseData();
            chatMessageList.eraseState();
        }

        messagesLoader = new ResourcesLoader<>(chatMessageList);
        messagesLoader.setServerCallback(searchMessagesCallback);

        chatMessageList.addSearchQuery(searchText);
        messagesLoader.loadSomePage(1);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops mark-as-read retries while hidden. onResume starts them again.
        markAsReadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(broadcastReceiver);

        // Clears searches still queued from broadcasts, so none run after destruction.
        scheduleHandler.clearHandlerQuery();

        super.onDestroy();
    }

    @Override
    public int getParentId() {
        // Uses this instance's hash code as the parent id passed to the mark-as-read and delete
        // requests.
        return hashCode();
    }

    /**
     * True only for this activity's own chat, while visible, and with no search text set.
     */
    public boolean isHideNotificationByChatId(int chatId) {
        return chatId == this.chatId && isVisibleActivity() && TextUtils.isEmpty(searchText);
    }

    @Override
    public int getBundleId() {
        return chatId;
    }

    @Override
    public void showProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Any mode change clears the current selection and redraws every row.
     */
    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        messagesSearchAdapter.setDisplayMode(mode);
        messagesSearchAdapter.resetSelection();
        messagesSearchAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean isChecked) {
        messagesSearchAdapter.selectAll(isChecked);
        messagesSearchAdapter.notifyDataSetChanged();

        updateBarInSelectMode();
    }

    /**
     * Toggles the item's id in the selection. The first selection switches into selection mode and
     * redraws all rows, and later toggles redraw only the clicked row.
     */
    private void selectBehavior(int position) {
        Integer id = messagesSearchAdapter.getRecordIdByPosition(position);

        messagesSearchAdapter.setClickedPosition(position);

        if (messagesSearchAdapter.isSelected(id)) {
            messagesSearchAdapter.removeSelected(id);
        } else {
            messagesSearchAdapter.setSelected(id, messagesSearchAdapter.getAdapterItem(position));
        }

        if (messagesSearchAdapter.getMode() != DisplayMode.SELECTION) {
            updateDisplayMode(DisplayMode.SELECTION);
            messagesSearchAdapter.setDisplayMode(DisplayMode.SELECTION);

            messagesSearchAdapter.notifyDataSetChanged();
        } else {
            messagesSearchAdapter.notifyItemChanged(position);
        }

        updateBarInSelectMode();
    }

    private CharSequence getSelectedText() {
        return messagesSearchAdapter.isSelectAllMode() ? textPrinter.getToolBarSelectAllModeText()
                : textPrinter.getToolBarTextBySelectedCount(messagesSearchAdapter.getSelectedCount());
    }

    /**
     * Shows either the select-all text or the selected count in the toolbar. Invalidating the menu
     * makes onPrepareOptionsMenu repaint copy and remove for the new count.
     */
    private void updateBarInSelectMode() {
        configureBarInNormalMode(getSelectedText(), null, false);

        supportInvalidateOptionsMenu();
    }

    /**
     * Copies only when something is selected and the built text is non-empty. The toast wording is
     * plural when more than one message is selected.
     */
    private void copySelectedMessagesTextToBuffer() {
        if (messagesSearchAdapter.getSelectedCount() > 0) {
            TextPrinter textPrinter = new TextPrinter();
            String text = textPrinter.getTextSelectedMessagesForBuffer(messagesSearchAdapter.getSelected());

            if (!TextUtils.isEmpty(text)) {
                AppUtil.saveTextToBuffer(this, text);

                App.showToast(messagesSearchAdapter.getSelectedCount() > 1
                        ? R.string.messages_copied_notification : R.string.message_copied_notification);
            }
        }
    }

    /**
     * Asks for confirmation first. Confirming starts the server deletion with no image id.
     */
    private void deleteSelectedMessages() {
        int selectedCount = messagesSearchAdapter.getSelectedCount();

        if (selectedCount > 0) {
            Dialogs.showDeleteMessagesDialog(this, selectedCount, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    processDeleteMessagesOnServer(null);
                }
            });
        }
    }

    /**
     * On a true result the messages leave the map and the list is rebuilt. While the socket is
     * connected it only returns to default mode and toasts. Otherwise it also deletes the ids from
     * the local database and waits for dbDeletionCallback. A false result only hides the progress
     * view.
     */
    private TypicalServerCallback<Boolean> deletionMessagesServerCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask loader) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask loader, Boolean resource) {
            hideProgressDialog();

            if (resource) {
                removeSelectedItemsInList();

                messagesSearchAdapter.resetSelection();

                messagesSearchAdapter.clearLoadedPagesStack();
                messagesSearchAdapter.setMessagesList(getAdapterList());
                messagesSearchAdapter.notifyDataSetChanged();

                updateBarInSelectMode();

                // The combined id list for the local delete, in outbound, inbound, call order.
                List<Integer> ids = new ArrayList<>(outBoundMessagesIds);
                ids.addAll(inBoundMessagesIds);
                ids.addAll(callMessagesIds);

                if (SocketManager.getSocketManager().isConnected()) {
                    messagesSearchAdapter.clearLoadedPagesStack();
                    notifyToDefaultMode();

                    // The toast is plural when more than one id was sent. For example, 1 inbound
                    // and 1 call message gives 2 and the plural text.
                    int count = inBoundMessagesIds.size() + outBoundMessagesIds.size() + callMessagesIds.size();

                    App.showToast(count > 1
                            ? R.string.messages_deleted_notification
                            : R.string.message_deleted_notification);
                } else {
                    ChatMessagesHelper.deleteMessagesByIds(chatId, ids, dbDeletionCallback);
                }

                checkForEmptySearchResultsView();
            }
        }

        @Override
        public void onError(AbstractBgTask loader, String message, int status) {
            hideProgressDialog();

            AppUtil.defaultDialogBehaviorOnServerError(message, status, SearchChatMessagesActivity.this);
        }
    };

    /**
     * After a successful local delete, broadcasts "chat_mes_upd", which this activity's own
     * receiver also handles by queueing a fresh search. It then returns to default mode and toasts
     * with the same count rule.
     */
    private DbCallback<Boolean> dbDeletionCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (result) {
                Broadcaster.sendLocalBroadCast("chat_mes_upd");

                messagesSearchAdapter.clearLoadedPagesStack();
                notifyToDefaultMode();

                int count = inBoundMessagesIds.size() + outBoundMessagesIds.size() + callMessagesIds.size();

                App.showToast(count > 1
                        ? R.string.messages_deleted_notification
                        : R.string.message_deleted_notification);
            }
        }
    };

    /**
     * Splits the messages into call, incoming and outgoing id lists. Call messages are checked
     * first, so a call is never counted by direction. Select-all walks every adapter item.
     * Otherwise each selected id is matched by a linear scan that stops at the first match, and
     * ids not found in the adapter are skipped. For example, 3 ids among 200 items take at most
     * 600 comparisons.
     */
    private void processDeleteMessagesOnServer(String imageId) {
        outBoundMessagesIds.clear();
        inBoundMessagesIds.clear();
        callMessagesIds.clear();

        if (messagesSearchAdapter.isSelectAllMode()) {
            int itemCount = messagesSearchAdapter.getItemCount();

            for (int i = 0; i < itemCount; i++) {
                TMChatMessage message = messagesSearchAdapter.getAdapterItem(i);

                if (message.isCallMessage()) {
                    callMessagesIds.add(message.getId());
                } else if (InstancesManager.isMessageIncoming(message.getDirection())) {
                    inBoundMessagesIds.add(message.getId());
                } else {
                    outBoundMessagesIds.add(message.getId());
                }
            }
        } else {
            int[] ids = messagesSearchAdapter.getSelectedArray();

            int itemCount = messagesSearchAdapter.getItemCount();

            for (int id : ids) {
                for (int i = 0; i < itemCount; i++) {
                    TMChatMessage message = messagesSearchAdapter.getAdapterItem(i);

                    if (id == message.getId()) {
                        if (message.isCallMessage()) {
                            callMessagesIds.add(message.getId());
                        } else if (InstancesManager.isMessageIncoming(message.getDirection())) {
                            inBoundMessagesIds.add(message.getId());
                        } else {
                            outBoundMessagesIds.add(message.getId());
                        }

                        break;
                    }
                }
            }
        }

        ChatMessageApi.deleteChatMessages(getParentId(), getBundleId(), inBoundMessagesIds, outBoundMessagesIds,
                callMessagesIds, imageId, chatId, client, deletionMessagesServerCallback);
    }

    /**
     * In select-all mode every result is removed, otherwise only the selected ids. Removing an id
     * absent from the map changes nothing.
     */
    private void removeSelectedItemsInList() {
        if (messagesSearchAdapter.isSelectAllMode()) {
            messagesMap.clear();
        } else {
            int[] ids = messagesSearchAdapter.getSelectedArray();

            for (int id : ids) {
                messagesMap.remove(id);
            }
        }
    }

    /**
     * Posted so that the scroll runs after the pending layout pass. The count is checked again
     * inside, since the adapter may have changed or the activity may be finishing by then.
     */
    private void smoothScrollToEnd() {
        if (messagesSearchAdapter.getItemCount() > 0 && !isFinishing()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int itemCount = messagesSearchAdapter.getItemCount();

                    if (itemCount > 0 && !isFinishing()) {
                        recyclerView.smoothScrollToPosition(itemCount - 1);
                    }
                }
            });
        }
    }

}
