/*
 * Shows received replies in a paged, swipe-refreshable list that can switch into a selection mode
 * for deleting them. Outside search mode, pages are read from the local replies table through
 * RepliesDbHelper, and processLoadedCursor decides whether a page must also be fetched from the
 * server. Fetched server pages are written back to the table, and the save callback then feeds the
 * list again. In search mode, server results go straight into the adapter and the table is never
 * touched. A broadcast receiver active between onViewCreated and onDestroyView reacts to sync and
 * deletion events, and deletions go through RepliesApi, with deleteCallback and deletionDbCallback
 * settling local state afterwards.
 */
package obbefen.com.textmagicmessenger.fragments.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMReply;
import com.obbefen.sdk.resource.instance.TMReplyList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.messages.ReceivedMessageDetails;
import obbefen.com.textmagicmessenger.adapters.arrays.ReceivedAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.RepliesComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.holders.StatusSendMessageHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.net.api.RepliesApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class ReceivedFragment extends CommonViewPagerFragment<TMReply, StatusSendMessageHolder> {

    /**
     * Routes a row tap by the current mode. In a selectable mode the tap toggles selection, and
     * otherwise it opens the detail screen for that row.
     */
    private PositionClickListener itemClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            if (AppUtil.isSelectableMode(mode)) {
                selectModeClickBehavior(position);
            } else {
                launchReceivedMessageDetailPage(position);
            }
        }
    };

    /**
     * Reacts to broadcasts matching Filters.getReceivedFiltersArray. Search-mode lists are always
     * rebuilt from the server, because search results are never kept in the local table. Every
     * case that reaches the break falls through to clearSelectionAndNotify, so any pending
     * selection is dropped after a reload. Cases that return skip that step.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive after the activity is gone, or that carry no action, are
            // ignored so no list or view is touched.
            if(isAliveActivity() && !TextUtils.isEmpty(action)) {
                switch (action) {
                    case "retry_load":
                    case "net_restored":
                    case "r_ch":
                    case "r_cr":
                        /* reload already loaded pages */
                        if (!AppUtil.isSearchableMode(mode)) {
                            reloadLoadedPagesFromDb();
                        } else {
                            reloadPagesFromServer(1);
                        }
                        break;
                    // A new reply reloads page 1 from the database and erases the current list,
                    // with Boolean.TRUE allowing a follow-up server fetch.
                    case "l_received":
                        if (!AppUtil.isSearchableMode(mode)) {
                            loadPageFromDb(1, true, Boolean.TRUE);
                        } else {
                            /* do nothing in search mode */
                            return;
                        }
                        break;
                    case "r_del":
                        /* remove the deleted record from the loaded items */
                        if (!AppUtil.isSearchableMode(mode)) {
                            // The -1 default covers a missing extra. The return skips
                            // clearSelectionAndNotify, so the user's other selected rows survive a
                            // single remote deletion.
                            Integer recordId = intent.getIntExtra("record_id", -1);
                            deleteItemInMap(recordId);
                            checkArrayAndReloadAsNeed();
                            return;
                        } else {
                            reloadPagesFromServer(1);
                        }
                        break;
                    case "received_cleared":
                        // Marks the next save as a full replacement so stale local rows are erased
                        // before page 1 from the server is stored.
                        pageSaveDbCallback.setIsErasePreviousData(true);
                        reloadPagesFromServer(1);
                        break;
                    case "messageWipeEnd":
                        // onMessagesWiped clears the selection itself, hence the early return.
                        onMessagesWiped();
                        return;
                    default:
                        return;
                }
                clearSelectionAndNotify();
            }
        }
    };

    /**
     * Called after a record is removed from the item map. The adapter list is replaced only when
     * its size disagrees with the map. If fewer than countOnPage rows remain, pages are reloaded
     * so the screen fills again. For example, with 20 per page, deleting one of 20 rows leaves 19
     * and triggers a reload.
     */
    private void checkArrayAndReloadAsNeed() {
        List<TMReply> listFromDb = getAdapterList();
        if (listFromDb.size() != getAdapterCount()) {
            adapter.setItems(listFromDb);
            adapter.notifyAdapter();
        }
        if (getAdapterCount() < countOnPage) {
            reloadPagesByMode();
        }
    }

    private void clearSelectionAndNotify() {
        adapter.resetSelection();
        adapter.notifyAdapter();
        updateToolBarContent();
    }

    /**
     * Opens the detail screen only for a positive record id, so positions without a real record do
     * nothing. The id travels under "message_key", and the screen view is reported to Analytics.
     */
    private void launchReceivedMessageDetailPage(int position) {
        Activity activity = getActiveActivity();
        if (activity != null) {
            Integer recordId = getSelectableAdapter().getRecordIdByPosition(position);
            if (recordId > 0) {
                Intent intent = new Intent(activity, ReceivedMessageDetails.class);
                intent.putExtra("message_key", recordId);
                startActivity(intent);
                Analytics.trackScreen(activity, Analytics.Screen.Received_details);
            }
        }
    }

    private void onMessagesWiped() {
        adapter.clearAdapter();
        clearSelectionAndNotify();
        updateEmptyViewByAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.universal_index_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Handles the server delete request. deletedCount is read before any selection reset, so the
     * toast matches what the user confirmed.
     */
    private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            hideProgressDialog();
            if (data) {
                int deletedCount = getSelectedCount();
                // Local cleanup happens here only when the socket is down. With a live socket,
                // only notifyToChangeStateBySelectionMode runs, and the "r_del" broadcast branch
                // handles removals.
                if (!SocketManager.getSocketManager().isConnected()) {
                    // For select-all, the whole replies table and item map are emptied in place.
                    // The paginator is marked loaded, so no further page is requested for the now
                    // empty list.
                    if (adapter.isSelectAllMode()) {
                        RepliesDbHelper.deleteAllMessages(null);
                        setItemsToAdapterMap(new ArrayList<>());
                        adapter.setItems(getAdapterList());
                        adapter.resetSelection();
                        adapter.notifyAdapter();
                        updateEmptyViewByAdapter();
                        setDataLoadedForPaginator();
                        updateToolBarContent();
                    } else {
                        // For a partial delete, the selected ids are removed from the table.
                        // deletionDbCallback then reloads with erasure and may pull a replacement
                        // page from the server.
                        deletionDbCallback.setIsErasePreviousData(true);
                        deletionDbCallback.setLoadDataFromServerAsNeed(Boolean.TRUE);
                        RepliesDbHelper.deleteMessages(adapter.getSelectedIds(),
                                deletionDbCallback);
                    }
                } else {
                    notifyToChangeStateBySelectionMode();
                }
                App.showToast(deletedCount == 1 ? R.string.message_deleted_notification
                        : R.string.messages_deleted_notification);
                updateScrollFlags();
            } else {
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String from, int error) {
            hideProgressDialog();
            // A 400 response only dismisses the progress dialog. Other errors get the app's
            // default server-error dialog.
            if (error != 400) {
                AppUtil.defaultDialogBehaviorOnServerError(from, error, getActivity());
            }
        }
    };

    /**
     * Runs after selected rows are removed from the table. With select-all the reload restarts at
     * page 1. Otherwise it uses AppUtil.getPage on the current adapter count, so the user stays
     * near the page they were viewing.
     */
    private DbPageStateCallback<Boolean> deletionDbCallback = new DbPageStateCallback<Boolean>() {
        @Override
        public void onDataLoaded(Boolean loaded) {
            int page = (adapter.isSelectAllMode()) ? 1 :
                    AppUtil.getPage(adapter.getAdapterCount(), countOnPage);
            /* do not load searchable data from local db */
            if (!AppUtil.isSearchableMode(mode)) {
                reloadPagesFromDb(page, deletionDbCallback.isLoadDataFromServerAsNeed());
            } else {
                reloadPagesFromServer(page);
            }
            notifyToChangeStateBySelectionMode();
        }
    };

    /**
     * Builds the paged server query at countOnPage per page. The search text is added only in
     * search mode, and setExpand(true) asks the SDK list for expanded records.
     */
    @Override
    public ListResource<TMReply, RestClient> initListIteratorResource() {
        TMReplyList messagesList = new TMReplyList(credentials.generateClientByData(),
                countOnPage);
        messagesList.setExpand(true);
        if (AppUtil.isSearchableMode(mode)) {
            messagesList.addSearchQuery(searchText);
        }
        return messagesList;
    }

    /**
     * Keys each reply by its id, so a reply loaded twice keeps one entry instead of two rows.
     */
    @Override
    public void addItemsToAdapterMap(List<TMReply> data) {
        for (TMReply reply : data) {
            addItem(reply.getId(), reply);
        }
    }

    /**
     * Drops the request entirely if a database load is already running; nothing is queued. The
     * callback's page, erase flag and server-fallback flag are set before the query starts,
     * because processLoadedCursor receives them from that callback.
     */
    @Override
    public void loadPageFromDb(final int page, final boolean erasePrevious,
                               final Boolean loadDataFromServerAsNeed) {
        if (!loadRecordsFromDbCallback.isDataLoading()) {
            loadRecordsFromDbCallback.setIsErasePreviousData(erasePrevious);
            loadRecordsFromDbCallback.setCurrentPage(page);
            loadRecordsFromDbCallback.setLoadDataFromServerAsNeed(loadDataFromServerAsNeed);
            showProgressDialog();
            dbTableHelper.getRecordsOnPage(page, countOnPage, loadRecordsFromDbCallback);
        }
    }

    @Override
    public int getBundleId() {
        // Passed to RepliesApi with each delete request as this fragment instance's identifier.
        return hashCode();
    }

    @Override
    public ArrayItemsAdapter<TMReply, StatusSendMessageHolder> initAdapter() {
        return new ReceivedAdapter(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view callback, because every database load and save path goes
        // through dbTableHelper.
        dbTableHelper = new RepliesDbHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mode must be set before adapter.updateAdapterMode at the end, and before any broadcast
        // can arrive.
        mode = initDisplayModeByBundle();
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        progressView = view.findViewById(R.id.progressBarViewId);
        EmptyPageView emptyPageView = (EmptyPageView) view.findViewById(R.id.universalEmptyView);
        emptyPageView.setHeaderText(R.string.received_empty_header);
        emptyPageView.setDescriptionText(R.string.received_empty_description);
        emptyPageView.loadEmptyImageResource(R.drawable.received_empty_icon);
        emptyPageView.applyDescriptionCenterGravity();
        emptyView = emptyPageView;
        emptyRecyclerFastScrollView = (EmptyRecyclerFastScrollView)
                view.findViewById(R.id.emptyRecyclerFastScrollView);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
        emptyRecyclerFastScrollView.setAdapter(adapter);
        // A pull-to-refresh clears empty views and the selection, then restarts loading from page
        // 1 for the current mode.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hideAllEmptyViews();
                clearSelectionAndNotify();
                reloadPagesByMode(1);
            }
        });
        missingConnectionView = view.findViewById(R.id.missingConnectionView);
        // Registered once per created view and unregistered in onDestroyView, so broadcasts never
        // reach a destroyed view.
        Broadcaster.registerReceiver(receiver, Filters.getReceivedFiltersArray());
        paginate = Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback)
                .build();
        adapter.setItemClickListener(itemClickListener);
        adapter.setOnLongClickListener(onLongClickListener);
        adapter.updateAdapterMode(mode);
    }


    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.deleteMenu:
                // Deletion is offered only when something is selected. Select-all mode sends one
                // delete-all request, and otherwise the selected ids are sent.
                final int selected = getSelectedCount();
                if (selected > 0) {
                    Dialogs.showDeleteMessagesDialog(getActivity(), selected,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (adapter.isSelectAllMode()) {
                                            RepliesApi.deleteAllReplies(getParentId(), getBundleId(),
                                                    SessionModule.getSession().getRestClientByCredentials(),
                                                    deleteCallback);
                                        } else {
                                            RepliesApi.deleteReplies(getParentId(), getBundleId(),
                                                    getSelectableAdapter().getSelectedIds(),
                                                    SessionModule.getSession().getRestClientByCredentials(),
                                                    deleteCallback);
                                        }
                                    } catch (InvalidUserSessionException e) {
                                        // An invalid session discards the delete and sends the
                                        // user to login.
                                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                                    }
                                }
                            });
                }
                break;
            case R.id.selectAll:
                selectedBehavior();
                break;
        }
        // Every branch returns false.
        return false;
    }

    /**
     * Turns a database page into list rows. The cursor is closed right after conversion. Erasing
     * replaces the map, and otherwise the rows are merged by id. Then the method either starts a
     * server fetch and returns early, or finishes the loading state.
     */
    @Override
    public void processLoadedCursor(Cursor data, boolean isErasePreviousData,
                                    int requestedPage,
                                    Boolean loadDataFromServerAsNeed) {
        List<TMReply> fetchedItems = RepliesDbHelper.listFromCursor(data);
        DataBaseHelper.closeCursor(data);
        if (isErasePreviousData) {
            setItemsToAdapterMap(fetchedItems);
        } else {
            addItemsToAdapterMap(fetchedItems);
        }
        adapter.setItems(getAdapterList());
        adapter.notifyAdapter();
        swipeContainer.setRefreshing(false);
        updateToolBarContent();
        // A server page is considered only when no loader is running and the caller allowed a
        // fallback. assumeServerPage is the page the current row count points to. A fetch is
        // chosen when that page differs from the requested one, or the row count is not a whole
        // page's worth, and the server still has that page.
        if (!isLoaderLoading() && loadDataFromServerAsNeed) {
            int countFromNet = getAdapterCount();
            int assumeServerPage = AppUtil.getPage(countFromNet, countOnPage);
            int assumeServerCount = AppUtil.getAdapterCountForPage(assumeServerPage, countOnPage);
            boolean isPageAvailableOnServer = isPageAvailableOnServer(assumeServerPage);
            if (requestedPage > 0 && assumeServerPage != requestedPage && isPageAvailableOnServer
                    || countFromNet != assumeServerCount && isPageAvailableOnServer) {
                /* the requested page may no longer exist locally, so move to the next one */
                if (fetchedItems.size() == 0 && requestedPage > assumeServerPage) {
                    assumeServerPage++;
                }
                if (isPageAvailableOnServer(assumeServerPage)) {
                    updateEmptyView(false);
                    applyPageLoading();
                    loadPageFromServer(assumeServerPage, true);
                    return;
                }
            }
        }
        // Only this path clears progress, refresh indicators and empty-state views. After an early
        // return, the server response has to finish the load.
        if (!isLoaderLoading()) {
            applyPageLoaded();
            setDataLoadedForPaginator();
            hideProgressDialog();
            resetSwipeToRefresh();
            setSearchResultsViewText(searchText);
            updateEmptyViewByAdapter();
            stopRefreshingSwipeContainer();
        }
    }

    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    @Override
    public Comparator<TMReply> initComparator() {
        return new RepliesComparator();
    }

    /**
     * Search results bypass the database and are shown directly. For normal lists the response is
     * saved to the table under serverPage. A response larger than countOnPage is split across
     * pages with saveRecordsOnPages. The list refresh is left to pageSaveDbCallback.
     */
    @Override
    public void processServersResponse(List<TMReply> responseResources, int serverPage,
                                       Boolean isErasePreviousData) {
        if (AppUtil.isSearchableMode(mode)) {
            if (isErasePreviousData) {
                setItemsToAdapterMap(responseResources);
            } else {
                addItemsToAdapterMap(responseResources);
            }
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            updateToolBarContent();
            applyPageLoaded();
            hideProgressDialog();
            setSearchResultsViewText(searchText);
            updateEmptyViewByAdapter();
        } else {
            pageSaveDbCallback.setCurrentPage(serverPage);
            int remoteCount = responseResources.size();
            if (remoteCount > countOnPage) {
                dbTableHelper.saveRecordsOnPages(serverPage,
                        countOnPage, responseResources, pageSaveDbCallback);
            } else {
                dbTableHelper.saveRecordsOnPage(serverPage, countOnPage,
                        responseResources, pageSaveDbCallback);
            }
        }
        resetSwipeToRefresh();
    }
}
