/*
 * Shows the user's contacts as a paged list that can be searched and multi-selected, with delete,
 * add-to-list and send-message actions on the selection. In normal mode each server page is saved
 * to the local database and the screen is then refilled from database cursors; in search modes
 * server pages go straight into the adapter. Broadcasts about network, contact and list changes
 * trigger reloads, and a second receiver marks changes that arrive mid-load so one more reload
 * runs when that load finishes. Sending a message to all contacts chains four server steps: create
 * a list, put every contact in it, fetch that list, then open a new chat with it.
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
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.ManageContactListsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ContactsStickyAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.TMContactComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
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

/**
 * The base class supplies the shared state used throughout (adapter, mode, credentials,
 * resourcesLoader, countOnPage, searchText, paginate and the loading flags); this class fills in
 * how contacts are loaded, stored and shown.
 */
public class ContactsFragment extends CommonViewPagerFragment<TMContact, TypicalListItemHolder> {

	private static final String TAG = "ContactsFragment";
    /**
     * Instance used for paged database reads and page saves; deletions and wipes go through
     * ContactHelper's static methods instead.
     */
    private ContactHelper contactHelper = new ContactHelper();
    /**
     * Tracks whether broadcastReceiver is registered, so registration happens at most once and the
     * receiver can drop broadcasts that arrive after it was switched off.
     */
    private boolean isReceiverWasRegister = false;
    /**
     * A contact change told while the list loads: broadcastReceiver is off or drops it then, and
     * the load may show the server's page from before it, so the list reloads once that load ends.
     */
    private boolean changedWhileLoading = false;
    private final BroadcastReceiver changeWhileLoadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ever turns the flag on; it is cleared in processLoadedCursor. For example, with
            // the receiver registered, the loader idle and no page loading, all three terms are
            // false and the flag keeps its value; if a page is loading, it becomes true.
            changedWhileLoading |= !isReceiverWasRegister || isLoaderLoading() || isPageLoading();
        }
    };
    /**
     * Id of the list created for a select-all message, kept between the list-creation reply and
     * the assign-contacts reply, which reads it back to fetch the list.
     */
    private Integer listIdForNewMessage;



    /**
     * In a selectable mode a tap toggles the contact's selection; otherwise it opens that
     * contact's details. Taps are ignored once the fragment has no active activity.
     */
    private PositionClickListener itemClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                if (AppUtil.isSelectableMode(mode)) {
                    selectModeClickBehavior(position);
                } else {
                    navigateToContactDetails(position);
                }
            }
        }
    };


    /**
     * Both branches store loadFromServer on deletionDbCallback before starting the database
     * delete, so when the delete finishes that callback knows whether the reload should also go to
     * the server.
     */
    private void deleteSelectedContactAndReload(Boolean loadFromServer) {
        if (adapter.isSelectAllMode()) {
            deletionDbCallback.setLoadDataFromServerAsNeed(loadFromServer);
            ContactHelper.deleteAllContactsWithDependencies(deletionDbCallback);

        } else {
            deletionDbCallback.setLoadDataFromServerAsNeed(loadFromServer);
            ContactHelper.deleteContactsWithDependencies(adapter.getSelectedIds(), deletionDbCallback);
        }
    }

    private void deleteSelectedContacts() {
        try {
            // Select-all sends one delete-everything request rather than a list of ids, since in
            // that mode the adapter may not hold every contact.
            if (adapter.isSelectAllMode()) {
                ContactApi.deleteAllContacts(getParentId(),
                        getBundleId(), SessionModule.getSession().getRestClientByCredentials(),
                        deletionContactsServerCallback);
            } else {
                List<Integer> deleteList = adapter.getSelectedIds();
                // An empty selection sends no request, so deletionContactsServerCallback is not
                // called at all.
                if (deleteList.size() > 0) {
                    ContactApi.deleteSomeContacts(getParentId(),
                            getBundleId(), deleteList, SessionModule.getSession().getRestClientByCredentials(),
                            deletionContactsServerCallback);
                }
            }
        } catch (InvalidUserSessionException e) {
            // An invalid session ends the session and routes the user to login instead of
            // deleting.
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * The record id is looked up by adapter position at tap time, so it matches the list as
     * currently shown.
     */
    private void navigateToContactDetails(int position) {
        Activity activity = getActiveActivity();
        if (activity != null) {
            ContactDetailsActivity.launchContactDetailsPage(
                    activity, adapter.getRecordIdByPosition(position));
        }
    }

    /**
     * Main reaction to app broadcasts; it does nothing without an active activity, logs and
     * ignores broadcasts once isReceiverWasRegister is false, and skips every action while the
     * loader is loading.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                if (isReceiverWasRegister) {

                    final String action = intent.getAction();
                    if (!isLoaderLoading() && action != null) {
                        switch (action) {

                            // Network restored or retry requests refetch the already loaded pages
                            // from the server, unless a loader or database load is already
                            // running.
                            case "net_restored":
                            case "retry_load":
                                if (isLoaderLoading() || isDataLoading()) {
                                    return;
                                }
                                reloadLoadedPagesFromServer();
                                break;

                            case "c_changed":
                            case "c_created":
                            case "c_deleted":
                                if (isLoaderLoading() || isPageLoading()) {
                                    return;
                                }
                                // The receiver is switched off before the reload so further change
                                // broadcasts don't start overlapping reloads; processLoadedCursor,
                                // processServersResponse or onServerErrorLoad turn it back on.
                                unregisterBroadcastReceiver();
                                reloadLoadedPagesFromServer();
                            case "l_contacts":
                                if (isLoaderLoading() || isPageLoading()) {
                                    return;
                                }
                                applyDataLoaded();
                                unregisterBroadcastReceiver();
                            case "c_w_e":
                                reloadPagesByMode();
                                break;


                            // Empties the list, hides the empty view and shows progress, so the
                            // screen shows loading rather than stale rows until a later broadcast
                            // reloads it.
                            case "c_w_s":
                                updateEmptyView(false);
                                adapter.setItems(new ArrayList<TMContact>());
                                adapter.notifyAdapter();
                                showProgressDialog();
                                break;


                            // Only hides the progress indicator; list contents stay as they are.
                            case "crit_error":
                                hideProgressDialog();
                                break;

                            // Reloads loaded pages from the server, skipped while the loader or a
                            // page is loading.
                            case "contacts_cleared":
                                if (isLoaderLoading() || isPageLoading()) {
                                    return;
                                }
                                reloadLoadedPagesFromServer();
                                break;

                            // Runs a check of the first page of lists (20 per page) when the
                            // broadcast carries no ids, or carries an empty id array while the
                            // adapter still has rows; the result goes to processCheckRandomList.
                            case "lists_cleared":
                                Integer[] arrayIds = Broadcaster.getIntentRecordsIds(intent);
                                if (arrayIds == null || (arrayIds.length == 0 && getAdapterCount() > 0)) {
                                    try {
                                        TMListList listList = new TMListList(SessionModule.getSession().getRestClientByCredentials(), 20);
                                        ResourcesLoader instanceResourceResourcesLoader = new ResourcesLoader<>(listList);
                                        instanceResourceResourcesLoader.setServerCallback(listsCheckServerCallback);
                                        instanceResourceResourcesLoader.loadSomePage(1);
                                    } catch (InvalidUserSessionException e) {
                                        e.printStackTrace();
                                        SessionModule.clearSessionDataAndNavigateToLogin(activity);
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    Log.e(TAG, "broadcastReceiver onReceive but bool isReceiverWasRegister is false");
                }
            }
        }
    };

    /**
     * Success hands the lists to processCheckRandomList; an error passes null, which there leads
     * to a full local wipe.
     */
    private ServerCallback<List<TMList>> listsCheckServerCallback = new ServerCallback<List<TMList>>() {
        @Override
        public void onStartLoading() {

        }

        @Override
        public void onSuccess(List<TMList> data) {
            processCheckRandomList(data);
        }

        @Override
        public void onError(String message, int errorCode) {
            processCheckRandomList(null);
        }
    };

    /**
     * Decides from the first page of lists whether local contacts should go. Null data, no lists,
     * or only shared lists wipe contacts and reset the screen. memberCount sums members of all
     * lists, shared ones included, before shared lists are removed. Example: a shared list with 5
     * members and an unshared list with 0 give memberCount 5 and one unshared list left, so
     * nothing is deleted; two unshared lists with 0 members each give memberCount 0, so all
     * contacts are deleted from the database.
     */
    private void processCheckRandomList(List<TMList> data) {
        if (getActiveActivity() != null) {
            if (data == null) {
                processWipeContactsBehavior();
            } else {
                if (data.size() > 0) {

                    List<TMList> sharedLists = new ArrayList<>();
                    int memberCount = 0;
                    for (TMList tmList : data) {
                        memberCount += tmList.getMembersCount();
                        if (tmList.getShared()) {
                            sharedLists.add(tmList);
                        }
                    }
                    data.removeAll(sharedLists);

                    if (data.size() == 0) {
                        processWipeContactsBehavior();
                    } else {
                        if (memberCount == 0) {
                            ContactHelper.deleteAllContactsWithDependencies(deleteAllContactsDbCallback);
                        }
                    }

                } else {
                    processWipeContactsBehavior();
                }
            }
        }
    }

    /**
     * Clears local contacts and puts the screen into a finished, empty state: the paginator is
     * told all data is loaded, the loader's data is released before the reference is dropped, the
     * adapter map and adapter are cleared, and the empty view is shown.
     */
    private void processWipeContactsBehavior(){
        ContactHelper.wipeContacts(null);
        setDataLoadedForPaginator();
        applyDataLoaded();
        if (resourcesLoader != null) {
            resourcesLoader.releaseData();
            resourcesLoader = null;
        }
        clearAdapterMap();
        adapter.clearAdapter();
        adapter.notifyAdapter();
        updateEmptyView(true);
        updateScrollFlags();
    }

    /**
     * The flag is set before registering so a second call, from any of the reload paths, only logs
     * instead of registering twice.
     */
    private void registerBroadcastReceiver() {
        if (!isReceiverWasRegister) {
            isReceiverWasRegister = true;
            Broadcaster.registerReceiver(broadcastReceiver, InstancesManager.getIntentFilterForContactsIndex());
        }else {
            Log.i(TAG, "try register registerBroadcastReceiver");
        }
    }

    /**
     * Clears the flag as well, so broadcasts that still reach the receiver afterwards are logged
     * and ignored.
     */
    private void unregisterBroadcastReceiver() {
        isReceiverWasRegister = false;
        Broadcaster.unregisterReceiver(broadcastReceiver);
    }

    // ----------------------------- Overrides of abstract methods ---------------------------

    @Override
    public boolean onMenuItemClicked(MenuItem item) {

        // Selected count is read once up front and used by the delete dialog and the add-to-list
        // and send-message branches.
        int size = getSelectedCount();
        switch (item.getItemId()) {
            case R.id.selectAll:
                selectedBehavior();
                return true;

            case R.id.deleteMenu:
                // Deletion is offered only if something is selected or select-all is on;
                // confirming the dialog starts the server delete.
                if (size > 0 || isSelectAll()) {
                    Dialogs.showDeleteContactDialog(getActivity(), size, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelectedContacts();
                        }
                    });
                }
                return true;

            // Cases that break leave the switch and reach notifyToChangeStateBySelectionMode
            // below; cases that return true skip it, so the selection state stays as it was.
            case R.id.addToList:
                if (isSelectAll()) {
                    ManageContactListsActivity.launchInMoveContactsToListsModeForSelectAll(getActivity());
                    break;
                }
                if (size > 0) {
                    List<Integer> notCheckedContactIds = adapter.getSelectedIds();
                    if (notCheckedContactIds.size() != 0) {
                        ManageContactListsActivity.launchInMoveContactsToListsMode(notCheckedContactIds, getActivity());
                        break;
                    }
                }
                return true;

            // Select-all can't pass every contact as recipients, so a server list holding all
            // contacts is built and the chat is opened with that list.
            case R.id.sendMessageMenuItem:
                if (isSelectAll()) {
                    try {
                        InstancesManager.createListForSendMessage(new ServerCallback<TMList>() {
                            @Override
                            public void onStartLoading() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(TMList data) {
                                // The reply may come after the fragment is detached or its
                                // activity is finishing; then only progress is hidden and the
                                // chain stops.
                                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                                    hideProgressDialog();
                                    return;
                                }
                                try {
                                    RestClient client = SessionModule.getSession().getRestClientByCredentials();
                                    listIdForNewMessage = data.getId();
                                    // A created list without an id cannot get contacts assigned,
                                    // so the chain ends with an error toast.
                                    if (listIdForNewMessage != null) {
                                        ListApi.setAllContactsToList(getParentId(), getBundleId(),
                                                listIdForNewMessage, client,
                                                assignContactsToListForMessageServerCallback);

                                    } else {
                                        hideProgressDialog();
                                        App.showErrorToast();
                                    }
                                } catch (InvalidUserSessionException e) {
                                    Log.e(TAG, "set contacts to list", e);
                                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                                }
                            }

                            @Override
                            public void onError(String message, int errorCode) {
                                hideProgressDialog();
                                AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
                            }
                        });

                    } catch (InvalidUserSessionException e) {
                        Log.e(TAG, "createListForSendMessage", e);
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    }
                    return true;
                } else {
                    // With a partial selection, each selected contact becomes a recipient and the
                    // chat opens directly, with no server calls.
                    if (size > 0) {
                        ArrayList<TMNewChatRecipient> data = new ArrayList<>();
                        for (TMContact item1 : adapter.getSelectedItems().values()) {
                            data.add(TMNewChatRecipient.fromTMContact(item1));
                        }
                        StartNewChatActivity.startNewChat(getActivity(), data);
                    } else {
                        return true;
                    }
                }
                break;

            default:
                return true;
        }
        // Reached only through a break in the switch above.
        notifyToChangeStateBySelectionMode();
        return true;
    }


    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    @Override
    public SelectableAdapter<TMContact> getSelectableAdapter() {
        return adapter;
    }

    @Override
    public ListResource<TMContact, RestClient> initListIteratorResource() {
        TMContactList contactLoadResource;
        // Without credentials the resource is built with a null client, so it cannot reach the
        // server.
        if (credentials != null) {
            contactLoadResource = new TMContactList(
                    credentials.generateClientByData(), countOnPage);

            contactLoadResource.setSortDirection(OrderDirection.ASCENDING);

            // The search text is applied only in the two search modes; other modes list all
            // contacts in ascending order.
            if (mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
                contactLoadResource.addSearchQuery(searchText);
            }

            // Always load by 'First name'
            contactLoadResource.setOrderByFirstName();
        } else {
            contactLoadResource = new TMContactList(null, countOnPage);
        }

        return contactLoadResource;
    }

    @Override
    public Comparator<TMContact> initComparator() {
        return new TMContactComparator();
    }

    @Override
    public ArrayItemsAdapter<TMContact, TypicalListItemHolder> initAdapter() {
        return new ContactsStickyAdapter(getContext());
    }

    @Override
    public void loadPageFromServer(int page, boolean needResetData) {
        // Works on a local copy of the credentials, so the null and token check and the later use
        // see the same object.
        UserAuth credentials = this.credentials;
        if (credentials != null && credentials.isValidToken()) {
            checkResourcesLoader();
            // A reset load replaces the adapter contents through resetDataServerCallback;
            // otherwise the page is appended through paginationServerCallback.
            if (needResetData) {
                resourcesLoader.setServerCallback(resetDataServerCallback);
            } else {
                resourcesLoader.setServerCallback(paginationServerCallback);
            }
            resourcesLoader.loadSomePage(page);
        } else {
            hideProgressDialog();
            App.showErrorToast();
        }
    }

    @Override
    public void processLoadedCursor(Cursor cursor, boolean erasePreviousData, int lastLoadedPage,
                                       Boolean loadDataFromServer) {
        // Rows are read into contacts and the cursor is closed right away, before any further work
        // that may return early.
        List<TMContact> tmContacts = ContactHelper.listFromCursor(cursor);
        DataBaseHelper.closeCursor(cursor);

        if (erasePreviousData) {
            setItemsToAdapterMap(tmContacts);
        } else {
            addItemsToAdapterMap(tmContacts);
        }
        adapter.setItems(getAdapterList());
        adapter.notifyAdapter();
        swipeContainer.setRefreshing(false);
        updateToolBarContent();
        // Re-enabled after every database page, since reload paths in broadcastReceiver switch it
        // off.
        registerBroadcastReceiver();
        // A server recheck is considered only when asked for and the loader is idle. It runs when
        // the adapter count isn't a full page or the page it reaches differs from lastLoadedPage,
        // and the server has that page.
        if (!isLoaderLoading() && loadDataFromServer) {
            int adapterCount = getAdapterCount();
            int currentAdapterPage = AppUtil.getPage(adapterCount, countOnPage);
            int maxAdapterCount = AppUtil.getAdapterCountForPage(currentAdapterPage, countOnPage);

            boolean pageAvailableOnServer = isPageAvailableOnServer(currentAdapterPage);

            if ((lastLoadedPage > 0 && currentAdapterPage != lastLoadedPage && pageAvailableOnServer) ||
                    (adapterCount != maxAdapterCount && pageAvailableOnServer)) {
                // If the database returned no rows but a later page had been loaded, the next page
                // is tried; for example lastLoadedPage 3 and currentAdapterPage 2 give 3, and the
                // load goes ahead only if the server has page 3.
                if (tmContacts.size() == 0 && lastLoadedPage > currentAdapterPage) {
                    currentAdapterPage++;
                }
                if (isPageAvailableOnServer(currentAdapterPage)) {
                    updateEmptyView(false);
                    applyPageLoading();
                    // Reset load: its reply is saved to the database and shown again through this
                    // method, so the return skips the finishing steps below until then.
                    loadPageFromServer(currentAdapterPage, true);
                    return;
                }
            }
        }
        // Finishing steps run only when the loader is idle: scroll flags, loaded state, progress,
        // swipe refresh, empty view and the paginator's loading row.
        if (!isLoaderLoading()) {
            updateScrollFlags();
            applyPageLoaded();
            hideProgressDialog();
            resetSwipeToRefresh();
            updateEmptyViewByAdapter();
            paginate.forceHideLoadingRow();
            // A change that arrived during this load may be missing from what was shown, so the
            // flag is cleared and one server reload follows.
            if (changedWhileLoading) {
                changedWhileLoading = false;
                reloadLoadedPagesFromServer();
            }
        }
    }

    /**
     * Nothing happens while any load is running. Search modes refetch from the server, since their
     * results are not stored; other modes reset the loader's data first and only then reload pages
     * from the database.
     */
    @Override
    public void reloadPagesByMode() {
        if (isLoaderLoading() || isDataLoading()) {
            return;
        }

        if (AppUtil.isSearchableMode(mode)) {
            reloadLoadedPagesFromServer();
        } else {
            resetLoaderData(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    reloadLoadedPagesFromDb();
                }
            });
        }
    }

    /**
     * Items are added one by one, keyed by contact id.
     */
    @Override
    public void addItemsToAdapterMap(List<TMContact> items) {
        for (TMContact item : items) {
            addItem(item.getId(), item);
        }
    }

    @Override
    public int getBundleId() {
        // Returns this fragment object's hash code, used as the bundle id passed with the contact
        // and list api calls.
        return hashCode();
    }


    // -------------------------------------- View life cycle -------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Display mode comes from the "mode_key" argument and falls back to NORMAL when there are
        // no arguments or the key is missing.
        Bundle bundle = getArguments();
        DisplayMode displayMode = DisplayMode.NORMAL;
        if (bundle != null) {
            Serializable intentMode = bundle.getSerializable("mode_key");
            if (intentMode != null) {
                displayMode = (DisplayMode) intentMode;
            }
        }
        mode = displayMode;
        return inflater.inflate(R.layout.contacts_fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are stored in base-class fields before the adapter and listeners are attached,
        // since the load and empty-view helpers use them.
        progressView = view.findViewById(R.id.progressView);
        DrawUtil.paintProgressBar((ProgressBar) view.findViewById(R.id.progressBarView));
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        EmptyPageView contactsEmptyView = (EmptyPageView) view.findViewById(R.id.universalEmptyView);
        contactsEmptyView.setHeaderText(R.string.contacts_empty_header);
        contactsEmptyView.setDescriptionText(R.string.contacts_empty_description);
        contactsEmptyView.loadEmptyImageResource(R.drawable.ic_contacts_empty);
        contactsEmptyView.applyDescriptionCenterGravity();
        contactsEmptyView.setVisibility(View.GONE);
        emptyView = contactsEmptyView;
        emptyRecyclerFastScrollView = (EmptyRecyclerFastScrollView) view.findViewById(R.id.emptyRecyclerFastScrollView);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
        // Toolbar scrolling follows whether the list is empty.
        emptyRecyclerFastScrollView.setEmptyListener(new EmptyRecyclerView.EmptyListener() {
            @Override
            public void onStateChanged(boolean empty) {
                updateToolbarScroll(empty);
            }
        });
        layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();
        emptyRecyclerFastScrollView.setAdapter(adapter);
        if (getActivity() != null) {
            adapter.setOnLongClickListener(onLongClickListener);
        }
        adapter.setItemClickListener(itemClickListener);
        swipeContainer.setOnRefreshListener(swipeRefreshListener);

        // Before broadcastReceiver, so it sees the list as it was when the change was told.
        Broadcaster.registerReceiver(changeWhileLoadingReceiver, new String[]{"c_changed", "c_created", "c_deleted", "l_contacts"});
        registerBroadcastReceiver();
        // The paginator is told not to load when the adapter is notified, so more pages load only
        // from scrolling through paginateCallback.
        paginate = Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback).build();
        paginate.setLoadWhenAdapterNotified(false);
    }

    @Override
    public void onDestroyView() {
        // Both receivers are removed with the view, so no broadcast handler touches views after
        // they are gone.
        unregisterBroadcastReceiver();
        Broadcaster.unregisterReceiver(changeWhileLoadingReceiver);
        super.onDestroyView();
    }

    /**
     * A failed load re-enables the receiver, which a reload may have switched off; without this,
     * later change broadcasts would be ignored.
     */
    @Override
    public void onServerErrorLoad(String message, int errorCode, boolean needToShowProgress) {
        super.onServerErrorLoad(message, errorCode, needToShowProgress);
        registerBroadcastReceiver();
    }

    // ---------------------------- Callbacks from paginator helper (loading from db) --------------------------------------

    private DbPageStateCallback<Cursor> loadContactsFromDbCallback = new DbPageStateCallback<Cursor>() {
        @Override
        public void onDataLoaded(Cursor data) {
            processLoadedCursor(data, isErasePreviousData(), getCurrentPage(),
                    loadContactsFromDbCallback.isLoadDataFromServerAsNeed());
        }
    };

    @Override
    public void loadPageFromDb(int page, boolean needToErasePreviousData, Boolean loadDataFromServer) {
        // A call made while a database page load is already running is ignored.
        if (!loadContactsFromDbCallback.isDataLoading()) {
            loadContactsFromDbCallback.setIsErasePreviousData(needToErasePreviousData);
            loadContactsFromDbCallback.setCurrentPage(page);
            loadContactsFromDbCallback.setLoadDataFromServerAsNeed(loadDataFromServer);
            showProgressDialog();
            contactHelper.getContactsOnPage(page, countOnPage, loadContactsFromDbCallback);
        }
    }

    /**
     * Runs after a server page has been saved. A reset save reloads the shown pages from the
     * database; otherwise the saved page is appended. Both pass false for the server flag, so
     * showing the saved data doesn't start another server fetch.
     */
    private DbPageStateCallback<DbTransactionState> pageSaveDbCallback = new DbPageStateCallback<DbTransactionState>() {
        @Override
        public void onDataLoaded(DbTransactionState data) {
            final int currentPage = getCurrentPage();
            if (isErasePreviousData()) {
                reloadPagesFromDb(currentPage, false);
            } else {
                loadPageFromDb(currentPage, false, false);
            }
        }
    };

    // ---------------------------- Callbacks from paginator helper (re-loading from db) --------------------------------------

    private DbPageStateCallback<Cursor> reloadContactsFromDbCallback = new DbPageStateCallback<Cursor>() {
        @Override
        public void onDataLoaded(Cursor data) {
            hideAllEmptyViews();
            processLoadedCursor(data, isErasePreviousData(), getCurrentPage(), isLoadDataFromServerAsNeed());
        }
    };

    @Override
    public void reloadPagesFromDb(int pagesToLoad, Boolean loadDataFromServer) {
        // Each reload replaces the adapter contents. If a reload is already running the call only
        // stops the swipe spinner.
        if (!reloadContactsFromDbCallback.isDataLoading()) {
            showProgressDialog();
            reloadContactsFromDbCallback.setIsErasePreviousData(true);
            reloadContactsFromDbCallback.setCurrentPage(pagesToLoad);
            reloadContactsFromDbCallback.setLoadDataFromServerAsNeed(loadDataFromServer);
            contactHelper.getPaginationCursor(pagesToLoad, countOnPage, reloadContactsFromDbCallback);
        } else {
            swipeContainer.setRefreshing(false);
        }
    }

    // -------------------------- Callbacks from deletion helper --------------------------------------

    private DbPageStateCallback<Boolean> deletionDbCallback = new DbPageStateCallback<Boolean>() {
        @Override
        public void onDataLoaded(Boolean data) {

            int pages;
            if (adapter.isSelectAllMode()) {
                pages = 1;
            } else {
                pages = AppUtil.getPage(adapter.getAdapterCount(), countOnPage);
            }

            if (!AppUtil.isSearchableMode(mode)) {
                reloadPagesFromDb(pages, deletionDbCallback.isLoadDataFromServerAsNeed());
            }else {
                reloadPagesFromServer(pages);
            }

            notifyToChangeStateBySelectionMode();
        }
    };

    /**
     * Used after every contact is removed from the database: the adapter is emptied, the empty
     * view shown and the paginator told there is nothing more to load.
     */
    private DbCallback<Boolean> deleteAllContactsDbCallback = new DbCallback<Boolean>() {

        @Override
        public void onResult(Boolean data) {
            hideProgressDialog();
            notifyToChangeStateBySelectionMode();
            setItemsToAdapterMap(new ArrayList<TMContact>());
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            showEmptyView();
            updateScrollFlags();
            paginate.setHasMoreDataToLoad(false);
        }

    };

    // -------------------------------- Callbacks from server ---------------------------------------

    private TypicalServerCallback<Boolean> deletionContactsServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            // A false result counts as a failure and only shows an error.
            if (data) {
                // The count is read before any local delete changes the selection, and picks the
                // singular message when exactly one contact was deleted.
                int numberDeletedContacts = getSelectedCount();
                if (adapter.isSelectAllMode()) {
                    ContactHelper.deleteAllContactsWithDependencies(deleteAllContactsDbCallback);
                } else {
                    // With the socket connected only the selection mode is left here; otherwise
                    // the selected rows are deleted locally and the pages reloaded with a server
                    // recheck.
                    if (SocketManager.getSocketManager().isConnected()) {
                        notifyToChangeStateBySelectionMode();
                    } else {
                        deleteSelectedContactAndReload(true);
                    }
                }
                App.showToast(numberDeletedContacts == 1 ? R.string.contact_deleted_notification : R.string.contacts_deleted_notification);
                updateScrollFlags();

            } else {
                hideProgressDialog();
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
        }
    };

    /**
     * Last step of the select-all message chain: the fetched list becomes the chat recipient and
     * selection mode ends.
     */
    private TypicalServerCallback<TMList> loadListServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, TMList data) {
            hideProgressDialog();
            // Progress is hidden first, so it disappears even when the activity is gone and
            // nothing else is done.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (data != null) {
                StartNewChatActivity.startNewChat(getActivity(), TMNewChatRecipient.fromTMList(data));
                notifyToChangeStateBySelectionMode();
            } else {
                App.showErrorToast();
            }
        }


        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
        }

    };

    private TypicalServerCallback<Boolean> assignContactsToListForMessageServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            // Fetches the list created earlier now that all contacts are assigned to it; without a
            // stored id the chain ends with an error.
            if (listIdForNewMessage != null) {
                try {
                    ListApi.getListById(getParentId(), getBundleId(), listIdForNewMessage,
                            SessionModule.getSession().getRestClientByCredentials(),
                            loadListServerCallback);
                } catch (InvalidUserSessionException e) {
                    Log.e(TAG, "getListById", e);
                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                }
            } else {
                hideProgressDialog();
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
        }
    };

    // ---------------------------------- Callbacks from resource loader -----------------------------------------

    @Override
    public void processServersResponse(List<TMContact> data, int lastLoadedPage, Boolean resetData) {
		// Normal mode saves the reply to the database and lets pageSaveDbCallback show it; search
		// modes show it straight away.
		isNeedRefreshData = false;
        if (!AppUtil.isSearchableMode(mode)) {
            pageSaveDbCallback.setCurrentPage(lastLoadedPage);
            pageSaveDbCallback.setIsErasePreviousData(resetData);
            // A reply larger than one page is saved over several pages starting at lastLoadedPage,
            // otherwise as the single page lastLoadedPage.
            if (data.size() > countOnPage) {
                contactHelper.saveRecordsOnPages(lastLoadedPage, countOnPage, data, pageSaveDbCallback);
            } else {
                contactHelper.saveRecordsOnPage(lastLoadedPage, countOnPage, data, pageSaveDbCallback);
            }
        } else {
            // A reset replaces the adapter map, otherwise the items are appended; the adapter is
            // then rebuilt from the map.
            if (resetData) {
                setItemsToAdapterMap(data);
            } else {
                addItemsToAdapterMap(data);
            }
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            updateToolBarContent();
            setSearchResultsViewText(searchText);
            registerBroadcastReceiver();
            applyPageLoaded();
            hideProgressDialog();
            updateEmptyViewByAdapter();
            updateScrollFlags();
        }
        // Runs in both modes, so the pull-to-refresh state is reset however the reply was handled.
        resetSwipeToRefresh();
	}

    @Override
    public void reloadLoadedPagesFromServer() {
        UserAuth credentials = this.credentials;
        if (credentials != null && credentials.isValidToken()) {
            checkResourcesLoader();

            // Always erases previous data, so the refetched pages replace the list rather than
            // being appended to it.
            resetDataServerCallback.setErasePreviousData(true);
            resourcesLoader.setServerCallback(resetDataServerCallback);
            resourcesLoader.reloadLoadedData();
        } else {
            hideProgressDialog();
            App.showErrorToast();
        }
    }
}
