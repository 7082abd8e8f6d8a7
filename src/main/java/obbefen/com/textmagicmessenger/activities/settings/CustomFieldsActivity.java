/*
 * Shows the signed-in user's custom fields in a searchable list with pull-to-refresh and paging,
 * and lets the user open, edit, create or delete a field. Data comes first from the local database
 * through listDbCallback. A ResourcesLoader fetches the list from the server when that result
 * shows fewer than 20 rows, on refresh, and on certain local broadcasts; the server result
 * replaces fullList and is written back to the database. fullList holds the sorted data and
 * adapterList is what the adapter shows; checkSearchedItems rebuilds adapterList from fullList
 * using the current search text. The isDataLoading flag is shared by the callbacks, the paginator
 * and the refresh listener, and keeps empty views hidden while a load runs.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMCustomFieldList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.ManageCustomFieldActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchActivity;
import obbefen.com.textmagicmessenger.adapters.CustomFieldsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.TMCustomFieldComparator;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.MissingConnectionView;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

    /**
     * Setup runs in the onParentCreated override. Search behavior comes through the
     * onDisplayModeChanged and onSearchQueryChanged overrides of the base search activity.
     */
    public class CustomFieldsActivity extends BaseSearchActivity {

        private SwipeRefreshLayout swipeContainer;

        /**
         * Holds the id of the field whose delete the user last confirmed. Only the confirm dialog
         * sets it, and deleteCallback reads it on success to remove the matching local row.
         */
        private int                   idCustomField;
        /**
         * Session credentials read in onParentCreated and nulled in onDestroy. Both load paths
         * check them for null and a valid token, and fall back to behaviorOnWrongCredentials if
         * either check fails.
         */
        private UserAuth              credentials;
        private ProgressBarView       progressBarView;
        private MissingConnectionView missingConnectionView;

        /**
         * The adapter is built over this same list instance. For that reason the list is changed
         * in place with clear and addAll, and it is not reassigned before onDestroy.
         */
        private List<TMCustomField> adapterList          = new ArrayList<>();
        /**
         * Holds every field from the last database or server result, sorted by
         * TMCustomFieldComparator. It is the source that checkSearchedItems filters.
         */
        private List<TMCustomField> fullList             = new ArrayList<>();
        /**
         * Holds the fields of fullList whose names match searchText. It is filled only in search
         * mode with a non-empty query.
         */
        private List<TMCustomField> searchedList         = new ArrayList<>();
        private CustomFieldsAdapter customFieldsAdapter;
        private RecyclerPaginate    paginate;
        private EmptyPageView       universalEmptyView;
        private SearchResultsView   searchResultsView;
        private FloatingActionButton floatingActionButton;
        /**
         * Loader for the latest server fetch. Null means no fetch has run since creation or since
         * the last reload, and isHasMoreItems treats that as more data being available.
         */
        private ResourcesLoader<TMCustomField, RestClient> iteratorLoader;


        /**
         * True while a database or server load runs. It is set when a load starts and cleared in
         * checkSearchedItems, processServerError and behaviorOnWrongCredentials. While it is true,
         * updateEmptyView hides all placeholders and pull-to-refresh is ignored.
         */
        private volatile boolean isDataLoading = false;

        /**
         * Current query; null outside search mode.
         */
        private String searchText = null;

        /**
         * A cleared, network-restored or retry broadcast starts a full server reload. The database
         * broadcast only re-reads the local table. Broadcasts are ignored once the activity is
         * finishing.
         */
        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing()) {
                    String action = intent.getAction();
                    if (action != null) {
                        switch (action) {
                            case "custom_fields_cleared": {
                                reloadLoadedCustomFields();
                                break;
                            }
                            case "r_custom_fields_from_db": {
                                loadCustomFieldsDataFromDb();
                                break;
                            }
                            case "net_restored":
                            case "retry_load": {
                                reloadLoadedCustomFields();
                                break;
                            }
                        }
                    }
                }
            }
        };

        /**
         * Rechecks access on each permissions-changed broadcast. If the CONTACTS rule is lost, the
         * user sees a toast and is sent to the main page. An invalid session clears session data
         * and goes to login.
         */
        private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                        App.showNewToast(R.string.forbidden_dialog_message);
                        LaunchActivity.navigateToMainPageIgnoreVerifications(CustomFieldsActivity.this);
                    }
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(CustomFieldsActivity.this);
                }
            }
        };

        /**
         * fullList is null after onDestroy, so a database result that arrives late is dropped
         * instead of being used.
         */
        private DbCallback<List<TMCustomField>> listDbCallback = new DbCallback<List<TMCustomField>>() {
            @Override
            public void onResult(List<TMCustomField> customFields) {
                if (fullList == null || isFinishing()) {
                    return;
                }
                fullList.clear();
                prepareGeneralList(customFields);
                checkSearchedItems();
                // Example: the database returns 5 fields and no fetch has run yet, so
                // iteratorLoader is null and isHasMoreItems is true. Since 5 is below 20, the
                // server is queried. With 25 local fields, or after a fetch that reports no next
                // page, only the progress indicators are hidden.
                if (customFieldsAdapter.getItemCount() < 20 && isHasMoreItems()) {
                    loadCustomFieldsFromServer();
                } else {
                    hideProgressDialogAndSwipeContainer();
                }
            }
        };

        /**
         * Used for every server fetch started by loadCustomFieldsFromServer. On success fullList
         * is cleared before the result is added, so each response replaces the list instead of
         * being appended to earlier results.
         */
        private ServerCallback<List<TMCustomField>> resetDataServerCallback = new ServerCallback<List<TMCustomField>>() {
            @Override
            public void onError(String message, int errorCode) {
                if (!isFinishing()) {
                    processServerError(message, errorCode);
                }
            }

            @Override
            public void onStartLoading() {
                isDataLoading = true;
                if (!isFinishing()) {
                    showProgressDialogOrSwipeContainer();
                }
            }

            @Override
            public void onSuccess(List<TMCustomField> resultValue) {
                if (!isFinishing()) {
                    fullList.clear();
                    processServersResponse(resultValue);
                }
            }
        };

        /**
         * Paginator hooks. When hasLoadedAllItems reports true, the paginator is also told there
         * is no more data. onLoadMore starts a new fetch through loadCustomFieldsFromServer, which
         * replaces fullList rather than adding a page to it.
         */
        public Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
            @Override
            public boolean hasLoadedAllItems() {
                boolean result = !isHasMoreItems();
                if (result) {
                    paginate.setHasMoreDataToLoad(false);
                }
                return result;
            }

            @Override
            public boolean isLoading() {
                return isDataLoading;
            }

            @Override
            public void onLoadMore() {
                // Set here as well as inside loadCustomFieldsFromServer, so isLoading already
                // reports true when the fetch is requested.
                isDataLoading = true;
                loadCustomFieldsFromServer();
            }
        };

        /**
         * Tracks the server delete. onStarted shows the progress dialog, and manageDbCallback
         * hides it after the local row is removed. On error, the shared server-error dialog
         * behavior is applied.
         */
        private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, CustomFieldsActivity.this);
            }

            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean resultValue) {
                // idCustomField is the field whose delete was last confirmed. The local row
                // removed here is the one stored when the delete was confirmed.
                GeneralCustomFieldsHelper.deleteCustomField(idCustomField, manageDbCallback);
                App.showToast(R.string.custom_field_deleted_notification);
            }
        };

        /**
         * Runs after the local row is deleted. When the socket is not connected, it sends a
         * broadcast that makes the receiver re-read the list from the database, so the deleted row
         * leaves the screen. When the socket is connected, no reload is started here.
         */
        private DbCallback<Boolean> manageDbCallback = new DbCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                hideProgressDialog();
                if (!SocketManager.getSocketManager().isConnected()) {
                    Broadcaster.sendLocalBroadCast("r_custom_fields_from_db");
                }
            }
        };

        /**
         * Chooses the placeholder for an empty list. While loading, or when isVisible is false,
         * every placeholder is hidden. If the missing-connection view exists, the choice waits for
         * emptyViewResultCallback to get the network state. Otherwise search mode shows the
         * search-results view and other modes show the empty page.
         */
        public void updateEmptyView(boolean isVisible) {
            if (!isVisible || isDataLoading) {
                hideAllEmptyViews();
            } else {
                if (isMissingConnectionViewAvailable()) {
                    NetworkStateListener.getNetworkState(emptyViewResultCallback);
                } else {
                    if (AppUtil.isSearchableMode(mode)) {
                        showOnlySearchView();
                    } else {
                        showOnlyEmptyView();
                    }
                }
            }
        }

        /**
         * Used when credentials are missing or the token is invalid. It ends the loading state and
         * indicators, shows an error toast, and updates the placeholders from the current row
         * count.
         */
        private void behaviorOnWrongCredentials() {
            isDataLoading = false;
            hideProgressDialogAndSwipeContainer();
            App.showErrorToast();
            updateEmptyView(customFieldsAdapter.getAdapterCount() == 0);
        }

        /**
         * The query is stored and passed to the adapter and results view before filtering, so the
         * views show the same query the list is filtered by.
         */
        private void changedModeToSearch(String searchedText) {
            searchText = searchedText;
            updateSearchedTextInViews();
            checkSearchedItems();
        }

        /**
         * Leaving search clears the query in the adapter and results view and shows the unfiltered
         * fullList again.
         */
        private void changedModeToNormal() {
            searchText = null;
            searchedList.clear();
            updateSearchedTextInViews();
            adapterList.clear();
            adapterList.addAll(fullList);
            supportInvalidateOptionsMenu();
            customFieldsAdapter.notifyDataSetChanged();
            updateEmptyView(customFieldsAdapter.getItemCount() == 0);
        }

        /**
         * Rebuilds adapterList from fullList and is the shared end step of both database and
         * server loads, which is why it clears isDataLoading. Matching is a case-insensitive
         * substring test on the name, and only the query is trimmed. Example: the query " Age "
         * becomes "age", which matches "Page count" but never a field with a null name. Outside
         * search mode, or with an empty query, all of fullList is shown.
         */
        private void checkSearchedItems() {
            if (mode == DisplayMode.SEARCH && !TextUtils.isEmpty(searchText)) {
                searchedList.clear();
                String check = searchText.toLowerCase().trim();
                for (TMCustomField customField : fullList) {
                    String tmCustomField = customField.getName();
                    if (tmCustomField != null && tmCustomField.toLowerCase().contains(check)) {
                        searchedList.add(customField);
                    }
                }
                adapterList.clear();
                adapterList.addAll(searchedList);
            } else {
                adapterList.clear();
                adapterList.addAll(fullList);
            }
            customFieldsAdapter.notifyDataSetChanged();
            // Triggers onPrepareOptionsMenu so the search item is repainted for the new row count.
            supportInvalidateOptionsMenu();
            isDataLoading = false;
            updateEmptyView(customFieldsAdapter.getAdapterCount() == 0);
        }

        private void hideAllEmptyViews() {
            hideEmptyView();
            hideMissingConnectionView();
            hideSearchResultsView();
        }

        /**
         * Clears both indicators, since a load may be showing either the swipe spinner or the
         * full-screen progress bar.
         */
        private void hideProgressDialogAndSwipeContainer() {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            progressBarView.setVisibility(View.GONE);
        }

        /**
         * Creates a new resource for each fetch, using a client built from the stored credentials.
         */
        private TMCustomFieldList initIteratorResource() {
            TMCustomFieldList resource = new TMCustomFieldList(credentials.generateClientByData(), 100);
            return resource;
        }

        /**
         * True before any fetch (null loader) or while the loader reports another page.
         */
        private boolean isHasMoreItems() {
            return iteratorLoader == null || iteratorLoader.isNextPageAvailable();
        }

        /**
         * The flag is set before the asynchronous query, so empty views stay hidden until
         * listDbCallback applies the result.
         */
        private void loadCustomFieldsDataFromDb() {
            isDataLoading = true;
            GeneralCustomFieldsHelper.getCustomFields(listDbCallback);
        }

        /**
         * Replaces iteratorLoader with a new loader and loads all of its data through
         * resetDataServerCallback. Placeholders are hidden first, so none show during the fetch.
         */
        private void loadCustomFieldsFromServer() {
            if (credentials == null || !credentials.isValidToken()) {
                behaviorOnWrongCredentials();
            } else {
                isDataLoading = true;
                updateEmptyView(false);
                iteratorLoader = new ResourcesLoader<>(initIteratorResource());
                iteratorLoader.setServerCallback(resetDataServerCallback);
                iteratorLoader.loadAllData();
            }
        }

        /**
         * Sorts the given list in place and then appends it. Callers clear fullList first so rows
         * are not duplicated.
         */
        private void prepareGeneralList(List<TMCustomField> customFields) {
            Collections.sort(customFields, new TMCustomFieldComparator(true));
            fullList.addAll(customFields);
        }

        /**
         * For error code -100, the loading state and indicators are reset but no error dialog is
         * shown.
         */
        private void processServerError(String errorMessage, int errorCode) {
            if (!isFinishing()) {
                isDataLoading = false;
                hideProgressDialogAndSwipeContainer();
                if (errorCode != -100) {
                    AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, this);
                }
                updateEmptyView(customFieldsAdapter.getAdapterCount() == 0);
                supportInvalidateOptionsMenu();
            }
        }

        /**
         * Server rows are written to the database with no callback. The screen is refreshed
         * directly from the response rather than by re-reading the table.
         */
        private void processServersResponse(List<TMCustomField> customFields) {
            hideProgressDialogAndSwipeContainer();
            prepareGeneralList(customFields);
            GeneralCustomFieldsHelper.createOrUpdate(customFields, null);
            checkSearchedItems();
            supportInvalidateOptionsMenu();
        }

        /**
         * Drops the current loader so isHasMoreItems treats data as available again, then fetches
         * from scratch. If the credentials check fails, the existing loader is kept.
         */
        private void reloadLoadedCustomFields() {
            if (credentials == null || !credentials.isValidToken()) {
                behaviorOnWrongCredentials();
            } else {
                iteratorLoader = null;
                loadCustomFieldsFromServer();
            }
        }

        /**
         * Each showOnly method hides the progress bar and the other two placeholders, so only the
         * named one can be visible.
         */
        private void showOnlyEmptyView() {
            progressBarView.setVisibility(View.GONE);
            hideSearchResultsView();
            hideMissingConnectionView();
            showEmptyView();
        }

        private void showOnlyMissingConnectionView() {
            progressBarView.setVisibility(View.GONE);
            hideSearchResultsView();
            showMissingConnectionView();
            hideEmptyView();
        }

        private void showOnlySearchView() {
            progressBarView.setVisibility(View.GONE);
            hideEmptyView();
            hideMissingConnectionView();
            showSearchResultsView();
        }

        /**
         * The full-screen progress bar appears only when the list is empty and the user has not
         * pulled to refresh. In every other case it is hidden and the swipe spinner, if active,
         * shows progress.
         */
        private void showProgressDialogOrSwipeContainer() {
            if (swipeContainer != null && !swipeContainer.isRefreshing() && customFieldsAdapter.getItemCount() == 0) {
                progressBarView.setVisibility(View.VISIBLE);
            } else {
                progressBarView.setVisibility(View.GONE);
            }
        }

        /**
         * Both views receive null when search mode ends.
         */
        private void updateSearchedTextInViews() {
            customFieldsAdapter.setSearchText(searchText);
            if (searchResultsView != null) {
                searchResultsView.setSearchedText(searchText);
            }
        }

        @Override
        public void defaultHomeClick() {
            finish();
        }

        /**
         * The delete request sends this together with getParentId, so both ids it carries are the
         * same value.
         */
        @Override
        public int getBundleId() {
            return getParentId();
        }

        /**
         * Menu used in normal mode; onPrepareOptionsMenu repaints its search item.
         */
        @Override
        public int getNormalMenuId() {
            return R.menu.search;
        }

        public void hideEmptyView() {
            if (universalEmptyView != null && universalEmptyView.getVisibility() != View.GONE) {
                universalEmptyView.setVisibility(View.GONE);
            }
        }

        public void hideMissingConnectionView() {
            if (missingConnectionView != null) {
                missingConnectionView.setVisibility(View.GONE);
            }
        }

        public void hideSearchResultsView() {
            if (searchResultsView != null) {
                searchResultsView.setVisibility(View.GONE);
            }
        }

        /**
         * When false, updateEmptyView skips the network check and picks a placeholder directly.
         */
        public boolean isMissingConnectionViewAvailable() {
            return missingConnectionView != null;
        }

        /**
         * Releases the loader and unregisters both receivers before nulling state. listDbCallback
         * checks the null fullList to drop late results.
         */
        @Override
        public void onDestroy() {
            if (iteratorLoader != null) {
                iteratorLoader.releaseData();
                iteratorLoader = null;
            }
            Broadcaster.unregisterReceiver(permissionReceiver);
            Broadcaster.unregisterReceiver(receiver);
            credentials = null;
            adapterList = null;
            fullList = null;
            receiver = null;
            super.onDestroy();
        }

        /**
         * Only NORMAL mode restores the full list. Any other mode just hides the button, and
         * filtering waits for onSearchQueryChanged.
         */
        @Override
        public void onDisplayModeChanged(DisplayMode mode) {
            if (mode == DisplayMode.NORMAL) {
                AppUtil.hideKeyBoard(this);
                DrawUtil.showFabIfInvisible(floatingActionButton);
                changedModeToNormal();
            } else {
                DrawUtil.hideFab(floatingActionButton);
            }
        }

        /**
         * If the session is invalid, the user is sent to login and no views, receivers or loads
         * are set up. The first data shown comes from the database, and listDbCallback decides
         * whether the server is contacted.
         */
        @Override
        public void onParentCreated() {
            setContentView(R.layout.custom_fields_layout);
            try {
                credentials = SessionModule.getSession().getCredentials();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(this);
                return;
            }
            View contentView = getWindow().getDecorView();
            swipeContainer = findViewById(R.id.swipeContainer);
            // Ignored while a load runs, so a pull cannot start a second fetch on top of it.
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!isDataLoading) {
                        reloadLoadedCustomFields();
                    }
                }
            });
            progressBarView = contentView.findViewById(R.id.progressBarViewId);
            searchResultsView = findViewById(R.id.searchResultsView);
            universalEmptyView = contentView.findViewById(R.id.universalEmptyView);
            universalEmptyView.setHeaderText(R.string.custom_fields_empty_header);
            universalEmptyView.setDescriptionText(R.string.custom_fields_empty_description);
            universalEmptyView.loadEmptyImageResource(R.drawable.custom_fields_empty_icon);
            universalEmptyView.applyDescriptionCenterGravity();

            missingConnectionView = contentView.findViewById(R.id.missingConnectionView);

            EmptyRecyclerFastScrollView emptyRecyclerFastScrollView = contentView.findViewById(R.id.emptyRecyclerFastScrollView);

            universalEmptyView.setVisibility(View.GONE);
            customFieldsAdapter = new CustomFieldsAdapter(adapterList);
            // Opens the details screen for the tapped row; rows with an id of 0 or lower do
            // nothing.
            customFieldsAdapter.setItemClickListener(new PositionClickListener() {
                @Override
                public void onClick(int position) {
                    TMCustomField customField = adapterList.get(position);
                    if (customField != null) {
                        int idCustomField = customField.getId();
                        if (idCustomField > 0) {
                            Intent intent = new Intent(CustomFieldsActivity.this, CustomFieldInfoActivity.class);
                            intent.putExtra("id_key", idCustomField);
                            startActivity(intent);
                        }
                    }
                }
            });
            // Shows an edit-or-delete chooser. The row is looked up when an option is picked,
            // using the position captured at the icon tap. A which value of 0 means edit and 1
            // means delete, matching the order of the options array.
            customFieldsAdapter.setOnIconClickListener(new PositionClickListener() {
                @Override
                public void onClick(final int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomFieldsActivity.this,
                            R.style.AppCompatAlertDialogStyle);
                    String[] options = {getString(R.string.edit_custom_field), getString(R.string.delete_custom_field)};
                    DialogInterface.OnClickListener callCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            final TMCustomField customField = adapterList.get(position);
                            if (customField != null) {
                                final int idCustomField = customField.getId();
                                if (idCustomField > 0) {
                                    switch (which) {
                                        case 0:
                                            ManageCustomFieldActivity.launchEditCustomField(CustomFieldsActivity.this, idCustomField);
                                            break;
                                        case 1:
                                            Dialogs.showDeleteCustomFieldsDialog(CustomFieldsActivity.this, 1, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    CustomFieldsActivity.this.idCustomField = idCustomField;
                                                    CustomFieldsApi.deleteCustomField(getParentId(), getBundleId(),
                                                            customField, credentials.generateClientByData(), deleteCallback);
                                                }
                                            });
                                            break;
                                    }
                                }
                            }
                        }
                    };
                    builder.setItems(options, callCallback);
                    builder.setCancelable(true);
                    builder.show();
                }
            });
            emptyRecyclerFastScrollView.setAdapter(customFieldsAdapter);
            emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
            // The paginator is set not to load on creation, on an empty list, or when the adapter
            // is notified. This keeps it from starting its own fetch while the database-first load
            // below is in progress.
            paginate = (RecyclerPaginate) com.paginate.Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback)
                                                               .setTriggerLoadDataOnInitialization(false)
                                                               .build();
            paginate.setLoadPageWhenListIsEmpty(false);
            paginate.setLoadWhenAdapterNotified(false);
            floatingActionButton = contentView.findViewById(R.id.floatingActionButton);
            DrawUtil.loadImageResourceByPicasso(R.drawable.custom_fields_fab_icon, floatingActionButton);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManageCustomFieldActivity.launchCreateCustomField(CustomFieldsActivity.this);
                }
            });
            setDisplayTitle(getString(R.string.custom_fields), null);
            // The database is read first; its callback decides whether a server fetch follows.
            loadCustomFieldsDataFromDb();
            Broadcaster.registerReceiver(receiver,
                    new String[]{"custom_fields_cleared", "r_custom_fields_from_db", "net_restored", "retry_load"});
            Analytics.trackScreen(this, Analytics.Screen.Custom_fields);
            setSearchHint(R.string.search_custom_fields_hint);
            attachCoordinatorLayoutForSnackBar((CoordinatorLayout) contentView.findViewById(R.id.customFieldsCoordinatorLayout));
            // Registered last, after the list and its receivers are set up.
            Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
        }

        /**
         * The search item is painted according to whether the adapter has rows. The
         * supportInvalidateOptionsMenu calls after each list change rerun this.
         */
        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {
            MenuItem item = menu.findItem(R.id.searchMenuItem);
            if (item != null) {
                DrawUtil.paintMenuItem(customFieldsAdapter != null && customFieldsAdapter.getItemCount() > 0, item, true);
            }
            return super.onPrepareOptionsMenu(menu);
        }

        @Override
        public void onResume() {
            // Reopens the keyboard when returning to the screen while search mode is still active.
            if (isInSearchMode()) {
                AppUtil.showKeyboardWithDelay(this);
            }
            super.onResume();
        }

        @Override
        public void onSearchQueryChanged(String searchedText) {
            changedModeToSearch(searchedText);
        }

        /**
         * Not shown in search mode, where the search-results view takes its place.
         */
        public void showEmptyView() {
            if (universalEmptyView != null && universalEmptyView.getVisibility() != View.VISIBLE && mode != DisplayMode.SEARCH) {
                universalEmptyView.setVisibility(View.VISIBLE);
            }
        }

        public void showMissingConnectionView() {
            if (missingConnectionView != null) {
                missingConnectionView.setVisibility(View.VISIBLE);
            }
        }

        public void showSearchResultsView() {
            if (searchResultsView != null) {
                searchResultsView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The network state arrives asynchronously, so isDataLoading is checked again and a load
         * started in the meantime hides every placeholder. When connected, the search or empty
         * view is shown. Otherwise the missing-connection view is used if it exists.
         */
        private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
            @Override
            public void onResult(NetworkState networkState) {
                if (!isDataLoading) {
                    if (networkState == NetworkState.Connected) {
                        if (AppUtil.isSearchableMode(mode)) {
                            showOnlySearchView();
                        } else {
                            showOnlyEmptyView();
                        }
                    } else {
                        if (isMissingConnectionViewAvailable()) {
                            showOnlyMissingConnectionView();
                        } else {
                            if (AppUtil.isSearchableMode(mode)) {
                                showOnlySearchView();
                            } else {
                                showOnlyEmptyView();
                            }
                        }
                    }
                } else {
                    hideAllEmptyViews();
                }
            }
        };
    }
