/*
 * Shows the user's sent-message history as a paged list that can be selected, searched and
 * deleted. In normal mode, pages are read from the local database through HistoryMessageHelper and
 * topped up from the server through a ByIdResourceLoader when a database page comes back short;
 * search mode queries only the server. Every result, from either source, is merged into
 * messagesMap keyed by message id, then sorted by HistoryListComparator and pushed to the adapter,
 * so the map is what the list shows. Broadcasts about created, changed, deleted, cleared or wiped
 * messages reload the list up to the last shown message id or re-run the search. initLoaderData
 * must have built the loader in onCreate before any paging or search can reach the server.
 */
package obbefen.com.textmagicmessenger.fragments.arrays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.ListRecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMHistoryList;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.HistoryActivity;
import obbefen.com.textmagicmessenger.activities.messages.BaseSentMessageDetailsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.HistoryMessageListAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.HistoryListComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.base.BaseDbByIdLoadHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.cursor.CursorViewPagerFragment;
import obbefen.com.textmagicmessenger.interfaces.ByIdDbCallback;
import obbefen.com.textmagicmessenger.interfaces.ByIdServerCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.interfaces.LoaderByIdDbManager;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.ByIdResourceLoader;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.socket.WipeDataMonitor;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

/**
 * Implements FragmentSearch so the host can push search text in through setSearchedText; display
 * modes and progress and empty views come from CursorViewPagerFragment.
 */
public class SentFragment extends CursorViewPagerFragment implements FragmentSearch {

    private final static String TAG = "SentFragment";
    /**
     * Page size passed to TMHistoryList and to every database page query; byIdDbCallback treats a
     * database page this size as full, and checkArrayAndReloadAsNeed uses the same value, written
     * as a literal 20, as its reload threshold.
     */
    private final int paginationCount = 20;

    private EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;
    private ListRecyclerPaginate paginate;
    private TMHistoryList messageList;
    /**
     * Stays null when no valid session exists or after onDestroy releases it;
     * isDataFromServerLoading and hasLoadedAllItems then report no loading and no further pages.
     */
    private ByIdResourceLoader<RestClient> loader;
    private String searchText;

    private HistoryListComparator comparator = new HistoryListComparator();
    /**
     * Keyed by message id, so a message that arrives from both the database and the server, or on
     * overlapping pages, is kept once; sortAndNotify rebuilds the adapter list from its values.
     */
    private Map<Integer, TMHistoryMessage> messagesMap = new HashMap<>();

    /**
     * True until the first database result is handled; that first result asks the server for the
     * list from its start (null iterator) whenever the loader says more pages exist, even if the
     * page was full.
     */
    private boolean isFirstLoadingFromDb = true;
    /**
     * Delays the reload triggered by "m_changed" broadcasts; onDestroy clears its queue so no
     * reload fires after the fragment is gone.
     */
    private ScheduleHandler scheduleHandler = ScheduleHandler.withLongDelay();

    private HistoryMessageListAdapter adapter;

    private ByIdServerCallback<List<TMHistoryMessage>> eraseServerCallback;

    private LoaderByIdDbManager<List<TMHistoryMessage>> dbCallback;

    private ByIdServerCallback<List<TMHistoryMessage>> serverCallback;
    private ByIdServerCallback<List<TMHistoryMessage>> reloadCallback;

    /**
     * A long press outside selection mode starts selection with the pressed row already selected;
     * inside selection mode it toggles that row, the same as a short click.
     */
    private PositionClickListener longClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            if(!AppUtil.isSelectableMode(mode)) {
                enableSelectMode(position);
            } else {
                processClickByInSelect(position);
            }
        }
    };

    @Override
    public void invalidateContent() {
        // In either search mode the server search is repeated; otherwise the list is reloaded from
        // the server up to the id of the last message now shown.
        if(mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
            searchOnServer();
        } else {
            reloadedLoadedCount(getLastMessageId());
        }
    }

    @Override
    public boolean isDataLoading() {
        // Covers both the base class's loading flag and an in-flight loader request, so the
        // paginator does not ask for more while either is running.
        return super.isDataLoading() || isDataFromServerLoading();
    }

    public final boolean isDataFromServerLoading() {
        return loader != null && loader.isDataLoading();
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getString(getActivity() instanceof HistoryActivity ? R.string.activity_history_title : R.string.sent);
    }

    /**
     * The full-page progress view is only shown while the adapter is empty; once rows are on
     * screen it is hidden instead, so reloads do not cover existing content.
     */
    public void showProgressDialog() {
        if(getAdapterCount() == 0) {
            super.showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    public void showProgressDialogWithDelay() {
        showProgressDialog();
    }

    public void transformPageToNormalMode() {
        // Only the selection modes are left: SEARCH_SELECTION falls back to SEARCH so the search
        // results stay, SELECTION falls back to NORMAL, and NORMAL or SEARCH leave everything
        // unchanged.
        if(mode != DisplayMode.NORMAL && (mode != DisplayMode.SEARCH)) {
            if(mode == DisplayMode.SEARCH_SELECTION) {
                mode = DisplayMode.SEARCH;
            } else {
                mode = DisplayMode.NORMAL;
            }
            if(iChangeFragment != null) {
                iChangeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
            }
            notifyAdapterByMode(mode, -1);
            updateToolBarContent();
        }
    }

    @Override
    public void setSearchedText(String text) {
        // Mode has to be SEARCH before results arrive because processServerData skips saving to
        // the database only in searchable modes; search hits would otherwise be written into the
        // sent-history cache.
        mode = DisplayMode.SEARCH;
        searchText = text;
        showProgressDialog();
        // Old rows are cleared and the adapter notified before the request, so results of the
        // previous list never mix with the search hits.
        adapter.clearAdapter();
        adapter.notifyDataSetChanged();
        adapter.applySearchMode(searchText);
        adapter.setSearchText(searchText);
        searchOnServer();
        applyTextToSearchResultsView(text);
    }

    /**
     * Builds a fresh paged message list and loader on the current session's client; on an invalid
     * session the user is sent to login and both fields keep their previous values, null on first
     * creation.
     */
    private void initLoaderData() {
        RestClient restClient;
        try {
            restClient = SessionModule.getSession().getRestClientByCredentials();
            messageList = new TMHistoryList(restClient, paginationCount);
            loader = new ByIdResourceLoader<>(messageList);
        } catch (InvalidUserSessionException exc) {
            exc.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display mode comes from the fragment's arguments and is set before the adapter and
        // loader are built.
        mode = initDisplayModeByBundle();
        adapter = new HistoryMessageListAdapter(getContext());
        initLoaderData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.universal_index_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        searchResultsView = view.findViewById(R.id.searchResultsView);
        EmptyPageView universalPageView = view.findViewById(R.id.universalEmptyView);
        universalPageView.setHeaderText(R.string.sent_empty_header);
        universalPageView.setDescriptionText(R.string.sent_empty_description);
        universalPageView.loadEmptyImageResource(R.drawable.sent_empty_icon);
        universalPageView.applyDescriptionCenterGravity();
        emptyView = universalPageView;
        emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
        emptyRecyclerFastScrollView.setAdapter(adapter);

        progressView = view.findViewById(R.id.progressBarViewId);
        progressView.setVisibility(View.VISIBLE);
        // While a message wipe is running nothing is loaded and pull-to-refresh stays disabled;
        // onMessagesWipeEnd re-enables it when the "messageWipeEnd" broadcast arrives.
        if(!WipeDataMonitor.get().isMessageWiping()) {
            hideAllEmptyViews();
            loadNextPageByMode();
        } else {
            swipeContainer.setEnabled(false);
            updateEmptyViews();
        }
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Any selection is dropped before refreshing, because the rows it points at are
                // about to be replaced.
                clearSelectionAndNotify();
                if(AppUtil.isSearchableMode(mode)) {
                    searchOnServer();
                } else {
                    reloadedLoadedCount(getLastMessageId());
                }
            }
        });
        // The paginator calls paginateCallback when the user scrolls near the end of the list,
        // which loads the next database or search page depending on the mode.
        paginate = new ListRecyclerPaginate.Builder(
                emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback,
                false).build();
        paginate.setLoadWhenAdapterNotified(false);
        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // In a selection mode a tap toggles the row; otherwise it opens the details page
                // of that sent message.
                if (mode == DisplayMode.SELECTION || mode == DisplayMode.SEARCH_SELECTION) {
                    processClickByInSelect(position);
                } else {
                    launchMessagePage(position);
                }
            }
        });
        adapter.setOnLongClickListener(longClickListener);
        // The receiver is registered once the view exists and unregistered in onDestroyView.
        Broadcaster.registerReceiver(receiver, Filters.getMessagesFiltersArray());
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so broadcasts stop touching views that no
        // longer exist.
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void launchMessagePage(int position) {
        BaseSentMessageDetailsActivity.launchSentMessageDetailsPage(
                adapter.getAdapterItem(position), getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed reloads are dropped first; the loader is released only once its request
        // abort has been confirmed, and the null check inside guards against the callback running
        // after loader was already cleared.
        scheduleHandler.clearHandlerQuery();
        if(loader != null) {
            loader.abortRequest(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if(loader != null) {
                        loader.releaseData();
                        loader = null;
                    }
                }
            });
        }
    }

    private void searchOnServer() {
        // A request in flight is aborted and the search starts only from the abort callback, so
        // two requests never share the loader at once and an older response cannot overwrite the
        // search results.
        if(loader != null) {
            if(loader.isDataLoading()) {
                loader.abortRequest(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        search();
                    }
                });
            } else {
                search();
            }
        }
    }

    private void search() {
        if(!isAliveActivity() || loader == null) {
            return;
        }
        // eraseState sends paging back to the first page; a non-empty text becomes the search
        // query, while an empty text clears all search parameters and fetches the unfiltered list.
        messageList.eraseState();
        if(!TextUtils.isEmpty(searchText)) {
            messageList.addSearchQuery(searchText);
        } else {
            messageList.clearAllSearchParameters();
        }
        eraseServerCallback = new ByIdServerCallback<List<TMHistoryMessage>>(null) {
            @Override
            public void onStartLoading() {
                applyDataLoading();
                showProgressDialogWithDelay();
                hideAllEmptyViews();
            }

            @Override
            public void onSuccess(Integer iterator, List<TMHistoryMessage> data) {
                // Search results replace the whole map (clearMap true), and the null pagination
                // type keeps them out of the database.
                processServerData(iterator, data, true, null);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                // An error with code -100 is ignored here; any other code ends loading and is
                // reported through processServerErrorOnEraseData.
                if(errorCode != -100) {
                    processServerErrorOnEraseData(errorMessage, errorCode);
                }
            }
        };
        loader.setServerCallback(eraseServerCallback);
        loader.loadCurrentPage();
    }

    private void notifyToNormalMode() {
        transformPageToNormalMode();
    }

    /**
     * After a wipe the list is emptied, selection cleared and a new loader built, so paging
     * restarts from the first page on the current session.
     */
    private void onMessagesWipeEnd() {
        swipeContainer.setEnabled(true);
        adapter.clearAdapter();
        clearSelectionAndNotify();
        initLoaderData();
        updateEmptyViews();
    }

    @Override
    public int getBundleId() {
        // The fragment's hash code serves as the bundle id passed with getParentId to the
        // MessageApi delete calls.
        return this.hashCode();
    }

    private void enableSelectMode(int position) {
        // Any earlier selection is dropped, so select mode always starts with just the
        // long-pressed row; a position with no record id still switches the mode but selects
        // nothing.
        adapter.resetSelection();
        int id = getIdByPosition(position);
        if(id > -1) {
            adapter.setSelected(id, adapter.getAdapterItem(position));
            adapter.setClickedPosition(position);
        }
        transformPageToSelectMode(position);
    }

    private void clearSelectionAndNotify() {
        adapter.resetSelection();
        adapter.notifyDataSetChanged();
        updateToolBarContent();
    }

    @Override
    public int getItemsCount() {
        // Counts entries in messagesMap, not adapter rows; the two agree after each sortAndNotify
        // or clearSelectedInAdapter.
        return messagesMap.size();
    }

    private int getIdByPosition(int position) {
        // A record id below zero marks a row with no message and is normalised to -1, which the
        // select and click handlers skip.
        Integer id = getSelectableAdapter().getRecordIdByPosition(position);
        return id > -1 ? id : -1;
    }

    private void deleteMessages(RestClient restClient) {
        // Bulk messages are taken out of the id list and their session ids collected instead, so
        // one delete can send up to two requests, one by message id and one by session, both
        // reporting to deleteCallback.
        ArrayList<Integer> sessions = new ArrayList<>();
        List<Integer> messageIds = adapter.getSelectedIds();

        // Bulk messages are deleted by their session instead of by message id
        for(TMHistoryMessage message : adapter.getSelected()) {
            if(message.isBulkMessage()) {
                sessions.add(message.getSessionId());
                messageIds.remove(message.getId());
            }
        }
        if(messageIds.size() > 0) {
            MessageApi.deleteMessages(getParentId(), getBundleId(), messageIds,
                    restClient, deleteCallback);
        }
        if(sessions.size() > 0) {
            MessageApi.deleteSession(getParentId(), getBundleId(), sessions, restClient,
                    deleteCallback);
        }
    }

    private ByIdDbCallback<List<TMHistoryMessage>> byIdDbCallback = new ByIdDbCallback<List<TMHistoryMessage>>() {
        @Override
        public void onDataQueried(Integer iterator, List<TMHistoryMessage> data) {
            // A positive iterator means this page continues the list and is merged; a null or zero
            // iterator means a first page, which replaces the map.
            if(iterator != null && iterator > 0) {
                addMessagesToMap(data);
            } else {
                setMessagesToMap(data);
            }
            sortAndNotify();
            // Loading stops when a full page arrives after the first load, when there is no
            // loader, or when the server has no next page; otherwise the server is asked for the
            // missing rows. For example, a later page of 12 rows with more pages on the server
            // requests the rows after the last shown item's session id.
            if((data.size() >= paginationCount && !isFirstLoadingFromDb) ||
                    loader == null || !loader.isNextPageAvailable()) {
                applyDataLoaded();
                hideProgressDialog();
                updateEmptyViews();
            } else {
                hideAllEmptyViews();
                Integer iteratorForRequest = isFirstLoadingFromDb ? null : getLastNextId();
                loadFromServer(iteratorForRequest);
            }
            isFirstLoadingFromDb = false;
            updateScrollFlags();
        }
    };

    private void loadFromServer(Integer iterator) {
        // Skipped while the loader is busy, so a database callback arriving during a server
        // request does not start a second one.
        if(loader != null && !loader.isDataLoading()) {
            applyDataLoading();
            serverCallback = getPaginationServerCallback(iterator);
            loader.setServerCallback(serverCallback);
            loader.loadSomePage(iterator);
        }
    }

    private void setMessagesToMap(List<TMHistoryMessage> messages) {
        // Cleared first so rows missing from a replacing page vanish from the list.
        messagesMap.clear();
        if(messages.size() > 0) {
            addMessagesToMap(messages);
        }
    }

    private void addMessagesToMap(List<TMHistoryMessage> messages) {
        TMBaseMessage message;
        for(int i = 0, l = messages.size(); i < l; i++) {
            message = messages.get(i);
            // The cast is needed because the loop variable is typed as TMBaseMessage while the map
            // holds TMHistoryMessage.
            messagesMap.put(message.getId(), (TMHistoryMessage) message);
        }
    }

    private ByIdServerCallback<List<TMHistoryMessage>> getPaginationServerCallback(final Integer iterator) {
        return new ByIdServerCallback<List<TMHistoryMessage>>(iterator) {
            @Override
            public void onStartLoading() {
                applyDataLoading();
                showProgressDialog();
                hideAllEmptyViews();
            }

            @Override
            public void onSuccess(Integer recordId, List<TMHistoryMessage> data) {
                // A null or zero record id marks the first page, so it replaces the map; later
                // pages are merged, and in normal mode each page is saved to the database with
                // UPDATE_ON_PAGE.
                processServerData(recordId, data, recordId == null || recordId == 0,
                        BaseDbByIdLoadHelper.PaginationType.UPDATE_ON_PAGE);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                // On failure loading ends and the paginator is told there is nothing more to load,
                // so it does not keep retrying the failed page; the server error dialog is then
                // shown.
                hideProgressDialog();
                applyDataLoaded();
                paginate.setHasMoreDataToLoad(false);
                updateEmptyViews();
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, getActivity());
            }
        };
    }

    /**
     * Ends the loading state, replaces or merges the map, re-sorts the list and, outside search
     * and only when a pagination type is given, saves the rows to the database in the matching
     * way.
     */
    private void processServerData(Integer iterator, List<TMHistoryMessage> data,
                                   boolean clearMap, BaseDbByIdLoadHelper.PaginationType paginationType) {
        applyDataLoaded();
        hideProgressDialog();
        if(clearMap) {
            setMessagesToMap(data);
        } else {
            addMessagesToMap(data);
        }
        sortAndNotify();
        if(!AppUtil.isSearchableMode(mode) && paginationType != null) {
            switch (paginationType) {
                case UPDATE_ON_PAGE:
                    HistoryMessageHelper helper = new HistoryMessageHelper();
                    // Each save mode hands the iterator and rows to HistoryMessageHelper with a
                    // null callback, so nothing waits for the write to finish.
                    helper.saveRecordsOnPage(iterator, paginationCount, data, null);
                    break;
                case UPDATE_ON_RANGE:
                    helper = new HistoryMessageHelper();
                    helper.saveRecordsOnRange(iterator, data, null);
                    break;
                case UPDATE_ON_RANGE_BY_ID:
                    helper = new HistoryMessageHelper();
                    helper.saveRecordsOnRangeByMessageId(iterator, data, null);
                    break;
            }
        }
        updateEmptyViews();
        updateScrollFlags();
        paginate.setHasMoreDataToLoad(false);
    }

    /**
     * Used when a full reload or search fails; the loading row is removed if the paginator is
     * showing one, otherwise the adapter is just redrawn, and any pull-to-refresh spinner is
     * stopped before the error dialog appears.
     */
    private void processServerErrorOnEraseData(String errorMessage, int errorCode) {
        applyDataLoaded();
        hideProgressDialog();
        if(paginate.isDisplayLoadingRow()) {
            paginate.setHasMoreDataToLoad(false);
        } else {
            adapter.notifyAdapter();
        }
        updateEmptyViews();
        swipeContainer.setRefreshing(false);
        AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, getActivity());
    }

    private void processClickByInSelect(int position) {
        // The clicked position is recorded even when the row has no record id and nothing is
        // toggled.
        adapter.setClickedPosition(position);
        int id = getIdByPosition(position);
        if(id > -1) {
            if(adapter.isSelected(id)) {
                adapter.removeSelected(id);
            } else {
                adapter.setSelected(id, adapter.getAdapterItem(position));
            }
        }
        adapter.notifyAdapter();
        updateToolBarContent();
    }

    @Override
    public void selectAllContent(boolean select) {
        adapter.selectAll(select);
        adapter.notifyAdapter();
        updateToolBarContent();
    }

    @Override
    public SelectableAdapter getSelectableAdapter() {
        return adapter;
    }

    @Override
    public void selectedBehavior() {
        // Toggles select-all: if every row is already selected, all are cleared; otherwise all are
        // selected.
        selectAllContent(!adapter.isSelectAllMode());
    }

    @Override
    public void updateScrollFlags() {
        if(iChangeFragment != null) {
            if(getSelectableAdapter().getAdapterCount() == 0) {
                iChangeFragment.onFragmentChanged(this, FragmentEvent.DISABLE_TOOLBAR_SCROLL);
            } else {
                LinearLayoutManager layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();
                // The layout manager can be missing before the recycler is laid out; the flags are
                // then left unchanged.
                if(layoutManager == null) return;
                if(layoutManager.findLastCompletelyVisibleItemPosition() != getAdapterCount() - 1) {
                    iChangeFragment.onFragmentChanged(this, FragmentEvent.ENABLE_TOOLBAR_SCROLL);
                } else {
                    iChangeFragment.onFragmentChanged(this, FragmentEvent.DISABLE_TOOLBAR_SCROLL);
                }
            }
        }
    }

    @Override
    public void triggerLoadContent() {
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.selectAll:
                selectedBehavior();
                break;
            case R.id.deleteMenu:
                // Deletion first asks for confirmation; in select-all mode every sent message is
                // removed with one call, otherwise only the selected ids and sessions.
                final int selectedCount = getSelectedCount();
                if(selectedCount > 0) {
                    Dialogs.showDeleteMessagesDialog(getActivity(), selectedCount, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                                if (adapter.isSelectAllMode()) {
                                    MessageApi.deleteAllSentMessages(getParentId(), getBundleId(), restClient, deleteCallback);
                                } else {
                                    deleteMessages(restClient);
                                }
                            } catch (InvalidUserSessionException e) {
                                Log.e(TAG, "onMenuItemClicked", e);
                                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                            }
                        }
                    });
                }
                break;
        }
        // Returns false for every item, including the ones handled here.
        return false;
    }

    private Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            applyDataLoading();
            loadNextPageByMode();
        }

        @Override
        public boolean isLoading() {
            return isDataLoading();
        }

        @Override
        public boolean hasLoadedAllItems() {
            // With no loader, no more items are reported as missing, so the paginator stops
            // asking.
            return loader != null && !loader.isNextPageAvailable();
        }
    };

    private void loadNextPageByMode() {
        // Search pages come only from the server; normal pages come from the database first, and
        // byIdDbCallback fills any gap from the server.
        if(AppUtil.isSearchableMode(mode)) {
            loadNextSearchPage();
        } else {
            loadPageFromDb();
        }
    }

    private void loadNextSearchPage() {
        loadPageFromServer();
    }

    private void loadPageFromDb() {
        // getLastNextId gives the last row's session id as the page iterator; with an empty list
        // it is null, so the result replaces the map.
        Integer iterator = getLastNextId();
        // A query still running is cancelled so only the newest database page reaches
        // byIdDbCallback.
        if(dbCallback != null && dbCallback.isLoading()) {
            dbCallback.cancelQuery();
        }
        dbCallback = new LoaderByIdDbManager<>(iterator, byIdDbCallback);
        new HistoryMessageHelper().getRecordsOnPage(paginationCount, dbCallback);
    }

    private void loadPageFromServer() {
        // Unlike loadFromServer this does not check whether the loader is busy; the paginator only
        // calls it when isLoading reports false.
        serverCallback = getPaginationServerCallback(getLastNextId());
        loader.setServerCallback(serverCallback);
        loader.loadNextPage();
    }

    private void notifyAdapterAfterDeletion() {
        // Runs once the local database delete has finished: drops the deleted rows from the list,
        // refills it if it is now short, and refreshes the empty views.
        clearSelectedInAdapter();
        checkArrayAndReloadAsNeed();
        updateEmptyViews();
    }

    private void checkArrayAndReloadAsNeed() {
        // Fewer than one page of rows left triggers paging from the start; for example 25 rows
        // minus 8 deleted leaves 17, below 20, so the loader is reset and the next page is loaded.
        // Otherwise the list is only re-sorted.
        if(getAdapterCount() < 20) {
            loader.eraseState();
            loadNextPageByMode();
        } else {
            sortAndNotify();
        }
    }

    private void clearSelectedInAdapter() {
        // Row count is taken before the map changes so the right adapter notification can be
        // chosen afterwards.
        int itemsCount = adapter.getAdapterCount();
        if(adapter.isSelectAllMode()) {
            setMessagesToMap(new ArrayList<TMHistoryMessage>());
        } else {
            for (Integer id : adapter.getSelectedIds()) {
                messagesMap.remove(id);
            }
        }
        List<TMHistoryMessage> fragments = getHistoryMessages();
        Collections.sort(fragments, comparator);
        adapter.setItems(fragments);
        int newCount = adapter.getAdapterCount();
        adapter.resetSelection();
        // All rows gone notifies a removed range over the old count, a changed count redraws the
        // whole list, and an equal count redraws each row in place to clear selection marks.
        if (newCount != itemsCount) {
            if(newCount == 0) {
                adapter.notifyItemRangeRemoved(0, itemsCount);
            } else {
                adapter.notifyAdapter();
            }
        } else {
            adapter.notifyItemRangeChanged(0, newCount);
        }
        updateToolBarContent();
        // Leaves selection mode after deletion; search mode keeps its results.
        notifyToNormalMode();
    }

    private List<TMHistoryMessage> getHistoryMessages() {
        return new ArrayList<>(messagesMap.values());
    }

    private void sortAndNotify() {
        List<TMHistoryMessage> fragments = getHistoryMessages();
        Collections.sort(fragments, comparator);
        adapter.setItems(fragments);
        adapter.notifyAdapter();
        updateToolBarContent();
    }

    private Integer getLastNextId() {
        // Session id of the last shown row, or null when the adapter returns no item; used as the
        // paging iterator.
        TMHistoryMessage lastItem = adapter.getAdapterItem(getAdapterCount() - 1);
        return (lastItem != null) ? lastItem.getSessionId() : null;
    }

    private Integer getLastMessageId() {
        // Message id of the last shown row, or null when the adapter returns no item; reloads
        // fetch the list up to this message.
        TMBaseMessage lastItem = adapter.getAdapterItem(getAdapterCount() - 1);
        return (lastItem != null) ? lastItem.getId() : null;
    }

    private void triggerUpdateLoadedData() {
        // Ignored when no activity is attached, since reload callbacks update views and show
        // dialogs.
        if(getActiveActivity() != null) {
            if(mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
                searchOnServer();
            } else {
                reloadedLoadedCount(getLastMessageId());
            }
        }
    }

    private void reloadedLoadedCount(final Integer lastMessageId) {
        // While a message wipe runs no reload starts; the loading state just ends and the empty
        // views update.
        if(!WipeDataMonitor.get().isMessageWiping()) {
            // The locally stored sent messages are cleared first, because the reload replaces the
            // whole list and saves it back.
            HistoryMessageHelper.deleteAllSentMessages(DataBaseHelper.getInstance().getWritableDatabase(), false);
            reloadCallback = new ByIdServerCallback<List<TMHistoryMessage>>(lastMessageId) {
                @Override
                public void onStartLoading() {
                    applyDataLoading();
                    // On a pull-to-refresh the paginator's load-more state is switched off so it
                    // does not load pages during the reload.
                    if(swipeContainer.isRefreshing()) {
                        paginate.setHasMoreDataToLoad(false);
                    }
                    showProgressDialog();
                    hideAllEmptyViews();
                }

                @Override
                public void onSuccess(Integer recordId, List<TMHistoryMessage> data) {
                    Integer iterator = recordId;
                    int count = data.size();
                    if(count > 0) {
                        Integer last = data.get(count - 1).getId();
                        // The save range is keyed by the last message actually returned; if the
                        // server now ends at id 38 while the request asked up to id 40, the rows
                        // are saved with 38 and the change is logged.
                        if(iterator == null || !iterator.equals(last)) {
                            Log.i(TAG, "changed nextLastId from " + iterator + " to " + last);
                            iterator = last;
                        }
                    }
                    processServerData(iterator, data, true, BaseDbByIdLoadHelper.PaginationType.UPDATE_ON_RANGE_BY_ID);
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    processServerErrorOnEraseData(errorMessage, errorCode);
                }
            };
            // Fetches every message up to lastMessageId in the database helper's pagination order,
            // so the reloaded list can cover all rows the user had paged through.
            loader.reloadToSomeId(lastMessageId, new HistoryMessageHelper().getPaginationOrder(), reloadCallback);
        } else {
            applyDataLoaded();
            updateEmptyViews();
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored.
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "messageWipeEnd":
                        onMessagesWipeEnd();
                        return;
                    case "m_created":
                    case "retry_load":
                    case "net_restored":
                        triggerUpdateLoadedData();
                        return;
                    case "m_changed":
                        // Change events are posted through scheduleHandler's queue so the reload
                        // runs after its long delay rather than at once.
                        scheduleHandler.addToRunQueue(new Runnable() {
                            @Override
                            public void run() {
                                triggerUpdateLoadedData();
                            }
                        });
                        return;
                    case "m_deleted":
                        // Outside plain SEARCH, including SEARCH_SELECTION, the deleted id is
                        // dropped locally and the list refilled if short; in SEARCH the search is
                        // re-run. A missing "record_id" extra gives -1, which removes nothing.
                        if(mode != DisplayMode.SEARCH) {
                            int messageId = intent.getIntExtra("record_id", -1);
                            messagesMap.remove(messageId);
                            checkArrayAndReloadAsNeed();
                        } else {
                            searchOnServer();
                        }
                        break;
                    case "message_cleared":
                        if(mode != DisplayMode.SEARCH && mode != DisplayMode.SEARCH_SELECTION) {
                            reloadedLoadedCount(getLastMessageId());
                        } else {
                            searchOnServer();
                        }
                        break;
                    default:
                        return;
                }
                // Only "m_deleted" and "message_cleared" reach this point, because every other
                // case returns early; their selection is cleared because it may point at rows that
                // changed.
                clearSelectionAndNotify();
            }
        }
    };

    private DbCallback<Boolean> dbDeletionCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            // Called when the local database delete completes, so the list is updated only after
            // the stored rows are gone.
            notifyAdapterAfterDeletion();
        }
    };

    private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask asyncTask) {
            showProgressDialog();
            hideAllEmptyViews();
        }

        @Override
        public void onSuccess(AbstractBgTask asyncTask, Boolean result) {
            hideProgressDialog();
            if (result) {
                // Read before the selection is reset, so the toast chooses the singular text only
                // when exactly one message was selected.
                int count = getSelectedCount();
                // Without a socket connection the deleted rows are also removed from the local
                // database, and the list updates when that finishes; with a connection only the
                // in-memory list and adapter are updated here.
                if(!SocketManager.getSocketManager().isConnected()) {
                    if (adapter.isSelectAllMode()) {
                        HistoryMessageHelper.deleteAllMessages(dbDeletionCallback);
                    } else {
                        HistoryMessageHelper.deleteMessages(adapter.getSelectedIds(), dbDeletionCallback);
                    }
                } else {
                    clearSelectedInAdapter();
                }
                App.showToast(count == 1 ? R.string.message_deleted_notification :
                        R.string.messages_deleted_notification);
                updateScrollFlags();
            } else {
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask asyncTask, String errorMessage, int errorCode) {
            hideProgressDialog();
            // Errors with code 400 end the progress view without showing a dialog; all other codes
            // use the default error behaviour.
            if(errorCode != 400) {
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, getActivity());
            }
        }
    };
}
