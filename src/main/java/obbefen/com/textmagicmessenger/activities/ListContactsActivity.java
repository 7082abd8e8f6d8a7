/*
 * Shows the members of one contact list, loaded page by page from the server, and lets the user
 * search them, select some or all, remove them from the list or start a new chat with them.
 * onParentCreated reads the list id and builds a ListLoader, then wires the views, then calls
 * loadListInfo. That method fetches the list's details off the main thread. Back on the main
 * thread it starts the first contact page and checks whether the current user owns the list, which
 * decides if the add-members button appears. The contacts collection is shared with the adapter:
 * the reload callback replaces its content and the progress callback appends to it. Mode changes
 * and new search queries drop the page loader, so the next load rebuilds it with the current mode
 * and search text.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.SearchSelectPaginationActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ListContactsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.ListLoader;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class ListContactsActivity extends SearchSelectPaginationActivity<TMContact> {

    /**
     * Set only by compareUsers: true when the session user's id equals the id of the list's owner.
     * It decides fab visibility in the default branch of onDisplayModeChanged and in
     * updatesViewsByShared.
     */
    private boolean isOwnList;
    /**
     * The same instance is handed to the ListContactsAdapter constructor, so each change here must
     * be followed by an adapter notify call before the rows reflect it.
     */
    private List<TMContact> contacts = new ArrayList<>();
    private ListContactsAdapter adapter;
    /**
     * Read from the "id_key" extra; -1 there means no id was passed, and onParentCreated then
     * finishes the activity.
     */
    private Integer listId;
    /**
     * Captured when the delete dialog is prepared and read later by deleteContactsListener to pick
     * the singular or plural toast, so it must not change between the dialog and the server reply.
     */
    private int countSelected;
    private FloatingActionButton fab;
    /**
     * Created with a single id. It both fetches the list details and reports whether that fetch is
     * in flight, which isDataLoading uses to suppress overlapping reloads.
     */
    private ListLoader listLoader;

    @Override
    public void forceHideFab() {
        // Calls hide only when the button is showing, so repeated calls do not replay the hide
        // animation.
        if (fab.getVisibility() == View.VISIBLE) {
            fab.hide();
        }
    }

    public void hideFab() {
        if (fab.getVisibility() == View.VISIBLE) {
            fab.hide();
        }
    }

    /**
     * Kept in a field so a second icon tap can see that an earlier open-or-create-chat request is
     * still processing.
     */
    private OpenChatLaunchManager openChatLaunchManager;
    private TMList list;
    private TextPrinter textPrinter = new TextPrinter();

    /**
     * Used for the first page of a load: it replaces the whole contacts collection, so an empty
     * result clears the screen. The missing-connection view is hidden only when at least one
     * contact arrived.
     */
    private ServerCallback<List<TMContact>> reloadContactsLoaderCallback = new ServerCallback<List<TMContact>>() {

        @Override
        public void onError(String errorText, int errorCode) {
            handleError(errorText, errorCode);
        }

        @Override
        public void onStartLoading() {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(List<TMContact> result) {
            hideProgressDialog();
            contacts.clear();
            if (result.size() > 0) {
                contacts.addAll(result);
            }
            adapter.setSearchText(searchText);
            setDataLoadedForPaginator();
            if (result.size() > 0) {
                hideMissingConnectionView();
            }
            adapter.notifyDataSetChanged();
            refreshToolBar();
            updateEmptyViewByAdapter();
            applyPageLoaded();
        }

    };

    /**
     * Used for later pages: it appends to the existing contacts. An empty page leaves the rows
     * untouched but still marks the paginator loaded, so paging stops waiting.
     */
    private ServerCallback<List<TMContact>> progressContactsLoaderCallback = new ServerCallback<List<TMContact>>() {

        @Override
        public void onError(String errorText, int errorCode) {
            handleError(errorText, errorCode);
        }

        @Override
        public void onStartLoading() {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(List<TMContact> result) {
            hideProgressDialog();
            if (result.size() > 0) {
                contacts.addAll(result);
                adapter.setSearchText(searchText);
                adapter.notifyAdapter();
                refreshToolBar();
            }
            setDataLoadedForPaginator();
            updateEmptyViewByAdapter();
            applyPageLoaded();
        }

    };

    /**
     * Errors with code -100 are dropped without any UI change. Any other code ends the
     * page-loading state, re-evaluates the empty view and shows the app's default server-error
     * dialog.
     */
    private void handleError(String errorText, int errorCode) {
        if (errorCode != -100) {
            applyPageLoaded();
            updateEmptyViewByAdapter();
            AppUtil.defaultDialogBehaviorOnServerError(errorText, errorCode, this);
        }
    }

    /**
     * Pull-to-refresh reloads from page 1 through the replacing callback. It keeps the current
     * loader, so an active search query stays applied.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            processLoadContacts(true, 1);
        }
    };

    /**
     * Needs setContentView to have run first. It also needs listLoader to exist, because the
     * receiver registered at the end calls isDataLoading, which reads listLoader.
     */
    private void initViews() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        attachCoordinatorLayoutForSnackBar((CoordinatorLayout) findViewById(R.id.groupContactsCoordinatorLayout));
        emptyContactsMessageView = findViewById(R.id.emptyContactsMessageView);
        progressBarView = (ProgressBarView) findViewById(R.id.progressBarViewId);
        initMissingConnectionView();
        searchResultsView = (SearchResultsView) findViewById(R.id.searchResultsView);
        EmptyRecyclerFastScrollView emptyRecyclerView = (EmptyRecyclerFastScrollView) findViewById(R.id.recyclerView);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(swipeRefreshListener);
        emptyRecyclerView.attachSwipeRefreshLayout(swipeContainer);
        adapter = new ListContactsAdapter(contacts, this);
        adapter.updateAdapterMode(getMode());
        emptyRecyclerView.setAdapter(adapter);
        // With load-when-notified turned off, adapter notify calls made by the callbacks do not by
        // themselves make the paginator request another page.
        paginate = Paginate.with(emptyRecyclerView.getEmptyRecyclerView(), paginateCallback).build();
        paginate.setLoadWhenAdapterNotified(false);
        // The avatar icon opens or creates a chat for the contact's id and phone. While a previous
        // request is still processing, the tap only shows an error toast instead of starting a
        // second one.
        adapter.setIconClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                TMContact contact = contacts.get(position);
                if (openChatLaunchManager != null && openChatLaunchManager.isProcessing()) {
                    App.showServerErrorToast();
                } else {
                    openChatLaunchManager = new OpenChatLaunchManager(ListContactsActivity.this, contact.getId(),
                            contact.getPhone());
                    openChatLaunchManager.openOrCreateChat();
                }
            }
        });
        // The fab, row taps and long presses are wired only in EDIT mode. In other modes no item
        // click listeners are set here.
        if (getMode() == DisplayMode.EDIT) {
            DrawUtil.loadImageResourceByPicasso(R.drawable.plus_contact_icon, fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ListContactsActivity.this, SelectContactsForGroupActivity.class);
                    intent.putExtra("id_key", listId);
                    startActivity(intent);
                }
            });
            adapter.setItemClickListener(new PositionClickListener() {
                @Override
                public void onClick(int position) {
                    // In selection mode a tap toggles the row. Otherwise it opens the contact's
                    // details, unless the row's id is -1.
                    if (adapter.getMode() == DisplayMode.SELECTION) {
                        updateSelectedItemAndNotify(position);
                        updateViews();
                    } else {
                        int contactId = contacts.get(position).getId();
                        if (contactId != -1) {
                            Intent intent = new Intent(ListContactsActivity.this, ContactDetailsActivity.class);
                            intent.putExtra("id_key", contactId);
                            startActivity(intent);
                        }
                    }
                }
            });
            adapter.setOnLongClickListener(new PositionClickListener() {
                @Override
                public void onClick(int position) {
                    // A long press first switches the screen into selection mode and then toggles
                    // the pressed row, so it becomes the first selected item.
                    enableSelectMode();
                    updateSelectedItemAndNotify(position);
                }
            });
        }
        // Any of these local actions triggers a reload of the list details. The receiver is
        // unregistered in onDestroy.
        Broadcaster.registerReceiver(receiver, new String[] {"c_changed", "c_created",
                "lists_cleared", "net_restored", "retry_load"});
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped while either loader is busy, so a burst of broadcasts does not start
            // overlapping loads.
            if (!isDataLoading()) {
                loadListInfo();
            }
        }
    };

    private boolean isDataLoading() {
        // Busy means the contact page loader or the list-details fetch is in flight.
        // iteratorLoader can be null between destroyLoader and the next processLoadContacts.
        return (iteratorLoader != null && iteratorLoader.isDataLoading()) || listLoader.isLoading();
    }

    /**
     * Runs loadLists on a PriorityThread and posts the result to the main looper, because the
     * follow-up touches views. The first returned list becomes the current list. With no list
     * returned, the activity finishes with an error toast.
     */
    private void loadListInfo() {
        if (!listLoader.isLoading()) {
            showProgressDialogWithDelay();
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    final List<TMList> lists=listLoader.loadLists();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (lists.size() > 0) {
                                list = lists.get(0);
                                // The list is assigned before these calls because
                                // checkIfListShared and the title read its owner, name and member
                                // count.
                                processLoadContacts(true, 1);
                                checkIfListShared();
                                updateTitleForNormalMode();
                            } else {
                                finish();
                                App.showServerErrorToast();
                            }
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Prefers the user cached in the session. If it is absent, it asks triggerUpdateUserInfo and
     * compares once the user arrives. An invalid session sends the user to login and leaves
     * isOwnList unchanged.
     */
    private void checkIfListShared() {
        TMUser user;
        try {
            user = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        if (user != null) {
            compareUsers(user);
        } else {
            triggerUpdateUserInfo(new ResultCallback<TMUser>() {
                @Override
                public void onResult(TMUser user) {
                    compareUsers(user);
                }
            });
        }
    }

    /**
     * A null user, a null user id, a missing list or a list without an owner all give false. For
     * example, user id 7 and owner id 7 give true, while owner id 8 gives false; the fab is then
     * updated from the result.
     */
    private void compareUsers(TMUser user) {
        boolean result = false;
        if (user != null) {
            Integer currentUserId = user.getId();
            if (currentUserId != null && list != null && list.getUser() != null) {
                if (currentUserId.intValue() == list.getUser().getId().intValue()) {
                    result = true;
                }
            }
        }
        isOwnList = result;
        updatesViewsByShared();
    }

    @Override
    public void onParentCreated() {
        setContentView(R.layout.group_contacts);
        // getIntExtra returns the -1 default when the extra is absent, which the check below
        // treats as an error.
        listId = getIntent().getIntExtra("id_key", -1);
        if (listId == -1) {
            App.showErrorToast();
            finish();
            return;
        }
        // The loader is built before initViews, because the receiver registered there reads it.
        listLoader= new ListLoader(Collections.singletonList(listId));
        initViews();
        loadListInfo();
        AppUtil.hideKeyBoard(this);
        // Registered separately from the data receiver; it reacts only to permission-state
        // changes.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public DisplayMode initDefaultMode() {
        Intent intent = getIntent();
        if (intent.hasExtra("mode_key")) {
            return (DisplayMode)intent.getSerializableExtra("mode_key");
        } else {
            return DisplayMode.NORMAL;
        }
    }

    @Override
    public void onDestroy() {
        destroyLoader();
        list = null;
        progressContactsLoaderCallback = null;
        reloadContactsLoaderCallback = null;
        Broadcaster.unregisterReceiver(receiver);
        Broadcaster.unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }

    private void destroyLoader() {
        if (iteratorLoader != null) {
            iteratorLoader.releaseData();
            iteratorLoader = null;
        }
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public int getSelectMenuId() {
        if (getMode() == DisplayMode.SELECTION) {
            return R.menu.list_contacts_selectable_menu;
        } else {
            return R.menu.search_edit_menu;
        }
    }

    @Override
    public void onSearchQueryChanged(String searchText) {
        destroyLoader();
        processLoadContacts(true, 1);
    }

    @Override
    public void loadServerData(boolean shouldReload, int nextPage) {
        processLoadContacts(!shouldReload, nextPage);
    }

    @Override
    public void showEmptyView() {
        if (emptyContactsMessageView != null && emptyContactsMessageView.getVisibility() != View.VISIBLE) {
            if (defaultMode == DisplayMode.NORMAL || defaultMode == DisplayMode.EDIT) {
                emptyContactsMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        switch (mode) {
            case SELECTION:
                hideFab();
                updateTitleInSelectMode();
                AppUtil.hideKeyBoard(this);
                searchText = null;
                adapter.setSearchText(null);
                adapter.updateAdapterMode(mode);
                break;
            case SEARCH:
                adapter.updateAdapterMode(mode);
                hideFab();
                return;
            default:
                updateTitleForNormalMode();
                if (isOwnList) {
                    showFab();
                } else {
                    hideFab();
                }
                searchText = null;
                adapter.setSearchText(null);
                adapter.resetSelection();
                adapter.updateAdapterMode(mode);
                AppUtil.hideKeyBoard(this);
                break;
        }
        destroyLoader();
        processLoadContacts(true, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Enters selection mode with nothing selected yet and hides the fab.
            case R.id.editMenuItem:
                updateDisplayMode(DisplayMode.SELECTION, true);
                adapter.resetSelection();
                adapter.updateAdapterMode(DisplayMode.SELECTION);
                updateTitleInSelectMode();
                hideFab();
                break;
            case R.id.deleteMenu:
                manageDeleteContacts();
                break;
            case R.id.sendMessageMenuItem:
                // If select-all is on or every member is selected, the whole list becomes one
                // recipient. Otherwise each selected contact becomes its own recipient. For
                // example, with 5 members, selecting 5 sends to the list, while selecting 3 sends
                // to three contacts. An empty selection starts no chat, but the screen still
                // returns to normal.
                if (list != null) {
                    if (adapter.isSelectAllMode() || adapter.getSelectedCount() == list.getMembersCount()) {
                        StartNewChatActivity.startNewChat(this, TMNewChatRecipient.fromTMList(list));
                    } else {
                        Collection<TMContact> selected = adapter.getSelectedItems().values();
                        if (selected.size() > 0) {
                            ArrayList<TMNewChatRecipient> recipients = new ArrayList<>();
                            for (TMContact contact : selected) {
                                recipients.add(TMNewChatRecipient.fromTMContact(contact));
                            }
                            StartNewChatActivity.startNewChat(this, recipients);
                        }
                    }
                    switchToNormalState();
                }
                return true;
            case R.id.selectAll:
                // Toggles select-all, rebinds every row and refreshes the menu so delete and send
                // follow the new state.
                adapter.selectAll(!adapter.isSelectAllMode());
                adapter.notifyDataSetChanged();
                refreshToolBar();
                supportInvalidateOptionsMenu();
                break;
            case android.R.id.home:
                // Pressing back in search while something is selected returns to selection mode
                // with the selection intact and consumes the event. Otherwise the base class
                // handles it.
                if (getMode() == DisplayMode.SEARCH && (adapter.isSelectAllMode() || adapter.getSelectedCount() > 0)) {
                    updateDisplayMode(DisplayMode.SELECTION, true);
                    onDisplayModeChanged(DisplayMode.SELECTION);
                    AppUtil.hideKeyBoard(this);
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    public void switchToNormalState() {
        // Clears the selection, returns to the default mode, refreshes the menu and then
        // recomputes fab visibility.
        adapter.resetSelection();
        notifyToDefaultMode();
        supportInvalidateOptionsMenu();
        updatesViewsByShared();
    }

    private void manageDeleteContacts() {
        boolean isSelectAllMode = adapter.isSelectAllMode();
        // In select-all mode the count is the list's member count (0 if the list is not loaded).
        // Otherwise it is the number of selected rows. A count of 0 shows no dialog.
        countSelected = isSelectAllMode ? (list == null ? 0 : list.getMembersCount()) : getCountSelectedItems();
        if (countSelected > 0) {
            Dialogs.showDeleteContactInGroupDialog(this, countSelected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // isSelectAllMode is read before the dialog opens, so the confirmed action
                        // matches what the dialog counted even if the selection changes meanwhile.
                        if (isSelectAllMode) {
                            ListApi.deleteAllContactsFromList(getParentId(), getBundleId(), listId,
                                    SessionModule.getSession().getRestClientByCredentials(), deleteContactsListener);
                        } else {
                            List<Integer> selectedValues = adapter.getSelectedList();
                            ListApi.unAssignContactsFromList(getParentId(), getBundleId(), listId,
                                    selectedValues, SessionModule.getSession().getRestClientByCredentials(),
                                    deleteContactsListener);
                        }
                    } catch (InvalidUserSessionException e) {
                        SessionModule.clearSessionDataAndNavigateToLogin(ListContactsActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Used by both delete calls in manageDeleteContacts.
     */
    private TypicalServerCallback<Boolean> deleteContactsListener = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String errorText, int errorCode) {
            applyPageLoaded();
            updateEmptyViewByAdapter();
            AppUtil.defaultDialogBehaviorOnServerError(errorText, errorCode, ListContactsActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            // With the socket disconnected, the deleted contacts are also removed from the local
            // database here, and that path resets the screen through dbCallback. With the socket
            // connected, only the screen is reset.
            if (!SocketManager.getSocketManager().isConnected()) {
                deleteSelectedContacts();
            } else {
                switchToNormalState();
            }
            App.showToast(countSelected == 1 ? R.string.contact_deleted_notification :
                    R.string.contacts_deleted_notification);
        }
    };

    private void deleteSelectedContacts() {
        if (adapter.isSelectAllMode()) {
            // The id comes from the field, else from the loaded list, else -1, which skips the
            // local delete.
            int listId = this.listId != null ? this.listId : (list != null) ? list.getId() : -1;
            if (listId >= 0) {
                ContactHelper.deleteAllContactsFromList(new ArrayList<>(Collections.singletonList(listId)), dbCallback);
            }

        } else {
            // Without select-all, only the selected contact ids are removed through
            // deleteIgnoreLists.
            ContactHelper.deleteIgnoreLists(adapter.getSelectedIds(), dbCallback);
        }
    }

    private DbCallback<Boolean> dbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            // After the local delete the screen is reset and "c_changed" is broadcast. This
            // activity's own receiver listens for it, so the list details and first page are
            // reloaded.
            switchToNormalState();
            Broadcaster.sendLocalBroadCast("c_changed");
            Broadcaster.sendLocalBroadCast("list");
        }
    };

    @Override
    public int getAdapterCount() {
        // Returns 0 while no adapter exists.
        return adapter == null ? 0 : adapter.getAdapterCount();
    }

    @Override
    public void clearAdapter() {
        // Empties the shared collection and rebinds, then updates the title count from the
        // now-empty data.
        contacts.clear();
        adapter.notifyDataSetChanged();
        refreshToolBar();
    }

    @Override
    public int getBundleId() {
        // Returns -1 when no list id is set.
        return listId != null ? listId : -1;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no rows displayed, every item is hidden. Otherwise delete and send are enabled only
        // when something is selected: delete's icon is painted by that state, and send's icon is
        // tinted disabled blue or white. All other items are enabled.
        boolean isItemSelected = getCountSelectedItems() > 0;
        boolean isAnyItemDisplayed = adapter != null && adapter.getAdapterCount() > 0;
        for (int i = 0; i < menu.size(); i++) {
            try {
                MenuItem item = menu.getItem(i);
                if (isAnyItemDisplayed) {
                    switch (item.getItemId()) {
                        case R.id.deleteMenu:
                            AppUtil.paintItemDrawable(item.getIcon(), isItemSelected);
                            item.setEnabled(isItemSelected);
                            break;
                        case R.id.sendMessageMenuItem:
                            item.setEnabled(isItemSelected);
                            if (!isItemSelected) {
                                DrawUtil.applyColorFilterToMenuIcon(item, DrawUtil.getDisabledBlueSrcFilter());
                            } else {
                                DrawUtil.applyColorFilterToMenuIcon(item, DrawUtil.getWhiteSrcFilter());
                            }
                            break;
                        default:
                            AppUtil.paintItemDrawable(item.getIcon(), true);
                            item.setEnabled(true);
                            break;
                    }
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            } catch (Exception e) {
               // A failure on one item is logged, and the loop continues with the remaining items.
               Log.e(ListContactsActivity.class.getSimpleName(), "onPrepareOptionsMenu", e);
            }
        }

        return true;
    }

    private void updateViews() {
        // Outside search, the first selection switches to selection mode. Later selections only
        // refresh the menu so the enabled state of delete and send tracks the count.
        if (getMode() != DisplayMode.SEARCH) {
            if (getMode() != DisplayMode.SELECTION) {
                updateDisplayMode(DisplayMode.SELECTION);
            } else {
                supportInvalidateOptionsMenu();
            }
        }
    }

    private void processLoadContacts(boolean isFirstProcess, int nextPageId) {
        // The loader is built lazily. An invalid session sends the user to login and stops the
        // load.
        if (iteratorLoader == null) {
            try {
                prepareIteratorLoader();
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
                return;
            }
        }
        ResourcesLoader<TMContact, RestClient> iteratorLoader = isFirstProcess ? this.iteratorLoader : this.iteratorLoader;
        // The callback is set on the shared loader for every call: the first process replaces the
        // rows, and later pages append.
        iteratorLoader.setServerCallback((isFirstProcess
                ? this.reloadContactsLoaderCallback : this.progressContactsLoaderCallback));
        iteratorLoader.loadSomePage(nextPageId);
    }

    private void prepareIteratorLoader() throws InvalidUserSessionException {
        // Requests countOnPage contacts per page, ordered by first name ascending, restricted to
        // this list's id and including shared contacts. The search text is added only in SEARCH
        // mode.
        TMContactList contactList = new TMContactList(SessionModule.getSession().getRestClientByCredentials(), countOnPage);
        contactList.setOrderByFirstName();
        contactList.setSortDirection(OrderDirection.ASCENDING);
        contactList.setListIdForSort(listId);
        contactList.setShowShared(true);
        if (getMode() == DisplayMode.SEARCH) {
            contactList.addSearchQuery(searchText);
        }
        iteratorLoader = new ResourcesLoader<>(contactList);

    }

    private void enableSelectMode() {
        // Hides the fab before switching modes, then updates the title to the selection count.
        hideFab();
        updateViews();
        refreshToolBar();
    }

    private void refreshToolBar() {
        // SEARCH is not handled here, so the title stays as it was in that mode.
        switch (getMode()) {
            case SELECTION:
                updateTitleInSelectMode();
                break;
            case NORMAL:
            case EDIT:
                updateTitleForNormalMode();
                break;
        }
    }

    private void updateSelectedItemAndNotify(int clickedPosition) {
        // Rows whose id is -1 cannot be selected. A tap toggles membership in the adapter's
        // selection. The first selection switches the adapter mode, which rebinds all rows; later
        // ones rebind only the tapped row.
        Integer itemId = contacts.get(clickedPosition).getId();
        if (itemId != -1) {
            adapter.setClickedPosition(clickedPosition);
            if (adapter.isSelected(itemId)) {
                adapter.removeSelected(itemId);
            } else {
                adapter.setSelected(itemId, adapter.getAdapterItem(clickedPosition));
            }
            if (adapter.getMode() != DisplayMode.SELECTION) {
                adapter.updateAdapterMode(DisplayMode.SELECTION);
            } else {
                adapter.notifyItemChanged(clickedPosition);
            }
            refreshToolBar();
        }
    }

    private void showFab() {
        if (fab.getVisibility() != View.VISIBLE) {
            // Shown after a 300 ms delay. Visibility is checked again when the delay ends, so a
            // show done in between is not repeated.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.show();
                    }
                }
            }, 300);
        }
    }

    private void updateTitleForNormalMode() {
        // Uses the list's name and member count; before the list is loaded, the count falls back
        // to the number of loaded contacts.
        String listName = list != null ? list.getName() : null;
        configureBarInNormalMode(listName,
                AppUtil.getCountContacts(list != null ? list.getMembersCount() : contacts.size()), false);
    }

    private void updateTitleInSelectMode() {
        // In select-all mode the title shows the select-all text. Otherwise it shows text built
        // from the selected count.
        String selectedItemsString = adapter.isSelectAllMode()
                ? textPrinter.getToolBarSelectAllModeText() : textPrinter.getToolBarTextBySelectedCount(adapter.getSelectedCount());
        configureBarInNormalMode(selectedItemsString, null, false);
    }

    private int getCountSelectedItems() {
        return adapter == null ? 0 : adapter.getSelectedCount();
    }

    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // If the contacts permission is no longer allowed, a toast is shown and the user
                // is sent to the main page. An invalid session sends the user to login instead.
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ListContactsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ListContactsActivity.this);
            }
        }
    };

    private void updatesViewsByShared() {
        // The fab appears only for an owned list, a starting mode of EDIT and an adapter that is
        // not in selection mode; every other combination hides it.
        if (isOwnList && getMode() == DisplayMode.EDIT && adapter.getMode() != DisplayMode.SELECTION) {
            showFab();
        } else {
            hideFab();
        }
    }
}
