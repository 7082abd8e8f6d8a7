/*
 * Base for a server-backed, paginated, selectable list screen. Pages of items are fetched through
 * a lazily created ResourcesLoader, handed to the subclass's processServersResponse, and kept in
 * an id-keyed map that getAdapterList turns into a sorted list for the adapter. Pull-to-refresh,
 * the paginator, search text and mode changes all end in loadPageFromServer, which picks a reset
 * callback for page 1 or an append callback for later pages. The empty, search-results and
 * missing-connection views are switched by updateEmptyView. onViewCreated must run before any
 * load, because it assigns the credentials and the adapter.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.ListResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.interfaces.StatePageServerCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public abstract class ServerIndexFragment<Item extends InstanceResource<RestClient>, AdapterHolder extends RecyclerView.ViewHolder>
        extends BaseIndexFragment<Item> implements FragmentSearch {

    public IChangeFragment iChangeFragment;
    public UserAuth credentials;
    public SwipeRefreshLayout swipeContainer;
    public View progressView;
    public View emptyView;
    public EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;
    public RecyclerPaginate paginate;
    /**
     * Page size; together with the adapter count it decides which page loadNextPage and
     * hasLoadedAllItems ask about.
     */
    public int countOnPage = 20;
    public ArrayItemsAdapter<Item, AdapterHolder> adapter;
    /**
     * Keyed by record id, so an item that arrives again under the same id replaces the earlier one
     * instead of being listed twice.
     */
    private LinkedHashMap<Integer, Item> adapterMap = new LinkedHashMap<>();
    /**
     * initComparator is called while this class's fields initialize, before any subclass field
     * initializer or constructor body runs, so an implementation cannot rely on subclass state; a
     * null result leaves items in insertion order.
     */
    private Comparator<Item> comparator = initComparator();
    public ResourcesLoader<Item, RestClient> resourcesLoader;
    public String searchText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // A host that does not implement IChangeFragment leaves this null, and
            // transformPageToSelectMode then only logs instead of notifying.
            iChangeFragment = context instanceof IChangeFragment ? (IChangeFragment) context : null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        iChangeFragment = null;
    }

    public abstract void addItemsToAdapterMap(List<Item> itemsList);

    public abstract int getSearchResultsViewId();

    /**
     * The loader is created on demand; setMode and setSearchedText null it so the next load starts
     * from a fresh list resource.
     */
    public void checkResourcesLoader() {
        if (resourcesLoader == null) {
            resourcesLoader = new ResourcesLoader<>(initListIteratorResource());
        }
    }

    public void forcedShowProgressDialog() {
        showProgressView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search-results view is only taken when the subclass's id points at a
        // SearchResultsView; otherwise the base class's searchResultsView keeps its current value.
        View resultsView = view.findViewById(getSearchResultsViewId());
        if (resultsView instanceof SearchResultsView) {
            searchResultsView = (SearchResultsView) resultsView;
        }
        // On an invalid session the user is sent to login and credentials stay unset, so
        // loadPageFromServer takes its error branch rather than calling the server.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
        adapter = initSelectableAdapter();
    }

    public abstract Comparator<Item> initComparator();

    public abstract void processServersResponse(List<Item> instanceResourceList, int page, Boolean resetData);

    private void hideAllEmptyViews() {
        hideEmptyView();
        hideMissingConnectionView();
        hideSearchResultsView();
    }

    public void hideProgressDialog() {
        if (swipeContainer != null && swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public abstract ArrayItemsAdapter<Item, AdapterHolder> initSelectableAdapter();

    public abstract ListResource<Item, RestClient> initListIteratorResource();

    public boolean isDisplayLoadingRow() {
        return paginate != null && paginate.isDisplayLoadingRow();
    }

    public boolean isLoaderLoading() {
        return resourcesLoader != null && resourcesLoader.isDataLoading();
    }

    public boolean isPageAvailableOnServer(int page) {
        return resourcesLoader == null || resourcesLoader.isPageAvailable(page);
    }


    public void loadNextPage() {
        loadPageFromServer(AppUtil.getNextPage(getAdapterCount(), countOnPage), false);
    }

    public void loadPageFromServer(int page, boolean resetData) {
        // Without a valid token, no request is made; loading is marked finished and every spinner
        // stopped so the UI does not stay in a loading state.
        if (credentials == null || !credentials.isValidToken()) {
            applyDataLoaded();
            stopRefreshingSwipeContainer();
            hideProgressDialog();
            App.showErrorToast();
        } else {
            checkResourcesLoader();
            // A reset load reports the loader's current page and replaces data; a paginated load
            // reports the callback's own page and appends.
            resourcesLoader.setServerCallback(resetData ? resetDataServerCallback : paginationServerCallback);
            resourcesLoader.loadSomePage(page);
        }
    }


    /**
     * Toggles the record id at this position in or out of the selection and records the position
     * as the last clicked one.
     */
    public void manageSelectByPosition(int position) {
        Integer id;
        SelectableAdapter<Item> selectableAdapter = getSelectableAdapter();
        id = selectableAdapter.getRecordIdByPosition(position);

        if (!selectableAdapter.isSelectedId(id)) {
            selectableAdapter.setSelected(id, selectableAdapter.getAdapterItem(position));
        } else {
            selectableAdapter.removeSelected(id);
        }
        selectableAdapter.setClickedPosition(position);
    }

    public void addItem(Integer id, Item resource) {
        adapterMap.put(id, resource);
    }

    public void clearAdapterMap() {
        adapterMap.clear();
    }

    public void deleteSelectedItemsInMap(Map<Integer, Item> selectedRecords) {
        AppUtil.deleteMapInMap(adapterMap, selectedRecords);
    }

    /**
     * Clears first, so the map holds only the given list afterwards; the subclass decides how each
     * item is keyed.
     */
    public void setItemsToAdapterMap(List<Item> list) {
        clearAdapterMap();
        addItemsToAdapterMap(list);
    }

    /**
     * Sorting a new list leaves the map's own order untouched.
     */
    public List<Item> getAdapterList() {
        ArrayList<Item> items = new ArrayList<>(adapterMap.values());
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
        return items;
    }

    @Override
    public SelectableAdapter<Item> getSelectableAdapter() {
        return adapter;
    }



    /**
     * Shared by both server callbacks: marks loading, hides all placeholder views, and shows the
     * full progress view only while the list is empty and no loading row is visible.
     */
    public final void defaultOnStartLoadRecordBehavior() {
        applyDataLoading();
        updateEmptyView(false);
        if (getAdapterCount() == 0) {
            showProgressDialog();
        }
    }

    public final StatePageServerCallback<List<Item>> resetDataServerCallback = new StatePageServerCallback<List<Item>>() {
        public void onStartLoad() {
            defaultOnStartLoadRecordBehavior();
        }

        @Override
        public void onErrorLoad(String message, int statusCode) {
            onServerErrorLoad(message, statusCode, true);
        }

        @Override
        public void onSuccessLoad(List<Item> resourceList) {
            // Results arriving after the callback reports itself canceled are dropped so they
            // cannot overwrite newer data.
            if (!isCanceled()) {
                processServersResponse(resourceList, resourcesLoader.getCurrentPage(), true);
            }
        }
    };

    public StatePageServerCallback<List<Item>> paginationServerCallback = new StatePageServerCallback<List<Item>>() {
        public void onStartLoad() {
            defaultOnStartLoadRecordBehavior();
        }

        @Override
        public void onErrorLoad(String message, int statusCode) {
            onServerErrorLoad(message, statusCode, false);
        }

        @Override
        public void onSuccessLoad(List<Item> list) {
            if (!isCanceled()) {
                processServersResponse(list, paginationServerCallback.getPage(), false);
            }
        }
    };

    /**
     * Connected: search mode shows the search-results view, any other mode the empty view.
     * Offline: the missing-connection view if the screen has one, else the empty view.
     */
    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState == NetworkState.Connected) {
                if (mode == DisplayMode.SEARCH) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            } else if (isMissingConnectionViewAvailable()) {
                showOnlyMissingConnectionView();
            } else {
                showOnlyEmptyView();
            }
        }
    };

    private void showOnlyEmptyView() {
        hideProgressDialog();
        hideSearchResultsView();
        hideMissingConnectionView();
        showEmptyView();
    }

    private void showOnlySearchView() {
        hideProgressDialog();
        hideEmptyView();
        hideMissingConnectionView();
        showSearchResultsView();
    }

    private void showOnlyMissingConnectionView() {
        hideProgressDialog();
        hideSearchResultsView();
        showMissingConnectionView();
        hideEmptyView();
    }

    private void notifyAdapterByPosition(int position) {
        // -1 means no specific row, so the whole adapter is refreshed.
        if (position == -1) {
            getSelectableAdapter().notifyAdapter();
        } else {
            getSelectableAdapter().notifyItemChanged(position);
        }
    }

    public void onServerErrorLoad(String message, int statusCode, boolean resetAdapter) {
        processServerError(message, statusCode, resetAdapter);
        resetSwipeToRefresh();
    }

    /**
     * Marks loading finished, hides progress and shows the error dialog; with resetAdapter the
     * list is emptied as well, then the paginator is told there is nothing more to load and the
     * placeholder views follow the adapter count.
     */
    public void processServerError(String message, int statusCode, boolean resetAdapter) {
        applyDataLoaded();
        hideProgressDialog();
        setSearchResultsViewText(searchText);
        AppUtil.defaultDialogBehaviorOnServerError(message, statusCode, getActivity());
        if (resetAdapter) {
            // Keep the paginator from requesting a page while the list is being emptied
            boolean prev = false;
            if (paginate != null && paginate.isLoadPageWhenListIsEmpty()) {
                prev = true;
                paginate.setLoadPageWhenListIsEmpty(false);
            }
            setItemsToAdapterMap(new ArrayList<Item>());
            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            // The flag is restored only if it was on before, so a paginator configured without it
            // keeps that setting.
            if (paginate != null && prev) {
                paginate.setLoadPageWhenListIsEmpty(true);
            }
        }
        // Stops the paginator from retrying right after an error; a later refresh or search starts
        // loading again.
        setDataLoadedForPaginator();
        updateEmptyViewByAdapter();
    }

    /**
     * Re-enables pull-to-refresh, which showProgressView disables while a refresh is in progress.
     */
    public void resetSwipeToRefresh() {
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(true);
    }

    public Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // An empty list starts over with a reset load of page 1; otherwise the next page is
            // appended.
            applyDataLoading();
            if (getAdapterCount() == 0) {
                loadPageFromServer(1, true);
            } else {
                loadNextPage();
            }
        }

        @Override
        public boolean isLoading() {
            return isDataLoading();
        }

        @Override
        public boolean hasLoadedAllItems() {
            // While no loader exists isPageAvailableOnServer answers true, so the list is never
            // reported complete before the first load has created one.
            int nextPage = AppUtil.getNextPage(getAdapterCount(), countOnPage);
            boolean result = !isPageAvailableOnServer(nextPage);
            // Reporting completion also switches off the paginator's loading row.
            if (result) {
                setDataLoadedForPaginator();
            }
            return result;
        }
    };

    public void setDataLoadedForPaginator() {
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    /**
     * In the searchable modes the empty state is shown by the search-results view instead, so this
     * view stays hidden.
     */
    public void showEmptyView() {
        if (emptyView != null &&
            emptyView.getVisibility() != View.VISIBLE &&
            !AppUtil.isSearchableMode(mode)) {

            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressDialog() {
        // Once rows exist or the paginator's loading row is visible, the full-screen progress
        // would duplicate that indicator, so it is hidden.
        if (!isDisplayLoadingRow() && getAdapterCount() == 0) {
            showProgressView();
        } else {
            hideProgressDialog();
        }
    }

    private void showProgressView() {
        // Disabling the swipe during a refresh keeps a second pull from starting another request;
        // resetSwipeToRefresh turns it back on.
        if ((swipeContainer != null) && swipeContainer.isRefreshing()) {
            swipeContainer.setEnabled(false);
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }



    public void stopRefreshingSwipeContainer() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always reloads from page 1 and replaces the current items.
            loadPageFromServer(1, true);
        }
    };

    public PositionClickListener onLongClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            triggerDefaultLongClick(position);
        }
    };

    public void triggerDefaultLongClick(int position) {
        // Does nothing while the fragment has no activity.
        if (getActivity() != null) {
            manageSelectByPosition(position);
            transformPageToSelectMode(position);
        }
    }

    public PositionClickListener itemClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            // In the selection modes a tap toggles the row's selection; otherwise the subclass
            // handles the tap.
            if (AppUtil.isSelectableMode(mode)) {
                selectModeClickBehavior(position);
            } else {
                onSimpleItemClick(position);
            }
        }
    };

    public void selectModeClickBehavior(int position) {
        manageSelectByPosition(position);
        getSelectableAdapter().notifyItemChanged(position);
        updateToolBarContent();
    }

    public abstract void onSimpleItemClick(int position);

    @Override
    public void setMode(DisplayMode mode) {
        // validateResourceLoaderAccordingToModes compares the old and new mode: when it returns
        // true the loader is discarded and page 1 reloaded; otherwise only the placeholder views
        // are updated. The field is assigned last, so this check sees the previous mode.
        if (this.mode != mode) {
            if (validateResourceLoaderAccordingToModes(this.mode, mode)) {
                if (resourcesLoader != null) {
                    resourcesLoader.releaseData();
                    resourcesLoader = null;
                }
                updateEmptyView(false);
                loadPageFromServer(1, true);
            } else {
                updateEmptyViewByAdapter();
            }
            // Leaving a selection mode for NORMAL or SEARCH clears any selected records.
            if (mode == DisplayMode.NORMAL || mode == DisplayMode.SEARCH) {
                getSelectableAdapter().resetSelection();
            }
            getSelectableAdapter().updateAdapterMode(mode);
            this.mode = mode;
        }
    }

    @Override
    public void transformPageToSelectMode(int position) {
        // Entering selection keeps search context: SEARCH becomes SEARCH_SELECTION, any other
        // non-selectable mode becomes SELECTION.
        if (!AppUtil.isSelectableMode(mode)) {
            mode = mode == DisplayMode.SEARCH ? DisplayMode.SEARCH_SELECTION : DisplayMode.SELECTION;
            if (iChangeFragment != null) {
                iChangeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
            } else {
                Log.i("ServerIndexFragment", "iChangeFragment is null");
            }
            // A false result from updateAdapterMode means the adapter did not refresh itself, so
            // the touched row, or all rows for -1, is refreshed here.
            if (!getSelectableAdapter().updateAdapterMode(mode)) {
                notifyAdapterByPosition(position);
            }
        } else {
            notifyAdapterByPosition(position);
        }
        updateToolBarContent();
    }

    @Override
    public void setSearchedText(String text) {
        searchText = text;
        adapter.setSearchText(text);
        // A mode that is already searchable, such as SEARCH_SELECTION, is kept; only other modes
        // switch to SEARCH.
        if (!AppUtil.isSearchableMode(mode)) {
            mode = DisplayMode.SEARCH;
            adapter.updateAdapterMode(mode);
        }
        // The old loader still holds the previous query's pages, so it is released and the
        // progress hidden before page 1 is requested for the new text.
        if (resourcesLoader != null) {
            resourcesLoader.releaseData();
            resourcesLoader = null;
            hideProgressDialog();
        }
        loadPageFromServer(1, true);
    }

    @Override
    public void triggerLoadContent() {
        // Only an empty, idle list triggers a first load; otherwise only the placeholder views are
        // brought in line with what the adapter holds.
        if (getAdapterCount() == 0 && !isDataLoading()) {
            loadPageFromServer(1, true);
        } else {
            updateEmptyViewByAdapter();
        }
    }

    public void updateEmptyView(boolean forcedVisible) {
        // Placeholders appear only when forced and neither the fragment nor the loader is loading;
        // in every other case all of them are hidden.
        if (forcedVisible && !isDataLoading() && !isLoaderLoading()) {
            if (isMissingConnectionViewAvailable()) {
                // When the screen has a missing-connection view the choice waits for the network
                // state, answered through emptyViewResultCallback.
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            } else if (mode == DisplayMode.SEARCH) {
                showOnlySearchView();
            } else {
                showOnlyEmptyView();
            }
        } else {
            hideAllEmptyViews();
        }
    }

    public void updateEmptyViewByAdapter() {
        // For example, an adapter with 0 items forces the placeholders (subject to the loading
        // checks), while 5 items hides them all.
        updateEmptyView(getAdapterCount() == 0);
    }
}
