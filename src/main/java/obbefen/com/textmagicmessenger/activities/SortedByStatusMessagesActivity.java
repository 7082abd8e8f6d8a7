/*
 * Shows the messages of one status within one session, first from the local database and then
 * refreshed from the server through a ResourcesLoader. A database result replaces the list, and if
 * it is empty a server load follows. A server result replaces the list and is saved back to the
 * database; if that is empty too, a toast is shown and the screen closes. Search filters the
 * loaded list locally. The options menu acts on a separately cached history message (copy,
 * forward, save as template) or deletes the session after confirmation, returning RESULT_OK on
 * success.
 */
package obbefen.com.textmagicmessenger.activities;

import androidx.appcompat.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMMessageList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.messages.OneBulkMessageDetails;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.activities.templates.TemplateEditActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.MessagesAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.MissingConnectionView;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class SortedByStatusMessagesActivity extends SearchSelectActivity {

    /**
     * Extra holding the message id, read into messageId with -1 as default; messageId also serves
     * as getBundleId and the history-message lookup key.
     */
    public static final String MESSAGE_INTENT_KEY = "message_key";
    /**
     * The extra under this key holds the TMBaseMessage.STATUS being listed, not a session;
     * onParentCreated finishes when it is absent.
     */
    public static final String CURRENT_SESSION_INTENT_KEY = "session_key";
    public static final int SORTED_BY_STATUS_MESSAGES_REQUEST = 101;
    private SwipeRefreshLayout swipeContainer;
    private TMBaseMessage.STATUS status;
    private MessagesAdapter adapter;
    private ResourcesLoader<TMMessage, RestClient> loader;
    /**
     * Full, unfiltered list owned by this activity; search builds a filtered copy from it, so it
     * must keep every loaded message.
     */
    private List<TMMessage> adapterMessages = new ArrayList<>();
    private MissingConnectionView missingConnectionView;
    /**
     * Set by applyDataLoading and cleared by applyDataLoaded; isDataLoading() combines it with the
     * loader's own flag so a pull-to-refresh is ignored while either a database or a server load
     * runs.
     */
    private boolean isDataLoading = false;
    private ProgressBarView progressBarView;
    private SearchResultsView searchResultsView;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isDataLoading()) {
                loadMessagesFromServer();
            }
        }
    };

    /**
     * The progress dialog spans the delete request; on success the activity reports RESULT_OK to
     * its starter and closes, and on error it hides the dialog and shows the shared server-error
     * dialog.
     */
    public TypicalServerCallback<Boolean> deleteMessageCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onError(AbstractBgTask bgTask, String error, int code) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(error, code, SortedByStatusMessagesActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            hideProgressDialog();
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * History message that copy, forward and template act on; stays null until
     * HistoryMessageHelper returns a non-null value, so those actions get an empty string before
     * then.
     */
    private TMHistoryMessage cachedMessage;

    private DbCallback<TMHistoryMessage> dbBulkCallback = new DbCallback<TMHistoryMessage>() {
        @Override
        public void onResult(TMHistoryMessage value) {
            if (isFinishing() || value == null) {
                return;
            }
            cachedMessage = value;
        }
    };

    /**
     * Any broadcast matching Filters.getMessagesFiltersArray() triggers a server reload;
     * registered in onParentCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessagesFromServer();
        }
    };
    /**
     * Session id from the "id_key" extra, -1 when absent; it scopes the database query, the server
     * list, the saved messages and the delete call.
     */
    private Integer sessionId;
    public int messageId;
    /**
     * Database results replace the list and are flagged fromDB, so they are not written back and
     * an empty result falls through to a server load.
     */
    private DbCallback<List<TMMessage>> dbCallback = new DbCallback<List<TMMessage>>() {
        @Override
        public void onResult(List<TMMessage> results) {
            processLoadedMessages(results, true, true);
        }
    };
    /**
     * Server callback for the loader: start marks loading and may show the progress bar, success
     * replaces the list and saves it to the database.
     */
    private ServerCallback<List<TMMessage>> callbackErase = new ServerCallback<List<TMMessage>>() {
        @Override
        public void onStartLoading() {
            if (isAliveActivity()) {
                applyDataLoading();
                showProgressBarView();
                hideMissingConnectionView();
            }
        }

        @Override
        public void onSuccess(List<TMMessage> messages) {
            processLoadedMessages(messages, true, false);
        }

        // After clearing the loading state, a network check decides what to show: the
        // missing-connection view only when the list is empty, and the error dialog only when the
        // device is connected, so offline failures show just the placeholder.
        @Override
        public void onError(final String error, final int statusCode) {
            if (isAliveActivity()) {
                applyDataLoaded();
                hideProgressBarView();
                NetworkStateListener.getNetworkState(new ResultCallback<NetworkState>() {
                    @Override
                    public void onResult(NetworkState result) {
                        if (isAliveActivity()) {
                            if (adapter.getItemCount() == 0) {
                                showMissingConnectionView();
                            } else {
                                hideMissingConnectionView();
                            }
                            if (result == NetworkState.Connected) {
                                AppUtil.defaultDialogBehaviorOnServerError(error, statusCode, SortedByStatusMessagesActivity.this);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onParentCreated() {
        setContentView(R.layout.messages_by_status_layout);
        searchResultsView = (SearchResultsView) findViewById(R.id.searchResultsView);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        progressBarView = (ProgressBarView) findViewById(R.id.progressBarViewId);
        missingConnectionView = (MissingConnectionView) findViewById(R.id.missingConnectionView);
        swipeContainer.setOnRefreshListener(onRefreshListener);
        EmptyRecyclerFastScrollView scrollView = (EmptyRecyclerFastScrollView) findViewById(R.id.emptyRecyclerFastScrollView);
        scrollView.attachSwipeRefreshLayout(swipeContainer);
        // Without a status nothing can be queried, so the screen closes before the adapter, loads
        // or receiver are set up; the return keeps a null status from being used.
        status = (TMBaseMessage.STATUS) getIntent().getSerializableExtra(CURRENT_SESSION_INTENT_KEY);
        if (status == null) {
            App.showToast("Invalid status for messages");
            finish();
            return;
        }
        sessionId = getIntent().getIntExtra("id_key", -1);
        messageId = getIntent().getIntExtra(MESSAGE_INTENT_KEY, -1);
        adapter = new MessagesAdapter(this);
        adapter.setMessages(adapterMessages);
        scrollView.setAdapter(adapter);
        // Deleted messages only show a toast; others open OneBulkMessageDetails with the session
        // id and the clicked message's id.
        adapter.setOnItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                TMMessage msg = adapter.getAdapterItem(position);
                if (msg.isDeleted()) {
                    App.showToast(getString(R.string.message_was_deleted));
                } else {
                    Intent intent = new Intent(SortedByStatusMessagesActivity.this, OneBulkMessageDetails.class);
                    intent.putExtra("session_id_key", sessionId);
                    intent.putExtra("message_key", msg.getId());
                    startActivity(intent);
                }
            }
        });
        setDisplayTitle(InstancesManager.getStatusName(status));
        setSearchHint(R.string.search_recipients_hint);
        // The database list is loaded first for a quick display, then the cached history message,
        // then the loader; until initLoader has run, loadMessagesFromServer does nothing because
        // loader is null.
        loadMessagesFromDb();
        loadMessageFromDb();
        initLoader();
        Broadcaster.registerReceiver(receiver, Filters.getMessagesFiltersArray());
    }

    /**
     * With an empty list, every item except search is tinted and disabled; the search item is only
     * repainted through DrawUtil and is not disabled. A failure on one item is logged so the
     * remaining items are still processed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isResultsAvailable = adapter != null && adapter.getItemCount() > 0;
        for (int i = 0; i < menu.size(); i++) {
            try {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() != R.id.searchMenuItem) {
                    Drawable itemAnim = item.getIcon();
                    AppUtil.paintItemDrawable(itemAnim, isResultsAvailable);
                    item.setEnabled(isResultsAvailable);
                } else {
                    DrawUtil.paintMenuItem(isResultsAvailable, item, false);
                }
                item.setVisible(true);
            } catch (Exception e) {
                Log.e("SortedByStatusMessagesActivity", "onPrepareOptionsMenu", e);
            }
        }
        return true;
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.sorted_by_status_messages_menu;
    }

    @Override
    public DisplayMode initDefaultMode() {
        return DisplayMode.NORMAL;
    }

    @Override
    public int getBundleId() {
        return messageId;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSearchQueryChanged(String newText) {
        // The rebuild is skipped only when both the new query and the adapter's current search
        // text are empty, such as clearing an already empty box. prepareAdapterList filters by the
        // searchText field, not by newText.
        if (!(TextUtils.isEmpty(newText.trim()) && TextUtils.isEmpty(adapter.getSearchText()))) {
            prepareAdapterList();
        }
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(receiver);
        if (loader != null) {
            loader.releaseData();
        }
        super.onDestroy();
    }

    /**
     * Swipe refresh is disabled while in search mode. The query is cleared, and the list is
     * rebuilt only if the adapter still holds a filter, which restores the unfiltered list.
     */
    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        swipeContainer.setEnabled(mode != DisplayMode.SEARCH);
        clearSearchTextIgnoreWatchers();
        searchText = null;
        if (!TextUtils.isEmpty(adapter.getSearchText())) {
            adapter.setSearchText(null);
            prepareAdapterList();
        }
    }

    private void showMissingConnectionView() {
        missingConnectionView.setVisibility(View.VISIBLE);
    }

    private void hideMissingConnectionView() {
        missingConnectionView.setVisibility(View.GONE);
    }

    /**
     * The full-screen progress bar appears only when nothing is listed and the swipe spinner is
     * not already showing; otherwise it is hidden so two indicators never show at once.
     */
    private void showProgressBarView() {
        boolean isAdapterEmpty = adapter.getItemCount() == 0;
        if (isAdapterEmpty && !swipeContainer.isRefreshing()) {
            progressBarView.setVisibility(View.VISIBLE);
        } else {
            hideProgressBarView();
        }
    }

    private void hideProgressBarView() {
        progressBarView.setVisibility(View.GONE);
    }

    private void loadMessagesFromDb() {
        if (isAliveActivity()) {
            applyDataLoading();
            showProgressBarView();
            hideMissingConnectionView();
            MessagesDbHelper.getMessagesByStatus(sessionId, status, dbCallback);
        }
    }

    /**
     * Prevents duplicate loads: nothing happens when the activity is gone, the loader was never
     * built because the session was invalid, or the loader is already busy.
     */
    private void loadMessagesFromServer() {
        if (isAliveActivity() && loader != null && !loader.isDataLoading()) {
            loader.
                    loadAllData();
        }
    }

    public void loadMessageFromDb() {
        HistoryMessageHelper.get(messageId, dbBulkCallback);
    }

    /**
     * Builds the server query filtered by status and session, including deleted messages, which
     * the click handler then refuses to open. An invalid session sends the user to login and
     * leaves loader null.
     */
    private void initLoader() {
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            TMMessageList messageList = new TMMessageList(restClient);
            messageList.setSearchStatus(status);
            messageList.setSessionId(sessionId);
            messageList.setIncludeDeleted();
            loader = new ResourcesLoader<>(messageList);
            loader.setServerCallback(callbackErase);
        } catch (InvalidUserSessionException ignored) {
            clearSessionNavigateToLogin();
        }
    }

    /**
     * Example: the database returns 0 messages, the list is empty and fromDB is true, so a server
     * load starts and the loading state stays set. If the server then returns 0, the status toast
     * appears and the screen finishes. If it returns 5, they replace the list, are saved under
     * sessionId and the indicators are cleared.
     */
    private void processLoadedMessages(List<TMMessage> messages, boolean cleanAdapter, boolean fromDB) {
        if (isAliveActivity()) {
            if (cleanAdapter) {
                adapterMessages.clear();
            }
            adapterMessages.addAll(messages);
            adapter.setMessages(adapterMessages);
            adapter.notifyDataSetChanged();
            // Menu enabling depends on the item count, so the menu is rebuilt after every list
            // change.
            supportInvalidateOptionsMenu();
            if (!fromDB) {
                MessagesDbHelper.saveMessages(messages, sessionId, null);
            }
            if (adapter.getItemCount() == 0) {
                if (fromDB) {
                    if (!isFinishing()) {
                        loadMessagesFromServer();
                    }
                } else {
                    InstancesManager.showToastForMissingMessagesByStatus(status);
                    finish();
                }
            } else {
                hideMissingConnectionView();
                applyDataLoaded();
                hideProgressBarView();
            }
        }
    }

    private void applyDataLoaded() {
        swipeContainer.setRefreshing(false);
        isDataLoading = false;
    }

    private void applyDataLoading() {
        isDataLoading = true;
    }

    /**
     * The activity flag covers the database load and the loader flag covers the server load;
     * either one blocks a refresh.
     */
    private boolean isDataLoading() {
        return isDataLoading || loader.isDataLoading();
    }

    /**
     * Trimmed, lowercased substring match against the full name or the message text; for example,
     * the query " Ann" matches "Joanna". adapterMessages is left intact and only the adapter's
     * list is replaced. emptySearchData can only be true when a query is present, so the
     * no-results view appears only for an actual search.
     */
    private void prepareAdapterList() {
        List<TMMessage> tmContacts;
        tmContacts = new ArrayList<>();
        boolean emptySearchData = false;
        if (searchText != null && !searchText.isEmpty()) {
            String query = searchText.toLowerCase().trim();
            for (TMMessage messageForMatch : adapterMessages) {
                String firstName = messageForMatch.getFullName();
                String phone = messageForMatch.getText();
                if ((firstName != null && firstName.toLowerCase().contains(query)) || (phone != null && phone.toLowerCase().contains(query))) {
                    tmContacts.add(messageForMatch);
                }
            }
            emptySearchData = tmContacts.size() == 0;
        } else {
            tmContacts.addAll(adapterMessages);
        }
        updateSearchView(emptySearchData);
        adapter.setMessageList(tmContacts);
        adapter.setSearchText(searchText);
        adapter.notifyDataSetChanged();
    }

    private void updateSearchView(boolean emptySearchData) {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(searchText);
            searchResultsView.setVisibility(emptySearchData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource follows the display mode; -1 means there is nothing to inflate.
        int menuId = mode != DisplayMode.SEARCH ? getSelectMenuId() : getSearchMenuId();
        if (menuId != -1) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void saveMessageAsTemplate(String text) {
        if (!TextUtils.isEmpty(text)) {
            TemplateEditActivity.startCreateTemplateWithContent(this, text);
        }
    }

    public void forwardMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            StartNewChatActivity.startNewChatWithMessage(this, text);
        }
    }

    /**
     * Text of the cached history message passed through Util.getAudioSourceFromTextOrMessage, with
     * null text turned into "". It is empty when nothing is cached, and every caller then does
     * nothing.
     */
    private String getSessionMessageText() {
        return cachedMessage != null ? Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(cachedMessage.getText())) : "";
    }

    /**
     * Deletes using the parent id, messageId (via getBundleId) and sessionId; the outcome goes to
     * deleteMessageCallback, and an invalid session clears session data and goes to login.
     */
    public void deleteMessage() {
        if (sessionId != null) {
            try {
                RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                MessageApi.deleteSession(getParentId(), getBundleId(), sessionId, restClient, deleteMessageCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.copyMessage:
                String messageText = getSessionMessageText();
                if (!TextUtils.isEmpty(messageText)) {
                    AppUtil.saveTextToBuffer(this, messageText);
                    App.showToast(R.string.message_copied_notification);
                }
                break;
            case R.id.deleteMessage:
                // Deletion runs only after the user confirms the dialog.
                Dialogs.showDeleteSessionDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessage();
                    }
                });
                break;
            case R.id.forwardMessage:
                String forwardtext = getSessionMessageText();
                forwardMessage(forwardtext);
                break;
            case R.id.saveAsTemplate:
                String templateText = getSessionMessageText();
                saveMessageAsTemplate(templateText);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
