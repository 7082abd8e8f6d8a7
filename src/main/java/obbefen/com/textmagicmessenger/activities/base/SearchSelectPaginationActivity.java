/*
 * Manages a paginated, searchable list screen: it turns page requests from the Paginate library
 * into calls to the subclass's loadServerData, and decides which placeholder view is visible, if
 * any: the empty message, the missing-connection notice or the search-results banner. Subclasses
 * supply the adapter through clearAdapter and getAdapterCount. onLoadMore sets a loading flag that
 * the paginator reads through isLoading, and the flag stays set until applyPageLoaded is called.
 * updateEmptyView is the entry point after data changes. When a missing-connection view exists, it
 * asks NetworkStateListener for the current state and lets one of two callbacks pick the view.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

public abstract class SearchSelectPaginationActivity<Item extends InstanceResource<RestClient>> extends
        SearchSelectActivity {
    public ResourcesLoader<Item, RestClient> iteratorLoader;
    public RecyclerPaginate paginate;
    /**
     * Page size; together with the adapter count it feeds AppUtil.getNextPage in both onLoadMore
     * and hasLoadedAllItems.
     */
    public int countOnPage = 20;
    public View emptyContactsMessageView;
    public View missingConnectionView;
    public SearchResultsView searchResultsView;
    public ProgressBarView progressBarView;
    public SwipeRefreshLayout swipeContainer;
    /**
     * Read and written by the paginator callbacks and by any caller of applyPageLoaded; volatile
     * plus the synchronized accessors make each write visible to other threads.
     */
    private volatile boolean isPageLoading = false;
    /**
     * Used only when the adapter has rows and search mode is on. When connected, every placeholder
     * is hidden. When offline with a missing-connection view, the list is wiped and that view is
     * shown. When offline without it, everything is hidden.
     */
    private ResultCallback<NetworkState> emptyViewInNotEmptyAdapterResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState == NetworkState.Connected) {
                hideAllEmptyViews();
            } else {
                if (isMissingConnectionViewAvailable()) {
                    clearAdapter();
                    showOnlyMissingConnectionView();
                } else {
                    hideAllEmptyViews();
                }
            }
        }
    };
    /**
     * Used when the adapter is empty and a missing-connection view exists. When connected, it
     * picks the search banner or the empty message by search mode. When offline, it prefers the
     * missing-connection view and otherwise falls back to the same choice.
     */
    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState == NetworkState.Connected) {
                if (isInSearchMode()) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            } else {
                if (isMissingConnectionViewAvailable()) {
                    showOnlyMissingConnectionView();
                } else if (isInSearchMode()) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            }
        }
    };
    public Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Set before requesting, so isLoading reports true at once while the request is
            // running.
            applyPageLoading();
            // An empty adapter starts over at page 1 with the pagination flag false; otherwise the
            // next page number is derived from the current row count.
            if (getAdapterCount() == 0) {
                loadServerData(false, 1);
            } else {
                int nextPage = AppUtil.getNextPage(getAdapterCount(), countOnPage);
                loadServerData(true, nextPage);
            }
        }

        @Override
        public boolean isLoading() {
            return isPageLoading();
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Reports everything loaded once the loader says the next page is unavailable; with no
            // iteratorLoader, isPageAvailableOnServer returns true, so this stays false.
            int nextPage = AppUtil.getNextPage(getAdapterCount(), countOnPage);
            return !isPageAvailableOnServer(nextPage);
        }
    };

    /**
     * Each show-only helper first stops the swipe spinner and hides progress, so at most one
     * placeholder remains visible; this one leaves none.
     */
    private void hideAllEmptyViews() {
        hideProgressDialog();
        stopRefreshingSwipeContainer();
        hideEmptyView();
        hideMissingConnectionView();
        hideSearchResultsView();
    }

    private void showOnlyEmptyView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideSearchResultsView();
        hideMissingConnectionView();
        showEmptyView();
    }

    private void showOnlyMissingConnectionView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideSearchResultsView();
        showMissingConnectionView();
        hideEmptyView();
    }

    private void showOnlySearchView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideEmptyView();
        hideMissingConnectionView();
        showSearchResultsView();
    }

    /**
     * Prefers the inline progress bar; the fallback calls the superclass dialog directly,
     * bypassing this class's adapter-count check.
     */
    private void showSomeProgressView() {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.VISIBLE);
        } else {
            super.showProgressDialog();
        }
    }

    public synchronized void applyPageLoaded() {
        isPageLoading = false;
    }

    public synchronized void applyPageLoading() {
        isPageLoading = true;
    }

    public abstract void clearAdapter();

    public abstract int getAdapterCount();

    public void hideEmptyView() {
        if (emptyContactsMessageView != null && emptyContactsMessageView.getVisibility() != View.GONE) {
            emptyContactsMessageView.setVisibility(View.GONE);
        }
    }

    public void hideMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgressDialog() {
        // Hides both indicators because showSomeProgressView may have used either one.
        hideProgressView();
        super.hideProgressDialog();
    }

    @Override
    public void hideProgressView() {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.GONE);
        }
    }

    public void hideSearchResultsView() {
        if (searchResultsView != null) {
            searchResultsView.setVisibility(View.GONE);
        }
    }

    public void initMissingConnectionView() {
        missingConnectionView = findViewById(R.id.missingConnectionView);
    }

    public boolean isDisplayLoadingRow() {
        return paginate != null && paginate.isDisplayLoadingRow();
    }

    public boolean isLoaderLoading() {
        return iteratorLoader != null && iteratorLoader.isDataLoading();
    }

    public boolean isMissingConnectionViewAvailable() {
        return missingConnectionView != null;
    }

    /**
     * A null loader counts as every page being available.
     */
    public boolean isPageAvailableOnServer(final int page) {
        return iteratorLoader == null || iteratorLoader.isPageAvailable(page);
    }

    public synchronized boolean isPageLoading() {
        return isPageLoading;
    }

    public abstract void loadServerData(boolean paginate, int page);

    /**
     * Marks the paginator finished only when no page request is pending; while a page is loading,
     * the paginator is left unchanged.
     */
    public void setDataLoadedForPaginator() {
        if (paginate != null && !isPageLoading()) {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    public void showEmptyView() {
        // The empty message appears only in DisplayMode.NORMAL; in any other mode this leaves it
        // as it was.
        if (emptyContactsMessageView != null && emptyContactsMessageView.getVisibility() != View.VISIBLE && defaultMode == DisplayMode.NORMAL) {
            emptyContactsMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void showMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressDialog() {
        // Skipped when the paginator already shows its loading row or the list has rows, so this
        // indicator only covers loading into an empty list.
        if (!isDisplayLoadingRow() && getAdapterCount() == 0) {
            showSomeProgressView();
        }
    }

    public void showSearchResultsView() {
        if (searchResultsView != null) {
            // Refreshes the banner text from the current searchText each time it is shown.
            searchResultsView.setSearchedText(searchText);
            searchResultsView.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshingSwipeContainer() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    public void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            // While a request is running, an empty adapter is expected, so placeholders stay
            // hidden instead of showing the empty message.
            if (isPageLoading() || isLoaderLoading()) {
                hideAllEmptyViews();
            } else if (!isMissingConnectionViewAvailable()) {
                if (isInSearchMode()) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            } else {
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            }
        } else {
            // A non-empty list outside search mode needs no placeholder; in search mode, the
            // network callback may still replace the results with the offline notice.
            if (!isInSearchMode()) {
                hideAllEmptyViews();
            } else {
                NetworkStateListener.getNetworkState(emptyViewInNotEmptyAdapterResultCallback);
            }
        }
        // Rebuilds the options menu after every empty-state update.
        supportInvalidateOptionsMenu();
    }

    public void updateEmptyViewByAdapter() {
        updateEmptyView(getAdapterCount() == 0);
    }
}
