/*
 * Shows the user's contact lists as a paged, selectable list. Each page is read from the local
 * database through ListsHelper, and it is fetched from the server only when the database cannot
 * fill it. Each server page is saved to the database and then read back, except in search modes,
 * where server results go straight into the adapter. An entry with id 0, built from the local
 * unsubscribers table, is kept in the item map across every replace and append. Each callback
 * object holds the page, erase and server flags set just before its request and reads them back
 * when the result arrives, so those setters must run before the helper call.
 */
package obbefen.com.textmagicmessenger.fragments.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;
import com.obbefen.sdk.resource.instance.TMUnsubscriber;
import com.obbefen.sdk.resource.instance.TMUnsubscriberList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ListDetailActivity;
import obbefen.com.textmagicmessenger.activities.UnsubscribersListDetailActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ListsStickyAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.TMGroupComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.UnsubscribersHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.StatePageServerCallback;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.EmptyRecyclerView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class ListsFragment extends CommonViewPagerFragment<TMList, TypicalListItemHolder> {
    /**
     * Pages unsubscribers in from the server. It is created in initUnsubscribersClasses, and each
     * loaded page is passed to unsubscribersServerCallback.
     */
    private ResourcesLoader<TMUnsubscriber, RestClient> unsubscriberRestClientResourcesLoader;
    /**
     * Becomes true once a server sync has written or matched the local unsubscribers. It stops
     * loadUnsubscribersFromDbCallback from starting another server load each time it re-reads the
     * database after an update.
     */
    private boolean unsubscribersUpdated;

    /**
     * When false, database pages and search requests are limited to the user's own lists; search
     * passes it as setOnlyMine(!isCanShowShared).
     */
    public boolean isCanShowShared = true;
    /**
     * While true, updateReceiver ignores every broadcast; it is set only through
     * setNeedUnregisterBroadcast.
     */
    private boolean isNeedUnregisterBroadcast = false;

    private ListsHelper listsHelper = new ListsHelper();
    private UnsubscribersHelper unsubscribersHelper = new UnsubscribersHelper();

    /**
     * callback for load data from database when current page queried the first time
     */
    private DbPageStateCallback<Cursor> loadListsFromDbCallback = new DbPageStateCallback<Cursor>() {
        @Override
        public void onDataLoaded(Cursor cursor) {
            // The erase flag, page and server flag read here are the ones stored on this callback
            // by loadPageFromDb just before the query.
            processLoadedCursor(cursor, isErasePreviousData(), getCurrentPage(),
                    loadListsFromDbCallback.isLoadDataFromServerAsNeed());
        }

    };

    /**
     * callback for reloading pages from database
     */
    private DbPageStateCallback<Cursor> reloadListsFromDbCallback = new DbPageStateCallback<Cursor>() {
        @Override
        public void onDataLoaded(Cursor cursor) {
            // A reload replaces every item, so empty views are hidden before the cursor is
            // processed and updated again afterwards.
            hideAllEmptyViews();
            processLoadedCursor(cursor, isErasePreviousData(), getCurrentPage(),
                    reloadListsFromDbCallback.isLoadDataFromServerAsNeed());
        }
    };

    /**
     * Default callback for load next page from server
     */
    private StatePageServerCallback<List<TMList>> paginationServerCallback = new StatePageServerCallback<List<TMList>>() {
        @Override
        public void onStartLoad() {
            defaultOnStartLoadRecordBehavior();
        }

        @Override
        public void onSuccessLoad(List<TMList> loadedData) {
            // Results that arrive after the request was cancelled are dropped.
            if (!isCanceled()) {
                // Passes erase as false, so the page is appended to the items already loaded.
                processServersResponse(loadedData, paginationServerCallback.getPage(), false);
            }
        }

        @Override
        public void onErrorLoad(String message, int status) {
            processServerError(message, status, false);
        }
    };


    /**
     * callback for save loaded from server page to db
     */
    private DbPageStateCallback<DbTransactionState> pageSaveDbCallback = new DbPageStateCallback<DbTransactionState>() {
        @Override
        public void onDataLoaded(DbTransactionState data) {
            // The page and erase flag come from processServersResponse, which stores them on this
            // callback before the save starts.
            int pageLoadedFromServer = getCurrentPage();

            // After an erasing save, all pages up to this one are read back from the database;
            // otherwise only this page is read and appended. Both calls pass false for the server
            // flag, so the read cannot start another server fetch.
            if (isErasePreviousData()) {
                reloadPagesFromDb(pageLoadedFromServer, false);
            } else {
                loadPageFromDb(pageLoadedFromServer, false, false);
            }
        }
    };

    /**
     * callback for reset data from server, used when previously loaded data is erased
     */
    private StatePageServerCallback<List<TMList>> resetDataServerCallback = new StatePageServerCallback<List<TMList>>() {
        @Override
        public void onStartLoad() {
            defaultOnStartLoadRecordBehavior();
        }

        @Override
        public void onSuccessLoad(List<TMList> loadedData) {
            if (!isCanceled()) {
                // Unlike the pagination callback, this one takes the page from the resources
                // loader, not from the callback.
                processServersResponse(loadedData, resourcesLoader.getCurrentPage(), true);
            }
        }

        @Override
        public void onErrorLoad(String message, int status) {
            processServerError(message, status, true);
            // Stops the pull-to-refresh spinner so a failed reset does not leave it running.
            resetSwipeToRefresh();
        }
    };


    /**
     * Callback that returns local unsubscribers, shows them as a list and loads them from server if not yet updated
     */
    private DbCallback<Cursor> loadUnsubscribersFromDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            // Records are copied out of the cursor first because the cursor is closed a few lines
            // below.
            List<TMUnsubscriber> unsubscribers = UnsubscribersHelper.unsubscribersFromCursor(cursor);

            // getString needs an attached context, so the entry is built only while attached; the
            // cursor is still closed either way.
            if (getContext() != null) {
                createAndAddUnsubscribersList(unsubscribers);
            }

            DataBaseHelper.closeCursor(cursor);

            // The first database read starts a full server load. Once a sync succeeds the flag
            // blocks another load, which ends the read, sync, re-read cycle.
            if (!unsubscribersUpdated) {
                unsubscriberRestClientResourcesLoader.loadAllData();
            }
        }
    };

    /**
     * Callback that invoked after update content of local unsubscribers db with contents from server
     * Update page by data from local in db if unsubscribers was updated
     */
    private DbCallback<DbTransactionState> unsubscribersUpdatedCallback = new DbCallback<DbTransactionState>() {
        @Override
        public void onResult(DbTransactionState transactionState) {
            // UPDATED re-reads the database so the entry's member count is refreshed. DATA_EQUAL
            // needs no re-read. ERROR leaves the flag false, so the next database read tries the
            // server again.
            switch (transactionState) {
                case UPDATED:
                    unsubscribersUpdated = true;
                    loadUnsubscribersFromDB();
                    break;
                case DATA_EQUAL:
                    unsubscribersUpdated = true;
                    break;
                case ERROR:
                    unsubscribersUpdated = false;
                    break;
            }
        }
    };

    /**
     * Server response for load unsubscribers by pages from server
     */
    private StatePageServerCallback<List<TMUnsubscriber>> unsubscribersServerCallback = new StatePageServerCallback<List<TMUnsubscriber>>() {
        @Override
        public void onStartLoad() {
        }

        @Override
        public void onSuccessLoad(List<TMUnsubscriber> loadedData) {
            // Each loaded batch is written to the unsubscribers table; the outcome arrives in
            // unsubscribersUpdatedCallback.
            unsubscribersHelper.createOrUpdateUnsubscribers(loadedData, unsubscribersUpdatedCallback);
        }

        @Override
        public void onErrorLoad(String message, int status) {
        }
    };

    /**
     * callback on send new message on lists context menu
     */
    private TypicalServerCallback<List<TMNewChatRecipient>> loadListsFoNewMessageServerCallback = new TypicalServerCallback<List<TMNewChatRecipient>>() {
        @Override
        public void onStarted(AbstractBgTask bgTask) {
            forcedShowProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, List<TMNewChatRecipient> tmNewChatRecipients) {
            Activity activity = getActiveActivity();
            // With no active activity the result is dropped and nothing else is done.
            if (activity == null) {
                return;
            }

            hideProgressDialog();

            int listsSize = tmNewChatRecipients.size();

            // Uses the same 500 cap as the menu path. For example, 501 recipients show the
            // attention dialog and no chat is started, while 0 recipients show the generic error
            // dialog.
            if (listsSize > 500) {
                Dialogs.showUppercaseAlertDialogIgnoreCancelButton(activity, getString(R.string.attention),
                        getString(R.string.so_much_lists_for_new_message_dialog_text),
                        getString(R.string.ok), null);
            } else if (listsSize == 0) {
                Dialogs.showDefaultErrorDialog(activity, null);
            } else {
                // Opens the new-chat screen with every returned recipient, then
                // notifyToChangeStateBySelectionMode is called.
                StartNewChatActivity.startNewChat(getActivity(), tmNewChatRecipients);
                notifyToChangeStateBySelectionMode();
            }
        }

        @Override
        public void onError(AbstractBgTask bgTask, String message, int status) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, status, getActiveActivity());
        }
    };


    /**
     * callback on lists deletion
     */
    private TypicalServerCallback<Boolean> deleteListsServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            if (result) {
                // The count is read before any selection reset, so the toast can choose singular
                // or plural: 1 gives the single-list text, 3 gives the plural text.
                int selectedDeletionCount = adapter.getSelectedCount();

                // A successful select-all delete wipes every local list, then every contact with
                // its dependencies, and finishes in deleteAllContactsDbCallback.
                if (adapter.isSelectAllMode()) {
                    ListsHelper.deleteAllLists(new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            ContactHelper.deleteAllContactsWithDependencies(deleteAllContactsDbCallback);
                        }
                    });
                } else {
                    // Without a socket connection the local data is updated here. With one, only
                    // the selection and toolbar are reset.
                    if (!(SocketManager.getSocketManager().isConnected())) {
                        // In SELECTION mode the deleted lists are removed from the database and
                        // pages are re-read locally. In other modes
                        // notifyToChangeStateBySelectionMode runs and the loaded pages are
                        // refetched from the server.
                        if (mode == DisplayMode.SELECTION) {
                            deleteListInDbAndReload();
                        } else {
                            notifyToChangeStateBySelectionMode();
                            reloadLoadedPagesFromServer();
                        }
                    } else {
                        adapter.resetSelection();
                        updateToolBarContent();
                        notifyToChangeStateBySelectionMode();
                    }
                }
                App.showToast(selectedDeletionCount == 1 ? R.string.list_deleted_notification
                        : R.string.lists_deleted_notification);
                updateScrollFlags();
            } else {
                // A false result from the server counts as a failed deletion: the dialog is hidden
                // and an error toast is shown.
                hideProgressDialog();
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask bgTask, String message, int status) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, status, getActivity());
        }
    };
    private DbCallback<Boolean> deleteAllContactsDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            // Runs after all lists and contacts were wiped locally. It empties the item map
            // (setItemsToAdapterMap still re-adds an existing id 0 entry), refreshes the adapter,
            // shows the empty view and calls setDataLoadedForPaginator.
            hideProgressDialog();

            notifyToChangeStateBySelectionMode();
            setItemsToAdapterMap(new ArrayList<>());
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();

            showEmptyView();
            updateScrollFlags();
            setDataLoadedForPaginator();
        }
    };
    private DbCallback<Boolean> deletionDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean ignore) {
            // The socket check here is made when the database deletion finishes. If a socket is
            // connected by then, the broadcast and reload are skipped.
            notifyToChangeStateBySelectionMode();
            updateToolBarContent();

            if (SocketManager.getSocketManager().isConnected()) {
                return;
            }

            Broadcaster.sendLocalBroadCast("contacts_cleared");

            reloadLoadedPagesFromDb();
        }
    };

    /**
     * checks whether the list belongs to another user
     *
     * @param list list for check
     * @return true if list owner differs from the current user
     */
    private boolean checkIfListShared(TMList list) {
        boolean result;
        try {
            // compareUsers returns true when the ids differ or either one is unknown. An invalid
            // session sends the user to login, and the list is then reported as not shared.
            result = compareUsers(SessionModule.getSession().getUser(), list.getUser());
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            return false;
        }
        return result;
    }

    /**
     * checks users accounts on equal
     *
     * @param tmUser current user that used in all session
     * @param tmUser2 user what must be compared
     * @return true if users are NOT equal
     */
    private boolean compareUsers(TMUser tmUser, TMUser tmUser2) {
        // The ids are compared as int values. A missing user or id counts as different: ids 7 and
        // 7 give false, while ids 7 and null give true.
        return !(tmUser != null && tmUser2 != null &&
                tmUser.getId() != null && tmUser2.getId() != null &&
                tmUser.getId().intValue() == tmUser2.getId().intValue());
    }

    /**
     * Builds the entry with id 0: its member count is the number of unsubscribers, and it is not
     * editable, so triggerDefaultLongClick ignores it. It is added under key 0 and the adapter is
     * refreshed. An invalid session only prints the stack trace.
     */
    private void createAndAddUnsubscribersList(List<TMUnsubscriber> unsubscribersList) {
        try {
            TMList unsubscribers = new TMList(SessionModule.getSession().getRestClientByCredentials());
            unsubscribers.setId(0);
            unsubscribers.setName(getString(R.string.unsubscribers));
            unsubscribers.setMembersCount(unsubscribersList.size());
            unsubscribers.setEditable(false);
            addItem(0, unsubscribers);
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
    }

    private void deleteListInDbAndReload() {
        // Select-all wipes every local list, otherwise only the selected ids are deleted; both
        // paths end in deletionDbCallback.
        if (adapter.isSelectAllMode()) {
            ListsHelper.deleteAllLists(deletionDbCallback);
        } else {
            ListsHelper.deleteLists(adapter.getSelectedIds(), deletionDbCallback);
        }
    }

    /**
     * Request to delete selected by checkbox lists on main screen
     */
    private void deleteSelectedGroups() {
        try {
            // Select-all sends one delete-all request. Otherwise the selected ids are sent, and
            // nothing is sent when none are selected.
            if (adapter.isSelectAllMode()) {
                ListApi.deleteAllLists(getParentId(), getBundleId(),
                        SessionModule.getSession().getRestClientByCredentials(), deleteListsServerCallback);
            } else {
                List<Integer> listsId = adapter.getSelectedIds();
                int listsSize = listsId.size();

                if (listsSize > 0) {
                    // The shared-list check runs only when exactly one list is selected. When
                    // several are selected, they are sent without this check.
                    if (listsSize == 1) {
                        boolean isShared = false;
                        int currentUserId = SessionModule.getSession().getUser().getId();

                        // Scans every adapter item without stopping early, so the last item whose
                        // id matches decides the flag.
                        for (int i = 0, length = adapter.getItemCount(); i < length; i++) {
                            TMList tmList = adapter.getAdapterItem(i);
                            if (tmList.getId().equals(listsId.get(0))) {
                                // For example, a shared list owned by user 5, viewed by user 9,
                                // blocks the request with a toast. A list owned by user 9 passes.
                                isShared = tmList.getShared() && (tmList.getUser().getId() != currentUserId);
                            }
                        }

                        if (isShared) {
                            App.showToast(R.string.shared_list_delete_validation_error);
                            return;
                        }
                    }

                    ListApi.deleteLists(getParentId(), getBundleId(), listsId,
                            SessionModule.getSession().getRestClientByCredentials(), deleteListsServerCallback);
                }
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    private void initUnsubscribersClasses() {
        // Credentials are fetched lazily. On failure the user goes to login and the method returns
        // before the loader exists, so no unsubscribers are loaded.
        if (credentials == null) {
            try {
                credentials = SessionModule.getSession().getCredentials();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                return;
            }
        }

        // The server callback is attached before the database read, because that read's callback
        // may call loadAllData on this loader.
        unsubscriberRestClientResourcesLoader = new ResourcesLoader<>(new TMUnsubscriberList(credentials.generateClientByData()));
        unsubscriberRestClientResourcesLoader.setServerCallback(unsubscribersServerCallback);

        // The database is always read first; the server load starts from inside the read's
        // callback.
        loadUnsubscribersFromDB();
    }

    private void loadUnsubscribersFromDB() {
        unsubscribersHelper.getUnsubscibers(loadUnsubscribersFromDbCallback);
    }

    private void trySendNewMessageBySelectAllMode() {
        try {
            // In select-all mode the recipients are requested from the server rather than built
            // from the adapter's selection.
            ListApi.getListsForSendMessage(getParentId(), getBundleId(),
                    SessionModule.getSession().getRestClientByCredentials(), loadListsFoNewMessageServerCallback);
        } catch (InvalidUserSessionException e) {
            Log.e(ListsFragment.class.getSimpleName(), "trySendNewMessageBySelectAllMode", e);
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    private void updateEmptyViewAndHideProgressDialog() {
        hideProgressDialog();
        updateEmptyViewByAdapter();
    }

    @Override
    public void addItemsToAdapterMap(List<TMList> recordsLoaded) {
        // The id 0 entry is taken out, the loaded records are added under their own ids, and the
        // entry is put back last under key 0. It therefore survives the append and is the one left
        // under key 0.
        Integer unsubscribersId = 0;
        TMList unsubscribersList = getItemById(unsubscribersId);

        if (unsubscribersList != null) {
            deleteItemInMap(unsubscribersId);
        }

        for (TMList tmList : recordsLoaded) {
            addItem(tmList.getId(), tmList);
        }

        if (unsubscribersList != null) {
            addItem(unsubscribersId, unsubscribersList);
        }
    }

    @Override
    public int getBundleId() {
        // Both ids are this instance's hashCode, so requests sent by this fragment share one tag.
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    @Override
    public ArrayItemsAdapter<TMList, TypicalListItemHolder> initAdapter() {
        return new ListsStickyAdapter(new ArrayList<TMList>(), getContext());
    }

    @Override
    public Comparator<TMList> initComparator() {
        return new TMGroupComparator();
    }

    @Override
    public ListResource<TMList, RestClient> initListIteratorResource() {
        // Pages are countOnPage long and sorted ascending by name. Only search modes add the query
        // and the own-lists filter.
        TMListList listList = new TMListList(credentials.generateClientByData(), countOnPage);

        listList.setSortDirection(OrderDirection.ASCENDING);
        listList.setOrderByName();

        if (mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
            listList.setOnlyMine(!isCanShowShared);
            listList.addSearchQuery(searchText);
        }

        return listList;
    }

    /**
     * loads data from database. First check if previous data loading state isn't finished, so skip data request to db
     *
     * @param page          page that will be loaded from db
     * @param erasePrevious erase previously loaded data and add new or add to previewed
     * @param loadFromServer flag to load records from server
     */
    @Override
    public void loadPageFromDb(int page, boolean erasePrevious, Boolean loadFromServer) {
        // While a database load is in flight, a new request is dropped, not queued.
        if (!loadListsFromDbCallback.isDataLoading()) {
            showProgressDialog();

            loadListsFromDbCallback.setIsErasePreviousData(erasePrevious);
            loadListsFromDbCallback.setCurrentPage(page);
            loadListsFromDbCallback.setLoadDataFromServerAsNeed(loadFromServer);

            listsHelper.getListsOnPage(isCanShowShared, page, countOnPage, loadListsFromDbCallback);
        }
    }

    @Override
    public void loadPageFromServer(int page, boolean erasePrevious) {
        // Without a valid token no request is sent: the page is marked loaded, an error toast
        // appears, and the empty view and scroll flags are updated.
        UserAuth credentials = this.credentials;
        if (credentials == null || !credentials.isValidToken()) {
            applyPageLoaded();
            hideProgressDialog();
            App.showErrorToast();
            updateEmptyViewByAdapter();
            updateScrollFlags();
            return;
        }
        checkResourcesLoader();
        // An erasing load goes to resetDataServerCallback, which replaces the items; otherwise
        // paginationServerCallback appends them.
        resourcesLoader.setServerCallback(erasePrevious ? resetDataServerCallback : paginationServerCallback);
        resourcesLoader.loadSomePage(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        Serializable serializable;
        // The mode comes from the "mode_key" argument and defaults to NORMAL. It must be set here
        // because onViewCreated and initListIteratorResource branch on it.
        if (bundle != null && (serializable = bundle.getSerializable("mode_key")) != null) {
            mode = (DisplayMode) serializable;
        } else {
            mode = DisplayMode.NORMAL;
        }
        return inflater.inflate(R.layout.groups_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paginationServerCallback = null;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated before the view is torn down.
        Broadcaster.unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // The selected count is read once, before the switch, and used by the delete and send
        // branches.
        int selectedItemsSize = getSelectedCount();

        switch (item.getItemId()) {
            case R.id.selectAll:
                selectedBehavior();
                break;

            case R.id.deleteMenu:
                // The delete dialog appears only when at least one item is selected or select-all
                // is on; the deletion runs only after the user confirms.
                if (selectedItemsSize > 0 || isSelectAll()) {
                    Dialogs.showDeleteGroupDialog(getActivity(), selectedItemsSize, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelectedGroups();
                        }
                    });
                }
                break;

            case R.id.sendMessageMenuItem:
                // Select-all asks the server for recipients, and break skips the local selection
                // path.
                if (isSelectAll()) {
                    trySendNewMessageBySelectAllMode();
                    break;
                }

                if (selectedItemsSize > 0) {
                    // More than 500 selected lists only shows the attention dialog; for example,
                    // 501 lists start no chat.
                    if (selectedItemsSize > 500) {
                        Dialogs.showUppercaseAlertDialogIgnoreCancelButton(getActivity(), getString(R.string.attention),
                                getString(R.string.so_much_lists_for_new_message_dialog_text), getString(R.string.ok), null);
                        return true;
                    }

                    Map<Integer, TMList> selectedItemsMap = adapter.getSelectedItems();
                    ArrayList<TMNewChatRecipient> tmNewChatRecipients = new ArrayList<>();

                    for (TMList tmList : selectedItemsMap.values()) {
                        tmNewChatRecipients.add(TMNewChatRecipient.fromTMList(tmList));
                    }

                    StartNewChatActivity.startNewChat(getActivity(), tmNewChatRecipients);
                    notifyToChangeStateBySelectionMode();
                }
                break;
        }

        // Every menu id, including unhandled ones, is reported as handled.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pages are refetched on start only when a refresh is pending and the loader is idle; any
        // server response clears isNeedRefreshData.
        if (isNeedRefreshData && !isLoaderLoading()) {
            reloadLoadedPagesFromServer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progressView);
        ProgressBar progressBar = view.findViewById(R.id.progressBarView);

        DrawUtil.paintProgressBar(progressBar);
        // SELECTION mode uses the plain empty view. Other modes cast universalEmptyView to
        // EmptyPageView and fill in its texts, so that layout view must be an EmptyPageView.
        emptyView = view.findViewById(mode == DisplayMode.SELECTION ? R.id.emptyView : R.id.universalEmptyView);

        if (mode != DisplayMode.SELECTION) {
            EmptyPageView emptyPageView = (EmptyPageView) emptyView;
            emptyPageView.setHeaderText(R.string.lists_empty_header);
            emptyPageView.setDescriptionText(R.string.lists_empty_description);
            emptyPageView.loadEmptyImageResource(R.drawable.ic_lists_empty);
            emptyPageView.applyDescriptionCenterGravity();
        }

        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(swipeRefreshListener);
        emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);
        emptyRecyclerFastScrollView.setEmptyListener(new EmptyRecyclerView.EmptyListener() {
            @Override
            public void onStateChanged(boolean isEmpty) {
                // Toolbar scrolling follows the recycler's empty state.
                updateToolbarScroll(isEmpty);
            }
        });
        layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();
        emptyRecyclerFastScrollView.setAdapter(adapter);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);

        showProgressDialog();

        // Without an activity, the empty view is hidden and dropped and long clicks are disabled.
        if (getActivity() != null) {
            adapter.setOnLongClickListener(onLongClickListener);
        } else {
            hideEmptyView();
            emptyView = null;
            adapter.setOnLongClickListener(null);
        }

        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                Activity activity = getActiveActivity();
                if (activity == null) {
                    return;
                }

                boolean selectableMode = AppUtil.isSelectableMode(mode);
                // In selectable modes a click toggles selection; otherwise it opens a detail
                // screen.
                if (selectableMode) {
                    selectModeClickBehavior(position);
                } else {
                    TMList selectedList = adapter.getAdapterItem(position);

                    // id 0 marks the local unsubscribers list
                    if (selectedList.getId() == 0) {
                        // The unsubscribers screen opens only when the entry has at least one
                        // member.
                        if (selectedList.getMembersCount() > 0) {
                            Intent intent = new Intent(activity, UnsubscribersListDetailActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, ListDetailActivity.class);
                        // The list detail screen receives the id and whether the list belongs to
                        // another user.
                        intent.putExtra("id_key", selectedList.getId());
                        intent.putExtra("is_shared_list", checkIfListShared(selectedList));
                        startActivity(intent);
                    }
                }
            }
        });

        // Registered here and unregistered in onDestroyView, so broadcasts are only handled while
        // the view exists.
        Broadcaster.registerReceiver(updateReceiver, InstancesManager.getListFragmentEvents());

        paginate = Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback)
                .build();

        // Runs last, after the adapter is attached, because the database callback adds the
        // unsubscribers entry to the adapter.
        initUnsubscribersClasses();
    }

    @Override
    public void processLoadedCursor(Cursor cursor, boolean isErasePrevious, int pageRequested, Boolean loadFromServer) {
        // Records are copied out of the cursor before it is closed. They then replace or extend
        // the map, the adapter is refreshed and the swipe spinner stops.
        List<TMList> recordsLoaded = ListsHelper.listFromCursor(cursor);

        DataBaseHelper.closeCursor(cursor);

        if (isErasePrevious) {
            setItemsToAdapterMap(recordsLoaded);
        } else {
            addItemsToAdapterMap(recordsLoaded);
        }

        adapter.setItems(getAdapterList());
        adapter.notifyAdapter();

        swipeContainer.setRefreshing(false);
        updateToolBarContent();

        // A server fetch is considered only when the loader is idle and the caller allowed it. It
        // happens when the server still has the last page the database can fill and either the
        // requested page differs from that page or the item count does not match the count that
        // page implies.
        if (!isLoaderLoading() && loadFromServer) {
            int itemsCount = getAdapterCount();
            int maxUsablePageInDb = AppUtil.getPage(itemsCount, countOnPage);
            int itemsCountForCurrentPage = AppUtil.getAdapterCountForPage(maxUsablePageInDb, countOnPage);
            boolean isPageAvailable = isPageAvailableOnServer(maxUsablePageInDb);

            if (((pageRequested > 0 && maxUsablePageInDb != pageRequested) && isPageAvailable) ||
                    (itemsCount != itemsCountForCurrentPage && isPageAvailable)) {
                // An empty database result past that page moves the target forward by one. For
                // example, requesting page 3 with nothing stored, while the database fills only up
                // to page 2, targets page 3, provided the server has page 3.
                if (recordsLoaded.size() == 0 && pageRequested > maxUsablePageInDb) {
                    maxUsablePageInDb++;
                }

                if (isPageAvailableOnServer(maxUsablePageInDb)) {
                    updateEmptyView(false);
                    // The fetch erases previous items, and the return keeps the progress dialog up
                    // until the server responds.
                    loadPageFromServer(maxUsablePageInDb, true);
                    return;
                }
            }
        }

        // With no load running, the page is finished and the empty view is updated. While a load
        // is still running, the empty view stays hidden.
        if (!isLoaderLoading()) {
            applyPageLoaded();
            hideProgressDialog();
            updateEmptyViewAndHideProgressDialog();
        } else {
            updateEmptyView(false);
        }

        updateScrollFlags();
    }

    @Override
    public void processServersResponse(List<TMList> response, int page, Boolean erasePrevious) {
        // Any server response clears the pending refresh checked in onStart.
        isNeedRefreshData = false;

        // Search results go straight into the adapter. Other modes save the page to the database,
        // and pageSaveDbCallback reads it back.
        if (AppUtil.isSearchableMode(mode)) {
            if (erasePrevious) {
                setItemsToAdapterMap(response);
            } else {
                addItemsToAdapterMap(response);
            }
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();

            updateToolBarContent();
            setSearchResultsViewText(searchText);

            applyPageLoaded();
            hideProgressDialog();

            updateEmptyViewByAdapter();
        } else {
            pageSaveDbCallback.setIsErasePreviousData(erasePrevious);
            pageSaveDbCallback.setCurrentPage(page);
            listsHelper.saveRecordsOnPage(page, countOnPage, response, pageSaveDbCallback);
        }

        swipeContainer.setRefreshing(false);
        updateScrollFlags();
    }

    @Override
    public void reloadPagesFromDb(int pageTo, Boolean loadFromServer) {
        // If a reload is already running, this one is skipped and only the spinner stops.
        // Otherwise every page up to pageTo is read and the current items are always erased.
        if (!reloadListsFromDbCallback.isDataLoading()) {
            reloadListsFromDbCallback.setIsErasePreviousData(true);
            reloadListsFromDbCallback.setCurrentPage(pageTo);
            reloadListsFromDbCallback.setLoadDataFromServerAsNeed(loadFromServer);

            showProgressDialog();
            listsHelper.getPaginationCursor(pageTo, countOnPage, reloadListsFromDbCallback);
        } else {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void setItemsToAdapterMap(List<TMList> recordsLoaded) {
        // super replaces the whole map, so the id 0 entry is saved first and put back after.
        Integer unsubscribersId = 0;
        TMList unsubscribersGroup = getItemById(unsubscribersId);

        if (unsubscribersGroup != null) {
            deleteItemInMap(unsubscribersId);
        }

        super.setItemsToAdapterMap(recordsLoaded);

        if (unsubscribersGroup != null) {
            addItem(unsubscribersId, unsubscribersGroup);
        }
    }

    public void setNeedUnregisterBroadcast(boolean needUnregisterBroadcast) {
        isNeedUnregisterBroadcast = needUnregisterBroadcast;
    }

    @Override
    public void triggerDefaultLongClick(int position) {
        // Items that are not editable, such as the unsubscribers entry, never start long-click
        // selection.
        TMList tmList = getAdapterList().get(position);
        if (tmList.isEditable()) {
            super.triggerDefaultLongClick(position);
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNeedUnregisterBroadcast) {
                return;
            }

            if (getActiveActivity() == null) {
                return;
            }

            String action = intent.getAction();
            // An intent without an action throws here instead of reaching the switch.
            Objects.requireNonNull(action);
            switch (action) {
                case "c_w_e":
                    reloadPagesByMode();
                    break;

                case "lists_cleared":
                    Integer[] removedIds = Broadcaster.getIntentRecordsIds(intent);
                    // Outside search modes, removed ids trigger a reload from page 1 that may fall
                    // back to the server. Otherwise invalidateContent runs.
                    if (removedIds != null && removedIds.length > 0 && mode != DisplayMode.SEARCH && mode != DisplayMode.SEARCH_SELECTION) {
                        reloadPagesFromDb(1, true);
                    } else {
                        invalidateContent();
                    }
                    break;

                case "l_lists":
                    reloadPagesByMode();
                    break;

                case "c_w_s":
                    // Clears the adapter's items (not the item map) and shows the progress view.
                    updateEmptyView(false);
                    adapter.setItems(new ArrayList<>());
                    adapter.notifyAdapter();
                    showProgressDialog();
                    break;

                case "retry_load":
                // Both actions refetch the loaded pages from the server.
                case "net_restored":
                    reloadLoadedPagesFromServer();
                    break;
            }
        }
    };
}
