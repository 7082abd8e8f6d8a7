/*
 * Lets the user pick contacts and add them to one list, whose id comes from the "id_key" intent
 * extra. Contacts arrive page by page from a lazily built ResourcesLoader, sorted by first name
 * ascending and filtered by the search query in search mode. A fresh request replaces the shown
 * contacts and a load-more request appends to them. The adapter holds the selection, and
 * selectedList keeps chosen ids across reloads so checkChanges can reapply them. Accept either
 * sets all contacts to the list and then refetches the list, or assigns the chosen ids and updates
 * the local database; both paths end in notifyAndExit, which shows a toast and closes the screen.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.activities.base.BasePaginationActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.SelectContactsForListAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

/**
 * Pagination activity over TMContact; mode, searchedText, iteratorLoader, countOnPage and the
 * shared views are inherited fields that this class reads and writes.
 */
public class SelectContactsForGroupActivity extends BasePaginationActivity<TMContact> {
    private SelectContactsForListAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate, so it is only mutated in place
     * (clear and addAll) and followed by a notify call.
     */
    private List<TMContact> contacts = new ArrayList<>();
    private SearchToolbarConfigurator toolbarConfigurator;
    /**
     * -1 marks a missing list id; onCreate finishes the screen when the extra is absent.
     */
    private int listId = -1;
    /**
     * Ids chosen outside select-all mode; it is kept so that selections survive the contact list
     * being cleared and reloaded, for example when switching to search.
     */
    private Set<Integer> selectedList = new HashSet<>();
    private FloatingActionButton fab;
    /**
     * Leaves the screen when the session no longer allows the CONTACTS rule; an invalid session
     * instead clears session data and goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(SelectContactsForGroupActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(SelectContactsForGroupActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_contacts_select);
        // Checked before any view is bound, so the rest of onCreate never runs with the -1
        // sentinel.
        listId = getIntent().getIntExtra("id_key", -1);
        if (listId == -1) {
            App.showErrorToast();
            finish();
            return;
        }
        emptyContactsMessageView = findViewById(R.id.emptyContactsMessageView);
        progressBarView = (ProgressBarView) findViewById(R.id.progressBarViewId);
        initMissingConnectionView();
        searchResultsView = (SearchResultsView) findViewById(R.id.searchResultsView);
        EmptyRecyclerFastScrollView recyclerView = (EmptyRecyclerFastScrollView) findViewById(R.id.recyclerView);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // A pull-to-refresh reloads page 1 through loadContacts.
        swipeContainer.setOnRefreshListener(swipeRefreshListener);
        recyclerView.attachSwipeRefreshLayout(swipeContainer);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        DrawUtil.loadImageResourceByPicasso(R.drawable.plus_contact_icon, fab);
        // Opens contact creation in CREATE mode and passes the current list id wrapped in a
        // one-element list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listId != -1) {
                    List<Integer> list = new ArrayList<>();
                    list.add(listId);
                    Intent editIntent = new Intent(SelectContactsForGroupActivity.this, EditContactActivity.class);
                    editIntent.putExtra("mode_key", DisplayMode.CREATE);
                    editIntent.putExtra("wrapper_key", new ListResponseWrapper(list));
                    startActivity(editIntent);
                }
            }
        });
        // The adapter shares the contacts list and starts in SELECTION display mode.
        adapter = new SelectContactsForListAdapter(contacts, this, DisplayMode.SELECTION);
        recyclerView.setAdapter(adapter);
        // The spinner is shown before any request starts; the server callbacks hide it once data
        // or an error arrives.
        showProgressDialog();
        paginate = Paginate.with(recyclerView.getEmptyRecyclerView(), paginateCallback).build();
        // Adapter notifications in this class should not by themselves cause a page request; pages
        // are requested through paginateCallback and loadServerData.
        paginate.setLoadWhenAdapterNotified(false);
        toolbarConfigurator = new SearchToolbarConfigurator(this);
        // The cached list is read from the database first, which only refreshes the toolbar, and
        // then the list and the first contact page are requested from the server.
        loadListFromDb();
        initialLoadListAndContacts();
        SearchHandler.SearchTextObserver textObserver = new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                // A null query becomes an empty string; setSearchedText then switches to SEARCH
                // mode and restarts loading from page 1.
                String str = query != null ? query : "";
                setSearchedText(str);
            }
        };
        toolbarConfigurator.setTextWatcher(textObserver);
        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // A click toggles the contact: a selected id is removed, otherwise the adapter's
                // item for that position is stored as selected. selectedList is then updated with
                // the new state, and the toolbar count and menu are redrawn so the accept item
                // follows the selection.
                final TMContact contact = contacts.get(position);
                int id = contact.getId();
                boolean isSelected = adapter.isSelected(id);
                if (isSelected) {
                    adapter.removeSelected(id);
                } else {
                    TMContact loadedContact = adapter.getAdapterItem(position);
                    adapter.setSelected(id, loadedContact);
                }
                updateSelectedIds(!isSelected, id);
                adapter.setClickedPosition(position);
                adapter.notifyItemChanged(position);
                refreshToolBar();
                supportInvalidateOptionsMenu();
            }
        });
        // Every one of these four actions leads to the same reload of page 1 in the receiver
        // below.
        Broadcaster.registerReceiver(receiver, new String[]{
                "l_contacts",
                "contacts_cleared",
                "net_restored",
                "retry_load"
        });
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    /**
     * Refresh reuses the existing loader if one exists, because loadContacts builds a new one only
     * when iteratorLoader is null; page 1 goes through the replacing callback.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            try {
                loadContacts(false, 1);
            } catch (InvalidUserSessionException e) {
                updateEmptyViewByAdapter();
                Log.e("SelectContactsForGroupActivity", e.getMessage());
            }
        }
    };

    /**
     * The toolbar is refreshed only when the list row exists locally; the cursor is closed in
     * either case.
     */
    private DbCallback<Cursor> listCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                refreshToolBar();
            }
            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * Callback for the list fetch made at start-up; a successful result is written to the
     * database.
     */
    private TypicalServerCallback<TMList> listServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMList resultData) {
            // The spinner is left up while a contact page is still loading, so finishing the list
            // request first does not hide progress for the contacts.
            if (!isLoaderLoading() && !isPageLoading()) {
                hideProgressDialog();
            }
            if (resultData != null) {
                ListsHelper.createOrUpdate(resultData, null);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            // Errors reported with code -100 are ignored entirely: the spinner stays and no dialog
            // is shown.
            if (code != -100) {
                if (!isLoaderLoading()) {
                    hideProgressDialog();
                }
                updateEmptyViewByAdapter();
                AppUtil.defaultDialogBehaviorOnServerError(message, code, SelectContactsForGroupActivity.this);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events arriving while the activity is finishing, or that have no action, are
            // dropped.
            if (!isFinishing()) {
                String action = intent.getAction();

                if (action == null) return;
                switch (action) {
                    case "contacts_cleared":
                    case "l_contacts":
                    case "retry_load":
                    case "net_restored":
                        try {
                            // Reloads page 1 with the replacing callback, so the shown contacts
                            // are swapped for fresh results.
                            loadContacts(false, 1);
                        } catch (InvalidUserSessionException e) {
                            updateEmptyViewByAdapter();
                            Log.e("SelectContactsForGroupActivity", e.getMessage());
                        }
                        break;
                }
            }
        }
    };

    @Override
    public int getBundleId() {
        return listId;
    }

    @Override
    public void configureActionBar(ActionBar bar) {
        BackToolBarActivity.applyBackIconToBar(bar, getToolbar());
    }

    @Override
    public int getAdapterCount() {
        return adapter.getAdapterCount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // NORMAL mode inflates search, select-all and accept; SEARCH mode inflates only accept.
        // Any other mode adds nothing.
        switch (mode) {
            case NORMAL:
                getMenuInflater().inflate(R.menu.search_select_accept, menu);
                break;
            case SEARCH:
                getMenuInflater().inflate(R.menu.accept, menu);
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In NORMAL mode every item is visible only when the adapter has contacts, the select-all
        // title switches to "deselect" while select-all mode is on, and accept is enabled only
        // with at least one selection. Example: 5 contacts and 0 selected leaves all items
        // visible, with accept disabled and tinted.
        boolean isAnyItemSelected = adapter != null && adapter.getSelectedCount() > 0;
        switch (mode) {
            case NORMAL:
                boolean haveItemsToSelect = (adapter != null && adapter.getAdapterCount() > 0);
                if (haveItemsToSelect) {
                    MenuItem menuItem = menu.findItem(R.id.selectAll);
                    if (menuItem != null) {
                        boolean isSelectAllMode = adapter.isSelectAllMode();
                        int textResId = (!isSelectAllMode) ? R.string.select_all : R.string.deselect_all;
                        menuItem.setTitle(textResId);
                    }
                }
                for (int i = 0; i < menu.size(); i++) {
                    // A failure on a single item is logged and the loop moves on to the remaining
                    // items.
                    try {
                        MenuItem menuItem = menu.getItem(i);
                        int id = menuItem.getItemId();
                        if (id == R.id.accept) {
                            menuItem.setEnabled(isAnyItemSelected);
                        }
                        menuItem.setVisible(haveItemsToSelect);
                    } catch (Throwable e) {
                        Log.e("SelectContactsForGroupActivity", "onPrepareOptionsMenu", e);
                    }
                }
                // falls through: the accept icon is also tinted in normal mode
            case SEARCH:
                // Reached from both modes, so the accept icon's tint follows the selection in
                // NORMAL as well as in SEARCH.
                updateAcceptItem(menu, isAnyItemSelected);
                break;
            default:
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backButtonBehavior();
                return true;
            case R.id.selectAll:
                // Toggles select-all mode; after the break the item still goes to the superclass
                // handler.
                adapter.selectAll(!adapter.isSelectAllMode());
                adapter.notifyDataSetChanged();
                refreshToolBar();
                supportInvalidateOptionsMenu();
                break;

            case R.id.accept:
                // Nothing is sent when no contact is selected.
                if (adapter.getSelectedCount() > 0) {
                    assignContactsInList();
                }
                return true;
            case R.id.searchMenuItem:
                // Before entering search, selectedList is reset; in select-all mode it is filled
                // from the adapter's selected ids.
                selectedList.clear();
                if (adapter.isSelectAllMode()) {
                    List<Integer> list = adapter.getSelectedList();
                    selectedList.addAll(list);
                }
                transformToSearchState();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes only the icon tint, not the enabled state, using the disabled color or no filter.
     */
    private void updateAcceptItem(Menu menu, boolean isVisible) {
        MenuItem menuItem = menu.findItem(R.id.accept);
        if (menuItem != null) {
            if (isVisible) {
                enableMenuItem(menuItem);
            } else {
                disableMenuItem(menuItem);
            }
        }
    }

    @Override
    public void onBackPressed() {
        backButtonBehavior();
    }

    private void backButtonBehavior() {
        // While the search toolbar is showing, back leaves search and stays on the screen;
        // otherwise the screen closes.
        if (mode == DisplayMode.SEARCH && !toolbarConfigurator.isNormalMode()) {
            transformToNormalState();
            refreshToolBar();
            supportInvalidateOptionsMenu();
        } else {
            finish();
        }
    }

    private void initialLoadListAndContacts() {
        try {
            // The list is requested first; if that throws for an invalid session, no contacts are
            // requested and the user is sent to login.
            loadList();
            loadContacts(false, 1);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Used for load-more pages: results are appended to what is already shown.
     */
    private ServerCallback<List<TMContact>> serverCallback = new ServerCallback<List<TMContact>>() {
        @Override
        public void onSuccess(List<TMContact> data) {
            hideProgressDialog();
            applyContactsAndNotify(data);
        }

        @Override
        public void onError(String errorMessage, int code) {
            if (code != -100) {
                hideProgressDialog();
                applyPageLoaded();
                updateEmptyViewByAdapter();
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, SelectContactsForGroupActivity.this);
            }
        }

        @Override
        public void onStartLoading() {
            showProgressDialog();
        }
    };

    /**
     * Used for page-1 requests: existing contacts are cleared only when the new data arrives, so
     * the old rows stay visible while the request runs.
     */
    private ServerCallback<List<TMContact>> newRequestServerCallback = new ServerCallback<List<TMContact>>() {
        @Override
        public void onSuccess(List<TMContact> data) {
            hideProgressDialog();
            contacts.clear();
            applyContactsAndNotify(data);
        }

        @Override
        public void onError(String errorMessage, int code) {
            if (code != -100) {
                applyPageLoaded();
                hideProgressDialog();
                updateEmptyViewByAdapter();
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, code, SelectContactsForGroupActivity.this);
            }
        }

        @Override
        public void onStartLoading() {
            hideEmptyViews();
            showProgressDialog();
        }
    };

    private void applyContactsAndNotify(List<TMContact> data) {
        // After appending, earlier selections are reapplied to the new rows, the paginator is told
        // the page arrived, and the missing-connection view is hidden only when at least one
        // contact came back.
        contacts.addAll(data);
        checkChanges();
        setDataLoadedForPaginator();
        if (data.size() > 0) {
            hideMissingConnectionView();
        }
        adapter.notifyDataSetChanged();
        refreshToolBar();
        updateEmptyViewByAdapter();
        applyPageLoaded();
    }

    /**
     * Ignored in select-all mode. Deselecting while the set is empty does nothing, and Set.remove
     * takes the boxed id here.
     */
    private void updateSelectedIds(boolean isSelected, int id) {
        if (adapter.isSelectAllMode()) {
            return;
        }
        if (selectedList.size() != 0 || isSelected) {
            if (isSelected) {
                selectedList.add(id);
            } else {
                if (selectedList.contains(id)) {
                    selectedList.remove(id);
                }
            }
        }
    }

    private void checkChanges() {
        // Re-marks loaded contacts whose ids are stored. Example: selectedList {7, 12} and a page
        // holding id 12 marks only 12; id 7 stays stored for a later page.
        if (selectedList.size() != 0 && !adapter.isSelectAllMode()) {
            for (int i = 0; i < contacts.size(); i++) {
                TMContact contact = contacts.get(i);
                if (selectedList.contains(contact.getId())) {
                    adapter.setSelected(contact.getId(), contact);
                }
            }
        }
    }

    private void transformToNormalState() {
        // The search field is cleared and the normal toolbar restored before the mode changes.
        toolbarConfigurator.clearTextInSearchTextIgnoreWatcher();
        toolbarConfigurator.configureBarInNormalMode();
        adapter.setSearchText(null);
        mode = DisplayMode.NORMAL;
        // A reload happens only if a query was entered; the old loader is released so a new one is
        // built without a search query. An invalid session returns early, skipping the keyboard
        // and fab steps.
        if (!TextUtils.isEmpty(searchedText)) {
            searchedText = null;
            destroyIterator();
            try {
                loadContacts(false, 1);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
                return;
            }
        }
        AppUtil.hideKeyBoard(this);
        // The fab reappears after 300 ms on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                fab.setVisibility(View.VISIBLE);
            }
        }, 300L);
    }

    private void transformToSearchState() {
        // The query stays null until text arrives, so the shown results stay as they are;
        // invalidating the menu makes onCreateOptionsMenu inflate the accept-only menu.
        searchedText = null;
        mode = DisplayMode.SEARCH;
        fab.setVisibility(View.GONE);
        toolbarConfigurator.clearTextInSearchTextIgnoreWatcher();
        toolbarConfigurator.configureBarInSearchMode();
        supportInvalidateOptionsMenu();
    }

    public void setSearchedText(String newText) {
        mode = DisplayMode.SEARCH;
        searchedText = newText;
        adapter.setSearchText(newText);
        // The query is applied only when a loader is built, so the old loader must be dropped;
        // without this, the previous query would keep being used.
        destroyIterator();
        try {
            loadContacts(false, 1);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }

    }

    private void destroyIterator() {
        // Releases the loader's data and nulls the field, so the next loadContacts call builds a
        // new loader.
        if (iteratorLoader != null) {
            iteratorLoader.releaseData();
            iteratorLoader = null;
        }
    }

    private void loadContacts(boolean isLoadedMore, int pageToLoad) throws InvalidUserSessionException {
        // No request is made once the activity is finishing.
        if (isFinishing())
            return;
        if (iteratorLoader == null) {
            // The loader is built lazily, with countOnPage items per page and a first-name
            // ascending order; the query is added only in SEARCH mode.
            TMContactList contactIterable = new TMContactList(SessionModule.getSession().getRestClientByCredentials(), countOnPage);
            contactIterable.setOrderByFirstName();
            contactIterable.setSortDirection(OrderDirection.ASCENDING);
            if (mode == DisplayMode.SEARCH) {
                contactIterable.addSearchQuery(searchedText);
            }
            iteratorLoader = new ResourcesLoader<TMContact, RestClient>(contactIterable);
        }
        // The callback is replaced on every call, so the same loader appends for load-more pages
        // and replaces for page-1 requests.
        ServerCallback<List<TMContact>> currentCallback = isLoadedMore ? serverCallback : newRequestServerCallback;
        iteratorLoader.setServerCallback(currentCallback);
        iteratorLoader.loadSomePage(pageToLoad);
    }

    private void disableMenuItem(MenuItem menuItem) {
        // Multiplies the icon by the cached disabled blue color.
        DrawUtil.applyColorFilterToMenuIcon(menuItem, new PorterDuffColorFilter(CachedValues.getDisabledBlueColor(), PorterDuff.Mode.MULTIPLY));
    }

    private void enableMenuItem(MenuItem menuItem) {
        DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
    }

    private void refreshToolBar() {
        // Acts only in NORMAL mode. Example: with 3 selected contacts the subtitle is the cached
        // "selected" label, a space and 3; in select-all mode the cached select-all text is shown
        // instead.
        switch (mode) {
            case NORMAL:
                int selectedCount = getSelectedCount();
                if (!toolbarConfigurator.isNormalMode()) {
                    toolbarConfigurator.configureBarInNormalMode();
                }
                if (!adapter.isSelectAllMode()) {
                    toolbarConfigurator.setToolBarText(App.getContext().getString(R.string.add_contacts), CachedValues.getSelected() + " " + selectedCount);
                } else {
                    toolbarConfigurator.setToolBarText(App.getContext().getString(R.string.add_contacts), CachedValues.getSelectedAllBarText());
                }
        }
    }

    private int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    private void loadList() throws InvalidUserSessionException {
        // The result goes to listServerCallback, which stores the list locally.
        ListApi.getListById(getParentId(), getBundleId(), listId, SessionModule.getSession().getRestClientByCredentials(), listServerCallback);
    }

    private void loadListFromDb() {
        if (listId != -1) {
            ListsHelper.getListByListId(listId, listCallback);
        }
    }

    public void assignContactsInList() {
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            // Select-all mode sends one call for all contacts; otherwise the selected ids are
            // sent, and an empty selection sends nothing.
            if (adapter.isSelectAllMode()) {
                ListApi.setAllContactsToList(getParentId(), getBundleId(), listId, restClient, setAllContactsToListCallback);
            } else {
                List<Integer> list = adapter.getSelectedList();
                if (list.size() > 0) {
                    ListApi.assignContactsToList(getParentId(), getBundleId(), listId, list, restClient, setContactsToListCallback);
                }
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * After the all-contacts call succeeds, the list is fetched again so the local copy is updated
     * before the screen closes.
     */
    private TypicalServerCallback<Boolean> setAllContactsToListCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            forceShowProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean resultData) {
            try {
                ListApi.getListById(getParentId(), getBundleId(), listId, SessionModule.getSession().getRestClientByCredentials(), loadListServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(SelectContactsForGroupActivity.this);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            // On failure the spinner is hidden and the screen stays open with an error dialog.
            hideProgressDialog();
            updateEmptyViewByAdapter();
            AppUtil.defaultDialogBehaviorOnServerError(message, code, SelectContactsForGroupActivity.this);
        }
    };

    /**
     * Only used after the all-contacts call; it saves the fetched list and exits.
     */
    private TypicalServerCallback<TMList> loadListServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMList resultData) {
            hideProgressDialog();
            // The spinner is hidden first, so even a finishing activity does not leave progress
            // showing.
            if (isFinishing())
                return;
            ListsHelper.createOrUpdate(resultData, null);
            notifyAndExit();
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(message, code, SelectContactsForGroupActivity.this);
        }
    };

    private void notifyAndExit() {
        hideProgressDialog();
        // The "c_changed" broadcast is sent only when the socket is not connected.
        if(!SocketManager.getSocketManager().isConnected()) {
            Broadcaster.sendLocalBroadCast("c_changed");
        }
        // The plural word is chosen when more than one id is selected. Example: 1 id gives the
        // singular "contact" string and 2 ids give "contacts", both inserted into the added_to
        // format along with the lowered list word.
        String messageToAdd = String.format(App.getContext().getString(R.string.added_to),
                adapter.getSelectedList().size() > 1 ? App.getContext().getString(R.string.contacts)
                        : App.getContext().getString(R.string.contact),
                App.getContext().getString(R.string.list_lowered));
        App.showToast(messageToAdd);
        finish();
    }

    private TypicalServerCallback<Boolean> setContactsToListCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean resultData) {
            // On server success, the same ids are linked to the list in the local database, and
            // the database callback then exits.
            ContactHelper.assignContactsToList(adapter.getSelectedList(), listId, updateListContactsOnSaveCallback);
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            updateEmptyViewByAdapter();
            AppUtil.defaultDialogBehaviorOnServerError(message, code, SelectContactsForGroupActivity.this);
        }
    };

    private DbCallback<Boolean> updateListContactsOnSaveCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean resultData) {
            // Exits whatever result the database reports.
            notifyAndExit();
        }
    };

    @Override
    public void loadServerData(boolean isLoadedMore, int pageToLoad) {
        try {
            loadContacts(isLoadedMore, pageToLoad);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(SelectContactsForGroupActivity.this);
        }
    }

    @Override
    public void clearAdapter() {
        // checkChanges runs over an empty list here, so it marks nothing; the toolbar count still
        // comes from the adapter's selection.
        contacts.clear();
        checkChanges();
        adapter.notifyDataSetChanged();
        refreshToolBar();
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered and the loader released; four callback fields are then
        // set to null.
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        destroyIterator();
        if (toolbarConfigurator != null) {
            toolbarConfigurator.onDestroy();
        }
        serverCallback = null;
        newRequestServerCallback = null;
        listServerCallback = null;
        setContactsToListCallback = null;
        super.onDestroy();
    }

}
