/*
 * Shows one list of scheduled messages, optionally limited to the schedule status passed in the
 * arguments, in a paged and searchable list. Outside search, pages are read from a local table
 * through a db helper; server results are first saved to that table and then read back. In search
 * modes, server results go straight into the adapter. After each local read, processLoadedCursor
 * decides whether the page is complete or a missing page must be fetched from the server. A
 * receiver registered in onViewCreated and removed in onDestroyView triggers reloads and removals,
 * and the menu deletes scheduled items on the server and then locally.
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMScheduleList;

import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.messages.ScheduledMessageDetails;
import obbefen.com.textmagicmessenger.adapters.arrays.ScheduleAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.ScheduleComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.holders.StatusSendMessageHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.net.api.ScheduleApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class ScheduleFragment extends CommonViewPagerFragment<TMSchedule, StatusSendMessageHolder> {

    /**
     * Argument key; its value is read back as a Serializable ScheduleStatus in onCreate.
     */
    public static final String SCHEDULE_STATUS = "sh_status";

    /**
     * Stays null when no status argument is given; the list query then asks for ALL, and every
     * ACTUAL-only choice below takes its other branch.
     */
    private TMScheduleList.ScheduleStatus scheduleStatus = null;

    @Override
    public int getDefaultResTitleId() {
        return R.string.scheduled;
    }

    @Override
    public void addItemsToAdapterMap(List<TMSchedule> items) {
        // Each schedule is stored under its own id.
        for (TMSchedule item : items) {
            addItem(item.getId(), item);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A non-actual status keeps the base comparator here; only ACTUAL switches to the
            // ScheduleComparator built with true.
            if (args.containsKey(SCHEDULE_STATUS)) {
                scheduleStatus = (TMScheduleList.ScheduleStatus) args.getSerializable(SCHEDULE_STATUS);
                if (scheduleStatus == TMScheduleList.ScheduleStatus.ACTUAL) {
                    setComparator(new ScheduleComparator(true));
                }
            }
        }
        // Runs even without arguments, so the db helper can receive a null status.
        dbTableHelper = new ScheduledDbHelper(scheduleStatus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mode must be set before onViewCreated and initListIteratorResource, which both branch on
        // it.
        mode = initDisplayModeByBundle();
        return inflater.inflate(R.layout.scheduled_fragment_layout, container, false);
    }

    @Override
    public ListResource<TMSchedule, RestClient> initListIteratorResource() {
        TMScheduleList list = new TMScheduleList(credentials.generateClientByData(), countOnPage);
        OrderDirection sortDirection;
        // ACTUAL sorts by next send, ascending. Any other status sorts by last send, descending. A
        // null status queries ALL, by next send, ascending.
        if (scheduleStatus != null) {
            list.setScheduleStatus(scheduleStatus);
            if (scheduleStatus != TMScheduleList.ScheduleStatus.ACTUAL) {
                list.setOrderByLastSend();
                sortDirection = OrderDirection.DESCENDING;
            } else {
                list.setOrderByNextSend();
                sortDirection = OrderDirection.ASCENDING;
            }
        } else {
            list.setScheduleStatus(TMScheduleList.ScheduleStatus.ALL);
            list.setOrderByNextSend();
            sortDirection = OrderDirection.ASCENDING;
        }
        list.setSortDirection(sortDirection);
        // Search parameters are touched only in search modes; there, empty text clears earlier
        // search parameters instead of adding an empty query.
        if (mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
            if (!TextUtils.isEmpty(searchText)) {
                list.addSearchQuery(searchText);
            } else {
                list.clearAllSearchParameters();
            }
        }
        return list;
    }

    @Override
    public ArrayItemsAdapter<TMSchedule, StatusSendMessageHolder> initAdapter() {
        // The adapter flag is true only for the ACTUAL status, matching initComparator and the
        // empty-view text.
        return new ScheduleAdapter(scheduleStatus == TMScheduleList.ScheduleStatus.ACTUAL);
    }

    @Override
    public Comparator<TMSchedule> initComparator() {
        return new ScheduleComparator(scheduleStatus == TMScheduleList.ScheduleStatus.ACTUAL);
    }

    @Override
    public int getBundleId() {
        // The identity hash ties delete requests sent through ScheduleApi to this fragment
        // instance.
        return hashCode();
    }

    @Override
    public void loadPageFromDb(int page, boolean isErasePreviousData, Boolean loadDataFromServer) {
        // A request made while a database load is in flight is dropped, not queued. The callback
        // object is shared, and the guard keeps a second call from overwriting its page and flags
        // mid-load.
        if (!loadRecordsFromDbCallback.isDataLoading()) {
            // These values are stored on the callback before the query starts, so they are in
            // place when the query's result comes back.
            loadRecordsFromDbCallback.setIsErasePreviousData(isErasePreviousData);
            loadRecordsFromDbCallback.setCurrentPage(page);
            loadRecordsFromDbCallback.setLoadDataFromServerAsNeed(loadDataFromServer);
            showProgressDialogWithDelay();
            dbTableHelper.getRecordsOnPage(page, countOnPage, loadRecordsFromDbCallback);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.progressView);
        ProgressBar progressBarView = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(progressBarView);
        emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);
        EmptyPageView universalEmptyView = view.findViewById(R.id.universalEmptyView);
        universalEmptyView.setHeaderText(R.string.scheduled_empty_header);
        // Only ACTUAL gets the actual description; every other status, including null, shows the
        // completed text.
        universalEmptyView.setDescriptionText(scheduleStatus == TMScheduleList.ScheduleStatus.ACTUAL ?
                R.string.scheduled_actual_empty_description : R.string.scheduled_completed_empty_description);
        universalEmptyView.loadEmptyImageResource(R.drawable.scheduled_empty_icon);
        universalEmptyView.applyDescriptionCenterGravity();
        emptyView = universalEmptyView;

        emptyRecyclerFastScrollView.setAdapter(adapter);
        layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();

        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(swipeRefreshListener);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
        paginate = Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback).build();
        // Paginate is told not to load more pages just because the adapter was notified; paging is
        // driven by paginateCallback instead.
        paginate.setLoadWhenAdapterNotified(false);
        adapter.setOnLongClickListener(onLongClickListener);
        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // In selection modes a tap toggles selection instead of opening the details
                // screen.
                if (mode == DisplayMode.SELECTION || mode == DisplayMode.SEARCH_SELECTION) {
                    selectModeClickBehavior(position);
                } else {
                    launchSchedulePage(position);
                }
            }
        });
        adapter.updateAdapterMode(mode);
        // Paired with the unregister call in onDestroyView.
        Broadcaster.registerReceiver(receiver, Filters.getScheduledFiltersArray());
    }

    @Override
    public boolean onMenuItemClicked(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId == R.id.selectAll) {
            selectedBehavior();
        } else if (menuId == R.id.deleteMenu) {
            final int selectedCount = getSelectedCount();
            // With nothing selected, Delete shows no dialog and sends no request.
            if (selectedCount > 0) {
                Dialogs.showDeleteScheduledDialog(getActivity(), selectedCount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                            // In select-all mode, the request deletes everything for the current
                            // status instead of sending a list of selected ids.
                            if (adapter.isSelectAllMode()) {
                                ScheduleApi.deleteAllScheduled(getParentId(),
                                        getBundleId(), restClient, scheduleStatus, deleteCallback);
                            } else {
                                ScheduleApi.deleteScheduled(getParentId(),
                                        getBundleId(), adapter.getSelectedIds(), restClient, deleteCallback);
                            }
                        } catch (InvalidUserSessionException e) {
                            // An invalid session ends in clearing session data and going to the
                            // login screen instead of deleting.
                            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                        }
                    }
                });
            }
        }
        // Every menu item counts as handled, including ids not matched above.
        return true;
    }

    private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            // The matching hide happens on the failure paths here or in the database callbacks
            // that follow.
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            if (data) {
                // The count is read before local deletion starts, so the toast matches the
                // selection that was deleted, e.g. 1 gives the singular text and 3 the plural.
                int selectedCount = getSelectedCount();
                if (adapter.isSelectAllMode()) {
                    ScheduledDbHelper.deleteAllScheduled(deleteAllRecordsDbCallback);
                } else {
                    // While the socket is connected, only the selection state is updated here;
                    // without it, the selected rows are removed locally and reloaded with a server
                    // check.
                    if (SocketManager.getSocketManager().isConnected()) {
                        notifyToChangeStateBySelectionMode();
                    } else {
                        deleteSelectedRecordsAndReload(true);
                    }
                }
                App.showToast(selectedCount == 1 ? R.string.message_deleted_notification : R.string.messages_deleted_notification);
                updateScrollFlags();
            } else {
                // A false result leaves local data untouched and only closes the progress dialog.
                App.showErrorToast();
                hideProgressDialog();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, getActivity());
        }

    };

    private void deleteSelectedRecordsAndReload(Boolean loadDataFromServer) {
        if (adapter.isSelectAllMode()) {
            deletionDbCallback.setLoadDataFromServerAsNeed(loadDataFromServer);
            // The server flag is set on the deletion callback only in the select-all branch.
            ScheduledDbHelper.deleteAllScheduled(deletionDbCallback);
        } else {
            ScheduledDbHelper.deleteMessages(adapter.getSelectedIds(), deletionDbCallback);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null or empty actions are ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // For these five actions, if no loader is running, selection is cleared, all
                    // rows are redrawn and the loaded pages are fetched again from the server.
                    case "net_restored":
                    case "r_cr":
                    case "sch_ch":
                    case "retry_load":
                    case "scheduled_cleared":
                        if (!isLoaderLoading()) {
                            adapter.resetSelection();
                            adapter.notifyItemRangeChanged(0, adapter.getAdapterCount());
                            reloadLoadedPagesFromServer();
                        }
                        break;
                    case "l_scheduled":
                        // Search results don't come from the local table, so a local reload is
                        // skipped in search modes.
                        if (mode != DisplayMode.SEARCH && mode != DisplayMode.SEARCH_SELECTION) {
                            reloadLoadedPagesFromDb();
                        }
                        break;
                    case "sch_del":
                        // A missing extra gives -1, which is passed on unchanged.
                        int deletedId = intent.getIntExtra("record_id", -1);
                        deleteItemInMapAndNotifyIfNeed(deletedId);
                        break;
                }
            }
        }
    };

    private void launchSchedulePage(int position) {
        Activity activity = getActiveActivity();
        if (activity != null) {
            Integer scheduleID = adapter.getRecordIdByPosition(position);
            // Only positive record ids open the details screen.
            if (scheduleID > 0) {
                Intent intent = new Intent(activity, ScheduledMessageDetails.class);
                intent.putExtra("message_key", scheduleID);
                startActivity(intent);
                Analytics.trackScreen(activity, Analytics.Screen.Scheduled_details);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super ends the broadcasts that would otherwise reach a torn-down
        // view.
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    @Override
    public void processServersResponse(List<TMSchedule> items, int page, Boolean isErasePreviousData) {
        isNeedRefreshData = false;
        // Search results skip the database and are written straight into the adapter map, so this
        // branch finishes the page itself.
        if (mode == DisplayMode.SEARCH_SELECTION || mode == DisplayMode.SEARCH) {
            if (isErasePreviousData) {
                setItemsToAdapterMap(items);
            } else {
                addItemsToAdapterMap(items);
            }
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            updateToolBarContent();
            setSearchResultsViewText(searchText);
            applyPageLoaded();
            hideProgressDialog();
            updateEmptyViewByAdapter();
        } else {
            pageSaveDbCallback.setCurrentPage(page);
            pageSaveDbCallback.setIsErasePreviousData(isErasePreviousData);
            // A response longer than one page is spread over several pages; otherwise it is saved
            // as the single requested page.
            if (items.size() > countOnPage) {
                dbTableHelper.saveRecordsOnPages(page, countOnPage, items, pageSaveDbCallback);
            } else {
                dbTableHelper.saveRecordsOnPage(page, countOnPage, items, pageSaveDbCallback);
            }
        }
        resetSwipeToRefresh();
    }

    @Override
    public void processLoadedCursor(Cursor cursor, boolean isErasePreviousData, int loadedPage, Boolean loadDataFromServer) {
        List<TMSchedule> items = ScheduledDbHelper.listFromCursor(cursor);
        // The cursor is closed as soon as its rows are copied into the list, before any adapter
        // work.
        DataBaseHelper.closeCursor(cursor);
        if (isErasePreviousData) {
            setItemsToAdapterMap(items);
        } else {
            addItemsToAdapterMap(items);
        }
        adapter.setItems(getAdapterList());
        adapter.notifyAdapter();
        stopRefreshingSwipeContainer();
        updateToolBarContent();

        // While a loader is still running, the page is left in its loading state.
        if (!isLoaderLoading()) {
            // Without a server check, the local page is taken as final.
            if (!loadDataFromServer) {
                applyPageLoaded();
                setDataLoadedForPaginator();
                hideProgressDialog();
                resetSwipeToRefresh();
                updateEmptyView(getAdapterCount() == 0);
            } else {
                // The adapter count is mapped to a page, and that page is mapped back to the count
                // a full load of it would give. The two values are then compared with what was
                // requested.
                int adapterCount = getAdapterCount();
                int unpaginatedPage = AppUtil.getPage(adapterCount, countOnPage);
                int unpaginatedAdapterCount = AppUtil.getAdapterCountForPage(unpaginatedPage, countOnPage);
                boolean isPageAvailable = isPageAvailableOnServer(unpaginatedPage);
                // Local data is incomplete for the requested page, so fetch the missing page from the server
                if (!(loadedPage > 0 && (unpaginatedPage != loadedPage && isPageAvailable) ||
                        (adapterCount != unpaginatedAdapterCount && isPageAvailable))) {
                    // This branch is reached when none of the incomplete-page conditions hold. For
                    // example, loadedPage 2, unpaginatedPage 2 and adapterCount equal to
                    // unpaginatedAdapterCount finish here with no request.
                    applyPageLoaded();
                    setDataLoadedForPaginator();
                    hideProgressDialog();
                    resetSwipeToRefresh();
                    updateEmptyView(getAdapterCount() == 0);
                } else {
                    // An empty local result for a page beyond the computed one moves the fetch
                    // forward by one. For example, loadedPage 3, unpaginatedPage 2 and no rows
                    // fetch page 3.
                    if (items.size() == 0 && loadedPage > unpaginatedPage) {
                        unpaginatedPage += 1;
                    }
                    // Availability is checked again because unpaginatedPage may have just been
                    // advanced.
                    if (isPageAvailableOnServer(unpaginatedPage)) {
                        updateEmptyView(false);
                        applyPageLoading();
                        loadPageFromServer(unpaginatedPage, isErasePreviousData);
                    } else {
                        // If the server has no such page, local data is final even though it
                        // looked incomplete.
                        applyPageLoaded();
                        setDataLoadedForPaginator();
                        hideProgressDialog();
                        resetSwipeToRefresh();
                        updateEmptyView(getAdapterCount() == 0);
                    }
                }
            }
        }
    }
}
